package com.dorrelia.dorrelia2.Activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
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
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Camera control screen. Each mode switch writes camera properties on an io thread, then applies
 * the matching UI on the main thread through RxJava.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    private ImageView captureBtn;

    private SDKEvent sdkEvent;
    public MyCamera currentCamera;

    private CameraAction cameraAction;

    private MediaPlayer modeSwitchBeep;

    private AnimationView modeSettingLayout;
    private BaseHolder videoHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;
    private HKGallery4Module mPicker;
    private SharedPreferences configSp;


    protected Reflection reflection;
    public CameraProperties cameraProperties;
    private UIDisplayResource uiDisplayResource;
    // 图像传输处理控件
    private MPreview mMPreview;

    // mode 设置
    private int curMode = 3;
    /**
     * Last time-lapse interval value sent to the camera by the time-lapse switches. It starts at
     * 3.
     */
    public int delayintervalcount = 3;

    private ICatchWificamPreview cameraPreviewStreamClint;

    private PreviewStream previewStream;

    // Handle相关
    protected Handler handler = new Handler(Looper.getMainLooper());

    private void changeToVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    // Stopping is tried up to three times. If every attempt fails, the picker is
                    // re-enabled and the subscriber is never completed, so the mode, icons and
                    // preview stay as they were.
                    boolean flg = stopMediaStream();
                    if (!flg) {
                        mPicker.setEnabled(true);
                        return;
                    }
                    subscriber.onStart();
                    // For the four listed product types the time-lapse interval and duration are
                    // left untouched. Every other type has both reset to the first table entries
                    // on entering normal video.
                    if(!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = uiDisplayResource.getTimeLapseDuration()[0];
                        // The UI duration goes through refecltFromUItoSDK before it reaches the
                        // camera, as in every mode switch here.
                        delayduration = (int)reflection.refecltFromUItoSDK(9, delayduration);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }

                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    // Slow motion is written only when the saved choice differs from the camera's
                    // current value.
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }

                    final int SAVELOOPRECORDTIME = UIDisplayResource.getParameter().getLOOPRECORDTIME();
                    // Completion waits for the camera's reply with its loop record time. The reply
                    // is posted to the main-thread handler, and onCompleted runs only from there.
                    // It runs whether or not a value came back, and a null reply skips the write.
                    cameraProperties.getCurrentStringPropertyValue(SettingConfigUtils.getLoopRecordTime(),
                            new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object object) {
                                    handler.post(()->{
                                        if (object != null) {
                                            int loopRecordTimeOnBack = GetDataUtils.parseToInt((String) object);
                                            // The saved loop record time is written back only when
                                            // the camera reports a different value.
                                            if (SAVELOOPRECORDTIME != loopRecordTimeOnBack) {
                                                setPropertyValue(SettingConfigUtils.getLoopRecordTime(), SAVELOOPRECORDTIME);
                                            }
                                        }
                                        subscriber.onCompleted();
                                    });
                                }
                            });
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Sets video preview mode even though this path never calls
                        // changeCameraMode.
                        curMode = 3;
                        vedioAndStillToggle(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                        updateIsoAndShttter();
                    }

                    // Empty, so an error in the chain ends it without any UI change or log.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    private void changeToDelayVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    // As in changeToVideo, a failed stop re-enables the picker and ends without
                    // completion.
                    boolean result = stopMediaStream();
                    if (!result) {
                        mPicker.setEnabled(true);
                        return;
                    }
                    subscriber.onStart();
                    int current = configSp.getInt("video_interval_select", 1);
                    int delayinterval = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    // delayintervalcount keeps the interval value actually applied, the table
                    // value rather than the saved index.
                    delayintervalcount = delayinterval;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + delayinterval) && StringUtils.isNotNull("" + ori)) {
                        // The interval is written only when it differs from the camera's current
                        // one. The duration below follows the same rule.
                        if (delayinterval != ori) {
                            cameraProperties.setTimeLapseInterval(delayinterval);
                        }
                    }
                    int delayduracur = configSp.getInt("video_duration_select", 0);
                    int delayduration = uiDisplayResource.getTimeLapseDuration()[delayduracur];
                    delayduration = (int)reflection.refecltFromUItoSDK(9, delayduration);
                    int delayDur = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delayduration) && StringUtils.isNotNull("" + delayDur)) {
                        if (delayduration != delayDur) {
                            cameraProperties.setTimeLapseDuration(delayduration);
                        }
                    }
                    subscriber.onCompleted();
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Unlike startDelayVideo, the time-lapse mode flag is set here on the main
                        // thread after the settings are written. The preview mode change is left
                        // to vedioAndStillToggle rather than changeCameraMode.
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
                        int intervalcurrent = configSp.getInt("video_interval_select", 1);
                        int duracurrent = configSp.getInt("video_duration_select", 0);
                        // Icons take the saved interval selection minus one, so the default
                        // selection of 1 shows icon 0.
                        delayVideoHolder.updateIcon(0, intervalcurrent-1);
                        delayVideoHolder.updateIcon(1, duracurrent);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }
                });
    }

    private void startVideoView() {
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = uiDisplayResource.getTimeLapseDuration()[0];
                        delayduration = (int)reflection.refecltFromUItoSDK(9, delayduration);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }

                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }
                    // If all three start attempts fail, onCompleted never runs. curMode is not
                    // updated, and the preview, beep and capture button stay untouched.
                    if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // startVideoView and startVideo start the same camera mode. Only curMode
                        // differs (3 here, 4 there), which makes initUiInterface choose the video
                        // preview or the video capture layout. This variant also re-enables the
                        // picker and refreshes ISO and shutter.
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
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    private void startVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = uiDisplayResource.getTimeLapseDuration()[0];
                        delayduration = (int)reflection.refecltFromUItoSDK(9, delayduration);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }
                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }
                    if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // curMode 4 selects the video capture layout in initUiInterface, so it has
                        // to be set before that call.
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
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    private void startDelayStill(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    // With no saved choice, selection 1 is used.
                    int current = configSp.getInt("still_interval_select", 1);
                    // When entry 1 of the interval table equals 1, the saved still selection is
                    // shifted up by one, so a saved 1 reads entry 2. Otherwise the selection
                    // indexes the table directly. The icon in onStart still uses the unshifted
                    // selection minus one.
                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                        current = current + 1;
                    }
                    int value = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    delayintervalcount = value;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + value) && StringUtils.isNotNull("" + ori)) {
                        if (value != ori) {
                            cameraProperties.setTimeLapseInterval(value);
                        }
                    }
                    current = configSp.getInt("still_duration_select", 0);
                    int delaydura = uiDisplayResource.getTimeLapseDuration()[current];
                    delaydura = (int)reflection.refecltFromUItoSDK(9, delaydura);
                    int oridelay = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delaydura) && StringUtils.isNotNull("" + oridelay)) {
                        if (delaydura != oridelay) {
                            cameraProperties.setTimeLapseDuration(delaydura);
                        }
                    }
                    // The time-lapse mode flag is set to 1 before the camera mode changes, so it
                    // keeps that value even if the change fails.
                    AppProperties.getInstanse().setTimeLapseMode(1);
                    if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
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
                        // This is the only switch that logs its error, and it still restores
                        // nothing in the UI.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int intervalcurrent = configSp.getInt("still_interval_select", 1);
                        int duracurrent = configSp.getInt("still_duration_select", 0);
                        delayStillHolder.updateIcon(0, intervalcurrent-1);
                        delayStillHolder.updateIcon(1, duracurrent);
                        modeSettingLayout.switchToView(1);
                    }
                });
    }

    private void startDelayVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    int current = configSp.getInt("video_interval_select", 1);
                    int value = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    delayintervalcount = value;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + value) && StringUtils.isNotNull("" + ori)) {
                        if (value != ori) {
                            cameraProperties.setTimeLapseInterval(value);
                        }
                    }
                    int delayduracur = configSp.getInt("video_duration_select", 0);
                    int delayduration = uiDisplayResource.getTimeLapseDuration()[delayduracur];
                    delayduration = (int)reflection.refecltFromUItoSDK(9, delayduration);
                    int delayDur = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delayduration) && StringUtils.isNotNull("" + delayDur)) {
                        if (delayduration != delayDur) {
                            cameraProperties.setTimeLapseDuration(delayduration);
                        }
                    }
                    // The flag is set to 2 before the mode change, with the same consequence as in
                    // startDelayStill.
                    AppProperties.getInstanse().setTimeLapseMode(2);
                    if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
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
                        int intervalcurrent = configSp.getInt("video_interval_select", 1);
                        int duracurrent = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, intervalcurrent-1);
                        delayVideoHolder.updateIcon(1, duracurrent);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }
                });
    }

    /**
     * Each id added here is removed in delEvent with the matching kind (static, normal or
     * customize). When adding an event, keep both lists in step, or its listener stays registered.
     */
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
        sdkEvent.addCustomizeEvent(14081);
    }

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
        sdkEvent.delCustomizeEventListener(14081);
    }

    private boolean changeCameraMode(ICatchPreviewMode mode) {
        Log.i("ALLENMMMMMMMMM", "changeCameraMode()");
        ICatchMJPGStreamParam listener = new ICatchMJPGStreamParam();
        boolean isChange = false;
        // Tries up to three times and stops at the first success. Returns false only after three
        // failures.
        for(int i=0 ;! isChange && i < 3;i++){
            isChange = previewStream.startMediaStream(cameraPreviewStreamClint,listener,mode,false);
        }
        return isChange;
    }

    private boolean stopMediaStream() {
        Log.i("ALLENMMMMMMMMM", "stopMediaStream()");
        boolean result = false;
        // Follows the same three-attempt rule as changeCameraMode.
        for(int i = 0; !result && i < 3; i++){
            result = previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if(!result){
            return false;
        }
        return result;
    }
    private void initUiInterface() {
        // Maps curMode to a layout: 1 and 9 still preview, 3 video preview, 4 video capture, 5
        // time-lapse video capture, 6 time-lapse still capture, 7 time-lapse video preview, 8
        // time-lapse still preview. Any other value leaves the UI unchanged.
        switch (curMode) {
            case 1:
            case 9:
                updateUIOnStillPreview();
                break;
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
        }
    }

    /**
     * Returns the SDK result unchanged, so callers decide what a false result means.
     */
    private boolean startMoiveRecording() {
        boolean result = cameraAction.startMovieRecord();
        Log.i("ALLENMMMMMMMMM", "startMoiveRecording:" + result);
        return result;
    }

    private boolean stopMoiveRecording() {
        boolean result = cameraAction.stopVideoCapture();
        Log.i("ALLENMMMMMMMMM", "stopMoiveRecording:" + result);
        return result;
    }
}
