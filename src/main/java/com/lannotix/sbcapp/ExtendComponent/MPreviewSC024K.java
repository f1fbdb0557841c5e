/*
 * Shows a camera's video on a SurfaceView, either as live preview or as recorded playback. start
 * reads the frame size from the playback or preview stream and then either launches a decoder at
 * once or, through the needStart flag, leaves surfaceCreated to launch it once the surface exists.
 * startDecoderThread picks H264DecoderThread or MjpgDecoderThreadSC024K by codec number, and both
 * draw into this view's holder. setSurfaceViewArea fits the surface to the parent view after each
 * layout, and surfaceDestroyed stops the decoders.
 */
package com.lannotix.sbcapp.ExtendComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.lannotix.sbcapp.AppInfo.AppInfo;
import com.lannotix.sbcapp.Listener.OnDecodeTimeListener;
import com.lannotix.sbcapp.Listener.VideoFramePtsChangedListener;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.MyCamera.PreviewLaunchMode;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.VideoPlayback;
import com.lannotix.sbcapp.Tools.H264DecoderThread;
import com.lannotix.sbcapp.Tools.MjpgDecoderThreadSC024K;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

public class MPreviewSC024K extends SurfaceView implements SurfaceHolder.Callback {
    private H264DecoderThread h264DecoderThread;
    private PreviewStream previewStream = PreviewStream.getInstance();
    private VideoPlayback videoPlayback = VideoPlayback.getInstance();
    private ICatchVideoFormat videoFormat;
    private SurfaceHolder holder;

    /**
     * hasSurface and needStart let start be called before the surface exists: needStart records a
     * pending launch that surfaceCreated carries out, and stop clears it.
     */
    private boolean hasSurface = false;
    private boolean needStart = false;
    private int previewLaunchMode;
    private int frmW = 0;
    private int frmH = 0;
    private int previewCodec;
    private VideoFramePtsChangedListener videoPbUpdateBarLitener = null;
    private MyCamera mCamera;
    OnDecodeTimeListener onDecodeTimeListener;
    Handler mHandler = new Handler();
    private boolean isBlur = false;//Whether blur mode is enabled
    private MjpgDecoderThreadSC024K mjpgDecoderThread;

