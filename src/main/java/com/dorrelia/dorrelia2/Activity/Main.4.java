package com.dorrelia.dorrelia2.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.AddressPicker;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen activity. It holds the camera session objects and builds the bottom-sheet pickers
 * for capture settings. Every camera callback below is posted to the main-looper handler before it
 * touches any view.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    private boolean isOpenDebugLog;

    protected Reflection reflection;
    private UIDisplayResource uiDisplayResource;
    public MainHandler mainHandler;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences configSp;
    public MyCamera currentCamera;
    public CameraProperties cameraProperties;
    private PreviewStream previewStream;
    private ICatchWificamPreview cameraPreviewStreamClint;
    private SDKEvent sdkEvent;

    private int curMode = 3;
    private RelativeLayout topLayout;
    private HKGallery4Module mPicker;
    CountDownTimer mCountDownTimer;
    private int btmPopLayout_height;

    private WifiCheck wifiTool;
    private TextView title;
    private FrameLayout btmPopLayout, topContent;
    private LinearLayout pv_layout_anim;
    private MPreview mMPreview;
    boolean isSameDorreLia;//判断固件更新成功后是否是相同wifi连接的RunCam 用于显示更新成功的弹窗
    private BaseHolder videoHolder;
    private BaseHolder stillHolder;
    private BaseHolder delayVideoHolder;
    private BaseHolder delayStillHolder;
    boolean isCanShowSycTimeToast = false;//稍后可以显示同步提示。
    String curretAllValue = "";
    boolean EnterTheManualCheckProcess = true;// 是否进入手动检测的流程（true 可以显示同步提示，false 不显示同步提示）

    /**
     * Stops the session: events and the Wi-Fi check first, then the timer, the preview view, the
     * stream, the camera, and last the cached properties. Each member is null-checked, so this can
     * run even when setup stopped partway.
     */
    public void exitPreview() {
        if (sdkEvent != null) {
            delEvent();
        }
        if (wifiTool != null) {
            wifiTool.closeConnectCheck();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mMPreview != null) {
            mMPreview.stop();
        }
        if (previewStream != null) {
            // The stream is stopped with the preview client, but only when previewStream exists,
            // even if the client is set.
            previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if (currentCamera != null) {
            currentCamera.destroyCamera();
        }
        if (cameraProperties != null) {
            cameraProperties.resetCameraProperties();
        }

    }

    /**
     * 调试日志开启时通过 handler 发送 wifi 记录
     *
     * @param status wifi 记录内容
     */
    public void updateWifiRecode(final String status) {
        // Nothing is sent unless debug logging is on. The message uses what = 666 and carries the
        // text as obj, so the handler must match that code.
        if (isOpenDebugLog) {
            Message msg = new Message();
            msg.what = 666;
            msg.obj = status;
            mainHandler.sendMessage(msg);
        }
    }
    //是否显示同步时间的提示弹窗
    private void isShowSycTimeToast() {
            // Reset first, so a deferral from an earlier call does not outlive conditions that now
            // fail.
            isCanShowSycTimeToast=false;
            boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast", false);
            // The prompt needs "sync" on (default true), the "do not show" flag off, and the
            // manual-check flag still set. If the animation layout is not GONE, the prompt is only
            // marked for later.
            if (configSp.getBoolean("sync", true) && !isNotShowSycTimeToast && EnterTheManualCheckProcess) {
                if (pv_layout_anim.getVisibility() == View.GONE){
                    showSycTimeToast();
                }else {
                    isCanShowSycTimeToast=true;//稍后可以显示同步提示。
                }
            }
            // Cleared every time, so later calls neither show nor defer the prompt until the flag
            // is set true again.
            EnterTheManualCheckProcess = false;
    }

    /**
     * 获取预览的最后一帧图像并设为缩略图
     */
    private void getLastBitmap() {
        // Without a preview or a returned bitmap, the existing thumbnail is left as it is.
        if (mMPreview != null) {
            Bitmap bitmap = mMPreview.getBitmap();
            if (bitmap != null) {
                setPhotoThumbnailBitmap(bitmap);
            }
        }
    }

    /**
     * 检查固件更新成功后是否有弹窗提示
     */
    private void checkFirmUpdateSuccessHint() {
        boolean isFirmwareUpdateSuccess = SharedPreferencesUtils.getBooleanDataBySharedPreferences
                (Main.this, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess");
        if (isFirmwareUpdateSuccess) {
            // Reset on every call, so a match from an earlier check is never reused.
            isSameDorreLia = false;
            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String BSSID = SharedPreferencesUtils.getStringDataBySharedPreferences
                        (Main.this, "FirmwareVersionConfig", "FirmwareUpdateSuccessBSSID");
                // A missing live BSSID leaves isSameDorreLia false.
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    if (BSSID.equals(wifiInfo.getBSSID())) {
                        isSameDorreLia = true;
                    }
                }
            }
            final String newstFWVersion = SharedPreferencesUtils.getStringDataBySharedPreferences
                    (Main.this, "FirmwareVersionConfig", "NewFirmwareVersionAllName");
            cameraProperties.getVersionName(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object object) {
                    handler.post(
                        () -> {
                            String hardwareVersion = (String) object;
                            // Exact string equality: any difference in the reported version name
                            // suppresses the dialog.
                            boolean isHardwareMached = newstFWVersion.equals(hardwareVersion);
                            if (isSameDorreLia && isHardwareMached) {
                                DialogUtils.showWindowForUpdateSuc(Main.this);
                            }
                        }
                    );
                }
            });
        }
    }

    /**
     * 切换慢动作开关
     */
    private void showMotionLayout() {
        UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        final ImageView motionImg = (ImageView) videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
        String[] slowmotionUIString = uiDisplayResource.getSlowMotion();

        cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(
                    () -> {
                        int slowmotion = (int) object;
                        int mSelectedMotion = PopItemInfo.getSelectPosition(reflection.refecltFromSDKToUI(10, slowmotion).uiStringInSetting, slowmotionUIString);
                        // Flips position 0 to 1 and 1 to 0. Below, 0 is shown and reported as off
                        // and any other value as on.
                        final int selectFinal = (mSelectedMotion + 1) % 2;
                        cameraProperties.setSlowMotion(selectFinal, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object object) {
                                handler.post(
                                    () -> {
                                        boolean isSuccess = (boolean) object;
                                        // The icon, saved preference and animation change only
                                        // after the camera reports success. On failure only the
                                        // analytics event is sent.
                                        if (isSuccess) {
                                            GlobalApp.sendAnalytics("参数设置", "设置慢动作",
                                                    selectFinal == 0 ? "关闭" : "打开");
                                            videoHolder.updateIcon(1, selectFinal);
                                            configSp.edit().putInt("slow_motion_select", selectFinal).commit();
                                            MyViewUtils.showToast(Main.this, getString(
                                                    selectFinal == 0 ? R.string.motion_off : R.string.motion_on));
                                            motionImg.setImageResource(selectFinal == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
                                            // The cast requires the motion_animate drawables to be
                                            // animation drawables.
                                            AnimationDrawable animationDrawable = (AnimationDrawable) motionImg.getDrawable();
                                            animationDrawable.start();
                                        } else {
                                            GlobalApp.sendAnalytics("参数设置", "设置慢动作", "设置失败");
                                        }
                                    }
                                );
                            }
                        });
                    }
                );
            }
        });
    }

    /**
     * 时间延时设置弹窗
     */
    private void showDelaytTimeLayout() {
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(
                    () -> {
                        int delayValue = (int) object;
                        String uiStringInAll = reflection.refecltFromSDKToUI(6, delayValue).uiStringInSetting;
                        final String[] delayTimeUIString = uiDisplayResource.getDelayTimeUIString();
                        final int mSelectedTime;
                        if (CameraSetttings.MODE_DELAY_TIME == -1) {
                            mSelectedTime = PopItemInfo.getSelectPosition(uiStringInAll, delayTimeUIString);
                            CameraSetttings.MODE_DELAY_TIME = mSelectedTime;
                        } else {
                            mSelectedTime = CameraSetttings.MODE_DELAY_TIME;
                        }
                        OptionPicker picker = new OptionPicker(Main.this, delayTimeUIString);
                        picker.setHeight(btmPopLayout_height);
                        picker.setOffset(1);
                        picker.setSelectedIndex(mSelectedTime);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option) {
                                hideBottom();
                                int selectTime = PopItemInfo.getSelectPosition(option, delayTimeUIString);
                                // Picking the entry that is already selected only closes the
                                // popup. Nothing is sent or saved.
                                if (CameraSetttings.MODE_DELAY_TIME == selectTime) {
                                    return;
                                }
                                int value = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[selectTime]);
                                // Unlike the duration and slow-motion setters, the choice is
                                // cached, saved and shown without waiting for a camera result.
                                cameraProperties.setCaptureDelay(value);
                                GlobalApp.sendAnalytics("参数设置",
                                        "设置倒计时拍照", SendAnalyticsUtils.getDelaytTimeOption(selectTime));
                                configSp.edit().putInt("delay_select", selectTime).commit();
                                CameraSetttings.MODE_DELAY_TIME = selectTime;
                                stillHolder.updateIcon(0, selectTime);
                            }

                            @Override
                            public void onCancel() {
                                hideBottom();
                            }
                        });
                        View popView = picker.getView();
                        picker.setContentViewAfter(popView);
                        // 设置标题栏
                        View titleView = View.inflate(Main.this, R.layout.top_title, null);
                        TextView title_text = (TextView) titleView.findViewById(R.id.title);
                        title_text.setText(R.string.setting_daojishi);
                        topContent.addView(titleView);
                        topContent.setVisibility(View.VISIBLE);
                        setShowAnimation(topContent);
                        // While the popup is open, the top bar is hidden behind the popup's title
                        // row and the gallery picker is disabled. Both picker callbacks call
                        // hideBottom first.
                        topLayout.setVisibility(View.INVISIBLE);
                        btmPopLayout.addView(popView);
                        btmPopLayout.setVisibility(View.VISIBLE);
                        mPicker.setEnabled(false);
                    }
                );
            }
        });
    }

    /**
     * 拍摄时长设置 弹窗
     */
    private void showDelayDurationLayout() {
        cameraProperties.getCurrentTimeLapseDuration(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(
                    () -> {
                        final String[] TimeLapseDurationString = uiDisplayResource.getTimeLapseDuration();
                        int timelapseduration = (int) object;
                        String uiString = reflection.refecltFromSDKToUI(9, timelapseduration).uiStringInSetting;
                        final int mSelectedDuration;
                        if (curMode == 7) {
                            if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == -1) {
                                mSelectedDuration = PopItemInfo.getSelectPosition(uiString, TimeLapseDurationString);
                                CameraSetttings.MODE_DELAY_VIDEO_DURATION = mSelectedDuration;
                            } else {
                                mSelectedDuration = CameraSetttings.MODE_DELAY_VIDEO_DURATION;
                            }
                        } else {
                            if (CameraSetttings.MODE_DELAY_STILL_DURATION == -1) {
                                mSelectedDuration = PopItemInfo.getSelectPosition(uiString, TimeLapseDurationString);
                                CameraSetttings.MODE_DELAY_STILL_DURATION = mSelectedDuration;
                            } else {
                                mSelectedDuration = CameraSetttings.MODE_DELAY_STILL_DURATION;
                            }
                        }
                        OptionPicker picker = new OptionPicker(Main.this, TimeLapseDurationString);
                        picker.setHeight(btmPopLayout_height);
                        picker.setOffset(1);
                        picker.setSelectedIndex(mSelectedDuration);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option) {
                                hideBottom();
                                // The early return compares against the cache of the current mode
                                // only, so an unchanged pick sends nothing.
                                final int selectDuration = PopItemInfo.getSelectPosition(option, TimeLapseDurationString);
                                if (curMode == 7) {
                                    if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == selectDuration) {
                                        return;
                                    }
                                } else {
                                    if (CameraSetttings.MODE_DELAY_STILL_DURATION == selectDuration) {
                                        return;
                                    }
                                }
                                int value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[
                                        selectDuration]);
                                // Here the cache, preference and icon update only when the camera
                                // reports success.
                                cameraProperties.setTimeLapseDuration(value, new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object object) {
                                        handler.post(
                                            () -> {
                                                boolean isSuccess = (boolean) object;
                                                if (isSuccess) {
                                                    if (curMode == 7) {
                                                        GlobalApp.sendAnalytics("参数设置",
                                                                "设置拍摄时长（延时摄影）", SendAnalyticsUtils.getDelayDurationOption(selectDuration));
                                                        configSp.edit().putInt("video_duration_select", selectDuration)
                                                                .commit();
                                                        CameraSetttings.MODE_DELAY_VIDEO_DURATION = selectDuration;
                                                        delayVideoHolder.updateIcon(1, selectDuration);
                                                    } else {
                                                        GlobalApp.sendAnalytics("参数设置",
                                                                "设置拍摄时长（延时拍照）", SendAnalyticsUtils.getDelayDurationOption(selectDuration));
                                                        configSp.edit().putInt("still_duration_select", selectDuration)
                                                                .commit();
                                                        CameraSetttings.MODE_DELAY_STILL_DURATION = selectDuration;
                                                        delayStillHolder.updateIcon(1, selectDuration);
                                                    }
                                                } else {
                                                    if (curMode == 7) {
                                                        GlobalApp.sendAnalytics("参数设置",
                                                                "设置拍摄时长（延时摄影）", "设置失败");
                                                    } else {
                                                        GlobalApp.sendAnalytics("参数设置",
                                                                "设置拍摄时长（延时拍照）", "设置失败");
                                                    }
                                                }
                                            }
                                        );
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                hideBottom();
                            }
                        });
                        View popView = picker.getView();
                        picker.setContentViewAfter(popView);
                        // 设置标题栏
                        View titleView = View.inflate(Main.this, R.layout.top_title, null);
                        TextView title_text = (TextView) titleView.findViewById(R.id.title);
                        TextView help_content = (TextView) titleView.findViewById(R.id.help_content);
                        // Help text is set only for modes 8 and 7. Otherwise help_content keeps
                        // what the layout gives it.
                        if (curMode == 8)
                            help_content.setText(getString(R.string.still_duration_help));
                        else if (curMode == 7)
                            help_content.setText(getString(R.string.video_duration_help));
                        title_text.setText(R.string.capture_duration);
                        topContent.addView(titleView);
                        topContent.setVisibility(View.VISIBLE);
                        setShowAnimation(topContent);
                        topLayout.setVisibility(View.INVISIBLE);
                        btmPopLayout.addView(popView);
                        btmPopLayout.setVisibility(View.VISIBLE);
                        mPicker.setEnabled(false);
                    }
                );
            }
        });
    }

    /**
     * 视频尺寸选择弹窗
     */
    private void showVideoSizeLyout() {
        List<String> supportedVideoSizes = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
        // With no supported list, no popup is shown.
        if (supportedVideoSizes == null) {
            return;
        }
        Map<String, ArrayList<String>> data = new HashMap<>();
        // Each entry is "size fps". For example "1920x1080 60" adds "60FPS" under key "1920x1080".
        // A size listed at several rates collects them in list order.
        for (int i = 0; i < supportedVideoSizes.size(); i++) {
            String[] temp = supportedVideoSizes.get(i).split(" ");
            String size = temp[0];
            String fps = temp[1];
            if (data.containsKey(size)) {
                ArrayList<String> list = data.get(size);
                list.add(fps + "FPS");
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(fps + "FPS");
                data.put(size, list);
            }
        }
        // HashMap order is arbitrary, so the map goes through sortMapByKey before display.
        Map<String, ArrayList<String>> finaldata = sortMapByKey(data);
        String currentVideoSize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        if (!StringUtils.isNotNull(currentVideoSize)) {
            // When the camera reports no current size, "1920x1080 60" is preselected instead.
            currentVideoSize = "1920x1080 60";
        }
        String[] currentInFPI = currentVideoSize.split(" ");
        // The last argument is true only when the camera lists two or fewer size/rate entries.
        AddressPicker picker = new AddressPicker(this, finaldata, true, supportedVideoSizes.size() <= 2 ? true : false);
        picker.setHeight(btmPopLayout_height);
        int BITSTREAMVALUE = UIDisplayResource.getParameter().getBITSTREAMVALUE();
        // 码率功能不可用时按 0 计算 Mbps
        int bitstream = StringUtils.isNotNull(BITSTREAMVALUE + "") && FunctionalManager.getCameraFeatureByKey("BITSTREAM")
                ? BITSTREAMVALUE : 0;
        if (currentInFPI != null && currentInFPI.length >= 2) {
            // The bit-rate key is "0x0" plus the number. For example, bitstream 2 gives "0x02",
            // and 0 is used when the feature is off.
            String mbps = GetDataUtils.getMbps("0x0" + bitstream, currentInFPI[0], currentInFPI[1]);
            picker.setSelectedItem(currentInFPI[0], currentInFPI[1] + "FPS", mbps);
            // Parts are joined with no separator, e.g. "1920x1080" + "60FPS" + the Mbps text.
            curretAllValue = currentInFPI[0] + currentInFPI[1] + "FPS" + mbps;
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

            @Override
            public void onAddressPicked(String province, String city, String mbps, int position) {
                hideBottom();
                // Rebuilds the camera's "size fps" form from the picker labels: "1920x1080" and
                // "60FPS" give "1920x1080 60".
                String newSize = province + " " + city.replace("FPS", "");
                videoHolder.updateIcon(0, newSize);
                delayVideoHolder.updateIcon(2, newSize);
                // Passes the raw BITSTREAMVALUE, not the zero used for the display when the
                // feature is off.
                updateVideoSizePreview(BITSTREAMVALUE, newSize, position);

            }
            @Override
            public void onCancel() {
                hideBottom();
            }

        });
        View popView = picker.getView();
        picker.setContentViewAfter(popView);
        //topTitle
        View titleView = View.inflate(this, R.layout.top_title, null);
        TextView title_text = (TextView) titleView.findViewById(R.id.title);
        TextView help_content = (TextView) titleView.findViewById(R.id.help_content);
        title_text.setText(R.string.video_size_title);
        String content = "<html><body>" +
                "<p><font color=\"#f0f0f0\">" + getString(R.string.video_size_hint_content3) + "</font></p>" +
                "<p><font color=\"#f0f0f0\">" +
                getString(R.string.video_size_hint_content1) +
                "</font><a href=\"https://support.google.com/youtube/answer/1722171\">" +
                getString(R.string.video_size_hint_content2) +
                "</a></p>" +
                "</body></html>"
                ;
        help_content.setVisibility(View.VISIBLE);
        // The movement method makes the anchor in the help HTML clickable. Without it the link
        // renders but does nothing.
        help_content.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned htmlString = Html.fromHtml(content, null, null);
        help_content.setText(htmlString);
        topContent.addView(titleView);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(popView);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }
}
