/*
 * Describes one camera file as the album lists it. It holds the file's identity (handle, type,
 * path, name), its size, date and media attributes, and two UI marks that the list toggles. Every
 * field is a plain value with a getter and setter. Nothing here checks a field or derives one
 * field from another, so callers must fill each one themselves.
 */
package com.dorrelia.dorrelia2.adapter;

import com.lannotix.wificam.customer.type.ICatchFileType;

/**
 * One camera file as the album lists it, with its selection and like marks.
 */
public class PhotoItemEntity {
    /**
     * BitmapsLoad takes this int to build an ICatchFile and fetch the thumbnail. The same value
     * comes back as ThreadInfo.mFileHandle, which lets the result be matched to this item.
     */
    private int fileHandle;
    private ICatchFileType fileType;
    private String filePath;
    private String fileName;
    private long fileSize;
    /** the camera's date string, "yyyyMMddTHHmmss" */
    private String fileDate;
    /**
     * frameRate, fileWidth, fileHeight and fileDuration stay 0 until set.
     */
    private double frameRate;
    private int fileWidth;
    private int fileHeight;
    /** seconds */
    private int fileDuration;
    /**
     * Both marks start false for a new item and live only in this object; nothing in this class
     * stores them anywhere else.
     */
    private boolean isChecked;
    private boolean isLiked;

    public int getFileHandle() {
        return fileHandle;
    }

    public void setFileHandle(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public ICatchFileType getFileType() {
        return fileType;
    }

    public void setFileType(ICatchFileType fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
