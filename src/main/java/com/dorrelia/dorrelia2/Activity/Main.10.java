package com.dorrelia.dorrelia2.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Camera preview screen. curMode values used here: 1 still, 3 video, 7 time-lapse video, 8
 * time-lapse still, 9 burst.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    public MyCamera currentCamera;
    private MPreview mMPreview;
    private HKGallery4Module mPicker;

    private SDKEvent sdkEvent;

    private LinearLayout bottom_layout;
    private AnimationView modeSettingLayout;

    private BaseHolder stillHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder burstHolder;

    private WifiCheck wifiTool;
    public CameraProperties cameraProperties;
    protected Reflection reflection;
    private CameraState cameraState;
    private UIDisplayResource uiDisplayResource;
    public MainHandler mainHandler;
    private GlobalApp globalApp;
    private SharedPreferences configSp;
    private TextView video_hd_txt;
    private TextView photo_hd_txt;

    /**
     * Starts in video mode (3).
     */
    private int curMode = 3;
    protected boolean intentLock = false;
    private long lastCilckTime = 0;
    private Boolean captureDelayMode = false;
    private boolean selectFlag = false;
    /**
     * Overwritten with the camera interval value when delay-still is entered.
     */
    public int delayintervalcount = 3;
    public static int cushionTime;

    private Timer timer;
    CountTimerTask mCountTimerTask;
    private class CountTimerTask extends TimerTask {
        public void run() {
            // Runs on the Timer's daemon thread. cushionTime is static, so every instance shares
            // one countdown.
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("相机模式", "模式切换", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }

    private ExecutorService executor;

    /**
     * Static, so it forces a one-time re-read of the camera mode in initStart, which then clears
     * it.
     */
    public static boolean isFromRest = false;

    boolean EnterTheManualCheckProcess = true;
    boolean isShowSDCardFullWarning = true;
    boolean isNeedHintLowBattery = true;

    private ImageView captureBtn;
    private MediaPlayer modeSwitchBeep;

    protected Handler handler = new Handler(Looper.getMainLooper());

    protected void toPBMainAvtivity() {
        // Preview and media stream must both stop before leaving the screen. If either fails,
        // nothing is opened.
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        List<MultiPbItemInfo> fileList = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        // A null list skips this branch and goes to the split-product or detail branch. Only a
        // list known to be empty opens NewPhotosActivity.
        if (fileList != null && fileList.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, NewPhotosActivity.class);
            startActivity(intent);
        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
            // open the pager of the newest file (highest handle)
            ICatchFile iCatchFile = fileList.get(0).getiCatchFile();
            // The first file is kept unless another has a handle above both 0 and every earlier
            // handle, so the largest handle wins.
            int handle = 0;
            for (MultiPbItemInfo item : fileList) {
                ICatchFile temp = item.getiCatchFile();
                if (temp.getFileHandle() > handle) {
                    handle = temp.getFileHandle();
                    iCatchFile = temp;
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, NewSplitPhotosActivity.class);
            ICatchFileType iCatchFileType = iCatchFile.getFileType();
            // With a null file type, "currentPager" is not put in the intent at all.
            if (iCatchFileType != null) {
                if (iCatchFileType == ICatchFileType.ICH_TYPE_VIDEO) {
                    intent.putExtra("currentPager", 1);
                } else {
                    intent.putExtra("currentPager", 0);
                }
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, NewPhotosDetailActivity.class);
            intent.putExtra("IntentSource", "Main");
            startActivity(intent);
        }
    }

    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(Main.this, R.raw.focusbeep);
    }

    private void initStatus() {
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        // mainHandler must already be assigned, since SDKEvent receives it here.
        sdkEvent = new SDKEvent(mainHandler);
        wifiTool = new WifiCheck();
        wifiTool.openConnectCheck();
        ExceptionCheck exceptionCheck = new ExceptionCheck();
        exceptionCheck.startExceptionCheck();

        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                // captureDelayMode turns true only when the camera reports the property and then
                // accepts the value 1. Both answers arrive asynchronously, so the flag may still
                // be false right after initStatus returns.
                if ((boolean) _true) {
                    cameraProperties.setCaptureDelayMode(1, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object _true) {
                            if ((boolean) _true) {
                                captureDelayMode = true;
                            }
                        }
                    });
                }
            }
        });
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }

    public void settingTimeLapseVideoMode() {
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        // curMode is set before the preview restarts, so handlers running during the switch
        // already see the new mode.
        curMode = 7;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);
        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    public void settingTimeLapseStillMode() {
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, 2);
        // Time-lapse still shows the play icon; time-lapse video shows the capture icon.
        captureBtn.setImageResource(R.drawable.btn_play);
    }

    public void sdcardFull() {
        if (isShowSDCardFullWarning) {
            // In modes 3, 4, 5 and 7 the full-card alert appears only when the loop record time is
            // 0. The flag is cleared either way, so later calls show nothing until it is set
            // again.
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

    /**
     * The delay travels in arg1, and arg2 is always 0.
     */
    private void sendTimerMsg(int what, int delayTime) {
        mainHandler.obtainMessage(what, delayTime, 0).sendToTarget();
    }

    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();

        // On first entry or after isFromRest, the mode is read back from the camera's recording
        // and time-lapse state. Otherwise only the preview mode for the existing curMode is
        // reapplied.
        if (!selectFlag || isFromRest) {
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")) {
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(1);
                    changeMode(6);
                } else {
                    mPicker.setSelection(1);
                    changeMode(5);
                }
            } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(0);
                    changeMode(6);
                } else {
                    mPicker.setSelection(0);
                    changeMode(5);
                }
            } else {
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(3);
                    changeMode(6);
                } else {
                    if (cameraState.isTimeLapseVideoOn()) {
                        mPicker.setSelection(4);
                        changeMode(8);
                    } else {
                        if (cameraState.isTimeLapseStillOn()) {
                            mPicker.setSelection(1);
                            changeMode(7);
                        } else {
                            mPicker.setSelection(3);
                            changeMode(5);
                        }
                    }
                }
            }
            selectFlag = true;
            isFromRest = false;
        } else {
            // A curMode not listed here changes no preview mode.
            switch (curMode) {
                case 9:
                case 1:
                case 2:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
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
            }
        }
        // The remaining-count texts are set only if the camera reports the property. The update is
        // posted to the main looper because it touches views.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                handler.post(() -> {
                    if ((boolean) _true) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                handler.post(() -> {
                    if ((boolean) _true) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    private void changeMode(final int index) {
        // Each mode change restarts a 5 s countdown: the first tick comes after 1 s, then one per
        // second. Only a mode left in place for five ticks is reported, so quick repeated changes
        // send nothing.
        cushionTime = 5;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        timer.schedule(mCountTimerTask, 1000, 1000);
        bottom_layout.clearAnimation();
        // map picker index to a mode; 100..103 are start-actions rather than preview modes
        int modeTempCurrent = 0;
        // Index 0 gives burst (9), 1 delay still (8), 2 still (1), 3 video (3) and 4 delay video
        // (7). Indexes 5 to 8 map to action codes 100 to 103, which never become curMode here. Any
        // other index leaves 0, which neither switch handles.
        switch (index) {
            case 0:
                modeTempCurrent = 9;
                break;
            case 1:
                modeTempCurrent = 8;
                break;
            case 2:
                modeTempCurrent = 1;
                break;
            case 3:
                modeTempCurrent = 3;
                break;
            case 4:
                modeTempCurrent = 7;
                break;
            case 5:
                modeTempCurrent = 100;
                break;
            case 6:
                modeTempCurrent = 101;
                break;
            case 7:
                modeTempCurrent = 102;
                break;
            case 8:
                modeTempCurrent = 103;
                break;
        }
        final int currentMode = modeTempCurrent;
        captureBtn.setEnabled(false);
        mMPreview.setBlur(true);
        // Picker indexes 5 to 8 start an action at once. The others wait 50 ms on mainHandler, and
        // the guard runs only then, against curMode at that moment.
        if (!(index == 5 || index == 6 || index == 7 || index == 8)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Because & does not short-circuit, the bracket is evaluated even when
                    // selectFlag is false. A mode different from curMode therefore always gets a
                    // stop() attempt. The early return needs a prior selection and either the same
                    // mode or a failed stop.
                    if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                        return;
                    }
                    selectFlag = true;
                    mPicker.setEnabled(false);
                    switch (currentMode) {
                        case 3:
                            changeToVideo();
                            break;
                        case 1:
                            changeToStill();
                            break;
                        case 9:
                            changeToBurst();
                            break;
                        case 8:
                            changeToDelayStill();
                            break;
                        case 7:
                            changeToDelayVideo();
                            break;
                    }
                }
            }, 50);
        } else {
            // Same guard as the delayed branch: the bracket runs whatever selectFlag is, so stop()
            // is tried whenever the target differs from curMode.
            if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {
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
        }
    }

    private void changeToStill() {
        Observable.create((Subscriber<? super String> subscriber) -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                // Split and 4K products keep their burst and time-lapse settings. Other products
                // reset burst, interval and duration to their first entries before entering still
                // mode.
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                } else {
                    int burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                    cameraProperties.setCurrentBurst(burst);
                    cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                    int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                    cameraProperties.setTimeLapseDuration(current_td);
                }
                // The callback gets the camera's current delay. The stored "delay_select" entry
                // (default 0) is converted and written only when it differs. Completion is
                // signalled only after this check has run on the main looper.
                cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object _true) {
                        handler.post(() -> {
                            int delay = configSp.getInt("delay_select", 0);
                            int current = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[delay]);
                            if ((int) _true != current) {
                                cameraProperties.setCaptureDelay(current);
                            }
                            subscriber.onCompleted();
                        });
                    }
                });
            } else {
                // When the stream cannot be stopped, onCompleted never fires: curMode and the
                // preview mode stay as they were and only the picker is re-enabled.
                mPicker.setEnabled(true);
            }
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
                int delayIndex = configSp.getInt("delay_select", 0);
                stillHolder.updateIcon(0, delayIndex);
                modeSettingLayout.switchToView(2);
            }
        });
    }

    private void changeToBurst() {
        Observable.<String>create(subscriber -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                // Burst mode resets interval, duration and delay to their first entries before
                // applying the stored burst selection, which defaults to 1.
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(current_td);
                int delay = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
                cameraProperties.setCaptureDelay(delay);
                int burst_select = configSp.getInt("burst_select", 1);
                int burst_value = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[burst_select]);
                cameraProperties.setCurrentBurst(burst_value);
                subscriber.onCompleted();
            } else {
                mPicker.setEnabled(true);
            }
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
                int select = configSp.getInt("burst_select", 1);
                // Burst selection defaults to 1, which is icon index 0.
                burstHolder.updateIcon(0, select - 1);
                modeSettingLayout.switchToView(0);
            }
        });
    }

    private void changeToDelayStill() {
        Observable.<String>create(subscriber -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                // Delay-still resets burst and delay to their first entries, then applies the
                // stored interval and duration.
                int current_burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                cameraProperties.setCurrentBurst(current_burst);
                int current_delay_index = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
                cameraProperties.setCaptureDelay(current_delay_index);
                int select_interval = configSp.getInt("still_interval_select", 1);
                int current_interval_index = 0;
                // When entry 1 of the interval table equals 1, the stored selection is shifted by
                // one. For example, a selection of 1 reads table index 2 instead of 1.
                if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                    current_interval_index = select_interval + 1;
                } else {
                    current_interval_index = select_interval;
                }
                // The index is replaced by the table value at that index. That value becomes the
                // interval sent to the camera and delayintervalcount.
                current_interval_index = TimeLapseInterval.getInstance().getValueStringInt()[current_interval_index];
                delayintervalcount = current_interval_index;
                int currentinterval = cameraProperties.getCurrentTimeLapseInterval();
                if (StringUtils.isNotNull(current_interval_index + "") && StringUtils.isNotNull(currentinterval + "")) {
                    // The interval is written only when it differs from the camera's current
                    // value.
                    if (current_interval_index != currentinterval) {
                        cameraProperties.setTimeLapseInterval(current_interval_index);
                    }
                }
                int select_td = configSp.getInt("still_duration_select", 0);
                int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select_td]);
                int currentduration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull(current_td + "") && StringUtils.isNotNull(currentduration + "")) {
                    // As with the interval, the duration is written only when it differs from the
                    // camera's.
                    if (current_td != currentduration) {
                        cameraProperties.setTimeLapseDuration(current_td);
                    }
                }
                subscriber.onCompleted();
            } else {
                mPicker.setEnabled(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Time-lapse mode 1 goes with still and 2 with video, matching the reapply switch
                // in initStart.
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
                int interval = configSp.getInt("still_interval_select", 1);
                int duration = configSp.getInt("still_duration_select", 0);
                // Interval and burst selections are stored one higher than their icon index, so 1
                // maps to icon 0. Duration and delay selections are used as stored.
                delayStillHolder.updateIcon(0, interval - 1);
                delayStillHolder.updateIcon(1, duration);
                modeSettingLayout.switchToView(1);
            }
        });
    }

}
