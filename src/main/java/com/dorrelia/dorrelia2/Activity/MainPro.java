/*
 * Runs a camera remote-control screen: it plays the camera's live stream in an IjkVideoView, sends
 * JSON commands through the shared CommandsServiceClient, and handles the camera's JSON replies in
 * responseHandler. Replies fill the static mAllCameraParameterMap, which the setting icons,
 * remaining-space labels and pickers all read. Changing a setting is a chain: adjustableParameter
 * stops the stream, the msg_id 260 reply sends the new value, the next msg_id 1 reply restarts the
 * stream, and msg_id 259 resumes playback. Opening the album or settings screen first queries
 * app_status and only navigates on a later reply.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.ProStartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.ProFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.ProFancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.ProFancyCustomSaturation;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.ProStillHolder;
import com.dorrelia.dorrelia2.CustomView.modesetting.ProVideoHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.ProGalleryAdapter;
import com.dorrelia.dorrelia2.common.Constans;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.ProAddressPicker;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registered in initView as the click listener of the toolbar, capture, thumbnail, tip and setting
 * buttons, so onClick dispatches every one of those taps by view id.
 */
public class MainPro extends AppCompatActivity implements View.OnClickListener {

    private static final int APP_STATE_STILL_PREVIEW = 1; // 拍照预览
    private static final int APP_STATE_STILL_CAPTURE = 2; // 正在拍照
    private static final int APP_STATE_VIDEO_PREVIEW = 3; // 录像预览
    private static final int APP_STATE_VIDEO_CAPTURE = 4; //正在录像

    private Context mContext;

    private IjkVideoView videoView;
    private AnimationView modeSettingLayout;
    private FrameLayout topContent;
    private HorizontalScrollView status_layout;
    private RelativeLayout btmBar;
    private FrameLayout btmPopLayout;
    private LinearLayout bottom_layout;
    private View bottom_shade;
    private RelativeLayout topLayout;
    private LinearLayout animationLayout;
    private RoundedCircleImageView photo_thumbnail;
    private ImageView doCapture;
    private LinearLayout backBtn,settintBtn;
    private LinearLayout btn_whitebalance,btn_metering,btn_reversal;
    private RelativeLayout btn_exposure,btn_contrast,btn_sharpness,btn_aeiso,btn_saturation;
    private TextView tv_exposure,tv_sharpness,tv_aeiso,tv_saturation,tv_contrast;
    private ImageView iv_whitebalance,iv_metering,iv_reversal;
    private TextView main_title,photo_hd_txt,video_hd_txt,recording_time;
    private ImageView take_photo_anim;//拍照动画
    private MonIndicator load_progress;//进度条
    private HKGallery4Module mPicker;//选择
    private ImageView concentric_switch_icon;//同心轴开关图标
    private LinearLayout concentric_switch;//同心轴开关
    private ImageView concentric_icon;//同心轴图标
    private ImageView battery_status;//视频预览电池状态
    /**
     * Their root views are added to modeSettingLayout in the order still then video, so
     * switchToView(0) shows stillHolder's view and switchToView(1) shows videoHolder's; changeMode
     * relies on that order.
     */
    private BaseHolder stillHolder;
    private BaseHolder videoHolder;


    CommandsServiceClient mClient;
    CommandsJsonData mCommandsJsonData;
    boolean isConcentricSwitch=true;//同心轴开关默认true开
    /**
     * Holds one of the APP_STATE_* values. The capture button and changeRemainPhotosAndVideos
     * branch on it, and startRecording and stopRecording move it between video preview and video
     * capture. It starts in video preview to match the picker's initial selection 1 in initView.
     */
    private int currentMode = APP_STATE_VIDEO_PREVIEW;

    /**
     * Camera settings keyed by setting name, holding the values exactly as the camera reported
     * them. Being static, it outlives this activity and is read as MainPro.mAllCameraParameterMap
     * in showVideoSizeLyout. A msg_id 3 reply clears and refills it, and msg_id 1 replies
     * overwrite single keys.
     */
    public static Map<String, String> mAllCameraParameterMap = new HashMap<>();

    /**
     * RTSP address of the live stream; onCreate hands it to videoView once, and later restarts
     * only pause and resume the same player.
     */
    String path = Constans.rtspPath + "/live";//视频流

    private Animation operatingAnim;
    AnimationDrawable animationDrawable;

