// Stand-in for the camera SDK's H264 live-view request (the vendor SDK is not served).
package com.lannotix.wificam.customer.type;

public class ICatchH264StreamParam extends ICatchStreamParam {
    public ICatchH264StreamParam(int width, int height, int bitRate, int frameRate) {
        super(width, height, bitRate, frameRate);
    }
}
