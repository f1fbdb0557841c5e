package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;

/**
 * Builds and shows the app's small modal dialogs. Every method casts its Context to
 * FragmentActivity, so callers must pass a FragmentActivity or a ClassCastException is thrown.
 * Each dialog is shown first, then has its window content replaced with an inflated layout.
 */
public class DialogUtils {

    /**
     * Shows the "settings saved" hint and auto-closes it after 1000 ms. The context must also be
     * an OptionActivity, because the delayed task casts to it.
     */
    public static void showWindowForSetSuccessHintTask(final Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        // Showing a dialog on a finishing activity can fail with a BadTokenException, so show() is
        // skipped then. The rest of the setup still runs on the unshown dialog.
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_msg, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        textView1.setText(context.getString(R.string.stream_set_complete));

        // Handler() binds to the calling thread's Looper, so this must run on the main thread. The
        // fragment swap runs after 1000 ms even if the dialog was never shown or was already
        // dismissed.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
                ((OptionActivity)context).replaceSettingFragment();
            }
        }, 1000);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // AlertDialog installs its own layout when first shown, which would override content set
        // earlier. That is why setContentView comes after show().
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Same hint as above, but it only dismisses itself after 800 ms and switches no fragment. This
     * means any FragmentActivity works here.
     */
    public static void showWindowForSetSuccessHintTaskNoClose(final Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_msg, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        textView1.setText(context.getString(R.string.stream_set_complete));
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
            }
        }, 800);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * The time argument is the auto-dismiss delay in milliseconds, for example 1500 closes it
     * after 1.5 s.
     */
    public static void showWindowForFeedbackSuccess(Context context,String message,int time) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH1(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_msg, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        // A null message keeps whatever text the layout itself defines.
        if(message!=null) {
            textView1.setText(message);
        }
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
            }
        }, time);
        // Unlike the other hints, this one may be closed early by tapping outside it.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Failure hint using the fail layout, auto-dismissed after 2000 ms. A null message leaves the
     * layout's default text.
     */
    public static void showWindowForSetFailHintTask(Context context,String message) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_fail, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        if(message!=null) {
            textView1.setText(message);
        }
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
            }
        }, 2000);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Reset-failure hint with a fixed title, auto-dismissed after 1500 ms.
     */
    public static void showWindowForResetFailHintTask(Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_fail, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        textView1.setText(context.getString(R.string.settings_restore_default_dialog_fail_title));
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
            }
        }, 1500);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Reset-success dialog with one OK button. It has no timer, so it stays open until the button
     * is pressed.
     */
    public static void showWindowForResetSuccessHintTask(Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        titleTextView.setText(context.getString(R.string.settings_restore_default_dialog_success_title));

        // Cameras with the SHUTDOWNV2 feature get the newer content text; all others get the _old
        // variant.
        if (FunctionalManager.getCameraFeatureByKey("SHUTDOWNV2")) {
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        } else
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content_old));
        submitTextView.setText(context.getString(R.string.dialog_ok));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            // The OK button starts AppStartToMainActivity with a plain Intent; the current
            // activity is not finished here.
            context.startActivity(new Intent(context, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * The isSetWifiSetting flag picks only the title. The content text is the same either way,
     * without the SHUTDOWNV2 check.
     */
    public static void showDialogResetSuc(Context context,boolean isSetWifiSetting){
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        if(isSetWifiSetting){
            titleTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title));
        }
        else {
            titleTextView.setText(context.getString(R.string.settings_restore_default_dialog_success_title));
        }
        contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        submitTextView.setText(context.getString(R.string.dialog_ok));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            context.startActivity(new Intent(context, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);

    }

    /**
     * Wi-Fi credentials changed dialog. The content follows the SHUTDOWNV2 feature, and the button
     * uses the drop_confirm text.
     */
    public static void showWindowForEditSuccessHintTask(Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);

        if (FunctionalManager.getCameraFeatureByKey("SHUTDOWNV2")) {
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        } else
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content_old));
        titleTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title));
        submitTextView.setText(context.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            context.startActivity(new Intent(context, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Like the edit-success dialog, but it always uses the newer content text.
     */
    public static void showWinForRestartSuccess(Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        titleTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title));
        submitTextView.setText(context.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            context.startActivity(new Intent(context, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }
    /**
     * This is static, so the show/hide state is shared by every password dialog and carries over
     * from one dialog to the next.
     */
    public static boolean PswIsShow = false;
    /**
     * Edits an SSID whose fixed "SCSE_" prefix is shown as a label and kept out of the text field.
     * The ssid must not be null, because startsWith is called on it.
     */
    public static void showEditOtherWifiNameDialog(Activity activity, String ssid, OnItemClickListener callback) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it starts with no focusable input, which
        // keeps the soft keyboard from appearing. Clearing it lets the EditText get the keyboard.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View mView = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.dialog_type5, null);
        TextView ssidPrefixTv = mView.findViewById(R.id.prefix_tv);
        LinearLayout cleanBtn = mView.findViewById(R.id.clean_btn);
        EditText ssidEt = mView.findViewById(R.id.wifi_name);
        TextView cancelBtn = mView.findViewById(R.id.dialog_cancel);
        TextView confirmBtn = mView.findViewById(R.id.dialog_confirm);
        ssidPrefixTv.setText("SCSE_");
        ssidEt.requestFocus();
        ssidEt.setFocusable(true);
        ssidEt.setFocusableInTouchMode(true);
        cleanBtn.setOnClickListener(v -> {ssidEt.setText("");});
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(mView);
        if(ssidEt!=null){
            // For example, "SCSE_Cam1" appears as "Cam1" and is sent back as "SCSE_Cam1". A name
            // without the prefix is shown whole and still gets "SCSE_" added on confirm.
            if(ssid.startsWith("SCSE_"))
                ssidEt.setText(ssid.replace("SCSE_",""));
            else
                ssidEt.setText(ssid);
        }
        // Confirm does not dismiss the dialog. The callback receives it and decides when to close
        // it. With a null callback, the button does nothing.
        confirmBtn.setOnClickListener(v -> {
            if(callback!=null&&ssidEt!=null) {
                callback.onClick(mAlertDialog,"SCSE_" + ssidEt.getText().toString());
            }
        });
        cancelBtn.setOnClickListener(v -> {
            mAlertDialog.dismiss();
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(mView);
    }


    /**
     * Edits a Wi-Fi password with a show/hide toggle and an 8-character minimum. Dismissing on
     * success is left to the callback.
     */
    public static void showEditOtherWifiPwdDialog(Activity activity, String pwd, OnItemClickListener callback) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View mView = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.dialog_type6, null);
        EditText pwdEt = mView.findViewById(R.id.wifi_password);
        TextView cancelBtn = mView.findViewById(R.id.dialog_cancel);
        TextView confirmBtn = mView.findViewById(R.id.dialog_confirm);
        LinearLayout cleanBtn = mView.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(v -> {pwdEt.setText("");});
        ImageView eyeIcon = mView.findViewById(R.id.eye_icon);
        LinearLayout eyeBtn = mView.findViewById(R.id.eye_btn);
        // Toggles between masked text and a visible password using the shared PswIsShow flag, and
        // swaps the eye icon to match.
        eyeBtn.setOnClickListener(v -> {
            if (PswIsShow) {
                pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.drawable.eye_close_icon);
                PswIsShow = false;
            } else {
                pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeIcon.setImageResource(R.drawable.eye_open_icon);
                PswIsShow = true;
            }
            // Changing the input type can move the cursor, so this puts it back after the last
            // character.
            Editable etable = pwdEt.getText();
            Selection.setSelection(etable, etable.length());
        });
        if(pwdEt!=null){
            pwdEt.setText(pwd);
        }
        confirmBtn.setOnClickListener(v -> {
            if(callback!=null&&pwdEt!=null) {
                String str=pwdEt.getText().toString();

                // Length is counted in chars: "abc1234" (7) is rejected with a toast and the
                // dialog stays open, while "abcd1234" (8) reaches the callback.
                if(str.length() < 8){
                    Toast.makeText(activity, activity.getString(R.string.wifi_password_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                callback.onClick(mAlertDialog,str);
            }
        });
        cancelBtn.setOnClickListener(v -> {
            mAlertDialog.dismiss();
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(mView);
    }

    /**
     * Credentials-changed dialog that always uses the _old content text, with no feature check.
     */
    public static void showWindowForEditSuccessHintTaskForDorreLiaSCL(Activity activity) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        View inflate = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);

        contentTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content_old));
        titleTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title));
        submitTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            activity.startActivity(new Intent(activity, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Credentials-changed dialog that always uses the newer content text, with no feature check.
     */
    public static void showWindowForEditSuccessHintTaskForHelMet(Activity activity) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        View inflate = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        contentTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        titleTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title));
        submitTextView.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            activity.startActivity(new Intent(activity, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Confirm callback for the edit dialogs. It gets the still-open dialog and the entered value,
     * which for the name dialog already carries the "SCSE_" prefix.
     */
    public interface OnItemClickListener{
        void onClick(AlertDialog dialog, String ssid);
    }

    /**
     * Returns the display width in physical pixels, not dp, for a context that is a
     * FragmentActivity.
     */
    public static int getSwidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Returns the display height in physical pixels, for a context that is a FragmentActivity.
     */
    public static int getSheight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Asks whether to continue over cellular data. The context must be an AppStartToMainActivity
     * for the confirm button's cast.
     */
    public static void showWindowForUseMobileData(final Context context, boolean isReTry) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView cancelTextView = (TextView) inflate.findViewById(R.id.cancle_btn);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        titleTextView.setText(context.getResources().getString(R.string.firmware_update_use_cellular_data_dialog_title));
        contentTextView.setText(context.getResources().getString(R.string.firmware_update_use_cellular_data_dialog_content));
        cancelTextView.setText(context.getResources().getString(R.string.firmware_update_use_cellular_data_dialog_button_cancel));
        submitTextView.setText(context.getResources().getString(R.string.firmware_update_use_cellular_data_dialog_button_still_use));
        cancelTextView.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        // Starts the update check, passing isReTry through unchanged, and then closes the dialog.
        submitTextView.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                ((AppStartToMainActivity)context).updatechecking(isReTry);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * No-internet notice. Both the close icon and the single button only dismiss the dialog.
     */
    public static void showWindowForNoActiveInternet(final Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        LinearLayout closeView = (LinearLayout) inflate.findViewById(R.id.close_btn);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitBtnTv = inflate.findViewById(R.id.submmit_btn);
        titleTextView.setText(context.getResources().getString(R.string.firmware_update_network_no_internet_dialog_title));
        contentTextView.setText(context.getResources().getString(R.string.firmware_update_network_no_internet_dialog_content));
        submitBtnTv.setText(context.getResources().getString(R.string.firmware_update_up_to_date_button));
        // The close icon is shown only for this dialog.
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        submitBtnTv.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

}
