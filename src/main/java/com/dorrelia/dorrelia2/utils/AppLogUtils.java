package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dorrelia.dorrelia2.common.GlobalApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's debug log and debug profile, both kept in the app's external Documents directory.
 * The log goes to one file a day, AppLog<yyyyMMdd>.txt, which LookDebugActivity shows; the
 * profile is the JSON text DebugProfile.txt read by GetDataUtils.getProfileString.
 */
public class AppLogUtils {

    private static final String TAG = "AppLogUtils";
    /** Log files older than this many days are deleted by CleanUpLog. */
    private static final int KEEP_LOG_DAYS = 7;

    public interface OnCheckFinishListener {
        void OnFinished(boolean ret);
    }

    /**
     * Appends the text to today's log file while "isOpenDebugLog" (default on) is set in the
     * "config" preferences.
     */
    public static synchronized void writeAPPLogToSD(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        if (!context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isOpenDebugLog", true)) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        writeFile(new File(dir, "AppLog" + day + ".txt"), content, true);
    }

    public static void writeAPPLogToSD(String content) {
        writeAPPLogToSD(GlobalApp.getInstance(), content);
    }

    /**
     * Deletes the log files whose date in the name is more than KEEP_LOG_DAYS days back.
     */
    public static void CleanUpLog(Context context) {
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        String[] names = dir == null ? null : dir.list();
        if (names == null) {
            return;
        }
        String oldest = new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(new Date(System.currentTimeMillis() - KEEP_LOG_DAYS * 24L * 60 * 60 * 1000));
        for (String name : names) {
            // "AppLog" + 8 digits + ".txt"; the digits compare in date order
            if (name.startsWith("AppLog") && name.length() >= 14 && name.substring(6, 14).compareTo(oldest) < 0) {
                if (!new File(dir, name).delete()) {
                    Log.w(TAG, "could not delete " + name);
                }
            }
        }
    }

    /**
     * Saves the debug profile. An empty text clears it; any other text must be a JSON object,
     * otherwise nothing is written and the listener gets false.
     */
    public static void writeDebugProfileToSD(Context context, String content, OnCheckFinishListener listener) {
        boolean ret = false;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        String text = content == null ? "" : content.trim();
        try {
            if (text.length() > 0) {
                new JSONObject(text);
            }
            if (dir != null) {
                ret = writeFile(new File(dir, "DebugProfile.txt"), text, false);
            }
        } catch (JSONException e) {
            Log.w(TAG, "debug profile is not a JSON object: " + e.getMessage());
        }
        if (listener != null) {
            listener.OnFinished(ret);
        }
    }

    private static boolean writeFile(File file, String content, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file.getName() + " failed", e);
            return false;
        }
    }
}
