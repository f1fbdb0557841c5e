/*
 * Offers a shared cached thread pool, which reuses idle threads and creates new ones as needed,
 * and a helper that creates a directory path with any missing parents and logs the result.
 */
package com.dorrelia.dorrelia2.sorcket;

import android.util.Log;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * Thread pool(reuse the thread)
     */
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static void mkdirs(String path) {
        File file = new File(path);
        // mkdirs also returns false when the directory already exists, so a false in the log does
        // not by itself mean failure.
        boolean result = file.mkdirs();
        Log.d(TAG, "mkdirs: " + result);
    }
}
