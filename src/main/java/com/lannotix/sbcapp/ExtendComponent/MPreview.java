package com.lannotix.sbcapp.ExtendComponent;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live-view surface of Main: the same view as MPreviewSC024K (start with a camera and a launch
 * mode, stop, blur while switching, the last frame as a bitmap).
 */
public class MPreview extends MPreviewSC024K {

    public MPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
