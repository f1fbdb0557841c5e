package com.dorrelia.dorrelia2.Activity;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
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
import com.lannotix.wificam.customer.type.ICatchH264StreamParam;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    public CameraProperties cameraProperties;

    private CameraAction cameraAction;
    public MyCamera currentCamera;
    private SharedPreferences configSp;

    private LinearLayout bottom_layout;
    private View bottom_shade;
    private TextView recordingTime;
    private TextView tlRecording;
    private LinearLayout tlRecBar;
    private AnimationView modeSettingLayout;
    private BaseHolder videoHolder;
    private BaseHolder delayVideoHolder;
    private BaseHolder delayStillHolder;
    private ImageView captureBtn;
    private HKGallery4Module mPicker;
    private MPreviewSC024K mMPreview;
    private Timer recordingTimer;
    private LinearLayout sycTimeToast;

    private UIDisplayResource uiDisplayResource;
    private ICatchWificamPreview cameraPreviewStreamClint;
    private PreviewStream previewStream;
    protected Reflection reflection;
    private MediaPlayer modeSwitchBeep;
    private SDKEvent sdkEvent;
    public MainHandler mainHandler;
    boolean sycTimeToastIsShow=false;

    /**
     * Starts at 3, the value startVideoView assigns.
     */
    private int curMode = 3;

    private int lapseTime = 0;

    private boolean isFirst = true;

    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    /**
     * Replaced by the selected interval value whenever a time-lapse mode is entered.
     */
    public int delayintervalcount = 3;
    private boolean isRecording = false;

    boolean EnterTheManualCheckProcess = true;
    boolean isSlowSdCard = false;

    /**********************************video**************************************************/
    private void startVideoView() {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                // Before entering video mode, the time-lapse interval and duration are reset to
                // the first entries of their tables.
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);

                int durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(durationval);
                int currentSlowMotionNumber = cameraProperties.getCurrentSlowMotion();

                // Slow motion is written to the camera only when it differs from the stored
                // selection, which defaults to 0.
                if (currentSlowMotionNumber != slowmotin_index){

                    cameraProperties.setSlowMotion(slowmotin_index);
                }

                // If changeCameraMode fails, neither onCompleted nor onError is emitted. curMode,
                // the preview and the capture button then stay as they were, even though onStart
                // has already switched the settings panel.
                if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        curMode = 3;
                        aninmTrans();
                        mMPreview.start(currentCamera, 2);

                        initUiInterface();

                        modeSwitchBeep.start();

                        mPicker.setEnabled(true);

                        mMPreview.setBlur(false);

                        captureBtn.setEnabled(true);

                        updateIsoAndShttter();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    // RxJava 1 runs this onStart synchronously on the thread that calls
                    // subscribe(), before the io work starts. The setting icons and panel
                    // therefore change before the camera has switched mode.
                    @Override
                    public void onStart() {
                        int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowmotin_index);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    private void startVideo() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();
                int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);

                int durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(durationval);
                int currentSlowMotionNumber = cameraProperties.getCurrentSlowMotion();

                if (currentSlowMotionNumber != slowmotin_index){

                    cameraProperties.setSlowMotion(slowmotin_index);
                }

                if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Identical to startVideoView except for curMode 4. The picker is not
                        // re-enabled and ISO/shutter are not refreshed here.
                        curMode = 4;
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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowmotin_index);
                        modeSettingLayout.switchToView(3);
                    }
                });

    }

    /*************************************timelapse********************************************************/
    private void startDelayStill() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();

                // The stored index defaults to 1. When the interval table holds 1 at position 1,
                // the index is shifted up by one. For example, stored 1 with table[1] == 1 reads
                // table[2]. Without that entry it reads table[1].
                int intervalval = configSp.getInt("still_interval_select", 1);
                int i = TimeLapseInterval.getInstance().getValueStringInt()[1];
                if (i == 1) intervalval += 1;

                intervalval = TimeLapseInterval.getInstance().getValueStringInt()[intervalval];

                // delayintervalcount takes the interval value itself, not the stored index, and is
                // overwritten on every time-lapse mode switch.
                delayintervalcount = intervalval;
                int curIntervalvalNum = cameraProperties.getCurrentTimeLapseInterval();

                if (StringUtils.isNotNull("" + intervalval) && StringUtils.isNotNull("" + curIntervalvalNum)) {
                    if (intervalval != curIntervalvalNum) {

                        cameraProperties.setTimeLapseInterval(intervalval);
                    }
                }

                int durationval = configSp.getInt("still_duration_select", 0);

                // The stored duration selection is an index into the UI duration table. Its entry
                // is converted to the SDK value before it is compared with the camera's current
                // duration.
                durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[durationval]);


                int curPhotoduration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull("" + durationval) && StringUtils.isNotNull("" + curPhotoduration)) {
                    if (durationval != curPhotoduration) {

                        cameraProperties.setTimeLapseDuration(durationval);
                    }
                }

                // The time-lapse mode flag is set before the camera mode changes: 1 here for
                // still, 2 for video.
                AppProperties.getInstanse().setTimeLapseMode(1);

                if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int intervalval = configSp.getInt("still_interval_select", 1);
                        int durationval = configSp.getInt("still_duration_select", 0);
                        // The icon index is the stored preference minus one, not the shifted table
                        // index used in the io step. A stored 1 shows icon 0.
                        delayStillHolder.updateIcon(0, intervalval -1);
                        delayStillHolder.updateIcon(1, durationval);
                        modeSettingLayout.switchToView(1);
                    }
                });
    }

    private void startDelayVideo() {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();

                int intervalval = configSp.getInt("video_interval_select", 1);
                intervalval = TimeLapseInterval.getInstance().getValueStringInt()[intervalval];

                delayintervalcount = intervalval;
                int curIntervalvalNum = cameraProperties.getCurrentTimeLapseInterval();
                if (StringUtils.isNotNull("" + intervalval) && StringUtils.isNotNull("" + curIntervalvalNum)) {
                    if (intervalval != curIntervalvalNum) {

                        cameraProperties.setTimeLapseInterval(intervalval);
                    }
                }
                int durationval = configSp.getInt("video_duration_select", 0);

                durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[durationval]);

                int curVideoDuration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull("" + durationval) && StringUtils.isNotNull("" + curVideoDuration)) {
                    if (durationval != curVideoDuration) {

                        cameraProperties.setTimeLapseDuration(durationval);
                    }
                }
                AppProperties.getInstanse().setTimeLapseMode(2);

                if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int intervalval = configSp.getInt("video_interval_select", 1);
                        int durationval = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, intervalval - 1);
                        delayVideoHolder.updateIcon(1, durationval);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);

                    }
                });

    }

    // SDK event ids and camera customize event ids
    private void addEvent() {

        sdkEvent.addStaticEventListener(19);
        sdkEvent.addEventListener(17);
        sdkEvent.addEventListener(36);
        sdkEvent.addEventListener(34);
        sdkEvent.addEventListener(33);
        sdkEvent.addEventListener(82);
        sdkEvent.addEventListener(35);
        sdkEvent.addEventListener(1);
        sdkEvent.addEventListener(81);
        sdkEvent.addCustomizeEvent(20481);
        sdkEvent.addCustomizeEvent(14593);
        sdkEvent.addCustomizeEvent(14595);
        sdkEvent.addCustomizeEvent(14596);
        sdkEvent.addCustomizeEvent(14081);
        sdkEvent.addCustomizeEvent(14597);
    }

    /**
     * Every id registered in addEvent must be removed here through the matching kind of call
     * (static, normal or customize). The two lists have to change together.
     */
    private void delEvent() {
        sdkEvent.delStaticEventListener(19);
        sdkEvent.delEventListener(17);
        sdkEvent.delEventListener(36);
        sdkEvent.delEventListener(35);
        sdkEvent.delEventListener(82);
        sdkEvent.delEventListener(34);
        sdkEvent.delEventListener(1);
        sdkEvent.delEventListener(33);
        sdkEvent.delEventListener(81);
        sdkEvent.delCustomizeEventListener(20481);
        sdkEvent.delCustomizeEventListener(14593);
        sdkEvent.delCustomizeEventListener(14595);
        sdkEvent.delCustomizeEventListener(14596);
        sdkEvent.delCustomizeEventListener(14081);
        sdkEvent.delCustomizeEventListener(14597);
    }

    /**
     * Tries to start the preview stream up to three times and stops at the first success. The
     * stream is always requested at 1280x720, 5,000,000 bit/s and 30 frame/s, whatever the mode.
     * Returns false only after all three attempts fail.
     */
    private boolean changeCameraMode(ICatchPreviewMode mode) {
        boolean ret = false;
        for (int i = 0; !ret && i < 3; i++) {
            ret = previewStream.startMediaStream(cameraPreviewStreamClint, new ICatchH264StreamParam(1280, 720, 5000000, 30), mode, false);
        }

        return ret;
    }


    /**
     * Up to three stop attempts; returns false only when all three fail.
     */
    private boolean stopMediaStream() {
        boolean ret = false;
        for (int i = 0; !ret && i < 3; i++) {
            ret = previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if (!ret) {
            return false;
        }
        return ret;

    }


    /**
     * Modes 1 and 9 share the still-preview layout. Any value with no case leaves the UI
     * untouched.
     */
    private void initUiInterface() {

        switch (curMode) {

            case 3:
                updateUIOnVideoPreview();
                break;
            case 4:
                updateUIOnVideoCapture();
                break;
            case 7:
                updateUIOnTimeLapsePreviewVideo();
                break;
            case 8:
                updateUIOnTimeLapsePreviewStill();
                break;

            case 6:
                updateUIOnTimeStillCapture();
                break;
            case 5:
                updateUIOnTimeLapseVideoCapture();
                break;
            case 1:
            case 9:
                updateUIOnStillPreview();

                break;
        }
    }

    private boolean startMoiveRecording() {
        return cameraAction.startMovieRecord();
    }

    private boolean stopMoiveRecording() {
        return cameraAction.stopVideoCapture();
    }

    /**
     * Runs only when curMode is 4 or 5; in every other mode the call does nothing.
     */
    private void startMovieRecordingTimer(int seconds) {
        if (curMode == 4 || curMode == 5) {
            // Any earlier timer is cancelled first, so repeated calls never leave two tickers
            // incrementing lapseTime.
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            isRecording = true;
            lapseTime = seconds;
            // Mode 4 shows the plain recording label. Mode 5 shows the time-lapse bar instead.
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource.secondsToHours(seconds));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource.secondsToHours(seconds));
                tlRecBar.setVisibility(View.VISIBLE);
            }

            // A daemon timer, so it cannot keep the process alive on its own.
            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    lapseTime++;
                    mainHandler.obtainMessage(18, lapseTime, 0).sendToTarget();
                }
            };
            // The first tick runs at once, so the handler receives seconds + 1 immediately. With
            // seconds = 10, it gets 11 right away and 12 one second later. The increment runs on
            // the timer thread, and the value reaches the UI only through message 18's arg1.
            recordingTimer.schedule(task, 0, 1000);
        }
    }


    /**
     * fillAfter keeps the view transparent after the 300 ms fade. setEnabled(false) takes effect
     * immediately, not at the end of the fade.
     */
    private void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }
        mHideAnimation = new AlphaAnimation(1.0F, 0.0F);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        if (view == bottom_layout) {
            // The shade appears only after the 300 ms fade ends, and taps on it are then routed to
            // this activity's onClick. new Handler() binds to the calling thread's looper, so this
            // method must be called from a looper thread.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    bottom_shade.setVisibility(View.VISIBLE);
                    bottom_shade.setOnClickListener(MainRC6.this);
                }
            }, 300);
        }
    }



    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }
        mShowAnimation = new AlphaAnimation(0.0F, 1.0F);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        // Unlike hiding, the shade is removed at once rather than after the 500 ms fade-in.
        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }

    /**
     * Reposts itself every 500 ms for as long as the toast's height is still 0. The slide needs a
     * laid-out height.
     */
    private void showSycTimeToast() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sycTimeToast.getHeight()==0){
                    showSycTimeToast();
                }else {
                    // The flag stops a second slide-in while one is showing. The toast closes
                    // itself 3000 ms after sliding in.
                    if (!sycTimeToastIsShow) {
                        sycTimeToastIsShow =true;
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", 0, getResources().getDimension(R.dimen.x100)));
                        animatorSet.setDuration(600).start();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeSycTimeToast();
                            }
                        }, 3000);
                    }
                }
            }
        }, 500);
    }

    /**
     * A no-op when the toast is not shown. Visibility becomes GONE only after the 600 ms slide-out
     * finishes.
     */
    private void closeSycTimeToast() {
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow =false;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", getResources().getDimension(R.dimen.x100), 0));
            animatorSet.setDuration(600).start();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sycTimeToast.setVisibility(View.GONE);
                }
            }, 600);

        }
    }

    private void checkSdCard() {
        // Checks run only while isFirst is true. The order is: card not ready, then card full,
        // then slow card.
        if (!isFirst) return;
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
        } else if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0 && uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
            sdCardIsFullAlert();
        } else {
            checkLowSpeedCard();

        }
    }

    private void checkLowSpeedCard() {

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                try {
                    List<String> list = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
                    if (list!= null && list.size() != 0){
                        // A card is treated as slow when it supports only one or two video sizes.
                        // A null or empty list counts as not slow.
                        boolean low = list.size() <= 2 ? true : false;
                        // isSlowSdCard is written on the io thread.
                        isSlowSdCard = low;
                        subscriber.onNext(low);
                        subscriber.onCompleted();
                    }else {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean s) {
                        if (s) {
                            // The slow-card warning appears only on the first check and only when
                            // "dontshow" is false. In every other path the sync-time toast is
                            // considered, and only when EnterTheManualCheckProcess is set.
                            if (!configSp.getBoolean("dontshow", false) && isFirst) {
                                showSdCardWarnning();
                            } else {
                                if (EnterTheManualCheckProcess) {
                                    isShowSycTimeToast();
                                }

                            }
                        } else {
                            if (EnterTheManualCheckProcess) {
                                isShowSycTimeToast();
                            }
                        }
                    }
                });
    }


}
