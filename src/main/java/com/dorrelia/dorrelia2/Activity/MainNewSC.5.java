package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.EptPictureMovePicker;
import com.dorrelia.dorrelia2.pickerview.OptionBrightnessPicker;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import java.util.HashMap;
import java.util.Map;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener{
    private Context mcontext;

    private static long lastClickTime;//双击时间

    private Animation blinkAnim;
    public CameraProperties cameraProperties;
    protected Reflection reflection;
    private SharedPreferences configSp;

    OptionBrightnessPicker mOptionBrightnessPicker;
    private UIDisplayResource uiDisplayResource;
    private FrameLayout btmPopLayout;
    private int btmPopLayout_height;
    private FrameLayout topContent;
    private RelativeLayout btmBar;
    private RelativeLayout topLayout;
    private RelativeLayout top_root;
    private HKGallery4Module mPicker;
    private LinearLayout bottom_layout;
    private LinearLayout animationLayout;
    private LinearLayout exitHintBtn;
    private PopupWindow popupwindow;
    private ImageView recording_status;
    private MainMenuButton iy_full_screen_two;
    private BaseHolder videoHolder;
    private BaseHolder burstHolder;
    private FrameLayout fl_pvlayout_bg;
    private Animation operatingAnim;
    AnimationDrawable mAniDraw;
    private MPreviewSC024K mMPreview;
    private TextView photo_hd_txt;
    private TextView video_hd_txt;
    private TextView title;

    /**
     * The mode starts at 3, which back() and the shutter and ISO buttons treat like the other
     * modes they list.
     */
    private int curMode = 3;//当前模式
    private Map<Integer, Integer> operationMap;
    int screenWidth = 720;

    public void showOptionPicker(int defSelect, final String[] datas) {

        final OptionPicker picker = new OptionPicker(this, datas);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);
        picker.setSelectedIndex(defSelect);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String options) {
                hideBottom();
                // The picker index is shifted by one here because getBurstNumUIString() is read
                // one slot later than the list shown. For example, picking the third entry gives
                // index 2 and postion 3: BURST_NUMBERS becomes 2, the UI string at [3] is sent,
                // "burst_select" stores 3, and the icon gets 2.
                int postion = PopItemInfo.getSelectPosition(options,
                        datas);
                postion = postion + 1;
                // BURST_NUMBERS holds the 0-based choice. Picking the value already set returns
                // here, after the panel is hidden, and sends nothing to the camera.
                if(CameraSetttings.BURST_NUMBERS != postion - 1){
                    CameraSetttings.BURST_NUMBERS = postion -1;
                }else {
                    return;
                }


                int sdkParameterValue = (Integer) reflection
                        .refecltFromUItoSDK(0,
                                uiDisplayResource.getBurstNumUIString()[postion]);
                cameraProperties.setCurrentBurst(sdkParameterValue);
                GlobalApp.sendAnalytics("参数设置", "设置连拍张数", SendAnalyticsUtils.getBurstOption(postion - 1));
                // The 1-based position is stored, one more than BURST_NUMBERS.
                configSp.edit().putInt("burst_select", postion).commit();
                burstHolder.updateIcon(0, postion - 1);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = picker.getView();
        picker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(R.string.burst_number);
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        // The gallery stays disabled while a bottom panel is open. hideBottom() enables it again.
        mPicker.setEnabled(false);
    }

    private void showSightTypeLayout() {
        LogUtil.e("showSightTypeLayout", "光标");
        String[] datas = new String[]{getString(R.string.reversal_off), getString(R.string.brightnessRed), getString(R.string.brightnessGreen)};
        // Red and green need the sight switch on. With it off, the picker opens on the off entry.
        int sightSwitch = UIDisplayResource.getParameter().getSIGHTSWITCH();
        int sightType = UIDisplayResource.getParameter().getSIGHTTYPE();
        int defSelect = 0;
        // Index 0 of datas is the off entry. sightType is used directly as the index only when the
        // switch is 1, so it must then lie within 0..2.
        if (sightSwitch == 1) {
            defSelect = sightType;
        }
        mOptionBrightnessPicker = new OptionBrightnessPicker(this, datas, cameraProperties, uiDisplayResource);
        mOptionBrightnessPicker.setHeight(btmPopLayout_height);
        mOptionBrightnessPicker.setOffset(1);//偏移屏幕几行
        mOptionBrightnessPicker.setSelectedIndex(defSelect);
        mOptionBrightnessPicker.setOnOptionPickListener(new OptionBrightnessPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked() {
                videoHolder.updateIcon(2, null);
                hideBottom();
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = mOptionBrightnessPicker.getView();
        mOptionBrightnessPicker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(getString(R.string.brightnessSetTitle));
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }


    private void showEPTLayout() {
        String[] datas = new String[]{getString(R.string.reversal_off), getString(R.string.reversal_on)};
        int sightSwitch = UIDisplayResource.getParameter().getEPTSWITCH();
        EptPictureMovePicker picker = new EptPictureMovePicker(this, datas, cameraProperties, uiDisplayResource);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);//偏移屏幕几行
        // The EPT switch value is the index into the two-entry list, so 0 selects off and 1
        // selects on.
        picker.setSelectedIndex(sightSwitch);
        picker.setOnOptionPickListener(new EptPictureMovePicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String item) {
                videoHolder.updateIcon(4, null);
                hideBottom();
                // This runs after the panel is hidden, whichever of the two entries was picked.
                cameraProperties.setPropertyValue(55145, 1, null);
            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View optionPickerView = picker.getView();
        picker.setContentViewAfter(optionPickerView);
        btmPopLayout.addView(optionPickerView);
        View topTitle = View.inflate(this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        title.setText(getString(R.string.crosshairsMoveTitle));
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }


    /**
     * Returns a copy of datas without element 0. datas must hold at least one entry, since an
     * empty array gives a size of -1 and throws NegativeArraySizeException.
     */
    private String[] removeFirst(String[] datas) {
        String[] newData = new String[datas.length - 1];
        for (int i = 0; i < newData.length; i++) {
            newData[i] = datas[i + 1];
        }
        return newData;
    }

    /**
     * Closes any bottom panel on both pick and cancel. The remaining recording time shown is
     * refreshed every time the panel closes.
     */
    private void hideBottom() {
        video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
        Animation outAnimation = AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.fade_out_anim);
        topContent.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed only after the fade-out ends, so the title stays visible while
                // it fades. A new panel opened before then is cleared too.
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topLayout.setVisibility(View.VISIBLE);
        setShowAnimation(topLayout);
        Animation dismissAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        btmPopLayout.startAnimation(dismissAnimation);
        //隐藏
        Animation dismissAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btmPopLayout.removeAllViews();
                // INVISIBLE rather than GONE keeps the panel's space in the layout after its
                // picker views are removed.
                btmPopLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btmPopLayout.setAnimation(dismissAnim);
        //显示
        Animation showAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate);
        bottom_layout.startAnimation(showAnimation);
        animationLayout.setVisibility(View.VISIBLE);
        btmBar.setVisibility(View.VISIBLE);
        mPicker.setEnabled(true);
    }

    private void init() {
        initStatus();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotarion);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // turn.
        operatingAnim.setInterpolator(lin);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        operationMap = new HashMap<>();
    }


    private void back() {
        // Modes 4 and 5 show the recording message, and modes 2, 16 and 6 show the capturing
        // message. Leaving is refused in those modes. Modes 1, 3, 7, 8 and 9 release and leave.
        // Any other mode does nothing.
        if (curMode == 4) {
            showRecordingToast(R.string.stream_error_recording);
        } else if (curMode == 2 || curMode == 16) {
            showCapturingToast(R.string.stream_error_capturing);
        } else if (curMode == 1 || curMode == 9) {
            relese(true);
        } else if (curMode == 3) {
            relese(true);
        } else if (curMode == 8 || curMode == 7) {
            relese(true);
        } else if (curMode == 5) {
            showCapturingToast(R.string.stream_error_recording);
        } else if (curMode == 6) {
            showCapturingToast(R.string.stream_error_capturing);
        }
    }


    public synchronized boolean isFastClick(int timeInterval) {
        long currentTime = System.currentTimeMillis();

        // lastClickTime is static and only moves on accepted clicks. An accepted tap at 1000 ms
        // rejects one at 1300 ms and accepts one at 1600 ms. If the clock goes backwards, the
        // difference is negative and clicks are rejected until it passes the stored time.
        if (currentTime - lastClickTime < timeInterval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // This checks the orientation that was requested, not the new configuration. The status
        // bar is hidden only outside portrait, and the tappable background is shown only there.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_pvlayout_bg.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(configuration);
    }

    // 根据角度切换横屏/竖屏预览
    public void changeFullScreenState(int angle) {
        // Any running animation on bottom_layout is cancelled first, so the visibility changes
        // below take effect at once.
        bottom_layout.clearAnimation();
        // The angle is in degrees. Below 10 or above 350 counts as upright and goes to portrait.
        // 81..99 gives reverse landscape and 261..279 gives landscape. Any other angle inside
        // 10..350, such as 45, changes nothing.
        if (angle <= 350 && angle >= 10) {
            if (angle > 80 && angle < 100) {
                // Each branch acts only when the requested orientation differs, so repeated calls
                // with similar angles do not redo the layout.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    iy_full_screen_two.setVisibility(View.VISIBLE);
                    top_root.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                    // -1 is MATCH_PARENT, so the preview fills the screen in landscape.
                    mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    mMPreview.requestLayout();
                    // The recording indicator is shown only in modes 4 and 5. The portrait branch
                    // hides it and stops mAniDraw whatever the mode.
                    if (curMode == 4 || curMode == 5) {
                        recording_status.setVisibility(View.VISIBLE);
                        mAniDraw.start();
                    }
                }
            } else if (angle > 260 && angle < 280
                    && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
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
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            top_root.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            iy_full_screen_two.setVisibility(View.GONE);
            // The portrait preview keeps a 9:5 box. The multiply comes before the integer divide,
            // so 720 gives 720*5/9 = 400 px, and 1080 gives 600.
            mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
            mMPreview.requestLayout();
            recording_status.setVisibility(View.GONE);
            mAniDraw.stop();
        }
    }


    @Override
    public void onClick(View view) {
        // Taps less than 500 ms after the last accepted one are dropped for every button.
        if (isFastClick(500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.photo_hd_txt://会显示剩余可拍摄张数的文本框 
                String photoTips = getString(R.string.photo_tips);
                String text = photo_hd_txt.getText().toString();
                if (text == null) {
                    text = "0";
                }
                // "$1$" in the tip string is replaced by the text currently shown in the field.
                photoTips = photoTips.replace("$1$", text);
                showTips(photo_hd_txt, photoTips);
                break;
            case R.id.video_hd_txt: //会显示剩余录像时长的文本框 
                String videoTips = getString(R.string.video_tips);
                String text1 = video_hd_txt.getText().toString();
                if (text1 == null) {
                    text1 = "00:00:00";
                }
                videoTips = videoTips.replace("$1$", text1);
                showTips(video_hd_txt, videoTips);
                break;
            case R.id.btn_whitebalance://点击白平衡设置按钮 
                showWhiteBalance();
                break;
            case R.id.btn_exposure:
                // If the camera reports no support for a feature, the update dialog is shown, the
                // refusal is logged to analytics, and no settings view opens.
                if (!FunctionalManager.getCameraFeatureByKey("EXPOSURE")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置曝光值", "版本不支持");
                    return;
                }
                showExposureView();
                break;
            case R.id.btn_fov:
                if (!FunctionalManager.getCameraFeatureByKey("FOV")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置视场角", "版本不支持");
                    return;
                }
                showDefinationView(55334);
                break;
            case R.id.btn_metering:
                if (!FunctionalManager.getCameraFeatureByKey("METERING")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    GlobalApp.sendAnalytics("参数设置", "设置测光模式", "版本不支持");
                    return;
                }
                showDefinationView(SettingConfigUtils.getMetering());
                break;
            case R.id.btn_reversal://上下翻转
                showDefinationView(SettingConfigUtils.getReversal());
                break;
            case R.id.btn_brightness:
                showSaturationView(FancyCustomParameterSeekBar.BRIGHTNESS_TYPE);
                break;
            case R.id.btn_contrast://对比度
                showSaturationView(FancyCustomParameterSeekBar.CONTRAST_TYPE);
                break;
            case R.id.btn_saturation:
                showSaturationView(FancyCustomParameterSeekBar.SATURATION_TYPE);
                break;
            case R.id.btn_sharpness:
                showSaturationView(FancyCustomParameterSeekBar.SHARPNESS_TYPE);
                break;
            case R.id.btn_shutter://快门
                // Modes 3 and 4 use the video lists and modes 1 and 2 the photo lists. In any
                // other mode the button does nothing.
                if (curMode == 3
                        || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterVideo());
                } else if (curMode == 1
                        || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getShutterPhoto());
                }
                break;
            case R.id.btn_aeiso:
                if (curMode == 3
                        || curMode == 4) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOVideo());
                } else if (curMode == 1
                        || curMode == 2) {
                    TvOptionsDefinationView(SettingConfigUtils.getISOPhoto());
                }
                break;
            case R.id.not_show:
                // configSp may not be loaded yet when this button is tapped, so it is fetched here
                // before writing.
                if (configSp == null) {
                    configSp = getSharedPreferences("config", Context.MODE_PRIVATE);
                }
                // commit() writes synchronously, so the flag is stored before the toast closes.
                configSp.edit().putBoolean("isNotShowSycTimeToast", true).commit();
                closeSycTimeToast();
                break;
            //返回按钮
            case R.id.backBtn:
                back();
                break;
            case R.id.doCapture:
                doCaptureOnClick();
                break;
            //设置按钮
            case R.id.settintBtn:
                showSetting();
                break;
            //预览缩略图
            case R.id.photo_thumbnail:
                pbOnClick();
                break;

            case R.id.iy_full_screen:
                GlobalApp.sendAnalytics("参数设置", "全屏模式", "打开");
                // 270 falls in the landscape range and 0 in the portrait range of
                // changeFullScreenState().
                changeFullScreenState(270);
                break;
            case R.id.iy_full_screen_two:
                GlobalApp.sendAnalytics("参数设置", "全屏模式", "关闭");
                changeFullScreenState(0);
                break;
            case R.id.fl_pvlayout_bg:
                // Only SCREEN_ORIENTATION_LANDSCAPE toggles the exit button. In reverse landscape
                // or portrait, tapping the background does nothing.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
                        iy_full_screen_two.setVisibility(View.GONE);
                    } else {
                        iy_full_screen_two.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.exitHintBtn:
                // The popup is rebuilt by initmPopupWindowView() each time before it is shown 5 px
                // below the button. A second tap dismisses it instead.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(exitHintBtn, 0, 5);
                }
                break;
            default:
                break;

        }
    }


    /**
     * 隐藏top界面和显示bottom
     */
    public void hideDefineViewTopAndShowBottom(MyGridviewFancyCoverCustom view, final ViewGroup container) {
        // The container is emptied and set to GONE only when the slide-out ends. hideTop() below
        // runs at once, without waiting.
        view.clearAnimation();

        Animation dismissAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        view.getContainter().setAnimation(dismissAnimation);
        view.startHeaderFadeOut();
        view.getContainter().startAnimation(dismissAnimation);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideTop();
    }
}
