package com.dorrelia.dorrelia2.utils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.AgreementDisplayActivity;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.SplashActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Fragment.RCFivePlusSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumbProSettingsFragment;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;

/**
 * Static dialog helpers. Most cast the context to FragmentActivity or a specific activity, so
 * callers must pass a matching activity. The connecting dialog and the tip popup live in static
 * fields shared by all callers.
 */
public class DialogUtils {

    // type 1: EIS conflict, type 2: LLIE conflict
    public static void showDailogForConflictPrompt(Fragment fragment, Context activity, int type) {
        AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // The context must be a FragmentActivity, or the cast throws. If the activity is
        // finishing, show() is skipped, but the view is still inflated and attached.
        if (!((FragmentActivity) activity).isFinishing()) {
            dlg.show();
        }
        setProgressDailogHeight(activity, dlg);
        View view = ((FragmentActivity) activity).getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        LinearLayout close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        title.setText(activity.getString(R.string.back_dialog_tips_string));
        // For a type other than 1 or 2, the content keeps the layout's default text.
        if (type == 1) {
            content_tv.setText(activity.getString(R.string.setting_eis_switch_dialog_hint));
        } else if (type == 2) {
            content_tv.setText(activity.getString(R.string.setting_llie_switch_dialog_hint));
        }
        cancle_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(activity.getString(R.string.irmware_update_no_internet_dialog_button));
        close_btn.setVisibility(View.VISIBLE);
        // Close and cancel both report false to the fragment, and submit reports true. A fragment
        // of any other class only sees the dialog close.
        close_btn.setOnClickListener(v -> {
            dlg.dismiss();
            if (fragment instanceof RCFivePlusSettingsFragment) {
                ((RCFivePlusSettingsFragment) fragment).conflictPrompt(false, type);
            } else if (fragment instanceof RCThumbProSettingsFragment) {
                ((RCThumbProSettingsFragment) fragment).conflictPrompt(false, type);
            }
        });
        cancle_btn.setOnClickListener(v -> {
            dlg.dismiss();
            if (fragment instanceof RCFivePlusSettingsFragment) {
                ((RCFivePlusSettingsFragment) fragment).conflictPrompt(false, type);
            } else if (fragment instanceof RCThumbProSettingsFragment) {
                ((RCThumbProSettingsFragment) fragment).conflictPrompt(false, type);
            }
        });
        submmit_btn.setOnClickListener(v -> {
            dlg.dismiss();
            if (fragment instanceof RCFivePlusSettingsFragment) {
                ((RCFivePlusSettingsFragment) fragment).conflictPrompt(true, type);
            } else if (fragment instanceof RCThumbProSettingsFragment) {
                ((RCThumbProSettingsFragment) fragment).conflictPrompt(true, type);
            }
        });
        dlg.setCanceledOnTouchOutside(false);
        // The content is set after show(): AlertDialog installs its own layout when it is first
        // shown, and that would replace a view set earlier. All the other AlertDialog helpers here
        // follow the same order.
        dlg.getWindow().setContentView(view);
    }

