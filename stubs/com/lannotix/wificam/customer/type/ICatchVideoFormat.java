// Stand-in for the camera SDK's video format (the vendor SDK is not served). Codec 41 is H264 and
// 134 raw RGBA_8888 pixels, the two the app's decoders take.
package com.lannotix.wificam.customer.type;

public class ICatchVideoFormat {
    public static final int CODEC_H264 = 41;
    public static final int CODEC_RGBA_8888 = 134;

    private final int codec;
    private final int videoW;
    private final int videoH;

    public ICatchVideoFormat(int codec, int videoW, int videoH) {
        this.codec = codec;
        this.videoW = videoW;
        this.videoH = videoH;
    }

    public int getCodec() {
        return codec;
    }

    public int getVideoW() {
        return videoW;
    }

    public int getVideoH() {
        return videoH;
    }
}
