/*
 * Shows the camera's live video stream in a video view and drives the camera by sending numbered
 * commands through sendCommand, with mHandler as the reply target. A tap in onClick or a dialog
 * callback sends a command. The camera's reply comes back to mHandler keyed by command id, and the
 * handler either updates the UI or sends the next command in a chain. The chains are: memory-card
 * check before recording or opening the album, live view off before a video-size change and back
 * on after it, date then time for clock sync, and 3021 then 3023 before finishing. Shared fields
 * such as SwitchMode, CurrentAction, CurrentSetCMD, CurrentSetValue, isRecording and
 * currentLiveViewStatus carry each request's context until its reply arrives. A daemon timer polls
 * 3019 every three seconds, and each reply to it also triggers 2009.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.PopupWindow;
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
import com.dorrelia.dorrelia2.CustomView.modesetting.SCLVideoHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.ErrorCodes;
import com.dorrelia.dorrelia2.ScopeCamLite.TimerUtils;
import com.dorrelia.dorrelia2.ScopeCamLite.WiFiConfig;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.pickerview.SCLOptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCL;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp.sendCommand;

/**
 * Every clickable view registers this activity as its listener, so one onClick switch on view ids
 * handles all taps. Camera replies are handled in mHandler instead.
 */
public class MainSCL extends AppCompatActivity implements View.OnClickListener{
    private Context mContext;
    private LinearLayout backBtn;//返回箭头
    private TextView main_title; //title
    private LinearLayout settintBtn;//setting
    private RoundedCircleImageView photo_thumbnail;
    private LinearLayout bottom_layout;
    private View bottom_shade;  //底部遮罩层
    private FrameLayout topContent; //top 内容
    private LinearLayout animationLayout;
    private RelativeLayout top_root;
    private LinearLayout concentric_switch;  //同心圆转换按钮
    private ImageView concentric_switch_icon;  //同心圆转换icon
    private ImageView concentric_icon;  //同心圆
    /**
     * True means the concentric overlay should be visible. onClick flips it before
     * animShowConcentric reads it to pick the fade direction.
     */
    boolean isConcentricSwitch = true;
    //录像按钮动画
    AnimationDrawable animationDrawable;
    /**
     * Created by startRecordCountdown each time a start-recording command is sent; it only clears
     * the stop-guard flag when it finishes.
     */
    CountDownTimer mRecordCountDownTimer;
    /**
     * Created once on the first showTips call and restarted on every later call; it closes the tip
     * popup.
     */
    CountDownTimer mShowTipsCountDownTimer;
    /**
     * Holds the videoHolder's root view as its only child, shown with switchToView(0) in initView.
     */
    private AnimationView modeSettingLayout; //底部选择菜单
    private ImageView doCapture; //底部录像按钮
    private RelativeLayout topLayout; // 顶部布局
    private TextView tv_aeiso, tv_contrast, tv_exposure, tv_saturation, tv_sharpness, tv_shutter;
    private ImageView iv_whitebalance, iv_metering, iv_reversal;
    private LinearLayout btn_saturation;

    /**
     * Disabled while an option, exposure or video-size panel is open; hideTop and hideBottom
     * enable it again.
     */
    private HKGallery4Module mPicker;
    private TextView video_hd_txt; //最大录像剩余时间
    private ImageView recording_status; //录像中动画
    private LinearLayout btn_contrast;
    private RelativeLayout btn_exposure;
    private LinearLayout btn_sharpness;
    private LinearLayout btn_metering;
    private LinearLayout btn_reversal;
    private LinearLayout btn_shutter;
    private LinearLayout btn_whitebalance;
    private RelativeLayout btn_aeiso;
    /**
     * Bound to the view whose id is topBar; hideBottom and hideTop set it visible again.
     */
    private RelativeLayout btmBar;

    private ImageView iy_full_screen; //撑满屏按钮
    /**
     * The drawable of recording_status. It is started only in landscape while recording and
     * stopped when returning to portrait.
     */
    AnimationDrawable mAniDraw;// 录像中动画

    private LinearLayout leftScrollTag; //左侧滑动view
    private LinearLayout rightScrollTag; //右侧侧滑动view

    private ScrollViewCustom status_layout; // 状态布局
    private MonIndicator load_progress; //加载进度条
    /**
     * Both are replaced each time updateRecordingStyle enters the recording branch, and are
     * cancelled when it leaves that branch or in onDestroy.
     */
    Timer timer;
    TimerTask timerTask;
    private TextView recording_time; //录像中计时
    private ImageView battery_status; //电池图标
    private IjkVideoViewSCL videoView;  //播放控件

