package com.dorrelia.dorrelia2.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannotix.sbcapp.AppInfo.AppInfo;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.widget.ScrollViewCustom;
import java.util.Map;
import java.util.Timer;

/**
 * Screen with the live preview, mode picker, image settings and zoom buttons. It stops the stream
 * and releases the camera session when the app goes to the background.
 */
public class MainNewSC extends AppCompatActivity implements View.OnClickListener {

    private ImageView my_full_screen;
    private RelativeLayout top_root, btn_exposure, btn_shutter;
    private TextView tv_exposure;
    private TextView title;
    private MPreviewSC024K mMPreview;
    private RoundedCircleImageView photo_thumbnail;
    private ImageView captureBtn;
    private LinearLayout tlRecBar;
    private TextView photo_hd_txt, video_hd_txt, not_show;
    private ImageView batteryStatus;
    private TextView recordingTime;
    private RelativeLayout btmBar;
    private LinearLayout btn_metering, btn_reversal, btn_fov;
    private RelativeLayout btn_aeiso;
    private HKGallery4Module mPicker;
    private ImageView iv_metering, iv_reversal, iv_fov, iv_whitebalance, iv_left, iv_right;

    private TextView value_contrast, value_shutter, value_saturation, value_sharpness, value_brightness, value_aeiso;
    private RelativeLayout btn_contrast, btn_sharpness;
    private LinearLayout btn_brightness, btn_saturation, btn_whitebalance;
    private ImageView recording_status;
    AnimationDrawable mAniDraw;
    private FrameLayout btmPopLayout, topContent;
    private LinearLayout bottom_layout;
    private int btmPopLayout_height;
    private int botmPopLayout_Width;

    private LinearLayout animationLayout;
    private ScrollViewCustom status_layout;
    private RelativeLayout statusContent;
    private FrameLayout fl_pvlayout_bg;
    private RelativeLayout topLayout;
    private View bottom_shade;

    private LinearLayout sycTimeToast;
    private LinearLayout titleBackBtn;
    private LinearLayout titleSettintBtn;
    private LinearLayout exitHintBtn;
    private LinearLayout leftScrollTag;
    private LinearLayout rightScrollTag;
    public CameraProperties cameraProperties;
    private AnimationView modeSettingLayout;
    private BaseHolder videoHolder;
    private Timer videoCaptureTimer;

    public MyCamera currentCamera;
    private GlobalApp globalApp;
    private LinearLayout text_layout;
    private MonIndicator mMonIndicator;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private Intent myTaskIntent;
    /**
     * Starts at 3, the mode of picker position 0. Modes 16 and 2 change how onPause tears down the
     * session.
     */
    private int curMode = 3;
    private LinearLayout pv_layout_anim;
    protected boolean intentLock = false;
    private long lastCilckTime = 0;
    private boolean isFirstInit = false;
    private MainMenuButton iy_full_screen_two;
    private Map<Integer, Integer> operationMap;
    OrientationEventListener orientationEventListener;

    /**
     * Set from the result of a long-press request. While it is set, the click that follows the
     * long press only clears it and does not step the zoom. Lifting the finger sends value 4
     * instead.
     */
    boolean intoZoomLongClickStatus = false;

    //变倍相关
    private LinearLayout zoomView;
    private ImageView zoom_in_btn;
    private ImageView zoom_out_btn;
    int screenWidth = 720;
    /**
     * Allows one zoom step in flight. The failure paths below clear it. On success it stays set
     * here while message 5 is posted.
     */
    boolean isZooming = false;
    int currentZoomLevel = 1;
    int currentZoomRatio = 0;

