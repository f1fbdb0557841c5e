/*
 * Holds descriptive values for one video, with pass-through accessors and a toString that prints
 * every field. Nothing in this class relates the fields to one another. For example, frame_count
 * is stored as given and is not worked out from duration_ms and fps.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class VideoInfo {

    /**
     * A double, so it can hold fractional values.
     */
    private double duration_ms;
    private int frame_count;
    private double fps;
    private int width;
    private int height;
    /**
     * A double, unlike the int width and height.
     */
    private double bitrate;
    /**
     * A plain int; no range or set of allowed values is enforced.
     */
    private int rotation;

    /**
     * A long, so it can hold values beyond the int range.
     */
    private long created_at;

    public void setDuration_ms(double duration_ms) {
        this.duration_ms = duration_ms;
    }
    public double getDuration_ms() {
        return duration_ms;
    }

    public void setFrame_count(int frame_count) {
        this.frame_count = frame_count;
    }
    public int getFrame_count() {
        return frame_count;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }
    public double getFps() {
        return fps;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public int getHeight() {
        return height;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }
    public double getBitrate() {
        return bitrate;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    public int getRotation() {
        return rotation;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
    public long getCreated_at() {
        return created_at;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "duration_ms=" + duration_ms +
                ", frame_count=" + frame_count +
                ", fps=" + fps +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", rotation=" + rotation +
                ", created_at=" + created_at +
                '}';
    }
}
