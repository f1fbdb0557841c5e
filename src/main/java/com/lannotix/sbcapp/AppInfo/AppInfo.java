package com.lannotix.sbcapp.AppInfo;

/**
 * Flags shared by the live-view screens and the preview view.
 */
public class AppInfo {
    /** Set when a live-view screen goes to the background, cleared when it is created. */
    public static boolean isApplicationSentToBackground = false;
    /** When set, the live view plays no sound even if the camera sends it. */
    public static boolean disableAudio = false;
}
