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
import com.lannotix.sbcapp.MyCamera.PreviewLaunchMode;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import com.lannotix.sbcapp.AppInfo.AppInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;
import java.util.Map;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.AddressPicker;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.pickerview.EptPictureMovePicker;
import com.dorrelia.dorrelia2.pickerview.OptionBrightnessPicker;
import android.text.TextUtils;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import java.util.TimerTask;
import android.widget.Toast;
import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.dorrelia.dorrelia2.common.AppProperties;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import com.lannotix.wificam.customer.type.ICatchMJPGStreamParam;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import java.io.Serializable;

/**
 * A single onClick dispatches by view id for most buttons. Listeners that need their own state,
 * such as the zoom buttons, the scroll view and the sync-time toast, are attached inline in
 * initView instead.
 */
public class MainNewSC extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences wifiSp;
    private SharedPreferences configSp;
    /**
     * Stays true only for a fresh launch. onCreate clears it when a saved state is restored, and
     * every SD-card alert (checkSdCard, sdCardIsFullAlert, sdCardIsNotReadyAlert) returns at once
     * while it is false, so a restored screen shows none of them.
     */
    private boolean isFirst = true;
    private GlobalApp globalApp;
    /**
     * Preview stream client taken from MyCamera in initClint. Every startMediaStream and
     * stopMediaStream call passes this same client, so it must be set before any mode change runs.
     */
    private ICatchWificamPreview cameraPreviewStreamClint;
    /**
     * Lets aninmTrans open the cover animation once per activity instance. Later mode switches
     * call aninmTrans again, but it returns at once.
     */
    private boolean isFirstShowAnim = true;
    private LinearLayout pv_layout_anim;
    private LinearLayout bottom_layout;
    private RelativeLayout topLayout;
    private FrameLayout btmPopLayout;
    private FrameLayout topContent;
    private ImageView iv_left;
    private ImageView iv_right;
    private boolean isOpenDebugLog;
    /**
     * Set in onCreate and cleared by the first onResume, so that first resume skips
     * mMPreview.start. On a fresh launch the preview is started by the mode switch that initStart
     * begins from onStart.
     */
    private boolean isFirstInit = false;
    /**
     * Set when the sync-time toast is due while the opening cover is still visible. The cover
     * animation's end callback then shows the toast and clears the flag.
     */
    boolean isCanShowSycTimeToast = false;
    /**
     * Width in pixels used until onCreate reads the real screen width. The portrait preview height
     * is derived from it as width * 5 / 9.
     */
    int screenWidth = 720;
    /**
     * Digital zoom step from 1 to 4. It is derived from currentZoomRatio when the OPTICALZOOM
     * feature is absent, and the buttons raise or lower it before the camera replies.
     */
    int currentZoomLevel = 1;
    /**
     * Last zoom value read from the camera. With OPTICALZOOM the buttons treat 1 and 40 as the
     * ends of the range and grey out there.
     */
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

    /**
     * Singleton cache of camera parameters and UI label arrays. Most shown values, such as
     * remaining space, exposure or FOV, are read from its getParameter() store rather than queried
     * from the camera each time.
     */
    private UIDisplayResource uiDisplayResource;
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    /**
     * Created in valuation, before initStatus builds the SDKEvent around it. Worker threads,
     * timers and SDK events post here, and the messages are handled on the thread that created it.
     */
    public MainHandler mainHandler;
    /**
     * Drives the MyTimerTask blink and the timeDelay countdown. It is replaced by a new Timer each
     * time it is needed, because a cancelled java.util.Timer cannot schedule tasks again.
     */
    private Timer videoCaptureTimer;
    protected Reflection reflection;
    private Context mcontext;

    /**
     * Turns sensor angles into full-screen or portrait layout through changeFullScreenState. It is
     * disabled in onDestroy.
     */
    OrientationEventListener orientationEventListener;

    /**
     * Receives option taps from the mode-setting holders and opens the matching bottom picker. The
     * int type codes come from the holders: 5 opens video size, 7 the sight type, 1 burst count, 4
     * self-timer, 3 time-lapse duration, 2 time-lapse interval, 6 toggles slow motion and 8 opens
     * the EPT picker.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {


        @Override
        public void onClick(int type) {
            // The white balance button is not clickable while the layouts change and becomes
            // clickable again at the end. Animations still running are cleared first, so the new
            // slide and fade start from a clean state.
            btn_whitebalance.setClickable(false);
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            switch (type) {
                // Most types slide the bottom bar out, slide the pop-up area in and fade the top
                // bar before the picker fills btmPopLayout. hideBottom later reverses these same
                // three steps.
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
                // Slow motion opens no picker, so the bars stay in place and showMotionLayout
                // toggles the setting directly.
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

    /**
     * Size, frame rate and Mbps text of the current video size, joined when the size picker opens.
     * For example "1920x1080" + "60" + "FPS" + the Mbps text.
     */
    String curretAllValue = "";
    /**
     * Time-lapse interval in seconds as sent to the camera. MainHandler uses it to drop
     * capture-complete events that arrive within (interval - 1) seconds of the last counted one.
     */
    public int delayintervalcount = 3;
    /**
     * Value the seek-bar dialog opened with. The cancel button writes it back to the camera.
     */
    int mSeedBarOriginalValue = 0;
    /**
     * Label of the white balance tapped last. It is sent to analytics only when the dialog is
     * confirmed.
     */
    String msgValue = "";
    /**
     * Timer for burst shot feedback. It is replaced on each burst, because a cancelled Timer
     * cannot be reused.
     */
    private Timer burstTimer;
    /**
     * True while a recording or still time-lapse counter runs. Message 12 starts a counter only
     * when this is false.
     */
    private boolean isRecording = false;
    /**
     * Seconds counted by the still time-lapse timer, sent to MainHandler as message 20.
     */
    private int captureTime = 0;
    /**
     * True until isShowSycTimeToast runs once. While it is true, a battery update schedules
     * checkSdCard and SD-full events (message 4) are ignored, so the start-up checks run as one
     * chain: battery, then SD card, then sync toast.
     */
    boolean EnterTheManualCheckProcess = true;
    /**
     * Photos counted during the current still time-lapse; shown in tlRecordingReal.
     */
    private int picCount = 0;
    /**
     * Time of the last counted time-lapse photo, for the interval check in MainHandler.
     */
    private long lastpicContTime = 0L;
    /**
     * Lets sdcardFull show its alert once. It is cleared after showing and when a capture is
     * stopped, and set again when a new video or time-lapse capture starts.
     */
    boolean isShowSDCardFullWarning = true;
    /**
     * Main-looper handler used to bring SDK callback results back to the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets the low-battery dialog show once. A battery report above 100 arms it again.
     */
    boolean isNeedHintLowBattery = true;

    /**
     * 电量显示，电量为0时提示低电量
     */
    Handler UHandler = new Handler() {
        // Battery reports arrive here both from initBaseData and from setBatteryLevelIcon, which
        // runs on SDK event 58122.
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, with the battery level in arg1. Exact values 0, 20, 33,
            // 66 and 100 pick an icon, any value above 100 picks the battery_255 icon and re-arms
            // the low-battery warning, and any other value leaves the icon as it is.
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
                    isNeedHintLowBattery = true;
                    batteryStatus.setImageResource(R.drawable.battery_255);
                }
                // Level 0 shows the warning once until re-armed, and the dialog's OK button
                // continues the start-up chain. Any other level, while the chain is active, checks
                // the SD card 3 s later on mainHandler.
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
    /**
     * Kept so that a second full-card alert is not stacked on top of one already showing.
     */
    Dialog sdCardIsFullDialog = null;

    /**
     * Debug log hook. When isOpenDebugLog is on, the text goes as message 666 to MainHandler,
     * which adds a timestamp and appends it to a log file through AppLogUtils.
     */
    public void updateWifiRecode(String record) {
        if (isOpenDebugLog) {
            Message message = new Message();
            message.what = 666;
            message.obj = record;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Opens the cover over the preview: iv_left slides left and iv_right slides right, each by
     * iv_left's width, over 500 ms, then pv_layout_anim is hidden. Only the first call per
     * instance animates.
     */
    public void aninmTrans() {
        if (!isFirstShowAnim) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, iv_left.getWidth());
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(iv_left);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is negated for the left half, so both halves move apart by the same
                // amount. For example, with a 300 px wide half each ends 300 px from where it
                // started.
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
                // Once the cover is GONE, later calls to isShowSycTimeToast show the toast
                // directly instead of deferring it.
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
        // Cleared after the animator is set up, so mode switches after the first do not animate
        // the cover again.
        isFirstShowAnim = false;
    }

    /**
     * Last step of the start-up chain. The toast shows only if "sync" is on (default true), the
     * user has not chosen not_show, and the chain is still active. If the cover is still up, the
     * toast is deferred until aninmTrans ends.
     */
    private void isShowSycTimeToast(){
        isCanShowSycTimeToast = false;

        boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast",false);
        // All three conditions must hold; the not_show button stores isNotShowSycTimeToast = true
        // so that the toast never returns.
        if (configSp.getBoolean("sync",true)&&!isNotShowSycTimeToast&&EnterTheManualCheckProcess){
            if (pv_layout_anim.getVisibility() == View.GONE) {
                showSycTimeToast();
            }else {
                isCanShowSycTimeToast = true;
            }
        }
        // Ends the start-up chain for this instance. From here on, battery updates no longer
        // schedule checkSdCard and SD-full events start to be handled.
        EnterTheManualCheckProcess = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Keeps the screen on for as long as this window is shown, so a long recording is not cut
        // by the display timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_sc024k);
        // Real screen width, used for the 5:9 preview box and the tip popup position.
        screenWidth = DialogUtils.getSwidth(mcontext);
        isFirstInit = true;
        // A saved state means the activity was recreated, so the start-up alerts are suppressed.
        if (savedInstanceState != null) {
            isFirst = false;
        }
        // Order matters. initClint fetches the SDK singletons that valuation uses
        // (getCurrentZoomLevel, collectData, initBaseData), and valuation creates mainHandler,
        // which init hands to SDKEvent.
        initClint();
        valuation();
        init();
    }

    /**
     * Binds the SDK singletons once per activity. PreviewStream is the only wrapper created fresh
     * here.
     */
    private void initClint() {
        cameraProperties = CameraProperties.getInstance();
        reflection = new Reflection();
        cameraAction = CameraAction.getInstance();
        uiDisplayResource = UIDisplayResource.getinstance();
        cameraState = CameraState.getInstance();
        previewStream = new PreviewStream();
        currentCamera = MyCamera.getInstance();
        // The stream client must come from the same MyCamera instance whose session onPause and
        // exitPreview end.
        cameraPreviewStreamClint = currentCamera.getpreviewStreamClient();
    }

    /**
     * Reads the zoom from the camera and refreshes the icons on the main thread. With OPTICALZOOM,
     * property 55143 is taken as the ratio directly; otherwise the ratio becomes a level.
     */
    private void getCurrentZoomLevel() {
        if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
            // Value reported for property 55143 is stored as currentZoomRatio without conversion.
            cameraProperties.getCurrentPropertyValue(55143, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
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
                        // Levels: below 15 is 1, below 25 is 2, below 35 is 3, and up to 40 is 4.
                        // For example a ratio of 22 gives level 2. A ratio above 40 leaves the
                        // previous level in place.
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

    /**
     * Greys out the zoom-out icon at the low end and the zoom-in icon at the high end: ratio 1 and
     * 40 for optical zoom, level 1 and 4 for digital zoom.
     */
    private void updateZoomIcon() {
        if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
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
        // wifi_config holds connection and firmware history and config holds user options. Both
        // are opened here first because later steps in this method read them.
        wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
        configSp = getSharedPreferences("config", MODE_PRIVATE);
        // Debug logging to file defaults to on when the option was never stored.
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog",true);

        globalApp = GlobalApp.getInstance();
        // Registers this screen as the current one; MainHandler's message 14593 acts only while
        // getCurrentApp is this activity.
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        mainHandler = new MainHandler();
        // Non-daemon timer; it is cancelled in onStop and replaced by daemon timers when capture
        // timing starts.
        videoCaptureTimer = new Timer(false);
        //初始化主界面UI
        initView();
        // Runs after initView because its reply updates the zoom buttons found there.
        getCurrentZoomLevel();

        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        //收集数据
        collectData();
        // Every reported angle except ORIENTATION_UNKNOWN goes to changeFullScreenState, which
        // only acts inside its angle bands.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // UNKNOWN is reported when the device lies flat; ignoring it keeps the current
                // layout.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                changeFullScreenState(orientation);
            }
        };
        // Devices without an orientation sensor keep the listener disabled, and full screen is
        // then reached only through the buttons.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    /**
     * Saves what is known about the connected camera and shows the image-setting buttons the
     * firmware supports. All values come from the UIDisplayResource parameter store and
     * FunctionalManager.
     */
    public void collectData() {
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String fwversion = UIDisplayResource.getParameter().getFWVERSION();
        String productType = FunctionalManager.getinstance().getProductName();
        // The firmware version is saved twice: once under a global key and once under a key
        // prefixed with the product type.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion", fwversion).commit();
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE + "DorreLiaLastFirmwareVersion", fwversion).commit();//保存每个机型的最后一次固件版本

        // The BSSID is read from what the connection step saved, not from WifiManager.
        String currentBSSID = wifiSp.getString("DorreLiaLastBSSID", "");
        String curretnXJGJBBBSSID = configSp.getString("collectedXJGJBBX", "");
        // The firmware analytics event is sent once for each firmware and BSSID pair. A reconnect
        // to the same camera with unchanged firmware finds the same concatenation already stored
        // and sends nothing.
        if (!curretnXJGJBBBSSID.equals(fwversion + currentBSSID)) {
            GlobalApp.sendAnalytics("相机信息", "相机固件版本", fwversion);
            configSp.edit().putString("collectedXJGJBBX", fwversion + currentBSSID).commit();
        }
        // Saves the password under the SSID itself as key, plus the last SSID, password and
        // product, only when a Wi-Fi name is known.
        if (StringUtils.isNotNull(wifiname)) {
            wifiSp.edit().putString(wifiname, wifipassword).commit();
            wifiSp.edit().putString("wifi_ssid", wifiname).commit();
            wifiSp.edit().putString("last_password", wifipassword).commit();
            wifiSp.edit().putString("last_product1", productType).commit();
        }
        // Records that the app has connected at least once.
        wifiSp.edit().putBoolean("isFirst", false).commit();

        /*********debug模式下保存记录替代logcat********/
        updateWifiRecode("Preview page:Time:"+ TimeUtils.getNowTimeMode()+"--BSSID:"+currentBSSID+"--SSID:"+wifiname+"--Password:***"+"--ProductType:"+productType+"--FirmwareVersion:"+fwversion);

        // Each optional image-setting control is made visible and wired to onClick only when the
        // firmware reports its feature.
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
        // FOV works the other way round: the button is hidden when the feature is absent.
        if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
            btn_fov.setVisibility(View.GONE);
        }
        // The zoom bar appears only with ZOOMCONTROL; the zoom listeners are attached in initView
        // whether it shows or not.
        if (FunctionalManager.getCameraFeatureByKey("ZOOMCONTROL")) {
            zoomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at view setup and from SD events 16 and 170. Without a card the thumbnail, which
     * leads to playback, is hidden, and the remaining time and count labels are refreshed.
     */
    public void updateSDCardStatus() {
        if (photo_thumbnail != null) {
            // Reads the card flag that MainHandler sets from SD events.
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

    private ImageView my_full_screen;
    private RelativeLayout top_root, btn_exposure;
    private TextView tv_exposure;
    private TextView title;
    /**
     * Preview surface; start and stop report success, and callers abort mode or screen changes
     * when stop fails.
     */
    private MPreviewSC024K mMPreview;
    private ImageView captureBtn;
    private LinearLayout tlRecBar;
    private TextView not_show;
    private TextView recordingTime;
    private RelativeLayout btmBar;
    private LinearLayout btn_metering, btn_reversal;
    /**
     * Mode gallery; it is disabled while pop-ups or captures are active so the mode cannot change
     * in the middle of them.
     */
    private HKGallery4Module mPicker;
    private ImageView iv_metering, iv_reversal, iv_fov, iv_whitebalance;

    private TextView value_contrast, value_shutter, value_saturation, value_sharpness, value_brightness, value_aeiso;
    private ImageView recording_status;
    AnimationDrawable mAniDraw;
    private int btmPopLayout_height;
    private int botmPopLayout_Width;
    private ScrollViewCustom status_layout;
    private RelativeLayout statusContent;
    private FrameLayout fl_pvlayout_bg;
    private View bottom_shade;

    private LinearLayout sycTimeToast;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn;
    private LinearLayout exitHintBtn;
    private LinearLayout leftScrollTag;
    private LinearLayout rightScrollTag;
    private AnimationView modeSettingLayout;
    private BaseHolder videoHolder;
    private LinearLayout text_layout;
    private MonIndicator mMonIndicator;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private Intent myTaskIntent;
    /**
     * Current mode code. It starts at 3 (video preview) until initStart picks the real mode.
     */
    private int curMode = 3;
    /**
     * Blocks a second playback launch until onResume or onStart clears it.
     */
    protected boolean intentLock = false;
    /**
     * Time of the last accepted shutter tap, for doCaptureOnClick's 1 s debounce. It is reset to 0
     * on onStart and onResume.
     */
    private long lastCilckTime = 0;
    /**
     * Button shown only in full screen; tapping it returns to portrait.
     */
    private MainMenuButton iy_full_screen_two;
    /**
     * Retry counters for reStartPreview, keyed by setting id + option index. Created in init.
     */
    private Map<Integer, Integer> operationMap;

    /**
     * True while a long-press zoom runs on the camera. The click that Android fires on release
     * sees it and only clears it instead of stepping.
     */
    boolean intoZoomLongClickStatus = false;
    /**
     * Blocks overlapping zoom requests and playback entry until the camera's zoom reply arrives
     * and message 5 clears it.
     */
    boolean isZooming = false;

    /**
     * Zoom steps: 0 zooms in and 1 zooms out one digital step, 5 reads the ratio back from the
     * camera and ends the step in flight.
     */
    private Handler mZoomHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // zoomIn runs on a new thread and zoomOut takes a callback; both end in
                    // message 5, which re-reads the zoom and clears isZooming.
                    new Thread(() -> {
                        cameraAction.zoomIn();
                        mZoomHandler.sendEmptyMessage(5);
                    }).start();
                    break;
                case 1:
                    cameraAction.zoomOut(result -> mZoomHandler.sendEmptyMessage(5));
                    break;
                case 5:
                    getCurrentZoomLevel();
                    isZooming = false;
                    break;
            }
        }
    };

    /**
     * Mirrors the remaining milliseconds of mCountDownTimer while onPause waits to end the
     * session.
     */
    long currentTime = 0;
    /**
     * How long onPause keeps the SDK session alive when a capture may still be running.
     */
    long maxLimitTime = 12000; //12s
    CountDownTimer mCountDownTimer;

    /**
     * Binds views and listeners. The zoom controls, scroll tags and the pop-up size measurement
     * are set up here as well.
     */
    public void initView() {
        //首页
        pv_layout_anim = findViewById(R.id.pv_layout_anim);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        fl_pvlayout_bg = findViewById(R.id.fl_pvlayout_bg);
        // The landscape background stays hidden until onConfigurationChanged shows it for full
        // screen.
        fl_pvlayout_bg.setVisibility(View.GONE);
        top_root = findViewById(R.id.top_root);
        my_full_screen = findViewById(R.id.iy_full_screen);
        my_full_screen.setOnClickListener(this);
        iy_full_screen_two = findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);

        btn_exposure = findViewById(R.id.btn_exposure);
        btn_exposure.setOnClickListener(this);
        tv_exposure = findViewById(R.id.tv_exposure);

        btn_metering = findViewById(R.id.btn_metering);
        btn_metering.setOnClickListener(this);
        iv_metering = findViewById(R.id.iv_metering);

        btn_reversal = findViewById(R.id.btn_reversal);
        btn_reversal.setOnClickListener(this);
        iv_reversal = findViewById(R.id.iv_reversal);

        btn_saturation = findViewById(R.id.btn_saturation);

        btn_contrast = findViewById(R.id.btn_contrast);
        value_saturation = findViewById(R.id.value_saturation);
        value_contrast = findViewById(R.id.value_contrast);

        btn_brightness = findViewById(R.id.btn_brightness);
        btn_sharpness = findViewById(R.id.btn_sharpness);
        value_brightness = findViewById(R.id.value_brightness);
        value_sharpness = findViewById(R.id.value_sharpness);

        btn_fov = findViewById(R.id.btn_fov);
        btn_fov.setOnClickListener(this);
        iv_fov = findViewById(R.id.iv_fov);

        // For one product type the FOV button is hidden regardless of features.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS"))
            btn_fov.setVisibility(View.GONE);
        btn_aeiso = findViewById(R.id.btn_aeiso);
        value_aeiso = findViewById(R.id.value_aeiso);

        btn_shutter = findViewById(R.id.btn_shutter);
        value_shutter = findViewById(R.id.value_shutter);
        text_layout = findViewById(R.id.text_layout);
        tlRecBar = findViewById(R.id.tl_recording_bar);
        tlRecording = findViewById(R.id.timelapse_recording);
        tlRecordingReal = findViewById(R.id.timelapse_recording_real);
        title = findViewById(R.id.main_title);
        mMPreview = findViewById(R.id.preview);
        // The portrait preview box is full width and 5/9 as tall. For example 720 px wide gives
        // 400 px tall, the same size changeFullScreenState restores.
        StringUtils.adapterSgreenView(mMPreview, screenWidth, screenWidth * 5 / 9);

        titleBackBtn = findViewById(R.id.backBtn);
        titleSettintBtn = findViewById(R.id.settintBtn);
        titleSettintBtn.setVisibility(View.VISIBLE);
        exitHintBtn = findViewById(R.id.exitHintBtn);
        photo_thumbnail = findViewById(R.id.photo_thumbnail);
        captureBtn = findViewById(R.id.doCapture);
        photo_hd_txt = findViewById(R.id.photo_hd_txt);
        video_hd_txt = findViewById(R.id.video_hd_txt);
        batteryStatus = findViewById(R.id.battery_status);
        recordingTime = findViewById(R.id.recording_time);
        modeSettingLayout = findViewById(R.id.mode_setting);
        btmBar = findViewById(R.id.topBar);
        btn_whitebalance = findViewById(R.id.btn_whitebalance);
        iv_whitebalance = findViewById(R.id.iv_whitebalance);

        topLayout = findViewById(R.id.top_layout);
        topContent = findViewById(R.id.top_content);
        animationLayout = findViewById(R.id.animation_layout);
        status_layout = findViewById(R.id.status_layout);

        statusContent = findViewById(R.id.statusContent);
        btmPopLayout = findViewById(R.id.bottom_pop_content);
        bottom_layout = findViewById(R.id.bottom_layout);
        bottom_shade = findViewById(R.id.bottom_shade);
        sycTimeToast = findViewById(R.id.sycTimeToast);
        not_show = findViewById(R.id.not_show);


        recording_status = findViewById(R.id.recording_status);
        // The recording indicator's drawable must be an AnimationDrawable; it is started and
        // stopped when recording in full screen.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        mMonIndicator = findViewById(R.id.mMonIndicator);
        sycTimeToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSycTimeToast();
            }
        });
        // On finger up the scroll view starts its stop check. Returning false keeps normal
        // scrolling.
        status_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    status_layout.startScrollerTask();
                }
                return false;
            }
        });
        // Edge callbacks swap the left and right hints, so only the direction with more content
        // shows a tag.
        status_layout.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollStoped() {

            }

            @Override
            public void onScrollToMiddle() {

            }

            @Override
            public void onScrollToRightEdge() {
                leftScrollTag.setVisibility(View.VISIBLE);
                rightScrollTag.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToLeftEdge() {
                leftScrollTag.setVisibility(View.GONE);
                rightScrollTag.setVisibility(View.VISIBLE);
            }
        });

        updateSDCardStatus();
        captureBtn.setOnClickListener(this);
        photo_hd_txt.setOnClickListener(this);
        video_hd_txt.setOnClickListener(this);
        btn_whitebalance.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleSettintBtn.setOnClickListener(this);
        exitHintBtn.setOnClickListener(this);

        not_show.setOnClickListener(this);

        // The pop-up height is measured once, after the first layout: the bottom bar height minus
        // the title button height. Pickers opened before that pass get height 0. The listener
        // removes itself so it runs only once.
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bottom_layout.getHeight();
                // title_content_btn_height is the part of the bottom bar the pickers must not
                // cover.
                int topHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);

                btmPopLayout_height = bottom_layout.getHeight() - topHeight;
                botmPopLayout_Width = bottom_layout.getWidth();
            }
        });

        mPicker = findViewById(R.id.picker);
        SCLGalleryAdapter galleryAdapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(galleryAdapter);
        mPicker.setOnSelectedChange(new HKGallery4Module.HKGallerySelectedChange() {
            @Override
            public void onSelectedChange(int position) {
                // Gallery positions are offset by 3 before changeMode. Position 0 becomes value 3
                // (video preview), 1 becomes 4 (time-lapse video), and positions 2 to 5 become
                // values 5 to 8, which changeMode handles as its direct-start codes.
                int tmpVal = position + 3;
                changeMode(tmpVal);
            }
        });

        leftScrollTag = findViewById(R.id.leftScrollTag);
        rightScrollTag = findViewById(R.id.rightScrollTag);

        zoom_in_btn = findViewById(R.id.zoom_in_btn);
        zoom_out_btn = findViewById(R.id.zoom_out_btn);
        zoomView = findViewById(R.id.zoomView);

        // Optical zoom sends one step request (value 1 on property 55143) unless a long press just
        // ended or a request is in flight, and re-reads the ratio 100 ms after success. Digital
        // zoom raises the level at once for the icon and sends message 0 to the camera.
        zoom_in_btn.setOnClickListener((view) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                // This click is the release of a long press that was already handled; clearing the
                // flag makes the next short tap step normally.
                if (intoZoomLongClickStatus) {
                    intoZoomLongClickStatus = false;
                } else {
                    if (currentZoomRatio < 40 && !isZooming) {
                        isZooming = true;
                        // The guard on 40 keeps requests inside the range that updateZoomIcon
                        // treats as the top.
                        cameraProperties.setPropertyValue(55143, 1, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object isSuccess) {
                                handler.post(() -> {
                                    // On failure isZooming is cleared right away so the next tap
                                    // is accepted.
                                    if ((boolean) isSuccess) {
                                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                                    } else {
                                        isZooming = false;
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                // The limit 4 matches the top level in getCurrentZoomLevel. The camera readback
                // through message 5 corrects the level if it differs.
                if (currentZoomLevel < 4 && !isZooming) {
                    currentZoomLevel++;
                    isZooming = true;
                    mZoomHandler.sendEmptyMessage(0);
                }
                updateZoomIcon();
            }
        });

        // Mirror of zoom in, with value 0 and lower bounds of ratio 1 and level 1.
        zoom_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                    if (intoZoomLongClickStatus) {
                        intoZoomLongClickStatus = false;
                    } else {
                        // The reply here is handled on the SDK's thread rather than posted, but it
                        // only sends a message or clears the flag.
                        if (currentZoomRatio > 1 && !isZooming) {
                            isZooming = true;
                            cameraProperties.setPropertyValue(55143, 0, new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object isSuccess) {
                                    if ((boolean) isSuccess) {
                                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                                    } else {
                                        isZooming = false;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (currentZoomLevel > 1 && !isZooming) {
                        currentZoomLevel--;
                        isZooming = true;
                        mZoomHandler.sendEmptyMessage(1);
                    }
                    updateZoomIcon();
                }
            }
        });

        // Starts continuous zoom in (value 2), and the camera's boolean reply becomes the
        // long-press flag. Returning false lets the click fire on release, which is why the click
        // handler checks the flag.
        zoom_in_btn.setOnLongClickListener((view) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM") && !intoZoomLongClickStatus) {
                cameraProperties.setPropertyValue(55143, 2, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        // Only an accepted request sets the flag, so a refused long press leaves
                        // the next click to step normally.
                        intoZoomLongClickStatus = (boolean) result;
                    }
                });
            }
            return false;
        });

        // On release of an active long press, value 4 is sent and the ratio is re-read after 100
        // ms. Returning false keeps the click and long-click listeners working.
        zoom_in_btn.setOnTouchListener((view, motionEvent) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (intoZoomLongClickStatus) {
                        cameraProperties.setPropertyValue(55143, 4, null);
                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                    }
                }
            }
            return false;
        });

        zoom_out_btn.setOnLongClickListener((view) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM") && !intoZoomLongClickStatus) {
                cameraProperties.setPropertyValue(55143, 3, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        intoZoomLongClickStatus = (boolean) result;
                    }
                });
            }
            return false;
        });

        // No feature check here, because the flag only becomes true through the optical long-click
        // path.
        zoom_out_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (intoZoomLongClickStatus) {
                        cameraProperties.setPropertyValue(55143, 4, null);
                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Later resumes restart the preview, since onStart has already started the stream again in the
     * current mode.
     */
    @Override
    protected void onResume() {
        GlobalApp.amzanalyticsResumeSession();
        // The first resume after onCreate skips the preview start, because the first mode switch
        // starts it.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        }
        globalApp.setCurrentApp(this);
        intentLock = false;
        lastCilckTime = 0;
        // Shows the cached thumbnail, or the placeholder when none is cached.
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter().getmPhototTumbnailBitmap());
        SharedPreferences sharedPre = getSharedPreferences("config", MODE_PRIVATE);
        // With correction mode saved as on, holder icon 3 is refreshed whenever the screen
        // returns.
        boolean isCorrectionModeEnable = sharedPre.getBoolean("CorrectionMode", false);
        if (isCorrectionModeEnable) {
            if (videoHolder != null) {
                videoHolder.updateIcon(3, null);
            }
        }
        super.onResume();
    }

    /**
     * Tears the connection down only when the whole app went to the background on API 21 or later,
     * not when another activity of the app covers this one.
     */
    protected void onPause() {
        GlobalApp.amzanalyticsPauseSession();
        // The check on API 21 or later is tied to the platform's background-detection helper used
        // in SystemCheckTools.
        if (Build.VERSION.SDK_INT > 20 && SystemCheckTools.isApplicationSentToBackground(this)) {
            if (mMPreview != null) {
                mMPreview.stop();
            }
            stopMediaStream();
            AppInfo.isApplicationSentToBackground = true;

            // The capture delay is asked for again so the decision is based on the camera's
            // current setting.
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object resultData) {
                    // Burst capture (16), or still capture (2) with a non-zero self-timer, keeps
                    // the session for up to maxLimitTime; otherwise it is destroyed at once.
                    int delayTime = (int)resultData;

                    // 模式16或带延时的模式2：延迟一段时间后再断开会话
                    if(curMode==16||(curMode==2&&delayTime!=0)){
                        // Ticks every second only to record the remaining time; the work happens
                        // in onFinish.
                        mCountDownTimer = new CountDownTimer(maxLimitTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                currentTime = millisUntilFinished;
                            }
                            @Override
                            public void onFinish() {
                                // The session is checked again at the end, because exitPreview may
                                // already have destroyed the camera.
                                if (currentCamera.getSDKsession() != null) {
                                    currentCamera.getSDKsession().destroySession();
                                }
                                mCountDownTimer = null;
                            }
                        };
                        currentTime = 0;
                        mCountDownTimer.start();
                    }else {
                        if (currentCamera.getSDKsession() != null) {
                            currentCamera.getSDKsession().destroySession();
                        }
                    }
                }
            });
        }
        super.onPause();
    }

    /**
     * initStart runs before super.onStart. It re-registers the SDK events that pbOnClick removes
     * and re-enters the current mode.
     */
    protected void onStart() {
        initStart();
        super.onStart();
    }

    /**
     * 设置静态能够的缩略图片
     *
     * @param bm
     */
    public void setPhotoThumbnailBitmap(Bitmap bm) {
        // A non-null bitmap is also cached in the parameter store so onResume can restore it; null
        // shows the placeholder and leaves the cache unchanged.
        if (bm != null) {
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bm);
            photo_thumbnail.setImageBitmap(bm);
        } else {
            photo_thumbnail.setImageResource(R.drawable.icon_photp);
        }
    }

    /**
     * 获取预览当前画面作为缩略图
     */
    private void getLastBitmap() {
        // Copies the current preview frame into a new bitmap before caching it as the thumbnail.
        // It is called when a capture starts, so the thumbnail shows the scene at the moment of
        // the shutter.
        if (mMPreview != null) {
            Bitmap lastBitmap = mMPreview.getBitmap();
            if (lastBitmap != null) {
                // The copy decouples the thumbnail from the bitmap mMPreview keeps for later
                // frames.
                setPhotoThumbnailBitmap(Bitmap.createBitmap(lastBitmap));
            }
        }
    }

    /**
     * Background detection here uses isBackground, unlike onPause, and only stops preview and
     * stream; the session itself is not ended.
     */
    protected void onStop() {
        if (Build.VERSION.SDK_INT > 20 && SystemCheckTools.isBackground(this)) {
            AppInfo.isApplicationSentToBackground = true;
            if (mMPreview != null) {
                mMPreview.stop();
                stopMediaStream();
            }
        }
        // Cancelled on every stop; each timer user creates a new Timer before scheduling, so the
        // cancelled one is never reused.
        if (videoCaptureTimer != null)
            videoCaptureTimer.cancel();
        super.onStop();
    }

    /**
     * Releases in order: orientation sensor, camera connection through exitPreview, retry map,
     * playback service, beep player and capture executor.
     */
    protected void onDestroy() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // exitPreview also unbinds SDK events, so nothing is sent to mainHandler after this point.
        exitPreview();
        if (operationMap != null) {
            operationMap.clear();
        }
        if(myTaskIntent!=null)
            stopService(myTaskIntent);
        if (modeSwitchBeep != null) {
            modeSwitchBeep.release();
            modeSwitchBeep = null;
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
	/**
	 * Registers SDK events to mainHandler; created in initStatus.
	 */
	private SDKEvent sdkEvent;//sdk事件监听器
    /**
     * Connection watchdog started in initStatus and stopped in exitPreview.
     */
    private WifiCheck wifiTool;
    /**
     * Mode-setting pages; their root views are added to modeSettingLayout in initHolder.
     */
    private BaseHolder burstHolder, delayStillHolder, stillHolder, delayVideoHolder;
    //录像时间
    private int recordTime = 0;
    /**
     * Set by checkFirmUpdateSuccessHint when the phone's current BSSID equals the one saved when
     * the update succeeded.
     */
    boolean isSameDorreLia;
    
    
    // 按分辨率数值从大到小排序
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            // Sizes compare as the integers left after the "x" is removed. "3840x2160" becomes
            // 38402160 and "1920x1080" becomes 19201080, so larger sizes come first. A key that
            // leaves a non-number makes parseInt throw.
            String s1 = str1.replace("x", "");
            String s2 = str2.replace("x", "");

            if (Integer.parseInt(s1) > Integer.parseInt(s2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }
    //退出预览
    public void exitPreview() {

        // Full disconnect used by onDestroy: unbind SDK events, stop the Wi-Fi check, cancel a
        // pending session teardown, stop preview and stream, destroy the camera and reset cached
        // properties.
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

    /**
     * Leaves the preview for AppStartToMainActivity. CLEAR_TOP closes the activities above it when
     * it is already in the task, and the extras tell it that the user came back from the main
     * screen and whether this is a disconnect.
     */
    public void relese(boolean isDisconnect) {
        mMPreview.stop();
        stopMediaStream();

        Intent intent = new Intent(this, AppStartToMainActivity.class);
        // The preview and stream are stopped before leaving, so the next screen finds the camera
        // idle.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MainClassBack", true);
        intent.putExtra("IsDisconnect", isDisconnect);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current mode and recording seconds; the only code shown here that looks at a
        // saved state is onCreate, which only checks whether one exists.
        if (outState != null) {
            outState.putInt("curmode", curMode);
            outState.putInt("recordtime", recordTime);
        }
    }

    /**
     * Shows the video ISO and shutter labels in video modes 3 and 4 and the photo ones in still
     * modes 1 and 2; in other modes the labels keep their last text.
     */
    public void updateIsoAndShttter() {
        int VideoShuttervalue=uiDisplayResource.getParameter().getSHUTTER_VIDEO();
        int VideoAEISOvalue=uiDisplayResource.getParameter().getISO_VIDEO();
        int cameraAEISOvalue=uiDisplayResource.getParameter().getISO_PHOTO();
        int cameraShuttervalue=uiDisplayResource.getParameter().getSHUTTER_PHOTO();
        // Each label is formatted from its setting id and stored index by MyViewUtils.
        if( curMode== 3||curMode== 4){
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), VideoAEISOvalue, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), VideoShuttervalue, value_shutter);
        }else if( curMode== 1||curMode== 2){
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(), cameraAEISOvalue, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(), cameraShuttervalue, value_shutter);
        }
    }

    /**
     * Fills every setting indicator from the parameter store and sends the battery level to
     * UHandler, which also starts the start-up check chain.
     */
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
        // Stored values are 0-based and shown 1-based. The int addition happens before the string
        // concatenation, so a stored 4 shows as "5".
        value_saturation.setText(Saturationvalue+1+"");//UI显示值加1
        value_contrast.setText(Contrastvalue+1+"");
        value_brightness.setText(brightnessvalue+1+"");
        value_sharpness.setText(sharpnessvalue+1+"");
        updateIsoAndShttter();

        String cameraname=uiDisplayResource.getParameter().getWIFINAME();
        title.setText(cameraname);
        // Sending the battery level through UHandler starts the start-up chain from the same place
        // as SDK battery events do.
        Message message = new Message();
        message.what = 1;
        message.arg1 = Batteryvalue;
        UHandler.sendMessage(message);

    }

    public void initMoreConfig() {
        // Stored burst and interval selections are 1-based and become 0-based here, so an unset
        // burst gives -1 and an unset interval gives 0. Durations and delay are kept as stored,
        // with -1 when unset.
        CameraSetttings.BURST_NUMBERS = configSp.getInt("burst_select", 0) - 1;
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
        // Shows the update-success window only when an update was flagged, the phone is on the
        // same access point (BSSID) as at update time, and the camera now reports the version that
        // was saved as newest.
        if (SharedPreferencesUtils.getBooleanDataBySharedPreferences(this, "FirmwareVersionConfig",
                "IsFirmwareUpdateSuccess")) {
            isSameDorreLia = false;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String updateBssid = SharedPreferencesUtils.getStringDataBySharedPreferences(this,
                        "FirmwareVersionConfig", "FirmwareUpdateSuccessBSSID");
                // A null BSSID or missing Wi-Fi service leaves isSameDorreLia false, so no window
                // is shown.
                if (wifiInfo != null && wifiInfo.getBSSID() != null && updateBssid.equals(wifiInfo.getBSSID())) {
                    isSameDorreLia = true;
                }
            }
            final String newstFWVersion = SharedPreferencesUtils.getStringDataBySharedPreferences(this,
                    "FirmwareVersionConfig", "NewFirmwareVersionAllName");
            cameraProperties.getVersionName(new CameraProperties.RequestListener() {

                @Override
                public void onRequestFinish(Object result) {
                    handler.post(() -> {
                        String versionName = (String) result;
                        // Exact string match with the full version name saved at update time.
                        boolean isNewest = newstFWVersion.equals(versionName);
                        if (isSameDorreLia && isNewest) {
                            DialogUtils.showWindowForUpdateSuc(MainNewSC.this);
                        }
                    });
                }
            });
        }
    }

    /**
     * Child order fixes the indices passed to modeSettingLayout.switchToView: 0 burst, 1
     * time-lapse still, 2 still, 3 video, 4 time-lapse video. Adding or reordering children
     * changes every switchToView call.
     */
    private void initHolder() {
        burstHolder = new BurstHolder(this, childClickListener);
        delayStillHolder = new DelayStillHolder(this, childClickListener);
        stillHolder = new StillHolder(this, childClickListener);
        videoHolder = new VideoHolder(this, childClickListener);
        delayVideoHolder = new DelayVideoHolder(this, childClickListener);
        // Each holder reports its taps to childClickListener and repaints its own icons through
        // updateIcon.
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
        // Slow motion is toggled only at "1920x1080 120". If another size is active it is switched
        // first, and the toggle waits 2000 ms for the preview to restart.
        int delayTime = 0;
        if (!uiDisplayResource.getParameter().getCURRENTVIDEOSIZE().equals("1920x1080 120")) {
            delayTime = 2000;
            if (videoHolder != null) {
                videoHolder.updateIcon(0, "1920x1080 120");

                delayVideoHolder.updateIcon(2, "1920x1080 120");

                updateVideoSizePreview(0,"1920x1080 120", 0,false);
            }
        }

        // With the size already correct the delay is 0, so the toggle runs on the next loop pass.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The motion icon sits in the video holder's view and is animated after a
                // successful change.
                ImageView iv = (ImageView) videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
                final String[] slowmotionUIString = uiDisplayResource.getSlowMotion();
                cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {

                    @Override
                    public void onRequestFinish(Object result) {
                        // The camera value is converted to a label through reflection table 10 and
                        // then located in the slow-motion labels; that position is the current
                        // on/off index.
                        int select = PopItemInfo.getSelectPosition(
                                reflection.refecltFromSDKToUI(10, (Integer) result).uiStringInSetting,
                                slowmotionUIString);
                        // (select + 1) % 2 flips the state: 0 becomes 1 and 1 becomes 0.
                        final int sensorSelect = (select + 1) % 2;
                        cameraProperties.setSlowMotion(sensorSelect, new CameraProperties.RequestListener() {

                            @Override
                            public void onRequestFinish(Object result) {
                            	handler.post(() -> {
									if ((boolean) result) {
										GlobalApp.sendAnalytics("参数设置", "设置慢动作", sensorSelect==0 ? "关闭" : "打开");
										videoHolder.updateIcon(1, sensorSelect);

										// Saved so that every video mode switch can set the camera
										// back to this choice.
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

    /**
     * Returns a TreeMap ordered by MapKeyComparator. A null or empty map gives null, not an empty
     * map.
     */
    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // putAll inserts each key through the comparator, so iteration follows size order from
        // large to small.
        Map<String, ArrayList<String>> sortMap = new TreeMap<String, ArrayList<String>>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 打开视频尺寸
     */
    private void showVideoSizeLyout() {
        // Builds a two-level picker from "WIDTHxHEIGHT FPS" strings: sizes in the first column and
        // frame rates with "FPS" added in the second. For example "1920x1080 60" and "1920x1080
        // 30" group under "1920x1080" as ["60FPS", "30FPS"].
        List<String> listVideoSizes = uiDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
        if (listVideoSizes == null) {
            return;
        }
        Map<String, ArrayList<String>> mPwVideoSize = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < listVideoSizes.size(); i++) {
            String videoSize = listVideoSizes.get(i);
            // Each entry must contain a space, or index 1 below throws.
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
        // From here the map is ordered by size; a list with no entries makes it null.
        mPwVideoSize = sortMapByKey(mPwVideoSize);
        String videoSize = uiDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        // With no current size the picker starts on "1920x1080 60".
        if (!StringUtils.isNotNull(videoSize)) {
            videoSize = "1920x1080 60";
        }
        String[] settingVideoSize = videoSize.split(" ");
        int bitStreamSelect = 0;
        AddressPicker picker = new AddressPicker(MainNewSC.this, mPwVideoSize, true, false);
        picker.setHeight(btmPopLayout_height);
        // The bit-stream index is read only when the firmware has BITSTREAM; otherwise 0 is used.
        if (StringUtils.isNotNull(bitStreamSelect + "")
                && FunctionalManager.getCameraFeatureByKey("BITSTREAM")) {
            bitStreamSelect = uiDisplayResource.getParameter().getBITSTREAMVALUE();
        }
        if (settingVideoSize != null && settingVideoSize.length >= 2) {
            // The Mbps text is looked up from the bit-stream index written as "0x0" + index, e.g.
            // index 1 gives "0x01", together with size and frame rate.
            String pwMbps = GetDataUtils.getMbps("0x0" + bitStreamSelect, settingVideoSize[0], settingVideoSize[1]);
            picker.setSelectedItem(settingVideoSize[0], settingVideoSize[1] + "FPS", pwMbps);
            curretAllValue = settingVideoSize[0] + settingVideoSize[1] + "FPS" + pwMbps;
        }

        final int currentBitStream = bitStreamSelect;

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county, int countySelect) {
                hideBottom();
                // Rebuilds the "size fps" form the camera uses: "1920x1080" and "60FPS" give
                // "1920x1080 60". countySelect is the index in the bit-stream column.
                String provincecity = province + " " + city.replace("FPS", "");
                videoHolder.updateIcon(0, provincecity);
                delayVideoHolder.updateIcon(2, provincecity);
                // Both holders show the size, so they are updated before the camera confirms.
                updateVideoSizePreview(currentBitStream, provincecity, countySelect, false);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        // The view is taken once and handed back to the picker before being added to the pop-up.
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

        // The mode gallery is disabled while the pop-up is open; hideBottom enables it again.
        mPicker.setEnabled(false);
    }

    /**
     * 设置视频尺寸和码流后重新开启预览，retry为true时只重试预览
     */
    private void updateVideoSizePreview(final int currentBitStream,final String provincecity,final int countySelect,final boolean retry) {
        // Shows the busy indicator, then on an io thread applies the size, stops the stream, sets
        // the bit stream when it changed and restarts the stream in the current preview mode;
        // mMPreview restarts on the main thread. retry skips the size write so a failed preview
        // start repeats only the stream cycle.
        mMonIndicator.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Compared with CameraSetttings.MODE_VIDEO_SIZE, so choosing the same size again
                // sends nothing to the camera.
                if (!retry && !CameraSetttings.MODE_VIDEO_SIZE.equals(provincecity)) {
                    cameraProperties.setVideoSize(provincecity);
                    uiDisplayResource.getParameter().setCURRENTVIDEOSIZE(provincecity);
                    CameraSetttings.MODE_VIDEO_SIZE = provincecity;
                }

                // If the stream does not stop within three tries, the chain ends here without
                // onCompleted, so no preview restart follows.
                if (!stopMediaStream()) {
                    return;
                }

                // The bit stream is sent only with BITSTREAM and when the picked index differs
                // from the one the picker opened with.
                if (FunctionalManager.getCameraFeatureByKey("BITSTREAM")
                        && (StringUtils.isNull(currentBitStream + "") || (StringUtils.isNotNull(currentBitStream + "")
                        && currentBitStream != countySelect))) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getBitStream(), countySelect,
                            new CameraProperties.RequestListener() {

                                @Override
                                public void onRequestFinish(Object result) {
                                    if ((boolean) result) {
                                        uiDisplayResource.getParameter().setBITSTREAMVALUE(countySelect);
                                    }
                                }
                            });
                }

                // Only the preview modes start the stream again; 9 uses the still preview like 1.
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
                        // A failed preview start repeats the whole cycle with retry = true, and
                        // the indicator stays visible until a start succeeds.
                        if (!mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE)) {
                            updateVideoSizePreview(currentBitStream,provincecity,countySelect,true);
                        } else {
                            mMonIndicator.setVisibility(View.GONE);
                            String videoSize = uiDisplayResource.getParameter().getCURRENTVIDEOSIZE();
                            int slowMotionSelect = configSp.getInt("slow_motion_select", 0);
                            String[] curVideoSize = videoSize.split(" ");
                            // Slow motion is kept only at 1080 with 120 fps. Any other size while
                            // slow motion is saved as on turns it off after 2 s and saves 0.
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


    /**
     * 修改设置后重启预览，失败时最多重试3次
     */
    private void reStartPreview(int settingName, int pos, boolean isRetry) {
        // Applies a setting that affects the preview, then cycles stream and preview as
        // updateVideoSizePreview does. On retry the setting is not sent again. Retries count per
        // settingName + pos and stop after three: setting 55334 with pos 1 uses key 55335, which
        // after three failed restarts is reset to 0 and the indicator is hidden.
        if (mMonIndicator.getVisibility() == View.GONE) {
            mMonIndicator.setVisibility(View.VISIBLE);
        }
        LogUtil.e("reStartPreview", settingName + "----" + pos + "------" + isRetry);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only the first attempt writes the setting; retries only cycle the stream.
                if (!isRetry) {
                    // Setting 55334 takes its option index as a string.
                    if (settingName == 55334) {
                        cameraProperties.setStringPropertyValue(settingName, "" + pos, null);
                    } else if (settingName == SettingConfigUtils.getReversal()) {
                        if (pos == 0) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0", null);
                        } else if (pos == 1) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 1, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0", null);
                        } else if (pos == 2) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "1", null);
                        }
                    }
                }
                // A stream that cannot be stopped ends the chain without a preview restart.
                if (!stopMediaStream()) {
                    return;
                }
                if (curMode == 1) {
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                } else if (curMode == 3) {
                    changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                } else if (curMode == 7) {
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                } else if (curMode == 8) {
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                } else if (curMode == 9) {
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (!mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE)) {
                    // A missing key counts as 0 tries.
                    int retryCount = operationMap.get(settingName + pos) == null ? 0 : operationMap.get(settingName + pos);
                    if (retryCount < 3) {
                        reStartPreview(settingName, pos, true);
                        operationMap.put(settingName + pos, retryCount + 1);
                    } else {
                        operationMap.put(settingName + pos, 0);
                        mMonIndicator.setVisibility(View.GONE);
                    }
                } else {
                    mMonIndicator.setVisibility(View.GONE);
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

    /**
     * Self-timer picker. The camera's delay is converted to a label through reflection table 6,
     * and its position is used only while CameraSetttings.MODE_DELAY_TIME is -1; the assignment
     * inside the ternary then caches it.
     */
    private void showDelaytTimeLayout() {
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object response) {
                handler.post(() -> {
                    String[] finalDelayTimeUIString = uiDisplayResource.getDelayTimeUIString();
                    String currentDelayTimeSetting = reflection.refecltFromSDKToUI(6, (Integer) response).uiStringInSetting;
                    // Later openings show the cached index without asking the camera.
                    int selected = CameraSetttings.MODE_DELAY_TIME == -1 ?
                            CameraSetttings.MODE_DELAY_TIME = PopItemInfo.getSelectPosition(currentDelayTimeSetting, finalDelayTimeUIString) :
                            CameraSetttings.MODE_DELAY_TIME;

                    OptionPicker picker = new OptionPicker(MainNewSC.this, finalDelayTimeUIString);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(selected);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            int position = PopItemInfo.getSelectPosition(option, finalDelayTimeUIString);
                            // Picking the index already cached sends nothing and changes nothing.
                            if (position == CameraSetttings.MODE_DELAY_TIME) {
                                return;
                            }
                            // The label is converted back through table 6, sent, saved as
                            // delay_select and shown on the still holder; this path does not wait
                            // for a reply from the camera.
                            int selected = (Integer) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[position]);
                            cameraProperties.setCaptureDelay(selected);
                            GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u5012\u8ba1\u65f6\u62cd\u7167", SendAnalyticsUtils.getDelaytTimeOption(position));
                            configSp.edit().putInt("delay_select", position).commit();
                            CameraSetttings.MODE_DELAY_TIME = position;
                            stillHolder.updateIcon(0, position);
                        }

                        @Override
                        public void onCancel() {
                            hideBottom();
                        }
                    });
                    View view = picker.getView();
                    picker.setContentViewAfter(view);
                    //顶部标题
                    View viewTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
                    TextView tTitle = (TextView) viewTitle.findViewById(R.id.title);
                    tTitle.setText(R.string.setting_daojishi);
                    topContent.addView(viewTitle);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);
                    topLayout.setVisibility(View.INVISIBLE);
                    //显示view
                    btmPopLayout.addView(view);
                    btmPopLayout.setVisibility(View.VISIBLE);
                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * Time-lapse duration picker shared by both time-lapse kinds. curMode 7 reads and writes the
     * video duration cache and key, any other mode the still ones. Conversion uses reflection
     * table 9.
     */
    private void showDelayDurationLayout() {
        cameraProperties.getCurrentTimeLapseDuration(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object response) {
                handler.post(() -> {
                    String[] finalTimeLapseDurationString = uiDisplayResource.getTimeLapseDuration();
                    String currentDurationSetting = reflection.refecltFromSDKToUI(9, (Integer) response).uiStringInSetting;
                    int selected;
                    // The camera's current value is used only while the mode's cache is -1; the
                    // assignment inside the ternary fills it.
                    if (curMode == 7) {
                        selected = CameraSetttings.MODE_DELAY_VIDEO_DURATION == -1 ?
                                CameraSetttings.MODE_DELAY_VIDEO_DURATION = PopItemInfo.getSelectPosition(currentDurationSetting, finalTimeLapseDurationString) :
                                CameraSetttings.MODE_DELAY_VIDEO_DURATION;
                    } else {
                        selected = CameraSetttings.MODE_DELAY_STILL_DURATION == -1 ?
                                CameraSetttings.MODE_DELAY_STILL_DURATION = PopItemInfo.getSelectPosition(currentDurationSetting, finalTimeLapseDurationString) :
                                CameraSetttings.MODE_DELAY_STILL_DURATION;
                    }
                    OptionPicker picker = new OptionPicker(MainNewSC.this, finalTimeLapseDurationString);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(selected);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            int position = PopItemInfo.getSelectPosition(option, finalTimeLapseDurationString);
                            if (curMode == 7) {
                                if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == position) {
                                    return;
                                }
                            } else {
                                if (CameraSetttings.MODE_DELAY_STILL_DURATION == position) {
                                    return;
                                }
                            }
                            // The position is converted back through table 9 to the value the
                            // camera expects.
                            int selected = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[position]);
                            cameraProperties.setTimeLapseDuration(selected, new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object response) {
                                    handler.post(() -> {
                                        boolean isSuccess = (Boolean) response;
                                        // The choice is saved and cached only after the camera
                                        // confirms; a failure is only reported to analytics.
                                        if (isSuccess) {
                                            if (curMode == 7) {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u6444\u5f71\uff09", SendAnalyticsUtils.getDelayDurationOption(position));
                                                configSp.edit().putInt("video_duration_select", position).commit();
                                                CameraSetttings.MODE_DELAY_VIDEO_DURATION = position;
                                                delayVideoHolder.updateIcon(1, position);
                                            } else {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u62cd\u7167\uff09", SendAnalyticsUtils.getDelayDurationOption(position));
                                                configSp.edit().putInt("still_duration_select", position).commit();
                                                CameraSetttings.MODE_DELAY_STILL_DURATION = position;
                                                delayStillHolder.updateIcon(1, position);
                                            }

                                        } else {
                                            if (curMode == 7) {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u6444\u5f71\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                            } else {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u62cd\u7167\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                            }

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onCancel() {
                            hideBottom();
                        }
                    });
                    View view = picker.getView();
                    picker.setContentViewAfter(view);
                    //顶部标题
                    View topTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
                    TextView title = (TextView) topTitle.findViewById(R.id.title);
                    TextView text = (TextView) topTitle.findViewById(R.id.help_content);
                    // The help text differs for mode 8 and 7; other modes leave the layout's
                    // default text.
                    if (curMode == 8) {
                        text.setText(getString(R.string.still_duration_help));
                    } else if (curMode == 7) {
                        text.setText(getString(R.string.video_duration_help));
                    }
                    title.setText(R.string.capture_duration);
                    topContent.addView(topTitle);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);
                    topLayout.setVisibility(View.INVISIBLE);
                    //显示view
                    btmPopLayout.addView(view);
                    btmPopLayout.setVisibility(View.VISIBLE);
                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * Interval picker for time-lapse. The list is TimeLapseInterval's labels without the first;
     * for still time-lapse a leading "1 " entry is dropped too. Picker indices are therefore one
     * or two below the indices of getValueStringInt().
     */
    private void showDelayIntervalLayout() {
        String[] tempTimeLapseIntervalString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
        String[] resultTimeLapseIntervalString;
        int selected;
        //视频延时
        if (curMode == 7) {
            // Video keeps every label after the first, so picker index i is value index i + 1.
            resultTimeLapseIntervalString = tempTimeLapseIntervalString;
            selected = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1 ?
                    CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),
                            resultTimeLapseIntervalString) : CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
        } else {
            //首项为1时去除该选项
            resultTimeLapseIntervalString = tempTimeLapseIntervalString[0].contains("1 ") ? removeFirst(tempTimeLapseIntervalString)
                    : tempTimeLapseIntervalString;
            // The camera's current label sets the cache only while it is -1.
            selected = CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1 ?
                    CameraSetttings.MODE_DELAY_STILL_INTERVAL = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),
                            resultTimeLapseIntervalString) : CameraSetttings.MODE_DELAY_STILL_INTERVAL;
        }
        // Picker index plus one, to step over the entry removeFirst dropped, plus one more when
        // still mode dropped the leading option.
        delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selected + 1 + (tempTimeLapseIntervalString.length - resultTimeLapseIntervalString.length)];
        // Preselects the cached index, which is always a picker index, not a value index.
        OptionPicker picker = new OptionPicker(MainNewSC.this, resultTimeLapseIntervalString);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);
        picker.setSelectedIndex(selected);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                // position is the picker index plus one, which is already the value index for
                // video time-lapse. For example, with values {v0, 1, 2, 5} in still mode the
                // picker shows the 2 and 5 entries; picking 5 gives index 1, position 2, then 3
                // after the increment below, so 5 s is sent.
                int position = PopItemInfo.getSelectPosition(option, resultTimeLapseIntervalString) + 1;
                hideBottom();
                //一样不设置
                if (curMode == 7) {
                    if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == (position - 1)) {
                        return;
                    }
                } else if (curMode == 8) {
                    if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == (position - 1)) {
                        return;
                    }
                    //已去除1的选项，所以增1
                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                        // Steps over the dropped 1 entry so that position indexes
                        // getValueStringInt() correctly.
                        position++;
                    }
                }

                // Updated before the reply, so the capture-complete throttle uses the new interval
                // at once.
                delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[position];
                int selectFinal = position;
                cameraProperties.setTimeLapseInterval(delayintervalcount, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object response) {
                        handler.post(() -> {
                            boolean isSuccess = (Boolean) response;
                            if (isSuccess) {
                                if (curMode == 7) {

                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u6444\u5f71\uff09", delayintervalcount + "\u79d2");
                                    // Video saves position (picker index + 1) and caches the
                                    // picker index. changeToDelayVideo indexes the values with the
                                    // saved number directly.
                                    configSp.edit().putInt("video_interval_select", selectFinal).commit();
                                    CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectFinal - 1;
                                    delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
                                } else {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u62cd\u7167\uff09", delayintervalcount + "\u79d2");
                                    //已去除1的选项，所以-1
                                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                                        // With the 1 entry dropped, position was raised twice, so
                                        // position - 1 is again picker index + 1 and position - 2
                                        // the picker index; changeToDelayStill adds the one back.
                                        configSp.edit().putInt("still_interval_select", selectFinal - 1).commit();
                                        CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 2;
                                        delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                                    } else {
                                        configSp.edit().putInt("still_interval_select", selectFinal).commit();
                                        CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 1;
                                        delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                                    }
                                }

                            } else {
                                if (curMode == 7) {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u6444\u5f71\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                } else {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u62cd\u7167\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                }

                            }
                        });
                    }
                });

            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View view = picker.getView();
        picker.setContentViewAfter(view);
        //顶部标题
        View topTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        TextView text = (TextView) topTitle.findViewById(R.id.help_content);
        if (curMode == 8) {
            text.setText(getString(R.string.still_interval_help));
        } else if (curMode == 7) {
            text.setText(getString(R.string.video_interval_help));
        }
        title.setText(R.string.interval);
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        //显示view
        btmPopLayout.addView(view);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * Burst-count picker. The first burst label is left out, so picker index i matches full-list
     * index i + 1. The current count is fetched only while BURST_NUMBERS is -1.
     */
    private void showBurstLayout() {
        String[] burstUIString = removeFirst(uiDisplayResource.getBurstNumUIString());
        // The camera's reply fills the cache on the main thread before the picker opens.
        if (CameraSetttings.BURST_NUMBERS == -1) {
            uiDisplayResource.getCurrentBurstNum(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object response) {
                    handler.post(() -> {
                        int selected = CameraSetttings.BURST_NUMBERS = PopItemInfo.getSelectPosition(((UIInfo) response).uiStringInSetting, burstUIString);
                        showOptionPicker(selected, burstUIString);
                    });
                }
            });
        } else {
            showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
        }
    }

    /**
     * Static, so the 500 ms click guard in onClick and MainHandler's 2000 ms guard share one
     * timestamp.
     */
    private static long lastClickTime;//双击时间
    /**
     * Last handled time-lapse stop event, for the 500 ms debounce in MainHandler.
     */
    private long lastTimeLapseStopTime = 0;

    private Animation blinkAnim;

    /**
     * Kept so message 58137 can update the picker's direction buttons while it is open.
     */
    OptionBrightnessPicker mOptionBrightnessPicker;
    private PopupWindow popupwindow;
    private Animation operatingAnim;

    /**
     * Shows the burst picker and applies a pick. Unlike the other pickers it leaves the top bar
     * visible.
     */
    public void showOptionPicker(int defSelect, final String[] datas) {

        final OptionPicker picker = new OptionPicker(this, datas);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);
        picker.setSelectedIndex(defSelect);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String options) {
                hideBottom();
                int postion = PopItemInfo.getSelectPosition(options,
                        datas);
                // Adds one to move from picker index to full-list index.
                postion = postion + 1;
                if(CameraSetttings.BURST_NUMBERS != postion - 1){
                    CameraSetttings.BURST_NUMBERS = postion -1;
                }else {
                    return;
                }


                // The label is converted with reflection table 0 before sending.
                int sdkParameterValue = (Integer) reflection
                        .refecltFromUItoSDK(0,
                                uiDisplayResource.getBurstNumUIString()[postion]);
                cameraProperties.setCurrentBurst(sdkParameterValue);
                GlobalApp.sendAnalytics("参数设置", "设置连拍张数", SendAnalyticsUtils.getBurstOption(postion - 1));
                // Saves burst_select as full-list index, the value that changeToBurst and
                // initMoreConfig read back.
                configSp.edit().putInt("burst_select", postion).commit();
                burstHolder.updateIcon(0, postion - 1);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = picker.getView();
        picker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(R.string.burst_number);
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * Three-option picker: off and two colours. The stored type is preselected only while the
     * switch is 1, otherwise off (0). OptionBrightnessPicker receives the camera wrappers and
     * applies changes itself; this side only refreshes the video holder icon.
     */
    private void showSightTypeLayout() {
        LogUtil.e("showSightTypeLayout", "光标");
        String[] datas = new String[]{getString(R.string.reversal_off), getString(R.string.brightnessRed), getString(R.string.brightnessGreen)};
        int sightSwitch = UIDisplayResource.getParameter().getSIGHTSWITCH();
        int sightType = UIDisplayResource.getParameter().getSIGHTTYPE();
        // The switch being off wins over the stored type.
        int defSelect = 0;
        if (sightSwitch == 1) {
            defSelect = sightType;
        }
        // The field reference is replaced on each opening, so message 58137 reaches the latest
        // picker.
        mOptionBrightnessPicker = new OptionBrightnessPicker(this, datas, cameraProperties, uiDisplayResource);
        mOptionBrightnessPicker.setHeight(btmPopLayout_height);
        mOptionBrightnessPicker.setOffset(1);//偏移屏幕几行
        mOptionBrightnessPicker.setSelectedIndex(defSelect);
        mOptionBrightnessPicker.setOnOptionPickListener(new OptionBrightnessPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked() {
                videoHolder.updateIcon(2, null);
                hideBottom();
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = mOptionBrightnessPicker.getView();
        mOptionBrightnessPicker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(getString(R.string.brightnessSetTitle));
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }


    /**
     * On/off picker whose current index is the EPT switch. EptPictureMovePicker applies the
     * choice; this side then writes 1 to property 55145 and refreshes holder icon 4.
     */
    private void showEPTLayout() {
        String[] datas = new String[]{getString(R.string.reversal_off), getString(R.string.reversal_on)};
        int sightSwitch = UIDisplayResource.getParameter().getEPTSWITCH();
        EptPictureMovePicker picker = new EptPictureMovePicker(this, datas, cameraProperties, uiDisplayResource);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);//偏移屏幕几行
        picker.setSelectedIndex(sightSwitch);
        picker.setOnOptionPickListener(new EptPictureMovePicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String item) {
                videoHolder.updateIcon(4, null);
                hideBottom();
                // Written after every pick, with null as listener so the result is not checked.
                cameraProperties.setPropertyValue(55145, 1, null);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = picker.getView();
        picker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(getString(R.string.crosshairsMoveTitle));
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }


    /**
     * Copy without element 0. An empty array gives size -1 and throws NegativeArraySizeException.
     */
    private String[] removeFirst(String[] datas) {
        String[] newData = new String[datas.length - 1];
        for (int i = 0; i < newData.length; i++) {
            newData[i] = datas[i + 1];
        }
        return newData;
    }

    /**
     * Closes any bottom picker: refreshes the remaining record time, fades out and empties
     * topContent, brings back the top bar, slides the pop-up out and clears it at the animation
     * end, slides the bottom bar back and re-enables the mode gallery.
     */
    private void hideBottom() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        Animation outAnimation = AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.fade_out_anim);
        topContent.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The title views are removed only after the fade, so the title does not vanish
                // before it has faded.
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The top bar hidden by the picker openers is made visible again before it fades in.
        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);
        Animation dismissAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        btmPopLayout.startAnimation(dismissAnimation);
        //隐藏
        Animation dismissAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btmPopLayout.removeAllViews();
                btmPopLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // dismissAnim carries the listener that clears btmPopLayout; its views are removed only
        // from that callback.
        btmPopLayout.setAnimation(dismissAnim);
        //显示
        Animation showAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
        bottom_layout.startAnimation(showAnimation);
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        // Mode switching is allowed again only after the pop-up closes.
        mPicker.setEnabled(true);
    }

    /**
     * initStatus needs mainHandler from valuation. operationMap is created here, before anything
     * can trigger reStartPreview.
     */
    private void init() {
        initStatus();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        // Retry counters start empty for each activity instance.
        operationMap = new HashMap<>();
    }


    /**
     * Busy modes (4 recording, 2 and 16 capturing, 5 and 6 time-lapse running) show a toast and
     * stay. Idle preview modes 1, 9, 3, 7 and 8 leave through relese(true).
     */
    private void back() {
        if (curMode == 4) {
            showRecordingToast(R.string.stream_error_recording);
        } else if (curMode == 2 || curMode == 16) {
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 1 || curMode == 9) {
            relese(true);
        } else if (curMode == 3) {
            relese(true);
        } else if (curMode == 8 || curMode == 7) {
            relese(true);
        } else if (curMode == 5) {
            showCapturingToast(R.string.stream_error_recording);
        } else if (curMode == 6) {
            showCapturingToast(R.string.stream_error_capturing);
        }
    }


    /**
     * Returns true when called again within timeInterval ms of the last accepted call. A rejected
     * call does not move the timestamp, so with 500 ms, taps at 0, 300 and 600 ms accept 0 and
     * 600.
     */
    public synchronized boolean isFastClick(int timeInterval) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < timeInterval) {
            return true;
        }
        // Only an accepted call records the time.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Applies window flags after each rotation: full screen with the landscape background for any
     * non-portrait request, normal window for portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Reads the orientation requested by changeFullScreenState, not the sensor angle.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(configuration);
    }

    // 根据角度切换横屏/竖屏预览
    public void changeFullScreenState(int angle) {
        // Angles are OrientationEventListener degrees. Over 80 and under 100 means reverse
        // landscape, over 260 and under 280 means landscape, both full screen with the bars
        // hidden. Below 10 or above 350 goes back to portrait with the 5:9 box. Any other angle
        // keeps the current layout. The buttons pass 270 and 0 to force landscape and portrait.
        bottom_layout.clearAnimation();
        // This range keeps near-upright angles out of the landscape bands.
        if (angle <= 350 && angle >= 10) {
            if (angle > 80 && angle < 100) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    // -1 is MATCH_PARENT, so the preview fills the screen.
                    mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    mMPreview.requestLayout();
                    // While recording (4 or 5) the blinking indicator replaces the hidden bottom
                    // bar's status.
                    if (curMode == 4 || curMode == 5) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }
                }
            } else if (angle > 260 && angle < 280
                    && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                top_root.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                mMPreview.requestLayout();
                if (curMode == 4 || curMode == 5) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }
            }
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Each branch first checks the requested orientation so repeated sensor reports do not
            // redo the layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            top_root.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            iy_full_screen_two.setVisibility(View.GONE);
            // Restores the same 5:9 box as initView.
            mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
            mMPreview.requestLayout();
            recording_status.setVisibility(View.GONE);
            mAniDraw.stop();
        }
    }


    @Override
    public void onClick(View view) {
        // Every click first passes the shared 500 ms guard, then is dispatched by view id.
        if (isFastClick(500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.photo_hd_txt://会显示剩余可拍摄张数的文本框 
                // The tip text has a "$1$" placeholder that is replaced by the shown count.
                String photoTips = getString(R.string.photo_tips);
                String text = photo_hd_txt.getText().toString();
                if (text == null) {
                    text = "0";
                }
                photoTips = photoTips.replace("$1$", text);
                showTips(photo_hd_txt, photoTips);
                break;
            case R.id.video_hd_txt: //会显示剩余录像时长的文本框 
                String videoTips = getString(R.string.video_tips);
                String text1 = video_hd_txt.getText().toString();
                if (text1 == null) {
                    text1 = "00:00:00";
                }
                videoTips = videoTips.replace("$1$", text1);
                showTips(video_hd_txt, videoTips);
                break;
            case R.id.btn_whitebalance://点击白平衡设置按钮 
                showWhiteBalance();
                break;
            case R.id.btn_exposure:
                // A missing feature shows the firmware-update window instead of the dialog and
                // records the refusal.
                if (!FunctionalManager.getCameraFeatureByKey("EXPOSURE")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置曝光值", "版本不支持");
                    return;
                }
                showExposureView();
                break;
            case R.id.btn_fov:
                if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置视场角", "版本不支持");
                    return;
                }
                // FOV uses id 55334, the same id that reStartPreview and MainHandler treat as FOV.
                showDefinationView(55334);
                break;
            case R.id.btn_metering:
                if (!FunctionalManager.getCameraFeatureByKey("METERING")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置测光模式", "版本不支持");
                    return;
                }
                showDefinationView(SettingConfigUtils.getMetering());
                break;
            case R.id.btn_reversal://上下翻转
                showDefinationView(SettingConfigUtils.getReversal());
                break;
            case R.id.btn_brightness:
                showSaturationView(FancyCustomParameterSeekBar.BRIGHTNESS_TYPE);
                break;
            case R.id.btn_contrast://对比度
                showSaturationView(FancyCustomParameterSeekBar.CONTRAST_TYPE);
                break;
            case R.id.btn_saturation:
                showSaturationView(FancyCustomParameterSeekBar.SATURATION_TYPE);
                break;
            case R.id.btn_sharpness:
                showSaturationView(FancyCustomParameterSeekBar.SHARPNESS_TYPE);
                break;
            case R.id.btn_shutter://快门
                // Shutter and ISO open the video or photo variant by mode; other modes do nothing.
                if (curMode == 3
                        || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterVideo());
                } else if (curMode == 1
                        || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterPhoto());
                }
                break;
            case R.id.btn_aeiso:
                if (curMode == 3
                        || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOVideo());
                } else if (curMode == 1
                        || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOPhoto());
                }
                break;
            case R.id.not_show:
                if (configSp == null) {
                    configSp = getSharedPreferences("config", Context.MODE_PRIVATE);
                }
                // Choosing not to see the toast again is saved before the toast closes.
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                closeSycTimeToast();
                break;
            //返回按钮
            case R.id.backBtn:
                back();
                break;
            case R.id.doCapture:
                doCaptureOnClick();
                break;
            //设置按钮
            case R.id.settintBtn:
                showSetting();
                break;
            //预览缩略图
            case R.id.photo_thumbnail:
                pbOnClick();
                break;

            case R.id.iy_full_screen:
                GlobalApp.sendAnalytics("参数设置", "全屏模式", "打开");
                // 270 and 0 fall in the landscape and portrait bands of changeFullScreenState.
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two:
                GlobalApp.sendAnalytics("参数设置", "全屏模式", "关闭");
                changeFullScreenState(0);
                break;
            case R.id.fl_pvlayout_bg:
                // In landscape a tap on the background toggles the exit-full-screen button.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
                        iy_full_screen_two.setVisibility(View.GONE);
                    } else {
                        iy_full_screen_two.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.exitHintBtn:
                // A second tap closes the popup; otherwise a new popup is built and shown under
                // the button.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(exitHintBtn, 0, 5);
                }
                break;
            default:
                break;

        }
    }


    /**
     * 隐藏top界面和显示bottom
     */
    public void hideDefineViewTopAndShowBottom(MyGridviewFancyCoverCustom view, final ViewGroup container) {
        // Slides the dialog content out, fades its header, empties and hides the container when
        // the slide ends, and restores the lower UI through hideTop.
        view.clearAnimation();

        Animation dismissAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        view.getContainter().setAnimation(dismissAnimation);
        view.startHeaderFadeOut();
        view.getContainter().startAnimation(dismissAnimation);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is cleared only after the slide so the content stays visible while
                // it moves.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // hideTop runs at once, so the lower UI fades in while the dialog slides out.
        hideTop();
    }

    /**
     * Option index the grid dialog opened with; cancel restores it.
     */
    public int definationselectIndex;
    /**
     * Same role for the ISO and shutter dialog.
     */
    public int TvOptionsDefinationselectIndex;
    /**
     * Exposure value the exposure dialog opened with.
     */
    int lastexposure;

    /**
     *
     * @param parameterType dialog want to display
     */
    public void showDefinationView(int parameterType) {
        // Grid dialog for reversal, FOV (55334) and metering. A tap previews the option at once
        // through message 65671 (index in obj, setting in arg1). Cancel sends the opening index
        // again if it changed. Confirm sends a message whose what is the setting id, which
        // MainHandler turns into the stored value, icon and analytics.
        final int mode = parameterType;
        final MyGridviewFancyCoverCustom fancy = new MyGridviewFancyCoverCustom(this,mode);
        if (parameterType == SettingConfigUtils.getReversal()){
            definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
        } else if (parameterType == 55334) {
            definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
        } else if (parameterType == SettingConfigUtils.getMetering()) {
            definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
        }
        // Guards the selection text; an index that reads as empty falls back to 0.
        if(!StringUtils.isNotNull(definationselectIndex + "")){
            definationselectIndex = 0;
        }
        fancy.setSelectIndex(definationselectIndex);
        fancy.setIndex(definationselectIndex);

        fancy.setmOnItemClick(new MyGridviewFancyCoverCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The third reversal option needs a gravity sensor in the firmware
                if(parameterType == SettingConfigUtils.getReversal()) {
                    // The third reversal option needs the GRAVITYSENSOR feature; without it the
                    // tap only shows the update window.
                    if(index == 2) {
                        if(!FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")) {
                            DialogUtils.showWindowForUpdateFirm(mcontext);
                            return;
                        }
                    }
                }
                // The grid highlights the tapped option before the camera is asked.
                fancy.notifiDataChange(index);
                String resource = ConfigPropertyUtils.getStringById(mode, index);
                if (!TextUtils.isEmpty(resource)) {
                    MyViewUtils.showToast(MainNewSC.this, resource + "");
                }
                fancy.setIndex(index);
                // Each tap is applied for real, so cancel must explicitly undo it.
                Message msg = mainHandler.obtainMessage();
                msg.what = 65671;
                msg.obj = index;
                msg.arg1 = parameterType;
                mainHandler.sendMessage(msg);
            }
        });
        fancy.setNegativeClick(new MyGridviewFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                hideDefineViewTopAndShowBottom(fancy, topContent);
                // Unchanged means nothing was previewed, so nothing is sent.
                if (definationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 65671;
                msg.obj = definationselectIndex;
                msg.arg1 = parameterType;
                mainHandler.sendMessage(msg);
            }
        });


        fancy.setPositiveClick(new MyGridviewFancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int index) {
                my_full_screen.setVisibility(View.VISIBLE);
                hideDefineViewTopAndShowBottom(fancy, topContent);
                if (definationselectIndex == fancy.getIndex()) {
                    return;
                }
                // The confirmed value is applied already; this message only stores and shows it.
                Message msg = Message.obtain();
                msg.what = parameterType;
                msg.obj = fancy.getIndex();
                mainHandler.sendMessage(msg);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        // The status row slides out while the dialog takes the top area.
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        // Fading the bottom bar also shows the shade, whose taps then reach onClick.
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /** ISO and shutter option picker */
    public void TvOptionsDefinationView(int parameterType) {
        // Same flow as showDefinationView for ISO and shutter, with the video or photo id passed
        // in. In MainHandler, a 65671 for a video id writes the photo property when curMode is 1.
        final int mode = parameterType;
        if (mode == SettingConfigUtils.getISOVideo()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_VIDEO();
        } else if (mode == SettingConfigUtils.getISOPhoto()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_PHOTO();
        } else if (mode == SettingConfigUtils.getShutterVideo()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        } else if (mode == SettingConfigUtils.getShutterPhoto()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        }
        if (!StringUtils.isNotNull(TvOptionsDefinationselectIndex + "")) {
            TvOptionsDefinationselectIndex = 0;
        }
        // The opening index is passed to the constructor instead of set afterwards.
        final TvOptionsFancyCoverCustom fancy = new TvOptionsFancyCoverCustom(this, mode, TvOptionsDefinationselectIndex);

        fancy.setmOnItemClick(new TvOptionsFancyCoverCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                String resource = ConfigPropertyUtils.getStringById(mode, index);
                if (!TextUtils.isEmpty(resource)) {
                    MyViewUtils.showToast(MainNewSC.this, resource + "");
                }
                fancy.setIndex(index);
                Message msg = mainHandler.obtainMessage();
                msg.what = 65671;
                msg.obj = index;
                msg.arg1 = mode;
                mainHandler.sendMessage(msg);
            }
        });
        fancy.setNegativeClick(new TvOptionsFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                hideTvOptionsDefineViewTopAndShowBottom(fancy, topContent);
                // Cancel restores the opening value only if the preview changed it.
                if (TvOptionsDefinationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 65671;
                msg.obj = TvOptionsDefinationselectIndex;
                msg.arg1 = mode;
                mainHandler.sendMessage(msg);
            }
        });


        fancy.setPositiveClick(new TvOptionsFancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int index) {
                my_full_screen.setVisibility(View.VISIBLE);
                hideTvOptionsDefineViewTopAndShowBottom(fancy, topContent);
                if (TvOptionsDefinationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                // what is the setting id, so MainHandler stores the value under the matching ISO
                // or shutter field.
                msg.what = mode;
                msg.obj = fancy.getIndex();
                mainHandler.sendMessage(msg);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }
    /**
     * Same closing sequence as hideDefineViewTopAndShowBottom for the ISO and shutter dialog.
     */
    public void hideTvOptionsDefineViewTopAndShowBottom(final TvOptionsFancyCoverCustom fancy, final ViewGroup topContent) {
        fancy.clearAnimation();
        Animation fancyAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

        fancy.getContainter().setAnimation(fancyAnim);
        fancy.startHeaderFadeOut();
        fancy.getContainter().startAnimation(fancyAnim);
        fancyAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideTop();
    }

    /**
     * Seek-bar dialog for saturation, contrast, brightness and sharpness. The bar shows stored +
     * 1. Releasing the thumb writes display - 1 to camera and cache at once, cancel writes back
     * the opening value, and confirm only updates the label. For example stored 4 shows 5,
     * dragging to 8 sends 7, and cancel sends 4 again.
     */
    private void showSaturationView(final int parameterType) {
        final FancyCustomParameterSeekBar fancy = new FancyCustomParameterSeekBar(this, parameterType);

        if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getSATURATIONVALUE();
        } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getCONTRASTVALUE();
        } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getBRIGHTNESS();
        } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getSHARPNESS();
        }
        // The progress is set only when the stored value reads as a number.
        if(StringUtils.isNumber(mSeedBarOriginalValue+"")) {
            fancy.setProgress(mSeedBarOriginalValue + 1);
        }


        fancy.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(AllSeekBar seekBar, String resultValue) {
                if (!TextUtils.isEmpty(resultValue)) {
                    MyViewUtils.showToast(MainNewSC.this, resultValue);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String resultValue) {
                if (StringUtils.isNotNull(resultValue)) {
                    if(StringUtils.isNumber(resultValue)) {
                        // The seek bar shows values shifted by one
                        final int value = Integer.parseInt(resultValue) - 1;
                        // The camera and the parameter store are written together so other screens
                        // see the new value.
                        if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getSaturation(), value, null);
                            uiDisplayResource.getParameter().setSATURATIONVALUE(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getContrast(), value, null);
                            uiDisplayResource.getParameter().setCONTRASTVALUE(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getBrightness(), value, null);
                            uiDisplayResource.getParameter().setBRIGHTNESS(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getSharpness(), value, null);
                            uiDisplayResource.getParameter().setSHARPNESS(value);
                        }
                    }
                }
            }
        });

        fancy.setNegativeClick(new FancyCustomParameterSeekBar.NegativeClickListener() {
            @Override
            public void onNegative() {
                // Restore the value the dialog was opened with
                if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getSaturation(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getContrast(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getBrightness(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getSharpness(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
                }

                // After restoring, the dialog closes with the same slide used by confirm.
                fancy.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(animation);
                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                hideTop();

            }
        });
        fancy.setPositiveClick(new FancyCustomParameterSeekBar.PositiveClickListener() {
            @Override
            public void onPositive(int currentValue) {
                fancy.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(animation);
                fancy.startHeaderFadeOut();
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                hideTop();
                // The label shows the bar's progress, which is already the 1-based display value.
                int value = fancy.getProgressValue();
                if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                    value_saturation.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                    value_contrast.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                    value_brightness.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                    value_sharpness.setText(value + "");
                }

            }
        });

        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        // fillAfter keeps the status row hidden after the slide.
        animation.setFillAfter(true);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();

        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }


    /**
     * Shows the exposure picker and remembers the current exposure so that it can be restored on cancel.
     */

    public void showExposureView() {
        // Releasing the thumb converts the label to an exposure value and sends it as message
        // 65670, which writes the exposure property. Confirm sends a message with what = the
        // exposure id, the value in obj and the progress in arg1; MainHandler stores the progress,
        // so on the next opening lastexposure is that progress.
        final FancyCustomExposure fancy = new FancyCustomExposure(this, botmPopLayout_Width);
        final int exposureValue = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        // Read from the store each time the dialog opens.
        lastexposure = exposureValue;

        fancy.setProgress(exposureValue);


        fancy.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, String resultValue) {
                if (!TextUtils.isEmpty(resultValue)) {
                    MyViewUtils.showToast(MainNewSC.this, resultValue);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar seekBar, String resultValue) {
                // Each release applies the exposure immediately.
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                // The converted value also becomes the bar's current progress, which confirm and
                // cancel compare with lastexposure.
                int currentExposureByProgress = fancy.getCurrentExposureByProgress(resultValue);
                fancy.setCurrentProgress(currentExposureByProgress);
                msg.obj = currentExposureByProgress;//value
                mainHandler.sendMessage(msg);

            }
        });

        fancy.setNegativeClick(new FancyCustomExposure.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                HideExposureTopAndShowBottomAnim(fancy, topContent);
                // Cancel sends lastexposure through 65670 only when the progress moved.
                if (lastexposure == fancy.getCurrentProgress()) {
                    return;
                }
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                msg.obj = lastexposure;//value
                mainHandler.sendMessage(msg);
                fancy.clearAnimation();
            }
        });

        fancy.setPositiveClick(new FancyCustomExposure.PositiveClickListener() {
            //positive button click listener
            @Override
            public void onPositive(int currentValue) {
                my_full_screen.setVisibility(View.VISIBLE);
                HideExposureTopAndShowBottomAnim(fancy, topContent);
                if (lastexposure == fancy.getCurrentProgress()) {
                    return;
                }else {
                    // The progress is converted again so analytics gets the value that matches it.
                    int currentProgress = fancy.getCurrentProgress();
                    double currentExposureByProgress = fancy.getCurrentExposureByProgress(currentProgress);
                    Message msg = mainHandler.obtainMessage();
                    // what = exposure id routes to the branch that stores the progress and updates
                    // tv_exposure.
                    msg.what = SettingConfigUtils.getExposure();
                    msg.obj = currentExposureByProgress;//value
                    msg.arg1=currentProgress;
                    mainHandler.sendMessage(msg);
                }

            }
        });

        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * Closing sequence for the exposure dialog, matching the one for the other dialogs.
     */
    public void HideExposureTopAndShowBottomAnim(final FancyCustomExposure fancy, final ViewGroup topContent) {
        fancy.clearAnimation();
        Animation fancyAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fancy.getContainter().setAnimation(fancyAnim);
        fancy.getContainter().startAnimation(fancyAnim);
        fancy.startHeaderFadeOut();
        fancyAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideTop();
    }

    /**
     * Short sound played after each successful mode switch; released in onDestroy.
     */
    private MediaPlayer modeSwitchBeep;
    /**
     * Counts elapsed seconds while recording or during still time-lapse; replaced on each start.
     */
    private Timer recordingTimer;
    /**
     * Tip popup for the remaining-space labels, created once and reused.
     */
    PopupWindow windows;
    /**
     * Factor from TimeUtils.getMultiple for the current size and interval. Message 18 divides
     * elapsed seconds by it to fill tlRecordingReal; for example 60 s with multiple 30 shows 2 s.
     */
    private int multiple = 1;


    /**
     * Sends message 19 with 1 and 0 in turn on each run. MainHandler swaps the shutter image
     * between on and off in modes 4 and 5, so a one-second period makes it blink.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The flag is read before it is flipped, so the first run sends 0.
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    /**
     * White balance dialog. The selection is filled in when the camera reply arrives, which may be
     * after the dialog is shown. Taps apply at once (reflection table 1) and message 8198
     * refreshes the icon. Cancel applies fancy.getSelect() again, and confirm sends the last
     * tapped label to analytics.
     */
    private void showWhiteBalance() {
        final FancyCoverCustom fancy = new FancyCoverCustom(this);
        // The dialog is built and shown without waiting for this reply.
        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object uiStr) {
                handler.post(() -> {
                    if (null != uiStr) {
                        // The camera's label is located in the white balance labels to get the
                        // position.
                        int selectPosition = PopItemInfo.getSelectPosition(((UIInfo) uiStr).uiStringInSetting, uiDisplayResource.getWhiteBalanceUIString());
                        fancy.setSelectIndex(selectPosition);
                    }
                });
            }
        });

        fancy.setmOnItemClick(new FancyCoverCustom.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                fancy.notifiDataChange(position);

                // Kept in msgValue so confirm can report the final choice.
                msgValue = getToastString(position);  //用于统计

                String resultString = msgValue;

                if (!TextUtils.isEmpty(resultString)) {
                    MyViewUtils.showToast(MainNewSC.this, "" + resultString);
                }

                // The label at the tapped position is converted to the camera value through table
                // 1.
                int setValue = (int) reflection.refecltFromUItoSDK(1,
                        uiDisplayResource.getWhiteBalanceUIString()[position]);
                if (StringUtils.isNotNull("" + setValue)) {
                    cameraProperties.setWhiteBalance(setValue);
                    // Message 8198 re-reads white balance and updates the icon.
                    mainHandler.obtainMessage(8198).sendToTarget();
                }
            }

        });

        fancy.setNegativeClick(new FancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                fancy.clearAnimation();
                Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(operatingAnim);
                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(operatingAnim);
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }
                });
                hideTop();

                // Cancel sends the value for the dialog's recorded selection, undoing taps made
                // since.
                int position = fancy.getSelect();
                int setValue = (int) reflection.refecltFromUItoSDK(1,
                        uiDisplayResource.getWhiteBalanceUIString()[position]);
                if (StringUtils.isNotNull("" + setValue)) {
                    cameraProperties.setWhiteBalance(setValue);
                    mainHandler.obtainMessage(8198).sendToTarget();
                }
            }
        });

        fancy.setPositiveClick(new FancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int position) {
                fancy.clearAnimation();
                Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(operatingAnim);
                fancy.startHeaderFadeOut();
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }
                });
                // Analytics gets the last label tapped; if no option was tapped, msgValue still
                // holds an earlier value.
                GlobalApp.sendAnalytics("参数设置", "设置白平衡", msgValue); //用于统计
                hideTop();
            }
        });

        Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        operatingAnim.setFillAfter(true);
        statusContent.startAnimation(operatingAnim);
        statusContent.setVisibility(View.GONE);

        topContent.addView(fancy, -1, -1);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }


    /**
     * Labels for indices 0 to 4; any other index gives "", and callers then skip the toast.
     */
    private String getToastString(int position) {

        String resultString = "";
        switch (position) {
            case 0:
                resultString = getString(R.string.wb_auto);
                break;
            case 1:
                resultString = getString(R.string.wb_daylight);
                break;
            case 2:
                resultString = getString(R.string.wb_cloudy);
                break;
            case 3:
                resultString = getString(R.string.wb_fluorescent);
                break;
            case 4:
                resultString = getString(R.string.wb_incandescent);
                break;
        }
        return resultString;
    }


    /**
     * Brings back gallery, status row and bottom bar after a top dialog and enables mode switching
     * again.
     */
    private void hideTop() {
        setShowAnimation(mPicker);
        Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
        statusContent.startAnimation(operatingAnim);
        statusContent.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }


    /**
     * Closes the tip popup 3 s after each show.
     */
    CountDownTimer mShowTipsCountDownTimer;

    /**
     * One PopupWindow is created lazily and reused. It is anchored top right with an x offset of a
     * quarter of the anchor width and a y just under the preview (top bar height + screen width *
     * 5 / 9 - 10). A 3 s countdown, created once and restarted on each call, dismisses it.
     */
    private void showTips(View parent, String info) {
        // A call while the popup shows is ignored, and the countdown is not restarted.
        if (windows != null && windows.isShowing()) {
            return;
        }
        // The first call inflates the content; later calls only swap the text.
        if (windows == null) {
            final View contentView = View.inflate(this, R.layout.poptext, null);
            final TextView txt = (TextView) contentView.findViewById(R.id.content);
            txt.setText(info);
            windows = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            // Measuring with 0, 0 (unspecified) sizes the text before it has been laid out.
            txt.measure(0, 0);

            // The anchor position computed above is not used; placement relies on gravity and the
            // fixed offsets.
            windows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9 - 10);

        } else {
            final TextView txt = (TextView) windows.getContentView().findViewById(R.id.content);
            txt.setText(info);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            txt.measure(0, 0);// 如何获取未通过onCreate方法获取view的高度/宽度
            windows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9 - 10);

        }
        // CountDownTimer.start restarts the same countdown, so each show gets a full 3 s.
        if (mShowTipsCountDownTimer == null) {
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (windows != null && windows.isShowing()) {
                        windows.dismiss();
                    }

                }
            };
        }
        mShowTipsCountDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts the stream in the given preview mode on an io thread. Only when that succeeds within
     * three tries does the main thread open the cover, restart the preview, refresh the mode UI,
     * beep and enable the gallery and shutter again.
     */
    private void vedioAndStillToggle(final ICatchPreviewMode previewModePhoto) {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // onCompleted is the only signal; success carries no value.
                if (changeCameraMode(previewModePhoto)) {
                    subscriber.onCompleted();
                    return;
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // The cover animation runs only on the first switch per instance.
                        aninmTrans();
                        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                        initUiInterface();
                        if (modeSwitchBeep != null) modeSwitchBeep.start();
                        mPicker.setEnabled(true);
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Opens settings only from idle modes: type 1 for still and burst, 2 for video, 3 for either
     * time-lapse. Busy modes show the same toasts as back().
     */
    public void showSetting() {

        if (curMode == 4) {
            showRecordingToast(R.string.stream_error_recording);
        } else if (curMode == 2
                || curMode == 16) {
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 6) {//延时拍照
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 5) {//延时录影
            showCapturingToast(R.string.stream_error_recording);
        } else if (curMode == 1
                || curMode == 9) {
            showSettingIntent(1);
        } else if (curMode == 3) {
            showSettingIntent(2);
        } else if (curMode == 8 || curMode == 7) {
            showSettingIntent(3);
        }
    }

    /**
     * Preview and stream must both stop first; if either fails the settings screen is not opened.
     */
    private void showSettingIntent(int type) {
        // The next onStart and onResume restart stream and preview when the user returns.
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        //type参数：1，拍照；2，录影；3，延时。
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * Shutter entry point, also reached from SD event 14593. With loop recording off
     * (LOOPRECORDTIME 0), starting a capture first checks free space: video kinds need a remaining
     * time other than "00:00:00" and photo kinds a remaining count above 0. Stopping (modes 4, 6,
     * 5) never checks. With loop recording on, the checks are skipped.
     */
    public void doCaptureOnClick() {
        captureBtn.clearAnimation();
        // Separate 1 s debounce for the shutter, on top of the 500 ms click guard.
        if (System.currentTimeMillis() - lastCilckTime < 1000) {
            return;
        }
        lastCilckTime = System.currentTimeMillis();
        // Loop recording 0 means the card can fill, so free space is checked before starting.
        if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0){
            if (curMode == 3) {
                if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                    sdCardIsFullAlert();
                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifVideoPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "视频模式"); //用于统计
                }

            } else if (curMode == 4) {
                isShowSDCardFullWarning = false;
                ifVideoCaptureDoCapture();
            } else if (curMode == 1) {
                // The remaining count is parsed as an int, so it must be a number string.
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    getLastBitmap();
                    ifStillPreviewDoCapture();
                    //用于统计
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "拍照模式");
                }
            } else if (curMode == 8) {
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifTimeLapsePreviewStillDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时拍照模式"); //用于统计
                }

            } else if (curMode == 6) {
                isShowSDCardFullWarning = false;
                ifTimeLapseStillCaptureDoCapture();

            } else if (curMode == 7) {
                if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                    sdCardIsFullAlert();

                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifTimeLapsePreviewVideoDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时摄影模式"); //用于统计
                }

            } else if (curMode == 5) {
                isShowSDCardFullWarning = false;
                ifTimeLapseVideoCaptureDoCapture();

            } else if (curMode == 9) {
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    getLastBitmap();
                    ifBurstPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "照相连拍模式"); //用于统计
                }
            }
        }else{
            // With loop recording on, starting never checks free space.
            if (curMode == 3) {
                getLastBitmap();
                ifVideoPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "视频模式"); //用于统计

            } else if (curMode == 4) {
                ifVideoCaptureDoCapture();
            } else if (curMode == 1) {
                getLastBitmap();
                ifStillPreviewDoCapture();
                //用于统计
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "拍照模式");
            } else if (curMode == 8) {
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时拍照模式"); //用于统计
            } else if (curMode == 6) {
                ifTimeLapseStillCaptureDoCapture();
            } else if (curMode == 7) {
                // Time-lapse video first writes "0" to the loop-record property, so the time-lapse
                // runs without loop recording.
                cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(),"0",null);
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时摄影模式"); //用于统计

            } else if (curMode == 5) {
                ifTimeLapseVideoCaptureDoCapture();
            } else if (curMode == 9) {
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "照相连拍模式"); //用于统计
            }
        }
    }


    /**
     * Disables controls, reads the burst count, switches to mode 16 with a spinner, captures and
     * starts the shot feedback timer. captureCompleted returns to mode 9.
     */
    private void ifBurstPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // Shutter, gallery and setting buttons are locked until captureCompleted.
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        cameraProperties.getCurrentBurstNum(new CameraProperties.RequestListener() {

            @Override
            public void onRequestFinish(final Object burstCount) {
                handler.post(() -> {
                    int burst = (int) burstCount;

                    // Guards the count text; the count goes through parseCount to set the number
                    // of feedback ticks.
                    if (StringUtils.isNotNull("" + burst)) {
                        // Mode 16 makes back, settings and playback refuse while the burst runs.
                        curMode = 16;
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        // capture() is started before the feedback timer.
                        capture();
                        doBurstTimer(parseCount(burst));
                    }

                });
            }
        });

    }

    /**
     * Sends message 999 with shot numbers 1 to count, one per run. The run after the last cancels
     * burstTimer and any toast.
     */
    private class BurstTimerTask extends TimerTask {
        /**
         * Starts at 1 so the first toast reads 1.
         */
        private int index = 1;
        private int count;

        public BurstTimerTask(int burstCount) {
            this.count = burstCount;
        }

        @Override
        public void run() {
            // The extra run after the last shot does the cleanup.
            if (index > count) {
                burstTimer.cancel();
                MyViewUtils.cancelToast();
            } else {
                Message msg = Message.obtain();
                msg.what = 999;
                msg.obj = index;
                mainHandler.sendMessage(msg);
                index++;
            }
        }
    }

    /**
     * The first shot feedback comes after 1500 ms, then every 400 ms. For example a count of 5
     * sends numbers at 1.5, 1.9, 2.3, 2.7 and 3.1 s and cancels at 3.5 s.
     */
    private void doBurstTimer(int burstNumber) {
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        // A new Timer each time, because the previous one may be cancelled.
        burstTimer.schedule(new BurstTimerTask(burstNumber), 1500, 400);

    }

    /**
     * Stops a running time-lapse video. If the camera refuses, the UI stays in mode 5; otherwise
     * the timers stop and the UI returns to mode 7.
     */
    private void ifTimeLapseVideoCaptureDoCapture() {
        // Returns before touching any UI so a refused stop leaves everything as it was.
        if (!cameraAction.stopTimeLapse()) {
            return;
        }
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }

        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        tlRecBar.setVisibility(View.GONE);

        isRecording = false;
        recordTime = 0;
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        video_hd_txt.setVisibility(View.VISIBLE);
        captureBtn.setImageResource(R.drawable.btn_capture);
        // Back to time-lapse video preview; showAll restores the controls hidden at start.
        curMode = 7;
        showAll();
    }

    /**
     * Starts time-lapse video. An interval of 0 from the camera means not allowed. curMode becomes
     * 5 before the start call and goes back to 7 if it fails.
     */
    private void ifTimeLapsePreviewVideoDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object params) {
                handler.post(() -> {
                    int timelapseIntervalIcatch = ((int) params);
                    // A zero interval shows the not-allowed toast and the mode stays 7.
                    if (timelapseIntervalIcatch == 0) {  // not support
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        // Mode 5 is set before starting so SDK events during the start see the
                        // capture state.
                        curMode = 5;
                        title.setText(getString(R.string.mode_delay_video));

                        int videoIntervalSelect = configSp.getInt("video_interval_select", 1);
                        // video_interval_select indexes the value array directly; default 1 is the
                        // first entry after the dropped one.
                        int seconds = TimeLapseInterval.getInstance().getValueStringInt()[videoIntervalSelect];
                        String currentvideosize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
                        // multiple comes from the stored interval and the current size and is used
                        // by message 18 for tlRecordingReal.
                        multiple = TimeUtils.getMultiple(currentvideosize, seconds);

                        // A refused start restores mode 7 and leaves the UI unchanged.
                        if (!cameraAction.startTimeLapse()) {
                            curMode = 7;
                            return;
                        }

                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
                        tlRecBar.setVisibility(View.VISIBLE);
                        hideAll();
                        doMyTimerTask();
                    }
                });
            }
        });
    }


    /**
     * Replaces videoCaptureTimer with a daemon timer running MyTimerTask at once and then every
     * second.
     */
    private void doMyTimerTask() {
        MyTimerTask task = new MyTimerTask();
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        // Daemon, so the timer thread never keeps the process alive.
        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(task, 0, 1000);
    }
    /**
     * Single worker thread for CameraCaptureThread, so captures run one after another; created in
     * initStatus and shut down in onDestroy.
     */
    private ExecutorService executor;
    private Timer timer;
    private Toast toastRecording = null;
    private Toast toastCapturing = null;
    private Toast toastTimeLapse = null;
    /**
     * True when the camera accepted capture-delay mode in initStatus; capture() then postpones
     * stopping the preview.
     */
    private Boolean captureDelayMode = false;
    /**
     * Elapsed seconds for the recording counter, set from the camera's recording time.
     */
    private int lapseTime = 0;

    /**
     * Stops a running still time-lapse and returns to mode 8; a refused stop leaves everything as
     * it was.
     */
    private void ifTimeLapseStillCaptureDoCapture() {
        if (cameraAction.stopTimeLapse() == false) {
            return;
        }
        tlRecBar.setVisibility(View.GONE);
        isRecording = false;
        recordTime = 0;
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        photo_hd_txt.setVisibility(View.VISIBLE);
        captureBtn.setImageResource(R.drawable.btn_play);
        curMode = 8;

        mPicker.setEnabled(true);

        showAll();
    }

    /**
     * Starts a still time-lapse. A zero interval means not allowed. Mode 6 is set before the start
     * call and goes back to 8 if it fails; the photo counter starts from 0.
     */
    private void ifTimeLapsePreviewStillDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    int timeOperation = (Integer) result;
                    if (timeOperation == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);

                    } else {
                        photo_hd_txt.setVisibility(View.GONE);
                        mPicker.setEnabled(false);
                        title.setText(getString(R.string.mode_delay_still));
                        // Set before startTimeLapse so events during the start see mode 6.
                        curMode = 6;
                        if (cameraAction.startTimeLapse() == false) {
                            curMode = 8;
                            return;
                        }
                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(String.valueOf(0));
                        picCount = 0;
                        lastpicContTime = 0;
                        hideAll();
                        // The elapsed counter starts 500 ms after the capture starts.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCaptureRecording(0);
                            }
                        }, 500);
                    }
                });
            }
        });
    }

    /**
     * Only for mode 6: starts the shutter animation and a daemon timer that counts captureTime up
     * from recodingTime each second and posts message 20. A previous recordingTimer is cancelled
     * first.
     */
    private void startCaptureRecording(int recodingTime) {
        if (curMode == 6) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            // capture_bg must be an AnimationDrawable; with no drawable the method returns before
            // any timer starts.
            AnimationDrawable aDraw = (AnimationDrawable) captureBtn.getDrawable();
            if (null == aDraw)
                return;
            aDraw.start();
            // Cancelling first keeps only one counter running.
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            this.captureTime = recodingTime;
            isRecording = true;

            // The label starts from lapseTime, not from recodingTime.
            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);

            // Daemon timer; each run posts the new count to mainHandler.
            recordingTimer = new Timer(true);
            TimerTask tast = new TimerTask() {

                @Override
                public void run() {
                    captureTime++;
                    mainHandler.obtainMessage(20, captureTime, 0).sendToTarget();

                }
            };
            recordingTimer.schedule(tast, 0, 1000);
        }
    }

    /**
     * Stops a video recording and returns to mode 3; a refused stop leaves the UI recording.
     */
    private void ifVideoCaptureDoCapture() {
        if (stopMoiveRecording() == false) {
            return;
        }
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        isRecording = false;
        recordingTime.setVisibility(View.GONE);
        recordTime = 0;
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        video_hd_txt.setVisibility(View.VISIBLE);
        captureBtn.setImageResource(R.drawable.btn_capture);
        curMode = 3;
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();
        showAll();
    }

    /**
     * curMode is set to 4 before startMovieRecord and back to 3 on failure. The recording
     * indicator shows only while full screen is active.
     */
    private void ifVideoPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // Set before starting so a camera event that arrives during the start finds mode 4.
        curMode = 4;
        if (startMoiveRecording() == false) {
            curMode = 3;
            return;
        }

        title.setText(getString(R.string.mode_video));
        hideAll();
        doMyTimerTask();
        // iy_full_screen_two is visible only in full screen.
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }
    }

    /**
     * Sets mode 2 and disables controls, then reads the self-timer. With a delay, timeDelay counts
     * down while capture() runs; without one, a spinner shows and the preview blinks after 1.5 s.
     * captureCompleted returns to mode 1.
     */
    private void ifStillPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        // Mode 2 is set before the delay is known, so back and settings are refused at once.
        curMode = 2;
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    int cd_time = (Integer) result;
                    // A self-timer value in ms; timeDelay turns it into toasts of whole seconds.
                    if (cd_time != 0) {
                        timeDelay(cd_time);
                        capture();

                    } else {
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        // The blink is delayed so it lands near the moment the photo is taken.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMPreview.startAnimation(blinkAnim);
                            }
                        }, 1500);
                        capture();
                    }
                });
            }
        });
    }

    /**
     * Stops preview and stream, then runs CameraCaptureThread on the single-thread executor. With
     * captureDelayMode, a delay of at least 1000 ms moves the stop to 500 ms before the delay
     * ends; for example 3000 ms stops after 2500 ms, so the preview runs through most of the
     * countdown. Shorter delays stop at once.
     */
    private void capture() {
        // Without delay mode the stream is stopped before the capture is submitted.
        if (captureDelayMode) {
            // Stops preview and stream later; if the preview refuses to stop, the stream is left
            // running.
            TimerTask retState = new TimerTask() {
                @Override
                public void run() {
                    if (mMPreview.stop() == false) {
                        return;
                    }
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object result) {
                    handler.post(() -> {
                        Timer disCompleteTime = new Timer(true);
                        // Only delays of 1000 ms or more are postponed.
                        if ((Integer) result >= 1000) {
                            int tCompileDelay = (Integer) result - 500;
                            disCompleteTime.schedule(retState, tCompileDelay);
                        } else {
                            mMPreview.stop();
                            stopMediaStream();
                        }
                    });
                }
            });
        } else {
            mMPreview.stop();
            stopMediaStream();
        }
        // Submitted at once in every path; the postponed stop runs alongside on its own timer.
        executor.submit(new CameraCaptureThread(this, mainHandler), null);
    }

    /**
     * Each second sends message 21 with the remaining ms, then subtracts 1000; when the value is
     * below zero it cancels and sends 22. For 3000 it sends 3000, 2000, 1000 and 0, then 22.
     * MainHandler shows 3, 2, 1, blinks at 0 and shows the spinner on 22.
     */
    private void timeDelay(final int delayTime) {
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }

        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(new TimerTask() {
            // Own copy of the delay, counted down inside the task.
            private int delay = delayTime;

            @Override
            public void run() {
                // Sent before subtracting, so the first message carries the full delay.
                mainHandler.obtainMessage(21, delay, 0).sendToTarget();
                delay -= 1000;
                // 0 is still sent as a normal tick; only the next value below 0 ends the
                // countdown.
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(22, 0, 0).sendToTarget();
                }
            }
        }, 0, 1000);
    }

    /**
     * Locks the setting buttons and fades the thumbnail during a still or burst capture;
     * enableView reverses each step.
     */
    private void disableView() {
        modeSettingLayout.setEnabled(false);
        btn_whitebalance.setEnabled(false);
        btn_exposure.setEnabled(false);
        btn_fov.setEnabled(false);
        btn_metering.setEnabled(false);
        btn_reversal.setEnabled(false);
        setHideAnimation(photo_thumbnail);
    }

    /**
     * Called from captureCompleted after still and burst captures.
     */
    private void enableView() {
        modeSettingLayout.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        setShowAnimation(photo_thumbnail);

    }

    /**
     * Fades out navigation, status, gallery, holders, thumbnail and labels and disables the
     * setting buttons while a capture runs. showAll reverses each step and sets the title back to
     * the Wi-Fi name.
     */
    private void hideAll() {
        setHideAnimation(titleSettintBtn);
        setHideAnimation(statusContent);
        setHideAnimation(mPicker);
        setHideAnimation(modeSettingLayout);
        setHideAnimation(photo_thumbnail);
        setHideAnimation(text_layout);
        setHideAnimation(titleBackBtn);
        btn_whitebalance.setEnabled(false);
        btn_exposure.setEnabled(false);
        btn_metering.setEnabled(false);
        btn_reversal.setEnabled(false);
        btn_fov.setEnabled(false);
        photo_hd_txt.setEnabled(false);
        video_hd_txt.setEnabled(false);
    }

    /**
     * The title goes back to the Wi-Fi name only when one is known.
     */
    private void showAll() {
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        if (StringUtils.isNotNull(wifiname)) {
            title.setText(wifiname);
        }

        setShowAnimation(titleSettintBtn);
        setShowAnimation(statusContent);
        setShowAnimation(mPicker);
        setShowAnimation(modeSettingLayout);
        setShowAnimation(photo_thumbnail);
        setShowAnimation(text_layout);
        setShowAnimation(titleBackBtn);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        btn_fov.setEnabled(true);
        photo_hd_txt.setEnabled(true);
        video_hd_txt.setEnabled(true);
    }

    /**
     * One Toast per category is reused, so repeated messages replace the text instead of queuing.
     */
    private void showTimeLapseToast(int ToastNum) {
        if (toastTimeLapse == null) {
            toastTimeLapse = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastTimeLapse.setText(ToastNum);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    /**
     * Opens playback only from idle modes, with a card present, while not zooming and not already
     * opening. SDK events are unbound first; initStart binds them again in onStart on return.
     */
    public void pbOnClick() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        // A zoom reply still pending would arrive after the stream is stopped, so playback waits.
        if (isZooming) {
            return;
        }
        if (intentLock) {
            return;
        }
        // Only preview modes 1, 3, 7, 8 and 9 may open playback; recording and capturing modes
        // show a toast.
        if (curMode != 1 && curMode != 3 && curMode != 7 && curMode != 8
                && curMode != 9) {
            if (curMode == 4 || curMode == 5) {
                showRecordingToast(R.string.stream_error_recording);
            } else if (curMode == 2 || curMode == 6) {
                showCapturingToast(R.string.stream_error_capturing);
            }
            return;
        }
        // Unbinding first means camera events are not handled while playback owns the camera.
        delEvent();

        // Once set, this lock blocks further taps from opening playback again. toPBMainAvtivity
        // clears it when nothing opens.
        intentLock = true;
        toPBMainAvtivity();
    }

    protected void toPBMainAvtivity() {
        // Preview and media stream must both stop before leaving. If either fails, no activity is
        // started, and the playback lock is cleared.
        if (mMPreview.stop() == false) {
            intentLock = false;
            return;
        }
        if (stopMediaStream() == false) {
            intentLock = false;
            return;
        }
        // An empty list opens NewPhotosActivity; a non-empty or null list opens
        // NewPhotosDetailActivity with source "Main".
        List<MultiPbItemInfo> tmpFileList = null;
        tmpFileList = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        // Only a list that exists and has size 0 counts as empty.
        if (tmpFileList != null && tmpFileList.size() == 0) {
            Intent it = new Intent();
            it.setClass(this, NewPhotosActivity.class);
            startActivity(it);
        } else {
            Intent it = new Intent();
            it.setClass(this, NewPhotosDetailActivity.class);
            it.putExtra("IntentSource", "Main");
            startActivity(it);
        }
    }

    private void showCapturingToast(int ToastNum) {
        if (toastCapturing == null) {
            toastCapturing = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(ToastNum);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }

        toastCapturing.show();
    }

    private void showRecordingToast(int ToastNum) {

        if (toastRecording == null) {
            toastRecording = Toast.makeText(this, ToastNum,
                    Toast.LENGTH_SHORT);
        } else {
            toastRecording.setText(ToastNum);
            toastRecording.setDuration(Toast.LENGTH_SHORT);
        }
        toastRecording.show();
    }

    /**
     * Loads the mode-switch beep; a failed load leaves it null, and each user checks for null
     * before playing.
     */
    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(this,
                R.raw.focusbeep);
    }

    /**
     * Runs once from init. The SDKEvent built here sends camera events to mainHandler.
     * Capture-delay mode is switched on only when function 55280 exists and the camera accepts it,
     * and this changes how capture() stops the preview.
     */
    private void initStatus() {
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        // Must follow mainHandler's creation in valuation.
        sdkEvent = new SDKEvent(mainHandler);
        wifiTool = new WifiCheck();
        wifiTool.openConnectCheck();
        new ExceptionCheck().startExceptionCheck();
        // Two nested requests; captureDelayMode changes only after both replies are true.
        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        if ((Boolean) result) {
                            cameraProperties.setCaptureDelayMode(
                                    1, new CameraProperties.RequestListener() {
                                        @Override
                                        public void onRequestFinish(Object result) {
                                            if ((Boolean) result) {
                                                captureDelayMode = true;
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
        // Preview cache parameters are set on the SDK config singleton before the first preview
        // starts.
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }

    /**
     * Refreshes the white balance icon only when function 20485 exists; the icon comes from the
     * UIInfo of the current setting.
     */
    void updateWhitebalanceIv() {
        cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                if ((Boolean) result) {
                    uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object result) {
                            handler.post(() -> {
                                if (result != null) {
                                    UIInfo info = (UIInfo) result;
                                    iv_whitebalance.setImageResource(info.iconID);
                                }
                            });
                        }
                    });
                }
            }
        });
    }


    /**
     * Message 8208: goes back to time-lapse video preview. Preview and stream are stopped first,
     * and it gives up if either fails.
     */
    public void settingTimeLapseVideoMode() {
        if (mMPreview.stop() == false) {
            return;
        }

        if (stopMediaStream() == false) {
            return;
        }
        curMode = 7;
        // The start result is not checked; the preview is started right after.
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);

        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    /**
     * Message 8207: same steps for time-lapse still preview, with the play icon on the shutter.
     */
    public void settingTimeLapseStillMode() {

        if (mMPreview.stop() == false) {
            return;
        }

        if (stopMediaStream() == false) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        captureBtn.setImageResource(R.drawable.btn_play);
    }

    /**
     * Message 8200: refreshes remaining time and restarts the preview.
     */
    public void updateUIVideoSize() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

    /**
     * Message 8199: refreshes the remaining photo count and restarts the preview.
     */
    public void updateUIImageSize() {
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

    /**
     * Message 9, debounced to 500 ms in MainHandler: resets a running time-lapse (5 to 7, 6 to 8)
     * the same way the manual stop does, then cycles stream and preview and leaves full screen. In
     * other modes only the restart and orientation steps run.
     */
    public void timeLapseStop() {
        if (curMode == 5) {
            cameraAction.stopTimeLapse();

            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.VISIBLE);
            captureBtn.setImageResource(R.drawable.btn_capture);
            curMode = 7;
            showAll();
        } else if (curMode == 6) {
            cameraAction.stopTimeLapse();
            curMode = 8;
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.GONE);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            captureBtn.setImageResource(R.drawable.btn_play);
            mPicker.setEnabled(true);

            showAll();
        }

        // reStartPreview with 0, 0 and no retry; its counter uses key 0.
        reStartPreview(0, 0, false);
        // Both landscape kinds go back to portrait, since controls return with showAll.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            changeFullScreenState(0);
        }
    }

    /**
     * Message 1. Still (2) and burst (16) captures go back to preview modes 1 and 9 after
     * restarting the still stream and preview. A still time-lapse (6) only blinks and updates the
     * count.
     */
    public void captureCompleted() {
        if (curMode == 2) {
            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);

            mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
            captureBtn.setEnabled(true);
            mPicker.setEnabled(true);
            enableView();
            captureBtn.clearAnimation();
            captureBtn.setImageResource(R.drawable.btn_play);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            curMode = 1;


            getLastBitmap();
            return;
        }
        // Burst finishes like a still capture but lands in mode 9 and does not refresh the
        // thumbnail.
        if (curMode == 16) {
            changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);

            mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
            captureBtn.setEnabled(true);
            mPicker.setEnabled(true);
            enableView();
            captureBtn.clearAnimation();
            captureBtn.setImageResource(R.drawable.btn_play);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            curMode = 9;
            return;
        }
        // During a still time-lapse each photo only blinks the preview and updates the remaining
        // count.
        if (curMode == 6) {
            mMPreview.startAnimation(blinkAnim);
            captureBtn.setEnabled(true);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        }
    }

    /**
     * Message 6 and the capture UI paths: moves video preview 3 to 4 or time-lapse video 7 to 5
     * and starts the blink timer. Other modes are left alone, so a second call in mode 4 does
     * nothing.
     */
    public void videoOn() {
        if (curMode == 3) {
            curMode = 4;
            MyTimerTask task = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(task, 0, 1000);

        } else if (curMode == 7) {
            curMode = 5;
            MyTimerTask task = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(task, 0, 1000);
        }
    }
    /**
     * Analytics countdown task for the current mode; replaced on each changeMode.
     */
    CountTimerTask mCountTimerTask;
    /**
     * False until the first mode selection. changeMode skips the same-mode return while it is
     * false, and initStart uses it to tell the first start from a return.
     */
    private boolean selectFlag = false;
    /**
     * Seconds left before the current mode is reported to analytics; reset to 5 by each
     * changeMode.
     */
    public static int cushionTime;
    /**
     * When set, the next initStart runs the full start-up mode selection again even after a first
     * run, then clears it.
     */
    public static boolean isFromRest;

    /**
     * Posts a timer tick to mainHandler with arg1 as the only payload.
     */
    private void sendTimerMsg(int what, int arg1) {
        mainHandler.obtainMessage(what, arg1, 0).sendToTarget();
    }

    /**
     * Runs on every onStart. After the first selection it starts the stream again in the mode
     * matching curMode (capturing modes use their preview modes) and sets the time-lapse kind. The
     * first time it asks whether the camera is recording a movie and selects value 6 (recording
     * UI) or 5 (video preview) through changeMode. Both paths then refresh the remaining counts
     * when functions 20483 and 54789 exist.
     */
    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();
        // Here the mode is already known, so only the stream is restarted; onResume restarts the
        // preview.
        if (selectFlag && !isFromRest) {
            switch (curMode) {
                case 3:
                case 4:
                    changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                    break;
                case 7:
                case 5:
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                    AppProperties.getInstanse().setTimeLapseMode(2);
                    break;
                case 8:
                case 6:
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                    AppProperties.getInstanse().setTimeLapseMode(1);
                    break;
                case 1:
                case 2:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
                case 9:
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
            }
        } else {
            //开机判断当前是否在录像，来停止还是开始录像
            if (cameraState.isMovieRecording()) {
                // Resets the gallery to its first position on the first start.
                mPicker.setSelection(0);
                changeMode(6);
            } else {
                mPicker.setSelection(0);
                changeMode(5);
            }
            // Set here as well as in changeMode, so the next onStart takes the restart branch.
            selectFlag = true;
            isFromRest = false;
        }

        // The remaining counts are refreshed only when the camera has the matching functions.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                MainNewSC.this.handler.post(() -> {
                    if ((Boolean) value) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                MainNewSC.this.handler.post(() -> {
                    if ((Boolean) value) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    /**
     * Switches mode from a gallery value. Every call restarts the 5 s analytics countdown,
     * disables the shutter and blurs the preview. Values 5 to 8 map to internal codes 100 to 103,
     * which curMode never holds, so the same-mode check never returns for them. Values 0 to 4 map
     * to modes 9, 8, 1, 3 and 7 and run after 50 ms.
     */
    private void changeMode(int value) {
        cushionTime = 5;
        // The previous countdown is cancelled, so quick switches report nothing until a mode is
        // kept.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        timer.schedule(mCountTimerTask, 1000, 1000);
        bottom_layout.clearAnimation();
        int currentMode = 0;
        // Values 0 to 4 become mode codes and 5 to 8 become direct-start codes.
        switch (value) {
            case 0:
                currentMode = 9;
                break;
            case 1:
                currentMode = 8;
                break;
            case 2:
                currentMode = 1;
                break;
            case 3:
                currentMode = 3;
                break;
            case 4:
                currentMode = 7;
                break;
            case 5:
                currentMode = 100;
                break;
            case 6:
                currentMode = 101;
                break;
            case 7:
                currentMode = 102;
                break;
            case 8:
                currentMode = 103;
                break;
        }
        // The shutter stays disabled and the preview blurred until the switch completes or is
        // refused.
        captureBtn.setEnabled(false);
        mMPreview.setBlur(true);
        // Direct-start codes run at once on this thread.
        if (value == 5 || value == 6 || value == 7 || value == 8) {
            // Non-short-circuit & evaluates the right side even when selectFlag is false, so
            // mMPreview.stop() runs whenever the mode differs. The early return happens only when
            // selectFlag is set and the mode is unchanged or the stop failed.
            if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {//同一模式则返回
                mMPreview.setBlur(false);
                captureBtn.setEnabled(true);
                return;
            }
            selectFlag = true;
            mPicker.setEnabled(false);
            switch (currentMode) {
                case 100:
                    startVideoView();
                    break;
                case 101:
                    startVideo();
                    break;
                case 102:
                    startDelayStill();
                    break;
                case 103:
                    startDelayVideo();
                    break;
            }
        } else {
            // Copied into a final local for the delayed runnable.
            int finalCurrentMode = currentMode;
            // The 50 ms delay lets the gallery settle before the switch starts.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectFlag & (finalCurrentMode == curMode || !mMPreview.stop())) {//同一模式则返回
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                        return;
                    }
                    selectFlag = true;
                    mPicker.setEnabled(false);
                    switch (finalCurrentMode) {
                        case 9:
                            changeToBurst();
                            break;
                        case 8:
                            changeToDelayStill();
                            break;
                        case 1:
                            changeToStill();
                            break;
                        case 3:
                            changeToVideo();
                            break;
                        case 7:
                            changeToDelayVideo();
                            break;
                    }
                }
            }, 50);
        }

    }

    /**
     * Counts cushionTime down each second, starting 1 s after scheduling. At 0 it cancels the
     * timer and reports curMode, so only a mode kept for about 5 s is reported.
     */
    private class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            // cushionTime is static, so a newer changeMode resets the count this task reads.
            cushionTime--;
            // Reports once, then the timer stops.
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("\u76f8\u673a\u6a21\u5f0f",
                        "\u6a21\u5f0f\u5207\u6362", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }


    /**
     * On an io thread, after stopping the stream, writes the stored interval and duration to the
     * camera only where they differ from the camera's values; the main thread then sets mode 7 and
     * starts the stream. RxJava calls a Subscriber's onStart when it is subscribed, so holder
     * icons and holder page 4 are updated before the io work.
     */
    private void changeToDelayVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {

            // A stream that cannot be stopped ends the switch, and the gallery is enabled so the
            // user can try again.
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // video_interval_select indexes the value array directly.
            int selctInterval = configSp.getInt("video_interval_select", 1);
            //只能用value取出来
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[selctInterval];
            delayintervalcount = interval;
            //再比较当前是否要相等
            int curintervalTime = cameraProperties.getCurrentTimeLapseInterval();
            // Only a differing interval is sent, to spare a camera call.
            if (StringUtils.isNotNull("" + interval)
                    && StringUtils.isNotNull("" + curintervalTime)
                    && interval != curintervalTime) {
                cameraProperties.setTimeLapseInterval(interval);
            }

            // video_duration_select indexes the duration labels directly; 0 is the first option.
            int duration_select = configSp.getInt("video_duration_select", 0);
            int duration = (int) reflection.refecltFromUItoSDK(9,
                    (uiDisplayResource.getTimeLapseDuration()[duration_select]));
            int curdurationTime = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull("" + duration)
                    && StringUtils.isNotNull("" + curdurationTime)
                    && duration != curdurationTime) {
                cameraProperties.setTimeLapseDuration(duration);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            // Mode 7 is set before the stream switch, so initUiInterface shows the time-lapse
            // video UI.
            @Override
            public void onCompleted() {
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

            // The holder shows the picker index, one below the saved value.
            @Override
            public void onStart() {
                int selctInterval = configSp.getInt("video_interval_select", 1);
                int duration_select = configSp.getInt("video_duration_select", 0);
                delayVideoHolder.updateIcon(0, (selctInterval - 1));
                delayVideoHolder.updateIcon(1, duration_select);
                delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                modeSettingLayout.switchToView(4);
            }
        });
    }

    /**
     * Switches to video preview. The saved slow-motion choice and the cached loop-record time are
     * written again when they differ from the camera, then mode 3 is set and the ISO and shutter
     * labels are refreshed.
     */
    private void changeToVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // Slow motion is read back from the camera and compared, so a switch writes only real
            // changes.
            int current = cameraProperties.getCurrentSlowMotion();
            int newMotion = configSp.getInt("slow_motion_select", 0);
            if (current != newMotion) {
                cameraProperties.setSlowMotion(newMotion);
            }

            // Loop-record time is kept in the parameter store and written back here, since
            // time-lapse video sets it to 0.
            int loopRecordTime = UIDisplayResource.getParameter().getLOOPRECORDTIME();
            if(loopRecordTime != cameraProperties.getCurrentPropertyValue(SettingConfigUtils.getLoopRecordTime()))
            {
                cameraProperties.setPropertyValue(SettingConfigUtils.getLoopRecordTime(), loopRecordTime,null);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 3;
                vedioAndStillToggle(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                updateIsoAndShttter();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }

            // Holder page 3 is the video page from initHolder.
            @Override
            public void onStart() {
                int selctSlow_motion = configSp.getInt("slow_motion_select", 0);
                videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                videoHolder.updateIcon(1, selctSlow_motion);
                modeSettingLayout.switchToView(3);
            }
        });
    }

    /**
     * Resets burst and self-timer to their first option, then applies the saved still interval and
     * duration. still_interval_select is one above the picker index, plus one more when the value
     * array's entry 1 is 1, matching showDelayIntervalLayout.
     */
    private void changeToDelayStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //设置连拍数量
            int burstNum = (int) reflection.refecltFromUItoSDK(0,
                    uiDisplayResource.getBurstNumUIString()[0]);
            // First burst option keeps time-lapse capturing one photo at a time.
            cameraProperties.setCurrentBurst(burstNum);
            //设置拍摄延时
            int delayTime = (int) reflection.refecltFromUItoSDK(6,
                    uiDisplayResource.getDelayTimeUIString()[0]);
            // The self-timer is reset for the same reason before the interval is set.
            cameraProperties.setCaptureDelay(delayTime);
            //设置拍摄频率
            int selctInterval = configSp.getInt("still_interval_select", 1);
            // Worked as in showDelayIntervalLayout: with values {v0, 1, 2, 5} and a saved 2,
            // select_t is 3 and 5 s is sent.
            int select_t ;
            // The 1 entry is dropped from the still picker only when it is present at index 1.
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                select_t = selctInterval + 1;
            } else {
                select_t = selctInterval;
            }
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select_t];
            delayintervalcount = interval;
            //再比较当前是否要相等
            int curintervalTime = cameraProperties.getCurrentTimeLapseInterval();

            if (StringUtils.isNotNull("" + interval) && StringUtils.isNotNull("" + curintervalTime)&&(interval != curintervalTime)) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            // still_duration_select indexes the duration labels directly.
            int duration_select = configSp.getInt("still_duration_select", 0);

            int duration = (int) reflection.refecltFromUItoSDK(9,
                    (uiDisplayResource.getTimeLapseDuration()[duration_select]));

            int  curdurationTime = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull("" + duration) && StringUtils.isNotNull("" + curdurationTime)&& (duration != curdurationTime)) {
                cameraProperties.setTimeLapseDuration(duration);
            }

            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                AppProperties.getInstanse().setTimeLapseMode(1);
                curMode = 8;
                vedioAndStillToggle(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                int selctInterval = configSp.getInt("still_interval_select", 1);
                int duration_select = configSp.getInt("still_duration_select", 0);
                delayStillHolder.updateIcon(0, (selctInterval - 1));
                delayStillHolder.updateIcon(1, duration_select);
                modeSettingLayout.switchToView(1);
            }
        });
    }

    /**
     * Resets the time-lapse interval to the first value and the duration and self-timer to their
     * first options, then applies the saved burst count (burst_select, default 1, indexing the
     * full burst list).
     */
    private void changeToBurst() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();

            // Time-lapse settings are reset so that burst uses plain still capture.
            int setInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];

            cameraProperties.setTimeLapseInterval(setInterval);

            //设置连拍时长
            int valueDuration = (int) reflection.refecltFromUItoSDK(9,
                    uiDisplayResource.getTimeLapseDuration()[0]);
            cameraProperties.setTimeLapseDuration(valueDuration);

            //设置拍摄延时
            int delayTime = (int) reflection.refecltFromUItoSDK(6,
                    uiDisplayResource.getDelayTimeUIString()[0]);
            cameraProperties.setCaptureDelay(delayTime);

            // burst_select was saved as full-list index by showOptionPicker.
            int burst_select = configSp.getInt("burst_select", 1);
            //设置连拍数量
            int burstNum = (int) reflection.refecltFromUItoSDK(0,
                    uiDisplayResource.getBurstNumUIString()[burst_select]);
            cameraProperties.setCurrentBurst(burstNum);


            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 9;
                vedioAndStillToggle(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onStart() {
                int burst_select = configSp.getInt("burst_select", 1);
                burstHolder.updateIcon(0, burst_select - 1);
                modeSettingLayout.switchToView(0);
            }
        });
    }

    /**
     * Applies the saved self-timer index delay_select if the camera's value differs. onCompleted
     * is called from the main-thread post after the reply, then the chain switches to mode 1.
     */
    private void changeToStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!stopMediaStream()) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            // This is the only change path whose completion waits on an async camera reply.
            cameraProperties.getCurrentCaptureDelay(value -> {
                handler.post(() -> {
                    int value1 = (int) value;
                    int delayTime = configSp.getInt("delay_select", 0);
                    int valueDelay = (int) reflection.refecltFromUItoSDK(6,
                            (uiDisplayResource.getDelayTimeUIString()[delayTime]));
                    // Writes only when the saved value differs from the camera.
                    if (value1 != valueDelay) {
                        cameraProperties.setCaptureDelay(valueDelay);
                    }
                    //不与当前相等时才设置
                    subscriber.onCompleted();
                });
            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                curMode = 1;
                vedioAndStillToggle(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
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
                int delayTime = configSp.getInt("delay_select", 0);
                stillHolder.updateIcon(0, delayTime);
                modeSettingLayout.switchToView(2);
            }
        });
    }

    /**
     * Video preview entry from changeMode value 5 and from the first start. It applies slow motion
     * and starts the video preview stream without a separate stop call; on success it sets mode 3
     * and restores the UI. The caller has already stopped mMPreview.
     */
    private void startVideoView() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            subscriber.onStart();
            int current = cameraProperties.getCurrentSlowMotion();
            int newMotion = configSp.getInt("slow_motion_select", 0);
            if (current != newMotion) {
                cameraProperties.setSlowMotion(newMotion);
            }
            // A failed start within three tries leaves the switch unfinished, with shutter and
            // gallery disabled.
            if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Mode 3 is set before initUiInterface so it picks the video preview UI.
                curMode = 3;
                aninmTrans();
                mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                initUiInterface();
                if (modeSwitchBeep != null) modeSwitchBeep.start();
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
                int selctSlow_motion = configSp.getInt("slow_motion_select", 0);
                videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                videoHolder.updateIcon(1, selctSlow_motion);
                modeSettingLayout.switchToView(3);
            }
        });
    }


    /**
     * Message 5: stops a recording in modes 4 or 5 and returns to video preview 3. If the camera
     * refuses the stop, nothing changes.
     */
    public void videoOff() {
        if ((curMode == 4 || curMode == 5)) {
            if (!stopMoiveRecording()) return;
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            isRecording = false;
            recordingTime.setVisibility(View.GONE);
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.VISIBLE);
            captureBtn.setImageResource(R.drawable.btn_capture);
            curMode = 3;
            showAll();

        }
    }

    /**
     * Message 4, handled only after the start-up chain: alerts once per arming. Video and
     * time-lapse video modes alert only when loop recording is off; other modes always do. The
     * flag is cleared in every case.
     */
    public void sdcardFull() {
        if (isShowSDCardFullWarning) {
            if (curMode == 3 || curMode == 4 || curMode == 5 || curMode == 7) {
                if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {
                    sdCardIsFullAlert();
                }
            } else {
                sdCardIsFullAlert();
            }
            isShowSDCardFullWarning = false;
        }
    }

    /**
     * Re-enables the shutter after the low-battery dialog closes.
     */
    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }
    /**
     * Whether the sync-time toast is on screen; closeSycTimeToast acts only when this is true.
     */
    boolean sycTimeToastIsShow = false;

    /**
     * Last fade animations are kept in fields, but each call builds a new one.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    /**
     * Joins a recording already running: the same stream setup as startVideoView, but it sets mode
     * 4, and initUiInterface then reads the elapsed recording time from the camera and starts the
     * counters.
     */
    private void startVideo() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            int item = cameraProperties.getCurrentSlowMotion();
            int setValue = configSp.getInt("slow_motion_select", 0);
            if (item != setValue) {
                cameraProperties.setSlowMotion(setValue);
            }
            // Completion depends only on the stream start; slow motion errors are not checked.
            if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        int setValue = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());//change display res
                        videoHolder.updateIcon(1, setValue);
                        modeSettingLayout.switchToView(3);
                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 4;
                        // The cover opens only on the first switch, even in this recording path.
                        aninmTrans();
                        //显示录像状态下的UI
                        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                        initUiInterface();
                        if (modeSwitchBeep != null) modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String temp) {

                    }
                });
    }

    /**
     * Stream setup for a still time-lapse already running: applies the saved interval and duration
     * as changeToDelayStill does, starts the still time-lapse stream and sets mode 6.
     */
    private void startDelayStill() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            int delayIntervalNum = configSp.getInt("still_interval_select", 1);

            // Same one-step shift as changeToDelayStill when the 1 entry was dropped.
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                delayIntervalNum += 1;
            }
            int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
            delayintervalcount = delayInterval;
            int item = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(delayInterval + "") && StringUtils.isNotNull(item + "") && delayInterval != item) {
                cameraProperties.setTimeLapseInterval(delayInterval);
            }

            int delayDurationNum = configSp.getInt("still_duration_select", 0);
            delayDurationNum = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayDurationNum]);
            int item2 = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(delayDurationNum + "") && StringUtils.isNotNull(item2 + "") && delayDurationNum != item2) {
                cameraProperties.setTimeLapseDuration(delayDurationNum);
            }

            AppProperties.getInstanse().setTimeLapseMode(1);
            // The time-lapse kind is set before the stream starts.
            if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        int delayIntervalNum = configSp.getInt("still_interval_select", 1);
                        int delayDurationNum = configSp.getInt("still_duration_select", 0);
                        delayStillHolder.updateIcon(0, delayIntervalNum - 1);
                        delayStillHolder.updateIcon(1, delayDurationNum);
                        modeSettingLayout.switchToView(1);

                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 6;
                        aninmTrans();
                        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                        initUiInterface();
                        if (modeSwitchBeep != null) modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String temp) {

                    }
                });
    }

    /**
     * Stream setup for a time-lapse video already running: applies the saved interval and
     * duration, starts the time-lapse video stream and sets mode 5, after which initUiInterface
     * starts the counters.
     */
    private void startDelayVideo() {
        Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) e -> {
            e.onStart();
            int delayIntervalNum = configSp.getInt("video_interval_select", 1);

            int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
            delayintervalcount = delayInterval;
            int item = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(delayInterval + "") && StringUtils.isNotNull(item + "") && delayInterval != item) {
                cameraProperties.setTimeLapseInterval(delayInterval);
            }

            int delayDurationNum = configSp.getInt("video_duration_select", 0);
            delayDurationNum = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayDurationNum]);
            int item2 = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(delayDurationNum + "") && StringUtils.isNotNull(item2 + "") && delayDurationNum != item2) {
                cameraProperties.setTimeLapseDuration(delayDurationNum);
            }

            AppProperties.getInstanse().setTimeLapseMode(2);
            if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                e.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        int delayIntervalNum = configSp.getInt("video_interval_select", 1);
                        int delayDurationNum = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, delayIntervalNum - 1);
                        delayVideoHolder.updateIcon(1, delayDurationNum);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());//change display res
                        modeSettingLayout.switchToView(4);
                    }

                    @Override
                    public void onCompleted() {
                        /* UI */
                        curMode = 5;
                        aninmTrans();

                        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                        initUiInterface();
                        if (modeSwitchBeep != null) modeSwitchBeep.start();
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String temp) {
                    }
                });
    }

    /**
     * Registers the SDK events that MainHandler handles. delEvent must remove the same set, since
     * pbOnClick unbinds before playback and initStart binds them again on return.
     */
    private void addEvent() {
        sdkEvent.addStaticEventListener(19);
        sdkEvent.addEventListener(17);
        sdkEvent.addEventListener(34);
        sdkEvent.addEventListener(35);
        sdkEvent.addEventListener(33);
        sdkEvent.addEventListener(1);
        sdkEvent.addCustomizeEvent(20481);
        sdkEvent.addCustomizeEvent(14593);
        sdkEvent.addCustomizeEvent(14595);
        sdkEvent.addCustomizeEvent(14081);
        sdkEvent.addCustomizeEvent(58136);
        sdkEvent.addCustomizeEvent(58137);
        sdkEvent.addCustomizeEvent(58122);

    }

    /**
     * Exact mirror of addEvent; an id added there must be removed here.
     */
    private void delEvent() {
        sdkEvent.delStaticEventListener(19);
        sdkEvent.delEventListener(17);
        sdkEvent.delEventListener(34);
        sdkEvent.delEventListener(35);
        sdkEvent.delEventListener(1);
        sdkEvent.delEventListener(33);
        sdkEvent.delCustomizeEventListener(20481);
        sdkEvent.delCustomizeEventListener(14593);
        sdkEvent.delCustomizeEventListener(14595);
        sdkEvent.delCustomizeEventListener(14081);
        sdkEvent.delCustomizeEventListener(58136);
        sdkEvent.delCustomizeEventListener(58137);
        sdkEvent.delCustomizeEventListener(58122);

    }

    /**
     * Starts the preview stream in mode with fixed MJPG parameters (1280, 720, 5000000, 30). It
     * tries up to three times and returns whether any try succeeded.
     */
    private boolean changeCameraMode(ICatchPreviewMode mode) {
        ICatchMJPGStreamParam param = new ICatchMJPGStreamParam(1280, 720, 5000000, 30);
        boolean result = false;
        int count = 0;
        // Stops at the first success, so a good first try makes only one call.
        while (!result && count < 3) {
            result = previewStream.startMediaStream(cameraPreviewStreamClint, param, mode, false);
            count++;
        }
        Log.e("KKK", "changeCameraMode: " + result);
        return result;
    }

    /**
     * Up to three tries; false means the stream may still be running, and callers abort their
     * switch.
     */
    private boolean stopMediaStream() {
        boolean result = false;
        int count = 0;
        while (!result && count < 3) {
            result = previewStream.stopMediaStream(cameraPreviewStreamClint);
            count++;
        }
        // Failure returns before logging, so only successes are logged.
        if (!result) return result;
        Log.e("kkk", "stopMediaStream: " + result);
        return result;
    }

    /**
     * Picks the UI setup for curMode after a stream switch; 2 and 16 have no entry and leave the
     * UI as it is.
     */
    private void initUiInterface() {
        if (curMode == 1 || curMode == 9) { // still
            updateUIOnStillPreview();
        } else if (curMode == 3) {   // video
            updateUIOnVideoPreview();
        } else if (curMode == 4) {
            updateUIOnVideoCapture();
        } else if (curMode == 7) {
            updateUIOnTimeLapsePreviewVideo();
        } else if (curMode == 8) {
            updateUIOnTimeLapsePreviewStill();
        } else if (curMode == 6) {
            updateUIOnTimeStillCapture();
        } else if (curMode == 5) {
            updateUIOnTimeLapseVideoCapture();
        }
    }

    /**
     * Shows the recording UI and starts the counter from the camera's elapsed recording time.
     */
    private void updateUIOnVideoCapture() {
        /* update title*/
        title.setText(getString(R.string.mode_video));
        isRecording = true;
        recordTime = 0;
        // doMyTimerTask starts the shutter blink.
        doMyTimerTask();
        // curMode is already 4 here, so videoOn changes nothing.
        videoOn();
        hideAll();
        // The counter starts only after the camera reports how long it has been recording.
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    recordTime = ((int) o);
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * Same steps for a time-lapse video in progress, with multiple computed from the saved
     * interval and current size.
     */
    private void updateUIOnTimeLapseVideoCapture() {
        curMode = 5;

        title.setText(getString(R.string.mode_delay_video));
        int delayIntervalNum = configSp.getInt("video_interval_select", 1);
        int delayInterval = TimeLapseInterval.getInstance().getValueStringInt()[delayIntervalNum];
        // delayInterval is the seconds value indexed by video_interval_select.
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), delayInterval);

        isRecording = true;
        recordTime = 0;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
        tlRecBar.setVisibility(View.VISIBLE);
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    recordTime = ((int) o);
                    startMovieRecordingTimer(recordTime);
                });
            }
        });

    }

    /**
     * Same steps for a still time-lapse in progress. The counter starts 500 ms later from the
     * camera's recording time.
     */
    private void updateUIOnTimeStillCapture() {

        photo_hd_txt.setVisibility(View.GONE);
        mPicker.setEnabled(false);
        title.setText(getString(R.string.mode_delay_still));
        curMode = 6;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(String.valueOf(0));
        picCount = 0;
        lastpicContTime =0;
        hideAll();
        // Uses mainHandler to wait before asking the camera for elapsed time.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object o) {
                        handler.post(() -> {
                            recordTime = (int) o;
                            startCaptureRecording(recordTime);
                        });
                    }
                });
            }
        }, 500);
    }


    /**
     * Still time-lapse preview UI: play icon, photo count, white balance icon, no recording bar.
     */
    private void updateUIOnTimeLapsePreviewStill() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    if (((boolean) o)) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        tlRecBar.setVisibility(View.GONE);
        isRecording = false;
    }

    /**
     * Time-lapse video preview UI: shutter icon, remaining time, no recording bar.
     */
    private void updateUIOnTimeLapsePreviewVideo() {
        captureBtn.setImageResource(R.drawable.btn_capture);

        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {
                    if (((boolean) o)) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });

        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.VISIBLE);
        photo_hd_txt.setVisibility(View.GONE);
        isRecording = false;
        tlRecBar.setVisibility(View.GONE);
    }

    /**
     * Video preview UI; the recording time label is hidden but keeps its space.
     */
    private void updateUIOnVideoPreview() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {//UI线程
                    if (((boolean) o)) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.VISIBLE);
        photo_hd_txt.setVisibility(View.GONE);
        isRecording = false;
        recordingTime.setVisibility(View.INVISIBLE);
    }

    /**
     * Still and burst preview UI; the recording time label is hidden and the time-lapse bar is
     * removed.
     */
    private void updateUIOnStillPreview() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                handler.post(() -> {//UI线程
                    if (((boolean) o)) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        isRecording = false;
        recordingTime.setVisibility(View.INVISIBLE);
        tlRecBar.setVisibility(View.GONE);
    }


    /**
     * Returns the camera's acceptance; callers roll back curMode on false.
     */
    private boolean startMoiveRecording() {
        return cameraAction.startMovieRecord();
    }

    /**
     * Returns whether the camera stopped; callers keep the recording UI on false.
     */
    private boolean stopMoiveRecording() {
        return cameraAction.stopVideoCapture();
    }

    /**
     * Modes 4 and 5 only: shows the elapsed time from lapseTime_ and counts up each second through
     * message 18 (the recordingTime label for 4, tlRecording for 5).
     */
    private void startMovieRecordingTimer(int lapseTime_) {
        if (curMode == 4 || curMode == 5) {
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            isRecording = true;
            // lapseTime is the shared counter that the timer task increments.
            lapseTime = lapseTime_;
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource.secondsToHours(lapseTime_));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime_));
                tlRecBar.setVisibility(View.VISIBLE);
            }
            // Daemon timer, replaced on each start after the old one is cancelled.
            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    lapseTime++;
                    mainHandler.obtainMessage(18, lapseTime, 0).sendToTarget();
                }
            };
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Touches whose raw Y lies inside the gallery's vertical band go to the default handling;
     * touches elsewhere are forwarded to mPicker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float y = event.getRawY();
        int[] coordinate = new int[2];
        mPicker.getLocationInWindow(coordinate);

        // Compares window coordinates of the gallery with the raw screen Y of the event.
        if (coordinate[1] < y && y < coordinate[1] + mPicker.getHeight()) {
            return super.onTouchEvent(event);
        } else {
            return mPicker.onTouchEvent(event);
        }
    }

    /**
     * 300 ms fade to transparent, kept after the end with fillAfter, and the view is disabled. The
     * view stays laid out and its visibility does not change. For the bottom bar, a shade covers
     * it after the fade and sends its taps to onClick.
     */
    private void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }

        // A new animation each call, so overlapping fades on different views do not share state.
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        // The shade appears only after the fade, and its taps go to the shared onClick.
        if (view == bottom_layout) {
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE );
                bottom_shade.setOnClickListener(this);
            }, 300);
        }
    }

    /**
     * 500 ms fade in, kept after the end, and the view is enabled again. For the bottom bar the
     * shade is removed.
     */
    private void setShowAnimation(final View view) {
        if (null == view) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        // Removing the shade's listener stops its taps from reaching onClick.
        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }

    /**
     * Slides the sync-time toast and hides it after 600 ms; does nothing when it is not marked as
     * shown.
     */
    private void closeSycTimeToast() {
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow = false;
            AnimatorSet set = new AnimatorSet();
            // Moves from the x100 dimension offset back to 0 over 600 ms before it is hidden.
            set.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", getResources().getDimension(R.dimen.x100), 0));
            set.setDuration(600).start();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sycTimeToast.setVisibility(View.GONE);
                }
            }, 600);
        }
    }


    /**
     * Start-up check after the battery level. A missing card shows the not-ready alert, whose OK
     * continues the chain. A card full for both photos and video shows the full alert. Otherwise
     * the chain continues with the sync toast.
     */
    private void checkSdCard() {
        if (!isFirst) return;  //不是第一次运行进入，不放SD卡错误提示
        //没有SD卡

        UIDisplayResource.getinstance();
        // A missing card takes priority over the full check.
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        //SD卡满
        if (0 >= Integer.parseInt(uiDisplayResource.getRemainImageNum()) && uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
            sdCardIsFullAlert();
        } else {
            isShowSycTimeToast();
        }
    }

    /**
     * Event 58122: reads the battery from the camera and sends it to UHandler as message 1.
     */
    public void setBatteryLevelIcon() {

        cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object o) {
                // The reply is cast to int; UHandler handles the level.
                int batteryElectric = ((int) o);
                if (StringUtils.isNotNull(batteryElectric + "")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = batteryElectric;
                    UHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Kept so the SD-card alerts can see that the battery dialog is showing and stay back.
     */
    Dialog showlowBatteryWarningDlg;
    /**
     * Alternating on and off state for the shutter blink in MyTimerTask.
     */
    private boolean videoCaptureTimerLamp = false;

    /**
     * Bottom-sheet dialog with the low-battery text. OK clears the reference and continues the
     * start-up chain with checkSdCard, and any dismissal enables the shutter again.
     */
    private void showWarningDlg() {
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
        // Dismissal by any means enables the shutter again.
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enableBtn();
            }
        });
        showlowBatteryWarningDlg.setContentView(view);
        TextView dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        Button dialog_cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        item_content_tv.setText(R.string.low_battery);
        dialog_title_tv.setText(R.string.low_battery_warn);
        // The chain continues only while it is still active.
        dialog_cancel_btn.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;
            if (EnterTheManualCheckProcess)checkSdCard();
        });
        showlowBatteryWarningDlg.show();
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
        // Gravity bottom with full width and wrapped height makes the dialog a bottom sheet.
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);
    }

    /**
     * Suppressed on restored instances, while the battery dialog shows, while a full alert already
     * shows, and while the activity is finishing. A missing card shows the not-ready alert
     * instead.
     */
    public void sdCardIsFullAlert() {
        // A restored instance shows no card alerts.
        if (!isFirst)return;
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        // One full alert at a time.
        if(sdCardIsFullDialog!=null&&sdCardIsFullDialog.isShowing())return;

        // A missing card is reported as such rather than as full.
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        sdCardIsFullDialog = new Dialog(this, R.style.FullScreenDialog);
        sdCardIsFullDialog.setContentView(view);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
        Button cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        title_tv.setText(getString(R.string.low_battery_warn));
        item_content_tv.setText(getString(R.string.dialog_recording_card_full_canceled));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardIsFullDialog.dismiss();
                sdCardIsFullDialog = null;
            }
        });
        sdCardIsFullDialog.show();
        Window dialogWindow = sdCardIsFullDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);

    }

    /**
     * Card-missing alert, with the same suppression rules except the duplicate check. Its OK
     * continues the start-up chain with the sync toast while the chain is active.
     */
    public void sdCardIsNotReadyAlert() {
        if (!isFirst)return;
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(view);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
        Button cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        title_tv.setText(R.string.low_battery_warn);
        item_content_tv.setText(getString(R.string.dialog_card_removed));
        // The dialog is local, so nothing stops a second one from being shown.
        cancel_btn.setOnClickListener(v -> {
            dialog.dismiss();
            if (EnterTheManualCheckProcess)isShowSycTimeToast();
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);

    }


    /**
     * Builds the exit-hint popup. A touch anywhere or a tap on its text closes it, and the submit
     * text also opens the exit dialog. popupwindow is set to null on close, so onClick builds a
     * new one next time.
     */
    public void initmPopupWindowView() {

        View customView = getLayoutInflater().inflate(R.layout.popview_main_layout, null, false);
        popupwindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Returning false lets the touch still reach the views inside the popup.
        customView.setOnTouchListener((v, event) -> {
            //Click any popup window to disappear

            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
            return false;
        });

        View layout_text = customView.findViewById(R.id.popo_view);
        TextView tv_text = (TextView) customView.findViewById(R.id.submmit_btn);
        layout_text.setOnClickListener(view -> {
            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });


        // The exit dialog gets cameraProperties to talk to the camera.
        tv_text.setOnClickListener(v -> {
            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
            DialogUtils.showWindowForExitAppHint(mcontext, cameraProperties);
        });

    }


    /**
     * Maps the camera's burst value to how many shot feedback messages BurstTimerTask sends: 2
     * gives 3, 3 gives 5, 4 gives 10, anything else gives 1.
     */
    private int parseCount(int value) {
        if (value == 2) {
            return 3;
        } else if (value == 3) {
            return 5;
        } else if (value == 4) {
            return 10;
        }
        return 1;
    }


    private void showSycTimeToast() {
    }

    /**
     * Dispatcher for SDK events registered in addEvent, timer ticks and dialog results, run on the
     * thread that created it. Messages whose what is a SettingConfigUtils id carry a confirmed
     * setting; 65670 and 65671 write values to the camera directly. Implements Serializable but
     * adds no fields.
     */
    public class MainHandler extends Handler implements Serializable{
        @Override
        public void handleMessage(Message msg) {

            Log.e("bbh", "handleMessage: "+msg.what );

            // Event 17 stops the stream.
            if (msg.what == 17) {
                stopMediaStream();
            }else if (msg.what==58122) {
                setBatteryLevelIcon();
            }else if (msg.what == 4) {
                if (!EnterTheManualCheckProcess)sdcardFull();
            } else if (msg.what == 16) { // SD card missing
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(false);
                updateSDCardStatus();
            } else if (msg.what == 170) { // SD card present
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(true);
                updateSDCardStatus();
            } else if (msg.what == 5) {
                videoOff();
            } else if (msg.what == 6) {
                videoOn();
            } else if (msg.what == 3) {
                // nothing to do for this message
            } else if (msg.what == 1) {
                // During a still time-lapse, completions within (interval - 1) s of the last
                // counted one are dropped; for example an interval of 5 needs 4000 ms. Counted
                // ones raise picCount.
                if (curMode == 6) {
                    if(System.currentTimeMillis()-lastpicContTime<(delayintervalcount-1)*1000)return;
                    lastpicContTime=System.currentTimeMillis();
                    picCount++;
                    tlRecordingReal.setText(picCount+"");
                }
                captureCompleted();
            } else if (msg.what == 7) {
                // In mode 6, event 7 resets the elapsed counter.
                if (curMode == 6) {
                    lapseTime=0;
                }
            } else if (msg.what == 9) {
                // Time-lapse stop events closer than 500 ms are treated as one.
                long stopNow = System.currentTimeMillis();
                if (stopNow - lastTimeLapseStopTime < 500) {
                    return;
                }
                lastTimeLapseStopTime = stopNow;
                timeLapseStop();
            } else if (msg.what == 8199) {
                // Size and mode messages from other screens refresh labels and restart the
                // preview.
                updateUIImageSize();
            } else if (msg.what == 8200) {
              updateUIVideoSize();
            } else if (msg.what == 8201) {
                // nothing to do for this message
            } else if (msg.what == 8207) {
                // 8207 and 8208 switch to the time-lapse still and video previews.
                settingTimeLapseStillMode();//延时摄影拍摄图片
            } else if (msg.what == 8208) {
                settingTimeLapseVideoMode();//延时摄影拍摄视频
            } else if (msg.what == 8212 || msg.what == 8211) {
                // nothing to do for these messages
            } else if (msg.what == 12) {
                // Event 12 starts the counter only when none is running.
                if (!isRecording) {
                    startMovieRecordingTimer(0);
                }
            } else if (msg.what == 19) {
                // blink the capture button while the timer runs
                if (curMode == 4 || curMode == 5) {
                    // arg1 1 shows the on image and 0 the off image.
                    captureBtn.setImageResource(msg.arg1 == 1 ? R.drawable.btn_capture_on
                            : R.drawable.btn_capture_off);
                }
            } else if (msg.what == 58136) {
                // Event 58136 cycles stream and preview.
                reStartPreview(0,0,false);
            } else if (msg.what == 58137) {
                // Event 58137 passes a direction only when the sight picker has been created.
                if(msg.obj!=null) {
                    int direction = (Integer) msg.obj;
                    if (mOptionBrightnessPicker!=null){
                        mOptionBrightnessPicker.updateMoveDirectionBtn (true ,direction);
                    }
                }
            } else if (msg.what == 58135) {
                // nothing to do for this message
            } else if (msg.what == 999) {
                // Burst feedback: blink, then toast the shot number.
                mMPreview.startAnimation(blinkAnim);
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(MainNewSC.this, ""+msg.obj);
            } else if (msg.what == 666) {
                // Debug log line from updateWifiRecode.
                String MsgText = (String) msg.obj;
                AppLogUtils.writeAPPLogToSD(MainNewSC.this, "[" + TimeUtils.getTimeSS() + "] " + MsgText + "\n");
            } else if (msg.what == 18) {
                // Recording counter tick, shown only while recording.
                if (curMode == 4
                        || curMode == 5) {
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource.secondsToHours(recordTime));
                    } else {
                        tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
                        // tlRecordingReal divides the elapsed seconds by multiple.
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours(recordTime/multiple));
                    }
                }
            } else if (msg.what == 20) {
                // Still time-lapse counter tick.
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource.secondsToHours(msg.arg1));
                }
            } else if (msg.what == 21) {
                // Self-timer countdown: a toast in whole seconds, and a blink at 0.
                if (curMode == 2) {
                    if (msg.arg1 != 0) {
                        MyViewUtils.showToast(MainNewSC.this, ""+msg.arg1/1000);
                    }else{
                        mMPreview.startAnimation(blinkAnim);
                    }
                }
            } else if (msg.what == 22) {
                // End of the countdown: the shutter shows the spinner until captureCompleted.
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);

            } else if (msg.what==8198) {
                updateWhitebalanceIv();
            } else if (msg.what==55334) {
                // Confirmed FOV: store, report and set the icon.
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setFOVVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置视场角", SendAnalyticsUtils.getFOVVideoOption(pos));
                iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(pos));
            } else if (msg.what==SettingConfigUtils.getMetering()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setMETERINGVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置测光模式",SendAnalyticsUtils.getMeteringOption(pos));
                iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(pos));
            } else if (msg.what==SettingConfigUtils.getReversal()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setREVERSALVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置画面翻转",SendAnalyticsUtils.getReversalOption(pos));
                iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(pos));
            } else if (msg.what==SettingConfigUtils.getExposure()) {

                // arg1 holds the progress, which is stored; obj holds the converted value, used
                // only for analytics.
                int pos=msg.arg1;

                double pos1=(double) msg.obj;
                UIDisplayResource.getinstance().getParameter().setEXPOSUREVALUE(pos);
                updateWifiRecode("UiDisplayResource setEXPOSUREVALUE:"+pos);
                GlobalApp.sendAnalytics("参数设置","设置曝光值",""+pos1);
                tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(pos));
            } else if (msg.what==SettingConfigUtils.getISOVideo()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setISO_VIDEO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(),pos,value_aeiso);
            } else if (msg.what==SettingConfigUtils.getISOPhoto()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setISO_PHOTO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(),pos,value_aeiso);
            }
            else if (msg.what==SettingConfigUtils.getShutterVideo()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setSHUTTER_VIDEO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(),pos,value_shutter);
            } else if (msg.what==SettingConfigUtils.getShutterPhoto()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setSHUTTER_PHOTO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(),pos,value_shutter);

            }


            else if (msg.what==65670) {
                // Writes the exposure property with obj as the value.
                int pos=(int)msg.obj;

                cameraProperties.setPropertyValue
                        (SettingConfigUtils.getExposure(), pos,null);
            }  else if (msg.what==65671) {
                // Applies a previewed choice. Reversal and FOV (55334 or 55335) go through
                // reStartPreview because they change the stream. Metering, ISO and shutter are
                // written directly, and video ids are sent to photo properties in mode 1.
                int pos=(int)msg.obj;
                int pro=msg.arg1;
                if ((pro==SettingConfigUtils.getReversal())) {
                    reStartPreview(SettingConfigUtils.getReversal(),pos,false);
                } else if(pro==55335||pro==55334){
                    reStartPreview(55334,pos,false);
                } else if(pro==SettingConfigUtils.getMetering()){
                    cameraProperties.setPropertyValue
                            (SettingConfigUtils.getMetering(), pos,null);
                } else if(pro==SettingConfigUtils.getISOVideo()){
                    if (curMode == 1) {
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getISOPhoto(), pos,null);
                    } else if(curMode == 3){
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getISOVideo(), pos,null);
                    }
                } else if(pro==SettingConfigUtils.getISOPhoto()){
                    cameraProperties.setPropertyValue
                            (SettingConfigUtils.getISOPhoto(), pos,null);
                } else if(pro==SettingConfigUtils.getShutterPhoto()){
                    cameraProperties.setPropertyValue
                            (SettingConfigUtils.getShutterPhoto(), pos,null);
                } else if(pro==SettingConfigUtils.getShutterVideo()){
                    if (curMode == 1) {
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getShutterPhoto(), pos,null);
                    } else if(curMode == 3){
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getShutterVideo(), pos,null);
                    }
                }
            } else if (msg.what == 14593) {
                // Shares the timestamp with isFastClick using a 2 s window, and acts as a shutter
                // tap only while this activity is the current screen.
                if (isFastClick(2000)) {
                    return;
                }
                // Ignored when another screen of the app is in front.
                if(!(GlobalApp.getInstance().getCurrentApp() instanceof MainNewSC)) {
                    return;
                }
                    doCaptureOnClick();


            }

            else {
                // Any code not listed falls through to the default Handler.
                super.handleMessage(msg);
            }
        }
    }

}
