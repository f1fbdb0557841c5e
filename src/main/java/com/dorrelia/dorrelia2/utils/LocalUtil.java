/*
 * Lists the image and video files in the app's external DCIM directory as LocalMedia entries,
 * recording each file's absolute path, its byte length and a type code.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.os.Environment;

import com.dorrelia.dorrelia2.Data.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalUtil {
    //返回本地所有照片和视频信息
    public static List<LocalMedia> getPhotoFromLocal(Context mContext){
        // Returns null when the directory is unavailable or missing, and otherwise a list that may
        // be empty.
        File direct = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (direct != null && direct.exists()){
            //所有文件
            File[] files = direct.listFiles();
            List<LocalMedia> localMediaList = new ArrayList<>();
            for (File f : files){
                LocalMedia localMedia;
                String path = f.getName();
                long len = f.length();
                // Extensions are matched case-insensitively by upper-casing with Locale.US, so
                // "a.jpg" and "A.JPG" both become type 1; files with other extensions are skipped.
                if (path.toUpperCase(Locale.US).endsWith(".JPEG") || path.toUpperCase(Locale.US).endsWith(".JPG") || path.toUpperCase(Locale.US).endsWith(".PNG")){
                    localMedia = new LocalMedia();
                    localMedia.type = 1;
                    localMedia.path = f.getAbsolutePath();
                    localMedia.length = len;
                    localMediaList.add(localMedia);
                } else if (path.toUpperCase(Locale.US).endsWith(".MOV") || path.toUpperCase(Locale.US).endsWith(".MP4")){
                    localMedia = new LocalMedia();
                    localMedia.type = 2;
                    localMedia.path = f.getAbsolutePath();
                    localMedia.length = len;
                    localMediaList.add(localMedia);
                }
            }
            return localMediaList;
        }
        return null;
    }
}
