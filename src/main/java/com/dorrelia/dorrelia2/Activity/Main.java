package com.dorrelia.dorrelia2.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.lannotix.sbcapp.AppInfo.AppInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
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
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import android.view.MotionEvent;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import com.dorrelia.dorrelia2.CustomView.modesetting.BurstHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.DelayVideoHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.StillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.VideoHolder;
import com.dorrelia.dorrelia2.adapter.GalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RC2ASGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RCSplitGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.AddressPicker;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import java.util.HashMap;
import java.util.List;
import android.text.TextUtils;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import com.dorrelia.dorrelia2.fuction.CameraCaptureThread;
import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.common.AppProperties;
import com.dorrelia.dorrelia2.common.ExceptionCheck;
import java.util.concurrent.Executors;
import com.lannotix.wificam.customer.type.ICatchMJPGStreamParam;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import java.io.Serializable;

public class Main extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preview view. Its stop() result gates many flows here (settings launch, playback launch,
     * time-lapse setup, mode changes), so a stop that fails leaves the screen where it was.
     * start() is called again after each stream change.
     */
    private MPreview mMPreview;
    /**
     * Read from the config key isOpenDebugLog in valuation, default true. While set,
     * updateWifiRecode sends message 666 so that the text is written to the app log file with a
     * timestamp.
     */
    private boolean isOpenDebugLog = false;
    private Context mcontext;
	/**
	 * Set in checkFirmUpdateSuccessHint when the BSSID the phone is on matches the one saved after
	 * a firmware update; the version callback needs it true to show the success window.
	 */
	boolean isSameDorreLia;
	/**
	 * Timer for CountTimerTask. changeMode cancels it and makes a new one on every call, so only
	 * the latest mode choice runs its countdown.
	 */
	private Timer timer;
	/**
	 * One-second ticker for elapsed recording time or time-lapse capture time.
	 * startMovieRecordingTimer and startCaptureRecording replace it; the stop paths cancel it.
	 */
	private Timer recordingTimer;
    /**
     * Ticker for the on-screen burst shot counter; doBurstTimer replaces it and the task cancels
     * it after the last shot number.
     */
    private Timer burstTimer;
	CountTimerTask mCountTimerTask;
	/**
	 * Seconds left before the chosen mode is reported to analytics. changeMode resets it to 5 each
	 * time, so scrolling quickly through several modes reports only the one left selected for five
	 * seconds.
	 */
	public static int cushionTime;
	/**
	 * Static flag read by initStart. When true, the mode is chosen again from the camera's
	 * recording and time-lapse state, as on the very first start, and the flag is then cleared.
	 */
	public static boolean isFromRest = false;
	// Camera status
	private static final int  APP_STATE_STILL_PREVIEW = 1;
	/**
	 * These constants name the values curMode takes. Most of the code compares curMode with the
	 * bare numbers (1 to 9 and 16) instead of these names, so any change to a value must be
	 * repeated at every literal.
	 */
	private static final int  APP_STATE_STILL_CAPTURE = 2;
	private static final int  APP_STATE_VIDEO_PREVIEW = 3;		
	private static final int  APP_STATE_VIDEO_CAPTURE = 4;
	private static final int  APP_STATE_TIMELAPSE_VIDEO_CAPTURE = 5;
	private static final int  APP_STATE_TIMELAPSE_STILL_CAPTURE = 6;
	private static final int  APP_STATE_TIMELAPSE_PREVIEW_VIDEO = 7;
	private static final int  APP_STATE_TIMELAPSE_PREVIEW_STILL = 8;
	private static final int  APP_STATE_BURST_PREVIEW = 9;

	/**
	 * 0x10 equals 16, the value the burst path stores in curMode while a burst is being taken.
	 */
	private static final int  APP_STATE_BURST_CAPTURE = 0x10;

	/**
	 * Handler codes for slider and grid panels. UPDATE_EXPOSURE_VIEW carries an exposure step to
	 * write to the camera; UPDATE_DEFINE_VIEW carries a chosen index in obj and the property type
	 * in arg1.
	 */
	private static final int  UPDATE_EXPOSURE_VIEW = 0x10086;
	private static final int  UPDATE_DEFINE_VIEW = 0x10087;
	/**
	 * Sent by timeDelay when its countdown ends; the handler cancels the countdown toast and
	 * switches the shutter to its spinning loading image.
	 */
	private static final int MESSAGE_CAPTURE = 0x16;
	// Message from 0x10 to 0x20
	private static final int  MESSAGE_UPDATE_RECORDING_TIME = 0x12;
	/**
	 * Sent once a second by MyTimerTask with arg1 alternating 1 and 0, which makes the shutter
	 * image blink between its on and off pictures while curMode is 4 or 5.
	 */
	private static final int  MESSAGE_VIDEO_CAPTURE_ON = 0x13;
	/**
	 * Carries elapsed seconds in arg1 from startCaptureRecording's ticker; shown only while
	 * curMode is 6.
	 */
	private static final int  MESSAGE_UPDATE_CAPTURE_TIME = 0x14;
	/**
	 * Carries the remaining countdown in milliseconds in arg1 from timeDelay; the handler shows it
	 * as whole seconds.
	 */
	private static final int  MESSAGE_UPDATE_DELAY_TIME = 0x15;
	private static final int MESSAGE_QUIT_APP = 0x11;
	private static final int EXIT_APP = 0x17;
	private ImageView iv_metering;
	private ImageView iv_whitebalance;
	private ImageView iv_fov;
	private ImageView iv_reversal;
	private LinearLayout btn_metering,btn_whitebalance,btn_fov,btn_reversal,btn_brightness,btn_saturation,titleBackBtn;
	private RelativeLayout btn_shutter,btn_aeiso,btn_sharpness,btn_exposure;
	private TextView value_shutter,value_aeiso,value_brightness,value_contrast,tv_exposure,value_saturation,value_sharpness;
	/**
	 * Created in valuation, before initStatus hands it to SDKEvent, so SDK callbacks, timer tasks
	 * and panels can all post here. Its looper is the main one, since it is constructed on the
	 * main thread.
	 */
	public MainHandler mainHandler;
	/**
	 * Single-thread executor created in initStatus. capture() submits CameraCaptureThread here, so
	 * capture requests run one at a time off the main thread. onDestroy shuts it down.
	 */
	private ExecutorService executor;
	/**
	 * Handle of the last submitted capture task; nothing in this class waits on it.
	 */
	private Future<Object> future;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView title;
	private CameraAction cameraAction;
	private CameraState cameraState;
	protected Reflection reflection;
	private SDKEvent sdkEvent;
	private PreviewStream previewStream;
	/**
	 * Mode wheel. Its selected index goes through a per-product offset into changeMode. It is
	 * disabled while a settings panel or a mode switch is in progress and re-enabled by hideTop,
	 * hideBottom or the end of a switch.
	 */
	private HKGallery4Module mPicker ;
	private LinearLayout concentric_switch;
	private ImageView concentric_icon;
	private ImageView concentric_switch_icon;

	/**
	 * Stream client taken from MyCamera in initClint; every start and stop of the media stream in
	 * this class is made against it.
	 */
	private ICatchWificamPreview cameraPreviewStreamClint;
	public CameraProperties cameraProperties;
	public MyCamera currentCamera;
	private GlobalApp globalApp;
	private UIDisplayResource uiDisplayResource;
	private WifiCheck wifiTool;
	/**
	 * Rows of mode options shown above the shutter. Each is given childClickListener, and
	 * modeSettingLayout shows one at a time by child index.
	 */
	private BaseHolder videoHolder;
	private BaseHolder stillHolder;
	private BaseHolder delayStillHolder;
	private BaseHolder delayVideoHolder;
	private BaseHolder burstHolder;
	private TextView video_hd_txt;
	private TextView photo_hd_txt;
	/**
	 * Value in force when the FOV, metering or reversal grid opened. Cancel restores it if taps
	 * changed it; confirm does nothing more when the last tap equals it.
	 */
	public int definationselectIndex;
	/**
	 * Same role as definationselectIndex, for the ISO and shutter panels.
	 */
	public int TvOptionsDefinationselectIndex;
	private LinearLayout bottom_layout;
	private RelativeLayout top_root;
    private FrameLayout topContent;
	private LinearLayout text_layout;
	private RelativeLayout btmBar;
	private ImageView batteryStatus;
	private RelativeLayout btn_contrast;
	private TextView not_show;
	private View bottom_shade;
	private FrameLayout btmPopLayout;
	private RelativeLayout topLayout;
	/**
	 * Size of the bottom pop-up area, measured once after the first layout as bottom_layout's
	 * height minus the title button height. Pickers use the height and the exposure panel uses the
	 * width; both are 0 until that layout pass has run.
	 */
	private int btmPopLayout_height;
	private int botmPopLayout_Width;
	private LinearLayout animationLayout;
	private AnimationView modeSettingLayout;
	private MainMenuButton iy_full_screen_two;
	private ImageView my_full_screen;
	private TextView tlRecording;
	private TextView tlRecordingReal;
	private LinearLayout tlRecBar;
	private LinearLayout  status_layout;
	private ImageView recording_status;
	private TextView recordingTime;
	private LinearLayout sycTimeToast;
	/**
	 * True while the sync-time hint is slid into view; both show and close test it, so each runs
	 * its slide at most once per cycle.
	 */
	boolean sycTimeToastIsShow = false;
	/**
	 * Whether the concentric overlay is on; each tap flips it and animShowConcentric fades the
	 * overlay to match.
	 */
	boolean isConcentricSwitch = true;
	private ImageView captureBtn;
 	/**
 	 * Elapsed recording seconds last reported by the ticker; reset to 0 whenever recording or
 	 * time-lapse stops or starts.
 	 */
 	private int recordTime = 0;
 	/**
 	 * Ratio from TimeUtils.getMultiple for the current video size and interval. The time-lapse bar
 	 * shows recorded seconds divided by it as a second clock. It starts at 1 until a time-lapse
 	 * sets it.
 	 */
 	private int multiple = 1;
 	/**
 	 * Blink phase for the shutter during recording; MyTimerTask flips it on the timer thread after
 	 * each message.
 	 */
 	private boolean videoCaptureTimerLamp = false;
 	/**
 	 * Shared by the shutter blink ticker (MyTimerTask) and the still countdown (timeDelay):
 	 * starting either one cancels the other.
 	 */
 	private Timer videoCaptureTimer ;
 	private LinearLayout exitHintBtn;	
	/**
	 * The screen starts in video preview until initStart or changeMode chooses the real mode.
	 */
	private int curMode = APP_STATE_VIDEO_PREVIEW;
	/**
	 * Cleared in onResume and initStart so playback can be opened again after coming back to this
	 * screen.
	 */
	protected boolean intentLock =  false;
	private Toast toastRecording = null;
	private Toast toastCapturing = null;
	private Toast toastTimeLapse = null;
	/**
	 * Time of the last accepted shutter press. doCaptureOnClick ignores presses within 1000 ms of
	 * it; onResume and initStart reset it to 0 so the first press after returning always counts.
	 */
	private long lastCilckTime = 0;
	/**
	 * Debounce for handler message 9: a stop arriving within 500 ms of the last handled one is
	 * dropped, so one time-lapse stop is not processed twice.
	 */
	private long lastTimeLapseStopTime = 0;
	private RoundedCircleImageView photo_thumbnail;
	private LinearLayout pv_layout_anim;
	private LinearLayout titleSettintBtn;
	/**
	 * Set true only after the camera accepts setCaptureDelayMode(1) in initStatus. capture() then
	 * delays stopping the preview until 500 ms before the camera's capture delay ends instead of
	 * stopping it at once.
	 */
	private Boolean captureDelayMode = false;
	private SharedPreferences configSp;
	private SharedPreferences wifiSp;
	/**
	 * Beep played after each successful mode switch; it may be null if the sound could not be
	 * created, so callers check before start(). Released in onDestroy.
	 */
	private MediaPlayer modeSwitchBeep;
	/**
	 * Elapsed seconds counted by startMovieRecordingTimer's task; message 7 resets it to 0 during
	 * time-lapse still capture.
	 */
	private int lapseTime = 0;
	private Animation operatingAnim;
	private Animation blinkAnim;
	int lastexposure;
	/**
	 * False when the activity was recreated from a saved state. checkSdCard, sdCardIsFullAlert and
	 * sdCardIsNotReadyAlert then return early, and checkLowSpeedCard skips its warning.
	 */
	private boolean isFirst = true;	
	CountDownTimer mCountDownTimer;
	/**
	 * False until the first mode switch. While false, changeMode switches even if the target
	 * equals curMode. Once true, initStart restores the stream for curMode instead of choosing a
	 * mode from the camera's state.
	 */
	private boolean selectFlag = false;
	private AlphaAnimation mHideAnimation = null;
	private AlphaAnimation mShowAnimation = null;
	/**
	 * Lets aninmTrans open the cover halves only once per activity instance.
	 */
	private boolean isFirstShowAnim = true;
	/**
	 * Popup under the exit-hint button. It is set back to null when dismissed, so the next tap
	 * builds a new one.
	 */
	private PopupWindow popupwindow;
	/**
	 * Tips popup for the remaining-count labels. It is built on the first call and reused after
	 * that, with only its text changed.
	 */
	PopupWindow windows;
	OrientationEventListener orientationEventListener;
	/**
	 * Set in onCreate so the first onResume does not start the preview a second time: initStart's
	 * mode switch has already started it.
	 */
	private boolean isFirstInit = false;
	/**
	 * Set when the sync hint is due while the opening cover animation is still running; aninmTrans
	 * shows the hint when that animation ends and clears the flag.
	 */
	boolean isCanShowSycTimeToast = false;
	/**
	 * Screen width in pixels from DialogUtils.getSwidth; 720 is only the value used before
	 * onCreate sets it.
	 */
	int screenWidth = 720;
	String curretAllValue = "";	
	/**
	 * Current time-lapse interval in seconds, taken from TimeLapseInterval's int list, default 3.
	 * The handler's message 1 branch uses it to drop capture-complete messages that arrive too
	 * close together during time-lapse still capture.
	 */
	public int delayintervalcount = 3;
	private FrameLayout fl_pvlayout_bg;
	/**
	 * Static and shared by every isFastClick caller: UI clicks use a 500 ms window and event 14593
	 * uses 2000 ms, so a button tap can block that event and the reverse.
	 */
	private static long lastClickTime;
	AnimationDrawable mAniDraw;
	/**
	 * Slider value when the panel opened; the cancel button writes this value back to the camera
	 * and to the cache.
	 */
	int mSeedBarOriginalValue = 0;
	CountDownTimer mShowTipsCountDownTimer;
	/**
	 * Label of the white balance item tapped most recently, used as the analytics value when the
	 * panel is confirmed.
	 */
	String msgValue = "";
	private boolean isRecording = false;
	private int captureTime = 0;
	/**
	 * True from initStatus until isShowSycTimeToast runs once. While true, the startup dialogs
	 * chain in order: battery, card present, card full, slow card, then the sync hint. Handler
	 * messages 0 and 4 are ignored during that time so they do not open dialogs in the middle of
	 * the chain.
	 */
	boolean EnterTheManualCheckProcess = true;
	
	/**
	 * Runs once a second on timer and counts cushionTime down. At zero or below it cancels its own
	 * timer and sends one analytics event for curMode. It runs on the Timer thread, so curMode is
	 * read off the main thread.
	 */
	private class CountTimerTask extends TimerTask{
		@Override
		public void run() {
			cushionTime--;
			if( cushionTime<=0){ //Countdown is complete, cancel the timer.				
				if(timer != null)
					timer.cancel();				
				String mode = SendAnalyticsUtils.getCurMode(curMode);
				GlobalApp.sendAnalytics("相机模式", "模式切换", mode);				
			}
		}
	}
	
	/**
	 * Count of pictures confirmed during time-lapse still capture and the time of the last one
	 * counted; both are reset when such a capture starts.
	 */
	private int picCount = 0;
	private long lastpicContTime = 0;
	/**
	 * sdcardFull shows its alert once and then clears this. Starting a capture sets it back to
	 * true, and a user stop clears it, so a full event after that stop shows nothing.
	 */
	boolean isShowSDCardFullWarning = true;
	/**
	 * Lets the low-battery dialog appear only once per drop to level 0. Any reading above 100 sets
	 * it again.
	 */
	boolean isNeedHintLowBattery = true;
	boolean isSlowSdCard = false;
	Dialog sdCardIsFullDialog = null;
	Dialog showlowBatteryWarningDlg;
	/**
	 * Main-looper handler used to bring CameraProperties and UIDisplayResource callbacks back to
	 * the UI thread before views are touched.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Battery handler. Message 1 carries a level in arg1. Only exact step values change the icon;
	 * for example, in the first product group 33 shows battery_50 while 50 matches no branch and
	 * leaves the icon as it was.
	 */
	Handler UHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				int battrey = msg.arg1;
				Log.i("allen", "电量：" + battrey );
				// Step values differ by product group. The first group uses 0, 33, 66 and 100, and
				// shows battery_25 even at 0. The second adds a 20 step and shows battery_0 at 0.
				// The rest use 0, 25, 50, 75 and 100. Any value above 100 shows battery_255.
				if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") 
						|| SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS")
								|| SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3S")) {
					if(battrey == 0)
						batteryStatus.setImageResource(R.drawable.battery_25);
					else if(battrey == 33)
						batteryStatus.setImageResource(R.drawable.battery_50);
					else if(battrey == 66)
						batteryStatus.setImageResource(R.drawable.battery_75);
					else if(battrey == 100)
						batteryStatus.setImageResource(R.drawable.battery_100);
					else if(battrey > 100) {
						isNeedHintLowBattery = true;
						batteryStatus.setImageResource(R.drawable.battery_255);
					}
				}else if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
						|| SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
					if(battrey == 0)
						batteryStatus.setImageResource(R.drawable.battery_0);
					else if(battrey == 20)
						batteryStatus.setImageResource(R.drawable.battery_25);
					else if(battrey == 33)
						batteryStatus.setImageResource(R.drawable.battery_50);
					else if(battrey == 66)
						batteryStatus.setImageResource(R.drawable.battery_75);
					else if(battrey == 100)
						batteryStatus.setImageResource(R.drawable.battery_100);
					else if(battrey > 100) {
						isNeedHintLowBattery = true;
						batteryStatus.setImageResource(R.drawable.battery_255);
					}
				}else {
					if(battrey == 0)
						batteryStatus.setImageResource(R.drawable.battery_0);
					else if(battrey == 25)
						batteryStatus.setImageResource(R.drawable.battery_25);
					else if(battrey == 50)
						batteryStatus.setImageResource(R.drawable.battery_50);
					else if(battrey == 75)
						batteryStatus.setImageResource(R.drawable.battery_75);
					else if(battrey == 100)
						batteryStatus.setImageResource(R.drawable.battery_100);
					else if(battrey > 100) {
						isNeedHintLowBattery = true;
						batteryStatus.setImageResource(R.drawable.battery_255);
					}
				}
				// Level 0 opens the low-battery dialog once per drop, and its cancel button
				// continues the startup check. Any other level, while the startup checks are still
				// pending, runs checkSdCard after 3 s instead.
				if(battrey == 0) {
					if(isNeedHintLowBattery) {
						isNeedHintLowBattery = false;
						showWarningDlg();
					}
				}else {
					// initBaseData sends the first battery reading to this handler, so this branch
					// is where the startup check chain begins when the battery is not empty.
					if(EnterTheManualCheckProcess) {
						mainHandler.postDelayed(() -> {
							checkSdCard();
						}, 3000);
					}
				}
			}
		}
	};

	// Opens the settings panel that belongs to the clicked mode option.
	private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {
		@Override
		public void onClick(int position) {
			// White balance is made unclickable while running animations are cleared and the new
			// panel is built, then made clickable again at the end, so a tap cannot open a second
			// panel during the switch.
			btn_whitebalance.setClickable(false);
			bottom_layout.clearAnimation();
			btmPopLayout.clearAnimation();
			topContent.clearAnimation();
			topLayout.clearAnimation();
			// Positions 1 to 5 slide the bottom bar down, slide the pop-up area up and fade the
			// top row out before adding their picker. Position 6 toggles slow motion in place and
			// opens no picker. Any other position only clears the animations.
			switch (position) {
			case 1:
				bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
				btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
				setHideAnimation(topLayout);
				showBurstLayout();
				break;
			case 2:
				bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
				btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
				setHideAnimation(topLayout);
				showDelayIntervalLayout();
				break;
			case 3:
				bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
				btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
				setHideAnimation(topLayout);
				showDelayDurationLayout();
				break;
			case 4:
				bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
				btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
				setHideAnimation(topLayout);
				showDelaytTimeLayout();
				break;
			case 5:
				bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
				btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
				setHideAnimation(topLayout);
				showVideoSizeLyout();
				break;
			case 6:
				animationLayout.setVisibility(View.VISIBLE);
				showMotionLayout();
				break;
			default:
				break;
			}
			btn_whitebalance.setClickable(true);
		}
	};
	long currentTime = 0L;
	long maxLimitTime = 12000L;
	
	/**
	 * When returning from another screen, the preview view is restarted. The first resume after
	 * onCreate skips that, because initStart's mode switch starts the preview itself. The playback
	 * lock and shutter debounce are cleared, and the cached thumbnail is shown again.
	 */
	@Override
	protected void onResume() {
		GlobalApp.amzanalyticsResumeSession();
		AppInfo.isApplicationSentToBackground = false;
		if (isFirstInit) {
			isFirstInit = false;
		} else {
			mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
		}
		globalApp.setCurrentApp(this);
        intentLock =  false;
        lastCilckTime = 0;
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter()
				.getmPhototTumbnailBitmap());
		super.onResume();
	}

	/**
	 * initStart runs on every start, so SDK event listeners are added again each time the screen
	 * becomes visible and the camera stream is restored or chosen.
	 */
	@Override
	protected void onStart() {
	    initStart();  	    
	    super.onStart();
	}

	/**
	 * Order matters here. initClint fetches the camera singletons that valuation and initView use.
	 * valuation creates mainHandler and binds the views. init then gives mainHandler to SDKEvent.
	 * A non-null savedInstanceState only clears isFirst; the saved values are not read back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		// Keeps the display on while the preview is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		// The screen width sets the 9:5 preview size in initView and changeFullScreenState, so it
		// must be read before valuation.
		screenWidth = DialogUtils.getSwidth(mcontext);
		isFirstInit = true;
		if(savedInstanceState != null){
			isFirst = false;
		}
		initClint();
    	valuation();
    	init();
	}

	/**
	 * When the whole app has gone to the background (checked only on API levels above
	 * KITKAT_WATCH), the preview view and media stream stop and AppInfo is flagged; onResume
	 * clears that flag. The shutter blink timer is cancelled on every stop.
	 */
	@Override
	protected void onStop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && SystemCheckTools.isBackground(this)) {
        	if(mMPreview != null) {
        		mMPreview.stop();
        	}
        	
        	stopMediaStream();
        	AppInfo.isApplicationSentToBackground = true;
        }

        if(videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
		super.onStop();
	}

	@Override
	protected void onPause() {
        GlobalApp.amzanalyticsPauseSession();
		super.onPause();

	}

	/**
	 * Teardown order: the orientation listener first, then exitPreview (SDK listeners, Wi-Fi
	 * check, stream and camera), then the beep player and the capture executor.
	 */
	@Override
	protected void onDestroy() {

        if(orientationEventListener != null){
            orientationEventListener.disable();
        }

        exitPreview();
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
	 * Back is routed through back(), which refuses to leave while a capture or recording is
	 * running.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Stores curMode and recordTime. onCreate only checks whether a bundle exists and does not
	 * read these values back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null){
			outState.putInt("curmode", curMode);
			outState.putInt("recordtime", recordTime);
		}
	}
	
    /**
     * Decides by the requested orientation, not by newConfig. Portrait removes the fullscreen flag
     * and hides the landscape tap layer fl_pvlayout_bg; any other requested orientation adds both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){ 
			getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fl_pvlayout_bg.setVisibility(View.GONE);
        }else{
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
	 * Sends an int setting as its decimal text, for example 3 becomes "3", through the
	 * string-property call. The listener is null, so success or failure is not reported here.
	 */
	private void setPropertyValue(int propertyId, int showId) {
        cameraProperties.setStringPropertyValue(propertyId, ""+ showId , null);
    }




    /**
     * Click dispatcher. A click within 500 ms of the last accepted one is dropped. Feature-gated
     * buttons open the firmware-update window and log analytics instead of their panel when
     * FunctionalManager lacks the key.
     */
    @Override
    public void onClick(View v) {
        if (isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_exposure:
                if (!FunctionalManager.getCameraFeatureByKey("EXPOSURE")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置曝光值","版本不支持");
                    return;
                }
                showExposureView();
                break;
            case R.id.btn_fov:
                if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置视场角","版本不支持");
                    return;
                }
                // 55334 is the type code the FOV grid uses; the handler branch with the same code
                // stores the new FOV and updates iv_fov.
                showDefinationView(55334);
                break;

            case R.id.btn_metering:
                if (!FunctionalManager.getCameraFeatureByKey("METERING")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置","设置测光模式","版本不支持");
                    return;
                }
                showDefinationView(SettingConfigUtils.getMetering());
                break;

            case R.id.btn_whitebalance:
                showWhiteBalance();
                break;
            case R.id.btn_brightness:
                showSaturationView(FancyCustomParameterSeekBar.BRIGHTNESS_TYPE);

                break;
            case R.id.btn_contrast:
                showSaturationView(FancyCustomParameterSeekBar.CONTRAST_TYPE);

                break;
            case R.id.btn_saturation:
                showSaturationView(FancyCustomParameterSeekBar.SATURATION_TYPE);
                break;

            case R.id.btn_sharpness:
                showSaturationView(FancyCustomParameterSeekBar.SHARPNESS_TYPE);
                break;
            // ISO and shutter follow curMode: 3 or 4 opens the video setting and 1 or 2 the photo
            // setting. In any other mode, such as burst or time-lapse, the tap opens nothing.
            case R.id.btn_aeiso:
                // 模式 3、4 为录像，1、2 为拍照
                if (curMode == 3 || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOVideo());
                } else if (curMode == 1 || curMode == 2){
                    TvOptionsDefinationView(SettingConfigUtils.getISOPhoto());
                }
                break;

            case R.id.btn_shutter:
                if (curMode == 3 || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterVideo());
                } else if (curMode == 1  || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterPhoto());
                }
                break;

            case R.id.btn_reversal:
                showDefinationView(SettingConfigUtils.getReversal());
                break;


            // In landscape, a tap on the preview layer shows or hides the exit-fullscreen button.
            case R.id.fl_pvlayout_bg:
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
                        iy_full_screen_two.setVisibility(View.GONE);
                    } else {
                        iy_full_screen_two.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.photo_thumbnail://打开详情
                pbOnClick();
                break;

            case R.id.doCapture://拍照
                doCaptureOnClick();
                break;
            case R.id.iy_full_screen://全屏
                GlobalApp.sendAnalytics("参数设置","全屏模式","打开");
                // 270 and 0 are treated as sensor angles by changeFullScreenState: 270 selects
                // landscape and 0 selects portrait.
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two://退出全屏
                GlobalApp.sendAnalytics("参数设置","全屏模式","关闭");
                changeFullScreenState(0);
                break;
            // Hides the sync-time hint and stores isNotShowSycTimeToast, which isShowSycTimeToast
            // checks before showing the hint again.
            case R.id.not_show:
                if (configSp == null) {
                    configSp = getSharedPreferences("config", MODE_PRIVATE);
                }
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                closeSycTimeToast();
                break;
            case R.id.backBtn://返回
                back();
                break;
            // A second tap while the popup is open closes it. Otherwise a new popup is built and
            // shown 5 px under the button.
            case R.id.exitHintBtn://退出提示
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                initmPopupWindowView();
                popupwindow.showAsDropDown(exitHintBtn, 0, 5);
                break;
            case R.id.settintBtn:
                showSetting();
                break;

            // Flips the concentric flag and its icon, then fades the overlay in or out over 800
            // ms.
            case R.id.concentric_switch://同心圆
                if (isConcentricSwitch) {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                } else {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch = true;

                }
                animShowConcentric();
                break;
            case R.id.photo_hd_txt:
            {
                String s = getString(R.string.photo_tips);
                String valueTxt = photo_hd_txt.getText().toString();
                if (valueTxt == null) {
                    valueTxt = "0";
                }

                // The tip text replaces $1$ with the label's current text; a label reading 120
                // gives the photo_tips string with 120 in that place.
                String prop = s.replace("$1$", valueTxt);
                showTips(photo_hd_txt, prop);
            }
            break;
            case R.id.video_hd_txt:
            {
                String s = getString(R.string.video_tips);
                String valueTxt = video_hd_txt.getText().toString();
                if (valueTxt == null) {
                    valueTxt = "00:00:00";
                }

                String prop = s.replace("$1$", valueTxt);
                showTips(video_hd_txt, prop);
            }
            break;

        }


    }

    /**
     * Touches whose raw screen Y falls inside the wheel's vertical band get the normal activity
     * handling. Touches above or below it are passed to mPicker, so the wheel also reacts to
     * swipes made outside its own area.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getRawY();
        int[] location = new int[2];
        mPicker.getLocationInWindow(location);
        int y = location[1];
        if (y < touchY && touchY < (y + mPicker.getHeight())) {
            return super.onTouchEvent(event);
        } else {
            return mPicker.onTouchEvent(event);
        }
    }

    /**
     * 连拍倒计时
     *
     * @param count 连拍张数
     */
    private void doBurstTimer(int count) {
        // Starts a fresh shot counter. After 1.5 s, a tick every 400 ms sends message 999 with the
        // shot number, and the handler blinks the preview and toasts that number. For count 3 the
        // ticks carry 1, 2 and 3 at 1.5, 1.9 and 2.3 s; the fourth tick cancels the timer and the
        // toast.
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        burstTimer.schedule(new BurstTimerTask(count), 1500, 400);
    }

    /**
     * Counts shot numbers from 1 up to count. It runs on burstTimer's thread and reaches the UI
     * only through mainHandler.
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
     * 录像计时
     *
     */

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Sends the current blink phase (1 or 0) before flipping it, so the shutter switches
            // between its on and off images every second.
            sendTimerMsg(MESSAGE_VIDEO_CAPTURE_ON, videoCaptureTimerLamp ? 1 : 0);

            videoCaptureTimerLamp = !videoCaptureTimerLamp;

        }

    }

    /**
     * Restarts the blink ticker: first tick at once, then every second, on a new daemon timer. A
     * cancelled Timer cannot take new tasks, so a new one is created each time.
     */
    private void doMyTimerTask() {
        TimerTask task = new MyTimerTask();
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }

        videoCaptureTimer = new Timer(true);

        videoCaptureTimer.schedule(task, 0, 1000);

    }

    /**
     * 延时拍照
     *
     * @param time 单位（毫秒）
     */
    private void timeDelay(final int time) {
        // Uses the same videoCaptureTimer as the blink ticker, so starting a countdown stops any
        // blink that is running.
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        videoCaptureTimer = new Timer(true);

        videoCaptureTimer.schedule(new TimerTask() {

            private int delay = time;

            @Override
            public void run() {
                // Sends the remaining milliseconds, then subtracts 1000. For 3000 the handler gets
                // 3000, 2000, 1000 and 0; after sending 0 the delay becomes -1000, the timer stops
                // and MESSAGE_CAPTURE follows. A time that is not a multiple of 1000, such as
                // 2500, sends 2500, 1500 and 500 and never sends 0, so the handler's blink at zero
                // does not happen.
                mainHandler.obtainMessage(MESSAGE_UPDATE_DELAY_TIME, delay, 0).sendToTarget();
                delay -= 1000;
                if (delay < 0) {
                    videoCaptureTimer.cancel();
                    mainHandler.obtainMessage(MESSAGE_CAPTURE, 0, 0).sendToTarget();
                }

            }

        }, 0, 1000);

    }


    // ---------------------- 工具类 ------------------------------
    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        // Null or empty input returns null rather than an empty map. Otherwise the entries are
        // copied into a TreeMap ordered by MapKeyComparator, largest size first.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, ArrayList<String>> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Compares keys such as 1920x1080 by removing every x and parsing the rest, so 1920x1080
     * becomes 19201080 and 1280x720 becomes 1280720, and the larger number sorts first. It returns
     * only -1 or 1. A key with any other non-digit text makes parseInt throw
     * NumberFormatException.
     */
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            str1 = str1.replace("x","");
            str2 = str2.replace("x","");

            if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }


    /**
     * Returns a copy without element 0. A one-element array gives an empty array; an empty array
     * makes the length -1 and throws NegativeArraySizeException.
     */
    private String[] removeFirst(String[] array) {
        String[] target = new String[array.length - 1];
        for (int i = 0; i < target.length; i++) {
            target[i] = array[i + 1];
        }
        return target;
    }

    /**
     * Maps white balance picker positions 0 to 4 to their label strings; any other position gives
     * an empty string, which the callers skip when showing a toast.
     */
    private String getToastString(int wbValue) {
        switch (wbValue) {
            case 0:
                return getString(R.string.wb_auto);
            case 1:
                return getString(R.string.wb_daylight);
            case 2:
                return getString(R.string.wb_cloudy);
            case 3:
                return getString(R.string.wb_fluorescent);
            case 4:
                return getString(R.string.wb_incandescent);
            default:
                break;
        }
        return "";
    }

    /**
     * Returns true, and leaves lastClickTime as it is, when called within timeShort ms of the last
     * accepted call. Otherwise it records the current time and returns false. The lock is this
     * instance, while the field it guards is static.
     */
    public synchronized boolean isFastClick(int timeShort) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < timeShort) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * Fetches the camera singletons and the stream client. Everything after onCreate's first step
     * relies on these fields, so this must run before valuation.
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
     * Sets up all that does not need a running stream: preferences, the GlobalApp link,
     * mainHandler, views, cached settings, mode rows, the beep and the orientation listener. The
     * views must be bound before initBaseData writes to them.
     */
    private void valuation() {
        wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
        configSp = getSharedPreferences("config", MODE_PRIVATE);
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog", true);

        globalApp = GlobalApp.getInstance();
        globalApp.setCurrentApp(this);
        globalApp.setAppContext(getApplicationContext());
        mainHandler = new MainHandler();
        videoCaptureTimer = new Timer(false);


        initView();
        // The concentric switch and overlay appear only for the three product types listed here;
        // for all others both are removed from the layout.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM")||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
            // 初始化同心圆控件
            concentric_switch.setVisibility(View.VISIBLE);
            concentric_icon.setVisibility(View.VISIBLE);
        }else {
            concentric_switch.setVisibility(View.GONE);
            concentric_icon.setVisibility(View.GONE);
        }
        initBaseData();
        initMoreConfig();
        initHolder();
        initMediaPlayer();
        collectData();
        checkFirmUpdateSuccessHint();

        // Device rotation drives fullscreen: each orientation reading goes to
        // changeFullScreenState, which acts only inside its angle bands.
        orientationEventListener = new OrientationEventListener(Main.this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // -1 is OrientationEventListener's value for an unknown orientation, for example
                // with the phone lying flat; it is ignored so the layout does not switch.
                if (rotation == -1) {
                    return;
                }
                changeFullScreenState(rotation);
            }
        };
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    /**
     * Binds the views and routes their clicks to this activity. The preview gets the screen width
     * and 5/9 of it as height; a 720 px wide screen gives 400 px.
     */
    public void initView(){
        pv_layout_anim = findViewById(R.id.pv_layout_anim);

        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        fl_pvlayout_bg = (FrameLayout) findViewById(R.id.fl_pvlayout_bg);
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
        bottom_shade = findViewById(R.id.bottom_shade);
        sycTimeToast = (LinearLayout) findViewById(R.id.sycTimeToast);
        not_show = (TextView) findViewById(R.id.not_show);
        recording_status = (ImageView) findViewById(R.id.recording_status);
        // The recording indicator's image must be an AnimationDrawable or this cast throws.
        // changeFullScreenState and the recording paths start and stop it.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        sycTimeToast.setOnClickListener(view -> closeSycTimeToast());
        UIDisplayResource.getinstance();
        // photo_thumbnail is already bound above, so the cached card state immediately sets its
        // visibility and whether tapping it opens playback.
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
                // The listener removes itself on the first layout pass, so the pop-up size is read
                // once; later size changes such as rotation do not update it.
                bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int btmHeight = (int) (getResources().getDimension(R.dimen.title_content_btn_height));
                btmPopLayout_height = bottom_layout.getHeight() - btmHeight;
                botmPopLayout_Width = bottom_layout.getWidth();
            }
        });
        mPicker = (HKGallery4Module) findViewById(R.id.picker);
        // Each product group gets its own wheel adapter. The offsets in the selection listener
        // below must match the order of items in these adapters.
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
            // Wheel positions are shifted to changeMode's index table. The first group adds 2, so
            // position 0 is still (changeMode 2 gives mode 1) and 1 is video. The next group
            // passes the index as is, so 0 is burst. The single type in the third branch adds 3,
            // so 0 is video. All other types pass the index as is.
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

    /**
     * initStatus must run after valuation because it gives mainHandler to SDKEvent. The rotation
     * animation spins the shutter's loading image at a constant speed, and blinkAnim flashes the
     * preview on each shot.
     */
    private void init(){
        initStatus();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
    }

    /**
     * Fills the parameter labels from the values cached in UIDisplayResource, not by asking the
     * camera, then sends the cached battery level to UHandler, which also starts the startup
     * checks.
     */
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

        // curMode still holds its starting value 3 here, so the video ISO and shutter values are
        // shown until a mode switch refreshes them.
        updateIsoAndShttter();

        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        title.setText(wifiname);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = batteryCurrVal;
        // This first battery message is what starts the startup check chain in UHandler.
        UHandler.sendMessage(msg);
    }

    /**
     * The order of addChild sets the child indexes used by switchToView: 0 burst, 1 delayed still,
     * 2 still, 3 video, 4 delayed video.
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

    /**
     * Stores the connection details and firmware version, logs a debug record, and shows the
     * optional parameter buttons the firmware supports.
     */
    public void collectData(){
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        String wifipassword = UIDisplayResource.getParameter().getWIFIPASSWORD();
        String version = UIDisplayResource.getParameter().getFWVERSION();
        final String productName = FunctionalManager.getinstance().getProductName();
        // The firmware version is saved under a plain key and under a key prefixed with the
        // product type. Each edit is committed on its own.
        wifiSp.edit().putString("DorreLiaLastFirmwareVersion", version).commit();
        wifiSp.edit().putString(SettingConfigUtils.VALUE_PRODUCT_TYPE + "DorreLiaLastFirmwareVersion", version).commit();
        String bssid = wifiSp.getString("DorreLiaLastBSSID", "");
        String XJGJBBX_Style = configSp.getString("collectedXJGJBBX", "");
        // The analytics event is sent only when the saved collectedXJGJBBX value differs from the
        // current firmware version joined with the last BSSID.
        if (!XJGJBBX_Style.equals(version + bssid)) {
            GlobalApp.sendAnalytics("\u76f8\u673a\u4fe1\u606f", "\u76f8\u673a\u56fa\u4ef6\u7248\u672c", version);
            configSp.edit().putString("collectedXJGJBBX", version + bssid)
                    .commit();
        }

        // The Wi-Fi name and password pair, last SSID, last password and product name are saved
        // only when a Wi-Fi name is known.
        if(StringUtils.isNotNull(wifiname)){
            wifiSp.edit().putString(wifiname, wifipassword).commit();
            wifiSp.edit().putString("wifi_ssid", wifiname).commit();
            wifiSp.edit().putString("last_password", wifipassword).commit();
            wifiSp.edit().putString("last_product1", productName).commit();
        }
        wifiSp.edit().putBoolean("isFirst",false).commit();
        updateWifiRecode("Preview page:" + "Time:" + TimeUtils.getNowTimeMode() + "--BSSID:" + bssid
                + "--SSID:" + wifiname + "--ProductType:" + productName
                + "--FirmwareVersion:" + version);


        // Each optional button becomes visible and clickable only when FunctionalManager reports
        // its key. FOV works the other way round: it is removed from the layout when its key is
        // missing.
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
    }

    /**
     * Loads saved picker choices into CameraSetttings' static cache, which the pickers and mode
     * switches read later.
     */
    public void initMoreConfig() {

        // Saved selections are stored one higher than the setting values. A saved burst_select of
        // 3 gives 2. With nothing saved, the 0 default gives BURST_NUMBERS = -1.
        CameraSetttings.BURST_NUMBERS = configSp.getInt("burst_select", 0) - 1;

        // Interval choices are also stored one above the picker position, so the default 1 gives
        // position 0. Durations and the delay are stored as the position itself, and -1 means
        // nothing is saved yet; the pickers then fill the cache from the camera's current value.
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = configSp.getInt("video_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION = configSp.getInt("video_duration_select", -1);

        CameraSetttings.MODE_DELAY_STILL_INTERVAL = configSp.getInt("still_interval_select", 1) - 1;
        CameraSetttings.MODE_DELAY_STILL_DURATION = configSp.getInt("still_duration_select", -1);

        CameraSetttings.MODE_DELAY_TIME = configSp.getInt("delay_select", -1);
    }

    /**
     * Back is refused with a toast while recording or capturing (modes 2, 4, 5, 6 and 16). In
     * every preview mode it releases the screen and asks for the camera to be disconnected. Any
     * other curMode value does nothing.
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
     * Stops the view and stream, opens AppStartToMainActivity with CLEAR_TOP, MainClassBack=true
     * and the IsDisconnect flag, then finishes this activity.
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
    }// 是否进入手动检测的流程（true 可以显示同步提示，false 不显示同步提示）

    /**
     * Releases in roughly the reverse order of setup: SDK listeners, Wi-Fi check, countdown, view,
     * media stream, camera and cached properties. Each step checks for null because onDestroy can
     * follow an onCreate that did not finish.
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
            // This stop bypasses stopMediaStream's three tries and is attempted once.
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
        if (isOpenDebugLog) {
            // The text is written in the handler's 666 branch, prefixed with a timestamp.
            Message msg = new Message();
            msg.what = 666;
            msg.obj = status;
            mainHandler.sendMessage(msg);
        }
    }
    //是否显示同步时间的提示弹窗
    private void isShowSycTimeToast() {
            // The flag is cleared first so a second call does not show the hint later from a stale
            // flag.
            isCanShowSycTimeToast=false;
            boolean isNotShowSycTimeToast = configSp.getBoolean("isNotShowSycTimeToast", false);
            // The hint needs the sync setting on (default true), the user not having muted it, and
            // the startup chain still active. If the cover animation is still on screen the hint
            // waits for aninmTrans.
            if (configSp.getBoolean("sync", true) && !isNotShowSycTimeToast && EnterTheManualCheckProcess) {
                if (pv_layout_anim.getVisibility() == View.GONE){
                    showSycTimeToast();
                }else {
                    isCanShowSycTimeToast=true;//稍后可以显示同步提示。
                }
            }
            // Clearing this ends the startup chain; from now on handler messages 0 and 4 update
            // the battery icon and show full-card alerts.
            EnterTheManualCheckProcess = false;
    }

    /**
     * 获取预览的最后一帧图像并设为缩略图
     */
    private void getLastBitmap() {
        // The last preview frame becomes the thumbnail just before a capture starts, so it shows
        // what was in view when the shutter was pressed. A null frame leaves the thumbnail
        // unchanged.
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
        // Shows the update-success window only when an update was flagged, the phone is on the
        // same access point as during the update, and the camera reports the expected new version
        // name.
        boolean isFirmwareUpdateSuccess = SharedPreferencesUtils.getBooleanDataBySharedPreferences
                (Main.this, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess");
        if (isFirmwareUpdateSuccess) {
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
            // The version request runs even when the BSSIDs differ; the final check needs both
            // conditions.
            cameraProperties.getVersionName(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object object) {
                    handler.post(
                        () -> {
                            String hardwareVersion = (String) object;
                            // The listener's result is cast to String, and equals is called on the
                            // saved name, so a missing saved name would throw here.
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
        // The result of this getter is not used.
        UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        final ImageView motionImg = (ImageView) videoHolder.getRootView().findViewById(R.id.mode_setting_motion);
        String[] slowmotionUIString = uiDisplayResource.getSlowMotion();

        // Toggles slow motion in three steps: read the camera's current value, map it to a UI
        // position, then set the other of the two positions. UI, saved choice and analytics change
        // only after the camera confirms.
        cameraProperties.getCurrentSlowMotion(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                handler.post(
                    () -> {
                        int slowmotion = (int) object;
                        int mSelectedMotion = PopItemInfo.getSelectPosition(reflection.refecltFromSDKToUI(10, slowmotion).uiStringInSetting, slowmotionUIString);
                        // (position + 1) % 2 turns 0 into 1 and 1 into 0. A position of -1 (value
                        // not found in the list) gives 0.
                        final int selectFinal = (mSelectedMotion + 1) % 2;
                        cameraProperties.setSlowMotion(selectFinal, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object object) {
                                handler.post(
                                    () -> {
                                        boolean isSuccess = (boolean) object;
                                        if (isSuccess) {
                                            GlobalApp.sendAnalytics("参数设置", "设置慢动作",
                                                    selectFinal == 0 ? "关闭" : "打开");
                                            // Updates the video row's slow-motion icon, saves
                                            // slow_motion_select for changeToVideo and the resume
                                            // actions, and toasts the new state.
                                            videoHolder.updateIcon(1, selectFinal);
                                            configSp.edit().putInt("slow_motion_select", selectFinal).commit();
                                            MyViewUtils.showToast(Main.this, getString(
                                                    selectFinal == 0 ? R.string.motion_off : R.string.motion_on));
                                            motionImg.setImageResource(selectFinal == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
                                            // The motion images must be AnimationDrawables; the
                                            // new one is started to play the switch.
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
        // Reads the camera's delay first but uses it only when no choice is cached
        // (MODE_DELAY_TIME == -1); the first read also fills that cache. Once cached, the stored
        // position is used without checking the camera.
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
                        // The picker height is btmPopLayout_height, which is 0 if the bottom bar
                        // has not been laid out yet.
                        OptionPicker picker = new OptionPicker(Main.this, delayTimeUIString);
                        picker.setHeight(btmPopLayout_height);
                        picker.setOffset(1);
                        picker.setSelectedIndex(mSelectedTime);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option) {
                                hideBottom();
                                int selectTime = PopItemInfo.getSelectPosition(option, delayTimeUIString);
                                // Picking the current choice only closes the panel. Any other
                                // choice is mapped back to a camera value with refecltFromUItoSDK
                                // type 6 and sent without waiting for a result, and the cache, key
                                // and icon are updated at once.
                                if (CameraSetttings.MODE_DELAY_TIME == selectTime) {
                                    return;
                                }
                                int value = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[selectTime]);
                                cameraProperties.setCaptureDelay(value);
                                GlobalApp.sendAnalytics("参数设置",
                                        "设置倒计时拍照", SendAnalyticsUtils.getDelaytTimeOption(selectTime));
                                // The delay position is saved as it is, unlike the interval and
                                // burst choices, which are saved one higher.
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
                        // The panel is split: the title goes into topContent while the top row is
                        // hidden, and the picker goes into btmPopLayout. hideBottom removes both.
                        topContent.addView(titleView);
                        topContent.setVisibility(View.VISIBLE);
                        setShowAnimation(topContent);
                        topLayout.setVisibility(View.INVISIBLE);
                        btmPopLayout.addView(popView);
                        btmPopLayout.setVisibility(View.VISIBLE);
                        // The wheel stays disabled until hideBottom re-enables it.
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
        // Same flow as the delay picker, but one duration list serves both time-lapse modes.
        // curMode 7 reads and writes the video cache and key; any other mode uses the still ones.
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
                                // Unlike the delay picker, the cache, saved key and icon change
                                // only in the success callback, so a rejected value keeps the old
                                // choice on screen.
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
                        // Help text is set only for modes 7 and 8; in other modes the title view
                        // keeps its layout default.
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
        // Builds a size → frame-rate map from entries like "1920x1080 60". For ["1920x1080 60",
        // "1920x1080 30", "1280x720 60"] the map holds 1920x1080 → [60FPS, 30FPS] and 1280x720 →
        // [60FPS], sorted largest size first. A null list opens no panel.
        List<String> supportedVideoSizes = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
        if (supportedVideoSizes == null) {
            return;
        }
        Map<String, ArrayList<String>> data = new HashMap<>();
        for (int i = 0; i < supportedVideoSizes.size(); i++) {
            // Each entry must contain a space; an entry without one throws
            // ArrayIndexOutOfBoundsException at temp[1].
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
        Map<String, ArrayList<String>> finaldata = sortMapByKey(data);
        String currentVideoSize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
        // When no current size is cached, "1920x1080 60" is used as the initial selection.
        if (!StringUtils.isNotNull(currentVideoSize)) {
            currentVideoSize = "1920x1080 60";
        }
        String[] currentInFPI = currentVideoSize.split(" ");
        // The last flag is true when the camera offers two or fewer sizes, the same test
        // checkLowSpeedCard uses for a slow card.
        AddressPicker picker = new AddressPicker(this, finaldata, true, supportedVideoSizes.size() <= 2 ? true : false);
        picker.setHeight(btmPopLayout_height);
        int BITSTREAMVALUE = UIDisplayResource.getParameter().getBITSTREAMVALUE();
        // 码率功能不可用时按 0 计算 Mbps
        int bitstream = StringUtils.isNotNull(BITSTREAMVALUE + "") && FunctionalManager.getCameraFeatureByKey("BITSTREAM")
                ? BITSTREAMVALUE : 0;
        if (currentInFPI != null && currentInFPI.length >= 2) {
            // getMbps receives the bit-rate code as "0x0" followed by the number, so 2 becomes
            // "0x02", together with the current size and rate.
            String mbps = GetDataUtils.getMbps("0x0" + bitstream, currentInFPI[0], currentInFPI[1]);
            picker.setSelectedItem(currentInFPI[0], currentInFPI[1] + "FPS", mbps);
            curretAllValue = currentInFPI[0] + currentInFPI[1] + "FPS" + mbps;
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

            @Override
            public void onAddressPicked(String province, String city, String mbps, int position) {
                hideBottom();
                String newSize = province + " " + city.replace("FPS", "");
                videoHolder.updateIcon(0, newSize);
                delayVideoHolder.updateIcon(2, newSize);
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
        // LinkMovementMethod makes the link in the HTML help text tappable.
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

	/**
	 * Both modes drop the first entry of TimeLapseInterval's list; still mode also drops the next
	 * entry when it contains "1 ". So the picker position, the value-list index and the saved key
	 * can differ by one or two.
	 */
	private void showDelayIntervalLayout() {
		final String[] delayIntervalUIString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
		String[] resultTimelapseString = delayIntervalUIString;
		final int delayInterval;
		// mode 7: delayed video, mode 8: delayed still
		if (curMode == 7) {
			// An empty cache (-1) is filled from the camera's current interval looked up in the
			// shown list.
			if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1) {
				delayInterval = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(), resultTimelapseString);
				CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = delayInterval;
			}else{
				delayInterval = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
			}
		}else{
			// Only still mode hides an option whose text contains "1 " when it comes first after
			// the drop.
			if (resultTimelapseString[0].contains("1 ")) {
				resultTimelapseString = removeFirst(resultTimelapseString);
			}
			if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1) {
				delayInterval = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(), resultTimelapseString);
				CameraSetttings.MODE_DELAY_STILL_INTERVAL = delayInterval;
			}else{
				delayInterval = CameraSetttings.MODE_DELAY_STILL_INTERVAL;
			}
		}
		// Here the cached picker position is turned back into a value-list index by adding one,
		// plus one more when still mode dropped the leading option.
		delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[delayInterval + 1 + (delayIntervalUIString.length - resultTimelapseString.length)];
		// Example with a full list [a, 1 s, 2 s, 5 s] and ints [0, 1, 2, 5]: still mode shows [2
		// s, 5 s], and a cached position of 0 stands for value index 0 + 1 + 1 = 2, so
		// delayintervalcount becomes 2.
		OptionPicker delayIntervalOptionPicker = new OptionPicker(Main.this, resultTimelapseString);
		delayIntervalOptionPicker.setHeight(btmPopLayout_height);
		delayIntervalOptionPicker.setOffset(1);
		delayIntervalOptionPicker.setSelectedIndex(delayInterval);
		final String[] resultTimeLapseIntervalString = resultTimelapseString;
		delayIntervalOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				// The picked position plus one undoes the first dropped entry. Still mode adds one
				// more below when the int list's entry 1 equals 1.
				int selectIndex = PopItemInfo.getSelectPosition(option, resultTimeLapseIntervalString) + 1;
				hideBottom();
				// The early returns compare the cache with selectIndex - 1, the plain position, so
				// picking the choice already shown closes the panel without a camera call.
				if (curMode == 7) {
					if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == selectIndex - 1) {
						return;
					}
				}else if (curMode == 8) {
					if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == selectIndex - 1) {
						return;
					}
					if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
						selectIndex = selectIndex + 1;
					}
				}
				// The chosen value-list entry becomes delayintervalcount and is sent to the
				// camera; the saved key and cache change only if the camera accepts it.
				delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex];
				final int selectFinal = selectIndex;
				cameraProperties.setTimeLapseInterval(delayintervalcount, new CameraProperties.RequestListener() {
					@Override
					public void onRequestFinish(Object object) {
						handler.post(() -> {
							if ((boolean) object) {
								if (curMode == 7) {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）", delayintervalcount+"秒");
									configSp.edit().putInt("video_interval_select", selectFinal).commit();
									CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectFinal - 1;
									delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
								}else {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）", delayintervalcount+"秒");
									// In both still branches the saved key stays one above the
									// position. With the extra step, selectFinal is position + 2,
									// so position + 1 is saved and position is cached. Example:
									// position 0 gives selectFinal 2, key 1 and cache 0;
									// changeToDelayStill later adds 1 back to reach index 2.
									if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
										configSp.edit().putInt("still_interval_select", selectFinal - 1).commit();
										CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 2;
										delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
									}else {
										configSp.edit().putInt("still_interval_select", selectFinal).commit();
										CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 1;
										delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
									}
								}

							}else {
								if (curMode == 7) {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）", "设置失败");
								}else {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）", "设置失败");
								}
							}
						});
					}
				});
			}

			@Override
			public void onCancel() {
				hideBottom();
			}});
		View view = delayIntervalOptionPicker.getView();
		delayIntervalOptionPicker.setContentViewAfter(view);
		View topView = View.inflate(Main.this, R.layout.top_title, null);
		TextView title = (TextView) topView.findViewById(R.id.title);
		TextView titleHelp = (TextView) topView.findViewById(R.id.help_content);
		if (curMode == 8) {
			titleHelp.setText(getString(R.string.still_interval_help));
		} else if(curMode == 7){
			titleHelp.setText(getString(R.string.video_interval_help));
		}
		title.setText(R.string.interval);
		topContent.addView(topView);
		topContent.setVisibility(View.VISIBLE);
		setShowAnimation(topContent);
		topLayout.setVisibility(View.INVISIBLE);
		btmPopLayout.addView(view);
		btmPopLayout.setVisibility(View.VISIBLE);
		mPicker.setEnabled(false);
	}

	/**
	 * The burst list drops its first UI entry. When no position is cached (-1), the camera's
	 * current burst is looked up first and its position cached before the picker opens.
	 */
	private void showBurstLayout(){
		final String[] burstUIString = removeFirst(uiDisplayResource.getBurstNumUIString());
		if (CameraSetttings.BURST_NUMBERS == -1) {
			uiDisplayResource.getCurrentBurstNum(new CameraProperties.RequestListener() {
				@Override
				public void onRequestFinish(Object object) {
					handler.post(() -> {
						CameraSetttings.BURST_NUMBERS = PopItemInfo.getSelectPosition(((UIInfo)object).uiStringInSetting,burstUIString);
						showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
					});
				}
			});
		}else {
			showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
		}
	}

	/**
	 * Unlike the other pickers, this one leaves topLayout visible and adds the picker before the
	 * title; hideBottom closes it the same way.
	 */
	public void showOptionPicker(int curBurstIndex, final String[] burstUIString){
		final OptionPicker burstOptionPicker = new OptionPicker(Main.this, burstUIString);
		burstOptionPicker.setHeight(btmPopLayout_height);
		burstOptionPicker.setOffset(1);
		burstOptionPicker.setSelectedIndex(curBurstIndex);
		burstOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				hideBottom();
				// selectIndex indexes the full UI list (position + 1), which refecltFromUItoSDK
				// type 0 expects. The cache keeps the position and burst_select keeps selectIndex:
				// position 2 gives selectIndex 3, key 3 and BURST_NUMBERS 2.
				int selectIndex = PopItemInfo.getSelectPosition(option, burstUIString) + 1;
				if (CameraSetttings.BURST_NUMBERS == selectIndex - 1) {
					return;
				}
				// The cache is updated before the camera call, which has no result listener, so a
				// rejected value still shows as chosen.
				CameraSetttings.BURST_NUMBERS = selectIndex - 1;
				int burstCountSetSDK = (Integer)reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[selectIndex]);
				cameraProperties.setCurrentBurst(burstCountSetSDK);
				GlobalApp.sendAnalytics("参数设置", "设置连拍张数", SendAnalyticsUtils.getBurstOption(CameraSetttings.BURST_NUMBERS));
				configSp.edit().putInt("burst_select", selectIndex).commit();
				burstHolder.updateIcon(0, CameraSetttings.BURST_NUMBERS);
			}

			@Override
			public void onCancel() {
				hideBottom();
			}});
		View view = burstOptionPicker.getView();
		burstOptionPicker.setContentViewAfter(view);
		btmPopLayout.addView(view);
		View topView = View.inflate(Main.this, R.layout.top_title, null);
		TextView title = (TextView) topView.findViewById(R.id.title);
		title.setText(R.string.burst_number);
		topContent.addView(topView);
		topContent.setVisibility(View.VISIBLE);
		setShowAnimation(topContent);
		btmPopLayout.setVisibility(View.VISIBLE);
		mPicker.setEnabled(false);
	}

	/**
	 * One grid panel serves reversal, FOV (55334) and metering. Each tap applies the choice to the
	 * camera at once through UPDATE_DEFINE_VIEW. Cancel sends the value from opening time if a tap
	 * changed it; confirm posts definationType as the message code so the handler stores the new
	 * value and updates the icon.
	 */
	public void showDefinationView(int definationType) {
		final MyGridviewFancyCoverCustom fancyCoverCustom = new MyGridviewFancyCoverCustom(this, definationType);
		// A type matching none of the three branches keeps the index left from the last panel.
		if (definationType == SettingConfigUtils.getReversal()) {
			definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
		} else if (definationType == 55334) {
			definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
		} else if (definationType == SettingConfigUtils.getMetering()) {
			definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
		}
		if (!StringUtils.isNotNull("" +definationselectIndex)) {
			definationselectIndex = 0;
		}
		fancyCoverCustom.setSelectIndex(definationselectIndex);
		fancyCoverCustom.setIndex(definationselectIndex);
		fancyCoverCustom.setmOnItemClick((selectIndex) -> {
            // The third reversal option needs the GRAVITYSENSOR feature; without it the firmware
            // window opens and the tap is ignored. The handler maps this option to gravity sensor
            // property "1".
            if (definationType == SettingConfigUtils.getReversal() && selectIndex == 2) {
                if (!FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    return;
                }
            }
			fancyCoverCustom.notifiDataChange(selectIndex);
			String nameName = ConfigPropertyUtils.getStringById(definationType, selectIndex);
			if (!TextUtils.isEmpty(nameName)) {
				MyViewUtils.showToast(this, "" + nameName);
			}
			fancyCoverCustom.setIndex(selectIndex);
			// arg1 carries the type, so the handler can tell reversal, FOV and metering apart when
			// it writes the property.
			Message msg = mainHandler.obtainMessage();
			msg.what = UPDATE_DEFINE_VIEW;
			msg.obj = selectIndex;
			msg.arg1 = definationType;
			mainHandler.sendMessage(msg);
        });
		fancyCoverCustom.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideDefineViewTopAndShowBottom(fancyCoverCustom, topContent);
            // Cancel compares the opening value with the last tapped index. If they match, nothing
            // was changed on the camera, so nothing is sent back.
            if (definationselectIndex == fancyCoverCustom.getIndex()) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = UPDATE_DEFINE_VIEW;
            msg.obj = definationselectIndex;
            msg.arg1 = definationType;
            mainHandler.sendMessage(msg);
        });
		// Confirm sends no new camera command, because each tap already did. It only posts the
		// index under definationType so the handler stores it, logs analytics and updates the
		// icon.
		fancyCoverCustom.setPositiveClick((selectIndex) -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideDefineViewTopAndShowBottom(fancyCoverCustom, topContent);
            if (definationselectIndex == fancyCoverCustom.getIndex()) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = definationType;
            msg.obj = fancyCoverCustom.getIndex();
            mainHandler.sendMessage(msg);
        });
		Animation anim = AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.from_top_to_bottom);
		// The status row slides down and is hidden, and the bottom bar fades out, while the panel
		// fills topContent.
		status_layout.setAnimation(anim);
		status_layout.startAnimation(anim);
		status_layout.setVisibility(View.GONE);
		topContent.addView(fancyCoverCustom, -1, -1);
		fancyCoverCustom.startShowAninm();
		fancyCoverCustom.startHeaderFadeIn();
		topContent.setVisibility(View.VISIBLE);
		setHideAnimation(bottom_layout);
		mPicker.setEnabled(false);
	}
    // 白平衡
    private void showWhiteBalance() {
        final FancyCoverCustom fancy = new FancyCoverCustom(this);

        // The current white balance arrives asynchronously and may come after the panel is shown;
        // it only moves the highlighted item.
        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object ret) {
                handler.post(() -> {
                    if (ret != null) {
                        int selectPosition = PopItemInfo.getSelectPosition(((UIInfo) ret).uiStringInSetting,uiDisplayResource.getWhiteBalanceUIString());
                        if (fancy != null) {
                            fancy.setSelectIndex(selectPosition);
                        }
                    }
                });
            }
        });
        // Each tap sets the camera's white balance at once and sends 8198, whose handler branch
        // reads the value back and updates the icon.
        fancy.setmOnItemClick(position -> {
            fancy.notifiDataChange(position);
            msgValue=getToastString(position);
            if(!TextUtils.isEmpty(msgValue)){
                MyViewUtils.showToast(Main.this,""+msgValue);
            }
            int sdkValue = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[position]);
            if (StringUtils.isNotNull("" + sdkValue)) {
                cameraProperties.setWhiteBalance(sdkValue);
                mainHandler.obtainMessage(8198).sendToTarget();
            }
        });
        // Cancel sends the value at fancy.getSelect(), mapped through refecltFromUItoSDK type 1,
        // and refreshes the icon the same way a tap does.
        fancy.setNegativeClick(() -> {
            fancy.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancy.getContainter().setAnimation(aniDown);
            fancy.startHeaderFadeOut();
            fancy.getContainter().startAnimation(aniDown);
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);

                }
            });
            // hideTop restores the wheel, status row and bottom bar at once; topContent is cleared
            // only when the slide-down ends.
            hideTop();
            int index = fancy.getSelect();
            int positionValue = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[index]);
            if (StringUtils.isNotNull("" + positionValue)) {
                cameraProperties.setWhiteBalance(positionValue);
                mainHandler.obtainMessage(8198).sendToTarget();
            }
        });
        // Confirm sends no camera command, because the last tap is already applied. It logs
        // msgValue, the label stored by the most recent tap.
        fancy.setPositiveClick(index -> {
            fancy.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancy.getContainter().startAnimation(aniDown);
            fancy.startHeaderFadeOut();
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);

                }
            });
            GlobalApp.sendAnalytics("参数设置","设置白平衡",msgValue);
            hideTop();


        });

        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        // setFillAfter keeps the status row in its moved position after the slide ends.
        anim.setFillAfter(true);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /**
     * Slider panel for saturation, contrast, brightness and sharpness. Drag end writes the value
     * to the camera and the cache immediately. Cancel writes back the value from opening time.
     * Confirm only updates the label next to the button.
     */
    private void showSaturationView(final int mType) {
        final FancyCustomParameterSeekBar fancySeekBar = new FancyCustomParameterSeekBar(this, mType);
        if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getSATURATIONVALUE();
        } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getCONTRASTVALUE();
        } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getBRIGHTNESS();
        } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getSHARPNESS();
        }
        Log.i("ALLEN","mSeedBarOriginalValue:"+mSeedBarOriginalValue);
        // For the two product types named here, sharpness is shown one higher on the slider, and
        // drag end subtracts it again, so a slider at 5 stores 4.
        if(StringUtils.isNumber(""+mSeedBarOriginalValue)){
            if(mType==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")){
                    fancySeekBar.setProgress(mSeedBarOriginalValue+1);
                }else{
                    fancySeekBar.setProgress(mSeedBarOriginalValue);
                }
            }else{
                fancySeekBar.setProgress(mSeedBarOriginalValue);
            }
        }
        //监听
        fancySeekBar.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(AllSeekBar seekBar, String value) {
                if(!TextUtils.isEmpty(value)){
                    MyViewUtils.showToast(Main.this,""+value);
                }

            }

            @Override
            public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String value) {
                //拖动停止
                Log.i("ALLEN","onSeekBarStopTrackingTouch:"+value);
                // The slider reports text. Only numeric text is parsed and sent; anything else is
                // ignored.
                if(StringUtils.isNotNull(value)){
                    if(StringUtils.isNumber(value)){
                        int progress = Integer.parseInt(value);
                        if(mType==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
                            if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")){
                                progress--;
                            }
                        }
                        if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                            setPropertyValue(SettingConfigUtils.getSaturation(),progress);
                            UIDisplayResource.getParameter().setSATURATIONVALUE(progress);
                        } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                            setPropertyValue(SettingConfigUtils.getContrast(),progress);
                            UIDisplayResource.getParameter().setCONTRASTVALUE(progress);
                        } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                            setPropertyValue(SettingConfigUtils.getBrightness(),progress);
                            UIDisplayResource.getParameter().setBRIGHTNESS(progress);
                        } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                            setPropertyValue(SettingConfigUtils.getSharpness(),progress);
                            UIDisplayResource.getParameter().setSHARPNESS(progress);
                        }
                    }

                }
            }
        });
        // Cancel writes mOriginalValue unconditionally, even when the slider was never moved.
        fancySeekBar.setNegativeClick(() -> {
            if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                setPropertyValue(SettingConfigUtils.getSaturation(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                setPropertyValue(SettingConfigUtils.getContrast(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                setPropertyValue(SettingConfigUtils.getBrightness(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                setPropertyValue(SettingConfigUtils.getSharpness(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
            }
            fancySeekBar.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancySeekBar.getContainter().setAnimation(aniDown);
            fancySeekBar.startHeaderFadeOut();
            fancySeekBar.getContainter().startAnimation(aniDown);
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }
            });
            hideTop();
        });
        fancySeekBar.setPositiveClick(index -> {
            fancySeekBar.clearAnimation();
            Animation aniDown1 = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancySeekBar.getContainter().startAnimation(aniDown1);
            fancySeekBar.startHeaderFadeOut();
            aniDown1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }
            });
            hideTop();
            // The label shows the slider value, which for the two offset types already includes
            // the +1.
            int progressValue = fancySeekBar.getProgressValue();
            if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                value_saturation.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                value_contrast.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                value_brightness.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                value_sharpness.setText(""+progressValue);
            }

        });
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        anim.setFillAfter(true);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancySeekBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancySeekBar.startShowAninm();
        fancySeekBar.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }
    /**
     * Exposure slider sized to the bottom area's width. Drag end converts the slider text to a
     * step and sends UPDATE_EXPOSURE_VIEW, which writes that step to the camera at once. Cancel
     * re-sends lastexposure if it changed. Confirm posts the exposure code, with the step in arg1
     * and the converted exposure as a Double in obj, so the handler can store and log it.
     */
    public void showExposureView() {

        final FancyCustomExposure fancyCustomExposure = new FancyCustomExposure(this,botmPopLayout_Width);

        //设置当前值
        lastexposure = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        // lastexposure is the cached step at opening time and is the value that cancel restores.
        fancyCustomExposure.setProgress(lastexposure);
        //监听
        fancyCustomExposure.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, String value) {
                if(!TextUtils.isEmpty(value))
                    MyViewUtils.showToast(Main.this,""+value);
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar seekBar, String value) {
                //拖动停止
                Message msg = mainHandler.obtainMessage();
                msg.what = UPDATE_EXPOSURE_VIEW;
                // The step is stored back in the panel so cancel and confirm can compare it with
                // lastexposure.
                int progress=fancyCustomExposure.getCurrentExposureByProgress(value);
                fancyCustomExposure.setCurrentProgress(progress);
                msg.obj = progress;
                mainHandler.sendMessage(msg);
            }
        });
        fancyCustomExposure.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(fancyCustomExposure,topContent);
            if( lastexposure== fancyCustomExposure.getCurrentProgress()){
                return;
            }

            int progress=lastexposure;

            Message msg = mainHandler.obtainMessage();
            msg.what = UPDATE_EXPOSURE_VIEW;
            msg.obj = progress;
            mainHandler.sendMessage(msg);
            fancyCustomExposure.clearAnimation();
        });
        fancyCustomExposure.setPositiveClick(value -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(fancyCustomExposure,topContent);

            if( lastexposure== fancyCustomExposure.getCurrentProgress()){
                return;
            }

            int progress= fancyCustomExposure.getCurrentProgress();
            double exposure = fancyCustomExposure.getCurrentExposureByProgress(progress);

            Message msg = mainHandler.obtainMessage();
            // The handler's exposure branch casts obj to Double, so obj must stay a double here.
            msg.what = SettingConfigUtils.getExposure();
            msg.obj = exposure;
            msg.arg1=progress;
            mainHandler.sendMessage(msg);
        });
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(anim);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancyCustomExposure, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancyCustomExposure.startShowAninm();
        fancyCustomExposure.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /**
     * Shows one hint popup below the preview, reusing the same PopupWindow; a call while it is
     * showing returns at once. A 3 s countdown dismisses it, created once and restarted on each
     * call.
     */
    private void showTips(View v,String txt) {
        if(windows != null && windows.isShowing()){
            return;
        }
        if(windows == null){
            View contentView = View.inflate(this, R.layout.poptext, null);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            content.setText(txt);

            windows = new PopupWindow(contentView,//popupView
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            // A background drawable is needed for outside touches to dismiss the popup on older
            // platform versions.
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            content.measure(0, 0);
            // The Y offset is the top bar height plus the 9:5 preview height, minus 10 px: on a
            // 720 px wide screen, the bar plus 400 px minus 10.
            int offsetY = getResources().getDimensionPixelSize(R.dimen.top_height)+DialogUtils.getSwidth(this)*5/9;
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, offsetY-10);
        }else{
            View popView = windows.getContentView();
            TextView content = (TextView) popView.findViewById(R.id.content);
            content.setText(txt);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            content.measure(0, 0);
            int offsetY = getResources().getDimensionPixelSize(R.dimen.top_height)+DialogUtils.getSwidth(this)*5/9;
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, offsetY-10);
        }
        //dialog自动消失计时器
        if (mShowTipsCountDownTimer == null) {
            // onTick does nothing; only onFinish matters, and it dismisses the popup if it is
            // still showing.
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    //自动消失
                    if (windows != null && windows.isShowing())
                        windows.dismiss();
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }

    public void TvOptionsDefinationView(final int type) {//iso shutter

        // Same pattern as showDefinationView, for the video or photo ISO and shutter values.
        if (type == SettingConfigUtils.getISOVideo()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_VIDEO();
        } else if (type == SettingConfigUtils.getISOPhoto()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_PHOTO();
        } else if (type == SettingConfigUtils.getShutterVideo()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        } else if (type == SettingConfigUtils.getShutterPhoto()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        }

        if (!StringUtils.isNotNull(""+TvOptionsDefinationselectIndex)) {
            TvOptionsDefinationselectIndex = 0;
        }

        // The panel is built with the starting index; a blank value falls back to 0 above.
        final TvOptionsFancyCoverCustom popFancyDefination = new TvOptionsFancyCoverCustom(this, type, TvOptionsDefinationselectIndex);

        // Taps send UPDATE_DEFINE_VIEW. The handler then writes the photo or the video property
        // according to curMode, not according to type, and does nothing for modes other than 1 and
        // 3.
        popFancyDefination.setmOnItemClick(position -> {

            String value=ConfigPropertyUtils.getStringById(type,position);
            if(!TextUtils.isEmpty(value)){
                MyViewUtils.showToast(Main.this,""+value);
            }
            popFancyDefination.setIndex(position);
            Message message = mainHandler.obtainMessage();
            message.what = UPDATE_DEFINE_VIEW;
            message.obj = position;
            message.arg1 = type;
            mainHandler.sendMessage(message);
        });

        popFancyDefination.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
                hideTvOptionsDefineViewTopAndShowBottom(popFancyDefination,topContent);
                // Cancel restores the value from opening time only when a tap changed it.
                if (TvOptionsDefinationselectIndex == popFancyDefination.getIndex())
                    return;
                Message message = Message.obtain();
                message.what = UPDATE_DEFINE_VIEW;
                message.obj = TvOptionsDefinationselectIndex;
                message.arg1 = type;
                mainHandler.sendMessage(message);

        });
        // Confirm posts type as the message code, and the matching handler branch stores the index
        // and updates the label.
        popFancyDefination.setPositiveClick(object -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(popFancyDefination,topContent);
            if (TvOptionsDefinationselectIndex == popFancyDefination.getIndex())
                return;

            Message message = Message.obtain();
            message.what = type;
            message.obj = popFancyDefination.getIndex();
            mainHandler.sendMessage(message);

        });


        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(anim);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);

        topContent.addView(popFancyDefination, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        popFancyDefination.startShowAninm();
        popFancyDefination.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /**
     * One Toast is reused, so repeated calls replace its text instead of queueing new toasts.
     */
    private void showCapturingToast(int id) {
        if (null == toastCapturing) {
            toastCapturing = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(id);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }
        toastCapturing.show();
    }

  private void showRecordingToast(int resId) {
    if (toastRecording == null) {
      // Duration 0 equals Toast.LENGTH_SHORT.
      toastRecording = Toast.makeText(this, resId, 0);
    } else {
      toastRecording.setText(resId);
      toastRecording.setDuration(0);
    }
    toastRecording.show();
  }

  /**
   * Low-battery dialog, pinned to the bottom at full width. Dismissing it re-enables the shutter.
   * Its cancel button also continues the startup check with checkSdCard while the chain is active.
   * A call while one is showing returns at once.
   */
  private void showWarningDlg() {
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    View contentView = View.inflate(this, R.layout.dialog_msg, null);
    showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
    // The dismiss listener runs for every way the dialog closes, so the shutter is enabled again
    // even when it is dismissed without the button.
    showlowBatteryWarningDlg.setOnDismissListener(dialog -> enableBtn());
    showlowBatteryWarningDlg.setContentView(contentView);
    TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
    TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
    Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
    itemMsg.setText(R.string.low_battery);
    dialogTitle.setText(R.string.low_battery_warn);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showlowBatteryWarningDlg.dismiss();
        showlowBatteryWarningDlg = null;
        // The battery dialog is one link in the startup chain; only its button moves the chain on
        // to the SD card check.
        if (EnterTheManualCheckProcess) {
          checkSdCard();
        }
      }
    });
    showlowBatteryWarningDlg.show();
    // Window attributes are changed after show(): no decor padding, full width, content height and
    // bottom gravity.
    Window window = showlowBatteryWarningDlg.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
  }

  /**
   * Slow-card warning. It checks the battery dialog first so the two are not stacked, and it
   * cannot be cancelled with back.
   */
  private void showSdCardWarnning() {
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    View contentView = View.inflate(this, R.layout.dialog_sdcard_warnning, null);
    final CheckBox dontShow = (CheckBox) contentView.findViewById(R.id.dont_show);
    Button confirmBtn = (Button) contentView.findViewById(R.id.warnning_confirm);
    final Dialog warnDialog = new Dialog(this, R.style.dialog_tran);
    warnDialog.setOnDismissListener(dialog -> {});
    warnDialog.setContentView(contentView);
    warnDialog.setCancelable(false);
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        warnDialog.dismiss();
        // The checkbox is saved as dontshow, which checkLowSpeedCard reads to skip this warning
        // later; confirming then moves the chain on to the sync hint.
        configSp.edit().putBoolean("dontshow", dontShow.isChecked()).commit();
        if (EnterTheManualCheckProcess) {
          isShowSycTimeToast();
        }
      }
    });
    warnDialog.show();
    Window window = warnDialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
  }

  /**
   * Card-full dialog. It is skipped on a recreated activity, while the battery dialog or another
   * full dialog is showing, and when no card is present, in which case the not-ready alert opens
   * instead. Its cancel continues the startup chain with checkLowSpeedCard.
   */
  public void sdCardIsFullAlert() {
    if (!isFirst) {
      return;
    }
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    if (sdCardIsFullDialog != null && sdCardIsFullDialog.isShowing()) {
      return;
    }
    UIDisplayResource.getinstance();
    // A missing card takes priority over a full one.
    if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
      sdCardIsNotReadyAlert();
      return;
    }
    if (!isFinishing()) {
      View contentView = View.inflate(this, R.layout.dialog_msg, null);
      sdCardIsFullDialog = new Dialog(this, R.style.FullScreenDialog);
      sdCardIsFullDialog.setContentView(contentView);
      TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
      TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
      Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
      dialogTitle.setText(getString(R.string.low_battery_warn));
      itemMsg.setText(getString(R.string.dialog_recording_card_full_canceled));
      cancelBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          sdCardIsFullDialog.dismiss();
          sdCardIsFullDialog = null;
          if (EnterTheManualCheckProcess) {
            checkLowSpeedCard();
          }
        }
      });
      sdCardIsFullDialog.show();
      Window window = sdCardIsFullDialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }
  }

  /**
   * Card-missing dialog, kept in a local variable instead of a field. It is skipped on a recreated
   * activity or while the battery dialog shows. Cancel moves the startup chain on to the sync
   * hint.
   */
  public void sdCardIsNotReadyAlert() {
    if (!isFirst) {
      return;
    }
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    if (!isFinishing()) {
      View contentView = View.inflate(this, R.layout.dialog_msg, null);
      final Dialog notReadyDialog = new Dialog(this, R.style.FullScreenDialog);
      notReadyDialog.setContentView(contentView);
      TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
      TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
      Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
      dialogTitle.setText(R.string.low_battery_warn);
      itemMsg.setText(getString(R.string.dialog_card_removed));
      cancelBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          notReadyDialog.dismiss();
          if (EnterTheManualCheckProcess) {
            isShowSycTimeToast();
          }
        }
      });
      notReadyDialog.show();
      Window window = notReadyDialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }
  }

  /**
   * Builds a full-width popup. Touching it, or tapping the overlay view, dismisses it and sets
   * popupwindow to null so the next tap rebuilds it. The confirm text opens the exit-app window
   * with cameraProperties.
   */
  public void initmPopupWindowView() {
    View customView = getLayoutInflater().inflate(R.layout.popview_main_layout, null, false);
    popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // The touch listener returns false, so the event still reaches normal click handling after the
    // popup is dismissed.
    customView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          popupwindow = null;
        }
        return false;
      }
    });
    View popoview = customView.findViewById(R.id.popo_view);
    TextView submmit_btn = (TextView) customView.findViewById(R.id.submmit_btn);
    popoview.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          popupwindow = null;
        }
      }
    });
    submmit_btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          popupwindow = null;
        }
        // The exit window is opened even when the popup was already dismissed and nulled by the
        // touch listener.
        DialogUtils.showWindowForExitAppHint(mcontext, cameraProperties);
      }
    });
  }

  /**
   * Fades the concentric overlay over 800 ms, to fully visible when the switch is on and to fully
   * transparent when it is off.
   */
  private void animShowConcentric() {

    if (isConcentricSwitch) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(ObjectAnimator.ofFloat(concentric_icon, "alpha",
          new float[] {0.0F, 1.0F}));
      animatorSet.setDuration(800).start();
    } else {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(ObjectAnimator.ofFloat(concentric_icon, "alpha",
          new float[] {1.0F, 0.0F}));
      animatorSet.setDuration(800).start();
    }


  }


  /**
   * Slides the panel down and fades its header. topContent is cleared and hidden only when the
   * slide ends, while hideTop brings back the wheel, status row and bottom bar right away.
   */
  public void hideDefineViewTopAndShowBottom(final MyGridviewFancyCoverCustom mcover,
      final ViewGroup topContent) {
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.startHeaderFadeOut();
    mcover.getContainter().startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    hideTop();
  }

  /**
   * Same closing steps as hideDefineViewTopAndShowBottom, for the ISO and shutter panel.
   */
  public void hideTvOptionsDefineViewTopAndShowBottom(final TvOptionsFancyCoverCustom mcover,
      final ViewGroup topContent) {
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.startHeaderFadeOut();
    mcover.getContainter().startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    hideTop();
  }

  /**
   * Same closing steps for the exposure panel, with the header fade started after the slide.
   */
  public void HideExposureTopAndShowBottomAnim(final FancyCustomExposure mcover,
      final ViewGroup topContent) {
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.getContainter().startAnimation(anim);
    mcover.startHeaderFadeOut();
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    hideTop();
  }

  /**
   * Undoes what opening a panel did: fades the wheel and bottom bar back in, slides the status row
   * back, shows the top bar and re-enables the wheel.
   */
  private void hideTop() {

    setShowAnimation(mPicker);
    status_layout
        .startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
    status_layout.setVisibility(View.VISIBLE);

    setShowAnimation(bottom_layout);
    btmBar.setVisibility(View.VISIBLE);
    mPicker.setEnabled(true);
  }

  /**
   * Restarts the stream in the preview mode that matches curMode on an IO thread, then restarts
   * the view on the main thread.
   */
  private void updatePreview() {
    rx.Observable
        .create(new rx.Observable.OnSubscribe<String>() {

          @Override
          public void call(Subscriber<? super String> subscriber) {
            // If the stream does not stop after three tries, the subscriber never completes and
            // the view stays stopped.
            boolean result = stopMediaStream();
            if (!result) {
              return;
            }

            if (curMode == 1) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            } else if (curMode == 3) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
            } else if (curMode == 7) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
            } else if (curMode == 8) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
            } else if (curMode == 9) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            }

            // Modes other than 1, 3, 7, 8 and 9 start no stream here but still complete and
            // restart the view. The result of changeCameraMode is not checked.
            subscriber.onCompleted();


          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override
          public void onCompleted() {
            mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
          }

          @Override
          public void onError(Throwable throwable) {}

          @Override
          public void onNext(String s) {}
        });

  }

  /**
   * Near 0 (above 350 or below 10) selects portrait (requested orientation 1), 80 to 100 reverse
   * landscape (8), 260 to 280 landscape (0); near 180 and all other angles change nothing. Each
   * branch runs only when the requested orientation differs, so repeated sensor readings in the
   * same band do nothing. A reading of 90 sets 8, hides the top and bottom bars and lets the
   * preview fill the screen.
   */
  public void changeFullScreenState(int angle) {
    bottom_layout.clearAnimation();
    if (angle > 350 || angle < 10) {
      if (getRequestedOrientation() != 1) {
        setRequestedOrientation(1);
        top_root.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        iy_full_screen_two.setVisibility(View.GONE);
        // Portrait restores the 9:5 preview size from screenWidth.
        mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
            screenWidth * 5 / 9));
        mMPreview.requestLayout();
        // In portrait the recording indicator is hidden and its animation stopped; both landscape
        // branches show it only while curMode is 4 or 5.
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();
      }
    } else if (angle > 80 && angle < 100) {
      if (getRequestedOrientation() != 8) {
        setRequestedOrientation(8);
        iy_full_screen_two.setVisibility(View.VISIBLE);
        top_root.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);
        mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        mMPreview.requestLayout();
        if (curMode == 4 || curMode == 5) {
          recording_status.setVisibility(View.VISIBLE);
          mAniDraw.start();
        }
      }
    } else if (!(angle > 170 && angle < 190)) {
      if (angle > 260 && angle < 280) {
        if (getRequestedOrientation() != 0) {
          setRequestedOrientation(0);
          iy_full_screen_two.setVisibility(View.VISIBLE);
          top_root.setVisibility(View.GONE);
          bottom_layout.setVisibility(View.GONE);
          mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT));
          mMPreview.requestLayout();
          if (curMode == 4 || curMode == 5) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
          }
        }
      }
    }
  }

  /**
   * Locks the parameter buttons and the mode row while a still or burst capture runs;
   * captureCompleted calls enableView to undo it.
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
   * Unlocks the same buttons and fades the thumbnail back in.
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
   * Recording layout: fades out most controls and disables the parameter buttons and the
   * remaining-count labels. setHideAnimation leaves the views in place but transparent.
   */
  private void hideAll() {
    setHideAnimation(titleSettintBtn);
    setHideAnimation(status_layout);
    setHideAnimation(mPicker);
    setHideAnimation(modeSettingLayout);
    setHideAnimation(photo_thumbnail);
    setHideAnimation(text_layout);
    setHideAnimation(titleBackBtn);
    this.btn_whitebalance.setEnabled(false);
    this.btn_exposure.setEnabled(false);
    this.btn_metering.setEnabled(false);
    this.btn_reversal.setEnabled(false);
    this.btn_fov.setEnabled(false);
    photo_hd_txt.setEnabled(false);
    video_hd_txt.setEnabled(false);

  }

  /**
   * Reverses hideAll and also refreshes the title from the cached Wi-Fi name when one is known.
   */
  private void showAll() {
    String name = UIDisplayResource.getParameter().getWIFINAME();
    if (StringUtils.isNotNull(name)) {
      title.setText(name);
    }

    setShowAnimation(titleSettintBtn);
    setShowAnimation(status_layout);
    setShowAnimation(mPicker);
    setShowAnimation(modeSettingLayout);
    setShowAnimation(photo_thumbnail);
    setShowAnimation(text_layout);
    setShowAnimation(titleBackBtn);
    this.btn_whitebalance.setEnabled(true);
    this.btn_exposure.setEnabled(true);
    this.btn_metering.setEnabled(true);
    this.btn_reversal.setEnabled(true);
    this.btn_fov.setEnabled(true);
    photo_hd_txt.setEnabled(true);
    video_hd_txt.setEnabled(true);

  }


  /**
   * whitebalance
   */


  void updateWhitebalanceIv() {
    // When the camera reports support for 20485, reads the current white balance and shows its
    // icon. Each callback is posted to handler before any view is touched.
    cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
      @Override
      public void onRequestFinish(final Object obj) {
        handler.post(() -> {
            if (obj != null && (Boolean) obj) {
              uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
                  handler.post(() -> {
                      if (obj != null) {
                        UIInfo res = (UIInfo) obj;
                        iv_whitebalance.setImageResource(res.iconID);
                      }
                    });
                }
              });
            }
          });

      }
    });
  }

  /**
   * UI for a recording that is already running when the screen opens. It starts the blink ticker,
   * then calls videoOn, which changes nothing when curMode is already 4, and restarts the elapsed
   * counter from the camera's reported recording time.
   */
  private void updateUIOnVideoCapture() {
    title.setText(getString(R.string.mode_video));
    isRecording = true;
    recordTime = 0;
    doMyTimerTask();
    videoOn();
    // hideAll hides the controls that cannot be used while recording.
    hideAll();
    cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
      @Override
      public void onRequestFinish(final Object obj) {
        handler.post(() -> {
            recordTime = (Integer) obj;
            startMovieRecordingTimer(recordTime);
          });
      }
    });
  }


    private void updateUIOnTimeLapseVideoCapture() {
        curMode = 5;
        title.setText(getString(R.string.mode_delay_video));
        // The saved key indexes TimeLapseInterval's list directly for video (default 1), unlike
        // the still key, which may need one added.
        int intervalIndex = configSp.getInt("video_interval_select", 1);
        final int interval = TimeLapseInterval.getInstance().getValueStringInt()[intervalIndex];
        // multiple turns recorded seconds into the second clock in the bar. If getMultiple gives
        // 30, 60 recorded seconds show as 2 seconds there.
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), interval);
        isRecording = true;
        recordTime = 0;
        tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
        tlRecordingReal.setText(UIDisplayResource.secondsToHours(recordTime));
        tlRecBar.setVisibility(View.VISIBLE);
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    recordTime = (int) returnValue;
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * Time-lapse still already running: clears the counters, hides the controls and, after 500 ms,
     * starts the elapsed counter from the camera's recording time.
     */
    private void updateUIOnTimeStillCapture() {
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
                public void onRequestFinish(final Object returnValue) {
                    handler.post(() -> {
                        recordTime = (int) returnValue;
                        startCaptureRecording(recordTime);
                    });
                }
            });
        }, 500);
    }

    /**
     * Preview UI refresher for time-lapse still. It sets the shutter image, shows the remaining
     * photo count when the camera supports 20483, and shows only the photo label. The other three
     * refreshers follow the same pattern.
     */
    private void updateUIOnTimeLapsePreviewStill() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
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
     * Time-lapse video preview shows the remaining recording time when the camera supports 54789
     * and hides the photo label.
     */
    private void updateUIOnTimeLapsePreviewVideo() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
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
     * Video preview uses the same check as time-lapse video preview and also hides the
     * elapsed-time label.
     */
    private void updateUIOnVideoPreview() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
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

    private void updateUIOnStillPreview() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    boolean hasFuction = (boolean) returnValue;
                    if (hasFuction) {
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
     * Handles message 8200: refreshes the remaining recording time and restarts the preview view.
     */
    public void updateUIVideoSize() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

    /**
     * Handles message 8199: refreshes the remaining photo count and restarts the preview view.
     */
    public void updateUIImageSize() {
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
    }

    /**
     * Handles message 9 during a time-lapse. It stops the time-lapse on the camera, moves curMode
     * 5 back to 7 or 6 back to 8, and restores the controls. In other modes only the stream
     * restart and the orientation step below run.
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
        // updatePreview restarts the stream for the new preview mode on an IO thread.
        updatePreview();
        // Leaving landscape shows the controls again that showAll has just restored.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            changeFullScreenState(0);
        }
    }

    /**
     * Handles message 1 after a shot. Still (2) and burst (16) captures restart the still preview
     * stream and view, unlock the controls and return to modes 1 and 9. During time-lapse still
     * (6) it only blinks and updates the remaining count; the capture keeps running.
     */
    public void captureCompleted() {
        if (curMode == 2) {
            // This stream start runs on the main thread inside the handler, unlike mode switches,
            // which use an IO thread.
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
            mMPreview.startAnimation(blinkAnim);
            captureBtn.setEnabled(true);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        }
    }

    /**
     * Moves a preview mode to its running mode (3 to 4, 7 to 5) and restarts the blink ticker on a
     * new daemon timer. Any other mode is left as is.
     */
    public void videoOn() {
        if (curMode == 3) {
            curMode = 4;
            MyTimerTask myTimerTask = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(myTimerTask, 0, 1000);
        } else if (curMode == 7) {
            curMode = 5;
            MyTimerTask myTimerTask = new MyTimerTask();
            if (videoCaptureTimer != null) {
                videoCaptureTimer.cancel();
            }
            videoCaptureTimer = new Timer(true);
            videoCaptureTimer.schedule(myTimerTask, 0, 1000);
        }
    }

    /**
     * Handles message 5. If the camera refuses to stop recording, the UI stays in its recording
     * state.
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

    /**
     * Checks the card, locks the controls, reads the burst setting from the camera, then enters
     * mode 16, spins the shutter and starts both the capture and the on-screen shot counter.
     */
    private void ifBurstPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        cameraProperties.getCurrentBurstNum(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int burstNum = (int) returnValue;
                    // If this check fails, curMode and the locked controls stay as set above.
                    if (StringUtils.isNotNull(burstNum + "")) {
                        curMode = 16;
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        capture();
                        // parseCount turns the camera's burst value into the number of counter
                        // ticks: 2 gives 3, 3 gives 5, 4 gives 10, anything else 1.
                        doBurstTimer(parseCount(burstNum));
                    }
                });
            }
        });
    }

    /**
     * Shutter press while time-lapse video runs (mode 5): stops it. If the camera refuses, nothing
     * changes.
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
     * Starts time-lapse video. A camera interval of 0 is refused with a toast.
     */
    private void ifTimeLapsePreviewVideoDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int getCurrentInterval = (int) returnValue;
                    if (getCurrentInterval == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        // curMode becomes 5 before startTimeLapse and goes back to 7 if the start
                        // fails.
                        curMode = 5;
                        title.setText(getString(R.string.mode_delay_video));
                        int intervalIndex = configSp.getInt("video_interval_select", 1);
                        final int interval = TimeLapseInterval.getInstance().getValueStringInt()[intervalIndex];
                        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), interval);
                        // multiple is computed from the saved interval before the start, so the
                        // bar's second clock is ready for the first tick.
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
     * Shutter press while time-lapse still runs (mode 6): stops it and returns to mode 8. If the
     * camera refuses, nothing changes.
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
     * Starts time-lapse still. The same zero-interval check applies; curMode becomes 6 before the
     * start and goes back to 8 if it fails.
     */
    private void ifTimeLapsePreviewStillDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int getCurrentInterval = (int) returnValue;
                    if (getCurrentInterval == 0) {
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        photo_hd_txt.setVisibility(View.GONE);
                        mPicker.setEnabled(false);
                        title.setText(getString(R.string.mode_delay_still));
                        curMode = 6;
                        if (!cameraAction.startTimeLapse()) {
                            curMode = 8;
                            return;
                        }
                        tlRecording.setText(UIDisplayResource.secondsToHours(0));
                        tlRecordingReal.setText(String.valueOf(0));
                        picCount = 0;
                        lastpicContTime = 0;
                        hideAll();
                        // The capture counter starts from 0, 500 ms after the time-lapse has
                        // started.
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
     * Stops a recording started from the shutter and also hides the landscape recording indicator.
     */
    private void ifVideoCaptureDoCapture() {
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
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();
        showAll();
    }

    /**
     * Starts recording. The elapsed counter is not started here; the handler's message 12 starts
     * it while isRecording is false.
     */
    private void ifVideoPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // curMode becomes 4 before startMoiveRecording and goes back to 3 if the start fails.
        curMode = 4;
        if (!startMoiveRecording()) {
            curMode = 3;
            return;
        }
        title.setText(getString(R.string.mode_video));
        hideAll();
        // doMyTimerTask starts the blink ticker for the shutter.
        doMyTimerTask();
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }
    }

    /**
     * Takes a still: locks the controls, enters mode 2, then reads the capture delay from the
     * camera.
     */
    private void ifStillPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        curMode = 2;
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object returnValue) {
                handler.post(() -> {
                    int sec = (int) returnValue;
                    // A non-zero delay starts the countdown messages and calls capture at once. A
                    // zero delay spins the shutter, blinks the preview after 1.5 s and captures.
                    if (sec != 0) {
                        timeDelay(sec);
                        capture();
                    } else {
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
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
     * Opens the two cover halves once. iv_left slides left and iv_right slides right by iv_left's
     * width over 500 ms; then the cover layer is hidden and a pending sync hint is shown. Later
     * calls return at once.
     */
    public void aninmTrans() {
        if (!isFirstShowAnim) {
            return;
        }
        // The distance is iv_left's current width; if it has not been laid out yet, the width is 0
        // and the halves do not move.
        final ValueAnimator translatAnim = ValueAnimator.ofFloat(0, iv_left.getWidth());
        translatAnim.setDuration(500);
        translatAnim.setInterpolator(new DecelerateInterpolator());
        translatAnim.setTarget(iv_left);
        translatAnim.start();
        translatAnim.addUpdateListener(animation -> {
            iv_left.setTranslationX(-(Float) animation.getAnimatedValue());
            iv_right.setTranslationX((Float) animation.getAnimatedValue());
        });
        translatAnim.addListener(new Animator.AnimatorListener() {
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
     * Applies a new video size and bit rate on an IO thread. The size is sent only if it differs
     * from CameraSetttings.MODE_VIDEO_SIZE, and the bit rate only when the feature exists and the
     * value changed.
     */
    private void updateVideoSizePreview(final int currentBitStream, final String videoSize, final int bitStreamValue) {
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // On DORRELIA4K and RCSC4K, the preview and media stream must stop before the size
                // changes. If either stop fails, the stream never completes and the preview is not
                // restarted.
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                    if(!mMPreview.stop()){
                        return;
                    }
                    if(!stopMediaStream()){
                        return;
                    }
                }

                // MODE_VIDEO_SIZE, the camera property and the UIDisplayResource cache are updated
                // together so later comparisons and labels use the new size.
                if(!CameraSetttings.MODE_VIDEO_SIZE.equals(videoSize)){
                    cameraProperties.setVideoSize(videoSize);
                    UIDisplayResource.getParameter().setCURRENTVIDEOSIZE(videoSize);
                    CameraSetttings.MODE_VIDEO_SIZE = videoSize;
                }

                if(FunctionalManager.getCameraFeatureByKey("BITSTREAM") && (StringUtils.isNull(currentBitStream+"") || (StringUtils.isNotNull(currentBitStream+"") && currentBitStream != bitStreamValue) ))
                {
                    Main.this.setPropertyValue(SettingConfigUtils.getBitStream(), bitStreamValue);
                    UIDisplayResource.getParameter().setBITSTREAMVALUE(bitStreamValue);
                }


                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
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
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).
    			observeOn(AndroidSchedulers.mainThread()).
    			subscribe(new Subscriber<String>() {
    				@Override
    				public void onCompleted() {
                        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                            // These two product types restart the view with launch mode 2; the
                            // others keep their running view and get no restart here.
                            mMPreview.start(Main.this.currentCamera,2);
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
     * Closes a picker panel. It fades the title area out and clears it, restores the top row,
     * slides the picker area out and clears it when that slide ends, slides the bottom bar back
     * and re-enables the wheel. The remaining recording time is refreshed first.
     */
    private void hideBottom() {
    	video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_out_anim);
        topContent.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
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

        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);

        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom));

        Animation pop_anim = AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom);
        pop_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	// btmPopLayout is cleared and made INVISIBLE, not GONE, so it keeps its size for
            	// the next panel.
            	btmPopLayout.removeAllViews();
            	btmPopLayout.setVisibility(View.INVISIBLE);
            }

        });
        btmPopLayout.setAnimation(pop_anim);

        Animation layer_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
    	bottom_layout.startAnimation(layer_anim);

    	animationLayout.setVisibility(View.VISIBLE);
    	btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }
    
    /**
     * Runs on the UI thread for any caller. It records the card state in GlobalApp and
     * UIDisplayResource, then shows the thumbnail and makes it open playback only when a card is
     * present.
     */
    public void updateSDCardStatus(final boolean sdcardState){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
                GlobalApp.getInstance().setSdcardState(sdcardState);
                UIDisplayResource displayResource = UIDisplayResource.getinstance();
                displayResource.getParameter().setSDCARDSTATUS(sdcardState);
                if(null != photo_thumbnail ){
                	if(sdcardState){
                    	if(photo_thumbnail.getVisibility() == View.GONE){
                    		photo_thumbnail.setVisibility(View.VISIBLE);
                    	}

                        photo_thumbnail.setOnClickListener(Main.this);
                    }else{
                    	if(photo_thumbnail.getVisibility() == View.VISIBLE){
                    		photo_thumbnail.setVisibility(View.GONE);
                    	}
                        photo_thumbnail.setOnClickListener(null);
                    }
                }
			}
		});
	}

    /**
     * A real bitmap is cached in UIDisplayResource so onResume can show it again. A null bitmap
     * shows the placeholder and leaves the cache unchanged.
     */
    public void setPhotoThumbnailBitmap(Bitmap bmp){
        if(bmp != null){
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bmp);

            photo_thumbnail.setImageBitmap(bmp);
        }else{
            photo_thumbnail.setImageResource(R.drawable.icon_photp);
        }
    }

    /**
     * Shows the video ISO and shutter in modes 3 and 4 and the photo ones in modes 1 and 2; in
     * other modes the labels keep their earlier text.
     */
    public void updateIsoAndShttter(){
        int isoVideo = UIDisplayResource.getParameter().getISO_VIDEO();
        int isoStill = UIDisplayResource.getParameter().getISO_PHOTO();
        int shutterVideo = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        int shutterStill = UIDisplayResource.getParameter().getSHUTTER_PHOTO();

        if(curMode == 3 || curMode == 4) {
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(), isoVideo, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(), shutterVideo, value_shutter);
        } else if(curMode == 1 || curMode == 2) {
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(), isoStill, value_aeiso);
            MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(), shutterStill, value_shutter);
        }
    }

    private void enableBtn() {
        captureBtn.setEnabled(true);
        captureBtn.setClickable(true);
    }

    /**
     * Starts the stream for curMode on an IO thread, then the view on the main thread. Modes 2, 4,
     * 5, 6 and 16 start no stream but still restart the view.
     */
    private void startPreview() {
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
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
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                        if(null != mMPreview) {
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
     * Last step of a mode switch. It starts the stream in mode; only when that succeeds does it
     * open the cover, restart the view, refresh the UI for curMode, beep and unlock the wheel and
     * shutter.
     */
    private void vedioAndStillToggle(final ICatchPreviewMode mode){
         Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // If all three tries fail, nothing completes: the wheel stays disabled, the
                // shutter locked and the preview blurred.
                if(changeCameraMode(mode)){
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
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
     * Opens settings for the current mode family: 1 for still and burst, 2 for video, 3 for
     * time-lapse previews. During capture or recording a toast is shown instead.
     */
    public void showSetting() {
        if(curMode == 4){
            showRecordingToast(R.string.stream_error_recording);
            return;
        }

        if(curMode == 2 || curMode == 16){
            showCapturingToast(R.string.stream_error_capturing);
            return;
        }

        if(curMode == 1 || curMode == 9){
            showSettingIntent(1);
        }else if(curMode == 3){
            showSettingIntent(2);
        }else if(curMode == 8 || curMode == 7){
            showSettingIntent(3);
        }else if(curMode == 5){
            showCapturingToast(R.string.stream_error_recording);
        }else if(curMode == 6){
            showCapturingToast(R.string.stream_error_capturing);
        }
    }

    /**
     * If the view or the stream refuses to stop, nothing opens and the preview keeps running.
     */
    private void showSettingIntent(int settingType){
        if(!mMPreview.stop()) {
            return;
        }
        if(!stopMediaStream()) {
            return;
        }

        Intent intent = new Intent(Main.this, OptionActivity.class);
        intent.putExtra("type", settingType);
        startActivity(intent);
    }

    /**
     * Shutter entry point for taps and event 14593. A press within 1 s of the last accepted one is
     * ignored. With loop recording off (LOOPRECORDTIME 0), each start checks free space first:
     * "00:00:00" remaining time for video modes, or 0 or fewer photos for photo modes, shows the
     * full-card alert instead.
     */
    public void doCaptureOnClick(){
        captureBtn.clearAnimation();
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastCilckTime;
        if (diff < 1000) {
            return;
        }
        lastCilckTime = curTime;
        if(UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0){
            if(curMode == 3){
            	if(uiDisplayResource.getRecordingRemainTime().equals("00:00:00")){
            		sdCardIsFullAlert();
            		return;
            	}
            	// isShowSDCardFullWarning is set again when a capture starts and cleared when the
            	// user stops it, so sdcardFull warns at most once per capture.
            	isShowSDCardFullWarning = true;
                getLastBitmap();
                ifVideoPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                return;
            }
            if(curMode == 4){
                isShowSDCardFullWarning = false;
                ifVideoCaptureDoCapture();
                return;
            }

            if(curMode == 1){
            	// parseInt throws NumberFormatException if the remaining count is not numeric
            	// text.
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
            	if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
                getLastBitmap();
                ifStillPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                return;
            }
            if(curMode == 8){
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
                if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
            	isShowSDCardFullWarning = true;
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                return;
            }
            if(curMode == 6){
                isShowSDCardFullWarning = false;
                ifTimeLapseStillCaptureDoCapture();
                return;
            }
            if(curMode == 7){
            	if(uiDisplayResource.getRecordingRemainTime().equals("00:00:00")){
            		sdCardIsFullAlert();
            		return;
            	}
                isShowSDCardFullWarning = true;
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                return;
            }
            if(curMode == 5){
                isShowSDCardFullWarning = false;
                ifTimeLapseVideoCaptureDoCapture();
                return;
            }
            if(curMode == 9){
            	int remainImageNum = Integer.parseInt(uiDisplayResource.getRemainImageNum());
                if(remainImageNum <= 0){
                	sdCardIsFullAlert();
                	return;
                }
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                return;
            }
        }else{
            if(curMode == 3){
                getLastBitmap();
                ifVideoPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","视频模式");
                return;
            }else if(curMode == 4){
                ifVideoCaptureDoCapture();
                return;
            }else if(curMode == 1){
                getLastBitmap();
                ifStillPreviewDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","拍照模式");
                return;
            }else if(curMode == 8){
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时拍照模式");
                return;
            }else if(curMode == 6){
                ifTimeLapseStillCaptureDoCapture();
                return;
            }else if(curMode == 7){
                // With loop recording on, time-lapse video first sets the loop record time to 0 on
                // the camera.
                cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(), "0", null);
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
        		GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","延时摄影模式");
                return;
            }else if(curMode == 5){
                ifTimeLapseVideoCaptureDoCapture();
                return;
            }else if(curMode == 9){
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式","点击拍摄按钮","照相连拍模式");
                return;
            }
        }
    }

    /**
     * Only in mode 6. It switches the shutter to its animated image, which must be an
     * AnimationDrawable, and starts a per-second counter from sec sent as
     * MESSAGE_UPDATE_CAPTURE_TIME.
     */
    private void startCaptureRecording(int sec){
        if (6 == curMode) {
            captureBtn.setImageResource(R.drawable.capture_bg);
            AnimationDrawable captureAnimation = (AnimationDrawable) captureBtn.getDrawable();
            if(null != captureAnimation){
                captureAnimation.start();
            } else {
                return;
            }
            // Any earlier counter is cancelled first so two tickers never count at once.
            if(null != recordingTimer) {
                isRecording = false;
                recordingTimer.cancel();
            }

            captureTime = sec;
            isRecording = true;
            // The label briefly shows lapseTime; the first tick, sent at once, replaces it with
            // sec + 1.
            tlRecording.setText(UIDisplayResource.secondsToHours(lapseTime));
            tlRecBar.setVisibility(View.VISIBLE);
            recordingTimer = new Timer(true);
            // ticks once per second and reports the elapsed capture time to the handler
            TimerTask captureRecordingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    captureTime++;
                    Message msg = mainHandler.obtainMessage(MESSAGE_UPDATE_CAPTURE_TIME,captureTime,0);
                    msg.sendToTarget();
                }
            };
            recordingTimer.schedule(captureRecordingTimerTask,0,1000);
        }
    }


    /**
     * Stops the preview before the shot, then submits CameraCaptureThread to the single-thread
     * executor. The task is submitted right away, before any deferred stop has run.
     */
    private void capture(){
        if(captureDelayMode) {
            final TimerTask captureTask = new TimerTask() {
                @Override
                public void run() {
                    if(!mMPreview.stop()) {
                        return;
                    }
                    stopMediaStream();
                }
            };
            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object response) {
                    Main.this.handler.post(()->{
                        // With delay mode on, the stop waits until 500 ms before the camera's
                        // delay ends: a 3000 ms delay stops the view at 2500 ms. A delay under
                        // 1000 ms stops at once.
                        int delay = (Integer) response;
                        Timer timer = new Timer(true);
                        // stop the preview half a second before the delayed capture fires
                        if (delay >= 1000) {
                            delay = delay - 500;
                            timer.schedule(captureTask, delay);
                        } else {
                            mMPreview.stop();
                            stopMediaStream();
                        }
                    });
                }
            });
        }else{
            mMPreview.stop();
            stopMediaStream();
        }
        // CameraCaptureThread gets mainHandler, so its results reach the screen as handler
        // messages.
        future = executor.submit(new CameraCaptureThread(Main.this,mainHandler), null);
    }

    /**
     * One Toast is reused for time-lapse warnings, as with the other toast helpers.
     */
    private void showTimeLapseToast(int res){
        if(toastTimeLapse == null){
            toastTimeLapse = Toast.makeText(Main.this,res,Toast.LENGTH_SHORT);
        }else{
            toastTimeLapse.setText(res);
            toastTimeLapse.setDuration(Toast.LENGTH_SHORT);
        }
        toastTimeLapse.show();
    }

    /**
     * Playback needs an SD card. intentLock is set before the launch so repeated taps do not open
     * it twice; toPBMainAvtivity clears it again when nothing opens.
     */
    public void pbOnClick(){
        UIDisplayResource imageQuality = UIDisplayResource.getinstance();
        if(!imageQuality.getParameter().isSDCARDSTATUS()){
            sdCardIsNotReadyAlert();
            return;
        }
        if(intentLock) {
            return;
        }
        // Playback opens only from preview modes. SDK listeners are removed first; initStart adds
        // them back when this screen starts again.
        if(curMode == 1 || curMode == 9 || curMode == 8
                || curMode == 7 || curMode == 3){
            delEvent();
            intentLock= true;
            toPBMainAvtivity();
        }else if(curMode == 4 || curMode == 5){
            showRecordingToast(R.string.stream_error_recording);
        }else if(curMode == 2 || curMode == 6){
            showCapturingToast(R.string.stream_error_capturing);
        }
    }

    protected void toPBMainAvtivity() {
        // Preview and media stream must both stop before leaving the screen. If either fails,
        // nothing is opened and the playback lock is cleared.
        if (!mMPreview.stop()) {
            intentLock = false;
            return;
        }
        if (!stopMediaStream()) {
            intentLock = false;
            return;
        }
        List<MultiPbItemInfo> fileList = FileOperation.getInstance().getFileList(ICatchFileType.ICH_TYPE_ALL);
        // A null list skips this branch and the split-product branch and goes to the detail
        // branch. Only a list known to be empty opens NewPhotosActivity.
        if (fileList != null && fileList.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, NewPhotosActivity.class);
            startActivity(intent);
        } else if (fileList != null && (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S"))) {
            // open the pager of the newest file (highest handle)
            ICatchFile iCatchFile = fileList.get(0).getiCatchFile();
            int handle = 0;
            // The newest file is the one with the highest handle; if every handle is 0 or less,
            // the first item is kept. A video opens the pager at page 1, anything else at page 0.
            for (MultiPbItemInfo item : fileList) {
                ICatchFile temp = item.getiCatchFile();
                if (temp.getFileHandle() > handle) {
                    handle = temp.getFileHandle();
                    iCatchFile = temp;
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, NewSplitPhotosActivity.class);
            ICatchFileType iCatchFileType = iCatchFile.getFileType();
            // A null file type adds no currentPager extra.
            if (iCatchFileType != null) {
                if (iCatchFileType == ICatchFileType.ICH_TYPE_VIDEO) {
                    intent.putExtra("currentPager", 1);
                } else {
                    intent.putExtra("currentPager", 0);
                }
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, NewPhotosDetailActivity.class);
            intent.putExtra("IntentSource", "Main");
            startActivity(intent);
        }
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be prepared, which is why every
     * start() call checks for null.
     */
    private void initMediaPlayer() {
        modeSwitchBeep = MediaPlayer.create(Main.this, R.raw.focusbeep);
    }

    /**
     * Runs once from init. It creates the capture executor, arms the low-battery hint and the
     * startup chain, gives mainHandler to SDKEvent, and starts the Wi-Fi and exception checks.
     */
    private void initStatus() {
        executor = Executors.newSingleThreadExecutor();
        isNeedHintLowBattery = true;
        EnterTheManualCheckProcess = true;
        // SDKEvent needs mainHandler, which valuation created earlier.
        sdkEvent = new SDKEvent(mainHandler);
        wifiTool = new WifiCheck();
        wifiTool.openConnectCheck();
        ExceptionCheck exceptionCheck = new ExceptionCheck();
        exceptionCheck.startExceptionCheck();

        // Capture delay mode is turned on only when the camera supports 55280 and accepts the set.
        // Both callbacks write captureDelayMode without posting to handler.
        cameraProperties.hasFuction(55280, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                if ((boolean) _true) {
                    cameraProperties.setCaptureDelayMode(1, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object _true) {
                            if ((boolean) _true) {
                                captureDelayMode = true;
                            }
                        }
                    });
                }
            }
        });
        ICatchWificamConfig.getInstance().setPreviewCacheParam(200, 200);
    }

    /**
     * Handles message 8208: switches to time-lapse video preview on the calling thread. The view
     * and stream must stop first, or nothing changes.
     */
    public void settingTimeLapseVideoMode() {
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        curMode = 7;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        captureBtn.setImageResource(R.drawable.btn_capture);
    }

    /**
     * Handles message 8207: the same steps for time-lapse still preview.
     */
    public void settingTimeLapseStillMode() {
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        curMode = 8;
        changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        mMPreview.start(currentCamera, PreviewLaunchMode.RT_PREVIEW_MODE);
        captureBtn.setImageResource(R.drawable.btn_play);
    }

    /**
     * Handles message 4 after startup. In the video modes 3, 4, 5 and 7 it warns only when loop
     * recording is off; other modes warn whenever the flag is set.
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
            // The flag is cleared even when no alert was shown, so the next full event is silent
            // until a capture start sets it again.
            isShowSDCardFullWarning = false;
        }
    }

    private void sendTimerMsg(int what, int delayTime) {
        mainHandler.obtainMessage(what, delayTime, 0).sendToTarget();
    }

    /**
     * Runs on each onStart. The first start, or one after isFromRest, chooses the mode from the
     * camera's state and sets the wheel to match for each product group. Later starts only restart
     * the stream for curMode, using each running mode's preview stream.
     */
    private void initStart() {
        globalApp.setAppContext(getApplicationContext());
        lastCilckTime = 0;
        intentLock = false;
        addEvent();

        // The first product group and the third both resume a running recording with changeMode 6
        // and otherwise open video preview with changeMode 5; they differ only in the wheel
        // position.
        if (!selectFlag || isFromRest) {
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")) {
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(1);
                    changeMode(6);
                } else {
                    mPicker.setSelection(1);
                    changeMode(5);
                }
            } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(0);
                    changeMode(6);
                } else {
                    mPicker.setSelection(0);
                    changeMode(5);
                }
            } else {
                // Order matters: recording is checked first, then time-lapse video (changeMode 8,
                // which starts the running time-lapse video UI), then time-lapse still (changeMode
                // 7).
                if (cameraState.isMovieRecording()) {
                    mPicker.setSelection(3);
                    changeMode(6);
                } else {
                    if (cameraState.isTimeLapseVideoOn()) {
                        mPicker.setSelection(4);
                        changeMode(8);
                    } else {
                        if (cameraState.isTimeLapseStillOn()) {
                            mPicker.setSelection(1);
                            changeMode(7);
                        } else {
                            mPicker.setSelection(3);
                            changeMode(5);
                        }
                    }
                }
            }
            selectFlag = true;
            isFromRest = false;
        } else {
            // Running modes share their preview's stream. Modes 5 and 7 also set time-lapse mode 2
            // in AppProperties, and modes 6 and 8 set 1.
            switch (curMode) {
                case 9:
                case 1:
                case 2:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
                case 16:
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                    break;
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
            }
        }
        // Both remaining-count labels are refreshed after every start, when the camera supports
        // the matching feature.
        cameraProperties.hasFuction(20483, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                handler.post(() -> {
                    if ((boolean) _true) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        cameraProperties.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object _true) {
                handler.post(() -> {
                    if ((boolean) _true) {
                        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
                    }
                });
            }
        });
    }

    /**
     * Central mode switch. It restarts the 5 s analytics countdown, blurs the preview and locks
     * the shutter. Wheel modes switch after 50 ms on the main handler; the resume actions 100 to
     * 103 switch at once.
     */
    private void changeMode(final int index) {
        cushionTime = 5;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        mCountTimerTask = new CountTimerTask();
        // The first tick comes after 1 s and then every second, so cushionTime 5 reaches 0 about 5
        // s after the last switch.
        timer.schedule(mCountTimerTask, 1000, 1000);
        bottom_layout.clearAnimation();
        // map picker index to a mode; 100..103 are start-actions rather than preview modes
        int modeTempCurrent = 0;
        switch (index) {
            case 0:
                modeTempCurrent = 9;
                break;
            case 1:
                modeTempCurrent = 8;
                break;
            case 2:
                modeTempCurrent = 1;
                break;
            case 3:
                modeTempCurrent = 3;
                break;
            case 4:
                modeTempCurrent = 7;
                break;
            case 5:
                modeTempCurrent = 100;
                break;
            case 6:
                modeTempCurrent = 101;
                break;
            case 7:
                modeTempCurrent = 102;
                break;
            case 8:
                modeTempCurrent = 103;
                break;
        }
        final int currentMode = modeTempCurrent;
        captureBtn.setEnabled(false);
        mMPreview.setBlur(true);
        // Indexes 5 to 8 come only from initStart and map to the resume actions; 0 to 4 come from
        // the wheel.
        if (!(index == 5 || index == 6 || index == 7 || index == 8)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the mode is unchanged (after the first switch) or the view refuses to
                    // stop, the blur and shutter lock are undone and nothing else runs. The single
                    // & still evaluates the right side when selectFlag is false, so the view is
                    // stopped on the first switch as well.
                    if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {
                        mMPreview.setBlur(false);
                        captureBtn.setEnabled(true);
                        return;
                    }
                    selectFlag = true;
                    // The wheel stays disabled until vedioAndStillToggle completes or a failed
                    // stream stop inside the switch method re-enables it.
                    mPicker.setEnabled(false);
                    switch (currentMode) {
                        case 3:
                            changeToVideo();
                            break;
                        case 1:
                            changeToStill();
                            break;
                        case 9:
                            changeToBurst();
                            break;
                        case 8:
                            changeToDelayStill();
                            break;
                        case 7:
                            changeToDelayVideo();
                            break;
                    }
                }
            }, 50);
        } else {
            if (selectFlag & (currentMode == curMode || !mMPreview.stop())) {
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
        }
    }

    /**
     * On an IO thread: stops the stream, then, for product types outside the four listed, resets
     * burst, interval and duration to their first entries, and restores the saved capture delay if
     * the camera's differs.
     */
    private void changeToStill() {
        Observable.create((Subscriber<? super String> subscriber) -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                // For the four listed product types the first branch is empty, so burst and
                // time-lapse values are left unchanged.
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                } else {
                    int burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                    cameraProperties.setCurrentBurst(burst);
                    cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                    int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                    cameraProperties.setTimeLapseDuration(current_td);
                }
                cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object _true) {
                        handler.post(() -> {
                            // A missing delay_select selects entry 0 of the delay list here, while
                            // initMoreConfig's default for the same key is -1.
                            int delay = configSp.getInt("delay_select", 0);
                            int current = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[delay]);
                            // The delay is written only when the camera's value differs;
                            // completion is signalled from inside the callback after that.
                            if ((int) _true != current) {
                                cameraProperties.setCaptureDelay(current);
                            }
                            subscriber.onCompleted();
                        });
                    }
                });
            } else {
                // If the stream will not stop, only the wheel is unlocked; the blur and shutter
                // lock from changeMode stay.
                mPicker.setEnabled(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {
                // curMode changes only after the camera settings are in place, just before the new
                // stream starts.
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
                // onStart is called explicitly after the stream stops; it sets the delay icon and
                // shows the still row (child 2).
                int delayIndex = configSp.getInt("delay_select", 0);
                stillHolder.updateIcon(0, delayIndex);
                modeSettingLayout.switchToView(2);
            }
        });
    }

    /**
     * Resets interval, duration and delay to their first entries and applies the saved
     * burst_select entry. The default 1 is the first option after the one the picker hides.
     */
    private void changeToBurst() {
        Observable.<String>create(subscriber -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                cameraProperties.setTimeLapseInterval(TimeLapseInterval.getInstance().getValueStringInt()[0]);
                int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                cameraProperties.setTimeLapseDuration(current_td);
                int delay = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
                cameraProperties.setCaptureDelay(delay);
                int burst_select = configSp.getInt("burst_select", 1);
                int burst_value = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[burst_select]);
                cameraProperties.setCurrentBurst(burst_value);
                subscriber.onCompleted();
            } else {
                mPicker.setEnabled(true);
            }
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
                int select = configSp.getInt("burst_select", 1);
                // The icon takes the position, one below the saved key.
                burstHolder.updateIcon(0, select - 1);
                modeSettingLayout.switchToView(0);
            }
        });
    }

    /**
     * Resets burst and delay, then applies the saved still interval and duration, writing each
     * only when the camera's value differs.
     */
    private void changeToDelayStill() {
        Observable.<String>create(subscriber -> {
            if (stopMediaStream()) {
                subscriber.onStart();
                int current_burst = (int) reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[0]);
                cameraProperties.setCurrentBurst(current_burst);
                int current_delay_index = (int) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[0]);
                cameraProperties.setCaptureDelay(current_delay_index);
                int select_interval = configSp.getInt("still_interval_select", 1);
                int current_interval_index = 0;
                // The interval key becomes a value index as in the picker: key + 1 when the int
                // list's entry 1 equals 1, otherwise the key itself. Key 1 with that entry equal
                // to 1 gives value index 2.
                if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                    current_interval_index = select_interval + 1;
                } else {
                    current_interval_index = select_interval;
                }
                current_interval_index = TimeLapseInterval.getInstance().getValueStringInt()[current_interval_index];
                delayintervalcount = current_interval_index;
                // These no-argument getters return the camera's value directly on this IO thread.
                int currentinterval = cameraProperties.getCurrentTimeLapseInterval();
                if (StringUtils.isNotNull(current_interval_index + "") && StringUtils.isNotNull(currentinterval + "")) {
                    if (current_interval_index != currentinterval) {
                        cameraProperties.setTimeLapseInterval(current_interval_index);
                    }
                }
                int select_td = configSp.getInt("still_duration_select", 0);
                int current_td = (int) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[select_td]);
                int currentduration = cameraProperties.getCurrentTimeLapseDuration();
                if (StringUtils.isNotNull(current_td + "") && StringUtils.isNotNull(currentduration + "")) {
                    if (current_td != currentduration) {
                        cameraProperties.setTimeLapseDuration(current_td);
                    }
                }
                subscriber.onCompleted();
            } else {
                mPicker.setEnabled(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // The time-lapse type is recorded as 1 before switching to time-lapse still
                // preview.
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
                int interval = configSp.getInt("still_interval_select", 1);
                int duration = configSp.getInt("still_duration_select", 0);
                // The icon takes key - 1 for the interval even in the case where the value index
                // was key + 1.
                delayStillHolder.updateIcon(0, interval - 1);
                delayStillHolder.updateIcon(1, duration);
                modeSettingLayout.switchToView(1);
            }
        });
    }

    /**
     * Stops the stream, resets interval and duration for product types outside the four listed,
     * restores the saved slow-motion choice, then compares the camera's loop record time with the
     * cached one and writes the cached value if they differ.
     */
    private void changeToVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    boolean flg = stopMediaStream();
                    if (!flg) {
                        mPicker.setEnabled(true);
                        return;
                    }
                    subscriber.onStart();
                    if(!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")){
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }

                    // Slow motion is read and written synchronously on this IO thread; the saved
                    // choice wins over the camera's value.
                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }

                    // The cached loop time is read before the async request, so the value written
                    // back is the one from when the switch began.
                    final int SAVELOOPRECORDTIME = UIDisplayResource.getParameter().getLOOPRECORDTIME();
                    cameraProperties.getCurrentStringPropertyValue(SettingConfigUtils.getLoopRecordTime(),
                            new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object object) {
                                    handler.post(()->{
                                        if (object != null) {
                                            int loopRecordTimeOnBack = GetDataUtils.parseToInt((String) object);
                                            // A null reply skips the comparison but still
                                            // completes the switch.
                                            if (SAVELOOPRECORDTIME != loopRecordTimeOnBack) {
                                                setPropertyValue(SettingConfigUtils.getLoopRecordTime(), SAVELOOPRECORDTIME);
                                            }
                                        }
                                        subscriber.onCompleted();
                                    });
                                }
                            });
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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

                    @Override
                    public void onStart() {
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    /**
     * Applies the saved video interval (the key is used directly as a value index, default 1) and
     * duration, writing each only when it differs from the camera's.
     */
    private void changeToDelayVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    boolean result = stopMediaStream();
                    if (!result) {
                        mPicker.setEnabled(true);
                        return;
                    }
                    subscriber.onStart();
                    // delayintervalcount follows the applied interval so the capture pacing check
                    // in the handler uses it.
                    int current = configSp.getInt("video_interval_select", 1);
                    int delayinterval = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    delayintervalcount = delayinterval;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + delayinterval) && StringUtils.isNotNull("" + ori)) {
                        if (delayinterval != ori) {
                            cameraProperties.setTimeLapseInterval(delayinterval);
                        }
                    }
                    int delayduracur = configSp.getInt("video_duration_select", 0);
                    int delayduration = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayduracur]);
                    int delayDur = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delayduration) && StringUtils.isNotNull("" + delayDur)) {
                        if (delayduration != delayDur) {
                            cameraProperties.setTimeLapseDuration(delayduration);
                        }
                    }
                    subscriber.onCompleted();
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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

                    @Override
                    public void onStart() {
                        int intervalcurrent = configSp.getInt("video_interval_select", 1);
                        int duracurrent = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, intervalcurrent-1);
                        delayVideoHolder.updateIcon(1, duracurrent);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }
                });
    }

    /**
     * The resume actions differ from the changeTo methods: they do not stop the stream first and
     * they start the new stream themselves, so vedioAndStillToggle is not used. This one ends in
     * video preview (mode 3).
     */
    private void startVideoView() {
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }

                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }
                    // Completion needs the stream start to succeed; otherwise the blur and locks
                    // from changeMode stay.
                    if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Unlike vedioAndStillToggle's path, curMode is set here after the stream
                        // has started.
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
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    /**
     * Resume action for a recording already in progress: same camera steps as startVideoView,
     * ending in mode 4.
     */
    private void startVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) {
                        int timeLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[0];
                        cameraProperties.setTimeLapseInterval(timeLapseInterval);
                        int delayduration = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[0]);
                        cameraProperties.setTimeLapseDuration(delayduration);
                    }
                    int oripro = cameraProperties.getCurrentSlowMotion();
                    int slowon = configSp.getInt("slow_motion_select", 0);
                    if(oripro != slowon){
                        cameraProperties.setSlowMotion(slowon);
                    }
                    if (changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // curMode 4 makes initUiInterface run the recording UI, which reads the
                        // elapsed time from the camera. The wheel is left disabled while
                        // recording.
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
                        int slowon = configSp.getInt("slow_motion_select", 0);
                        videoHolder.updateIcon(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        videoHolder.updateIcon(1, slowon);
                        modeSettingLayout.switchToView(3);
                    }
                });
    }

    /**
     * Resume action for a running time-lapse still; it ends in mode 6 with the wheel still
     * disabled.
     */
    private void startDelayStill(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    // The key is turned into a value index in the same way as in
                    // changeToDelayStill.
                    int current = configSp.getInt("still_interval_select", 1);
                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                        current = current + 1;
                    }
                    int value = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    delayintervalcount = value;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + value) && StringUtils.isNotNull("" + ori)) {
                        if (value != ori) {
                            cameraProperties.setTimeLapseInterval(value);
                        }
                    }
                    current = configSp.getInt("still_duration_select", 0);
                    int delaydura = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[current]);
                    int oridelay = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delaydura) && StringUtils.isNotNull("" + oridelay)) {
                        if (delaydura != oridelay) {
                            cameraProperties.setTimeLapseDuration(delaydura);
                        }
                    }
                    // The time-lapse type is set to 1 before the stream starts.
                    AppProperties.getInstanse().setTimeLapseMode(1);
                    if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Mode 6 makes initUiInterface start the capture counter from the camera's
                        // reported time.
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
                        int intervalcurrent = configSp.getInt("still_interval_select", 1);
                        int duracurrent = configSp.getInt("still_duration_select", 0);
                        delayStillHolder.updateIcon(0, intervalcurrent-1);
                        delayStillHolder.updateIcon(1, duracurrent);
                        modeSettingLayout.switchToView(1);
                    }
                });
    }

    /**
     * Resume action for a running time-lapse video; it ends in mode 5.
     */
    private void startDelayVideo(){
        Observable.create(
                (Observable.OnSubscribe<String>) subscriber -> {
                    subscriber.onStart();
                    // The video interval key indexes the value list directly.
                    int current = configSp.getInt("video_interval_select", 1);
                    int value = TimeLapseInterval.getInstance().getValueStringInt()[current];
                    delayintervalcount = value;
                    int ori = cameraProperties.getCurrentTimeLapseInterval();
                    if (StringUtils.isNotNull("" + value) && StringUtils.isNotNull("" + ori)) {
                        if (value != ori) {
                            cameraProperties.setTimeLapseInterval(value);
                        }
                    }
                    int delayduracur = configSp.getInt("video_duration_select", 0);
                    int delayduration = (int)reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[delayduracur]);
                    int delayDur = cameraProperties.getCurrentTimeLapseDuration();
                    if (StringUtils.isNotNull("" + delayduration) && StringUtils.isNotNull("" + delayDur)) {
                        if (delayduration != delayDur) {
                            cameraProperties.setTimeLapseDuration(delayduration);
                        }
                    }
                    AppProperties.getInstanse().setTimeLapseMode(2);
                    if (changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE)) {
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Mode 5 makes initUiInterface compute multiple and restart the recording
                        // counter.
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
                        int intervalcurrent = configSp.getInt("video_interval_select", 1);
                        int duracurrent = configSp.getInt("video_duration_select", 0);
                        delayVideoHolder.updateIcon(0, intervalcurrent-1);
                        delayVideoHolder.updateIcon(1, duracurrent);
                        delayVideoHolder.updateIcon(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
                        modeSettingLayout.switchToView(4);
                    }
                });
    }

    /**
     * Registers the SDK event codes whose events are delivered to mainHandler. delEvent removes
     * the same set, so the two lists must stay in step.
     */
    private void addEvent() {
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
        sdkEvent.addCustomizeEvent(14081);
    }

    /**
     * Removes every listener addEvent registered; pbOnClick and exitPreview call it.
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
        sdkEvent.delCustomizeEventListener(14081);
    }

    /**
     * Tries startMediaStream up to three times and returns whether any try succeeded. It blocks,
     * and is called from IO threads and from the handler.
     */
    private boolean changeCameraMode(ICatchPreviewMode mode) {
        Log.i("ALLENMMMMMMMMM", "changeCameraMode()");
        ICatchMJPGStreamParam listener = new ICatchMJPGStreamParam();
        boolean isChange = false;
        for(int i=0 ;! isChange && i < 3;i++){
            isChange = previewStream.startMediaStream(cameraPreviewStreamClint,listener,mode,false);
        }
        return isChange;
    }

    /**
     * Tries stopMediaStream up to three times and returns whether any try succeeded.
     */
    private boolean stopMediaStream() {
        Log.i("ALLENMMMMMMMMM", "stopMediaStream()");
        boolean result = false;
        for(int i = 0; !result && i < 3; i++){
            result = previewStream.stopMediaStream(cameraPreviewStreamClint);
        }
        if(!result){
            return false;
        }
        return result;
    }
    /**
     * Picks the UI refresher for curMode. Modes 2 and 16 have none, so switching into them
     * refreshes nothing here.
     */
    private void initUiInterface() {
        switch (curMode) {
            case 1:
            case 9:
                updateUIOnStillPreview();
                break;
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
        }
    }

    /**
     * Returns the camera's result so the caller can roll curMode back when recording does not
     * start.
     */
    private boolean startMoiveRecording() {
        boolean result = cameraAction.startMovieRecord();
        Log.i("ALLENMMMMMMMMM", "startMoiveRecording:" + result);
        return result;
    }

    /**
     * Returns false when the camera refuses to stop; callers then leave the recording UI in place.
     */
    private boolean stopMoiveRecording() {
        boolean result = cameraAction.stopVideoCapture();
        Log.i("ALLENMMMMMMMMM", "stopMoiveRecording:" + result);
        return result;
    }

    /**
     * Maps the camera's burst value to the number of counter ticks: 2 gives 3, 3 gives 5, 4 gives
     * 10; 0, 1 and any other value give 1.
     */
    private int parseCount(int progress) {
        switch (progress) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 10;
            default:
                return 1;
        }
    }

    /**
     * Handles SDK events, timer ticks and settings results on the main thread. Branches are tested
     * in order, so a SettingConfigUtils code equal to an earlier literal is taken by that earlier
     * branch.
     */
    public class MainHandler extends Handler implements Serializable {

        public void handleMessage(final Message msg) {

            // Code 17 stops the media stream and does nothing else.
            if (msg.what == 17) {
                stopMediaStream();
            } else if (msg.what == 0) {
                if (!EnterTheManualCheckProcess)
                    setBatteryLevelIcon();
            } else if (msg.what == 4) {
                if (!EnterTheManualCheckProcess)
                    sdcardFull();
            } else if (msg.what == 16) {
                updateSDCardStatus(false);
            } else if (msg.what == 170) {
                updateSDCardStatus(true);
            } else if (msg.what == 5) {
                videoOff();
            } else if (msg.what == 6) {
                videoOn();
            } else if (msg.what == 3) {
                // no action
            } else if (msg.what == 1) {
                // During time-lapse still capture, capture-complete messages arriving sooner than
                // (interval - 1) s after the last counted one are dropped. With a 5 s interval, a
                // second message within 4 s neither counts nor refreshes anything.
                if (curMode == 6) {
                    if (System.currentTimeMillis() - lastpicContTime < (delayintervalcount - 1) * 1000) {
                        return;
                    }
                    lastpicContTime=System.currentTimeMillis();
                    picCount++;
                    tlRecordingReal.setText(picCount + "");
                }
                captureCompleted();
            } else if (msg.what == 7) {
                // Code 7 resets the elapsed counter value during time-lapse still capture.
                if (curMode == 6) {
                    lapseTime = 0;
                }
            } else if (msg.what == 9) {
                // Stops within 500 ms of the last handled stop are dropped; see
                // lastTimeLapseStopTime.
                long stopNow = System.currentTimeMillis();
                if (stopNow - lastTimeLapseStopTime < 500) {
                    return;
                }
                lastTimeLapseStopTime = stopNow;
                timeLapseStop();
            } else if (msg.what == 8199) {
                updateUIImageSize();
            } else if (msg.what == 8200) {
                updateUIVideoSize();
            } else if (msg.what == 8201) {
                // no action
            } else if (msg.what == 8207) {
                settingTimeLapseStillMode();
            } else if (msg.what == 8208) {
                settingTimeLapseVideoMode();
            } else if (msg.what == 8212 || msg.what == 8211) {
                // no action
            } else if (msg.what == 12) {
                // Code 12 starts the elapsed counter from 0 only when no counter is running.
                if (!isRecording)
                    startMovieRecordingTimer(0);
            } else if (msg.what == MESSAGE_VIDEO_CAPTURE_ON) {

                // The blink changes the image only in the running video modes.
                if (curMode == 4 || curMode == 5) {
                    if (msg.arg1 == 1)
                        captureBtn.setImageResource(R.drawable.btn_capture_on);
                    else
                        captureBtn.setImageResource(R.drawable.btn_capture_off);
                }

            } else if (msg.what == 999) {
                // Every burst tick blinks the preview; a message without a shot number shows no
                // toast.
                mMPreview.startAnimation(blinkAnim);
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(Main.this, "" + msg.obj);
            } else if (msg.what == 666) {
                String strs=(String)msg.obj;
                AppLogUtils.writeAPPLogToSD(Main.this,"["+TimeUtils.getTimeSS()+"] "+strs+"\n");
            } else if (msg.what == MESSAGE_UPDATE_RECORDING_TIME) {
                // Mode 4 shows the elapsed time in recordingTime. Mode 5 shows it in the bar, next
                // to the second clock divided by multiple: 90 s with multiple 30 shows 3 s there.
                if (curMode == 4 || curMode == 5) {
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource
                                .secondsToHours(recordTime));
                    } else {

                        tlRecording.setText(UIDisplayResource
                                .secondsToHours(recordTime));
                        tlRecordingReal.setText(UIDisplayResource
                                .secondsToHours(recordTime / multiple));
                    }
                }
            } else if (msg.what == MESSAGE_UPDATE_CAPTURE_TIME) {
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource
                            .secondsToHours(msg.arg1));
                }
            } else if (msg.what == MESSAGE_UPDATE_DELAY_TIME) { //倒计时
                // The countdown shows whole seconds: 3000 ms shows 3, and 0 blinks the preview
                // instead.
                if (curMode == 2) {
                    if (msg.arg1 != 0) {
                        MyViewUtils.showToast(Main.this,"" + msg.arg1 / 1000);
                    } else {
                        mMPreview.startAnimation(blinkAnim);
                    }
                }
            } else if (msg.what == MESSAGE_CAPTURE) {
                // Countdown finished: the last countdown toast is removed and the shutter spins
                // until captureCompleted restores it.
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);
            } else if (msg.what == 8198) {
                updateWhitebalanceIv();
            } else if(msg.what==55334){
                // Confirmed FOV: stored in the cache, logged and shown on the button. The camera
                // was already set by UPDATE_DEFINE_VIEW.
                int fovSize = (int) msg.obj;
                uiDisplayResource.getParameter().setFOVVALUE(fovSize);
                GlobalApp.sendAnalytics("参数设置", "设置视场角", SendAnalyticsUtils.getFOVVideoOption(fovSize));
                iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(fovSize));
            } else if(msg.what==SettingConfigUtils.getMetering()){
                int meteringValue = (int) msg.obj;
                uiDisplayResource.getParameter().setMETERINGVALUE(meteringValue);
                GlobalApp.sendAnalytics("参数设置", "设置测光模式", SendAnalyticsUtils.getMeteringOption(meteringValue));
                iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(meteringValue));
            } else if(msg.what==SettingConfigUtils.getReversal()){
                int reversalValue = (int) msg.obj;
                uiDisplayResource.getParameter().setREVERSALVALUE(reversalValue);
                GlobalApp.sendAnalytics("参数设置", "设置画面翻转", SendAnalyticsUtils.getReversalOption(reversalValue));
                iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(reversalValue));

            } else if (msg.what == SettingConfigUtils.getExposure()) {
                // arg1 holds the exposure step, cached and shown on the label; obj holds the
                // exposure as a Double, used only for analytics.
                int exposure = msg.arg1;
                double exposureValue = (Double) msg.obj;
                uiDisplayResource.getParameter().setEXPOSUREVALUE(exposure);
                updateWifiRecode("UiDisplayResource setEXPOSUREVALUE:"+exposure);
                GlobalApp.sendAnalytics("参数设置", "设置曝光值",exposureValue + "");
                tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(exposure));
            } else if(msg.what==SettingConfigUtils.getISOVideo()){
                int isoVideoValue = (int) msg.obj;
                uiDisplayResource.getParameter().setISO_VIDEO(isoVideoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(),isoVideoValue,value_aeiso);
            } else if(msg.what==SettingConfigUtils.getISOPhoto()){
                int isoPhotoValue = (int) msg.obj;
                uiDisplayResource.getParameter().setISO_PHOTO(isoPhotoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(),isoPhotoValue,value_aeiso);
            } else if(msg.what==SettingConfigUtils.getShutterVideo()){
                int shutterVideoValue = (int)msg.obj;
                uiDisplayResource.getParameter().setSHUTTER_VIDEO(shutterVideoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(),shutterVideoValue,value_shutter);
            } else if(msg.what==SettingConfigUtils.getShutterPhoto()){
                int shutterPhotoValue = (int)msg.obj;
                uiDisplayResource.getParameter().setSHUTTER_PHOTO(shutterPhotoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(),shutterPhotoValue,value_shutter);
            } else if (msg.what == UPDATE_EXPOSURE_VIEW) {
                // Writes the step to the camera only; the cache changes when the panel is
                // confirmed.
                int exposureValue= (int) msg.obj;
                setPropertyValue(SettingConfigUtils.getExposure(), exposureValue);
            }else if(msg.what==UPDATE_DEFINE_VIEW){
                int parameterValue = (int) msg.obj;
                int parameterType=msg.arg1;
                // Reversal values: 0 and 1 set upside-down to 0 and 1, each with gravity sensor
                // "0"; 2 sets upside-down 0 and gravity sensor "1". The sensor property is written
                // in the callback, after upside-down has been set.
                if(parameterType==SettingConfigUtils.getReversal()){
                    if(parameterValue==0){
					cameraProperties.setUpsideDown(0, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"0",null);
						}
					});
                    }else if(parameterValue==1){
					cameraProperties.setUpsideDown(1, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"0",null);
						}
					});

                    }else if(parameterValue==2){
					cameraProperties.setUpsideDown(0, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"1",null);
						}
					});
                    }
                }else if (parameterType == 55335 || parameterType == 55334) {
                    // Both FOV codes write property 55334. The preview is refreshed for every
                    // product type except DORRELIA4K.
                    setPropertyValue(55334, parameterValue);
                    if(!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")){
                        updatePreview();
                    }
                }else if(parameterType==SettingConfigUtils.getMetering()){
                    setPropertyValue(SettingConfigUtils.getMetering(),parameterValue);
                }else if(parameterType==SettingConfigUtils.getISOVideo()||parameterType==SettingConfigUtils.getISOPhoto()){
                    // ISO and shutter are written by curMode: mode 1 writes the photo property,
                    // mode 3 the video one, any other mode nothing.
                    if(curMode==1){
                        setPropertyValue(SettingConfigUtils.getISOPhoto(),parameterValue);
                    }else if(curMode==3){
                        setPropertyValue(SettingConfigUtils.getISOVideo(),parameterValue);
                    }
                }else if(parameterType==SettingConfigUtils.getShutterVideo()||parameterType==SettingConfigUtils.getShutterPhoto()){
                    if(curMode==1){
                        setPropertyValue(SettingConfigUtils.getShutterPhoto(),parameterValue);
                    }else if(curMode==3){
                        setPropertyValue(SettingConfigUtils.getShutterVideo(),parameterValue);
                    }
                }

            }else if(msg.what==14593){
                // Event 14593 presses the shutter through doCaptureOnClick, with a 2 s guard
                // through isFastClick, and only when this activity is GlobalApp's current one.
                if(isFastClick(2000)){
                    return;
                }
                if (GlobalApp.getInstance().getCurrentApp() instanceof Main) {
                    doCaptureOnClick();
                }
            }else {
                // Any other code goes to Handler's default handling.
                super.handleMessage(msg);
            }

        }
    }

    /**
     * In modes 4 and 5, replaces any running counter and counts from time. The first tick is sent
     * at once with time + 1, then one per second. Mode 4 shows the count in recordingTime, mode 5
     * in the time-lapse bar.
     */
    private void startMovieRecordingTimer(final int time) {
        if (curMode == 4 || curMode == 5) {
            // cancel timer
            if (recordingTimer != null) {
                isRecording = false;
                recordingTimer.cancel();
            }

            isRecording = true;
            lapseTime = time;
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource
                        .secondsToHours(lapseTime));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource
                        .secondsToHours(lapseTime));
                tlRecBar.setVisibility(View.VISIBLE);

            }
            // A daemon timer does not keep the process alive by itself.
            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    lapseTime += 1;
                    mainHandler.obtainMessage(MESSAGE_UPDATE_RECORDING_TIME, lapseTime, 0)
                            .sendToTarget();
                }
            };
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Fades a view to transparent over 300 ms, keeps it transparent (fillAfter) and disables it;
     * the view stays VISIBLE and still takes up space. setEnabled on a layout does not disable its
     * children.
     */
    private void setHideAnimation(View view) {
        if (null == view) {
            return;
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        // For bottom_layout, a shade is shown after the 300 ms fade and given this activity as its
        // click listener.
        if (view == bottom_layout) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_shade.setVisibility(View.VISIBLE);
                    bottom_shade.setOnClickListener(Main.this);
                }
            }, 300);
        }

    }

    /**
     * Fades a view back in over 500 ms and enables it; for bottom_layout the shade is removed at
     * once.
     */
    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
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
     * After 500 ms, slides the sync hint down by the x100 dimension over 600 ms and schedules its
     * close 3 s later.
     */
    private void showSycTimeToast() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A height of 0 means the hint has not been laid out; the method posts itself
                // again every 500 ms until it has a height.
                if (sycTimeToast.getHeight() == 0) {
                    showSycTimeToast();
                    return;
                }
                if (!sycTimeToastIsShow) {
                    sycTimeToastIsShow = true;
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(
                            sycTimeToast, "translationY", 0, getResources()
                                    .getDimension(R.dimen.x100)));
                    animatorSet.setDuration(600).start();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeSycTimeToast();
                        }
                    }, 3000);
                }
            }
        }, 500);
    }

    /**
     * Slides the hint back up over 600 ms and hides it when the slide ends. It does nothing when
     * the hint is not showing.
     */
    private void closeSycTimeToast() {
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow = false;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast,
                    "translationY", getResources().getDimension(R.dimen.x100),
                    0));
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
     * Second step of the startup chain: no card opens the not-ready alert; no photo room together
     * with "00:00:00" recording time opens the full alert; otherwise the slow-card check runs. It
     * is skipped on a recreated activity.
     */
    private void checkSdCard() {
        if (!isFirst) {
            return;
        }
        UIDisplayResource.getinstance();
        // The card-full test needs both counts exhausted; either one left moves on to the
        // slow-card check.
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        } else if (Integer.parseInt(uiDisplayResource
                .getRemainImageNum()) <= 0
                && uiDisplayResource.getRecordingRemainTime().equals(
                "00:00:00")) {
            sdCardIsFullAlert();
        } else {
            checkLowSpeedCard();
        }
    }

    /**
     * 检查卡速
     */
    private void checkLowSpeedCard() {
        // On an IO thread, treats a camera offering two or fewer video sizes as having a slow
        // card. A null or empty list counts as not slow.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                try {
                    List<String> videosize = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
                    if (videosize == null || videosize.size() == 0) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    // The result is also kept in isSlowSdCard.
                    isSlowSdCard = (videosize.size() <= 2);
                    subscriber.onNext(isSlowSdCard);
                    subscriber.onCompleted();
                } catch (Exception e) {
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // A slow card opens the warning unless dontshow is saved or the activity was
                    // recreated; every other case moves the chain on to the sync hint.
                    public void onNext(Boolean isSlow) {
                        if (isSlow) {
                            if (configSp.getBoolean("dontshow", false) || !isFirst) {
                                if (EnterTheManualCheckProcess) {
                                    isShowSycTimeToast();
                                }
                            } else {
                                showSdCardWarnning();
                            }
                        } else if (EnterTheManualCheckProcess) {
                            isShowSycTimeToast();
                        }
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Handles message 0 after startup: reads the battery level and sends it to UHandler as message
     * 1, where the icon and the low-battery dialog are updated on the main looper.
     */
    public void setBatteryLevelIcon() {
		cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object obj) {
				// The listener's result is cast to int here, on whichever thread the callback
				// arrives.
				int electric = (int) obj;
				if (StringUtils.isNotNull(electric + "")) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = electric;
					UHandler.sendMessage(msg);
				}
			}
		});
	}

}
