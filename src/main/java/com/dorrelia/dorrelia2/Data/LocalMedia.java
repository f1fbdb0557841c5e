/*
 * Describes a local photo or video file by type constant, path and length, and treats two entries
 * as equal when their paths match.
 */
package com.dorrelia.dorrelia2.Data;

public class LocalMedia {

    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    public int type;
    public String path;
    public long length;

    @Override
    public String toString() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        LocalMedia localMedia = (LocalMedia) o;
        return path.equals(localMedia.path);
    }
}
