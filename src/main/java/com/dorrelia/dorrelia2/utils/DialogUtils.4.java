package com.dorrelia.dorrelia2.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.CustomView.RoundProgressBar;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;

// Dialogs of the firmware update flow and the upload progress display they share.
public class DialogUtils {

    /**
     * Static state shared by the uploading dialog, the progress thread, mProgressHandler and
     * finishAnim. Each call to showFirmwareUploadingDialog rebinds the views, so only the latest
     * uploading dialog is updated.
     */
    static RoundProgressBar mRoundProgressBar;
    static int progress = 0;
    static NiftyDialogBuilder firmwareUploadingBuilder;
    static NiftyDialogBuilder firmwareUpdatingBuilder;
    static TextView dialog_title_tv;
    static TextView progress_tv;
    static ImageView uploading_img;
    static TextView warning_hint_tv;
    static NiftyDialogBuilder willUpdateFirmwareBuilder;


    public static void showWindowForOpenCame(final Context context,final String  productType){

        // Sent every time this dialog is shown.
        GlobalApp.sendAnalytics("固件更新","刷固件","成功" );
        // The context must be a FragmentActivity. The connect button also requires an
        // AppStartToMainActivity; any other type throws ClassCastException.
        final AlertDialog dlog = new AlertDialog.Builder((FragmentActivity) context).create();
        if(!((FragmentActivity) context).isFinishing()){
            dlog.show();
        }
        // The dialog is shown before its height is set and before its window content is replaced
        // below. An AlertDialog builds its own content on show, which would otherwise overwrite
        // this view. If the activity is finishing, the dialog is not shown, but the preferences
        // below are still written.
        setProgressDailogHeight(context,dlog);
        final LayoutInflater inflater = ((FragmentActivity) context).getLayoutInflater();
        View view = inflater.inflate( R.layout.show_windows_for_opencame_layout, null );
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        TextView problem_btn = (TextView) view.findViewById(R.id.problem_btn);
        title_tv.setText(context.getString(R.string.firmware_update_updated_dialog_title));
        content_tv.setText(context.getString(R.string.firmware_update_updated_dialog_content));
        cancle_btn.setText(context.getString(R.string.firmware_update_updated_dialog_btn_next_time));
        submmit_btn.setText(context.getString(R.string.firmware_update_updated_dialog_btn_connect_camera));
        // Records the update as successful, together with the last camera Wi-Fi BSSID, as soon as
        // this dialog appears, whichever button is pressed later.
        String BSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"wifi_config"
                ,"DorreLiaLastBSSID");
        SharedPreferencesUtils.saveDataBySharedPreferences(context,"FirmwareVersionConfig",
                "IsFirmwareUpdateSuccess", true);
        SharedPreferencesUtils.saveDataBySharedPreferences(context,"FirmwareVersionConfig",
                "FirmwareUpdateSuccessBSSID", BSSID);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppStartToMainActivity)context).changeViewPagerPosition(productType);
                ((AppStartToMainActivity)context).startConnectWifi();
                dlog.dismiss();
            }
        });
        // A null productType throws NullPointerException here. Any type other than DORRELIA2 gets no
        // help link.
        if(productType.equals("DORRELIA2")){
            problem_btn.setVisibility(View.VISIBLE);
            problem_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    GlobalApp.sendAnalytics("固件更新","刷固件","点击升级后无法开机" );
                    Uri uri = Uri.parse("http://www.camera-vendor.example/download/firmware-reflash.pdf");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
            });
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            problem_btn.setVisibility(View.INVISIBLE);
        }
        dlog.setCanceledOnTouchOutside(false);/*点击对话框外部时，Dialog不会消失*/
        Window window = dlog.getWindow();
        window.setContentView(view);
    }

    public static void showWillUpdateFirmwareDialog(final Context mContext, final String productType,final CameraProperties cameraProperties) {
        isDialogOnShowDismiss(willUpdateFirmwareBuilder);
        View root_view = View.inflate(mContext, R.layout.dialog_firmware_will_upgrade, null);
        // The previous builder was passed to isDialogOnShowDismiss above; from here on the field
        // refers to the new one.
        willUpdateFirmwareBuilder = NiftyDialogBuilder.getInstance(mContext);
        final TextView dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        LinearLayout close_btn = (LinearLayout) root_view.findViewById(R.id.close_btn);
        final Button single_submmit_btn = (Button) root_view.findViewById(R.id.single_submmit_btn);
        final ImageView state_of_charge_img = (ImageView) root_view.findViewById(R.id.state_of_charge_img);
        final TextView warning_hint_tv = (TextView) root_view.findViewById(R.id.warning_hint_tv);
        final MonIndicator mMonIndicator = (MonIndicator) root_view.findViewById(R.id.mMonIndicator);

        // An unknown or unlisted product type falls through to the generic battery icon.
        if (productType.equals("DORRELIA3")) {
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rc3);
        } else if (productType.equals("RCSPLIT")) {
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rcsplit);
        } else if (productType.equals("SPLIT2S")) {
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rcsplit2s);
        }else if(productType.equals("RC2AS")){
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rc2as);
        }else if(productType.equals("RCSCOPECAM")){
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rcscope);
        }else if(productType.equals("DORRELIA3S")){
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rc3s);
        }else if(productType.equals("DORRELIA4K")){
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rc24k);
        } else if(productType.equals("RCSC4K")){
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon_rcsc4k);
        } else {
            state_of_charge_img.setBackgroundResource(R.drawable.state_of_charge_icon);
        }
        single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_gray);
        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_title));
        warning_hint_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_content));

        // The button has no click listener until onFinish, so it cannot be pressed for the first 6
        // s. Integer division truncates, so 5999 ms left shows "(5)".
        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_before_update_dialog_btn) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange_click);
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_before_update_dialog_btn));
                single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        state_of_charge_img.setVisibility(View.INVISIBLE);
                        warning_hint_tv.setVisibility(View.INVISIBLE);
                        mMonIndicator.setVisibility(View.VISIBLE);
                        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_btn));
                        cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(final Object response) {
                                // The cast unboxes the response as an Integer; any other type
                                // throws ClassCastException.
                                final int batteryLevel = (int) response;
                                // The camera callback may arrive off the main thread, so the
                                // result is posted to the main looper. The 800 ms delay keeps the
                                // checking indicator visible briefly.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Battery too low for the connected camera type: keep the warning
                                        if (((SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2")||
                                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS")||
                                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3S")||
                                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")||
                                                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K"))
                                                && batteryLevel < 66)
                                                || ((SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3")
                                                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                                                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                                                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM"))
                                                && batteryLevel < 75)) {
                                            state_of_charge_img.setVisibility(View.VISIBLE);
                                            warning_hint_tv.setVisibility(View.VISIBLE);
                                            mMonIndicator.setVisibility(View.INVISIBLE);
                                            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_title));
                                        } else {
                                            // Stored before the upload starts. The uploading
                                            // dialog opens before this dialog is dismissed.
                                            SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "FirmwareVersionConfig", "InNeedFirmwareVersionHint", false);
                                            DialogUtils.showFirmwareUploadingDialog(mContext);
                                            willUpdateFirmwareBuilder.dismiss();
                                        }
                                    }
                                }, 800);
                            }
                        });
                    }
                });
            }
        };
        countDownTimer.start();

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                willUpdateFirmwareBuilder.dismiss();
            }
        });
        willUpdateFirmwareBuilder.setCustomView(root_view, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false).withEffect(Effectstype.Fliph);
        willUpdateFirmwareBuilder.show();
        setDailogHeight(mContext, willUpdateFirmwareBuilder);
    }

    public static void showFirmwareUploadingDialog(Context context){
        // Reset before a new progress thread starts, so a second upload does not resume from the
        // old value.
        progress = 0;
        isDialogOnShowDismiss(firmwareUploadingBuilder);
        View root_view = View.inflate(context, R.layout.dialog_firmware_uploading, null);
        firmwareUploadingBuilder = NiftyDialogBuilder.getInstance(context);
        dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        warning_hint_tv = (TextView) root_view.findViewById(R.id.warning_hint_tv);
        progress_tv = (TextView) root_view.findViewById(R.id.progress_tv);
        uploading_img = (ImageView) root_view.findViewById(R.id.uploading_img);
        mRoundProgressBar = (RoundProgressBar) root_view.findViewById(R.id.mRoundProgressBar);
        // The context must be an AppStartToMainActivity because the upload is started through it.
        mRoundProgressBar.setCricleProgressColor(context.getResources().getColor(R.color.text_orange));

        mRoundProgressBar.setProgress(0);
        dialog_title_tv.setText(context.getString(R.string.firmware_update_uploading_dialog_title));
        // The fake progress starts before the upload is requested and before the dialog is shown.
        // It runs on timing alone and does not depend on upload results.
        progressAnim();
        ((AppStartToMainActivity) context).startUpload();
        firmwareUploadingBuilder
                .setCustomView(root_view, context)
                .withTitle(null)
                .withMessage(null)
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fliph);
        firmwareUploadingBuilder.show();
        setDailogHeight(context, firmwareUploadingBuilder);
    }

    public static void progressAnim(){
        new Thread(new Runnable() {
         @Override
         public void run() {
             // The loop ends once progress passes 98, so this thread posts at most 99%. At 60 ms
             // per step, 0 to 99 takes about 5.9 s. Only finishAnim sets 100, which also stops the
             // loop at its next check.
             while (progress <=98) {
                 progress++;
                 mProgressHandler.sendEmptyMessage(0);
                 try {
                     Thread.sleep(60);
                 } catch (InterruptedException e) {
                     e.printStackTrace();
                 }
             }
         }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. The
     * UI writes below need that to be the main thread.
     */
    static Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads progress when the message is handled, not when it was sent, so several queued
            // messages can show the same value.
            if (msg.what == 0) {
                progress_tv.setText(progress + "%");
                mRoundProgressBar.setProgress(progress);
            }
        }
    };

    public static void setProgressFinish(final Context mContext, final String productType){

        finishAnim();
        // The title changes immediately. The uploading dialog is replaced by the updating dialog
        // 2000 ms later, after finishAnim has finished its 300 ms and 1000 ms steps.
        if(dialog_title_tv!=null){
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_upload_success_dialog_title));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(firmwareUploadingBuilder!=null && firmwareUploadingBuilder.isShowing()) {
                    firmwareUploadingBuilder.dismiss();
                }
                showFirmwareUpdatingDialog(mContext,productType);
            }
        }, 2000);
    }

    private static void finishAnim() {
        // Flips the icon 0 to 180 to 0 degrees over 1000 ms. The finish icon is swapped in at 300
        // ms, while the image is turned away.
        ObjectAnimator animator = ObjectAnimator.ofFloat(uploading_img, "rotationY", 0, 180, 0);
        animator.setDuration(1000);
        animator.start();


        AnimatorSet animatorSet = new AnimatorSet();
        // The title rises 80 px and fades in while the warning fades out, all over 800 ms.
        ObjectAnimator translation_animator = ObjectAnimator.ofFloat(dialog_title_tv, "translationY", 80f, 0);
        ObjectAnimator alpha_animator = ObjectAnimator.ofFloat(dialog_title_tv, "alpha", 0, 1);
        ObjectAnimator alpha_animator2 = ObjectAnimator.ofFloat(warning_hint_tv, "alpha", 1, 0);
        animatorSet.playTogether(translation_animator, alpha_animator, alpha_animator2);
        animatorSet.setDuration(800).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress = 100;
                // The views stay null if the uploading dialog was never opened in this process.
                if(mRoundProgressBar!=null && progress_tv!=null && uploading_img!=null) {
                    mRoundProgressBar.setProgress(progress);
                    progress_tv.setText(progress + "%");
                    uploading_img.setBackgroundResource(R.drawable.upload_finish_icon);
                }
            }
        }, 300);

    }

    public static void setProgressFaild(Context context, String hint){
        if(firmwareUploadingBuilder!=null && firmwareUploadingBuilder.isShowing()) {
            firmwareUploadingBuilder.dismiss();
        }
        // Closes the uploading dialog first, so the failure window is not stacked under it.
        showWindowForCheckFaildData(context,2,context.getString(R.string.firmware_update_upload_fail_dialog_title),hint);
    }


    public static void showFirmwareUpdatingDialog(final Context mContext, final String productType) {
        isDialogOnShowDismiss(firmwareUpdatingBuilder);
        View root_view = View.inflate(mContext, R.layout.dialog_firmware_updating, null);
        firmwareUpdatingBuilder = NiftyDialogBuilder.getInstance(mContext);
        ImageView updating_img = (ImageView) root_view.findViewById(R.id.updating_img);
        ImageView updated_img = (ImageView) root_view.findViewById(R.id.updated_img);
        if (productType.equals("DORRELIA3")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rc3);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rc3);
        } else if (productType.equals("RCSPLIT")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rcsplit);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rcsplit);
        } else if (productType.equals("SPLIT2S")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rcsplit2s);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rcsplit2s);
        } else if (productType.equals("RC2AS")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rc2as);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rc2as);
        }else if (productType.equals("RCSCOPECAM")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rcscope);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rcscope);
        }else if (productType.equals("DORRELIA3S")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rc3s);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rc3s);
        } else if (productType.equals("DORRELIA4K")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rc24k);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rc24k);
        } else if (productType.equals("RCSC4K")) {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon_rcsc4k);
            updating_img.setBackgroundResource(R.drawable.flicker_anim_rcsc4k);
        } else {
            updated_img.setBackgroundResource(R.drawable.state_of_slake_icon);
            updating_img.setBackgroundResource(R.drawable.flicker_anim);
        }

        // Every background chosen above must be an animation-list drawable, or this cast throws
        // ClassCastException.
        AnimationDrawable anim_start = (AnimationDrawable) updating_img.getBackground();
        anim_start.start();

        TextView dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        final Button single_submmit_btn = (Button) root_view.findViewById(R.id.single_submmit_btn);
        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_updating_title));
        single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_gray);
        // Text shown until the first tick. After that, the countdown shows 49 down to 1 because of
        // truncation.
        single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn) + "(50)");

        // The button only becomes clickable after 50 s. Clicking it closes this dialog and opens
        // the reconnect prompt, which records the update as successful.
        CountDownTimer countDownTimer = new CountDownTimer(50000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange_click);
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn));
                single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        firmwareUpdatingBuilder.dismiss();
                        // The order matters: this dialog is dismissed before the reconnect prompt
                        // is shown.
                        showWindowForOpenCame(mContext,productType);
                    }
                });
            }
        };
        countDownTimer.start();

        firmwareUpdatingBuilder
                .setCustomView(root_view, mContext)
                .withTitle(null)
                .withMessage(null)
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fliph);
        firmwareUpdatingBuilder.show();
        setDailogHeight(mContext, firmwareUpdatingBuilder);


    }
}
