package com.dorrelia.dorrelia2.Data;

import android.widget.ImageView;

/**
 * A thumbnail waiting to be fetched: the camera file's handle and the view it goes into.
 */
public class ThumbQueueEntity {
    private int fileHandle;
    private ImageView imageView;

    public ThumbQueueEntity(int fileHandle, ImageView imageView) {
        this.fileHandle = fileHandle;
        this.imageView = imageView;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
