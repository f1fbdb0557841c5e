package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;

/**
 * The single wheel of the option pickers: a LeftWheelView whose row height is set with
 * setItemHeight().
 */
public class WheelView extends LeftWheelView {

    public WheelView(Context context) {
        super(context, false);
    }

    public void setItemHeight(int itemHeight) {
        setHeight(itemHeight);
    }
}
