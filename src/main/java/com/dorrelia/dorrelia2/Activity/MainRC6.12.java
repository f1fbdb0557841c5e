package com.dorrelia.dorrelia2.Activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class MainRC6 extends AppCompatActivity implements
        View.OnClickListener {

    private MPreviewSC024K mMPreview;
    private int recordTime = 0;
    private int multiple = 1;
    private boolean videoCaptureTimerLamp = false;
    private int curMode = 3;
    private int lapseTime = 0; // Lapse time
    public int delayintervalcount = 3;
    private boolean isRecording = false;
    public CameraProperties cameraProperties;
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    private Timer timer;
    boolean EnterTheManualCheckProcess = true;
    private ImageView batteryStatus;
    private ImageView captureBtn;
    private Activity mcontext;
    private Animation operatingAnim;
    private Animation blinkAnim;
    public MainHandler mainHandler;
    private TextView recordingTime;
    private TextView tlRecording;
    private int picCount = 0;
    private long lastpicContTime = 0;
    private TextView tlRecordingReal;
    public static int cushionTime = 0;
    boolean isNeedHintLowBattery = true;

    private boolean isWifiDisable = false;
    private TextView value_shutter;
    private ImageView iv_fov;
    private ImageView iv_metering;
    private ImageView iv_reversal;

    private TextView tv_exposure;
    private TextView value_aeiso;
    private UIDisplayResource uiDisplayResource;

    private boolean isBackGround = false;

    protected android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    private Timer burstTimer = new Timer();

    /**
     * this method is to change battery icon
     */
    public void setBatteryLevelIcon() {
        // With Wi-Fi off the camera cannot be queried, so a "WiFiOff" broadcast is sent instead of
        // a battery request.
        WifiManager wifimanage = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);// Get WIFI Service
        if (wifimanage.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            Intent intent = new Intent();
            intent.setAction("update.camera.message");
            intent.putExtra("CameraCommand", "WiFiOff");
            sendBroadcast(intent);
        } else {
            cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object results) {
                    final int level = (int) results;
                    if (!StringUtils.isNotNull("" + level)) {
                        return;
                    }
                    // A level of -1 alone does not mean the link is lost; a capture-delay query
                    // follows, and the lost-link handling runs only if that query also returns -1.
                    if (level == -1) {
                        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object results) {
                                handler.post(() -> {
                                    int number = (int) results;
                                    if (number == -1) {
                                        runOnUiThread(() -> {
                                            isWifiDisable = true;
                                            // In modes 4 and 2 a capture click is issued, and in
                                            // mode 5 time lapse is stopped, before the battery
                                            // polling is cancelled.
                                            if (curMode == 4 || curMode == 2) {
                                                doCaptureOnClick();
                                            }
                                            if (curMode == 5) {//Time Lapse
                                                timeLapseStop();
                                            }
                                            // Both the task and its Timer are cancelled so that
                                            // battery polling stops entirely once the link is
                                            // gone.
                                            if (mTimerTask != null && mTimer != null) {
                                                mTimerTask.cancel();
                                                mTimer.cancel();
                                            }
                                            // The dialog needs a foreground activity, so it is
                                            // skipped while isBackGround is set.
                                            if (!isBackGround) {
                                                DialogUtils.showWifiDisDialogRc6(MainRC6.this);
                                            }
                                        });

                                    }

                                });

                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            // Only the exact levels 0, 20, 33, 66 and 100, or any level above 100,
                            // change the icon; any other value leaves the previous icon in place.
                            if (level == 0) {
                                batteryStatus.setImageResource(R.drawable.battery_0);
                            } else if (level == 20) {
                                batteryStatus.setImageResource(R.drawable.battery_25);
                            } else if (level == 33) {
                                batteryStatus.setImageResource(R.drawable.battery_50);
                            } else if (level == 66) {
                                batteryStatus.setImageResource(R.drawable.battery_75);
                            } else if (level == 100) {
                                batteryStatus.setImageResource(R.drawable.battery_100);
                            } else if (level > 100) {
                                // A level above 100 turns the low-battery hint back on.
                                isNeedHintLowBattery = true;
                                batteryStatus.setImageResource(R.drawable.battery_255);
                            }
                        });

                    }
                }
            });

        }
    }

    /**
     * Maps index 2 to 3, 3 to 5 and 4 to 10; any other index, including 0 and 1, gives 1.
     */
    private int parseCount(int index) {
        if (index == 2) {
            return 3;
        } else if (index == 3) {
            return 5;
        } else if (index == 4) {
            return 10;
        }
        return 1;
    }

    /**
     * The message is sent before the flag is flipped, so with the flag starting false the ticks
     * send arg1 = 0, 1, 0, 1 and so on.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    /**
     * cushionTime is static, so it is shared by every instance; it keeps dropping below zero on
     * each tick until timer is cancelled.
     */
    private class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("相机模式", "模式切换", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }

    private class MyPowerTimerTask extends TimerTask {

        @Override
        public void run() {
            setBatteryLevelIcon();
        }
    }


    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates it; the view updates below need that to be the main thread.
     */
    public class MainHandler extends Handler implements Serializable {

        @Override
        public void handleMessage(Message msg) {
            int cmd = msg.what;
            Object objValue = msg.obj;
            if (cmd == 17) {
                stopMediaStream();
            } else if (cmd == 0) {
                // Battery (0) and SD-full (4) events are ignored while EnterTheManualCheckProcess
                // is true.
                if (!EnterTheManualCheckProcess) {
                    setBatteryLevelIcon();
                }
            } else if (cmd == 4) {
                if (!EnterTheManualCheckProcess) {
                    sdcardFull();
                }
            } else if (cmd == 16) {
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(false);
                updateSDCardStatus();
                GlobalApp.getInstance().setSdcardState(false);
            } else if (cmd == 170) {
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(true);
                GlobalApp.getInstance().setSdcardState(true);
                updateSDCardStatus();
            } else if (cmd == 5) {
                videoOff();
            } else if (cmd == 6) {
                videoOn();
            } else if (cmd == 3) {
            } else if (cmd == 1) {
                if (curMode == 6) {
                    // In mode 6, a completion that arrives within (delayintervalcount - 1) seconds
                    // of the last one is dropped, captureCompleted included; with the default of 3
                    // that window is 2000 ms.
                    if (System.currentTimeMillis() - lastpicContTime < (delayintervalcount - 1) * 1000) {
                        return;
                    }
                    lastpicContTime = System.currentTimeMillis();
                    picCount++;
                    tlRecordingReal.setText("" + picCount);
                }
                captureCompleted();
            } else if (cmd == 7) {
                if (curMode == 6) {
                    lapseTime = 0;

                }
            } else if (cmd == 9) {
                // A 500 ms debounce, so repeated stop messages call timeLapseStop only once.
                if (isFastClick(500)) return;
                timeLapseStop();
            } else if (cmd == 8000 + 199) {
                updateUIImageSize();
            } else if (cmd == 8000 + 200) {
                updateUIVideoSize();
            } else if (cmd == 8000 + 201) {
            } else if (cmd == 8000 + 211 || cmd == 8000 + 212) {
            } else if (cmd == 8000 + 207) {
                settingTimeLapseStillMode();
            } else if (cmd == 8000 + 208) {
                settingTimeLapseVideoMode();
            } else if (cmd == 12) {
                if (!isRecording) {
                    startMovieRecordingTimer(0);
                }
            } else if (cmd == 19) {
                // Video button flash
                if (curMode == 4 || curMode == 5) {
                    captureBtn.setImageResource(msg.arg1 == 1 ? R.drawable.btn_capture_on : R.drawable.btn_capture_off);
                }
            } else if (cmd == 999) {
                // The preview blinks even when obj is null; only the toast depends on obj.
                mMPreview.startAnimation(blinkAnim);//给预览窗口添加闪烁动画
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(mcontext, "" + msg.obj);

            } else if (cmd == 666) {
                String info = (String) msg.obj;
                AppLogUtils.writeAPPLogToSD(mcontext, "[" + TimeUtils.getTimeSS() + "] " + info + "\n");
            } else if (cmd == 18) {
                if (curMode == 4 || curMode == 5) {
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource.secondsToHours(recordTime));
                    } else {  //Time Lapse
                        // Integer division by multiple, e.g. 125 s recorded with multiple 10 shows
                        // 12 s; multiple must not be 0.
                        Log.e("ppp", "handleMessage: ssssssssssssssss" ); tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours((recordTime / multiple)));
                    }
                }
            } else if (cmd == 20) {
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource.secondsToHours(msg.arg1));
                }
            } else if (cmd == 21) {
                if (curMode == 2) {
                    if (msg.arg1 == 0) {
                        mMPreview.startAnimation(blinkAnim);//给预览窗口添加闪烁动画
                    } else {
                        // arg1 is in milliseconds and the toast shows whole seconds, e.g. 2500
                        // shows "2"; an arg1 of 0 means blink instead.
                        MyViewUtils.showToast(mcontext, "" + msg.arg1 / 1000);
                    }

                }
            } else if (cmd == 22) {
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);
            } else if (cmd == 8198) {
                updateWhitebalanceIv();

            } else if (cmd == 55334) {

                // objValue must be an Integer here; a null or other type throws.
                int tempValueFOV = (int) objValue;
                UIDisplayResource.getParameter().setFOVVALUE(tempValueFOV);
                GlobalApp.sendAnalytics("参数设置", "设置视场角", SendAnalyticsUtils.getFOVVideoOption(tempValueFOV));
                iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(tempValueFOV));


            } else if (cmd == SettingConfigUtils.getMetering()) {

                int tempValueMETERING = (int) objValue;
                UIDisplayResource.getParameter().setMETERINGVALUE(tempValueMETERING);
                GlobalApp.sendAnalytics("参数设置", "设置测光模式", SendAnalyticsUtils.getMeteringOption(tempValueMETERING));
                iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(tempValueMETERING));

            } else if (cmd == SettingConfigUtils.getReversal()) { // 画面翻转

                int tempValueREVERSAL = (int) objValue;
                UIDisplayResource.getParameter().setREVERSALVALUE(tempValueREVERSAL);
                GlobalApp.sendAnalytics("参数设置", "设置画面翻转", SendAnalyticsUtils.getReversalOption(tempValueREVERSAL));
                iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(tempValueREVERSAL));

            } else if (cmd == SettingConfigUtils.getExposure()) {

                int tempValueEXPOSERE = msg.arg1;
                // Here arg1 carries the exposure index and obj must be a Double EV value.
                double tempValueEV = (double) objValue;
                UIDisplayResource.getParameter().setEXPOSUREVALUE(tempValueEXPOSERE);
                updateWifiRecode("UiDisplayResource setEXPOSUREVALUE:" + tempValueEXPOSERE);

                GlobalApp.sendAnalytics("参数设置", "设置曝光值", tempValueEV + "");
                tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(tempValueEXPOSERE));

            } else if (cmd == SettingConfigUtils.getISOVideo()) { // 视频ISO

                int tempValue = (int) objValue;
                UIDisplayResource.getParameter().setISO_VIDEO(tempValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), tempValue, value_aeiso);

            } else if (cmd == SettingConfigUtils.getISOPhoto()) {
                int tempValue = (int) objValue;
                UIDisplayResource.getParameter().setISO_PHOTO(tempValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(), tempValue, value_aeiso);

            } else if (cmd == SettingConfigUtils.getShutterVideo()) { // 视频快门

                int tempValue = (int) objValue;
                UIDisplayResource.getParameter().setSHUTTER_VIDEO(tempValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), tempValue, value_shutter);

            } else if (cmd == SettingConfigUtils.getShutterPhoto()) { // 拍照快门

                int tempValue = (int) objValue;
                UIDisplayResource.getParameter().setSHUTTER_PHOTO(tempValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(), tempValue, value_shutter);

            } else if (cmd == 65670) { // 设置曝光值
                int tempValue = (int) objValue;
                setPropertyValue(SettingConfigUtils.getExposure(), tempValue);

            } else if (cmd == 65671) { // 设置相关属性值

                int tempValue = (int) objValue;
                int cmdValue = msg.arg1;
                if (cmdValue == SettingConfigUtils.getReversal()) {

                    reStartPreview(SettingConfigUtils.getReversal(), tempValue, false);

                } else if (cmdValue == 55335 || cmdValue == 55334) {
                    // Both 55335 and 55334 are written to property 55334.
                    cameraProperties.setStringPropertyValue(55334, tempValue + "", null); // 视场角

                } else if (cmdValue == SettingConfigUtils.getMetering()) {
                    setPropertyValue(SettingConfigUtils.getMetering(), tempValue);
                } else if (cmdValue == SettingConfigUtils.getISOVideo() || cmdValue == SettingConfigUtils.getISOPhoto()) {
                    // The photo or video property is picked by curMode, not by cmdValue; in modes
                    // other than 1 and 3 the value is not sent.
                    if (curMode == 1) {
                        setPropertyValue(SettingConfigUtils.getISOPhoto(), tempValue);
                    } else if (curMode == 3) {
                        setPropertyValue(SettingConfigUtils.getISOVideo(), tempValue);
                    }
                } else if (cmdValue == SettingConfigUtils.getShutterVideo() || cmdValue == SettingConfigUtils.getShutterPhoto()) {
                    if (curMode == 1) {
                        setPropertyValue(SettingConfigUtils.getShutterPhoto(), tempValue);
                    } else if (curMode == 3) {
                        setPropertyValue(SettingConfigUtils.getShutterVideo(), tempValue);
                    }
                }
            } else if (cmd == 14593 || cmd == 14596) {
                int keyDelay = msg.arg1;
                int longPress = msg.arg2;

                // A 2000 ms debounce, so a repeated key event within two seconds triggers no
                // second capture.
                if (!isFastClick(2000)) {
                    doCaptureOnClick();
                }

            } else if (cmd == 14597) {
                Intent intent = new Intent();
                intent.setAction("update.camera.message");
                intent.putExtra("CameraCommand", "WiFiOff");
                sendBroadcast(intent);
                Log.e("jjh", "handleMessage: ssssss");
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Posts message 999 with obj = 1 up to count, one per tick, then cancels burstTimer on tick
     * count + 1. A cancelled Timer cannot schedule again, so a later burst needs a new Timer.
     */
    private class BurstTimerTask extends TimerTask {
        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {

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
     * Sorts keys by number in descending order once "x" is removed, e.g. "1920x1080" becomes
     * 19201080 and is placed before "1280x720" (1280720). A key that is not numeric after removing
     * "x" throws NumberFormatException.
     */
    class MapKeyComparator implements Comparator<String>{

        @Override
        public int compare(String str1, String str2) {
            String s1 = str1.replace("x","");
            String s2 = str2.replace("x","");
            if(Integer.parseInt(s1)>Integer.parseInt(s2)){
                return -1;
            }else{
                // Never returns 0, so two equal keys are ordered as str1 after str2.
                return 1;
            }
        }
    }
}
