package com.dorrelia.dorrelia2.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener {

    private ImageView my_full_screen;
    private LinearLayout bottom_layout;
    int mSeedBarOriginalValue = 0;
    private Context mcontext;

    public int definationselectIndex;
    public int TvOptionsDefinationselectIndex;

    public CameraProperties cameraProperties;
    public MainHandler mainHandler;
    int lastexposure;
    private TextView value_saturation;
    private TextView value_contrast;
    private TextView value_brightness;
    private TextView value_sharpness;

    private FrameLayout topContent;
    private RelativeLayout statusContent;
    private HKGallery4Module mPicker;
    private UIDisplayResource uiDisplayResource;

    private int botmPopLayout_Width;

    /**
     *
     * @param parameterType dialog want to display
     */
    public void showDefinationView(int parameterType) {
        // The index read here is the snapshot that the cancel and confirm handlers compare
        // against. Parameter types other than the three handled below leave the value from the
        // previous call in place.
        final int mode = parameterType;
        final MyGridviewFancyCoverCustom fancy = new MyGridviewFancyCoverCustom(this,mode);
        if (parameterType == SettingConfigUtils.getReversal()){
            definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
        } else if (parameterType == 55334) {
            definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
        } else if (parameterType == SettingConfigUtils.getMetering()) {
            definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
        }
        if(!StringUtils.isNotNull(definationselectIndex + "")){
            definationselectIndex = 0;
        }
        fancy.setSelectIndex(definationselectIndex);
        fancy.setIndex(definationselectIndex);

        // Picking an item applies it at once as a preview: message 65671 carries the index in obj
        // and the parameter type in arg1. Confirm or cancel later decides whether it stays.
        fancy.setmOnItemClick(new MyGridviewFancyCoverCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The third reversal option needs a gravity sensor in the firmware
                if(parameterType == SettingConfigUtils.getReversal()) {
                    // If the feature is missing, the firmware dialog is shown and the method
                    // returns before the selection, toast or message happen, so the camera keeps
                    // its old value.
                    if(index == 2) {
                        if(!FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")) {
                            DialogUtils.showWindowForUpdateFirm(mcontext);
                            return;
                        }
                    }
                }
                fancy.notifiDataChange(index);
                String resource = ConfigPropertyUtils.getStringById(mode, index);
                if (!TextUtils.isEmpty(resource)) {
                    MyViewUtils.showToast(MainNewSC.this, resource + "");
                }
                fancy.setIndex(index);
                Message msg = mainHandler.obtainMessage();
                msg.what = 65671;
                msg.obj = index;
                msg.arg1 = parameterType;
                mainHandler.sendMessage(msg);
            }
        });
        // Cancel undoes the preview. If the shown index still equals the snapshot, nothing was
        // changed and no message is sent. Otherwise message 65671 resends the snapshot index.
        fancy.setNegativeClick(new MyGridviewFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                hideDefineViewTopAndShowBottom(fancy, topContent);
                if (definationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 65671;
                msg.obj = definationselectIndex;
                msg.arg1 = parameterType;
                mainHandler.sendMessage(msg);
            }
        });


        // Confirm uses the parameter type itself as the message code, with the chosen index in
        // obj. An unchanged selection sends nothing.
        fancy.setPositiveClick(new MyGridviewFancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int index) {
                my_full_screen.setVisibility(View.VISIBLE);
                hideDefineViewTopAndShowBottom(fancy, topContent);
                if (definationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = parameterType;
                msg.obj = fancy.getIndex();
                mainHandler.sendMessage(msg);
            }
        });
        // Opening order: animate the status area out, add the picker over the full top area, then
        // disable mPicker so it cannot be used while the overlay is open.
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }

    /** ISO and shutter option picker */
    public void TvOptionsDefinationView(int parameterType) {
        final int mode = parameterType;
        if (mode == SettingConfigUtils.getISOVideo()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_VIDEO();
        } else if (mode == SettingConfigUtils.getISOPhoto()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getISO_PHOTO();
        } else if (mode == SettingConfigUtils.getShutterVideo()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
        } else if (mode == SettingConfigUtils.getShutterPhoto()){
            TvOptionsDefinationselectIndex = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
        }
        if (!StringUtils.isNotNull(TvOptionsDefinationselectIndex + "")) {
            TvOptionsDefinationselectIndex = 0;
        }
        // The picker gets its start index here, so the snapshot must be resolved first.
        final TvOptionsFancyCoverCustom fancy = new TvOptionsFancyCoverCustom(this, mode, TvOptionsDefinationselectIndex);

        fancy.setmOnItemClick(new TvOptionsFancyCoverCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                String resource = ConfigPropertyUtils.getStringById(mode, index);
                if (!TextUtils.isEmpty(resource)) {
                    MyViewUtils.showToast(MainNewSC.this, resource + "");
                }
                fancy.setIndex(index);
                Message msg = mainHandler.obtainMessage();
                msg.what = 65671;
                msg.obj = index;
                msg.arg1 = mode;
                mainHandler.sendMessage(msg);
            }
        });
        fancy.setNegativeClick(new TvOptionsFancyCoverCustom.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                // Cancel reverts the preview with message 65671 only when the index changed since
                // opening.
                hideTvOptionsDefineViewTopAndShowBottom(fancy, topContent);
                if (TvOptionsDefinationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 65671;
                msg.obj = TvOptionsDefinationselectIndex;
                msg.arg1 = mode;
                mainHandler.sendMessage(msg);
            }
        });


        fancy.setPositiveClick(new TvOptionsFancyCoverCustom.PositiveClickListener() {
            @Override
            public void onPositive(int index) {
                my_full_screen.setVisibility(View.VISIBLE);
                hideTvOptionsDefineViewTopAndShowBottom(fancy, topContent);
                if (TvOptionsDefinationselectIndex == fancy.getIndex()) {
                    return;
                }
                Message msg = Message.obtain();
                // Confirm sends the mode as the message code and the chosen index in obj.
                msg.what = mode;
                msg.obj = fancy.getIndex();
                mainHandler.sendMessage(msg);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }
    /**
     * Plays the exit animation on the picker, then clears and hides topContent.
     */
    public void hideTvOptionsDefineViewTopAndShowBottom(final TvOptionsFancyCoverCustom fancy, final ViewGroup topContent) {
        fancy.clearAnimation();
        Animation fancyAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

        fancy.getContainter().setAnimation(fancyAnim);
        fancy.startHeaderFadeOut();
        fancy.getContainter().startAnimation(fancyAnim);
        // The listener is attached right after startAnimation on the UI thread. It is in place
        // before the animation runs, so onAnimationEnd is still delivered.
        fancyAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the animation end so the exit animation stays visible.
                // removeAllViews drops every child of topContent, not only this picker.
                topContent.removeAllViews();
                topContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideTop();
    }

    /**
     * Opens a slider for saturation, contrast, brightness or sharpness. Each released drag is
     * written to the camera and to the cached parameters. Cancel writes the value from opening
     * back.
     */
    private void showSaturationView(final int parameterType) {
        final FancyCustomParameterSeekBar fancy = new FancyCustomParameterSeekBar(this, parameterType);

        // This value is stored in a field shared by all four types. Cancel reads it to restore the
        // camera, so it must be set before the listeners can fire.
        if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getSATURATIONVALUE();
        } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getCONTRASTVALUE();
        } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getBRIGHTNESS();
        } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
            mSeedBarOriginalValue = UIDisplayResource.getParameter().getSHARPNESS();
        }
        if(StringUtils.isNumber(mSeedBarOriginalValue+"")) {
            // The slider runs one above the stored value. For example, a stored 0 shows as
            // progress 1.
            fancy.setProgress(mSeedBarOriginalValue + 1);
        }


        fancy.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(AllSeekBar seekBar, String resultValue) {
                if (!TextUtils.isEmpty(resultValue)) {
                    MyViewUtils.showToast(MainNewSC.this, resultValue);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String resultValue) {
                if (StringUtils.isNotNull(resultValue)) {
                    if(StringUtils.isNumber(resultValue)) {
                        // The seek bar shows values shifted by one
                        final int value = Integer.parseInt(resultValue) - 1;
                        if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getSaturation(), value, null);
                            uiDisplayResource.getParameter().setSATURATIONVALUE(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getContrast(), value, null);
                            uiDisplayResource.getParameter().setCONTRASTVALUE(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getBrightness(), value, null);
                            uiDisplayResource.getParameter().setBRIGHTNESS(value);
                        } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getSharpness(), value, null);
                            uiDisplayResource.getParameter().setSHARPNESS(value);
                        }
                    }
                }
            }
        });

        // Both the camera and the cache are set back, because every released drag already changed
        // them.
        fancy.setNegativeClick(new FancyCustomParameterSeekBar.NegativeClickListener() {
            @Override
            public void onNegative() {
                // Restore the value the dialog was opened with
                if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getSaturation(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getContrast(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getBrightness(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
                } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                    cameraProperties.setPropertyValue(SettingConfigUtils.getSharpness(), mSeedBarOriginalValue, null);
                    uiDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
                }

                fancy.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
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
                hideTop();

            }
        });
        fancy.setPositiveClick(new FancyCustomParameterSeekBar.PositiveClickListener() {
            @Override
            public void onPositive(int currentValue) {
                // Confirm sends nothing to the camera, since the value was already applied on
                // release. It only closes the overlay and updates the label for this type.
                fancy.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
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
                // Only the label matching parameterType is updated. Other types leave all labels
                // unchanged.
                int value = fancy.getProgressValue();
                if (parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
                    value_saturation.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.CONTRAST_TYPE) {
                    value_contrast.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.BRIGHTNESS_TYPE) {
                    value_brightness.setText(value + "");
                } else if (parameterType == FancyCustomParameterSeekBar.SHARPNESS_TYPE) {
                    value_sharpness.setText(value + "");
                }

            }
        });

        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        // Fill-after keeps the status area at the animation's end state.
        animation.setFillAfter(true);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();

        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);
    }


    /**
     * Shows the exposure picker and remembers the current exposure so that it can be restored on cancel.
     */

    public void showExposureView() {
        final FancyCustomExposure fancy = new FancyCustomExposure(this, botmPopLayout_Width);
        final int exposureValue = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        lastexposure = exposureValue;

        fancy.setProgress(exposureValue);


        fancy.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, String resultValue) {
                if (!TextUtils.isEmpty(resultValue)) {
                    MyViewUtils.showToast(MainNewSC.this, resultValue);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar seekBar, String resultValue) {
                // On release, the slider text is converted to an exposure value. That value
                // becomes the picker's current progress and is previewed through message 65670.
                // Cancel and confirm both compare against this stored progress.
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                int currentExposureByProgress = fancy.getCurrentExposureByProgress(resultValue);
                fancy.setCurrentProgress(currentExposureByProgress);
                msg.obj = currentExposureByProgress;//value
                mainHandler.sendMessage(msg);

            }
        });

        fancy.setNegativeClick(new FancyCustomExposure.NegativeClickListener() {
            @Override
            public void onNegative() {
                my_full_screen.setVisibility(View.VISIBLE);
                HideExposureTopAndShowBottomAnim(fancy, topContent);
                // If the progress still equals the value from opening, no preview happened and
                // nothing needs reverting.
                if (lastexposure == fancy.getCurrentProgress()) {
                    return;
                }
                // Reverts the preview by resending the exposure value from opening with message
                // 65670.
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                msg.obj = lastexposure;//value
                mainHandler.sendMessage(msg);
                fancy.clearAnimation();
            }
        });

        fancy.setPositiveClick(new FancyCustomExposure.PositiveClickListener() {
            //positive button click listener
            @Override
            public void onPositive(int currentValue) {
                my_full_screen.setVisibility(View.VISIBLE);
                HideExposureTopAndShowBottomAnim(fancy, topContent);
                if (lastexposure == fancy.getCurrentProgress()) {
                    return;
                }else {
                    // Confirm uses the exposure property key as the message code. obj is a boxed
                    // Double holding the converted exposure, and arg1 holds the raw progress. The
                    // preview message instead carries an Integer in obj, so the handler must tell
                    // the two apart by message code.
                    int currentProgress = fancy.getCurrentProgress();
                    double currentExposureByProgress = fancy.getCurrentExposureByProgress(currentProgress);
                    Message msg = mainHandler.obtainMessage();
                    msg.what = SettingConfigUtils.getExposure();
                    msg.obj = currentExposureByProgress;//value
                    msg.arg1=currentProgress;
                    mainHandler.sendMessage(msg);
                }

            }
        });

        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        statusContent.setAnimation(animation);
        statusContent.startAnimation(animation);
        statusContent.setVisibility(View.GONE);
        topContent.addView(fancy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fancy.startShowAninm();
        fancy.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * Same exit sequence as the other pickers. topContent is emptied and hidden only when the
     * container's animation ends.
     */
    public void HideExposureTopAndShowBottomAnim(final FancyCustomExposure fancy, final ViewGroup topContent) {
        fancy.clearAnimation();
        Animation fancyAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
        fancy.getContainter().setAnimation(fancyAnim);
        fancy.getContainter().startAnimation(fancyAnim);
        fancy.startHeaderFadeOut();
        fancyAnim.setAnimationListener(new Animation.AnimationListener() {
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

}
