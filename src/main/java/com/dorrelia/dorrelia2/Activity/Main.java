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

public class Main extends AppCompatActivity implements View.OnClickListener {
    private MPreview mMPreview;
    private boolean isOpenDebugLog = false;
    private Context mcontext;
	boolean isSameDorreLia;
	private Timer timer;
	private Timer recordingTimer;
    private Timer burstTimer = new Timer();
	CountTimerTask mCountTimerTask;
	public static int cushionTime;
	public static boolean isFromRest = false;
	// Camera status
	private static final int  APP_STATE_STILL_PREVIEW = 1;
	private static final int  APP_STATE_STILL_CAPTURE = 2;
	private static final int  APP_STATE_VIDEO_PREVIEW = 3;		
	private static final int  APP_STATE_VIDEO_CAPTURE = 4;
	private static final int  APP_STATE_TIMELAPSE_VIDEO_CAPTURE = 5;
	private static final int  APP_STATE_TIMELAPSE_STILL_CAPTURE = 6;
	private static final int  APP_STATE_TIMELAPSE_PREVIEW_VIDEO = 7;
	private static final int  APP_STATE_TIMELAPSE_PREVIEW_STILL = 8;
	private static final int  APP_STATE_BURST_PREVIEW = 9;

	private static final int  APP_STATE_BURST_CAPTURE = 0x10;

	private static final int  UPDATE_EXPOSURE_VIEW = 0x10086;
	private static final int  UPDATE_DEFINE_VIEW = 0x10087;
	private static final int MESSAGE_CAPTURE = 0x16;
	// Message from 0x10 to 0x20
	private static final int  MESSAGE_UPDATE_RECORDING_TIME = 0x12;
	private static final int  MESSAGE_VIDEO_CAPTURE_ON = 0x13;
	private static final int  MESSAGE_UPDATE_CAPTURE_TIME = 0x14;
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
	public MainHandler mainHandler;
	private ExecutorService executor;
	private Future<Object> future;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView title;
	private CameraAction cameraAction;
	private CameraState cameraState;
	protected Reflection reflection;
	private SDKEvent sdkEvent;
	private PreviewStream previewStream;
	private HKGallery4Module mPicker ;
	private LinearLayout concentric_switch;
	private ImageView concentric_icon;
	private ImageView concentric_switch_icon;

	private ICatchWificamPreview cameraPreviewStreamClint;
	public CameraProperties cameraProperties;
	public MyCamera currentCamera;
	private GlobalApp globalApp;
	private UIDisplayResource uiDisplayResource;
	private WifiCheck wifiTool;
	private BaseHolder videoHolder;
	private BaseHolder stillHolder;
	private BaseHolder delayStillHolder;
	private BaseHolder delayVideoHolder;
	private BaseHolder burstHolder;
	private TextView video_hd_txt;
	private TextView photo_hd_txt;
	public int definationselectIndex;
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
	boolean sycTimeToastIsShow = false;
	boolean isConcentricSwitch = true;
	private ImageView captureBtn;
 	private int recordTime = 0;
 	private int multiple = 1;
 	private boolean videoCaptureTimerLamp = false;
 	private Timer videoCaptureTimer ;
 	private LinearLayout exitHintBtn;	
	/**
	 * The screen starts in video preview until a saved or chosen mode replaces it.
	 */
	private int curMode = APP_STATE_VIDEO_PREVIEW;
	protected boolean intentLock =  false;
	private Toast toastRecording = null;
	private Toast toastCapturing = null;
	private Toast toastTimeLapse = null;
	private long lastCilckTime = 0;
	private RoundedCircleImageView photo_thumbnail;
	private LinearLayout pv_layout_anim;
	private LinearLayout titleSettintBtn;
	private Boolean captureDelayMode = false;
	private SharedPreferences configSp;
	private SharedPreferences wifiSp;
	private MediaPlayer modeSwitchBeep;
	private int lapseTime = 0;
	private Animation operatingAnim;
	private Animation blinkAnim;
	int lastexposure;
	private boolean isFirst = true;	
	CountDownTimer mCountDownTimer;
	private boolean selectFlag = false;
	private AlphaAnimation mHideAnimation = null;
	private AlphaAnimation mShowAnimation = null;
	private boolean isFirstShowAnim = true;
	private PopupWindow popupwindow;
	PopupWindow windows;
	OrientationEventListener orientationEventListener;
	private boolean isFirstInit = false;
	boolean isCanShowSycTimeToast = false;
	int screenWidth = 720;
	String curretAllValue = "";	
	public int delayintervalcount = 3;
	private FrameLayout fl_pvlayout_bg;
	private static long lastClickTime;
	AnimationDrawable mAniDraw;
	int mSeedBarOriginalValue = 0;
	CountDownTimer mShowTipsCountDownTimer;
	String msgValue = "";
	private boolean isRecording = false;
	private int captureTime = 0;
	boolean EnterTheManualCheckProcess = true;
	
