package com.dorrelia.dorrelia2.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

/**
 * The activity hosts camera setting overlays in topContent. Each show method hides status_layout
 * and bottom_layout and disables mPicker. The overlay's buttons remove it again and either keep or
 * revert the values it sent.
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    protected Reflection reflection;

    private UIDisplayResource uiDisplayResource;

    public CameraProperties cameraProperties;

    public MainHandler mainHandler;

    private HKGallery4Module mPicker;

    private ImageView my_full_screen;

    private LinearLayout status_layout,bottom_layout;
    private int botmPopLayout_Width;
    private FrameLayout topContent;

    private TextView value_saturation, value_contrast, value_brightness,value_sharpness;

    /**
     * Bound to the main looper so that camera callbacks can post UI changes from other threads.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private Toast toastCapturing = null;

    // 设置滑竿原来的值
    int mSeedBarOriginalValue = 0;
    String msgValue = "";
    PopupWindow windows;
    CountDownTimer mShowTipsCountDownTimer;
    // 白平衡
    private void showWhiteBalance() {
        // Shows the white balance list overlay in topContent and hides the status bar and bottom
        // bar while it is up.
        final FancyCoverCustom fancy = new FancyCoverCustom(this);

        // The current value is fetched asynchronously and the selection is set on the main looper.
        // A null result leaves the list at its default selection.
        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object ret) {
                handler.post(() -> {
                    if (ret != null) {
                        int selectPosition = PopItemInfo.getSelectPosition(((UIInfo) ret).uiStringInSetting,uiDisplayResource.getWhiteBalanceUIString());
                        if (fancy != null) {
                            fancy.setSelectIndex(selectPosition);
                        }
                    }
                });
            }
        });
        // A tap sends the choice to the camera at once and posts 8198. msgValue is a field, so it
        // keeps the last tapped label, even from an earlier opening, until the next tap.
        fancy.setmOnItemClick(position -> {
            fancy.notifiDataChange(position);
            msgValue=getToastString(position);
            if(!TextUtils.isEmpty(msgValue)){
                MyViewUtils.showToast(Main.this,""+msgValue);
            }
            int sdkValue = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[position]);
            if (StringUtils.isNotNull("" + sdkValue)) {
                cameraProperties.setWhiteBalance(sdkValue);
                mainHandler.obtainMessage(8198).sendToTarget();
            }
        });
        fancy.setNegativeClick(() -> {
            fancy.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancy.getContainter().setAnimation(aniDown);
            fancy.startHeaderFadeOut();
            fancy.getContainter().startAnimation(aniDown);
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);

                }
            });
            // Cancel re-sends the white balance at fancy.getSelect() rather than leaving the last
            // tap in place.
            hideTop();
            int index = fancy.getSelect();
            int positionValue = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[index]);
            if (StringUtils.isNotNull("" + positionValue)) {
                cameraProperties.setWhiteBalance(positionValue);
                mainHandler.obtainMessage(8198).sendToTarget();
            }
        });
        fancy.setPositiveClick(index -> {
            fancy.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancy.getContainter().startAnimation(aniDown);
            fancy.startHeaderFadeOut();
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);

                }
            });
            // Confirm sends nothing to the camera, because the last tap already set it; it only
            // reports msgValue.
            GlobalApp.sendAnalytics("参数设置","设置白平衡",msgValue);
            hideTop();


        });

        // fillAfter keeps the end frame of the slide-out while the layout is also set to GONE.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        anim.setFillAfter(true);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancy, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        // The picker behind the overlay stays disabled while the overlay is up.
        mPicker.setEnabled(false);
    }

    /**
     * Shows a slider overlay for saturation, contrast, brightness or sharpness, chosen by mType.
     * The value at opening is kept in mSeedBarOriginalValue so the negative button can restore it,
     * and opening another slider overwrites it.
     */
    private void showSaturationView(final int mType) {
        final FancyCustomParameterSeekBar fancySeekBar = new FancyCustomParameterSeekBar(this, mType);
        if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getSATURATIONVALUE();
        } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getCONTRASTVALUE();
        } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getBRIGHTNESS();
        } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
            mSeedBarOriginalValue=UIDisplayResource.getParameter().getSHARPNESS();
        }
        Log.i("ALLEN","mSeedBarOriginalValue:"+mSeedBarOriginalValue);
        if(StringUtils.isNumber(""+mSeedBarOriginalValue)){
            // On RCSPLIT and SPLIT2S the sharpness slider sits one step above the stored value: a
            // stored 0 shows as progress 1. onSeekBarStopTrackingTouch subtracts the same 1, so
            // both places must change together.
            if(mType==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")){
                    fancySeekBar.setProgress(mSeedBarOriginalValue+1);
                }else{
                    fancySeekBar.setProgress(mSeedBarOriginalValue);
                }
            }else{
                fancySeekBar.setProgress(mSeedBarOriginalValue);
            }
        }
        //监听
        fancySeekBar.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(AllSeekBar seekBar, String value) {
                if(!TextUtils.isEmpty(value)){
                    MyViewUtils.showToast(Main.this,""+value);
                }

            }

            @Override
            public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String value) {
                //拖动停止
                Log.i("ALLEN","onSeekBarStopTrackingTouch:"+value);
                // Each drag that ends is sent to the camera and stored in the parameter model at
                // once, before the positive button is pressed. This gives a live preview; the
                // negative button must undo it.
                if(StringUtils.isNotNull(value)){
                    if(StringUtils.isNumber(value)){
                        int progress = Integer.parseInt(value);
                        if(mType==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
                            if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")){
                                // Undo the display offset added when the slider was set up.
                                // Example: a slider value of 3 is stored and sent as 2.
                                progress--;
                            }
                        }
                        if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                            setPropertyValue(SettingConfigUtils.getSaturation(),progress);
                            UIDisplayResource.getParameter().setSATURATIONVALUE(progress);
                        } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                            setPropertyValue(SettingConfigUtils.getContrast(),progress);
                            UIDisplayResource.getParameter().setCONTRASTVALUE(progress);
                        } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                            setPropertyValue(SettingConfigUtils.getBrightness(),progress);
                            UIDisplayResource.getParameter().setBRIGHTNESS(progress);
                        } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                            setPropertyValue(SettingConfigUtils.getSharpness(),progress);
                            UIDisplayResource.getParameter().setSHARPNESS(progress);
                        }
                    }

                }
            }
        });
        // Cancel writes the opening value back to both the camera and the parameter model, because
        // drags were already applied.
        fancySeekBar.setNegativeClick(() -> {
            if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                setPropertyValue(SettingConfigUtils.getSaturation(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                setPropertyValue(SettingConfigUtils.getContrast(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                setPropertyValue(SettingConfigUtils.getBrightness(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
            } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                setPropertyValue(SettingConfigUtils.getSharpness(),mSeedBarOriginalValue);
                UIDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
            }
            fancySeekBar.clearAnimation();
            Animation aniDown = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancySeekBar.getContainter().setAnimation(aniDown);
            fancySeekBar.startHeaderFadeOut();
            fancySeekBar.getContainter().startAnimation(aniDown);
            aniDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }
            });
            hideTop();
        });
        fancySeekBar.setPositiveClick(index -> {
            fancySeekBar.clearAnimation();
            Animation aniDown1 = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.from_top_to_bottom);
            fancySeekBar.getContainter().startAnimation(aniDown1);
            fancySeekBar.startHeaderFadeOut();
            aniDown1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    topContent.removeAllViews();
                    topContent.setVisibility(View.GONE);
                }
            });
            hideTop();
            // Only the label text is updated here; the camera and model already hold the value
            // from the last drag.
            int progressValue = fancySeekBar.getProgressValue();
            if (mType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                value_saturation.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                value_contrast.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                value_brightness.setText(""+progressValue);
            } else if (mType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                value_sharpness.setText(""+progressValue);
            }

        });
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        anim.setFillAfter(true);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancySeekBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancySeekBar.startShowAninm();
        fancySeekBar.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }
    int lastexposure;
    /**
     * Shows the exposure slider. While dragging, what 65670 carries the slider progress. On
     * confirm, the message what is SettingConfigUtils.getExposure(), with the exposure value in
     * obj and the progress in arg1.
     */
    public void showExposureView() {

        final FancyCustomExposure fancyCustomExposure = new FancyCustomExposure(this,botmPopLayout_Width);

        //设置当前值
        lastexposure = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        fancyCustomExposure.setProgress(lastexposure);
        //监听
        fancyCustomExposure.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, String value) {
                if(!TextUtils.isEmpty(value))
                    MyViewUtils.showToast(Main.this,""+value);
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar seekBar, String value) {
                //拖动停止
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                // The string from the slider is turned into a progress, which is stored back into
                // the view. getCurrentProgress() then reflects the last drag when a button is
                // pressed.
                int progress=fancyCustomExposure.getCurrentExposureByProgress(value);
                fancyCustomExposure.setCurrentProgress(progress);
                msg.obj = progress;
                mainHandler.sendMessage(msg);
            }
        });
        fancyCustomExposure.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(fancyCustomExposure,topContent);
            // The overlay is hidden before this check, so it closes even when no message is sent.
            if( lastexposure== fancyCustomExposure.getCurrentProgress()){
                return;
            }

            // Cancel re-sends the opening progress through the same 65670 path used while
            // dragging.
            int progress=lastexposure;

            Message msg = mainHandler.obtainMessage();
            msg.what = 65670;
            msg.obj = progress;
            mainHandler.sendMessage(msg);
            fancyCustomExposure.clearAnimation();
        });
        fancyCustomExposure.setPositiveClick(value -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(fancyCustomExposure,topContent);

            if( lastexposure== fancyCustomExposure.getCurrentProgress()){
                return;
            }

            int progress= fancyCustomExposure.getCurrentProgress();
            double exposure = fancyCustomExposure.getCurrentExposureByProgress(progress);

            Message msg = mainHandler.obtainMessage();
            msg.what = SettingConfigUtils.getExposure();
            msg.obj = exposure;
            msg.arg1=progress;
            mainHandler.sendMessage(msg);
        });
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(anim);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);
        topContent.addView(fancyCustomExposure, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fancyCustomExposure.startShowAninm();
        fancyCustomExposure.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /**
     * Shows txt in one shared popup, which is created on first use and reused later. A call made
     * while the popup is showing is ignored, including its text.
     */
    private void showTips(View v,String txt) {
        if(windows != null && windows.isShowing()){
            return;
        }
        if(windows == null){
            View contentView = View.inflate(this, R.layout.poptext, null);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            content.setText(txt);

            windows = new PopupWindow(contentView,//popupView
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            content.measure(0, 0);
            // The vertical offset is R.dimen.top_height plus DialogUtils.getSwidth(this) * 5 / 9
            // in integer math. For example, 1080 gives 600, so with a top_height of 120 the popup
            // sits at 720 - 10 = 710 from the top.
            int offsetY = getResources().getDimensionPixelSize(R.dimen.top_height)+DialogUtils.getSwidth(this)*5/9;
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, offsetY-10);
        }else{
            View popView = windows.getContentView();
            TextView content = (TextView) popView.findViewById(R.id.content);
            content.setText(txt);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            content.measure(0, 0);
            int offsetY = getResources().getDimensionPixelSize(R.dimen.top_height)+DialogUtils.getSwidth(this)*5/9;
            windows.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, v.getWidth()/4, offsetY-10);
        }
        //dialog自动消失计时器
        if (mShowTipsCountDownTimer == null) {
            // The timer runs for 3000 ms and the 1000 ms ticks do nothing; onFinish dismisses the
            // popup if it is still showing.
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    //自动消失
                    if (windows != null && windows.isShowing())
                        windows.dismiss();
                }
            };
        }
        // The one timer is restarted on every shown tip, so the three seconds count from the
        // latest tip.
        mShowTipsCountDownTimer.start();
    }

    /**
     * Shows a picker for ISO or shutter, for video or photo, chosen by type. Item clicks are
     * applied at once through what 65671, with obj = position and arg1 = type. Confirm sends what
     * = type with the index, and only when the index differs from the one at opening.
     */
    public void TvOptionsDefinationView(final int type) {//iso shutter

        if (type == SettingConfigUtils.getISOVideo()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_VIDEO();
        } else if (type == SettingConfigUtils.getISOPhoto()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_PHOTO();
        } else if (type == SettingConfigUtils.getShutterVideo()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        } else if (type == SettingConfigUtils.getShutterPhoto()) {

            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        }

        // A type that matches none of the four branches keeps the index from the previous call,
        // since this is a field.
        if (!StringUtils.isNotNull(""+TvOptionsDefinationselectIndex)) {
            TvOptionsDefinationselectIndex = 0;
        }

        final TvOptionsFancyCoverCustom popFancyDefination = new TvOptionsFancyCoverCustom(this, type, TvOptionsDefinationselectIndex);

        // Each tap previews the choice on the camera straight away; cancel and confirm compare
        // against TvOptionsDefinationselectIndex.
        popFancyDefination.setmOnItemClick(position -> {

            String value=ConfigPropertyUtils.getStringById(type,position);
            if(!TextUtils.isEmpty(value)){
                MyViewUtils.showToast(Main.this,""+value);
            }
            popFancyDefination.setIndex(position);
            Message message = mainHandler.obtainMessage();
            message.what = 65671;
            message.obj = position;
            message.arg1 = type;
            mainHandler.sendMessage(message);
        });

        popFancyDefination.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
                hideTvOptionsDefineViewTopAndShowBottom(popFancyDefination,topContent);
                // An unchanged index means no preview was left applied, so there is nothing to
                // revert.
                if (TvOptionsDefinationselectIndex == popFancyDefination.getIndex())
                    return;
                Message message = Message.obtain();
                message.what = 65671;
                message.obj = TvOptionsDefinationselectIndex;
                message.arg1 = type;
                mainHandler.sendMessage(message);

        });
        popFancyDefination.setPositiveClick(object -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(popFancyDefination,topContent);
            if (TvOptionsDefinationselectIndex == popFancyDefination.getIndex())
                return;

            Message message = Message.obtain();
            message.what = type;
            message.obj = popFancyDefination.getIndex();
            mainHandler.sendMessage(message);

        });


        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(anim);
        status_layout.startAnimation(anim);
        status_layout.setVisibility(View.GONE);

        topContent.addView(popFancyDefination, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        popFancyDefination.startShowAninm();
        popFancyDefination.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /**
     * The index held when the picker opened; both buttons compare against it.
     */
    public int TvOptionsDefinationselectIndex;

    /**
     * A single Toast is reused, so repeated calls replace its text instead of queuing several
     * toasts.
     */
    private void showCapturingToast(int id) {
        if (null == toastCapturing) {
            toastCapturing = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(id);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }
        toastCapturing.show();
    }
}
