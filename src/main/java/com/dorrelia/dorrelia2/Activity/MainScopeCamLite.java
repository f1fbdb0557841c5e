/*
 * Runs the camera's main live-view screen: it plays a stream from WiFiConfig's movie address in an
 * IjkVideoViewSCL and talks to the device through CommandsHelp.sendCommand, whose replies come
 * back to mHandler keyed by command code. Several replies send the next command, so after onResume
 * a successful 3001 with mode 1 leads on to 3019, then 2009, then 2016, and, if the time-sync
 * preference is set, to 3005 and 3006. Parameter buttons open overlay panels in topContent that
 * send new values, and a status-0 reply stores the value with setOptionValuesByCMD and refreshes
 * the labels through updateUi. The fields CurrentSetCMD, CurrentSetValue, CurrentAction and
 * SwitchMode carry a request from the click that sends it to the handler case that reads its
 * reply, so each must be set before its command goes out. Recording state (isRecording,
 * recordTime, isRecordingTakesEffect) drives updateRecordingStyle, which hides or shows the
 * controls and runs a one-second display timer.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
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
import com.dorrelia.dorrelia2.common.ExitApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.pickerview.SCLOptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCL;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 主界面
 */
public class MainScopeCamLite extends AppCompatActivity implements View.OnClickListener {

    /**
     * Value stored in CurrentAction before sending 3024, so the 3024 reply knows it should switch
     * to mode 2 and open the album.
     */
    private static final int ENTER_ALBUM_PAGE = 1;
    /**
     * Value stored in CurrentAction before sending 3024, so the 3024 reply knows it should send
     * the start-recording command 2001 with "1".
     */
    private static final int DO_CAPTURE=2;
    private Context mContext;
    private RoundedCircleImageView photo_thumbnail;
    /**
     * Gallery picker fed by SCLGalleryAdapter. showExposureView and showVideoSizeLyout disable it,
     * and hideTop and hideBottom enable it again.
     */
    private HKGallery4Module mPicker;
    private LinearLayout backBtn,concentric_switch;
    private LinearLayout settintBtn;
    private TextView video_hd_txt;
    private TextView main_title;
    private IjkVideoViewSCL videoView;
    private ImageView doCapture;
    private RelativeLayout topLayout;
    private RelativeLayout btn_exposure,btn_aeiso;
    private LinearLayout btn_whitebalance,btn_contrast,btn_sharpness,btn_saturation,btn_shutter,btn_metering,btn_reversal;
    private ImageView iv_whitebalance,iv_metering,iv_reversal,concentric_switch_icon,concentric_icon;
    private TextView tv_exposure,tv_contrast,tv_sharpness,tv_aeiso,tv_saturation,tv_shutter;
    private HorizontalScrollView status_layout;
    private LinearLayout bottom_layout;
    private View bottom_shade;
    private FrameLayout topContent;
    private FrameLayout btmPopLayout;
    private ImageView battery_status;
    private TextView recording_time;
    private AnimationView modeSettingLayout;
    /**
     * True while concentric_icon is faded in. The concentric_switch click flips it and
     * animShowConcentric fades the icon to match.
     */
    boolean isConcentricSwitch=true;
    private LinearLayout animationLayout;
    private RelativeLayout btmBar;
    /**
     * Mode sent with the latest 3001 command. It is copied into CurrentMode only when the 3001
     * reply has status 0, so it must be set before the command is sent.
     */
    private int SwitchMode=1;
    /**
     * doCapture acts only while this is 1. It changes only on a successful 3001 reply.
     */
    int CurrentMode=1;
    /**
     * Pending action for the 3024 memory-card check: 0, ENTER_ALBUM_PAGE or DO_CAPTURE. The 3001
     * reply resets it to 0 after opening the album.
     */
    int CurrentAction=0;
    /**
     * 录像计时
     * 用于更新界面UI
     */
    int recordTime=0;
    /**
     * Flipped only by a status-0 reply to 2001, or set true by a 2016 reply that reports a nonzero
     * time. It gates the album, settings and capture clicks.
     */
    boolean isRecording=false;
    /**
     * Sent as the value of 2015. The 2015 reply reads it back: "1" resumes playback, while "0"
     * stops playback and then sends the pending CurrentSetCMD.
     */
    String currentLiveViewStatus="1";
    /**
     * Kept from the recording branch so the not-recording branch can stop the same frame
     * animation.
     */
    AnimationDrawable animationDrawable;

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * thread that builds the activity, and every reply is handled there. msg.what is the command
     * code and msg.obj the parsed reply list. Status "0" means success in every case.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each case except 3021 reads element 0, so a reply list must hold at least one entry
            // whose status parses as an int, or parseInt throws.
            List<ResponseEntity> resultList = (List<ResponseEntity>) msg.obj;
            switch (msg.what){
                // Success sends 1003. No case here handles the 1003 reply, so it falls into
                // default and is ignored.
                case 1001:
                    int result=Integer.parseInt(resultList.get(0).getStatus());
                    switch(result) {
                        case 0:
                            CommandsHelp.sendCommand(getApplicationContext(), 1003, null, mHandler);
                            break;
                        default:
                            ErrorCodes.showErrorMessage(MainScopeCamLite.this, result);
                            break;
                    }
                    break;
                
                case 2009:
                    int result2 =Integer.parseInt(resultList.get(0).getStatus());
                    switch (result2){
                        case 0:
                        	String value2 = resultList.get(0).getValue();
                            int vv = Integer.parseInt(value2);
                            // The reply value is parsed as an int and formatted by
                            // UIDisplayResource.secondsToHours into video_hd_txt. The video_hd_txt
                            // click later shows this text inside the tips popup.
                            video_hd_txt.setText(UIDisplayResource.secondsToHours(vv));
                            break;
                        default:
                            break;
                    }
                    // Sent whatever the 2009 status was, so a failed 2009 reply does not stop the
                    // start-up chain.
                    CommandsHelp.sendCommand(getApplicationContext(), 2016, null, mHandler);
                    break;

                case 2015:
                    int result7 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result7){
                        case 0:
                            // The "1" branch is the last step of the video-size change, after the
                            // 2002 reply has restarted live view.
                            if(currentLiveViewStatus.equals("1")){
                            	videoView.resume();
                            }else if(currentLiveViewStatus.equals("0")){
                                // For "0", playback stops before the pending command goes out.
                                // showVideoSizeLyout sets CurrentSetCMD to 2002 for this path, and
                                // the 2002 reply then sends 2015 with "1".
                                videoView.stopPlayback();
                                CommandsHelp.sendCommand(getApplicationContext(),CurrentSetCMD, CurrentSetValue, mHandler);
                            }
                            break;
                        default:
                            ErrorCodes.showErrorMessage(MainScopeCamLite.this,result7);
                            break;
                    }
                    break;
                case 2001:
                    int resultRecord=Integer.parseInt(resultList.get(0).getStatus());
                    switch (resultRecord){
                        case 0:
                            // The same command starts recording with "1" and stops it with "0", so
                            // a successful reply toggles the flag. recordTime restarts at 0 in
                            // both directions.
                            isRecording=!isRecording;
                            recordTime=0;
                        	updateRecordingStyle();
                            break;
                        default:
                            ErrorCodes.showErrorMessage(MainScopeCamLite.this,resultRecord);
                            break;
                    }
                    break;

