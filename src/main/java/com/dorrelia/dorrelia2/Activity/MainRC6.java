package com.dorrelia.dorrelia2.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.MyCamera.PreviewLaunchMode;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.CameraState;
import com.lannotix.sbcapp.SdkApi.PreviewStream;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import android.view.MotionEvent;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.adapter.GalleryRC6Adapter;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.HashMap;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.AddressPicker;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import java.util.List;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import java.util.concurrent.Executors;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.lannotix.wificam.customer.type.ICatchH264StreamParam;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import java.io.Serializable;

/**
 * Single activity that owns the preview view, the mode gallery, the bottom parameter buttons and
 * the pop-up panels; it also acts as the click listener for almost every button, so onClick is the
 * main dispatch point for user taps.
 */
public class MainRC6 extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_whitebalance;

    private TextView tv_exposure;
    private ImageView iv_metering;

    private MainMenuButton iy_full_screen_two;

    private ImageView iv_reversal;

    private ImageView iv_fov;

    private ImageView my_full_screen;

    private LinearLayout concentric_switch;

    private LinearLayout btn_reversal;

    private LinearLayout btn_saturation;

    private LinearLayout btn_brightness;

    private ImageView concentric_switch_icon;

    private ImageView concentric_icon;

    /**
     * Countdown in ticks of the mode-switch analytics timer; changeMode sets it to 5 and
     * CountTimerTask decrements it once a second on a timer thread, so a mode is reported only
     * after it has stayed selected for about five seconds.
     */
    public static int cushionTime;
    /**
     * Message id for applying a grid or ISO/shutter option to the camera at once while its panel
     * is still open; the property id travels in arg1 and the chosen index in obj.
     */
    private final static int UPDATE_DEFINE_VIEW = 65671;
    /**
     * Message id for sending an exposure progress value to the camera while the exposure panel is
     * open; obj carries the int progress.
     */
    private final static int UPDATE_EXPOSURE_VIEW = 65670;
    /**
     * These numbers match the curMode values used throughout: 1 still preview, 2 still capture, 3
     * video preview, 4 video recording, 5 time-lapse video running, 6 time-lapse still running, 7
     * and 8 the two time-lapse previews, 9 burst preview and 16 burst capture.
     */
    private static final int APP_STATE_STILL_PREVIEW = 1;
    private static final int APP_STATE_STILL_CAPTURE = 2;
    private static final int APP_STATE_VIDEO_PREVIEW = 3;
    private static final int APP_STATE_VIDEO_CAPTURE = 4;
    private static final int APP_STATE_TIMELAPSE_VIDEO_CAPTURE = 5;
    private static final int APP_STATE_TIMELAPSE_STILL_CAPTURE = 6;
    private static final int APP_STATE_TIMELAPSE_PREVIEW_VIDEO = 7;
    private static final int APP_STATE_TIMELAPSE_PREVIEW_STILL = 8;
    private static final int APP_STATE_BURST_PREVIEW = 9;
    private static final int APP_STATE_BURST_CAPTURE = 16;
    /**
     * MESSAGE_QUIT_APP has the value 17, which MainHandler answers by stopping the media stream;
     * the other MESSAGE_* ids are the timer and countdown messages handled near the end of
     * MainHandler.
     */
    private static final int MESSAGE_QUIT_APP = 17;
    private static final int MESSAGE_UPDATE_RECORDING_TIME = 18;
    private static final int MESSAGE_VIDEO_CAPTURE_ON = 19;
    private static final int MESSAGE_UPDATE_CAPTURE_TIME = 20;
    private static final int MESSAGE_UPDATE_DELAY_TIME = 21;
    private static final int MESSAGE_CAPTURE = 22;
    private static final int EXIT_APP = 23;
    /**
     * Static flag set from outside this class; when true, initStart re-picks the mode from the
     * camera's state as on first entry, then clears it.
     */
    public static boolean isFromRest;
    public CameraProperties cameraProperties;
    private LinearLayout btn_fov;
    private LinearLayout btn_metering;
    /**
     * Preference store "config", holding picker selections (burst_select, delay_select, the
     * interval and duration selections, slow_motion_select) and the prompt flags read by the
     * startup checks.
     */
    private SharedPreferences configSp;
    private SharedPreferences wifiSp;
    private UIDisplayResource uiDisplayResource;
    private GlobalApp globalApp;
    /**
     * Single-thread executor created in initStatus; each capture submits a CameraCaptureThread to
     * it, so captures run one at a time, off the UI thread.
     */
    private ExecutorService executor;
    private FrameLayout topContent;
    private RelativeLayout topLayout;
    private LinearLayout btn_whitebalance;
    /**
     * Bottom pop-up container that holds the option pickers; its height comes from
     * btmPopLayout_height, measured once from bottom_layout.
     */
    private FrameLayout btmPopLayout;
    private RelativeLayout top_root;
    private RelativeLayout btmBar;
    private View bottom_shade;
    protected Reflection reflection;

    public MyCamera currentCamera;
    private CameraAction cameraAction;
    private CameraState cameraState;
    private PreviewStream previewStream;
    private ICatchWificamPreview cameraPreviewStreamClint;
    /**
     * Live preview widget; start and stop return booleans that callers check before touching the
     * media stream.
     */
    private MPreviewSC024K mMPreview;
    private FrameLayout fl_pvlayout_bg;
    /**
     * Intro overlay hidden by aninmTrans after the first mode switch; while it is visible the
     * clock-sync banner is deferred.
     */
    private LinearLayout pv_layout_anim;
    AnimationDrawable mAniDraw;

    private TextView not_show;

    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    /**
     * Clock-sync banner slid down by showSycTimeToast and back up by closeSycTimeToast;
     * sycTimeToastIsShow below keeps the two animations from running twice.
     */
    private LinearLayout sycTimeToast;
    boolean sycTimeToastIsShow = false;
    private Timer recordingTimer;
    OrientationEventListener orientationEventListener;
    /**
     * Width and pop-up height taken from bottom_layout in a one-shot global layout listener; they
     * stay 0 until the first layout pass, so panels opened earlier would get zero sizes.
     */
    private int botmPopLayout_Width;
    private int btmPopLayout_height;

    /**
     * Handler that receives SDK events, timer ticks and setting messages; created in valuation
     * before initStatus passes it to SDKEvent.
     */
    public MainHandler mainHandler;
    /**
     * Mode gallery; it is disabled while a panel, capture or mode switch is in progress and
     * re-enabled when that finishes.
     */
    private HKGallery4Module mPicker;
    private Activity mcontext;
    /**
     * Timer for the mode-change analytics countdown, replaced on every changeMode call.
     */
    private Timer timer;
    /**
     * Timer running MyPowerTimerTask every 3 seconds to poll battery level and detect a lost
     * connection; cancelled on disconnect and in onDestroy.
     */
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    /**
     * SDK event bridge created with mainHandler, so camera events arrive as MainHandler messages;
     * addEvent and delEvent register and remove the ids.
     */
    private SDKEvent sdkEvent;

    /**
     * Toggled by the concentric button; animShowConcentric fades concentric_icon in when true and
     * out when false.
     */
    boolean isConcentricSwitch = true;
    boolean isSameDorreLia;
    /**
     * Read from "config" with default true; when false updateWifiRecode drops log lines instead of
     * sending message 666.
     */
    private boolean isOpenDebugLog;

    private RelativeLayout btn_shutter;
    private RelativeLayout btn_aeiso;
    private RelativeLayout btn_contrast;
    private RelativeLayout btn_exposure;

    private TextView value_shutter;
    private TextView value_aeiso;
    private TextView value_contrast;
    private TextView value_brightness;
    private TextView value_saturation;
    private TextView value_sharpness;
    private RelativeLayout btn_sharpness;

    private RoundedCircleImageView photo_thumbnail;

    /**
     * Seconds shown for the current recording, taken from MESSAGE_UPDATE_RECORDING_TIME; reset to
     * 0 whenever recording stops.
     */
    private int recordTime = 0;

    /**
     * Divisor for the "real" time-lapse duration: tlRecordingReal shows recordTime / multiple,
     * computed by TimeUtils.getMultiple from the video size and the interval; it starts at 1.
     */
    private int multiple = 1;

    /**
     * Daemon timer for the shutter blink while recording and for the still-capture countdown;
     * every user replaces the previous instance after cancelling it.
     */
    private Timer videoCaptureTimer;

    /**
     * Alternates on every MyTimerTask tick so the shutter image flips between its on and off
     * drawables once a second.
     */
    private boolean videoCaptureTimerLamp = false;

    private TextView recordingTime;

    /**
     * Five mode-setting panels, one per mode family; initHolder adds them to modeSettingLayout in
     * order burst, delay still, still, video, delay video, which is the index order used by
     * switchToView 0 to 4.
     */
    private BaseHolder videoHolder;

    private BaseHolder stillHolder;
    private BaseHolder burstHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;
    private ImageView iv_left;
    private ImageView iv_right;
    private LinearLayout text_layout;
    private LinearLayout status_layout;

    /**
     * Current app state using the values listed above; starts at 3 (video preview) and is changed
     * by the mode switch, capture and stop paths.
     */
    private int curMode = 3;

    /**
     * Set before opening the gallery activity so a second tap cannot launch it twice; cleared in
     * onResume, initStart and when stopping the preview or stream fails.
     */
    protected boolean intentLock = false;

    /**
     * Static time of the last accepted click for isFastClick; shared by the onClick guard (500 ms)
     * and the camera key events (2000 ms).
     */
    private static long lastClickTime;
    /**
     * Time of the last handled time-lapse stop event, used to ignore repeats within 500 ms.
     */
    private long lastTimeLapseStopTime = 0;

    /**
     * Low-battery dialog; also checked by the SD card dialogs so only one bottom dialog shows at a
     * time.
     */
    Dialog showlowBatteryWarningDlg;

    /**
     * Each toast field is reused so repeated warnings replace the text of one toast instead of
     * stacking new ones.
     */
    private Toast toastRecording = null;
    private Toast toastCapturing = null;

    private Toast toastTimeLapse = null;
    /**
     * Time of the last accepted shutter press; doCaptureOnClick ignores presses within 1000 ms of
     * it.
     */
    private long lastCilckTime = 0;

    /**
     * True only after the camera reports feature 55280 and accepts setCaptureDelayMode(1); capture
     * then keeps the stream running during a countdown.
     */
    private Boolean captureDelayMode = false;
    /**
     * Running seconds counter for recording; startMovieRecordingTimer seeds it, its timer task
     * increments it, and message 7 resets it in mode 6.
     */
    private int lapseTime = 0;

    /**
     * False when the activity is recreated from a saved state; gates the SD card startup checks
     * and alerts so they show only on a fresh start.
     */
    private boolean isFirst = true;

    private LinearLayout tlRecBar;
    private TextView tlRecordingReal;
    private TextView tlRecording;
    /**
     * False until the first mode selection; while false changeMode's early-return guard cannot
     * fire, and initStart uses it to decide between picking a mode from the camera state and
     * restoring curMode.
     */
    private boolean selectFlag = false;

    /**
     * Layout shown again by hideBottom and made visible before the slow-motion toggle.
     */
    private LinearLayout animationLayout;

    /**
     * Last created fade-out and fade-in animations; setHideAnimation and setShowAnimation
     * overwrite them on each call.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    /**
     * Makes aninmTrans run its reveal animation only once per activity instance.
     */
    private boolean isFirstShowAnim = true;
    /**
     * True from onCreate until the first onResume, which then skips restarting the preview.
     */
    private boolean isFirstInit = false;
    /**
     * Set when the clock-sync banner was due while the intro overlay was still showing; aninmTrans
     * shows the banner when the overlay goes away.
     */
    boolean isCanShowSycTimeToast = false;
    /**
     * Screen width in pixels, replaced in onCreate by DialogUtils.getSwidth; the portrait preview
     * is sized to this width by 5/9 of it.
     */
    int screenWidth = 720;

    private LinearLayout titleBackBtn;
    private TextView title;
    private LinearLayout titleSettintBtn;
    private LinearLayout bottom_layout;


    /**
     * Tip pop-up reused by showTips for the remaining-photo and remaining-time labels.
     */
    PopupWindow windows;
    /**
     * Exit menu pop-up, recreated on each open and set to null when dismissed.
     */
    private PopupWindow popupwindow;
    /**
     * Concatenation of the current video size, frame rate and bit rate built by
     * showVideoSizeLyout; nothing in this class reads it back.
     */
    String curretAllValue = "";
    /**
     * Linear rotation used on the shutter while a capture is in progress.
     */
    private Animation operatingAnim;
    private ImageView captureBtn;
    /**
     * Blink played on the preview for each shot.
     */
    private Animation blinkAnim;

    /**
     * Current video size in "WIDTHxHEIGHT fps" form, defaulting to "1920x1080 60" when the model
     * has none; used to undo a size that EIS does not allow.
     */
    private String CURRENTVIDEOSIZE = "";
    /**
     * Index the reversal, FOV or metering grid had when opened; cancel restores it and confirm
     * skips the commit if it is unchanged.
     */
    public int definationselectIndex;
    /**
     * Same as definationselectIndex, for the ISO and shutter panels.
     */
    public int TvOptionsDefinationselectIndex;

    /**
     * Exposure value at the time the exposure panel opened, restored on cancel.
     */
    int lastexposure;
    /**
     * Current time-lapse interval in seconds; MainHandler also uses it to throttle the time-lapse
     * still counter.
     */
    public int delayintervalcount = 3;
    /**
     * Saturation, contrast, brightness or sharpness value when its slider opened, restored on
     * cancel.
     */
    int mSeedBarOriginalValue = 0;
    /**
     * Label of the last white-balance option tapped, sent with the confirm analytics event.
     */
    String msgValue = "";
    /**
     * True while a recording or time-lapse runs; message 12 starts the recording timer only when
     * this is false.
     */
    private boolean isRecording = false;
    private LinearLayout exitHintBtn;
    /**
     * Beep played after each successful mode switch; released in onDestroy.
     */
    private MediaPlayer modeSwitchBeep;
    /**
     * Seconds counter for the time-lapse still run, incremented by the timer in
     * startCaptureRecording.
     */
    private int captureTime = 0;

    /**
     * True during the startup prompt chain (battery, SD card, slow card, clock sync);
     * isShowSycTimeToast clears it, after which MainHandler acts on battery and card-full events.
     */
    boolean EnterTheManualCheckProcess = true;
    private ImageView recording_status;
    /**
     * Number of time-lapse stills counted in the current run, and the time of the last one
     * counted, for the throttle in MainHandler.
     */
    private int picCount = 0;
    private long lastpicContTime = 0;
    /**
     * Lets sdcardFull show its alert once per recording: set true when a recording starts, cleared
     * when one stops and after the alert shows.
     */
    boolean isShowSDCardFullWarning = true;
    /**
     * Lets the low-battery dialog show once; re-armed when a level above 100 is reported.
     */
    boolean isNeedHintLowBattery = true;
    private ImageView batteryStatus;
    /**
     * Set by checkLowSpeedCard when the camera offers at most two video sizes.
     */
    boolean isSlowSdCard = false;
    /**
     * Retry counts for reStartPreview, keyed by settingName + pos.
     */
    private Map<Integer, Integer> operationMap;
    /**
     * Retry count for updateVideoSizePreview, reset on each new size request and limited to three
     * extra attempts.
     */
    private int videoSizeRetryCount = 0;
    Dialog sdCardIsFullDialog = null;

    /**
     * Container switching among the five mode-setting panels by index.
     */
    private AnimationView modeSettingLayout;

    /**
     * Set when the battery poll decides the camera is gone; lets ifVideoCaptureDoCapture reset the
     * UI even though the stop command failed.
     */
    private boolean isWifiDisable = false;
    /**
     * True between onStop and onResume; suppresses the disconnect dialog and, while the battery
     * dialog is showing, a second battery dialog.
     */
    private boolean isBackGround = false;
    /**
     * Main-looper handler used to move CameraProperties listener results onto the UI thread before
     * touching views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The first resume after onCreate skips mMPreview.start, because onStart's initStart has
     * already begun a mode change whose completion starts the preview. Later resumes (back from
     * settings, the gallery or the background) restart it, relying on initStart having reopened
     * the media stream in the current mode. intentLock and lastCilckTime are reset so the gallery
     * and shutter respond again, and the cached thumbnail is redrawn.
     */
    protected void onResume() {
        GlobalApp.amzanalyticsResumeSession();
        isBackGround = false;
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        }

        globalApp.setCurrentApp(this);
        intentLock = false;
        lastCilckTime = 0;
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter().getmPhototTumbnailBitmap());
        super.onResume();
    }

    /**
     * Runs initStart before super.onStart, so events are registered and the camera mode is picked
     * or restored each time the activity becomes visible.
     */
    protected void onStart() {
        initStart();
        super.onStart();
    }

    /**
     * Order matters: initClint fetches the SDK singletons first because valuation's initView
     * already calls updateSDCardStatus, which uses cameraProperties and uiDisplayResource, and
     * valuation builds mainHandler before init's initStatus hands it to SDKEvent. A non-null
     * savedInstanceState clears isFirst, turning off the SD card startup alerts for the recreated
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Keeps the display on while the preview is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_rc6);
        screenWidth = DialogUtils.getSwidth(mcontext);
        isFirstInit = true;
        if (savedInstanceState != null)
            isFirst = false;
        initClint();
        valuation();
        init();
    }

    /**
     * On API levels above 20, when SystemCheckTools reports the app in the background, the preview
     * and media stream are stopped; onResume and initStart start them again. isBackGround is set
     * either way and the blink timer is cancelled.
     */
    @Override
    protected void onStop() {
        if (Build.VERSION.SDK_INT > 20) {
            if (SystemCheckTools.isBackground(mcontext)) {
                if (mMPreview != null)
                    mMPreview.stop();
                stopMediaStream();
            }
        }
        isBackGround = true;
        if (videoCaptureTimer != null)
            videoCaptureTimer.cancel();
        super.onStop();
    }

    @Override
    protected void onPause() {
        GlobalApp.amzanalyticsPauseSession();
        super.onPause();
    }

    /**
     * Teardown: orientation callbacks off, SDK event ids removed, then exitPreview stops the
     * preview and stream and destroys the camera, followed by the battery timer, burst timer,
     * capture executor and beep player. The shared product type string is reset to empty.
     */
    @Override
    protected void onDestroy() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (sdkEvent != null) {
            delEvent();
        }
        exitPreview();
        if (operationMap != null) {
            operationMap.clear();
        }
        if (mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
        if (modeSwitchBeep != null) {
            modeSwitchBeep.release();
            modeSwitchBeep = null;
        }
        SettingConfigUtils.VALUE_PRODUCT_TYPE = "";
        Log.e("nnj", "onDestroy: iiiiiiiiiiiiiii");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Stores curMode and recordTime under the keys "curmode" and "recordtime".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("curmode", curMode);
            outState.putInt("recordtime", recordTime);
        }
    }

    /**
     * Branches on the orientation this activity last requested, not on newConfig: portrait clears
     * fullscreen and hides the black background frame, landscape sets fullscreen and shows it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two-step async check: first asks whether the camera has feature 20485, then, if true,
     * fetches the current white balance and sets its icon. Each callback hops to the UI thread
     * through handler; a null UIInfo leaves the icon unchanged.
     */
    void updateWhitebalanceIv() {
        cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(() -> {
                    if ((Boolean) object) {
                        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object object) {
                                handler.post(() -> {
                                    if (object == null) {
                                        return;
                                    }
                                    UIInfo uiInfo = (UIInfo) object;
                                    iv_whitebalance.setImageResource(uiInfo.iconID);
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Ticks once a second from changeMode's timer, starting after one second.
     */
    private class CountTimerTask extends TimerTask {

        @Override
        public void run() {
            // Decrements the static counter on the timer thread; changeMode resets it to 5 on
            // every new selection.
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null)
                    timer.cancel();
                // At zero the timer is cancelled and one analytics event with
                // SendAnalyticsUtils.getCurMode(curMode) is sent; a new changeMode before then
                // cancels this timer, so rapid gallery swipes report only the final mode.
                GlobalApp.sendAnalytics("\u76f8\u673a\u6a21\u5f0f", "\u6a21\u5f0f\u5207\u6362", SendAnalyticsUtils.getCurMode(curMode));
            }
        }

    }

    /**
     * Runs setBatteryLevelIcon every 3 seconds on mTimer's thread; that method hands its UI work
     * back to the main thread itself.
     */
    private class MyPowerTimerTask extends TimerTask {

        @Override
        public void run() {
            setBatteryLevelIcon();
        }

    }

    /**
     * Handles only message 1, sent once by initBaseData with the battery level stored at connect
     * time; this starts the startup prompt chain.
     */
    Handler UHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// battery
                    int arg1 = msg.arg1;
                    // Levels are matched exactly: 0, 20, 33, 66 and 100 pick an icon, any value
                    // above 100 picks battery_255 and re-arms the low-battery hint, and other
                    // values leave the icon as it is.
                    if (arg1 == 0) {
                        batteryStatus.setImageResource(R.drawable.battery_0);
                    } else if (arg1 == 20) {
                        batteryStatus.setImageResource(R.drawable.battery_25);
                    } else if (arg1 == 33) {
                        batteryStatus.setImageResource(R.drawable.battery_50);
                    } else if (arg1 == 66) {
                        batteryStatus.setImageResource(R.drawable.battery_75);
                    } else if (arg1 == 100) {
                        batteryStatus.setImageResource(R.drawable.battery_100);
                    } else if (arg1 > 100) {
                        isNeedHintLowBattery = true;
                        batteryStatus.setImageResource(R.drawable.battery_255);
                    }

                    // Level 0 shows the low-battery dialog once, and that dialog's button
                    // continues the chain with checkSdCard; any other level waits 3 seconds and
                    // runs checkSdCard directly, but only while the startup chain is still active.
                    if (arg1 == 0) {
                        if (isNeedHintLowBattery) {
                            isNeedHintLowBattery = false;
                            runOnUiThread(() -> showWarningDlg());
                        }
                    } else {
                        if (EnterTheManualCheckProcess) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkSdCard();
                                }
                            }, 3000);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Called by the mode-setting panels with the tapped item number. Items 1 to 5 slide the bottom
     * bar down, slide the pop-up container in, fade out the top bar and open the burst, interval,
     * duration, delay or video-size picker; item 6 toggles slow motion in place. Clearing the four
     * animations first keeps a half-finished slide from fighting the new one.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {
        @Override
        public void onClick(int index) {
            btn_whitebalance.setClickable(false);
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            // The item numbers are the ones the holders pass: 1 burst count, 2 interval, 3
            // duration, 4 capture delay, 5 video size, 6 slow motion.
            switch (index) {
                case 1: {
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showBurstLayout();

                    break;
                }
                case 2: {
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelayIntervalLayout();

                    break;
                }
                case 3: {
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelayDurationLayout();

                    break;
                }
                case 4: {
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showDelaytTimeLayout();
                    break;
                }
                case 5: {
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showVideoSizeLyout();
                    break;
                }
                case 6: {
                    animationLayout.setVisibility(View.VISIBLE);
                    showMotionLayout();
                    break;
                }
            }
            // The white balance button is blocked only during this synchronous setup; the pickers
            // themselves open later where they wait on camera callbacks.
            btn_whitebalance.setClickable(true);
        }

    };

    long currentTime = 0;
    long maxLimitTime = 12 * 1000;
    /**
     * Burst countdown timer; doBurstTimer replaces it for each burst, and onDestroy cancels it.
     */
    private Timer burstTimer = new Timer();

    CountTimerTask mCountTimerTask;
    CountDownTimer mCountDownTimer;
    CountDownTimer mShowTipsCountDownTimer;
    /**
     * Orders video size keys by their number with every "x" removed, largest first, so the video
     * size picker lists the highest resolution at the top.
     */
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            // Worked example: "3840x2160" becomes 38402160 and "1920x1080" becomes 19201080, so
            // the first sorts ahead of the second.
            str1 = str1.replace("x", "");
            str2 = str2.replace("x", "");
            if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Posts MESSAGE_VIDEO_CAPTURE_ON with 1 or 0 in arg1 every second, then flips the flag, so
     * MainHandler alternates the shutter image while recording in mode 4 or 5.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            sendTimerMsg(MESSAGE_VIDEO_CAPTURE_ON, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }


    /**
     * Applies a FOV or reversal choice and restarts the preview so the change shows. The camera
     * calls run on an io thread; the preview restart runs on the main thread after onCompleted. If
     * stopping the stream fails the emitter returns without completing, so the preview is not
     * restarted. With reload true the property is not written again, which is how retries avoid
     * resending it.
     */
    private void reStartPreview(final int settingName, final int pos, final boolean reload) {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (!reload) {
                // 55334 is the FOV property id used throughout this class; its value is sent as
                // the decimal string of pos.
                if (settingName == 55334) {
                    cameraProperties.setStringPropertyValue(settingName, "" + pos,null);
                } else if (settingName == SettingConfigUtils.getReversal()) {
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
            // The stream has to be stopped before changeCameraMode can start it again in a new
            // mode.
            if (!stopMediaStream()){
                return;
            }
            // Picks the preview mode for the current state; burst preview (9) uses the still
            // preview mode. Other values of curMode restart nothing.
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
                        // start returns false when the preview fails to come up; the retry count
                        // for this setting and position lives in operationMap.
                        boolean isSucceed = mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                        if (!isSucceed) {
                            int i = 0;
                            if (operationMap.get(settingName + pos) == null) {
                                i = 0;
                            } else {
                                i = operationMap.get(settingName + pos);
                            }
                            // 预览启动失败时最多重试三次
                            if (i < 3) {
                                // Example: on the first failure the count is absent, so i is 0,
                                // the retry starts and 1 is stored; after the third retry the
                                // count reaches 3 and the next failure stores 0 and stops
                                // retrying. The retry runs before the put, but the new attempt
                                // completes asynchronously, so it reads the updated count.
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

    /**
     * Writes an integer camera property with no result listener, so a failed write is not
     * reported.
     */
    private void setPropertyValue(int property, int value) {
        cameraProperties.setPropertyValue(property, value, null);
    }
    /**
     * Counts burst frames for the on-screen counter: each tick sends message 999 with index 1, 2,
     * ..., count, then the next tick cancels the shared timer and any toast.
     */
    private class BurstTimerTask extends TimerTask {

        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            // The check runs before sending, so exactly count messages go out; with count 0 the
            // first tick cancels straight away.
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
     * Starts a fresh timer for each burst: first tick after 1500 ms, then every 400 ms. Example:
     * count 3 sends 999 at 1500, 1900 and 2300 ms and cancels at 2700 ms.
     */
    private void doBurstTimer(int count) {
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        burstTimer.schedule(new BurstTimerTask(count), 0 + 1500, 400);
    }

    /**
     * Restarts the shutter blink: the previous timer is cancelled and a daemon timer runs
     * MyTimerTask at once and then every second.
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
     * Countdown for delayed stills: time is in milliseconds and each second sends
     * MESSAGE_UPDATE_DELAY_TIME with the remaining time. Example: 3000 sends 3000, 2000, 1000 and
     * 0, then the counter goes below zero, the timer stops and MESSAGE_CAPTURE is sent.
     * MainHandler shows 3, 2, 1 as toasts and blinks the preview on 0.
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
                // The value is sent before it is decremented, so the last message carries 0 and
                // not a negative number.
                mainHandler.obtainMessage(MESSAGE_UPDATE_DELAY_TIME, delay, 0).sendToTarget();
                delay -= 1000;
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(MESSAGE_CAPTURE, 0, 0).sendToTarget();
                }
            }
        }, 0, 1000);
    }

    /**
     * Returns null for a null or empty map; otherwise a TreeMap copy ordered by MapKeyComparator,
     * largest resolution first.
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
     * Returns a copy without element 0. An empty array would make the new length -1 and throw, so
     * callers must pass at least one entry.
     */
    private String[] removeFirst(String[] str) {
        String[] strTemp = new String[str.length - 1];
        for (int i = 0; i < strTemp.length; i++) {
            strTemp[i] = str[i + 1];
        }
        return strTemp;
    }


    /**
     * Maps white balance list positions 0 to 4 to their label resources; any other index gives an
     * empty string, which callers treat as "no toast".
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
     * Returns true when less than minLimitTime ms have passed since the last accepted click.
     * lastClickTime moves only on accepted clicks, so a stream of fast taps stays blocked until
     * one arrives after the full gap. Example with 500: taps at 0, 300 and 600 ms accept the first
     * and third.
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

    /**
     * Fetches the shared SDK objects and creates a new PreviewStream; the preview stream client
     * must come from the current camera before any stream start or stop.
     */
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

    /**
     * Builds everything that needs views and preferences: preference stores, GlobalApp
     * registration, mainHandler, view lookup, cached settings, mode panels, beep player, data
     * collection, orientation tracking and the battery poll.
     */
    private void valuation() {
        wifiSp = getSharedPreferences("wifi_config", Activity.MODE_PRIVATE);
        configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        // Debug logging defaults to on when the key is missing.
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog", true);

        globalApp = GlobalApp.getInstance();
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        mainHandler = new MainHandler();
        // Non-daemon placeholder; every later user cancels and replaces it with a daemon timer.
        videoCaptureTimer = new Timer(false);

        initView();

        // The concentric switch and icon are shown only for three product types; all others hide
        // both.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
            concentric_switch.setVisibility(View.VISIBLE);
            concentric_icon.setVisibility(View.VISIBLE);
        } else {
            concentric_switch.setVisibility(View.GONE);
            concentric_icon.setVisibility(View.GONE);
        }
        // initBaseData fills the parameter views from cached values and starts the battery and SD
        // card prompt chain; initMoreConfig must run before any picker that reads CameraSetttings.
        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        collectData();

        // Every valid angle goes to changeFullScreenState; a phone lying flat reports
        // ORIENTATION_UNKNOWN and is ignored.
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

        // First poll runs immediately, then every 3 seconds, until a disconnect or onDestroy
        // cancels it.
        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        mTimer.schedule(mTimerTask, 0, 3 * 1000);

    }

    /**
     * Central click dispatch. Taps closer than 500 ms to the last accepted click are dropped for
     * every button, using the same timestamp as the camera key events.
     */
    @Override
    public void onClick(View v) {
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
                // 270 falls in the 261 to 279 window of changeFullScreenState, which forces
                // landscape; 0 on the next case forces portrait.
                GlobalApp.sendAnalytics("参数设置","全屏模式","打开");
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
                // The exit button toggles the menu: a visible menu is dismissed, otherwise a new
                // one is built and shown 5 px below the button.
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
            // The preference is created again if null, then the opt-out is committed synchronously
            // so later startup checks see it.
            case R.id.not_show:
                if (configSp == null) {
                    configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
                }
                //不在提示同步相机时间
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                //关闭同步相机时间提示
                closeSycTimeToast();
                break;
            // The tip text replaces the "$1$" placeholder with the label's current text, falling
            // back to "0" or "00:00:00".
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
                // Exposure, metering and FOV first check the camera's feature list; unsupported
                // firmware gets the update-firmware window and an analytics event instead of the
                // panel.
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
                // Shutter and ISO panels choose the video property in modes 3 and 4 and the photo
                // property in modes 1 and 2; other modes show a "cannot set" toast.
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
            // Flips the switch icon and state, then fades concentric_icon to match.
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
            // Tapping the preview background in landscape toggles the exit-fullscreen button; in
            // portrait the tap does nothing.
            case R.id.fl_pvlayout_bg:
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

    //去除edgGallery的滑动事件，父类的滑动事件会冲掉edgGallery的滑动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares the touch's raw y with the picker's top and bottom from getLocationInWindow:
        // inside that strip the activity's default handling runs, outside it the event is passed
        // to the picker, so a swipe anywhere else on the screen drives the mode gallery.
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

    /**
     * Looks up every view and wires click listeners, sizes the preview to 5/9 of the screen width,
     * measures the bottom bar once, and connects the mode gallery to changeMode.
     */
    public void initView(){

        pv_layout_anim = (LinearLayout) findViewById(R.id.pv_layout_anim);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        fl_pvlayout_bg = (FrameLayout) findViewById(R.id.fl_pvlayout_bg);
        // The black background behind the preview is only used in landscape;
        // onConfigurationChanged shows it there.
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
        // Preview height is 5/9 of its width; example: width 720 gives height 400.
        // changeFullScreenState restores the same size when returning to portrait.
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
        // The recording indicator's drawable must be an AnimationDrawable in the layout, or this
        // cast throws.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        sycTimeToast.setOnClickListener((v) -> {
            closeSycTimeToast();
        });
        // Needs cameraProperties and uiDisplayResource, which initClint sets before valuation
        // calls this method.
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
        // Runs once after the first layout and then removes itself; the picker height is the
        // bottom bar height minus one title button height. Example: a 600 px bar with a 100 px
        // button gives 500 px pickers.
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
                        bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The returned value is discarded; the height is read again on the next
                        // line.
                        bottom_layout.getHeight();
                        int btnHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
                        btmPopLayout_height = bottom_layout.getHeight()-btnHeight;
                        botmPopLayout_Width = bottom_layout.getWidth();
                    }
                }
        );


        mPicker = (HKGallery4Module) findViewById(R.id.picker);

        GalleryRC6Adapter adapter = new GalleryRC6Adapter(this);

        mPicker.setAdapter(adapter);
        // Gallery positions map to camera modes starting at 2
        mPicker.setOnSelectedChange( position ->{

            // Example: position 0 gives mode 2, which changeMode maps to still preview; positions
            // 1 and 2 give video and time-lapse video.
            int  mode = position+2;
            Log.e("kkk", "initView: "+mode);
            changeMode(mode);

        });




    }
    /**
     * initStatus must run after valuation because it passes mainHandler to SDKEvent; operationMap
     * is created here, so reStartPreview cannot run before init.
     */
    private void init(){
        initStatus();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);


        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        operationMap = new HashMap<Integer, Integer>();
    }
    /**
     * Fills the parameter bar from values cached in the UIDisplayResource parameter object at
     * connect time, then starts the startup prompt chain by sending the cached battery level to
     * UHandler.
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
        // Stored values are 0-based while the labels are 1-based; example: a stored saturation of
        // 4 is shown as 5. showSaturationView uses the same offset.
        value_saturation.setText(""+(saturationvalue+1));
        value_contrast.setText(""+(contrastvalue+1));
        value_brightness.setText(""+(brightness+1));
        value_sharpness.setText(""+(sharpness+1));
        updateIsoAndShttter();



        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        title.setText(wifiname);
        // A new Message with what 1 is the only input UHandler handles.
        Message message = new Message();
        message.what = 1;
        message.arg1 = battertvalue;
        UHandler.sendMessage(message);


    }
    /**
     * Each holder reports taps through childClickListener; the order of addChild fixes the indexes
     * later passed to switchToView (0 burst, 1 delay still, 2 still, 3 video, 4 delay video).
     */
    private void initHolder() {

        burstHolder = new BurstHolder(this,childClickListener);
        delayStillHolder = new DelayStillHolder(this,childClickListener);
        stillHolder = new StillHolder(this,childClickListener);
        videoHolder = new VideoHolder(this,childClickListener);
        delayVideoHolder = new DelayVideoHolder(this,childClickListener);
        modeSettingLayout.addChild(burstHolder.getRootView());
        modeSettingLayout.addChild(delayStillHolder.getRootView());
        modeSettingLayout.addChild(stillHolder.getRootView());
        modeSettingLayout.addChild(videoHolder.getRootView());
        modeSettingLayout.addChild(delayVideoHolder.getRootView());
    }
    /**
     * Saves connection details for the next launch, logs them with the password masked, and shows
     * only the parameter buttons the firmware supports.
     */
    public void collectData(){

        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String fwv = UIDisplayResource.getParameter().getFWVERSION();
        String productPort= FunctionalManager.getinstance().getProductName();
        // The firmware version is stored under a fixed key and under a key prefixed with the
        // product type, so each model keeps its own last version.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion",fwv).commit();
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE+"DorreLiaLastFirmwareVersion",fwv).commit();
        String lastbssid = wifiSp.getString("DorreLiaLastBSSID","");
        String lastFwVersionFlag = configSp.getString("collectedXJGJBBX","");
        // Firmware analytics are sent only when the stored flag differs from the current firmware
        // version string joined with the last BSSID.
        if (!lastFwVersionFlag.equals(fwv + lastbssid)){
            GlobalApp.sendAnalytics("相机信息", "相机固件版本", fwv);
            configSp.edit().putString("collectedXJGJBBX",fwv+lastbssid).commit();
        }
        // Credentials are saved only for a non-empty network name; "isFirst" is cleared either
        // way.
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
        // Each optional button becomes visible and clickable only when its feature key is present;
        // FOV is hidden when its key is missing.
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

    /**
     * Loads picker selections into CameraSetttings. A result of -1 marks "not chosen yet", which
     * tells the picker to read the current value from the camera instead. Example: with no
     * "burst_select" stored, 0 - 1 gives -1.
     */
    public void initMoreConfig(){
        // The burst, video interval and still interval selections are stored one higher than the
        // picker position, hence the -1; the durations and the delay are stored as positions.
        CameraSetttings.BURST_NUMBERS=configSp.getInt("burst_select",0)-1;
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL=configSp.getInt("video_interval_select",1)-1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION=configSp.getInt("video_duration_select",-1);
        CameraSetttings.MODE_DELAY_STILL_INTERVAL=configSp.getInt("still_interval_select",1)-1;
        CameraSetttings.MODE_DELAY_STILL_DURATION=configSp.getInt("still_duration_select",-1);
        CameraSetttings.MODE_DELAY_TIME=configSp.getInt("delay_select",-1);
    }

    /**
     * Back key handling: while capturing or recording (modes 2, 4, 5, 6, 16) it only warns, so the
     * capture is not left running; in the preview modes (1, 3, 7, 8, 9) it releases the connection
     * and returns to the start activity.
     */
    private void back(){
        int mode=curMode;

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
     * Stops the preview, stops the media stream unless Wi-Fi is switched off, and returns to
     * AppStartToMainActivity with FLAG_ACTIVITY_CLEAR_TOP plus "MainClassBack" and "IsDisconnect"
     * extras, then finishes this activity.
     */
    public void  relese(boolean isDisconnect){

        mMPreview.stop();

        // With Wi-Fi disabled the stream stop is skipped, since the camera can no longer be
        // reached.
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiDisabled = wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;
        if (!isWifiDisabled) {
            stopMediaStream();
        }
        Intent intent = new Intent(mcontext, AppStartToMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra("MainClassBack",true);
        intent.putExtra("IsDisconnect",isDisconnect);

        startActivity(intent);
        finish();

    }

    /**
     * Final camera teardown from onDestroy: cancels the countdown timer, stops the preview, and,
     * unless Wi-Fi is disabled, stops the stream, destroys the camera and resets the cached
     * properties. Exceptions here are only printed, so teardown never throws out of onDestroy.
     */
    public void exitPreview(){
        if(mCountDownTimer!=null)
        mCountDownTimer.cancel();

        if(mMPreview!=null)
        {
            mMPreview.stop();
        }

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

    /**
     * Sends a log line to MainHandler as message 666, which appends it with a timestamp to the app
     * log on storage; nothing is sent when debug logging is off.
     */
    public void updateWifiRecode(String str){
        if(isOpenDebugLog){
            Message message = new Message();
            message.what = 666;
            message.obj  = str;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Last link of the startup chain. The clock-sync banner is due only if "sync" is on, the user
     * has not opted out, and the chain is still active. If the intro overlay is still visible the
     * banner is deferred to aninmTrans. EnterTheManualCheckProcess is cleared on every call, so
     * the chain never runs again.
     */
    private void isShowSycTimeToast()
    {
        isCanShowSycTimeToast = false;

        boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast", false);
        if(configSp.getBoolean("sync", true) && !isNotShowSycTimeToast && EnterTheManualCheckProcess)
        {
            if(pv_layout_anim.getVisibility() == View.GONE)
                showSycTimeToast();
            else
                isCanShowSycTimeToast = true;
        }

        EnterTheManualCheckProcess = false;

    }

    /**
     * Uses the current preview frame as the gallery thumbnail just before a capture starts; a null
     * frame keeps the old thumbnail.
     */
    private void getLastBitmap() {
        if (null != mMPreview) {

            Bitmap eb = mMPreview.getBitmap();
            if (null != eb) {
                setPhotoThumbnailBitmap(eb);
            }
        }
    }
    /**
     * Shows the update-success window only when three things hold: a stored success flag, the
     * connected access point's BSSID equal to the one saved at update time, and the camera's
     * reported version equal to the saved new version.
     */
    private void checkFirmUpdateSuccessHint ()
    {
        boolean isFirmwareUpdateSuccess = SharedPreferencesUtils.getBooleanDataBySharedPreferences(this, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess");

        if(isFirmwareUpdateSuccess)
        {
            // Reset before the BSSID comparison so a stale true from an earlier call cannot carry
            // over.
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
                    handler.post(() -> {
                        boolean isUpadteSuccess = false;

                        String cFwVersion = (String)value;
                        if (newstFWVersion.equals(cFwVersion))
                            isUpadteSuccess = true;

                        if(isSameDorreLia && isUpadteSuccess)
                            DialogUtils.showWindowForUpdateSuc(MainRC6.this);
                    });
                }
            });

        }
    }

    /**
     * Toggles slow motion. The camera's current value is turned into its UI string, found in the
     * slow-motion list, and the next state is (position + 1) % 2. Example: position 0 gives 1
     * (on), position 1 gives 0 (off). On success the preference, icon, toast and animation are
     * updated on the UI thread.
     */
    private void showMotionLayout() {
        String curVideoSize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        final ImageView mview = videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
        String[] slowmotionUIString = uiDisplayResource.getSlowMotion();
        cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                final String slowmotion = (reflection.refecltFromSDKToUI(10, (Integer)value).uiStringInSetting);
                // Only two states are produced, 0 and 1, whatever the list length.
                final int opt = (PopItemInfo.getSelectPosition(slowmotion, slowmotionUIString) + 1) % 2;
                cameraProperties.setSlowMotion(opt, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object success) {
                        handler.post(() -> {
                            if ((Boolean) success) {
                                GlobalApp.sendAnalytics("参数设置", "设置慢动作", opt == 0 ? "关闭" : "打开");
                                videoHolder.updateIcon(1, opt);
                                configSp.edit().putInt("slow_motion_select", opt).commit();
                                MyViewUtils.showToast(mcontext, getString(opt == 0 ? R.string.motion_off : R.string.motion_on));
                                mview.setImageResource(opt == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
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
     * Builds a two-level picker of resolution and frame rate from the camera's supported size
     * list. Each entry must hold a size and a rate separated by a space, such as "1920x1080 60".
     * The picked pair is checked against EIS limits, shown on the video and delay-video panels,
     * and sent to the camera by updateVideoSizePreview.
     */
    private void showVideoSizeLyout() {
        List<String> VideoSizes = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();

        if(VideoSizes == null)
            return;

        Map<String, ArrayList<String>> map_data = new HashMap<>();
        for(int i=0;i<VideoSizes.size();i++)
        {
            String videoSize = VideoSizes.get(i);
            Log.e("ffr", "showVideoSizeLyout: "+ videoSize);
            // Example: "1920x1080 60" gives key "1920x1080" and value "60FPS"; an entry without a
            // space would make index 1 throw.
            String[] videoSplits = videoSize.split(" ");
            String key = videoSplits[0];
            String value = videoSplits[1];

            if(map_data.containsKey(key))
            {
                map_data.get(key).add(value+"FPS");
            }
            else
            {
                ArrayList<String> value_data = new ArrayList<String>();
                value_data.add(value+"FPS");
                map_data.put(key,value_data);
            }
        }

        // Resolutions with several rates become one key with a list of "FPS" values, now ordered
        // largest resolution first.
        map_data = sortMapByKey(map_data);

        CURRENTVIDEOSIZE = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        if(!StringUtils.isNotNull(CURRENTVIDEOSIZE))
            CURRENTVIDEOSIZE = "1920x1080 60";

        String[] curretValue_split = CURRENTVIDEOSIZE.split(" ");

        AddressPicker picker = new AddressPicker(this, map_data, true, false);
        // btmPopLayout_height is 0 until the bottom bar has been laid out once.
        picker.setHeight(btmPopLayout_height);

        if(curretValue_split != null && curretValue_split.length >= 2)
        {
            // The current size preselects the picker; the bit rate label comes from
            // GetDataUtils.getMbps for that size and rate.
            String curretValue_mbps = GetDataUtils.getMbps("0x0"+0, curretValue_split[0], curretValue_split[1]);
            picker.setSelectedItem(curretValue_split[0], curretValue_split[1] + "FPS", curretValue_mbps);
            curretAllValue = curretValue_split[0] + curretValue_split[1] + "FPS" + curretValue_mbps;
        }

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county, int index) {
                hideBottom();

                // Rebuilds the camera's format by dropping the "FPS" suffix; example: "3840x2160"
                // and "30FPS" give "3840x2160 30".
                String provincecity = province + " " + city.replace("FPS","");
                // With EIS on, these sizes are not allowed: keep the current size
                if(UIDisplayResource.getParameter().getEIS() == 1)
                {
                    if(provincecity.equals("2704x1520 60") || provincecity.contains("1920x1440") || provincecity.equals("1920x1080 120")) {
                        provincecity = CURRENTVIDEOSIZE;
                    }
                }

                // Holder slot 0 of the video panel and slot 2 of the delay-video panel both show
                // the video size.
                videoHolder.updateIcon(0, provincecity);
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

        // The gallery stays disabled until hideBottom re-enables it.
        mPicker.setEnabled(false);
    }


    /**
     * Opens the capture-delay picker. The camera's current delay is fetched first; if no selection
     * is cached (-1), its position in the delay list becomes the cached value. A new pick is
     * converted back to the SDK value, sent to the camera, stored in "delay_select" and shown on
     * the still panel; picking the current value does nothing.
     */
    private void showDelaytTimeLayout() {
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                handler.post(() -> {
                    final String[] delayTime = uiDisplayResource.getDelayTimeUIString();
                    final String delayTimeUIString = (reflection.refecltFromSDKToUI(6, (Integer) value).uiStringInSetting);
                    int tempDelayTime;
                    if (CameraSetttings.MODE_DELAY_TIME == -1){
                        tempDelayTime = PopItemInfo.getSelectPosition(delayTimeUIString, delayTime);
                        CameraSetttings.MODE_DELAY_TIME = tempDelayTime;
                    }else {
                        tempDelayTime = CameraSetttings.MODE_DELAY_TIME;
                    }

                    OptionPicker picker = new OptionPicker(MainRC6.this, delayTime);
                    picker.setHeight(btmPopLayout_height);
                    // The same setOffset(1) is used on every option picker in this class.
                    picker.setOffset(1);
                    picker.setSelectedIndex(tempDelayTime);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            final int position = PopItemInfo.getSelectPosition(option, delayTime);
                            if (CameraSetttings.MODE_DELAY_TIME == position)
                                return;
                            // The picked position is turned back into the SDK value through the UI
                            // string list, not through the displayed option.
                            int cValue = (Integer) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[position]);
                            cameraProperties.setCaptureDelay(cValue);
                            GlobalApp.sendAnalytics("参数设置", "设置倒计时拍照", SendAnalyticsUtils.getDelaytTimeOption(position));
                            configSp.edit().putInt("delay_select", position).commit();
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
     * Opens the time-lapse duration picker; curMode 7 reads and writes the video duration cache
     * and "video_duration_select", every other mode the still ones. The choice is committed only
     * if the camera accepts setTimeLapseDuration; a refusal records a failure analytics event and
     * leaves the caches unchanged.
     */
    private void showDelayDurationLayout() {
        cameraProperties.getCurrentTimeLapseDuration(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                handler.post(() -> {
                    final String[] timeLapseDurationString = uiDisplayResource.getTimeLapseDuration();
                    final String timeLapseDurationUIString = (reflection.refecltFromSDKToUI(9, (Integer) value).uiStringInSetting);
                    int tempTime;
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
                    // Help text exists only for modes 8 and 7; in other modes the help view keeps
                    // its layout default.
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
   * Opens the interval picker. The interval list always drops its first entry; in still mode a
   * leading "1 " entry is dropped too. The picker position is mapped back to an index in the full
   * list for the camera value and stored in a form startDelayStill and startDelayVideo read back.
   */
  private void showDelayIntervalLayout() {
    int curIndex = 0;
    // Index 0 of the interval list is never offered in this picker.
    String[] resultTimeLapseIntervalString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
    if (curMode == 7) {
      int selectIndex = 0;
      if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1) {
        selectIndex = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),resultTimeLapseIntervalString);
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectIndex;
      } else {
        selectIndex = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
      }
      // Video positions are offset by one from the full list; example: position 0 uses
      // getValueStringInt()[1].
      delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex + 1];
      curIndex = selectIndex;

    } else {
      if (resultTimeLapseIntervalString[0].contains("1 ")) {
        resultTimeLapseIntervalString = removeFirst(resultTimeLapseIntervalString);
      }

      // Worked example with full list [a, "1 s", c, d]: the still list is [c, d], the offset is 4
      // - 2 = 2, and position 1 maps to getValueStringInt()[3], which is d.
      if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1) {
        curIndex = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),resultTimeLapseIntervalString);
        CameraSetttings.MODE_DELAY_STILL_INTERVAL = curIndex;
      } else {
        curIndex = CameraSetttings.MODE_DELAY_STILL_INTERVAL;
      }
      // One more step when the leading "1 " entry was dropped as well.
      delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[curIndex + TimeLapseInterval.getInstance().getValueStringList().length - resultTimeLapseIntervalString.length];
    }
    OptionPicker optionPicker = new OptionPicker(MainRC6.this, resultTimeLapseIntervalString);
    // 设置高度
    optionPicker.setHeight(btmPopLayout_height);
    optionPicker.setOffset(1);
    optionPicker.setSelectedIndex(curIndex);
    // Copy that is effectively final, so the listener can capture it after the array variable was
    // reassigned.
    String[] finalResultTimeLapseIntervalString = resultTimeLapseIntervalString;
    optionPicker.setOnOptionPickListener(
        new OptionPicker.OnOptionPickListener() {
          @Override
          public void onOptionPicked(String strs) {
            // Converts the picker position into a full-list index, assuming only the first entry
            // was removed; still mode adds the second step below.
            int selectIndex = PopItemInfo.getSelectPosition(strs, finalResultTimeLapseIntervalString)+1;

            hideBottom();
            if ((curMode == 7)
                && (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == selectIndex-1)) {
              return;
            }
            if (curMode == 8) {
              if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == selectIndex-1) {
                return;
              }else {
                // Adds the missing step when the "1" interval was also removed. Example continued:
                // picking d gives 1 + 1 = 2, then 3, and the camera gets getValueStringInt()[3].
                if (TimeLapseInterval.getInstance().getValueStringInt()[1]==1) {
                  selectIndex++;
                }
              }
            }
            delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex];
            int finalSelectIndex = selectIndex;
            // Camera values and cached indexes are written only after the camera confirms, on the
            // UI thread.
            cameraProperties.setTimeLapseInterval(delayintervalcount,
                new CameraProperties.RequestListener() {
                  @Override
                  public void onRequestFinish(Object o) {
                    handler.post(
                        ()->{
                          if (((Boolean) o).booleanValue()) {
                            if (curMode == 7) {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）",
                                  delayintervalcount + "秒");
                              configSp.edit().putInt("video_interval_select",
                                      finalSelectIndex).commit();
                              CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = finalSelectIndex - 1;
                              delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
                            } else {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）",
                                  delayintervalcount + "秒");
                              // Still mode stores the full index minus one, so startDelayStill's
                              // +1 lands on the same entry: for d it stores 2 and caches position
                              // 1; the video branch stores the full index and caches index - 1.
                              if (TimeLapseInterval.getInstance().getValueStringInt()[1]==1) {
                                configSp.edit().putInt("still_interval_select",
                                        finalSelectIndex - 1).commit();
                                CameraSetttings.MODE_DELAY_STILL_INTERVAL = finalSelectIndex - 2;
                                delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                              }else {
                                configSp.edit().putInt("still_interval_select",
                                        finalSelectIndex).commit();
                                CameraSetttings.MODE_DELAY_STILL_INTERVAL = finalSelectIndex - 1;
                                delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                              }
                            }

                          } else {
                            if (curMode == 7) {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）",
                                  "设置失败");
                            } else {

                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）",
                                  "设置失败");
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
    View contentView = optionPicker.getView();
    optionPicker.setContentViewAfter(contentView);
    // 添加选择顶部布局
    View topTitle = View.inflate(this, R.layout.top_title, null);
    TextView topTitleText = (TextView) topTitle.findViewById(R.id.title);
    TextView topTitleText1 = (TextView) topTitle.findViewById(R.id.help_content);

    if(curMode == 8)
      topTitleText1.setText(getString(R.string.still_interval_help));
    else if (curMode == 7)
      topTitleText1.setText(getString(R.string.video_interval_help));

    topTitleText.setText(R.string.interval);
    topContent.addView(topTitle);
    topContent.setVisibility(View.VISIBLE);
    setShowAnimation(topContent);
    topLayout.setVisibility(View.INVISIBLE);

    btmPopLayout.addView(contentView);
    btmPopLayout.setVisibility(View.VISIBLE);
    mPicker.setEnabled(false);
  }

  /**
   * The first burst entry is dropped from the picker. Without a cached selection the camera's
   * current burst count is fetched first and its position cached; otherwise the picker opens at
   * once from the cache.
   */
  private void showBurstLayout() {
    final String[] resultBurstNumString = removeFirst(uiDisplayResource.getBurstNumUIString());
    if (CameraSetttings.BURST_NUMBERS == -1) {

      uiDisplayResource.getCurrentBurstNum(
          new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
              handler.post(()->{
                final int index =
                        PopItemInfo.getSelectPosition(((UIInfo) o).uiStringInSetting,resultBurstNumString);
                CameraSetttings.BURST_NUMBERS = index;
                showOptionPicker(index, resultBurstNumString);

              });

            }
          });

    } else {
      showOptionPicker(CameraSetttings.BURST_NUMBERS, resultBurstNumString);
    }
  }

  /**
   * Shows the burst count picker over the bottom bar. A pick maps position p to full-list index p
   * + 1, sends that SDK value, stores p + 1 in "burst_select" and caches p, which is the form
   * initMoreConfig and changeToBurst read back; picking the current count does nothing.
   */
  public void showOptionPicker(int index,String[] resultBurstNumString) {
    OptionPicker optionPicker = new OptionPicker(MainRC6.this, resultBurstNumString);
    // 设置高度
    optionPicker.setHeight(btmPopLayout_height);
    optionPicker.setOffset(1);
    optionPicker.setSelectedIndex(index);
    optionPicker.setOnOptionPickListener(
        new OptionPicker.OnOptionPickListener() {
          @Override
          public void onOptionPicked(String strs) {
            hideBottom();
            int selectIndex = PopItemInfo.getSelectPosition(strs, resultBurstNumString) + 1;
            if (CameraSetttings.BURST_NUMBERS == selectIndex-1) return;
            CameraSetttings.BURST_NUMBERS = selectIndex-1;
            // Example: with the first entry removed, picking the second visible entry (p 1) uses
            // getBurstNumUIString()[2].
            int value =
                    (Integer) reflection.refecltFromUItoSDK(0,
                                    uiDisplayResource.getBurstNumUIString()[selectIndex]);
            cameraProperties.setCurrentBurst(value);
            GlobalApp.sendAnalytics("参数设置", "设置连拍张数",
                SendAnalyticsUtils.getBurstOption(selectIndex-1));
            configSp.edit().putInt("burst_select", selectIndex).commit();
            burstHolder.updateIcon(0, selectIndex-1);
          }

          @Override
          public void onCancel() {
            hideBottom();
          }
        });

    View contentView = optionPicker.getView();
    optionPicker.setContentViewAfter(contentView);
    btmPopLayout.addView(contentView);
    // 添加选择顶部布局
    View topTitle = View.inflate(this, R.layout.top_title, null);
    TextView topTitleText = (TextView) topTitle.findViewById(R.id.title);
    topTitleText.setText(R.string.burst_number);
    topContent.addView(topTitle);
    topContent.setVisibility(View.VISIBLE);
    setShowAnimation(topContent);
    btmPopLayout.setVisibility(View.VISIBLE);
    mPicker.setEnabled(false);
  }

  /**
   * Opens the grid panel for reversal, FOV (55334) or metering. Taps apply the option to the
   * camera at once through UPDATE_DEFINE_VIEW so the user sees it live; cancel re-sends the
   * starting index if it changed; confirm sends a message whose what is the property id, which
   * MainHandler uses to record the value, log analytics and update the icon.
   */
  public void showDefinationView(final int type) {
    final MyGridviewFancyCoverCustom myGridviewFancyCoverCustom = new MyGridviewFancyCoverCustom(this,type);
    if(type == SettingConfigUtils.getReversal()) {//翻转模式
      definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
    }else if(type == 55334) {//视角模式
      definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
    }else if(type == SettingConfigUtils.getMetering()) {
      definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
    }

    // The index is an int, so its string form is never empty and this fallback does not change it.
    if(!StringUtils.isNotNull(definationselectIndex+""))definationselectIndex=0;
    myGridviewFancyCoverCustom.setSelectIndex(definationselectIndex);
    myGridviewFancyCoverCustom.setIndex(definationselectIndex);

    myGridviewFancyCoverCustom.setmOnItemClick(position -> {
      // Reversal option 2 turns on the gravity sensor and needs the GRAVITYSENSOR feature; without
      // it the firmware update window opens and nothing is applied.
      if(type == SettingConfigUtils.getReversal() && position == 2 && !FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")){
        DialogUtils.showWindowForUpdateFirm(mcontext);
        return;
      }
      myGridviewFancyCoverCustom.notifiDataChange(position);
      String propertyValue = "";
      propertyValue = ConfigPropertyUtils.getStringById(type,position);
      if(!TextUtils.isEmpty(propertyValue)) {
        MyViewUtils.showToast(mcontext,propertyValue+"");
      }
      myGridviewFancyCoverCustom.setIndex(position);

      Message msg = mainHandler.obtainMessage();
      msg.what = UPDATE_DEFINE_VIEW;
      msg.obj = position;
      msg.arg1 = type;//属性
      mainHandler.sendMessage(msg);
    });

    myGridviewFancyCoverCustom.setNegativeClick(() -> {
      my_full_screen.setVisibility(View.VISIBLE);
      hideDefineViewTopAndShowBottom(myGridviewFancyCoverCustom, topContent);
      // Nothing was applied if the index never moved, so there is nothing to undo.
      if(definationselectIndex == myGridviewFancyCoverCustom.getIndex()) return;
      Message msg = Message.obtain();
      msg.what = UPDATE_DEFINE_VIEW;
      msg.obj = definationselectIndex;
      msg.arg1 = type;
      mainHandler.sendMessage(msg);

    });

    myGridviewFancyCoverCustom.setPositiveClick(position -> {
      my_full_screen.setVisibility(View.VISIBLE);
      hideDefineViewTopAndShowBottom(myGridviewFancyCoverCustom, topContent);
      if(definationselectIndex == myGridviewFancyCoverCustom.getIndex()) return;
      Message msg = Message.obtain();
      // what is the property id here and not UPDATE_DEFINE_VIEW, which sends the message to
      // MainHandler's commit branch for that property; the value itself was already applied while
      // browsing.
      msg.what  = type;
      msg.obj = myGridviewFancyCoverCustom.getIndex() ;
      mainHandler.sendMessage(msg);

    });

    // The status bar slides out and is marked GONE; hideTop brings it back when the panel closes.
    final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    status_layout.setAnimation(animation);
    status_layout.startAnimation(animation);
    status_layout.setVisibility(View.GONE);
    topContent.addView(myGridviewFancyCoverCustom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    myGridviewFancyCoverCustom.startShowAninm();

    myGridviewFancyCoverCustom.startHeaderFadeIn();
    topContent.setVisibility(View.VISIBLE);
    setHideAnimation(bottom_layout); // 底部 layout 消失动画
    mPicker.setEnabled(false);
  }

  /**
   * Opens the slider panel for saturation, contrast, brightness or sharpness. The slider shows
   * 1-based values while the camera uses 0-based ones. Example: a stored 4 opens at 5, and
   * releasing at 7 sends 6 to the camera and the model. Cancel writes the starting value back;
   * confirm only updates the label, because each release has already been applied.
   */
  private void showSaturationView(int type) {

    final int parameterType = type;
    final FancyCustomParameterSeekBar fancyCustomParameterSeekBar = new  FancyCustomParameterSeekBar(this,type);

    if(type == FancyCustomParameterSeekBar.SATURATION_TYPE) {
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getSATURATIONVALUE();
    }else if(type ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getCONTRASTVALUE();
    }else if(type ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getBRIGHTNESS();
    }else if(type ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getSHARPNESS();
    }
    Log.i("ALLEN","mSeedBarOriginalValue:"+mSeedBarOriginalValue);

    // The progress is set only when the starting value prints as a number.
    if(StringUtils.isNumber(mSeedBarOriginalValue+"")) {
      fancyCustomParameterSeekBar.setProgress(mSeedBarOriginalValue + 1);
    }

    fancyCustomParameterSeekBar.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
      @Override
      public void onOnSeekBarValueChange(AllSeekBar seekBar, String mProgress) {
        if(!(TextUtils.isEmpty(mProgress))) {
          MyViewUtils.showToast(mcontext,mProgress+"");
        }
      }

      @Override
      public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String mProgress) {
        Log.i("ALLEN","onSeekBarStopTrackingTouch:"+mProgress);

        if(StringUtils.isNotNull(mProgress)&&StringUtils.isNumber(mProgress)) {
          // Non-numeric progress strings are ignored, so nothing is sent for them.
          int selectIndex = (Integer.parseInt(mProgress))-1;

          if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            setPropertyValue(SettingConfigUtils.getSaturation(),selectIndex);
            UIDisplayResource.getParameter().setSATURATIONVALUE(selectIndex);
          }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){

            setPropertyValue(SettingConfigUtils.getContrast(),selectIndex);
            UIDisplayResource.getParameter().setCONTRASTVALUE(selectIndex);

          }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
            setPropertyValue(SettingConfigUtils.getBrightness(),selectIndex);
            UIDisplayResource.getParameter().setBRIGHTNESS(selectIndex);
          }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
            setPropertyValue(SettingConfigUtils.getSharpness(),selectIndex);
            UIDisplayResource.getParameter().setSHARPNESS(selectIndex);
          }

        }
      }
    });

    // Cancel writes the original value back even if it never changed, then slides the panel out
    // and clears topContent when the animation ends.
    fancyCustomParameterSeekBar.setNegativeClick(() -> {

      if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
        setPropertyValue(SettingConfigUtils.getSaturation(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);

      }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
        setPropertyValue(SettingConfigUtils.getContrast(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);

      }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
        setPropertyValue(SettingConfigUtils.getBrightness(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
      }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
        setPropertyValue(SettingConfigUtils.getSharpness(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
      }
      fancyCustomParameterSeekBar.clearAnimation();

      Animation	hideAnimation= AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

      fancyCustomParameterSeekBar.getContainter().setAnimation(hideAnimation);
      fancyCustomParameterSeekBar.startHeaderFadeOut();
      fancyCustomParameterSeekBar.getContainter().startAnimation(hideAnimation);
      hideAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          topContent.removeAllViews();
          topContent.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
      });

      hideTop();
    });

    fancyCustomParameterSeekBar.setPositiveClick(position -> {
      fancyCustomParameterSeekBar.clearAnimation();

      Animation mHiddenAction= AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

      fancyCustomParameterSeekBar.getContainter().startAnimation(mHiddenAction);
      fancyCustomParameterSeekBar.startHeaderFadeOut();
      mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          topContent.removeAllViews();
          topContent.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
      });

      hideTop();

      // The label shows the slider's 1-based value, consistent with initBaseData.
      String value = fancyCustomParameterSeekBar.getProgressValue()  +"";
      if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
        value_saturation.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
        value_contrast.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
        value_brightness.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
        value_sharpness.setText(value);
      }

    });

    final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

    animation.setFillAfter(true);

    status_layout.startAnimation(animation);
    status_layout.setVisibility(View.GONE);

    topContent.addView(fancyCustomParameterSeekBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    fancyCustomParameterSeekBar.startShowAninm();
    fancyCustomParameterSeekBar.startHeaderFadeIn();
    topContent.setVisibility(View.VISIBLE);

    setHideAnimation(bottom_layout); // 底部 layout 消失动画
    mPicker.setEnabled(false);
  }


    /**
     * Opens the exposure panel. Releasing the slider converts its string to a progress value and
     * applies it at once through UPDATE_EXPOSURE_VIEW. Cancel sends lastexposure back if the value
     * moved. Confirm sends a message whose what is the exposure property id, with the progress in
     * arg1 and the EV value as a Double in obj, which MainHandler records.
     */
    public void showExposureView() {

        final FancyCustomExposure views = new FancyCustomExposure(
                MainRC6.this, botmPopLayout_Width);
        int exposure = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        // Remembered so cancel can restore it and both buttons can skip work when nothing changed.
        lastexposure = exposure;
        int progress = exposure;
        views.setProgress(progress);

        views.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bar, String exposureString) {
                if (!TextUtils.isEmpty(exposureString)) {
                    MyViewUtils.showToast(mcontext, "" + exposureString);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar bar, String exposureString) {
                Message msg = mainHandler.obtainMessage();
                msg.what = UPDATE_EXPOSURE_VIEW;
                // The panel is told its new progress explicitly because the custom bar does not
                // track it alone.
                int currentExposureByProgress = views.getCurrentExposureByProgress(exposureString);
                views.setCurrentProgress(currentExposureByProgress);//set the progress value since it's a custom fancy
                msg.obj = currentExposureByProgress;
                mainHandler.sendMessage(msg);
            }
        });


        views.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(views, topContent);

            if (lastexposure == views.getCurrentProgress()) {
                return;
            }
            Message msg = mainHandler.obtainMessage();
            msg.what = UPDATE_EXPOSURE_VIEW;

            msg.obj = lastexposure;


            mainHandler.sendMessage(msg);

            views.clearAnimation();
        });
        views.setPositiveClick(v -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(views, topContent);

            if (lastexposure == views.getCurrentProgress()) {
                return;
            }
            int position = views.getCurrentProgress();
            // Autoboxed to Double; MainHandler's exposure branch casts obj back to double, so this
            // must stay a double.
            double select = views.getCurrentExposureByProgress(position);
            Message msg = mainHandler.obtainMessage();
            msg.what = SettingConfigUtils.getExposure();
            msg.obj = select;
            msg.arg1 = position;
            mainHandler.sendMessage(msg);
        });
        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(outAnimation);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(views, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        views.startShowAninm();
        views.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * Opens the white balance panel. The current value is fetched asynchronously to mark the
     * selection, every tap is sent to the camera at once and refreshes the bottom icon through
     * message 8198, cancel re-sends the index the view reports from getSelect, and confirm sends
     * analytics with the last tapped label.
     */
    private void showWhiteBalance() {
        // 创建白平衡选择控件；
        final FancyCoverCustom view1 =
                new FancyCoverCustom(MainRC6.this);

        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object info) {
                handler.post(() -> {
                    if (info != null) {
                        int indext = PopItemInfo.getSelectPosition(((UIInfo) info).uiStringInSetting, uiDisplayResource.getWhiteBalanceUIString());
                        if (view1 != null) {
                            view1.setSelectIndex(indext);
                        }
                    }

                });
            }
        });
        view1.setmOnItemClick(index ->
        {
            view1.notifiDataChange(index);

            String value = getToastString(index);
            msgValue = value;
            if (!TextUtils.isEmpty(value)) {
                MyViewUtils.showToast(mcontext, "" + value);
            }

            // Converts the list position to the SDK value through the UI string; an int is never
            // an empty string, so the check below always passes.
            int newWhiteBalance = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[index]);
            if (StringUtils.isNotNull(newWhiteBalance + "")) {
                cameraProperties.setWhiteBalance(newWhiteBalance);
                mainHandler.obtainMessage(8198).sendToTarget();

            }

        });
        view1.setNegativeClick(
                () ->
                {
                    view1.clearAnimation();
                    Animation outAnimation = AnimationUtils.loadAnimation(
                            this.getBaseContext(), R.anim.from_top_to_bottom);
                    view1.getContainter().setAnimation(outAnimation);
                    view1.startHeaderFadeOut();
                    view1.getContainter().startAnimation(outAnimation);
                    outAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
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

                    int selectIndexWhiteBalance = view1.getSelect();

                    int newWhiteBalance = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[selectIndexWhiteBalance]);
                    if (StringUtils.isNotNull(newWhiteBalance + "")) {
                        cameraProperties.setWhiteBalance(newWhiteBalance);
                        mainHandler.obtainMessage(8198).sendToTarget();

                    }
                });
        // Confirm sends nothing to the camera; the value was already applied on tap.
        view1.setPositiveClick(
                (v) -> {
                    view1.clearAnimation();
                    Animation outAnimation = AnimationUtils.loadAnimation(
                            this.getBaseContext(), R.anim.from_top_to_bottom);
                    view1.getContainter().startAnimation(outAnimation);
                    view1.startHeaderFadeOut();
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                    GlobalApp.sendAnalytics("参数设置", "设置白平衡", msgValue);

                    hideTop();
                });

        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        outAnimation.setFillAfter(true);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);
        topContent.addView(view1, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view1.startShowAninm();
        view1.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * Opens the ISO or shutter panel for viewTag, a video or photo property id, starting at that
     * property's cached index. The flow matches showDefinationView: taps apply through
     * UPDATE_DEFINE_VIEW, cancel restores the starting index, and confirm sends what = viewTag so
     * MainHandler caches it and updates the label.
     */
    public void TvOptionsDefinationView(final int viewTag) {

        if (viewTag == SettingConfigUtils.getISOVideo()) {
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_VIDEO();
        } else if (viewTag == SettingConfigUtils.getISOPhoto()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_PHOTO();
        } else if (viewTag == SettingConfigUtils.getShutterVideo()) {
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        } else if (viewTag == SettingConfigUtils.getShutterPhoto()) {
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        }

        // The index is an int, so this fallback to 0 does not change it.
        if (!StringUtils.isNotNull(TvOptionsDefinationselectIndex + "")) {
            TvOptionsDefinationselectIndex = 0;
        }
        final TvOptionsFancyCoverCustom views = new TvOptionsFancyCoverCustom(
                this, viewTag, TvOptionsDefinationselectIndex);

        // MainHandler applies this only in curMode 1 or 3, choosing the photo or video property by
        // mode rather than by viewTag.
        views.setmOnItemClick(((index) -> {
            String value = ConfigPropertyUtils.getStringById(viewTag, index);
            if (!TextUtils.isEmpty(value)) {
                MyViewUtils.showToast(mcontext, "" + value);
            }
            views.setIndex(index);

            Message msg = mainHandler.obtainMessage();
            msg.what = UPDATE_DEFINE_VIEW;
            msg.obj = index;
            msg.arg1 = viewTag;


            mainHandler.sendMessage(msg);
        }));
        views.setNegativeClick(() -> {

            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(views, topContent);
            if (TvOptionsDefinationselectIndex == views.getIndex()) {
                return;
            }


            Message msg = Message.obtain();
            msg.what = UPDATE_DEFINE_VIEW;
            msg.obj = TvOptionsDefinationselectIndex;
            msg.arg1 = viewTag;

            mainHandler.sendMessage(msg);
        });
        views.setPositiveClick(v -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(views, topContent);

            if (TvOptionsDefinationselectIndex == views.getIndex()) {
                return;
            }

            Message msg = Message.obtain();
            msg.what = viewTag;


            msg.obj = views.getIndex();
            mainHandler.sendMessage(msg);
        });
        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(outAnimation);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(views, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        views.startShowAninm();
        views.startHeaderFadeIn();

        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);


    }


    /**
     * Shows a tip pop-up near the remaining-count labels and dismisses it after 3 seconds. A
     * pop-up already on screen is left alone. The pop-up is built once and then reused with new
     * text, and the single CountDownTimer is restarted on each show.
     */
    private void showTips(View v, String content) {
        if (windows != null) {
            if (windows.isShowing()) {
                return;
            }
        }
        if (windows == null) {
            View view = View.inflate(this, R.layout.poptext, null);
            //创建并显示popWindow
            TextView textView = (TextView) view.findViewById(R.id.content);
            textView.setText(content);
            windows = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            //必须要给调用这个方法
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            v.getLocationOnScreen(location);

            textView.measure(0, 0);
            int popupWidth = v.getWidth();

            int height = getResources().getDimensionPixelSize(R.dimen.top_height);
            // Vertical offset is the preview height (5/9 of the screen width) plus the title bar
            // height minus 10; example: width 1080 and a 100 px title give 600 + 100 - 10 = 690
            // from the top.
            int popHOffset = DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, popupWidth / 4, popHOffset + height - 10);

        } else {
            TextView textView = (TextView) windows.getContentView().findViewById(R.id.content);
            textView.setText(content);
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            v.getLocationOnScreen(location);

            textView.measure(0, 0);
            int popupWidth = v.getWidth();
            int height = getResources().getDimensionPixelSize(R.dimen.top_height);
            int popHOffset = DialogUtils.getSwidth(this) * 5 / 9;


            windows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, popupWidth / 4, popHOffset + height - 10);
        }
        if (mShowTipsCountDownTimer == null) {


            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (windows != null) {
                        if (windows.isShowing()) {
                            windows.dismiss();
                        }
                    }
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }


    /**
     * Reuses one toast for capture warnings so repeated taps replace the message instead of
     * queueing toasts.
     */
    private void showCapturingToast(int resId) {
        if (toastCapturing == null) {
            toastCapturing = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(resId);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }
        toastCapturing.show();
    }

    private void showRecordingToast(int resId) {
        if (toastRecording == null) {
            toastRecording = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastRecording.setText(resId);
            toastRecording.setDuration(Toast.LENGTH_SHORT);
        }
        toastRecording.show();
    }

    /**
     * Shows the low-battery dialog anchored to the bottom at full width. It is skipped only when
     * one is already showing while the app is in the background; otherwise a new dialog replaces
     * the field. Dismissing it re-enables the shutter, and its button continues the startup chain
     * with checkSdCard.
     */
    private void showWarningDlg() {
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            if (isBackGround) {
                return;
            }
        }
        View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);

        showlowBatteryWarningDlg = new Dialog(MainRC6.this, R.style.FullScreenDialog);
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                enableBtn();


            }
        });

        showlowBatteryWarningDlg.setContentView(custom_dialog);
        TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
        TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
        Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
        item_msg.setText(R.string.low_battery);
        title.setText(R.string.low_battery_warn);
        cancel.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;
            if (EnterTheManualCheckProcess) {
                checkSdCard();
            }
        });
        // show is skipped while finishing, but the window attributes below are still set on the
        // unshown dialog.
        if (!MainRC6.this.isFinishing()) {
            showlowBatteryWarningDlg.show();
        }
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Slow-card warning, not cancelable. Its guard reads the field showlowBatteryWarningDlg, the
     * battery dialog, while the dialog built here is a local variable of the same name. The
     * confirm button stores the "dontshow" checkbox and continues the chain with the clock-sync
     * check.
     */
    private void showSdCardWarnning() {
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        View custom_dialog = View.inflate(this, R.layout.dialog_sdcard_warnning, null);
        final CheckBox checkBox = (CheckBox) custom_dialog.findViewById(R.id.dont_show);
        Button cancel = (Button) custom_dialog.findViewById(R.id.warnning_confirm);
        Dialog showlowBatteryWarningDlg = new Dialog(this, R.style.dialog_tran);
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });
        showlowBatteryWarningDlg.setContentView(custom_dialog);

        showlowBatteryWarningDlg.setCancelable(false);
        cancel.setOnClickListener(v -> {
                    showlowBatteryWarningDlg.dismiss();
                    configSp.edit().putBoolean("dontshow", checkBox.isChecked()).commit();
                    if (EnterTheManualCheckProcess) {
                        isShowSycTimeToast();
                    }
                }
        );
        showlowBatteryWarningDlg.show();
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Card-full alert, shown only on a fresh start and never on top of the battery dialog or
     * another card-full dialog. Without a card it shows the card-missing alert instead. Its button
     * continues the startup chain with the slow-card check.
     */
    public void sdCardIsFullAlert() {
        if (!isFirst) {
            return;
        }
        // 1.低电量警告弹窗
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        // 2.存储卡已满弹窗
        if (sdCardIsFullDialog != null && sdCardIsFullDialog.isShowing()) {
            return;
        }

        // The instance is fetched for its side effect only; getParameter is static.
        UIDisplayResource.getinstance();
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        if (!MainRC6.this.isFinishing()) {
            View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);
            sdCardIsFullDialog = new Dialog(MainRC6.this, R.style.FullScreenDialog);

            sdCardIsFullDialog.setContentView(custom_dialog);
            TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
            TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
            Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
            title.setText(getString(R.string.low_battery_warn));
            item_msg.setText(getString(R.string.dialog_recording_card_full_canceled));
            cancel.setOnClickListener(v -> {
                sdCardIsFullDialog.dismiss();
                sdCardIsFullDialog = null;
                if (EnterTheManualCheckProcess) {
                    checkLowSpeedCard();
                }
            });

            sdCardIsFullDialog.show();
            Window dialogWindow = sdCardIsFullDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Card-missing alert, shown only on a fresh start and not over the battery dialog; its button
     * continues the startup chain with the clock-sync check.
     */
    public void sdCardIsNotReadyAlert() {


        if (!isFirst) {
            return;
        }

        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        if (!MainRC6.this.isFinishing()) {
            View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);
            final Dialog sdcardNotReadyDialog = new Dialog(MainRC6.this, R.style.FullScreenDialog);

            sdcardNotReadyDialog.setContentView(custom_dialog);
            TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
            TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
            Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
            item_msg.setText(getString(R.string.dialog_card_removed));
            title.setText(R.string.low_battery_warn);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sdcardNotReadyDialog.dismiss();
                    if (EnterTheManualCheckProcess) {
                        isShowSycTimeToast();
                    }
                }
            });

            sdcardNotReadyDialog.show();
            Window dialogWindow = sdcardNotReadyDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }


    }

    /**
     * Builds the exit menu. A touch anywhere on its content or a tap on its background dismisses
     * it; the confirm button also opens the exit-app dialog with cameraProperties.
     */
    public void initmPopupWindowView() {
        // 获取popupwindow实例
        View customView = getLayoutInflater()
                .inflate(R.layout.popview_main_layout, null, false);
        popupwindow = new PopupWindow(customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Returning false lets the touch still reach the child views after the pop-up is
        // dismissed.
        customView.setOnTouchListener((v, event) -> {
            if (null != popupwindow && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }
            return false;
        });
        View popoView = customView
                .findViewById(R.id.popo_view);
        TextView submmit_btn = (TextView) customView.findViewById(R.id.submmit_btn);
        popoView.setOnClickListener(v -> {

            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }

        });
        submmit_btn.setOnClickListener(v -> {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }
            DialogUtils
                    .showWindowForExitAppHint(mcontext, cameraProperties);

        });

    }

    /**
     * Fades concentric_icon to match isConcentricSwitch over 800 ms.
     */
    private void animShowConcentric() {
        if (isConcentricSwitch) {
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            ObjectAnimator goneBtn = ObjectAnimator.ofFloat(concentric_icon, "alpha", 0f, 1f);
            animatorSet.playTogether(goneBtn);  //设置动画
            animatorSet.setDuration(800);  //设置动画时间
            animatorSet.start(); //启动
        } else {
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            ObjectAnimator goneBtn = ObjectAnimator.ofFloat(concentric_icon, "alpha", 1f, 0f);
            animatorSet.playTogether(goneBtn);  //设置动画
            animatorSet.setDuration(800);  //设置动画时间
            animatorSet.start(); //启动
        }
    }

    /**
     * Slides the grid panel's container down and fades its header. When the slide ends, every view
     * in the given container is removed and the container hidden; hideTop brings the bottom
     * controls back straight away.
     */
    public void hideDefineViewTopAndShowBottom(MyGridviewFancyCoverCustom defineView, final ViewGroup top_root) {
        defineView.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        defineView.getContainter().setAnimation(items_translate_animation);
        defineView.startHeaderFadeOut();
        defineView.getContainter().startAnimation(items_translate_animation);
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    /**
     * Same sequence as the grid version, for the ISO and shutter panel.
     */
    public void hideTvOptionsDefineViewTopAndShowBottom(TvOptionsFancyCoverCustom defineView, final ViewGroup top_root) {
        defineView.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        defineView.getContainter().setAnimation(items_translate_animation);
        defineView.startHeaderFadeOut();
        defineView.getContainter().startAnimation(items_translate_animation);
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    // 隐藏曝光的页面同时显示出底部的控制按钮
    public void HideExposureTopAndShowBottomAnim(FancyCustomExposure fancyCustomExposure,
                                                 final ViewGroup top_root) {
        // Same close sequence for the exposure panel; here the header fade starts after the
        // container slide.
        fancyCustomExposure.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fancyCustomExposure.getContainter().setAnimation(items_translate_animation);
        fancyCustomExposure.getContainter().startAnimation(items_translate_animation);
        fancyCustomExposure.startHeaderFadeOut();
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    /**
     * Restores the normal screen after a top panel closes: fades the gallery and bottom bar in
     * (which also removes the bottom shade), slides the status bar in, shows the bar and
     * re-enables the gallery.
     */
    private void hideTop() {
        setShowAnimation(mPicker);
        status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    /**
     * 模式切换后
     */
    private void updatePreview() {
        // Restarts the stream in the mode for curMode on an io thread and then starts the preview
        // on the main thread. If the stream does not stop, the emitter returns without completing
        // and the preview stays stopped. Values other than 1, 3, 7, 8 and 9 complete without
        // restarting the stream.
        Observable.<String>create(observableEmitter -> {
            if (!stopMediaStream()) {
                return;
            }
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
            observableEmitter.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String path) {

                    }
                });
    }

    /**
     * Maps an angle in degrees to an orientation. 10 to 350 counts as tilted: 81 to 99 gives
     * reverse landscape, 261 to 279 gives landscape, 171 to 189 and other tilted angles change
     * nothing. Below 10 or above 350 returns to portrait. Example: the fullscreen button passes
     * 270 (landscape), the exit button 0 (portrait).
     */
    public void changeFullScreenState(int angle) {
        bottom_layout.clearAnimation();
        if (angle <= 350 && angle >= 10) {
            // Each branch acts only when the requested orientation differs, so the listener's
            // steady stream of angles does not reapply layouts.
            if (angle > 80 && angle < 100) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    // -1 is MATCH_PARENT for both sides, so the preview fills the screen in
                    // landscape.
                    mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    mMPreview.requestLayout();
                    // The recording indicator runs in landscape only while recording (mode 4 or
                    // 5).
                    if (curMode == 4 || curMode == 5) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }

                }
            } else if (angle > 170 && angle < 190) {
                // 倒置时保持当前方向
            } else if (angle > 260 && angle < 280) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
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

            }
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait restores the title and bottom bars and the width-by-5/9 preview size, and
            // stops the recording indicator.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            top_root.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            iy_full_screen_two.setVisibility(View.GONE);
            mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
            mMPreview.requestLayout();
            recording_status.setVisibility(View.GONE);
            mAniDraw.stop();
        }
    }

    /**
     * Disables the mode panel and parameter buttons during a still or burst capture and fades the
     * thumbnail out; enableView reverses every step.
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

    private void enableView() {
        // 底部布局按钮
        modeSettingLayout.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        setShowAnimation(photo_thumbnail);
    }

    /**
     * 隐藏所有布局
     */
    private void hideAll() {
        // Recording layout: fades out every control except the shutter, removes any open panel and
        // disables every parameter button and remaining-count label, so settings cannot change
        // mid-recording; showAll reverses this.
        hideTop();
        // Views are removed right after the fade starts, so the fade animates an empty container.
        topContent.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim));
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
        // The pop-up container slides out only if it is visible, and the top bar comes back if a
        // picker had hidden it.
        if (View.VISIBLE == btmPopLayout.getVisibility()) {
            btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
            btmPopLayout.setVisibility(View.INVISIBLE);
        }
        if (View.INVISIBLE == topLayout.getVisibility()) {
            topLayout.setVisibility(View.VISIBLE);
            setShowAnimation(topLayout);
        }
        setHideAnimation(titleSettintBtn);
        setHideAnimation(status_layout);
        setHideAnimation(mPicker);
        // 底部布局按钮
        setHideAnimation(modeSettingLayout);
        setHideAnimation(photo_thumbnail);
        setHideAnimation(text_layout);
        setHideAnimation(titleBackBtn);
        // 参数栏按钮
        btn_exposure.setEnabled(false);
        btn_aeiso.setEnabled(false);
        btn_shutter.setEnabled(false);
        btn_saturation.setEnabled(false);
        btn_contrast.setEnabled(false);
        btn_sharpness.setEnabled(false);
        btn_brightness.setEnabled(false);
        btn_whitebalance.setEnabled(false);
        btn_reversal.setEnabled(false);
        btn_fov.setEnabled(false);
        btn_metering.setEnabled(false);
        photo_hd_txt.setEnabled(false);
        video_hd_txt.setEnabled(false);
    }

    /**
     * 显示所有布局
     */
    private void showAll() {
        // Restores the controls after a recording or time-lapse stops and puts the network name
        // back as the title; recording paths had replaced it with the mode name.
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        if (StringUtils.isNotNull(wifiname)) {
            title.setText(wifiname);
        }
        status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(titleSettintBtn);
        setShowAnimation(mPicker);
        setShowAnimation(modeSettingLayout);
        setShowAnimation(photo_thumbnail);
        setShowAnimation(text_layout);
        setShowAnimation(titleBackBtn);
        // 参数栏按钮
        btn_exposure.setEnabled(true);
        btn_aeiso.setEnabled(true);
        btn_shutter.setEnabled(true);
        btn_saturation.setEnabled(true);
        btn_contrast.setEnabled(true);
        btn_sharpness.setEnabled(true);
        btn_brightness.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_reversal.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        photo_hd_txt.setEnabled(true);
        video_hd_txt.setEnabled(true);

    }

    /**
     * 视频拍摄
     */
    private void updateUIOnVideoCapture() {
        // Recording screen for mode 4: resets the counter, starts the shutter blink, hides the
        // controls, then asks the camera for its elapsed recording time and starts the on-screen
        // timer from it. This is how a recording already running on the camera shows its true
        // elapsed time.
        title.setText(getString(R.string.mode_video));
        isRecording = true;
        recordTime = 0;
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    recordTime = (int) result;
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * 延时视频拍摄界面
     */
    private void updateUIOnTimeLapseVideoCapture() {
        // Time-lapse video running screen (mode 5). The divisor for the real-time label is
        // computed from the stored interval and the current video size; the elapsed time is then
        // taken from the camera as for normal recording.
        curMode = 5;
        title.setText(getString(R.string.mode_delay_video));
        // "video_interval_select" is a full-list index, the form the interval picker stores for
        // video.
        int videoInterval = configSp.getInt("video_interval_select", 1);
        int videoLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[videoInterval];
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), videoLapseInterval);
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
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    recordTime = (int) result;
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * 延时照片模式
     */
    private void updateUIOnTimeStillCapture() {
        // Time-lapse still running screen (mode 6): hides the photo count and gallery, resets the
        // shot counter and, after 500 ms, starts the seconds counter from the camera's elapsed
        // time.
        photo_hd_txt.setVisibility(View.GONE);
        mPicker.setEnabled(false);
        title.setText(getString(R.string.mode_delay_still));
        curMode = 6;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(String.valueOf(0));
        picCount = 0;
        lastpicContTime = 0;
        hideAll();
        mainHandler.postDelayed(() -> {
            cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object result) {
                    handler.post(() -> {
                        recordTime = (int) result;
                        startCaptureRecording(recordTime);
                    });
                }
            });

        }, 500);
    }

    /**
     * 延时照片预览界面
     */
    private void updateUIOnTimeLapsePreviewStill() {
        // Time-lapse still preview: play icon, remaining-photo count when the camera has feature
        // 0x5003, white balance icon, photo label visible and video label hidden.
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(0x5003, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        isRecording = false;
        tlRecBar.setVisibility(View.GONE);
    }

    /**
     * 延时视频预览界面
     */
    private void updateUIOnTimeLapsePreviewVideo() {
        // Time-lapse video preview: capture icon and remaining time when the camera has feature
        // 0xD605; unlike the plain video preview, the recording time label is not touched but the
        // time-lapse bar is hidden.
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(0xD605, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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
     * 视频预览界面
     */
    private void updateUIOnVideoPreview() {
        // Video preview: capture icon, remaining recording time when feature 0xD605 is present,
        // white balance icon, and the recording time label hidden.
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(0xD605, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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
     * 照片预览界面
     */
    private void updateUIOnStillPreview() {
        // Still and burst preview: play icon, remaining-photo count when feature 0x5003 is
        // present, white balance icon, and both recording bars hidden.
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(0x5003, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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
     * 更新视频尺寸
     */
    public void updateUIVideoSize() {
        // Run on message 8200: refreshes the remaining time and restarts the preview after the
        // video size changed.
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

    /**
     * 更新照片尺寸
     */
    public void updateUIImageSize() {
        // Run on message 8199: refreshes the remaining photo count and restarts the preview after
        // the image size changed.
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

	/**
	 * Stops a running time-lapse after the camera reports it ended (message 9) or after a
	 * disconnect. Mode 5 goes back to 7 and mode 6 to 8, each with the matching labels; the stream
	 * is then restarted for the new mode, and a landscape screen is returned to portrait.
	 */
	public void timeLapseStop() {
        // In mode 5 the blink and recording timers are cancelled; in mode 6 recordingTimer is not
        // cancelled here.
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
        // Runs for every curMode, including when neither branch matched.
        updatePreview();
        if ((getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                || (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            changeFullScreenState(0);
        }
    }

	/**
	 * Handles the camera's capture-complete event (message 1). Still (2) and burst (16) captures
	 * restart the stream and preview, unlock the UI and fall back to 1 and 9. During a time-lapse
	 * still run (6) it only blinks the preview and refreshes the count, because more shots follow.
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
		} else if (curMode == 16) {
			changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
			mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
			captureBtn.setEnabled(true);
			mPicker.setEnabled(true);
			enableView();
			captureBtn.clearAnimation();
			captureBtn.setImageResource(R.drawable.btn_play);
			photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
			curMode = 9;
		} else if (curMode == 6) {
			// Mode 6 stays 6; the run ends through timeLapseStop.
			mMPreview.startAnimation(blinkAnim);
			captureBtn.setEnabled(true);
			photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
		}
	}

	/**
	 * Handles the camera's recording-started event (message 6): from video preview 3 to 4, or from
	 * time-lapse preview 7 to 5, and starts the shutter blink. Other modes ignore it.
	 */
	public void videoOn() {
		if (curMode == 3) {
			curMode = 4;
			MyTimerTask videoCaptureTimerTask = new MyTimerTask();
			if (videoCaptureTimer != null) {
				videoCaptureTimer.cancel();
			}
			videoCaptureTimer = new Timer(true);
			videoCaptureTimer.schedule(videoCaptureTimerTask, 0, 1000);
		} else if (curMode == 7) {
			curMode = 5;
			MyTimerTask videoCaptureTimerTask = new MyTimerTask();
			if (videoCaptureTimer != null) {
				videoCaptureTimer.cancel();
			}
			videoCaptureTimer = new Timer(true);
			videoCaptureTimer.schedule(videoCaptureTimerTask, 0, 1000);
		}
	}

	/**
	 * Handles the camera's recording-stopped event (message 5) in modes 4 and 5: sends the stop
	 * command, and only if it succeeds cancels the timers, resets the labels and returns to video
	 * preview 3, even from 5.
	 */
	public void videoOff() {
		if (curMode == 4 || curMode == 5) {
			if (!stopMoiveRecording()) {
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
			showAll();
		}
	}

	// 拍照／连拍
	private void ifBurstPreviewDoCapture() {
		// Burst capture: needs a card, locks the UI, and on the UI thread after fetching the burst
		// setting sets mode 16, spins the shutter, captures, and starts the counter with
		// parseCount(burstNum) frames. Example: burstNum 3 gives 5 ticks labelled 1 to 5.
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}
		captureBtn.setEnabled(false);
		mPicker.setEnabled(false);
		disableView();

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int burstNum = (Integer) obj;
						// An int always prints as a non-empty string, so this branch always runs.
						if (StringUtils.isNotNull(burstNum + "")) {
							curMode = 16;
							captureBtn
									.setImageResource(R.drawable.capture_loading);
							captureBtn.startAnimation(operatingAnim);
							capture();
							doBurstTimer(parseCount(burstNum));
						}
					}
				});
			}
		};
		cameraProperties.getCurrentBurstNum(listener);
	}

	/**
	 * Shutter pressed during a time-lapse video run (mode 5). If stopTimeLapse fails, nothing
	 * changes and the run keeps its screen; otherwise timers stop, labels reset and the mode
	 * returns to 7.
	 */
	private void ifTimeLapseVideoCaptureDoCapture() {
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
		curMode = 7;
		showAll();
	}

	/**
	 * Starts a time-lapse video after reading the camera's interval. An interval of 0 means
	 * time-lapse is not allowed and only a toast shows. Otherwise mode 5 is set before the start
	 * command and reset to 7 if the camera refuses.
	 */
	private void ifTimeLapsePreviewVideoDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int interval = (Integer) obj;
						if (interval == 0) {
							showTimeLapseToast(R.string.timeLapse_not_allow);
						} else {
							curMode = 5;
                            title.setText(getString(R.string.mode_delay_video));
                            int index = configSp.getInt("video_interval_select",
                                    1);
                            int s = TimeLapseInterval.getInstance()
                                    .getValueStringInt()[index];
                            UIDisplayResource instance = uiDisplayResource;
                            // 首先获取到当前的分辨率
                            String CURRENTVIDEOSIZE = instance.getParameter()
                                    .getCURRENTVIDEOSIZE();
                            // Divisor for the real-time label, from the current video size and the
                            // interval at the stored full-list index.
                            multiple = TimeUtils.getMultiple(CURRENTVIDEOSIZE, s);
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
					}
				});
			}
		};
		cameraProperties.getCurrentTimeLapseInterval(listener);
	}

	/**
	 * Shutter pressed during a time-lapse still run (mode 6): if the stop fails nothing changes;
	 * otherwise the labels reset and the mode returns to 8.
	 */
	private void ifTimeLapseStillCaptureDoCapture() {
		if (!cameraAction.stopTimeLapse()) {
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
	 * 延时拍照模式
	 */
	private void ifTimeLapsePreviewStillDoCapture() {
		// Needs a card; the camera's interval is read first, and 0 blocks the start with a toast.
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int interval = (Integer) obj;
						if (interval == 0) {
							showTimeLapseToast(R.string.timeLapse_not_allow);
						} else {
							photo_hd_txt.setVisibility(View.GONE);
							mPicker.setEnabled(false);
							title.setText(getString(R.string.mode_delay_still));
							// Mode 6 is set before the start command so camera events already see
							// the running state; a refused start puts back 8.
							curMode = 6;

							if (!cameraAction.startTimeLapse()) {
								curMode = 8;
								return;
							}
							tlRecording.setText(UIDisplayResource
									.secondsToHours(0));
							tlRecordingReal.setText(String.valueOf(0));
							picCount = 0;
							lastpicContTime = 0;
							hideAll();
							// The seconds counter starts 500 ms later, from 0.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startCaptureRecording(0);
								}
							}, 500);
						}
					}
				});
			}
		};
		cameraProperties.getCurrentTimeLapseInterval(listener);
	}

	/**
	 * 视频录影模式
	 */
	private void ifVideoCaptureDoCapture() {
		// Returns only when the stop command fails and the connection is still considered up;
		// after a disconnect the UI is reset even though the camera never confirmed the stop.
		if (!stopMoiveRecording() && !isWifiDisable) {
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
	 * Starts a video recording. Mode 4 is set before the command so camera events see the
	 * recording state; a refused start returns to 3.
	 */
	private void ifVideoPreviewDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		curMode = 4;
		if (!startMoiveRecording()) {
			curMode = 3;
			return;
		}
		title.setText(getString(R.string.mode_video));
		hideAll();
		doMyTimerTask();
        // The recording indicator is started only in fullscreen, where the exit button is visible.
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }

	}

	/**
	 * 执行拍照操作
	 */
	private void ifStillPreviewDoCapture() {
		// Single still: needs a card, locks the UI, sets mode 2, then reads the capture delay. A
		// non-zero delay starts the countdown and captures; zero shows the spinner, blinks the
		// preview 1.5 s later and captures.
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}
		captureBtn.setEnabled(false);
		mPicker.setEnabled(false);
		disableView();
		curMode = 2;

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int captureDelay = (Integer) obj;
						if (captureDelay != 0) {
							timeDelay(captureDelay);
							capture();
						} else {
							captureBtn
									.setImageResource(R.drawable.capture_loading);
							captureBtn.startAnimation(operatingAnim);
							mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMPreview.startAnimation(blinkAnim);
                                }
                            }, 1500);
							capture();
						}
					}
				});
			}
		};
		cameraProperties.getCurrentCaptureDelay(listener);

	}

	/**
	 * One-time reveal when the first mode switch finishes: the two cover images slide apart by
	 * iv_left's width over 500 ms, then the intro overlay is hidden and any deferred clock-sync
	 * banner is shown.
	 */
	public void aninmTrans() {
		if (!isFirstShowAnim) {
			return;
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, iv_left.getWidth());
		valueAnimator.setDuration(500);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.setTarget(iv_left);
		valueAnimator.start();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// The left image moves left and the right image moves right by the same animated
				// amount.
				iv_left.setTranslationX(-((float) valueAnimator.getAnimatedValue()));
				iv_right.setTranslationX((float) valueAnimator.getAnimatedValue());
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				pv_layout_anim.setVisibility(View.GONE);
                if (isCanShowSycTimeToast) {
                    isCanShowSycTimeToast = false;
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
	 * Runs the camera calls on an io thread and restarts the preview on the main thread. If start
	 * fails, it calls itself with isRetry true, so the size is not set again. It repeats until
	 * start returns true, at most three times.
	 */
	private void updateVideoSizePreview(final String videoSize, final boolean isRetry) {
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				// A retry, or a size equal to the cached one, skips the camera write; the model
				// and cache are updated together with the camera.
				if (!isRetry && !CameraSetttings.MODE_VIDEO_SIZE.equals(videoSize)) {
					cameraProperties.setVideoSize(videoSize);
					UIDisplayResource.getParameter().setCURRENTVIDEOSIZE(videoSize);
					CameraSetttings.MODE_VIDEO_SIZE = videoSize;
				}
				// A failed stop ends the flow without completing, so no preview start or retry
				// follows.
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
				if (!isRetry) {
					videoSizeRetryCount = 0;
				}
				// Example: a failing preview triggers at most three retries, so four start
				// attempts in all, because the counter is checked before each increment.
				if (!mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE) && videoSizeRetryCount < 3) {
					videoSizeRetryCount++;
					updateVideoSizePreview(videoSize, true);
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
	 * 隐藏底部APP图标
	 */
	private void hideBottom() {
		// Closes the pop-up picker: refreshes the remaining time, fades out and clears the title
		// area, restores the top bar, slides the picker container out and clears it when that
		// slide ends, slides the bottom bar back in and re-enables the gallery.
		video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.fade_out_anim);
		topContent.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				topContent.removeAllViews();
				topContent.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});

		topLayout.setVisibility(View.VISIBLE);
		setShowAnimation(topLayout);

		btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom));
		Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom);
		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				btmPopLayout.removeAllViews();
				btmPopLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});

		btmPopLayout.setAnimation(animation1);

		// The slide-in for the bottom bar pairs with the slide-down started when the picker
		// opened.
		bottom_layout
				.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
						R.anim.white_balance_translate));
		animationLayout.setVisibility(View.VISIBLE);
		btmBar.setVisibility(View.VISIBLE);
		mPicker.setEnabled(true);
	}

    /**
     * Shows the thumbnail (and makes it clickable) only when a card is present, refreshes the
     * remaining recording time, and refreshes the photo count when the camera has feature 20483.
     * Runs at view setup and on the card inserted and removed events.
     */
    public void updateSDCardStatus() {
        if (photo_thumbnail != null) {
            if (UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
                photo_thumbnail.setVisibility(View.VISIBLE);
                photo_thumbnail.setOnClickListener(this);
            } else {
                photo_thumbnail.setVisibility(View.GONE);
            }
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    handler.post(() -> {
                        if ((boolean) data) {
                            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                        }
                    });
                }
            });
        }

    }


    /**
     * Caches a non-null bitmap in the shared model so onResume can redraw it after the activity
     * returns; null shows the default icon without changing the cache.
     */
    public void setPhotoThumbnailBitmap(Bitmap bmp) {
        if (bmp != null) {
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bmp);
            photo_thumbnail.setImageBitmap(bmp);
        } else {
            photo_thumbnail.setImageResource(R.drawable.icon_photp);

        }
    }

    /**
     * Shows the ISO and shutter labels for the family of curMode: photo values in modes 1 and 2,
     * video values in 3 and 4; in other modes the labels are left as they are.
     */
    public void updateIsoAndShttter() {
        int video_iso = UIDisplayResource.getParameter().getISO_VIDEO();
        int photo_iso = UIDisplayResource.getParameter().getISO_PHOTO();
        int video_shutter = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        int photo_shutter = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        switch (curMode) {
            case 1:
            case 2:
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(), photo_iso, value_aeiso);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(), photo_shutter, value_shutter);
                break;
            case 3:
            case 4:
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), video_iso, value_aeiso);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), video_shutter, value_shutter);
                break;
        }

    }

    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }


    /**
     * Starts the media stream in the mode for curMode on an io thread, then the preview on the
     * main thread, without stopping the stream first.
     */
    private void startPreview() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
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
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (mMPreview != null) {
                    mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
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
     * Final step of the changeTo* paths: changes the camera mode on an io thread and, only if that
     * succeeds, reveals the preview, starts it, lays out the UI for curMode, beeps, unblurs and
     * unlocks the gallery and shutter. If the mode change fails, nothing runs on the main thread.
     */
    private void vedioAndStillToggle(ICatchPreviewMode mode) {

        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            if (changeCameraMode(mode)) {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {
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
     * Settings open only from preview modes: type 1 for still and burst, 2 for video, 3 for either
     * time-lapse; busy modes show a warning instead.
     */
    public void showSetting() {
        switch (curMode) {
            case 1:
            case 9:
                showSettingIntent(1);
                break;
            case 3:
                showSettingIntent(2);
                break;
            case 7:
            case 8:
                showSettingIntent(3);
                break;
            case 2:
            case 16:
                showCapturingToast(R.string.stream_error_capturing);
                break;
            case 4:
                showRecordingToast(R.string.stream_error_recording);
                break;
            case 5:
                showCapturingToast(R.string.stream_error_recording);
                break;
            case 6:
                showCapturingToast(R.string.stream_error_capturing);
                break;
        }

    }

    /**
     * The preview and stream are stopped before leaving so the settings screen can talk to the
     * camera; onStart and onResume reopen them on return. A failed stop keeps the user here.
     */
    private void showSettingIntent(int cameraTypeIndex) {
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream())
            return;
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra("type", cameraTypeIndex);
        startActivity(intent);
    }

    /**
     * Shutter handler for both taps and camera key events, with its own 1-second debounce. Without
     * loop recording (LOOPRECORDTIME 0) each start first checks free space and shows the card-full
     * alert instead. With loop recording the checks are skipped, since old footage is overwritten.
     */
    public void doCaptureOnClick() {
        captureBtn.clearAnimation();
        long currentlicktime = System.currentTimeMillis();
        if (currentlicktime - lastCilckTime < 1000) {
            return;
        }
        lastCilckTime = currentlicktime;
        if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {
            switch (curMode) {
                case 1:

                    // getRemainImageNum must hold an integer string here or parseInt throws.
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        getLastBitmap();
                        ifStillPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                    }
                    break;
                case 4:
                    // Stopping a recording turns the card-full warning off; starting one turns it
                    // on, so the warning fires at most once per recording.
                    isShowSDCardFullWarning = false;
                    ifVideoCaptureDoCapture();
                    break;
                case 3:
                    // "00:00:00" remaining means no recording space left.
                    if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifVideoPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                    }
                    break;
                case 8:
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifTimeLapsePreviewStillDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                    }
                    break;
                case 5:
                    isShowSDCardFullWarning = false;
                    ifTimeLapseVideoCaptureDoCapture();
                    break;
                case 6:
                    isShowSDCardFullWarning = false;
                    ifTimeLapseStillCaptureDoCapture();
                    break;
                case 9:
                    if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                        sdCardIsFullAlert();
                    } else {
                        getLastBitmap();
                        ifBurstPreviewDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                    }
                    break;
                case 7:
                    if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                        sdCardIsFullAlert();
                    } else {
                        isShowSDCardFullWarning = true;
                        getLastBitmap();
                        ifTimeLapsePreviewVideoDoCapture();
                        GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                    }
                    break;
            }
        } else {
            switch (curMode) {
                case 1:
                    getLastBitmap();
                    ifStillPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                    break;
                case 4:
                    ifVideoCaptureDoCapture();
                    break;
                case 3:
                    getLastBitmap();
                    ifVideoPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                    break;
                case 8:
                    getLastBitmap();
                    ifTimeLapsePreviewStillDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                    break;
                case 5:
                    ifTimeLapseVideoCaptureDoCapture();
                    break;
                case 6:
                    ifTimeLapseStillCaptureDoCapture();
                    break;
                case 9:
                    getLastBitmap();
                    ifBurstPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                    break;
                case 7:
                    // With loop recording on, the loop time property is set to "0" before a
                    // time-lapse video starts.
                    cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(), "0", null);
                    getLastBitmap();
                    ifTimeLapsePreviewVideoDoCapture();
                    GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                    break;
            }
        }
    }


    /**
     * Only acts in mode 6: starts the animated shutter drawable and a daemon timer that counts
     * seconds from recordingTime, sending MESSAGE_UPDATE_CAPTURE_TIME each second. A previous
     * timer is cancelled first so two counters never run.
     */
    private void startCaptureRecording(int recordingTime) {
        if (curMode == 6) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            // captureBtn's drawable must be an AnimationDrawable after setting capture_bg; null
            // stops the method before any timer is created.
            AnimationDrawable animationDrawable = (AnimationDrawable) captureBtn.getDrawable();
            if (animationDrawable == null) {
                return;
            }
            animationDrawable.start();
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            captureTime = recordingTime;
            isRecording = true;
            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);

            TimerTask task = new TimerTask() {
                public void run() {
                    ++captureTime;
                    mainHandler.obtainMessage(MESSAGE_UPDATE_CAPTURE_TIME, captureTime, 0).sendToTarget();
                }
            };
            recordingTimer = new Timer(true);
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Frees the stream for the still capture and runs CameraCaptureThread on the single-thread
     * executor. In capture-delay mode the preview and stream stop 500 ms before the delay ends, so
     * the live view keeps running during the countdown; example: a 3000 ms delay stops them at
     * 2500 ms. Delays under 1000 ms, and the non-delay mode, stop them at once.
     */
    private void capture() {
        if (captureDelayMode) {
            final TimerTask task = new TimerTask() {
                public void run() {
                    if (!mMPreview.stop())
                        return;
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    handler.post(() -> {
                        Timer timer = new Timer(true);
                        int delayms = (int) data;
                        if (delayms >= 1000) {
                            delayms = delayms - 500;
                            timer.schedule(task, delayms);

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
        // Submitted right away, without waiting for the timed stop above.
        executor.submit(new CameraCaptureThread(mcontext, mainHandler), null);
    }

    private void showTimeLapseToast(int resId) {
        if (toastTimeLapse == null) {
            toastTimeLapse = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastTimeLapse.setText(resId);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    /**
     * Opens the gallery only from preview modes, and only once until intentLock is cleared;
     * without a card it shows the card-missing alert, and during captures or recordings a warning.
     */
    public void pbOnClick() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
        } else {
            if (intentLock) {
                return;
            }
            if (curMode == 1 || curMode == 3 || curMode == 7 || curMode == 8 || curMode == 9) {
                // The lock is set before the call, and toPBMainAvtivity clears it again when the
                // preview or the stream fails to stop.
                intentLock = true;
                toPBMainAvtivity();
            } else if (curMode == 4 || curMode == 5) {
                showRecordingToast(R.string.stream_error_recording);
            } else if (curMode == 2 || curMode == 6) {
                showCapturingToast(R.string.stream_error_capturing);
            }
        }
    }

    /**
     * Stops the preview and stream before leaving, releasing the lock if either fails. An empty
     * file list opens NewPhotosActivity; otherwise the detail gallery opens with the
     * "IntentSource" extra.
     */
    protected void toPBMainAvtivity() {
        if (!mMPreview.stop()) {
            intentLock = false;
            return;
        }
        if (!stopMediaStream()) {
            intentLock = false;
            return;
        }
        List<MultiPbItemInfo> list = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        if (list == null || list.size() != 0) {
            Intent intent = new Intent();
            intent.setClass(mcontext, NewPhotosDetailActivity.class);
            intent.putExtra("IntentSource", "Main");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(mcontext, NewPhotosActivity.class);
            startActivity(intent);
        }
    }


    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(mcontext, R.raw.focusbeep);
    }

    /**
     * Creates the capture executor, arms the startup flags, creates the SDK event bridge on
     * mainHandler and starts ExceptionCheck. If the camera has feature 55280,
     * setCaptureDelayMode(1) is requested and captureDelayMode is set only when the camera accepts
     * it.
     */
    private void initStatus() {
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        sdkEvent = new SDKEvent(mainHandler);
        ExceptionCheck exceptionCheck = new ExceptionCheck();
        exceptionCheck.startExceptionCheck();
        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                handler.post(() -> {
                    if ((boolean) data) {
                        cameraProperties.setCaptureDelayMode(1, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object data) {
                                if ((boolean) data) {
                                    captureDelayMode = true;
                                }
                            }
                        });
                    }
                });

            }
        });
        // Sets the SDK preview cache parameters to 200 and 200 before any preview starts.
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }


    /**
     * Switches to time-lapse video preview synchronously on the calling thread (message 8208);
     * gives up if the preview or stream does not stop.
     */
    public void settingTimeLapseVideoMode() {
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream()) {
            return;
        }
        curMode = 7;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    /**
     * Switches to time-lapse still preview synchronously (message 8207), with the same stop
     * checks.
     */
    public void settingTimeLapseStillMode() {
        if (!mMPreview.stop())
            return;
        if (!stopMediaStream()) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        captureBtn.setImageResource(R.drawable.btn_play);
    }


    /**
     * Camera card-full event (message 4): shows the alert once per arming. Video modes (3, 4, 5,
     * 7) skip it when loop recording is on; all other modes always show it.
     */
    public void sdcardFull() {
        if (!isShowSDCardFullWarning) {
            return;
        } else {
            if (curMode == 3 || curMode == 4 || curMode == 5 || curMode == 7) {
                if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0) {//非循环视频
                    sdCardIsFullAlert();
                }
            } else {
                sdCardIsFullAlert();
            }

            // Cleared even when loop recording suppressed the alert.
            isShowSDCardFullWarning = false;
        }
    }



    /**
     * Posts a timer tick to mainHandler so the UI change runs on the main thread.
     */
    private void sendTimerMsg(int what, int arg1) {
        mainHandler.obtainMessage(what, arg1, 0).sendToTarget();
    }
    /**
     * Runs on every onStart. Registers the SDK events, then either picks the mode from the
     * camera's state (first entry, or returning after a reset) or reopens the media stream in the
     * preview mode for curMode. Busy modes map to their preview mode: 4 to video, 5 to time-lapse
     * video, 6 to time-lapse still, 2 and 16 to still.
     */
    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();
        if (!selectFlag || isFromRest) {//首次进入或重置后返回: 按相机当前状态选择模式
            // A camera already recording resumes in recording mode 4 via changeMode(6); a running
            // time-lapse video resumes in mode 5 via changeMode(8); otherwise video preview via
            // changeMode(5).
            if (cameraState.isMovieRecording()) {//正在录影
                mPicker.setSelection(1);
                changeMode(6);
            } else if (cameraState.isTimeLapseVideoOn()) {//正在拍摄延时视频
                mPicker.setSelection(2);
                changeMode(8);
            } else {
                mPicker.setSelection(1);
                changeMode(5);
            }
            selectFlag = true;
            isFromRest = false;
        } else {//按当前模式恢复相机预览模式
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
                case 9:
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
            }
        }
        // Refreshes the remaining photo count when feature 20483 exists and the remaining time
        // when feature 54789 exists.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                handler.post(() -> {
                    if ((boolean)o) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                handler.post(() -> {
                    if ((boolean)o) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    /**
     * Central mode switch. Gallery modes 0 to 4 map to 9, 8, 1, 3, 7 and run their changeTo* path
     * 50 ms later; modes 5 to 8 map to markers 100 to 103, which start video preview, video
     * recording, time-lapse still run or time-lapse video run at once. The preview is blurred and
     * the shutter disabled until the switch finishes.
     */
    private void changeMode(int mode) {
        cushionTime = 5;//切换模式倒计时
        if (timer != null) {
            timer.cancel();
        }
        // Restarts the five-second countdown before the mode-change analytics event.
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        timer.schedule(mCountTimerTask, 1000, 1000);

        bottom_layout.clearAnimation();

        //把选择的模式转换为目标模式编号
        int targetMode = 0;
        switch (mode) {
            case 0:
                targetMode = 9;
                break;
            case 1:
                targetMode = 8;
                break;
            case 2:
                targetMode = 1;
                break;
            case 3:
                targetMode = 3;
                break;
            case 4:
                targetMode = 7;
                break;
            case 5:
                targetMode = 100;
                break;
            case 6:
                targetMode = 101;
                break;
            case 7:
                targetMode = 102;
                break;
            case 8:
                targetMode = 103;
                break;
        }

        captureBtn.setEnabled(false);

        mMPreview.setBlur(true);
        if(mode == 5 || mode == 6 || mode == 7 || mode == 8){
            // The non-short-circuit & evaluates both sides, so the preview is stopped even when
            // selectFlag is false; only a true selectFlag with the same mode, or a failed stop,
            // returns early and restores the preview and shutter. Markers 100 to 103 never equal
            // curMode, so for them only a failed stop returns.
            if (selectFlag & (targetMode == curMode || !mMPreview.stop())) {
                mMPreview.setBlur(false);
                captureBtn.setEnabled(true);
                return;
            }
            selectFlag = true;
            mPicker.setEnabled(false);
            switch (targetMode){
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
        }else{
            // Copy for the delayed lambda, which can only capture effectively final values.
            int finalTargetMode = targetMode;
            mainHandler.postDelayed(() -> {
                if (selectFlag & (finalTargetMode == curMode || !mMPreview.stop())) {
                    mMPreview.setBlur(false);
                    captureBtn.setEnabled(true);
                    return;
                }
                selectFlag = true;
                mPicker.setEnabled(false);
                switch (finalTargetMode) {
                    case 3:
                        changeToVideo();
                        break;
                    case 1:
                        changeToStill();
                        break;
                    case 7:
                        changeToDelayVideo();
                        break;
                    case 8:
                        changeToDelayStill();
                        break;
                    case 9:
                        changeToBurst();
                        break;
                }
            }, 50);
        }
    }

    /**
     * Burst preview: on an io thread stops the stream, resets interval, duration and capture delay
     * to the first list entries, and applies the stored burst count, "burst_select" being a
     * full-list index. Then mode 9 and the still camera mode are set. If the stream fails to stop,
     * the gallery is re-enabled and nothing else happens.
     */
    private void changeToBurst() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval time
            cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
            //duration
            int value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
            cameraProperties.setTimeLapseDuration(value);
            //delay time
            int delaytime = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
            cameraProperties.setCaptureDelay(delaytime);
            //burst
            int select = configSp.getInt("burst_select", 1);
            // "burst_select" defaults to 1 here, so with nothing stored the second entry of the
            // full list is used.
            int burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[select]);
            cameraProperties.setCurrentBurst(burst);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // Shows the burst panel (index 0) with the stored position, which is the full
                    // index minus one.
                    @Override
                    public void onStart() {
                        int burstSelect = configSp.getInt("burst_select", 1);
                        burstHolder.updateIcon(0, burstSelect - 1);
                        modeSettingLayout.switchToView(0);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    /**
     * Time-lapse still preview: sets a single shot and no capture delay, then applies the stored
     * interval and duration, writing each only when it differs from the camera's value, and
     * finally sets mode 8.
     */
    private void changeToDelayStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //still num
            int one = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
            cameraProperties.setCurrentBurst(one);
            //capture delay
            int delaytime = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
            cameraProperties.setCaptureDelay(delaytime);
            //interval
            int select = configSp.getInt("still_interval_select", 1);
            // Adds one to the stored index when the second interval is 1, matching the stored form
            // from showDelayIntervalLayout; the interval is also cached in delayintervalcount.
            if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1)//第二项为1时索引后移一位
                select += 1;
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select];
            delayintervalcount = interval;
            int cur = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(interval + "") && StringUtils.isNotNull(cur + "") && interval != cur) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            //duration
            select = configSp.getInt("still_duration_select", 0);
            int dur = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select]);
            cur = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(dur + "") && StringUtils.isNotNull(cur + "") && dur != cur)
                cameraProperties.setTimeLapseDuration(dur);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("still_interval_select", 1);
                        int select1 = configSp.getInt("still_duration_select", 0);
                        delayStillHolder.updateIcon(0, select - 1);
                        delayStillHolder.updateIcon(1, select1);
                        modeSettingLayout.switchToView(1);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    /**
     * Still preview. For every product type except four, burst, interval and duration are reset to
     * their first entries. The stored capture delay is written if it differs from the camera's.
     * Completion waits for that asynchronous delay query, then mode 1 and the still camera mode
     * are set.
     */
    private void changeToStill() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                    && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
                //still num
                int value = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                cameraProperties.setCurrentBurst(value);
                //interval
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                //duration
                value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(value);
            }
            // onCompleted is called from the handler callback, so the mode change runs only after
            // the delay has been checked.
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object o) {
                    handler.post(() -> {
                        int cur = (int) o;
                        int delaySelect = configSp.getInt("delay_select", 0);
                        int value = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[delaySelect]);
                        if (cur != value) {
                            cameraProperties.setCaptureDelay(value);
                        }
                        subscriber.onCompleted();
                    });
                }
            });
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("delay_select", 0);
                        stillHolder.updateIcon(0, select);
                        modeSettingLayout.switchToView(2);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    /**
     * Video preview: resets interval and duration to their first entries, applies the stored
     * slow-motion state, and writes the cached loop record time when the camera reports a
     * different value; then mode 3 and the video camera mode.
     */
    private void changeToVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval
            cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
            //duration
            int value = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
            cameraProperties.setTimeLapseDuration(value);
            //slow motion
            int cur = cameraProperties.getCurrentSlowMotion();
            int select = configSp.getInt("slow_motion_select", 0);
            if (cur != select) {
                cameraProperties.setSlowMotion(select);
            }
            //loop record time
            int xml = UIDisplayResource.getParameter().getLOOPRECORDTIME();
            if (xml != GetDataUtils.parseToInt(cameraProperties.getCurrentPropertyValue(SettingConfigUtils.getLoopRecordTime()) + "")) {
                cameraProperties.setPropertyValue(SettingConfigUtils.getLoopRecordTime(), xml, null);
            }
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, select);
                        modeSettingLayout.switchToView(3);
                    }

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
                    public void onNext(String nothing) {
                    }
                });
    }

    /**
     * Time-lapse video preview: applies the stored interval (a full-list index) and duration when
     * they differ from the camera's, caches the interval, and ends with mode 7.
     */
    private void changeToDelayVideo() {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            boolean status = stopMediaStream();
            if (!status) {
                mPicker.setEnabled(true);
                return;
            }
            subscriber.onStart();
            //interval
            int select = configSp.getInt("video_interval_select", 1);
            // Unlike the still path, the stored video index is used directly, because
            // showDelayIntervalLayout stores the full index for video.
            int interval = TimeLapseInterval.getInstance().getValueStringInt()[select];
            delayintervalcount = interval;
            int cur = cameraProperties.getCurrentTimeLapseInterval();
            if (StringUtils.isNotNull(interval + "") && StringUtils.isNotNull(cur + "") && interval != cur) {
                cameraProperties.setTimeLapseInterval(interval);
            }
            select = configSp.getInt("video_duration_select", 0);
            int time = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select]);
            cur = cameraProperties.getCurrentTimeLapseDuration();
            if (StringUtils.isNotNull(time + "") && StringUtils.isNotNull(cur + "") && time != cur)
                cameraProperties.setTimeLapseDuration(time);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        int select = configSp.getInt("video_interval_select", 1);
                        int select2 = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, select - 1);
                        delayVideoHolder.updateIcon(1, select2);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }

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
                    public void onNext(String nothing) {

                    }
                });
    }

    /**********************************video**************************************************/
    private void startVideoView() {

        // Entry used by initStart when the camera is idle: resets interval and duration, applies
        // the stored slow motion, switches the camera to video preview and, only if that succeeds,
        // finishes as mode 3 with the full mode-switch UI.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);

                int durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(durationval);
                int currentSlowMotionNumber = cameraProperties.getCurrentSlowMotion();

                if (currentSlowMotionNumber != slowmotin_index){

                    cameraProperties.setSlowMotion(slowmotin_index);
                }

                // A failed camera mode change leaves the preview blurred and the shutter disabled,
                // since onCompleted never runs.
                if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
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
                        int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowmotin_index);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    /**
     * Entry used when the camera is already recording video: same camera setup as startVideoView,
     * but it finishes in mode 4, so initUiInterface shows the recording screen and fetches the
     * elapsed time.
     */
    private void startVideo() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();
                int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);

                int durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(durationval);
                int currentSlowMotionNumber = cameraProperties.getCurrentSlowMotion();

                if (currentSlowMotionNumber != slowmotin_index){

                    cameraProperties.setSlowMotion(slowmotin_index);
                }

                if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // The gallery is not re-enabled here, so the mode cannot change while the
                        // camera is recording.
                        curMode = 4;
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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int slowmotin_index = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowmotin_index);
                        modeSettingLayout.switchToView(3);
                    }
                });

    }

    /*************************************timelapse********************************************************/
    private void startDelayStill() {
        // Time-lapse still entry from changeMode(7): applies the stored interval and duration,
        // sets time-lapse mode 1 and the still time-lapse camera mode, then finishes in running
        // mode 6.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();

                int intervalval = configSp.getInt("still_interval_select", 1);
                int i = TimeLapseInterval.getInstance().getValueStringInt()[1];
                if (i == 1) intervalval += 1;

                intervalval = TimeLapseInterval.getInstance().getValueStringInt()[intervalval];

                delayintervalcount = intervalval;
                int curIntervalvalNum = cameraProperties.getCurrentTimeLapseInterval();

                if (StringUtils.isNotNull("" + intervalval) && StringUtils.isNotNull("" + curIntervalvalNum)) {
                    if (intervalval != curIntervalvalNum) {

                        cameraProperties.setTimeLapseInterval(intervalval);
                    }
                }

                int durationval = configSp.getInt("still_duration_select", 0);

                durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[durationval]);


                int curPhotoduration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull("" + durationval) && StringUtils.isNotNull("" + curPhotoduration)) {
                    if (durationval != curPhotoduration) {

                        cameraProperties.setTimeLapseDuration(durationval);
                    }
                }

                AppProperties.getInstanse().setTimeLapseMode(1);

                if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int intervalval = configSp.getInt("still_interval_select", 1);
                        int durationval = configSp.getInt("still_duration_select", 0);
                        delayStillHolder.updateIcon(0, intervalval -1);
                        delayStillHolder.updateIcon(1, durationval);
                        modeSettingLayout.switchToView(1);
                    }
                });
    }

    /**
     * Entry used when the camera is already running a time-lapse video: applies the stored
     * interval and duration, sets time-lapse mode 2, and finishes in running mode 5 so the
     * recording screen shows.
     */
    private void startDelayVideo() {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                subscriber.onStart();

                int intervalval = configSp.getInt("video_interval_select", 1);
                intervalval = TimeLapseInterval.getInstance().getValueStringInt()[intervalval];

                delayintervalcount = intervalval;
                int curIntervalvalNum = cameraProperties.getCurrentTimeLapseInterval();
                if (StringUtils.isNotNull("" + intervalval) && StringUtils.isNotNull("" + curIntervalvalNum)) {
                    if (intervalval != curIntervalvalNum) {

                        cameraProperties.setTimeLapseInterval(intervalval);
                    }
                }
                int durationval = configSp.getInt("video_duration_select", 0);

                durationval = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[durationval]);

                int curVideoDuration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull("" + durationval) && StringUtils.isNotNull("" + curVideoDuration)) {
                    if (durationval != curVideoDuration) {

                        cameraProperties.setTimeLapseDuration(durationval);
                    }
                }
                AppProperties.getInstanse().setTimeLapseMode(2);

                if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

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
                    public void onNext(String s) {

                    }

                    @Override
                    public void onStart() {
                        int intervalval = configSp.getInt("video_interval_select", 1);
                        int durationval = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, intervalval - 1);
                        delayVideoHolder.updateIcon(1, durationval);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);

                    }
                });

    }

    // SDK event ids and camera customize event ids
    private void addEvent() {

        // Registered on every onStart; delEvent removes the same static, eight regular and six
        // customize ids, though in a different order.
        sdkEvent.addStaticEventListener(19);
        sdkEvent.addEventListener(17);
        sdkEvent.addEventListener(36);
        sdkEvent.addEventListener(34);
        sdkEvent.addEventListener(33);
        sdkEvent.addEventListener(82);
        sdkEvent.addEventListener(35);
        sdkEvent.addEventListener(1);
        sdkEvent.addEventListener(81);
        sdkEvent.addCustomizeEvent(20481);
        sdkEvent.addCustomizeEvent(14593);
        sdkEvent.addCustomizeEvent(14595);
        sdkEvent.addCustomizeEvent(14596);
        sdkEvent.addCustomizeEvent(14081);
        sdkEvent.addCustomizeEvent(14597);
    }

    /**
     * Called only from onDestroy.
     */
    private void delEvent() {
        sdkEvent.delStaticEventListener(19);
        sdkEvent.delEventListener(17);
        sdkEvent.delEventListener(36);
        sdkEvent.delEventListener(35);
        sdkEvent.delEventListener(82);
        sdkEvent.delEventListener(34);
        sdkEvent.delEventListener(1);
        sdkEvent.delEventListener(33);
        sdkEvent.delEventListener(81);
        sdkEvent.delCustomizeEventListener(20481);
        sdkEvent.delCustomizeEventListener(14593);
        sdkEvent.delCustomizeEventListener(14595);
        sdkEvent.delCustomizeEventListener(14596);
        sdkEvent.delCustomizeEventListener(14081);
        sdkEvent.delCustomizeEventListener(14597);
    }

    /**
     * Tries up to three times to start the media stream in the given mode with fixed stream
     * parameters (1280, 720, 5000000, 30); returns whether one attempt succeeded.
     */
    private boolean changeCameraMode(ICatchPreviewMode mode) {
        boolean ret = false;
        for (int i = 0; !ret && i < 3; i++) {
            ret = previewStream.startMediaStream(cameraPreviewStreamClint, new ICatchH264StreamParam(1280, 720, 5000000, 30), mode, false);
        }

        return ret;
    }


    /**
     * Tries up to three times to stop the media stream and returns whether one attempt succeeded;
     * callers skip the mode change when this is false.
     */
    private boolean stopMediaStream() {
        boolean ret = false;
        for (int i = 0; !ret && i < 3; i++) {
            ret = previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if (!ret) {
            return false;
        }
        return ret;

    }


    /**
     * Lays out the controls for curMode after a mode switch; each running mode gets its recording
     * screen, and still and burst share the still preview layout.
     */
    private void initUiInterface() {

        switch (curMode) {

            case 3:
                updateUIOnVideoPreview();
                break;
            case 4:
                updateUIOnVideoCapture();
                break;
            case 7:
                updateUIOnTimeLapsePreviewVideo();
                break;
            case 8:
                updateUIOnTimeLapsePreviewStill();
                break;

            case 6:
                updateUIOnTimeStillCapture();
                break;
            case 5:
                updateUIOnTimeLapseVideoCapture();
                break;
            case 1:
            case 9:
                updateUIOnStillPreview();

                break;
        }
    }

    private boolean startMoiveRecording() {
        return cameraAction.startMovieRecord();
    }

    private boolean stopMoiveRecording() {
        return cameraAction.stopVideoCapture();
    }

    /**
     * Only in modes 4 and 5: cancels an older timer, shows the start value on the matching label,
     * and counts up once a second from seconds through MESSAGE_UPDATE_RECORDING_TIME. Example: a
     * camera reporting 65 s shows 00:01:05 and then counts on from there.
     */
    private void startMovieRecordingTimer(int seconds) {
        if (curMode == 4 || curMode == 5) {
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }
            isRecording = true;
            lapseTime = seconds;
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource.secondsToHours(seconds));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource.secondsToHours(seconds));
                tlRecBar.setVisibility(View.VISIBLE);
            }

            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    lapseTime++;
                    mainHandler.obtainMessage(MESSAGE_UPDATE_RECORDING_TIME, lapseTime, 0).sendToTarget();
                }
            };
            recordingTimer.schedule(task, 0, 1000);
        }
    }


    /**
     * Fades a view out over 300 ms and disables it; fillAfter keeps it invisible while it stays in
     * the layout. For the bottom bar a shade view appears after the fade and takes taps, so taps
     * on the faded bar do nothing.
     */
    private void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }
        mHideAnimation = new AlphaAnimation(1.0F, 0.0F);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        if (view == bottom_layout) {
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    bottom_shade.setVisibility(View.VISIBLE);
                    bottom_shade.setOnClickListener(MainRC6.this);
                }
            }, 300);
        }
    }



    /**
     * Fades a view in over 500 ms and enables it; for the bottom bar the shade is removed and
     * loses its click listener.
     */
    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }
        mShowAnimation = new AlphaAnimation(0.0F, 1.0F);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }

    /**
     * Waits 500 ms and retries until the banner has been measured, then slides it down by the x100
     * dimension over 600 ms and closes it 3 seconds later. sycTimeToastIsShow keeps a second slide
     * from starting.
     */
    private void showSycTimeToast() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sycTimeToast.getHeight()==0){
                    showSycTimeToast();
                }else {
                    if (!sycTimeToastIsShow) {
                        sycTimeToastIsShow =true;
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", 0, getResources().getDimension(R.dimen.x100)));
                        animatorSet.setDuration(600).start();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeSycTimeToast();
                            }
                        }, 3000);
                    }
                }
            }
        }, 500);
    }

    /**
     * Slides the banner back up over 600 ms and hides it once that time has passed; does nothing
     * if it is not showing.
     */
    private void closeSycTimeToast() {
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow =false;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast, "translationY", getResources().getDimension(R.dimen.x100), 0));
            animatorSet.setDuration(600).start();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sycTimeToast.setVisibility(View.GONE);
                }
            }, 600);

        }
    }

    /**
     * Startup card check, skipped on a recreated activity. No card shows the card-missing alert,
     * no space for either photos or video shows the card-full alert, and otherwise the slow-card
     * check follows. The alerts continue the chain through their buttons.
     */
    private void checkSdCard() {
        if (!isFirst) return;
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
        } else if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0 && uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
            sdCardIsFullAlert();
        } else {
            checkLowSpeedCard();

        }
    }

    /**
     * Treats a card as slow when the camera lists at most two video sizes. A slow card shows the
     * warning unless "dontshow" is stored; otherwise, and for a normal card, the chain moves on to
     * the clock-sync check. If the list lookup throws, nothing is emitted and the chain stops
     * here.
     */
    private void checkLowSpeedCard() {

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                try {
                    List<String> list = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
                    if (list!= null && list.size() != 0){
                        boolean low = list.size() <= 2 ? true : false;
                        isSlowSdCard = low;
                        subscriber.onNext(low);
                        subscriber.onCompleted();
                    }else {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean s) {
                        if (s) {
                            if (!configSp.getBoolean("dontshow", false) && isFirst) {
                                showSdCardWarnning();
                            } else {
                                if (EnterTheManualCheckProcess) {
                                    isShowSycTimeToast();
                                }

                            }
                        } else {
                            if (EnterTheManualCheckProcess) {
                                isShowSycTimeToast();
                            }
                        }
                    }
                });
    }

    /**
     * this method is to change battery icon
     */
    public void setBatteryLevelIcon() {
        // Runs on the battery timer thread. Wi-Fi off only broadcasts "WiFiOff". A battery result
        // of -1 is double-checked with a capture-delay query; a second -1 is treated as a lost
        // camera, which stops any recording or capture, stops a time-lapse, ends this polling and
        // shows the disconnect dialog unless in the background.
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
                    if (level == -1) {
                        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object results) {
                                handler.post(() -> {
                                    int number = (int) results;
                                    if (number == -1) {
                                        runOnUiThread(() -> {
                                            isWifiDisable = true;
                                            // doCaptureOnClick stops the running recording or
                                            // capture; isWifiDisable lets the video stop path
                                            // reset the UI even though the camera no longer
                                            // answers.
                                            if (curMode == 4 || curMode == 2) {
                                                doCaptureOnClick();
                                            }
                                            if (curMode == 5) {//Time Lapse
                                                timeLapseStop();
                                            }
                                            if (mTimerTask != null && mTimer != null) {
                                                mTimerTask.cancel();
                                                mTimer.cancel();
                                            }
                                            if (!isBackGround) {
                                                DialogUtils.showWifiDisDialogRc6(MainRC6.this);
                                            }
                                        });

                                    }

                                });

                            }
                        });
                    } else {
                        // Icon levels follow the same exact-match table as UHandler; any level
                        // above 100 re-arms the low-battery hint.
                        runOnUiThread(() -> {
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
                        });

                    }
                }
            });

        }
    }

    /**
     * Maps the camera's burst setting to a frame count for the on-screen counter: 2 gives 3, 3
     * gives 5, 4 gives 10, any other value 1.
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
     * Dispatches by message id. Small ids and 14593 to 14597 come from SDK events; 8199 to 8208
     * report size and time-lapse changes; 18 to 22 and 999 are local timer ticks; property ids
     * commit a confirmed panel choice; UPDATE_DEFINE_VIEW and UPDATE_EXPOSURE_VIEW apply a value
     * while browsing; 666 writes the log.
     */
    public class MainHandler extends Handler implements Serializable {

        @Override
        public void handleMessage(Message msg) {
            int cmd = msg.what;
            Object objValue = msg.obj;
            // Id 17 (the MESSAGE_QUIT_APP value) only stops the media stream.
            if (cmd == 17) {
                stopMediaStream();
            } else if (cmd == 0) {
                // Battery and card-full events are ignored while the startup chain is still
                // running, so they cannot open dialogs over its prompts.
                if (!EnterTheManualCheckProcess) {
                    setBatteryLevelIcon();
                }
            } else if (cmd == 4) {
                if (!EnterTheManualCheckProcess) {
                    sdcardFull();
                }
            } else if (cmd == 16) {
                // Id 16 marks the card as removed in the model and GlobalApp, then refreshes the
                // thumbnail and counts; id 170 below marks it inserted.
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
                    // Time-lapse stills are counted no more than once per interval minus one
                    // second. Example: a 5 s interval ignores completions less than 4000 ms after
                    // the last counted one, and an ignored event skips captureCompleted too.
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
                // The time-lapse stop event is handled at most once every 500 ms.
                long stopNow = System.currentTimeMillis();
                if (stopNow - lastTimeLapseStopTime < 500) return;
                lastTimeLapseStopTime = stopNow;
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
                // A recording started outside the app (id 12) starts the on-screen timer from 0 if
                // none is running.
                if (!isRecording) {
                    startMovieRecordingTimer(0);
                }
            } else if (cmd == MESSAGE_VIDEO_CAPTURE_ON) {
                // Video button flash
                if (curMode == 4 || curMode == 5) {
                    captureBtn.setImageResource(msg.arg1 == 1 ? R.drawable.btn_capture_on : R.drawable.btn_capture_off);
                }
            } else if (cmd == 999) {
                // Each burst tick blinks the preview and shows its frame number.
                mMPreview.startAnimation(blinkAnim);//给预览窗口添加闪烁动画
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(mcontext, "" + msg.obj);

            } else if (cmd == 666) {
                String info = (String) msg.obj;
                // Writes the line to the app log with a TimeUtils.getTimeSS timestamp.
                AppLogUtils.writeAPPLogToSD(mcontext, "[" + TimeUtils.getTimeSS() + "] " + info + "\n");
            } else if (cmd == MESSAGE_UPDATE_RECORDING_TIME) {
                if (curMode == 4 || curMode == 5) {
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource.secondsToHours(recordTime));
                    } else {  //Time Lapse
                        Log.e("ppp", "handleMessage: ssssssssssssssss" ); tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
                        // Example: with multiple 30, 90 s elapsed shows 00:01:30 and 00:00:03 of
                        // real time.
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours((recordTime / multiple)));
                    }
                }
            } else if (cmd == MESSAGE_UPDATE_CAPTURE_TIME) {
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource.secondsToHours(msg.arg1));
                }
            } else if (cmd == MESSAGE_UPDATE_DELAY_TIME) {
                // Countdown ticks only show in still capture; 0 blinks the preview, other values
                // show whole seconds, for example 2000 shows 2.
                if (curMode == 2) {
                    if (msg.arg1 == 0) {
                        mMPreview.startAnimation(blinkAnim);//给预览窗口添加闪烁动画
                    } else {
                        MyViewUtils.showToast(mcontext, "" + msg.arg1 / 1000);
                    }

                }
            } else if (cmd == MESSAGE_CAPTURE) {
                // Countdown finished: clears the number toast and spins the shutter while the shot
                // is taken.
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);
            } else if (cmd == 8198) {
                updateWhitebalanceIv();

            } else if (cmd == 55334) {

                // FOV commit from the grid's confirm button: records the index, logs it and
                // updates the icon; the camera already has the value.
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

                // arg1 holds the progress index and obj the EV value as a Double, so obj must be
                // sent boxed as a Double.
                int tempValueEXPOSERE = msg.arg1;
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

            } else if (cmd == UPDATE_EXPOSURE_VIEW) { // 设置曝光值
                int tempValue = (int) objValue;
                // Applied exposure while browsing or on cancel; obj must be an Integer here.
                setPropertyValue(SettingConfigUtils.getExposure(), tempValue);

            } else if (cmd == UPDATE_DEFINE_VIEW) { // 设置相关属性值

                // Applies a browsed option: reversal restarts the preview through reStartPreview,
                // FOV (55334 or 55335) writes property 55334, metering writes directly, and ISO
                // and shutter write the photo or video property chosen by curMode (1 or 3 only).
                int tempValue = (int) objValue;
                int cmdValue = msg.arg1;
                if (cmdValue == SettingConfigUtils.getReversal()) {

                    reStartPreview(SettingConfigUtils.getReversal(), tempValue, false);

                } else if (cmdValue == 55335 || cmdValue == 55334) {
                    cameraProperties.setStringPropertyValue(55334, tempValue + "", null); // 视场角

                } else if (cmdValue == SettingConfigUtils.getMetering()) {
                    setPropertyValue(SettingConfigUtils.getMetering(), tempValue);
                } else if (cmdValue == SettingConfigUtils.getISOVideo() || cmdValue == SettingConfigUtils.getISOPhoto()) {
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
                // Camera key events trigger the shutter; the shared isFastClick guard with a 2000
                // ms gap drops repeats. The key delay and long-press values are read but not used.
                int keyDelay = msg.arg1;
                int longPress = msg.arg2;

                if (!isFastClick(2000)) {
                    doCaptureOnClick();
                }

            } else if (cmd == 14597) {
                // Id 14597 broadcasts the same "WiFiOff" command as the battery poll does when
                // Wi-Fi is switched off.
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

}