    private MainMenuButton iy_full_screen_two; // 撑满屏按钮
    //底部弹框
    private FrameLayout btmPopLayout; // options pickerview
    /**
     * Feeds sensor angles to changeFullScreenState so that rotating the phone switches between
     * portrait and full-screen landscape.
     */
    OrientationEventListener orientationEventListener;
    /**
     * A daemon Timer, not a task, despite the name; checkEleTimerTask replaces it and
     * cancelEleTimerTask stops it.
     */
    private Timer eleTimerTask;
    /**
     * The mode last requested with command 3001. It is copied into CurrentMode only when the reply
     * status is 0. It starts at 0, so the first onResume always sends 3001 with "1".
     */
    private int SwitchMode = 0;
    /**
     * Values for CurrentAction. The 3024 reply reads CurrentAction to decide what to do once the
     * memory card is confirmed.
     */
    private static final int DO_CAPTURE = 2;
    private static final int ENTER_ALBUM_PAGE= 1;
    /**
     * doCapture only acts while this is 1; the 3001 reply sets it from SwitchMode.
     */
    int CurrentMode = 1;//设置为录像
    /**
     * 0 means no pending action; set to ENTER_ALBUM_PAGE or DO_CAPTURE just before a 3024 check.
     */
    int CurrentAction = 0;
    /**
     * Elapsed recording seconds shown in recording_time. The 2016 reply seeds it, a successful
     * 2001 reply resets it to 0, and the timer task increments it once per second.
     */
    int recordTime = 0;
    boolean isRecording = false; //是否在录像中
    /**
     * Read by the 2015 reply to choose between resuming the stream and sending the pending setting
     * command.
     */
    String currentLiveViewStatus = "1"; //直播流状态 0：关闭，1：开启
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * replies posted here run on the UI thread and may touch views. For most ids, what is the
     * command id and obj is a List of ResponseEntity whose first entry carries status and value as
     * numeric strings. A non-numeric string makes Integer.parseInt throw inside the handler.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message M) {
            // 8018 is the only id whose obj is a boxed int notification rather than a reply list.
            // Notifications 3021 and 3023 release the player and close the screen; every other
            // notification is ignored.
            if (M.what == 8018) {
                int notify = (int) M.obj;
                if (notify == 3021 || notify == 3023){
                    if(videoView!=null){
                        videoView.stopPlayback();
                        videoView.release(true);
                    }
                    finish();
                }
            } else {
                // Every id below reads list.get(0), so a reply list must hold at least one entry.
                List<ResponseEntity> list = (List<ResponseEntity>) M.obj;
                int msg_id = M.what;
                int value = 0;
                switch (msg_id) {
                    // The same id answers both start ("1") and stop ("0"). A status of 0 therefore
                    // flips isRecording instead of setting it, and the style follows the new
                    // state. Example: while idle, a successful start makes isRecording true and
                    // starts the counter from 0.
                    case 2001:
                        int status = Integer.parseInt(list.get(0).getStatus());
                        if(status == 0){
                            isRecording = !isRecording;
                            recordTime = 0;
                            load_progress.setVisibility(View.GONE);
                            Log.e("hhh","recordTime22: "+recordTime);
                            updateRecordingStyle();
                        }
                        else{
                            load_progress.setVisibility(View.GONE);
                            // A failed start leaves isRecording false, but the 3024 path has
                            // already faded the controls and set isFinishHideView. Calling
                            // updateRecordingStyle takes the non-recording branch and fades them
                            // back in.
                            if(!isRecording && isFinishHideView){
                                updateRecordingStyle();
                            }
                            ErrorCodes.showErrorMessage(MainSCL.this,status);
                        }
                        break;
                    // A non-zero value means the camera is already recording, and it is taken as
                    // the elapsed seconds. Example: a value of 125 makes the counter continue from
                    // 125 instead of 0.
                    case 2016:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            int videostatus = Integer.parseInt(list.get(0).getValue());
                            if(videostatus!=0){
                                recordTime = videostatus;
                                isRecording = true;
                                updateRecordingStyle();
                            }
                        }

                        // When time synchronization is enabled in the stored config, the date is
                        // sent first; the 3005 reply then sends the time as 3006.
                        if (SharedPreferencesUtils.getBooleanDataBySharedPreferences(mContext, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION")) {
                            sendCommand(getApplicationContext(),
                                    3005, TimerUtils.getTimeYMD(), mHandler);
                        }
                        break;
                    // SwitchMode must be set before 3001 is sent, because this reply commits it
                    // into CurrentMode. Mode 1 resumes the stream and asks for the battery level
                    // once. Mode 2 opens the album only if that was the pending action, and
                    // CurrentAction is cleared first so a later mode-2 reply does not open it
                    // again.
                    case 3001:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            CurrentMode = SwitchMode;
                            if(SwitchMode ==1){
                                Log.i("MainSCLMode","videoView.resume()");
                                videoView.resume();
                                sendCommand(getApplicationContext(),
                                        3019, null, mHandler);
                            }
                            else if(SwitchMode ==2){
                                if (CurrentAction == ENTER_ALBUM_PAGE) {
                                    videoView.stopPlayback();
                                    CurrentAction =0;
                                    Intent intent = new Intent(MainSCL.this, SCLAlbumPageActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                        else{
                            ErrorCodes.showErrorMessage(MainSCL.this,Integer.parseInt(list.get(0).getStatus()));
                        }
                        break;
                    // The value is a count of seconds converted for display by
                    // UIDisplayResource.secondsToHours; the text stays hidden until the first
                    // successful reply.
                    case 2009:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            value =  Integer.parseInt(list.get(0).getValue());
                            video_hd_txt.setVisibility(View.VISIBLE);
                            video_hd_txt.setText(UIDisplayResource.secondsToHours(value));
                        }
                        break;
                    // The final step of the exit chain that starts with 3021. The player is
                    // released and the activity finished only when the camera accepts.
                    case 3023:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            if(videoView!=null){
                                videoView.stopPlayback();
                                videoView.release(true);
                            }
                            finish();
                        }
                        break;
                    // Memory-card check. A value of 1 marks the card present and continues the
                    // pending action, 0 only warns, and any other value offers the format dialog,
                    // which receives mHandler.
                    case 3024:
                           if(Integer.parseInt(list.get(0).getStatus())==0){
                               value =  Integer.parseInt(list.get(0).getValue());
                               if(value == 1){
                                   UIDisplayResource.getinstance();
                                   UIDisplayResource.getParameter().setSDCARDSTATUS(true);
                                   // Opening the album first switches the camera to mode 2; the
                                   // 3001 reply then opens the album page.
                                   if(CurrentAction ==ENTER_ALBUM_PAGE){
                                       SwitchMode =2;
                                       sendCommand(getApplicationContext(),
                                               3001, "2", mHandler);
                                   }else if(CurrentAction ==DO_CAPTURE){
                                       sendCommand(getApplicationContext(),
                                               2001, "1", mHandler);
                                       startRecordCountdown();
                                       load_progress.setVisibility(View.VISIBLE);
                                       setHideAnimation(status_layout);
                                       setHideAnimation(modeSettingLayout);
                                       setHideAnimation(mPicker);
                                       setHideAnimation(photo_thumbnail);
                                       setHideAnimation(backBtn);
                                       setHideAnimation(settintBtn);
                                       setHideAnimation(video_hd_txt);
                                       isFinishHideView = true;
                                   }
                               }else if(value == 0){
                                   UIDisplayResource.getinstance();
                                   UIDisplayResource.getParameter().setSDCARDSTATUS(false);
                                   Toast.makeText(MainSCL.this,"No memory card detected",Toast.LENGTH_SHORT).show();
                               }else{
                                   DialogUtils.showWindowForFormatSDCard(MainSCL.this,mHandler);
                               }
                           }
                           break;
                    // On success, 3017 is sent and the formatted message shown. The hint progress
                    // dialog is closed whether or not formatting succeeded.
                    case 3010:
                           if(Integer.parseInt(list.get(0).getStatus())==0){
                               sendCommand(getApplicationContext(),
                                       3017, null, mHandler);
                               Toast.makeText(MainSCL.this,MainSCL.this.getString(R.string.setting_formatted),Toast.LENGTH_SHORT).show();
                           }else{
                               Toast.makeText(MainSCL.this,"Formatting the memory card failed",Toast.LENGTH_SHORT).show();
                           }
                           DialogUtils.closeHintProgressWindowsDialog();
                           break;
                    // Values 0 to 5 each pick one battery drawable; any other value leaves the
                    // icon unchanged. 2009 is sent whatever the status, so every three-second poll
                    // also refreshes the remaining-time text.
                    case 3019:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            value =  Integer.parseInt(list.get(0).getValue());
                            Log.e("kkk","handleMessage: "+value);
                            if(value == 0){
                                battery_status.setImageResource(R.drawable.battery_100);
                            }else if(value == 1){
                                battery_status.setImageResource(R.drawable.battery_75);
                            }else if(value == 2){
                                battery_status.setImageResource(R.drawable.battery_50);
                            }else if(value == 3){
                                battery_status.setImageResource(R.drawable.battery_25);
                            }else if(value == 4){
                                battery_status.setImageResource(R.drawable.battery_0);
                            }else if(value == 5){
                                battery_status.setImageResource(R.drawable.battery_255);
                            }
                        }
                        sendCommand(getApplicationContext(),
                                2009, null, mHandler);
                        break;
                    // Replies to the option commands sent from showOptionsDialog and
                    // showExposureView. The reply's own id is not used: the value saved is
                    // CurrentSetValue under CurrentSetCMD, so those fields must still describe the
                    // command being answered.
                    case 8008:
                    case 2005:
                    case 8006:
                    case 8004:
                    case 2023:
                    case 8010:
                    case 8005:
                    case 8007:
                    case 2020:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            CommandsHelp.setOptionValuesByCMD(mContext,""+CurrentSetCMD,CurrentSetValue);
                            updateUi();
                        }
                        break;
                    // Live-view toggle. "1" resumes the stream. "0" stops playback and then sends
                    // the pending setting. For 2002 the send is delayed by 500 ms; any other
                    // command is sent at once.
                    case 2015:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            if(currentLiveViewStatus.equals("1")){
                                videoView.resume();
                            }else if(currentLiveViewStatus.equals("0")){
                                videoView.stopPlayback();
                                if(CurrentSetCMD == 2002){
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendCommand(getApplicationContext(),
                                                    CurrentSetCMD, CurrentSetValue, mHandler);
                                        }
                                    },500);
                                }else{
                                    sendCommand(getApplicationContext(),
                                            CurrentSetCMD, CurrentSetValue, mHandler);
                                }
                            }
                        }else{
                            ErrorCodes.showErrorMessage(MainSCL.this,Integer.parseInt(list.get(0).getStatus()));
                        }
                        break;
                    // After a video-size change is accepted and saved, live view is turned back
                    // on; the resulting 2015 reply with "1" resumes the stream.
                    case 2002:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            CommandsHelp.setOptionValuesByCMD(mContext,""+ CurrentSetCMD,CurrentSetValue);
                            currentLiveViewStatus = "1";
                            sendCommand(getApplicationContext(),
                                    2015, currentLiveViewStatus, mHandler);
                            updateUi();
                        }
                        break;
                    // On success 1003 is sent next; otherwise the status is shown as an error.
                    case 1001:
                        value = Integer.parseInt(list.get(0).getStatus());
                        if(value == 0){
                            sendCommand(getApplicationContext(),
                                    1003, null, mHandler);
                        }else{
                            ErrorCodes.showErrorMessage(MainSCL.this,value);
                        }
                        break;
                    // The second half of clock sync: after the date is accepted, the current time
                    // is sent as 3006.
                    case 3005:
                        if(Integer.parseInt(list.get(0).getStatus())==0){
                            sendCommand(getApplicationContext(),
                                    3006, TimerUtils.getTimeHMS(), mHandler);
                        }
                        break;
                    // The status is not checked here, so 3023 always follows 3021; the 3023 reply
                    // is what finishes the activity.
                    case 3021:
                        sendCommand(getApplicationContext(),
                                3023, null, mHandler);
                        break;
                }
            }
        }
    };
    /**
     * False for three seconds after a start command. During that window doCapture ignores a stop
     * tap.
     */
    boolean isRecordingTakesEffect = true; //录像指令生效
    /**
     * Clears the guard and re-arms it after 3000 ms. The 100 ms ticks do nothing.
     */
    public void startRecordCountdown(){
        isRecordingTakesEffect = false;
        mRecordCountDownTimer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                isRecordingTakesEffect = true;
                // 倒计时完成，可以触发操作
            }
        };
        mRecordCountDownTimer.start();
    }
    //根据录像状态变化动画
    private void updateRecordingStyle() {
        // Recording branch: shows the counter and the animated capture icon, then starts a
        // one-second timer that shows recordTime and increments it.
        if(isRecording){
            // Skipped when the 3024 path has already faded the controls.
            if(!isFinishHideView){
                setHideAnimation(status_layout);
                setHideAnimation(modeSettingLayout);
                setHideAnimation(mPicker);
                setHideAnimation(photo_thumbnail);
                setHideAnimation(backBtn);
                setHideAnimation(settintBtn);
                setHideAnimation(video_hd_txt);
            }
            main_title.setText(getString(R.string.mode_video));
            recording_time.setVisibility(View.VISIBLE);// 设为可见的
            doCapture.setImageResource(R.drawable.video_recording_anim);
            animationDrawable = (AnimationDrawable) doCapture.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            // The task first runs with no delay. Because of the post-increment, it shows
            // recordTime and then adds one. Example: a seed of 0 shows 0, then 1 a second later.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the text update is posted to
                    // the UI thread.
                    runOnUiThread(() -> recording_time.setText(TimerUtils.getStringTime(recordTime++)));
                }
            };
            timer.schedule(timerTask, 0, 1000); // 每秒执行一次定时任务;
        }else{
            // Stopped branch: fades the controls back in and restores the Wi-Fi name as title,
            // replacing the mode_video title used while recording.
            setShowAnimation(status_layout);
            setShowAnimation(modeSettingLayout);
            setShowAnimation(mPicker);
            setShowAnimation(photo_thumbnail);
            setShowAnimation(backBtn);
            setShowAnimation(settintBtn);
            setShowAnimation(video_hd_txt);
            getWifiName();
            isFinishHideView = false;
            recording_time.setVisibility(View.INVISIBLE);// 设为不可见的
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            doCapture.setImageResource(R.drawable.video_btn_click);
            // Only cancelled when a task exists, so calling the stopped branch before any
            // recording is harmless.
            if(timerTask != null){
                timerTask.cancel(); //取消定时任务
                timer.cancel();
            }
        }
    }
    //获取wifi名称
    public void getWifiName(){
        // Reads the stored Wi-Fi name. When StringUtils.isNotNull rejects it, the title keeps its
        // current text.
        String WIFINAME = SharedPreferencesUtils.getStringDataBySharedPreferences(mContext, "DorreLiaProConfig", "WIFINAME");
        if(StringUtils.isNotNull(WIFINAME)) {
            if (main_title != null) {
                main_title.setText("" + WIFINAME);
            }
        }
    }
    /**
     * Keeps the screen on, builds the views and starts the stream. screenWidth is read before any
     * orientation callback can use it. The ijk native libraries are loaded before the video path
     * is set and playback starts. The recording-status query 2016 is sent last, so its reply finds
     * every view ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_scope_cam_lite);
        screenWidth = DialogUtils.getSwidth(mContext);
        initView();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setVideoPath(WiFiConfig.getAddress(this, WiFiConfig.movie_url));
        videoView.start();
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The listener reports ORIENTATION_UNKNOWN when the device lies flat; that value
                // is skipped so the layout does not jump.
                if(orientation == ORIENTATION_UNKNOWN){
                    return;
                }
                changeFullScreenState(orientation);
            }
        };
        // On devices without an orientation sensor the listener stays off, and only the two
        // full-screen buttons change orientation.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
        //获取录像状态
        sendCommand(getApplicationContext(),2016,null, mHandler);
    }

    /**
     * Refreshes the option icons from stored values, since settings may have changed on another
     * screen. The camera is switched back to video mode unless SwitchMode is already 1. Opening
     * the album leaves SwitchMode at 2, so returning from it sends 3001 with "1", and the stream
     * is resumed in that reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //app退到后台后重新进入设置UI
        updateUi();
        //设置wifi名称
        getWifiName();
        //切换到视频模式
        if(SwitchMode !=1){
            SwitchMode =1;
            sendCommand(getApplicationContext(),
                    3001, "1", mHandler);
        }else{
            if(videoView!=null){
                videoView.resume();
            }
        }
    }

    /**
     * Stops the orientation listener, the battery poll and the recording timer so none of them
     * fires into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        cancelEleTimerTask();
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

    //刷新UI
    private void updateUi() {
        // Each getter returns the stored option name for a command id. The name picks an icon or
        // is shown as text, and an unknown name leaves the previous icon. The String switches
        // require a non-null value, since switching on a null String throws NullPointerException.
        String value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8008);
        switch (value){
            case "AUTO":
                iv_whitebalance.setImageResource(R.drawable.auto_awb_new_normal);
                break;
            case "TUNGSTEN":
                iv_whitebalance.setImageResource(R.drawable.baizhideng_new_normal);
                break;
            case "FLUORESCENT":
                iv_whitebalance.setImageResource(R.drawable.yingguang_new_normal);
                break;
            case "DAYLIGHT":
                iv_whitebalance.setImageResource(R.drawable.sun_new_normal);
                break;
            case "CLOUDY":
                iv_whitebalance.setImageResource(R.drawable.cloud_new_normal);
                break;
        }
        // Exposure text comes from its own getter rather than getOptionMenuItemByCMD.
        value = CommandsHelp.getExposureMenuItemByCMD(mContext, 2005);
        tv_exposure.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 2020);
        tv_contrast.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8005);
        tv_sharpness.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8007);
        tv_aeiso.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8010);
        tv_saturation.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8006);
        tv_shutter.setText(value);
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 8004);
        switch (value){
            case "SPOT":
                iv_metering.setImageResource(R.drawable.metering_dot);
                break;
            case "AVERAGE":
                iv_metering.setImageResource(R.drawable.metering_everage);
                break;
            case "CENTER":
                iv_metering.setImageResource(R.drawable.metering_central);
                break;
        }
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 2023);
        switch (value){
            case "ON":
                iv_reversal.setImageResource(R.drawable.reversal_on);
                break;
            case "OFF":
                iv_reversal.setImageResource(R.drawable.reversal_off);
                break;
        }
        // The video-size choice is shown on the mode holder's icon at index 0.
        value = CommandsHelp.getOptionMenuItemByCMD(mContext, 2002);
        if (videoHolder != null) {
            videoHolder.updateIcon(0, value);
        }
    }
    /**
     * With background play enabled the player only moves to the background. Otherwise it is
     * stopped and released. The profiling started in onCreate is ended in either case.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null && videoView.isBackgroundPlayEnabled()) {
            if (videoView != null) {
                videoView.enterBackground();
            }
        } else if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * super.onBackPressed runs first; 3021 is still sent so the camera gets the same exit sequence
     * as the back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendCommand(getApplicationContext(),3021,null, mHandler);
    }
    public void initView(){
        backBtn=(LinearLayout)findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        settintBtn=(LinearLayout)findViewById(R.id.settintBtn);
        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);
        photo_thumbnail=(RoundedCircleImageView) findViewById(R.id.photo_thumbnail);
        photo_thumbnail.setOnClickListener(this);
        status_layout = (ScrollViewCustom) findViewById(R.id.status_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        top_root=findViewById(R.id.top_root);
        bottom_shade = findViewById(R.id.bottom_shade);
        topContent = (FrameLayout) findViewById(R.id.top_content);
        videoView = (IjkVideoViewSCL) findViewById(R.id.video_view);
        // Sizes the video view to full width with a 4:7 height. Example: a width of 720 gives a
        // height of 411 after integer division.
        StringUtils.adapterSgreenView(videoView,DialogUtils.getSwidth(MainSCL.this),DialogUtils.getSwidth(MainSCL.this)*4/7);
        leftScrollTag = (LinearLayout) findViewById(R.id.leftScrollTag);
        rightScrollTag = (LinearLayout) findViewById(R.id.rightScrollTag);
        iy_full_screen = (ImageView) findViewById(R.id.iy_full_screen);
        iy_full_screen.setOnClickListener(this);
        iy_full_screen_two=(MainMenuButton) findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);
        recording_status = (ImageView) findViewById(R.id.recording_status);
        // The cast requires the layout to give recording_status an AnimationDrawable.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();
        load_progress = (MonIndicator) findViewById(R.id.load_progress);
        // Returning false lets the scroll view handle the touch itself. On ACTION_UP the scroll
        // view starts its stop-detection task, which later calls the listener below.
        status_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:

                        status_layout.startScrollerTask();

                        break;

                }
                return false;
            }

        });
        // At the left edge only the right indicator is shown, and at the right edge only the left
        // one. Middle and stop events change nothing.
        status_layout.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {

            @Override

            public void onScrollToMiddle() {
            }

            @Override

            public void onScrollToLeftEdge() {
                leftScrollTag.setVisibility(View.GONE);
                rightScrollTag.setVisibility(View.VISIBLE);
            }

            @Override

            public void onScrollToRightEdge() {
                leftScrollTag.setVisibility(View.VISIBLE);
                rightScrollTag.setVisibility(View.GONE);
            }

            @Override

            public void onScrollStoped() {
            }

        });
        battery_status = (ImageView) findViewById(R.id.battery_status);
        recording_time = (TextView) findViewById(R.id.recording_time);
        recording_time.setOnClickListener(this);
        doCapture=(ImageView)findViewById(R.id.doCapture);
        doCapture.setOnClickListener(this);
        mPicker=(HKGallery4Module)findViewById(R.id.picker);
        // Despite its name, btmBar is bound to the topBar id.
        btmBar=(RelativeLayout)findViewById(R.id.topBar);

        btn_whitebalance=(LinearLayout) findViewById(R.id.btn_whitebalance);
        iv_whitebalance=(ImageView) findViewById(R.id.iv_whitebalance);

        btn_exposure=(RelativeLayout) findViewById(R.id.btn_exposure);
        tv_exposure=(TextView) findViewById(R.id.tv_exposure);

        btn_contrast=(LinearLayout) findViewById(R.id.btn_contrast);
        tv_contrast=(TextView) findViewById(R.id.tv_contrast);

        btn_sharpness=(LinearLayout) findViewById(R.id.btn_sharpness);
        tv_sharpness=(TextView) findViewById(R.id.tv_sharpness);

        btn_aeiso=(RelativeLayout) findViewById(R.id.btn_aeiso);
        tv_aeiso=(TextView) findViewById(R.id.tv_aeiso);

        btn_saturation=(LinearLayout) findViewById(R.id.btn_saturation);
        tv_saturation=(TextView) findViewById(R.id.tv_saturation);

        btn_shutter=(LinearLayout) findViewById(R.id.btn_shutter);
        tv_shutter=(TextView) findViewById(R.id.tv_shutter);

        btn_metering=(LinearLayout) findViewById(R.id.btn_metering);
        iv_metering=(ImageView) findViewById(R.id.iv_metering);

        btn_reversal=(LinearLayout) findViewById(R.id.btn_reversal);
        iv_reversal=(ImageView) findViewById(R.id.iv_reversal);


        // All settings buttons share onClick, which maps each one to its command id.
        btn_whitebalance.setOnClickListener(this);
        btn_exposure.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        btn_sharpness.setOnClickListener(this);
        btn_aeiso.setOnClickListener(this);
        btn_saturation.setOnClickListener(this);
        btn_shutter.setOnClickListener(this);
        btn_metering.setOnClickListener(this);
        btn_reversal.setOnClickListener(this);

        btmPopLayout=(FrameLayout) findViewById(R.id.bottom_pop_content);
        topLayout=(RelativeLayout)findViewById(R.id.top_layout);
        animationLayout=(LinearLayout)findViewById(R.id.animation_layout);
        concentric_switch=(LinearLayout)findViewById(R.id.concentric_switch);
        concentric_switch_icon=(ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon=(ImageView) findViewById(R.id.concentric_icon);
        concentric_switch.setOnClickListener(this);

        video_hd_txt=(TextView)findViewById(R.id.video_hd_txt);
        video_hd_txt.setOnClickListener(this);

        // The gallery starts on its first item.
        SCLGalleryAdapter adapter=new SCLGalleryAdapter( this);
        mPicker.setAdapter(adapter);
        mPicker.setSelection(0);
        modeSettingLayout = (AnimationView) findViewById(R.id.mode_setting);
        // The holder reports taps through childClickListener; its root is the only child added to
        // modeSettingLayout.
        videoHolder = new SCLVideoHolder(MainSCL.this, childClickListener);
        modeSettingLayout.addChild(videoHolder.getRootView());
        doCapture.setImageResource(R.drawable.video_btn_click);
        modeSettingLayout.switchToView(0);

        // The AE/ISO button is shown only for one product type and hidden for every other.
        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")){
            btn_aeiso.setVisibility(View.VISIBLE);
        }else{
            btn_aeiso.setVisibility(View.GONE);
        }
        // Starts the three-second battery poll as soon as the views exist.
        checkEleTimerTask();
    }

    /**
     * The new task is built before the old timer is cancelled, then scheduled on a fresh daemon
     * timer with no initial delay and a 3000 ms period. Calling this again replaces the poll
     * rather than adding a second one.
     */
    private void checkEleTimerTask() {
        EleTimerTask eleTimerTask = new EleTimerTask();
        cancelEleTimerTask();
        this.eleTimerTask = new Timer(true);
        this.eleTimerTask.schedule(eleTimerTask, 0, 3000);
    }

    private void cancelEleTimerTask(){
        if(eleTimerTask != null){
            eleTimerTask.cancel();
        }
    }

    /**
     * Runs on the timer's thread. sendCommand is given mHandler, so the 3019 reply is handled on
     * the UI thread.
     */
    public class EleTimerTask extends TimerTask {
        @Override
        public void run() {
            sendCommand(getApplicationContext(), 3019, null, mHandler);
        }
    }

    private BaseHolder videoHolder;
    /**
     * Any running animations on the four containers are cleared first so new ones start from a
     * clean state. Indexes 0 to 4 do nothing; index 5 opens the video-size picker.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {
        @Override
        public void onClick(final int index) {
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            switch (index) {
                case 0:
                case 1: case 2: case 3: case 4: break;
                case 5: //视频分辨率
                    // The bottom controls slide out, the popup container slides in and the top bar
                    // fades before the picker is built.
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                            btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                            setHideAnimation(topLayout);
                            showVideoSizeLyout();
                    break;
                default: break;
            }
        }
    };

    // 开始录像时顶部view是否已隐藏
    private boolean isFinishHideView = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Only the command is sent here; the screen closes when the 3023 reply arrives.
                sendCommand(getApplicationContext(),3021,null, mHandler);
                break;
            case R.id.settintBtn:
                // Settings are blocked while recording. Each of the two product types opens its
                // own settings screen, and any other type does nothing.
                if(isRecording){
                    Toast.makeText(MainSCL.this,"Please stop recording first.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RUNCAMSCL")){
                    startActivity(new Intent(MainSCL.this, SCLSettingsActivity.class));
                }else if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")){
                    startActivity(new Intent(MainSCL.this, SC2SettingsActivity.class));
                }
                break;
            case R.id.photo_thumbnail:
                if (isRecording) {
                    Toast.makeText(MainSCL.this,"Please stop recording first.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The album is not opened directly: the memory card is checked first, and the 3024
                // reply switches modes before the album page starts.
                CurrentAction = ENTER_ALBUM_PAGE;
                sendCommand(getApplicationContext(),
                        3024, null, mHandler);
                break;
            case R.id.btn_whitebalance:
                showOptionsDialog(8008);
                break;
            case R.id.btn_exposure:
                showExposureView(2005);
                break;
            case R.id.btn_metering:
                showOptionsDialog(8004);
                break;
            case R.id.btn_aeiso:
                showOptionsDialog(8007);
                break;
            case R.id.btn_reversal:
                showOptionsDialog(2023);
                break;
            case R.id.btn_contrast:
                showOptionsDialog(2020);
                break;
            case R.id.btn_saturation:
                showOptionsDialog(8010);
                break;
            case R.id.btn_shutter:
                showOptionsDialog(8006);
                break;
            case R.id.btn_sharpness:
                showOptionsDialog(8005);
                break;

            // The flag is flipped before animShowConcentric reads it, so each tap reverses the
            // previous fade.
            case R.id.concentric_switch:
                if(isConcentricSwitch){
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                }else{
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch = true;
                }
                animShowConcentric();
                break;
            case R.id.doCapture:
                // Acts only in video mode. While recording, stop is sent only after the
                // three-second guard has expired. When idle, the memory card is checked first and
                // the 3024 reply sends start.
                if(CurrentMode == 1){
                    if(isRecording){
                        if(isRecordingTakesEffect){
                            sendCommand(getApplicationContext(),
                                    2001, "0", mHandler);
                        }
                    }else{
                        CurrentAction = DO_CAPTURE;
                        sendCommand(getApplicationContext(),
                                3024, null, mHandler);
                    }
                }
                break;
            case R.id.iy_full_screen:
                // These fixed angles fall into changeFullScreenState's ranges: 270 selects
                // landscape and 0 selects portrait.
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two:
                changeFullScreenState(0);
                break;
            case R.id.video_hd_txt:
                // The current remaining-time text replaces the $1$ placeholder in the tip string.
                String temp = getString(R.string.video_tips);
                String CurrentValue = video_hd_txt.getText().toString();
                if(CurrentValue == null){
                    CurrentValue = "00:00:00";
                }
                temp = temp.replace("$1$",CurrentValue);
                showTips(video_hd_txt,temp);
                break;

        }
    }

    /**
     * Sets or clears the full-screen window flag from the requested orientation, not from
     * newConfig, so it matches what changeFullScreenState last requested.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏下的显示
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * A default that onCreate replaces with the width from DialogUtils.getSwidth;
     * changeFullScreenState uses it for the portrait size.
     */
    int screenWidth = 720;
    //全屏切换
    public void changeFullScreenState(int orientation){
        // Angles from 10 to 350 count as tilted. Within that, 81 to 99 selects reverse landscape
        // and 261 to 279 selects landscape, while other tilted angles keep the current layout.
        // Angles below 10 or above 350 select portrait. Each branch first checks the requested
        // orientation, so repeated sensor events do not redo the layout.
        bottom_layout.clearAnimation();
        Log.i("MainSCLDebug","orientation:"+orientation);
        // Example: a sensor angle of 90 gives reverse landscape, 270 gives landscape, 45 changes
        // nothing and 355 returns to portrait.
        if(orientation <= 350 && orientation >= 10){
            if(orientation >80 && orientation < 100){
                if (this.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    videoView.requestLayout();
                    // The small recording animation is only shown in full screen, because there
                    // the capture button is hidden.
                    if (isRecording) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }
                }
            }else if((orientation> 260 && orientation < 280) ){
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
        }else if (this.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏下的显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            iy_full_screen_two.setVisibility(View.GONE);
            top_root.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            // Portrait restores a 5:9 height from screenWidth. Example: a width of 1080 gives 600.
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
            videoView.requestLayout();
            recording_status.setVisibility(View.GONE);
            mAniDraw.stop();
        }
    }

    //同心圆显示/隐藏
    private void animShowConcentric() {
        // Fades concentric_icon in or out over 800 ms, depending on the flag onClick has just set.
        if (isConcentricSwitch) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(concentric_icon, "alpha", 0.0f, 1.0f)
            );
            animatorSet.setDuration(800).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(concentric_icon, "alpha",  1.0f, 0.0f)
            );
            animatorSet.setDuration(800).start();
        }
    }
    /**
     * The pending setting command and value, shared by the dialogs and mHandler's option replies.
     * OriginalValue is the stored value when a dialog opened and is used to undo on cancel.
     */
    int CurrentSetCMD = 0;
    String CurrentSetValue = "";
    String OriginalValue = "";
    /**
     * Opens a full-screen option chooser for one command id. Every pick is sent to the camera at
     * once, and it is saved only when mHandler gets a success reply.
     */
    private void showOptionsDialog(int cmd) {
        CurrentSetCMD = cmd;
        final ParameterEntity mParameterEntity = CommandsHelp.getParameterOptionsByCMD(mContext, ""+cmd);
        OriginalValue = CommandsHelp.getOptionValuesByCMD(mContext,""+cmd);
        SCLFancyCoverCustom fancy = new SCLFancyCoverCustom(MainSCL.this,mParameterEntity);
        // The toast shows a translated name for the chosen option id, while the command carries
        // its index value.
        fancy.setSelectOptionListener(index -> {
            String selectid = mParameterEntity.getMenuList().get(index).getId();
            String optionValue = mParameterEntity.getMenuList().get(index).getIndex();
            MyViewUtils.showToast(MainSCL.this,MyViewUtils.getCorrespondingTranslationForSCL(mContext,""+CurrentSetCMD,selectid));
            CurrentSetValue =  optionValue;
            sendCommand(getApplicationContext(),
                    CurrentSetCMD, CurrentSetValue, mHandler);
        });
        // Cancel reverts only when the stored value differs from OriginalValue, which happens only
        // after a pick the camera accepted. Example: opening at "1" and picking "2" successfully
        // makes cancel resend "1".
        fancy.setNegativeClick(()->{
            String value = CommandsHelp.getOptionValuesByCMD(mContext,""+CurrentSetCMD);
            if(StringUtils.isNotNull(OriginalValue) && !OriginalValue.equals(value)){
                CurrentSetValue = OriginalValue;
                sendCommand(getApplicationContext(),
                        CurrentSetCMD, CurrentSetValue, mHandler);
            }
            fancy.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
            // The container slides out, and the panel is removed from topContent only in
            // onAnimationEnd so it stays visible during the animation.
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
            // Restores the gallery, the status bar and the bottom controls that were hidden when
            // the dialog opened.
            hideTop();
        });
        // Confirm sends nothing, because the last accepted pick is already applied and saved; it
        // only closes the panel.
        fancy.setPositiveClick(index -> {
            fancy.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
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
        // fillAfter keeps the status bar in its slid-out state while its visibility is set to
        // GONE. The dialog then fills topContent and the bottom controls fade.
        Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
        animation.setFillAfter(true);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
    }
    /**
     * Like showOptionsDialog but with a seek bar. The stored exposure value must be a numeric
     * string, because it is parsed to set the initial progress.
     */
    public void showExposureView(int cmd) {
        CurrentSetCMD = cmd;
        OriginalValue = CommandsHelp.getOptionValuesByCMD(mContext,""+cmd);
        SCLFancyCustomExposure fancy = new SCLFancyCustomExposure(this);
        fancy.setProgress(Integer.parseInt(OriginalValue));
        fancy.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar seekBar, String Label) {
                if(!TextUtils.isEmpty(Label)){
                    MyViewUtils.showToast(MainSCL.this,"" + Label);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar seekBar,String Label) {
                if(!TextUtils.isEmpty(Label)) {
                    // The panel converts the label to a camera value, which is sent; the saving
                    // happens in the 2005 reply.
                    CurrentSetValue = "" + fancy.getCurrentExposureByProgress(Label);
                    sendCommand(getApplicationContext(),
                            CurrentSetCMD, CurrentSetValue, mHandler);
                    // Clears any pending memory-card action.
                    CurrentAction = 0;
                }
            }
        });
        fancy.setNegativeClick(()->{
            String value = CommandsHelp.getOptionValuesByCMD(mContext,""+CurrentSetCMD);
            if(StringUtils.isNotNull(OriginalValue) && !OriginalValue.equals(value)){
                CurrentSetValue = OriginalValue;
                sendCommand(getApplicationContext(),
                        CurrentSetCMD, CurrentSetValue, mHandler);
            }
            fancy.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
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
        fancy.setPositiveClick(i -> {
            fancy.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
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
        Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(animation);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();

        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        // The gallery stays disabled until hideTop re-enables it.
        mPicker.setEnabled(false);
    }

    /**
     * 视频尺寸
     */
    private void showVideoSizeLyout() {

        // Finds the id of the option whose index matches the stored 2002 value. The last match
        // wins, and with no match the picker gets an empty selection.
        final ParameterEntity mParameterEntity = CommandsHelp.getParameterOptionsByCMD(mContext, "2002");
        List<OptionItem> listv = mParameterEntity.getMenuList();
        String s = CommandsHelp.getOptionValuesByCMD(mContext,"2002");
        String selectItem = "";
        for(OptionItem item:listv){
            if(item.getIndex().equals(s))
                selectItem =  item.getId();
        }
        int btmHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
        // The picker fills bottom_layout minus the title button height. This relies on
        // bottom_layout having been laid out, since before layout its height is 0.
        int maxHeight = bottom_layout.getHeight()- btmHeight;
        SCLOptionPicker picker = new SCLOptionPicker(MainSCL.this, listv);
        picker.setHeight(maxHeight);
        picker.setOffset(1);
        picker.setSelectedItem(selectItem);
        picker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {
            @Override
            public void onCancel() {

                hideBottom();
            }

            @Override
            public void onOptionPicked(int position) {

                hideBottom();
                String selectid = mParameterEntity.getMenuList().get(position).getId();
                String optionValue = mParameterEntity.getMenuList().get(position).getIndex();
                MyViewUtils.showToast(MainSCL.this,""+selectid);
                CurrentSetCMD = 2002;
                CurrentSetValue =  optionValue;
                // The size command is not sent here. Live view is turned off first, and the 2015
                // reply sends 2002 after 500 ms.
                currentLiveViewStatus = "0";
                sendCommand(mContext, 2015, currentLiveViewStatus, mHandler);
            }
        });
        View view = picker.getView();
        picker.setContentViewAfter(view);
        // A title bar with the video-size label is placed in topContent while the picker goes into
        // btmPopLayout.
        View viewTitle = View.inflate(MainSCL.this, R.layout.top_title, null);
        TextView viewText = viewTitle.findViewById(R.id.title);
        viewText.setText(R.string.setting_vdo_size);
        topContent.addView(viewTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(view);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);

    }
    /**
     * Reverses showVideoSizeLyout. The title fades and is removed when its animation ends, the
     * popup slides out, and the bottom controls, bars and gallery come back.
     */
    private void hideBottom(){
        Animation animation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_out_anim);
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
        Animation animation1 = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.from_top_to_bottom);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The picker view is removed only when the slide-out ends, so it is visible during
                // the animation.
                btmPopLayout.removeAllViews();
                btmPopLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btmPopLayout.setAnimation(animation1);
        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    /**
     * Brings back everything a settings panel hid: the gallery, the status bar with a slide-in,
     * the bottom controls and the bar.
     */
    private void hideTop(){
        setShowAnimation(mPicker);
        status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    /**
     * Each call replaces these fields, so only the most recent animation is referenced.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    /**
     * Fades the view to transparent over 300 ms and disables it. fillAfter keeps it transparent,
     * but its visibility is unchanged, so it still takes layout space.
     */
    private void setHideAnimation(View view) {
        if (null == view) {
            return;
        }

        mHideAnimation = new AlphaAnimation(1.0f, 0);
        mHideAnimation.setDuration(300);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        // For bottom_layout, bottom_shade appears once the 300 ms fade ends, and its taps go to
        // this activity's onClick.
        if(view == bottom_layout){
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE);
                bottom_shade.setOnClickListener(MainSCL.this);
            },300);
        }
    }

    /**
     * The reverse of setHideAnimation over 500 ms; for bottom_layout the shade is removed at once
     * and its listener cleared.
     */
    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        if(view == bottom_layout){
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }
    }
    /**
     * A single popup is created on first use and reused afterwards, with only its text replaced.
     */
    PopupWindow windows;
    private void showTips(View v,String tip) {
        // A second tap while the tip is showing does nothing, and the running timer is not
        // restarted.
        if (windows != null && windows.isShowing()) return;
        if(windows == null) {
            View contentView = View.inflate(MainSCL.this,R.layout.poptext,null);
            TextView text = (TextView) contentView.findViewById(R.id.content);
            text.setText(tip);
            // With focusable, outside-touchable and a background drawable set, a touch outside
            // closes the popup.
            windows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            windows.setBackgroundDrawable(new BitmapDrawable());
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The vertical position is the portrait video height, screen width times 5/9, plus the
            // top bar height, placing the tip just under the video. Example: with a width of 720
            // the video height is 400.
            int maxHeight = DialogUtils.getSwidth(this)*5/9+getResources().getDimensionPixelSize(R.dimen.top_height);
            int y = maxHeight;
            // Anchored to the top-right corner, offset left by a quarter of the anchor view's
            // width and lifted 10 pixels.
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, y - 10);
        }else{
            View contentView = windows.getContentView(); //获取已创建的 PopupWindow 的 contentView
            TextView text = contentView.findViewById(R.id.content);
            text.setText(tip);
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int maxHeight = DialogUtils.getSwidth(this)*5/9+getResources().getDimensionPixelSize(R.dimen.top_height);
            int y = maxHeight;
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, y - 10);
        }
        // The popup is dismissed 3000 ms after each start, if it is still showing by then.
        if(mShowTipsCountDownTimer == null) {
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (windows != null && windows.isShowing()) {
                        windows.dismiss();
                    }
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }

}
