package com.dorrelia.dorrelia2.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.AddressPicker;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener{
	private SDKEvent sdkEvent;//sdk事件监听器
    private WifiCheck wifiTool;
    public MainHandler mainHandler;
    private HKGallery4Module mPicker;
    private RelativeLayout topLayout;
    private FrameLayout topContent,btmPopLayout;
    private AnimationView modeSettingLayout;
    private BaseHolder burstHolder,delayStillHolder,stillHolder,videoHolder,delayVideoHolder;
    private TextView title, tv_exposure, value_shutter, value_aeiso, value_contrast, value_sharpness,
            value_saturation, value_brightness;

    private ImageView iv_fov,iv_metering,iv_reversal;
    private SharedPreferences configSp;
    private MonIndicator mMonIndicator;
    private int btmPopLayout_height;
    private MPreviewSC024K mMPreview;
    private UIDisplayResource uiDisplayResource;
    //录像时间
    private int recordTime = 0;
    private int curMode = 3;
    String curretAllValue = "";
    boolean isSameDorreLia;
    private PreviewStream previewStream;
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    private ICatchWificamPreview cameraPreviewStreamClint;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Reflection reflection;
    CountDownTimer mCountDownTimer;
    
    
    // 按分辨率数值从大到小排序
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            // Removing the "x" joins width and height into one number, so "1920x1080" compares as
            // 19201080 and "1280x720" as 1280720. The larger number sorts first.
            String s1 = str1.replace("x", "");
            String s2 = str2.replace("x", "");

            // This never returns 0, so keys sort largest first and every distinct key put into the
            // TreeMap keeps its own entry. A key holding anything other than digits and "x" throws
            // NumberFormatException.
            if (Integer.parseInt(s1) > Integer.parseInt(s2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }
    //退出预览
    public void exitPreview() {

        // Each step is null-checked, so this can run on a partly set up screen. The preview view
        // stops before the media stream, and both stop before the camera is destroyed.
        if (sdkEvent != null) {
            delEvent();//解绑sdk监听
        }

        if (wifiTool != null) {
            wifiTool.closeConnectCheck();
        }
        if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
        if (mMPreview != null) {
            mMPreview.stop();
        }
        if (previewStream != null) {
            previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if(currentCamera!=null){
            currentCamera.destroyCamera();
        }

        if (cameraProperties != null) {
            cameraProperties.resetCameraProperties();
        }
    }
    //返回事件
    @Override
    public void onBackPressed() {
        back();
    }

    public void relese(boolean isDisconnect) {
        // Unlike exitPreview, nothing here is null-checked, so mMPreview must already exist.
        mMPreview.stop();
        stopMediaStream();

        Intent intent = new Intent(this, AppStartToMainActivity.class);
        // CLEAR_TOP brings back an existing AppStartToMainActivity instead of stacking a new one.
        // The extras tell it the return came from here and whether the link dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MainClassBack", true);
        intent.putExtra("IsDisconnect", isDisconnect);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Mode and recording time are kept under "curmode" and "recordtime" for recreation.
            outState.putInt("curmode", curMode);
            outState.putInt("recordtime", recordTime);
        }
    }

    public void updateIsoAndShttter() {
        int VideoShuttervalue=uiDisplayResource.getParameter().getSHUTTER_VIDEO();
        int VideoAEISOvalue=uiDisplayResource.getParameter().getISO_VIDEO();
        int cameraAEISOvalue=uiDisplayResource.getParameter().getISO_PHOTO();
        int cameraShuttervalue=uiDisplayResource.getParameter().getSHUTTER_PHOTO();
        // Modes 3 and 4 show video ISO and shutter, and modes 1 and 2 show photo values. Any other
        // mode leaves both labels as they were.
        if( curMode== 3||curMode== 4){
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), VideoAEISOvalue, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), VideoShuttervalue, value_shutter);
        }else if( curMode== 1||curMode== 2){
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), cameraAEISOvalue, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), cameraShuttervalue, value_shutter);
        }
    }

    public void initBaseData() {
        int Batteryvalue=uiDisplayResource.getParameter().getBATTERTVALUE();
        int exposurevalue=uiDisplayResource.getParameter().getEXPOSUREVALUE();
        int fovvalue=uiDisplayResource.getParameter().getFOVVALUE();
        int meteringvalue=uiDisplayResource.getParameter().getMETERINGVALUE();
        int REVERSALvalue=uiDisplayResource.getParameter().getREVERSALVALUE();
        int Saturationvalue=uiDisplayResource.getParameter().getSATURATIONVALUE();
        int Contrastvalue=uiDisplayResource.getParameter().getCONTRASTVALUE();
        int brightnessvalue=uiDisplayResource.getParameter().getBRIGHTNESS();
        int sharpnessvalue=uiDisplayResource.getParameter().getSHARPNESS();

        iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(fovvalue));
        tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(exposurevalue));
        iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(meteringvalue));
        iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(REVERSALvalue));
        // The number is added before the string is appended, so a stored 4 shows "5" rather than
        // "41".
        value_saturation.setText(Saturationvalue+1+"");//UI显示值加1
        value_contrast.setText(Contrastvalue+1+"");
        value_brightness.setText(brightnessvalue+1+"");
        value_sharpness.setText(sharpnessvalue+1+"");
        updateIsoAndShttter();

        String cameraname=uiDisplayResource.getParameter().getWIFINAME();
        title.setText(cameraname);
        Message message = new Message();
        // The battery level goes to UHandler as what 1, with the level in arg1.
        message.what = 1;
        message.arg1 = Batteryvalue;
        UHandler.sendMessage(message);

    }

    public void initMoreConfig() {
        // Stored burst and interval selections are 1-based and become 0-based here, so an unset
        // burst gives -2 and an unset interval gives 0. Durations and delay are kept as stored,
        // with -1 when unset.
        CameraSetttings.BURST_NUMBERS = configSp.getInt("burst_select", -1) - 1;
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = configSp.getInt("video_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION = configSp.getInt("video_duration_select", -1);
        CameraSetttings.MODE_DELAY_STILL_INTERVAL = configSp.getInt("still_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_STILL_DURATION = configSp.getInt("still_duration_select", -1);
        CameraSetttings.MODE_DELAY_TIME = configSp.getInt("delay_select", -1);
    }

    /**
     * 固件升级成功后，若连接的是同一台相机且版本已是最新，则提示升级成功
     */
    private void checkFirmUpdateSuccessHint() {
        if (SharedPreferencesUtils.getBooleanDataBySharedPreferences(this, "FirmwareVersionConfig",
                "IsFirmwareUpdateSuccess")) {
            // Reset on every call, so only a current BSSID equal to the one saved after the update
            // counts as the same camera.
            isSameDorreLia = false;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String updateBssid = SharedPreferencesUtils.getStringDataBySharedPreferences(this,
                        "FirmwareVersionConfig", "FirmwareUpdateSuccessBSSID");
                if (wifiInfo != null && wifiInfo.getBSSID() != null && updateBssid.equals(wifiInfo.getBSSID())) {
                    isSameDorreLia = true;
                }
            }
            final String newstFWVersion = SharedPreferencesUtils.getStringDataBySharedPreferences(this,
                    "FirmwareVersionConfig", "NewFirmwareVersionAllName");
            cameraProperties.getVersionName(new CameraProperties.RequestListener() {

                @Override
                public void onRequestFinish(Object result) {
                    // The version reply is handed to the main thread before any dialog is shown.
                    // The dialog needs both the same camera and a version equal to the saved
                    // newest one.
                    handler.post(() -> {
                        String versionName = (String) result;
                        boolean isNewest = newstFWVersion.equals(versionName);
                        if (isSameDorreLia && isNewest) {
                            DialogUtils.showWindowForUpdateSuc(MainNewSC.this);
                        }
                    });
                }
            });
        }
    }

    private void initHolder() {
        burstHolder = new BurstHolder(this, childClickListener);
        delayStillHolder = new DelayStillHolder(this, childClickListener);
        stillHolder = new StillHolder(this, childClickListener);
        videoHolder = new VideoHolder(this, childClickListener);
        delayVideoHolder = new DelayVideoHolder(this, childClickListener);
        // The order of addChild sets the order of the children inside modeSettingLayout.
        modeSettingLayout.addChild(burstHolder.getRootView());
        modeSettingLayout.addChild(delayStillHolder.getRootView());
        modeSettingLayout.addChild(stillHolder.getRootView());
        modeSettingLayout.addChild(videoHolder.getRootView());
        modeSettingLayout.addChild(delayVideoHolder.getRootView());
    }

    /**
     * 切换慢动作，必要时先切到1080P 120帧
     */
    private void showMotionLayout() {
        int delayTime = 0;
        // Slow motion is only set at 1920x1080 120. Any other size is switched first and the
        // toggle waits 2000 ms for it; otherwise the toggle runs at once.
        if (!uiDisplayResource.getParameter().getCURRENTVIDEOSIZE().equals("1920x1080 120")) {
            delayTime = 2000;
            if (videoHolder != null) {
                videoHolder.updateIcon(0, "1920x1080 120");

                delayVideoHolder.updateIcon(2, "1920x1080 120");

                updateVideoSizePreview(0,"1920x1080 120", 0,false);
            }
        }

        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ImageView iv = (ImageView) videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
                final String[] slowmotionUIString = uiDisplayResource.getSlowMotion();
                cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {

                    @Override
                    public void onRequestFinish(Object result) {
                        int select = PopItemInfo.getSelectPosition(
                                reflection.refecltFromSDKToUI(10, (Integer) result).uiStringInSetting,
                                slowmotionUIString);
                        // Toggles the setting: a current position of 0 gives 1, and 1 gives 0.
                        final int sensorSelect = (select + 1) % 2;
                        cameraProperties.setSlowMotion(sensorSelect, new CameraProperties.RequestListener() {

                            @Override
                            public void onRequestFinish(Object result) {
                            	handler.post(() -> {
									if ((boolean) result) {
										GlobalApp.sendAnalytics("参数设置", "设置慢动作", sensorSelect==0 ? "关闭" : "打开");
										videoHolder.updateIcon(1, sensorSelect);

										// Stored so updateVideoSizePreview can later tell that
										// slow motion is on.
										configSp.edit().putInt("slow_motion_select", sensorSelect).commit();
										MyViewUtils.showToast(MainNewSC.this, getString(sensorSelect == 0 ? R.string.motion_off
												: R.string.motion_on));

										iv.setImageResource(
												sensorSelect == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
										((AnimationDrawable) iv.getDrawable()).start();
									}else {
										GlobalApp.sendAnalytics("参数设置", "设置慢动作", "设置失败");
									}
								});
                            }
                        });

                    }
                });
            }
        }, delayTime);
    }

    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        // Returns null, not an empty map, for null or empty input.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, ArrayList<String>> sortMap = new TreeMap<String, ArrayList<String>>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 打开视频尺寸
     */
    private void showVideoSizeLyout() {
        List<String> listVideoSizes = uiDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
        if (listVideoSizes == null) {
            return;
        }
        Map<String, ArrayList<String>> mPwVideoSize = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < listVideoSizes.size(); i++) {
            String videoSize = listVideoSizes.get(i);
            // Each entry is "size fps": "1920x1080 60" becomes key "1920x1080" with "60FPS" in its
            // list. An entry with no space throws ArrayIndexOutOfBoundsException.
            String videoSizeSplits[] = videoSize.split(" ");// 尺寸 帧率
            String videoSize1 = videoSizeSplits[0];
            String videoSizefps = videoSizeSplits[1];
            if (mPwVideoSize.containsKey(videoSize1)) {
                mPwVideoSize.get(videoSize1).add(videoSizefps + "FPS");
            } else {
                ArrayList<String> fpsList = new ArrayList<String>();
                fpsList.add(videoSizefps + "FPS");
                mPwVideoSize.put(videoSize1, fpsList);
            }
        }
        // An empty list leaves mPwVideoSize null from here on.
        mPwVideoSize = sortMapByKey(mPwVideoSize);
        String videoSize = uiDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        if (!StringUtils.isNotNull(videoSize)) {
            // With no current size, the picker starts at 1920x1080 60.
            videoSize = "1920x1080 60";
        }
        String[] settingVideoSize = videoSize.split(" ");
        int bitStreamSelect = 0;
        AddressPicker picker = new AddressPicker(MainNewSC.this, mPwVideoSize, true, false);
        picker.setHeight(btmPopLayout_height);
        if (StringUtils.isNotNull(bitStreamSelect + "")
                && FunctionalManager.getCameraFeatureByKey("BITSTREAM")) {
            bitStreamSelect = uiDisplayResource.getParameter().getBITSTREAMVALUE();
        }
        if (settingVideoSize != null && settingVideoSize.length >= 2) {
            // The bitstream index becomes a key prefixed with "0x0", so 2 gives "0x02". Without
            // the BITSTREAM feature it stays 0.
            String pwMbps = GetDataUtils.getMbps("0x0" + bitStreamSelect, settingVideoSize[0], settingVideoSize[1]);
            picker.setSelectedItem(settingVideoSize[0], settingVideoSize[1] + "FPS", pwMbps);
            curretAllValue = settingVideoSize[0] + settingVideoSize[1] + "FPS" + pwMbps;
        }

        // Copied to a final local so the listener can use it.
        final int currentBitStream = bitStreamSelect;

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county, int countySelect) {
                hideBottom();
                // Turns the picked "60FPS" back into the camera form "1920x1080 60" and keeps both
                // video holders showing it.
                String provincecity = province + " " + city.replace("FPS", "");
                videoHolder.updateIcon(0, provincecity);
                delayVideoHolder.updateIcon(2, provincecity);
                updateVideoSizePreview(currentBitStream, provincecity, countySelect, false);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View pickerView = picker.getView();
        picker.setContentViewAfter(pickerView);
        View titleView = View.inflate(MainNewSC.this, R.layout.top_title, null);
        ((TextView) titleView.findViewById(R.id.title)).setText(R.string.setting_vdo_size);
        topContent.addView(titleView);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(pickerView);
        btmPopLayout.setVisibility(View.VISIBLE);

        // Blocks the mode gallery while the picker is open.
        mPicker.setEnabled(false);
    }

    /**
     * 设置视频尺寸和码流后重新开启预览，retry为true时只重试预览
     */
    private void updateVideoSizePreview(final int currentBitStream,final String provincecity,final int countySelect,final boolean retry) {
        mMonIndicator.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The size is only sent when it differs from the last one stored in
                // CameraSetttings, and never on a retry.
                if (!retry && !CameraSetttings.MODE_VIDEO_SIZE.equals(provincecity)) {
                    cameraProperties.setVideoSize(provincecity);
                    uiDisplayResource.getParameter().setCURRENTVIDEOSIZE(provincecity);
                    CameraSetttings.MODE_VIDEO_SIZE = provincecity;
                }

                // Returning here never calls onCompleted, so the preview is not restarted and the
                // busy indicator stays visible.
                if (!stopMediaStream()) {
                    return;
                }

                if (FunctionalManager.getCameraFeatureByKey("BITSTREAM")
                        && (StringUtils.isNull(currentBitStream + "") || (StringUtils.isNotNull(currentBitStream + "")
                        && currentBitStream != countySelect))) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getBitStream(), countySelect,
                            new CameraProperties.RequestListener() {

                                @Override
                                public void onRequestFinish(Object result) {
                                    // Only a successful reply updates the cached bitstream value.
                                    if ((boolean) result) {
                                        uiDisplayResource.getParameter().setBITSTREAMVALUE(countySelect);
                                    }
                                }
                            });
                }

                // Modes 1 and 9 both use still preview. Modes not listed keep the current camera
                // mode.
                switch (curMode) {
                    case 1:
                        changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                        break;
                    case 3:
                        changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                        break;
                    case 7:
                        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                        break;
                    case 8:
                        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                        break;
                    case 9:
                        changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                        break;
                    default:
                        break;
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // A failed start calls this method again with retry true. That skips the
                        // size change but stops the stream and switches mode again, and there is
                        // no limit on attempts.
                        if (!mMPreview.start(currentCamera,2)) {
                            updateVideoSizePreview(currentBitStream,provincecity,countySelect,true);
                        } else {
                            mMonIndicator.setVisibility(View.GONE);
                            String videoSize = uiDisplayResource.getParameter().getCURRENTVIDEOSIZE();
                            int slowMotionSelect = configSp.getInt("slow_motion_select", 0);
                            String[] curVideoSize = videoSize.split(" ");
                            // If slow motion is still on at any size other than 1080 at 120 fps,
                            // it is switched off after a 2000 ms delay.
                            if (curVideoSize != null && curVideoSize.length >= 2 && (!curVideoSize[0].contains("1080") || !curVideoSize[1].contains("120")) && slowMotionSelect == 1) {
                                mainHandler.postDelayed(() -> {
                                    ImageView iv = (ImageView) videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
                                    if (cameraProperties.setSlowMotion(0)) {
                                        videoHolder.updateIcon(1, 0);
                                        configSp.edit().putInt("slow_motion_select", 0).commit();
                                        MyViewUtils.showToast(MainNewSC.this, getString(R.string.motion_off));

                                        iv.setImageResource(R.drawable.motion_animate_off);
                                        ((AnimationDrawable) iv.getDrawable()).start();
                                    } else {
                                        GlobalApp.sendAnalytics("参数设置", "设置慢动作", "设置失败");
                                    }
                                }, 2000);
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


}
