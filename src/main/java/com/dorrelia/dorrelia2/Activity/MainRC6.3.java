package com.dorrelia.dorrelia2.Activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoRC6Holder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.GalleryRC6Adapter;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.HashMap;
import java.util.Map;

public  class MainRC6 extends AppCompatActivity implements View.OnClickListener {
    private ImageView batteryStatus;
    private ImageView recording_status;
    private TextView video_hd_txt;

    private FrameLayout btmPopLayout;

    private RelativeLayout top_root;
    private RelativeLayout btmBar;
    private int btmPopLayout_height, botmPopLayout_Width;
    private Animation operatingAnim;
    private Animation blinkAnim;
    private ImageView my_full_screen;
    private MainMenuButton iy_full_screen_two;
    private ImageView captureBtn;
    private MPreviewSC024K mMPreview;
    private TextView photo_hd_txt;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn, btn_whitebalance;
    private RelativeLayout btn_exposure, btn_aeiso, btn_shutter, btn_sharpness, btn_contrast;
    private LinearLayout btn_fov, btn_metering, btn_reversal, btn_saturation, btn_brightness;
    private TextView title;
    private TextView recordingTime, tlRecording, tlRecordingReal;
    public MainHandler mainHandler;
    private SharedPreferences configSp;
    private SharedPreferences wifiSp;
    private ImageView iv_fov;
    private ImageView iv_left, iv_right;
    private ImageView iv_metering;
    private ImageView iv_reversal;
    private ImageView iv_whitebalance;
    public  CameraProperties cameraProperties;
    public  MyCamera currentCamera;
    private LinearLayout animationLayout, text_layout;
    private TextView tv_exposure, value_saturation, value_contrast, value_brightness, value_sharpness;
    private TextView value_aeiso, value_shutter;
    private FrameLayout fl_pvlayout_bg;
    private LinearLayout status_layout;
    private Map<Integer, Integer> operationMap;
    private boolean isOpenDebugLog;
    private RelativeLayout topLayout;
    private FrameLayout topContent;
    private LinearLayout bottom_layout, pv_layout_anim, tlRecBar;
    private AnimationView modeSettingLayout;
    private View bottom_shade;
    private LinearLayout sycTimeToast, exitHintBtn;
    private TextView not_show;
    AnimationDrawable mAniDraw;  //需要播放的动画
    /**
     * Mode 3 is the starting mode, and in that mode back releases the preview.
     */
    private int curMode = 3;
    CountDownTimer mCountDownTimer;
    private PreviewStream previewStream;
    private ICatchWificamPreview cameraPreviewStreamClint;
    private  Activity mcontext;
    /**
     * Default width used to size the preview.
     */
    int screenWidth = 720;
    private RoundedCircleImageView photo_thumbnail;
    private LinearLayout concentric_switch;
    private ImageView concentric_switch_icon;
    private ImageView concentric_icon;
    private HKGallery4Module mPicker;

    /**
     * Views are looked up by id, so the layout must already be set before this runs. Listeners
     * that read the measured size are registered here as well.
     */
    public void initView(){

        pv_layout_anim = (LinearLayout) findViewById(R.id.pv_layout_anim);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        fl_pvlayout_bg = (FrameLayout) findViewById(R.id.fl_pvlayout_bg);
        // The dimmed background starts hidden. Clicking it is handled by onClick.
        fl_pvlayout_bg.setVisibility(View.GONE);

        top_root = (RelativeLayout) findViewById(R.id.top_root);

        my_full_screen = (ImageView) findViewById(R.id.iy_full_screen);
        my_full_screen.setOnClickListener(this);

        iy_full_screen_two = findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);

        btn_exposure = (RelativeLayout) findViewById(R.id.btn_exposure);
        btn_exposure.setOnClickListener(this);
        tv_exposure = (TextView) findViewById(R.id.tv_exposure);

