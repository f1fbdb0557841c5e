package com.dorrelia.dorrelia2.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNewSC extends AppCompatActivity
        implements View.OnClickListener {
    public MainHandler mainHandler;
    private GlobalApp globalApp;
    /**
     * Starts at 3, the code the video branches assign.
     */
    private int curMode = 3;

    //动画view
    private AnimationView modeSettingLayout;
    //拍摄 停止按钮
    private ImageView captureBtn;
    //底部长条
    private LinearLayout bottom_layout;

    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    //录制时间
    private TextView recordingTime;
    private Timer recordingTimer;
    private Timer timer;
    CountTimerTask mCountTimerTask;

    protected Reflection reflection;
    //中间预览画面view
    private MPreviewSC024K mMPreview;
    //模式切换提示音
    private MediaPlayer modeSwitchBeep;
    //UI展示资源
    private UIDisplayResource uiDisplayResource;

    //用户设置sp
    private SharedPreferences configSp;
    //底部模式选择
    private HKGallery4Module mPicker;
    //视频时间记录
    private int recordTime = 0;


    public CameraProperties cameraProperties;
    protected boolean intentLock = false;
    //记录最后一次点击时间
    private long lastCilckTime = 0;
    public MyCamera currentCamera;
    private boolean selectFlag = false;
    /**
     * Static, so the countdown and the rest flag are shared by every instance of this activity.
     */
    public static int cushionTime;
    public static boolean isFromRest;

    private Timer videoCaptureTimer;
    public int delayintervalcount = 3;
    private CameraState cameraState;

    private boolean isRecording = false;

    boolean isShowSDCardFullWarning = true;//SD卡满提示只弹一次

    private BaseHolder stillHolder;
    private BaseHolder burstHolder;
    private BaseHolder videoHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private void sendTimerMsg(int what, int arg1) {
        // arg2 is always 0; only what and arg1 carry data.
        mainHandler.obtainMessage(what, arg1, 0).sendToTarget();
    }

    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();
        // On first start, or when isFromRest is set, the mode comes from the camera. If the camera
        // is already recording, code 6 goes to startVideo; otherwise code 5 opens video preview.
        // Later starts re-apply the preview mode that matches curMode.
        if (selectFlag && !isFromRest) {
            switch (curMode) {
                case 3:
                case 4:
                    changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                    break;
                case 7:
                case 5:
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                    AppProperties.getInstanse().setTimeLapseMode(2);
                    break;
                case 8:
                case 6:
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                    AppProperties.getInstanse().setTimeLapseMode(1);
                    break;
                case 1:
                case 2:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
                case 9:
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
            }
        } else {
            //开机判断当前是否在录像，来停止还是开始录像
            if (cameraState.isMovieRecording()) {
                mPicker.setSelection(0);
                changeMode(6);
            } else {
                mPicker.setSelection(0);
                changeMode(5);
            }
            // Set here so the next initStart takes the re-apply branch above.
            selectFlag = true;
            isFromRest = false;
        }

        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                // The reply is posted to the main looper before the TextView is touched. A null
                // value would fail the Boolean unboxing.
                MainNewSC.this.handler.post(() -> {
                    if ((Boolean) value) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                // Same pattern as above, for the recording remain-time text.
                MainNewSC.this.handler.post(() -> {
                    if ((Boolean) value) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    private void changeMode(int value) {
        // Each call cancels the previous countdown and restarts it at 5. With a 1000 ms delay and
        // period, the analytics event fires about 5 s after the last mode change, so rapid
        // switching reports only the final mode.
        cushionTime = 5;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        timer.schedule(mCountTimerTask, 1000, 1000);
        bottom_layout.clearAnimation();
        int currentMode = 0;
        switch (value) {
            case 0:
                currentMode = 9;
                break;
            case 1:
                currentMode = 8;
                break;
            case 2:
                currentMode = 1;
                break;
            case 3:
                currentMode = 3;
                break;
            case 4:
                currentMode = 7;
                break;
            case 5:
                // Picker positions 5 to 8 map to the internal codes 100 to 103, which are used
                // only to dispatch below. startVideoView stores curMode = 3, not 100.
                currentMode = 100;
                break;
            case 6:
                currentMode = 101;
                break;
            case 7:
                currentMode = 102;
                break;
            case 8:
                currentMode = 103;
                break;
        }
        // Capture stays disabled and the preview stays blurred while the switch is in progress.
        // The same-mode return below undoes both at once.
        captureBtn.setEnabled(false);
        mMPreview.setBlur(true);
        if (value == 5 || value == 6 || value == 7 || value == 8) {
            // The single & evaluates both sides, so mMPreview.stop() runs even on the first
            // selection while selectFlag is false. The || skips stop() only when the target equals
            // curMode. The early return needs selectFlag true and either the same mode or a failed
            // stop.
            if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {//同一模式则返回
                mMPreview.setBlur(false);
                captureBtn.setEnabled(true);
                return;
            }
            selectFlag = true;
            mPicker.setEnabled(false);
            switch (currentMode) {
                case 100:
                    startVideoView();
                    break;
                case 101:
                    startVideo();
                    break;
                case 102:
                    startDelayStill();
                    break;
                case 103:
                    startDelayVideo();
                    break;
            }
        } else {
            // Copied into an effectively final local so the Runnable can capture it. The same-mode
            // check and stop() run after the 50 ms delay on mainHandler, so they compare against
            // curMode as it is by then.
            int finalCurrentMode = currentMode;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectFlag & (finalCurrentMode == curMode || !mMPreview.stop())) {//同一模式则返回
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                        return;
                    }
                    selectFlag = true;
                    mPicker.setEnabled(false);
                    switch (finalCurrentMode) {
                        case 9:
                            changeToBurst();
                            break;
                        case 8:
                            changeToDelayStill();
                            break;
                        case 1:
                            changeToStill();
                            break;
                        case 3:
                            changeToVideo();
                            break;
                        case 7:
                            changeToDelayVideo();
                            break;
                    }
                }
            }, 50);
        }

    }

    /**
     * Counts the static cushionTime down once per tick on the timer thread. At zero it stops the
     * timer and reports curMode as it is at that moment, not as it was when changeMode was called.
     */
    private class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("\u76f8\u673a\u6a21\u5f0f",
                        "\u6a21\u5f0f\u5207\u6362", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }


    private void changeToDelayVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {

            // When the stream cannot be stopped the subscriber is never completed. curMode keeps
            // its old value and the mode toggle is skipped; only the picker is re-enabled.
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // Falls back to index 1 when nothing is stored; onStart shows that as icon 0.
            int selctInterval = configSp.getInt("video_interval_select", 1);
            //只能用value取出来
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[selctInterval];
            delayintervalcount = interval;
            //再比较当前是否要相等
            int curintervalTime = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull("" + interval)
                    && StringUtils.isNotNull("" + curintervalTime)
                    && interval != curintervalTime) {
                cameraProperties.setTimeLapseInterval(interval);
            }

            int duration_select = configSp.getInt("video_duration_select", 0);
            // The Object is unboxed through an Integer cast, so a null or non-Integer result
            // throws here. RxJava routes that to onError, so onCompleted and the mode toggle do
            // not run.
            Object duration_tmep = reflection.refecltFromUItoSDK(9,
                    (uiDisplayResource.getTimeLapseDuration()[duration_select]));
            int duration = (int) duration_tmep;
            int curdurationTime = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull("" + duration)
                    && StringUtils.isNotNull("" + curdurationTime)
                    && duration != curdurationTime) {
                cameraProperties.setTimeLapseDuration(duration);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                AppProperties.getInstanse().setTimeLapseMode(2);
                curMode = 7;
                vedioAndStillToggle(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                int selctInterval = configSp.getInt("video_interval_select", 1);
                int duration_select = configSp.getInt("video_duration_select", 0);
                delayVideoHolder.updateIcon(0, (selctInterval - 1));
                delayVideoHolder.updateIcon(1, duration_select);
                delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                modeSettingLayout.switchToView(4);
            }
        });
    }

    private void changeToVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            int current = cameraProperties.getCurrentSlowMotion();
            int newMotion = configSp.getInt("slow_motion_select", 0);
            if (current != newMotion) {
                cameraProperties.setSlowMotion(newMotion);
            }

            int loopRecordTime = UIDisplayResource.getParameter().getLOOPRECORDTIME();
            if(loopRecordTime != cameraProperties.getCurrentPropertyValue(SettingConfigUtils.getLoopRecordTime()))
            {
                cameraProperties.setPropertyValue(SettingConfigUtils.getLoopRecordTime(), loopRecordTime,null);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 3;
                vedioAndStillToggle(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                updateIsoAndShttter();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                int selctSlow_motion = configSp.getInt("slow_motion_select", 0);
                videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                videoHolder.updateIcon(1, selctSlow_motion);
                modeSettingLayout.switchToView(3);
            }
        });
    }

    private void changeToDelayStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //设置连拍数量
            Object burst_temp0 = reflection.refecltFromUItoSDK(0,
                    uiDisplayResource.getBurstNumUIString()[0]);
            int burstNum = (int) burst_temp0;
            cameraProperties.setCurrentBurst(burstNum);
            //设置拍摄延时
            Object delayTime_temp0 = reflection.refecltFromUItoSDK(6,
                    uiDisplayResource.getDelayTimeUIString()[0]);
            int delayTime = (int) delayTime_temp0;
            cameraProperties.setCaptureDelay(delayTime);
            //设置拍摄频率
            int selctInterval = configSp.getInt("still_interval_select", 1);
            int select_t ;
            // The index shifts by one when entry 1 of the value table is 1. With the default
            // selection of 1 that gives index 2, otherwise index 1. The icon in onStart uses
            // selctInterval - 1 in both cases.
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                select_t = selctInterval + 1;
            } else {
                select_t = selctInterval;
            }
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select_t];
            delayintervalcount = interval;
            //再比较当前是否要相等
            int curintervalTime = cameraProperties.getCurrentTimeLapseInterval();

            if (StringUtils.isNotNull("" + interval) && StringUtils.isNotNull("" + curintervalTime)&&(interval != curintervalTime)) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            int duration_select = configSp.getInt("still_duration_select", 0);

            Object duration_tmep = reflection.refecltFromUItoSDK(9,
                    (uiDisplayResource.getTimeLapseDuration()[duration_select]));
            int duration = (int) duration_tmep;

            int  curdurationTime = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull("" + duration) && StringUtils.isNotNull("" + curdurationTime)&& (duration != curdurationTime)) {
                cameraProperties.setTimeLapseDuration(duration);
            }

            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                AppProperties.getInstanse().setTimeLapseMode(1);
                curMode = 8;
                vedioAndStillToggle(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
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
                int selctInterval = configSp.getInt("still_interval_select", 1);
                int duration_select = configSp.getInt("still_duration_select", 0);
                delayStillHolder.updateIcon(0, (selctInterval - 1));
                delayStillHolder.updateIcon(1, duration_select);
                modeSettingLayout.switchToView(1);
            }
        });
    }

    private void changeToBurst() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();

            // Burst mode always writes the first entries of the interval, duration and delay
            // tables. Only the burst count follows the stored "burst_select".
            int setInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];

            cameraProperties.setTimeLapseInterval(setInterval);

            //设置连拍时长
            Object temp1 = reflection.refecltFromUItoSDK(9,
                    uiDisplayResource.getTimeLapseDuration()[0]);
            int valueDuration = (int) temp1;
            cameraProperties.setTimeLapseDuration(valueDuration);

            //设置拍摄延时
            Object delayTime_temp0 = reflection.refecltFromUItoSDK(6,
                    uiDisplayResource.getDelayTimeUIString()[0]);
            int delayTime = (int) delayTime_temp0;
            cameraProperties.setCaptureDelay(delayTime);

            int burst_select = configSp.getInt("burst_select", 1);
            //设置连拍数量
            Object burst_temp0 = reflection.refecltFromUItoSDK(0,
                    uiDisplayResource.getBurstNumUIString()[burst_select]);
            int burstNum = (int) burst_temp0;
            cameraProperties.setCurrentBurst(burstNum);


            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 9;
                vedioAndStillToggle(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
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
                int burst_select = configSp.getInt("burst_select", 1);
                // The icon index is one less than the array index used for the SDK value. The
                // default burst_select of 1 shows icon 0 and sends getBurstNumUIString()[1].
                burstHolder.updateIcon(0, burst_select - 1);
                modeSettingLayout.switchToView(0);
            }
        });
    }

    private void changeToStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // onCompleted is called later, from the main-thread post inside the capture-delay
            // callback, not when this lambda returns. The mode toggle waits until the camera has
            // reported its current delay.
            cameraProperties.getCurrentCaptureDelay(value -> {
                handler.post(() -> {
                    int value1 = (int) value;
                    int delayTime = configSp.getInt("delay_select", 0);
                    Object delaytmep0 = reflection.refecltFromUItoSDK(6,
                            (uiDisplayResource.getDelayTimeUIString()[delayTime]));
                    int valueDelay = (int) delaytmep0;
                    if (value1 != valueDelay) {
                        cameraProperties.setCaptureDelay(valueDelay);
                    }
                    //不与当前相等时才设置
                    subscriber.onCompleted();
                });
            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 1;
                vedioAndStillToggle(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                updateIsoAndShttter();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                int delayTime = configSp.getInt("delay_select", 0);
                stillHolder.updateIcon(0, delayTime);
                modeSettingLayout.switchToView(2);
            }
        });
    }

    private void startVideoView() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            subscriber.onStart();
            int current = cameraProperties.getCurrentSlowMotion();
            int newMotion = configSp.getInt("slow_motion_select", 0);
            if (current != newMotion) {
                cameraProperties.setSlowMotion(newMotion);
            }
            // onCompleted restarts the preview and re-enables the picker and the capture button.
            // It runs only when the switch to video preview succeeds.
            if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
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

            @Override
            public void onStart() {
                int selctSlow_motion = configSp.getInt("slow_motion_select", 0);
                videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                videoHolder.updateIcon(1, selctSlow_motion);
                modeSettingLayout.switchToView(3);
            }
        });
    }


    public void videoOff() {
        if ((curMode == 4 || curMode == 5)) {
            // If the camera does not stop recording, the timers, counter and button are left
            // untouched and curMode stays 4 or 5.
            if (!stopMoiveRecording()) return;
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            isRecording = false;
            recordingTime.setVisibility(View.GONE);
            // Reset so the counter for the next recording starts from zero.
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.VISIBLE);
            captureBtn.setImageResource(R.drawable.btn_capture);
            curMode = 3;
            showAll();

        }
    }

    public void sdcardFull() {
        if (isShowSDCardFullWarning) {
            // In modes 3, 4, 5 and 7 the alert is shown only when the loop recording time is 0.
            // The flag is cleared either way, so with loop recording on, the first full-card event
            // also silences later ones.
            if (curMode == 3 || curMode == 4 || curMode == 5 || curMode == 7) {
                if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {
                    sdCardIsFullAlert();
                }
            } else {
                sdCardIsFullAlert();
            }
            isShowSDCardFullWarning = false;
        }
    }

    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }

}
