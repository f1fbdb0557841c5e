package com.dorrelia.dorrelia2.adapter;

import java.util.List;

/**
 * One group of the album: the files of one day (or of one part of today) under its time.
 */
public class PhotoEntity {
    /** "yyyyMMdd" for a day, or the full date of the group's first file for today's groups */
    private String photoTime;
    private List<PhotoItemEntity> photoData;

    public String getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public List<PhotoItemEntity> getPhotoData() {
        return photoData;
    }

    public void setPhotoData(List<PhotoItemEntity> photoData) {
        this.photoData = photoData;
    }
}
