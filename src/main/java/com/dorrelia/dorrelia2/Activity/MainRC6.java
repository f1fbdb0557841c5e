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
     * Static, so the countdown is shared by every instance of this activity.
     */
    public static int cushionTime;
    private final static int UPDATE_DEFINE_VIEW = 65671;
    private final static int UPDATE_EXPOSURE_VIEW = 65670;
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
    private static final int MESSAGE_QUIT_APP = 17;
    private static final int MESSAGE_UPDATE_RECORDING_TIME = 18;
    private static final int MESSAGE_VIDEO_CAPTURE_ON = 19;
    private static final int MESSAGE_UPDATE_CAPTURE_TIME = 20;
    private static final int MESSAGE_UPDATE_DELAY_TIME = 21;
    private static final int MESSAGE_CAPTURE = 22;
    private static final int EXIT_APP = 23;
    public static boolean isFromRest;
    public CameraProperties cameraProperties;
    private LinearLayout btn_fov;
    private LinearLayout btn_metering;
    private SharedPreferences configSp;
    private SharedPreferences wifiSp;
    private UIDisplayResource uiDisplayResource;
    private GlobalApp globalApp;
    private ExecutorService executor;
    private FrameLayout topContent;
    private RelativeLayout topLayout;
    private LinearLayout btn_whitebalance;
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
    private MPreviewSC024K mMPreview;
    private FrameLayout fl_pvlayout_bg;
    private LinearLayout pv_layout_anim;
    AnimationDrawable mAniDraw;

    private TextView not_show;

    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private LinearLayout sycTimeToast;
    boolean sycTimeToastIsShow = false;
    private Timer recordingTimer;
    OrientationEventListener orientationEventListener;
    private int botmPopLayout_Width;
    private int btmPopLayout_height;

    public MainHandler mainHandler;
    private HKGallery4Module mPicker;
    private Activity mcontext;
    private Timer timer;
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    private SDKEvent sdkEvent;

    boolean isConcentricSwitch = true;
    boolean isSameDorreLia;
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

    private int recordTime = 0;

    private int multiple = 1;

    private Timer videoCaptureTimer;

    private boolean videoCaptureTimerLamp = false;

    private TextView recordingTime;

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
     * Starts at 3, the same value as APP_STATE_VIDEO_PREVIEW.
     */
    private int curMode = 3;

    protected boolean intentLock = false;

    private static long lastClickTime;

    Dialog showlowBatteryWarningDlg;

    private Toast toastRecording = null;
    private Toast toastCapturing = null;

    private Toast toastTimeLapse = null;
    private long lastCilckTime = 0;

    private Boolean captureDelayMode = false;
    private int lapseTime = 0;

    private boolean isFirst = true;

    private LinearLayout tlRecBar;
    private TextView tlRecordingReal;
    private TextView tlRecording;
    private boolean selectFlag = false;

    private LinearLayout animationLayout;

    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    private boolean isFirstShowAnim = true;
    private boolean isFirstInit = false;
    boolean isCanShowSycTimeToast = false;
    /**
     * Holds 720 only until onCreate stores the measured width.
     */
    int screenWidth = 720;

    private LinearLayout titleBackBtn;
    private TextView title;
    private LinearLayout titleSettintBtn;
    private LinearLayout bottom_layout;


    PopupWindow windows;
    private PopupWindow popupwindow;
    String curretAllValue = "";
    private Animation operatingAnim;
    private ImageView captureBtn;
    private Animation blinkAnim;

    private String CURRENTVIDEOSIZE = "";
    public int definationselectIndex;
    public int TvOptionsDefinationselectIndex;

    int lastexposure;
    public int delayintervalcount = 3;
    int mSeedBarOriginalValue = 0;
    String msgValue = "";
    private boolean isRecording = false;
    private LinearLayout exitHintBtn;
    private MediaPlayer modeSwitchBeep;
    private int captureTime = 0;

    boolean EnterTheManualCheckProcess = true;
    private ImageView recording_status;
    private int picCount = 0;
    private long lastpicContTime = 0;
    boolean isShowSDCardFullWarning = true;
    boolean isNeedHintLowBattery = true;
    private ImageView batteryStatus;
    boolean isSlowSdCard = false;
    private Map<Integer, Integer> operationMap;
    Dialog sdCardIsFullDialog = null;

    private AnimationView modeSettingLayout;

    private boolean isWifiDisable = false;
    private boolean isBackGround = false;
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected void onResume() {
        GlobalApp.amzanalyticsResumeSession();
        isBackGround = false;
        // onCreate sets isFirstInit, so the first resume after creation skips the restart. Later
        // resumes restart the preview that onStop may have stopped.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            mMPreview.start(currentCamera, 2);
        }

        globalApp.setCurrentApp(this);
        intentLock = false;
        lastCilckTime = 0;
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter().getmPhototTumbnailBitmap());
        super.onResume();
    }

    protected void onStart() {
        initStart();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Keeps the display awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_rc6);
        screenWidth = DialogUtils.getSwidth(mcontext);
        isFirstInit = true;
        // A non-null bundle means the activity is being recreated, so it is not treated as the
        // first launch.
        if (savedInstanceState != null)
            isFirst = false;
        initClint();
        valuation();
        init();
    }

    @Override
    protected void onStop() {
        // The preview and media stream are stopped only on API levels above 20, and only when the
        // app as a whole is in the background. Otherwise they keep running while stopped.
        if (Build.VERSION.SDK_INT > 20) {
            if (SystemCheckTools.isBackground(mcontext)) {
                if (mMPreview != null)
                    mMPreview.stop();
                stopMediaStream();
            }
        }
        isBackGround = true;
        // A cancelled java.util.Timer cannot be scheduled again, so a new instance is needed
        // before the next use.
        if (videoCaptureTimer != null)
            videoCaptureTimer.cancel();
        super.onStop();
    }

    @Override
    protected void onPause() {
        GlobalApp.amzanalyticsPauseSession();
        super.onPause();
    }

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
        // Both timers must be non-null for either to be cancelled here.
        if (mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }
        // Static field, so it is cleared for every later screen once this activity is destroyed.
        SettingConfigUtils.VALUE_PRODUCT_TYPE = "";
        Log.e("nnj", "onDestroy: iiiiiiiiiiiiiii");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling; super.onBackPressed() is not called.
        back();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the mode and recording time so a recreated activity can read them back from
            // the bundle.
            outState.putInt("curmode", curMode);
            outState.putInt("recordtime", recordTime);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Decides from the requested orientation, not from newConfig. Portrait leaves fullscreen
        // and hides the preview background. Any other value goes fullscreen and shows it.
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

    void updateWhitebalanceIv() {
        // The white-balance icon is only queried when the camera reports support for this
        // property. Both results are posted to the main-looper handler so the ImageView is only
        // touched on the UI thread.
        cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(() -> {
                    if ((Boolean) object) {
                        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object object) {
                                handler.post(() -> {
                                    // A null white-balance result leaves the current icon
                                    // unchanged.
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
     * Runs on the Timer's worker thread. It decrements the static cushionTime each tick, and once
     * the count reaches zero or below it cancels `timer` and sends the mode-switch analytics event
     * for curMode.
     */
    private class CountTimerTask extends TimerTask {

        @Override
        public void run() {
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null)
                    timer.cancel();
                GlobalApp.sendAnalytics("\u76f8\u673a\u6a21\u5f0f", "\u6a21\u5f0f\u5207\u6362", SendAnalyticsUtils.getCurMode(curMode));
            }
        }

    }

    /**
     * Runs on mTimer's worker thread, not the UI thread.
     */
    private class MyPowerTimerTask extends TimerTask {

        @Override
        public void run() {
            setBatteryLevelIcon();
        }

    }

    /**
     * Created without a Looper, so it binds to the looper of the constructing thread, which is the
     * main thread for an activity field. Only what == 1 (battery level in arg1) is handled.
     */
    Handler UHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// battery
                    int arg1 = msg.arg1;
                    // Only the exact levels 0, 20, 33, 66 and 100 change the icon. Any value above
                    // 100 shows battery_255 and re-arms the low-battery hint. Other values, such
                    // as 50, leave the icon as it was.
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

                    // The warning dialog shows once at level 0, then stays suppressed until a
                    // level above 100 sets isNeedHintLowBattery again.
                    if (arg1 == 0) {
                        if (isNeedHintLowBattery) {
                            isNeedHintLowBattery = false;
                            runOnUiThread(() -> showWarningDlg());
                        }
                    } else {
                        // Every nonzero battery message queues its own checkSdCard 3000 ms later,
                        // so repeated reports queue repeated checks.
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
     * The white-balance button is disabled for the length of this call only, since it is
     * re-enabled before returning.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {
        @Override
        public void onClick(int index) {
            btn_whitebalance.setClickable(false);
            // Running animations are cleared first so a previous slide does not overlap the new
            // one.
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            switch (index) {
                // Indices 1 to 5 slide the bottom bar out, slide the pop-up layout in and fade the
                // top layout before filling the pop-up. Index 6 only reveals animationLayout. Any
                // other index just clears the animations.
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
            btn_whitebalance.setClickable(true);
        }

    };

    long currentTime = 0;
    /**
     * 12 * 1000 = 12000.
     */
    long maxLimitTime = 12 * 1000;
    /**
     * A java.util.Timer starts its worker thread as soon as it is constructed, so this thread
     * exists from activity creation on.
     */
    private Timer burstTimer = new Timer();

    CountTimerTask mCountTimerTask;
    CountDownTimer mCountDownTimer;
    CountDownTimer mShowTipsCountDownTimer;

}