        btn_metering = (LinearLayout) findViewById(R.id.btn_metering);
        btn_metering.setOnClickListener(this);
        iv_metering = (ImageView) findViewById(R.id.iv_metering);

        btn_reversal = (LinearLayout) findViewById(R.id.btn_reversal);
        btn_reversal.setOnClickListener(this);
        iv_reversal = (ImageView) findViewById(R.id.iv_reversal);

        btn_saturation = (LinearLayout) findViewById(R.id.btn_saturation);
        btn_contrast = (RelativeLayout) findViewById(R.id.btn_contrast);
        value_saturation = (TextView) findViewById(R.id.value_saturation);
        value_contrast = (TextView) findViewById(R.id.value_contrast);

        btn_brightness = (LinearLayout) findViewById(R.id.btn_brightness);
        btn_sharpness = (RelativeLayout) findViewById(R.id.btn_sharpness);
        value_brightness = (TextView) findViewById(R.id.value_brightness);
        value_sharpness = (TextView) findViewById(R.id.value_sharpness);

        btn_fov = (LinearLayout) findViewById(R.id.btn_fov);
        btn_fov.setOnClickListener(this);
        iv_fov = (ImageView) findViewById(R.id.iv_fov);

        btn_aeiso = (RelativeLayout) findViewById(R.id.btn_aeiso);
        value_aeiso = (TextView) findViewById(R.id.value_aeiso);

        btn_shutter = (RelativeLayout) findViewById(R.id.btn_shutter);
        value_shutter = (TextView) findViewById(R.id.value_shutter);

        text_layout = (LinearLayout) findViewById(R.id.text_layout);

        tlRecBar = (LinearLayout) findViewById(R.id.tl_recording_bar);

        tlRecording = (TextView) findViewById(R.id.timelapse_recording);

        tlRecordingReal = (TextView) findViewById(R.id.timelapse_recording_real);

        title = (TextView) findViewById(R.id.main_title);

        mMPreview = (com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K) findViewById(R.id.preview);
        // The preview is sized at 5/9 of the screen width. For example, the default width of 720
        // gives a height of 400.
        StringUtils.adapterSgreenView(mMPreview, screenWidth, 5*screenWidth/9);

        titleBackBtn = (LinearLayout) findViewById(R.id.backBtn);
        titleSettintBtn = (LinearLayout) findViewById(R.id.settintBtn);
        titleSettintBtn.setVisibility(View.VISIBLE);
        exitHintBtn = (LinearLayout) findViewById(R.id.exitHintBtn);

        photo_thumbnail = (RoundedCircleImageView)findViewById(R.id.photo_thumbnail);
        captureBtn = (ImageView) findViewById(R.id.doCapture);
        photo_hd_txt = (TextView) findViewById(R.id.photo_hd_txt);
        video_hd_txt = (TextView) findViewById(R.id.video_hd_txt);
        batteryStatus = (ImageView) findViewById(R.id.battery_status);
        recordingTime = (TextView) findViewById(R.id.recording_time);

        modeSettingLayout = (AnimationView) findViewById(R.id.mode_setting);

        btmBar = (RelativeLayout) findViewById(R.id.topBar);

        btn_whitebalance = (LinearLayout) findViewById(R.id.btn_whitebalance);
        iv_whitebalance = (ImageView) findViewById(R.id.iv_whitebalance);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        topContent = (FrameLayout) findViewById(R.id.top_content);
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        status_layout = (LinearLayout) findViewById(R.id.status_layout);
        btmPopLayout = (FrameLayout) findViewById(R.id.bottom_pop_content);

        bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
        bottom_shade = findViewById(R.id.bottom_shade);

        sycTimeToast = (LinearLayout)findViewById(R.id.sycTimeToast);
        not_show = (TextView) findViewById(R.id.not_show);

        recording_status = (ImageView) findViewById(R.id.recording_status);
        // The recording_status image must use an AnimationDrawable, otherwise this cast throws.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        // Tapping the time-sync toast closes it.
        sycTimeToast.setOnClickListener((v) -> {
            closeSycTimeToast();
        });
        updateSDCardStatus();

