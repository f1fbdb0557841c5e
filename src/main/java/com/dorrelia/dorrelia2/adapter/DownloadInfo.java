/*
 * Holds the changing state of one download row. The camera file and its total size are fixed when
 * the row is built. Progress, bytes received and status are updated through setters as the
 * download runs; nothing here derives progress from curFileLength, so whoever updates one must
 * update the other.
 */
package com.dorrelia.dorrelia2.adapter;

import com.lannotix.wificam.customer.type.ICatchFile;

/**
 * One row of the download manager: the camera file, its progress and its status
 * (0 pending, 1 downloaded, 2 failed).
 */
public class DownloadInfo {
    /**
     * file and fileSize have no setters, so they keep the values given to the constructor.
     */
    private ICatchFile file;
    private long fileSize;
    private int progress;
    private long curFileLength;
    /**
     * The setter stores any int, so values outside 0 to 2 are accepted here.
     */
    private int downloadStatus;

    public DownloadInfo(ICatchFile file, long fileSize, int progress, long curFileLength, int downloadStatus) {
        this.file = file;
        this.fileSize = fileSize;
        this.progress = progress;
        this.curFileLength = curFileLength;
        this.downloadStatus = downloadStatus;
    }

    public ICatchFile getFile() {
        return file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurFileLength() {
        return curFileLength;
    }

    public void setCurFileLength(long curFileLength) {
        this.curFileLength = curFileLength;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