    public MPreviewSC024K(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Returns true only when a decoder was started during this call; a deferred start also returns
     * false, even though decoding begins later.
     */
    public boolean start(MyCamera cam, int mode) {
        this.previewLaunchMode = mode;
        frmW = 0;
        frmH = 0;
        // 1: playback, 2: live view
        if (previewLaunchMode == PreviewLaunchMode.VIDEO_PB_MODE) {
            // Poll only while a dimension is still zero: up to 21 tries, 33 ms apart (1000 / 30 in
            // integer math), so roughly 0.7 s at most. Sizes are cleared above, so each call
            // queries again.
            for (int i = 0; ((frmW == 0) || (frmH == 0)) && (i <= 20); i++) {
                videoFormat = videoPlayback.getVideoFormat();
                if (videoFormat != null) {
                    frmW = videoFormat.getVideoW();
                    frmH = videoFormat.getVideoH();
                    Log.i("ALLENMMMMMMMMM", "frmW:" + frmW + "  frmH:" + frmH);
                }
                try {
                    Thread.sleep(1000 / 30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (previewLaunchMode == PreviewLaunchMode.RT_PREVIEW_MODE) {
            // Live view reads the format once with no retry, so a format that is not ready yet
            // makes start fail.
            videoFormat = previewStream.getVideoFormat(cam.getpreviewStreamClient());
            if (videoFormat != null) {
                frmW = videoFormat.getVideoW();
                frmH = videoFormat.getVideoH();
                Log.i("ALLENMMMMMMMMM", "frmW1:"+frmW+ "  frmH1:"+frmH);
            }
        }
        // Heights under 50 are rejected, not just zero; a 640x40 frame fails here.
        if (frmH < 50) {
            return false;
        }
        // Catches a zero width that passed the height check.
        if (frmW * frmH == 0) {
            return false;
        }
        // Kept before the surface check so that a deferred launch from surfaceCreated has the
        // camera for the audio check and the decoder constructors.
        mCamera = cam;
        if (hasSurface == false) {
            needStart = true;
            return false;
        } else {
            startDecoderThread(previewLaunchMode, videoFormat);
        }
        return true;
    }

    /**
     * Thread references are not cleared, so getBitmap still delegates after stop; a later start
     * replaces them. postInvalidate runs only on the MJPG path.
     */
    public boolean stop() {
        if (mjpgDecoderThread != null) {
            mjpgDecoderThread.stop();
            postInvalidate();
        }
        if (h264DecoderThread!=null){
            h264DecoderThread.stop();
        }
        needStart = false;
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // Uses the mode and format saved by the last start call.
        if (needStart) {
            startDecoderThread(previewLaunchMode, videoFormat);
        }
    }

    /**
     * A null format starts nothing, and so does a codec other than 41 or 134; in that case
     * previewCodec is still stored, so setSurfaceViewArea resizes nothing.
     */
    public void startDecoderThread(int mode, ICatchVideoFormat videoFormat) {
        if (videoFormat == null)
            return;
        previewCodec = videoFormat.getCodec();
        // Playback keeps audio on; live view drops it when the stream lacks audio support or
        // AppInfo.disableAudio is set.
        boolean hasAudio = true;
        if (mode == PreviewLaunchMode.VIDEO_PB_MODE) {
        } else if (mode == PreviewLaunchMode.RT_PREVIEW_MODE) {
            if (!previewStream.supportAudio(
                    mCamera.getpreviewStreamClient()) ||  AppInfo.disableAudio){
                hasAudio = false;
            }
        }
        // 41: H264, 134: RGBA_8888
        if (previewCodec == 41) {
            Log.i("ALLENMMMMMMMMM","ICH_CODEC_H264");
            h264DecoderThread = new H264DecoderThread(mCamera, holder, mode, videoFormat, videoPbUpdateBarLitener);
            h264DecoderThread.setOnDecodeTimeListener(onDecodeTimeListener);
            h264DecoderThread.start(hasAudio, true);
            // Sizes the surface right away for the new frame dimensions rather than waiting for
            // the next layout.
            setSurfaceViewArea();
        } else if (previewCodec == 134) {
            Log.i("ALLENMMMMMMMMM","ICH_CODEC_RGBA_8888");
            mjpgDecoderThread = new MjpgDecoderThreadSC024K(mCamera, holder, this, mode, videoFormat, videoPbUpdateBarLitener);
            mjpgDecoderThread.setOnDecodeTimeListener(onDecodeTimeListener);
            mjpgDecoderThread.start(hasAudio, true);
            setSurfaceViewArea();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // Because stop clears needStart, a later surfaceCreated does not restart decoding by
        // itself; start has to be called again.
        stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so the resize runs after this layout pass, when the parent's width and height are
        // settled.
        getHandler().post(new Runnable() {
            public void run() {
                setSurfaceViewArea();
            }
        });
    }

    public void setSurfaceViewArea() {
        // There is nothing to fit until start has read a frame size.
        if ((frmH == 0) || (frmW == 0)) {
            return;
        }
        View v = (View) getParent();
        int w = v.getWidth();
        int h = v.getHeight();
        // Only negative sizes reach this, since zero returned above; it then forces 16:9 from the
        // parent width, so w=1080 gives 9*1080/16 = 607.
        if ((frmH <= 0) || (frmW <= 0)) {
            holder.setFixedSize(w, 9 * w / 16);
            return;
        }
        if ((w == 0) || (h == 0)) {
            return;
        }
        // Fits to the parent width first. For a 1280x720 frame in a 1080x1920 parent, tempH =
        // 720*1080/1280 = 607 ≤ 1920, giving 1080x607; in a 1920x1000 parent, tempH = 1080 > 1000,
        // so the width is refit to 1280*1000/720 = 1777, giving 1777x1000.
        int tempH = frmH * w / frmW;
        if (previewCodec == 134) {
            // For codec 134 the surface size is left alone; in playback the MJPG thread redraws
            // its bitmap to the parent size instead.
            if (mjpgDecoderThread != null && previewLaunchMode == PreviewLaunchMode.VIDEO_PB_MODE){
                mjpgDecoderThread.redrawBitmap(holder, w, h);
            }

        } else if (previewCodec == 41) {
            if (tempH <= h) {
                holder.setFixedSize(w, tempH);
            } else {
                int tempW = frmW * h / frmH;
                holder.setFixedSize(tempW, h);
            }
        }
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }
    public boolean isBlur() {
        return isBlur;
    }
    /**
     * Returns a new ARGB_8888 copy blurred at radius 25 and recycles the input bitmap, so callers
     * must not use the argument afterwards. Each call creates and then destroys its own
     * RenderScript context.
     */
    public Bitmap blurBitmap (Bitmap bitmap){
        //Create a bitmap to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Setup RenderScript
        RenderScript rs = RenderScript.create(getContext());

        //Create blur script
        ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create in and out Allocations
        Allocation in=Allocation.createFromBitmap(rs,bitmap);
        Allocation out=Allocation.createFromBitmap(rs,outBitmap);
        //(0.0f~25.0f)
        scriptBlur.setRadius(25);
        //Set up input
        scriptBlur.setInput(in);
        //Apply Script
        scriptBlur.forEach(out);
        //copy output to outBitmap
        out.copyTo(outBitmap);
        // Recycled only after out.copyTo has filled outBitmap, since the input allocation was
        // built from it.
        bitmap.recycle();
        rs.destroy();
        return outBitmap;
    }

    /**
     * Returns null when no MJPG decoder has been created, for example when the stream uses codec
     * 41.
     */
    public Bitmap getBitmap(){
        if (mjpgDecoderThread != null){
            return mjpgDecoderThread.getBitmap();
        }
        return null;

    }
}
