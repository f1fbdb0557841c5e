package com.dorrelia.dorrelia2.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Camera screen that maps the mode picker, the capture button and the settings entry onto the
 * camera's modes, tracked in curMode.
 */
public class MainNewSC extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences configSp;
    protected Reflection reflection;
    private Animation operatingAnim;
    private CameraAction cameraAction;
    public MyCamera currentCamera;
    public CameraProperties cameraProperties;
    private LinearLayout bottom_layout;
    private ImageView captureBtn;
    private UIDisplayResource uiDisplayResource;
    private FrameLayout topContent;
    private RelativeLayout statusContent;

    private TextView title;

    private MediaPlayer modeSwitchBeep;
    private LinearLayout tlRecBar;
    private RelativeLayout btmBar;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private Timer videoCaptureTimer;
    private Timer recordingTimer;
    private int recordTime = 0;
    private HKGallery4Module mPicker;
    PopupWindow windows;
    private int multiple = 1;
    /**
     * Starts in mode 3, the video preview mode; showSetting opens the video settings from here.
     */
    private int curMode = 3;
    private long lastCilckTime = 0;

    private MPreviewSC024K mMPreview;
    private TextView video_hd_txt;

    String msgValue = "";


    /**
     * Reports the lamp state before flipping it, so the values sent alternate 1, 0, 1, 0 on each
     * tick of videoCaptureTimer.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    private void showWhiteBalance() {
        final FancyCoverCustom fancy = new FancyCoverCustom(this);
        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object uiStr) {
                // Posted to the main looper so the picker selection is only changed on the UI
                // thread.
                handler.post(() -> {
                    if (null != uiStr) {
                        int selectPosition = PopItemInfo.getSelectPosition(((UIInfo) uiStr).uiStringInSetting, uiDisplayResource.getWhiteBalanceUIString());
                        fancy.setSelectIndex(selectPosition);
                    }
                });
            }
        });

        fancy.setmOnItemClick(new FancyCoverCustom.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                fancy.notifiDataChange(position);

                // Kept in a field because the positive button sends it to analytics later. It
                // holds the last item clicked, which may date from an earlier opening of this
                // picker.
                msgValue = getToastString(position);  //用于统计

                String resultString = msgValue;

                // Positions outside 0 to 4 give an empty label, and then no toast is shown.
                if (!TextUtils.isEmpty(resultString)) {
                    MyViewUtils.showToast(MainNewSC.this, "" + resultString);
                }

                // Position indexes the white balance UI string array, so it must lie inside that
                // array.
                int setValue = (int) reflection.refecltFromUItoSDK(1,
                        uiDisplayResource.getWhiteBalanceUIString()[position]);
                if (StringUtils.isNotNull("" + setValue)) {
                    cameraProperties.setWhiteBalance(setValue);
                    mainHandler.obtainMessage(8198).sendToTarget();
                }
            }

        });

        fancy.setNegativeClick(new FancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                fancy.clearAnimation();
                Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().setAnimation(operatingAnim);
                fancy.startHeaderFadeOut();
                fancy.getContainter().startAnimation(operatingAnim);
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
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
                // Runs right away, while topContent is only cleared once the closing animation
                // ends.
                hideTop();

                // Cancel sends the picker's current selection to the camera again.
                int position = fancy.getSelect();
                int setValue = (int) reflection.refecltFromUItoSDK(1,
                        uiDisplayResource.getWhiteBalanceUIString()[position]);
                if (StringUtils.isNotNull("" + setValue)) {
                    cameraProperties.setWhiteBalance(setValue);
                    mainHandler.obtainMessage(8198).sendToTarget();
                }
            }
        });

        fancy.setPositiveClick(new FancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int position) {
                fancy.clearAnimation();
                Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
                fancy.getContainter().startAnimation(operatingAnim);
                fancy.startHeaderFadeOut();
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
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
                GlobalApp.sendAnalytics("参数设置", "设置白平衡", msgValue); //用于统计
                hideTop();
            }
        });

        // fillAfter keeps the status bar in its end position after the animation, while the view
        // is also set to GONE.
        Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        operatingAnim.setFillAfter(true);
        statusContent.startAnimation(operatingAnim);
        statusContent.setVisibility(View.GONE);

        // -1, -1 is MATCH_PARENT for both sides, so the picker fills topContent.
        topContent.addView(fancy, -1, -1);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        // The mode picker stays disabled until hideTop enables it again.
        mPicker.setEnabled(false);
    }


    private String getToastString(int position) {

        String resultString = "";
        switch (position) {
            case 0:
                resultString = getString(R.string.wb_auto);
                break;
            case 1:
                resultString = getString(R.string.wb_daylight);
                break;
            case 2:
                resultString = getString(R.string.wb_cloudy);
                break;
            case 3:
                resultString = getString(R.string.wb_fluorescent);
                break;
            case 4:
                resultString = getString(R.string.wb_incandescent);
                break;
        }
        return resultString;
    }


    /**
     * Undoes what showWhiteBalance hid: the picker, the status bar and the bottom bars.
     */
    private void hideTop() {
        setShowAnimation(mPicker);
        Animation operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
        statusContent.startAnimation(operatingAnim);
        statusContent.setVisibility(View.VISIBLE);
        setShowAnimation(bottom_layout);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }


    CountDownTimer mShowTipsCountDownTimer;

    private void showTips(View parent, String info) {
        // A tip is dropped while the popup is still showing; the popup is built once and reused
        // after that.
        if (windows != null && windows.isShowing()) {
            return;
        }
        if (windows == null) {
            final View contentView = View.inflate(this, R.layout.poptext, null);
            final TextView txt = (TextView) contentView.findViewById(R.id.content);
            txt.setText(info);
            windows = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            txt.measure(0, 0);

            // y = top_height + screenWidth * 5 / 9 - 10. A 1080 px wide screen gives top_height +
            // 590.
            windows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9 - 10);

        } else {
            final TextView txt = (TextView) windows.getContentView().findViewById(R.id.content);
            txt.setText(info);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            txt.measure(0, 0);// 如何获取未通过onCreate方法获取view的高度/宽度
            windows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, getResources().getDimensionPixelSize(R.dimen.top_height) + DialogUtils.getSwidth(this) * 5 / 9 - 10);

        }
        if (mShowTipsCountDownTimer == null) {
            // Created once; calling start on each show restarts the 3 second countdown, which
            // dismisses the popup. onTick is not used.
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {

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
        }
        mShowTipsCountDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void vedioAndStillToggle(final ICatchPreviewMode previewModePhoto) {

        // changeCameraMode runs on an IO thread, and the UI work in onCompleted runs on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // onCompleted is only reached when the mode change succeeds. Otherwise no callback
                // fires, and the button, picker and blur are left as they are.
                if (changeCameraMode(previewModePhoto)) {
                    subscriber.onCompleted();
                    return;
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        aninmTrans();
                        mMPreview.start(currentCamera, 2);
                        initUiInterface();
                        modeSwitchBeep.start();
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

    public void showSetting() {

        // Modes 4, 2, 16, 6 and 5 are busy states that only show a toast. Other values not listed
        // here do nothing.
        if (curMode == 4) {
            showRecordingToast(R.string.stream_error_recording);
        } else if (curMode == 2
                || curMode == 16) {
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 6) {//延时拍照
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 5) {//延时录影
            showCapturingToast(R.string.stream_error_recording);
        } else if (curMode == 1
                || curMode == 9) {
            showSettingIntent(1);
        } else if (curMode == 3) {
            showSettingIntent(2);
        } else if (curMode == 8 || curMode == 7) {
            showSettingIntent(3);
        }
    }

    private void showSettingIntent(int type) {
        // The preview must stop, then the media stream, before OptionActivity opens. If either
        // fails, the screen stays as it is.
        if (!mMPreview.stop()) {
            return;
        }
        if (!stopMediaStream()) {
            return;
        }
        //type参数：1，拍照；2，录影；3，延时。
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    public void doCaptureOnClick() {
        captureBtn.clearAnimation();
        // Clicks within 1000 ms of the last accepted click are ignored. Only accepted clicks
        // update lastCilckTime.
        if (System.currentTimeMillis() - lastCilckTime < 1000) {
            return;
        }
        lastCilckTime = System.currentTimeMillis();
        // With a loop record time of 0, storage is checked before starting. Otherwise captures
        // start without that check.
        if (UIDisplayResource.getParameter().getLOOPRECORDTIME() == 0){
            if (curMode == 3) {
                if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                    sdCardIsFullAlert();
                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifVideoPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "视频模式"); //用于统计
                }

            } else if (curMode == 4) {
                isShowSDCardFullWarning = false;
                ifVideoCaptureDoCapture();
            } else if (curMode == 1) {
                // parseInt throws if the remaining image count is not a decimal integer.
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    getLastBitmap();
                    ifStillPreviewDoCapture();
                    //用于统计
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "拍照模式");
                }
            } else if (curMode == 8) {
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifTimeLapsePreviewStillDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时拍照模式"); //用于统计
                }

            } else if (curMode == 6) {
                isShowSDCardFullWarning = false;
                ifTimeLapseStillCaptureDoCapture();

            } else if (curMode == 7) {
                if (uiDisplayResource.getRecordingRemainTime().equals("00:00:00")) {
                    sdCardIsFullAlert();

                } else {
                    isShowSDCardFullWarning = true;
                    getLastBitmap();
                    ifTimeLapsePreviewVideoDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时摄影模式"); //用于统计
                }

            } else if (curMode == 5) {
                isShowSDCardFullWarning = false;
                ifTimeLapseVideoCaptureDoCapture();

            } else if (curMode == 9) {
                if (Integer.parseInt(uiDisplayResource.getRemainImageNum()) <= 0) {
                    sdCardIsFullAlert();
                } else {
                    getLastBitmap();
                    ifBurstPreviewDoCapture();
                    GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "照相连拍模式"); //用于统计
                }
            }
        }else{
            if (curMode == 3) {
                getLastBitmap();
                ifVideoPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "视频模式"); //用于统计

            } else if (curMode == 4) {
                ifVideoCaptureDoCapture();
            } else if (curMode == 1) {
                getLastBitmap();
                ifStillPreviewDoCapture();
                //用于统计
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "拍照模式");
            } else if (curMode == 8) {
                getLastBitmap();
                ifTimeLapsePreviewStillDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时拍照模式"); //用于统计
            } else if (curMode == 6) {
                ifTimeLapseStillCaptureDoCapture();
            } else if (curMode == 7) {
                // Sets loop recording to "0" on the camera before starting time-lapse video.
                cameraProperties.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(),"0",null);
                getLastBitmap();
                ifTimeLapsePreviewVideoDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "延时摄影模式"); //用于统计

            } else if (curMode == 5) {
                ifTimeLapseVideoCaptureDoCapture();
            } else if (curMode == 9) {
                getLastBitmap();
                ifBurstPreviewDoCapture();
                GlobalApp.sendAnalytics("相机模式", "点击拍摄按钮", "照相连拍模式"); //用于统计
            }
        }
    }


    private boolean isRecording = false;
    /**
     * Recreated in doBurstTimer, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer burstTimer = new Timer();
    boolean isShowSDCardFullWarning = true;
    protected Handler handler = new Handler(Looper.getMainLooper());


    private void ifBurstPreviewDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // The button, picker and views are disabled before the async burst count request, so no
        // second capture can start while it is pending.
        captureBtn.setEnabled(false);
        mPicker.setEnabled(false);
        disableView();
        cameraProperties.getCurrentBurstNum(new CameraProperties.RequestListener() {

            @Override
            public void onRequestFinish(final Object burstCount) {
                handler.post(() -> {
                    int burst = (int) burstCount;

                    if (StringUtils.isNotNull("" + burst)) {
                        // Mode 16 marks a burst in progress; showSetting treats it like capturing.
                        curMode = 16;
                        captureBtn.setImageResource(R.drawable.capture_loading);
                        captureBtn.startAnimation(operatingAnim);
                        capture();
                        doBurstTimer(parseCount(burst));
                    }

                });
            }
        });

    }

    /**
     * Sends message 999 with index 1 to count, then cancels burstTimer on the next run. With count
     * 3 and the 1500/400 ms schedule, messages go out at 1500, 1900 and 2300 ms, and the cancel
     * comes at 2700 ms.
     */
    private class BurstTimerTask extends TimerTask {
        private int index = 1;
        private int count;

        public BurstTimerTask(int burstCount) {
            this.count = burstCount;
        }

        @Override
        public void run() {
            if (index > count) {
                burstTimer.cancel();
                MyViewUtils.cancelToast();
            } else {
                Message msg = Message.obtain();
                msg.what = 999;
                msg.obj = index;
                mainHandler.sendMessage(msg);
                index++;
            }
        }
    }

    private void doBurstTimer(int burstNumber) {
        // Any burst still running is stopped before a new one is scheduled.
        if (burstTimer != null) {
            burstTimer.cancel();
        }
        burstTimer = new Timer();
        burstTimer.schedule(new BurstTimerTask(burstNumber), 1500, 400);

    }

    private void ifTimeLapseVideoCaptureDoCapture() {
        // If the camera does not stop, nothing is reset: curMode stays 5 and the timers keep
        // running.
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
        // Back to time-lapse video preview; mode 5 is recording and mode 7 is its preview.
        curMode = 7;
        showAll();
    }

    private void ifTimeLapsePreviewVideoDoCapture() {
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        cameraProperties.getCurrentTimeLapseInterval(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object params) {
                handler.post(() -> {
                    int timelapseIntervalIcatch = ((int) params);
                    // An interval of 0 is treated as not supported, and the camera is not started.
                    if (timelapseIntervalIcatch == 0) {  // not support
                        showTimeLapseToast(R.string.timeLapse_not_allow);
                    } else {
                        // Set before startTimeLapse and reverted to 7 if the start fails.
                        curMode = 5;
                        title.setText(getString(R.string.mode_delay_video));

                        // The saved index (default 1) must lie inside the TimeLapseInterval value
                        // table.
                        int videoIntervalSelect = configSp.getInt("video_interval_select", 1);
                        int seconds = TimeLapseInterval.getInstance().getValueStringInt()[videoIntervalSelect];
                        String currentvideosize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();
                        multiple = TimeUtils.getMultiple(currentvideosize, seconds);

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


    private void doMyTimerTask() {
        MyTimerTask task = new MyTimerTask();
        if (videoCaptureTimer != null) {
            videoCaptureTimer.cancel();
        }
        // A daemon timer, so it does not keep the JVM alive. The first run is immediate (delay 0)
        // and then every 1000 ms; any earlier timer is cancelled first.
        videoCaptureTimer = new Timer(true);
        videoCaptureTimer.schedule(task, 0, 1000);
    }

    public MainHandler mainHandler;

}
