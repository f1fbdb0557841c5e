package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

/**
 * Base of the pickers shown in a screen's bottom panel. getView() builds the panel: a row with
 * cancel at the left and confirm at the right, see-through between them so that the title the
 * screen shows above the panel stays readable, and below it the picker's own content from
 * initContentView(). The screen adds that view to its panel and passes it back to
 * setContentViewAfter(), where the pickers set their OnConfirmListener.
 */
public abstract class ConfirmPopup {
    protected Activity activity;
    protected DisplayMetrics screen;
    private OnConfirmListener onConfirmListener;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
        screen = activity.getResources().getDisplayMetrics();
    }

    protected abstract View initContentView();

    public View getView() {
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout topButtonLayout = new LinearLayout(activity);
        topButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = makeButton(R.string.cancel, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onCancel();
                }
            }
        });
        topButtonLayout.addView(cancelButton);
        topButtonLayout.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        TextView confirmButton = makeButton(R.string.confirm, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        confirmButton.setTextColor(activity.getResources().getColor(R.color.text_orange));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        topButtonLayout.addView(confirmButton);
        rootLayout.addView(topButtonLayout);
        View contentView = initContentView();
        contentView.setBackgroundColor(activity.getResources().getColor(R.color.normal));
        rootLayout.addView(contentView);
        return rootLayout;
    }

    private TextView makeButton(int textId, int gravity) {
        TextView button = new TextView(activity);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.x80);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.x24);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(gravity);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(textId);
        return button;
    }

    /**
     * Called by the screen with the view from getView() once it is in place.
     */
    public void setContentViewAfter(View contentView) {
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
