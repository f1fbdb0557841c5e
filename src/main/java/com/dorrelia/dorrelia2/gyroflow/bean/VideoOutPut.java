/*
 * Holds the two int indexes videoOutSizeIndex and videoRateIndex, both 0 by default in
 * ParameterInstance. They are stored with no range check.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class VideoOutPut {
    /**
     * videoOutSizeIndex : 0
     * videoRateIndex : 0
     */

    private int videoOutSizeIndex;
    private int videoRateIndex;

    public int getVideoRateIndex() {
        return videoRateIndex;
    }

    public void setVideoRateIndex(int videoRateIndex) {
        this.videoRateIndex = videoRateIndex;
    }

    public int getVideoOutSizeIndex() {
        return videoOutSizeIndex;
    }

    public void setVideoOutSizeIndex(int videoOutSizeIndex) {
        this.videoOutSizeIndex = videoOutSizeIndex;
    }
}