    Timer timer;
    TimerTask timerTask;
    PopupWindow windows;
    /**
     * Set just before starting the album or settings activity; onResume clears it and asks the
     * camera to restart the stream, since the stream was stopped before leaving.
     */
    boolean needRestartVF = false;//当其他activity关闭时，是否需要重启视频流
    boolean isIntoPhotoAlbumPage = false;//是否进入相册页面
    boolean isIntoSettingPage = false;//是否进入设置页面
    /**
     * Created once by showTips and restarted on every call, so a tip stays up for three seconds
     * after the most recent tap.
     */
    CountDownTimer mShowTipsCountDownTimer;
    /**
     * Receives each camera reply as a JSON string in msg.obj and dispatches on msg_id. A reply is
     * handled only when rval is 0; if the text contains "rval" nowhere, rval stays 0 and the reply
     * is still handled. Malformed JSON or a missing field ends handling of that one reply through
     * the JSONException catch, leaving all state as it was.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (this) {

                String msgText = (String) msg.obj;

                try {

                    if (null != msgText) {

                        JSONObject resultJSON = new JSONObject(msgText);
                        int rval = 0;
                        if (msgText.contains("rval")) {
                            rval = resultJSON.getInt("rval");
                        }
                        // 0正常
                        if (rval == 0) {

                            int msg_id = resultJSON.getInt("msg_id");
                            switch (msg_id) {
                                // Reply to the photo request sent from onClick: the rotating
                                // spinner on doCapture is stopped and its icon restored, the flash
                                // plays, remaining counts are re-queried, and a stream restart is
                                // requested.
                                case 769:
                                    doCapture.clearAnimation();
                                    doCapture.setImageResource(R.drawable.photo_btn_click);
                                    takePhotoAnim();
                                    refreshRemainPhotosAndVideos();
                                    //视频预览，restart视频流
                                    restartVF();
                                    break;
                                // Answered by sending the session-return request back at once;
                                // nothing else changes here.
                                case 1793:
                                    mClient.request(mCommandsJsonData.getQuerySessionReturnJson());
                                    break;
                                // Full settings dump requested by getAllParameter. The map is
                                // cleared first so keys the camera no longer reports do not
                                // survive, then every key of every object in the param array is
                                // copied in, and fillDataToUi redraws all icons from the refreshed
                                // map.
                                case 3:
                                    //进入相机后首先拿到所有参数
                                    JSONArray jsonArray = resultJSON.getJSONArray("param");
                                    int len = jsonArray.length();
                                    String k, v;
                                    mAllCameraParameterMap.clear();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        Iterator<String> it = jsonObject.keys();
                                        while (it.hasNext()) {
                                            k = it.next();
                                            v = jsonObject.getString(k);
                                            // The wifi value is split on "-" into two map entries
                                            // instead of being stored as is: "abc-def" gives
                                            // wifi_name "abc" and wifi_password "def"; "a-b-c"
                                            // keeps only "a" and "b"; a value without "-" stores
                                            // neither key.
                                            if (k.equals("wifi")) {
                                                String wifiNameAndPsw[] = v.split("-");
                                                if (wifiNameAndPsw.length >= 2) {
                                                    String wifiname = wifiNameAndPsw[0];
                                                    String wifipsw = wifiNameAndPsw[1];
                                                    mAllCameraParameterMap.put("wifi_name", wifiname);
                                                    mAllCameraParameterMap.put("wifi_password", wifipsw);
                                                }
                                            } else {
                                                mAllCameraParameterMap.put(k, v);
                                            }
                                        }
                                    }//for
                                    fillDataToUi();
                                    break;
                                // After getInitData sets camera_clock, this reply is where
                                // getAllParameter runs, so the settings dump follows the clock
                                // update. A G_Sensor reply is not read back; any other setting
                                // type is re-read with a get-setting request.
                                case 2: {
                                    String settingType = resultJSON.getString("type");
                                    if (settingType.equals("camera_clock")) {
                                        getAllParameter();
                                    } else if (!settingType.equals("G_Sensor")) {
                                        mClient.request(mCommandsJsonData.getGetSettingJson(settingType));
                                    }
                                }
                                break;
                                // A low_storage warning ends an active recording in the UI before
                                // showing the card-full dialog. A low_battery warning shows its
                                // dialog and forces the battery icon to level "1", which
                                // updateBatteryStatus draws as battery_0.
                                case 7:
                                    String eventType = resultJSON.getString("type");
                                    if (eventType.equals("low_storage_warning")) {
                                        if(currentMode==APP_STATE_VIDEO_CAPTURE)
                                            stopRecording();
                                        sdCardIsFullAlert();
                                    } else if (eventType.equals("low_battery_warning")) {
                                        lowBatteryWarningAlert();
                                        updateBatteryStatus("1");
                                    }
                                    break;
                                // Reports one setting as type and param. Display settings store
                                // the value and redraw their icon or label. remain_videos chains a
                                // remain_photos request, and only the remain_photos reply redraws
                                // the counts, so both values are fresh when
                                // changeRemainPhotosAndVideos runs.
                                case 1:
                                    String type = resultJSON.getString("type");
                                    String param = resultJSON.getString("param");
                                    switch (type)
                                    {
                                        case "contrast":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(tv_contrast, type, param);

                                            break;
                                        case "sharpness":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(tv_sharpness, type, param);

                                            break;
                                        case "white_balance":
                                            //白平衡
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(iv_whitebalance, type, param);

                                            break;
                                        case "ae_bias":
                                            //曝光补偿
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(tv_exposure, type, param);

                                            break;
                                        case "video_resolution":
                                            mAllCameraParameterMap.put(type, param);
                                            videoHolder.updateIcon(0, param);

                                            break;
                                        case "saturation":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(tv_saturation, "saturation", param);

                                            break;
                                        case "ae_meter":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(iv_metering, type, param);

                                            break;
                                        case "ae_iso":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(tv_aeiso, type, param);

                                            break;
                                        case "Rotate_Display":
                                            mAllCameraParameterMap.put(type, param);
                                            MyViewUtils.setIconForTvOut(iv_reversal, type, param);

                                            break;
                                        case "remain_videos":
                                            mAllCameraParameterMap.put(type, param);
                                            mClient.request(mCommandsJsonData.getGetSettingJson("remain_photos"));
                                            break;
                                        case "remain_photos":
                                            mAllCameraParameterMap.put(type, param);
                                            changeRemainPhotosAndVideos();
                                            break;
                                        // While isIntoSettingPage or isIntoPhotoAlbumPage is set,
                                        // the camera is first brought to rest: a running stream is
                                        // stopped (its msg_id 260 reply then navigates), a
                                        // recording is stopped (msg_id 514 then stops the stream),
                                        // and any other state navigates at once.
                                        case "app_status":
                                            if (isIntoSettingPage || isIntoPhotoAlbumPage) {
                                                if (param.equals("vf"))
                                                    StopVF();
                                                else if (param.equals("record"))
                                                    mClient.request(mCommandsJsonData.getRecordStopJson());
                                                else {
                                                    if (isIntoSettingPage)
                                                        IntentSettingPage();
                                                    else if (isIntoPhotoAlbumPage)
                                                        IntentPhotoAlbumPage();
                                                }
                                            } else {
                                                // Without a pending navigation, an idle or
                                                // photo_mode state gets a stream restart after 500
                                                // ms; any other state resumes the local player, and
                                                // a recording state also asks for the elapsed record
                                                // time, which arrives as msg_id 515.
                                                if (param.equals("idle") || param.equals("photo_mode")) {
                                                    //延迟500ms后重启视频流
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            restartVF();
                                                        }
                                                    }, 500);
                                                } else {
                                                    if (param.equals("record")) {
                                                        mClient.request(mCommandsJsonData.getGetRecordTimeJson());
                                                    }
                                                    //重启视频流
                                                    IjkMediaPlayerStart();
                                                }
                                            }
                                            break;
                                        case "battery":
                                            updateBatteryStatus(param);
                                            break;
                                        default:
                                            break;
                                    }
                                    //调整参数后视频流处于停止状态，需重启视频流
                                    if (isAdjustableParameter) {
                                        isAdjustableParameter = false;
                                        restartVF();
                                    }

                                    break;
                                // Lists the allowed options for one setting, requested by a
                                // setting button or by childClickListener. ae_bias and saturation
                                // get slider views, video_resolution gets the two-column picker,
                                // and any other setting gets the option list in
                                // showTvOutEditDialog; permission is passed through so only
                                // "settable" settings are changed.
                                case 9: {
                                    String permission;
                                    JSONArray opsArray = resultJSON.getJSONArray("options");
                                    param = resultJSON.getString("param");
                                    permission = resultJSON.getString("permission");

                                    len = opsArray.length();
                                    List<String> ops = new ArrayList<>();
                                    for (int i = 0; i < len; i++) {
                                        ops.add(opsArray.getString(i));
                                    }
                                    if (param.equals("ae_bias")) {
                                        showExposureView(permission, param, ops);
                                    } else if (param.equals("saturation")) {
                                        showSaturationView(permission, param, ops);
                                    } else if (param.equals("video_resolution")) {
                                        // 进入视频大小，帧率选择页面
                                        bottom_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                                                R.anim.from_top_to_bottom));
                                        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                                                R.anim.white_balance_translate));
                                        setHideAnimation(topLayout);

                                        showVideoSizeLyout(permission, param, ops);
                                    } else {
                                        showTvOutEditDialog(permission, param, ops);
                                    }
                                }
                                break;
                                // msg_id 513 starts the recording UI with the counter at 0
                                // seconds; msg_id 515 starts it from the elapsed seconds in param,
                                // so re-entering during a recording continues the count.
                                case 513:
                                    recordTime = 0;
                                    startRecording();
                                    break;
                                // The recording UI is restored first; if the stop was requested on
                                // the way to another page, the stream is stopped next, and its
                                // msg_id 260 reply performs the navigation.
                                case 514:
                                    stopRecording();
                                    if (isIntoSettingPage || isIntoPhotoAlbumPage) {
                                        StopVF();
                                    }
                                    break;
                                case 515:
                                    recordTime = resultJSON.getInt("param");
                                    startRecording();
                                    break;
                                // Closes the shared client connection and finishes the activity;
                                // exitPreviewFun relies on this reply to finish when it has sent
                                // the stop-session request.
                                case 258:
                                    if (null != mClient)
                                        mClient.closeConnect();
                                    finish();
                                    break;
                                case 259:
                                    IjkMediaPlayerStart();
                                    break;
                                // A pending navigation takes priority and ends handling here.
                                // Otherwise, with a setting change pending, the progress indicator
                                // is shown and the stored currentType and currentParam are sent;
                                // the flag stays set until the next msg_id 1 reply.
                                case 260:
                                    if (isIntoSettingPage) {
                                        IntentSettingPage();
                                        break;
                                    } else if (isIntoPhotoAlbumPage) {
                                        IntentPhotoAlbumPage();
                                        break;
                                    }

                                    if (isAdjustableParameter) {
                                        //判断是否需要手动调整参数
                                        load_progress.setVisibility(View.VISIBLE);
                                        mClient.request(mCommandsJsonData.getSetSettingJson(currentType, currentParam));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };
    /**
     * Shared by both mode holders; every tap first clears running animations on the four animated
     * containers so the next animation starts clean. Only position 5 sends a request, the
     * video_resolution options whose msg_id 9 reply opens showVideoSizeLyout.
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
                    mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("video_resolution"));
                    break;
            }
        }
    };
    /**
     * Setting name and value waiting to be sent once the stream has stopped; written by
     * adjustableParameter and read only by the msg_id 260 handler.
     */
    String currentType = "", currentParam = "";

