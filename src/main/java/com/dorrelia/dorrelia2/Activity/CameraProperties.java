/*
 * Five public static int fields, each zero until assigned, readable and writable from anywhere in
 * the app.
 */
package com.dorrelia.dorrelia2.Activity;

public class CameraProperties {

    public static int BURST_NUMBERS;
    public static int MODE_DELAY_DURATION;
    public static int MODE_DELAY_INTERVAL;
    public static int MODE_DELAY_TIME;
    public static int MODE_VIDEO_SIZE;

}
