/*
 * Shows a single-column wheel popup that lists the id string of each given option item, with an
 * optional label beside the wheel. The setters only store values, and initContentView reads them
 * when it builds the view, so height, label and the preselected option take effect only if they
 * are set before that. As the user scrolls, the wheel listener records the current index and
 * option. Confirm passes the recorded index to the listener, and cancel calls its onCancel. Either
 * press is dropped if it comes within 500 ms of the last accepted press, using a timestamp shared
 * by all instances.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class SCLOptionPicker extends WheelPicker {

    // The current options
    private int CurrentIndex = 0;
    private String CurrentOption = "";

    private OnOptionPickListener onOptionPickListener;
    private String label = "";
    private Context mcontext;
    private int height = 0;

    float density;
    float size;

    public SCLOptionPicker(Activity activity, List<OptionItem> datalist){
        super(activity);
        mcontext = activity;
        size = activity.getResources().getDimension(R.dimen._18sp);
        float dense = this.mcontext.getResources().getDisplayMetrics().density;
        density = dense;
        options = new ArrayList<String>();
        // Options keep the order of datalist, so the index reported on confirm also indexes the
        // caller's datalist.
        for(OptionItem opt : datalist){
            options.add(opt.getId());
        }
    }
    /**
     * 设置控制整个选择器弹窗的高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置标签栏上的标签字符
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set the currently selected option
     *
     * @param CurrentOption the selected value of {@code options}
     */
    public void setSelectedItem(String CurrentOption) {
        this.CurrentOption = CurrentOption;
    }

    public void setOnOptionPickListener(OnOptionPickListener OnOptionPickListener) {
        this.onOptionPickListener = OnOptionPickListener;
    }

    List<String> options = null;

    @Override
    protected View initContentView() {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView wheelView = new WheelView(activity);
        // Each wheel row gets a third of the popup height by integer division, so a height of 900
        // gives 300. With the default height of 0, rows get 0.
        wheelView.setItemHeight(height / 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, // the width
                LinearLayout.LayoutParams.WRAP_CONTENT // the height
        );
        wheelView.setLayoutParams(lp);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);

        layout.addView(wheelView);

        TextView txtView = new TextView(activity);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtView.setLayoutParams(lp2);
        txtView.setTextColor(textColorFocus);
        txtView.setTextSize(size / density);
        layout.addView(txtView);
        if (!TextUtils.isEmpty(label)) {
            txtView.setText(label);
        }
        // With no preselected option the wheel starts on its default item. Otherwise the stored
        // string is passed so the wheel can start on the matching entry.
        if (TextUtils.isEmpty(CurrentOption)) {
            wheelView.setItems(options);
        } else {
            wheelView.setItems(options, CurrentOption);
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                // CurrentIndex stays at 0 until the wheel reports a selection through this
                // callback.
                SCLOptionPicker.this.CurrentOption = item;
                SCLOptionPicker.this.CurrentIndex = index;
            }
        });
        return layout;
    }

    /**
     * The field is static, so a press in one picker also throttles every other picker.
     */
    private static long lastClickTime;

    /**
     * If less than 500 ms have passed since the last accepted press, this returns true and leaves
     * the timestamp alone. Otherwise it stores the new time. For example, presses at 1000, 1300
     * and 1600 ms are accepted, rejected and accepted.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The throttle is only consulted when a listener is set, so presses without a
                // listener never move the shared timestamp.
                if (SCLOptionPicker.this.onOptionPickListener != null) {
                    if (isFastClick()) {
                        return;
                    }
                    SCLOptionPicker.this.onOptionPickListener.onOptionPicked(CurrentIndex);
                }
            }
            @Override
            public void onCancel() {
                if (SCLOptionPicker.this.onOptionPickListener != null) {
                    if (isFastClick()) {
                        return;
                    }
                    SCLOptionPicker.this.onOptionPickListener.onCancel();
                }
            }
        });
    }

    /**
     * 选项选择监听器
     */
    public interface OnOptionPickListener {
        /**
         * 当选项选择完毕时触发
         *
         * @param index 选择的索引值
         */
        void onOptionPicked(int index);

        void onCancel();
    }
}
