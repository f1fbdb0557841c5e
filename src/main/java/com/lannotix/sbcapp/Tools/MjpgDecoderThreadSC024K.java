/*
 * Pulls decoded video frames and audio frames from the camera SDK and plays them: video is drawn
 * onto a SurfaceHolder's canvas and audio is written to an AudioTrack. The source is either the
 * live preview client or the video playback client, chosen by the launch mode. start launches an
 * optional VideoThread and AudioThread, which run loops independently until stop asks each one to
 * exit and waits for it. The video thread and the redrawBitmap methods share the last frame bitmap
 * and the frame size, so a paused view can be repainted at a new size.
 */
package com.lannotix.sbcapp.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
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

public class MjpgDecoderThreadSC024K {
    private static final String TAG = "MjpgDecoderThread";
    /**
     * Shared helpers, used here only to look up the audio format when the audio thread starts.
     */
    private PreviewStream previewStream = PreviewStream.getInstance();
    private VideoPlayback videoPlayback = VideoPlayback.getInstance();
    private final ICatchWificamPreview previewStreamControl;
    private ICatchWificamVideoPlayback videoPbControl;
    /**
     * Picks the frame source in both threads: RT_PREVIEW_MODE reads from the preview client, and
     * any other value reads from the playback client.
     */
    private int previewLaunchMode;

    //video
    private VideoThread videoThread;
    /**
     * Target rectangle on the canvas, recomputed for each frame from the frame size and the view
     * size.
     */
    private Rect drawFrameRect;
    /**
     * Holds the most recent frame. The video thread overwrites it, and redrawBitmap and getBitmap
     * read it.
     */
    private Bitmap videoFrameBitmap;
    private int frameWidth;
    private int frameHeight;
    private SurfaceHolder surfaceHolder;
    private final MPreviewSC024K mPreview;
    //audio
    private AudioThread audioThread;

    private VideoFramePtsChangedListener videoPbUpdateBarLitener = null;
    private ICatchVideoFormat videoFormat;
    private OnDecodeTimeListener onDecodeTimeListener;

