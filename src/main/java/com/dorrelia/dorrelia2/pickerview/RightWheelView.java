package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;

/**
 * The bit-rate wheel of the video size picker.
 */
public class RightWheelView extends LeftWheelView {

    public RightWheelView(Context context) {
        super(context, false);
    }
}