	/**
	 * Runs on the Timer's own thread, not the UI thread, and counts the static cushionTime down
	 * once per tick.
	 */
	private class CountTimerTask extends TimerTask{
		@Override
		public void run() {
			cushionTime--;
			// The analytics event is sent once, at the tick that reaches zero; cancelling the
			// timer stops any further ticks.
			if( cushionTime<=0){ //Countdown is complete, cancel the timer.				
				if(timer != null)
					timer.cancel();				
				String mode = SendAnalyticsUtils.getCurMode(curMode);
				GlobalApp.sendAnalytics("相机模式", "模式切换", mode);				
			}
		}
	}
	
	private int picCount = 0;
	private long lastpicContTime = 0;
	boolean isShowSDCardFullWarning = true;
	boolean isNeedHintLowBattery = true;
	boolean isSlowSdCard = false;
	Dialog sdCardIsFullDialog = null;
	Dialog showlowBatteryWarningDlg;
	protected Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Built with no looper argument, so it is bound to the thread that creates the activity. A
	 * message with what == 1 carries the battery level in arg1.
	 */
	Handler UHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				int battrey = msg.arg1;
				Log.i("allen", "电量：" + battrey );
				if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") 
						|| SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS")
								|| SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3S")) {
					// Only the listed levels change the icon; any other value at or below 100
					// leaves the previous icon showing. For this product group, level 0 shows the
					// 25 icon.
					if(battrey == 0)
						batteryStatus.setImageResource(R.drawable.battery_25);
					else if(battrey == 33)
						batteryStatus.setImageResource(R.drawable.battery_50);
					else if(battrey == 66)
						batteryStatus.setImageResource(R.drawable.battery_75);
					else if(battrey == 100)
						batteryStatus.setImageResource(R.drawable.battery_100);
					else if(battrey > 100) {
						// A level above 100 re-arms the low-battery hint, so the next report of 0
						// shows the warning again.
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
				// The warning appears once per drop to 0. Further zero reports are ignored until a
				// level above 100 arrives.
				if(battrey == 0) {
					if(isNeedHintLowBattery) {
						isNeedHintLowBattery = false;
						showWarningDlg();
					}
				}else {
					// Every non-zero report queues another SD card check three seconds later, as
					// long as the manual check flag stays true.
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
			// The button is disabled while the panels are swapped and enabled again afterwards;
			// other positions fall through with no change.
			btn_whitebalance.setClickable(false);
			// Running animations are cleared first, so each panel starts its new animation from a
			// fixed state instead of mid-way through the last one.
			bottom_layout.clearAnimation();
			btmPopLayout.clearAnimation();
			topContent.clearAnimation();
			topLayout.clearAnimation();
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
				// Position 6 shows the motion panel without the slide animations that positions 1
				// to 5 share.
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
	
	@Override
	protected void onResume() {
		GlobalApp.amzanalyticsResumeSession();
		AppInfo.isApplicationSentToBackground = false;
		// onCreate sets isFirstInit, so the first resume after creation skips the preview restart;
		// every later resume starts it again.
		if (isFirstInit) {
			isFirstInit = false;
		} else {
			mMPreview.start(currentCamera, 2);
		}
		globalApp.setCurrentApp(this);
        // Resetting these lets a tap go through right away after returning to this screen.
        intentLock =  false;
        lastCilckTime = 0;
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter()
				.getmPhototTumbnailBitmap());
		super.onResume();
	}

	@Override
	protected void onStart() {
	    // initStart runs before super.onStart.
	    initStart();  	    
	    super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		// Keeps the display awake while this activity's window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		screenWidth = DialogUtils.getSwidth(mcontext);
		isFirstInit = true;
		// A restored instance is not treated as the first launch.
		if(savedInstanceState != null){
			isFirst = false;
		}
		// Order matters: initClint runs first, then valuation, then init.
		initClint();
    	valuation();
    	init();
	}

	@Override
	protected void onStop() {
        // Preview and stream are only torn down when the whole app is going to the background, and
        // only on API levels above 20. onResume clears the background flag again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && SystemCheckTools.isBackground(this)) {
        	if(mMPreview != null) {
        		mMPreview.stop();
        	}
        	
        	stopMediaStream();
        	AppInfo.isApplicationSentToBackground = true;
        }

        // A cancelled java.util.Timer cannot schedule tasks again, so later use needs a new Timer.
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

	@Override
	protected void onDestroy() {

        // The orientation listener is disabled before the preview is torn down, so no rotation
        // callback reaches a half-closed screen.
        if(orientationEventListener != null){
            orientationEventListener.disable();
        }

        exitPreview();
        super.onDestroy();

	}


	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null){
			// Only the mode and the recording time are saved. A restored instance gets its other
			// state from initialisation.
			outState.putInt("curmode", curMode);
			outState.putInt("recordtime", recordTime);
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The branch checks the requested orientation, not newConfig. In portrait, fullscreen is
        // cleared and the background frame is hidden.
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


	private void setPropertyValue(int propertyId, int showId) {
        // The number is sent as its decimal text, for example showId 3 becomes "3".
        cameraProperties.setStringPropertyValue(propertyId, ""+ showId , null);
    }

}
