package com.dorrelia.dorrelia2.Activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mode screen. The picker index goes through changeMode to a mode number. Each changeToX stops the
 * stream and pushes stored settings to the camera on the io scheduler, then sets curMode and
 * switches the preview on the main thread.
 */
public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    private ImageView captureBtn;
    private LinearLayout bottom_layout;
    private TextView photo_hd_txt, video_hd_txt;
    private MPreviewSC024K mMPreview;
    private HKGallery4Module mPicker;

    private GlobalApp globalApp;
    private UIDisplayResource uiDisplayResource;
    private AnimationView modeSettingLayout;
    private BaseHolder videoHolder, delayVideoHolder, stillHolder, burstHolder, delayStillHolder;

    // 1: still, 3: video, 7: delay video, 8: delay still, 9: burst
    private int curMode = 3;

    protected boolean intentLock = false;
    private long lastCilckTime = 0;
    private boolean selectFlag = false;
    private CameraState cameraState;
    public CameraProperties cameraProperties;
    private SharedPreferences configSp;
    /**
     * Static, so it is shared by every instance. It counts the seconds left before the mode-switch
     * analytics event is sent.
     */
    public static int cushionTime;
    CountTimerTask mCountTimerTask;
    private Timer timer;
    public static boolean isFromRest;
    protected Reflection reflection;
    public MainHandler mainHandler;
    public int delayintervalcount = 3;
    /**
     * Runs on the Timer thread once per second. The event fires when cushionTime reaches 0, which
     * is about 5 s after the last changeMode call. Each changeMode resets the count and replaces
     * the timer, so quick switches send one event, with whatever curMode holds at that moment.
     */
    private class CountTimerTask extends TimerTask {

        @Override
        public void run() {
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("相机模式","模式切换", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }
    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();
        if (!selectFlag || isFromRest) {//首次进入或重置后返回: 按相机当前状态选择模式
            if (cameraState.isMovieRecording()) {//正在录影
                // Picker index and changeMode argument must agree: 6 maps to target 101, 8 to 103
                // and 5 to 100.
                mPicker.setSelection(1);
                changeMode(6);
            } else if (cameraState.isTimeLapseVideoOn()) {//正在拍摄延时视频
                mPicker.setSelection(2);
                changeMode(8);
            } else {
                mPicker.setSelection(1);
                changeMode(5);
            }
            selectFlag = true;
            isFromRest = false;
        } else {//按当前模式恢复相机预览模式
            // Modes 5 and 7 set time-lapse mode 2, and modes 6 and 8 set mode 1. This matches what
            // changeToDelayVideo and changeToDelayStill set on completion.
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
                case 9:
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
            }
        }
        // The result is cast and unboxed as boolean, so a null result throws inside the posted
        // runnable.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                // Posting to the main-looper handler keeps the TextView update on the UI thread,
                // whichever thread delivers the result.
                handler.post(() -> {
                    if ((boolean)o) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                handler.post(() -> {
                    if ((boolean)o) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    /**
     * Field initializers run at construction, so this is set before initStart or any listener can
     * use it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private void changeMode(int mode) {
        // The old timer is cancelled first so that two tasks never decrement the shared counter
        // together.
        cushionTime = 5;//切换模式倒计时
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread.
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        // First tick after 1 s, then one every 1 s, so 5 ticks take about 5 s.
        timer.schedule(mCountTimerTask, 1000, 1000);

        bottom_layout.clearAnimation();

        //把选择的模式转换为目标模式编号
        int targetMode = 0;
        // Picker indices 0 to 4 map to the mode numbers stored in curMode, and 5 to 8 map to 100
        // to 103 for the start methods. Any other value leaves targetMode at 0, which no switch
        // below handles.
        switch (mode) {
            case 0:
                targetMode = 9;
                break;
            case 1:
                targetMode = 8;
                break;
            case 2:
                targetMode = 1;
                break;
            case 3:
                targetMode = 3;
                break;
            case 4:
                targetMode = 7;
                break;
            case 5:
                targetMode = 100;
                break;
            case 6:
                targetMode = 101;
                break;
            case 7:
                targetMode = 102;
                break;
            case 8:
                targetMode = 103;
                break;
        }

        // Capture stays disabled until the switch completes or is abandoned below.
        captureBtn.setEnabled(false);

        mMPreview.setBlur(true);
        // Modes 5 to 8 switch at once. The others run 50 ms later on mainHandler.
        if(mode == 5 || mode == 6 || mode == 7 || mode == 8){
            // Because & does not short-circuit, the parenthesised test still runs, and stop() is
            // called, when selectFlag is false, unless targetMode equals curMode. Returning here
            // undoes the blur and the disabled button without touching the picker.
            if (selectFlag & (targetMode == curMode || !mMPreview.stop())) {
                mMPreview.setBlur(false);
                captureBtn.setEnabled(true);
                return;
            }
            // The picker stays disabled from here. Each changeToX re-enables it only when
            // stopMediaStream fails.
            selectFlag = true;
            mPicker.setEnabled(false);
            switch (targetMode){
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
        }else{
            // A copy for the lambda, since targetMode is reassigned above.
            int finalTargetMode = targetMode;
            mainHandler.postDelayed(() -> {
                if (selectFlag & (finalTargetMode == curMode || !mMPreview.stop())) {
                    mMPreview.setBlur(false);
                    captureBtn.setEnabled(true);
                    return;
                }
                selectFlag = true;
                mPicker.setEnabled(false);
                switch (finalTargetMode) {
                    case 3:
                        changeToVideo();
                        break;
                    case 1:
                        changeToStill();
                        break;
                    case 7:
                        changeToDelayVideo();
                        break;
                    case 8:
                        changeToDelayStill();
                        break;
                    case 9:
                        changeToBurst();
                        break;
                }
            }, 50);
        }
    }

    private void changeToBurst() {
        // The body runs on an io thread. If the stream cannot be stopped, it returns without
        // onCompleted, so curMode and the preview mode stay as they were.
        Observable.create(subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval time
            cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
            //duration
            int value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
            cameraProperties.setTimeLapseDuration(value);
            //delay time
            int delaytime = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
            cameraProperties.setCaptureDelay(delaytime);
            //burst
            int select = configSp.getInt("burst_select", 1);
            int burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[select]);
            cameraProperties.setCurrentBurst(burst);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        // RxJava calls this onStart on the subscribing thread when subscribe() is
                        // called, before the create body runs.
                        int burstSelect = configSp.getInt("burst_select", 1);
                        burstHolder.updateIcon(0, burstSelect - 1);
                        modeSettingLayout.switchToView(0);
                    }

                    @Override
                    public void onCompleted() {
                        // observeOn delivers this on the main thread, so curMode only changes
                        // there.
                        curMode = 9;
                        vedioAndStillToggle(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String nothing) {

                    }
                });
    }

    private void changeToDelayStill() {
        Observable.create(subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //still num
            int one = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
            cameraProperties.setCurrentBurst(one);
            //capture delay
            int delaytime = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
            cameraProperties.setCaptureDelay(delaytime);
            //interval
            int select = configSp.getInt("still_interval_select", 1);
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1)//第二项为1时索引后移一位
                select += 1;
            // For example, a stored select of 1 with the second interval entry equal to 1 reads
            // index 2. The holder icon below still uses the unshifted select - 1.
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select];
            // Keeps the chosen interval value on the instance.
            delayintervalcount = interval;
            int cur = cameraProperties.getCurrentTimeLapseInterval();
            // The camera is only written when the value differs from its current one.
            if (StringUtils.isNotNull(interval + "") && StringUtils.isNotNull(cur + "") && interval != cur) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            //duration
            select = configSp.getInt("still_duration_select", 0);
            int dur = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select]);
            cur = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(dur + "") && StringUtils.isNotNull(cur + "") && dur != cur)
                cameraProperties.setTimeLapseDuration(dur);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("still_interval_select", 1);
                        int select1 = configSp.getInt("still_duration_select", 0);
                        // The interval icon is offset by one from the stored index. The duration
                        // icon is not.
                        delayStillHolder.updateIcon(0, select - 1);
                        delayStillHolder.updateIcon(1, select1);
                        modeSettingLayout.switchToView(1);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    private void changeToStill() {
        Observable.create(subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // For these product types the burst, interval and duration resets are skipped, and
            // only the capture delay is applied.
            if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
                //still num
                int value = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                cameraProperties.setCurrentBurst(value);
                //interval
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                //duration
                value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(value);
            }
            // The delay is read asynchronously. onCompleted is emitted from the listener through
            // the main handler, after this create body has returned.
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object o) {
                    handler.post(() -> {
                        // The result is cast and unboxed as int, so a null result throws here.
                        int cur = (int) o;
                        int delaySelect = configSp.getInt("delay_select", 0);
                        int value = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[delaySelect]);
                        if (cur != value) {
                            cameraProperties.setCaptureDelay(value);
                        }
                        subscriber.onCompleted();
                    });
                }
            });
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("delay_select", 0);
                        // delay_select is used directly as the icon index, with no offset.
                        stillHolder.updateIcon(0, select);
                        modeSettingLayout.switchToView(2);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    private void changeToVideo() {
        Observable.create(subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval
            cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
            //duration
            int value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
            cameraProperties.setTimeLapseDuration(value);
            //slow motion
            int cur = cameraProperties.getCurrentSlowMotion();
            int select = configSp.getInt("slow_motion_select", 0);
            if (cur != select) {
                cameraProperties.setSlowMotion(select);
            }
            //loop record time
            int xml = UIDisplayResource.getParameter().getLOOPRECORDTIME();
            // The current property value is parsed to an int before comparing, so only a differing
            // loop-record time is written.
            if (xml != GetDataUtils.parseToInt(cameraProperties.getCurrentPropertyValue(SettingConfigUtils.getLoopRecordTime()) + "")) {
                cameraProperties.setPropertyValue(SettingConfigUtils.getLoopRecordTime(), xml, null);
            }
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, select);
                        modeSettingLayout.switchToView(3);
                    }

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
                    public void onNext(String nothing) {
                    }
                });
    }

    private void changeToDelayVideo() {
        Observable.create(subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval
            int select = configSp.getInt("video_interval_select", 1);
            // Unlike the delay-still path, the stored interval index is used with no shift.
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select];
            delayintervalcount = interval;
            int cur = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(interval + "") && StringUtils.isNotNull(cur + "") && interval != cur) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            select = configSp.getInt("video_duration_select", 0);
            int time = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select]);
            cur = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(time + "") && StringUtils.isNotNull(cur + "") && time != cur)
                cameraProperties.setTimeLapseDuration(time);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("video_interval_select", 1);
                        int select2 = configSp.getInt("video_duration_select", 0);
                        // As in delay still, the interval icon is select - 1 and the duration icon
                        // is unshifted.
                        delayVideoHolder.updateIcon(0, select - 1);
                        delayVideoHolder.updateIcon(1, select2);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }
}
