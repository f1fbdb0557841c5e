// Stand-in for the camera SDK's video playback client (the vendor SDK is not served): plays a
// recorded video of the simulated camera (stubs/standin/SdkCamera.java) as RGBA frames, with its
// buffering (70), cached (69) and end (67) events.
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.exception.IchAudioStreamClosedException;
import com.lannotix.wificam.customer.exception.IchStreamNotRunningException;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

import standin.SdkCamera;

public class ICatchWificamVideoPlayback {
    private final ICatchWificamSession session;
    private SdkCamera.Playback playback;

    ICatchWificamVideoPlayback(ICatchWificamSession session) {
        this.session = session;
    }

    private synchronized SdkCamera.Playback current() {
        session.camera();
        if (playback == null) {
            throw new IchStreamNotRunningException("nothing is playing");
        }
        return playback;
    }

    public synchronized boolean play(ICatchFile file) {
        if (playback != null) {
            playback.stop();
        }
        playback = session.camera().play(file.getFileHandle());
        return true;
    }

    public synchronized boolean stop() {
        if (playback == null) {
            return false;
        }
        playback.stop();
        playback = null;
        return true;
    }

    public boolean pause() {
        current().pause();
        return true;
    }

    public boolean resume() {
        current().resume();
        return true;
    }

    public boolean seek(double seconds) {
        return current().seek(seconds);
    }

    /** Length in hundredths of a second. */
    public int getLength() {
        return current().getDuration();
    }

    public ICatchVideoFormat getVideoFormat() {
        return current().getFormat();
    }

    public ICatchAudioFormat getAudioFormat() {
        return null;
    }

    public boolean containsAudioStream() {
        return false;
    }

    public boolean getNextVideoFrame(ICatchFrameBuffer buffer) {
        current().nextFrame(buffer);
        return true;
    }

    public boolean getNextAudioFrame(ICatchFrameBuffer buffer) {
        throw new IchAudioStreamClosedException("the video has no sound");
    }
}
