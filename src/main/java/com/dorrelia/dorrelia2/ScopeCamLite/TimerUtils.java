package com.dorrelia.dorrelia2.ScopeCamLite;

import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time strings for the camera commands: the phone's date for 3005 and its time of day for 3006
 * (clock sync), and the recording counter text.
 */
public class TimerUtils {

    /**
     * Today's date as the camera's 3005 command takes it, e.g. "2024-05-31".
     */
    public static String getTimeYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The time of day as the camera's 3006 command takes it, e.g. "14:05:09".
     */
    public static String getTimeHMS() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Seconds as hh:mm:ss, e.g. 125 gives "00:02:05".
     */
    public static String getStringTime(int seconds) {
        return TimeUtils.getStringTime(seconds);
    }
}