    /**
     * True from adjustableParameter until the next msg_id 1 reply; while set, a msg_id 260 reply
     * sends currentType and currentParam, and a msg_id 1 reply restarts the stream.
     */
    boolean isAdjustableParameter = false;//对参数进行调整时标志位

    /**
     * Does not send the value itself: it records it and stops the stream, and the msg_id 260 reply
     * sends it. A second call before that reply overwrites the pending value, so only the latest
     * one is sent.
     */
    public void adjustableParameter(String type, String param) {
        isAdjustableParameter = true;
        currentType = type;
        currentParam = param;
        //关闭流
        StopVF();
    }

    /**
     * Stops local playback and profiling before asking the camera to stop its stream, so the
     * player is not reading a stream that is about to end.
     */
    public void StopVF() {
        videoView.stopPlayback();
        IjkMediaPlayer.native_profileEnd();
        mClient.request(mCommandsJsonData.getStopVFJson());
    }

    /**
     * Only sends the request; the player is resumed later by IjkMediaPlayerStart when the camera's
     * msg_id 259 reply arrives.
     */
    public void restartVF() {
        mClient.request(mCommandsJsonData.getRestartVFJson());
    }

    /**
     * Resumes the existing player on the same path and hides the progress indicator that the
     * msg_id 260 handler showed during a setting change.
     */
    public void IjkMediaPlayerStart() {
        videoView.resume();
        load_progress.setVisibility(View.GONE);
    }

    /**
     * Order matters: views come before the client so handlers have their views, the stream starts
     * playing at once, and getInitData runs one second later on responseHandler so the first
     * commands go out after the screen is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮

        setContentView(R.layout.main_pro);

        currentMode = APP_STATE_VIDEO_PREVIEW;

        initView();
        initClient();

        getWifiName();//从SharedPreferences获取当前连接的热点名称

        //播放
        videoView.setVideoPath(path);

        videoView.start();

        takePhotoAnim();//动画

        responseHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                getInitData();
            }

        }, 1000);

    }


    /**
     * Re-registers responseHandler with the client on every resume so camera replies reach this
     * screen again, then restarts the stream if the album or settings page was opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mClient)
            mClient.setHandler(responseHandler);
        if (needRestartVF) {
            needRestartVF = false;
            restartVF();
        }
    }

    /**
     * Fades take_photo_anim from transparent to opaque and back within 200 ms; it runs once at
     * startup and after each photo reply.
     */
    private void takePhotoAnim() {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator alpha = ObjectAnimator.ofFloat(take_photo_anim,
                "alpha", 0, 1, 0);

        animatorSet.playTogether(alpha);

        animatorSet.setDuration(200).start();

    }

    /**
     * Maps the camera's battery level to an icon: "FF" gives battery_255, levels 1 or below give
     * battery_0, 2 gives battery_25, 3 battery_50, 4 battery_75, 5 or more battery_100, and a
     * value StringUtils rejects as null gives battery_50. For example "3" draws battery_50.
     */
    public void updateBatteryStatus(String param) {

        if (param != null && param.equals("FF")) {

            battery_status.setImageResource(R.drawable.battery_255);

        } else if (StringUtils.isNotNull(param)) {

            int percent = Integer.parseInt(param);

            if (percent <= 1) {
                battery_status.setImageResource(R.drawable.battery_0);
            } else if (percent == 2) {
                battery_status.setImageResource(R.drawable.battery_25);
            } else if (percent == 3) {
                battery_status
                        .setImageResource(R.drawable.battery_50);
            } else if (percent == 4) {
                battery_status
                        .setImageResource(R.drawable.battery_75);
            } else if (percent >= 5) {
                battery_status
                        .setImageResource(R.drawable.battery_100);
            }

        } else {
            battery_status.setImageResource(R.drawable.battery_50);
        }

    }

    /**
     * 从SharedPreferences中获取数据
     */
    public void getWifiName() {

        //将“是否第一次开启应用”设置为false
        SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "wifi_config", "isFirst", false);

