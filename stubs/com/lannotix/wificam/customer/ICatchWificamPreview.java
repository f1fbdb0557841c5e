// Stand-in for the camera SDK's live-view client (the vendor SDK is not served). The simulated
// camera (stubs/standin/SdkCamera.java) sends raw RGBA_8888 frames (codec 134) whatever stream was
// asked for, and no sound.
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.exception.IchAudioStreamClosedException;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.lannotix.wificam.customer.type.ICatchStreamParam;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

/**
 * Starts the camera's stream with the configured preview cache time and ignores the stream
 * parameter and audio switch. Frame reads always return true, and audio calls give null, false or
 * an exception.
 */
public class ICatchWificamPreview {
    private final ICatchWificamSession session;

    ICatchWificamPreview(ICatchWificamSession session) {
        this.session = session;
    }

    public boolean start(ICatchStreamParam param, ICatchPreviewMode mode, boolean enableAudio) {
        return session.camera().startStream(mode, ICatchWificamConfig.getInstance().getPreviewCacheMs());
    }

    public boolean stop() {
        return session.camera().stopStream();
    }

    public ICatchVideoFormat getVideoFormat() {
        return session.camera().getPreviewFormat();
    }

    public ICatchAudioFormat getAudioFormat() {
        return null;
    }

    public boolean containsAudioStream() {
        return false;
    }

    public boolean getNextVideoFrame(ICatchFrameBuffer buffer) {
        session.camera().nextPreviewFrame(buffer);
        return true;
    }

    public boolean getNextAudioFrame(ICatchFrameBuffer buffer) {
        throw new IchAudioStreamClosedException("the camera sends no sound");
    }
}
