/*
 * Runs up to two threads, one for video and one for audio, chosen by start's flags and ended by
 * stop. Both threads read frames through nextFrame, which picks the live-view client or the
 * playback client by previewLaunchMode; both clients are taken from the camera once, in the
 * constructor. The video thread feeds each frame to a MediaCodec AVC decoder sized from the given
 * format and renders its output to the holder's surface, reporting the decode time and, in
 * playback, the frame position. The audio thread writes frames as PCM into a streaming AudioTrack.
 * Each loop runs until stop sets its done flag or nextFrame returns null.
 */
package com.lannotix.sbcapp.Tools;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lannotix.sbcapp.Listener.OnDecodeTimeListener;
import com.lannotix.sbcapp.Listener.VideoFramePtsChangedListener;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.MyCamera.PreviewLaunchMode;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.VideoPlayback;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.ICatchWificamVideoPlayback;
import com.lannotix.wificam.customer.exception.IchTryAgainException;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

import java.nio.ByteBuffer;

/**
 * Pulls H264 frames from either the live preview (mode 2) or video playback (mode 1) and has
 * MediaCodec decode them straight onto the surface; audio, if asked for, plays through an
 * AudioTrack. The twin of MjpgDecoderThreadSC024K for cameras that stream H264.
 */
public class H264DecoderThread {
    private static final String TAG = "H264DecoderThread";
    /**
     * In microseconds: each of the two buffer dequeues per frame waits at most 10 ms.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Used only by the audio thread to fetch the format; in playback mode VideoPlayback reads the
     * client of MyCamera.getInstance(), not the camera given to the constructor.
     */
    private PreviewStream previewStream = PreviewStream.getInstance();
    private VideoPlayback videoPlayback = VideoPlayback.getInstance();
    /**
     * Taken once in the constructor, so a client the camera creates later is only seen after a new
     * decoder object is built.
     */
    private final ICatchWificamPreview previewStreamControl;
    private final ICatchWificamVideoPlayback videoPbControl;
    private final SurfaceHolder surfaceHolder;
    private final int previewLaunchMode;
    /**
     * Must be non-null: the video thread reads its width and height both to configure the decoder
     * and to size the frame buffer.
     */
    private final ICatchVideoFormat videoFormat;
    private final VideoFramePtsChangedListener videoPbUpdateBarLitener;
    private OnDecodeTimeListener onDecodeTimeListener;
    private VideoThread videoThread;
    private AudioThread audioThread;

    public H264DecoderThread(MyCamera currentCamera, SurfaceHolder holder, int mode, ICatchVideoFormat videoFormat, VideoFramePtsChangedListener videoPbUpdateBarLitener) {
        surfaceHolder = holder;
        previewLaunchMode = mode;
        previewStreamControl = currentCamera.getpreviewStreamClient();
        videoPbControl = currentCamera.getVideoPlaybackClint();
        this.videoFormat = videoFormat;
        this.videoPbUpdateBarLitener = videoPbUpdateBarLitener;
    }

    public void setOnDecodeTimeListener(OnDecodeTimeListener onDecodeTimeListener) {
        this.onDecodeTimeListener = onDecodeTimeListener;
    }

    public void start(boolean isAudioEnable, boolean isVideoEnable) {
        if (isAudioEnable) {
            audioThread = new AudioThread();
            audioThread.start();
        }
        if (isVideoEnable) {
            videoThread = new VideoThread();
            videoThread.start();
        }
    }

    /**
     * Stops audio first, then video, each returning once its thread has ended.
     */
    public void stop() {
        if (audioThread != null) {
            audioThread.requestExitAndWait();
        }
        if (videoThread != null) {
            videoThread.requestExitAndWait();
        }
    }

    /**
     * Reads one frame into buffer: true when a frame came, false on "try again", null when the
     * stream has ended or failed.
     */
    private Boolean nextFrame(ICatchFrameBuffer buffer, boolean video) {
        try {
            if (previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
                return video ? previewStreamControl.getNextVideoFrame(buffer) : previewStreamControl.getNextAudioFrame(buffer);
            }
            return video ? videoPbControl.getNextVideoFrame(buffer) : videoPbControl.getNextAudioFrame(buffer);
        } catch (IchTryAgainException e) {
            return false;
        } catch (Exception e) {
            Log.e(TAG, "getNextFrame " + e.getClass().getSimpleName());
            return null;
        }
    }