        // Also called from stopRecording, so the title returns to the stored network name after
        // recording replaced it with the video-mode text; a missing or empty name leaves the title
        // as it is.
        String wifiName = SharedPreferencesUtils.getStringDataBySharedPreferences(mContext, "DorreLiaProConfig", "WIFINAME");
        if (StringUtils.isNotNull(wifiName))
            main_title.setText("" + wifiName);//设置标题

    }

    /**
     * Obtains the shared client instance and routes its replies to responseHandler; onResume
     * repeats the routing because another screen may have taken it.
     */
    public void initClient() {
        mCommandsJsonData = new CommandsJsonData(mContext);
        mClient = CommandsServiceClient.getInstance();
        mClient.setHandler(responseHandler);
    }

    /**
     * Looks up and wires every view, builds both mode holders, and puts the screen into video
     * preview. It runs before initClient, so nothing here may send a request.
     */
    public void initView() {
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        operatingAnim.setInterpolator(new LinearInterpolator());
        backBtn=(LinearLayout)findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        settintBtn=(LinearLayout)findViewById(R.id.settintBtn);
        settintBtn.setVisibility(View.VISIBLE);
        settintBtn.setOnClickListener(this);

        main_title=(TextView)findViewById(R.id.main_title);
        take_photo_anim = (ImageView) findViewById(R.id.take_photo_anim);
        battery_status = (ImageView) findViewById(R.id.battery_status);
        battery_status.setOnClickListener(this);
        load_progress = (MonIndicator) findViewById(R.id.load_progress);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        iv_whitebalance = (ImageView) findViewById(R.id.iv_whitebalance);
        tv_saturation = (TextView) findViewById(R.id.tv_saturation);
        iv_metering = (ImageView) findViewById(R.id.iv_metering);
        iv_reversal = (ImageView) findViewById(R.id.iv_reversal);
        mPicker=(HKGallery4Module)findViewById(R.id.picker);
        status_layout=(HorizontalScrollView)findViewById(R.id.status_layout);
        topContent = (FrameLayout) findViewById(R.id.top_content);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_shade = findViewById(R.id.bottom_shade);
        btmBar=(RelativeLayout)findViewById(R.id.topBar);
        doCapture=(ImageView)findViewById(R.id.doCapture);
        recording_time = (TextView) findViewById(R.id.recording_time);
        photo_thumbnail = (RoundedCircleImageView) findViewById(R.id.photo_thumbnail);
        photo_thumbnail.setOnClickListener(this);
        modeSettingLayout = (AnimationView) findViewById(R.id.mode_setting);
        btmPopLayout = (FrameLayout) findViewById(R.id.bottom_pop_content);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        photo_hd_txt = (TextView) findViewById(R.id.photo_hd_txt);
        video_hd_txt = (TextView) findViewById(R.id.video_hd_txt);

        photo_hd_txt.setOnClickListener(this);
        video_hd_txt.setOnClickListener(this);

        // Both holders report taps through the same childClickListener; the still holder's view is
        // added first, giving it index 0 in modeSettingLayout.
        stillHolder = new ProStillHolder(this, childClickListener);
        videoHolder = new ProVideoHolder(this, childClickListener);

        modeSettingLayout.addChild(stillHolder.getRootView());
        modeSettingLayout.addChild(videoHolder.getRootView());

        btn_whitebalance = (LinearLayout) findViewById(R.id.btn_whitebalance);
        btn_exposure=(RelativeLayout) findViewById(R.id.btn_exposure);
        btn_contrast=(RelativeLayout) findViewById(R.id.btn_contrast);
        btn_sharpness=(RelativeLayout) findViewById(R.id.btn_sharpness);
        btn_aeiso=(RelativeLayout) findViewById(R.id.btn_aeiso);
        btn_metering=(LinearLayout) findViewById(R.id.btn_metering);
        btn_reversal=(LinearLayout) findViewById(R.id.btn_reversal);
        btn_saturation=(RelativeLayout) findViewById(R.id.btn_saturation);

        tv_exposure=(TextView) findViewById(R.id.tv_exposure);
        tv_contrast=(TextView) findViewById(R.id.tv_contrast);
        tv_sharpness=(TextView) findViewById(R.id.tv_sharpness);
        tv_aeiso=(TextView) findViewById(R.id.tv_aeiso);
        tv_saturation=(TextView) findViewById(R.id.tv_saturation);

        btn_whitebalance.setOnClickListener(this);
        btn_exposure.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        btn_sharpness.setOnClickListener(this);
        btn_aeiso.setOnClickListener(this);
        btn_saturation.setOnClickListener(this);
        btn_metering.setOnClickListener(this);
        btn_reversal.setOnClickListener(this);

        doCapture.setOnClickListener(this);

        concentric_switch = (LinearLayout) findViewById(R.id.concentric_switch);
        concentric_switch_icon = (ImageView) findViewById(R.id.concentric_switch_icon);
        concentric_icon = (ImageView) findViewById(R.id.concentric_icon);
        concentric_switch.setOnClickListener(this);
        concentric_switch.setVisibility(View.VISIBLE);
        concentric_icon.setVisibility(View.VISIBLE);
        mPicker.setAdapter(new ProGalleryAdapter(this));
        // The selection listener is cleared before setSelection(1) and attached only afterwards,
        // so the initial selection cannot reach changeMode, which uses mClient before initClient
        // has created it.
        mPicker.setOnSelectedChange(null);
        mPicker.setSelection(1);
        currentMode = APP_STATE_VIDEO_PREVIEW;
        //初始化录像模式的参数
        doCapture.setImageResource(R.drawable.video_btn_click);
        modeSettingLayout.switchToView(1);
        photo_hd_txt.setVisibility(View.GONE);
        video_hd_txt.setVisibility(View.VISIBLE);
        // Reads remain_videos from the static map, which may still hold a value from an earlier
        // visit; a missing or non-numeric value shows "00:00:00" until fillDataToUi redraws it.
        String videos = mAllCameraParameterMap.get("remain_videos");
        if(StringUtils.isNotNull(videos)){
            if(StringUtils.isNumber(videos)){
                video_hd_txt.setText(UIDisplayResource
                        .secondsToHours(Integer.parseInt(videos)));
            }else{
                video_hd_txt.setText("00:00:00");
            }
        }
        else{
                    video_hd_txt.setText("00:00:00");
        }
        mPicker.setOnSelectedChange(new HKGallery4Module.HKGallerySelectedChange() {
            @Override
                public void onSelectedChange(int positon) {
                        changeMode(positon);
            }
        });
    }
    /**
     * Picker index 0 selects still preview and index 1 video preview, setting the capture icon and
     * holder view to match; other indexes change nothing but still refresh the counts.
     */
    private void changeMode(int mode) {

        switch (mode) {

            case 0:
                currentMode = APP_STATE_STILL_PREVIEW;
                doCapture
                        .setImageResource(R.drawable.photo_btn_click);
                modeSettingLayout.switchToView(0);
                break;
            case 1:
                currentMode = APP_STATE_VIDEO_PREVIEW;
                doCapture
                        .setImageResource(R.drawable.video_btn_click);
                modeSettingLayout.switchToView(1);
                break;
        }

        changeRemainPhotosAndVideos();

    }

    /**
     * 按当前模式显示剩余拍照数目/录像时长
     */
    private void changeRemainPhotosAndVideos() {
        // A storage_card value of exactly "0MB / 0MB" counts as no card, and both labels then show
        // zero whatever the remaining counts say.
        String sdCardStatus = mAllCameraParameterMap.get("storage_card");
        switch (currentMode) {
            case APP_STATE_VIDEO_PREVIEW:
                photo_hd_txt.setVisibility(View.GONE);
                video_hd_txt.setVisibility(View.VISIBLE);

                String videos = mAllCameraParameterMap.get("remain_videos");
                int iVideos = 0;
                // Remaining video is passed to UIDisplayResource.secondsToHours after negative
                // values are raised to 0; a missing or non-numeric value shows "00:00:00".
                if (StringUtils.isNotNull(sdCardStatus)
                        && !sdCardStatus.equals("0MB / 0MB")) {
                    if (StringUtils.isNotNull(videos) && StringUtils.isNumber(videos)) {
                        iVideos = Integer.parseInt(videos);
                        if (iVideos < 0) {
                            iVideos = 0;
                        }
                        video_hd_txt.setText(UIDisplayResource
                                .secondsToHours(iVideos));
                    } else {
                        video_hd_txt.setText("00:00:00");
                    }

                } else {
                    video_hd_txt.setText("00:00:00");
                }
                // Each call also sends a G_Sensor setting, Off for video preview and On for still
                // preview, so every mode change and count refresh writes it again.
                mClient.request(mCommandsJsonData.getSetSettingJson("G_Sensor","Off"));//关闭陀螺仪

                break;
            case APP_STATE_STILL_PREVIEW:
                photo_hd_txt.setVisibility(View.VISIBLE);
                video_hd_txt.setVisibility(View.GONE);
                String photos = mAllCameraParameterMap.get("remain_photos");
                int iPhotos = 0;
                if (StringUtils.isNotNull(sdCardStatus)
                        && !sdCardStatus.equals("0MB / 0MB")) {
                    if (StringUtils.isNotNull(photos) && StringUtils.isNumber(photos)) {
                        iPhotos = Integer.parseInt(photos);
                        if (iPhotos < 0) {
                            iPhotos = 0;
                        }
                        // Photo counts are padded to two digits: 7 shows "07", 42 shows "42", and
                        // a negative count is raised to 0 and shows "00".
                        if (iPhotos < 10) {
                            photo_hd_txt.setText("0" + iPhotos
                                    + "");
                        } else {
                            photo_hd_txt.setText(""
                                    + iPhotos);
                        }
                    } else {
                        photo_hd_txt.setText("00");
                    }
                } else {
                    photo_hd_txt.setText("00");
                }
                mClient.request(mCommandsJsonData.getSetSettingJson("G_Sensor","On"));//开启陀螺仪

                break;
        }
    }
    //刷新剩余拍照/录像数目
    private void refreshRemainPhotosAndVideos() {
        // Only remain_videos is asked for here; its msg_id 1 reply requests remain_photos, and
        // that reply redraws the labels.
        mClient.request(mCommandsJsonData.getGetSettingJson("remain_videos"));
    }

    /**
     * Redraws every setting icon, the battery icon, the video resolution holder and the remaining
     * counts from the map, then runs the card check so a missing or full card is reported right
     * after the dump arrives.
     */
    public void fillDataToUi() {
        //UI赋值
        String contrast = mAllCameraParameterMap.get("contrast");
        String sharpness = mAllCameraParameterMap.get("sharpness");
        String aeiso = mAllCameraParameterMap.get("ae_iso");
        String whitebalance = mAllCameraParameterMap.get("white_balance");
        String aebias = mAllCameraParameterMap.get("ae_bias");
        String ae_meter = mAllCameraParameterMap.get("ae_meter");
        String saturation = mAllCameraParameterMap.get("saturation");
        String rotateDisplay = mAllCameraParameterMap.get("Rotate_Display");
        String video_resolution = mAllCameraParameterMap.get("video_resolution");

        //电池状态
        String battery_status = "" + mAllCameraParameterMap.get("battery");
        if (StringUtils.isNotNull(battery_status)) {
            updateBatteryStatus(battery_status);
        }
        MyViewUtils.setIconForTvOut(iv_whitebalance, "white_balance", whitebalance);
        MyViewUtils.setIconForTvOut(tv_sharpness, "sharpness", sharpness);
        MyViewUtils.setIconForTvOut(iv_metering, "ae_meter", ae_meter);
        MyViewUtils.setIconForTvOut(tv_exposure, "ae_bias", aebias);
        MyViewUtils.setIconForTvOut(tv_contrast, "contrast", contrast);
        MyViewUtils.setIconForTvOut(tv_aeiso, "ae_iso", aeiso);
        MyViewUtils.setIconForTvOut(tv_saturation, "saturation", saturation);
        MyViewUtils.setIconForTvOut(iv_reversal, "Rotate_Display", rotateDisplay);

        // The null check covers a call before initView has built the holders; the static map can
        // already hold a resolution then.
        if(videoHolder!=null)
            videoHolder.updateIcon(0, video_resolution);

        changeRemainPhotosAndVideos();
        sdCardCheck();
    }

    /**
     * Returns false after showing a dialog when the card reads "0MB / 0MB" (not ready), when it
     * starts with "0MB /" (full), or when the remaining count for the current mode is negative. A
     * missing storage_card value, a non-numeric count, or a capture mode passes with true.
     */
    private boolean sdCardCheck() {
        String sdCardInfo = mAllCameraParameterMap.get("storage_card");
        if (sdCardInfo != null) {
            if (sdCardInfo.equals("0MB / 0MB")) {
                sdCardIsNotReadyAlert();
                return false;
            } else if (sdCardInfo.startsWith("0MB /")) {
                sdCardIsFullAlert();
                return false;
            } else {
                //sd卡可用余量
                switch (currentMode) {
                    case APP_STATE_VIDEO_PREVIEW: {
                        String sdVideosInfo = mAllCameraParameterMap.get("remain_videos");
                        if (StringUtils.isNotNull(sdVideosInfo)
                                && StringUtils.isNumber(sdVideosInfo)) {
                            int nVideos = Integer.parseInt(sdVideosInfo);
                            if (nVideos < 0) {
                                sdCardIsFullAlert();
                                return false;
                            }
                        }
                    }
                    break;
                    case APP_STATE_STILL_PREVIEW: {
                        String sdPhotosInfo = mAllCameraParameterMap.get("remain_photos");
                        if (StringUtils.isNotNull(sdPhotosInfo)
                                && StringUtils.isNumber(sdPhotosInfo)) {
                            int nPhotos = Integer.parseInt(sdPhotosInfo);
                            if (nPhotos < 0) {
                                sdCardIsFullAlert();
                                return false;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        return true;
    }
    /**
     * Builds a fresh Dialog on every call, so repeated calls stack separate dialogs; only its
     * cancel button closes it.
     */
    private void sdCardIsNotReadyAlert() {

        final View advertView = View.inflate(this, R.layout.dialog_msg, null);
        final Dialog sdCardIsNotReadyDialog = new Dialog(this,
                R.style.FullScreenDialog);
        sdCardIsNotReadyDialog.setContentView(advertView);
        TextView item_msg_text = (TextView) advertView.findViewById(R.id.item_msg);
        TextView item_title_text=(TextView) advertView.findViewById(R.id.dialog_title);
        Button dialog_cancle=(Button)advertView.findViewById(R.id.dialog_cancel);

        item_title_text.setText(R.string.low_battery_warn);
        item_msg_text.setText(getString(R.string.dialog_card_removed));
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdCardIsNotReadyDialog.dismiss();
            }
        });
        // show() runs before the window attributes are changed; the window is then pinned to the
        // bottom edge at full width with the decor padding removed.
        sdCardIsNotReadyDialog.show();
        Window dialogWindow = sdCardIsNotReadyDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }
    /**
     * Same bottom-pinned dialog as sdCardIsNotReadyAlert with the card-full message; called from
     * sdCardCheck and from the low-storage event.
     */
    private void sdCardIsFullAlert() {//sd卡已满弹窗提示

        final View advertView = View.inflate(this, R.layout.dialog_msg, null);
        final Dialog sdCardIsFullDialog = new Dialog(this,
                R.style.FullScreenDialog);
        sdCardIsFullDialog.setContentView(advertView);
        TextView item_msg_text = (TextView) advertView.findViewById(R.id.item_msg);
        TextView item_title_text=(TextView) advertView.findViewById(R.id.dialog_title);
        Button dialog_cancle=(Button)advertView.findViewById(R.id.dialog_cancel);

        item_title_text.setText(getString(R.string.low_battery_warn));
        item_msg_text.setText(getString(R.string.dialog_recording_card_full_canceled));
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdCardIsFullDialog.dismiss();
            }
        });
        sdCardIsFullDialog.show();
        Window dialogWindow = sdCardIsFullDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Same bottom-pinned dialog with the low-battery message, shown by the low_battery_warning
     * event before the icon is forced to the lowest level.
     */
    private void lowBatteryWarningAlert() {//电量不足弹窗提示

        final View advertView = View.inflate(this, R.layout.dialog_msg, null);
        final Dialog lowBatteryWarningDialog = new Dialog(this,
                R.style.FullScreenDialog);
        lowBatteryWarningDialog.setContentView(advertView);
        TextView item_msg_text = (TextView) advertView.findViewById(R.id.item_msg);
        TextView item_title_text=(TextView) advertView.findViewById(R.id.dialog_title);
        Button dialog_cancle=(Button)advertView.findViewById(R.id.dialog_cancel);

        item_title_text.setText(getString(R.string.low_battery_warn));
        item_msg_text.setText(getString(R.string.low_battery));
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lowBatteryWarningDialog.dismiss();
            }
        });
        lowBatteryWarningDialog.show();
        Window dialogWindow = lowBatteryWarningDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /***
     * 同步相机时间
     */
    public void getInitData() {
        //是否同步时间
        boolean networkTimeFlag = SharedPreferencesUtils.getBooleanDataBySharedPreferences(mContext, "DorreLiaProConfig", "TIME-SYNCHRONIZATION");
        // With time sync enabled, the camera clock is set first and the msg_id 2 reply for
        // camera_clock calls getAllParameter; without it the parameters are requested directly, so
        // either path ends in the same dump.
        if (networkTimeFlag) {
            mClient.request(mCommandsJsonData.getSetSettingJson("camera_clock", TimeUtils.getCurrentTime()));
        } else {
            getAllParameter();
        }
    }

    /***
     * 获取app状态及所有参数
     */
    public void getAllParameter() {
        // app_status is asked for first and the full dump 200 ms later; the app_status reply
        // decides whether the stream is resumed, and the dump reply refills the map.
        mClient.request(mCommandsJsonData.getGetSettingJson("app_status"));
        responseHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mClient.request(mCommandsJsonData.getGetAllCurrentSettingJson());
                                        }
                                    }
                , 200);
    }
    //进入相册页面
    public void IntentPhotoAlbumPage() {
        // Clears the navigation flag before starting the album so later app_status replies do not
        // navigate again, and marks the stream for restart in onResume.
        needRestartVF = true;
        isIntoPhotoAlbumPage = false;
        Intent it = new Intent(MainPro.this, PhotoAlbumActivity.class);
        startActivity(it);
    }
    //进入设备设置页面
    public void IntentSettingPage() {
        // Same as IntentPhotoAlbumPage but for the settings activity.
        needRestartVF = true;
        isIntoSettingPage = false;
        Intent it = new Intent(MainPro.this, ProSettingsActivity.class);
        startActivity(it);
    }
    /**
     * Setting buttons only request that setting's options; the value is changed later from the
     * view the msg_id 9 reply opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                exitPreviewFun();
                break;
            case R.id.battery_status:
                mClient.request(mCommandsJsonData.getGetSpaceJson("total"));
                break;
            // In video preview a recording starts only after sdCardCheck passes, and the UI
            // switches to recording only when msg_id 513 arrives. During capture the same button
            // sends the stop request.
            case R.id.doCapture:
                //判断当前模式
                switch (currentMode) {
                        //录像
                    case APP_STATE_VIDEO_PREVIEW:
                        //开始录像，先检查sd卡内存
                        if (sdCardCheck()) {
                            mClient.request(mCommandsJsonData.getRecordStartJson());
                        }
                        break;
                    case APP_STATE_VIDEO_CAPTURE:
                        mClient.request(mCommandsJsonData.getRecordStopJson());
                        break;
                    //拍照
                    case APP_STATE_STILL_PREVIEW:
                        // For a photo the button becomes a rotating spinner until the msg_id 769
                        // reply restores it.
                        if (sdCardCheck()) {
                            doCapture
                                    .setImageResource(R.drawable.capture_loading);
                            doCapture.startAnimation(operatingAnim);
                            mClient.request(mCommandsJsonData
                                    .getTakePhotoJson());
                        }
                        break;
                }
                break;
            // Each of these buttons asks for the options of one setting by name; the same names
            // are the keys the msg_id 1 handler updates.
            case R.id.btn_sharpness:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("sharpness"));
                break;
            case R.id.btn_contrast:
                mClient.request(mCommandsJsonData
                        .getGetSingleSettingOptionsJson("contrast"));
                break;
            case R.id.btn_aeiso:
                mClient.request(mCommandsJsonData
                        .getGetSingleSettingOptionsJson("ae_iso"));
                break;
            case R.id.btn_whitebalance:
                mClient.request(mCommandsJsonData
                        .getGetSingleSettingOptionsJson("white_balance"));
                break;
            case R.id.btn_metering:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("ae_meter"));
                break;
            case R.id.btn_exposure:
                mClient.request(mCommandsJsonData
                        .getGetSingleSettingOptionsJson("ae_bias"));
                break;
            case R.id.btn_saturation:
                mClient.request(mCommandsJsonData
                        .getGetSingleSettingOptionsJson("saturation"));
                break;
            case R.id.btn_reversal:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("Rotate_Display"));
                break;
            // Flips the concentric switch, swaps its icon, and fades concentric_icon in or out to
            // match the new state.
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
            // The tip text is built by replacing the "$1$" marker in the string resource with the
            // label's current text.
            case R.id.photo_hd_txt:
                String photopoptip = getString(R.string.photo_tips);
                String strphototittle = photo_hd_txt.getText().toString();
                strphototittle = (strphototittle == null) ? "0" : strphototittle;
                photopoptip = photopoptip.replace("$1$", strphototittle);
                showTips(photo_hd_txt, photopoptip);
                break;
            case R.id.video_hd_txt:
                String videopoptip = getString(R.string.video_tips);
                String strvideotittle = video_hd_txt.getText().toString();
                strvideotittle = (strvideotittle == null) ? "00:00:00" : strvideotittle;
                videopoptip = videopoptip.replace("$1$", strvideotittle);
                showTips(video_hd_txt, videopoptip);
                break;
            // Navigation is deferred: only the flag is set and app_status is queried, and the
            // reply stops a recording or the stream before IntentPhotoAlbumPage runs.
            case R.id.photo_thumbnail:
                //进入相册页面
                isIntoPhotoAlbumPage = true;
                //先判断当前是否处于录像模式,如果是的话，停止录像，然后关闭流，等停止录像回调，在进入相册页面
                mClient.request(mCommandsJsonData.getGetSettingJson("app_status"));
                break;
            // Same deferred navigation as the thumbnail, ending in IntentSettingPage.
            case R.id.settintBtn:
                isIntoSettingPage = true;
                mClient.request(mCommandsJsonData.getGetSettingJson("app_status"));
                break;
        }
    }

    /**
     * Animates alpha over 800 ms from 0 to 1 when the switch is on and from 1 to 0 when off; the
     * view stays visible and only its alpha changes.
     */
    private void animShowConcentric() {
        if (isConcentricSwitch) {
            // 显示同心轴
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(concentric_icon,
                    "alpha", 0, 1);

            animSet.playTogether(alpha);

            animSet.setDuration(800).start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(concentric_icon,
                    "alpha", 1, 0);

            animSet.playTogether(alpha);

            animSet.setDuration(800).start();
        }
    }

    /**
     * Reuses one PopupWindow: a tap while it is showing does nothing, the first call creates it,
     * and later calls only replace the text. Both branches place it at the same offset from the
     * top right.
     */
    private void showTips(View anchor, String tips) {
        if (null != windows && windows.isShowing()){
            return;
        }
        if (windows == null) {
            View view = View.inflate(MainPro.this, R.layout.poptext, null);
            TextView tx = (TextView) view.findViewById(R.id.content);
            tx.setText(tips);
            windows = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the tip can close it.
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            tx.measure(0, 0);

            // The vertical offset is the top_height dimension plus five ninths of
            // DialogUtils.getSwidth, less 10 in the call below; for a width of 1080 that adds 600
            // to top_height. The measured location and text size are not used in the position.
            int yOffset = getResources().getDimensionPixelSize(
                    R.dimen.top_height)
                    + DialogUtils.getSwidth(this) * 5 / 9;

            windows.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                    anchor.getWidth() / 4, yOffset - 10);
        } else {
            TextView tx = (TextView) windows.getContentView().findViewById(
                    R.id.content);
            tx.setText(tips);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            tx.measure(0, 0);
            int yOffset = getResources().getDimensionPixelSize(
                    R.dimen.top_height)
                    + DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                    anchor.getWidth() / 4, yOffset - 10);
        }
        // The timer does nothing per tick and dismisses the tip at the end; start() on the reused
        // timer begins the three seconds again.
        if(mShowTipsCountDownTimer==null){
            mShowTipsCountDownTimer=new CountDownTimer(3000,1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if(null!=windows&&windows.isShowing()){
                        windows.dismiss();
                    }
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }

    /**
     * Back behaves like the back button in the toolbar: the player is released and the session
     * stop is requested before finishing.
     */
    @Override
    public void onBackPressed() {

        exitPreviewFun();

    }

    /**
     * Cancels a recording timer still running when the screen goes, so its task no longer posts
     * updates to recording_time.
     */
    @Override
    protected void onDestroy() {
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }


    /**
     * Releases the player first; with a client the activity finishes only when the msg_id 258
     * reply arrives, and without one it finishes at once.
     */
    public void exitPreviewFun() {
        if (null != videoView) {

            videoView.stopPlayback();
            videoView.release(true);

        }
        if (null != mClient && null != mCommandsJsonData) {
            mClient.request(mCommandsJsonData.getStopSessionJson());
        } else {
            finish();
        }
    }
    /**
     * Value of the setting being edited when the list opened; the cancel button sends it back if
     * the map no longer holds it.
     */
    String oldValue="";
    /**
     * Shows the option list for a list-type setting over the top area, hiding the status row and
     * bottom bar and locking the mode picker until one of the two buttons runs hideTop.
     */
    private void showTvOutEditDialog(final String permission, final String param, final List<String> datas) {
        final ProFancyCoverCustom fancy = new ProFancyCoverCustom(this, permission, param, datas);
        oldValue=mAllCameraParameterMap.get(param);
        oldValue=(oldValue==null)?"":oldValue;
        fancy.setSelectOptionListener(new ProFancyCoverCustom.SelectOptionListener() {
            @Override
            public void onSelectOption(int position) {
                // Each selection is applied at once through adjustableParameter and announced with
                // the option's display text; a setting without "settable" permission only gets the
                // refusal toast.
                if (permission.equals("settable")) {
                    adjustableParameter(param, datas.get(position));
                    String txt=MyViewUtils.optionConversionStr(mContext,param,datas.get(position));
                    MyViewUtils.showToast(MainPro.this,""+txt);
                } else {
                    MyViewUtils.showToast(MainPro.this, "Permission denied");
                }
            }
        });

        // Cancel reverts: if the stored value now differs from oldValue it sends oldValue back. An
        // empty oldValue, for a setting the map did not hold, skips the revert.
        fancy.setNegativeClick(new ProFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                if(StringUtils.isNotNull(oldValue)){
                    String newValue=""+mAllCameraParameterMap.get(param);
                    if(!oldValue.equals(newValue)){
                        adjustableParameter(param,oldValue);
                    }
                }

                fancy.clearAnimation();
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(fadeOutAnim);
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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

            }//onNegative
        });

        // Confirm keeps what the selections already sent and only closes the view; topContent is
        // emptied when the slide-out ends.
        fancy.setPositiveClick(new ProFancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int position) {
                fancy.clearAnimation();

                Animation fadeOutAnim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();

                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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
        // fillAfter keeps the status row in its end state while the overlay is on screen; hideTop
        // later animates it back.
        Animation fadein = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fadein.setFillAfter(true);
        status_layout.startAnimation(fadein);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);

        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);//禁止滑动

    }
    /**
     * Last numeric saturation read from the map; -1 means none was read, which disables the revert
     * on cancel. As a field it keeps its value between openings when the map value is missing or
     * non-numeric.
     */
    int oldNumValue=-1;

    /**
     * Shows a slider for a numeric setting, starting at the stored value; every progress change is
     * sent at once.
     */
    private void showSaturationView(final String permission, final String parm, final List<String> datas) {

        final ProFancyCustomSaturation fancy = new ProFancyCustomSaturation(this, parm, datas);
        String oldValue=mAllCameraParameterMap.get(parm);
        if(oldValue!=null&&StringUtils.isNotNull(oldValue)){
            if(StringUtils.isNumber(oldValue)){
                oldNumValue=Integer.parseInt(oldValue);
            }
        }
        fancy.setProgress(oldNumValue);
        fancy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For sharpness the value sent is one above the slider position, so position 0
                // sends "1" and position 4 sends "5".
                if(parm.equals("sharpness"))
                    i++;
                if (permission.equals("settable")) {
                    MyViewUtils.showToast(MainPro.this, "" + i);
                    adjustableParameter(parm, "" + i);
                } else {
                    MyViewUtils.showToast(MainPro.this, "Permission denied");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel sends oldNumValue back when a value was read and the map now holds something
        // else.
        fancy.setNegativeClick(new ProFancyCustomSaturation.NegativeClickListener() {
            @Override
            public void onNegative() {
                if(oldNumValue!=-1){
                    if(!mAllCameraParameterMap.get(parm).equals(""+oldNumValue)){
                        adjustableParameter(parm, ""+oldNumValue);
                    }
                }
                fancy.clearAnimation();
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(fadeOutAnim);
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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

        fancy.setPositiveClick(new ProFancyCustomSaturation.PositiveClickListener() {
            @Override
            public void onPositive() {
                fancy.clearAnimation();

                Animation fadeOutAnim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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

        Animation fadein = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fadein.setFillAfter(true);
        status_layout.startAnimation(fadein);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);

        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);//禁止滑动
    }
    /**
     * Exposure value when the slider opened, kept as text; the cancel button compares it with the
     * current map value.
     */
    String oldExposure="";
    /**
     * Shows the exposure slider, positioned by converting the stored ae_bias text to a slider
     * position through the view's own lookup.
     */
    public void showExposureView(final String permission, final String parm, final List<String> datas) {

        final ProFancyCustomExposure fancy = new ProFancyCustomExposure(this, datas);
        oldExposure=""+mAllCameraParameterMap.get("ae_bias");
        fancy.setProgress(fancy.getCurrentExposureByProgress(oldExposure));
        // Moving the slider only shows the value as a toast; the value is sent once the finger
        // lifts, so a drag sends one change instead of one per step.
        fancy.setOnSeekBarChangeListener(new ProStartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(ProStartPointSeekBar whiteSeekBar, String currentValue) {
                if(!TextUtils.isEmpty(currentValue)){
                    if (permission.equals("settable")) {
                        MyViewUtils.showToast(MainPro.this, "" + currentValue);
                    } else {
                        MyViewUtils.showToast(MainPro.this, "Permission denied");
                    }
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(ProStartPointSeekBar whiteSeekBar, String currentValue) {
                if(!TextUtils.isEmpty(currentValue)){
                    if (permission.equals("settable")) {
                        adjustableParameter(parm, currentValue);
                    } else {
                        MyViewUtils.showToast(MainPro.this, "Permission denied");
                    }
                }
            }
        });
        // Cancel sends the old exposure back when the map now holds a different value.
        fancy.setNegativeClick(new ProFancyCustomExposure.NegativeClickListener() {
            @Override
            public void onNegative() {
                if(StringUtils.isNotNull(oldExposure)){
                    String newValue=""+mAllCameraParameterMap.get("ae_bias");
                    if(!oldExposure.equals(newValue)){
                        adjustableParameter(parm, oldExposure);
                    }
                }
                fancy.clearAnimation();
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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
        fancy.setPositiveClick(new ProFancyCustomExposure.PositiveClickListener() {
            @Override
            public void onPositive(int position) {
                fancy.clearAnimation();

                Animation fadeOutAnim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(fadeOutAnim);

                fancy.startHeaderFadeOut();
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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
        Animation fadein = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(fadein);
        status_layout.startAnimation(fadein);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);

        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);//禁止滑动
    }

    /**
     * Opens the resolution and frame-rate picker in the bottom area with a title bar on top; the
     * choice is mapped to the camera's option text before it is sent.
     */
    private void showVideoSizeLyout(final String permission, final String param, final List<String> options) {


        int headerHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);
        // The picker is sized to the bottom bar's current height minus the title button height, so
        // it takes the space of the bar it replaces.
        int pickerheight = bottom_layout.getHeight() - headerHeight;

        // Fixed table of resolutions and their frame rates: 3840x2160 offers 30FPS, 2560x1440
        // 60FPS, 1920x1080 five rates and 1280x720 two. The options from the reply are not used to
        // build it.
        final Map<String, ArrayList<String>> optionWithKey = new HashMap<String, ArrayList<String>>();

        String defaultKey = "3840x2160";
        ArrayList<String> resolution_4k = new ArrayList<String>();
        String defaultValue = "30FPS";
        resolution_4k.add(defaultValue);
        optionWithKey.put("3840x2160", resolution_4k);
        ArrayList<String> resolution_1440P = new ArrayList<String>();
        resolution_1440P.add("60FPS");
        optionWithKey.put("2560x1440", resolution_1440P);
        ArrayList<String> resolution_1080P = new ArrayList<String>();

        resolution_1080P.add("100FPS");
        resolution_1080P.add("60FPS");
        resolution_1080P.add("50FPS");
        resolution_1080P.add("30FPS");
        resolution_1080P.add("25FPS");
        optionWithKey.put("1920x1080", resolution_1080P);

        ArrayList<String> resolution_720P = new ArrayList<String>();

        resolution_720P.add("200FPS");
        resolution_720P.add("120FPS");
        optionWithKey.put("1280x720", resolution_720P);

        // Sorted so the picker lists 3840x2160 first and 1280x720 last.
        Map<String, ArrayList<String>> sortedOptionWithKey = sortMapByKey(optionWithKey);

        final ProAddressPicker picker = new ProAddressPicker(this, sortedOptionWithKey);

        // Maps the camera's stored option text back to a picker pair so the current setting starts
        // selected; an unknown text keeps 3840x2160 and 30FPS, and a missing value skips
        // preselection.
        String videoResolution = MainPro.mAllCameraParameterMap.get("video_resolution");
        if (videoResolution != null) {

            switch (videoResolution) {

                case "4K":
                    defaultKey = "3840x2160";
                    defaultValue = "30FPS";
                    break;
                case "1440P 60FPS":
                    defaultKey = "2560x1440";
                    defaultValue = "60FPS";
                    break;
                case "1080P 60FPS":
                    defaultKey = "1920x1080";
                    defaultValue = "60FPS";
                    break;
                case "1080P 30FPS":
                    defaultKey = "1920x1080";
                    defaultValue = "30FPS";
                    break;
                case "1920x1080 100P 16:9":
                    defaultKey = "1920x1080";
                    defaultValue = "100FPS";
                    break;
                case "1920x1080 50P 16:9":
                    defaultKey = "1920x1080";
                    defaultValue = "50FPS";
                    break;
                case "1920x1080 25P 16:9":
                    defaultKey = "1920x1080";
                    defaultValue = "25FPS";
                    break;
                case "1280x720 200P 16:9":
                    defaultKey = "1280x720";
                    defaultValue = "200FPS";
                    break;
                case "1280x720 120P 16:9":
                    defaultKey = "1280x720";
                    defaultValue = "120FPS";
                    break;
            }

            picker.setSelectedItem(defaultKey, defaultValue);
        }
        picker.setOnAddressPickListener(new ProAddressPicker.OnAddressPickListener() {

            @Override
            public void onAddressPicked(String index, String catoption) {

                //未匹配的组合按4K处理
                String resolutionOption = "4K";
                String currentOption = index + " " + catoption;
                if (currentOption.equals("3840x2160 30FPS")) {
                    resolutionOption = "4K";
                } else if (currentOption.equals("2560x1440 60FPS")) {
                    resolutionOption = "1440P 60FPS";
                } else if (currentOption.equals("1920x1080 100FPS")) {
                    resolutionOption = "1920x1080 100P 16:9";
                } else if (currentOption.equals("1920x1080 60FPS")) {
                    resolutionOption = "1080P 60FPS";
                } else if (currentOption.equals("1920x1080 50FPS")) {
                    resolutionOption = "1920x1080 50P 16:9";
                } else if (currentOption.equals("1920x1080 30FPS")) {
                    resolutionOption = "1080P 30FPS";
                } else if (currentOption.equals("1920x1080 25FPS")) {
                    resolutionOption = "1920x1080 25P 16:9";
                } else if (currentOption.equals("1280x720 200FPS")) {
                    resolutionOption = "1280x720 200P 16:9";
                } else if (currentOption.equals("1280x720 120FPS")) {
                    resolutionOption = "1280x720 120P 16:9";
                }

                // The picker closes before the value is sent, and a setting without "settable"
                // permission only gets the refusal toast.
                hideBottom();
                if (permission.equals("settable")) {
                    adjustableParameter(param, resolutionOption);
                } else {
                    Toast.makeText(MainPro.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });

        picker.setHeight(pickerheight);
        View contentView = picker.getView();
        picker.setContentViewAfter(contentView);

        View topView = View.inflate(this, R.layout.top_title, null);
        //设置标题
        TextView tv = (TextView) topView.findViewById(R.id.title);
        tv.setText(R.string.setting_vdo_size);
        topContent.addView(topView);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);

        topLayout.setVisibility(View.INVISIBLE);

        btmPopLayout.addView(contentView);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);//禁止滑动
    }

    /**
     * 使用TreeMap按分辨率从大到小排序
     * @param map
     * @return
     */
    public Map<String, ArrayList<String>> sortMapByKey(Map<String, ArrayList<String>> map) {
        // A null or empty map returns null rather than an empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, ArrayList<String>> sortMap = new TreeMap<String, ArrayList<String>>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Orders resolutions largest first by the number left after removing "x": "3840x2160" becomes
     * 38402160, "2560x1440" 25601440, "1920x1080" 19201080 and "1280x720" 1280720, all within int
     * range. It returns -1 when the first is larger and 1 otherwise.
     */
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            String str1Digits = str1.replace("x", "");
            String str2Digits = str2.replace("x", "");
            int pixel1 = Integer.parseInt(str1Digits);
            int pixel2 = Integer.parseInt(str2Digits);
            if (pixel1 > pixel2) {
                return -1;
            }
            return 1;
        }
    }

    /**
     * Reverses showVideoSizeLyout: fades out and empties the title area, shows the top bar again,
     * slides the bottom bar back in, and re-enables the mode picker. btmPopLayoutOut's end
     * listener removes the picker views and hides btmPopLayout.
     */
    private void hideBottom() {
        //将分辨率布局淡出
        Animation fadeOutAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim);
        topContent.startAnimation(fadeOutAnim);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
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

        btmPopLayout.startAnimation(AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.from_top_to_bottom));

        Animation btmPopLayoutOut= AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.from_top_to_bottom);
        btmPopLayoutOut.setAnimationListener(new Animation.AnimationListener() {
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
        btmPopLayout.setAnimation(btmPopLayoutOut);


        bottom_layout.startAnimation(AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.white_balance_translate));

        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }
    /**
     * Reverses the overlay openers: fades the mode picker and bottom bar back in, slides the
     * status row in, and re-enables picker swipes.
     */
    private void hideTop() {
        setShowAnimation(mPicker);
        status_layout.startAnimation(AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }
    //view隐藏动画
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    /**
     * Fades the view out over 300 ms; fillAfter keeps it transparent and setEnabled(false)
     * disables the view itself. For bottom_layout the shade appears only after the fade ends and
     * sends its taps to onClick.
     */
    private void setHideAnimation(View v) {
        if (null == v) {
            return;
        }
        int duration = 300;
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        v.startAnimation(mHideAnimation);
        v.setEnabled(false);
        if (v == bottom_layout) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottom_shade.setVisibility(View.VISIBLE);
                    bottom_shade.setOnClickListener(MainPro.this);
                }
            }, duration);

        }
    }
    /**
     * Fades the view in over 500 ms and re-enables it; for bottom_layout the shade is removed at
     * once together with its click listener.
     */
    private void setShowAnimation(View v) {
        if (null == v) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        v.startAnimation(mShowAnimation);
        v.setEnabled(true);
        if (v == bottom_layout) {
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);

        }
    }

    /**
     * Elapsed recording seconds; the timer shows the current value and then increments it, and
     * msg_id 515 seeds it from the camera.
     */
    int recordTime = 0;//录像时长（秒）

    /**
     * Switches to capture state, fades out every control that must not be used while recording,
     * shows the elapsed-time label and starts the animated record button.
     */
    private void startRecording() {
        currentMode = APP_STATE_VIDEO_CAPTURE;
        //隐藏上方状态显示
        setHideAnimation(status_layout);
        //设置底部隐藏
        setHideAnimation(modeSettingLayout);
        setHideAnimation(mPicker);
        setHideAnimation(photo_thumbnail);
        setHideAnimation(backBtn);
        setHideAnimation(settintBtn);
        setHideAnimation(video_hd_txt);
        //设置标题
        main_title.setText(getString(R.string.mode_video));
        //显示录制时间
        recording_time.setVisibility(View.VISIBLE);
        //拍照按钮变成录像的动画
        doCapture.setImageResource(R.drawable.video_recording_anim);
        // The animation starts only if the recording resource yields an AnimationDrawable;
        // otherwise the button keeps a static image.
        animationDrawable = (AnimationDrawable) doCapture.getDrawable();
        if(animationDrawable!=null)
            animationDrawable.start();
        //设置录像时间计时器
        timer = new Timer();
        // A new Timer fires at once and then every second; the update is posted to the UI thread
        // because Timer runs its task on its own thread. First tick shows recordTime's starting
        // value.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recording_time.setText(TimeUtils
                                .getStringTime(recordTime++));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    /**
     * Returns to video preview, fades the hidden controls back in, restores the title and button,
     * stops the timer, and asks for fresh remaining counts since the recording used up card space.
     */
    private void stopRecording() {
        //录像预览
        currentMode = APP_STATE_VIDEO_PREVIEW;
        //显示上方状态显示
        setShowAnimation(status_layout);
        //显示底部
        setShowAnimation(modeSettingLayout);
        setShowAnimation(mPicker);
        setShowAnimation(photo_thumbnail);
        setShowAnimation(backBtn);
        setShowAnimation(settintBtn);
        setShowAnimation(video_hd_txt);

        //设置标题
        getWifiName();
        //隐藏时间
        recording_time.setVisibility(View.GONE);
        //拍照按钮恢复录像前图标
        if(animationDrawable!=null)
            animationDrawable.stop();
        doCapture
                .setImageResource(R.drawable.video_btn_click);
        // Checking timerTask covers a stop reply that arrives before any recording started, when
        // neither timer field has been created yet.
        if(timerTask!=null){
            timerTask.cancel();
            timer.cancel();
        }
        // 剩余录像时长
        refreshRemainPhotosAndVideos();
    }
}
