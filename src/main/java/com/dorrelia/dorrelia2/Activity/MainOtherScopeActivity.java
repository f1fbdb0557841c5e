/*
 * Shows a camera's live video stream through ijkplayer and drives the camera with numbered HTTP
 * commands, keeping the screen in step with the replies. sendNormalCommand turns each command
 * number into a URL and hands it to SendCommandUtil, whose answers come back through
 * onCommandResultCallBack. That callback stores confirmed values in MenuUtil's static maps and
 * repaints the controls through updateUi. A TCP socket on port 2222 turns messages pushed by the
 * camera into local "update.camera.message" broadcasts, which the receiver turns into recording
 * and disconnect handling. Each resume requests the menu (8015), whose reply chains the value
 * fetch (80080), which starts SD card polling; battery is polled every 5 seconds.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Looper;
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
import com.dorrelia.dorrelia2.common.ExitApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.pickerview.SCLOptionPicker;
import com.dorrelia.dorrelia2.socket.BaseTcpSocket;
import com.dorrelia.dorrelia2.socket.ISocketListener;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCL;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Single screen for live view, recording and image settings. It is the click listener for every
 * button bound in initView and the callback for every command reply, so both paths meet in the
 * shared fields below.
 */
public class MainOtherScopeActivity extends AppCompatActivity implements View.OnClickListener , SendCommandUtil.CommandResultCallBack {

    /**
     * Log tag used by the socket callbacks.
     */
    private static final String TAG = "TcpSocket";
    private LinearLayout backBtn;
    private LinearLayout settintBtn;
    private TextView main_title;
    private RoundedCircleImageView photo_thumbnail;
    private ScrollViewCustom status_layout;
    private LinearLayout bottom_layout;
    private RelativeLayout top_root;
    private IjkVideoViewSCL videoView;
    private ImageView iy_full_screen;
    private MainMenuButton iy_full_screen_two;
    private ImageView recording_status;
    /**
     * Blinking recording indicator; changeFullScreenState runs it only in landscape while
     * recording.
     */
    AnimationDrawable mAniDraw;
    private TextView recording_time;
    private ImageView battery_status;
    private HKGallery4Module mPicker;
    private ImageView doCapture;
    private RelativeLayout btmBar;
    private FrameLayout btmPopLayout;
    private LinearLayout leftScrollTag;
    private LinearLayout rightScrollTag;

    private View bottom_shade;

    OrientationEventListener orientationEventListener;
    private int SwitchMode = 0;
    /**
     * Starts at 1. The capture button sends 2001 only when this is 1, and the disconnect and
     * card-full paths reset the recording UI only in that case.
     */
    int CurrentMode = 1;
    int CurrentAction = 0;
    /**
     * True while the camera records. Set from command replies and socket messages, then read by
     * updateRecordingStyle to choose between the two layouts.
     */
    boolean isRecording = false;
    /**
     * Seconds shown in recording_time. The one-second ticker advances it, and a 3037 reply
     * overwrites it with the camera's own duration.
     */
    int recordTime = 0;
    /**
     * Set to "0" when a video size is picked.
     */
    String currentLiveViewStatus = "1";
    AnimationDrawable animationDrawable;
    boolean isRecordingTakesEffect = false;
    private int checkSdcardStatusErrorCount = 0;//SD卡状态查询连续失败的次数
    private Timer checkSdTimer = null;
    private TimerTask checkSdTask = null;
    /**
     * Loop recording length read from menu value 2003 after the 80080 reply. "1MIN", "3MIN" and
     * "5MIN" make the ticker wrap at 60, 180 and 300 seconds.
     */
    private String LoopingVideoTime = "";
    /**
     * Created once in showTips and restarted on each call, so each tip stays up for 3 seconds
     * after the last tap.
     */
    CountDownTimer mShowTipsCountDownTimer;
    private RelativeLayout btn_exposure;
    private TextView tv_exposure;
    private TextView tv_saturation;
    private TextView tv_shutter;
    private RelativeLayout btn_aeiso;
    private TextView tv_aeiso;
    private TextView tv_sharpness;
    private LinearLayout btn_contrast;
    private TextView tv_contrast;
    /**
     * The tip popup is kept and reused, so later calls only replace its text.
     */
    PopupWindow windows;
    private FrameLayout topContent;
    private TextView video_hd_txt;
    private LinearLayout animationLayout;
    private LinearLayout btn_whitebalance;
    private ImageView iv_whitebalance;
    private LinearLayout btn_reversal;
    private ImageView iv_reversal;
    private LinearLayout btn_saturation;
    private LinearLayout btn_sharpness;
    private LinearLayout btn_shutter;
    private RelativeLayout topLayout;
    private AnimationView modeSettingLayout;
    private LinearLayout concentric_switch;
    private ImageView concentric_switch_icon;
    /**
     * Crosshair state. The 3117 reply sets it, the concentric_switch button flips it, and the
     * button sends ON or OFF to match.
     */
    boolean isConcentricSwitch = true;
    private BaseHolder videoHolder;
    /**
     * The picker of the sight panel, replaced each time that panel opens.
     */
    SCLOptionPicker mOptionBrightnessPicker;
    /**
     * Starts at 720 and is replaced with the measured width in onCreate. Portrait layout sizes the
     * video from it.
     */
    int screenWidth=720;
    private Context mContext;
    int minZoomIndex = 0;
    /**
     * Only the message-4 loop of mZoomHandler raises this, and it is reset to 0 when zoom reaches
     * level 4.
     */
    int maxZoomIndex = 0;
    /**
     * Raised by the zoom buttons and cleared by message 0 or 5 of mZoomHandler.
     */
    boolean isZooming = false;
    /**
     * Zoom step, kept between 1 and 4 by the zoom buttons and sent to the camera as text such as
     * "2x".
     */
    int currentZoomLevel = 1;

    /**
     * Low battery dialog. The field is kept so a second level-0 reply does not stack a second
     * dialog.
     */
    Dialog showlowBatteryWarningDlg;


    private ImageView zoom_in_btn;
    private ImageView zoom_out_btn;
    private LinearLayout btn_brightness;
    private LinearLayout btn_metering;
    private ImageView iv_metering;
    private TextView tv_brightness;



    /**
     * Stored in CurrentAction when the album opens.
     */
    private static final int ENTER_ALBUM_PAGE = 1;

    private static final int DO_CAPTURE = 2;
    /**
     * Menu entries parsed from the 8015 XML reply. It is null until that reply arrives, so the
     * option panels check it first and request the menu again if it is empty.
     */
    private List<ParameterEntity> menuList;
    private BaseTcpSocket baseTcpSocket;
    /**
     * Stream address taken from the launching intent. The error listener reopens it.
     */
    private String url = "";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set once the receiver is registered, so onDestroy unregisters only a receiver that exists.
     */
    private boolean receiverstate = false;
    private Timer mTimer;                                        //定时更新电量状态
    private MyPowerTimerTask mTimerTask;
    /**
     * Value of the most recent setting command. The reply handler stores this field as the
     * confirmed value, so it reflects whichever command was sent last.
     */
    private String settingValue;
    /**
     * Command code of the option panel that is open. Its select and cancel callbacks send under
     * this code.
     */
    int CurrentSetCMD = 0;
    /**
     * Both fade animations are rebuilt on every call to their helper, and these fields keep only
     * the last one.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    /**
     * True between onStop and onResume. The disconnect paths skip their dialog while it is set.
     */
    private boolean isbackGround = false;
    /**
     * Time of the last "SignalWeak" message. A disconnect 5 to 15 seconds later is reported as a
     * weak-signal loss.
     */
    private long signalWeakTime = 0;
    private boolean isSocketDisConnect = false;
    /**
     * Camera network name from the 3029 reply. It is used as the title whenever no recording is
     * running.
     */
    private String wifiName = "";


