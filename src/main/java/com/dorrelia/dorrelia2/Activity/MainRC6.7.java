package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {
    private ImageView recording_status, concentric_icon;
    private RelativeLayout btn_exposure, btn_sharpness, btn_contrast, btn_aeiso, btn_shutter;
    private AnimationView modeSettingLayout;
    private HKGallery4Module mPicker;
    private RelativeLayout top_root, btmBar;
    private LinearLayout tlRecBar, text_layout, bottom_layout, status_layout;
    private FrameLayout btmPopLayout, topContent;
    private RelativeLayout topLayout;
    private RoundedCircleImageView photo_thumbnail;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn;
    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private ImageView captureBtn;
    private SharedPreferences configSp;
    private MainMenuButton iy_full_screen_two;
    private TextView recordingTime;

    private TextView title;

    private LinearLayout btn_fov;
    private LinearLayout btn_reversal;
    private LinearLayout btn_metering;
    private LinearLayout btn_saturation;
    private LinearLayout btn_brightness;
    private LinearLayout btn_whitebalance;
    private TextView tlRecording;
    private TextView tlRecordingReal;

    public CameraProperties cameraProperties;

    public MainHandler mainHandler;

    /************** 状态 *************/
    boolean isConcentricSwitch = true;
    private int recordTime = 0;
    private int multiple = 1;
    /**
     * The starting mode is 3, which updatePreview maps to video preview.
     */
    private int curMode = 3;
    int screenWidth = 720;
    private boolean isRecording = false;
    private int picCount = 0;
    private long lastpicContTime = 0;
    private UIDisplayResource uiDisplayResource;
    private PopupWindow popupwindow;
    private Activity mcontext;
    private MPreviewSC024K mMPreview;
    public MyCamera currentCamera;
    /**
     * This handler moves camera callback results onto the main thread before they touch views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    AnimationDrawable mAniDraw;

    public void initmPopupWindowView() {
        // 获取popupwindow实例
        View customView = getLayoutInflater()
                .inflate(R.layout.popview_main_layout, null, false);
        popupwindow = new PopupWindow(customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Returning false lets the touch continue to the child views, so popo_view and the submit
        // button still get their clicks. Each handler nulls popupwindow after dismissing, so later
        // touches skip the dismiss, and initmPopupWindowView has to run again before the window
        // can be used.
        customView.setOnTouchListener((v, event) -> {
            if (null != popupwindow && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }
            return false;
        });
        View popoView = (View) customView
                .findViewById(R.id.popo_view);
        TextView submmit_btn = (TextView) customView.findViewById(R.id.submmit_btn);
        popoView.setOnClickListener(v -> {

            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }

        });
        // The popup is dismissed before the exit dialog opens, so the dialog is not shown under
        // it.
        submmit_btn.setOnClickListener(v -> {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
                popupwindow = null;
            }
            DialogUtils
                    .showWindowForExitAppHint(mcontext, cameraProperties);

        });

    }

    /**
     * Only alpha is animated, over 800 ms, and visibility is never changed, so a faded-out icon
     * still takes part in layout and touch.
     */
    private void animShowConcentric() {
        if (isConcentricSwitch) {
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            ObjectAnimator goneBtn = ObjectAnimator.ofFloat(concentric_icon, "alpha", 0f, 1f);
            animatorSet.playTogether(goneBtn);  //设置动画
            animatorSet.setDuration(800);  //设置动画时间
            animatorSet.start(); //启动
        } else {
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            ObjectAnimator goneBtn = ObjectAnimator.ofFloat(concentric_icon, "alpha", 1f, 0f);
            animatorSet.playTogether(goneBtn);  //设置动画
            animatorSet.setDuration(800);  //设置动画时间
            animatorSet.start(); //启动
        }
    }

    /**
     * The top container is emptied and hidden only when the slide-out ends, so the animation plays
     * on live views. hideTop runs at once, so the bottom controls reappear while the top is still
     * leaving.
     */
    public void hideDefineViewTopAndShowBottom(MyGridviewFancyCoverCustom defineView, final ViewGroup top_root) {
        defineView.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        defineView.getContainter().setAnimation(items_translate_animation);
        defineView.startHeaderFadeOut();
        defineView.getContainter().startAnimation(items_translate_animation);
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    public void hideTvOptionsDefineViewTopAndShowBottom(TvOptionsFancyCoverCustom defineView, final ViewGroup top_root) {
        defineView.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        defineView.getContainter().setAnimation(items_translate_animation);
        defineView.startHeaderFadeOut();
        defineView.getContainter().startAnimation(items_translate_animation);
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    // 隐藏曝光的页面同时显示出底部的控制按钮
    public void HideExposureTopAndShowBottomAnim(FancyCustomExposure fancyCustomExposure,
                                                 final ViewGroup top_root) {
        fancyCustomExposure.clearAnimation();
        Animation items_translate_animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fancyCustomExposure.getContainter().setAnimation(items_translate_animation);
        fancyCustomExposure.getContainter().startAnimation(items_translate_animation);
        fancyCustomExposure.startHeaderFadeOut();
        items_translate_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后
                top_root.removeAllViews();   // 清除所有的布局
                top_root.setVisibility(View.GONE);
            }
        });
        hideTop();
    }

    /**
     * This brings back the status bar, mPicker and the bottom bar, and re-enables mPicker, which
     * time-lapse still capture disables.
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
     * 模式切换后
     */
    private void updatePreview() {
        // The stream stop and mode change run on an io thread, and only the preview restart in
        // onCompleted runs on the main thread. Mode values with no case here (4, 5, 6 and others)
        // still complete and restart the preview in the current camera mode.
        Observable.<String>create(observableEmitter -> {
            // If stopMediaStream() reports failure the emitter returns without onCompleted, so the
            // camera mode is left unchanged and the preview is not restarted; the subscriber gets
            // neither a completion nor an error.
            if (!stopMediaStream()) {
                return;
            }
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
                default:
                    break;
            }
            observableEmitter.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mMPreview.start(currentCamera, 2);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String path) {

                    }
                });
    }

    public void changeFullScreenState(int angle) {
        bottom_layout.clearAnimation();
        // Readings below 10 or above 350 degrees count as upright and switch to portrait. 80–100
        // gives reverse landscape and 260–280 gives landscape. 170–190 and the gaps between the
        // bands change nothing, so the screen keeps its last orientation until a reading lands in
        // a band.
        if (angle <= 350 && angle >= 10) {
            if (angle > 80 && angle < 100) {
                // The guard on the requested orientation makes repeated readings in the same band
                // skip the layout work, so the preview is resized once per turn.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    mMPreview.requestLayout();
                    // Mode 5 is set when time-lapse video recording starts, so the blinking
                    // indicator shows in full screen while that recording runs.
                    if (curMode == 4 || curMode == 5) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }

                }
            } else if (angle > 170 && angle < 190) {
                // 倒置时保持当前方向
            } else if (angle > 260 && angle < 280) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    mMPreview.requestLayout();
                    if (curMode == 4 || curMode == 5) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }
                }

            }
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            top_root.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            iy_full_screen_two.setVisibility(View.GONE);
            // The portrait preview is full width at a 9:5 aspect in integer pixels; with
            // screenWidth 720 this gives 720 x 3600/9 = 400.
            mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
            mMPreview.requestLayout();
            // Leaving landscape always hides the recording indicator and stops its animation,
            // whatever the mode; only modes 4 and 5 turn it back on in landscape.
            recording_status.setVisibility(View.GONE);
            mAniDraw.stop();
        }
    }

    /**
     * This covers a smaller set than hideAll: only the bottom-bar buttons and the thumbnail.
     * Controls hideAll disables, such as ISO, shutter and contrast, are untouched here and in
     * enableView.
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

    private void enableView() {
        // 底部布局按钮
        modeSettingLayout.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_exposure.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        btn_reversal.setEnabled(true);
        setShowAnimation(photo_thumbnail);
    }

    /**
     * 隐藏所有布局
     */
    private void hideAll() {
        hideTop();
        topContent.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_anim));
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
        // The slide-out is played only when the bottom popup is actually visible, so a hidden
        // popup does not animate again.
        if (View.VISIBLE == btmPopLayout.getVisibility()) {
            btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom));
            btmPopLayout.setVisibility(View.INVISIBLE);
        }
        // An INVISIBLE top layout is brought back with a fade-in; a GONE one is left as it is.
        if (View.INVISIBLE == topLayout.getVisibility()) {
            topLayout.setVisibility(View.VISIBLE);
            setShowAnimation(topLayout);
        }
        setHideAnimation(titleSettintBtn);
        setHideAnimation(status_layout);
        setHideAnimation(mPicker);
        // 底部布局按钮
        setHideAnimation(modeSettingLayout);
        setHideAnimation(photo_thumbnail);
        setHideAnimation(text_layout);
        setHideAnimation(titleBackBtn);
        // 参数栏按钮
        btn_exposure.setEnabled(false);
        btn_aeiso.setEnabled(false);
        btn_shutter.setEnabled(false);
        btn_saturation.setEnabled(false);
        btn_contrast.setEnabled(false);
        btn_sharpness.setEnabled(false);
        btn_brightness.setEnabled(false);
        btn_whitebalance.setEnabled(false);
        btn_reversal.setEnabled(false);
        btn_fov.setEnabled(false);
        btn_metering.setEnabled(false);
        photo_hd_txt.setEnabled(false);
        video_hd_txt.setEnabled(false);
    }

    /**
     * 显示所有布局
     */
    private void showAll() {
        // The Wi-Fi name replaces the title only when StringUtils reports it as present; otherwise
        // the mode title set at capture start stays.
        String wifiname = UIDisplayResource.getParameter().getWIFINAME();
        if (StringUtils.isNotNull(wifiname)) {
            title.setText(wifiname);
        }
        status_layout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
        status_layout.setVisibility(View.VISIBLE);
        setShowAnimation(titleSettintBtn);
        setShowAnimation(mPicker);
        setShowAnimation(modeSettingLayout);
        setShowAnimation(photo_thumbnail);
        setShowAnimation(text_layout);
        setShowAnimation(titleBackBtn);
        // 参数栏按钮
        btn_exposure.setEnabled(true);
        btn_aeiso.setEnabled(true);
        btn_shutter.setEnabled(true);
        btn_saturation.setEnabled(true);
        btn_contrast.setEnabled(true);
        btn_sharpness.setEnabled(true);
        btn_brightness.setEnabled(true);
        btn_whitebalance.setEnabled(true);
        btn_reversal.setEnabled(true);
        btn_fov.setEnabled(true);
        btn_metering.setEnabled(true);
        photo_hd_txt.setEnabled(true);
        video_hd_txt.setEnabled(true);

    }

    /**
     * 视频拍摄
     */
    private void updateUIOnVideoCapture() {
        title.setText(getString(R.string.mode_video));
        isRecording = true;
        recordTime = 0;
        doMyTimerTask();
        videoOn();
        hideAll();
        // The timer starts from 0 straight away. The camera's reply then replaces recordTime on
        // the main thread and restarts the timer from that value. The reply must be an Integer: a
        // null unboxes to a NullPointerException and another type fails the cast.
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    recordTime = (int) result;
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * 延时视频拍摄界面
     */
    private void updateUIOnTimeLapseVideoCapture() {
        // Modes set here: 5 marks time-lapse video recording, and the landscape branch above
        // checks it.
        curMode = 5;
        title.setText(getString(R.string.mode_delay_video));
        int videoInterval = configSp.getInt("video_interval_select", 1);
        // The saved index must lie inside the interval table; a stale preference outside its range
        // throws here before any recording state is set.
        int videoLapseInterval = TimeLapseInterval.getInstance().getValueStringInt()[videoInterval];
        multiple = TimeUtils.getMultiple(UIDisplayResource.getParameter().getCURRENTVIDEOSIZE(), videoLapseInterval);
        isRecording = true;
        recordTime = 0;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
        tlRecBar.setVisibility(View.VISIBLE);
        doMyTimerTask();
        videoOn();
        hideAll();
        cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    recordTime = (int) result;
                    startMovieRecordingTimer(recordTime);
                });
            }
        });
    }

    /**
     * 延时照片模式
     */
    private void updateUIOnTimeStillCapture() {
        photo_hd_txt.setVisibility(View.GONE);
        mPicker.setEnabled(false);
        title.setText(getString(R.string.mode_delay_still));
        curMode = 6;
        tlRecording.setText(UIDisplayResource.secondsToHours(0));
        // In this mode the second counter shows a picture count, not a time, so it starts as a
        // plain "0".
        tlRecordingReal.setText(String.valueOf(0));
        picCount = 0;
        lastpicContTime = 0;
        hideAll();
        // The recording-time query is sent 500 ms after the UI switches; until the reply arrives
        // the counters show the zeros set above.
        mainHandler.postDelayed(() -> {
            cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object result) {
                    handler.post(() -> {
                        recordTime = (int) result;
                        startCaptureRecording(recordTime);
                    });
                }
            });

        }, 500);
    }

    /**
     * 延时照片预览界面
     */
    private void updateUIOnTimeLapsePreviewStill() {
        captureBtn.setImageResource(R.drawable.btn_play);
        // The remaining count is rewritten only when the camera reports the function as available;
        // otherwise the text keeps its earlier value. The reply is posted to the main thread
        // because it touches views.
        cameraProperties.hasFuction(0x5003, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
                        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
                    }
                });
            }
        });
        updateWhitebalanceIv();
        video_hd_txt.setVisibility(View.GONE);
        photo_hd_txt.setVisibility(View.VISIBLE);
        isRecording = false;
        tlRecBar.setVisibility(View.GONE);
    }

    /**
     * 延时视频预览界面
     */
    private void updateUIOnTimeLapsePreviewVideo() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(0xD605, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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
     * 视频预览界面
     */
    private void updateUIOnVideoPreview() {
        captureBtn.setImageResource(R.drawable.btn_capture);
        cameraProperties.hasFuction(0xD605, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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

    /**
     * 照片预览界面
     */
    private void updateUIOnStillPreview() {
        captureBtn.setImageResource(R.drawable.btn_play);
        cameraProperties.hasFuction(0x5003, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                handler.post(() -> {
                    if ((boolean) result) {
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
     * 更新视频尺寸
     */
    public void updateUIVideoSize() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        // After a size change the preview is restarted with the same argument updatePreview uses,
        // so the stream picks up the new size.
        mMPreview.start(currentCamera, 2);
    }

    /**
     * 更新照片尺寸
     */
    public void updateUIImageSize() {
        photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
        mMPreview.start(currentCamera, 2);
    }

}
