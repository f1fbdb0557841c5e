/*
 * Drives a live-preview screen for a camera reached over Wi-Fi: an IjkVideoViewSCL plays the
 * stream from WiFiConfig's movie URL while numbered commands go out through
 * CommandsHelp.sendCommand, each reply coming back to mHandler as a Message whose what is the
 * command number. mHandler turns replies into follow-up commands, so one request starts a chain,
 * for example 3001 then 3019, 2009, 2016 and optionally 3005 and 3006. The parameter overlays, the
 * resolution picker and the card poll share the fields CurrentSetCMD, CurrentSetValue,
 * OriginalValue and currentLiveViewStatus, and reply handling reads them to decide what to persist
 * or send next. A resolution change must turn live view off (2015 "0") before 2002 is sent and
 * turn it back on (2015 "1") afterwards. Rotation and the full-screen buttons both go through
 * changeFullScreenState, which swaps the portrait control layout for a full-screen video.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.ProStartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.SCLFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.SCLFancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.HelmetSCLVideoHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.ErrorCodes;
import com.dorrelia.dorrelia2.ScopeCamLite.TimerUtils;
import com.dorrelia.dorrelia2.ScopeCamLite.WiFiConfig;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.pickerview.SCLOptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCL;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One onClick dispatches every button by view id. The same listener is also attached to
 * bottom_shade while bottom_layout is faded out.
 */
public class MainHitSCL extends AppCompatActivity implements View.OnClickListener {

    /**
     * Made anew each time recording starts so the elapsed-time label ticks once a second. It is
     * cancelled when recording stops and again in onDestroy.
     */
    Timer timer;
    TimerTask timerTask;
    private Context mContext;
    private IjkVideoViewSCL videoView;//视频播放
    private BaseHolder videoHolder;//选项界面中的holder类

    private LinearLayout rightScrollTag;//滚动条个性化显示
    private LinearLayout leftScrollTag;//滚动条个性化显示
    private ScrollViewCustom status_layout;//视频参数个性化显示
    private ImageView battery_status;//电池状态
    private TextView recording_time;//录制时间
    private TextView tv_sd_status;//SD卡状态提示
    private RoundedCircleImageView photo_thumbnail;//媒体缩略图
    private LinearLayout backBtn;//返回按钮
    private TextView main_title;//标题栏标题显示
    private LinearLayout btn_whitebalance;
    private RelativeLayout btn_exposure;
    private ImageView concentric_switch_icon;
    private LinearLayout concentric_switch;
    private LinearLayout animationLayout;
    private ImageView concentric_icon;
    /**
     * Flipped by the concentric_switch button. When true, animShowConcentric fades concentric_icon
     * in; when false, it fades the icon out.
     */
    boolean isConcentricSwitch = true;
    private FrameLayout btmPopLayout;
    private MonIndicator load_progress;//加载动画
    private MainMenuButton iy_full_screen_two;
    private ImageView iv_metering;
    private ImageView iv_reversal;
    private ImageView iv_whitebalance;
    private LinearLayout settintBtn;//设置按钮
    private LinearLayout bottom_layout;//显示或隐藏的大视图
    private RelativeLayout top_root;
    private ImageView iy_full_screen;

    private TextView tv_exposure;

    private RelativeLayout btmBar;
    private LinearLayout btn_contrast;
    private LinearLayout btn_shutter;
    private RelativeLayout btn_aeiso;

    private LinearLayout btn_metering;
    private LinearLayout btn_reversal;
    private LinearLayout btn_saturation;
    private LinearLayout btn_sharpness;
    private View bottom_shade;
    private RelativeLayout topLayout;//DorreLia 标题栏内容显示区域
    private FrameLayout topContent;//自定义控件区域

    private ImageView doCapture;
    private HKGallery4Module mPicker;//媒体缩小图控件
    private TextView tv_contrast;//对比度
    private TextView tv_sharpness;
    private TextView tv_aeiso;
    private TextView tv_saturation;
    private TextView tv_shutter;

    /**
     * Compared with CurrentAction when a 3001 reply arrives. Only in mode 2 with this action
     * pending does the album page open.
     */
    private static final int ENTER_ALBUM_PAGE = 1;
    /**
     * Stored in CurrentAction when the capture button is pressed while not recording, just before
     * card status (3024) is queried.
     */
    private static final int DO_CAPTURE = 2;

    private static final int ENTER_SETTING_PAGE = 3;

    /**
     * setHideAnimation and setShowAnimation put a fresh AlphaAnimation here on every call, so
     * these fields only hold the most recent one.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    private ImageView recording_status;
    AnimationDrawable mAniDraw;
    AnimationDrawable animationDrawable;

    /**
     * Flipped by each successful 2001 reply and forced to true by a 2016 reply that reports a
     * nonzero elapsed time. The settings and album buttons refuse to open while it is true.
     */
    boolean isRecording = false;
    /**
     * False only during the 3000 ms window that startRecordCountdown opens. While it is false,
     * pressing capture during a recording sends no stop command.
     */
    boolean isRecordingTakesEffect = true;

    CountDownTimer mRecordCountDownTimer;
    private AnimationView modeSettingLayout;
    OrientationEventListener orientationEventListener;

    //请求切换到的模式
    private int SwitchMode = 0;
    //当前的拍照/电影模式,1:电影，2：拍照
    int CurrentMode = 1;
    /**
     * Pending follow-up action that reply handling checks: ENTER_ALBUM_PAGE, DO_CAPTURE or 0 for
     * none.
     */
    int CurrentAction = 0;
    /**
     * Elapsed recording seconds. It is reset to 0 on each successful 2001, seeded from a 2016
     * reply, and incremented by the one-second timer after each display.
     */
    int recordTime = 0;

    /**
     * Screen width in pixels, replaced in onCreate by DialogUtils.getSwidth. changeFullScreenState
     * uses it to size the portrait video.
     */
    int screenWidth = 720;
    /**
     * The live-view state last requested with 2015, "1" for on and "0" for off. The 2015 reply
     * reads it to know which way the switch went, because the reply alone does not say.
     */
    String currentLiveViewStatus = "1";

