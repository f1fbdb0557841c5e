package com.dorrelia.dorrelia2.Activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state lives in curMode. The values the code moves between: 1 after a still capture, 2
 * during a still capture, 3 and 4 video idle and recording, 5 and 7 time-lapse video recording and
 * idle, 6 and 8 time-lapse still running and idle, 16 during a burst capture, and 9 after a burst
 * capture.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {
    //////////// media
    private MPreview mMPreview;
    //////////// model data
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    private UIDisplayResource uiDisplayResource;
    private HKGallery4Module mPicker;
    private CameraAction cameraAction;
    private MainMenuButton iy_full_screen_two;
    private LinearLayout pv_layout_anim;
    private ImageView iv_left, iv_right;
    private int recordTime = 0;
    private Timer recordingTimer, videoCaptureTimer;
    private int multiple = 1;
    private TextView title, recordingTime, photo_hd_txt, video_hd_txt, tlRecording, tlRecordingReal;
    private LinearLayout tlRecBar;
    private ImageView captureBtn;
    /**
     * Starts at 3, so the first capture press goes through the video branch until a mode update
     * changes it.
     */
    private int curMode = 3;
    private SharedPreferences configSp;
    private boolean isFirstShowAnim = true;
    boolean isCanShowSycTimeToast = false;
    private Animation operatingAnim, blinkAnim;
    public MainHandler mainHandler;
    private boolean isRecording = false;
    private ImageView recording_status;
    AnimationDrawable mAniDraw;
    private int picCount = 0;
    private long lastpicContTime = 0;
    /**
     * Bound to the main looper, so camera listener results posted here touch views on the UI
     * thread whatever thread calls the listener.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Sets up the screen for a time-lapse video that is already recording. The counter is seeded
     * from the camera's reported recording time rather than kept at zero.
     */
    private void updateUIOnTimeLapseVideoCapture() {
        curMode = 5;
        title.setText(getString(R.string.mode_delay_video));
        // The stored index, default 1, must be in range for the interval array, or the lookup
        // throws.
        int intervalIndex = configSp.getInt("video_interval_select", 1);
        final int interval = TimeLapseInterval.getInstance().getValueStringInt()[intervalIndex];
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), interval);
        isRecording = true;
        recordTime = 0;
        tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
        tlRecordingReal.setText(UIDisplayResource.secondsToHours(recordTime));
        tlRecBar.setVisibility(View.VISIBLE);
        doMyTimerTask();
        // videoOn only acts in modes 3 and 7, and curMode is already 5 here.
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int video_record_time = (int) returnValue;
                    recordTime = video_record_time;
                    startMovieRecordingTimer((int) recordTime);
                });
            }
        });
    }

    /**
     * Sets up the screen for a time-lapse still run that is already in progress. picCount and
     * lastpicContTime restart at zero before the camera is asked for its elapsed time.
     */
    private void updateUIOnTimeStillCapture() {
        photo_hd_txt.setVisibility(View.GONE);
        mPicker.setEnabled(false);
        title.setText(getString(R.string.mode_delay_still));
        curMode = 6;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(String.valueOf(0));
        picCount = 0;
        lastpicContTime = 0;
        hideAll();
        // The elapsed-time request waits 500 ms after the screen switches.
        mainHandler.postDelayed(() -> {
            cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(final Object returnValue) {
                    handler.post(() -> {
                        int video_record_time = (int) returnValue;
                        recordTime = video_record_time;
                        startCaptureRecording((int) recordTime);
                    });
                }
            });
        }, 500);
    }

    private void updateUIOnTimeLapsePreviewStill() {
        captureBtn.setImageResource(R.drawable.btn_play);
        // The remaining-image text changes only when the camera reports this property code as
        // supported.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        tlRecBar.setVisibility(View.GONE);
        isRecording = false;
    }

    private void updateUIOnTimeLapsePreviewVideo() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        // The remaining-recording-time text changes only when the camera reports this property
        // code as supported.
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.VISIBLE);
        photo_hd_txt.setVisibility(View.GONE);
        isRecording = false;
        tlRecBar.setVisibility(View.GONE);
    }

    private void updateUIOnVideoPreview() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.VISIBLE);
        photo_hd_txt.setVisibility(View.GONE);
        isRecording = false;
        recordingTime.setVisibility(View.INVISIBLE);
    }

    private void updateUIOnStillPreview() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        isRecording = false;
        recordingTime.setVisibility(View.INVISIBLE);
        tlRecBar.setVisibility(View.GONE);
    }

    /**
     * Refreshes the remaining-time text, then restarts preview after a video size change.
     */
    public void updateUIVideoSize() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        mMPreview.start(currentCamera, 2);
    }

    public void updateUIImageSize() {
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, 2);
    }

    /**
     * Leaves a running time-lapse: 5 becomes 7 and 6 becomes 8. In any other mode it only
     * refreshes preview and may leave full screen. The stopTimeLapse result is ignored here,
     * unlike the capture-button paths.
     */
    public void timeLapseStop() {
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
        updatePreview();
        // A landscape lock means the screen is in full-screen view, so state 0 is requested once
        // the run ends.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            changeFullScreenState(0);
        }
    }

    /**
     * Called when a capture finishes. Still and burst captures return to still preview and undo
     * the disabling done when capture began. During a time-lapse still run, it only blinks the
     * preview and re-enables the button.
     */
    public void captureCompleted() {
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
        } else if (curMode == 16) {
            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            mMPreview.start(currentCamera, 2);
            captureBtn.setEnabled(true);
            mPicker.setEnabled(true);
            enableView();
            captureBtn.clearAnimation();
            captureBtn.setImageResource(R.drawable.btn_play);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            curMode = 9;
        } else if (curMode == 6) {
            mMPreview.startAnimation(blinkAnim);
            captureBtn.setEnabled(true);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        }
    }

    /**
     * Starts the one-second lamp timer when moving from an idle video mode to its recording mode:
     * 3 to 4 or 7 to 5. Any other mode is left unchanged.
     */
    public void videoOn() {
        if (curMode == 3) {
            curMode = 4;
            MyTimerTask myTimerTask = new MyTimerTask();
            // A cancelled Timer cannot be rescheduled, so the old one is stopped and a new one is
            // made. Otherwise two timers would both toggle the lamp.
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            // A daemon timer, so it does not keep the process alive. The first tick runs at once,
            // then one every 1000 ms.
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(myTimerTask, 0, 1000);
        } else if (curMode == 7) {
            curMode = 5;
            MyTimerTask myTimerTask = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(myTimerTask, 0, 1000);
        }
    }

    public void videoOff() {
        if (curMode == 4 || curMode == 5) {
            // If the camera does not confirm the stop, the mode, timers and recording UI stay as
            // they are, so the screen keeps showing recording.
            if (!stopMoiveRecording()) {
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
            showAll();
        }
    }

    // Sends the current lamp state to the handler and toggles it on each tick.
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so the state goes out as message 19 for the handler to
            // apply. The argument alternates 1, 0, 1, ... one value per second.
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    /**
     * The button, picker and other views stay disabled until captureCompleted sees mode 16.
     */
    private void ifBurstPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        cameraProperties.getCurrentBurstNum(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int burstNum = (int) returnValue;
                    // burstNum + "" is never null, so any returned count starts the burst.
                    if (StringUtils.isNotNull(burstNum + "")) {
                        curMode = 16;
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        capture();
                        doBurstTimer(parseCount(burstNum));
                    }
                });
            }
        });
    }

    private void ifTimeLapseVideoCaptureDoCapture() {
        // Only when the camera confirms the stop do the timers and UI return to mode 7.
        if (!cameraAction.stopTimeLapse()) {
            return;
        }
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
    }

    /**
     * An interval of 0 from the camera means time-lapse is not allowed, so only a toast is shown.
     */
    private void ifTimeLapsePreviewVideoDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int getCurrentInterval = (int) returnValue;
                    if (getCurrentInterval == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        curMode = 5;
                        title.setText(getString(R.string.mode_delay_video));
                        int intervalIndex = configSp.getInt("video_interval_select", 1);
                        final int interval = TimeLapseInterval.getInstance().getValueStringInt()[intervalIndex];
                        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), interval);
                        // On a failed start the mode falls back to 7. The title and multiple set
                        // just above are not restored.
                        if (!cameraAction.startTimeLapse()) {
                            curMode = 7;
                            return;
                        }
                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
                        tlRecBar.setVisibility(View.VISIBLE);
                        hideAll();
                        doMyTimerTask();
                    }
                });
            }
        });
    }

    /**
     * Only when the camera confirms the stop does the UI return to mode 8, with the picker
     * re-enabled.
     */
    private void ifTimeLapseStillCaptureDoCapture() {
        if (!cameraAction.stopTimeLapse()) {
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
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int getCurrentInterval = (int) returnValue;
                    if (getCurrentInterval == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        photo_hd_txt.setVisibility(View.GONE);
                        mPicker.setEnabled(false);
                        title.setText(getString(R.string.mode_delay_still));
                        curMode = 6;
                        // On a failed start the mode falls back to 8. The hidden photo text,
                        // disabled picker and title set above stay as they are.
                        if (!cameraAction.startTimeLapse()) {
                            curMode = 8;
                            return;
                        }
                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(String.valueOf(0));
                        picCount = 0;
                        lastpicContTime = 0;
                        hideAll();
                        // Counting starts from 0 after a 500 ms delay.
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

    /**
     * Stops recording. The recording indicator is hidden here, whether or not
     * ifVideoPreviewDoCapture started it.
     */
    private void ifVideoCaptureDoCapture() {
        if (!stopMoiveRecording()) {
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
        // curMode is set before the start call and reset to 3 if the camera rejects it.
        curMode = 4;
        if (!startMoiveRecording()) {
            curMode = 3;
            return;
        }
        title.setText(getString(R.string.mode_video));
        hideAll();
        doMyTimerTask();
        // The animated recording indicator is shown only while the full-screen control is visible.
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }
    }

    /**
     * curMode is set to 2 before the async delay query, so captureCompleted can recognise this
     * capture whenever it arrives.
     */
    private void ifStillPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        curMode = 2;
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int sec = (int) returnValue;
                    // A non-zero delay shows a countdown through timeDelay before capture. With no
                    // delay, a loading spinner runs and the preview blinks after 1500 ms.
                    if (sec != 0) {
                        timeDelay(sec);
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

    /**
     * Runs once, guarded by isFirstShowAnim. The two halves slide apart by the width of iv_left
     * over 500 ms. Example: a width of 200 px ends with iv_left at -200 and iv_right at +200.
     */
    public void aninmTrans() {
        if (!isFirstShowAnim) {
            return;
        }
        final ValueAnimator translatAnim = ValueAnimator.ofFloat(0, iv_left.getWidth());
        translatAnim.setDuration(500);
        translatAnim.setInterpolator(new DecelerateInterpolator());
        translatAnim.setTarget(iv_left);
        translatAnim.start();
        translatAnim.addUpdateListener(animation -> {
            iv_left.setTranslationX(-(Float) animation.getAnimatedValue());
            iv_right.setTranslationX((Float) animation.getAnimatedValue());
        });
        translatAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cover layout is removed once the halves have opened. A pending sync-time
                // toast is shown here, and the flag is cleared so it appears only once.
                pv_layout_anim.setVisibility(View.GONE);
                if (isCanShowSycTimeToast) {
                    isCanShowSycTimeToast = false;
                    showSycTimeToast();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        isFirstShowAnim = false;
    }
}
