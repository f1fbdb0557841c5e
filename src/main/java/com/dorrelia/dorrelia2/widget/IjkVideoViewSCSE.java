package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video view for the Scope Cam SE live view. It extends IjkVideoViewSCL, so the older screen that
 * casts the same view to IjkVideoViewSCL works too.
 */
public class IjkVideoViewSCSE extends IjkVideoViewSCL {

    public IjkVideoViewSCSE(Context context) {
        super(context);
    }

    public IjkVideoViewSCSE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewSCSE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
