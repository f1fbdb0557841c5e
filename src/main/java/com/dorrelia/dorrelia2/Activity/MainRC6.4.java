package com.dorrelia.dorrelia2.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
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

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    private Activity mcontext;
    public CameraProperties cameraProperties;
    private SharedPreferences configSp;
    private  LinearLayout pv_layout_anim;
    private MPreviewSC024K mMPreview;
    /**
     * This is the starting mode number. Mode 7 and mode 8 select the duration cache and the help
     * text in the duration picker.
     */
    private int curMode = 3;
    boolean isCanShowSycTimeToast = false;
    String curretAllValue = "";
    boolean EnterTheManualCheckProcess = true;
    /**
     * Camera request callbacks post UI work through this main-looper handler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Reflection reflection;

    private void isShowSycTimeToast()
    {
        isCanShowSycTimeToast = false;

        boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast", false);
        // Both preference keys fall back to defaults when missing: "sync" on,
        // "isNotShowSycTimeToast" off. The hint can still show only on the first call while the
        // manual-check flag is set.
        if(configSp.getBoolean("sync", true) && !isNotShowSycTimeToast && EnterTheManualCheckProcess)
        {
            // While the preview animation layout is visible, the toast is held back and flagged to
            // show later.
            if(pv_layout_anim.getVisibility() == View.GONE)
                showSycTimeToast();
            else
                isCanShowSycTimeToast = true;
        }

        // This clears the flag on every call, so later calls never show the hint again.
        EnterTheManualCheckProcess = false;

    }

    private void getLastBitmap() {
        // The preview may not exist yet, or may have no frame. In either case the thumbnail keeps
        // its current image.
        if (null != mMPreview) {

            Bitmap eb = mMPreview.getBitmap();
            if (null != eb) {
                setPhotoThumbnailBitmap(eb);
            }
        }
    }

    boolean isSameDorreLia;
    private void checkFirmUpdateSuccessHint ()
    {
        boolean isFirmwareUpdateSuccess = SharedPreferencesUtils.getBooleanDataBySharedPreferences(this, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess");

        if(isFirmwareUpdateSuccess)
        {
            // Reset before every check so a match from an earlier call cannot carry over to a
            // camera on another access point.
            isSameDorreLia = false;

            WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifi_service != null)
            {
                @SuppressLint("MissingPermission") WifiInfo wifi_info=wifi_service.getConnectionInfo();
                String FirmwareUpdateSuccessBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(this, "FirmwareVersionConfig", "FirmwareUpdateSuccessBSSID");
                if(wifi_info != null && (wifi_info.getBSSID() != null) && FirmwareUpdateSuccessBSSID.equals(wifi_info.getBSSID()))
                    isSameDorreLia = true;
            }

            //获取待比较的版本号
            String newstFWVersion = SharedPreferencesUtils.getStringDataBySharedPreferences(this, "FirmwareVersionConfig", "NewFirmwareVersionAllName");

            cameraProperties.getVersionName(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(final Object value)
                {
                    // The camera reply can arrive off the UI thread, so the version check and any
                    // dialog are posted to the main looper.
                    handler.post(() -> {
                        boolean isUpadteSuccess = false;

                        String cFwVersion = (String)value;
                        if (newstFWVersion.equals(cFwVersion))
                            isUpadteSuccess = true;

                        // The success dialog needs both checks: the stored BSSID must match the
                        // access point we are joined to, and the camera must now report the exact
                        // version saved as the new one. A matching version on a different camera
                        // shows nothing.
                        if(isSameDorreLia && isUpadteSuccess)
                            DialogUtils.showWindowForUpdateSuc(MainRC6.this);
                    });
                }
            });

        }
    }

    /**
     * This flips slow motion, reading the current value from the camera first. Nothing changes
     * locally until the set request reports success.
     */
    private void showMotionLayout() {
        String curVideoSize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        final ImageView mview = videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
        String[] slowmotionUIString = uiDisplayResource.getSlowMotion();
        cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                final String slowmotion = (reflection.refecltFromSDKToUI(10, (Integer)value).uiStringInSetting);
                // This toggles between the first two entries. Example: the current value at index
                // 0 gives (0 + 1) % 2 = 1, and index 1 gives 0. Any later index also maps to 0 or
                // 1.
                final int opt = (PopItemInfo.getSelectPosition(slowmotion, slowmotionUIString) + 1) % 2;
                cameraProperties.setSlowMotion(opt, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object success) {
                        handler.post(() -> {
                            if ((Boolean) success) {
                                GlobalApp.sendAnalytics("参数设置", "设置慢动作", opt == 0 ? "关闭" : "打开");
                                videoHolder.updateIcon(1, opt);
                                // The setting is saved locally only after the camera reports
                                // success; a failure changes no icon or preference.
                                configSp.edit().putInt("slow_motion_select", opt).commit();
                                MyViewUtils.showToast(mcontext, getString(opt == 0 ? R.string.motion_off : R.string.motion_on));
                                mview.setImageResource(opt == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
                                // The cast needs motion_animate_off and motion_animate_on to be
                                // animation drawables; any other drawable type throws here.
                                AnimationDrawable anim = (AnimationDrawable) mview.getDrawable();
                                anim.start();
                            } else {
                                GlobalApp.sendAnalytics("参数设置", "设置慢动作", "设置失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Every bottom picker opened here is given this height.
     */
    private int btmPopLayout_height;
    /**
     * This builds a three-level picker of resolution, fps and bitrate from the supported sizes. It
     * returns without showing anything when no size list is available.
     */
    private void showVideoSizeLyout() {
        List<String> VideoSizes = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();

        if(VideoSizes == null)
            return;

        // Each supported entry is "<resolution> <fps>". Entries are grouped by resolution, and
        // each fps gets an "FPS" suffix for display. Example: "1920x1080 60" and "1920x1080 30"
        // become 1920x1080 -> [60FPS, 30FPS].
        Map<String, ArrayList<String>> map_data = new HashMap<>();
        for(int i=0;i<VideoSizes.size();i++)
        {
            String videoSize = VideoSizes.get(i);
            Log.e("ffr", "showVideoSizeLyout: "+ videoSize);
            String[] videoSplits = videoSize.split(" ");
            String key = videoSplits[0];
            String value = videoSplits[1];

            if(map_data.containsKey(key))
            {
                ((ArrayList<String>)map_data.get(key)).add(value+"FPS");
            }
            else
            {
                ArrayList<String> value_data = new ArrayList<String>();
                value_data.add(value+"FPS");
                map_data.put(key,value_data);
            }
        }

        map_data = sortMapByKey(map_data);

        CURRENTVIDEOSIZE = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        // With no current size reported, the picker preselects 1920x1080 at 60 fps.
        if(!StringUtils.isNotNull(CURRENTVIDEOSIZE))
            CURRENTVIDEOSIZE = "1920x1080 60";

        String[] curretValue_split = CURRENTVIDEOSIZE.split(" ");

        AddressPicker picker = new AddressPicker(this, map_data, true, false);
        picker.setHeight(btmPopLayout_height);

        if(curretValue_split != null && curretValue_split.length >= 2)
        {
            String curretValue_mbps = GetDataUtils.getMbps("0x0"+0, curretValue_split[0], curretValue_split[1]);
            picker.setSelectedItem(curretValue_split[0], curretValue_split[1] + "FPS", curretValue_mbps);
            // This holds resolution, fps and bitrate joined with no separator. Example:
            // "1920x1080" + "60FPS" + the bitrate string.
            curretAllValue = curretValue_split[0] + curretValue_split[1] + "FPS" + curretValue_mbps;
        }

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county, int index) {
                hideBottom();

                // Removing the suffix rebuilds the "<resolution> <fps>" form that the parameter
                // list uses, e.g. "1920x1080" + " " + "60".
                String provincecity = province + " " + city.replace("FPS","");
                // With EIS on, these sizes are not allowed: keep the current size
                if(UIDisplayResource.getParameter().getEIS() == 1)
                {
                    if(provincecity.equals("2704x1520 60") || provincecity.contains("1920x1440") || provincecity.equals("1920x1080 120")) {
                        // This falls back to the size captured when the picker opened, not to the
                        // value picked.
                        provincecity = CURRENTVIDEOSIZE;
                    }
                }

                videoHolder.updateIcon(0, provincecity);
                // The video and delay-video holders get the same size, so the two modes show the
                // same resolution.
                delayVideoHolder.updateIcon(2, provincecity);

                updateVideoSizePreview(provincecity, false);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View opView = picker.getView();
        picker.setContentViewAfter(opView);

        @SuppressLint("InflateParams") View top_title_view = View.inflate(this, R.layout.top_title, null);
        TextView item_title = (TextView)top_title_view.findViewById(R.id.title);
        TextView help_title = (TextView)top_title_view.findViewById(R.id.help_content);
        item_title.setText(R.string.otg_settings_resolution_setting);
        help_title.setVisibility(View.GONE);
        topContent.addView(top_title_view);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);

        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(opView);
        btmPopLayout.setVisibility(View.VISIBLE);

        // The gallery picker is disabled while the bottom sheet is open.
        mPicker.setEnabled(false);
    }


    /**
     * This asks the camera for its capture delay before building the picker. The sheet therefore
     * appears only after the reply arrives.
     */
    private void showDelaytTimeLayout() {
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                handler.post(() -> {
                    final String[] delayTime = uiDisplayResource.getDelayTimeUIString();
                    final String delayTimeUIString = (reflection.refecltFromSDKToUI(6, (Integer) value).uiStringInSetting);
                    int tempDelayTime;
                    // A value of -1 means nothing is cached yet. Only then is the camera's
                    // reported delay used to seed the cache. After that the cached position wins
                    // over the camera reply.
                    if (CameraSetttings.MODE_DELAY_TIME == -1){
                        tempDelayTime = PopItemInfo.getSelectPosition(delayTimeUIString, delayTime);
                        CameraSetttings.MODE_DELAY_TIME = tempDelayTime;
                    }else {
                        tempDelayTime = CameraSetttings.MODE_DELAY_TIME;
                    }

                    OptionPicker picker = new OptionPicker(MainRC6.this, delayTime);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(tempDelayTime);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            final int position = PopItemInfo.getSelectPosition(option, delayTime);
                            // Picking the current position sends nothing to the camera and changes
                            // no analytics or preferences.
                            if (CameraSetttings.MODE_DELAY_TIME == position)
                                return;
                            int cValue = (Integer) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[position]);
                            // This set has no result callback. The cache, preference and icon
                            // below are updated even if the camera rejects the value.
                            cameraProperties.setCaptureDelay(cValue);
                            GlobalApp.sendAnalytics("参数设置", "设置倒计时拍照", SendAnalyticsUtils.getDelaytTimeOption(position));
                            configSp.edit().putInt("delay_select", position).commit();
                            // The cache must be updated so the duplicate check above compares
                            // against the latest choice.
                            CameraSetttings.MODE_DELAY_TIME = position;
                            stillHolder.updateIcon(0, position);
                        }

                        @Override
                        public void onCancel() {//取消按钮
                            hideBottom();
                        }
                    });
                    View opView = picker.getView();
                    picker.setContentViewAfter(opView);

                    @SuppressLint("InflateParams") View top_title_view = View.inflate(MainRC6.this, R.layout.top_title, null);
                    TextView item_title = (TextView)top_title_view.findViewById(R.id.title);
                    item_title.setText(R.string.setting_daojishi);
                    topContent.addView(top_title_view);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);

                    topLayout.setVisibility(View.INVISIBLE);
                    btmPopLayout.addView(opView);
                    btmPopLayout.setVisibility(View.VISIBLE);

                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * This is shared by the time-lapse video and time-lapse still modes. curMode selects which
     * cached position, preference key and holder it uses.
     */
    private void showDelayDurationLayout() {
        cameraProperties.getCurrentTimeLapseDuration(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                handler.post(() -> {
                    final String[] timeLapseDurationString = uiDisplayResource.getTimeLapseDuration();
                    final String timeLapseDurationUIString = (reflection.refecltFromSDKToUI(9, (Integer) value).uiStringInSetting);
                    int tempTime;
                    // Mode 7 reads and writes the video-duration cache, and every other mode uses
                    // the still-duration cache. Both use -1 to mean not yet read from the camera.
                    if (curMode == 7){
                        if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == -1){
                            tempTime = PopItemInfo.getSelectPosition(timeLapseDurationUIString, timeLapseDurationString);
                            CameraSetttings.MODE_DELAY_VIDEO_DURATION = tempTime;
                        }else {
                            tempTime = CameraSetttings.MODE_DELAY_VIDEO_DURATION;
                        }
                    }else {
                        if (CameraSetttings.MODE_DELAY_STILL_DURATION == -1){
                            tempTime = PopItemInfo.getSelectPosition(timeLapseDurationUIString, timeLapseDurationString);
                            CameraSetttings.MODE_DELAY_STILL_DURATION = tempTime;
                        }else {
                            tempTime = CameraSetttings.MODE_DELAY_STILL_DURATION;
                        }
                    }
                    final int selectItem = tempTime;
                    OptionPicker picker = new OptionPicker(MainRC6.this, timeLapseDurationString);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(selectItem);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            final int position = PopItemInfo.getSelectPosition(option, timeLapseDurationString);
                            if (curMode == 7){
                                if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == position)
                                    return;
                            }else {
                                if (CameraSetttings.MODE_DELAY_STILL_DURATION == position)
                                    return;
                            }
                            int cValue = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[position]);
                            cameraProperties.setTimeLapseDuration(cValue, new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object value) {
                                    // The cache is updated only on success. After a failed set the
                                    // old position stays, so picking the same value again is not
                                    // skipped by the duplicate check.
                                    if ((boolean) value) {
                                        if (curMode == 7){
                                            GlobalApp.sendAnalytics("参数设置", "设置拍摄时长（延时摄影）", SendAnalyticsUtils.getDelayDurationOption(position));
                                            configSp.edit().putInt("video_duration_select", position).commit();
                                            CameraSetttings.MODE_DELAY_VIDEO_DURATION = position;
                                            delayVideoHolder.updateIcon(1, position);
                                        } else {
                                            GlobalApp.sendAnalytics("参数设置", "设置拍摄时长（延时拍照）", SendAnalyticsUtils.getDelayDurationOption(position));
                                            configSp.edit().putInt("still_duration_select", position).commit();
                                            CameraSetttings.MODE_DELAY_STILL_DURATION = position;
                                            delayStillHolder.updateIcon(1, position);
                                        }
                                    } else {
                                        if (curMode == 7){
                                            GlobalApp.sendAnalytics("参数设置", "设置拍摄时长（延时摄影）", "设置失败");
                                        } else {
                                            GlobalApp.sendAnalytics("参数设置", "设置拍摄时长（延时拍照）", "设置失败");
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            hideBottom();
                        }
                    });
                    View opView = picker.getView();
                    picker.setContentViewAfter(opView);
                    @SuppressLint("InflateParams") View top_title_view = View.inflate(MainRC6.this, R.layout.top_title, null);
                    TextView item_title = (TextView)top_title_view.findViewById(R.id.title);
                    TextView help_title = (TextView)top_title_view.findViewById(R.id.help_content);
                    // Help text is set only for modes 8 and 7. Other modes keep whatever the
                    // top_title layout defines.
                    if (curMode == 8){
                        help_title.setText(getString(R.string.still_duration_help));
                    }else if (curMode == 7){
                        help_title.setText(getString(R.string.video_duration_help));
                    }
                    item_title.setText(R.string.capture_duration);
                    topContent.addView(top_title_view);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);

                    topLayout.setVisibility(View.INVISIBLE);
                    btmPopLayout.addView(opView);
                    btmPopLayout.setVisibility(View.VISIBLE);

                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * This is set each time the size picker opens. The EIS check uses it as the size to keep.
     */
    private String CURRENTVIDEOSIZE = "";
    private FrameLayout topContent;
    private RelativeLayout topLayout;
    private BaseHolder stillHolder,videoHolder, delayVideoHolder, delayStillHolder;
    private FrameLayout btmPopLayout;
    private TextView title;
    private UIDisplayResource uiDisplayResource;
    private HKGallery4Module mPicker;
}
