// Stand-in for the camera SDK's live-view stream request (the vendor SDK is not served): the common
// type of the MJPG and H264 requests, both handed to the same start call. A size of 0 lets the camera
// choose.
package com.lannotix.wificam.customer.type;

public abstract class ICatchStreamParam {
    private final int width;
    private final int height;
    private final int bitRate;
    private final int frameRate;

    protected ICatchStreamParam(int width, int height, int bitRate, int frameRate) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