        concentric_switch = (LinearLayout)findViewById(R.id.concentric_switch);
        concentric_switch_icon = (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon = (ImageView)findViewById(R.id.concentric_icon);
        concentric_switch.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        photo_hd_txt.setOnClickListener(this);
        video_hd_txt.setOnClickListener(this);
        btn_whitebalance.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleSettintBtn.setOnClickListener(this);
        exitHintBtn.setOnClickListener(this);
        fl_pvlayout_bg.setOnClickListener(this);
        not_show.setOnClickListener(this);
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
                        // The listener removes itself, so the pop-up size is measured only once,
                        // on the first layout. Later size changes are not picked up.
                        bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        bottom_layout.getHeight();
                        int btnHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
                        // The pop-up area gets the bottom layout's height minus one button row.
                        // For example, a 400 px bottom layout with a 60 px button row leaves 340
                        // px. Both sizes stay 0 until this first layout pass has run.
                        botmPopLayout_height = bottom_layout.getHeight()-btnHeight;
                        botmPopLayout_Width = bottom_layout.getWidth();
                    }
                }
        );


        mPicker = (HKGallery4Module) findViewById(R.id.picker);

        GalleryRC6Adapter adapter = new GalleryRC6Adapter(this);

        mPicker.setAdapter(adapter);
        // Gallery positions map to camera modes starting at 2
        mPicker.setOnSelectedChange( position ->{

            // Example: position 0 gives mode 2 and position 3 gives mode 5, so the adapter's item
            // order must match the camera's mode numbering.
            int  mode = position+2;
            Log.e("kkk", "initView: "+mode);
            changeMode(mode);

        });




    }
    private void init(){
        initStatus();
        // The linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);


        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        // The operation map starts empty on each init.
        operationMap = new HashMap<Integer, Integer>();
    }
    /**
     * Fills the controls from the current camera parameters. Values are read from
     * UIDisplayResource and are not queried here.
     */
    public void initBaseData(){

        int battertvalue      = UIDisplayResource.getParameter().getBATTERTVALUE();
        int exposurevalue     = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        int fovvalue          = UIDisplayResource.getParameter().getFOVVALUE();
        int meteringvalue     = UIDisplayResource.getParameter().getMETERINGVALUE();
        int reversalvalue     = UIDisplayResource.getParameter().getREVERSALVALUE();
        int saturationvalue   = UIDisplayResource.getParameter().getSATURATIONVALUE();
        int contrastvalue     = UIDisplayResource.getParameter().getCONTRASTVALUE();
        int brightness        = UIDisplayResource.getParameter().getBRIGHTNESS();
        int sharpness         = UIDisplayResource.getParameter().getSHARPNESS();


        iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(fovvalue));
        tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(exposurevalue));
        iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(meteringvalue));
        iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(reversalvalue));
        // Stored values start at 0 but are shown starting at 1. For example, a stored 0 is
        // displayed as "1".
        value_saturation.setText(""+(saturationvalue+1));
        value_contrast.setText(""+(contrastvalue+1));
        value_brightness.setText(""+(brightness+1));
        value_sharpness.setText(""+(sharpness+1));
        updateIsoAndShttter();



        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        title.setText(wifiname);
        // The battery level is passed to UHandler as message 1, with the level in arg1. The icon
        // is therefore updated on the handler rather than here.
        Message message = new Message();
        message.what = 1;
        message.arg1 = battertvalue;
        UHandler.sendMessage(message);


    }
    /**
     * Children are added in this order: burst, delayed still, still, video, delayed video. Their
     * position in modeSettingLayout follows this order.
     */
    private void initHolder() {

        // Every holder shares childClickListener, so a click on any mode's settings is handled in
        // one place.
        burstHolder = new BurstHolder(this,childClickListener);
        delayStillHolder = new DelayStillHolder(this,childClickListener);
        stillHolder = new StillHolder(this,childClickListener);
        videoHolder = new VideoHolder(this,childClickListener);
        delayVideoHolder = new DelayVideoRC6Holder(this,childClickListener);
        modeSettingLayout.addChild(burstHolder.getRootView());
        modeSettingLayout.addChild(delayStillHolder.getRootView());
        modeSettingLayout.addChild(stillHolder.getRootView());
        modeSettingLayout.addChild(videoHolder.getRootView());
        modeSettingLayout.addChild(delayVideoHolder.getRootView());
    }
    private BaseHolder burstHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder stillHolder;
    private BaseHolder videoHolder;
    private BaseHolder delayVideoHolder;
    /**
     * Stores the connection and firmware details in preferences, records analytics, and shows only
     * the controls this camera supports.
     */
    public void collectData(){

        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String fwv = UIDisplayResource.getParameter().getFWVERSION();
        String productPort= FunctionalManager.getinstance().getProductName();
        // The firmware version is saved twice: once under the plain key and once under a key
        // prefixed with the product type.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion",fwv).commit();
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE+"DorreLiaLastFirmwareVersion",fwv).commit();
        String lastbssid = wifiSp.getString("DorreLiaLastBSSID","");
        String lastFwVersionFlag = configSp.getString("collectedXJGJBBX","");
        // Firmware analytics are sent only when the stored flag differs from the current firmware
        // version string.
        if (!lastFwVersionFlag.equals(fwv)){
            GlobalApp.sendAnalytics("相机信息", "相机固件版本", fwv);
            configSp.edit().putString("collectedXJGJBBX",fwv+lastbssid).commit();
        }
        // Credentials and the last product are saved only when a Wi-Fi name is present. The
        // isFirst flag is cleared either way.
        if (StringUtils.isNotNull(wifiname)) {
            wifiSp.edit().putString(wifiname, wifipassword).commit();
            wifiSp.edit().putString("wifi_ssid", wifiname).commit();
            wifiSp.edit().putString("last_password", wifipassword).commit();
            wifiSp.edit().putString("last_product1", productPort).commit();
        }
        wifiSp.edit().putBoolean("isFirst", false).commit();


        //log 格式：打印时间，BSSID，SSid，WiFi密码，产品机型，固件版本
        updateWifiRecode("Preview page:Time:"+ TimeUtils.getNowTimeMode()+"--"+"BSSID:"+lastbssid+"--"+"SSID:"+wifiname+
                "--"+"Password:"+"***"+"--"+"ProductType:"+productPort+"--"+"FirmwareVersion:"+fwv);
        // Optional adjustment buttons are shown and made clickable only when the camera reports
        // the feature. FOV works the other way: it is visible by default and hidden when the
        // feature is absent.
        if (FunctionalManager.getCameraFeatureByKey("SATURATION")) {
            btn_saturation.setVisibility(View.VISIBLE);
            btn_saturation.setOnClickListener(this);
        }
        if (FunctionalManager.getCameraFeatureByKey("CONTRAST")) {
            btn_contrast.setVisibility(View.VISIBLE);
            btn_contrast.setOnClickListener(this);
        }
        if (FunctionalManager.getCameraFeatureByKey("BRIGHTNESS")) {
            btn_brightness.setVisibility(View.VISIBLE);
            btn_brightness.setOnClickListener(this);
        }
        if (FunctionalManager.getCameraFeatureByKey("SHARPNESS")) {
            btn_sharpness.setVisibility(View.VISIBLE);
            btn_sharpness.setOnClickListener(this);
        }
        if (FunctionalManager.getCameraFeatureByKey("ISO_VIDEO")) {
            btn_aeiso.setVisibility(View.VISIBLE);
            btn_aeiso.setOnClickListener(this);
        }
        if (FunctionalManager.getCameraFeatureByKey("SHUTTER_VIDEO")) {
            btn_shutter.setVisibility(View.VISIBLE);
            btn_shutter.setOnClickListener(this);
        }
        if(!FunctionalManager.getCameraFeatureByKey("FOV")){
            btn_fov.setVisibility(View.GONE);
        }
    }

    public void initMoreConfig(){
        // Interval selections are stored one higher than the value the settings use. For example,
        // a stored 3 becomes 2, and with nothing stored the default 1 becomes 0. Durations and the
        // delay are copied unchanged, with -1 when nothing is stored.
        CameraSetttings.BURST_NUMBERS=configSp.getInt("burst_select",-1)-1;
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL=configSp.getInt("video_interval_select",1)-1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION=configSp.getInt("video_duration_select",-1);
        CameraSetttings.MODE_DELAY_STILL_INTERVAL=configSp.getInt("still_interval_select",1)-1;
        CameraSetttings.MODE_DELAY_STILL_DURATION=configSp.getInt("still_duration_select",-1);
        CameraSetttings.MODE_DELAY_TIME=configSp.getInt("delay_select",-1);
    }

    private void back(){
        int mode=curMode;

        // Back is refused while the camera is busy. Modes 4 and 5 show the recording message, and
        // modes 2, 16 and 6 show the capturing message. Modes 1, 3, 7, 8 and 9 release the
        // preview. Any other mode makes back do nothing.
        if(mode==4) {
            showRecordingToast(R.string.stream_error_recording);
            return;
        }
        if(mode==2||
                mode==16){
            showCapturingToast(R.string.stream_error_capturing);
            return;
        }
        if(mode==1||
                mode==9){
            relese(true);
            return;
        }
        if(mode==3){
            relese(true);
            return;
        }
        if(mode==8||
                mode==7){
            relese(true);
            return;
        }
        if(mode==5){
            showCapturingToast(R.string.stream_error_recording);
            return;
        }
        if(mode==6){
            showCapturingToast(R.string.stream_error_capturing);
        }
    }

    /**
     * The preview view is stopped first. The media stream is stopped only while Wi-Fi is not
     * disabled. The method then returns to AppStartToMainActivity and closes this activity.
     */
    public void  relese(boolean isDisconnect){

        mMPreview.stop();

        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiDisabled = wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;
        if (!isWifiDisabled) {
            stopMediaStream();
        }
        Intent intent = new Intent(mcontext, AppStartToMainActivity.class);
        // CLEAR_TOP closes any activities above an existing AppStartToMainActivity instead of
        // stacking a new one on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // These extras tell the start screen that it was reached from the preview and whether the
        // camera should be treated as disconnected.
        intent.putExtra("MainClassBack",true);
        intent.putExtra("IsDisconnect",isDisconnect);

        startActivity(intent);
        finish();

    }

    /**
     * Each step is guarded, so this is harmless when the timer, the preview or the stream was
     * never created.
     */
    public void exitPreview(){
        if(mCountDownTimer!=null)
        mCountDownTimer.cancel();

        if(mMPreview!=null)
        {
            mMPreview.stop();
        }

        // Stream teardown runs only when a stream exists and Wi-Fi is not disabled. The stream is
        // stopped before the camera is destroyed and its properties are reset.
        if (previewStream != null) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean isWifiDisabled = wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;
            if (!isWifiDisabled) {
                try {
                    previewStream.stopMediaStream(cameraPreviewStreamClint);
                    if (currentCamera != null) {
                        currentCamera.destroyCamera();
                    }
                    if (cameraProperties != null) {
                        cameraProperties.resetCameraProperties();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateWifiRecode(String str){
        // Log lines are posted to mainHandler as message 666, and only when debug logging is on.
        // mainHandler must be set before this is called with logging enabled.
        if(isOpenDebugLog){
            Message message = new Message();
            message.what = 666;
            message.obj  = str;
            mainHandler.sendMessage(message);
        }
    }
}