                // A nonzero value means the device is already recording. For example, a value of
                // 42 makes the counter continue from 42, and the stop button works at once because
                // isRecordingTakesEffect is set without the 3-second wait. A value of 0 leaves the
                // state unchanged.
                case 2016:
                    int result3 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result3){
                        case 0:
                            String timeString=resultList.get(0).getValue();
                            int d=Integer.parseInt(timeString);
                            if(d!=0){
                            	recordTime=d;
                                isRecording=true;
                                isRecordingTakesEffect=true;
                            	updateRecordingStyle();
                            }
                            break;
                        default:
                            break;
                    }
                    // Time sync is opt-in through the stored preference. When it is set, 3005
                    // carries TimerUtils.getTimeYMD and its reply sends the time part.
                    if(SharedPreferencesUtils.getBooleanDataBySharedPreferences(mContext, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION")){
                        CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
                    }
                    break;
                // Only reached through the 2015 "0" path. On success the value is saved, live view
                // is restarted by sending 2015 with "1", and the labels and the holder icon are
                // refreshed.
                case 2002:
                    int result4 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result4){
                        case 0:
                        	CommandsHelp.setOptionValuesByCMD(mContext, "" + CurrentSetCMD, CurrentSetValue);
                            currentLiveViewStatus="1";
                            CommandsHelp.sendCommand(getApplicationContext(), 2015, currentLiveViewStatus, mHandler);
                            updateUi();
                            break;
                        default:
                            break;
                    }
                    break;
                // Parameter commands that do not need live view stopped. The value is saved under
                // CurrentSetCMD rather than msg.what, so CurrentSetCMD must still name the command
                // that replied.
                case 2005:
                case 8004:
                case 8005:
                case 8006:
                case 8007:
                case 8008:
                case 8010:
                case 2020:
                case 2023:
                    int result5 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result5){
                        case 0:
                        	CommandsHelp.setOptionValuesByCMD(mContext, "" + CurrentSetCMD, CurrentSetValue);
                            updateUi();
                            break;
                        default:
                            break;
                    }
                    break;

                // CurrentMode follows SwitchMode only on success. Mode 1 resumes the stream and
                // starts the status chain with 3019. Mode 2 opens the album only when
                // ENTER_ALBUM_PAGE is pending, and returning from the album passes through
                // onResume, which switches back to mode 1.
                case 3001:
                    int result6=Integer.parseInt(resultList.get(0).getStatus());
                    switch (result6){
                        case 0:
                        	CurrentMode=SwitchMode;
                            if(SwitchMode==1){
                            	videoView.resume();
                                CommandsHelp.sendCommand(getApplicationContext(), 3019, null, mHandler);
                            }else if (SwitchMode==2){
                                // CurrentAction is cleared before the album opens, so a later
                                // mode-2 reply without a new request does not open it again.
                                if(CurrentAction==ENTER_ALBUM_PAGE){//进入相册
                                	videoView.stopPlayback();
                                	CurrentAction=0;
                                    Intent itn=new Intent(MainScopeCamLite.this,SCLAlbumPageActivity.class);
                                    startActivity(itn);
                                }
                            }
                            break;
                        default:
                            ErrorCodes.showErrorMessage(MainScopeCamLite.this,result6);
                            break;
                    }
                    break;

                // Second half of the time sync: the date from 3005 is followed by 3006 with
                // TimerUtils.getTimeHMS.
                case 3005:
                    int result14=Integer.parseInt(resultList.get(0).getStatus());
                    switch (result14){
                        case 0:
                            CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                            break;
                        default:
                            break;
                    }
                    break;

                case 3019:
                    int result11=Integer.parseInt(resultList.get(0).getStatus());
                    switch (result11){
                        case 0:
                            String batteryState = resultList.get(0).getValue();
                            int n_batteryState=Integer.parseInt(batteryState);
                            // Mapping kept by the code: 0 to battery_100, 1 to battery_75, 2 to
                            // battery_50, 3 to battery_25, 4 to battery_0 and 5 to battery_255.
                            // Any other value keeps the current image.
                            switch (n_batteryState) {
                                case 5:
                                    battery_status.setImageResource(R.drawable.battery_255);
                                    break;
                                case 4:
                                    battery_status.setImageResource(R.drawable.battery_0);
                                    break;
                                case 3:
                                    battery_status.setImageResource(R.drawable.battery_25);
                                    break;
                                case 2:
                                    battery_status.setImageResource(R.drawable.battery_50);
                                    break;
                                case 1:
                                    battery_status.setImageResource(R.drawable.battery_75);
                                    break;
                                case 0:
                                    battery_status.setImageResource(R.drawable.battery_100);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Sent whatever the 3019 status was, continuing the chain to 2009.
                    CommandsHelp.sendCommand(getApplicationContext(), 2009, null, mHandler);
                    break;

                // Exit step one: any 3021 reply, whatever its status, sends 3023.
                case 3021:
                    CommandsHelp.sendCommand(getApplicationContext(), 3023, null, mHandler);
                    break;
                // Exit step two: on success the player is stopped and released before finish(). A
                // nonzero status leaves the screen open.
                case 3023:
                    int result22 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result22){
                        case 0:
                            if(videoView!=null){
                            	videoView.stopPlayback();
                            	videoView.release(true);
                            }
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;

                // Memory-card check run before opening the album or starting a recording. Only a
                // value of 1 lets the pending CurrentAction go ahead, and any other value shows
                // the toast.
                case 3024:
                    int result23 = Integer.parseInt(resultList.get(0).getStatus());
                    switch (result23){
                        case 0:
                            String sdcardStatus=resultList.get(0).getValue();
                            int nsdcardStatus= Integer.parseInt(sdcardStatus);
                            if (nsdcardStatus!=1){
                                Toast.makeText(MainScopeCamLite.this, "No memory card detected",Toast.LENGTH_SHORT).show();
                            }else{
                                // SwitchMode is set to 2 before 3001 is sent, because the 3001
                                // reply copies SwitchMode into CurrentMode.
                                if(CurrentAction==ENTER_ALBUM_PAGE){
                                    SwitchMode=2;
                                    CommandsHelp.sendCommand(getApplicationContext(), 3001, "2", mHandler);
                                }else if (CurrentAction==DO_CAPTURE){
                                    CommandsHelp.sendCommand(getApplicationContext(), 2001, "1", mHandler);
                                    startRecordCountdown();
                                }
                                }
                                break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Guard timer started by startRecordCountdown. Its end sets isRecordingTakesEffect.
     */
    CountDownTimer mRecordCountDownTimer;
    /**
     * False for 3 seconds after a start request. While it is false, a doCapture tap during
     * recording is ignored, so a stop cannot be sent right after a start.
     */
    boolean isRecordingTakesEffect=false;
    /**
     * Creates a new 3000 ms timer whose ticks do nothing. Only onFinish matters, and it allows the
     * stop tap from then on.
     */
    public void startRecordCountdown(){
        isRecordingTakesEffect=false;
        mRecordCountDownTimer=new CountDownTimer(3000,100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isRecordingTakesEffect=true;
            }
        };
        mRecordCountDownTimer.start();
    }


    /**
     * Switches the screen between its recording and idle look based on isRecording. It must run
     * after isRecording and recordTime are set, because the timer shows recordTime as it stands.
     */
    private void updateRecordingStyle(){
    	if(isRecording){
    		setHideAnimation(status_layout);
    		setHideAnimation(modeSettingLayout);
    		setHideAnimation(mPicker);
    		setHideAnimation(photo_thumbnail);
    		setHideAnimation(backBtn);
    		setHideAnimation(settintBtn);
    		setHideAnimation(video_hd_txt);
            main_title.setText(getString(R.string.mode_video));
            recording_time.setVisibility(View.VISIBLE);

            // The recording image is expected to be an animation list, which is why getDrawable is
            // cast to AnimationDrawable and started.
            doCapture.setImageResource(R.drawable.video_recording_anim);
            animationDrawable= (AnimationDrawable) doCapture.getDrawable();
            if(animationDrawable!=null){
                animationDrawable.start();
            }
            // Cancels any earlier timer first, so two tasks never both increment recordTime.
            if(timer!=null) timer.cancel();
            timer=new Timer();
            // The task runs on the Timer's own thread, so the text update is posted to the UI
            // thread, where recordTime is also incremented.
            timerTask=new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Post-increment shows the current count and then advances it. After a
                            // fresh start the display reads getStringTime(0), then
                            // getStringTime(1) one second later, and so on.
                            recording_time.setText(TimerUtils.getStringTime(recordTime++));
                        }
                    });
                }
            };
            // A zero delay shows the first value at once. After that the task repeats every 1000
            // ms.
            timer.schedule(timerTask,0,1000);

    	}else{
    		// Restores the seven faded controls with a 500 ms fade-in and puts back the button
    		// image.
    		setShowAnimation(status_layout);
    		setShowAnimation(modeSettingLayout);
    		setShowAnimation(mPicker);
    		setShowAnimation(photo_thumbnail);
    		setShowAnimation(backBtn);
    		setShowAnimation(settintBtn);
    		setShowAnimation(video_hd_txt);
    		// Restores the stored name as the title in place of the mode_video text. If no name
    		// passes StringUtils.isNotNull, the mode_video text stays.
    		getWifiName();
            recording_time.setVisibility(View.INVISIBLE);
            if(animationDrawable!=null)
                animationDrawable.stop();
            doCapture.setImageResource(R.drawable.video_btn_click);
            // For a repeating task that is still scheduled, cancel returns true, and timer.cancel
            // then also ends the Timer's background thread.
            if(timerTask.cancel()){
                timerTask.cancel();
                timer.cancel();
            }
    	}
    }

    /**
     * One Timer per recording session. It is replaced each time the recording branch runs and is
     * cancelled in onDestroy.
     */
    Timer timer;
    TimerTask timerTask;
    
    /**
     * Reads the name from the "DorreLiaProConfig" preferences. The title keeps its current text
     * unless StringUtils.isNotNull accepts the stored value.
     */
    public void getWifiName(){
    	// Called from onResume and from the idle branch of updateRecordingStyle, where it puts
    	// back the title that the recording branch replaced.
    	String strWifiName=SharedPreferencesUtils.getStringDataBySharedPreferences(mContext, "DorreLiaProConfig", "WIFINAME");
    	if(StringUtils.isNotNull(strWifiName)){
    		if(main_title!=null){
    			main_title.setText("" + strWifiName);
    		}
    	}
    }

    /**
     * Sets up the view tree and the player once. The device mode request waits for onResume, whose
     * successful 3001 reply calls videoView.resume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        mContext=this;      
        // Keeps the display awake while this window is visible, so live view is not interrupted by
        // screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_scope_cam_lite);
        ExitApp.getInstance().addActivity(this);
        // Must run before the player calls below, because videoView is found here.
        initView();

        // Loads the player's native libraries before the first playback. loadLibrariesOnce skips
        // loading when it has already been done.
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Profiling started here is ended in onStop by native_profileEnd.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // The stream address comes from WiFiConfig using its movie_url key.
        videoView.setVideoPath(WiFiConfig.getAddress(this, WiFiConfig.movie_url));
        videoView.start();
    }

    /**
     * Refreshes every parameter label from the values CommandsHelp has stored, so it reflects only
     * values saved after status-0 replies. An icon label outside its switch leaves the previous
     * icon in place.
     */
    private void updateUi() {
        String s1 = CommandsHelp.getOptionMenuItemByCMD(mContext, 8008);
        switch (s1) {
            case "AUTO":
                iv_whitebalance.setImageResource(R.drawable.auto_awb_new_normal);
                break;
            case "DAYLIGHT":
                iv_whitebalance.setImageResource(R.drawable.sun_new_normal);
                break;
            case "CLOUDY":
                iv_whitebalance.setImageResource(R.drawable.cloud_new_normal);
                break;
            case "TUNGSTEN":
                iv_whitebalance.setImageResource(R.drawable.baizhideng_new_normal);
                break;
            case "FLUORESCENT":
                iv_whitebalance.setImageResource(R.drawable.yingguang_new_normal);
                break;
        }

        // Exposure uses its own lookup, getExposureMenuItemByCMD, instead of the option-menu
        // lookup used for the other parameters.
        String s2 = CommandsHelp.getExposureMenuItemByCMD(mContext, 2005);
        tv_exposure.setText(s2);


        String s3 = CommandsHelp.getOptionMenuItemByCMD(mContext, 2020);
        tv_contrast.setText(s3);


        String Sharpness = CommandsHelp.getOptionMenuItemByCMD(mContext, 8005);
        tv_sharpness.setText(Sharpness);

        String AEISO = CommandsHelp.getOptionMenuItemByCMD(mContext, 8007);
        tv_aeiso.setText(AEISO);

        String Saturation = CommandsHelp.getOptionMenuItemByCMD(mContext, 8010);
        tv_saturation.setText(Saturation);

        String Shutter = CommandsHelp.getOptionMenuItemByCMD(mContext, 8006);
        tv_shutter.setText(Shutter);

        String Metering = CommandsHelp.getOptionMenuItemByCMD(mContext, 8004);
        switch (Metering) {
            case "SPOT":
                iv_metering.setImageResource(R.drawable.metering_dot);
                break;
            case "CENTER":
                iv_metering.setImageResource(R.drawable.metering_central);
                break;
            case "AVERAGE":
                iv_metering.setImageResource(R.drawable.metering_everage);
                break;
        }

        String Reversal = CommandsHelp.getOptionMenuItemByCMD(mContext, 2023);
        switch (Reversal) {
            case "OFF":
                iv_reversal.setImageResource(R.drawable.reversal_off);
                break;
            case "ON":
                iv_reversal.setImageResource(R.drawable.reversal_on);
                break;
        }
        // The stored 2002 label goes to icon 0 of the video holder. The holder exists once
        // initView has run.
        String value_2002 = CommandsHelp.getOptionMenuItemByCMD(mContext, 2002);
        if(videoHolder!=null){
            videoHolder.updateIcon(0,value_2002);
        }
    }

    /**
     * Runs on first show and on every return from the album or settings. It refreshes labels and
     * title, then asks the device for mode 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
    	getWifiName();
    	// Set before 3001 is sent, because its reply copies SwitchMode into CurrentMode and
    	// resumes the stream only for mode 1.
    	SwitchMode=1;
        CommandsHelp.sendCommand(getApplicationContext(), 3001, "1", mHandler);
    }

    

    /**
     * When background play is not enabled, the player is stopped, released and taken out of
     * background play. Otherwise it only enters background mode.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(videoView!=null&&videoView.isBackgroundPlayEnabled()){
        	videoView.enterBackground();
        }else{
        	videoView.stopPlayback();
        	videoView.release(true);
        	videoView.stopBackgroundPlay();
        }
        // Ends the native profiling begun in onCreate.
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Cancelling the recording timer stops its thread from posting text updates after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        if(timer!=null) timer.cancel();
        super.onDestroy();
    }

    

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit command goes out after the default back handling. Its reply chain through 3021
        // and 3023 releases the player.
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }

    /**
     * Binds every view and click listener and builds the video holder. childClickListener is a
     * field initialiser, so it is already set when the holder is created here.
     */
    public void initView(){
        backBtn= (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        main_title= (TextView) findViewById(R.id.main_title);

        settintBtn= (LinearLayout) findViewById(R.id.settintBtn);
        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);
        photo_thumbnail= (RoundedCircleImageView) findViewById(R.id.photo_thumbnail);
        photo_thumbnail.setOnClickListener(this);
        status_layout= (HorizontalScrollView) findViewById(R.id.status_layout);
        bottom_layout= (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_shade=findViewById(R.id.bottom_shade);
        topContent = (FrameLayout) findViewById(R.id.top_content);

        videoView= (IjkVideoViewSCL) findViewById(R.id.video_view);
        battery_status= (ImageView) findViewById(R.id.battery_status);
        recording_time= (TextView) findViewById(R.id.recording_time);
        recording_time.setOnClickListener(this);
        doCapture= (ImageView) findViewById(R.id.doCapture);
        doCapture.setOnClickListener(this);
        mPicker= (HKGallery4Module) findViewById(R.id.picker);
        btmBar= (RelativeLayout) findViewById(R.id.topBar);
        btn_whitebalance = (LinearLayout) findViewById(R.id.btn_whitebalance);
        iv_whitebalance = (ImageView) findViewById(R.id.iv_whitebalance);
        btn_exposure= (RelativeLayout) findViewById(R.id.btn_exposure);
        tv_exposure= (TextView) findViewById(R.id.tv_exposure);
        btn_contrast = (LinearLayout) findViewById(R.id.btn_contrast);
        tv_contrast = (TextView) findViewById(R.id.tv_contrast);
        btn_sharpness =(LinearLayout) findViewById(R.id.btn_sharpness);
        tv_sharpness = (TextView) findViewById(R.id.tv_sharpness);
        btn_aeiso= (RelativeLayout) findViewById(R.id.btn_aeiso);
        tv_aeiso= (TextView) findViewById(R.id.tv_aeiso);
        btn_saturation = (LinearLayout) findViewById(R.id.btn_saturation);
        tv_saturation = (TextView) findViewById(R.id.tv_saturation);
        btn_shutter = (LinearLayout) findViewById(R.id.btn_shutter);
        tv_shutter = (TextView) findViewById(R.id.tv_shutter);
        btn_metering = (LinearLayout) findViewById(R.id.btn_metering);
        iv_metering = (ImageView) findViewById(R.id.iv_metering);
        btn_reversal = (LinearLayout) findViewById(R.id.btn_reversal);
        iv_reversal = (ImageView) findViewById(R.id.iv_reversal);
        btn_whitebalance.setOnClickListener(this);
        btn_exposure.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        btn_sharpness.setOnClickListener(this);
        btn_aeiso.setOnClickListener(this);
        btn_saturation.setOnClickListener(this);
        btn_shutter.setOnClickListener(this);
        btn_metering.setOnClickListener(this);
        btn_reversal.setOnClickListener(this);
        btmPopLayout = (FrameLayout) findViewById(R.id.bottom_pop_content);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        animationLayout= (LinearLayout) findViewById(R.id.animation_layout);
        concentric_switch= (LinearLayout) findViewById(R.id.concentric_switch);
        concentric_switch_icon= (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon= (ImageView) findViewById(R.id.concentric_icon);
        concentric_switch.setOnClickListener(this);
        video_hd_txt= (TextView) findViewById(R.id.video_hd_txt);
        video_hd_txt.setOnClickListener(this);
        // The gallery starts on its first item.
        SCLGalleryAdapter mPickerAdapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(mPickerAdapter);
        mPicker.setSelection(0);
        modeSettingLayout= (AnimationView) findViewById(R.id.mode_setting);
        // The holder reports its clicks through childClickListener, where only position 5 is
        // handled.
        videoHolder = new SCLVideoHolder(this,childClickListener);
        modeSettingLayout.addChild(videoHolder.getRootView());
        doCapture.setImageResource(R.drawable.video_btn_click);
        // Shows the first child of the mode-setting view, which is the video holder added just
        // above.
        modeSettingLayout.switchToView(0);
    }

    /**
     * Dispatches every click by view id. backBtn sends the same exit command as the back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        	case R.id.backBtn:
            	CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
            	break;
        	// Blocked while recording. Otherwise the album opens only after the 3024 card check
        	// and the 3001 mode-2 reply succeed.
        	case R.id.photo_thumbnail:
                if(isRecording){
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                }else{
                    CurrentAction=ENTER_ALBUM_PAGE;
                    CommandsHelp.sendCommand(getApplicationContext(), 3024, null, mHandler);
                }
        		break;
        	// In mode 1, a start is allowed whenever not recording, and a stop only once
        	// isRecordingTakesEffect is true. For example, tap, card check, start request and
        	// countdown: a tap one second later is dropped, and a tap after three seconds sends
        	// 2001 with "0".
        	case R.id.doCapture:
                if(CurrentMode==1){//拍摄
                    if(!isRecording||isRecordingTakesEffect){
                        if(isRecording){
                            CommandsHelp.sendCommand(getApplicationContext(), 2001, "0", mHandler);
                        }else{
                            CurrentAction=DO_CAPTURE;
                            CommandsHelp.sendCommand(getApplicationContext(), 3024, null, mHandler);
                        }
                    }
                }
        		break;
        	// Flips the flag and its icon first, because animShowConcentric reads the flag to
        	// choose the fade direction.
        	case R.id.concentric_switch:
                if(isConcentricSwitch){
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch=false;
                }else{
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    isConcentricSwitch=true;
                }
                animShowConcentric();
        		break;
        	// Each parameter button passes its command code. That code becomes CurrentSetCMD and
        	// decides which stored value the success reply updates.
        	case R.id.btn_whitebalance:
                showOptionsDialog(8008);
        		break;
        	case R.id.btn_exposure:
                showExposureView(2005);
        		break;
        	case R.id.btn_contrast:
                showOptionsDialog(2020);
        		break;
        	case R.id.btn_aeiso:
                showOptionsDialog(8007);
        		break;
        	case R.id.btn_sharpness:
                showOptionsDialog(8005);
        		break;
        	case R.id.btn_saturation:
                showOptionsDialog(8010);
        		break;
        	case R.id.btn_shutter:
                showOptionsDialog(8006);
        		break;
        	case R.id.btn_metering:
                showOptionsDialog(8004);
        		break;
        	case R.id.btn_reversal:
                showOptionsDialog(2023);
        		break;
        	// Settings are blocked while recording, the same as the album.
        	case R.id.settintBtn:
                if(isRecording){
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                }else{
                    Intent SettingIntent = new Intent(this, SCLSettingsActivity.class);
                    startActivity(SettingIntent);
                }
        		break;
        	// Fills the "$1$" placeholder of video_tips with the text currently shown in
        	// video_hd_txt.
        	case R.id.video_hd_txt:
        		String text = getString(R.string.video_tips);
        		String duration=video_hd_txt.getText().toString();
                // A null text falls back to "00:00:00".
                duration=duration==null?"00:00:00":duration;
                text=text.replace("$1$", duration);
                showTips(video_hd_txt, text);
        		break;
        }
    }
    /**
     * Fades concentric_icon over 800 ms: from 0 to 1 when the switch is on, and from 1 to 0 when
     * it is off.
     */
    private void animShowConcentric() {//圆心图标
        if(isConcentricSwitch){
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(concentric_icon, "alpha", 0, 1));
            animatorSet.setDuration(800)
                    .start();
        }else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(concentric_icon, "alpha", 1, 0));
            animatorSet.setDuration(800)
                    .start();
        }
    }
    /**
     * Command of the parameter being edited. The handler's success cases and the cancel paths read
     * it after the click that set it.
     */
    int CurrentSetCMD=0;
    /**
     * Value last sent for CurrentSetCMD. It is an option index, an exposure value or the stored
     * value restored on cancel.
     */
    String CurrentSetValue="";
    /**
     * Stored value when a panel opened. Cancel sends it back if the stored value has changed since
     * then.
     */
    String OriginalValue="";
    /**
     * Opens an option panel for cmd over the live view. Choosing an option sends it at once,
     * cancel sends the original value back if it changed, and confirm keeps what was last
     * accepted. Both buttons slide the panel out and restore the bars through hideTop.
     */
    private void showOptionsDialog(final int cmd) {
        CurrentSetCMD = cmd;
        // Options come from CommandsHelp's stored parameter table for this command.
        final ParameterEntity mParameterEntity= CommandsHelp.getParameterOptionsByCMD(mContext,""+cmd);
        OriginalValue=CommandsHelp.getOptionValuesByCMD(mContext,""+cmd);
        final SCLFancyCoverCustom fancy = new SCLFancyCoverCustom(this,mParameterEntity);
        fancy.setSelectOptionListener(new SCLFancyCoverCustom.SelectOptionListener() {
            @Override
            public void onSelectOption(int position) {
                // The option id is used only for the translated toast. The index is the value sent
                // to the device.
                String id= mParameterEntity.getMenuList().get(position).getId();
                String index=mParameterEntity.getMenuList().get(position).getIndex();
                MyViewUtils.showToast(MainScopeCamLite.this, MyViewUtils.getCorrespondingTranslationForSCL(mContext, ""+CurrentSetCMD, id));
                CurrentSetValue=index;
                CommandsHelp.sendCommand(getApplicationContext(),CurrentSetCMD,CurrentSetValue,mHandler);
            }
        });
        fancy.setNegativeClick(new SCLFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                // The stored value changes only after a status-0 reply. For example, open with
                // "2", pick "4" and get success, so "4" is stored; cancel then sends "2". If the
                // device rejected the pick, nothing is sent.
                String str=CommandsHelp.getOptionValuesByCMD(mContext,""+CurrentSetCMD);
                if(StringUtils.isNotNull(OriginalValue)&&!OriginalValue.equals(str)){
                    CurrentSetValue=OriginalValue;
                    CommandsHelp.sendCommand(getApplicationContext(),CurrentSetCMD,CurrentSetValue,mHandler);
                }
                fancy.clearAnimation();
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(animation_out);
                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(animation_out);
                animation_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The panel is removed only when the exit animation ends, so the slide-out
                        // stays visible.
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                // Runs at once, so the status bar and bottom menu come back while the panel is
                // still sliding out.
                hideTop();
            }
        });
        fancy.setPositiveClick(new SCLFancyCoverCustom.PositiveClickListener() {

            @Override
            public void onPositive(int position) {
            	// Nothing is sent on confirm, because every choice was already sent when it was
            	// selected.
            	fancy.clearAnimation();
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(animation_out);
                fancy.startHeaderFadeOut();
                animation_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                hideTop();
            }
        });

        // 状态栏隐藏动画
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        // fillAfter keeps the slid-out frame. The bar is also set GONE so it takes no space under
        // the panel.
        animation.setFillAfter(true);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);


        // The panel fills topContent, and making topContent visible also shows its shade.
        topContent.addView(fancy, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 向framelayout
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);// 决定阴影遮罩层是否显示
        
        /**
         * 底部参数菜单隐藏动画
         */
        setHideAnimation(bottom_layout);
    }

    /**
     * Opens the exposure slider panel. It behaves like showOptionsDialog but sends a value only
     * when the drag ends, and it also disables the gallery picker.
     */
    public void showExposureView(final int cmd){
        CurrentSetCMD=cmd;
        OriginalValue=CommandsHelp.getOptionValuesByCMD(mContext,""+cmd);
        final SCLFancyCustomExposure fancy = new SCLFancyCustomExposure(this);
        // The stored exposure value must be numeric, because it is parsed straight into the slider
        // position.
        fancy.setProgress(Integer.parseInt(OriginalValue));
        fancy.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar SeekBar, String text) {
                // While dragging, only a toast of the current text is shown, so one drag sends a
                // single command.
                if(!TextUtils.isEmpty(text)){
                    MyViewUtils.showToast(MainScopeCamLite.this, text);
                }
            }

            @Override//停止拖动事件
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar SeekBar, String progress) {
                // The slider progress is converted through getCurrentExposureByProgress before
                // sending, so the value sent is not the raw progress.
                if(!TextUtils.isEmpty(progress)){
                    CurrentSetValue=""+fancy.getCurrentExposureByProgress(progress);
                    CommandsHelp.sendCommand(getApplicationContext(),CurrentSetCMD,CurrentSetValue,mHandler);
                    // Clears any pending CurrentAction so a later 3024 reply does not act on an
                    // old album or capture request.
                    CurrentAction=0;
                }
            }
        });
        fancy.setNegativeClick(new SCLFancyCustomExposure.NegativeClickListener() {
            @Override
            public void onNegative() {
                String str=CommandsHelp.getOptionValuesByCMD(mContext,""+CurrentSetCMD);
                if(StringUtils.isNotNull(OriginalValue)&&!OriginalValue.equals(str)){
                    CurrentSetValue=OriginalValue;
                    CommandsHelp.sendCommand(getApplicationContext(),CurrentSetCMD,CurrentSetValue,mHandler);
                }
                fancy.clearAnimation();
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(animation_out);
                fancy.startHeaderFadeOut();
                animation_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                hideTop();
            }
        });
        fancy.setPositiveClick(new SCLFancyCustomExposure.PositiveClickListener() {

            @Override
            public void onPositive(int position) {
                fancy.clearAnimation();
                Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(animation_out);
                fancy.startHeaderFadeOut();
                animation_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topContent.removeAllViews();
                        topContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                hideTop();
            }
        });

        // 状态栏隐藏动画
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(animation);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(fancy, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 向framelayout
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);// 决定阴影遮罩层是否显示

        /**
         * 底部参数菜单隐藏动画
         */
        setHideAnimation(bottom_layout);

        // Disabled until hideTop enables it when the panel closes.
        mPicker.setEnabled(false);
    }


    /**
     * Shows a bottom picker for the 2002 option. A pick first stops live view through 2015 with
     * "0", and the handler then sends 2002 and restarts live view with 2015 and "1".
     */
    private void showVideoSizeLyout() {
        final ParameterEntity mParameterEntity= CommandsHelp.getParameterOptionsByCMD(mContext,"2002");
        final List<OptionItem> mItems=mParameterEntity.getMenuList();
        String strClarity=CommandsHelp.getOptionValuesByCMD(mContext,"2002");
        String currentClarity="";
        // Finds the id of the option whose index equals the stored value. There is no break, so
        // with duplicate indexes the last match is used, and with none the selection is "".
        for(OptionItem _item:mItems){
            if(_item.getIndex().equals(strClarity)){
                currentClarity=_item.getId();
            }
        }
        // Picker height is bottom_layout's current pixel height minus the title button height. For
        // example, 400 minus 96 gives 296, so the layout must already be measured.
        int topHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
        int showLayoutHeight = bottom_layout.getHeight() - topHeight;
        SCLOptionPicker mOptionPicker=new SCLOptionPicker(this,mItems);
        mOptionPicker.setHeight(showLayoutHeight);
        mOptionPicker.setOffset(1);
        mOptionPicker.setSelectedItem(currentClarity);//设置选中项
        mOptionPicker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position) {
                hideBottom();
                String id=mParameterEntity.getMenuList().get(position).getId();
                String index=mParameterEntity.getMenuList().get(position).getIndex();
                // Shows the raw option id, not a translation as in showOptionsDialog.
                MyViewUtils.showToast(MainScopeCamLite.this,""+id);
                CurrentSetCMD=2002;
                CurrentSetValue=index;
                currentLiveViewStatus="0";
                // Sends 2015 with "0". CurrentSetCMD and CurrentSetValue must already hold 2002
                // and the chosen index, because the 2015 reply sends them.
                CommandsHelp.sendCommand(mContext,2015,currentLiveViewStatus,mHandler);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View view = mOptionPicker.getView();
        mOptionPicker.setContentViewAfter(view);
        // A title bar for the picker goes into topContent, and hideBottom fades it out and removes
        // it.
        View inflate = View.inflate(this, R.layout.top_title, null);
        TextView tv_bar_title = (TextView) inflate.findViewById(R.id.title);
        tv_bar_title.setText(R.string.setting_vdo_size);
        topContent.addView(inflate);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        /**
         * 顶部状态栏隐藏
         */
        topLayout.setVisibility(View.INVISIBLE);
        // The picker view goes into the bottom pop-up container, which hideBottom empties.
        btmPopLayout.addView(view);//参数选择View
        btmPopLayout.setVisibility(View.VISIBLE);
        // The gallery stays disabled until hideBottom runs after a pick or cancel.
        mPicker.setEnabled(false);
    }
    /**
     * Undoes showVideoSizeLyout: fades out and clears the title bar, shows the top status layout
     * again, slides the pop-up container away and brings back the bottom menu.
     */
    private void hideBottom() {
        /**
         * 顶部TITTLE隐藏动画
         */
        Animation animation_out = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim);

        // topContent is emptied and hidden only when the fade ends, so the fade stays visible.
        topContent.startAnimation(animation_out);

        animation_out.setAnimationListener(new Animation.AnimationListener() {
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
        /**
         * 顶部状态栏显示动画
         */
        topLayout.setVisibility(View.VISIBLE);
        // The top layout is made visible before its 500 ms fade-in, because showVideoSizeLyout had
        // made it INVISIBLE.
        setShowAnimation(topLayout);
        /**
         * 底部弹出菜单隐藏动画
         */
        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
        // This animation's end listener empties btmPopLayout and makes it INVISIBLE.
        Animation ani = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        ani.setAnimationListener(new Animation.AnimationListener() {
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
        btmPopLayout.setAnimation(ani);
        
        /**
         * 底部参数菜单显示动画
         */
        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        // Makes the bottom layout's child area and bar visible again alongside the bottom menu's
        // slide-in.
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        // Re-enables the picker that showVideoSizeLyout disabled.
        mPicker.setEnabled(true);
    }
    /**
     * 关闭顶部参数浮层后恢复界面
     */
    private void hideTop() {
        /**
         * 状态栏显示动画
         */
        setShowAnimation(mPicker);
        // Slides the status bar back with the same animation that brings the bottom menu back in
        // hideBottom. It is made visible because the panel methods left it GONE.
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.VISIBLE);
        /**
         * 底部参数菜单底部显示动画
         */
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        // Showing bottom_layout through setShowAnimation also hides bottom_shade and detaches its
        // listener. The picker disabled by showExposureView is re-enabled here.
        mPicker.setEnabled(true);
    }
    
    /**
     * Holds the SCLVideoHolder built in initView. updateUi writes the 2002 label into its first
     * icon.
     */
    private BaseHolder videoHolder;
    /**
     * Receives clicks from the video holder. Pending animations on the four containers are cleared
     * first, so new ones start from a clean state.
     */
    private BaseHolder.OnChildClickListener childClickListener=new BaseHolder.OnChildClickListener() {
    	@Override
        public void onClick(int position) {
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            // Only position 5 opens the video-size picker: the bottom menu slides out, the pop-up
            // container slides in and the top layout fades. Other positions do nothing.
            if (position == 5) {
                bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                setHideAnimation(topLayout);
                showVideoSizeLyout();
            }
        }
    };
    

    /**
     * Both animation fields are replaced on each call, so they only ever hold the latest fade.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    
    /**
	 * 浮层效果设置淡出动画
	 */
    private void setHideAnimation(View view) {
		// Null views are skipped, so callers can pass any bound field.
		if (null == view) {
			return;
		}
		// A 300 ms fade from opaque to clear. The view keeps its layout space and visibility, and
		// only its drawing fades.
		mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		mHideAnimation.setDuration(300);
		// fillAfter keeps the view fully transparent after the fade ends.
		mHideAnimation.setFillAfter (true);
		view.startAnimation(mHideAnimation);
		// Disabled so the faded-out view stops reacting, since it stays in place.
		view.setEnabled(false);
		// For the bottom menu, a shade is shown after 300 ms, matching the fade length. The
		// activity becomes its click listener, and onClick has no case for the shade, so taps on
		// it are taken without any action.
		if(view == bottom_layout){
			// 延时，让淡出动画播放完成
			Handler handler = new Handler();
			// Posted on a Handler bound to the calling thread, which is the UI thread for these
			// callers.
			handler.postDelayed(new Runnable() {
				public void run() { 
	                bottom_shade.setVisibility(View.VISIBLE);
					bottom_shade.setOnClickListener(MainScopeCamLite.this);
	            }
			}, 300);
        }
	}
	
	/**
	 * 浮层效果设置淡入动画
	 */
	private void setShowAnimation(View view) {
		// Null views are skipped, matching setHideAnimation.
		if (null == view) {
			return;
		} 
		// A 500 ms fade-in, longer than the 300 ms fade-out. fillAfter keeps the view opaque.
		mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		mShowAnimation.setDuration(500);
		mShowAnimation.setFillAfter (true);
		view.startAnimation(mShowAnimation);
		view.setEnabled(true);
		// The shade is removed at once, without the delay used when hiding.
		if(view == bottom_layout){
			bottom_shade.setVisibility(View.GONE);
        	bottom_shade.setOnClickListener(null);
        }
	}
	/**
	 * One popup is reused for every tip, and only its text changes after the first build.
	 */
	PopupWindow windows;
	/**
	 * Created once and restarted on each showTips call. When it finishes, 3000 ms later, it
	 * dismisses the popup.
	 */
	CountDownTimer mShowTipsCountDownTimer;
	/**
	 * Shows tips in a popup anchored to the top-right of the window. A call made while the popup
	 * is showing returns early, so neither the text nor the timer changes.
	 */
	private void showTips(View view, String tips) {

		if(windows!=null&&windows.isShowing()){
			return;
		}

		// The first call inflates poptext and builds the popup. Later calls only set the new text
		// and show it again at the same place.
		if(windows==null){
			View inflate = View.inflate(this, R.layout.poptext, null);
			TextView tv_content = (TextView) inflate.findViewById(R.id.content);
			tv_content.setText(tips);
			windows = new PopupWindow(inflate, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			windows.setFocusable(true);
			windows.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable, so taps outside can
			// close the popup as well as the timer.
			windows.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			tv_content.measure(0, 0);
			// The right offset is a quarter of the anchor's width. For example, a 200 px wide view
			// gives 50 px.
			int marginRight = view.getWidth() / 4;
			// The top offset is the DialogUtils.getSwidth value times 5/9, plus top_height, minus
			// 10. For example, 1080 gives 600, and with top_height 120 that is 710 px.
			int height = DialogUtils.getSwidth(this) * 5 / 9;
			int height2 = height + getResources().getDimensionPixelSize(R.dimen.top_height);
			height2=height2-10;
			windows.showAtLocation(view, Gravity.TOP| Gravity.RIGHT, marginRight, height2);
		}else{
			TextView tv_content = (TextView)windows.getContentView().findViewById(R.id.content);
			tv_content.setText(tips);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			tv_content.measure(0, 0);
			int marginRight = view.getWidth() / 4;
			int height = DialogUtils.getSwidth(this) * 5 / 9;
			int height2 = height + getResources().getDimensionPixelSize(R.dimen.top_height);
			height2=height2-10;
			windows.showAtLocation(view, Gravity.TOP| Gravity.RIGHT, marginRight, height2);
		}
		// The timer is built only once. The start() call below restarts it on every call that
		// reaches that point.
		if(mShowTipsCountDownTimer==null){
			mShowTipsCountDownTimer=new CountDownTimer(3000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				@Override
				public void onFinish() {
					if(windows!=null&&windows.isShowing()){
						windows.dismiss();
					}
				}
			};
		}
		// Restarting resets the countdown, so the popup closes 3 seconds after the latest showing.
		mShowTipsCountDownTimer.start();
	}
}