    long currentTime = 0;
    /**
     * 12000 ms grace period before the session is destroyed in background for delayed modes.
     */
    long maxLimitTime = 12000; //12s
    CountDownTimer mCountDownTimer;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public void initView() {
        //首页
        pv_layout_anim = findViewById(R.id.pv_layout_anim);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        fl_pvlayout_bg = findViewById(R.id.fl_pvlayout_bg);
        fl_pvlayout_bg.setVisibility(View.GONE);
        top_root = findViewById(R.id.top_root);
        my_full_screen = findViewById(R.id.iy_full_screen);
        my_full_screen.setOnClickListener(this);
        iy_full_screen_two = findViewById(R.id.iy_full_screen_two);
        iy_full_screen_two.setOnClickListener(this);

        btn_exposure = findViewById(R.id.btn_exposure);
        btn_exposure.setOnClickListener(this);
        tv_exposure = findViewById(R.id.tv_exposure);

        btn_metering = findViewById(R.id.btn_metering);
        btn_metering.setOnClickListener(this);
        iv_metering = findViewById(R.id.iv_metering);

        btn_reversal = findViewById(R.id.btn_reversal);
        btn_reversal.setOnClickListener(this);
        iv_reversal = findViewById(R.id.iv_reversal);

        btn_saturation = findViewById(R.id.btn_saturation);

        btn_contrast = findViewById(R.id.btn_contrast);
        value_saturation = findViewById(R.id.value_saturation);
        value_contrast = findViewById(R.id.value_contrast);

        btn_brightness = findViewById(R.id.btn_brightness);
        btn_sharpness = findViewById(R.id.btn_sharpness);
        value_brightness = findViewById(R.id.value_brightness);
        value_sharpness = findViewById(R.id.value_sharpness);

        btn_fov = findViewById(R.id.btn_fov);
        btn_fov.setOnClickListener(this);
        iv_fov = findViewById(R.id.iv_fov);

        // The SCPLUS product has no FOV button.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS"))
            btn_fov.setVisibility(View.GONE);
        btn_aeiso = findViewById(R.id.btn_aeiso);
        value_aeiso = findViewById(R.id.value_aeiso);

        btn_shutter = findViewById(R.id.btn_shutter);
        value_shutter = findViewById(R.id.value_shutter);
        text_layout = findViewById(R.id.text_layout);
        tlRecBar = findViewById(R.id.tl_recording_bar);
        tlRecording = findViewById(R.id.timelapse_recording);
        tlRecordingReal = findViewById(R.id.timelapse_recording_real);
        title = findViewById(R.id.main_title);
        mMPreview = findViewById(R.id.preview);
        // The preview is sized 720 x 400, because 720 * 5 / 9 = 400, a 9:5 frame.
        StringUtils.adapterSgreenView(mMPreview, screenWidth, screenWidth * 5 / 9);

        titleBackBtn = findViewById(R.id.backBtn);
        titleSettintBtn = findViewById(R.id.settintBtn);
        titleSettintBtn.setVisibility(View.VISIBLE);
        exitHintBtn = findViewById(R.id.exitHintBtn);
        photo_thumbnail = findViewById(R.id.photo_thumbnail);
        captureBtn = findViewById(R.id.doCapture);
        photo_hd_txt = findViewById(R.id.photo_hd_txt);
        video_hd_txt = findViewById(R.id.video_hd_txt);
        batteryStatus = findViewById(R.id.battery_status);
        recordingTime = findViewById(R.id.recording_time);
        modeSettingLayout = findViewById(R.id.mode_setting);
        btmBar = findViewById(R.id.topBar);
        btn_whitebalance = findViewById(R.id.btn_whitebalance);
        iv_whitebalance = findViewById(R.id.iv_whitebalance);

        topLayout = findViewById(R.id.top_layout);
        topContent = findViewById(R.id.top_content);
        animationLayout = findViewById(R.id.animation_layout);
        status_layout = findViewById(R.id.status_layout);

        statusContent = findViewById(R.id.statusContent);
        btmPopLayout = findViewById(R.id.bottom_pop_content);
        bottom_layout = findViewById(R.id.bottom_layout);
        bottom_shade = findViewById(R.id.bottom_shade);
        sycTimeToast = findViewById(R.id.sycTimeToast);
        not_show = findViewById(R.id.not_show);


        recording_status = findViewById(R.id.recording_status);
        // The cast needs recording_status to carry an AnimationDrawable in the layout. Any other
        // drawable throws ClassCastException here.
        mAniDraw = (AnimationDrawable) recording_status.getDrawable();

        mMonIndicator = findViewById(R.id.mMonIndicator);
        sycTimeToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSycTimeToast();
            }
        });
        // Returning false keeps normal scrolling. Lifting the finger starts the task that watches
        // for the scroll to stop.
        status_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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

            @Override
            public void onScrollToMiddle() {

            }

            // At the right edge, only the left hint is shown. At the left edge, only the right
            // hint is shown. These callbacks come after scrolling, by which time both tags have
            // been looked up.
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
        });

        updateSDCardStatus();
        captureBtn.setOnClickListener(this);
        photo_hd_txt.setOnClickListener(this);
        video_hd_txt.setOnClickListener(this);
        btn_whitebalance.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleSettintBtn.setOnClickListener(this);
        exitHintBtn.setOnClickListener(this);

        not_show.setOnClickListener(this);

        // Sizes are read after the first layout pass, because getHeight() is 0 before it. The
        // listener removes itself, so it runs only once.
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bottom_layout.getHeight();
                int topHeight = (int) getResources().getDimension(R.dimen.title_content_btn_height);

                // The pop layout height is the bottom area minus the title button height. For
                // example, 600 px - 120 px gives 480 px.
                btmPopLayout_height = bottom_layout.getHeight() - topHeight;
                botmPopLayout_Width = bottom_layout.getWidth();
            }
        });

        mPicker = findViewById(R.id.picker);
        SCLGalleryAdapter galleryAdapter = new SCLGalleryAdapter(this);
        mPicker.setAdapter(galleryAdapter);
        mPicker.setOnSelectedChange(new HKGallery4Module.HKGallerySelectedChange() {
            @Override
            public void onSelectedChange(int position) {
                // Picker positions start at mode 3: position 0 gives mode 3, and position 2 gives
                // mode 5.
                int tmpVal = position + 3;
                changeMode(tmpVal);
            }
        });

        leftScrollTag = findViewById(R.id.leftScrollTag);
        rightScrollTag = findViewById(R.id.rightScrollTag);

        zoom_in_btn = findViewById(R.id.zoom_in_btn);
        zoom_out_btn = findViewById(R.id.zoom_out_btn);
        zoomView = findViewById(R.id.zoomView);

        zoom_in_btn.setOnClickListener((view) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                if (intoZoomLongClickStatus) {
                    intoZoomLongClickStatus = false;
                } else {
                    // The optical path steps in only while currentZoomRatio is below 40, and steps
                    // out only while it is above 1.
                    if (currentZoomRatio < 40 && !isZooming) {
                        isZooming = true;
                        cameraProperties.setPropertyValue(55143, 1, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object isSuccess) {
                                // The result is handed to the main-thread handler before it
                                // touches isZooming or posts to mZoomHandler.
                                handler.post(() -> {
                                    if ((boolean) isSuccess) {
                                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                                    } else {
                                        isZooming = false;
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                // Without optical zoom, the level moves in whole steps within 1..4. Message 0
                // means in and message 1 means out. The icon is refreshed even when the step is
                // refused.
                if (currentZoomLevel < 4 && !isZooming) {
                    currentZoomLevel++;
                    isZooming = true;
                    mZoomHandler.sendEmptyMessage(0);
                }
                updateZoomIcon();
            }
        });

        zoom_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                    if (intoZoomLongClickStatus) {
                        intoZoomLongClickStatus = false;
                    } else {
                        if (currentZoomRatio > 1 && !isZooming) {
                            isZooming = true;
                            cameraProperties.setPropertyValue(55143, 0, new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object isSuccess) {
                                    if ((boolean) isSuccess) {
                                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                                    } else {
                                        isZooming = false;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (currentZoomLevel > 1 && !isZooming) {
                        currentZoomLevel--;
                        isZooming = true;
                        mZoomHandler.sendEmptyMessage(1);
                    }
                    updateZoomIcon();
                }
            }
        });

        // Returning false lets the click also fire on release. The flag set above turns that click
        // into a no-op, so one long press never also counts as a tap.
        zoom_in_btn.setOnLongClickListener((view) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM") && !intoZoomLongClickStatus) {
                cameraProperties.setPropertyValue(55143, 2, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        intoZoomLongClickStatus = (boolean) result;
                    }
                });
            }
            return false;
        });

        // On lift after an accepted long press, value 4 is sent without a listener, then message 5
        // follows 100 ms later. Returning false leaves click and long-click handling to the view.
        zoom_in_btn.setOnTouchListener((view, motionEvent) -> {
            if (FunctionalManager.getCameraFeatureByKey("OPTICALZOOM")) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (intoZoomLongClickStatus) {
                        cameraProperties.setPropertyValue(55143, 4, null);
                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                    }
                }
            }
            return false;
        });

        zoom_out_btn.setOnLongClickListener((view) -> {
            if (!intoZoomLongClickStatus) {
                cameraProperties.setPropertyValue(55143, 3, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        intoZoomLongClickStatus = (boolean) result;
                    }
                });
            }
            return false;
        });

        zoom_out_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (intoZoomLongClickStatus) {
                        cameraProperties.setPropertyValue(55143, 4, null);
                        mZoomHandler.sendEmptyMessageDelayed(5, 100L);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        GlobalApp.amzanalyticsResumeSession();
        // The first resume after init skips starting the preview. Every later resume restarts it
        // on currentCamera.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            mMPreview.start(currentCamera, 2);
        }
        globalApp.setCurrentApp(this);
        // Clearing the lock and the last-click time lets the first tap after returning go through.
        intentLock = false;
        lastCilckTime = 0;
        // Restores the shared thumbnail. A null value falls back to the placeholder icon.
        setPhotoThumbnailBitmap(UIDisplayResource.getParameter().getmPhototTumbnailBitmap());
        SharedPreferences sharedPre = getSharedPreferences("config", MODE_PRIVATE);
        boolean isCorrectionModeEnable = sharedPre.getBoolean("CorrectionMode", false);
        // With CorrectionMode saved as true, the video holder icon at index 3 is refreshed. It is
        // skipped while the holder is null.
        if (isCorrectionModeEnable) {
            if (videoHolder != null) {
                videoHolder.updateIcon(3, null);
            }
        }
        super.onResume();
    }

    protected void onPause() {
        GlobalApp.amzanalyticsPauseSession();
        // Runs only when the whole app goes to the background and the API level is above 20.
        // Moving to another screen of this app leaves the preview and session running.
        if (Build.VERSION.SDK_INT > 20 && SystemCheckTools.isApplicationSentToBackground(this)) {
            if (mMPreview != null) {
                mMPreview.stop();
            }
            stopMediaStream();
            AppInfo.isApplicationSentToBackground = true;

            cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object resultData) {
                    int delayTime = (int)resultData;

                    // 模式16或带延时的模式2：延迟一段时间后再断开会话
                    if(curMode==16||(curMode==2&&delayTime!=0)){
                        // Ticks every 1000 ms, so currentTime counts down the remaining
                        // milliseconds from 12000 toward 0.
                        mCountDownTimer = new CountDownTimer(maxLimitTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                currentTime = millisUntilFinished;
                            }
                            @Override
                            public void onFinish() {
                                // The session may already be gone, so it is checked before
                                // destroying.
                                if (currentCamera.getSDKsession() != null) {
                                    currentCamera.getSDKsession().destroySession();
                                }
                                mCountDownTimer = null;
                            }
                        };
                        currentTime = 0;
                        mCountDownTimer.start();
                    }else {
                        if (currentCamera.getSDKsession() != null) {
                            currentCamera.getSDKsession().destroySession();
                        }
                    }
                }
            });
        }
        super.onPause();
    }

    protected void onStart() {
        // initStart runs before super.onStart.
        initStart();
        super.onStart();
    }

    /**
     * 设置静态能够的缩略图片
     *
     * @param bm
     */
    public void setPhotoThumbnailBitmap(Bitmap bm) {
        // A null bitmap shows the placeholder and leaves the cached thumbnail untouched. Only a
        // real bitmap replaces the cache.
        if (bm != null) {
            UIDisplayResource.getParameter().setmPhototTumbnailBitmap(bm);
            photo_thumbnail.setImageBitmap(bm);
        } else {
            photo_thumbnail.setImageResource(R.drawable.icon_photp);
        }
    }

    /**
     * 获取预览当前画面作为缩略图
     */
    private void getLastBitmap() {
        // Uses the current preview frame as the thumbnail. Nothing changes when there is no
        // preview or no frame.
        if (mMPreview != null) {
            Bitmap lastBitmap = mMPreview.getBitmap();
            if (lastBitmap != null) {
                setPhotoThumbnailBitmap(Bitmap.createBitmap(lastBitmap));
            }
        }
    }

    protected void onStop() {
        // In onStop, the stream is stopped only when a preview exists, unlike onPause. The capture
        // timer is cancelled on every stop.
        if (Build.VERSION.SDK_INT > 20 && SystemCheckTools.isBackground(this)) {
            AppInfo.isApplicationSentToBackground = true;
            if (mMPreview != null) {
                mMPreview.stop();
                stopMediaStream();
            }
        }
        if (videoCaptureTimer != null)
            videoCaptureTimer.cancel();
        super.onStop();
    }

    /**
     * Teardown order: stop orientation callbacks, leave the preview, drop the operation map, then
     * stop the service if one was started.
     */
    protected void onDestroy() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        exitPreview();
        if (operationMap != null) {
            operationMap.clear();
        }
        if(myTaskIntent!=null)
            stopService(myTaskIntent);
        super.onDestroy();
    }
}
