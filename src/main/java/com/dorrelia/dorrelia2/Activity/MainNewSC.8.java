package com.dorrelia.dorrelia2.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener {

    private CameraAction cameraAction;
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    private Animation blinkAnim;
    private ExecutorService executor;
    private Animation operatingAnim;
    private Timer recordingTimer;
    private Timer videoCaptureTimer;
    private Timer timer;
    private SDKEvent sdkEvent;
    public MainHandler mainHandler;
    private MPreviewSC024K mMPreview;
    private int recordTime = 0;
    private HKGallery4Module mPicker;
    private TextView title;
    /**
     * The activity starts in video preview, mode 3.
     */
    private int curMode = 3;
    private ImageView captureBtn;
    private RelativeLayout btn_exposure;
    private LinearLayout btn_fov;
    private LinearLayout btn_metering;
    private LinearLayout btn_reversal;
    private LinearLayout btn_whitebalance;
    private ImageView iv_whitebalance;
    private MainMenuButton iy_full_screen_two;
    private AnimationView modeSettingLayout;
    private ImageView recording_status;
    private LinearLayout text_layout;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn;
    protected boolean intentLock = false;
    private Toast toastRecording = null;
    private Toast toastCapturing = null;
    private Toast toastTimeLapse = null;
    private Boolean captureDelayMode = false;
    private RelativeLayout statusContent;
    private RoundedCircleImageView photo_thumbnail;
    private TextView recordingTime;
    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private WifiCheck wifiTool;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private LinearLayout tlRecBar;
    private int lapseTime = 0;

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // This sends the lamp state first and then flips it, so message 19 alternates between
            // 1 and 0 every second.
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    private UIDisplayResource uiDisplayResource;
    boolean isZooming = false;
    private boolean isRecording = false;
    private int captureTime = 0;
    boolean EnterTheManualCheckProcess = true;
    protected Handler handler = new Handler(
            Looper.getMainLooper());

    private void ifTimeLapseStillCaptureDoCapture() {
        // If the camera refuses to stop, nothing changes and the mode stays 6.
        if (cameraAction.stopTimeLapse() == false) {
            return;
        }
        tlRecBar.setVisibility(View.GONE);
        isRecording = false;
        recordTime = 0;
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        photo_hd_txt.setVisibility(View.VISIBLE);
        captureBtn.setImageResource(R.drawable.btn_play);
        curMode = 8;

        mPicker.setEnabled(true);

        showAll();
    }

    private void ifTimeLapsePreviewStillDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                // The handler is bound to the main looper, and views may only be changed on the UI
                // thread.
                handler.post(() -> {
                    int timeOperation = (Integer) result;
                    // An interval of 0 means no time-lapse interval is set, so the start is
                    // refused with a toast.
                    if (timeOperation == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);

                    } else {
                        photo_hd_txt.setVisibility(View.GONE);
                        mPicker.setEnabled(false);
                        title.setText(getString(R.string.mode_delay_still));
                        // The mode is set to 6 before startTimeLapse and restored to 8 if the
                        // start fails. This way a failed start leaves the still-lapse preview
                        // state intact.
                        curMode = 6;
                        if (cameraAction.startTimeLapse() == false) {
                            curMode = 8;
                            return;
                        }
                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(String.valueOf(0));
                        picCount = 0;
                        lastpicContTime = 0;
                        hideAll();
                        // The counter is only started 500 ms after the time lapse begins.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCaptureRecording(0);
                            }
                        }, 500);
                    }
                });
            }
        });
    }

    private void startCaptureRecording(int recodingTime) {
        if (curMode == 6) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            AnimationDrawable aDraw = (AnimationDrawable) captureBtn.getDrawable();
            if (null == aDraw)
                return;
            aDraw.start();
            // Only one counting timer may run, because a later schedule would otherwise double the
            // count.
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            this.captureTime = recodingTime;
            isRecording = true;

            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);

            recordingTimer = new Timer(true);
            TimerTask tast = new TimerTask() {

                @Override
                public void run() {
                    // The first run happens at once with no delay, so message 20 starts at
                    // recodingTime + 1. Starting from 0, it sends 1 immediately, then 2 after one
                    // second.
                    captureTime++;
                    mainHandler.obtainMessage(20, captureTime, 0).sendToTarget();

                }
            };
            recordingTimer.schedule(tast, 0, 1000);
        }
    }

    private void ifVideoCaptureDoCapture() {
        // If the recording fails to stop, the UI and timers are left as they are, still in mode 4.
        if (stopMoiveRecording() == false) {
            return;
        }
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        isRecording = false;
        recordingTime.setVisibility(View.GONE);
        recordTime = 0;
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        video_hd_txt.setVisibility(View.VISIBLE);
        captureBtn.setImageResource(R.drawable.btn_capture);
        curMode = 3;
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();
        showAll();
    }

    private void ifVideoPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // The mode is set to recording before the call and rolled back to 3 when recording cannot
        // start.
        curMode = 4;
        if (startMoiveRecording() == false) {
            curMode = 3;
            return;
        }

        title.setText(getString(R.string.mode_video));
        hideAll();
        doMyTimerTask();
        // The recording indicator is only shown while iy_full_screen_two is visible.
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }
    }

    private int picCount = 0;
    private long lastpicContTime = 0;

    private void ifStillPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        // Mode 2 and the disabled controls last until captureCompleted sees mode 2 and restores
        // them.
        curMode = 2;
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    int cd_time = (Integer) result;
                    // A non-zero camera delay drives the countdown messages. With zero delay, a
                    // loading animation plays and the preview blinks after 1500 ms.
                    if (cd_time != 0) {
                        timeDelay(cd_time);
                        capture();

                    } else {
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMPreview.startAnimation(blinkAnim);
                            }
                        }, 1500);
                        capture();
                    }
                });
            }
        });
    }

    private void capture() {
        if (captureDelayMode) {
            TimerTask retState = new TimerTask() {
                @Override
                public void run() {
                    if (mMPreview.stop() == false) {
                        return;
                    }
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object result) {
                    handler.post(() -> {
                        Timer disCompleteTime = new Timer(true);
                        if ((Integer) result >= 1000) {
                            // With captureDelayMode on, the preview is stopped 500 ms before the
                            // camera's delay runs out. For example, a result of 3000 schedules the
                            // stop at 2500 ms. Results under 1000 stop the preview at once.
                            int tCompileDelay = (Integer) result - 500;
                            disCompleteTime.schedule(retState, tCompileDelay);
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
        // This is submitted in every branch, including before a scheduled preview stop fires. The
        // executor has a single thread, so capture jobs run one at a time in the order they were
        // submitted.
        executor.submit(new CameraCaptureThread(this, mainHandler), null);
    }

    private void timeDelay(final int delayTime) {
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }

        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(new TimerTask() {
            private int delay = delayTime;

            @Override
            public void run() {
                // Each tick reports the remaining milliseconds as message 21, then counts down by
                // 1000. For example, 3000 sends 3000, 2000, 1000 and 0 one second apart, and
                // message 22 follows the 0. 2500 sends 2500, 1500 and 500, then 22.
                mainHandler.obtainMessage(21, delay, 0).sendToTarget();
                delay -= 1000;
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(22, 0, 0).sendToTarget();
                }
            }
        }, 0, 1000);
    }

    private void disableView() {
        modeSettingLayout.setEnabled(false);
        btn_whitebalance.setEnabled(false);
        btn_exposure.setEnabled(false);
        btn_fov.setEnabled(false);
        btn_metering.setEnabled(false);
        btn_reversal.setEnabled(false);
        setHideAnimation(photo_thumbnail);
    }

    private void enableView() {
        modeSettingLayout.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        setShowAnimation(photo_thumbnail);

    }

    /**
     * Hiding the panels also disables the setting buttons so they cannot be used during recording.
     * showAll re-enables them.
     */
    private void hideAll() {
        setHideAnimation(titleSettintBtn);
        setHideAnimation(statusContent);
        setHideAnimation(mPicker);
        setHideAnimation(modeSettingLayout);
        setHideAnimation(photo_thumbnail);
        setHideAnimation(text_layout);
        setHideAnimation(titleBackBtn);
        btn_whitebalance.setEnabled(false);
        btn_exposure.setEnabled(false);
        btn_metering.setEnabled(false);
        btn_reversal.setEnabled(false);
        btn_fov.setEnabled(false);
        photo_hd_txt.setEnabled(false);
        video_hd_txt.setEnabled(false);
    }

    private void showAll() {
        // The title is reset to the Wi-Fi name only when one is known. Otherwise the mode title
        // stays.
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        if (StringUtils.isNotNull(wifiname)) {
            title.setText(wifiname);
        }

        setShowAnimation(titleSettintBtn);
        setShowAnimation(statusContent);
        setShowAnimation(mPicker);
        setShowAnimation(modeSettingLayout);
        setShowAnimation(photo_thumbnail);
        setShowAnimation(text_layout);
        setShowAnimation(titleBackBtn);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        btn_fov.setEnabled(true);
        photo_hd_txt.setEnabled(true);
        video_hd_txt.setEnabled(true);
    }

    private void showTimeLapseToast(int ToastNum) {
        // One Toast per kind is kept, and its text and duration are replaced on reuse.
        if (toastTimeLapse == null) {
            toastTimeLapse = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastTimeLapse.setText(ToastNum);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    public void pbOnClick() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        if (isZooming) {
            return;
        }
        if (intentLock) {
            return;
        }
        // Only idle preview modes 1, 3, 7, 8 and 9 may open playback. Recording modes 4 and 5 and
        // capturing modes 2 and 6 get a toast instead.
        if (curMode != 1 && curMode != 3 && curMode != 7 && curMode != 8
                && curMode != 9) {
            if (curMode == 4 || curMode == 5) {
                showRecordingToast(R.string.stream_error_recording);
            } else if (curMode == 2 || curMode == 6) {
                showCapturingToast(R.string.stream_error_capturing);
            }
            return;
        }
        delEvent();

        toPBMainAvtivity();
        // Once set, this lock blocks further taps from opening playback again.
        intentLock = true;
    }

    protected void toPBMainAvtivity() {
        // Preview and media stream must both stop before leaving. If either fails, no activity is
        // started.
        if (mMPreview.stop() == false) {
            return;
        }
        if (stopMediaStream() == false) {
            return;
        }
        List<MultiPbItemInfo> tmpFileList = null;
        tmpFileList = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        // Only an empty list opens NewPhotosActivity. A null list or a list with files opens the
        // detail view.
        if (tmpFileList != null && tmpFileList.size() == 0) {
            Intent it = new Intent();
            it.setClass(this, NewPhotosActivity.class);
            startActivity(it);
        } else {
            Intent it = new Intent();
            it.setClass(this, NewPhotosDetailActivity.class);
            it.putExtra("IntentSource", "Main");
            startActivity(it);
        }
    }

    private void showCapturingToast(int ToastNum) {
        if (toastCapturing == null) {
            toastCapturing = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(ToastNum);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }

        toastCapturing.show();
    }

    private void showRecordingToast(int ToastNum) {

        if (toastRecording == null) {
            toastRecording = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastRecording.setText(ToastNum);
            toastRecording.setDuration(Toast.LENGTH_SHORT);
        }
        toastRecording.show();
    }

    private MediaPlayer modeSwitchBeep;

    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(this,
                R.raw.focusbeep);
    }

    private void initStatus() {
        // A single-thread executor keeps CameraCaptureThread runs strictly sequential.
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        sdkEvent = new SDKEvent(mainHandler);
        wifiTool = new WifiCheck();
        wifiTool.openConnectCheck();
        new ExceptionCheck().startExceptionCheck();
        // captureDelayMode becomes true only when the camera reports the function and also accepts
        // mode 1. Otherwise capture() stops the preview immediately.
        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        if ((Boolean) result) {
                            cameraProperties.setCaptureDelayMode(
                                    1, new CameraProperties.RequestListener() {
                                        @Override
                                        public void onRequestFinish(Object result) {
                                            if ((Boolean) result) {
                                                captureDelayMode = true;
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }

    void updateWhitebalanceIv() {
        cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                if ((Boolean) result) {
                    uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object result) {
                            handler.post(() -> {
                                // A null result leaves the current white balance icon unchanged.
                                if (result != null) {
                                    UIInfo info = (UIInfo) result;
                                    iv_whitebalance.setImageResource(info.iconID);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    AnimationDrawable mAniDraw;


    public void settingTimeLapseVideoMode() {
        // The preview and stream must stop before the preview mode changes. If either fails,
        // curMode keeps its old value.
        if (mMPreview.stop() == false) {
            return;
        }

        if (stopMediaStream() == false) {
            return;
        }
        curMode = 7;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);

        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    public void settingTimeLapseStillMode() {

        if (mMPreview.stop() == false) {
            return;
        }

        if (stopMediaStream() == false) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);
        captureBtn.setImageResource(R.drawable.btn_play);
    }

    /**
     * The preview is restarted so that the new video size takes effect.
     */
    public void updateUIVideoSize() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        mMPreview.start(currentCamera, 2);
    }

    public void updateUIImageSize() {
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, 2);
    }

    public void timeLapseStop() {
        // Mode 5 returns to 7, and mode 6 returns to 8. The result of stopTimeLapse is not checked
        // here, so the UI always goes back to preview. In other modes only the preview is
        // restarted.
        if (curMode == 5) {
            cameraAction.stopTimeLapse();

            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.VISIBLE);
            captureBtn.setImageResource(R.drawable.btn_capture);
            curMode = 7;
            showAll();
        } else if (curMode == 6) {
            cameraAction.stopTimeLapse();
            curMode = 8;
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.GONE);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            captureBtn.setImageResource(R.drawable.btn_play);
            mPicker.setEnabled(true);

            showAll();
        }

        reStartPreview(0, 0, false);
        // In either landscape orientation the full-screen state is also reset to 0.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            changeFullScreenState(0);
        }
    }

    public void captureCompleted() {
        // A finished still capture (mode 2) returns to still preview, mode 1, and refreshes the
        // thumbnail. Mode 16 returns to mode 9 without the refresh.
        if (curMode == 2) {
            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);

            mMPreview.start(currentCamera, 2);
            captureBtn.setEnabled(true);
            mPicker.setEnabled(true);
            enableView();
            captureBtn.clearAnimation();
            captureBtn.setImageResource(R.drawable.btn_play);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            curMode = 1;


            getLastBitmap();
            return;
        }
        if (curMode == 16) {
            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);

            mMPreview.start(currentCamera, 2);
            captureBtn.setEnabled(true);
            mPicker.setEnabled(true);
            enableView();
            captureBtn.clearAnimation();
            captureBtn.setImageResource(R.drawable.btn_play);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            curMode = 9;
            return;
        }
        // Mode 6 keeps running. Each shot only blinks the preview, re-enables the button and
        // updates the remaining count.
        if (curMode == 6) {
            mMPreview.startAnimation(blinkAnim);
            captureBtn.setEnabled(true);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        }
    }

    public void videoOn() {
        // Only preview mode 3 or 7 moves to its recording mode, 4 or 5. Any other mode is ignored.
        if (curMode == 3) {
            curMode = 4;
            MyTimerTask task = new MyTimerTask();
            // One field holds the timer, so the old one is cancelled first; otherwise two blink
            // timers would run.
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(task, 0, 1000);

        } else if (curMode == 7) {
            curMode = 5;
            MyTimerTask task = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(task, 0, 1000);
        }
    }

    boolean isNeedHintLowBattery = true;
}
