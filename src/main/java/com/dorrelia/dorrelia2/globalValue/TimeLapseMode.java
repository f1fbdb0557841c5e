/*
 * Integer values for the two time-lapse kinds: still and video.
 */
package com.dorrelia.dorrelia2.globalValue;

public class TimeLapseMode {


    public static final int TIME_LAPSE_MODE_STILL = 1;
    public static final int TIME_LAPSE_MODE_VIDEO = 2;
}
