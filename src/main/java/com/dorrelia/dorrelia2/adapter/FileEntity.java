package com.dorrelia.dorrelia2.adapter;

/**
 * One entry of a DORRELIA4 folder listing: the name as listed (a folder ends with '/'), the size
 * in bytes and the time as the camera gives them, whether its thumbnail was already asked for,
 * and whether it is checked in edit mode.
 */
public class FileEntity {
    private String fileName;
    private String fileSize;
    private String fileTime;
    private boolean loaded;
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
