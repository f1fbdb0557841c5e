// Stand-in for the camera SDK's MJPG live-view request (the vendor SDK is not served).
package com.lannotix.wificam.customer.type;

public class ICatchMJPGStreamParam extends ICatchStreamParam {
    public ICatchMJPGStreamParam() {
        super(0, 0, 0, 0);
    }

    public ICatchMJPGStreamParam(int width, int height, int bitRate, int frameRate) {
        super(width, height, bitRate, frameRate);
    }
}