    /**
     * Command number being edited by the open overlay or picker. Parameter replies persist
     * CurrentSetValue under this number rather than under the reply's own number, so it must not
     * change between send and reply.
     */
    int CurrentSetCMD = 0;
    /**
     * Value most recently sent for CurrentSetCMD. It is persisted only when the device answers
     * with status 0.
     */
    String CurrentSetValue = "";
    /**
     * Stored value of the edited parameter when its overlay opened. Cancel sends it back if the
     * stored value has changed since.
     */
    String OriginalValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        // Keeps the display awake for as long as this window shows the live stream.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main_scope_cam_lite);

        // Read before initView so that later portrait resizing in changeFullScreenState has the
        // real width.
        screenWidth = DialogUtils.getSwidth(mContext);
        initView();
        // The ijk native libraries must be loaded before the profiling call and before the video
        // view starts the player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");//开启播放之旅
        // Stream address comes from WiFiConfig. Playback starts here, but onResume may still need
        // to switch the device into mode 1 before the picture is live.
        videoView.setVideoPath(WiFiConfig.getAddress(this, WiFiConfig.movie_url));//设置视频来源
        videoView.start();//播放开启
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when no angle can be detected, so the layout is
                // left unchanged.
                if (orientation == ORIENTATION_UNKNOWN) {
                    //手机平放时，检测不到有效的角度
                    return;
                }
                // Every valid sensor angle is passed on. changeFullScreenState itself ignores
                // angles outside its bands, so small tilts do not flip the layout.
                changeFullScreenState(orientation);
            }
        };

        // The listener is only enabled when the device has a usable orientation sensor; otherwise
        // only the two full-screen buttons change orientation.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes icons and labels from stored values, which may have changed on the settings
        // page.
        updateUi();
        getWifiName();
        //判断是否已经切换到live view 模式
        if (SwitchMode != 1) {
            // SwitchMode starts at 0, so only the first resume sends 3001 with "1". Its reply
            // resumes the video and starts the 3019 status chain. Later resumes find SwitchMode
            // already 1 and just resume the player.
            SwitchMode = 1;
            CommandsHelp.sendCommand(getApplicationContext(), 3001, "1", mHandler);
        } else {
            if (videoView != null) {
                videoView.resume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With background play enabled the player keeps running in the background; otherwise
        // playback is stopped, the player released and background play stopped before the activity
        // is hidden.
        if (videoView != null && videoView.isBackgroundPlayEnabled()) {
            if (videoView != null) {
                videoView.enterBackground();
            }
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        // Ends the profiling session that onCreate began with native_profileBegin.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and 3021 is sent afterwards. Its reply leads
        // through 3023 to release of the player and finish().
        super.onBackPressed();
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }

    @Override
    protected void onDestroy() {
        // The sensor listener and the 3-second card poll are stopped here so neither keeps calling
        // into a destroyed activity. The recording timer is cancelled if one was made.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        cancelSDCardTimerTask();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Decides from the orientation most recently requested by changeFullScreenState, not from
        // newConfig: portrait shows the status bar, and either landscape hides it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void initView() {
        // Looks up every view and wires the click listeners. Many later methods use these fields,
        // so this must run before any of them.
        backBtn = (LinearLayout) findViewById(R.id.backBtn); // 左边返回按钮
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);//标题栏标题显示
        tv_sd_status = (TextView) findViewById(R.id.tv_sd_status);//SD卡状态提示
        settintBtn = (LinearLayout) findViewById(R.id.settintBtn);
        load_progress = (MonIndicator) findViewById(R.id.load_progress);

        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);

        photo_thumbnail = (RoundedCircleImageView) findViewById(R.id.photo_thumbnail);//媒体缩略图
        photo_thumbnail.setOnClickListener(this);

        status_layout = (ScrollViewCustom) findViewById(R.id.status_layout);//视频参数个性化显示
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        top_root = (RelativeLayout) findViewById(R.id.top_root);
        bottom_shade = findViewById(R.id.bottom_shade);
        topContent = (FrameLayout) findViewById(R.id.top_content);
        videoView = (IjkVideoViewSCL) findViewById(R.id.video_view);//视频播放

        // Sizes the video to the screen width and 4/7 of it in height; a 720 px screen gives 720
        // by 411 (2880 / 7 rounded down). Portrait resizing later uses 5/9 instead.
        StringUtils.adapterSgreenView(videoView, DialogUtils.getSwidth(this), DialogUtils.getSwidth(this) * 4 / 7);

        leftScrollTag = (LinearLayout) findViewById(R.id.leftScrollTag);//滚动条个性化显示
        rightScrollTag = (LinearLayout) findViewById(R.id.rightScrollTag);//滚动条个性化显示
        iy_full_screen = (ImageView) findViewById(R.id.iy_full_screen);
        iy_full_screen.setOnClickListener(this);
        iy_full_screen_two = (MainMenuButton) findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);

        recording_status = (ImageView) findViewById(R.id.recording_status);
        // The layout must give recording_status an AnimationDrawable. Otherwise this cast throws,
        // and changeFullScreenState needs mAniDraw to start and stop the blinking recording
        // marker.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        status_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the scroll view's own stop detection starts. Returning false
                // leaves the touch to the scroll view so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    status_layout.startScrollerTask();
                }
                return false;
            }
        });
        status_layout.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollToRightEdge() {
                // At the right edge only the left hint shows, and at the left edge only the right
                // one. This points the user toward the parameters still off screen.
                leftScrollTag.setVisibility(View.VISIBLE);
                rightScrollTag.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {

            }

            @Override
            public void onScrollToLeftEdge() {
                leftScrollTag.setVisibility(View.GONE);
                rightScrollTag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStoped() {
            }
        });
        battery_status = (ImageView) findViewById(R.id.battery_status);//电池状态
        recording_time = (TextView) findViewById(R.id.recording_time);//录制时间
        recording_time.setOnClickListener(this);

        doCapture = (ImageView) findViewById(R.id.doCapture);
        doCapture.setOnClickListener(this);//录制
        // Hidden until something makes it visible. Its click handler only acts while CurrentMode
        // is 1.
        doCapture.setVisibility(View.GONE);

        mPicker = (HKGallery4Module) findViewById(R.id.picker);//媒体缩小图控件
        // btmBar holds the view with id topBar; hideBottom and hideTop make it visible again.
        btmBar = (RelativeLayout) findViewById(R.id.topBar);
        btn_whitebalance = (LinearLayout) findViewById(R.id.btn_whitebalance);
        iv_whitebalance = (ImageView) findViewById(R.id.iv_whitebalance);
        btn_exposure = (RelativeLayout) findViewById(R.id.btn_exposure);
        tv_exposure = (TextView) findViewById(R.id.tv_exposure);
        btn_contrast = (LinearLayout) findViewById(R.id.btn_contrast);
        tv_contrast = (TextView) findViewById(R.id.tv_contrast);
        btn_sharpness = (LinearLayout) findViewById(R.id.btn_sharpness);
        tv_sharpness = (TextView) findViewById(R.id.tv_sharpness);
        btn_aeiso = (RelativeLayout) findViewById(R.id.btn_aeiso);
        tv_aeiso = (TextView) findViewById(R.id.tv_aeiso);
        btn_saturation = (LinearLayout) findViewById(R.id.btn_saturation);
        tv_saturation = (TextView) findViewById(R.id.tv_saturation);
        btn_shutter = (LinearLayout) findViewById(R.id.btn_shutter);
        tv_shutter = (TextView) findViewById(R.id.tv_shutter);
        btn_metering = (LinearLayout) findViewById(R.id.btn_metering);
        iv_metering = (ImageView) findViewById(R.id.iv_metering);
        btn_reversal = (LinearLayout) findViewById(R.id.btn_reversal);
        iv_reversal = (ImageView) findViewById(R.id.iv_reversal);
        //添加视频参数点击事件
        btn_whitebalance.setOnClickListener(this);
        btn_exposure.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        btn_sharpness.setOnClickListener(this);
        btn_aeiso.setOnClickListener(this);
        btn_saturation.setOnClickListener(this);
        btn_shutter.setOnClickListener(this);
        // The shutter parameter button is wired but hidden, although updateUi still fills its
        // label.
        btn_shutter.setVisibility(View.GONE);
        btn_metering.setOnClickListener(this);
        btn_reversal.setOnClickListener(this);
        btmPopLayout = (FrameLayout) findViewById(R.id.bottom_pop_content);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);

        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        concentric_switch = (LinearLayout) findViewById(R.id.concentric_switch);
        concentric_switch_icon = (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon = (ImageView) findViewById(R.id.concentric_icon);
        concentric_switch.setOnClickListener(this);
        SCLGalleryAdapter adapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(adapter);
        mPicker.setSelection(0);
        modeSettingLayout = (AnimationView) findViewById(R.id.mode_setting);
        // The holder reports clicks on its items through childClickListener. Item id 5 opens the
        // resolution picker.
        videoHolder = new HelmetSCLVideoHolder(this, childClickListener);
        modeSettingLayout.addChild(videoHolder.getRootView());
        doCapture.setImageResource(R.drawable.video_btn_click);
        // Shows the first child of the mode-setting view, which is the video holder just added.
        modeSettingLayout.switchToView(0);
        // 查询sd卡状态
        checkSDCardTimerTask();
    }

    private Timer sdCardTimerTask;

    /**
     * Starts polling card status: the first 3024 request goes out at once and then one every 3000
     * ms. Each reply is handled in the 3024 branch of mHandler.
     */
    private void checkSDCardTimerTask() {
        int timerPeriod = 3000;
        SDCardTimerTask myTimerTask = new SDCardTimerTask();
        // Any earlier poll timer is cancelled before the field is replaced, so at most one poll
        // keeps running.
        cancelSDCardTimerTask();
        // A daemon timer thread, so the poll does not keep the process alive by itself.
        sdCardTimerTask = new Timer(true);
        //定时查询SD卡状态
        sdCardTimerTask.schedule(myTimerTask, 0, timerPeriod);
    }

    private void cancelSDCardTimerTask() {
        if (sdCardTimerTask != null) {
            sdCardTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer's thread and only sends the request. Replies are handled by mHandler.
     */
    public class SDCardTimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            //发送获取sd状态指令
            CommandsHelp.sendCommand(getApplicationContext(), 3024, null, mHandler);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn://左边返回按钮
                // The back button does not finish directly. It sends 3021, and the exit happens
                // once the 3021 and 3023 replies come back.
                CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
                break;
            case R.id.settintBtn://设置按钮
                // Settings and album are both refused while recording. Settings opens with request
                // code 1032, and onActivityResult only passes results to the superclass.
                if (isRecording) {
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MainHitSCL.this,
                            HelmetSettingsActivity.class);
                    startActivityForResult(intent, 1032);
                }
                break;
            case R.id.photo_thumbnail://媒体缩略图
                if (isRecording) {
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Playback stops before the album opens; onResume resumes the player when this
                    // screen returns, because SwitchMode is already 1.
                    videoView.stopPlayback();
                    CurrentAction = 0;
                    Intent intent = new Intent(MainHitSCL.this,
                            HelmetAlbumPageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_whitebalance:
                // Each parameter button passes the command number it edits. showOptionsDialog
                // stores that number in CurrentSetCMD and loads the options listed for it.
                showOptionsDialog(8008);
                break;
            case R.id.btn_exposure:
                // Exposure uses a slider overlay instead of the option list, and the same number
                // 2005 is used to read and to set it.
                showExposureView(2005);
                break;
            case R.id.btn_contrast:
                showOptionsDialog(2020);
                break;
            case R.id.btn_sharpness:
                showOptionsDialog(8005);
                break;
            case R.id.btn_aeiso:
                showOptionsDialog(8007);
                break;
            case R.id.btn_saturation:
                showOptionsDialog(8010);
                break;
            case R.id.btn_metering:
                showOptionsDialog(8004);
                break;
            case R.id.btn_reversal:
                showOptionsDialog(2023);
                break;
            case R.id.btn_shutter:
                showOptionsDialog(8006);
                break;
            case R.id.iy_full_screen:
                // The two buttons fake sensor angles: 270 falls in the 260 to 280 band and gives
                // landscape, while 0 falls in the portrait band.
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two:
                changeFullScreenState(0);
                break;
            case R.id.doCapture:
                // Acts only in mode 1. While recording it sends 2001 with "0" once the 3-second
                // guard has passed. When not recording it records DO_CAPTURE and first asks for
                // card status with 3024.
                if (CurrentMode == 1) {
                    //视频模式
                    if (isRecording) {
                        //正在录制
                        if (isRecordingTakesEffect) {
                            CommandsHelp.sendCommand(getApplicationContext(), 2001, "0", mHandler);
                        }
                    } else {
                        CurrentAction = DO_CAPTURE;
                        CommandsHelp.sendCommand(getApplicationContext(), 3024, null, mHandler);
                    }
                }
                break;

            case R.id.concentric_switch:
                // Swaps the switch icon and the flag together, then fades the concentric icon to
                // match the new flag.
                if (isConcentricSwitch) {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                } else {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch = true;
                }
                animShowConcentric();
                break;
        }
    }

    //录制开始后3秒内不允许停止录制
    public void startRecordCountdown() {

        // Opens a 3000 ms window in which a running recording cannot be stopped from the capture
        // button. Ticks are ignored and only onFinish clears the guard.
        isRecordingTakesEffect = false;
        mRecordCountDownTimer = new CountDownTimer(3000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isRecordingTakesEffect = true;
            }
        };
        mRecordCountDownTimer.start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {//消息处理
        @Override
        public void handleMessage(Message msg) {
            // 8018 carries the number of the command that finished. For 3021 or 3023 the player is
            // released and the screen closes; the method returns so the list cast below is never
            // applied to the Integer.
            if (msg.what == 8018) {//返回首页或关闭WiFi的指令之后，退出页面
                int responseValue = (int) msg.obj;
                switch (responseValue) {
                    case 3021:
                    case 3023:
                        if (videoView != null) {
                            videoView.stopPlayback();
                            videoView.release(true);
                        }
                        finish();
                        break;
                }
                return;
            }
            @SuppressWarnings("unchecked")
            List<ResponseEntity> response = (List<ResponseEntity>) msg.obj;
            switch (msg.what) {
                case 1001:
                    // A zero status on 1001 is followed by 1003; any other status goes to
                    // ErrorCodes for a message.
                    int codeCapture = Integer.parseInt(response.get(0).getStatus());
                    if (codeCapture == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 1003, null, mHandler);
                    } else {
                        ErrorCodes.showErrorMessage(MainHitSCL.this, codeCapture);
                    }
                    break;
                case 3019:
                    // Battery level codes map to images: 0 to 100, 1 to 75, 2 to 50, 3 to 25, 4 to
                    // 0, and 5 to a separate image. Any other code leaves the image unchanged.
                    // 2009 is sent whatever the status, continuing the chain 3019, 2009, 2016.
                    int codeBattery = Integer.parseInt(response.get(0).getStatus());
                    if (codeBattery == 0) {
                        int power = Integer.parseInt(response.get(0).getValue());
                        switch (power) {
                            case 0:
                                battery_status.setImageResource(R.drawable.battery_100);
                                break;
                            case 1:
                                battery_status.setImageResource(R.drawable.battery_75);
                                break;
                            case 2:
                                battery_status.setImageResource(R.drawable.battery_50);
                                break;
                            case 3:
                                battery_status.setImageResource(R.drawable.battery_25);
                                break;
                            case 4:
                                battery_status.setImageResource(R.drawable.battery_0);
                                break;
                            case 5:
                                battery_status.setImageResource(R.drawable.battery_255);
                                break;
                        }
                    }
                    //刷新各属性的当前值
                    CommandsHelp.sendCommand(getApplicationContext(), 2009, null, mHandler);
                    break;
                case 2009:
                    // The status is parsed but its value is not checked, so 2016 is sent for any
                    // numeric status. A non-numeric status throws here instead.
                    Integer.parseInt(response.get(0).getStatus().trim());
                    CommandsHelp.sendCommand(getApplicationContext(), 2016, null, mHandler);
                    break;
                case 2001:
                    // On success the recording flag flips and the counter restarts at 0. For
                    // example, when not recording a success starts the one-second timer from 0,
                    // and while recording a success stops it.
                    int codeRecord = Integer.parseInt(response.get(0).getStatus());
                    if (codeRecord == 0) {
                        isRecording = !isRecording;
                        recordTime = 0;
                        updateRecordingStyle();
                    } else {
                        ErrorCodes.showErrorMessage(MainHitSCL.this, codeRecord);
                    }
                    break;
                case 2016:
                    // A nonzero value is the elapsed recording time, so the screen joins a
                    // recording already in progress. For example, 125 sets recordTime to 125 and
                    // the label continues counting from there. When the TIME-SYNCHRONIZATION
                    // preference is set, the date is sent with 3005, whose reply sends the time
                    // with 3006.
                    int codeTime = Integer.parseInt(response.get(0).getStatus());
                    if (codeTime == 0) {
                        int elapsedSeconds = Integer.parseInt(response.get(0).getValue());
                        if (elapsedSeconds != 0) {
                            recordTime = elapsedSeconds;
                            isRecording = true;
                            updateRecordingStyle();
                        }
                    }
                    if (SharedPreferencesUtils.getBooleanDataBySharedPreferences(mContext,
                            "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION")) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
                    }
                    break;
                case 3001:
                    // On success the requested mode becomes current. Mode 1 resumes the player and
                    // starts the 3019 battery chain. Mode 2 opens the album only when
                    // ENTER_ALBUM_PAGE is pending, and clears that action first.
                    int codeSwitchMode = Integer.parseInt(response.get(0).getStatus());
                    if (codeSwitchMode == 0) {
                        CurrentMode = SwitchMode;
                        if (SwitchMode == 1) {
                            Log.i("ALLENMMMMMMM", "videoView.resume()");
                            videoView.resume();
                            // 查询电量
                            CommandsHelp.sendCommand(getApplicationContext(), 3019, null, mHandler);//电池查询
                        } else if (SwitchMode == 2) {  //拍照
                            if (CurrentAction == ENTER_ALBUM_PAGE) {
                                videoView.stopPlayback();
                                CurrentAction = 0;
                                Intent intent = new Intent(MainHitSCL.this,
                                        HelmetAlbumPageActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        ErrorCodes.showErrorMessage(MainHitSCL.this, codeSwitchMode);
                    }
                    break;
                case 2005:
                case 2020:
                case 2023:
                case 8010:
                case 8004:
                case 8005:
                case 8006:
                case 8007:
                case 8008:
                    // All parameter-set replies share this branch. On status 0 the sent value is
                    // stored under CurrentSetCMD and updateUi redraws from storage. On failure
                    // nothing is stored, which lets cancel detect that nothing changed.
                    int code = Integer.parseInt(response.get(0).getStatus());
                    if (code == 0) {
                        CommandsHelp.setOptionValuesByCMD(mContext, CurrentSetCMD + "", CurrentSetValue);
                        updateUi();
                    }
                    break;
                //设置视频分辨率
                case 2002:
                    // The new resolution is stored, and live view is asked back on with 2015 "1".
                    // This completes the sequence that showVideoSizeLyout began by turning live
                    // view off.
                    int codeMode = Integer.parseInt(response.get(0).getStatus());
                    if (codeMode == 0) {
                        CommandsHelp.setOptionValuesByCMD(mContext, CurrentSetCMD + "", CurrentSetValue);
                        currentLiveViewStatus = "1";
                        CommandsHelp.sendCommand(getApplicationContext(), 2015, currentLiveViewStatus, mHandler);
                        updateUi();
                    }
                    break;
                case 2015:
                    // Which path runs depends on currentLiveViewStatus as set before sending. With
                    // "1", the card message and spinner are hidden after 1000 ms and the player
                    // resumes. With "0", the player stops and the command that needed live view
                    // off is sent next.
                    int codeLiveView = Integer.parseInt(response.get(0).getStatus());
                    if (codeLiveView == 0) {
                        if (currentLiveViewStatus.equals("1")) {
                            tv_sd_status.postDelayed(() -> tv_sd_status.setVisibility(View.GONE), 1000);
                            load_progress.postDelayed(() -> load_progress.setVisibility(View.GONE), 1000);
                            videoView.resume();
                        } else if (currentLiveViewStatus.equals("0")) {
                            videoView.stopPlayback();
                            // A resolution change waits 500 ms before sending 2002. Otherwise, if
                            // either card flag is set, live view is turned straight back on. For
                            // example, after a card removal isResumeCardOut is true, so 2015 "1"
                            // goes out and the preview resumes. Only when neither flag is set is
                            // CurrentSetCMD resent.
                            if (CurrentSetCMD == 2002) {
                                mHandler.postDelayed(() -> {
                                    CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                                }, 500);

                            } else {
                                if (isResumeCardIn || isResumeCardOut) {
                                    currentLiveViewStatus = "1";
                                    CommandsHelp.sendCommand(getApplicationContext(), 2015, currentLiveViewStatus, mHandler);
                                } else {
                                    CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                                }
                            }
                        }
                    } else {
                        ErrorCodes.showErrorMessage(MainHitSCL.this, codeLiveView);
                    }
                    break;
                case 3010:
                    // On success 3017 is sent and a formatted message is shown; on failure a fixed
                    // text is shown. The progress dialog closes in both cases.
                    int codeFormat = Integer.parseInt(response.get(0).getStatus());
                    if (codeFormat == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(MainHitSCL.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainHitSCL.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtils.closeHintProgressWindowsDialog();
                    break;
                case 3024:
                    // Status 1 and 0 are recorded in isResumeCardIn and isResumeCardOut. A change
                    // only counts when the opposite flag was already set. For example, polls of 1,
                    // 1, 0 do nothing twice, then treat the 0 as a removal: live view goes off
                    // with 2015 "0", the message and spinner show, and isResumeCardIn is cleared.
                    // Any other value opens the format-card dialog.
                    int codeCard = Integer.parseInt(response.get(0).getStatus());
                    if (codeCard == 0) {
                        int status = Integer.parseInt(response.get(0).getValue());
                        if (status == 1) {
                            isResumeCardIn = true;
                            if (isResumeCardOut) {
                                Log.e("CCC", "CARD_INSERTED: ");
                                currentLiveViewStatus = "0";
                                CommandsHelp.sendCommand(getApplicationContext(), 2015, currentLiveViewStatus, mHandler);
                                isResumeCardOut = false;
                                tv_sd_status.setVisibility(View.VISIBLE);
                                load_progress.setVisibility(View.VISIBLE);
                                tv_sd_status.setText(getString(R.string.sd_card_insert_string));
                            }
                        } else if (status == 0) {
                            isResumeCardOut = true;
                            if (isResumeCardIn) {
                                Log.e("CCC", "CARD_REMOVED: ");
                                currentLiveViewStatus = "0";
                                CommandsHelp.sendCommand(getApplicationContext(), 2015, currentLiveViewStatus, mHandler);
                                isResumeCardIn = false;
                                tv_sd_status.setVisibility(View.VISIBLE);
                                load_progress.setVisibility(View.VISIBLE);
                                tv_sd_status.setText(getString(R.string.sd_card_remove_string));
                            }
                        } else {
                            DialogUtils.showWindowForFormatSDCard(MainHitSCL.this, mHandler);
                        }
                    }
                    break;
                // The date was accepted, so the time of day follows with 3006. Its reply has no
                // case here, so that ends the chain.
                case 3005:
                    int codeTime2 = Integer.parseInt(response.get(0).getStatus());
                    if (codeTime2 == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                    break;
                // Any 3021 reply, whatever its status, is followed by 3023.
                case 3021:
                    CommandsHelp.sendCommand(getApplicationContext(), 3023, null, mHandler);
                    break;
                case 3023:
                    // Only a zero status releases the player and closes the screen; any other
                    // status leaves the screen open.
                    int closeWifi = Integer.parseInt(response.get(0).getStatus());
                    if (closeWifi == 0) {
                        if (videoView != null) {
                            videoView.stopPlayback();
                            videoView.release(true);
                        }
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Receives clicks from the video holder in the mode-setting view. Running animations on the
     * four panels are cleared first so new ones start from a clean state. Only id 5 does anything:
     * it slides bottom_layout out, slides the picker area in, fades the top bar and builds the
     * resolution picker.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {
        @Override
        public void onClick(int id) {
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            switch (id) {
                case 5:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    //分辨率选项菜单
                    showVideoSizeLyout();
                    break;
            }
        }
    };

    /**
     * Fades concentric_icon over 800 ms, from 0 to 1 when the switch is on and from 1 to 0 when it
     * is off. Visibility is not changed, only alpha.
     */
    private void animShowConcentric() {
        if (isConcentricSwitch) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(concentric_icon, "alpha", 0, 1);
            List<Animator> animators = new ArrayList<>();
            animators.add(alphaAnim3);
            animSet.playTogether(animators);
            animSet.setDuration(800).start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(concentric_icon, "alpha", 1, 0);
            List<Animator> animators = new ArrayList<>();
            animators.add(alphaAnim3);
            animSet.playTogether(animators);
            animSet.setDuration(800).start();
        }
    }

    private void updateRecordingStyle() {
        // While recording, the parameter strip, mode view, gallery, thumbnail, back and settings
        // buttons fade out and are disabled. The title shows the video-mode text and the capture
        // button shows its animated recording drawable.
        if (isRecording) {   //录制视频
            setHideAnimation(status_layout);
            setHideAnimation(modeSettingLayout);
            setHideAnimation(mPicker);
            setHideAnimation(photo_thumbnail);
            setHideAnimation(backBtn);
            setHideAnimation(settintBtn);
            main_title.setText(getString(R.string.mode_video));
            recording_time.setVisibility(View.VISIBLE);
            doCapture.setImageResource(R.drawable.video_recording_anim);
            animationDrawable = (AnimationDrawable) doCapture.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            // A new Timer posts to the UI thread every second. The label shows recordTime before
            // it is incremented, so a start from 0 shows 0, then 1, and so on.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recording_time.setText(TimerUtils.getStringTime(recordTime++));
                        }
                    });
                }
            };
            timer.schedule(timerTask, 0, 1000); // 每秒执行一次
        } else {//停止录制
            // 显示参数View
            setShowAnimation(status_layout);
            setShowAnimation(modeSettingLayout);
            setShowAnimation(mPicker);
            setShowAnimation(photo_thumbnail);
            setShowAnimation(backBtn);
            setShowAnimation(settintBtn);
            getWifiName();
            recording_time.setVisibility(View.INVISIBLE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            doCapture.setImageResource(R.drawable.video_btn_click);
            // The counter timer is cancelled only when cancel() on its task returns true, which
            // for a task still scheduled to repeat it does.
            if (timerTask.cancel()) {
                timerTask.cancel();
                timer.cancel();
            }
        }
    }

    public void getWifiName() {
        // The title becomes the stored Wi-Fi name. A name that StringUtils.isNotNull rejects
        // leaves the title as it is.
        String wifiName = SharedPreferencesUtils.getStringDataBySharedPreferences(mContext,
                "DorreLiaProConfig", "WIFINAME");
        if (StringUtils.isNotNull(wifiName)) {
            if (main_title != null) {
                main_title.setText("" + wifiName);
            }
        }
    }


    /**
     * 更新界面上的信息
     */
    private void updateUi() {
        //白平衡
        String whiteBlance = CommandsHelp.getOptionMenuItemByCMD(mContext, 8008);
        // Each setting is read back from local storage through CommandsHelp by command number, not
        // asked of the device. A white-balance string not listed here leaves the icon unchanged.
        switch (whiteBlance) {
            case "DAYLIGHT":
                iv_whitebalance.setImageResource(R.drawable.sun_new_normal);
                break;
            case "FLUORESCENT":
                iv_whitebalance.setImageResource(R.drawable.yingguang_new_normal);
                break;
            case "AUTO":
                iv_whitebalance.setImageResource(R.drawable.auto_awb_new_normal);
                break;
            case "TUNGSTEN":
                iv_whitebalance.setImageResource(R.drawable.baizhideng_new_normal);
                break;
            case "CLOUDY":
                iv_whitebalance.setImageResource(R.drawable.cloud_new_normal);
                break;
        }

        //曝光补偿
        String exposure = CommandsHelp.getExposureMenuItemByCMD(mContext, 2005);
        // Exposure text comes from a separate lookup, getExposureMenuItemByCMD, not from the
        // option-list lookup the other parameters use.
        tv_exposure.setText(exposure);
        //对比度
        String contrast = CommandsHelp.getOptionMenuItemByCMD(mContext, 2020);
        tv_contrast.setText(contrast);
        //锐度
        String sharpness = CommandsHelp.getOptionMenuItemByCMD(mContext, 8005);
        tv_sharpness.setText(sharpness);
        //感光度
        String aeiso = CommandsHelp.getOptionMenuItemByCMD(mContext, 8007);
        tv_aeiso.setText(aeiso);
        //饱和度
        String saturation = CommandsHelp.getOptionMenuItemByCMD(mContext, 8010);
        tv_saturation.setText(saturation);
        //快门速度
        String shutter = CommandsHelp.getOptionMenuItemByCMD(mContext, 8006);
        tv_shutter.setText(shutter);
        // 测光
        String metering = CommandsHelp.getOptionMenuItemByCMD(mContext, 8004);
        // Metering and flip work like white balance: known strings pick an icon, and any other
        // value leaves the current one.
        switch (metering) {
            case "SPOT":   //点
                iv_metering.setImageResource(R.drawable.metering_dot);
                break;
            case "AVERAGE":  //平均
                iv_metering.setImageResource(R.drawable.metering_everage);
                break;
            case "CENTER":  //中心
                iv_metering.setImageResource(R.drawable.metering_central);
                break;
        }
        //翻转
        String reversal = CommandsHelp.getOptionMenuItemByCMD(mContext, 2023);
        switch (reversal) {
            case "ON":
                iv_reversal.setImageResource(R.drawable.reversal_on);
                break;
            case "OFF":
                iv_reversal.setImageResource(R.drawable.reversal_off);
                break;
        }
        //更新视频参数:分辨率
        String videoSize = CommandsHelp.getOptionMenuItemByCMD(mContext, 2002);
        if (videoHolder != null) {
            // Slot 0 of the video holder shows the resolution label. It is skipped before the
            // holder exists.
            videoHolder.updateIcon(0, videoSize);
        }
    }

    //旋转改变屏幕全屏模式
    public void changeFullScreenState(int orientation) {
        // Angles are in degrees. Above 350 or below 10 gives portrait; 81 to 99 reverse landscape;
        // 261 to 279 landscape; 171 to 189 and every angle in between do nothing, so the layout
        // stays put near the band edges. The bounds are exclusive, so exactly 10 or 80 is ignored.
        bottom_layout.clearAnimation();
        Log.i("ALLENDEBUG", "orientation:" + orientation);
        if (orientation > 350 || orientation < 10) {//竖屏 设置竖屏显示
            // Each branch acts only when the requested orientation differs, so repeated readings
            // in the same band do nothing. In portrait the video is sized to the screen width and
            // 5/9 of it; a 720 px width gives 720 by 400. The blinking marker is stopped.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                top_root.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                iy_full_screen_two.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
                videoView.requestLayout();
                recording_status.setVisibility(View.GONE);
                mAniDraw.stop();
            }
        } else if (orientation > 80 && orientation < 100) {//横屏 设置横屏显示
            // Both landscape branches hide the top and bottom control areas, stretch the video to
            // fill its parent and show the button that returns to portrait. While recording, the
            // blinking marker replaces the hidden controls.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // 逆向横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                top_root.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();
                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }
            }
        } else if (orientation > 170 && orientation < 190) {//倒置竖屏 不处理
        } else if (orientation > 260 && orientation < 280) {//横屏 设置横屏显示
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                top_root.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();
                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }
            }
        }
    }

    /**
     * dialog 选项菜单
     *
     * @param cmd
     */
    private void showOptionsDialog(final int cmd) {
        // The edited command and its stored value are saved first. OriginalValue feeds the cancel
        // path, and CurrentSetCMD decides where the parameter reply stores its value.
        CurrentSetCMD = cmd;
        final ParameterEntity mParameterEntityOriginal
                = CommandsHelp.getParameterOptionsByCMD(mContext, cmd + "");
        OriginalValue = CommandsHelp.getOptionValuesByCMD(mContext, cmd + "");
        Log.e("kkk", "showOptionsDialog: " + OriginalValue);
        final SCLFancyCoverCustom fancy = new SCLFancyCoverCustom(this, mParameterEntityOriginal);
        // Every selection is sent to the device at once, with a translated toast. Confirming
        // therefore sends nothing more, because the last selection is already applied.
        fancy.setSelectOptionListener(position -> {
            String title = mParameterEntityOriginal.getMenuList().get(position).getId();
            String value = mParameterEntityOriginal.getMenuList().get(position).getIndex();
            MyViewUtils.showToast(MainHitSCL.this, MyViewUtils.getCorrespondingTranslationForSCL(mContext, (CurrentSetCMD + ""), title));
            CurrentSetValue = value;
            Log.e("kkk", "showOptionsDialog: CurrentSetValue： " + CurrentSetValue);
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        fancy.setNegativeClick(new SCLFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                // Cancel compares the stored value with OriginalValue. The stored value only
                // changes on a successful reply, so the original is resent only if some selection
                // actually took effect. Then the overlay slides out and is removed when the
                // animation ends.
                String value = CommandsHelp.getOptionValuesByCMD(mContext, CurrentSetCMD + "");
                if (StringUtils.isNotNull(OriginalValue)) {
                    if (!OriginalValue.equals(value)) {
                        CurrentSetValue = OriginalValue;
                        CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                    }
                }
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
        // Confirm only closes the overlay with the same slide-out and cleanup, and hideTop
        // restores the parameter strip and bottom area.
        fancy.setPositiveClick(position -> {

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
        });

        // fillAfter keeps the slid-out state drawn while the strip is also marked GONE. The
        // overlay is then added full size into topContent, and the bottom area fades and puts up
        // the shade.
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        animation.setFillAfter(true);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //开启一个显示缓冲动画
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
    }

    /**
     * 设置曝光补偿
     */
    public void showExposureView(final int cmd) {
        // Same flow as showOptionsDialog, but with a slider. The stored value must be an integer
        // string or parsing for the slider's start position throws.
        CurrentSetCMD = cmd;
        OriginalValue = CommandsHelp.getOptionValuesByCMD(mContext, cmd + "");


        final SCLFancyCustomExposure fancy = new SCLFancyCustomExposure(this);
        fancy.setProgress(Integer.parseInt(OriginalValue));
        fancy.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar seekBar, String progress) {//拖拽过程中的效果
                // While dragging, each non-empty position is shown as a toast, but nothing is
                // sent.
                if (!TextUtils.isEmpty(progress))
                    MyViewUtils.showToast(MainHitSCL.this, progress);

            }

            @Override
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar seekBar, String progress) {//当滑动到某一个固定点之后的刻度
                if (!TextUtils.isEmpty(progress)) {
                    // On release the slider position is converted by the overlay into an exposure
                    // value, which is sent at once. Like the option list, later confirm or cancel
                    // rely on that having already taken effect.
                    CurrentSetValue = "" + fancy.getCurrentExposureByProgress(progress);
                    CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                    CurrentAction = 0;
                }
            }
        });


        fancy.setNegativeClick(new SCLFancyCustomExposure.NegativeClickListener() {
            @Override
            public void onNegative() {
                // Cancel resends the original exposure only if a changed value was stored by a
                // successful reply, then slides out and removes the overlay.
                String value = CommandsHelp.getOptionValuesByCMD(mContext, CurrentSetCMD + "");
                if (StringUtils.isNotNull(OriginalValue)) {
                    if (!OriginalValue.equals(value)) {
                        CurrentSetValue = OriginalValue;
                        CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                    }
                }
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
            }
        });
        // Confirm only closes the overlay; the value was sent when the slider was released.
        fancy.setPositiveClick(position -> {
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
        });

        // Unlike the option dialog, this slide-out has no fillAfter. The gallery is also disabled
        // here until hideTop enables it again.
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(animation);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }


    /**
     * 视频分辨率
     */
    private void showVideoSizeLyout() {
        // Finds the label of the stored resolution by matching each item's index against the
        // stored value. If several items match, the last one wins; if none match, the label stays
        // empty.
        final ParameterEntity mParameterEntity = CommandsHelp.getParameterOptionsByCMD(mContext, "2002");
        final List<OptionItem> menuList = mParameterEntity.getMenuList();
        String originalID = CommandsHelp.getOptionValuesByCMD(mContext, "2002");
        String originalIDText = "";
        for (OptionItem item : menuList) {
            if (item.getIndex().equals(originalID)) {
                originalIDText = item.getId();
            }
        }

        int titleHeight = (int) this.getResources().getDimension(R.dimen.title_content_btn_height);
        int offSetRow = 1;

        // The picker fills bottom_layout minus the title height. This reads the laid-out height,
        // so bottom_layout must already have been measured. An offset of 1 row is passed to the
        // picker.
        int height = bottom_layout.getHeight() - titleHeight;
        SCLOptionPicker picker = new SCLOptionPicker(this, menuList);
        picker.setHeight(height);//设置高度
        picker.setOffset(offSetRow);//偏移量
        picker.setSelectedItem(originalIDText);
        picker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index) {
                // Picking starts the required order: live view off with 2015 "0", whose reply
                // stops playback and 500 ms later sends 2002. The 2002 reply stores the value and
                // sends 2015 "1".
                hideBottom();

                String title = mParameterEntity.getMenuList().get(index).getId();
                String value = mParameterEntity.getMenuList().get(index).getIndex();
                MyViewUtils.showToast(MainHitSCL.this, title + "");
                CurrentSetCMD = 2002;
                CurrentSetValue = value;

                //先关闭实时预览，再设置分辨率
                currentLiveViewStatus = "0";
                CommandsHelp.sendCommand(mContext, 2015, currentLiveViewStatus, mHandler);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View pickerView = picker.getView();
        picker.setContentViewAfter(pickerView);

        //自定义Title栏
        View title = View.inflate(this, R.layout.top_title, null);
        ((TextView) title.findViewById(R.id.title)).setText(R.string.setting_vdo_size);
        topContent.addView(title);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(pickerView);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * 隐藏
     */
    private void hideBottom() {
        // Undoes showVideoSizeLyout. topContent fades and is emptied and set GONE when its fade
        // ends, and the top layout fades back in.
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim);
        topContent.startAnimation(animation);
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
        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);
        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));

        // The animation attached with setAnimation carries the listener that empties btmPopLayout
        // and makes it INVISIBLE when it ends.
        Animation animation2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        animation2.setAnimationListener(new Animation.AnimationListener() {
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
        btmPopLayout.setAnimation(animation2);

        // bottom_layout slides back in, and the animation row, bar and gallery are shown or
        // enabled again.
        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    /**
     * 隐藏
     */
    private void hideTop() {
        // Undoes the option and exposure overlays: the gallery and bottom area fade in, the
        // parameter strip slides back and becomes VISIBLE, and the gallery accepts input again.
        setShowAnimation(mPicker);
        status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    private void setHideAnimation(View view) {
        if (view == null) {
            return;
        }
        // Fades the view to transparent over 300 ms. fillAfter keeps it transparent, but its
        // visibility stays unchanged, so it still takes space. Disabling it stops its clicks while
        // it is hidden.
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);

        // For bottom_layout the shade appears once the 300 ms fade is done and catches taps
        // through this activity's onClick.
        if (view == bottom_layout) {
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE);
                bottom_shade.setOnClickListener(this);
            }, 300);
        }
    }

    /**
     * Last card poll said a card was present. Together with isResumeCardOut it lets the 3024
     * branch tell a real insert or removal from a repeated status, and lets the 2015 branch decide
     * to turn live view straight back on.
     */
    private boolean isResumeCardIn = false;

    private boolean isResumeCardOut = false;

    private void setShowAnimation(View view) {
        if (view == null) {
            return;
        }

        // Fades the view in over 500 ms and enables it again. For bottom_layout the shade is
        // hidden and its click listener removed, reversing setHideAnimation.
        mShowAnimation = new AlphaAnimation(0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);

        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }
}
