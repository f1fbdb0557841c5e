package com.lannotix.sbcapp.Tools;

import android.graphics.Rect;

/**
 * Fits a frame into a drawing area without distorting it.
 */
public class ScaleTool {

    /**
     * The largest rectangle of the frame's aspect ratio inside the area, centred. For a 640x360
     * frame in a 1080x1080 area that is (0, 236, 1080, 843).
     */
    public static Rect getScaledPosition(int frameWidth, int frameHeight, int areaWidth, int areaHeight) {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return new Rect(0, 0, areaWidth, areaHeight);
        }
        int width = areaWidth;
        int height = frameHeight * areaWidth / frameWidth;
        if (height > areaHeight) {
            height = areaHeight;
            width = frameWidth * areaHeight / frameHeight;
        }
        int left = (areaWidth - width) / 2;
        int top = (areaHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
