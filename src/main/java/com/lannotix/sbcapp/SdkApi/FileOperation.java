package com.lannotix.sbcapp.SdkApi;

import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamPlayback;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The files on the camera's card, through the current camera's file client. SDK errors are caught
 * and printed; a missing client or a failure gives false, null or an empty list.
 */
public class FileOperation {
    private static FileOperation instance;

    public static FileOperation getInstance() {
        if (instance == null) {
            instance = new FileOperation();
        }
        return instance;
    }

    private ICatchWificamPlayback client() {
        return MyCamera.getInstance().getPlaybackClient();
    }

    /**
     * Never null: an empty list when the camera cannot be asked.
     */
    public List<MultiPbItemInfo> getFileList(ICatchFileType type) {
        List<MultiPbItemInfo> list = new ArrayList<>();
        ICatchWificamPlayback playback = client();
        if (playback == null) {
            return list;
        }
        try {
            for (ICatchFile file : playback.listFiles(type)) {
                list.add(new MultiPbItemInfo(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean deleteFile(ICatchFile file) {
        ICatchWificamPlayback playback = client();
        boolean result = false;
        if (playback == null) {
            return result;
        }
        try {
            result = playback.deleteFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blocks until the file is written to path; false when it fails or is cancelled.
     */
    public boolean downloadFile(ICatchFile file, String path) {
        ICatchWificamPlayback playback = client();
        boolean result = false;
        if (playback == null) {
            return result;
        }
        try {
            result = playback.downloadFile(file, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean cancelDownload() {
        ICatchWificamPlayback playback = client();
        boolean result = false;
        if (playback == null) {
            return result;
        }
        try {
            result = playback.cancelFileDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A small JPEG of the file; only the handle of file is used.
     */
    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        ICatchWificamPlayback playback = client();
        ICatchFrameBuffer buffer = null;
        if (playback == null) {
            return buffer;
        }
        try {
            buffer = playback.getThumbnail(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * A screen-sized JPEG of the file.
     */
    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        ICatchWificamPlayback playback = client();
        ICatchFrameBuffer buffer = null;
        if (playback == null) {
            return buffer;
        }
        try {
            buffer = playback.getQuickview(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
