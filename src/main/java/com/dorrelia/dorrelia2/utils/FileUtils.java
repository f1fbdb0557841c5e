/*
 * Helpers for files and media on Android storage: saving a bitmap into the app's DCIM directory on
 * a worker thread, reading and writing small text files in app-private storage, and resolving
 * document and content URIs to names, paths or child files. getRealPath splits a document id into
 * a media type and row id, picks the MediaStore table for the type and asks getDataColumn for the
 * _data path. Several helpers report failure as null, false or an empty string rather than
 * throwing.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    public static final String DEFAULT_BIN_DIR = "usb";

    /**
     * Gets the saved file's absolute path, or an empty string when writing failed.
     */
    public interface OnSaveBitmapListener {
        void onSaveBitmapResult(String result);
    }

    /**
     * Saves on a new thread and calls the listener on that same thread, not the main thread. The
     * file is named DorreLia5_<time>.JPG but holds PNG data, and PNG ignores the quality value of
     * 90.
     */
    public static void saveBitmap(final Context mContext, final Bitmap bm, final OnSaveBitmapListener mOnSaveBitmapListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String picutrePath = "";
                try {
                    picutrePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/DorreLia5_" + TimeUtils.getCurrentTime1() + ".JPG";
                    File pictureFile = new File(picutrePath);
                    if (pictureFile.exists()) {
                        pictureFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException reports an empty path, and the listener is called after a
                    // success or an IOException alike.
                    picutrePath = "";
                }
                mOnSaveBitmapListener.onSaveBitmapResult(picutrePath);
            }
        }).start();
    }

    /**
     * Returns the whole content of a file in the app's private files directory as text in the
     * default charset, or null when it can't be opened or read.
     */
    public static String read(Context context, String fileName) {
        try {
            // 内部存储利用应用程序的top_data文件夹，外部存储则创建
            FileInputStream fis = context.openFileInput(fileName);
            InputStreamReader reader = new InputStreamReader(fis);
            char[] buffer = new char[1024];
            int len = 0;
            StringBuilder sb = new StringBuilder();
            // Reads up to 1024 chars at a time until end of stream, appending only the count each
            // read returned.
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MODE_PRIVATE replaces any earlier content; a null content returns before the file is opened,
     * so an existing file is left unchanged.
     */
    public static void write(Context context, String fileName, String content) {
        if (content == null) {
            return;
        }
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the default charset, the same one the reader in read decodes with.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 Uri 获取文件绝对路径
     */
    public static String getRealPath(Context context, Uri fileUri) {
        // Expects a document id of the form type:id, for example image:42, which selects the
        // Images table and the row whose _id is 42; an id with no colon makes idArr[1] throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String documentId = DocumentsContract.getDocumentId(fileUri);
        // 使用':'分割
        String[] idArr = documentId.split(":");
        String type = idArr[0];
        Uri contentUri;
        switch (type) {
            case "image":
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case "video":
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case "audio":
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                // Any other type is looked up in the general files table by the same row id.
                contentUri = MediaStore.Files.getContentUri("external");
                break;
        }
        // MediaStore.Images.Media._ID is the _id column shared by all these tables, so the
        // selection works for each of them.
        return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{idArr[1]});
    }

    public static Uri getParentDirectoryUri(Context context, Uri documentUri) {
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, documentUri);
        if (documentFile != null && documentFile.getParentFile() != null) {
            return documentFile.getParentFile().getUri();
        }
        return null;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean checkIsFileExist(Context context, Uri url, String fileName) {
        // url must be a tree URI; the lookup is by display name among the tree's direct children.
        DocumentFile pickedDir = DocumentFile.fromTreeUri(context, url);
        // A tree that no longer exists, or one that is not a directory, gives false.
        if (!pickedDir.exists()) {
            return false;
        }
        if (pickedDir.isDirectory()) {
            DocumentFile idFile = pickedDir.findFile(fileName);
            if (idFile != null && idFile.exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getFileNameByUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result = "";
        try {
            // Reads DISPLAY_NAME from the first row only; a null cursor or no row leaves the empty
            // string.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        } catch (Throwable e) {
            // Any Throwable while reading closes the cursor and returns an empty string.
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 根据 Uri 获取文件真实路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Asks only for the _data column, which holds a file-system path.
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(index);
                if (path.startsWith("content://")) {
                    return null;
                } else {
                    if (path.startsWith("/") || path.startsWith("file://")) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A missing file is left alone, and the result of delete is ignored.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
