/*
 * A lazily created singleton whose methods all follow one pattern. Each fetches the video playback
 * client from MyCamera through client() at call time, returns the neutral value when the client is
 * null, and otherwise makes one SDK call and prints any exception. Because the client is read
 * afresh on every call, nothing is cached between play, pause, seek and stop; they all act on
 * whatever the current camera's client holds. H264DecoderThread's audio thread reads
 * getAudioFormat here when it runs in playback mode.
 */
package com.lannotix.sbcapp.SdkApi;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamVideoPlayback;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

/**
 * Playback of a camera video through the current camera's playback client. SDK errors are caught
 * and printed; a missing client or a failure gives false, 0 or null.
 */
public class VideoPlayback {
    private static VideoPlayback instance;

    public static VideoPlayback getInstance() {
        if (instance == null) {
            instance = new VideoPlayback();
        }
        return instance;
    }

    /**
     * Read on each call rather than stored, so the next method sees a camera reconnect or switch
     * without this singleton being reset.
     */
    private ICatchWificamVideoPlayback client() {
        return MyCamera.getInstance().getVideoPlaybackClint();
    }

    public boolean startPlaybackStream(ICatchFile file) {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            // The file is handed to the SDK as it is; a thrown error and a refused start both come
            // back as false.
            result = videoPlayback.play(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean stopPlaybackStream() {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            // Stopping with no client reports false, the same as a failed stop, so a caller cannot
            // use the result to learn whether anything was playing.
            result = videoPlayback.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean pausePlayback() {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            result = videoPlayback.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean resumePlayback() {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            result = videoPlayback.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Moves playback to the given second.
     */
    public boolean videoSeek(double position) {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            // position is passed through unscaled, so a bar showing 12.5 seeks with 12.5;
            // H264DecoderThread reports frame times to its listener in the same unit.
            result = videoPlayback.seek(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Length of the playing video in hundredths of a second.
     */
    public int getVideoDuration() {
        ICatchWificamVideoPlayback videoPlayback = client();
        // Zero stands for a missing client and for a failed read as well as for an empty video, so
        // a caller that divides by this value has to guard against zero.
        int duration = 0;
        if (videoPlayback == null) {
            return duration;
        }
        try {
            duration = videoPlayback.getLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public ICatchVideoFormat getVideoFormat() {
        ICatchWificamVideoPlayback videoPlayback = client();
        ICatchVideoFormat format = null;
        if (videoPlayback == null) {
            return format;
        }
        try {
            format = videoPlayback.getVideoFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    public ICatchAudioFormat getAudioFormat() {
        ICatchWificamVideoPlayback videoPlayback = client();
        // In playback mode a null here makes the decoder's audio thread return before it builds an
        // AudioTrack, so the video plays without sound.
        ICatchAudioFormat format = null;
        if (videoPlayback == null) {
            return format;
        }
        try {
            format = videoPlayback.getAudioFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    public boolean containsAudioStream() {
        ICatchWificamVideoPlayback videoPlayback = client();
        boolean result = false;
        if (videoPlayback == null) {
            return result;
        }
        try {
            result = videoPlayback.containsAudioStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
