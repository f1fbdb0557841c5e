package com.dorrelia.dorrelia2.common;

/**
 * App-wide state of the live view that is not a camera property.
 */
public class AppProperties {
    private static AppProperties instance;
    /** TimeLapseMode.TIME_LAPSE_MODE_STILL or TIME_LAPSE_MODE_VIDEO */
    private int timeLapseMode;

    public static synchronized AppProperties getInstanse() {
        if (instance == null) {
            instance = new AppProperties();
        }
        return instance;
    }

    public void setTimeLapseMode(int timeLapseMode) {
        this.timeLapseMode = timeLapseMode;
    }
}
