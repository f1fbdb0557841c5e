/*
 * Drives the live view of a Wi-Fi scope camera: it plays the camera's stream, shows and changes
 * image settings, starts and stops video recording, and tracks battery, card space and zoom. Every
 * camera request goes through sendNormalCommand, which turns a numeric command code into a URL and
 * hands it to SendCommandUtil. Replies come back to onCommandResultCallBack, which dispatches on
 * the same code and often sends the next request in a chain. Startup runs a clock sync (8017) and
 * then playback; when the stream is prepared it asks for the camera's state, and the 3029 reply
 * leads to the menu XML (8015) and then the menu values (80080) that updateUi draws. Camera push
 * messages arrive over a TCP socket and are rebroadcast to cameraMessageReceiver, which shares the
 * recording, background and disconnect flags with the reply handler. Setting panels are swapped
 * into topContent and btmPopLayout with fade and slide animations, and the shared settingValue
 * field ties each setter request to its reply.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.dorrelia.dorrelia2.CustomView.fancy.SCLFancyCoverCustomOther;
import com.dorrelia.dorrelia2.CustomView.fancy.SCLFancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.SCLOtherVideoHolder;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.MenuUtil;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.TimerUtils;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.pickerview.SCLOptionBrightnessPicker;
import com.dorrelia.dorrelia2.pickerview.SCLOptionPicker;
import com.dorrelia.dorrelia2.socket.BaseTcpSocket;
import com.dorrelia.dorrelia2.socket.ISocketListener;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCSE;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the click listener for the buttons wired in initView and as the reply callback for every
 * request that sendNormalCommand sends.
 */
public class MainSCSEActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack {

    /**
     * Live-view player. Its prepared listener starts the state queries, and its error listener
     * reopens the stream.
     */
    private IjkVideoViewSCSE videoView;
    /**
     * Stream address from the launching intent's "url" extra. It is reused whenever playback
     * restarts: after a player error, on resume, and after the time-sync reply.
     */
    private String url = "";
    private LinearLayout backBtn;
    /**
     * Camera SSID parsed from the 3029 reply. It is shown as the title again whenever recording
     * stops.
     */
    private String wifiName = "";
    private LinearLayout settintBtn;
    private TextView main_title;
    private RoundedCircleImageView photo_thumbnail;//小画面缩略图
    /**
     * Values for CurrentAction; the album button stores ENTER_ALBUM_PAGE before it opens the
     * album.
     */
    private static final int ENTER_ALBUM_PAGE = 1;
    private static final int DO_CAPTURE = 2;//拍照
    private LinearLayout leftScrollTag, rightScrollTag;
    private RelativeLayout topLayout, topRoot;
    private ImageView battery_status;
    //底部操作区
    private LinearLayout bottom_layout;
    /**
     * Overlay that setHideAnimation puts over the faded bottom bar, and that setShowAnimation
     * removes.
     */
    private View bottom_shade;
    /**
     * Holder for the open option panel or picker title; it is emptied and hidden when each of them
     * closes.
     */
    private FrameLayout topContent;
    /**
     * Seconds shown on the recording clock. Each tick displays it and then adds one, and a 3037
     * reply overwrites it with the camera's own duration.
     */
    int recordTime = 0;
    /**
     * Runs zoom follow-ups on the main thread. Messages 0 and 1 toast the new level after zoom in
     * and zoom out (level 3 shows "3.0x"). Message 0 also clears isZooming and resets maxZoomIndex
     * at level 4, and message 5 redraws the zoom icons.
     */
    Handler mZoomHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isZooming = false;
                    MyViewUtils.showToast(MainSCSEActivity.this, currentZoomLevel + ".0x");
                    if (currentZoomLevel == 4)
                        maxZoomIndex = 0;
                    break;
                case 1:
                    MyViewUtils.showToast(MainSCSEActivity.this, currentZoomLevel + ".0x");
                    break;
                case 4:
                    // Message 4 re-posts itself every 50 ms and raises maxZoomIndex by one per
                    // step until it reaches 3, so starting from 0 the chain ends after three
                    // steps.
                    if (maxZoomIndex < 3) {
                        ++maxZoomIndex;
                        mZoomHandler.sendEmptyMessageDelayed(4, 50);
                    }
                    break;
                case 5:
                    updateZoomIcon();
                    isZooming = false;
                    break;

            }
        }
    };
    private ImageView iy_full_screen, concentric_switch_icon, zoom_in_btn, zoom_out_btn;
    private MainMenuButton iy_full_screen_two;//横竖屏切换
    /**
     * Mode-setting panel whose entry clicks go to childClickListener. updateIcon(0, …) shows the
     * resolution and updateIcon(1, …) refreshes the crosshair entry.
     */
    private BaseHolder videoHolder;
    private Context mContext;
    private ImageView recording_status;//录像时候 显示的圆点
    /**
     * Blinking recording dot taken from recording_status. It is started only in landscape while
     * recording, and stopped on the return to portrait.
     */
    AnimationDrawable mAniDraw;
    private LinearLayout btn_whitebalance, btn_brightness, btn_contrast, btn_sharpness, btn_saturation;
    private LinearLayout concentric_switch;
    private TextView tv_exposure, tv_contrast, tv_shutter, tv_sharpness, tv_aeiso, tv_saturation;
    private ImageView iv_whitebalance, iv_metering, iv_reversal;
    private RelativeLayout btn_exposure, btn_aeiso;
    private HKGallery4Module mPicker;
    private LinearLayout btn_shutter, btn_metering, btn_reversal;
    private RelativeLayout btmBar;//底部模块
    private FrameLayout btmPopLayout;//盖帘view容器
    private AnimationView modeSettingLayout;//底部 模式选择
    private ScrollViewCustom status_layout;//滚动的设置列表
    private LinearLayout animationLayout;
    private TextView video_hd_txt;//剩余可录时长
    private TextView brightness_value;
    private TextView recording_time;
    private ImageView doCapture;
    /**
     * Crosshair picker, built once in onCreate with the off, red and green labels. The 3117 and
     * 3114 replies set its open state and colour, and showSightTypeLayout reads them back.
     */
    private SCLOptionBrightnessPicker mOptionBrightnessPicker;
    OrientationEventListener orientationEventListener;
    /**
     * Push channel from the camera on port 2222. It is replaced on every resume and closed in
     * onDestroy.
     */
    private BaseTcpSocket baseTcpSocket;

    private static final String TAG = "TcpSocket";

    /**
     * Parameter entries parsed from cammenu.xml by the 8015 reply. Every settings panel checks
     * this list first and, when it is null or empty, requests 8015 again instead of opening.
     */
    private List<ParameterEntity> menuList;
    private UIDisplayResource uiDisplayResource;
    /**
     * Battery poll: mTimerTask sends 3019 at once and then every 3000 ms until onDestroy cancels
     * it.
     */
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    private int SwitchMode = 0;

    /**
     * Capture mode. The record button and the card-full handling act only when it is 1.
     */
    int CurrentMode = 1;
    int CurrentAction = 0;
    private AnimationDrawable animationDrawable;

    /**
     * Built once by showTips; it dismisses the tip after 3 seconds.
     */
    private CountDownTimer mShowTipsCountDownTimer;

    /**
     * Set to "0" when a new video resolution is picked.
     */
    String currentLiveViewStatus = "1";

    /**
     * The low-battery dialog currently shown. Its cancel button sets it back to null.
     */
    Dialog showlowBatteryWarningDlg;
    boolean isRecordingTakesEffect = false;

    /**
     * Loop length read from menu value 2003 after the 80080 reply. "1MIN", "3MIN" or "5MIN" makes
     * the recording clock wrap at 60, 180 or 300 seconds.
     */
    private String LoopingVideoTime="";

    /**
     * Single tips popup, built on first use by showTips and reused after that.
     */
    private PopupWindow windows;
    /**
     * Value of the last setter request, written by sendNormalCommand before the request goes out.
     * An OK reply for a setter copies this field into the menu-value map, so it must still hold
     * that request's value when the reply arrives.
     */
    private String settingValue;

    /**
     * Defaults to 720 until onCreate reads the screen width. Portrait layouts size the video to
     * screenWidth * 5 / 9, so 720 gives 400.
     */
    int screenWidth = 720;
    /**
     * Last alpha animations built by setHideAnimation and setShowAnimation; each call makes a new
     * one.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    /**
     * Switches the screen between the recording look and the idle look, based on isRecording.
     * Recording closes any open panel, fades out the settings, picker, thumbnail and navigation,
     * animates the record button and restarts a one-second clock from recordTime. Idle fades those
     * views back in, zeroes recordTime and stops the clock.
     */
    private void updateRecordingStyle() {
        if (isRecording) { //录像

            // An open option panel is torn down first so that it cannot stay on top of the
            // recording view.
            if (topContent.getVisibility() == View.VISIBLE) {
                topContent.removeAllViews();
                topContent.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim));
                topContent.setVisibility(View.GONE);
            }
            //盖帘
            if (btmPopLayout.getVisibility() == View.VISIBLE) {
                btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                btmPopLayout.setVisibility(View.INVISIBLE);
            }
            // topLayout is left INVISIBLE while the resolution or crosshair picker is open, so it
            // is brought back here.
            if (topLayout.getVisibility() == View.INVISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
                setShowAnimation(topLayout);
            }

            setShowAnimation(bottom_layout);
            btmBar.setVisibility(View.VISIBLE);
            setHideAnimation(status_layout);
            setHideAnimation(modeSettingLayout);
            setHideAnimation(mPicker);
            setHideAnimation(photo_thumbnail);
            setHideAnimation(backBtn);
            setHideAnimation(settintBtn);
            setHideAnimation(video_hd_txt);
            main_title.setText(getString(R.string.mode_video));
            recording_time.setVisibility(View.VISIBLE);
            doCapture.setImageResource(R.drawable.video_recording_anim);
            animationDrawable = (AnimationDrawable) doCapture.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            // Cancel the previous clock first. This method runs again on every 3037 reply, and
            // without this step two clocks would tick.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // Wrap for loop recording. With "3MIN", the tick that finds recordTime at
                        // 180 resets it, so the clock goes from 179 seconds back to 0; other loop
                        // values never wrap.
                        if (LoopingVideoTime.equals("1MIN")&&recordTime==60){
                            recordTime=0;
                        }else if (LoopingVideoTime.equals("3MIN")&&recordTime==180){
                            recordTime=0;
                        }else if (LoopingVideoTime.equals("5MIN")&&recordTime==300){
                            recordTime=0;
                        }
                        // Shows the current count and then increments it, so the first tick after
                        // a restart shows recordTime unchanged.
                        recording_time.setText(TimerUtils.getStringTime(recordTime++));

                    });
                }
            };

            // The first tick runs at once and then every 1000 ms on the Timer thread;
            // runOnUiThread moves the text update onto the main thread.
            timer.schedule(timerTask, 0, 1000);

        } else {
            topContent.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim));
            topLayout.setVisibility(View.VISIBLE);
            setShowAnimation(topLayout);
            setShowAnimation(status_layout);
            setShowAnimation(modeSettingLayout);
            setShowAnimation(mPicker);
            setShowAnimation(photo_thumbnail);
            setShowAnimation(backBtn);
            setShowAnimation(settintBtn);
            setShowAnimation(video_hd_txt);
            // Reset so that the next recording counts from 0, unless a 3037 reply supplies the
            // camera's duration.
            recordTime = 0;
            recording_time.setVisibility(View.INVISIBLE);
            if (animationDrawable != null)
                animationDrawable.stop();
            main_title.setText(wifiName);
            doCapture.setImageResource(R.drawable.video_btn_click);
            // timerTask is null only if no recording was ever shown, in which case there is no
            // clock to stop.
            if (timerTask != null) {
                timerTask.cancel();
                timer.cancel();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new socket is created on every resume; initTcpSocket closes the one held before.
        initTcpSocket();
        // onStop released the player: back from the album or settings, the live view reopens
        if (isbackGround) {
            videoView.setVideoPath(url);
            videoView.start();
        }
        // Cleared after the restart so that WiFiOff notices and the HTML-page check in the reply
        // handler take effect again.
        isbackGround = false;
    }

    /**
     * Builds the views, loads the player libraries and starts the camera session by syncing the
     * clock (8017). Playback starts only when that reply is OK, and the prepared listener then
     * asks for the camera's state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        uiDisplayResource = UIDisplayResource.getinstance();
        // FLAG_KEEP_SCREEN_ON keeps the display awake while the live view runs.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_other_scope_cam_lite);
        screenWidth = DialogUtils.getSwidth(mContext);
        initView();
        // An exception while the native player loads closes the activity, since the live view
        // cannot play without it.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            this.finish();
        }
        url = getIntent().getStringExtra("url");
        // 8017 sends the phone's current time to the camera. Its OK reply is what sets the path
        // and starts the player.
        sendNormalCommand(8017, null);
        // An error of -10000 with extra 0 reopens the same url; every other error is only logged.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.e("IjkVideoView", "framework_err: " + what + "  impl_err:" + extra);
            if (what == -10000 && extra == 0) {
                videoView.setVideoPath(url);
                videoView.start();
            }
            return false;
        });
        // Labels for the picker's three entries, in the same order as the OFF/RED/GREEN list in
        // showSightTypeLayout.
        String[] strings = {  getString(R.string.reversal_off), getString(R.string.brightnessRed), getString(R.string.brightnessGreen) };
        mOptionBrightnessPicker = new SCLOptionBrightnessPicker(this, strings, videoView);

        // Once the stream is prepared, ask for the camera's Wi-Fi, crosshair, recording and card
        // state.
        videoView.setOnPreparedListener(iMediaPlayer -> {
            getSCSEInfo();
        });
        // Sensor angles drive the layout; changeFullScreenState decides which bands switch
        // orientation.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;  //手机平放时，检测不到有效的角度
                }
                changeFullScreenState(orientation);

            }
        };
        // On devices where the listener cannot detect orientation it stays off, and the two
        // full-screen buttons still switch the layout.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }else {
            orientationEventListener.disable();
        }

        mTimer = new Timer();	//定时器对象
        mTimerTask = new MyPowerTimerTask();
        // The first battery poll runs immediately, then every 3 seconds on the Timer thread.
        mTimer.schedule(mTimerTask, 0, 3000);

        // Camera pushes and locally raised WiFiOff notices both use this action. On API 33 and
        // above the receiver must declare its export state, and here it is registered as not
        // exported.
        IntentFilter filter = new IntentFilter("update.camera.message");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cameraMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cameraMessageReceiver, filter);
        }
    }

    /**
     * Takes the camera's push messages and the "WiFiOff" notices that initTcpSocket and
     * onCommandResultCallBack broadcast: a recording started or stopped on the camera, a weak
     * signal, the USB link to a computer, and the camera's Wi-Fi going off.
     */
    private final BroadcastReceiver cameraMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is raw text read from the socket, so each case matches by substring.
            String str = intent.getStringExtra("CameraCommand");
            if (str == null) {
                return;
            }
            // A start push marks isRecording but leaves the screen's look unchanged;
            // updateRecordingStyle runs when the 3037 reply arrives 500 ms later.
            if (str.contains("RecStart")) {
                isRecording = true;
                // the 3037 reply starts the clock from the camera's own duration
                new Handler().postDelayed(() -> sendNormalCommand(3037, null), 500);
            } else if (str.contains("RecStop")) {
                // NoSpaceDel in a stop push means the camera stopped for lack of space, so a
                // warning is shown before the idle look returns.
                if (str.contains("NoSpaceDel")) {
                    Toast.makeText(mContext, getString(R.string.low_storage_space), Toast.LENGTH_SHORT).show();
                }
                isRecording = false;
                updateRecordingStyle();
            } else if (str.contains("SignalWeak")) {
                // The time of the last weak-signal push decides which message a later WiFiOff
                // shows.
                signalWeakTime = System.currentTimeMillis();
                Toast.makeText(mContext, getString(R.string.wifi_signal_weak), Toast.LENGTH_SHORT).show();
            } else if (str.contains("ConnectPc")) {
                doCapture.setImageResource(R.drawable.btn_capture_disable);
                doCapture.setEnabled(false);
            } else if (str.contains("DisconnectPc")) {
                doCapture.setImageResource(R.drawable.video_btn_click);
                doCapture.setEnabled(true);
            } else if (str.contains("WiFiOff") && !isbackGround) {
                isSocketDisConnect = true;
                if (isRecording) {
                    isRecording = false;
                    updateRecordingStyle();
                }
                // BatteryLow selects the low-battery text, and a weak-signal push 5 to 15 seconds
                // earlier overrides it. For example, SignalWeak at 0 s and WiFiOff at 8 s gives
                // low_wifi_connect; WiFiOff at 20 s keeps the earlier choice, which is empty
                // without BatteryLow.
                String msg = str.contains("BatteryLow") ? getString(R.string.low_elc_connect) : "";
                long sinceWeak = System.currentTimeMillis() - signalWeakTime;
                if (sinceWeak >= 5000 && sinceWeak <= 15000) {
                    msg = getString(R.string.low_wifi_connect);
                }
                DialogUtils.showWifiDisConDialog2(MainSCSEActivity.this, msg);
            }
        }
    };


    /**
     * Battery poll body, run on the Timer thread. A null reply to 3019 also triggers the phone
     * Wi-Fi check in onCommandResultCallBack.
     */
    private class MyPowerTimerTask extends TimerTask {
        @Override
        public void run() {
            sendNormalCommand(3019,null);

        }
    }


    /**
     * Requests, in order, the camera's Wi-Fi name and key (3029), crosshair on/off (3117),
     * crosshair colour (3114), recording state (3034) and card info (3024).
     * onCommandResultCallBack handles each reply separately.
     */
    private void getSCSEInfo() {
        sendNormalCommand(3029, null);
        sendNormalCommand(3117,null);
        sendNormalCommand(3114 , null);
        sendNormalCommand(3034 ,null);
        sendNormalCommand(3024,null);
    }

    /**
     * 初始化Tcp连接
     */
    private void initTcpSocket(){
        // Only one socket is kept: the old one is closed before the field is replaced.
        if (baseTcpSocket != null) {
            baseTcpSocket.close();
        }
        // Connects to the camera address that CameraCommand provides, on port 2222.
        baseTcpSocket = new BaseTcpSocket(CameraCommand.getCameraIp(),2222, 5000);
        baseTcpSocket.setSocketListener(new ISocketListener() {

            // Runs for each read. The buffer is decoded as UTF-8 and, unless the text is empty,
            // rebroadcast so that cameraMessageReceiver handles it on the main thread.
            public void recv(byte[] recv_buf,int counts,int max_count){
                Log.d(TAG,"read content successful");
                String str = null;
                try {
                    str = new String(recv_buf,"UTF-8");
                    Log.e(TAG, "str: " + str);
                    if (!str.equals("")){
                        Intent intent = new Intent();
                        intent.setAction("update.camera.message");
                        intent.putExtra("CameraCommand", str);
                        sendBroadcast(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform supports UTF-8, so this branch does not run in practice.
                    throw new RuntimeException(e);
                }
            }

            public void writeSuccess(byte[] buff){
                Log.d(TAG,"write content successful");
            }

            public void connSuccess(){
                Log.d(TAG,"The connection is successful");
            }

            public void connFaild(Throwable e){
                Log.e(TAG,"The connection is connFaild: " + e.toString());
            }

            public void connClose(){
                Log.d(TAG,"The connection is disconnect");
            }
        });
        baseTcpSocket.connect(this);
    }

    /**
     * Marks the screen as stopped. This silences WiFiOff handling and the HTML-page check, and
     * makes onResume reopen the stream. Without background play the player is stopped and
     * released, so onResume has to set the path again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isbackGround = true;
        if (videoView != null && videoView.isBackgroundPlayEnabled()) {
            if (videoView != null) {
                videoView.enterBackground();
            }
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        // Pairs with native_profileBegin in onCreate.
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Tears down what onCreate and onResume set up: the receiver, the push socket, the orientation
     * listener and both timers.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(cameraMessageReceiver);
        if (baseTcpSocket != null) {
            baseTcpSocket.close();
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // MenuUtil keeps the menu list and values statically. They are cleared here so the next
        // session loads them fresh through 8015 and 80080.
        if (MenuUtil.getMenuValues() != null) {
            MenuUtil.getMenuValues().clear();
        }
        if (MenuUtil.getMenuList() != null) {
            MenuUtil.getMenuList().clear();
        }
        if (mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();	//退出计时器
            mTimer.cancel();
        }
        // Stops the recording clock if a recording was still being shown.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从设置页或相册返回后重新获取wifi信息
        if (requestCode==1001||requestCode==1002){
            Log.e("iii", "onActivityResult: sssssss" );
            // 1001 is the settings screen and 1002 the album. Sending 3029 restarts the chain 3029
            // → 8015 → 80080, which reloads the Wi-Fi name, the menu and its values.
            sendNormalCommand(3029,null);

        }
    }


    /**
     * Zoom level from 1 to 4. The zoom buttons send it to the camera as "Nx" through 3100.
     */
    int currentZoomLevel = 1;// 当前缩放等级
    int minZoomIndex = 0;
    /**
     * Step counter driven by mZoomHandler: message 4 raises it toward 3, and message 0 resets it
     * at level 4.
     */
    int maxZoomIndex = 0;
    /**
     * Set while a zoom command is in flight; mZoomHandler messages 0 and 5 clear it.
     */
    boolean isZooming = false;

    public int getCurrentZoomLevel() {
        return currentZoomLevel;
    }


    /**
     * Redraws every setting control from MenuUtil's value map, keyed by command code: 8008 white
     * balance, 2005 exposure, 2020 contrast, 8005 sharpness, 8007 ISO, 8010 saturation, 8006
     * shutter, 8016 brightness, 8004 metering, 2023 image flip and 2019 resolution. It runs after
     * the 80080 reply fills the map and after each OK setter reply.
     */
    private void updateUi() {
        // A white-balance name not listed here leaves the current icon in place.
        switch ((String) MenuUtil.getMenuValues().get(8008)) {
            case "Daylight":
                iv_whitebalance.setImageResource(R.drawable.sun_new_normal);
                break;
            case "Fluorescent1":
                iv_whitebalance.setImageResource(R.drawable.yingguang_new_normal);
                break;
            case "Cloudy":
                iv_whitebalance.setImageResource(R.drawable.cloud_new_normal);
                break;
            case "Incandescent":
                iv_whitebalance.setImageResource(R.drawable.baizhideng_new_normal);
                break;
            case "Auto":
                iv_whitebalance.setImageResource(R.drawable.auto_awb_new_normal);
                break;

        }

        String ev = (String) MenuUtil.getMenuValues().get(2005);
        tv_exposure.setText(ev);
        String con = (String) MenuUtil.getMenuValues().get(2020);
        tv_contrast.setText(con);
        String sharpness = (String) MenuUtil.getMenuValues().get(8005);
        tv_sharpness.setText(sharpness);
        String ISO = (String) MenuUtil.getMenuValues().get(8007);
        // Drops the 4-character "ISO_" prefix for display, so "ISO_400" shows as "400"; values
        // without the prefix are shown as they are.
        tv_aeiso.setText(ISO.contains("ISO_") ? ISO.substring(4) : ISO);
        String sat = (String) MenuUtil.getMenuValues().get(8010);
        tv_saturation.setText(sat);
        String shutter = (String) MenuUtil.getMenuValues().get(8006);
        // Likewise drops the 8-character "SHUTTER_" prefix, so "SHUTTER_1/60" shows as "1/60".
        tv_shutter.setText(shutter.contains("SHUTTER_") ? shutter.substring(8) : shutter);
        String brightness = (String) MenuUtil.getMenuValues().get(8016);
        brightness_value.setText(brightness);
        String metering = (String) MenuUtil.getMenuValues().get(8004);
        switch (metering) {
            case "average":
                iv_metering.setImageResource(R.drawable.metering_everage);
                break;
            case "Spot":
                iv_metering.setImageResource(R.drawable.metering_dot);
                break;
            case "Central":
                iv_metering.setImageResource(R.drawable.metering_central);
                break;
        }
        String imageFlip = (String) MenuUtil.getMenuValues().get(2023);
        switch (imageFlip) {
            case "ON":
                iv_reversal.setImageResource(R.drawable.reversal_on);
                break;
            case "OFF":
                iv_reversal.setImageResource(R.drawable.reversal_off);
                break;

        }
        String resolution = (String) MenuUtil.getMenuValues().get(2019);
        // The resolution goes on the mode panel's first entry; videoHolder is created in initView.
        if (videoHolder != null) {
            videoHolder.updateIcon(0, resolution);
        }

    }

    boolean isRecording = false;

    /**
     * Greys out zoom-out at level 1 and zoom-in at level 4, the two ends of the range the buttons
     * allow.
     */
    private void updateZoomIcon() {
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

    /**
     * Finds and wires every view. This activity is the click listener for the navigation,
     * full-screen and setting buttons, while the zoom buttons use their own lambdas. onCreate
     * calls it before any reply can touch the views.
     */
    public void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        settintBtn = (LinearLayout) findViewById(R.id.settintBtn);
        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);
        photo_thumbnail = (RoundedCircleImageView) findViewById(R.id.photo_thumbnail);
        photo_thumbnail.setOnClickListener(this);
        status_layout = (ScrollViewCustom) findViewById(R.id.status_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        topRoot = (RelativeLayout) findViewById(R.id.top_root);
        bottom_shade = findViewById(R.id.bottom_shade);
        topContent = (FrameLayout) findViewById(R.id.top_content);
        videoView = (IjkVideoViewSCSE) findViewById(R.id.video_view);
        // Initial video size is the full screen width by width * 4 / 7; 720 gives 411 after
        // integer division. changeFullScreenState later uses width * 5 / 9 for portrait.
        StringUtils.adapterSgreenView(videoView, DialogUtils.getSwidth(this),
                DialogUtils.getSwidth(this) * 4 / 7);
        leftScrollTag = (LinearLayout) findViewById(R.id.leftScrollTag);
        rightScrollTag = (LinearLayout) findViewById(R.id.rightScrollTag);
        iy_full_screen = (ImageView) findViewById(R.id.iy_full_screen);
        iy_full_screen.setOnClickListener(this);
        iy_full_screen_two = (MainMenuButton) findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);
        recording_status = (ImageView) findViewById(R.id.recording_status);
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();


        btn_brightness = (LinearLayout) findViewById(R.id.btn_brightness);
        btn_brightness.setOnClickListener(this);
        brightness_value = (TextView) findViewById(R.id.value_brightness);
        zoom_in_btn = (ImageView) findViewById(R.id.zoom_in_btn);
        zoom_out_btn = (ImageView) findViewById(R.id.zoom_out_btn);
        // When the finger lifts, the scroll view's own stop detection starts; returning false
        // leaves the touch to normal scrolling.
        status_layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                status_layout.startScrollerTask();
            }
            return false;
        });
        // At the right edge only the left tag shows, and at the left edge only the right tag
        // shows; the middle and stopped positions keep the current tags.
        status_layout.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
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

            @Override
            public void onScrollToMiddle() {
            }

            @Override
            public void onScrollStoped() {
            }
        });
        battery_status = (ImageView) findViewById(R.id.battery_status);
        recording_time = (TextView) findViewById(R.id.recording_time);
        recording_time.setOnClickListener(this);
        doCapture = (ImageView) findViewById(R.id.doCapture);
        doCapture.setOnClickListener(this);
        mPicker = (HKGallery4Module) findViewById(R.id.picker);

        btmBar = (RelativeLayout) findViewById(R.id.topBar);

        //底部按钮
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
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        concentric_switch = (LinearLayout) findViewById(R.id.concentric_switch);
        concentric_switch_icon = (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_switch.setOnClickListener(this);
        video_hd_txt = (TextView) findViewById(R.id.video_hd_txt);
        video_hd_txt.setOnClickListener(this);
        // The mode gallery starts on its first entry.
        SCLGalleryAdapter mAdapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(mAdapter);
        mPicker.setSelection(0);
        modeSettingLayout = (AnimationView) findViewById(R.id.mode_setting);
        // Mode panel using childClickListener: position 5 opens the resolution picker and position
        // 7 opens the crosshair picker.
        videoHolder = new SCLOtherVideoHolder(this, childClickListener, false);
        modeSettingLayout.addChild(videoHolder.getRootView());
        doCapture.setImageResource(R.drawable.video_btn_click);
        modeSettingLayout.switchToView(0);
        zoom_in_btn.setOnClickListener(view -> {
            Log.e("MMM", "onCreate: height:" + videoView.getVideoHeight() + "  width:" + videoView.getVideoWidth());
            // 4x is the largest level (the icon shows it greyed)
            if (currentZoomLevel == 4) return;
            // For example, from level 2 the level becomes 3, 3100 sends "3x", and message 0 toasts
            // "3.0x". The icons update right away, without waiting for the reply.
            currentZoomLevel++;
            isZooming = true;
            sendNormalCommand(3100, currentZoomLevel + "x");
            mZoomHandler.sendEmptyMessage(0);
            updateZoomIcon();
        });

        zoom_out_btn.setOnClickListener(view -> {
            // Level 1 is the smallest, so the button does nothing there.
            if (currentZoomLevel == 1) return;
            currentZoomLevel--;
            isZooming = true;
            sendNormalCommand(3100, currentZoomLevel + "x");
            mZoomHandler.sendEmptyMessage(1);
            updateZoomIcon();
        });


    }


    /**
     * Central click dispatch. bottom_shade and recording_time also send clicks here but have no
     * case, so their taps do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backBtn:
                finish();
                break;
            case R.id.doCapture:
                // The record button only sends 2001. The reply, not the tap, changes isRecording.
                if (CurrentMode == 1)
                    sendNormalCommand(2001, null);
                break;
            case R.id.photo_thumbnail:
                // The album and settings screens are blocked while recording; both return through
                // onActivityResult, with codes 1002 and 1001.
                if (isRecording) {
                    Toast.makeText(MainSCSEActivity.this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                    break;
                }
                CurrentAction = ENTER_ALBUM_PAGE;
                Intent intent = new Intent(MainSCSEActivity.this, SCSEAlbumPageActivity.class);
                startActivityForResult(intent, 1002);
                break;

            case R.id.video_hd_txt:
                // The tip text contains a "$1$" placeholder that is replaced by the remaining
                // record time shown in video_hd_txt, for example "01:30:00".
                String string = getString(R.string.video_tips);
                String remainingTime = video_hd_txt.getText().toString();
                if (remainingTime == null)
                    remainingTime = "00:00:00";
                string = string.replace("$1$", remainingTime);
                showTips(video_hd_txt, string);

                break;
            case R.id.settintBtn:
                if (isRecording) {
                    Toast.makeText(MainSCSEActivity.this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent2 = new Intent(MainSCSEActivity.this, SCSESettingsActivity.class);
                this.startActivityForResult(intent2, 1001);
                break;
            case R.id.iy_full_screen:
                // The buttons reuse the sensor path with a fixed angle: 270 selects landscape and
                // 0 selects portrait.
                changeFullScreenState(270);
                break;

            case R.id.iy_full_screen_two:

                changeFullScreenState(0);
                break;
            // Each setting button opens the option panel for its command code; exposure uses the
            // slider panel instead.
            case R.id.btn_whitebalance:
                showOptionsDialog(8008);
                break;
            case R.id.btn_contrast:
                showOptionsDialog(2020);
                break;
            case R.id.btn_sharpness:
                showOptionsDialog(8005);
                break;
            case R.id.btn_exposure:
                showExposureView(2005);
                break;
            case R.id.btn_aeiso:
                showOptionsDialog(8007);
                break;
            case R.id.btn_saturation:
                showOptionsDialog(8010);
                break;
            case R.id.btn_brightness:
                showOptionsDialog(8016);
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

            // The crosshair button behaves like position 7 on the mode panel.
            case R.id.concentric_switch:
                videoView.invalidate();
                this.childClickListener.onClick(7);
                break;


        }


    }


    /**
     * Fullscreen follows the orientation this activity last requested: it is cleared for portrait
     * and set for either landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Command code of the option panel opened last; the panel's callbacks read this field when
     * they send.
     */
    int CurrentSetCMD = 0;

    /**
     * Maps an angle in degrees to a layout. Above 350 or below 10 gives portrait with the bars
     * shown and a 5:9 video; 81–99 gives reverse landscape and 261–279 gives landscape, each with
     * the bars hidden and the video filling the screen; 171–189 and the gaps between bands are
     * ignored. For example, 95 gives reverse landscape and 45 changes nothing.
     */
    public void changeFullScreenState(int orientation) {
        // Clears any fill-after fade from setHideAnimation, so the visibility set below shows at
        // once.
        bottom_layout.clearAnimation();
        Log.i("ALLENDEBUG", "orientation:" + orientation);
        if (orientation > 350 || orientation < 10) { //0度,屏幕竖直
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                topRoot.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                iy_full_screen_two.setVisibility(View.GONE);
                // Portrait video height is screenWidth * 5 / 9; 1080 gives 600.
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
                videoView.requestLayout();
                recording_status.setVisibility(View.GONE);
                mAniDraw.stop();
            }
        } else if (orientation > 80 && orientation < 100) { //90度
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                topRoot.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();
                // In landscape the recording controls are hidden, so the blinking dot shows that
                // recording is on; it appears only while recording.
                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }
            }
        } else if (orientation > 170 && orientation < 190) { //180度,不处理
        } else if (orientation > 260 && orientation < 280) { //270度 (顺时针90度)
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                topRoot.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();
                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }

            }
        }
    }

    /**
     * 显示参数选择对话框
     */
    private void showOptionsDialog(int CurrentSetCMD) {
        // Without a parsed menu there is nothing to list, so the menu XML is requested again and
        // the user has to retry.
        if (menuList == null || menuList.size() == 0) {
            MyViewUtils.showToast(this, "get menu value is fail," +
                    "please try it again");
            sendNormalCommand(8015, null);
            return;
        } else {
            // Stored in the field because the callbacks below read this.CurrentSetCMD when they
            // send.
            this.CurrentSetCMD = CurrentSetCMD;
            final ParameterEntity entity = MenuUtil.getEntity(CurrentSetCMD, this.menuList);
            // Value from before the panel opened; cancel sends it back.
            final String currentValue = (String) MenuUtil.getMenuValues().get(CurrentSetCMD);
            final SCLFancyCoverCustomOther scl = new SCLFancyCoverCustomOther(MainSCSEActivity.this, entity);
            // Picking an option applies it at once: the value id and index go out as a map, and an
            // OK reply saves the id through settingValue. For example, picking white balance
            // "Cloudy" sends 8008, and on OK updateUi shows the cloud icon.
            scl.setSelectOptionListener(position -> {
                String valueName = entity.getMenuList().get(position).getId();
                String valueIndex = entity.getMenuList().get(position).getIndex();
                MyViewUtils.showToast(MainSCSEActivity.this, MyViewUtils.getCorrespondingTranslationForSCL(mContext, "" + this.CurrentSetCMD, valueName));
                Map<String, String> param = new HashMap<>();
                param.put("valueName", valueName);
                param.put("valueIndex", valueIndex);
                sendNormalCommand(this.CurrentSetCMD, param);
            });
            // Cancel re-sends the earlier value and then slides the panel away. topContent is
            // emptied only when the slide ends, so the panel stays visible while it animates.
            scl.setNegativeClick(() -> {
                Map<String, String> param = new HashMap<>();
                param.put("valueName", currentValue);
                //取消时恢复原来的值
                sendNormalCommand(this.CurrentSetCMD, param);
                scl.clearAnimation();

                Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                scl.getContainter().setAnimation(pv_option_close_anim);
                scl.startHeaderFadeOut();
                scl.getContainter().startAnimation(pv_option_close_anim);
                pv_option_close_anim
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(
                                    Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(
                                    Animation animation) {
                                topContent.removeAllViews();
                                topContent.setVisibility(View.GONE);
                            }
                        });
                hideTop();
            });
            // Confirm only closes the panel, because the chosen value was already sent when it was
            // picked.
            scl.setPositiveClick(position -> {
                scl.clearAnimation();
                Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                scl.getContainter().startAnimation(pv_option_close_anim);
                scl.startHeaderFadeOut();
                pv_option_close_anim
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

            });
            // The status list slides down and is hidden, the panel fills topContent, and the
            // bottom bar fades out and gets its click shade; hideTop reverses this on close.
            Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
            pv_option_close_anim.setFillAfter(true);
            status_layout.startAnimation(pv_option_close_anim);
            status_layout.setVisibility(View.GONE);
            topContent.addView(scl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scl.startShowAninm();
            scl.startHeaderFadeIn();
            topContent.setVisibility(View.VISIBLE);
            setHideAnimation(bottom_layout);

        }

    }

    /**
     * 显示曝光值
     */
    public void showExposureView(final int CurrentSetCMD) {
        // Same guard as showOptionsDialog: with no menu, 8015 is requested again.
        if (menuList == null || menuList.size() == 0) {
            MyViewUtils.showToast(this, "get menu value is fail," +
                    "please try it again");
            sendNormalCommand(8015, null);
            return;
        }
        this.CurrentSetCMD = CurrentSetCMD;
        final ParameterEntity entity = MenuUtil.getEntity(CurrentSetCMD, menuList);
        final String currentValue = (String) MenuUtil.getMenuValues().get(
                CurrentSetCMD);
        // The slider starts at the index of the current value among the entity's item ids; if none
        // matches, it starts at 0.
        int pos = 0;
        for (int i = 0; i < entity.getMenuList().size(); i++) {
            String itemId = entity.getMenuList().get(i).getId();
            if (currentValue != null && currentValue.equals(itemId)) {
                pos = i;
                break;
            }

        }
        Log.e("ppp", "showExposureView: " + currentValue + "  pos:" + pos);

        final SCLFancyCustomExposure scl = new SCLFancyCustomExposure(this);
        final int initialPosition = pos;
        scl.setProgress(initialPosition);
        // Dragging only toasts the value; the camera is told once the finger lifts.
        scl.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar seekBar, String progress) {
                if (TextUtils.isEmpty(progress)) {
                    return;
                }
                MyViewUtils.showToast(MainSCSEActivity.this, progress);
            }

            @Override
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar seekBar, String progress) {
                if (TextUtils.isEmpty(progress)) {
                    return;
                }
                // The progress label is converted to an exposure number and sent as an Integer,
                // the type that case 2005 in sendNormalCommand casts to. A value that does not
                // parse is logged and nothing is sent.
                String EV = scl.getCurrentExposureByProgress(progress)
                        + "";
                try {
                    int value = Integer.parseInt(EV);
                    Log.e("ppp", "EV: " + value + "  VALUE:" + progress);

                    sendNormalCommand(2005, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CurrentAction = 0;
            }
        });

        // Cancel sends the starting slider position back, undoing any change made while the panel
        // was open.
        scl.setNegativeClick(() -> {
            sendNormalCommand(2005, initialPosition);

            scl.clearAnimation();
            Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
            scl.getContainter().startAnimation(pv_option_close_anim);
            scl.startHeaderFadeOut();
            pv_option_close_anim.setAnimationListener(new Animation.AnimationListener() {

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

        });
        scl.setPositiveClick(index -> {
            scl.clearAnimation();
            Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
            scl.getContainter().startAnimation(pv_option_close_anim);
            scl.startHeaderFadeOut();
            pv_option_close_anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(
                        Animation animation) {
                }

                @Override
                public void onAnimationEnd(
                        Animation animation) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }
            });
            hideTop();

        });
        Animation pv_option_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(pv_option_close_anim);
        status_layout.startAnimation(pv_option_close_anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(scl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scl.startShowAninm();
        scl.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        // The mode gallery stays locked until hideTop enables it again.
        mPicker.setEnabled(false);
    }


    /**
     * 显示选择视频规格选择框
     */
    private void showVideoSizeLyout() {
        // Opens the resolution picker over the bottom bar, with a title in topContent. Mode panel
        // position 5 calls it only after checking menuList.
        final ParameterEntity mParameterEntity = MenuUtil.getEntity(
                2019, menuList);
        List<OptionItem> mData = mParameterEntity.getMenuList();

        String currentValue = (String) MenuUtil.getMenuValues().get(
                2019);
        Log.e("showVideoSizeLyout", currentValue + "---");
        int toppadding = (int) this.getResources().getDimension(
                R.dimen.title_content_btn_height);
        // Picker height is the bottom bar's height minus the title height from the dimension
        // resources.
        int pickerHeight = bottom_layout.getHeight() - toppadding;
        SCLOptionPicker picker = new SCLOptionPicker(this, mData);
        picker.setHeight(pickerHeight);
        picker.setOffset(1);
        picker.setSelectedItem(currentValue);
        picker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int position) {
                // Picking hides the picker first and then sends 2019 with the value id as a
                // String. On OK the id becomes menu value 2019, and updateUi updates the mode
                // panel's icon.
                hideBottom();
                String value = mParameterEntity.getMenuList().get(position).getId();
                String index = mParameterEntity.getMenuList().get(position).getIndex();
                MyViewUtils.showToast(MainSCSEActivity.this, value + "");
                CurrentSetCMD = 2019;
                Log.e("showVideoSizeLyout", "valueName---" + value + "---valueIndex--" + index);
                currentLiveViewStatus = "0";
                sendNormalCommand(2019, value);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });

        View content = picker.getView();
        picker.setContentViewAfter(content);

        View tiltleView = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) tiltleView.findViewById(R.id.title);
        title.setText(R.string.setting_vdo_size);
        topContent.addView(tiltleView);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        // topLayout stays INVISIBLE until hideBottom or the recording look brings it back.
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(content);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * 显示准心类型选择框
     */
    private void showSightTypeLayout(boolean sendCmdToCamera) {
        // Opens the crosshair picker. When the crosshair is on, the starting entry comes from its
        // colour by a case-insensitive match, so "green" gives index 2. With sendCmdToCamera set,
        // a SIGHTSWITCH of 1 in UIDisplayResource replaces that entry with SIGHTTYPE; without it,
        // the saved "signSwitch" preference is used instead.
        int whichIndex = 0;

        String[] datas = {"OFF", "RED", "GREEN"};
        int pos = 0;
        if (mOptionBrightnessPicker.isCrossHairOpen()) {
            String color = mOptionBrightnessPicker.getCurrentCrossHairColor();
            for (String type : datas) {
                if (type.equalsIgnoreCase(color)) {
                    pos = Arrays.asList(datas).indexOf(type);
                    break;
                }
            }
        }
        if (sendCmdToCamera) {
            whichIndex = UIDisplayResource.getParameter().getSIGHTSWITCH();
            if (whichIndex == 1) {
                pos = UIDisplayResource.getParameter().getSIGHTTYPE();
            }
        } else {
            whichIndex = SharedPreferencesUtils.getIntDataBySharedPreferences(this, "DorreLiaProConfig", "signSwitch", 0);
        }
        int toppadding = (int) this.getResources().getDimension(
                R.dimen.title_content_btn_height);
        int pickerHeight = bottom_layout.getHeight() - toppadding;

        mOptionBrightnessPicker.setHeight(pickerHeight);
        mOptionBrightnessPicker.setOffset(1);
        mOptionBrightnessPicker.setSelectedIndex(sendCmdToCamera ? pos : whichIndex);
        mOptionBrightnessPicker
                .setOnOptionPickListener(new SCLOptionBrightnessPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked() {
                        // A pick refreshes the mode panel's crosshair entry in slot 1 before the
                        // picker closes.
                        videoHolder.updateIcon(1, null);
                        hideBottom();
                    }

                    @Override
                    public void onCancel() {
                        hideBottom();
                    }
                });

        View content = mOptionBrightnessPicker.getView();
        mOptionBrightnessPicker.setContentViewAfter(content);
        // The picker object is created once in onCreate and its view is added here each time it
        // opens; hideBottom removes it when the slide-out ends.
        btmPopLayout.addView(content);

        View tiltleView = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) tiltleView.findViewById(R.id.title);
        title.setText(getString(R.string.brightnessSetTitle));
        topContent.addView(tiltleView);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * Closes the resolution or crosshair picker. The title fades and the picker slides down, and
     * each container is emptied and hidden only when its own animation ends. Meanwhile the top
     * bar, bottom bar and mode gallery come back.
     */
    private void hideBottom() {
        Animation pv_option_open_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim);
        topContent.startAnimation(pv_option_open_anim);
        pv_option_open_anim.setAnimationListener(new Animation.AnimationListener() {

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
        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);

        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
        Animation pv_close_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        pv_close_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                btmPopLayout.removeAllViews();
                btmPopLayout.setVisibility(View.INVISIBLE);
            }
        });
        btmPopLayout.setAnimation(pv_close_anim);
        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    /**
     * Undoes the opening of the option and exposure panels: the gallery, status list and bottom
     * bar return and the gallery is enabled again. The panel's own close animation clears
     * topContent.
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
     * 添加设置隐藏的动画
     *
     * @param view
     */
    private void setHideAnimation(final View view) {
        if (null == view) {
            return;
        }
        // 从变量为1.0f，变化到0.0f
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        // 设置动画的持续时间
        mHideAnimation.setDuration(300);
        // 设置这个参数，动画结束后保持结束时的状态
        mHideAnimation.setFillAfter(true);
        // Fill-after keeps the view at zero alpha while it still takes up its space, and disabling
        // it stops its own clicks.
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        // Once the 300 ms fade ends, a shade covers the bottom bar and takes its taps, because a
        // transparent bar would still receive them.
        if (view == bottom_layout) {
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE);
                bottom_shade.setOnClickListener(MainSCSEActivity.this);
            }, 300);
        } else if (view == status_layout) {
            btn_whitebalance.setOnClickListener(null);
            btn_exposure.setOnClickListener(null);
            btn_contrast.setOnClickListener(null);
            btn_sharpness.setOnClickListener(null);
            btn_aeiso.setOnClickListener(null);
            btn_saturation.setOnClickListener(null);
            btn_brightness.setOnClickListener(null);
            btn_shutter.setOnClickListener(null);
            btn_metering.setOnClickListener(null);
            btn_reversal.setOnClickListener(null);
        }
    }

    /**
     * 添加设置显示的动画
     *
     * @param view
     */
    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }
        // 从变量为0.0f，变化到1.0f
        mShowAnimation = new AlphaAnimation(0, 1.0f);
        // 设置动画的持续时间
        mShowAnimation.setDuration(500);
        // 设置这个参数，动画结束后保持结束时的状态
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        // Enables the view again. For bottom_layout this also removes the shade; for status_layout
        // it makes the list visible and reattaches the ten button listeners.
        view.setEnabled(true);
        if (view == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        } else if (view == status_layout) {
            status_layout.setVisibility(View.VISIBLE);
            status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
            btn_whitebalance.setOnClickListener(this);
            btn_exposure.setOnClickListener(this);
            btn_contrast.setOnClickListener(this);
            btn_sharpness.setOnClickListener(this);
            btn_aeiso.setOnClickListener(this);
            btn_saturation.setOnClickListener(this);
            btn_brightness.setOnClickListener(this);
            btn_shutter.setOnClickListener(this);
            btn_metering.setOnClickListener(this);
            btn_reversal.setOnClickListener(this);
        }
    }

    /**
     * Handles mode-panel entries: 5 opens the resolution picker and 7 the crosshair picker, and
     * other positions do nothing. Pending animations on the four containers are cleared first, so
     * a half-finished open or close cannot leave them faded.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {

        @Override
        public void onClick(int position) {
            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();
            if (position == 5) { //分辨率
                if (menuList == null || menuList.size() == 0) {
                    MyViewUtils.showToast(MainSCSEActivity.this, "get menu value is fail," +
                            "please try it again");
                    sendNormalCommand(8015, null);
                    return;
                }
                bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                setHideAnimation(topLayout);
                showVideoSizeLyout();
            } else if (position == 7) { //准心
                bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                setHideAnimation(topLayout);
                showSightTypeLayout(true);
                // After the picker opens, 3108 asks the camera for its centre point.
                sendNormalCommand(3108, null);

            }
        }
    };


    /**
     * 提示
     *
     * @param contentView
     * @param tips
     */
    private void showTips(View contentView, String tips) {

        // Shows one tip popup at a time; a call while it is showing does nothing. The popup is
        // built once, and later calls only change its text. It is placed at the top right, with an
        // x offset of a quarter of the anchor's width and a y of the top_height dimension plus
        // width * 5 / 9 minus 10 pixels (on a 720-wide screen, top_height + 390).
        int repeat = 0;
        if (windows != null) {
            repeat = windows.isShowing() ? 1 : 0;
        }
        if (repeat == 1) {
            return;
        }
        if (windows == null) {
            View view = View.inflate(this, R.layout.poptext, null);
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(tips);
            windows = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow对象
            windows.setFocusable(true);// 设置PopupWindow可获得焦点

            windows.setOutsideTouchable(true);// 设置PopupWindow可响应外部触摸

            windows.setBackgroundDrawable(new BitmapDrawable());// 设置背景,使点击框外时PopupWindow消失

            int[] positions = new int[2];
            contentView.getLocationOnScreen(positions);
            content.measure(0, 0);
            int offsetHeight = this.getResources().getDimensionPixelSize(
                    R.dimen.top_height)
                    + DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP,contentView.getWidth() / 4,
                    offsetHeight - 10);
        } else {
            TextView content = (TextView) windows.getContentView()
                    .findViewById(R.id.content);
            content.setText(tips);

            int[] positions = new int[2];
            contentView.getLocationOnScreen(positions);
            content.measure(0, 0);
            int offsetHeight = this.getResources().getDimensionPixelSize(
                    R.dimen.top_height)
                    + DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(contentView,Gravity.RIGHT | Gravity.TOP ,contentView.getWidth() / 4,
                    offsetHeight - 10);
        }
        // The countdown is created once and restarted for each tip, so every tip gets a full 3
        // seconds.
        if (mShowTipsCountDownTimer == null)
            mShowTipsCountDownTimer = new CountDownTimer(3 * 1000, 1 * 1000) {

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
        mShowTipsCountDownTimer.start();
    }

    private Timer timer;
    private TimerTask timerTask;


    /**
     * True between onStop and the next onResume.
     */
    boolean isbackGround = false;
    /**
     * Time of the last SignalWeak push in milliseconds; 0 until one arrives.
     */
    private long signalWeakTime = 0;
    /**
     * Set when a WiFiOff notice is handled.
     */
    private boolean isSocketDisConnect = false;

    /**
     * Dispatches each reply by the command code it was sent with. A null result means the request
     * failed: setter codes show a failure toast, and a failed 3019 poll checks whether the phone's
     * Wi-Fi is off. Otherwise, setters save settingValue on OK, queries update views or state, and
     * several replies send the next request in the chain.
     */
    @Override
    public void onCommandResultCallBack(int cmd, Object resultObj) {
        if (resultObj == null) {
            Log.e("commandResultCallBack", "commandResultCallBack result is null,code is " + cmd);
            if (cmd == 2005 || cmd == 2023) {
                runOnUiThread(() -> Toast.makeText(MainSCSEActivity.this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show());
            }else if (cmd==3019){
                //检测wifi打开没有
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // A failed battery poll while the phone's Wi-Fi is not enabled is reported like a
                // camera push, so cameraMessageReceiver shows the disconnect dialog.
                if (wifiManager.getWifiState()!= WifiManager.WIFI_STATE_ENABLED){
                    Intent intent = new Intent();
                    intent.setAction("update.camera.message");
                    intent.putExtra("CameraCommand", "WiFiOff");
                    sendBroadcast(intent);
                }
            } else if (cmd == 3024 || cmd == 8010 || cmd == 8016 || cmd == 2019 || cmd == 2020
                    || cmd == 8004 || cmd == 8005 || cmd == 8006 || cmd == 8007 || cmd == 8008) {
                runOnUiThread(() -> Toast.makeText(MainSCSEActivity.this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show());
            }

            return;
        }
        // 3029的返回内容包含wifi密码,不写入日志
        Log.e("sss", "onCommandResultCallBack: code:"+cmd+"  result:"+(cmd == 3029 ? "***" : resultObj.toString()));
        // The check matches the doctype text. While the screen is stopped, such a reply is not
        // treated as a disconnect and falls through to the code checks.
        if (resultObj.toString().contains("<!DOCTYPE html>")&&!isbackGround){
            //当wifi关闭的时候回退
            Intent intent = new Intent();
            intent.setAction("update.camera.message");
            intent.putExtra("CameraCommand", "WiFiOff");
            sendBroadcast(intent);
            return;
        }
        // Setter replies: on OK the value that was sent is stored under the same code and the
        // controls are redrawn. For example, 2020 sent with "5" puts "5" under 2020.
        if (cmd == 2019 || cmd == 2020 || cmd == 2023
                || cmd == 8010
                || cmd == 8016
                || cmd == 8004
                || cmd == 8005
                || cmd == 8006
                || cmd == 8007
                || cmd == 8008
        ) {
            if (resultObj.toString().contains("OK")) {
                MenuUtil.getMenuValues().put(cmd, settingValue);
                updateUi();
            } else {
                Toast.makeText(MainSCSEActivity.this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }

        } else if (cmd == 2005) {
            // For exposure, settingValue holds a slider index, which is turned into the entity's
            // item index text, or "EV0" when it is past the end of the list. With 13 items, index
            // 12 maps to the last item and index 13 gives "EV0".
            if (resultObj.toString().contains("OK")) {
                ParameterEntity entity = MenuUtil.getEntity(2005, menuList);
                int position = Integer.parseInt(settingValue);
                String evValue = position <= entity.getMenuList().size() - 1
                        ? entity.getMenuList().get(position).getIndex() : "EV0";
                MenuUtil.getMenuValues().put(cmd, evValue);
                updateUi();
            } else {
                Toast.makeText(MainSCSEActivity.this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (cmd == 3029) {
            if (resultObj.toString().contains("OK")) {
                // Reply lines are key=value pairs. The SSID becomes the title and menu value 3003,
                // and the key is stored under 3004; then the menu XML is requested.
                String[] parms = resultObj.toString().split("\n");
                for (String s : parms) {
                    if (s.contains("Net.WIFI_AP.SSID")) {
                        wifiName = s.substring(s.indexOf("=") + 1);
                        main_title.setText(wifiName);
                        MenuUtil.getMenuValues().put(3003, wifiName);
                    } else if (s.contains("Net.WIFI_AP.CryptoKey")) {
                        String wifiPassword = s.substring(s.indexOf("=") + 1);
                        MenuUtil.getMenuValues().put(3004, wifiPassword);
                    }
                }
                sendNormalCommand(8015, null);

            }
        } else if (cmd == 3113) {
            // After a colour is set with 3113, the colour is read back with 3114.
            sendNormalCommand(3114, null);
        } else if (cmd == 3114){
            if (resultObj.toString().contains("OK")) {
                // The colour is the trimmed text after the first "=", up to any second "=".
                String[] parms = resultObj.toString().split("=");
                if (parms.length > 1) {
                    Log.w("ceshi", "从相机获取到的准心颜色：" + parms[1].trim());
                    mOptionBrightnessPicker.setCurrentCrossHairColor(parms[1].trim());
                }
            }
        } else if (cmd == 3117) {
            Log.w("ceshi", "当前相机准心开着? " + resultObj.toString().contains("ON"));
            // The crosshair counts as open when the reply contains "ON".
            mOptionBrightnessPicker.setCrosshairOpen(resultObj.toString().contains("ON"));
        } else if (cmd == 1004) {
            // Only "OFF", matched ignoring case, means not recording; any other status reply shows
            // the recording look.
            if (resultObj.toString().equalsIgnoreCase("OFF")) {
                isRecording = false;
                updateRecordingStyle();
            } else {
                isRecording = true;
                updateRecordingStyle();
            }
        } else if (cmd == 2001) {
            // Error codes are checked before "OK": 718 is a card error, 708 a USB record failure
            // and 709 a full card, which also ends the recording look in mode 1.
            if (resultObj.toString().contains("718")) {
                Toast.makeText(this, getResources().getString(R.string.label_sd_error), Toast.LENGTH_SHORT).show();
            } else if (resultObj.toString().contains("708")) {
                Toast.makeText(this, getResources().getString(R.string.message_usb_record_failed), Toast.LENGTH_SHORT).show();
            } else if (resultObj.toString().contains("709")) {
                Toast.makeText(this, getResources().getString(R.string.dialog_recording_card_full_canceled), Toast.LENGTH_SHORT).show();
                if (isRecording && CurrentMode == 1) {
                    isRecording = false;
                    updateRecordingStyle();
                }
            } else if (resultObj.toString().contains("OK")) {
                Toast.makeText(this, getResources().getString(R.string.message_command_succeed), Toast.LENGTH_SHORT).show();
                if (isRecording) {
                    isRecording = false;
                    updateRecordingStyle();
                } else {
                    isRecording = true;
                    updateRecordingStyle();

                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.message_command_failed), Toast.LENGTH_SHORT).show();
            }

        } else if (cmd==8017 ){
            if (resultObj.toString().contains("OK")){
                Log.e("WIFIAPP_CMD_SYNC_TIME", "sync time is ok" );
                videoView.setVideoPath(url);
                videoView.start();
            }
        } else if (cmd == 80080) {
            // 80080 returns one value per line. MenuUtil parses them into the value map that
            // updateUi reads, and menu value 2003 gives the loop length for the recording clock.
            MenuUtil.setMenuValue(resultObj.toString().split("\n"));
            updateUi();
            LoopingVideoTime=(String)MenuUtil.getMenuValues().get(2003);
        } else if (cmd==3034){
            if (resultObj.toString().contains("OK")){
                // Picks up a recording that is already running on the camera; the 3037 reply then
                // sets the clock and the recording look.
                if (resultObj.toString().contains("RecState=1")){
                    isRecording=true;
                    sendNormalCommand(3037,null);

                }
            }
        } else if (cmd==8015) {
            Log.e("iiij", "onCommandResultCallBack: " + resultObj.toString());
            MenuUtil menuUtil = new MenuUtil();
            // The cammenu.xml text becomes the option list used by every panel; then the current
            // values are fetched.
            menuList = menuUtil.toGetXmlValue(resultObj.toString());
            MenuUtil.setParameterEntityCmd(menuList);
            sendNormalCommand(80080,null);

        } else if (cmd==3024){
            if (resultObj.toString().contains("OK")){
                // With no card, the thumbnail is hidden, the remaining time shows 00:00:00, and
                // any recording look is ended.
                if (resultObj.toString().contains("Camera.Menu.CardInfo.*=NONE")){
                     changeRecordThumbStatus("OFF");
                     video_hd_txt.setText("00:00:00");
                    if (isRecording) {
                        isRecording = false;
                        updateRecordingStyle();
                    }
                     return;
                }
                changeRecordThumbStatus("ON");
                String msg=resultObj.toString();
                String startTime="00:00:00";
                try {
                    // Remaining time is the number between "RecTime=" and the final "\n0\nOK". For
                    // example, "RemainRecTime=3600\n0\nOK" gives 3600 for TimeUtils.getStringTime;
                    // if parsing fails, the label keeps 00:00:00.
                    if (msg.contains("RemainRecTime")){
                        int temp = Integer.valueOf(msg.substring(msg.indexOf("RecTime=")+8, msg.lastIndexOf("\n0\nOK")));
                        startTime=TimeUtils.getStringTime(temp);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                video_hd_txt.setText(startTime);
            }else {
                changeRecordThumbStatus("OFF");
                video_hd_txt.setText("00:00:00");
            }
        } else if (cmd==3107){
            // After a crosshair change with 3107, the state is read back with 3117 after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNormalCommand(3117, null);
                }
            }, 500);

        } else if (cmd==3019){
            // Battery level is the trimmed text after the first "=", parsed as a whole number. For
            // example, 3 shows battery_75, 0 also opens the low-battery warning, and values above
            // 5 show battery_255.
            if (resultObj.toString().contains("OK")&&resultObj.toString().contains("=")){
                String string = resultObj.toString().substring(resultObj.toString().indexOf("=") + 1).trim();
                Log.e("kkk", "onCommandResultCallBack: "+string );
                int powerCode=Integer.parseInt(string);
                if (powerCode==0){
                    battery_status.setImageResource(R.drawable.battery_0);
                }else if (powerCode==1){
                    battery_status.setImageResource(R.drawable.battery_25);
                }else if (powerCode==2){
                    battery_status.setImageResource(R.drawable.battery_50);
                }else if (powerCode==3){
                    battery_status.setImageResource(R.drawable.battery_75);
                }else if (powerCode==4){
                    battery_status.setImageResource(R.drawable.battery_100);
                }else if (powerCode>5){
                    battery_status.setImageResource(R.drawable.battery_255);
                }
                if (powerCode==0){
                    showWarningDlg();
                }
            }
        } else if (cmd==3037){
            String s = resultObj.toString();
            // Applied only while recording. The duration is the number between "Duration=" and the
            // final "\n0\nOK", so "Duration=125\n0\nOK" sets recordTime to 125; if parsing fails,
            // it is set to 0.
            if (s.contains("OK") && isRecording && s.contains("Duration")) {
                int temp = 0;
                try {
                    temp = Integer.valueOf(s.substring(s.indexOf("Duration=")+9, s.lastIndexOf("\n0\nOK")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                recordTime=temp;
                updateRecordingStyle();
            }
        }
    }

    /**
     * 低电量警告对话框
     */
    private void showWarningDlg() {
        // Shows at most one low-battery dialog: a call while one is showing returns, so the
        // 3-second battery poll does not stack dialogs.
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        View dialogView = View.inflate(this, R.layout.dialog_msg, null);
        showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
        showlowBatteryWarningDlg.setOnDismissListener(dialog -> {

        });
        showlowBatteryWarningDlg.setContentView(dialogView);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView item_msg = (TextView) dialogView.findViewById(R.id.item_msg);
        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        item_msg.setText(R.string.low_battery);
        dialog_title.setText(R.string.low_battery_warn);
        dialog_cancel.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;

        });
        showlowBatteryWarningDlg.show();
        // Pins the dialog to the bottom at full width with wrapped height, and removes the decor
        // padding.
        Window window = showlowBatteryWarningDlg.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * Shows the album thumbnail for "ON" in any case and hides it for anything else; it runs on
     * the main thread and changes visibility only when it differs.
     */
    private void changeRecordThumbStatus(final String flag) {
        final boolean finalHasThumb = flag.equalsIgnoreCase("ON");
        runOnUiThread(() -> {
            if (finalHasThumb) {
                if (photo_thumbnail.getVisibility() == View.GONE) {
                    photo_thumbnail.setVisibility(View.VISIBLE);
                }
            } else {
                if (photo_thumbnail.getVisibility() == View.VISIBLE) {
                    photo_thumbnail.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the request URL for a command code and sends it, with this activity as the reply
     * callback. Setter codes first record their value in settingValue: map parameters carry it
     * under "valueName", 2005 needs an Integer, and 3100, 2019, 3107, 3101 and 3113 use
     * param.toString().
     */
    public void sendNormalCommand(int Cmd, Object param) {
        URL url2 = null;
        switch (Cmd) {
            case 8017:
                Calendar mCalendar = Calendar.getInstance();
                int mYear = mCalendar.get(Calendar.YEAR);
                int mMonth = mCalendar.get(Calendar.MONTH);   //获取到的月份是从0开始计数
                mMonth += 1;
                int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);  //24小时制
                int minute = mCalendar.get(Calendar.MINUTE);
                int seconds = mCalendar.get(Calendar.SECOND);
                String m = mMonth < 10 ? "0" + mMonth : "" + mMonth;
                String d = mDay < 10 ? "0" + mDay : "" + mDay;
                String h = hour < 10 ? "0" + hour : "" + hour;
                String mi = minute < 10 ? "0" + minute : "" + minute;
                String s = seconds < 10 ? "0" + seconds : "" + seconds;
                StringBuilder sb = new StringBuilder();
                // Fields are joined with "%24", the URL-encoded "$". Calendar's month is 0-based,
                // so index 2 becomes "03", and each field below 10 gets a leading zero; 9:07:03
                // ends the string with "09%2407%2403%24".
                String timeString = sb.append(mYear).append("%24").append(m).append("%24").append(d)
                        .append("%24").append(h).append("%24").append(mi)
                        .append("%24").append(s).append("%24").toString();
                settingValue=timeString;

                url2 = CameraCommand.commandSetSyncTimeUrl(timeString);
                break;
            case 2001:
                url2 = CameraCommand.commandCameraRecordUrl();
                break;
            case 3114:
                url2 = CameraCommand.commandGetCursorColor();
                break;

            case 3100://变焦调节
                // Zoom level text such as "2x".
                settingValue=param.toString();
                url2 = CameraCommand.commandSetZoom(settingValue);
                break;
            case 3024:
                //检测TF卡存储空间够不够，或者有没有
                url2 = CameraCommand.commandGetSdcardUrl();
                break;
            case 2023:
                //调整镜像翻转与否
                Map<String,String > map = (Map<String, String>) param;
                settingValue=map.get("valueName");
                url2 = CameraCommand.commandSetImageFlipUrl(settingValue);
                break;
            case 2019:
                //视频分辨率
                settingValue=param.toString();
                url2 = CameraCommand.commandSetmovieresolutionUrl(param.toString());
                break;
            case 3117:
                url2 =  CameraCommand.commandGetCursor();
                break;
            case 3107:
                settingValue=param.toString();
                url2 =  CameraCommand.commandSetCursor(settingValue);
                break;


            case 3108:
                url2 = CameraCommand.commandGetCenterPoint();
                break;
            case 3101:
                settingValue=param.toString();
                url2 = CameraCommand.commandSetCenterPoint(settingValue);
                break;
            case 3102:
                url2 = CameraCommand.commandSetEptzUp();
                break;
            case 3103:
                url2 = CameraCommand.commandSetEptzDown();
                break;
            case 3104:
                url2 = CameraCommand.commandSetEptzLeft();
                break;
            case 3105:
                url2 = CameraCommand.commandSetEptzRight();
                break;
            case 3106:
                url2 = CameraCommand.commandSetEptzStop();
                break;
            case 3019:
                url2 = CameraCommand.commandGetBatteryUrl(settingValue);
                break;
            case 8008:
                // Option panels pass a map; only its "valueName" entry is sent and remembered.
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetWhiteBalanceUrl(settingValue);
                break;
            case 2005:
                // Kept as text; the 2005 reply parses it back into the slider index.
                settingValue=param.toString();
                ParameterEntity entity = MenuUtil.getEntity(2005, menuList);
                url2 = CameraCommand.commandSetEVUrl((Integer) param, entity);
                break;
            case 8005:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetSharpnessUrl(settingValue);
                break;
            case 2020:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetContrastUrl(settingValue);
                break;
            case 8007:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetISOUrl(settingValue);
                break;
            case 8010:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetSaturationUrl(settingValue);
                break;
            case 8016:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetBrightnessUrl(settingValue);
                break;
            case 8006:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetShutterUrl(settingValue);
                break;
            case 8004:
                settingValue=((Map<String,String>)param).get("valueName");
                url2 = CameraCommand.commandSetMeteringModeUrl(settingValue);
                break;
            case 3113:
                settingValue=param.toString();
                url2 = CameraCommand.commandSetCursorC0lor(param.toString());
                break;
            case 3029:
                //wifi名称命令
                url2 = CameraCommand.commandGetCameraWifi();
                break;
            case 3012:
                url2 = CameraCommand.commandGetCameraVersionUrl();
                break;
            case 1004:
                url2 = CameraCommand.commandCameraStautsUrl();
                break;
            case 3034:
                url2=CameraCommand.commandGetRecState();
                break;
            case 3037:
                url2=CameraCommand.commandGetRecDuration();
                break;
            case 8015:
                try {
                    // The menu XML is fetched straight from the camera's web root instead of
                    // through a CameraCommand helper.
                    url2=new URL("http://"+CameraCommand.getCameraIp() + "/cammenu.xml");
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 80080:
                url2 = CameraCommand.commandGetAllMenuValueUrl();
                break;
        }
        Log.e("sss", "sendNormalCommand: "+url2 );
        // Every code goes through the same request path, and the reply comes back to
        // onCommandResultCallBack with the same code.
        SendCommandUtil.sendCommandRequest(Cmd, url2, this);
    }



}
