package com.dorrelia.dorrelia2.Activity;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.wificam.customer.ICatchWificamPreview;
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

public class Main extends AppCompatActivity implements View.OnClickListener {

    public MyCamera currentCamera;//相机全局
    public CameraProperties cameraProperties;
    protected Reflection reflection;
    private CameraAction cameraAction;
    private UIDisplayResource uiDisplayResource;
    private CameraState cameraState;
    private PreviewStream previewStream;
    private ICatchWificamPreview cameraPreviewStreamClint;//直播流客户端

    private SharedPreferences wifiSp;
    private SharedPreferences configSp;
    public MainHandler mainHandler;//队列消息

    private GlobalApp globalApp;
    private Context mcontext;

    private HKGallery4Module mPicker;//模式选择控件

    private PopupWindow popupwindow;

    private LinearLayout concentric_switch;//同心圆控件
    private ImageView concentric_switch_icon;
    private ImageView concentric_icon;
    boolean isConcentricSwitch = true; //同心圆开关
    private MainMenuButton iy_full_screen_two;

    private LinearLayout exitHintBtn;//退出提示

    OrientationEventListener orientationEventListener;

    private boolean isOpenDebugLog;

    private Timer burstTimer = new Timer();


    /**
     * The starting mode is 3, which counts as a video mode for the ISO and shutter choices.
     */
    private int curMode = 3;
    private Timer videoCaptureTimer;

    private TextView photo_hd_txt;
    private TextView video_hd_txt;




    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted one are ignored for every button here.
        if (isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_exposure:
                // Exposure, FOV and metering need a camera feature flag. Without it the user is
                // sent to the firmware update prompt and nothing is changed.
                if (!FunctionalManager.getCameraFeatureByKey("EXPOSURE")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置曝光值","版本不支持");
                    return;
                }
                showExposureView();
                break;
            case R.id.btn_fov:
                if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置视场角","版本不支持");
                    return;
                }
                showDefinationView(55334);
                break;

            case R.id.btn_metering:
                if (!FunctionalManager.getCameraFeatureByKey("METERING")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置测光模式","版本不支持");
                    return;
                }
                showDefinationView(SettingConfigUtils.getMetering());
                break;

            case R.id.btn_whitebalance:
                showWhiteBalance();
                break;
            case R.id.btn_brightness:
                showSaturationView(FancyCustomParameterSeekBar.BRIGHTNESS_TYPE);

                break;
            case R.id.btn_contrast:
                showSaturationView(FancyCustomParameterSeekBar.CONTRAST_TYPE);

                break;
            case R.id.btn_saturation:
                showSaturationView(FancyCustomParameterSeekBar.SATURATION_TYPE);
                break;

            case R.id.btn_sharpness:
                showSaturationView(FancyCustomParameterSeekBar.SHARPNESS_TYPE);
                break;
            case R.id.btn_aeiso:
                // 模式 3、4 为录像，1、2 为拍照
                if (curMode == 3 || curMode == 4) {
                    // Any mode other than 1 to 4 leaves this button without effect.
                    TvOptionsDefinationView(SettingConfigUtils.getISOVideo());
                } else if (curMode == 1 || curMode == 2){
                    TvOptionsDefinationView(SettingConfigUtils.getISOPhoto());
                }
                break;

