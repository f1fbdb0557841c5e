package com.dorrelia.dorrelia2.common;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Makes files saved by the app visible in the phone's media store.
 */
public class MediaRefresh {

    private static final String TAG = "MediaRefresh";

    /**
     * Inserts a row for the file into the video or image table, chosen by its MIME type.
     */
    public static void addMediaToDB(Context context, String path, String mimeType) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri table = mimeType != null && mimeType.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "insert " + path + " failed: " + e.getMessage());
        }
    }

    /**
     * Asks the media scanner to read the file; the scan runs in the background.
     */
    public static void scanFileAsync(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                (scannedPath, uri) -> Log.i(TAG, "scanned " + scannedPath + " -> " + uri));
    }
}
