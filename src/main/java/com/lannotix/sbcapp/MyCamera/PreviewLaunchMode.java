/*
 * Holds the two integer codes that tell the preview screen which launch mode to use.
 */
package com.lannotix.sbcapp.MyCamera;

public class PreviewLaunchMode {
    public static final int VIDEO_PB_MODE = 1;
    public static final int RT_PREVIEW_MODE = 2;
}