    public static void showPowerFreqAndTVStandardDialog(Context activity) {
        AlertDialog dlg = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) {
            dlg.show();
        }
        setProgressDailogHeight(activity, dlg);
        View view = ((FragmentActivity) activity).getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        title.setText(activity.getString(R.string.back_dialog_tips_string));
        content_tv.setText(activity.getString(R.string.restart_tv_mode));
        cancle_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        cancle_btn.setOnClickListener(v -> {
            dlg.dismiss();
        });
        submmit_btn.setOnClickListener(v -> {
            // The dialog closes at once. The success hint appears 2000 ms later through a Handler
            // on the clicking thread's looper.
            String value = "2";
            CameraProperties.getInstance().setStringPropertyValue(SettingConfigUtils.getShotDown(), value, null);
            new Handler().postDelayed(() -> {
                showWindowForEditSuccessHintTask(activity);
            }, 2000);
            dlg.dismiss();
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    public static void showLensOptShotDownDialog(Context activity, String value, boolean isRestart, AlertDialog dlg2) {
        AlertDialog dlg = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) {
            dlg.show();
        }
        setProgressDailogHeight(activity, dlg);
        View view = ((FragmentActivity) activity).getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        title.setText(activity.getString(isRestart ? R.string.camera_restart_prompt : R.string.camera_reconnect_prompt));
        content_tv.setText(activity.getString(R.string.restart_camera_content));
        cancle_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        cancle_btn.setOnClickListener(v -> {
            dlg.dismiss();
        });
        submmit_btn.setOnClickListener(v -> {
            cancle_btn.setEnabled(false);
            submmit_btn.setEnabled(false);
            // Both buttons stay disabled until the reply arrives, so a second tap cannot send
            // command 2025 again while one is pending.
            SendCommandUtil.sendCommandRequest(2025, CameraCommand.commandSetLensOpt(value), (cmdType, obj) -> {
                // Success requires reply type 2025 and reply text containing "OK". Only then are
                // the restart hint shown and dlg2 closed (if it is still showing). Any other reply
                // re-enables the buttons, shows a toast and closes this dialog.
                if (cmdType == 2025 && obj != null && obj.toString().contains("OK")) {
                    dlg.dismiss();
                    showWinForRestartSuccess(activity);
                    if (dlg2 != null && dlg2.isShowing()) {
                        dlg2.dismiss();
                    }
                } else {
                    cancle_btn.setEnabled(true);
                    submmit_btn.setEnabled(true);
                    Toast.makeText(activity, activity.getString(R.string.lens_options_set_fail), Toast.LENGTH_SHORT).show();
                    dlg.dismiss();
                }
            });
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    public static void showDialogForPrivacyPolicyTip(final Context mContext, SharedPreferences PrivacyPolicySp) {
        AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        if (!((FragmentActivity) mContext).isFinishing()) {
            dlg.show();
            // The dialog is 8/9 of the width returned by getSwidth, e.g. 1080 px gives 960 px. It
            // is only resized when the dialog is actually shown.
            int w = getSwidth(mContext);
            Window window = dlg.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = w * 8 / 9;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = ((FragmentActivity) mContext).getLayoutInflater().inflate(R.layout.privacy_policy_tip_dialog_layout, null);
        CheckBox mCheckBox = view.findViewById(R.id.mCheckBox);
        NestedScrollView nsv = view.findViewById(R.id.nsv);
        // Posted so the height is read after layout. Content of 200 dp or more caps the scroll
        // view at 200 dp. Shorter content keeps its own height.
        view.findViewById(R.id.tv_policy_content).post(() -> {
            if (com.dorrelia.dorrelia2.utils.DensityUtil.px2dip(mContext, view.findViewById(R.id.tv_policy_content).getHeight()) >= 200) {
                ViewGroup.LayoutParams layoutParams = nsv.getLayoutParams();
                layoutParams.height = com.dorrelia.dorrelia2.utils.DensityUtil.dip2px(mContext, 200.0F);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                nsv.setLayoutParams(layoutParams);
            }
        });
        view.findViewById(R.id.PrivacyPolicyBtn).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AgreementDisplayActivity.class);
            intent.putExtra("TYPE", "PrivacyPolicy");
            mContext.startActivity(intent);
        });
        view.findViewById(R.id.DisagreeBtn).setOnClickListener(v -> {
            dlg.dismiss();
            // commit() writes synchronously, so the choice is stored before the activity finishes.
            // The context must be a SplashActivity.
            PrivacyPolicySp.edit().putBoolean("PrivacyPolicy", false).commit();
            ((SplashActivity) mContext).finish();
        });
        view.findViewById(R.id.AgreeBtn).setOnClickListener(v -> {
            // Agreeing requires the checkbox. Without it only a toast appears, and the dialog
            // stays open.
            if (mCheckBox.isChecked()) {
                dlg.dismiss();
                PrivacyPolicySp.edit().putBoolean("PrivacyPolicy", true).commit();
                ((SplashActivity) mContext).startCountDown();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.PrivacyPolicyReadToast), Toast.LENGTH_SHORT).show();
            }
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    static AlertDialog mConnectingDailog;

    public static void showConnectingDailog(Context activity, String res) {
        // Reuse rule: while the connecting dialog is showing and its text view is known, a second
        // call only updates the text and returns. In every other case, including after
        // closeConnectingDailog, a new dialog is built.
        if (mConnectingDailog == null || !mConnectingDailog.isShowing() || tv_search_result == null) {
            mConnectingDailog = new AlertDialog.Builder(activity).create();
        } else {
            tv_search_result.setVisibility(View.VISIBLE);
            tv_search_result.setText(res);
            return;
        }
        if (!((FragmentActivity) activity).isFinishing()) {
            mConnectingDailog.show();
        }
        setProgressDailogHeight(activity, mConnectingDailog);
        View view = ((FragmentActivity) activity).getLayoutInflater().inflate(R.layout.dialog_scanning, null);
        // These static fields always point at the views of the most recently built connecting
        // dialog. connectionFailedDailog switches those views to the failure state, even after
        // that dialog has been closed.
        tv_search_result = view.findViewById(R.id.tv_search_result);
        tv_search_result.setText(res);
        connect_result_progress = view.findViewById(R.id.connect_result_progress);
        connect_fail_view = view.findViewById(R.id.connect_fail_view);
        connect_result_progress.setVisibility(View.VISIBLE);
        tv_search_result.setVisibility(View.VISIBLE);
        connect_fail_view.setVisibility(View.GONE);
        view.findViewById(R.id.iv_close_scan_dialog).setOnClickListener(v -> {
            ((AppStartToMainActivity) activity).isStartPrepareSession = false;
            mConnectingDailog.dismiss();
        });
        mConnectingDailog.setCanceledOnTouchOutside(false);
        mConnectingDailog.getWindow().setContentView(view);
    }

    static TextView tv_search_result;

    public static void closeConnectingDailog() {
        // Clearing the reference makes the next showConnectingDailog build a fresh dialog.
        if (mConnectingDailog != null) {
            mConnectingDailog.dismiss();
            mConnectingDailog = null;
        }
    }

    static View connect_fail_view;
    static MonIndicator connect_result_progress;

    /**
     * Does nothing until showConnectingDailog has run once. The three view fields are assigned
     * together, so checking one of them is enough.
     */
    public static void connectionFailedDailog() {
        if (connect_result_progress != null) {
            connect_result_progress.setVisibility(View.GONE);
            tv_search_result.setVisibility(View.GONE);
            connect_fail_view.setVisibility(View.VISIBLE);
        }
    }

    public static void showWindowForFormatSDCard(Context context, Handler handler) {
        String title = context.getString(R.string.low_battery_warn);
        String desc = context.getResources().getString(R.string.SDCardStatusIncorrect);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The progress window is shown before command 3010 is sent with "1". The handler
                // is passed along to CommandsHelp.sendCommand.
                DialogUtils.showHintProgressWindowsDailog(context, context.getString(R.string.formatting));
                CommandsHelp.sendCommand(context, 3010, "1", handler);
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    public static void downloadVideoTooLargeTipsDialog(Context context) {
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        BottomDialog.OnConfirmClickListener listener = dialog -> {
            dialog.dismiss();
        };
        bottomDialog.setMsgData(context.getString(R.string.back_dialog_tips_string), context.getString(R.string.download_file_too_large_tips), listener);
        bottomDialog.show();
    }

    public static void showWindowForDorreLiaVersionLow(Context context, DialogUtils.ClickCallBack clickCallBack) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) {
            dlg.show();
        }
        setProgressDailogHeight(context, dlg);
        View view = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dorrelia_low_tip_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        TextView tips_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        tips_tv.setText(context.getString(R.string.dorrelia_version_low_tip));
        submmit_btn.setText(context.getString(R.string.firmware_update_up_to_date_button));
        submmit_btn.setOnClickListener((View.OnClickListener) v -> {
            dlg.dismiss();
            // The callback always receives type 0 and a null object.
            clickCallBack.back(0, null);
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    public static void showHelMetFormatDialog(Context context, Handler handler) {
        String title = context.getString(R.string.setting_format);
        String desc = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            showHintProgressWindowsDailog(context, context.getString(R.string.formatting));
            // This sends the same command and argument as showWindowForFormatSDCard, with
            // different texts.
            CommandsHelp.sendCommand(context, 3010, "1", handler);
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    public static void showHelMetResetDialog(Context context, Handler handler) {
        String title = context.getString(R.string.reset);
        String desc = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            // Command 3011 is sent with no argument.
            CommandsHelp.sendCommand(context, 3011, null, handler);
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     * The dialog is anchored to the bottom at full width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
     * Zero decor padding lets it reach the screen edges.
     */
    public static void showVideoEditBottomDialog(Activity context, OnBottomClickListener listener) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dlg.show();
            Window window = dlg.getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = context.getLayoutInflater().inflate(R.layout.album_delete_file_dialog_layout, null);

        TextView playBtn = view.findViewById(R.id.play_btn);
        TextView downloadBtn = view.findViewById(R.id.download_btn);
        TextView deleteBtn = view.findViewById(R.id.delete_btn);

        playBtn.setOnClickListener(v -> {
            dlg.dismiss();
            listener.onPlayClick();
        });
        downloadBtn.setOnClickListener(v -> {
            dlg.dismiss();
            listener.onDownloadClick();
        });
        deleteBtn.setOnClickListener(v -> {
            dlg.dismiss();
            listener.onDeleteClick();
        });
        // Unlike the other dialogs, this one closes on an outside touch, and then no listener
        // method is called.
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setContentView(view);
    }

    public static void showDelAlbumFileDialog(Context context, int fileType, OnDelClickListener listener) {
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        String desc = "";
        // A fileType of 0 selects the video text. Any other value selects the image text.
        if (fileType == 0) {
            desc = context.getString(R.string.video_delete_des);
        } else {
            desc = context.getString(R.string.image_delete_des);
        }
        bottomDialog.setOnCanCelClickListener(dialog -> {
            dialog.dismiss();
            listener.onCancelClick();
        });
        // Confirm calls the listener before dismissing. Cancel dismisses first and then calls the
        // listener.
        bottomDialog.setMsgData(context.getString(R.string.dialog_title_tishi), desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            listener.onConfirmClick();
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    public static void showChangeSettingDialog(Context context, OnDelClickListener listener) {
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        String desc = context.getResources().getString(R.string.gyro_title_param_change_detail);
        bottomDialog.setOnCanCelClickListener(dialog -> {
            dialog.dismiss();
            listener.onCancelClick();
        });
        bottomDialog.setMsgData(context.getResources().getString(R.string.gyro_title_param_change_tip), desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            listener.onConfirmClick();
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    public interface ClickCallBack {
        void back(int type, Object obj);
    }

    public interface OnDelClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface OnItemClickListener {
        void onClick(AlertDialog dialog, String selectItem);
    }

    public interface OnBottomClickListener {
        void onPlayClick();

        void onDownloadClick();

        void onDeleteClick();
    }

    public static PopupWindow popWindows;
    public static CountDownTimer mShowTipsCountDownTimer;

    /**
     * There is one shared popup. While it is showing, a new tip is ignored rather than queued.
     */
    public static void showTips(Context context, View parent, String tip) {
        if (popWindows != null && popWindows.isShowing()) {
            return;
        }
        if (popWindows == null) {
            View contentView = View.inflate(context, R.layout.poptext, null);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            content.setText(tip);
            popWindows = new PopupWindow(contentView, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            popWindows.setFocusable(true);
            popWindows.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it.
            popWindows.setBackgroundDrawable(new BitmapDrawable());
            int[] pos = new int[2];
            parent.getLocationOnScreen(pos);
            content.measure(0, 0);
            int swidth = getSwidth(context);
            int shigh = context.getResources().getDimensionPixelSize(R.dimen.top_height);
            swidth = swidth * 5 / 9;
            swidth += shigh;
            // With TOP|RIGHT gravity, x is measured from the right edge, a quarter of the parent
            // width. y is screen width * 5/9 + top_height - 10, e.g. 1080 and 120 give 600 + 120 -
            // 10 = 710.
            popWindows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, swidth - 10);
        } else {
            // Later calls reuse the popup and only replace its text and position.
            TextView content = (TextView) popWindows.getContentView().findViewById(R.id.content);
            content.setText(tip);
            int[] pos = new int[2];
            parent.getLocationOnScreen(pos);
            content.measure(0, 0);
            int swidth = getSwidth(context);
            int shigh = context.getResources().getDimensionPixelSize(R.dimen.top_height);
            swidth = swidth * 5 / 9;
            swidth += shigh;
            popWindows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, swidth - 10);
        }
        // The timer is created once and restarted for each tip shown. After 3000 ms it hides the
        // popup if it is still visible. The per-second ticks do nothing.
        if (mShowTipsCountDownTimer == null) {
            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (popWindows != null && popWindows.isShowing()) {
                        popWindows.dismiss();
                    }
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }

}
