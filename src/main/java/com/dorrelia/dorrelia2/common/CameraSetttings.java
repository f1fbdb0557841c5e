/*
 * Holds the current camera options as mutable static fields shared across the app, with no
 * synchronization; every int setting starts at -1 to mark it as not yet known.
 */
package com.dorrelia.dorrelia2.common;

import com.dorrelia.dorrelia2.pickerview.AddressPicker;

import java.util.ArrayList;

public class CameraSetttings {

    /**
     * Starts empty rather than null, unlike MODE_VIDEO_VALUE, so it can be compared before any
     * value is loaded.
     */
    public static String MODE_VIDEO_SIZE = "";
    public static String MODE_VIDEO_VALUE;

    public static String[] MODE_VIDEO_SIZE_SPLIT;
    public static ArrayList<AddressPicker.Province> MODE_VIDEO_SIZE_PROVINCES;

    public static int MODE_DELAY_TIME = -1;
    public static int MODE_DELAY_STILL_INTERVAL = -1;
    public static int MODE_DELAY_VIDEO_INTERVAL = -1;
    public static int MODE_DELAY_STILL_DURATION = -1;
    public static int MODE_DELAY_VIDEO_DURATION = -1;

    public static int BURST_NUMBERS = -1;
}
