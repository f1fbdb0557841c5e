package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video view for the Scope Cam Lite, Scope Cam 2 and Helmet live view (rtsp from the camera).
 */
public class IjkVideoViewSCL extends IjkVideoView {

    public IjkVideoViewSCL(Context context) {
        super(context);
    }

    public IjkVideoViewSCL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewSCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
