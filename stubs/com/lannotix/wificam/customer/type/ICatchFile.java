// Stand-in for the camera SDK's file record (the vendor SDK is not served). The date is the
// camera's "yyyyMMdd'T'HHmmss"; width, height and duration (seconds) are those of the content.
package com.lannotix.wificam.customer.type;

public class ICatchFile {
    private final int fileHandle;
    private final ICatchFileType fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final String fileDate;
    private final double frameRate;
    private final int fileWidth;
    private final int fileHeight;
    private final int fileDuration;

    public ICatchFile(int fileHandle) {
        this(fileHandle, null, null, null, 0, null, 0, 0, 0, 0);
    }

    public ICatchFile(int fileHandle, ICatchFileType fileType, String filePath, String fileName, long fileSize,
                      String fileDate, double frameRate, int fileWidth, int fileHeight, int fileDuration) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileDuration = fileDuration;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public ICatchFileType getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public int getFileDuration() {
        return fileDuration;
    }
}