    private class VideoThread extends Thread {
        private volatile boolean done = false;

        @Override
        public void run() {
            MediaCodec decoder = null;
            try {
                decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                        videoFormat.getVideoW(), videoFormat.getVideoH());
                decoder.configure(format, surfaceHolder.getSurface(), null, 0);
                decoder.start();
            } catch (Exception e) {
                Log.e(TAG, "no H264 decoder: " + e);
                if (decoder != null) {
                    decoder.release();
                }
                return;
            }
            // An H264 frame is never larger than the raw picture it codes.
            ICatchFrameBuffer buffer = new ICatchFrameBuffer(videoFormat.getVideoW() * videoFormat.getVideoH() * 4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long lastDecodeTime = System.currentTimeMillis();
            // For a 1280x720 format the buffer above holds 1280*720*4 = 3,686,400 bytes and is
            // refilled in place on each pass.
            while (!done) {
                Boolean getOk = nextFrame(buffer, true);
                if (getOk == null) {
                    break;
                }
                // Empty frames and try-again results feed nothing to the decoder and go straight
                // back to reading.
                if (!getOk || buffer.getFrameSize() == 0) {
                    continue;
                }
                // If no input buffer frees up within the timeout, this frame is not queued and the
                // next read overwrites it.
                int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer in = decoder.getInputBuffer(inIndex);
                    in.clear();
                    in.put(buffer.getBuffer(), 0, buffer.getFrameSize());
                    // The frame's presentation time is multiplied by a million into microseconds,
                    // so 1.5 becomes 1,500,000; the playback bar later divides it back.
                    decoder.queueInputBuffer(inIndex, 0, buffer.getFrameSize(),
                            (long) (buffer.getPresentationTime() * 1000000), 0);
                }
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // true renders the decoded picture onto the surface.
                    decoder.releaseOutputBuffer(outIndex, true);
                    // At most once every 500 ms; the reported time is that of the frame just read,
                    // which need not be the picture just shown.
                    if (onDecodeTimeListener != null && System.currentTimeMillis() - lastDecodeTime > 500) {
                        lastDecodeTime = System.currentTimeMillis();
                        onDecodeTimeListener.decodeTime(buffer.getDecodeTime());
                    }
                    if (previewLaunchMode == PreviewLaunchMode.VIDEO_PB_MODE && videoPbUpdateBarLitener != null) {
                        // presentationTimeUs belongs to the output picture, so 1,500,000 is
                        // reported as 1.5.
                        videoPbUpdateBarLitener.onFramePtsChanged(info.presentationTimeUs / 1000000.0);
                    }
                }
            }
            decoder.stop();
            decoder.release();
        }

        void requestExitAndWait() {
            // done is volatile, so the loop sees it at its next check; join then blocks until run
            // has released the decoder, which can take as long as one nextFrame call.
            done = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
        }
    }

    private class AudioThread extends Thread {
        private volatile boolean done = false;

        @Override
        public void run() {
            ICatchAudioFormat audioFormat = previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE
                    ? previewStream.getAudioFormat(previewStreamControl) : videoPlayback.getAudioFormat();
            // A null format, from a missing client or a failed read, ends the thread before any
            // AudioTrack exists, so stop's join returns at once.
            if (audioFormat == null) {
                return;
            }
            // Only a count of exactly 2 gives stereo and only exactly 16 bits gives 16-bit PCM; so
            // 44,100 Hz with 2 channels and 16 bits becomes a stereo 16-bit track, and any other
            // values play as mono or 8-bit.
            int channels = audioFormat.getNChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int bits = audioFormat.getSampleBits() == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
            int bufferSize = AudioTrack.getMinBufferSize(audioFormat.getFrequency(), channels, bits);
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormat.getFrequency(), channels, bits,
                    bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            // Each audio frame is read into 50 * 1024 = 51,200 bytes, and the same buffer is
            // reused on every pass.
            ICatchFrameBuffer buffer = new ICatchFrameBuffer(50 * 1024);
            while (!done) {
                Boolean getOk = nextFrame(buffer, false);
                if (getOk == null) {
                    break;
                }
                if (getOk) {
                    audioTrack.write(buffer.getBuffer(), 0, buffer.getFrameSize());
                }
            }
            audioTrack.stop();
            audioTrack.release();
        }

        void requestExitAndWait() {
            done = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
        }
    }
}
