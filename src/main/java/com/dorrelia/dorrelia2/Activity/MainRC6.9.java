package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    public MainHandler mainHandler;
    private UIDisplayResource uiDisplayResource;
    private MPreviewSC024K mMPreview;
    private ImageView captureBtn;
    public MyCamera currentCamera;
    public CameraProperties cameraProperties;
    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private TextView value_aeiso;
    private TextView value_shutter;
    private RoundedCircleImageView photo_thumbnail;
    private int curMode = 3;//1:still preview, 2:still capturing, 3:video preview, 4:video recording, 5:timeLapse video capturing, 6:timeLapse still capturing
    //7:timeLapse video, 8:timeLapse still, 9：burst
    protected boolean intentLock = false;
    private Toast toastTimeLapse = null;
    private LinearLayout tlRecBar;
    private TextView tlRecording;
    private ExecutorService executor;

    private long lastCilckTime = 0;
    private Boolean captureDelayMode = false;
    private Timer timer;
    private int lapseTime = 0;
    private boolean isRecording = false;
    private Timer recordingTimer;
    private int captureTime = 0;
    private SDKEvent sdkEvent;
    boolean EnterTheManualCheckProcess = true;
    boolean isShowSDCardFullWarning = true;
    boolean isNeedHintLowBattery = true;
    private MediaPlayer modeSwitchBeep;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Activity mcontext;
    private HKGallery4Module mPicker;

    public void updateSDCardStatus() {
        // Nothing is updated until photo_thumbnail is bound. The other labels here are assumed to
        // be bound at the same time.
        if (photo_thumbnail != null) {
            if (UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
                photo_thumbnail.setVisibility(View.VISIBLE);
                photo_thumbnail.setOnClickListener(this);
            } else {
                photo_thumbnail.setVisibility(View.GONE);
            }
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            // The remaining-image count is updated only if the camera reports support. The result
            // is posted to the main looper because the TextView must be changed on the UI thread.
            cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    handler.post(() -> {
                        if ((boolean) data) {
                            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                        }
                    });
                }
            });
        }

    }


    public void setPhotoThumbnailBitmap(Bitmap bmp) {
        // A non-null bitmap is also cached in the shared parameters. A null bitmap shows the
        // default icon and leaves the cached bitmap unchanged.
        if (bmp != null) {
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bmp);
            photo_thumbnail.setImageBitmap(bmp);
        } else {
            photo_thumbnail.setImageResource(R.drawable.icon_photp);

        }
    }

    public void updateIsoAndShttter() {
        int video_iso = UIDisplayResource.getParameter().getISO_VIDEO();
        int photo_iso = UIDisplayResource.getParameter().getISO_PHOTO();
        int video_shutter = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        int photo_shutter = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        // Only still and video modes (1–4) refresh these labels. The other modes keep the last
        // values shown.
        switch (curMode) {
            case 1:
            case 2:
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), photo_iso, value_aeiso);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), photo_shutter, value_shutter);
                break;
            case 3:
            case 4:
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), video_iso, value_aeiso);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), video_shutter, value_shutter);
                break;
        }

    }

    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }


    private void startPreview() {
        // The mode change runs on an io thread, and the preview restarts on the main thread after
        // completion. Burst (9) uses still preview. Modes with no case here skip the mode change
        // but still restart the preview.
        Observable.create(subscriber -> {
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (mMPreview != null) {
                    mMPreview.start(currentCamera, 2);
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

    private void vedioAndStillToggle(ICatchPreviewMode mode) {

        Observable.create(subscriber -> {
            // The completion block runs only when the mode change succeeds. On failure the picker,
            // blur and capture button stay as the caller left them, and no beep plays.
            if (changeCameraMode(mode)) {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {
                aninmTrans();
                mMPreview.start(currentCamera, 2);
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
     * Settings page index: 1 for still and burst, 2 for video, 3 for both time-lapse modes. Busy
     * modes show a toast instead of opening settings.
     */
    public void showSetting() {
        switch (curMode) {
            case 1:
            case 9:
                showSettingIntent(1);
                break;
            case 3:
                showSettingIntent(2);
                break;
            case 7:
            case 8:
                showSettingIntent(3);
                break;
            case 2:
            case 16:
                showCapturingToast(R.string.stream_error_capturing);
                break;
            case 4:
                showRecordingToast(R.string.stream_error_recording);
                break;
            case 5:
                showCapturingToast(R.string.stream_error_recording);
                break;
            case 6:
                showCapturingToast(R.string.stream_error_capturing);
                break;
        }

    }

    private void showSettingIntent(int cameraTypeIndex) {
        // Both the preview and the media stream must stop before settings open. If either fails,
        // the screen stays as it is.
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream())
            return;
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra("type", cameraTypeIndex);
        startActivity(intent);
    }

    /**
     * Taps less than 1000 ms after the last accepted tap are dropped, and only accepted taps reset
     * the timestamp. For example, taps at 0, 600 and 1100 ms start capture at 0 and 1100; the tap
     * at 600 is ignored.
     */
    public void doCaptureOnClick() {
        captureBtn.clearAnimation();
        long currentlicktime = System.currentTimeMillis();
        if (currentlicktime - lastCilckTime < 1000) {
            return;
        }
        lastCilckTime = currentlicktime;
        // A loop record time of 0 means no looping, so free space is checked before starting. With
        // looping on, every mode starts without a space check.
        if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {
            switch (curMode) {
                case 1:

                    // parseInt throws NumberFormatException if the remaining-image text is not a
                    // plain integer.
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        getLastBitmap();
                        ifStillPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                    }
                    break;
                case 4:
                    // Taps in a running mode stop the capture. The full warning is disarmed here
                    // so that stopping does not raise the alert.
                    isShowSDCardFullWarning = false;
                    ifVideoCaptureDoCapture();
                    break;
                case 3:
                    // Only the exact text "00:00:00" counts as no recording time left.
                    if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifVideoPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                    }
                    break;
                case 8:
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifTimeLapsePreviewStillDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                    }
                    break;
                case 5:
                    isShowSDCardFullWarning = false;
                    ifTimeLapseVideoCaptureDoCapture();
                    break;
                case 6:
                    isShowSDCardFullWarning = false;
                    ifTimeLapseStillCaptureDoCapture();
                    break;
                case 9:
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        getLastBitmap();
                        ifBurstPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                    }
                    break;
                case 7:
                    if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifTimeLapsePreviewVideoDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                    }
                    break;
            }
        } else {
            switch (curMode) {
                case 1:
                    getLastBitmap();
                    ifStillPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                    break;
                case 4:
                    ifVideoCaptureDoCapture();
                    break;
                case 3:
                    getLastBitmap();
                    ifVideoPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                    break;
                case 8:
                    getLastBitmap();
                    ifTimeLapsePreviewStillDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                    break;
                case 5:
                    ifTimeLapseVideoCaptureDoCapture();
                    break;
                case 6:
                    ifTimeLapseStillCaptureDoCapture();
                    break;
                case 9:
                    getLastBitmap();
                    ifBurstPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                    break;
                case 7:
                    // In time-lapse video, the loop record time is first set to "0" on the camera
                    // before recording starts.
                    cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(), "0", null);
                    getLastBitmap();
                    ifTimeLapsePreviewVideoDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                    break;
            }
        }
    }


    /**
     * This only acts in mode 6, and any earlier counter is cancelled first so that two timers
     * never tick together. The first tick runs at once, so message 20 first carries recordingTime
     * + 1 and then one more each second. The daemon timer does not keep the process alive.
     */
    private void startCaptureRecording(int recordingTime) {
        if (curMode == 6) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            // If the drawable is not an AnimationDrawable this cast throws. A null drawable
            // returns before the counter starts.
            AnimationDrawable animationDrawable = (AnimationDrawable) captureBtn.getDrawable();
            if (animationDrawable == null) {
                return;
            }
            animationDrawable.start();
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            captureTime = recordingTime;
            isRecording = true;
            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);

            TimerTask task = new TimerTask() {
                public void run() {
                    ++captureTime;
                    mainHandler.obtainMessage(20, captureTime, 0).sendToTarget();
                }
            };
            recordingTimer = new Timer(true);
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * In delay mode the preview and stream stop 500 ms before the camera's capture delay ends. For
     * example, a 3000 ms delay stops them after 2500 ms, and a delay under 1000 ms stops them at
     * once. The capture task is submitted immediately either way, and the single-thread executor
     * runs captures one after another.
     */
    private void capture() {
        if (captureDelayMode) {
            final TimerTask task = new TimerTask() {
                public void run() {
                    if (!mMPreview.stop())
                        return;
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    handler.post(() -> {
                        Timer timer = new Timer(true);
                        int delayms = (int) data;
                        if (delayms >= 1000) {
                            delayms = delayms - 500;
                            timer.schedule(task, delayms);

                        } else {
                            mMPreview.stop();
                            stopMediaStream();

                        }
                    });

                }
            });

        } else {
            mMPreview.stop();
            stopMediaStream();

        }
        executor.submit(new CameraCaptureThread(mcontext, mainHandler), null);
    }

    private void showTimeLapseToast(int resId) {
        // One toast is reused, so repeated calls replace its text instead of queueing new toasts.
        if (toastTimeLapse == null) {
            toastTimeLapse = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastTimeLapse.setText(resId);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    public void pbOnClick() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
        } else {
            // Once set, this lock blocks further playback taps until intentLock is cleared again.
            if (intentLock) {
                return;
            }
            if (curMode == 1 || curMode == 3 || curMode == 7 || curMode == 8 || curMode == 9) {
                // The lock is set even when toPBMainAvtivity returns early because the preview or
                // the stream failed to stop.
                toPBMainAvtivity();
                intentLock = true;
            } else if (curMode == 4 || curMode == 5) {
                showRecordingToast(R.string.stream_error_recording);
            } else if (curMode == 2 || curMode == 6) {
                showCapturingToast(R.string.stream_error_capturing);
            }
        }
    }

    protected void toPBMainAvtivity() {
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream()) {
            return;
        }
        List<MultiPbItemInfo> list = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        // A null list is treated like a non-empty one and opens the detail screen. Only an empty
        // list opens NewPhotosActivity.
        if (list == null || list.size() != 0) {
            Intent intent = new Intent();
            intent.setClass(mcontext, NewPhotosDetailActivity.class);
            intent.putExtra("IntentSource", "Main");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(mcontext, NewPhotosActivity.class);
            startActivity(intent);
        }
    }


    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(mcontext, R.raw.focusbeep);
    }

    private void initStatus() {
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        // SDKEvent receives mainHandler, so mainHandler must already exist when this runs.
        sdkEvent = new SDKEvent(mainHandler);
        ExceptionCheck exceptionCheck = new ExceptionCheck();
        exceptionCheck.startExceptionCheck();
        // captureDelayMode stays false until the camera reports support and accepts delay mode 1.
        // Captures started before both callbacks arrive use the no-delay path.
        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                handler.post(() -> {
                    if ((boolean) data) {
                        cameraProperties.setCaptureDelayMode(1, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object data) {
                                if ((boolean) data) {
                                    captureDelayMode = true;
                                }
                            }
                        });
                    }
                });

            }
        });
        // The preview cache parameters are set after the event and exception handlers are created.
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }


    public void settingTimeLapseVideoMode() {
        // The preview and stream must stop before curMode and the camera mode change. If either
        // fails to stop, curMode keeps its old value.
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream()) {
            return;
        }
        curMode = 7;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);
        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    public void settingTimeLapseStillMode() {
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream()) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);
        captureBtn.setImageResource(R.drawable.btn_play);
    }


    /**
     * The SD-card-full alert is one-shot, and starting a capture re-arms it. In video modes the
     * alert is shown only when loop recording is off. The flag is cleared in both branches.
     */
    public void sdcardFull() {
        if (!isShowSDCardFullWarning) {
            return;
        } else {
            if (curMode == 3 || curMode == 4 || curMode == 5 || curMode == 7) {
                if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {//非循环视频
                    sdCardIsFullAlert();
                }
            } else {
                sdCardIsFullAlert();
            }

            isShowSDCardFullWarning = false;
        }
    }



    private void sendTimerMsg(int what, int arg1) {
        // arg1 carries the value and arg2 is always 0.
        mainHandler.obtainMessage(what, arg1, 0).sendToTarget();
    }
}
