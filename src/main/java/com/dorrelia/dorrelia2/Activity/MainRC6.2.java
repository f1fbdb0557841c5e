package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    private static long lastClickTime;
    private MPreviewSC024K mMPreview;
    //图片资源
    private UIDisplayResource uiDisplayResource;
    public CameraProperties cameraProperties;
    protected Reflection reflection; //反射接口
    private CameraAction cameraAction;
    private CameraState cameraState;
    private ICatchWificamPreview cameraPreviewStreamClint;
    private GlobalApp globalApp;
    public MyCamera currentCamera;
    private SharedPreferences wifiSp;
    private SharedPreferences configSp;
    private boolean isOpenDebugLog;
    private Activity mcontext;
    private LinearLayout exitHintBtn;
    private MainMenuButton iy_full_screen_two;
    private PopupWindow popupwindow;
    OrientationEventListener orientationEventListener;
    public MainHandler mainHandler;
    private Timer videoCaptureTimer;
    private MyPowerTimerTask mTimerTask;
    private Timer mTimer;
    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private PreviewStream previewStream;

    private ImageView concentric_switch_icon;
    private ImageView concentric_icon;
    private LinearLayout concentric_switch;
    boolean isConcentricSwitch = true;
    /**
     * Starts in mode 3, which reStartPreview treats as video preview.
     */
    private int curMode = 3;
    private Map<Integer, Integer> operationMap;
    /**
     * Sorts keys in descending numeric order after removing every "x". For example, "120x" comes
     * before "30x". A key that is not an integer after stripping throws NumberFormatException. The
     * comparator never returns 0.
     */
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            str1 = str1.replace("x", "");
            str2 = str2.replace("x", "");
            if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }


    /**
     * Setting writes and the stream stop run on the io scheduler. Starting the preview runs
     * afterwards on the main thread.
     */
    private void reStartPreview(final int settingName, final int pos, final boolean reload) {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!reload) {
                // This property id is written as a string, unlike the reversal property. The FOV
                // button opens its picker with the same id.
                if (settingName == 55334) {
                    cameraProperties.setStringPropertyValue(settingName, "" + pos,null);
                } else if (settingName == SettingConfigUtils.getReversal()) {
                    // Positions map to a pair of writes: 0 sets reversal 0 with gravity sensor
                    // "0", 1 sets reversal 1 with gravity sensor "0", and 2 sets reversal 0 with
                    // gravity sensor "1". Any other position writes nothing.
                    if (pos == 0) {
                        cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0,null);
                        cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0",null);
                    } else if (pos == 1) {
                        cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 1,null);
                        cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0",null);
                    } else if (pos == 2) {
                        cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0,null);
                        cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "1",null);
                    }
                }
            }
            // If the stream cannot be stopped, onCompleted is never signalled and the preview is
            // not restarted.
            if (!stopMediaStream()){
                return;
            }
            // Modes 1 and 9 both use still preview. Any other mode keeps the current camera mode,
            // but the preview is still restarted.
            if (curMode == 1) {// 拍照
                changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            } else if (curMode == 3) {// 录像
                changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
            } else if (curMode == 7) {//定时摄像模式
                changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
            } else if (curMode == 8) {//定时拍照模式
                changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
            } else if (curMode == 9) {
                changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            }

            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        boolean isSucceed = mMPreview.start(currentCamera, 2);
                        if (!isSucceed) {
                            int i = 0;
                            // The counter key is the integer sum settingName + pos, so different
                            // setting/position pairs with the same sum share one retry counter.
                            if (operationMap.get(settingName + pos) == null) {
                                i = 0;
                            } else {
                                i = operationMap.get(settingName + pos);
                            }
                            // 预览启动失败时最多重试三次
                            if (i < 3) {
                                reStartPreview(settingName, pos, true);
                                operationMap.put(settingName + pos, i + 1);
                            } else {
                                operationMap.put(settingName + pos, 0);
                            }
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

    private void setPropertyValue(int property, int value) {
        cameraProperties.setPropertyValue(property, value, null);
    }

    private class MyPowerTimerTask extends TimerTask {
        @Override
        public void run() {
            setBatteryLevelIcon();
        }
    }

    private Timer burstTimer = new Timer();
    private class BurstTimerTask extends TimerTask {

        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            // index starts at 1, so exactly count messages are sent before the timer cancels
            // itself and the toast.
            if (index > count) {
                burstTimer.cancel();
                MyViewUtils.cancelToast();
                return;
            }
            Message msg = Message.obtain();
            msg.what = 999;
            msg.obj = index;
            mainHandler.sendMessage(msg);
            index++;
        }
    }

    private void doBurstTimer(int count) {
        // A cancelled Timer cannot be scheduled again, so a fresh one replaces it each time.
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        // The first tick comes after 1500 ms and then every 400 ms. For count=3, messages 999
        // carry 1, 2 and 3 at 1500, 1900 and 2300 ms, and the timer stops at 2700 ms.
        burstTimer.schedule(new BurstTimerTask(count), 0 + 1500, 400);
    }

    /**
     * Sends message 19 every second with an argument that alternates between 1 and 0, starting
     * with the current lamp state.
     */
    private void doMyTimerTask() {
        MyTimerTask videoCanTatureTask = new MyTimerTask();
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(videoCanTatureTask, 0, 1000);
    }

    /**
     * Sends message 21 with the remaining milliseconds once per second, then message 22. For
     * time=3000 the ticks carry 3000, 2000, 1000 and 0. Message 22 follows the 0 tick. This shares
     * videoCaptureTimer with doMyTimerTask, so starting either one cancels the other.
     */
    private void timeDelay(final int time) {
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(new TimerTask() {
            private int delay = time;
            @Override
            public void run() {
                mainHandler.obtainMessage(21, delay, 0).sendToTarget();
                delay -= 1000;
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(22, 0, 0).sendToTarget();
                }
            }
        }, 0, 1000);
    }

    /**
     * Returns null, not an empty map, for null or empty input.
     */
    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, ArrayList<String>> sortMap = new TreeMap<String, ArrayList<String>>(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Needs at least one element. An empty array gives a negative length and throws.
     */
    private String[] removeFirst(String[] str) {
        String[] strTemp = new String[str.length - 1];
        for (int i = 0; i < strTemp.length; i++) {
            strTemp[i] = str[i + 1];
        }
        return strTemp;
    }


    /**
     * Values 0 to 4 map to white-balance names. Any other value gives an empty string.
     */
    private String getToastString(int value) {
        String toastString = "";
        switch (value) {
            case 0:
                toastString += getString(R.string.wb_auto);
                break;
            case 1:
                toastString += getString(R.string.wb_daylight);
                break;
            case 2:
                toastString += getString(R.string.wb_cloudy);
                break;
            case 3:
                toastString += getString(R.string.wb_fluorescent);
                break;
            case 4:
                toastString += getString(R.string.wb_incandescent);
                break;
        }
        return toastString;
    }

    /**
     * lastClickTime is static, so the limit applies across instances. A rejected click does not
     * move the timestamp, so the window is measured from the last accepted click.
     */
    public synchronized boolean isFastClick(int minLimitTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < minLimitTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initClint() {
        cameraProperties = CameraProperties.getInstance();
        reflection = new Reflection();
        cameraAction = CameraAction.getInstance();
        uiDisplayResource = UIDisplayResource.getinstance();
        cameraState = CameraState.getInstance();
        previewStream = new PreviewStream();
        currentCamera = MyCamera.getInstance();
        cameraPreviewStreamClint = currentCamera.getpreviewStreamClient();
    }

    private void valuation() {
        wifiSp = getSharedPreferences("wifi_config", Activity.MODE_PRIVATE);
        configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog", true);

        globalApp = GlobalApp.getInstance();
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        mainHandler = new MainHandler();
        videoCaptureTimer = new Timer(false);

        // Views must exist before the product check below changes their visibility.
        initView();

        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
            concentric_switch.setVisibility(View.VISIBLE);
            concentric_icon.setVisibility(View.VISIBLE);
        } else {
            concentric_switch.setVisibility(View.GONE);
            concentric_icon.setVisibility(View.GONE);
        }
        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        collectData();

        orientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }  //手机平放时，检测不到有效的角度
                changeFullScreenState(orientation);
            }
        };
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }

        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        // The battery icon refreshes immediately and then every 3 seconds.
        mTimer.schedule(mTimerTask, 0, 3 * 1000);

    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted click are ignored for every button.
        if (isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.photo_thumbnail:
                pbOnClick();
                break;
            case R.id.doCapture:
                doCaptureOnClick();
                break;
            case R.id.iy_full_screen:
                GlobalApp.sendAnalytics("参数设置","全屏模式","打开");
                // Passes fixed angles as if they came from the orientation sensor: 270 enters full
                // screen and 0 leaves it.
                changeFullScreenState(270);

                break;
            case R.id.iy_full_screen_two:
                GlobalApp.sendAnalytics("参数设置","全屏模式","关闭");
                changeFullScreenState(0);
                break;
            case R.id.backBtn:
                back();
                break;
            case R.id.exitHintBtn:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(exitHintBtn, 0, 5);
                }
                break;
            case R.id.settintBtn:
                showSetting();
                break;
            case R.id.not_show:
                if (configSp == null) {
                    configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
                }
                //不在提示同步相机时间
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                //关闭同步相机时间提示
                closeSycTimeToast();
                break;
            case R.id.photo_hd_txt:
                String photo_tips = getString(R.string.photo_tips);
                String photo_hd = photo_hd_txt.getText().toString();
                if (photo_hd == null) photo_hd = "0";
                photo_tips = photo_tips.replace("$1$", photo_hd);
                showTips(photo_hd_txt, photo_tips);
                break;
            case R.id.video_hd_txt:
                String video_tips = getString(R.string.video_tips);
                String video_hd = video_hd_txt.getText().toString();
                if (video_hd == null) video_hd = "00:00:00";
                video_tips = video_tips.replace("$1$", video_hd);
                showTips(video_hd_txt, video_tips);
                break;
            case R.id.btn_reversal:
                showDefinationView(SettingConfigUtils.getReversal());
                break;
            case R.id.btn_exposure:
                if (!FunctionalManager.getCameraFeatureByKey("EXPOSURE")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置曝光值","版本不支持");
                    return;
                }
                showExposureView();
                break;
            case R.id.btn_whitebalance:
                showWhiteBalance();
                break;
            case R.id.btn_contrast:
                showSaturationView(FancyCustomParameterSeekBar.CONTRAST_TYPE);
                break;
            case R.id.btn_brightness:
                showSaturationView(FancyCustomParameterSeekBar.BRIGHTNESS_TYPE);
                break;
            case R.id.btn_metering:
                if (!FunctionalManager.getCameraFeatureByKey("METERING")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置测光模式","版本不支持");
                    return;
                }
                showDefinationView(SettingConfigUtils.getMetering());
                break;
            case R.id.btn_sharpness:
                showSaturationView(FancyCustomParameterSeekBar.SHARPNESS_TYPE);
                break;
            case R.id.btn_saturation:
                showSaturationView(FancyCustomParameterSeekBar.SATURATION_TYPE);
                break;
            case R.id.btn_fov:
                if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置视场角","版本不支持");
                    return;
                }
                showDefinationView(55334);
                break;
            case R.id.btn_shutter:
                // Modes 3 and 4 use the video shutter and ISO properties, and modes 1 and 2 use
                // the photo ones. Other modes only show a toast.
                if (curMode == 3 || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterVideo());
                } else if (curMode == 1 || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterPhoto());
                } else {
                    Toast.makeText(mcontext, getString(R.string.mode_can_not_set), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_aeiso:
                if (curMode == 3 || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOVideo());
                } else if (curMode == 1 || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOPhoto());
                } else {
                    Toast.makeText(mcontext, getString(R.string.mode_can_not_set), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.concentric_switch:
                if (isConcentricSwitch) {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                } else {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch = true;
                }
                animShowConcentric();
                break;
            case R.id.fl_pvlayout_bg:
                // The exit-full-screen button is toggled only while the screen is forced to
                // landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
                        iy_full_screen_two.setVisibility(View.GONE);
                    } else {
                        iy_full_screen_two.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private HKGallery4Module mPicker;

    //去除edgGallery的滑动事件，父类的滑动事件会冲掉edgGallery的滑动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y is compared with the picker's window position. Touches inside the picker's
        // vertical band go to the activity, and all others are forwarded to the picker.
        float y = event.getRawY();
        int[] locations = new int[2];
        mPicker.getLocationInWindow(locations);
        int top = locations[1];
        int bottom = top + mPicker.getHeight();
        if (top < y && y < bottom) {
            return super.onTouchEvent(event);
        } else {
            return mPicker.onTouchEvent(event);
        }
    }

}