            case R.id.btn_shutter:
                if (curMode == 3 || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterVideo());
                } else if (curMode == 1  || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterPhoto());
                }
                break;

            case R.id.btn_reversal:
                showDefinationView(SettingConfigUtils.getReversal());
                break;


            case R.id.fl_pvlayout_bg:
                // The exit-full-screen button only toggles while locked to landscape. Taps in
                // other orientations do nothing.
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
                        iy_full_screen_two.setVisibility(View.GONE);
                    } else {
                        iy_full_screen_two.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.photo_thumbnail://打开详情
                pbOnClick();
                break;

            case R.id.doCapture://拍照
                doCaptureOnClick();
                break;
            case R.id.iy_full_screen://全屏
                GlobalApp.sendAnalytics("参数设置","全屏模式","打开");
                // This is the same handler the orientation listener feeds with sensor degrees.
                // Here 270 enters full screen and 0 leaves it.
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two://退出全屏
                GlobalApp.sendAnalytics("参数设置","全屏模式","关闭");
                changeFullScreenState(0);
                break;
            case R.id.not_show:
                if (configSp == null) {
                    configSp = getSharedPreferences("config", MODE_PRIVATE);
                }
                // commit() writes synchronously, so the flag is stored before the toast closes.
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                closeSycTimeToast();
                break;
            case R.id.backBtn://返回
                back();
                break;
            case R.id.exitHintBtn://退出提示
                // A second tap closes the open popup instead of showing another.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                initmPopupWindowView();
                popupwindow.showAsDropDown(exitHintBtn, 0, 5);
                break;
            case R.id.settintBtn:
                showSetting();
                break;

            case R.id.concentric_switch://同心圆
                if (isConcentricSwitch) {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                } else {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch = true;

                }
                animShowConcentric();
                break;
            case R.id.photo_hd_txt:
            {
                String s = getString(R.string.photo_tips);
                String valueTxt = photo_hd_txt.getText().toString();
                if (valueTxt == null) {
                    valueTxt = "0";
                }

                // "$1$" in the tip text is replaced by the value currently shown beside the
                // button.
                String prop = s.replace("$1$", valueTxt);
                showTips(photo_hd_txt, prop);
            }
            break;
            case R.id.video_hd_txt:
            {
                String s = getString(R.string.video_tips);
                String valueTxt = video_hd_txt.getText().toString();
                if (valueTxt == null) {
                    valueTxt = "00:00:00";
                }

                String prop = s.replace("$1$", valueTxt);
                showTips(video_hd_txt, prop);
            }
            break;

        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getRawY();
        int[] location = new int[2];
        mPicker.getLocationInWindow(location);
        int y = location[1];
        // A touch whose raw screen Y lies strictly inside the picker's vertical span gets the
        // activity's default handling. Any touch above or below that span is forwarded to mPicker
        // instead.
        if (y < touchY && touchY < (y + mPicker.getHeight())) {
            return super.onTouchEvent(event);
        } else {
            return mPicker.onTouchEvent(event);
        }
    }

    /**
     * 连拍倒计时
     *
     * @param count 连拍张数
     */
    private void doBurstTimer(int count) {
        // Any burst still counting is dropped before a new one starts, since a cancelled Timer
        // cannot be reused.
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        // The first tick comes after 1500 ms, then one every 400 ms. For count 3, message 999
        // carries 1, 2 and 3 at 1500, 1900 and 2300 ms. At 2700 ms the timer is cancelled and the
        // toast is cleared.
        burstTimer.schedule(new BurstTimerTask(count), 1500, 400);
    }

    private class BurstTimerTask extends TimerTask {
        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {

            // The tick after the last shot (index count + 1) ends the burst. So exactly count
            // messages are sent, and none if count is below 1.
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


    /**
     * 录像计时
     *
     */

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Sends 19 once a second with an argument that alternates 1, 0, 1. The first tick
            // sends whatever the lamp currently holds.
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);

            videoCaptureTimerLamp = !videoCaptureTimerLamp;

        }

    }

    private void doMyTimerTask() {
        TimerTask task = new MyTimerTask();
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }

        // This is a daemon timer, so it does not keep the process alive. It fires at once, then
        // every 1000 ms.
        videoCaptureTimer = new Timer(true);

        videoCaptureTimer.schedule(task, 0, 1000);

    }

    /**
     * 延时拍照
     *
     * @param time 单位（毫秒）
     */
    private void timeDelay(final int time) {
        // A cancelled Timer cannot be scheduled again, so a new one is made. This timer is shared
        // with the recording clock, so starting a delay stops that clock and the reverse.
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        videoCaptureTimer = new Timer(true);

        videoCaptureTimer.schedule(new TimerTask() {

            private int delay = time;

            @Override
            public void run() {
                // Each tick reports the remaining milliseconds, then subtracts one second. With
                // time 3000 this sends 3000, 2000, 1000 and 0. That last tick also cancels the
                // timer and sends 22. With time 2500 it sends 2500, 1500 and 500, then 22.
                mainHandler.obtainMessage(21, delay, 0).sendToTarget();
                delay -= 1000;
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(22, 0, 0).sendToTarget();
                }

            }

        }, 0, 1000);

    }


    // ---------------------- 工具类 ------------------------------
    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        // Null or empty input returns null, not an empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, ArrayList<String>> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            // Keys must be digits with optional 'x' separators, otherwise parseInt throws. For
            // example "3840x2160" becomes 38402160 and sorts before "1920x1080" (19201080), so
            // larger values come first. Joined digits beyond the int range also throw.
            str1 = str1.replace("x","");
            str2 = str2.replace("x","");

            // This never returns 0, so no two keys are treated as equal.
            if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }


    private String[] removeFirst(String[] array) {
        // The input must have at least one element, otherwise the array size is negative and
        // construction throws. A length-1 input gives an empty array.
        String[] target = new String[array.length - 1];
        for (int i = 0; i < target.length; i++) {
            target[i] = array[i + 1];
        }
        return target;
    }

    /**
     * Only 0 to 4 have a label. Any other value gives an empty string.
     */
    private String getToastString(int wbValue) {
        switch (wbValue) {
            case 0:
                return getString(R.string.wb_auto);
            case 1:
                return getString(R.string.wb_daylight);
            case 2:
                return getString(R.string.wb_cloudy);
            case 3:
                return getString(R.string.wb_fluorescent);
            case 4:
                return getString(R.string.wb_incandescent);
            default:
                break;
        }
        return "";
    }

    /**
     * lastClickTime is static, so the interval is shared by every instance. It only moves on an
     * accepted click, so steady rapid tapping still gets one click through every timeShort ms.
     */
    public synchronized boolean isFastClick(int timeShort) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < timeShort) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    private static long lastClickTime;

    private void initClint() {
        cameraProperties = CameraProperties.getInstance();
        reflection = new Reflection();
        cameraAction = CameraAction.getInstance();
        uiDisplayResource = UIDisplayResource.getinstance();
        cameraState = CameraState.getInstance();
        previewStream = new PreviewStream();
        currentCamera = MyCamera.getInstance();
        // This reads from currentCamera, so it must stay after the MyCamera instance is fetched.
        cameraPreviewStreamClint = currentCamera.getpreviewStreamClient();
    }

    private void valuation() {
        wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
        configSp = getSharedPreferences("config", MODE_PRIVATE);
        // Debug logging is on unless it was explicitly stored as false.
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog", true);

        globalApp = GlobalApp.getInstance();
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        // The handler must exist before initView and the timer tasks, because they post to it.
        mainHandler = new MainHandler();
        videoCaptureTimer = new Timer(false);


        initView();
        // The concentric controls are shown only for these three product types, compared
        // case-insensitively.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM")||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
            // 初始化同心圆控件
            concentric_switch.setVisibility(View.VISIBLE);
            concentric_icon.setVisibility(View.VISIBLE);
        }else {
            concentric_switch.setVisibility(View.GONE);
            concentric_icon.setVisibility(View.GONE);
        }
        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        collectData();
        checkFirmUpdateSuccessHint();

        orientationEventListener = new OrientationEventListener(Main.this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, for example when the device
                // lies flat. It is skipped so the screen state does not change.
                if (rotation == -1) {
                    return;
                }
                changeFullScreenState(rotation);
            }
        };
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }
}
