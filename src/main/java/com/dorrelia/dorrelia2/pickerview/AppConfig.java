/*
 * Holds a debug switch, set off, and a log tag.
 */
package com.dorrelia.dorrelia2.pickerview;

public class AppConfig {
    public static final boolean DEBUG_ENABLE = false;
    public static final String DEBUG_TAG = "Morgan";
}
