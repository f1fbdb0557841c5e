/*
 * Integer values for the slow-motion setting: 0 is off, 1 is on.
 */
package com.dorrelia.dorrelia2.globalValue;

public class SlowMotion {

    public static int SLOW_MOTION_OFF = 0;
    public static int SLOW_MOTION_ON = 1;
}
