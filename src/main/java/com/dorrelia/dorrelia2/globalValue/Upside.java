/*
 * Integer values for the upside setting: 0 is off, 1 is on.
 */
package com.dorrelia.dorrelia2.globalValue;

public class Upside {

    public static int UPSIDE_OFF = 0;
    public static int UPSIDE_ON = 1;
}
