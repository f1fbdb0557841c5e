package com.dorrelia.dorrelia2.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * curMode holds a numeric camera state. Modes 1, 3, 7, 8 and 9 are preview states that accept
 * settings and playback, and the others are busy states.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout animationLayout;
    private LinearLayout bottom_layout;
    private RelativeLayout btmBar;
    private FrameLayout btmPopLayout;
    private ImageView captureBtn;
    private ExecutorService executor;
    private Future<Object> future;
    private MPreview mMPreview;
    private HKGallery4Module mPicker;
    private MediaPlayer modeSwitchBeep;
    private RoundedCircleImageView photo_thumbnail;
    private Timer timer;
    private LinearLayout tlRecBar;
    private TextView tlRecording;
    private FrameLayout topContent;
    private RelativeLayout topLayout;
    private TextView value_aeiso;
    private TextView value_shutter;
    private TextView video_hd_txt;
    /**
     * The activity starts in video preview.
     */
    private int curMode = 3;
	private UIDisplayResource uiDisplayResource;
	public MainHandler mainHandler;
    public MyCamera currentCamera;
    public CameraProperties cameraProperties;
    
    protected boolean intentLock= false;
    
    private Toast toastTimeLapse = null;
    
    private long lastCilckTime=0;
    
    private Boolean captureDelayMode = false;
    
    private int lapseTime = 0;
    
    private boolean isRecording = false; 
    
    private Timer recordingTimer;
    
    private int captureTime = 0;
    
    /**
     * This is set true when a capture starts and false when a running capture is acted on.
     */
    boolean isShowSDCardFullWarning = true;
    
    /**
     * This is bound to the main looper and used to bring camera callback results onto the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    
    
    private void updateVideoSizePreview(final int currentBitStream, final String videoSize, final int bitStreamValue) {
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // On DORRELIA4K and RCSC4K, the preview and media stream must stop before the size
                // changes. If either stop fails, the stream never completes and the preview is not
                // restarted.
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                    if(!mMPreview.stop()){
                        return;
                    }
                    if(!stopMediaStream()){
                        return;
                    }
                }

                // The size is sent to the camera only when it differs from the cached
                // MODE_VIDEO_SIZE. The cache is updated after the camera call.
                if(!CameraSetttings.MODE_VIDEO_SIZE.equals(videoSize)){
                    cameraProperties.setVideoSize(videoSize);
                    UIDisplayResource.getParameter().setCURRENTVIDEOSIZE(videoSize);
                    CameraSetttings.MODE_VIDEO_SIZE = videoSize;
                }

                // The bit stream is written only when the camera reports the BITSTREAM feature.
                // The rest of the condition compares the current and requested values.
                if(FunctionalManager.getCameraFeatureByKey("BITSTREAM") && (StringUtils.isNull(currentBitStream+"") || (StringUtils.isNotNull(currentBitStream+"") && currentBitStream != bitStreamValue) ))
                {
                    Main.this.setPropertyValue(SettingConfigUtils.getBitStream(), bitStreamValue);
                    UIDisplayResource.getParameter().setBITSTREAMVALUE(bitStreamValue);
                }


                // This re-enters the preview mode matching curMode. Burst mode 9 uses still
                // preview, and modes other than 1, 3, 7, 8 and 9 leave the camera mode as it is.
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                    switch (curMode) {
                        case 1:
                            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                            break;
                        case 3:
                            changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                            break;
                        case 7:
                            changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                            break;
                        case 8:
                            changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                            break;
                        case 9:
                            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                            break;
                    }
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).
    			observeOn(AndroidSchedulers.mainThread()).
    			subscribe(new Subscriber<String>() {
    				@Override
    				public void onCompleted() {
                        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                            mMPreview.start(Main.this.currentCamera,2);
                        }
    				}

    				// Errors are dropped, so a failing camera call leaves the preview stopped.
    				@Override
    				public void onError(Throwable e) {

    				}

    				@Override
    				public void onNext(String s) {

    				}
    			});
    }

    private void hideBottom() {
    	video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_out_anim);
        topContent.startAnimation(anim);
        // The listener is attached after startAnimation but still gets onAnimationEnd, because the
        // animation runs on later frames.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);

        // This starts one animation instance. The instance set below replaces it as the view's
        // animation, and it carries the listener that clears the layout.
        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom));

        Animation pop_anim1 = AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom);
        final Animation pop_anim2 = pop_anim1;
        pop_anim2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	btmPopLayout.removeAllViews();
            	// INVISIBLE keeps the layout's space, unlike topContent, which becomes GONE.
            	btmPopLayout.setVisibility(View.INVISIBLE);
            }

        });
        btmPopLayout.setAnimation(pop_anim2);

        Animation layer_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
    	bottom_layout.startAnimation(layer_anim);

    	animationLayout.setVisibility(View.VISIBLE);
    	btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }
    
    /**
     * This may be called from any thread, and the work is posted to the UI thread. Without an SD
     * card, the thumbnail is hidden and its click listener removed so playback cannot be opened
     * from it.
     */
    public void updateSDCardStatus(final boolean sdcardState){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
                GlobalApp.getInstance().setSdcardState(sdcardState);
                UIDisplayResource displayResource = UIDisplayResource.getinstance();
                displayResource.getParameter().setSDCARDSTATUS(sdcardState);
                if(null != photo_thumbnail ){
                	if(sdcardState){
                    	if(photo_thumbnail.getVisibility() == View.GONE){
                    		photo_thumbnail.setVisibility(View.VISIBLE);
                    	}

                        photo_thumbnail.setOnClickListener(Main.this);
                    }else{
                    	if(photo_thumbnail.getVisibility() == View.VISIBLE){
                    		photo_thumbnail.setVisibility(View.GONE);
                    	}
                        photo_thumbnail.setOnClickListener(null);
                    }
                }
			}
		});
	}

    /**
     * A null bitmap shows the default icon and leaves the cached thumbnail in UIDisplayResource
     * unchanged.
     */
    public void setPhotoThumbnailBitmap(Bitmap bmp){
        if(bmp != null){
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bmp);

            photo_thumbnail.setImageBitmap(bmp);
        }else{
            photo_thumbnail.setImageResource(R.drawable.icon_photp);
        }
    }

    /**
     * Modes 3 and 4 show the video values and modes 1 and 2 the still values. Any other mode
     * leaves both labels as they were.
     */
    public void updateIsoAndShttter(){
        int isoVideo = UIDisplayResource.getParameter().getISO_VIDEO();
        int isoStill = UIDisplayResource.getParameter().getISO_PHOTO();
        int shutterVideo = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        int shutterStill = UIDisplayResource.getParameter().getSHUTTER_PHOTO();

        if(curMode == 3 || curMode == 4) {
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), isoVideo, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), shutterVideo, value_shutter);
        } else if(curMode == 1 || curMode == 2) {
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), isoStill, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), shutterStill, value_shutter);
        }
    }

    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }

    /**
     * Unlike the toggle, this completes even if the mode change fails, so the preview is always
     * restarted.
     */
    private void startPreview() {
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                switch (curMode) {
                    case 1:
                        changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                        break;
                    case 3:
                        changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                        break;
                    case 7:
                        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                        break;
                    case 8:
                        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                        break;
                    case 9:
                        changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                        break;
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                        if(null != mMPreview) {
                            mMPreview.start(currentCamera,2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void vedioAndStillToggle(final ICatchPreviewMode mode){
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // On false the stream never completes, so none of the UI restore below runs and
                // the picker, capture button and blur stay as they were.
                if(changeCameraMode(mode)){
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        aninmTrans();
                        mMPreview.start(currentCamera,2);
                        initUiInterface();
                        modeSwitchBeep.start();
                        mPicker.setEnabled(true);
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Modes 4 and 5 are treated as recording and 2, 6 and 16 as capturing, so they get a toast
     * instead of settings. Setting type 1 covers still and burst, 2 video, and 3 both time-lapse
     * modes.
     */
    public void showSetting() {
        if(curMode == 4){
            showRecordingToast(R.string.stream_error_recording);
            return;
        }

        if(curMode == 2 || curMode == 16){
            showCapturingToast(R.string.stream_error_capturing);
            return;
        }

        if(curMode == 1 || curMode == 9){
            showSettingIntent(1);
        }else if(curMode == 3){
            showSettingIntent(2);
        }else if(curMode == 8 || curMode == 7){
            showSettingIntent(3);
        }else if(curMode == 5){
            showCapturingToast(R.string.stream_error_recording);
        }else if(curMode == 6){
            showCapturingToast(R.string.stream_error_capturing);
        }
    }

    /**
     * The preview and media stream must stop before the settings screen opens. If either fails,
     * the screen is not opened.
     */
    private void showSettingIntent(int settingType){
        if(!mMPreview.stop()) {
            return;
        }
        if(!stopMediaStream()) {
            return;
        }

        Intent intent = new Intent(Main.this, OptionActivity.class);
        intent.putExtra("type", settingType);
        startActivity(intent);
    }

    public void doCaptureOnClick(){
        captureBtn.clearAnimation();
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastCilckTime;
        // Taps within 1000 ms of the last accepted tap are ignored, and only accepted taps move
        // lastCilckTime. For example, taps at 0, 600 and 1100 ms: 600 is dropped and 1100 is
        // accepted because it is 1100 ms after 0.
        if (diff < 1000) {
            return;
        }
        lastCilckTime = curTime;
        // With loop recording off, starting a capture first checks free space: video modes 3 and 7
        // need a remaining time other than "00:00:00", and photo modes 1, 8 and 9 need a positive
        // image count. Modes 4, 6 and 5 act on a capture already running and skip the check.
        if(UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0){
            if(curMode == 3){
            	if(uiDisplayResource.getRecordingRemainTime().equals("00:00:00")){
            		sdCardIsFullAlert();
            		return;
            	}
            	isShowSDCardFullWarning = true;
                getLastBitmap();
                ifVideoPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                return;
            }
            if(curMode == 4){
                isShowSDCardFullWarning = false;
                ifVideoCaptureDoCapture();
                return;
            }

            if(curMode == 1){
            	// getRemainImageNum must return a decimal integer string, otherwise parseInt
            	// throws NumberFormatException.
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
            	if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
                getLastBitmap();
                ifStillPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                return;
            }
            if(curMode == 8){
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
                if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
            	isShowSDCardFullWarning = true;
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                return;
            }
            if(curMode == 6){
                isShowSDCardFullWarning = false;
                ifTimeLapseStillCaptureDoCapture();
                return;
            }
            if(curMode == 7){
            	if(uiDisplayResource.getRecordingRemainTime().equals("00:00:00")){
            		sdCardIsFullAlert();
            		return;
            	}
                isShowSDCardFullWarning = true;
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                return;
            }
            if(curMode == 5){
                isShowSDCardFullWarning = false;
                ifTimeLapseVideoCaptureDoCapture();
                return;
            }
            if(curMode == 9){
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
                if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                return;
            }
        }else{
            if(curMode == 3){
                getLastBitmap();
                ifVideoPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                return;
            }else if(curMode == 4){
                ifVideoCaptureDoCapture();
                return;
            }else if(curMode == 1){
                getLastBitmap();
                ifStillPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                return;
            }else if(curMode == 8){
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                return;
            }else if(curMode == 6){
                ifTimeLapseStillCaptureDoCapture();
                return;
            }else if(curMode == 7){
                // With loop recording on, time-lapse video sets the loop record time property to
                // "0" before it starts.
                cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(), "0", null);
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                return;
            }else if(curMode == 5){
                ifTimeLapseVideoCaptureDoCapture();
                return;
            }else if(curMode == 9){
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                return;
            }
        }
    }

    /**
     * This only acts in mode 6. Any earlier timer is cancelled first so two tickers never update
     * captureTime together.
     */
    private void startCaptureRecording(int sec){
        if (6 == curMode) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            // The cast throws if capture_bg is not an animation drawable. A null drawable just
            // abandons the timer start.
            AnimationDrawable captureAnimation = (AnimationDrawable) captureBtn.getDrawable();
            if(null != captureAnimation){
                captureAnimation.start();
            } else {
                return;
            }
            if(null != recordingTimer) {
                isRecording = false;
                recordingTimer.cancel();
            }

            // The count resumes from sec. The first tick runs with no delay, so sec = 0 reports 1,
            // 2, 3... once per second as message 20 with the value in arg1.
            captureTime = sec;
            isRecording = true;
            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);
            // This is a daemon timer. The increment runs on the timer thread, and only the handler
            // touches the UI.
            recordingTimer = new Timer(true);
            // ticks once per second and reports the elapsed capture time to the handler
            TimerTask captureRecordingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    captureTime++;
                    Message msg = mainHandler.obtainMessage(20,captureTime,0);
                    msg.sendToTarget();
                }
            };
            recordingTimer.schedule(captureRecordingTimerTask,0,1000);
        }
    }


    private void capture(){
        if(captureDelayMode) {
            final TimerTask captureTask = new TimerTask() {
                @Override
                public void run() {
                    // If the preview does not stop, the media stream is left running as well.
                    if(!mMPreview.stop()) {
                        return;
                    }
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object response) {
                    // The delay answer arrives on the request callback and is moved to the main
                    // looper here. The response must be a non-null Integer in milliseconds, or the
                    // cast or unboxing throws. For example, 3000 schedules the stop at 2500, while
                    // 800 stops the preview right away.
                    Main.this.handler.post(()->{
                        int delay = (Integer) response;
                        Timer timer = new Timer(true);
                        // stop the preview half a second before the delayed capture fires
                        if (delay >= 1000) {
                            delay = delay - 500;
                            timer.schedule(captureTask, delay);
                        } else {
                            mMPreview.stop();
                            stopMediaStream();
                        }
                    });
                }
            });
        }else{
            mMPreview.stop();
            stopMediaStream();
        }
        // The capture task is submitted at once. It does not wait for the delay query or the timer
        // above, so in delay mode it can start while the preview is still running.
        future = executor.submit(new CameraCaptureThread(Main.this,mainHandler), null);
    }

    /**
     * A single Toast is reused, so repeated calls replace its text instead of queuing more toasts.
     */
    private void showTimeLapseToast(int res){
        if(toastTimeLapse == null){
            toastTimeLapse = Toast.makeText(Main.this,res,Toast.LENGTH_SHORT);
        }else{
            toastTimeLapse.setText(res);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    /**
     * Playback needs an SD card. intentLock is set after the launch so repeated taps do not open
     * it twice.
     */
    public void pbOnClick(){
        UIDisplayResource imageQuality = UIDisplayResource.getinstance();
        if(!imageQuality.getParameter().isSDCARDSTATUS()){
            sdCardIsNotReadyAlert();
            return;
        }
        if(intentLock) {
            return;
        }
        if(curMode == 1 || curMode == 9 || curMode == 8
                || curMode == 7 || curMode == 3){
            delEvent();
            toPBMainAvtivity();

            intentLock= true;
        }else if(curMode == 4 || curMode == 5){
            showRecordingToast(R.string.stream_error_recording);
        }else if(curMode == 2 || curMode == 6){
            showCapturingToast(R.string.stream_error_capturing);
        }
    }
}
