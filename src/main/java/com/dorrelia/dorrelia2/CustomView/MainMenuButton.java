package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image button laid over the live view (the "leave full screen" button); the layout gives
 * its image.
 */
public class MainMenuButton extends ImageView {

    public MainMenuButton(Context context) {
        super(context);
    }

    public MainMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