    /**
     * Frame width and height come only from videoFormat. With a null format they stay 0, so start
     * with video enabled needs a non-null format. The surface is set to RGBA_8888, which matches
     * the four-bytes-per-pixel frames drawn on it.
     */
    public MjpgDecoderThreadSC024K(MyCamera currentCamera, SurfaceHolder holder, MPreviewSC024K mPreview, int mode, ICatchVideoFormat videoFormat, VideoFramePtsChangedListener videoPbUpdateBarLitener) {
        surfaceHolder = holder;
        this.mPreview = mPreview;
        this.previewLaunchMode = mode;
        previewStreamControl = currentCamera.getpreviewStreamClient();
        videoPbControl = currentCamera.getVideoPlaybackClint();
        this.videoPbUpdateBarLitener = videoPbUpdateBarLitener;
        this.videoFormat = videoFormat;
        if (videoFormat != null) {
            frameWidth = this.videoFormat.getVideoW();
            frameHeight = this.videoFormat.getVideoH();
        }
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    public void setOnDecodeTimeListener(OnDecodeTimeListener onDecodeTimeListener) {
        this.onDecodeTimeListener = onDecodeTimeListener;
    }

    /**
     * Each flag creates and starts a new thread. Threads from an earlier start call are not
     * stopped here, so call stop before starting again.
     */
    public void start(boolean isAudioEnable, boolean isVideoEnable) {
        Log.i(TAG, "start");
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
     * Returns true while either worker thread is still running, and false if neither was started.
     */
    public boolean isAlive() {
        if (videoThread != null && videoThread.isAlive()) {
            return true;
        } else if (audioThread != null && audioThread.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * Stops audio first, then video, and blocks on each join, so it returns only after both loops
     * have left their read calls.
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
     * Reads frames into one reused pixel array, copies them into the shared bitmap and posts them
     * to the surface until done is set or a read fails.
     */
    private class VideoThread extends Thread {
        private volatile boolean done = false;
        private byte[] pixelBuf;
        private ByteBuffer bmpBuf;

        /**
         * Sizes the pixel array at four bytes per pixel, the same layout as the ARGB_8888 bitmap.
         * For example, 640x480 gives 1,228,800 bytes. The bitmap and the rectangle are created
         * here, so a new VideoThread replaces the outer frame state.
         */
        VideoThread() {
            pixelBuf = new byte[frameWidth * frameHeight * 4];
            bmpBuf = ByteBuffer.wrap(pixelBuf);
            videoFrameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            drawFrameRect = new Rect(0, 0, frameWidth, frameHeight);
        }


        @Override
        public void run() {
            Log.i(TAG, "start running video thread");
            // Minimum interval in milliseconds between decode-time reports to the listener.
            int decodeT = 500;
            boolean isFirstFrame = true;
            boolean isHideProgress = false;
            // The SDK writes each frame straight into pixelBuf, which bmpBuf wraps, so no
            // per-frame allocation happens.
            ICatchFrameBuffer buffer = new ICatchFrameBuffer(frameWidth * frameHeight * 4);
            buffer.setBuffer(pixelBuf);
            long lastDecodeTime = System.currentTimeMillis();
            while (!done) {
                boolean getOk = false;
                try {
                    // mode 2 reads from the live preview stream, otherwise from video playback
                    if (previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
                        getOk = previewStreamControl.getNextVideoFrame(buffer);
                    } else {
                        getOk = videoPbControl.getNextVideoFrame(buffer);
                    }
                } catch (IchTryAgainException ex2) {
                    // A try-again condition retries at once. The loop re-checks done first, so a
                    // stop request still ends it.
                    ex2.printStackTrace();
                    continue;
                } catch (Exception e) {
                    // Any other read error ends the video thread for good. isAlive then reports
                    // only the audio thread.
                    Log.e(TAG, "getNextVideoFrame " + e.getClass().getSimpleName());
                    e.printStackTrace();
                    return;
                }

                if (getOk) {
                    // A successful read with zero bytes carries no picture, so the frame is
                    // skipped.
                    if (buffer.getFrameSize() == 0) {
                        Log.e(TAG, "getNextVideoFrame buffer == null\n");
                        continue;
                    }
                    // copyPixelsFromBuffer advances the buffer position. Without this rewind, the
                    // next copy would start at the end of the array and fail for lack of data.
                    bmpBuf.rewind();
                    if (videoFrameBitmap == null) {
                        continue;
                    }
                    if (isFirstFrame) {
                        Log.i(TAG, "get first Frame");
                        isFirstFrame = false;
                    }
                    videoFrameBitmap.copyPixelsFromBuffer(bmpBuf);
                    if (!isHideProgress && videoFrameBitmap != null && previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
                        isHideProgress = true;
                    }
                    // A null canvas means the surface cannot be drawn on right now. The frame is
                    // dropped, but it stays in the bitmap.
                    Canvas c = surfaceHolder.lockCanvas();
                    if (c == null) {
                        continue;
                    }
                    int drawAreaWidth = mPreview.getWidth();
                    int drawAreaHeight = mPreview.getHeight();
                    // Reading the view size on every frame lets layout changes take effect without
                    // restarting the thread.
                    drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, drawAreaWidth, drawAreaHeight);
                    // The blurred result replaces the shared bitmap. Later frames are then copied
                    // into whatever bitmap blurBitmap returned, and getBitmap returns the blurred
                    // image.
                    if (mPreview.isBlur()) {
                        videoFrameBitmap = mPreview.blurBitmap(videoFrameBitmap);
                    }
                    c.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
                    surfaceHolder.unlockCanvasAndPost(c);
                    // Reports no more than once per decodeT. lastDecodeTime starts when the thread
                    // starts, so with frames arriving every 40 ms the first report comes on the
                    // first frame after 500 ms, then roughly every 520 ms.
                    if (onDecodeTimeListener != null) {
                        if (System.currentTimeMillis() - lastDecodeTime > decodeT) {
                            lastDecodeTime = System.currentTimeMillis();
                            long decodeTime = buffer.getDecodeTime();
                            onDecodeTimeListener.decodeTime(decodeTime);
                        }
                    }
                    // In playback mode, every drawn frame reports its presentation time so a
                    // progress bar can follow playback.
                    if (previewLaunchMode == PreviewLaunchMode.VIDEO_PB_MODE && videoPbUpdateBarLitener != null) {
                        videoPbUpdateBarLitener.onFramePtsChanged(buffer.getPresentationTime());
                    }
                }
            }
            Log.i(TAG, "stopMPreview video thread");
        }

        /**
         * Sets the volatile flag that the loop reads, then joins. An interrupt ends the wait early
         * without being rethrown.
         */
        public void requestExitAndWait() {
            done = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
        }

    }

    /**
     * Plays the stream's audio through a streaming AudioTrack, which it creates on entry and stops
     * and releases on exit.
     */
    private class AudioThread extends Thread {
        private volatile boolean done = false;
        private AudioTrack audioTrack;

        @Override
        public void run() {
            Log.i(TAG, "Run AudioThread");
            ICatchAudioFormat audioFormat = null;
            // Without a known audio format nothing can be configured, so the thread returns before
            // creating any AudioTrack.
            if (previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
                audioFormat = previewStream.getAudioFormat(previewStreamControl);
            } else {
                audioFormat = videoPlayback.getAudioFormat();
            }
            if (audioFormat == null) {
                Log.e(TAG, "Run AudioThread audioFormat is null!");
                return;
            }
            // Only two format values are recognised. A format reporting 2 channels and 16 bits
            // gives stereo 16-bit PCM, while 1 channel and 24 bits gives mono 8-bit PCM.
            int samplingRate = audioFormat.getFrequency();
            int channels = AudioFormat.CHANNEL_OUT_MONO;
            if (audioFormat.getNChannels() == 2) {
                channels = AudioFormat.CHANNEL_OUT_STEREO;
            }
            int bits = AudioFormat.ENCODING_PCM_8BIT;
            if (audioFormat.getSampleBits() == 16) {
                bits = AudioFormat.ENCODING_PCM_16BIT;
            }
            // Uses the platform's minimum buffer size for this rate, channel and encoding
            // combination, which keeps latency low.
            int bufferSize = AudioTrack.getMinBufferSize(samplingRate,
                    channels, bits);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate,
                    channels, bits,
                    bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            Log.i(TAG, "Run AudioThread 3");
            // Each audio frame read can be at most 51,200 bytes, the size of this reused array.
            byte[] pixelBuf = new byte[50 * 1024];
            ICatchFrameBuffer buffer = new ICatchFrameBuffer(50 * 1024);
            buffer.setBuffer(pixelBuf);
            while (!done) {
                boolean getOk = false;
                try {
                    if (previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
                        getOk = previewStreamControl.getNextAudioFrame(buffer);
                    } else {
                        getOk = videoPbControl.getNextAudioFrame(buffer);
                    }
                } catch (IchTryAgainException ex2) {
                    // Retries at once, as in the video thread.
                    ex2.printStackTrace();
                    continue;
                } catch (Exception e) {
                    // Leaves the loop rather than returning, so the AudioTrack below is still
                    // stopped and released.
                    Log.e(TAG, "getNextVideoFrame " + e.getClass().getSimpleName());
                    e.printStackTrace();
                    break;
                }

                if (getOk) {
                    // Writes only the bytes the SDK reported for this frame, not the whole 50 KB
                    // array.
                    audioTrack.write(buffer.getBuffer(), 0, buffer.getFrameSize());
                }
            }
            // Reached after requestExitAndWait sets done or a read error ends the loop.
            audioTrack.stop();
            audioTrack.release();
            Log.i(TAG, "stopMPreview audio thread");
        }


        /**
         * Same exit handshake as the video thread. Joining ensures the AudioTrack is released
         * before stop returns.
         */
        public void requestExitAndWait() {
            done = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
        }

    }

    /**
     * Repaints the last frame at the preview's current size, for example after a layout change
     * while no frames arrive. It computes a local rectangle and leaves drawFrameRect unchanged.
     */
    public void redrawBitmap() {
        Log.i(TAG, "redrawBitmap");
        if (videoFrameBitmap != null) {
            Canvas c = surfaceHolder.lockCanvas();
            if (c == null) {
                return;
            }
            int drawAreaWidth = mPreview.getWidth();
            int drawAreaHeight = mPreview.getHeight();
            Log.i(TAG, "redrawBitmap mPreview.getWidth()=" + mPreview.getWidth());
            Log.i(TAG, "redrawBitmap mPreview.getHeight()=" + mPreview.getHeight());

            Rect viewRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, drawAreaWidth, drawAreaHeight);
            c.drawBitmap(videoFrameBitmap, null, viewRect, null);
            surfaceHolder.unlockCanvasAndPost(c);
        }
    }

    /**
     * Repaints the last frame on the given holder at the given size, and stores the computed
     * rectangle in drawFrameRect. Nothing is drawn if no frame exists yet or the canvas is
     * unavailable.
     */
    public void redrawBitmap(SurfaceHolder holder, int newWidth, int newHeight) {
        Log.d(TAG, "redrawBitmap w=" + newWidth + " h=" + newHeight);
        Log.d(TAG, "redrawBitmap frameWidth=" + frameWidth + " frameHeight=" + frameHeight);
        Log.d(TAG, "redrawBitmap videoFrameBitmap=" + videoFrameBitmap);
        if (videoFrameBitmap != null) {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, newWidth, newHeight);
                c.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Returns the live shared bitmap, which the video thread may still be writing into or
     * replacing.
     */
    public Bitmap getBitmap() {
        return videoFrameBitmap;
    }

}
