/*
 * Publishes a file that was downloaded into the app's private DCIM folder into the shared
 * MediaStore. dataMigrationToPublicSpace finds the MIME type from the file extension, and
 * getSaveToGalleryVideoUri creates a matching gallery entry under DCIM/DorreLia/VIDEO or
 * DCIM/DorreLia/PHOTO. The file's bytes are then copied into that entry on a separate thread.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * @Description : 保存文件到相册
 */
public class MediaStoreUtils {
    /**
     * 插入一张视频到Gallery
     *
     * @param context
     * @param fileName 需要保存的文件名
     * @param mimeType 需要保存的文件类型(目前支持视频和拍照), a concrete type such as "video/mp4" or "image/jpeg"
     * @return 返回插入的videoUri
     */
    public static Uri getSaveToGalleryVideoUri(Context context, String fileName, String mimeType) {
        // Any type starting with "video/" goes to the video collection; every other type,
        // including images, goes to the image collection. Returns null if the insert fails or
        // throws, and also when mimeType is null, because the NullPointerException from startsWith
        // is caught here.
        ContentValues contentValues = new ContentValues();
        Uri videoUri = null;
        try {
            if (mimeType.startsWith("video/")) {
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);//需要和下面的EXTERNAL_CONTENT_URI对应
                // The media store takes DATE_MODIFIED in seconds, so the milliseconds are divided
                // by 1000.
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/DorreLia/VIDEO");
                videoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);//需要和下面的EXTERNAL_CONTENT_URI对应
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/DorreLia/PHOTO");
                videoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUri;
    }

    /**
     * Returns at once; the copy runs on a new thread, so the caller gets no signal when it
     * finishes or fails.
     */
    public static void dataMigrationToPublicSpace(Context mContext, String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Must name the same app-specific DCIM folder that the download wrote into, or
                    // the file is not found and nothing happens.
                    String filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + fileName;
                    final File file = new File(filePath);
                    if (file.exists()) {
                        // The media store takes only a concrete type that fits the collection and the name.
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US));
                        Uri uri = MediaStoreUtils.getSaveToGalleryVideoUri(mContext, fileName, type);
                        if (uri != null) {
                            // The descriptor, output and input are closed in reverse order even
                            // when copying fails.
                            try (ParcelFileDescriptor descriptor = mContext.getContentResolver().openFileDescriptor(uri, "w");
                                 OutputStream out = new FileOutputStream(descriptor.getFileDescriptor());
                                 InputStream in = new FileInputStream(file)) {
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = in.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                out.flush();
                                Log.i("allendebug", fileName+"：迁移完成");
                            } catch (IOException e) {
                                // Removes the half-written gallery entry so no broken item is left
                                // in the gallery, then rethrows to the outer handler, which only
                                // logs.
                                mContext.getContentResolver().delete(uri, null, null);
                                throw e;
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
