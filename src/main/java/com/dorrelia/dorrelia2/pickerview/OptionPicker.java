/*
 * Builds a one-wheel option list in the panel and turns the panel's confirm and cancel into
 * OnOptionPickListener calls. initContentView fills the WheelView and keeps the wheel's choice in
 * selectedIndex and selectedOption. setContentViewAfter then installs the listener whose confirm
 * reports selectedOption. setHeight and setSelectedIndex have to be called before getView to take
 * effect.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Single-wheel picker of the given options. Confirm reports the option on the wheel; the wheel
 * starts on setSelectedIndex (a position outside the list starts it on the first option).
 */
public class OptionPicker extends WheelPicker {
    private List<String> options;
    private int selectedIndex = 0;
    /**
     * Stays empty when the option list is empty.
     */
    private String selectedOption = "";
    /**
     * 0 means the wheel wraps its content; its rows then get height 0.
     */
    private int height = 0;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = Arrays.asList(options);
    }

    /**
     * The height of the wheel; each of its rows is a third of it. Call before getView().
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    protected View initContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView wheelView = new WheelView(activity);
        // Integer division: a height of 300 or 301 gives rows 100 high.
        wheelView.setItemHeight(height / 3);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height > 0 ? height : LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        layout.addView(wheelView);
        // Any out-of-range index makes the first option the starting answer. A negative index is
        // passed to the wheel as 0; a too-large one is passed as it is.
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            selectedOption = options.get(selectedIndex);
        } else if (options.size() > 0) {
            selectedOption = options.get(0);
        }
        wheelView.setItems(options, selectedIndex < 0 ? 0 : selectedIndex);
        // Each landing of the wheel overwrites both fields, so confirm reports the last item the
        // wheel stopped on.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedIndex = index;
                selectedOption = item;
            }
        });
        return layout;
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        // Replaces any listener set before through setOnConfirmListener. If the wheel never moved,
        // confirm reports the option chosen in initContentView.
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onOptionPickListener != null) {
                    onOptionPickListener.onOptionPicked(selectedOption);
                }
            }

            @Override
            public void onCancel() {
                if (onOptionPickListener != null) {
                    onOptionPickListener.onCancel();
                }
            }
        });
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);

        void onCancel();
    }
}
