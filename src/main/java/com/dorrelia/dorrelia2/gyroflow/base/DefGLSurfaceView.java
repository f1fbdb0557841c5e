package com.dorrelia.dorrelia2.gyroflow.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the video preview is drawn on, from the layout (videoView) or built in code.
 */
public class DefGLSurfaceView extends GLSurfaceView {

    public DefGLSurfaceView(Context context) {
        super(context);
    }

    public DefGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
