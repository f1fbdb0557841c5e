package com.dorrelia.dorrelia2.utils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.HelmetSettingsActivity;
import com.dorrelia.dorrelia2.Activity.Main;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

/**
 * Static helpers that build modal dialogs for the camera app. Every AlertDialog helper casts its
 * context to FragmentActivity to get a layout inflater. A context that is not a FragmentActivity
 * therefore throws ClassCastException before anything is shown.
 */
public class DialogUtils {
    static TextView dialog_title_tv;

    static NiftyDialogBuilder howToUpdateFirmwareBuilder;
    public static void showWeakWifiSignalDialog(final Context context) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // Precondition: context must be a FragmentActivity. If it is finishing, show() is skipped.
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            if (!builder.isShowing()) {
                builder.show();
            }
        }

        // setProgressDailogHeight is called after show(), once the dialog window exists. The same
        // order is kept in every AlertDialog helper.
        setProgressDailogHeight(context, builder);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        LinearLayout close_btn = (LinearLayout) netView.findViewById(R.id.close_btn);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getResources().getString(R.string.back_dialog_tips_string));
        content_tv.setText(context.getResources().getString(R.string.wifi_signal_weak));
        submmit_btn.setText(context.getResources().getString(R.string.firmware_update_up_to_date_button));

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        // Taps outside the dialog do nothing. The back key can still cancel it, because
        // setCancelable is never turned off.
        builder.setCanceledOnTouchOutside(false);
        // For a dialog made by AlertDialog.Builder.create(), the window content is replaced only
        // after show() has run. Setting it earlier would be overwritten by the default alert
        // layout. The same show-then-setContentView order holds in every AlertDialog helper here.
        builder.getWindow().setContentView(netView);
    }

    // SD卡空间不足对话框
    public static void showWindowForUseLowCard(final Context context) {
        // Same flow as the weak-signal dialog: show, then size, then inflate and install the
        // content view.
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        LinearLayout close_btn = (LinearLayout) netView.findViewById(R.id.close_btn);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getResources().getString(R.string.warning));
        content_tv.setText(context.getResources().getString(R.string.sdcard_warnning));
        submmit_btn.setText(context.getResources().getString(R.string.know));

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    // 没有网络
    public static void showWindowForNotWifiData(final Context context, final int type) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        LinearLayout close_btn = (LinearLayout) netView.findViewById(R.id.close_btn);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);


        title_tv.setText(context.getResources().getString(R.string.firmware_update_no_internet_dialog_title));
        content_tv.setText(context.getResources().getString(R.string.firmware_update_no_internet_dialog_content));
        submmit_btn.setText(context.getResources().getString(R.string.irmware_update_no_internet_dialog_button));


        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
                if (context instanceof AppStartToMainActivity) {
                    // type selects the follow-up after the user confirms: 1 re-runs the app
                    // version check in the about fragment, and 2 calls updateCheck(false, true).
                    // Any other value, or a caller that is not AppStartToMainActivity, only closes
                    // the dialog.
                    if (type == 1) {
                        ((AppStartToMainActivity) context).mAboutFragment.checkAppVersion();
                    } else if (type == 2) {
                        // 现在去更新
                        ((AppStartToMainActivity) context).updateCheck(false, true);
                    }
                }
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }


    public static void showWindowForUpdateFirm(final Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        // Two-button layout: cancel only closes the dialog, and submit leaves for the firmware
        // update flow.
        View netView = activity.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) netView.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getString(R.string.update_firm_dialog_title));
        content_tv.setText(context.getString(R.string.update_firm_dialog_content));
        cancle_btn.setText(context.getResources().getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_do_not_update));
        submmit_btn.setText(context.getResources().getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_update_now));


        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                // AppStartToMainActivity is restarted with checkFirmUpdate set to true. The caller
                // is finished only if it is OptionActivity or Main; any other caller stays on the
                // back stack underneath.
                Intent intent = new Intent(context, AppStartToMainActivity.class);
                intent.putExtra("checkFirmUpdate",true);
                context.startActivity(intent);
                if(context instanceof OptionActivity){
                    ((OptionActivity) context).finish();
                }else if(context instanceof Main){
                    ((Main) context).finish();
                }
            }
        });

        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }


    public static void showWindowForHintRealTimeAudioOpen(final Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        // Single-button layout: only the submit button gets a handler here, and it only dismisses.
        View netView = activity.getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getString(R.string.setting_real_time_audio_dialog_title_string));
        content_tv.setText(context.getString(R.string.setting_real_time_audio_dialog_hint_string));
        submmit_btn.setText(context.getResources().getString(R.string.know));

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    // wifi设置中 放弃修改对话框
    public static void showWindowForGiveUpEdit(final Context context,final String title) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView cancle_btn = (TextView) netView.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getString(R.string.settings_wifi_username_or_password_dialog_drop));
        cancle_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_confirm));


        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });

        // Confirm assumes the context is an OptionActivity and casts without checking. The
        // settings fragment is replaced before the dialog is dismissed.
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OptionActivity)context).replaceSettingFragment();
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }


    // wifi设置中 放弃修改对话框
    public static void showWindowForGiveUpEdit2(final Context context,final int position) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView cancle_btn = (TextView) netView.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getString(R.string.settings_wifi_username_or_password_dialog_drop));
        cancle_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_confirm));


        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });

        // Confirm assumes a HelmetSettingsActivity and passes position through unchanged to
        // forgetInput.
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HelmetSettingsActivity)context).forgetInput(position);
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    // check data faild
    public static void showWindowForCheckFaildData(final Context context, final int failType, String failTitle, final String falidContent) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) netView.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        // Title and content come straight from the caller. falidContent is also copied into the
        // feedback text, so it must stay final for the click handler.
        title_tv.setText(failTitle);
        content_tv.setText(falidContent);
        cancle_btn.setText(context.getString(R.string.firmware_update_check_failed_dialog_button_ok));
        submmit_btn.setText(context.getString(R.string.firmware_update_check_failed_dialog_button_feedback));

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedbackContent = context.getString(R.string.firmware_update_check_failed_dialog_feedback_content1) + "\n";
                // The feedback text is built as content1, newline, then a cause line chosen by
                // failType, then the failure text and content3. For failType 2 it reads content1 +
                // "\n" + content22 + "\n\n" + falidContent + "\n\n" + content3. Any failType other
                // than 1, 2 or 3 adds no cause line and goes straight from content1 to
                // falidContent.
                switch (failType) {
                    case 1:
                        feedbackContent += context.getString(R.string.firmware_update_check_failed_dialog_feedback_content21) + "\n\n";
                        break;
                    case 2:
                        feedbackContent += context.getString(R.string.firmware_update_check_failed_dialog_feedback_content22) + "\n\n";
                        break;
                    case 3:
                        feedbackContent += context.getString(R.string.firmware_update_check_failed_dialog_feedback_content23) + "\n\n";
                        break;
                }
                feedbackContent += falidContent + "\n\n";
                feedbackContent += context.getString(R.string.firmware_update_check_failed_dialog_feedback_content3);
                dlog.dismiss();
                // The feedback page is only filled in when the caller is AppStartToMainActivity.
                // From any other activity the feedback button just closes the dialog. The steps
                // run in this order: clear other dialogs, switch to page 4, then pass the current
                // product and text to the feedback fragment.
                if (context instanceof AppStartToMainActivity) {
                    ((AppStartToMainActivity) context).clearDialog();
                    ((AppStartToMainActivity) context).switchItemPageView(4);
                    ((AppStartToMainActivity) context).mFeedbackFragment.setFeedbackContent(((AppStartToMainActivity) context).mHomePageFragment.currentProduct, feedbackContent);
                }

            }
        });

        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    // 没有插入存储卡
    public static void showWindowForNotNoMemoryCard(final Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        // Only the submit button is wired; it just dismisses the prompt.
        View netView = activity.getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getResources().getString(R.string.firmware_update_insert_sd_card_dialog_title));
        content_tv.setText(context.getResources().getString(R.string.firmware_update_insert_sd_card_dialog_content));
        submmit_btn.setText(context.getResources().getString(R.string.firmware_update_insert_sd_card_dialog_btn));


        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    //验证是不是最新版本
    public static void showWindowForCheckIsNewst(final Context context, final String v) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.show_windows_for_success_layout, null);

        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        Button  submmit_btn = (Button) netView.findViewById(R.id.submmit_btn);

        // v is shown as given; no text is added around it.
        content_tv.setText(v);
        submmit_btn.setText(context.getString(R.string.firmware_update_up_to_date_button));
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

    // 跟新成功显示dialog
    public static void showWindowForUpdateSuc(final Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.show_windows_for_success_layout, null);

        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        Button  submmit_btn = (Button) netView.findViewById(R.id.submmit_btn);

        // The version name is read for the message before the success flag is cleared. The flag
        // goes false as soon as this dialog is built, whichever button the user later taps.
        String currentVersionName = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"FirmwareVersionConfig","NewFirmwareVersionName");
        // 更新成功隐藏掉 更新成功的标记
        SharedPreferencesUtils.saveDataBySharedPreferences(context, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess",false);

        // The message is the success text, one space, then the stored version name.
        content_tv.setText(context.getString(R.string.firmware_update_update_success_dialog_content)+ " " +  currentVersionName);
        submmit_btn.setText(context.getString(R.string.firmware_update_update_success_dialog_btn));
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }


    // 显示更新教程
    public static void howToUpdateFirmwareDialog(final Context context, final NiftyDialogBuilder findFirmwareBuilder) {
        // Only one how-to dialog is tracked in the static field. Any earlier one still showing is
        // dismissed before the field is overwritten.
        isDialogOnShowDismiss(howToUpdateFirmwareBuilder);
        View netView = View.inflate(context, R.layout.dialog_howtoupdate_firmware, null);
        // The click handlers below read this static field when they are clicked, not when they are
        // created. They therefore act on whichever builder was stored last.
        howToUpdateFirmwareBuilder = NiftyDialogBuilder.getInstance(context);

        LinearLayout return_btn = (LinearLayout) netView.findViewById(R.id.return_btn);
        LinearLayout close_btn = (LinearLayout) netView.findViewById(R.id.close_btn);
        TextView dialog_title_tv = (TextView) netView.findViewById(R.id.dialog_title_tv);
        Button single_submmit_btn = (Button) netView.findViewById(R.id.single_submmit_btn);

        dialog_title_tv.setText(context.getString(R.string.firmware_update_manual_title));

        return_btn.setVisibility(View.VISIBLE);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return closes only the how-to dialog, so findFirmwareBuilder stays on screen
                // underneath.
                howToUpdateFirmwareBuilder.dismiss();
            }
        });

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and the main button dismiss both dialogs, the caller's findFirmwareBuilder
                // first. findFirmwareBuilder must therefore not be null.
                findFirmwareBuilder.dismiss();
                howToUpdateFirmwareBuilder.dismiss();
            }
        });

        single_submmit_btn.setText(context.getString(R.string.firmware_update_manual_button));
        single_submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findFirmwareBuilder.dismiss();
                howToUpdateFirmwareBuilder.dismiss();
            }
        });

        howToUpdateFirmwareBuilder
                .setCustomView(netView, context)
                .withTitle(null)
                .withMessage(null)
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fliph);
        howToUpdateFirmwareBuilder.show();
        setDailogHeight(context, howToUpdateFirmwareBuilder);
    }

    /**
     * 判断Dialog是否是显示状态,是则Dismiss
     */
    public static void isDialogOnShowDismiss(NiftyDialogBuilder builder) {
        // Accepts null and dialogs that are not showing, so callers can pass a field that has not
        // yet been assigned.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
    }



    // 展示数据加载完成
    public static void showWindowForLoadDataSuccess(final Context context, final String currentProductStr) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);

        TextView title_tv = (TextView) netView.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) netView.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) netView.findViewById(R.id.submmit_btn);

        title_tv.setText(context.getString(R.string.firmware_update_download_success_dialog_title));
        content_tv.setText(context.getString(R.string.firmware_update_download_success_dialog_content));
        cancle_btn.setText(context.getString(R.string.firmware_update_download_success_dialog_btn_next_time));
        submmit_btn.setText(context.getString(R.string.firmware_update_download_success_dialog_btn_connect_now));

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        // The caller must be AppStartToMainActivity, because the cast is unchecked. The view pager
        // is moved to currentProductStr before the Wi-Fi connection starts, and the dialog is
        // dismissed last.
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppStartToMainActivity) context).changeViewPagerPosition(currentProductStr);
                ((AppStartToMainActivity) context).startConnectWifi();
                dlog.dismiss();
            }
        });

        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(netView);
    }

}
