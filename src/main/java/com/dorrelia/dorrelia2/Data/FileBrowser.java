package com.dorrelia.dorrelia2.Data;

import android.util.Log;

import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera's file list page by page through Config.cgi?action=dir. Each
 * retrieveFileList call fetches up to pageCount files from the given place and keeps them as
 * the last page; the listing is complete once a page comes back short.
 */
public class FileBrowser {

    private static final String TAG = "FileBrowser";

    private final URL mConfigCgi;
    private final int mPageCount;
    private List<FileNode> mFileList = new ArrayList<>();
    private boolean mCompleted = false;

    public FileBrowser(URL configCgi, int pageCount) {
        mConfigCgi = configCgi;
        mPageCount = pageCount;
    }

    /**
     * Blocking; returns where the next page starts. listId names the caller's list and is not
     * part of the query. On any failure the page is empty and the listing counts as complete.
     */
    public int retrieveFileList(int listId, String dir, FileNode.Format format, int from) {
        mFileList = new ArrayList<>();
        String reply = null;
        try {
            reply = CameraCommand.sendRequest(new URL(mConfigCgi + "?action=dir&property=" + dir
                    + "&format=" + format + "&count=" + mPageCount + "&from=" + from));
        } catch (MalformedURLException e) {
            Log.e(TAG, "bad url: " + e);
        }
        if (reply == null) {
            mCompleted = true;
            return from;
        }
        try {
            FileBrowserModel model = new FileBrowserModel(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
            mFileList = model.getFileList();
            mCompleted = model.getAmount() < mPageCount;
        } catch (FileBrowserModel.ModelException e) {
            Log.e(TAG, "file list: " + e.getMessage());
            mCompleted = true;
        }
        return from + mFileList.size();
    }

    public List<FileNode> getFileList() {
        return mFileList;
    }

    public boolean isCompleted() {
        return mCompleted;
    }
}
