package com.dorrelia.dorrelia2.Activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.Timer;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences wifiSp;
    private SharedPreferences configSp;
    private boolean isFirst = true;
    private GlobalApp globalApp;
    private ICatchWificamPreview cameraPreviewStreamClint;
    private boolean isFirstShowAnim = true;
    private LinearLayout pv_layout_anim;
    private LinearLayout bottom_layout;
    private RelativeLayout topLayout;
    private FrameLayout btmPopLayout;
    private FrameLayout topContent;
    private ImageView iv_left;
    private ImageView iv_right;
    private boolean isOpenDebugLog;
    private boolean isFirstInit = false;
    boolean isCanShowSycTimeToast = false;
    int screenWidth = 720;
    int currentZoomLevel = 1;
    int currentZoomRatio = 0;
    /****图像属性按键****/
    private LinearLayout btn_whitebalance;
    private LinearLayout btn_fov;
    private LinearLayout btn_saturation, btn_brightness;
    private RelativeLayout btn_aeiso, btn_contrast, btn_sharpness, btn_shutter;

    private RoundedCircleImageView photo_thumbnail;
    private TextView video_hd_txt;
    private TextView photo_hd_txt;

    private LinearLayout animationLayout;
    private LinearLayout zoomView;
    private ImageView batteryStatus;

    /**
     * 动作控制
     */
    private CameraAction cameraAction;
    private ImageView zoom_in_btn;
    private ImageView zoom_out_btn;


    /**
     * 业务逻辑控制
     */

    private CameraState cameraState;
    /**
     * 视频流播放
     */
    private PreviewStream previewStream;

    private UIDisplayResource uiDisplayResource;
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    public MainHandler mainHandler;
    private Timer videoCaptureTimer;
    protected Reflection reflection;
    private Context mcontext;

    OrientationEventListener orientationEventListener;

    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {


        @Override
        public void onClick(int type) {
            // The white-balance button is made unclickable while the popup is switched. Running
            // animations are cleared first, so an old one cannot finish over the new one.
            btn_whitebalance.setClickable(false);
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            switch (type) {
                case 5:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showVideoSizeLyout();
                    break;
                case 7:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showSightTypeLayout();
                    break;
                case 1:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showBurstLayout();
                    break;
                case 4:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelaytTimeLayout();
                    break;
                case 3:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelayDurationLayout();
                    break;
                case 2:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelayIntervalLayout();
                    break;
                // The motion popup skips the slide-in animations used by the other types. Unknown
                // types change nothing beyond clearing animations.
                case 6:
                    animationLayout.setVisibility(View.VISIBLE);
                    showMotionLayout();
                    break;
                case 8:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showEPTLayout();
                    break;
                default:
                    break;
            }
            btn_whitebalance.setClickable(true);
        }
    };

    String curretAllValue = "";
    public int delayintervalcount = 3;
    int mSeedBarOriginalValue = 0;
    String msgValue = "";
    private Timer burstTimer = new Timer();
    private boolean isRecording = false;
    private int captureTime = 0;
    boolean EnterTheManualCheckProcess = true;
    private int picCount = 0;
    private long lastpicContTime = 0L;
    boolean isShowSDCardFullWarning = true;
    protected Handler handler = new Handler(Looper.getMainLooper());
    boolean isNeedHintLowBattery = true;

    /**
     * 电量显示，电量为0时提示低电量
     */
    Handler UHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the levels 0, 20, 33, 66, 100 and anything above 100 change the icon. Any other
            // value keeps the previous image.
            if (msg.what == 1) {
                int level = msg.arg1;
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
                    // A level above 100 re-arms the low-battery warning, so a later level of 0
                    // shows the dialog again.
                    isNeedHintLowBattery = true;
                    batteryStatus.setImageResource(R.drawable.battery_255);
                }
                // The warning dialog appears once per drop to 0. A non-zero level while the manual
                // check is still pending schedules checkSdCard 3 s later on mainHandler, once per
                // message received.
                if (level == 0) {
                    if (isNeedHintLowBattery) {
                        isNeedHintLowBattery = false;
                        showWarningDlg();
                    }
                } else if (EnterTheManualCheckProcess) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkSdCard();
                        }
                    }, 3000);
                }
            }
        }
    };
    Dialog sdCardIsFullDialog = null;

    public void updateWifiRecode(String record) {
        // Records are queued only when debug logging is on, which defaults to true when the
        // preference is missing. MainHandler receives them as what 666.
        if (isOpenDebugLog) {
            Message message = new Message();
            message.what = 666;
            message.obj = record;
            mainHandler.sendMessage(message);
        }
    }

    public void aninmTrans() {
        if (!isFirstShowAnim) {
            return;
        }
        // Runs only once per instance. iv_left must already be laid out, since before layout its
        // width is 0 and the two images would not move apart. Both images slide outward by that
        // width over 500 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, iv_left.getWidth());
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(iv_left);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv_left.setTranslationX(-(float) animation.getAnimatedValue());
                iv_right.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pv_layout_anim.setVisibility(View.GONE);
                if (isCanShowSycTimeToast){
                    isCanShowSycTimeToast=false;
                    showSycTimeToast();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        isFirstShowAnim = false;
    }

    /**
     * The sync-time toast is offered only when sync is on (default true), the user has not opted
     * out, and this is the first pass. If the opening animation is still visible, the toast is
     * deferred to its end through isCanShowSycTimeToast.
     */
    private void isShowSycTimeToast(){
        isCanShowSycTimeToast = false;

        boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast",false);
        if (configSp.getBoolean("sync",true)&&!isNotShowSycTimeToast&&EnterTheManualCheckProcess){
            if (pv_layout_anim.getVisibility() == View.GONE) {
                showSycTimeToast();
            }else {
                isCanShowSycTimeToast = true;
            }
        }
        // Cleared after the first call, so the toast and the battery-triggered SD card check both
        // happen at most once per activity instance.
        EnterTheManualCheckProcess = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Keeps the display awake for as long as this preview window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_sc024k);
        // Replaces the default of 720 with the measured screen width.
        screenWidth = DialogUtils.getSwidth(mcontext);
        isFirstInit = true;
        // A restored instance is not treated as the first launch.
        if (savedInstanceState != null) {
            isFirst = false;
        }
        // Order matters: initClint creates cameraProperties and the other singletons used by
        // valuation, for example getCurrentZoomLevel, and valuation binds the views and handler
        // used by init.
        initClint();
        valuation();
        init();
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

    private void getCurrentZoomLevel() {
        if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
            cameraProperties.getCurrentPropertyValue(55143, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
                    // The reply may arrive off the main thread, so the field update and icon
                    // change are posted to the main looper before touching views.
                    handler.post(() -> {
                        currentZoomRatio = (int) obj;
                        updateZoomIcon();
                    });
                }
            });
        } else {
            cameraProperties.getCurrentZoomRatio(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
                    handler.post(() -> {
                        currentZoomRatio = (int) obj;
                        // Ratio maps to one of four zoom steps: below 15 is step 1, 15 to 24 is
                        // step 2, 25 to 34 is step 3, and 35 to 40 is step 4. For example, 20
                        // gives step 2. A ratio above 40 leaves currentZoomLevel at its previous
                        // value.
                        if (currentZoomRatio < 15) {
                            currentZoomLevel = 1;
                        } else if (currentZoomRatio < 25) {
                            currentZoomLevel = 2;
                        } else if (currentZoomRatio < 35) {
                            currentZoomLevel = 3;
                        } else if (currentZoomRatio <= 40) {
                            currentZoomLevel = 4;
                        }
                        updateZoomIcon();
                    });
                }
            });
        }
    }

    private void updateZoomIcon() {
        if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
            // With optical zoom the raw ratio bounds the buttons: 1 greys out zoom-out and 40
            // greys out zoom-in. Without it, the step bounds 1 and 4 are used instead.
            if (currentZoomRatio == 1) {
                zoom_out_btn.setImageResource(R.drawable.zoom_out_unable_icon);
            } else {
                zoom_out_btn.setImageResource(R.drawable.zoom_out_icon);
            }
            if (currentZoomRatio == 40) {
                zoom_in_btn.setImageResource(R.drawable.zoom_in_unable_icon);
            } else {
                zoom_in_btn.setImageResource(R.drawable.zoom_in_icon);
            }
        } else {
            if (currentZoomLevel == 1) {
                zoom_out_btn.setImageResource(R.drawable.zoom_out_unable_icon);
            } else {
                zoom_out_btn.setImageResource(R.drawable.zoom_out_icon);
            }
            if (currentZoomLevel == 4) {
                zoom_in_btn.setImageResource(R.drawable.zoom_in_unable_icon);
            } else {
                zoom_in_btn.setImageResource(R.drawable.zoom_in_icon);
            }
        }
    }

    /**
     * 初始化各种参数
     */
    private void valuation() {
        wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
        configSp = getSharedPreferences("config", MODE_PRIVATE);
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog",true);

        globalApp = GlobalApp.getInstance();
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        // mainHandler must be created before any battery message or debug record arrives, since
        // both post to it.
        mainHandler = new MainHandler();
        videoCaptureTimer = new Timer(false);
        //初始化主界面UI
        initView();
        // Views must exist before this call, because the reply updates the zoom buttons, so it
        // follows initView.
        getCurrentZoomLevel();

        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        //收集数据
        collectData();
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings with no known orientation, such as a device lying flat, are ignored.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                changeFullScreenState(orientation);
            }
        };
        // On devices that cannot report orientation, the listener stays disabled and full-screen
        // switching never triggers.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void collectData() {
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String fwversion = UIDisplayResource.getParameter().getFWVERSION();
        String productType = FunctionalManager.getinstance().getProductName();
        // commit writes synchronously on the calling thread, so each line here blocks until it is
        // stored.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion", fwversion).commit();
        // The firmware version is stored twice: once globally and once under a key prefixed with
        // the product type.
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE + "DorreLiaLastFirmwareVersion", fwversion).commit();//保存每个机型的最后一次固件版本

        String currentBSSID = wifiSp.getString("DorreLiaLastBSSID", "");
        String curretnXJGJBBBSSID = configSp.getString("collectedXJGJBBX", "");
        // Analytics fire only when the firmware-plus-BSSID pair differs from the stored one. For
        // example, stored "A1B" versus current "A2B" sends once and then stores "A2B".
        if (!curretnXJGJBBBSSID.equals(fwversion + currentBSSID)) {
            GlobalApp.sendAnalytics("相机信息", "相机固件版本", fwversion);
            configSp.edit().putString("collectedXJGJBBX", fwversion + currentBSSID).commit();
        }
        // Credentials are remembered only when a Wi-Fi name is present. The name itself is used as
        // the key for its password.
        if (StringUtils.isNotNull(wifiname)) {
            wifiSp.edit().putString(wifiname, wifipassword).commit();
            wifiSp.edit().putString("wifi_ssid", wifiname).commit();
            wifiSp.edit().putString("last_password", wifipassword).commit();
            wifiSp.edit().putString("last_product1", productType).commit();
        }
        wifiSp.edit().putBoolean("isFirst", false).commit();

        /*********debug模式下保存记录替代logcat********/
        updateWifiRecode("Preview page:Time:"+ TimeUtils.getNowTimeMode()+"--BSSID:"+currentBSSID+"--SSID:"+wifiname+"--Password:***"+"--ProductType:"+productType+"--FirmwareVersion:"+fwversion);

        // Each image-setting button gets a click listener only when the camera reports the
        // feature. FOV is the reverse: it is hidden when the feature is absent.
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
        if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
            btn_fov.setVisibility(View.GONE);
        }
        if (FunctionalManager.getCameraFeatureByKey("ZOOMCONTROL")) {
            zoomView.setVisibility(View.VISIBLE);
        }
    }

    public void updateSDCardStatus() {
        // Each view is null-checked so this can run before the views are bound. The thumbnail is
        // shown and clickable only while an SD card is reported.
        if (photo_thumbnail != null) {
            boolean isSDCardStatus = UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS();
            if (isSDCardStatus) {
                photo_thumbnail.setVisibility(View.VISIBLE);
                photo_thumbnail.setOnClickListener(this);
            } else {
                photo_thumbnail.setVisibility(View.GONE);
            }
        }

        if (video_hd_txt != null) {
            if (uiDisplayResource != null) {
                video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            }
        }

        if (photo_hd_txt != null) {
            if (uiDisplayResource != null) {
                photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            }
        }
    }

}
