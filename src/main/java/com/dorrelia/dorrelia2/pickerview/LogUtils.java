package com.dorrelia.dorrelia2.pickerview;

import android.util.Log;

/**
 * Debug log of the widgets.
 */
public class LogUtils {
    private static final String TAG = "dorrelia2";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