    /**
     * Created during construction on the main thread, so its messages run there. What 0 and 1 do:
     * show the new level as a toast, for example "3.0x". What 4 does: step maxZoomIndex. What 5
     * does: repaint the zoom icons.
     */
    Handler mZoomHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    isZooming = false;
                    // Integer levels print as a whole number plus ".0x", so level 2 shows "2.0x".
                    MyViewUtils.showToast(MainOtherScopeActivity.this, "" + currentZoomLevel + ".0x");
                    if (currentZoomLevel == 4) {
                        maxZoomIndex = 0;
                    }
                    break;
                case 1:
                    MyViewUtils.showToast(MainOtherScopeActivity.this, "" + currentZoomLevel + ".0x");
                    break;
                case 4:
                    // The handler sends itself message 4 every 50 ms until maxZoomIndex reaches 3.
                    // Starting from 0 that takes three steps, about 150 ms.
                    if (maxZoomIndex < 3) {
                        maxZoomIndex++;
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

    /**
     * Switches the screen between the recording layout and the idle layout according to
     * isRecording. Recording closes any open panel, hides the settings strip, gallery, thumbnail,
     * back and settings buttons, animates the capture button and starts a one-second ticker. Idle
     * brings those views back, resets the counter and stops the ticker. Command replies and socket
     * messages call it after changing isRecording.
     */
    private void updateRecordingStyle() {
        if (isRecording) {
            // An open settings panel is closed first, because its controls are not usable while
            // recording.
            if (topContent.getVisibility() == View.VISIBLE) {
                topContent.removeAllViews();
                topContent.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim));
                topContent.setVisibility(View.GONE);
            }
            if (btmPopLayout.getVisibility() == View.VISIBLE) {
                btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                btmPopLayout.setVisibility(View.INVISIBLE);
            }
            if (topLayout.getVisibility() == View.INVISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
                setShowAnimation(topLayout);
            }

            // The bottom bar stays visible so the capture button can stop the recording.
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
            // The capture image is the animated recording drawable, so its frames are started here
            // and stopped in the idle branch.
            animationDrawable = (AnimationDrawable) doCapture.getDrawable();
            if (animationDrawable != null)
                animationDrawable.start();
            // Each call starts a new ticker, for example on every 3037 reply. Cancelling the old
            // Timer keeps two tickers from advancing the counter at once.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the text update is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //timer循环录像逻辑处理
                            if((LoopingVideoTime.equals("1MIN")&&recordTime==60)||
                                    (LoopingVideoTime.equals("3MIN")&&recordTime==180)||(LoopingVideoTime.equals("5MIN")&&recordTime==300)){
                                recordTime = 0;
                            }
                            // Post-increment: the current second is shown, then advanced. The
                            // first tick shows 0, or the duration just set by a 3037 reply.
                            recording_time.setText(TimerUtils.getStringTime(recordTime++));
                        }
                    });
                }
            };
            // The first tick runs at once, then every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        } else {
            // Idle branch: the panels and buttons hidden while recording come back with a fade.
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
            // Reset so the next recording counts from zero, unless a 3037 reply sets it first.
            recordTime = 0;
            recording_time.setVisibility(View.INVISIBLE);
            if (animationDrawable != null)
                animationDrawable.stop();
            main_title.setText(wifiName);
            doCapture.setImageResource(R.drawable.video_btn_click);
            // timer and timerTask are always created together, so checking the task also covers
            // the timer.
            if (timerTask != null) {
                timerTask.cancel();
                timer.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The 8015 reply chains the 80080 value fetch, and that reply starts SD card polling.
        sendNormalCommand(8015, null);
        if (videoView != null) {
            videoView.resume();
        }
        isbackGround = false;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        //设置窗口特征
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_other_scope_cam_lite);
        ExitApp.getInstance().addActivity(this);
        // Width used later for the portrait video height and the tip position.
        screenWidth=DialogUtils.getSwidth(mContext);
        initView();
        url = getIntent().getStringExtra("url");

        try {

            // Loads the native player libraries before the video view plays.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        } catch (Exception e) {
            finish();
        }
        videoView.setVideoPath(url);
        videoView.start();

        // Opens the socket whose pushed messages reach the receiver registered below.
        initTcpSocket();

        //监听全屏横竖屏切换
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                changeFullScreenState(orientation);
            }
        };

        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }


        // Start-up requests. 8017 sets the camera clock from the phone, 3117 reads the crosshair
        // state, 3029 reads the network name and key, and 3034 reads whether a recording is
        // already running.
        sendNormalCommand(8017,null);
        sendNormalCommand(3117,null);
        sendNormalCommand(3029, null);
        sendNormalCommand(3034, null);

        //更新电量状态（多线程）
        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        mTimer.schedule(mTimerTask, 0, 5000);

        initCameraBroadcast();

        // Only the error pair -10000 with extra 0 reopens the same URL and restarts playback.
        // Every other error is only logged.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.e("IjkVideoView", "url: " + url + " onError6666: " + what+"  " +extra);
                if (what == -10000 && extra == 0) {
                    videoView.setVideoPath(url);
                    videoView.start();
                }
                return false;
            }
        });

    }


    /**
     * Connects to the camera IP on port 2222. Every non-empty message received is rebroadcast as
     * an "update.camera.message" intent. A failed connection is broadcast as "WiFiOff", so it
     * reaches the same disconnect handling as a message from the camera.
     */
    private void initTcpSocket() {
        baseTcpSocket = new BaseTcpSocket(CameraCommand.getCameraIp(), 2222, 5000);
        baseTcpSocket.setSocketListener(new ISocketListener() {
            @Override
            public void recv(byte[] data, int readResult, int readSize) {
                Log.d(TAG, "read content successful");
                try {
                    // Decodes the whole buffer as UTF-8 text. The receiver then matches parts of
                    // this text.
                    String str = new String(data, "UTF-8");
                    Log.e(TAG, "str: " + str);
                    if (!str.equals("")) {
                        Intent intent = new Intent();
                        intent.setAction("update.camera.message");
                        intent.putExtra("CameraCommand", str);
                        sendBroadcast(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch does not
                    // run in practice.
                    throw new RuntimeException(e);
                }


            }

            @Override
            public void writeSuccess(byte[] data) {
                Log.d(TAG, "write content successful");
            }

            @Override
            public void connSuccess() {
                Log.d(TAG, "The connection is successful");
            }

            @Override
            public void connFaild(Throwable error) {
                Log.e(TAG, "The connection is connFaild");
                Intent intent = new Intent();
                intent.setAction("update.camera.message");
                intent.putExtra("CameraCommand", "WiFiOff");
                sendBroadcast(intent);

            }

            @Override
            public void connClose() {
                Log.d(TAG, "The connection is disconnect");
            }
        });
        baseTcpSocket.connect(this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        isbackGround = true;


    }


    @Override
    protected void onDestroy() {
        if (baseTcpSocket != null) {
            baseTcpSocket.close();
        }
        if (receiverstate) {
            unregisterReceiver(receiver);
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (checkSdTimer != null) {
            checkSdTimer.cancel();
        }

        // MenuUtil's maps are static and outlive this activity, so they are emptied here.
        if (MenuUtil.getMenuValues() != null) {
            MenuUtil.getMenuValues().clear();

        }
        if (MenuUtil.getMenuList() != null) {
            MenuUtil.getMenuList().clear();
        }

        if(mTimerTask!=null&&mTimer!=null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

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

        super.onDestroy();
    }


    private void initCameraBroadcast() {
        // The filter matches only the action used by the socket callbacks above.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update.camera.message");
        // Android 14 asks for the export flag of a receiver of the app's own broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receiverstate = true;
    }

    /**
     * Sorts socket messages by substring, and the first matching branch wins. "RecStart" only sets
     * the flag and asks for 3037 after 500 ms; the 3037 reply then sets the counter and builds the
     * recording layout. "RecStop" clears it at once, or after 500 ms with a low-storage toast when
     * "NoSpaceDel" is also present.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("update.camera.message")) {

                String str = intent.getStringExtra("CameraCommand");
                Log.e("xxx", "onReceive:" + str);
                runOnUiThread(() -> {
                    if (str.contains("RecStart")) {
                        isRecording = true;
                        // isRecording is already true when the 3037 reply arrives, which is what
                        // lets that reply set recordTime and call updateRecordingStyle.
                        new Handler().postDelayed(() -> sendNormalCommand(3037, null), 500);
                    } else if (str.contains("RecStop")) {
                        if (str.contains("NoSpaceDel")) {
                            new Handler().postDelayed(() -> runOnUiThread(() -> {
                                Toast.makeText(mContext, getString(R.string.low_storage_space), Toast.LENGTH_SHORT).show();
                                isRecording = false;
                                updateRecordingStyle();
                            }), 500);

                        } else {
                            isRecording = false;
                            updateRecordingStyle();
                        }
                    } else if (str.contains("SignalWeak")) {
                        // The timestamp is kept so a "WiFiOff" message arriving soon after can be
                        // reported as a weak-signal loss.
                        signalWeakTime = System.currentTimeMillis();
                        Toast.makeText(mContext, getString(R.string.wifi_signal_weak), Toast.LENGTH_SHORT).show();
                    } else if (str.contains("ConnectPc")) {
                        // The substring match is case-sensitive, so "DisconnectPc" does not match
                        // here and falls through to the next branch, which turns the capture
                        // button back on.
                        isRecording = false;
                        doCapture.setImageResource(R.drawable.btn_capture_disable);
                        doCapture.setEnabled(false);
                    } else if (str.contains("DisconnectPc")) {
                        isRecording = false;
                        doCapture.setImageResource(R.drawable.video_btn_click);
                        doCapture.setEnabled(true);
                    } else if (str.contains("WiFiOff")) {
                        // Only in the foreground. The recording layout is reset first so the
                        // screen does not keep counting after the link is gone.
                        if (!isbackGround) {
                            isSocketDisConnect = true;
                            if (isRecording && CurrentMode == 1) {
                                isRecording = false;
                                updateRecordingStyle();
                            }
                            String msg = "";
                            // "BatteryLow" selects the low-power text. "Manual" and "ConnectPc"
                            // leave the message empty, and the Wi-Fi check below can still replace
                            // it.
                            if (str.contains("BatteryLow")) {
                                msg = MainOtherScopeActivity.this.getResources().getString(R.string.low_elc_connect);
                            } else if (str.contains("Manual")) {

                            } else if (str.contains("ConnectPc")) {

                            }
                            WifiManager wifiManager = (WifiManager) MainOtherScopeActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            int RSSI = wifiManager.getConnectionInfo().getRssi();
                            // && binds tighter than ||, so the weak-signal text is chosen if
                            // "SignalWeak" arrived 5 to 15 seconds ago, or if the current RSSI is
                            // at or below -70 dBm. Example: "SignalWeak" came 8 seconds earlier,
                            // so the text is chosen even with a strong signal now.
                            if ((System.currentTimeMillis() - signalWeakTime) >= 5000 && (System.currentTimeMillis() - signalWeakTime) <= 15000 ||
                                    RSSI <= -70) {
                                msg = MainOtherScopeActivity.this.getResources().getString(R.string.low_wifi_connect);
                            }

                            String finalMsg = msg;
                            MainOtherScopeActivity.this.runOnUiThread(() -> DialogUtils.showWifiDisConDialog2(MainOtherScopeActivity.this, finalMsg));
                        }

                    }
                });
            }
        }
    };


    /**
     * Repaints the settings strip from MenuUtil's value map, which is keyed by command code.
     * Example keys: 8008 for white balance, 8004 for metering, 2023 for flip. The value for 2019
     * goes to the video holder's icon. Text settings are shown as stored. A name with no matching
     * case leaves its icon as it was.
     */
    private void updateUi() {
        switch ((String) MenuUtil.getMenuValues().get(8008)) {
            case "Fluorescent1":
                iv_whitebalance.setImageResource(R.drawable.yingguang_new_normal);
                break;
            case "Incandescent":
                iv_whitebalance.setImageResource(R.drawable.baizhideng_new_normal);
                break;
            case "Auto":
                iv_whitebalance.setImageResource(R.drawable.auto_awb_new_normal);
                break;
            case "Daylight":
                iv_whitebalance.setImageResource(R.drawable.sun_new_normal);
                break;
            case "Cloudy":
                iv_whitebalance.setImageResource(R.drawable.cloud_new_normal);
                break;
        }
        String exposure_value = (String) MenuUtil.getMenuValues().get(2005);
        tv_exposure.setText(exposure_value);

        String contrast_value = (String) MenuUtil.getMenuValues().get(2020);
        tv_contrast.setText(contrast_value);
        String sharpness_value = (String) MenuUtil.getMenuValues().get(8005);
        tv_sharpness.setText(sharpness_value);
        String aeiso_value = (String) MenuUtil.getMenuValues().get(8007);
        tv_aeiso.setText(aeiso_value);
        String saturation_value = (String) MenuUtil.getMenuValues().get(8010);
        tv_saturation.setText(saturation_value);
        String shutter_value = (String) MenuUtil.getMenuValues().get(8006);
        tv_shutter.setText(shutter_value);
        String brightness_value = (String) MenuUtil.getMenuValues().get(8016);
        tv_brightness.setText(brightness_value);

        // Only "Central", "average" and "Spot" change the icon, and the match is case-sensitive.
        String metering_value = (String) MenuUtil.getMenuValues().get(8004);
        switch (metering_value) {
            case "Central":
                iv_metering.setImageResource(R.drawable.metering_central);
                break;
            case "average":
                iv_metering.setImageResource(R.drawable.metering_everage);
                break;
            case "Spot":
                iv_metering.setImageResource(R.drawable.metering_dot);
                break;
        }
        String reversal_value = (String) MenuUtil.getMenuValues().get(2023);
        switch (reversal_value) {
            case "ON":
                iv_reversal.setImageResource(R.drawable.reversal_on);
                break;
            case "OFF":
                iv_reversal.setImageResource(R.drawable.reversal_off);
                break;
        }

        // The video mode value goes to the holder's first icon slot.
        String videoModeLabel = (String) MenuUtil.getMenuValues().get(2019);

        if (videoHolder != null) {
            videoHolder.updateIcon(0, videoModeLabel);
        }


    }

    /**
     * Level 1 greys out zoom-out and level 4 greys out zoom-in. At 2 or 3 both buttons look
     * active.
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
     * Binds every view and listener. It must run before any code that touches these fields;
     * onCreate calls it before setting up the player.
     */
    public void initView() {

        //关闭退出按键
        backBtn = (LinearLayout) this.findViewById(R.id.backBtn);
        // Back and settings buttons start visible, and the recording layout later fades them.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        main_title = (TextView) this.findViewById(R.id.main_title);

        //设置键
        settintBtn = (LinearLayout) this.findViewById(R.id.settintBtn);
        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);

        photo_thumbnail = (RoundedCircleImageView) this.findViewById(R.id.photo_thumbnail);
        photo_thumbnail.setOnClickListener(this);


        status_layout = (ScrollViewCustom) this.findViewById(R.id.status_layout);
        bottom_layout = (LinearLayout) this.findViewById(R.id.bottom_layout);
        top_root = (RelativeLayout) this.findViewById(R.id.top_root);
        bottom_shade = this.findViewById(R.id.bottom_shade);
        topContent = this.findViewById(R.id.top_content);

        //设置视频播放界面的长宽
        videoView = (IjkVideoViewSCL) this.findViewById(R.id.video_view);
        // The initial video height is 4/7 of the width; 1080 gives 617. Returning to portrait
        // later uses 5/9 instead, so 1080 then gives 600.
        StringUtils.adapterSgreenView(videoView, DialogUtils.getSwidth(this), DialogUtils.getSwidth(this) * 4 / 7);

        leftScrollTag = (LinearLayout) this.findViewById(R.id.leftScrollTag);
        rightScrollTag = (LinearLayout) this.findViewById(R.id.rightScrollTag);


        iy_full_screen = (ImageView) this.findViewById(R.id.iy_full_screen);
        iy_full_screen.setOnClickListener(this);
        iy_full_screen_two = (MainMenuButton) this.findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);

        recording_status = (ImageView) this.findViewById(R.id.recording_status);
        // The layout must give recording_status an AnimationDrawable, or this cast fails.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        btn_brightness = (LinearLayout) this.findViewById(R.id.btn_brightness);
        btn_brightness.setOnClickListener(this);
        tv_brightness = (TextView) this.findViewById(R.id.value_brightness);

        zoom_in_btn = (ImageView) this.findViewById(R.id.zoom_in_btn);
        zoom_out_btn = (ImageView) this.findViewById(R.id.zoom_out_btn);



        // When the finger lifts, the scroll view starts checking for the end of scrolling, which
        // fires the edge callbacks below.
        status_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    status_layout.startScrollerTask();
                }
                return false;
            }
        });

        status_layout.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollStoped() {


            }

            // The scroll hints show which way more buttons lie: at the right edge only the left
            // hint shows, and at the left edge only the right one.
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
        });

        //电量指示
        battery_status = (ImageView) this.findViewById(R.id.battery_status);

        recording_time = (TextView) this.findViewById(R.id.recording_time);
        recording_time.setOnClickListener(this);

        //拍摄（录像）键
        doCapture = (ImageView) this.findViewById(R.id.doCapture);
        doCapture.setOnClickListener(this);

        mPicker = (HKGallery4Module) this.findViewById(R.id.picker);
        btmBar = (RelativeLayout) this.findViewById(R.id.topBar);

        //图像配置控制
        btn_whitebalance = (LinearLayout) this.findViewById(R.id.btn_whitebalance);
        iv_whitebalance = (ImageView) this.findViewById(R.id.iv_whitebalance);
        btn_exposure = (RelativeLayout) this.findViewById(R.id.btn_exposure);
        tv_exposure = (TextView) this.findViewById(R.id.tv_exposure);
        btn_contrast  = (LinearLayout) this.findViewById(R.id.btn_contrast);
        tv_contrast = (TextView) this.findViewById(R.id.tv_contrast);
        btn_sharpness = (LinearLayout) this.findViewById(R.id.btn_sharpness);
        tv_sharpness = (TextView) this.findViewById(R.id.tv_sharpness);
        btn_aeiso = (RelativeLayout) this.findViewById(R.id.btn_aeiso);
        tv_aeiso = (TextView) this.findViewById(R.id.tv_aeiso);
        btn_saturation = (LinearLayout) this.findViewById(R.id.btn_saturation);
        tv_saturation = (TextView) this.findViewById(R.id.tv_saturation);
        btn_shutter = (LinearLayout) this.findViewById(R.id.btn_shutter);
        tv_shutter = (TextView) this.findViewById(R.id.tv_shutter);
        btn_metering = (LinearLayout) this.findViewById(R.id.btn_metering);
        iv_metering = (ImageView) this.findViewById(R.id.iv_metering);
        btn_reversal = (LinearLayout) this.findViewById(R.id.btn_reversal);
        iv_reversal = (ImageView) this.findViewById(R.id.iv_reversal);

        btn_whitebalance.setOnClickListener(this);
        btn_exposure.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        btn_sharpness.setOnClickListener(this);
        btn_aeiso.setOnClickListener(this);
        btn_saturation.setOnClickListener(this);
        btn_shutter.setOnClickListener(this);
        btn_metering.setOnClickListener(this);
        btn_reversal.setOnClickListener(this);


        btmPopLayout = this.findViewById(R.id.bottom_pop_content);
        topLayout = this.findViewById(R.id.top_layout);
        animationLayout = this.findViewById(R.id.animation_layout);
        concentric_switch = this.findViewById(R.id.concentric_switch);
        concentric_switch_icon = this.findViewById(R.id.concentric_switch_icon);
        concentric_switch.setOnClickListener(this);
        video_hd_txt = (TextView) this.findViewById(R.id.video_hd_txt);
        video_hd_txt.setOnClickListener(this);


        // The gallery picker gets its adapter with the first item selected. The recording layout
        // fades it out and option panels disable it.
        SCLGalleryAdapter adapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(adapter);
        mPicker.setSelection(0);
        modeSettingLayout = (AnimationView) this.findViewById(R.id.mode_setting);
        // 视频模式Holder
        videoHolder = new SCLOtherVideoHolder(this, childClickListener, false);

        modeSettingLayout.addChild(videoHolder.getRootView());
        doCapture.setImageResource(R.drawable.video_btn_click);
        modeSettingLayout.switchToView(0);

        // Zoom-in stops at 4. The level is raised before sending, so the command carries the new
        // value: from 2 it sends "3x". Message 0 then shows "3.0x".
        zoom_in_btn.setOnClickListener(view -> {
            if (currentZoomLevel >= 4) {
                return;
            }
            Log.e("MMM", "onCreate: height:" + videoView.getVideoHeight() + "  width:" + videoView.getVideoWidth());
            currentZoomLevel++;
            isZooming = true;
            sendNormalCommand(3100,currentZoomLevel+"x");
            mZoomHandler.sendEmptyMessage(0);
            updateZoomIcon();

        });

        // Zoom-out stops at 1 and sends the lowered level, for example "1x" from 2.
        zoom_out_btn.setOnClickListener(view -> {
            if (currentZoomLevel <= 1) {
                return;
            }
            currentZoomLevel--;
            isZooming = true;
            sendNormalCommand(3100,currentZoomLevel+"x");
            mZoomHandler.sendEmptyMessage(1);
            updateZoomIcon();
        });


    }

    /**
     * Current zoom step, from 1 to 4.
     */
    public int getCurrentZoomLevel() {
        return currentZoomLevel;
    }


    /**
     * Handles taps on the video holder's items. Leftover animations on the four containers are
     * cleared first so the new slide animations start from a clean state. Position 5 opens the
     * video size picker and position 7 the sight picker. Other positions do nothing more.
     */
    private BaseHolder.OnChildClickListener childClickListener = new BaseHolder.OnChildClickListener() {

        @Override
        public void onClick(int position) {

            bottom_layout.clearAnimation();
            btmPopLayout.clearAnimation();
            topContent.clearAnimation();
            topLayout.clearAnimation();

            switch (position) {
                case 5:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showVideoSizeLyout();
                    break;
                case 7:
                    bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
                    btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
                    setHideAnimation(topLayout);
                    showSightTypeLayout();
                    // The sight panel also requests 3108. Its reply has no case in
                    // onCommandResultCallBack and is only logged.
                    sendNormalCommand(3108,null);
                    break;
            }

        }

    };

    /**
     * Routes button taps by view id. Settings and album are refused while recording. Each setting
     * button opens a panel for its command code, and that code is also its key in MenuUtil's value
     * map.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.settintBtn:
                if (isRecording) {
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MainOtherScopeActivity.this, SC2OtherSettingsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.photo_thumbnail:
                if (isRecording) {
                    Toast.makeText(this, "Please stop recording first.", Toast.LENGTH_SHORT).show();
                } else {
                    CurrentAction = ENTER_ALBUM_PAGE;
                    Intent intent = new Intent(MainOtherScopeActivity.this, SCLAlbumOtherPageActivity.class);
                    startActivity(intent);
                }
                break;


            case R.id.iy_full_screen_two:
                // Each fullscreen button passes a fixed angle to the sensor path: 0 returns to
                // portrait and 270 goes to landscape.
                changeFullScreenState(0);
                break;

            case R.id.iy_full_screen:
                changeFullScreenState(270);
                break;

            case R.id.video_hd_txt:
                String title = getString(R.string.video_tips);
                // The tip text has its "$1$" placeholder replaced by the remaining-time label, for
                // example "01:23:45".
                String text = video_hd_txt.getText().toString();
                if (text == null) {
                    text = "00:00:00";
                }

                title = title.replace("$1$", text);

                showTips(video_hd_txt, title);

                break;

            case R.id.doCapture:
                // Only sends the record command. isRecording changes later, when the reply or a
                // socket message arrives.
                if (CurrentMode == 1)
                    sendNormalCommand(2001, null);
                break;

            case R.id.concentric_switch:
                // The icon and flag change at once, without waiting for the camera's answer.
                if (isConcentricSwitch) {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_off_icon);
                    isConcentricSwitch = false;
                    sendNormalCommand(3107,"OFF");

                } else {
                    concentric_switch_icon.setImageResource(R.drawable.brightness_on_icon);
                    sendNormalCommand(3107,"ON");
                    isConcentricSwitch = true;

                }

                break;

            case R.id.btn_whitebalance:
                showOptionsDialog(8008);
                break;

            case R.id.btn_exposure:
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
            case R.id.btn_shutter:
                showOptionsDialog(8006);
                break;

            case R.id.btn_metering:
                showOptionsDialog(8004);
                break;
            case R.id.btn_reversal:
                showOptionsDialog(2023);
                break;

            case R.id.btn_brightness:
                showOptionsDialog(8016);
                break;




        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //非全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps a sensor angle to a layout. Above 350 or below 10 gives portrait, 80 to 100 reverse
     * landscape, 260 to 280 landscape, and 170 to 190 is ignored. Angles between the bands, such
     * as 45, change nothing. Each branch acts only if the requested orientation differs, so a
     * stream of sensor events relayouts once. Example: 275 selects landscape.
     */
    public void changeFullScreenState(int orientation) {
        bottom_layout.clearAnimation();
        Log.i("ALLENDEBUG", "orientation:" + orientation);

        if (orientation > 350 || orientation < 10) {
            //正竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                top_root.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                iy_full_screen_two.setVisibility(View.GONE);
                // Portrait height is 5/9 of the width, so 720 gives 400.
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
                videoView.requestLayout();
                // The blinking indicator is only for landscape, where the top and bottom bars are
                // hidden.
                recording_status.setVisibility(View.GONE);
                mAniDraw.stop();
            }

        } else if (orientation > 80 && orientation < 100) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                top_root.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);

                // Landscape hides both bars and stretches the video to fill the screen.
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();

                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }

            }
        } else if (orientation > 170 && orientation < 190) {
            // 倒竖屏不处理
        } else if (orientation > 260 && orientation < 280) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                iy_full_screen_two.setVisibility(View.VISIBLE);
                top_root.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.requestLayout();
                if (isRecording) {
                    recording_status.setVisibility(View.VISIBLE);
                    mAniDraw.start();
                }
            }
        }


    }




    /**
     * Opens a list panel for one setting. Without a menu it asks for the menu again and returns.
     * Picking an option sends it at once, so the camera previews it. Cancel sends back the value
     * that was current when the panel opened. Confirm only closes, since the choice was already
     * sent. The panel lives in topContent while the settings strip and bottom bar fade out.
     */
    private void showOptionsDialog(int cmd) {

        if (menuList == null || menuList.size() == 0) {
            MyViewUtils.showToast(this, "get menu value is fail,please try it again");
            sendNormalCommand(8015, null);
            return;
        }

        CurrentSetCMD = cmd;
        ParameterEntity mParameterEntity = MenuUtil.getEntity(cmd, menuList);
        // Read before anything is sent, so cancel can restore it.
        String currentValue = (String) MenuUtil.getMenuValues().get(cmd);
        SCLFancyCoverCustomOther fancy = new SCLFancyCoverCustomOther(MainOtherScopeActivity.this, mParameterEntity);
        fancy.setSelectOptionListener(position -> {
            // Both id and index go into the map, but sendNormalCommand reads only "valueName" for
            // these codes.
            String valueName = mParameterEntity.getMenuList().get(position).getId();
            String valueIndex = mParameterEntity.getMenuList().get(position).getIndex();
            MyViewUtils.showToast(MainOtherScopeActivity.this, MyViewUtils.getCorrespondingTranslationForSCL(mContext, CurrentSetCMD + "", valueName));

            Map<String, String> map = new HashMap<>();
            map.put("valueName", valueName);
            map.put("valueIndex", valueIndex);
            sendNormalCommand(CurrentSetCMD, map);

        });
        fancy.setNegativeClick(() -> {
            // The restore map carries only the name.
            Map<String, String> map = new HashMap<>();
            map.put("valueName", currentValue);
            sendNormalCommand(CurrentSetCMD, map);

            fancy.clearAnimation();
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
            fancy.getContainter().setAnimation(animation);
            fancy.startHeaderFadeOut();
            fancy.getContainter().startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Views are removed only when the slide ends, so the exit animation stays
                    // visible.
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // hideTop brings back the settings strip, gallery and bottom bar.
            hideTop();

        });
        fancy.setPositiveClick(confirmID -> {
            fancy.clearAnimation();
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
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

        final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        // fillAfter keeps the slid-out position, and the strip is also set GONE so it takes no
        // taps.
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
     * Opens the exposure slider. Without a loaded menu it reloads the menu and returns. The start
     * position is the index of the current value; a null or unmatched value gives
     * 0.
     */
    public void showExposureView(int cmd) {
        if (menuList == null || menuList.size() == 0) {
            MyViewUtils.showToast(this, "get menu value is fail,please try it again");
            sendNormalCommand(8015, null);
            return;
        }
        CurrentSetCMD = cmd;
        ParameterEntity mParameterEntity = MenuUtil.getEntity(cmd, menuList);
        if (mParameterEntity == null || mParameterEntity.getMenuList() == null) {
            return;
        }
        String currentValue = (String) MenuUtil.getMenuValues().get(cmd);
        int pos = 0;
        // Finds the index of the current value. If the current value sits at position 3, the
        // slider starts at 3; a null or unmatched value leaves 0.
        for(int i= 0;i<mParameterEntity.getMenuList().size();i++){
            String valueName = mParameterEntity.getMenuList().get(i).getId();
            if(currentValue!=null&&currentValue.equals(valueName)){
                pos = i;
                break;
            }
        }
        Log.e("ppp", "showExposureView: "+ currentValue+"  pos:"+pos);

        // While dragging, the value only shows as a toast. The command is sent when the finger
        // lifts.
        SCLFancyCustomExposure fancy = new SCLFancyCustomExposure(MainOtherScopeActivity.this);
        fancy.setProgress(pos);
        int finalPos = pos;
        fancy.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar seekBar, String value) {
                if (!TextUtils.isEmpty(value)) {
                    MyViewUtils.showToast(MainOtherScopeActivity.this,  value);

                }

            }

            @Override
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar seekBar, String value) {
                if (!TextUtils.isEmpty(value)) {

                    int valueEV;

                    // The slider text is turned into an exposure number. If it does not parse as
                    // an integer, nothing is sent.
                    String currentExposure = fancy.getCurrentExposureByProgress(value) + "";
                    try {
                        valueEV = Integer.parseInt(currentExposure);
                        Log.e("ppp", "EV: "+ valueEV +"  VALUE:"+value);
                        // An Integer is passed because sendNormalCommand casts the 2005 input to
                        // Integer. The reply handler reads the stored text as an index into the
                        // 2005 menu list.
                        sendNormalCommand(2005, valueEV);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CurrentAction = 0;
                }

            }

        });
        fancy.setNegativeClick(() -> {
            // Cancel resends the starting index found above.
            sendNormalCommand(2005,finalPos);
            fancy.clearAnimation();
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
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
        fancy.setPositiveClick(confirmID -> {
            fancy.clearAnimation();
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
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

        final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(animation);
        status_layout.startAnimation(animation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        // The gallery stays disabled until hideTop enables it again.
        mPicker.setEnabled(false);
    }


    /**
     * Opens a wheel picker of the 2019 options in the bottom pop area, with a title in topContent.
     * It reads menuList without checking it. Picking sends the option's id as 2019, and the reply
     * stores it only if the camera answers OK.
     */
    private void showVideoSizeLyout() {

        ParameterEntity mParameterEntity = MenuUtil.getEntity(2019, menuList);
        List<OptionItem> mList = mParameterEntity.getMenuList();
        String valueName = (String) MenuUtil.getMenuValues().get(2019);
        Log.e("showVideoSizeLyout", valueName + "---");
        int textHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
        // The picker fills the bottom bar minus the title height. A 500 px bar with a 120 px title
        // gives 380 px.
        int height = bottom_layout.getHeight() - textHeight;
        SCLOptionPicker picker = new SCLOptionPicker(this, mList);
        picker.setHeight(height);
        picker.setOffset(1);
        picker.setSelectedItem(valueName);
        picker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position) {
                // The panel closes before sending, so the layout is restored whether or not the
                // camera accepts the choice.
                hideBottom();

                String valueName = mParameterEntity.getMenuList().get(position).getId();
                String valueIndex = mParameterEntity.getMenuList().get(position).getIndex();

                MyViewUtils.showToast(MainOtherScopeActivity.this, "" + valueName);
                CurrentSetCMD = 2019;

                Log.e("showVideoSizeLyout", "valueName---" + valueName + "---valueIndex--" + valueIndex);
                currentLiveViewStatus = "0";
                sendNormalCommand(2019, valueName);
            }

            @Override
            public void onCancel() {
                hideBottom();


            }
        });
        View content2 = picker.getView();
        picker.setContentViewAfter(content2);
        View header2 = View.inflate(this, R.layout.top_title, null);
        TextView title2 = (TextView) header2.findViewById(R.id.title);
        title2.setText(R.string.setting_vdo_size);
        topContent.addView(header2);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        // topLayout is hidden while the picker is open. hideBottom shows it again.
        topLayout.setVisibility(View.INVISIBLE);
        btmPopLayout.addView(content2);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * Opens a two-option picker for the crosshair. The saved choice preselects it, and picking
     * saves and sends the choice.
     */
    private void showSightTypeLayout() {

        String[] mArray = {getString(R.string.reversal_off), getString(R.string.reversal_on)};
        // The saved selection is read from "DorreLiaProConfig"/"signSwitch", with 0 by default.
        // Index 0 is the OFF text and 1 is ON, matching mArray's order.
        int index = SharedPreferencesUtils.getIntDataBySharedPreferences(this, "DorreLiaProConfig", "signSwitch", 0);
        int textHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
        int height = bottom_layout.getHeight() - textHeight;
        // The crosshair of this camera is only on or off: a plain option picker over the two
        // texts, which sends 3107 and keeps the choice itself.
        List<OptionItem> sightItems = new ArrayList<>();
        for (String sight : mArray) {
            OptionItem item = new OptionItem();
            item.setId(sight);
            item.setIndex(sight);
            sightItems.add(item);
        }
        mOptionBrightnessPicker = new SCLOptionPicker(this, sightItems);
        mOptionBrightnessPicker.setHeight(height);
        mOptionBrightnessPicker.setOffset(1);
        // Any stored value other than 1 selects the OFF text.
        mOptionBrightnessPicker.setSelectedItem(mArray[index == 1 ? 1 : 0]);
        mOptionBrightnessPicker.setOnOptionPickListener(new SCLOptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int position) {
                // The position saved is 0 or 1, the same scale that is read back when the panel
                // opens.
                SharedPreferencesUtils.saveDataBySharedPreferences(MainOtherScopeActivity.this, "DorreLiaProConfig", "signSwitch", position);
                sendNormalCommand(3107, position == 1 ? "ON" : "OFF");
                // Slot 1 of the holder shows the sight state. No label is passed, so the holder
                // works it out itself.
                videoHolder.updateIcon(1, null);
                hideBottom();

            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View content2 = mOptionBrightnessPicker.getView();
        mOptionBrightnessPicker.setContentViewAfter(content2);
        btmPopLayout.addView(content2);
        View header2 = View.inflate(this, R.layout.top_title, null);
        TextView title2 = (TextView) header2.findViewById(R.id.title);
        title2.setText(getString(R.string.brightnessSetTitle));
        topContent.addView(header2);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * Closes the wheel panels. The title fades and is removed when its animation ends, and
     * topLayout fades back. The pop area slides down; animation1 carries the listener that empties
     * and hides it when it ends. The bottom bar, button bar and gallery are restored last.
     */
    private void hideBottom() {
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

        Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        animation1.setAnimationListener(new Animation.AnimationListener() {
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
        btmPopLayout.setAnimation(animation1);
        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        // Turns the gallery back on after a panel disabled it.
        mPicker.setEnabled(true);

    }

    /**
     * Counterpart of the option panels: restores the gallery, slides the settings strip back and
     * fades in the bottom bar.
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
     * Fades a view out over 300 ms. fillAfter keeps it transparent, but it still takes space and
     * touches, so it is also disabled. Disabling a parent does not disable its children, so hiding
     * status_layout also detaches its buttons' listeners. After the fade, hiding bottom_layout
     * shows bottom_shade, whose taps match no onClick case and so do nothing.
     */
    private void setHideAnimation(View view) {
        if (view == null) {
            return;
        }
        /** 创建一个AlphaAnimation动画对象，参数表示 从不透明变到透明 **/
        mHideAnimation = new AlphaAnimation(1.0f, 0f);
        /** 设置动画持续时长 **/
        mHideAnimation.setDuration(300);
        /**
         * 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
         **/
        mHideAnimation.setFillAfter(true);
        /** 为View添加动画效果 **/
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        if (view == bottom_layout) {
            new Handler().postDelayed(() -> {
                bottom_shade.setVisibility(View.VISIBLE);
                bottom_shade.setOnClickListener(this);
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
     * Reverse of setHideAnimation: fades in over 500 ms and re-enables the view. For bottom_layout
     * it removes the shade. For status_layout it also makes the view visible, slides it in and
     * gives the setting buttons their listeners back.
     */
    private void setShowAnimation(View view) {
        if (view == null) {
            return;
        }
        /** 创建一个AlphaAnimation动画对象，参数表示 从透明变到不透明 **/
        mShowAnimation = new AlphaAnimation(0.0f, 1f);
        /** 设置动画持续时长 **/
        mShowAnimation.setDuration(500);
        /** 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态 **/
        mShowAnimation.setFillAfter(true);
        /** 为View添加动画效果 **/
        view.startAnimation(mShowAnimation);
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
     * Shows the tip popup under the video area. A second call while it is showing does nothing.
     * The y offset is top_height plus 5/9 of the width minus 10: with 120 and 720 that is 120 +
     * 400 - 10 = 510. The x offset from the right edge is a quarter of the anchor's width. One
     * countdown timer dismisses it 3 seconds after each call.
     */
    private void showTips(View anchor, String title) {
        if (windows != null && windows.isShowing())
            return;
        if (windows == null) {
            View container = View.inflate(this, R.layout.poptext, null);

            TextView text = (TextView) container.findViewById(R.id.content);
            text.setText(title);

            windows = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background set, so a tap outside closes the
            // popup before the timer does.
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            text.measure(0, 0);
            int topHeight = getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, (anchor.getWidth() / 4), topHeight - 10);
        } else {
            TextView text = (TextView) windows.getContentView().findViewById(R.id.content);
            text.setText(title);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            text.measure(0, 0);
            int topHeight = getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, (anchor.getWidth() / 4), topHeight - 10);
        }
        if (mShowTipsCountDownTimer == null) {
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (windows != null && windows.isShowing())
                        windows.dismiss();
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }


    /**
     * Turns a command number into a URL and sends it with this activity as the reply callback.
     * Setting commands store their value in settingValue first, and the reply handler reads it
     * from there. Map inputs are read by the "valueName" key. 2005 expects an Integer, and 2019,
     * 3100, 3101 and 3107 use the input's text. The other codes ignore the input. The battery and
     * SD timers call it from background threads.
     */
    public void sendNormalCommand(int cmd, Object input) {
        URL url = null;

        switch (cmd) {
            case 2001:
                url = CameraCommand.commandCameraRecordUrl();
                break;
            case 1004:
                url= CameraCommand.commandCameraStautsUrl();
                break;
            case 2005:
                settingValue = input.toString();
                // The number is stored as text for the reply handler, and the Integer itself
                // builds the URL together with the 2005 menu entry.
                url = CameraCommand.commandSetEVUrl((Integer) input,MenuUtil.getEntity(cmd,menuList));
                break;
            case 8004:
                settingValue  = ((Map<String, String>)input).get("valueName");
                 url = CameraCommand.commandSetMeteringModeUrl(settingValue);
                break;
            case 8006:
                settingValue  = ((Map<String, String>)input).get("valueName");
                 url = CameraCommand.commandSetShutterUrl(settingValue);
                break;
            case 8005:
                settingValue  = ((Map<String, String>)input).get("valueName");
                 url = CameraCommand.commandSetSharpnessUrl(settingValue);
                break;
            case 8007:
                settingValue  = ((Map<String, String>)input).get("valueName");
                 url = CameraCommand.commandSetISOUrl(settingValue);
                break;
            case 8008:
                settingValue  = ((Map<String, String>)input).get("valueName");
                 url = CameraCommand.commandSetWhiteBalanceUrl(settingValue);
                break;
            case 8010:
                settingValue  = ((Map<String, String>)input).get("valueName");
                url = CameraCommand.commandSetSaturationUrl(settingValue);
                break;
            case 2023:
                settingValue  = ((Map<String, String>)input).get("valueName");
                url = CameraCommand.commandSetImageFlipUrl(settingValue);
                break;
            case 2019:
                settingValue = input.toString();
                 url = CameraCommand.commandSetmovieresolutionUrl(input.toString());
                break;
            case 8015:
                try {
                    // The menu document is fetched straight from the camera IP. Its reply feeds
                    // menuList.
                    url = new URL("http://" + CameraCommand.getCameraIp()+ "/cammenu.xml");
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 3034:
                url = CameraCommand.commandGetRecState();
                break;
            case 3019:
                // The battery request is built with whatever settingValue holds at that moment.
                url = CameraCommand.commandGetBatteryUrl(settingValue);
                break;
            case 8016:
                settingValue  = ((Map<String, String>)input).get("valueName");
                url = CameraCommand.commandSetBrightnessUrl(settingValue);
                break;
            case 2020:
                settingValue  = ((Map<String, String>)input).get("valueName");
                url = CameraCommand.commandSetContrastUrl(settingValue);
                break;
            case 80080:
               url = CameraCommand.commandGetAllMenuValueUrl();
                break;
            case 3012:
                url = CameraCommand.commandGetCameraVersionUrl();
                break;
            case 3024:
                url = CameraCommand.commandGetSdcardUrl();
                break;
            case 3029:
                url = CameraCommand.commandGetCameraWifi();
                break;
            case 3037:
                url = CameraCommand.commandGetRecDuration();
                break;
            case 8017:
                // The phone's current time is sent as year, month, day, hour, minute and second,
                // each followed by "%24", the URL encoding of '$'.
                Calendar currentTime = Calendar.getInstance();
                int year = currentTime.get(Calendar.YEAR);
                // Calendar months count from 0, hence the +1.
                int month = currentTime.get(Calendar.MONTH)+1;
                int day = currentTime.get(Calendar.DAY_OF_MONTH);
                int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int minute = currentTime.get(Calendar.MINUTE);
                int second = currentTime.get(Calendar.SECOND);
                StringBuilder stringBuilder = new StringBuilder();
                // 各字段补齐为两位
                String monthStr = month < 10 ? "0" + month : "" + month;
                String dayStr = day < 10 ? "0" + day : "" + day;
                String hourStr = hour < 10 ? "0" + hour : "" + hour;
                String minuteStr = minute < 10 ? "0" + minute : "" + minute;
                String secondStr = second < 10 ? "0" + second : "" + second;
                settingValue = stringBuilder.append(year).append("%24").append(monthStr).append("%24").append(dayStr)
                        .append("%24").append(hourStr).append("%24").append(minuteStr).append("%24").append(secondStr).append("%24").toString();
                url = CameraCommand.commandSetSyncTimeUrl(settingValue);
                break;
            case 3108:
                url = CameraCommand.commandGetCenterPoint();
                break;
            case 3100:
                settingValue = input.toString();
                url = CameraCommand.commandSetZoom(settingValue);
                break;
            case 3101:
                settingValue = input.toString();
                url = CameraCommand.commandSetCenterPoint(settingValue);
                break;
            case 3107:
                settingValue = input.toString();
                url = CameraCommand.commandSetCursor(settingValue);
                break;
            case 3102:
                url = CameraCommand.commandSetEptzUp();
                break;
            case 3103:
                url = CameraCommand.commandSetEptzDown();
                break;
            case 3104:
                url = CameraCommand.commandSetEptzLeft();
                break;
            case 3105:
                url = CameraCommand.commandSetEptzRight();
                break;
            case 3106:
                url = CameraCommand.commandSetEptzStop();
                break;
            case 3117:
                url = CameraCommand.commandGetCursor();
                break;

        }
        Log.e("sss", "sendNormalCommand: "+url );
        SendCommandUtil.sendCommandRequest(cmd, url, this);
    }

    @Override
    public void onCommandResultCallBack(int code, Object result) {

        if (result == null) {
            Log.e("commandResultCallBack", "commandResultCallBack result is null,code is " + code);
            if (code == 2005 || code == 2023 || code == 3024 || code == 8010 || code == 8016|| code == 2019|| code == 2020||   code == 8004 || code == 8005 || code == 8006 || code == 8007 || code == 8008) {
                if (code == 3024) {
                    checkSdcardStatusErrorCount++;
                    // Five failures in a row stop the SD poll, for example when the camera drops
                    // away. A successful card reply resets the count.
                    if (checkSdcardStatusErrorCount >= 5 && checkSdTimer != null) {
                        checkSdTimer.cancel();
                    }
                } else {
                    runOnUiThread(() -> {
                        Toast.makeText(MainOtherScopeActivity.this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    });

                }
            }
        } else {
            Log.e("sss", "onCommandResultCallBack: code:"+code+"  result:"+result.toString());
            // An HTML page instead of a command answer is treated as a disconnect, in the
            // foreground only. It resets the recording layout and shows the same dialog as
            // "WiFiOff", with the same 5 to 15 second or -70 dBm rule.
            if (result.toString().contains("<!DOCTYPE html>")&&!isbackGround)  {
               runOnUiThread(() -> {
                   if (isRecording && CurrentMode == 1) {
                       isRecording = false;
                       updateRecordingStyle();
                   }
                   WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                   int RSSI = wifiManager.getConnectionInfo().getRssi();
                   DialogUtils.showWifiDisConDialog2(MainOtherScopeActivity.this, ((System.currentTimeMillis() - signalWeakTime) >= 5000 && (System.currentTimeMillis() - signalWeakTime) <= 15000)||
                            RSSI<=-70 ? getString(R.string.low_wifi_connect) : ""
                   );

               });
            } else {
                switch (code) {
                    case 80080:
                        // The values reply is split into lines and stored in MenuUtil. It then
                        // restarts SD polling, repaints the strip and reads the loop length that
                        // the ticker uses.
                        MenuUtil.setMenuValue(result.toString().split("\n"));
                        checkSDCardStatus();
                        updateUi();
                        LoopingVideoTime = (String) MenuUtil.getMenuValues().get(2003);
                        break;
                    case 1004:
                        // Only "OFF" means idle, and any other answer counts as recording.
                        if (result.toString().equalsIgnoreCase("OFF")) {
                            isRecording = false;
                            updateRecordingStyle();
                        } else {
                            isRecording = true;
                            updateRecordingStyle();
                        }
                        break;

                    case 2005:
                        if (result.toString().contains("OK")) {
                        ParameterEntity mParameterEntity = MenuUtil.getEntity(code, menuList);
                        // settingValue is used as a list index. An index past the end stores
                        // "EV0". With 13 entries, 13 gives "EV0" and 4 stores entry 4's index
                        // field.
                        int index = Integer.parseInt(settingValue);
                        String valueName = index > mParameterEntity.getMenuList().size()-1 ? "EV0" : mParameterEntity.getMenuList().get(index).getIndex();

                        MenuUtil.getMenuValues().put(code, valueName);
                        updateUi();}

                    else{
                            Toast.makeText(this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                        break;
                    case 2023:
                    case 8010:
                    case 8004:
                    case 8005:
                    case 8006:
                    case 8007:
                    case 8008:
                    case 2019:
                    case 2020:
                        if (result.toString().contains("OK")) {
                            // The value is stored from settingValue only after "OK", so the strip
                            // shows what the camera accepted.
                            MenuUtil.getMenuValues().put(code, settingValue);
                            updateUi();
                        }
                        else{
                            Toast.makeText(this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 8015:

                        // The menu is parsed first, then the value fetch is chained. That way
                        // menuList is in place before the values arrive and before any panel
                        // opens.
                        menuList = new MenuUtil().toGetXmlValue(result.toString());
                        MenuUtil.setParameterEntityCmd(menuList);
                        sendNormalCommand(80080, null);
                        break;
                    case 8017:
                        if(result.toString().contains("OK")){
                            Log.e("WIFIAPP_CMD_SYNC_TIME", "sync time is ok");
                        }
                        break;

                    case 2001:
                        // These error codes are checked before "OK", and each maps to its own
                        // toast. Only the card-full code also resets the recording layout.
                        if (result.toString().contains("718")) {
                            Toast.makeText(this, getResources().getString(R.string.label_sd_error), Toast.LENGTH_SHORT).show();
                        } else if (result.toString().contains("708")) {
                            Toast.makeText(this, getResources().getString(R.string.message_usb_record_failed), Toast.LENGTH_SHORT).show();
                        } else if (result.toString().contains("709")) {
                            Toast.makeText(this, getResources().getString(R.string.dialog_recording_card_full_canceled), Toast.LENGTH_SHORT).show();

                            if (isRecording && CurrentMode == 1) {
                                isRecording = false;
                                updateRecordingStyle();
                            }
                        } else if (result.toString().contains("OK")) {
                            Toast.makeText(this, getResources().getString(R.string.message_command_succeed), Toast.LENGTH_SHORT).show();
                            // The same command starts and stops recording, so an OK reply flips
                            // the flag.
                            if (!isRecording) {
                                isRecording = true;
                                updateRecordingStyle();
                            } else {
                                isRecording = false;
                                updateRecordingStyle();
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.message_command_failed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3019:
                        if (result.toString().contains("OK") && result.toString().contains("=")) {
                            // The text after the first '=' is trimmed and parsed as a level.
                            // Example: "...=3" shows battery_75. Values above 5 show battery_255.
                            // A level of 5, or a negative one, leaves the icon unchanged.
                            String battery = result.toString().substring(result.toString().indexOf("=") + 1).trim();
                            Log.e("kkk", "onCommandResultCallBack: " + battery);
                            int value = Integer.parseInt(battery);

                            if (value == 0) {
                                battery_status.setImageResource(R.drawable.battery_0);
                            } else if (value == 1) {
                                battery_status.setImageResource(R.drawable.battery_25);
                            } else if (value == 2) {
                                battery_status.setImageResource(R.drawable.battery_50);
                            } else if (value == 3) {
                                battery_status.setImageResource(R.drawable.battery_75);
                            } else if (value == 4) {
                                battery_status.setImageResource(R.drawable.battery_100);
                            } else if (value > 5) {
                                battery_status.setImageResource(R.drawable.battery_255);
                            }

                            // Level 0 opens the warning. The dialog keeps only one instance, but
                            // it can reappear on a later 5-second poll once dismissed.
                            if (value == 0) {
                                showWarningDlg();
                            }

                        }
                        break;
                    case 3024:
                        if (result.toString().contains("OK")) {
                            // The "NONE" card marker hides the thumbnail and resets any recording
                            // layout. Any other OK reply counts as a card being present.
                            if (result.toString().contains("Camera.Menu.CardInfo.*=NONE")) {
                                sdCardStatusChange("OFF");
                                if (isRecording) {
                                    isRecording = false;
                                    updateRecordingStyle();
                                }
                            } else {
                                checkSdcardStatusErrorCount = 0;
                                sdCardStatusChange("ON");
                                String msg = result.toString();
                                String strTime = "00:00:00";
                                try {
                                    if(msg.contains("RemainRecTime")) {
                                        // The search for "RecTime=" also matches inside
                                        // "RemainRecTime=", and 8 is that key's length.
                                        // "RemainRecTime=3600\n0\nOK" gives "3600". A parse
                                        // failure keeps "00:00:00".
                                        String recTime = msg.substring(msg.indexOf("RecTime=") + 8, msg.lastIndexOf("\n0\nOK"));
                                        strTime = TimeUtils.getStringTime(Integer.valueOf(recTime));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                video_hd_txt.setText(strTime);
                            }

                            // This break leaves after an OK reply. A reply without OK falls to the
                            // else branch and is treated as no card.
                            break;
                        } else {
                            sdCardStatusChange("OFF");
                        }
                        break;

                    case 8016:
                        if (result.toString().contains("OK")) {
                            MenuUtil.getMenuValues().put(code, settingValue);
                            updateUi();
                        }else{
                            Toast.makeText(this, getResources().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3034:
                        if (result.toString().contains("OK")) {
                            // A running recording sets the flag and then asks for its duration.
                            // The 3037 reply builds the recording layout.
                            if (result.toString().contains("RecState=1")) {
                                isRecording = true;
                                sendNormalCommand(3037, null);
                            }

                        }
                        break;
                    case 3117:
                        // Any reply containing "ON" counts as the crosshair being on.
                        if (result.toString().contains("ON")) {
                            isConcentricSwitch = true;
                        }else{
                            isConcentricSwitch = false;
                        }
                        break;
                    case 3037:
                        String msg = result.toString();

                        // The duration is counted only while recording, which the 3034 reply or a
                        // "RecStart" message sets first.
                        if (msg.contains("OK") && isRecording && msg.contains("Duration")) {
                            int recTime = 0;
                            try {
                                // 9 is the length of "Duration=". "Duration=75\n0\nOK" gives 75. A
                                // parse failure leaves 0, so the counter restarts from zero.
                                recTime = Integer.valueOf(msg.substring(msg.indexOf("Duration=") + 9, msg.lastIndexOf("\n0\nOK")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recordTime = recTime;
                            updateRecordingStyle();
                        }
                        break;
                    case 3029:
                        if(result.toString().contains("OK")){
                            // Each line is scanned. The SSID line sets the title and is stored
                            // under 3003, and the key line is stored under 3004, for use elsewhere
                            // in the app.
                            String[] strs = result.toString().split("\n");
                            for(String str:strs){
                                if(str.contains("Net.WIFI_AP.SSID")){
                                    wifiName = str.substring(str.indexOf("=")+1);
                                    main_title.setText(wifiName);
                                    MenuUtil.getMenuValues().put(3003,wifiName);
                                }else if(str.contains("Net.WIFI_AP.CryptoKey")){
                                    String wifiPassword = str.substring(str.indexOf("=")+1);
                                    MenuUtil.getMenuValues().put(3004,wifiPassword);
                                }
                            }
                        }

                        break;



                }
            }
        }
    }

    /**
     * Shows the low battery dialog at the bottom of the screen, full width, unless one is already
     * showing. Its button dismisses it and clears the field, so a later level-0 reply can show it
     * again.
     */
    private void showWarningDlg() {



        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing())
            return;

        View view = View.inflate(this, R.layout.dialog_msg, null);
        showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        showlowBatteryWarningDlg.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.item_msg);
        Button reset = (Button) view.findViewById(R.id.dialog_cancel);
        content.setText(R.string.low_battery);
        title.setText(R.string.low_battery_warn);
        reset.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;

        });
        showlowBatteryWarningDlg.show();
        // The window is adjusted once the dialog is showing, to pin it to the bottom at full
        // width.
        Window window = showlowBatteryWarningDlg.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置对话框置底显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }


    /**
     * Timer task behind the 5-second battery poll. It runs on the Timer thread, so the 3019
     * request starts off the UI thread.
     */
    private class MyPowerTimerTask extends TimerTask {
        public void run() {
            sendNormalCommand(3019, null);
        }
    }


    /**
     * Restarts the SD poll every 2 seconds, starting at once. Each 80080 reply calls it, and the
     * old timer is cancelled so only one poll runs.
     */
    private void checkSDCardStatus() {
        if (checkSdTimer != null) {
            checkSdTimer.cancel();
        }
        checkSdTimer = new Timer();
        checkSdTask = new TimerTask() {
            public void run() {
                sendNormalCommand(3024, null);
            }
        };
        checkSdTimer.schedule(checkSdTask, 0, 2000);
    }

    /**
     * A non-null status goes straight to changeRecordThumbStatus. A null status is posted through
     * runOnUiThread from the main thread and called directly from other threads. Both routes end
     * in changeRecordThumbStatus, which posts to the UI thread itself.
     */
    private void sdCardStatusChange(String status) {
        if (status == null) {
            if (Thread.currentThread() == Looper.getMainLooper()
                    .getThread()) {
                runOnUiThread(() -> changeRecordThumbStatus(null));
            } else
                changeRecordThumbStatus(null);
        } else {
            changeRecordThumbStatus(status);
        }
    }

    /**
     * "ON", in any case, shows the thumbnail. Null or any other text hides it. Visibility is only
     * touched when it actually changes.
     */
    private void changeRecordThumbStatus(String status) {

        boolean isSDcardExist = status != null && status.equalsIgnoreCase("ON");

        runOnUiThread(() -> {
            if (isSDcardExist) {
                if (photo_thumbnail.getVisibility() == View.GONE)
                    photo_thumbnail.setVisibility(View.VISIBLE);
            } else {
                if (photo_thumbnail.getVisibility() == View.VISIBLE)
                    photo_thumbnail.setVisibility(View.GONE);
            }

        });


    }

}
