package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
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
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.GalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RC2ASGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RCSplitGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

/**
 * Camera preview page.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout animationLayout;
    private ImageView batteryStatus;
    private Animation blinkAnim;
    private int botmPopLayout_Width;
    private LinearLayout bottom_layout;
    private View bottom_shade;
    private RelativeLayout btmBar;
    private FrameLayout btmPopLayout;
    private int btmPopLayout_height;
    private RelativeLayout btn_aeiso;
    private LinearLayout btn_brightness;
    private RelativeLayout btn_contrast;
    private RelativeLayout btn_exposure;
    private LinearLayout btn_fov;
    private LinearLayout btn_metering;
    private LinearLayout btn_reversal;
    private LinearLayout btn_saturation;
    private RelativeLayout btn_sharpness;
    private RelativeLayout btn_shutter;
    private LinearLayout btn_whitebalance;
    private BaseHolder burstHolder;
    private ImageView captureBtn;
    private ImageView concentric_icon;
    private LinearLayout concentric_switch;
    private ImageView concentric_switch_icon;
    private SharedPreferences configSp;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;
    private LinearLayout exitHintBtn;
    private FrameLayout fl_pvlayout_bg;
    private ImageView iv_fov;
    private ImageView iv_left;
    private ImageView iv_metering;
    private ImageView iv_reversal;
    private ImageView iv_right;
    private ImageView iv_whitebalance;
    private MainMenuButton iy_full_screen_two;
    AnimationDrawable mAniDraw;
    private MPreview mMPreview;
    private HKGallery4Module mPicker;
    private AnimationView modeSettingLayout;
    private ImageView my_full_screen;
    private TextView not_show;
    private Animation operatingAnim;
    private TextView photo_hd_txt;
    private RoundedCircleImageView photo_thumbnail;
    private LinearLayout pv_layout_anim;
    private TextView recordingTime;
    private ImageView recording_status;
    private LinearLayout status_layout;
    private BaseHolder stillHolder;
    private LinearLayout sycTimeToast;
    private LinearLayout text_layout;
    private TextView title;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn;
    private LinearLayout tlRecBar;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private FrameLayout topContent;
    private RelativeLayout topLayout;
    private RelativeLayout top_root;
    private TextView tv_exposure;
    private TextView value_aeiso;
    private TextView value_brightness;
    private TextView value_contrast;
    private TextView value_saturation;
    private TextView value_sharpness;
    private TextView value_shutter;
    private BaseHolder videoHolder;
    private TextView video_hd_txt;
    private SharedPreferences wifiSp;
    /**
     * Starting in mode 3 means back() leaves the page until another mode is set.
     */
    private int curMode = 3;           //the current mode.

    int screenWidth = 720;

    public void initView(){
        pv_layout_anim = findViewById(R.id.pv_layout_anim);

        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        fl_pvlayout_bg = (FrameLayout) findViewById(R.id.fl_pvlayout_bg);
        // The background frame starts hidden but still gets a click listener, so it responds once
        // it is made visible.
        fl_pvlayout_bg.setVisibility(View.GONE);
        top_root = (RelativeLayout) findViewById(R.id.top_root);

        my_full_screen = (ImageView) findViewById(R.id.iy_full_screen);
        my_full_screen.setOnClickListener(this);

        iy_full_screen_two = (MainMenuButton) findViewById(R.id.iy_full_screen_two);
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
        tlRecording = (TextView)findViewById(R.id.timelapse_recording);
        tlRecordingReal = (TextView)findViewById(R.id.timelapse_recording_real);
        title = (TextView) findViewById(R.id.main_title);

        mMPreview = (MPreview) findViewById(R.id.preview);
        // The preview is sized to a 9:5 frame from screenWidth using integer division. 720 wide
        // gives 720 * 5 / 9 = 400 high.
        StringUtils.adapterSgreenView(mMPreview, screenWidth, screenWidth * 5 / 9);

        titleBackBtn = (LinearLayout) findViewById(R.id.backBtn);
        titleSettintBtn = (LinearLayout) findViewById(R.id.settintBtn);

        titleSettintBtn.setVisibility(View.VISIBLE);

        exitHintBtn = (LinearLayout) findViewById(R.id.exitHintBtn);
        photo_thumbnail = (RoundedCircleImageView) findViewById(R.id.photo_thumbnail);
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

        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_shade = (View) findViewById(R.id.bottom_shade);
        sycTimeToast = (LinearLayout) findViewById(R.id.sycTimeToast);
        not_show = (TextView) findViewById(R.id.not_show);
        recording_status = (ImageView) findViewById(R.id.recording_status);
        // The cast requires the recording_status image to hold an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        // Tapping the time-sync toast closes it.
        sycTimeToast.setOnClickListener(view -> closeSycTimeToast());
        UIDisplayResource.getinstance();
        updateSDCardStatus(UIDisplayResource.getParameter().isSDCARDSTATUS());

        concentric_switch = (LinearLayout) findViewById(R.id.concentric_switch);
        concentric_switch_icon = (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon = (ImageView) findViewById(R.id.concentric_icon);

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

        /*计算底部弹出布局的尺寸*/
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the popup size is measured
                // once. Later relayouts, such as a rotation, do not update btmPopLayout_height or
                // botmPopLayout_Width.
                bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int btmHeight = (int) (getResources().getDimension(R.dimen.title_content_btn_height));
                // The height left for the bottom popup is the bottom layout's height minus the
                // title_content_btn_height dimension. For example, a 600 px layout with a 120 px
                // button row leaves 480 px. Both popup sizes stay 0 until the first layout pass
                // has run.
                btmPopLayout_height = bottom_layout.getHeight() - btmHeight;
                botmPopLayout_Width = bottom_layout.getWidth();
            }
        });
        mPicker = (HKGallery4Module) findViewById(R.id.picker);
        // The product type picks the gallery adapter, and each adapter goes with the index offset
        // used in the selection listener below. Product names are compared case-insensitively.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")) {
            RCSplitGalleryAdapter mGalleryAdapter = new RCSplitGalleryAdapter(this);
            mPicker.setAdapter(mGalleryAdapter);
        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM")) {
            RC2ASGalleryAdapter mGalleryAdapter = new RC2ASGalleryAdapter(this);
            mPicker.setAdapter(mGalleryAdapter);
        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
            SCLGalleryAdapter mGalleryAdapter = new SCLGalleryAdapter(this);
            mPicker.setAdapter(mGalleryAdapter);
        } else {
            GalleryAdapter mGalleryAdapter = new GalleryAdapter(this);
            mPicker.setAdapter(mGalleryAdapter);
        }

        /*摇轮*/
        mPicker.setOnSelectedChange(index -> {
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")) {
                changeMode(index + 2 );
            } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM")) {
                changeMode(index );
            } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                changeMode(index + 3 );
            } else {
                changeMode(index );
            }
        });
    }

    private void init(){
        initStatus();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out on each turn.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
    }

    public void initBaseData(){
        int batteryCurrVal = UIDisplayResource.getParameter().getBATTERTVALUE();
        int exposurevalue = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        int fovvalue = UIDisplayResource.getParameter().getFOVVALUE();
        int meteringvalue = UIDisplayResource.getParameter().getMETERINGVALUE();
        int reversalmode = UIDisplayResource.getParameter().getREVERSALVALUE();
        int saturation = UIDisplayResource.getParameter().getSATURATIONVALUE();
        int contrast = UIDisplayResource.getParameter().getCONTRASTVALUE();
        int brightness = UIDisplayResource.getParameter().getBRIGHTNESS();
        int sharpness = UIDisplayResource.getParameter().getSHARPNESS();

        iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(fovvalue));
        tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(exposurevalue));
        iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(meteringvalue));
        iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(reversalmode));
        value_saturation.setText(saturation + "");
        value_contrast.setText(contrast + "");
        value_brightness.setText(brightness + "");
        // For RCSPLIT and SPLIT2S only, sharpness is shown one higher than the stored value, so a
        // stored 0 reads as 1. DORRELIA4K is not part of this group, unlike in the picker offsets.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
            value_sharpness.setText((sharpness + 1) + "");
        } else {
            value_sharpness.setText(sharpness + "");
        }

        updateIsoAndShttter();

        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        title.setText(wifiname);
        // The battery level is posted to UHandler as message 1, with the value in arg1, instead of
        // being set on batteryStatus here.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = batteryCurrVal;
        UHandler.sendMessage(msg);
    }

    /**
     * All five holders share childClickListener. Their views are added to modeSettingLayout in a
     * fixed order, from burst to delay video, and changing that order changes the child order.
     */
    private void initHolder() {
        burstHolder = new BurstHolder(this, childClickListener);
        delayStillHolder = new DelayStillHolder(this, childClickListener);
        stillHolder = new StillHolder(this, childClickListener);
        videoHolder = new VideoHolder(this, childClickListener);
        delayVideoHolder = new DelayVideoHolder(this, childClickListener);

        modeSettingLayout.addChild(burstHolder.getRootView());
        modeSettingLayout.addChild(delayStillHolder.getRootView());
        modeSettingLayout.addChild(stillHolder.getRootView());
        modeSettingLayout.addChild(videoHolder.getRootView());
        modeSettingLayout.addChild(delayVideoHolder.getRootView());
    }

    public void collectData(){
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String version = UIDisplayResource.getParameter().getFWVERSION();
        final String productName = FunctionalManager.getinstance().getProductName();
        // The firmware version is saved twice: once under a shared key, and once under a key
        // prefixed with the product type. This keeps a separate last version per product. Each
        // commit() writes synchronously.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion", version).commit();
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE + "DorreLiaLastFirmwareVersion", version).commit();
        String bssid = wifiSp.getString("DorreLiaLastBSSID", "");
        String XJGJBBX_Style = configSp.getString("collectedXJGJBBX", "");
        // The analytics event is sent only when the saved collectedXJGJBBX value differs from the
        // current firmware version.
        if (!XJGJBBX_Style.equals(version)) {
            GlobalApp.sendAnalytics("\u76f8\u673a\u4fe1\u606f", "\u76f8\u673a\u56fa\u4ef6\u7248\u672c", version);
            configSp.edit().putString("collectedXJGJBBX", version + bssid)
                    .commit();
        }

        // Credentials are saved only when the SSID passes StringUtils.isNotNull. The SSID itself
        // is the key for its password, so each network keeps its own entry.
        if(StringUtils.isNotNull(wifiname)){
            wifiSp.edit().putString(wifiname, wifipassword).commit();
            wifiSp.edit().putString("wifi_ssid", wifiname).commit();
            wifiSp.edit().putString("last_password", wifipassword).commit();
            wifiSp.edit().putString("last_product1", productName).commit();
        }
        // isFirst is cleared on every call, whether or not the SSID was saved.
        wifiSp.edit().putBoolean("isFirst",false).commit();
        updateWifiRecode("Preview page:" + "Time:" + TimeUtils.getNowTimeMode() + "--BSSID:" + bssid
                + "--SSID:" + wifiname + "--ProductType:" + productName
                + "--FirmwareVersion:" + version);


        // Optional controls are made visible, and get a click listener, only when the camera
        // reports the feature. Without it they keep the visibility they were given in the layout
        // and stay unclickable.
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

        // FOV works the other way round: it is shown by default and hidden only when the camera
        // lacks the feature.
        if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
            btn_fov.setVisibility(View.GONE);
        }
    }

    public void initMoreConfig() {

        // Saved selections are stored one higher than the setting values. A saved burst_select of
        // 3 gives 2. With nothing saved, the -1 default gives BURST_NUMBERS = -2.
        CameraSetttings.BURST_NUMBERS = configSp.getInt("burst_select", -1) - 1;

        // The interval defaults to 1 - 1 = 0 when nothing is saved. The duration is taken
        // unchanged, defaulting to -1.
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = configSp.getInt("video_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION = configSp.getInt("video_duration_select", -1);

        CameraSetttings.MODE_DELAY_STILL_INTERVAL = configSp.getInt("still_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_STILL_DURATION = configSp.getInt("still_duration_select", -1);

        CameraSetttings.MODE_DELAY_TIME = configSp.getInt("delay_select", -1);
    }

    /**
     * Back navigation depends on curMode. Modes 4 and 5 show the recording toast, and modes 2, 16
     * and 6 show the capturing toast. Modes 1, 9, 3, 8 and 7 leave the page and disconnect. Any
     * other mode value does nothing.
     */
    private void back() {
        if (curMode == 4) {
            showRecordingToast(R.string.stream_error_recording);
        } else if (curMode == 2
                || curMode == 16) {
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 1
                || curMode == 9) {
            relese(true);
        } else if (curMode == 3) {
            relese(true);
        } else if (curMode == 8
                || curMode == 7) {
            relese(true);
        } else if (curMode == 5) {
            showCapturingToast(R.string.stream_error_recording);
        } else if (curMode == 6) {
            showCapturingToast(R.string.stream_error_capturing);
        }
    }

    /**
     * The preview and media stream are stopped before the start page is launched. CLEAR_TOP
     * removes activities stacked above an existing start page. finish() keeps this page from being
     * returned to. IsDisconnect passes on the caller's choice.
     */
    public void relese(boolean isDisconnectCamera) {
        mMPreview.stop();
        stopMediaStream();
        Intent appStartIIntent = new Intent(Main.this, AppStartToMainActivity.class);
        appStartIIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appStartIIntent.putExtra("MainClassBack", true);
        appStartIIntent.putExtra("IsDisconnect", isDisconnectCamera);
        startActivity(appStartIIntent);
        finish();
    }
}
