/*
 * Plays back a camera recording on a SurfaceView: video frames from the camera's playback client
 * are decoded into one shared ARGB bitmap and drawn scaled onto the surface, while a second thread
 * streams audio frames into an AudioTrack. start() reads the frame size, allocates the pixel
 * buffer and bitmap, and launches the video thread only once a surface exists; surfaceCreated
 * starts it if start ran first. stop() asks both threads to exit and joins them, and
 * surfaceDestroyed calls it. The video thread reports each decoded frame's presentation time to
 * the registered bar listener.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.VideoPlayback;
import com.lannotix.wificam.customer.ICatchWificamVideoPlayback;
import com.lannotix.wificam.customer.exception.IchAudioStreamClosedException;
import com.lannotix.wificam.customer.exception.IchBufferTooSmallException;
import com.lannotix.wificam.customer.exception.IchCameraModeException;
import com.lannotix.wificam.customer.exception.IchInvalidArgumentException;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.lannotix.wificam.customer.exception.IchPbStreamPausedException;
import com.lannotix.wificam.customer.exception.IchSocketException;
import com.lannotix.wificam.customer.exception.IchStreamNotRunningException;
import com.lannotix.wificam.customer.exception.IchTryAgainException;
import com.lannotix.wificam.customer.exception.IchVideoStreamClosedException;
import com.lannotix.wificam.customer.type.ICatchAudioFormat;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;
import com.lannotix.sbcapp.Tools.ScaleTool;

import java.nio.ByteBuffer;

public class VideoPbMjpg extends SurfaceView implements SurfaceHolder.Callback {
    private ICatchWificamVideoPlayback videoPb;
    private MyCamera mMyCamera = MyCamera.getInstance();
    private int frameWidth;
    private int frameHeight;
    /**
     * Last view size the video thread drew at; init resets it to 0 so the thread's first pass
     * redraws at the current size.
     */
    private int myWidth;
    private int myHeight;
    /**
     * Raw frame bytes at 4 per pixel; the video thread's frame buffer writes into this array and
     * bmpBuf wraps it, so the bitmap copies straight from the decoded data.
     */
    private byte[] pixelBuf;

    private AudioTrack audioTrack;
    private Bitmap videoFrameBitmap;
    private ByteBuffer bmpBuf;
    private SurfaceHolder holder;
    private VideoThread mySurfaceViewThread;
    private AudioThread audioThread;
    private VideoPlayback videoPlayback = VideoPlayback.getInstance();
    private boolean hasSurface = false;
    private boolean hasInit = false;
    /**
     * Volatile because stop() sets it from the caller's thread while the video loop reads it; the
     * layout listener also uses it to redraw only after the thread was told to stop.
     */
    private volatile boolean videoThreadDone = false;
    private Rect drawFrameRect;
    Context context;

    private VideoPbUpdateBarLitener videoPbUpdateBarLitener;

    /**
     * Layout changes redraw the last frame only once the video thread is done, because a running
     * thread notices size changes itself at the top of its loop.
     */
    public VideoPbMjpg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(videoThreadDone==true){
                    reDrawBitmap();
                }
            }
        });
    }

    /**
     * Reads the frame size from the playback format, polling every 50 ms for about 2000 ms
     * (roughly 40 tries), and returns false if the format is null or no size arrives.
     */
    private boolean init() {
        ICatchVideoFormat videoFormat = null;
        frameWidth = 0;
        frameHeight = 0;
        videoThreadDone = false;
        long start = System.currentTimeMillis();
        // Poll the video format until a frame size is known or two seconds pass
        while (frameWidth == 0 || (frameHeight == 0) && (videoPlayback != null)) {
            videoFormat = videoPlayback.getVideoFormat();
            if(videoFormat==null){
                return false;
            }
            frameWidth = videoFormat.getVideoW();
            frameHeight = videoFormat.getVideoH();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long end = System.currentTimeMillis();
            if (end - start > 2000) {
                break;
            }
        }
        if (frameWidth == 0 || frameHeight == 0) {
            return false;
        }
        // For a 1280x720 stream this allocates 1280*720*4 = 3,686,400 bytes, matching one
        // ARGB_8888 bitmap of the same size.
        pixelBuf = new byte[frameWidth * frameHeight * 4];
        bmpBuf = ByteBuffer.wrap(pixelBuf);
        videoFrameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

        drawFrameRect = new Rect(0, 0, frameWidth, frameHeight);
        // stop() removes the surface callback, so init registers it again for the next playback.
        holder = getHolder();
        holder.addCallback(this);
        hasInit = true;
        myWidth = 0;
        myHeight = 0;
        return true;
    }

    /**
     * The playback client is fetched on every call, but buffers are only allocated when hasInit is
     * false, which is after construction or after stop().
     */
    public boolean start() {
        videoPb = mMyCamera.getVideoPlaybackClint();

        if (hasInit == false && init() == false) {
            return false;
        }

        // Without a surface the video thread is created but not started; surfaceCreated starts it
        // later. Audio starts at once either way.
        if (mySurfaceViewThread == null) {
            mySurfaceViewThread = new VideoThread();
            if (hasSurface) {
                mySurfaceViewThread.start();
            }
        }
        if (audioThread == null) {
            audioThread = new AudioThread();
            audioThread.start();
        }
        return true;
    }

    /**
     * Both threads are joined, so after this returns neither draws to the surface nor writes to
     * the AudioTrack; clearing hasInit makes the next start() re-read the format and reallocate.
     */
    public boolean stop() {
        if (mySurfaceViewThread != null) {
            mySurfaceViewThread.requestExitAndWait();
            mySurfaceViewThread = null;
        }
        if (audioThread != null) {
            audioThread.requestExitAndWait();
            audioThread = null;
        }
        if (holder != null) {
            holder.removeCallback(VideoPbMjpg.this);
        }
        hasInit = false;
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("RUNCAMDEBUG", "surfaceCreated()");
        hasSurface = true;
        // Only a thread created by start() and not already running is started here.
        if ((mySurfaceViewThread != null) && (!mySurfaceViewThread.isAlive())) {
            mySurfaceViewThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("RUNCAMDEBUG", "surfaceDestroyed()");
        hasSurface = false;
        // Stopping here keeps threads from drawing to a surface that is gone; playback needs
        // another start() afterwards.
        stop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws the last decoded frame scaled to the view's current size, using getWidth and
        // getHeight rather than the passed width and height.
        if (videoFrameBitmap != null) {
            Canvas canvas = holder.lockCanvas();
            drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, getWidth(), getHeight());
            canvas.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
            holder.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Clearing only this flag means a later start() creates the video thread but leaves it waiting
     * for surfaceCreated.
     */
    public void destorySurface(){
        hasSurface = false;
    }

    public void addVideoPbUpdateBarLitener(VideoPbUpdateBarLitener videoPbUpdateBarLitener) {
        this.videoPbUpdateBarLitener = videoPbUpdateBarLitener;
    }

    private class VideoThread extends Thread {

        /**
         * Clearing the shared flag lets a thread built after stop() run instead of exiting at
         * once.
         */
        VideoThread() {
            videoThreadDone = false;
        }

        @Override
        public void run() {
            Canvas canvas;
            SurfaceHolder holder = VideoPbMjpg.this.holder;
            boolean getFrameResult = false;
            // The buffer is backed by pixelBuf, so getNextVideoFrame fills the same array that
            // bmpBuf wraps for the bitmap copy.
            ICatchFrameBuffer frameBuffer = new ICatchFrameBuffer(frameWidth * frameHeight * 4);
            frameBuffer.setBuffer(pixelBuf);
            while (!videoThreadDone) {
                // Redraw the last frame when the view size changes
                if ((myWidth != getWidth() || myHeight != getHeight()) && (getWidth() > 0 || getHeight() > 0)) {
                    myWidth = getWidth();
                    myHeight = getHeight();
                    if (videoFrameBitmap != null) {
                        canvas = holder.lockCanvas();
                        drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, getWidth(), getHeight());
                        if (canvas != null) {
                            canvas.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }

                }

                // TryAgain and PbStreamPaused retry the read; every other listed exception ends
                // the thread, leaving videoThreadDone false so the layout listener does not
                // redraw.
                try {
                    getFrameResult = false;

                    getFrameResult = videoPb.getNextVideoFrame(frameBuffer);
                } catch (IchSocketException e) {
                    e.printStackTrace();
                    return;
                } catch (IchBufferTooSmallException e) {
                    e.printStackTrace();
                    return;
                } catch (IchCameraModeException e) {
                    e.printStackTrace();
                    return;
                } catch (IchInvalidSessionException e) {
                    e.printStackTrace();
                    return;
                } catch (IchTryAgainException e) {
                    e.printStackTrace();
                    continue;
                } catch (IchStreamNotRunningException e) {
                    e.printStackTrace();
                    return;
                } catch (IchInvalidArgumentException e) {
                    e.printStackTrace();
                    return;
                } catch (IchVideoStreamClosedException e) {
                    e.printStackTrace();
                    return;
                } catch (IchPbStreamPausedException e) {
                    e.printStackTrace();
                    continue;
                }

                // A false result means no frame was produced, so nothing is drawn and the bar is
                // not updated.
                if (getFrameResult == false) {
                    continue;
                }

                // copyPixelsFromBuffer advances the buffer position, so without the rewind the
                // next frame's copy would find no bytes left.
                videoFrameBitmap.copyPixelsFromBuffer(bmpBuf.rewind());
                canvas = holder.lockCanvas();
                drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, getWidth(), getHeight());
                // Without a valid surface the frame is not drawn, and the bar still follows it.
                if (videoFrameBitmap != null && canvas != null) {
                    canvas.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
                    holder.unlockCanvasAndPost(canvas);
                }

                // Called for every decoded frame, with no null check, so a listener must be
                // registered before start().
                videoPbUpdateBarLitener.updateBar(frameBuffer.getPresentationTime());
            }
        }

        /**
         * The loop checks the flag only at its top, so the join waits for any getNextVideoFrame
         * call in progress to return.
         */
        public void requestExitAndWait() {
            videoThreadDone = true;
            try {
                join();
            } catch (InterruptedException ex) {
            }
        }
    }

    public interface VideoPbUpdateBarLitener {
        public void updateBar(double ptsTime);

    }

    private class AudioThread extends Thread {
        /**
         * Volatile because requestExitAndWait sets it from another thread.
         */
        private volatile boolean done = false;

        @Override
        public void run() {
            // With no audio stream the thread ends at once and no AudioTrack is created.
            if (videoPlayback.containsAudioStream() == false) {
                return;
            }

            ICatchAudioFormat audioFormat = videoPlayback.getAudioFormat();
            // Only 2 channels map to stereo and only 16 sample bits to 16-bit PCM; for example
            // 44100 Hz, 1 channel, 8 bits gives mono 8-bit output, and the same choices are
            // repeated in the AudioTrack constructor.
            int audioBufferSize = AudioTrack.getMinBufferSize(audioFormat.getFrequency(),
                    audioFormat.getNChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO :
                            AudioFormat.CHANNEL_OUT_MONO, audioFormat.getSampleBits() == 16
                            ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    audioFormat.getFrequency(),
                    audioFormat.getNChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO :
                            AudioFormat.CHANNEL_OUT_MONO,
                    audioFormat.getSampleBits() == 16 ? AudioFormat.ENCODING_PCM_16BIT :
                            AudioFormat.ENCODING_PCM_8BIT,
                    audioBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();

            // One 51,200-byte array is reused for every audio frame; only getFrameSize bytes of it
            // are written to the track each time.
            byte[] buffer = new byte[50 * 1024];
            boolean getNextAudioFrameResult = false;
            ICatchFrameBuffer audioFrameBuffer = new ICatchFrameBuffer();
            audioFrameBuffer.setBuffer(buffer);
            while (done == false) {
                try {
                    getNextAudioFrameResult = false;

                    getNextAudioFrameResult = videoPb.getNextAudioFrame(audioFrameBuffer);
                } catch (IchSocketException e) {
                    e.printStackTrace();
                    break;
                } catch (IchCameraModeException e) {
                    e.printStackTrace();
                    break;
                } catch (IchInvalidSessionException e) {
                    e.printStackTrace();
                    break;
                } catch (IchStreamNotRunningException e) {
                    e.printStackTrace();
                    break;
                } catch (IchBufferTooSmallException e) {
                    e.printStackTrace();
                    break;
                } catch (IchTryAgainException e) {
                    e.printStackTrace();
                    continue;
                } catch (IchInvalidArgumentException e) {
                    e.printStackTrace();
                    break;
                } catch (IchAudioStreamClosedException e) {
                    e.printStackTrace();
                    getNextAudioFrameResult = false;
                } catch (IchPbStreamPausedException e) {
                    e.printStackTrace();
                    getNextAudioFrameResult = false;
                }

                if (getNextAudioFrameResult == false) {
                    continue;
                }

                audioTrack.write(audioFrameBuffer.getBuffer(), 0, audioFrameBuffer.getFrameSize());
            }

            // Reached after requestExitAndWait sets done or a read error ends the loop.
            audioTrack.stop();
            audioTrack.release();

        }

        /**
         * Sets done and joins, so the AudioTrack is stopped and released before this returns.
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
     * Draws the last decoded frame scaled to the current view size, returning without drawing when
     * the surface gives no canvas.
     */
    public void reDrawBitmap(){
        Canvas canvas;
        SurfaceHolder holder = VideoPbMjpg.this.holder;
        int byteCount = videoFrameBitmap.getByteCount();
        if (videoFrameBitmap != null) {
            canvas = holder.lockCanvas();
            drawFrameRect = ScaleTool.getScaledPosition(frameWidth, frameHeight, getWidth(), getHeight());
            if(canvas==null){
                return;
            }
            canvas.drawBitmap(videoFrameBitmap, null, drawFrameRect, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
