package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.type.ICatchMJPGStreamParam;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Reflection reflection;

    private BaseHolder videoHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;
    private MediaPlayer modeSwitchBeep;


    private View bottom_shade;

    private AnimationView modeSettingLayout;
    private LinearLayout bottom_layout;
    private LinearLayout tlRecBar;

    private LinearLayout sycTimeToast;
    boolean sycTimeToastIsShow = false;
    private ICatchWificamPreview cameraPreviewStreamClint;  //预览
    public CameraProperties cameraProperties; //相机属性
    private PreviewStream previewStream;   //预览相关方法
    private CameraAction cameraAction;   //拍照、录像等相关的方法
    public MyCamera currentCamera;
    private UIDisplayResource uiDisplayResource;

    private TextView title, video_hd_txt, photo_hd_txt;

    private ImageView captureBtn;
    private SDKEvent sdkEvent;  //事件
    public MainHandler mainHandler;
    private MPreviewSC024K mMPreview;
    private HKGallery4Module mPicker;
    private TextView recordingTime, tlRecording, tlRecordingReal;
    private Timer recordingTimer;


    private int recordTime = 0;
    private int multiple = 1;
    /**
     * Starts at 3, the video preview code in initUiInterface.
     */
    private int curMode = 3;
    private int lapseTime = 0;
    private boolean isFirst = true;

    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    private SharedPreferences configSp;

    public int delayintervalcount = 3;
    private boolean isRecording = false;
    private int picCount = 0;
    private long lastpicContTime = 0;

    private void startVideo() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            // The slow-motion value is written to the camera only when it differs from the stored
            // selection, which defaults to 0.
            int item = cameraProperties.getCurrentSlowMotion();
            int setValue = configSp.getInt("slow_motion_select", 0);
            if (item != setValue) {
                cameraProperties.setSlowMotion(setValue);
            }
            // If the stream still fails after three tries, neither onCompleted nor onError is
            // sent. curMode, the capture button and the blur then keep their previous state.
            if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Subscriber.onStart runs on the thread that calls subscribe, before the io
                    // work begins. The mode settings panel is therefore switched before the camera
                    // has changed mode.
                    @Override
                    public void onStart() {
                        int setValue = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());//change display res
                        videoHolder.updateIcon(1, setValue);
                        modeSettingLayout.switchToView(3);
                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 4;
                        aninmTrans();
                        //显示录像状态下的UI
                        mMPreview.start(currentCamera, 2);
                        initUiInterface();
                        // The beep plays after every successful mode switch, and the capture
                        // button is re-enabled only at this point.
                        modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String temp) {

                    }
                });
    }

    private void startDelayStill() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            int delayIntervalNum = configSp.getInt("still_interval_select", 1);

            // When entry 1 of the interval table equals 1, the still mode skips one slot. With the
            // default selection 1, entry 2 is used instead. The video mode below never applies
            // this shift.
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                delayIntervalNum += 1;
            }
            int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
            delayintervalcount = delayInterval;
            int item = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(delayInterval + "") && StringUtils.isNotNull(item + "") && delayInterval != item) {
                cameraProperties.setTimeLapseInterval(delayInterval);
            }

            int delayDurationNum = configSp.getInt("still_duration_select", 0);
            // The stored index picks a UI duration entry, which is converted for
            // setTimeLapseDuration. The cast requires the conversion to return an Integer.
            delayDurationNum = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayDurationNum]);
            int item2 = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(delayDurationNum + "") && StringUtils.isNotNull(item2 + "") && delayDurationNum != item2) {
                cameraProperties.setTimeLapseDuration(delayDurationNum);
            }

            // The time-lapse mode is recorded before the stream is restarted: 1 for still here, 2
            // for video in startDelayVideo.
            AppProperties.getInstanse().setTimeLapseMode(1);
            if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        int delayIntervalNum = configSp.getInt("still_interval_select", 1);
                        int delayDurationNum = configSp.getInt("still_duration_select", 0);
                        // Icon indices sit one below the stored selection: stored 1 shows icon 0.
                        delayStillHolder.updateIcon(0, delayIntervalNum - 1);
                        delayStillHolder.updateIcon(1, delayDurationNum);
                        modeSettingLayout.switchToView(1);

                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 6;
                        aninmTrans();
                        mMPreview.start(currentCamera, 2);
                        initUiInterface();
                        modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String temp) {

                    }
                });
    }

    private void startDelayVideo() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            int delayIntervalNum = configSp.getInt("video_interval_select", 1);

            int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
            delayintervalcount = delayInterval;
            int item = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(delayInterval + "") && StringUtils.isNotNull(item + "") && delayInterval != item) {
                cameraProperties.setTimeLapseInterval(delayInterval);
            }

            int delayDurationNum = configSp.getInt("video_duration_select", 0);
            delayDurationNum = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayDurationNum]);
            int item2 = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(delayDurationNum + "") && StringUtils.isNotNull(item2 + "") && delayDurationNum != item2) {
                cameraProperties.setTimeLapseDuration(delayDurationNum);
            }

            AppProperties.getInstanse().setTimeLapseMode(2);
            if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        int delayIntervalNum = configSp.getInt("video_interval_select", 1);
                        int delayDurationNum = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, delayIntervalNum - 1);
                        delayVideoHolder.updateIcon(1, delayDurationNum);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());//change display res
                        modeSettingLayout.switchToView(4);
                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 5;
                        aninmTrans();

                        mMPreview.start(currentCamera, 2);
                        initUiInterface();
                        modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String temp) {
                    }
                });
    }

    private void addEvent() {
        sdkEvent.addStaticEventListener(19);
        sdkEvent.addEventListener(17);
        sdkEvent.addEventListener(34);
        sdkEvent.addEventListener(33);
        sdkEvent.addEventListener(1);
        sdkEvent.addCustomizeEvent(20481);
        sdkEvent.addCustomizeEvent(14593);
        sdkEvent.addCustomizeEvent(14595);
        sdkEvent.addCustomizeEvent(14081);
        sdkEvent.addCustomizeEvent(58136);
        sdkEvent.addCustomizeEvent(58137);
        sdkEvent.addCustomizeEvent(58122);

    }

    /**
     * Removes the same set of listeners that addEvent registers. Keep both lists in step, or a
     * listener outlives this screen.
     */
    private void delEvent() {
        sdkEvent.delStaticEventListener(19);
        sdkEvent.delEventListener(17);
        sdkEvent.delEventListener(34);
        sdkEvent.delEventListener(1);
        sdkEvent.delEventListener(33);
        sdkEvent.delCustomizeEventListener(20481);
        sdkEvent.delCustomizeEventListener(14593);
        sdkEvent.delCustomizeEventListener(14595);
        sdkEvent.delCustomizeEventListener(14081);
        sdkEvent.delCustomizeEventListener(58136);
        sdkEvent.delCustomizeEventListener(58137);
        sdkEvent.delCustomizeEventListener(58122);

    }

    /**
     * Blocking call, made on the io scheduler. It tries to start the stream up to three times and
     * returns false only if every try fails.
     */
    private boolean changeCameraMode(ICatchPreviewMode mode) {
        ICatchMJPGStreamParam param = new ICatchMJPGStreamParam(1280, 720, 5000000, 30);
        boolean result = false;
        int count = 0;
        while (!result && count < 3) {
            result = previewStream.startMediaStream(cameraPreviewStreamClint, param, mode, false);
            count++;
        }
        Log.e("KKK", "changeCameraMode: " + result);
        return result;
    }

    /**
     * Same three-try pattern as changeCameraMode. It returns false as soon as all tries have
     * failed.
     */
    private boolean stopMediaStream() {
        boolean result = false;
        int count = 0;
        while (!result && count < 3) {
            result = previewStream.stopMediaStream(cameraPreviewStreamClint);
            count++;
        }
        if (!result) return result;
        Log.e("kkk", "stopMediaStream: " + result);
        return result;
    }

    /**
     * Dispatches on curMode. 1 or 9 means still preview, 3 video preview, 4 video capture, 7
     * time-lapse video preview, 8 time-lapse still preview, 6 time-lapse still capture and 5
     * time-lapse video capture. Any other value leaves the UI unchanged.
     */
    private void initUiInterface() {
        if (curMode == 1 || curMode == 9) { // still
            updateUIOnStillPreview();
        } else if (curMode == 3) {   // video
            updateUIOnVideoPreview();
        } else if (curMode == 4) {
            updateUIOnVideoCapture();
        } else if (curMode == 7) {
            updateUIOnTimeLapsePreviewVideo();
        } else if (curMode == 8) {
            updateUIOnTimeLapsePreviewStill();
        } else if (curMode == 6) {
            updateUIOnTimeStillCapture();
        } else if (curMode == 5) {
            updateUIOnTimeLapseVideoCapture();
        }
    }

    private void updateUIOnVideoCapture() {
        /* update title*/
        title.setText(getString(R.string.mode_video));
        isRecording = true;
        // The clock is reset to 0 and then replaced by the camera's own recording time when the
        // query returns.
        recordTime = 0;
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                // The request callback may arrive off the UI thread, so the value is posted to the
                // main looper. The cast assumes the camera returns an Integer.
                handler.post(() -> {
                    recordTime = ((int) o);
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    private void updateUIOnTimeLapseVideoCapture() {
        curMode = 5;

        title.setText(getString(R.string.mode_delay_video));
        int delayIntervalNum = configSp.getInt("video_interval_select", 1);
        int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
        // The multiple is derived from the current video size and the interval value at the stored
        // index. No +1 shift is applied here, unlike the still mode.
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), delayInterval);

        isRecording = true;
        recordTime = 0;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
        tlRecBar.setVisibility(View.VISIBLE);
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    recordTime = ((int) o);
                    startMovieRecordingTimer(recordTime);
                });
            }
        });

    }

    private void updateUIOnTimeStillCapture() {

        photo_hd_txt.setVisibility(View.GONE);
        mPicker.setEnabled(false);
        title.setText(getString(R.string.mode_delay_still));
        curMode = 6;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(String.valueOf(0));
        picCount = 0;
        lastpicContTime =0;
        hideAll();
        // The recording-time query is deferred 500 ms after the counters are reset. picCount and
        // lastpicContTime are zeroed before it runs.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object o) {
                        handler.post(() -> {
                            recordTime = (int) o;
                            startCaptureRecording(recordTime);
                        });
                    }
                });
            }
        }, 500);
    }


    private void updateUIOnTimeLapsePreviewStill() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    // Remaining images are shown only when the camera reports true for this query.
                    if (((boolean) o)) {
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

        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    // Remaining recording time is shown only when the camera reports true for this
                    // query.
                    if (((boolean) o)) {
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
            public void onRequestFinish(final Object o) {
                handler.post(() -> {//UI线程
                    if (((boolean) o)) {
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
            public void onRequestFinish(final Object o) {
                handler.post(() -> {//UI线程
                    if (((boolean) o)) {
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


    private boolean startMoiveRecording() {
        return cameraAction.startMovieRecord();
    }

    private boolean stopMoiveRecording() {
        return cameraAction.stopVideoCapture();
    }

    /**
     * Drives the on-screen recording clock, and only in modes 4 and 5. Any earlier timer is
     * cancelled first, so only one ever ticks. The clock restarts from the value the camera
     * reported rather than from zero.
     */
    private void startMovieRecordingTimer(int lapseTime_) {
        if (curMode == 4 || curMode == 5) {
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            isRecording = true;
            lapseTime = lapseTime_;
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource.secondsToHours(lapseTime_));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime_));
                tlRecBar.setVisibility(View.VISIBLE);
            }
            // A daemon timer, so a timer left running does not keep the process alive.
            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    lapseTime++;
                    mainHandler.obtainMessage(18, lapseTime, 0).sendToTarget();
                }
            };
            // The first tick fires at once, then once a second. If the camera reports 10, the
            // label shows 10, message 18 carries 11 straight away, and 12 follows a second later.
            // The count is incremented on the timer thread and reaches the UI only through
            // mainHandler.
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float y = event.getRawY();
        int[] coordinate = new int[2];
        mPicker.getLocationInWindow(coordinate);

        // Touches whose raw Y falls inside the picker's vertical band get default handling. Every
        // other touch is forwarded to the picker.
        if (coordinate[1] < y && y < coordinate[1] + mPicker.getHeight()) {
            return super.onTouchEvent(event);
        } else {
            return mPicker.onTouchEvent(event);
        }
    }

    private void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }

        // fillAfter keeps the view faded out, but it stays laid out. Disabling it is what stops
        // further clicks.
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        if (view == bottom_layout) {
            // The shade appears only after the 300 ms fade ends and then takes clicks for this
            // activity. new Handler() binds to the calling thread's looper, so this must run on a
            // looper thread.
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE );
                bottom_shade.setOnClickListener(this);
            }, 300);
        }
    }

    private void setShowAnimation(final View view) {
        if (null == view) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        // The shade is removed at once, not after the 500 ms fade-in.
        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }

    private void closeSycTimeToast() {
        // The flag is cleared before animating, so repeated calls do nothing until the toast is
        // shown again.
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow = false;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", getResources().getDimension(R.dimen.x100), 0));
            set.setDuration(600).start();
            // Hiding waits the same 600 ms as the slide, so the toast disappears only after it has
            // moved back to 0.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sycTimeToast.setVisibility(View.GONE);
                }
            }, 600);
        }
    }


    private void checkSdCard() {
        // The SD card alerts appear only while isFirst is set. A missing card wins over a full
        // one.
        if (!isFirst) return;  //不是第一次运行进入，不放SD卡错误提示
        //没有SD卡

        UIDisplayResource.getinstance();
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        //SD卡满
        if (0 >= Integer.parseInt(uiDisplayResource.getRemainImageNum()) && uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
            sdCardIsFullAlert();
        }
    }

    public void setBatteryLevelIcon() {

        cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                int batteryElectric = ((int) o);
                if (StringUtils.isNotNull(batteryElectric + "")) {
                    // The level travels as arg1 of message 1 to UHandler.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = batteryElectric;
                    UHandler.sendMessage(msg);
                }
            }
        });
    }

}
