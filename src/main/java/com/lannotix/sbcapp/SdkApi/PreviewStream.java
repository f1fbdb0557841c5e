/*
 * A lazily created singleton that keeps no client of its own. Each method takes the live-view
 * client as its first argument, checks it for null, makes one SDK call and prints any exception,
 * so one instance serves whichever camera's client is passed in. H264DecoderThread's audio thread
 * calls getAudioFormat here during live view.
 */
package com.lannotix.sbcapp.SdkApi;

import android.util.Log;

import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.lannotix.wificam.customer.type.ICatchStreamParam;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

/**
 * Wrapper over a live-view client the caller passes in. SDK errors are caught and printed; a
 * missing client or a failure gives false or null.
 */
public class PreviewStream {
    private static final String TAG = "PreviewStream";
    private static PreviewStream instance;

    public static PreviewStream getInstance() {
        if (instance == null) {
            instance = new PreviewStream();
        }
        return instance;
    }

    /**
     * Starts the live view in previewMode (the camera switches to that mode with it).
     */
    public boolean startMediaStream(ICatchWificamPreview previewStreamControl, ICatchStreamParam param, ICatchPreviewMode previewMode, boolean disableAudio) {
        if (previewStreamControl == null) {
            return false;
        }
        boolean result = false;
        try {
            // disableAudio is inverted into the SDK's audio flag, so passing true starts video
            // only.
            result = previewStreamControl.start(param, previewMode, !disableAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged after the try, so a start that threw is recorded as result=false next to the mode
        // that was asked for.
        Log.i(TAG, "startMediaStream " + previewMode + " result=" + result);
        return result;
    }

    public boolean stopMediaStream(ICatchWificamPreview previewStreamControl) {
        if (previewStreamControl == null) {
            return false;
        }
        boolean result = false;
        try {
            result = previewStreamControl.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ICatchVideoFormat getVideoFormat(ICatchWificamPreview previewStreamControl) {
        if (previewStreamControl == null) {
            // Null means either no client or a failed read, so a caller that reads width and
            // height from the result must check it first.
            return null;
        }
        ICatchVideoFormat format = null;
        try {
            format = previewStreamControl.getVideoFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    public ICatchAudioFormat getAudioFormat(ICatchWificamPreview previewStreamControl) {
        if (previewStreamControl == null) {
            // During live view the decoder's audio thread gets its format here; a null makes that
            // thread end before it creates any audio output.
            return null;
        }
        ICatchAudioFormat format = null;
        try {
            format = previewStreamControl.getAudioFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    public boolean supportAudio(ICatchWificamPreview previewStreamControl) {
        if (previewStreamControl == null) {
            return false;
        }
        boolean result = false;
        try {
            // False also when the read throws, so a failed query looks the same as a stream with
            // no audio.
            result = previewStreamControl.containsAudioStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
