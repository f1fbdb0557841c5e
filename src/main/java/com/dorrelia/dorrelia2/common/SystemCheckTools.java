package com.dorrelia.dorrelia2.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is out of the user's sight.
 */
public class SystemCheckTools {

    /**
     * True when the app's process is no longer in the foreground (another app or the home screen
     * is in front, or the screen is off).
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * The same question, asked when a screen stops.
     */
    public static boolean isApplicationSentToBackground(Context context) {
        return isBackground(context);
    }
}
