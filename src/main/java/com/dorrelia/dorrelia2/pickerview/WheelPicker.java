package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;

/**
 * Base of the wheel pickers: the look of the wheels they build in initContentView().
 */
public abstract class WheelPicker extends ConfirmPopup {
    protected int textColorNormal = LeftWheelView.TEXT_COLOR_NORMAL;
    protected int textColorFocus = LeftWheelView.TEXT_COLOR_FOCUS;
    protected int lineColor = LeftWheelView.LINE_COLOR;
    protected boolean lineVisible = true;
    protected int offset = LeftWheelView.OFF_SET;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    /**
     * The number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
