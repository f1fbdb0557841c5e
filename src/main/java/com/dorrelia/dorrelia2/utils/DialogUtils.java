/*
 * Builds, shows, resizes and closes the app's dialogs, bottom sheets, progress windows and tip
 * pop-ups as static helpers. Most methods create an AlertDialog and show it unless the activity is
 * finishing. They then size its window, set an inflated layout as its content, and wire buttons to
 * dismiss it or to call back into the Context or Fragment passed in, which many methods cast to a
 * concrete activity class. Dialogs that later calls must reach (loading, progress, connecting,
 * Wi-Fi lost, the firmware steps) live in static fields, so each kind has one current instance and
 * its close or update method acts on the newest one. The firmware flow runs in this order: hint,
 * battery check, upload with a simulated progress thread, updating countdown, reconnect prompt,
 * with each step opening the next. Most top-anchored dialogs take their vertical position from an
 * offset saved in shared preferences, with a dimension resource as fallback.
 */
package com.dorrelia.dorrelia2.utils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.dorrelia.dorrelia2.CustomView.RoundProgressBar;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.LensSelAdapter;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import android.widget.Button;
import com.dorrelia.dorrelia2.Activity.HelmetSettingsActivity;
import com.dorrelia.dorrelia2.Activity.Main;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import android.provider.Settings;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.dorrelia.dorrelia2.Activity.MainRC6;
import com.dorrelia.dorrelia2.Activity.MainSCSEActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosDetailActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import com.dorrelia.dorrelia2.Fragment.HomePageFragment;
import com.dorrelia.dorrelia2.adapter.FirmwareVersionBean;
import com.dorrelia.dorrelia2.adapter.SectionedGridAdapter;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import java.util.ArrayList;
import java.util.List;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.viewpager.widget.PagerAdapter;
import com.dorrelia.dorrelia2.widget.GifView;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.ScrollView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.dorrelia.dorrelia2.Fragment.IFlightCameraSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCDualSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFivePlusSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFiveSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumb2SettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumbProSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.SplitHDSettingsFragment;
import java.io.File;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.widget.NestedScrollView;
import com.dorrelia.dorrelia2.Activity.AgreementDisplayActivity;
import com.dorrelia.dorrelia2.Activity.SplashActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;

public class DialogUtils {
    /**
     * Failure kinds passed as failType to showWindowForCheckFaildData, whose switch adds a
     * matching feedback line for 1, 2 and 3 and none for any other value. setProgressFaild passes
     * the literal 2, which equals FirmwareUpdateFail, so these values and that switch must stay in
     * step.
     */
    public static final int CheckFirmwareVersionFail = 1;
    public static final int FirmwareLoadFail = 3;
    public static final int FirmwareUpdateFail = 2;
    /**
     * Tracks whether the password field of showEditOtherWifiPwdDialog shows plain text. That
     * method resets it to false each time it opens, matching the password input type the field
     * starts with, and the eye button flips it. Because it is static, two password dialogs open at
     * once would share one flag.
     */
    public static boolean PswIsShow;
    /**
     * The single connecting dialog. showConnectingDailog reuses it while it is showing and
     * tv_search_result is set, only changing its text. closeConnectingDailog dismisses it and sets
     * it to null, so the next show call builds a fresh one.
     */
    static AlertDialog mConnectingDailog;
    /**
     * The loading dialog from showLoadingDailog. Each call overwrites this reference, so
     * closeLoadingDailog and the close button only reach the newest loading dialog; an older one
     * opened before it stays on screen.
     */
    static AlertDialog progressDialog;
    /**
     * Shared by showProgressWindowsDailog and showExportProgressWindowsDialog.
     * closeProgressWindowsDialog closes whichever of the two was opened last, so opening one kind
     * while the other is showing leaves the first without a reference.
     */
    static AlertDialog progressWindowsDialog;
    /**
     * The spinner with an optional hint line. updateProgressHint edits its text in place through
     * hint_tv while it shows, and closeHintProgressWindowsDialog closes it.
     */
    static AlertDialog HintProgressWindowsDialog;
    /**
     * The upload and updating steps of the firmware flow. Each show method first dismisses the
     * previous builder through isDialogOnShowDismiss, so only one of each is on screen. finishAnim
     * and setProgressFinish act on the uploading one by this field.
     */
    static NiftyDialogBuilder firmwareUploadingBuilder;
    static NiftyDialogBuilder firmwareUpdatingBuilder;
    /**
     * The battery-check, update-hint and how-to-update steps of the firmware flow. Each is
     * dismissed before being replaced, and their button handlers read these fields when clicked
     * rather than capturing the dialog.
     */
    static NiftyDialogBuilder willUpdateFirmwareBuilder;
    static NiftyDialogBuilder findFirmwareHintBuilder;
    static NiftyDialogBuilder howToUpdateFirmwareBuilder;
    /**
     * Bottom Wi-Fi-lost dialogs. wifiDisCondialog is shared by showWifiDisCondialog and
     * showWifiDisConDialog2, and wifiDisCondialog1 belongs to showWifiDisDialogRc6. A non-null
     * field that is showing makes the next call return without a second dialog, and the buttons
     * reset the field to null.
     */
    static Dialog wifiDisCondialog,wifiDisCondialog1;
    /**
     * Spinner of the connecting dialog. connectionFailedDailog hides it together with
     * tv_search_result and shows connect_fail_view; it uses this field's nullness to tell whether
     * that dialog was ever built.
     */
    static MonIndicator connect_result_progress;
    /**
     * Icon in the uploading dialog that finishAnim flips and then swaps for the finished icon.
     */
    static ImageView uploading_img;
    /**
     * Posts progress to the UI. The background counter thread in progressAnim sends message 0
     * here, and this handler copies the shared progress value into the percent text and the round
     * bar.
     */
    static Handler mProgressHandler;
    /**
     * Round progress bar of the current uploading dialog; set by showFirmwareUploadingDialog and
     * written by mProgressHandler and finishAnim.
     */
    static RoundProgressBar mRoundProgressBar;
    /**
     * Upload percent shown in the uploading dialog, from 0 to 100. showFirmwareUploadingDialog
     * resets it to 0, the progressAnim thread raises it to at most 99, and finishAnim sets it to
     * 100. Every write happens while holding the DialogUtils class lock.
     */
    static int progress;
    /**
     * Generation counter for progressAnim threads. Each thread keeps the value it took at start
     * and stops once the counter moves on. For example, with the counter at 4,
     * showFirmwareUploadingDialog sets 5, which stops thread 4, and its own progressAnim then sets
     * 6 and runs thread 6.
     */
    private static int progressRun;
    /**
     * Views of the most recently built dialogs, kept so later static calls can update them. The
     * title, warning and percent views belong to the uploading dialog, tv_search_result to the
     * connecting dialog, and hint_tv to the hint progress dialog.
     */
    static TextView dialog_title_tv,warning_hint_tv, tv_search_result, progress_tv, hint_tv;
    static View connect_fail_view;
    /**
     * The single tip pop-up of showTips. It is built on the first call and its content view is
     * reused on later calls, only its text being replaced.
     */
    public static PopupWindow popWindows;
    /**
     * Three-second timer that dismisses popWindows. It is created once and restarted by every
     * showTips call that gets past the early return.
     */
    public static CountDownTimer mShowTipsCountDownTimer;

    static {
        // new Handler() with no argument binds to the looper of the thread running this static
        // initializer, that is the thread that first uses DialogUtils. That thread needs a looper
        // (normally the main thread), or the platform throws when the class loads.
        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 0 is handled. The message carries no value; the handler reads the
                // shared progress field when it runs, so it may show a newer value than the one
                // current when the message was sent.
                if(msg.what == 0) {
                    progress_tv.setText(progress+"%");
                    mRoundProgressBar.setProgress(progress);
                }
            }
        };
    }
    /**
     * True while the find-firmware hint should keep appearing. The hint's check icon flips it, and
     * its "do not update" button saves InNeedFirmwareVersionHint as false only when this is false.
     */
    static boolean isNeedHint = true;

    /**
     * Reads the status bar height in pixels through reflection on the platform's internal
     * dimension class. The class yields the resource id of status_bar_height, which the app's
     * Resources then turn into pixels. Any exception along the way is printed and the method
     * returns -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds an int resource id; toString and parseInt unbox it into a plain int,
            // which getDimensionPixelSize then converts.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means the lookup failed. setDailogHeight subtracts this value as is, so on failure
        // the computed height comes out one pixel taller instead of losing a status bar's worth.
        return statusHeight;
    }
    /**
     * Makes the dialog a square whose side is 12/30 (40%) of the screen width. The progress
     * windows and short success or fail hints use it. Call it after show(), once the window has
     * its final attributes.
     */
    public static void setProgressWindowsWH(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // For example, a 1080-pixel-wide screen gives 1080 * 12 / 30 = 432, so the window is 432
        // by 432 pixels.
        int width = swidth * 12 / 30;
        attributes.width = width;
        attributes.height = width;
        window.setAttributes(attributes);
        // A transparent window background lets only the inflated layout's own shape and corners
        // show, instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same as setProgressWindowsWH but with a 14/30 side, for example 504 by 504 pixels on a
     * 1080-pixel-wide screen; used by showWindowForFeedbackSuccess for longer messages.
     */
    public static void setProgressWindowsWH1(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = swidth * 14 / 30;
        attributes.width = width;
        attributes.height = width;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Full-width window whose height is 40/72 of the screen width, with a transparent background.
     */
    public static void setProgressWindowsWH2(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = swidth;
        attributes.width = width;
        // For example, a 1080-pixel-wide screen gives a height of 1080 * 40 / 72 = 600 pixels.
        int height = swidth * 40 / 72;
        attributes.height = height;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Sizes and places the common top-anchored dialog: full width, height 5/9 of the screen width,
     * and a vertical offset taken from shared preferences. Almost every message dialog here calls
     * it right after show().
     */
    public static void setProgressDailogHeight(Context context, Dialog dialog){
        int swidth = getSwidth(context);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        // For example, 1080 * 5 / 9 = 600 pixels of height on a 1080-pixel-wide screen; width -1
        // is MATCH_PARENT.
        int height=swidth * 5 / 9;
        // Vertical offset saved under ViewSetConfig/DialogY. -1 is the default when nothing is
        // saved, and both -1 and 0 fall back to the x360 dimension, so a saved offset of exactly 0
        // cannot be used.
        int Y = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "ViewSetConfig", "DialogY", -1);
        int xy=0;
        if(Y==-1||Y==0){
            xy = (int)context.getResources().getDimension(R.dimen.x360);
        }else{
            xy = Y;
        }
        // With TOP gravity, attributes.y is measured down from the top of the screen, so the
        // dialog sits at that offset instead of in the centre.
        attributes.gravity = Gravity.TOP;
        attributes.width = width;
        attributes.height = height;
        attributes.x = 0;
        attributes.y = xy;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same placement as setProgressDailogHeight but with height -2 (WRAP_CONTENT), so the dialog
     * grows with its text; the new app version dialog uses it because its remarks have no fixed
     * length.
     */
    public static void setProgressDailogHeight2(Context context, Dialog dialog){
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        int height=-2;
        int Y = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "ViewSetConfig", "DialogY", -1);
        int xy=0;
        if(Y==-1||Y==0){
            xy = (int)context.getResources().getDimension(R.dimen.x360);
        }else{
            xy = Y;
        }
        attributes.gravity = Gravity.TOP;
        attributes.width = width;
        attributes.height = height;
        attributes.x = 0;
        attributes.y = xy;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Places a dialog at the saved offset and stretches it down to the bottom of the screen, less
     * the status bar. The Nifty firmware dialogs use it, and it leaves their own window background
     * untouched.
     */
    public static void setDailogHeight(Context context, Dialog dialog){
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        int height;
        int Y = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "ViewSetConfig", "DialogY", -1);
        int xy=0;
        if(Y==-1||Y==0){
            xy = (int)context.getResources().getDimension(R.dimen.x360);
            // For example, a screen height of 2340, an offset of 600 and a status bar of 80 give a
            // height of 2340 - 600 - 80 = 1660 pixels.
            height=getSheight(context)-(int)context.getResources().getDimension(R.dimen.x360)-getStatusHeight(context);
        }else{
            xy = Y;
            height=getSheight(context)-xy-getStatusHeight(context);
        }
        attributes.gravity = Gravity.TOP;
        attributes.width = width;
        attributes.height = height;
        attributes.x = 0;
        attributes.y = xy;
        window.setAttributes(attributes);
    }

    /**
     * Shows a spinner dialog with a message and a close button, stored in progressDialog for
     * closeLoadingDailog. The context must be a FragmentActivity, because of the casts.
     */
    public static void showLoadingDailog(final Context context, String text) {
        progressDialog = new AlertDialog.Builder(context).create();
        // If the activity is finishing, show() is skipped but the window is still configured, so
        // nothing appears and closeLoadingDailog finds it not showing.
        if (!((FragmentActivity) context).isFinishing()) {
            progressDialog.show();
        }
        // Called after show() so the size and position apply to the live window.
        setProgressDailogHeight(context,progressDialog);
        View view= ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dialog_progress_layout, null);
        TextView tv_search_result = (TextView) view.findViewById(R.id.tv_search_result);
        LinearLayout close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
        MonIndicator search_dialog = (MonIndicator) view.findViewById(R.id.search_dialog);
        tv_search_result.setText(text);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the static field, so the button closes whichever loading dialog is
                // current, which may be a newer one than the dialog holding this button.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        // AlertDialog installs its own layout the first time it is shown, so the custom view is
        // set after show(); setting it before would be replaced.
        progressDialog.getWindow().setContentView(view);
    }

    /**
     * Lens picker. A ViewPager of four lens images is kept in sync with four option tabs, and
     * confirming asks to apply the chosen lens through showLensOptShotDownDialog. Pages 0 to 3
     * match the tabs, the des labels and the lens strings in the confirm handler in the same
     * order.
     */
    public static void showLensSetDialog(final Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!context.isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_lens_sel, null);
        ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ImageView iv_sel0 = view.findViewById(R.id.iv_sel0);
        ImageView iv_sel1 = view.findViewById(R.id.iv_sel1);
        ImageView iv_sel2 = view.findViewById(R.id.iv_sel2);
        ImageView iv_sel3 = view.findViewById(R.id.iv_sel3);
        TextView tv_options0 = view.findViewById(R.id.tv_options0);
        TextView tv_options1 = view.findViewById(R.id.tv_options1);
        TextView tv_options2 = view.findViewById(R.id.tv_options2);
        TextView tv_options3 = view.findViewById(R.id.tv_options3);
        // One image per page, indexed like the tabs; pages 0 and 1 share one drawable and pages 2
        // and 3 share another.
        int[] imgs = new int[]{R.drawable.img_product_scse_25, R.drawable.img_product_scse_25,
                R.drawable.img_product_scse_3540, R.drawable.img_product_scse_3540};
        String[] des = new String[]{"SCOPECAM-SE-WIDE", "SCOPECAM-SE-25", "SCOPECAM-SE-35", "SCOPECAM-SE-40"};
        // The pager starts at page 1, and the page-change listener is added only after
        // setCurrentItem(1), so this explicit call gives the tabs their starting selection.
        selProLens(context, 1, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
        LensSelAdapter vpAda = new LensSelAdapter(context, imgs, des);
        viewpager.setAdapter(vpAda);
        viewpager.setCurrentItem(1);
        // Keeps one page on each side of the current one alive, so neighbouring images are already
        // built when the user swipes.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe or programmatic page change re-marks the tabs, so tabs 1 to 3 only
                // need to move the pager.
                selProLens(context, position, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tab 0 goes through selectWideLens, which marks the tab directly and then moves the
        // pager, whose listener marks it again.
        tv_options0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWideLens(context, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3, viewpager, v);
            }
        });
        tv_options1.setOnClickListener(v -> viewpager.setCurrentItem(1, true));
        tv_options2.setOnClickListener(v -> viewpager.setCurrentItem(2, true));
        tv_options3.setOnClickListener(v -> viewpager.setCurrentItem(3, true));
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_confirm.setOnClickListener(v -> {
            int currentItem = viewpager.getCurrentItem();
            // Maps the current page to the lens value sent to the camera: 0 gives "WIDE", 1 gives
            // "25mm", 2 gives "35mm", and any other index gives "40mm".
            String lensDesc = currentItem == 0 ? "WIDE" : currentItem == 1 ? "25mm" : currentItem == 2 ? "35mm" : "40mm";
            // Receives this lens dialog, which it closes once the lens command succeeds.
            DialogUtils.showLensOptShotDownDialog(context, lensDesc, false, dialog);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Marks the first lens option as selected, then scrolls the pager to page 0 with animation.
     */
    static void selectWideLens(Activity context, ImageView iv_sel0, ImageView iv_sel1, ImageView iv_sel2, ImageView iv_sel3, TextView tv_options0, TextView tv_options1, TextView tv_options2, TextView tv_options3, ViewPager viewpager, View v) {
        selProLens(context, 0, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
        viewpager.setCurrentItem(0,true);
    }

    /**
     * Marks one of four image and text pairs as selected. The selected text turns white and the
     * others black, so the text colours must contrast with the layout's selected backgrounds.
     * Positions 0 to 3 select the matching pair; any value outside -1 to 3 changes nothing.
     */
    private static void selProLens(Context context, int position, ImageView iv_sel0, ImageView iv_sel1, ImageView iv_sel2, ImageView iv_sel3, TextView tv_options0, TextView tv_options1, TextView tv_options2, TextView tv_options3) {
        switch (position) {
            // -1 selects the first image but no text option, and leaves every text black.
            case -1:
                iv_sel0.setSelected(true);
                iv_sel1.setSelected(false);
                iv_sel2.setSelected(false);
                iv_sel3.setSelected(false);
                tv_options1.setSelected(false);
                tv_options1.setSelected(false);
                tv_options2.setSelected(false);
                tv_options3.setSelected(false);
                tv_options0.setTextColor(context.getColor(R.color.black));
                tv_options1.setTextColor(context.getColor(R.color.black));
                tv_options2.setTextColor(context.getColor(R.color.black));
                tv_options3.setTextColor(context.getColor(R.color.black));
                break;
            case 0:
                iv_sel0.setSelected(true);
                iv_sel1.setSelected(false);
                iv_sel2.setSelected(false);
                iv_sel3.setSelected(false);
                tv_options0.setSelected(true);
                tv_options1.setSelected(false);
                tv_options2.setSelected(false);
                tv_options3.setSelected(false);
                tv_options0.setTextColor(context.getColor(R.color.white));
                tv_options1.setTextColor(context.getColor(R.color.black));
                tv_options2.setTextColor(context.getColor(R.color.black));
                tv_options3.setTextColor(context.getColor(R.color.black));
                break;

            case 1:
                iv_sel0.setSelected(false);
                iv_sel1.setSelected(true);
                iv_sel2.setSelected(false);
                iv_sel3.setSelected(false);
                tv_options0.setSelected(false);
                tv_options1.setSelected(true);
                tv_options2.setSelected(false);
                tv_options3.setSelected(false);
                tv_options0.setTextColor(context.getColor(R.color.black));
                tv_options1.setTextColor(context.getColor(R.color.white));
                tv_options2.setTextColor(context.getColor(R.color.black));
                tv_options3.setTextColor(context.getColor(R.color.black));
                break;
            case 2:
                iv_sel0.setSelected(false);
                iv_sel1.setSelected(false);
                iv_sel2.setSelected(true);
                iv_sel3.setSelected(false);
                tv_options0.setSelected(false);
                tv_options1.setSelected(false);
                tv_options2.setSelected(true);
                tv_options3.setSelected(false);
                tv_options0.setTextColor(context.getColor(R.color.black));
                tv_options1.setTextColor(context.getColor(R.color.black));
                tv_options2.setTextColor(context.getColor(R.color.white));
                tv_options3.setTextColor(context.getColor(R.color.black));
                break;
            case 3:
                iv_sel0.setSelected(false);
                iv_sel1.setSelected(false);
                iv_sel2.setSelected(false);
                iv_sel3.setSelected(true);
                tv_options0.setSelected(false);
                tv_options1.setSelected(false);
                tv_options2.setSelected(false);
                tv_options3.setSelected(true);
                tv_options0.setTextColor(context.getColor(R.color.black));
                tv_options1.setTextColor(context.getColor(R.color.black));
                tv_options2.setTextColor(context.getColor(R.color.black));
                tv_options3.setTextColor(context.getColor(R.color.white));
                break;
        }
    }

    /**
     * Two-button prompt whose confirm opens the system Wi-Fi settings. It is placed like
     * setProgressDailogHeight, but always at the x360 dimension rather than the saved DialogY
     * offset.
     */
    public static void showWifiSettingDialog(Activity context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!context.isFinishing()) {
            dialog.show();
        }
        int swidth = getSwidth(context);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        int height=swidth * 5 / 9;
        // Fixed offset from the dimension resource; no saved preference is read here.
        int Y = (int) context.getResources().getDimension(R.dimen.x360);
        attributes.gravity = Gravity.TOP;
        attributes.width = width;
        attributes.height = height;
        attributes.x = 0;
        attributes.y = Y;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = context.getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
        TextView summit_btn = (TextView) view.findViewById(R.id.submmit_btn);
        title_tv.setText(context.getString(R.string.low_battery_warn));
        content_tv.setText(message);
        cancle_btn.setText(context.getResources().getString(R.string.setting_no));
        summit_btn.setText(context.getResources().getString(R.string.setting_yes));
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        summit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string opens the platform's Wi-Fi settings screen; the dialog closes
                // after the activity is launched.
                context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        dialog.getWindow().setContentView(view);
    }

    /**
     * Closes the current loading dialog if it is showing; safe to call when none was ever opened.
     */
    public static void closeLoadingDailog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Small square spinner with no buttons, kept in progressWindowsDialog. Touches outside do not
     * close it, but the back key still can, since the AlertDialog is left cancelable.
     */
    public static void showProgressWindowsDailog(final Context context){
        progressWindowsDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()) {
            progressWindowsDialog.show();
        }
        // 40%-of-width square from setProgressWindowsWH, applied after show().
        setProgressWindowsWH(context, progressWindowsDialog);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress, null);
        progressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        progressWindowsDialog.getWindow().setContentView(layout);
    }

    /**
     * Export progress window showing a preview bitmap; it shares progressWindowsDialog with
     * showProgressWindowsDailog, so closeProgressWindowsDialog closes it too.
     */
    public static void showExportProgressWindowsDialog(final Context context, Bitmap bitmap){
        progressWindowsDialog = new AlertDialog.Builder(context).create();
        // Returning true for the back key consumes it, so back presses cannot close the window
        // while an export runs. The listener is set before show() so it is active from the start.
        progressWindowsDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (!((FragmentActivity)context).isFinishing()) {
            progressWindowsDialog.show();
        }
        // No size call here; the window keeps the AlertDialog's default size and only its
        // background is made transparent.
        Window  window = progressWindowsDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.gyroflow_export_progress, null);
        ImageView ivVideoPic = layout.findViewById(R.id.iv_video_picture);
        ivVideoPic.setImageBitmap(bitmap);
        progressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        window.setContentView(layout);
    }

    /**
     * Closes whichever progress window was last opened through progressWindowsDialog, if showing.
     */
    public static void closeProgressWindowsDialog(){
        if (progressWindowsDialog != null && progressWindowsDialog.isShowing()) {
            progressWindowsDialog.dismiss();
        }
    }

    /**
     * Square spinner with an optional hint line. The text view is kept in hint_tv so
     * updateProgressHint can change the text later without reopening the window.
     */
    public static void showHintProgressWindowsDailog(final Context context, String text){
        HintProgressWindowsDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()) {
            HintProgressWindowsDialog.show();
        }
        setProgressWindowsWH(context, HintProgressWindowsDialog);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress, null);
        hint_tv = (TextView) layout.findViewById(R.id.hint_tv);
        // The hint line is made visible only when StringUtils.isNotNull accepts the text;
        // otherwise it keeps the visibility the layout gives it.
        if(StringUtils.isNotNull(text)){
            hint_tv.setVisibility(View.VISIBLE);
            hint_tv.setText(text);
        }
        HintProgressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        HintProgressWindowsDialog.getWindow().setContentView(layout);
    }

    /**
     * Closes the hint progress window if it is showing.
     */
    public static void closeHintProgressWindowsDialog(){
        if (HintProgressWindowsDialog != null && HintProgressWindowsDialog.isShowing()) {
            HintProgressWindowsDialog.dismiss();
        }
    }

    /**
     * Updates the hint of the open hint window in place, so repeated progress messages do not
     * stack windows. If none is showing, it opens a new one with this text.
     */
    public static void updateProgressHint(final Context context, String text){
        if (HintProgressWindowsDialog != null && HintProgressWindowsDialog.isShowing()) {
            if(hint_tv != null){
                hint_tv.setText(text);
            }
        }else{
            showHintProgressWindowsDailog(context, text);
        }
    }

    /**
     * One-second "settings applied" hint that then returns to the settings fragment. The context
     * must be an OptionActivity, since the delayed task casts it to call replaceSettingFragment.
     */
    public static void showWindowForSetSuccessHintTask(final Context context) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_msg, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        textView1.setText(context.getString(R.string.stream_set_complete));

        // The Handler binds to the calling thread's looper. After 1000 ms the task dismisses the
        // hint if still showing, then calls replaceSettingFragment whether or not the hint was
        // closed earlier.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
                ((OptionActivity)context).replaceSettingFragment();
            }
        }, 1000);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Same hint as showWindowForSetSuccessHintTask, but it only closes itself after 800 ms and
     * triggers nothing else.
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
     * Self-closing message in the larger 14/30 square. The caller picks the lifetime in
     * milliseconds, and a touch outside can close it sooner.
     */
    public static void showWindowForFeedbackSuccess(Context context,String message,int time) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressWindowsWH1(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress_msg, null);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_1);
        // A null message keeps the text that the progress_msg layout defines.
        if(message!=null) {
            textView1.setText(message);
        }
        // time is the delay in milliseconds before the window closes itself, for example 1500 for
        // a 1.5-second message.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(mAlertDialog != null && mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
            }
        }, time);
        // The only auto-closing hint here that a touch outside may close early.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Failure hint using the progress_fail layout that closes itself after 2000 ms. A null message
     * keeps the layout's text.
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
     * Fixed "restore default failed" hint that closes itself after 1500 ms.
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
     * Restore-default success notice; OK returns to the app's start activity. The body text
     * depends on whether the connected camera reports the SHUTDOWNV2 feature.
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

        // FunctionalManager reports whether the camera has the SHUTDOWNV2 feature; without it the
        // "_old" variant of the text is used.
        if (FunctionalManager.getCameraFeatureByKey("SHUTDOWNV2")) {
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content));
        } else
            contentTextView.setText(context.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_content_old));
        submitTextView.setText(context.getString(R.string.dialog_ok));
        // The dialog is closed before starting the activity, so it does not stay attached to the
        // old screen.
        submitTextView.setOnClickListener (v -> {
            mAlertDialog.dismiss();
            context.startActivity(new Intent(context, AppStartToMainActivity.class));
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(inflate);
    }

    /**
     * Success notice after a reset or a Wi-Fi change. The flag only picks the title; the body is
     * always the non-old variant, with no feature check.
     */
    public static void showDialogResetSuc(Context context,boolean isSetWifiSetting){
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity) context).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(context, mAlertDialog);
        View inflate = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_single_buttom_windows_layout, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTextView = (TextView) inflate.findViewById(R.id.content_tv);
        TextView submitTextView = (TextView) inflate.findViewById(R.id.submmit_btn);
        // true gives the Wi-Fi-credentials-changed title, false the restore-default title.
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
     * Notice after the Wi-Fi name or password was changed. Like showWindowForResetSuccessHintTask
     * it picks the body by the SHUTDOWNV2 feature, but its button uses the drop-confirm label.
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
     * Notice after a camera restart or reconnect; showLensOptShotDownDialog opens it once the lens
     * command is acknowledged. Its body is always the non-old variant.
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
     * Edits a Wi-Fi name that always carries the fixed "SCSE_" prefix. The prefix is shown as a
     * label and only the rest is editable, and confirm hands the full name to the callback.
     */
    public static void showEditOtherWifiNameDialog(Activity activity, String ssid, OnItemClickListener callback) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its first content has no focusable view,
        // which keeps the soft keyboard from appearing; clearing it lets the EditText bring the
        // keyboard up.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View mView = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.dialog_type5, null);
        TextView ssidPrefixTv = mView.findViewById(R.id.prefix_tv);
        LinearLayout cleanBtn = mView.findViewById(R.id.clean_btn);
        EditText ssidEt = mView.findViewById(R.id.wifi_name);
        TextView cancelBtn = mView.findViewById(R.id.dialog_cancel);
        TextView confirmBtn = mView.findViewById(R.id.dialog_confirm);
        // The prefix is display-only. confirm prepends it again, so the user cannot remove or
        // change it.
        ssidPrefixTv.setText("SCSE_");
        ssidEt.requestFocus();
        ssidEt.setFocusable(true);
        ssidEt.setFocusableInTouchMode(true);
        cleanBtn.setOnClickListener(v -> {ssidEt.setText("");});
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setContentView(mView);
        if(ssidEt!=null){
            // replace removes every "SCSE_" in the name, not just the leading one. For example,
            // "SCSE_Cam" edits as "Cam", and "SCSE_A_SCSE_B" edits as "A_B". Names without the
            // prefix are shown whole.
            if(ssid.startsWith("SCSE_"))
                ssidEt.setText(ssid.replace("SCSE_",""));
            else
                ssidEt.setText(ssid);
        }
        // confirm does not dismiss the dialog; the callback receives it and decides when to close.
        // Empty input still sends the bare prefix.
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
     * Edits a Wi-Fi password with clear and show/hide buttons. confirm refuses passwords shorter
     * than eight characters and otherwise hands the text and the dialog to the callback.
     */
    public static void showEditOtherWifiPwdDialog(Activity activity, String pwd, OnItemClickListener callback) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        if (!((FragmentActivity) activity).isFinishing()) mAlertDialog.show();
        setProgressDailogHeight(activity, mAlertDialog);
        // Cleared for the same reason as in showEditOtherWifiNameDialog: so the password field can
        // raise the soft keyboard.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View mView = ((FragmentActivity)activity).getLayoutInflater().inflate(R.layout.dialog_type6, null);
        EditText pwdEt = mView.findViewById(R.id.wifi_password);
        TextView cancelBtn = mView.findViewById(R.id.dialog_cancel);
        TextView confirmBtn = mView.findViewById(R.id.dialog_confirm);
        LinearLayout cleanBtn = mView.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(v -> {pwdEt.setText("");});
        ImageView eyeIcon = mView.findViewById(R.id.eye_icon);
        LinearLayout eyeBtn = mView.findViewById(R.id.eye_btn);
        // Reset on every open, to match the hidden password input type the field starts with.
        PswIsShow = false;
        // Toggles between the hidden password and visible password input types and swaps the eye
        // icon to match.
        eyeBtn.setOnClickListener(v -> {
            if (PswIsShow) {
                pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.drawable.eye_close_icon);
                PswIsShow = false;
            } else {
                pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeIcon.setImageResource(R.drawable.eye_open_icon);
                PswIsShow = true;
            }
            // Changing the input type resets the cursor, so it is put back at the end of the text.
            Editable etable = pwdEt.getText();
            Selection.setSelection(etable, etable.length());
        });
        if(pwdEt!=null){
            pwdEt.setText(pwd);
        }
        confirmBtn.setOnClickListener(v -> {
            if(callback!=null&&pwdEt!=null) {
                String str=pwdEt.getText().toString();

                // Under eight characters shows a toast and keeps the dialog open; for example,
                // "abc1234" (7) is refused and "abc12345" (8) passes.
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
     * Wi-Fi change notice that always uses the "_old" body text, with no feature check; OK returns
     * to the start activity.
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
     * Wi-Fi change notice that always uses the non-old body text; OK returns to the start
     * activity.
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
     * Callback for the Wi-Fi name and password editors. It receives the still-open dialog so the
     * caller can close it once the change is applied; the string is the full SSID with its prefix,
     * or the password.
     */
    public interface OnItemClickListener{
        void onClick(AlertDialog dialog, String ssid);
    }

    /**
     * Screen width in pixels from the default display's metrics. The context must be a
     * FragmentActivity, or the cast throws.
     */
    public static int getSwidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Screen height in pixels from the default display's metrics; the same FragmentActivity
     * requirement applies.
     */
    public static int getSheight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Warns about updating over mobile data. "Still use" continues the check on
     * AppStartToMainActivity with isReTry; cancel just closes.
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
        // updatechecking runs before the dismiss, with the same isReTry value the caller passed,
        // so the context must be an AppStartToMainActivity.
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
     * No-internet notice for the firmware check; both the close icon and the button only dismiss.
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
        // The close icon is made visible here, since the shared single-button layout does not show
        // it for every dialog.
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
    /**
     * Weak Wi-Fi signal notice with a close icon and an OK button, both of which only dismiss.
     */
    public static void showWeakWifiSignalDialog(final Context context) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            if (!builder.isShowing()) {
                builder.show();
            }
        }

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

        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(netView);
    }

    // SD卡空间不足对话框
    public static void showWindowForUseLowCard(final Context context) {
        // Storage-card space warning; the close icon and the button only dismiss.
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
        // No-network notice. Its button runs a retry chosen by type, and only when the context is
        // AppStartToMainActivity.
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
                // type 1 re-runs the app version check in the about fragment, and type 2 restarts
                // the update check. Any other type, or another activity, only closes the dialog.
                if (context instanceof AppStartToMainActivity) {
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


    /**
     * Offers a firmware update from a settings or live-view screen. Accepting opens the start
     * activity, asks it to check firmware, and finishes the current screen if it is an
     * OptionActivity or Main.
     */
    public static void showWindowForUpdateFirm(final Context context) {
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
                // The checkFirmUpdate extra set to true tells the start activity to begin the
                // firmware check when it opens.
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


    /**
     * Single-button notice about real-time audio; the button only closes it.
     */
    public static void showWindowForHintRealTimeAudioOpen(final Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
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
        // Asks whether to discard unsaved Wi-Fi edits. Confirming returns to the settings fragment
        // of the OptionActivity the context must be. The title parameter is not displayed; the
        // title always comes from a fixed resource.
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

        // replaceSettingFragment runs before the dismiss, so the casted activity must still be
        // alive when confirm is tapped.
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
        // Discard-edits prompt for the helmet settings screen. Confirming calls forgetInput with
        // the position passed in, so the context must be a HelmetSettingsActivity.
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
        // Firmware failure dialog. The right button turns the failure into a prefilled feedback
        // message and switches the start activity to its feedback page. failTitle and falidContent
        // are shown as given.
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
                // Builds the feedback text. For failType 2 it becomes content1 + "\n" + content22
                // + "\n\n" + falidContent + "\n\n" + content3; any failType other than 1, 2 or 3
                // leaves out the middle line.
                String feedbackContent = context.getString(R.string.firmware_update_check_failed_dialog_feedback_content1) + "\n";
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
                // Only AppStartToMainActivity gets the redirect: it clears its dialogs, switches
                // to page 4, and passes the current product and the text to its feedback fragment.
                // Other activities only see the dialog close.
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
        // Notice that a memory card must be inserted before updating; the button only dismisses.
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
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
        // Shows v as the whole body text, for example a message that the firmware is already the
        // latest.
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.show_windows_for_success_layout, null);

        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        Button  submmit_btn = (Button) netView.findViewById(R.id.submmit_btn);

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
        // Firmware update success notice. It shows the stored new version name and clears the
        // IsFirmwareUpdateSuccess flag that showWindowForOpenCame set.
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            dlog.show();
        }
        setProgressDailogHeight(context,dlog);
        View netView = activity.getLayoutInflater().inflate(R.layout.show_windows_for_success_layout, null);

        TextView content_tv = (TextView) netView.findViewById(R.id.content_tv);
        Button  submmit_btn = (Button) netView.findViewById(R.id.submmit_btn);

        // Version name saved under FirmwareVersionConfig/NewFirmwareVersionName; it is appended
        // after a space to the success text.
        String currentVersionName = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"FirmwareVersionConfig","NewFirmwareVersionName");
        // 更新成功隐藏掉 更新成功的标记
        SharedPreferencesUtils.saveDataBySharedPreferences(context, "FirmwareVersionConfig", "IsFirmwareUpdateSuccess",false);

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
        // Shows the manual update steps on top of the find-firmware dialog passed in. Return
        // closes only this tutorial; close and the main button close both.
        isDialogOnShowDismiss(howToUpdateFirmwareBuilder);
        View netView = View.inflate(context, R.layout.dialog_howtoupdate_firmware, null);
        howToUpdateFirmwareBuilder = NiftyDialogBuilder.getInstance(context);

        LinearLayout return_btn = (LinearLayout) netView.findViewById(R.id.return_btn);
        LinearLayout close_btn = (LinearLayout) netView.findViewById(R.id.close_btn);
        TextView dialog_title_tv = (TextView) netView.findViewById(R.id.dialog_title_tv);
        Button single_submmit_btn = (Button) netView.findViewById(R.id.single_submmit_btn);

        dialog_title_tv.setText(context.getString(R.string.firmware_update_manual_title));

        // Return is made visible so this step can go back to the still-open find-firmware dialog
        // underneath.
        return_btn.setVisibility(View.VISIBLE);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToUpdateFirmwareBuilder.dismiss();
            }
        });

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Sized after show() to run from the saved offset to the bottom of the screen.
        setDailogHeight(context, howToUpdateFirmwareBuilder);
    }

    /**
     * 判断Dialog是否是显示状态,是则Dismiss
     */
    public static void isDialogOnShowDismiss(NiftyDialogBuilder builder) {
        // Null-safe close used before each firmware step is rebuilt, so a second call never leaves
        // two copies on screen.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
    }



    // 展示数据加载完成
    public static void showWindowForLoadDataSuccess(final Context context, final String currentProductStr) {
        // Firmware download finished; "connect now" moves the home pager to currentProductStr and
        // starts the Wi-Fi connection, so the context must be an AppStartToMainActivity.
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
        // The pager is moved before connecting so the connection starts for the product just
        // updated.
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


    /**
     * Last firmware step, shown after the updating countdown. It records the update as done and
     * offers to reconnect to the camera. For one product type it also shows a help button that
     * opens a reflash guide.
     */
    public static void showWindowForOpenCame(final Context context,final String  productType){

        // Sends an analytics event for a successful flash as soon as the dialog is built, before
        // any button is tapped.
        GlobalApp.sendAnalytics("固件更新","刷固件","成功" );
        final AlertDialog dlog = new AlertDialog.Builder((FragmentActivity) context).create();
        if(!((FragmentActivity) context).isFinishing()){
            dlog.show();
        }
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
        // Saves the success flag and the last camera BSSID read from wifi_config under
        // FirmwareVersionConfig. showWindowForUpdateSuc later clears the flag.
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
                    // The guide address comes from the profile key FirmwareReflashGuideUrl; when
                    // that is empty, a fixed address is used.
                    String reflashUrl = GetDataUtils.getProfileString(context, "FirmwareReflashGuideUrl");
                    Uri uri = Uri.parse(StringUtils.isNotNull(reflashUrl) ? reflashUrl : "http://www.camera-vendor.example/download/firmware-reflash.pdf");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
            });
        }else {
            problem_btn.setVisibility(View.INVISIBLE);
        }
        dlog.setCanceledOnTouchOutside(false);/*点击对话框外部时，Dialog不会消失*/
        Window window = dlog.getWindow();
        window.setContentView(view);
    }

    /**
     * Pre-update battery check. The confirm button is locked for six seconds, then a tap asks the
     * camera for its battery level and either keeps the warning or starts the upload. The product
     * type only picks the battery illustration; the threshold test uses the connected camera's
     * type.
     */
    public static void showWillUpdateFirmwareDialog(final Context mContext, final String productType,final CameraProperties cameraProperties) {
        isDialogOnShowDismiss(willUpdateFirmwareBuilder);
        View root_view = View.inflate(mContext, R.layout.dialog_firmware_will_upgrade, null);
        willUpdateFirmwareBuilder = NiftyDialogBuilder.getInstance(mContext);
        final TextView dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        LinearLayout close_btn = (LinearLayout) root_view.findViewById(R.id.close_btn);
        final Button single_submmit_btn = (Button) root_view.findViewById(R.id.single_submmit_btn);
        final ImageView state_of_charge_img = (ImageView) root_view.findViewById(R.id.state_of_charge_img);
        final TextView warning_hint_tv = (TextView) root_view.findViewById(R.id.warning_hint_tv);
        final MonIndicator mMonIndicator = (MonIndicator) root_view.findViewById(R.id.mMonIndicator);

        // Any type not listed, including "", gets the generic battery icon.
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
        // The gray background marks the button as inactive; no click listener is attached until
        // the countdown ends, so early taps do nothing.
        single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_gray);
        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_title));
        warning_hint_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_content));

        // Six-second countdown ticking every second; onFinish turns the button orange and gives it
        // the battery-check listener.
        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left, millisUntilFinished / 1000; for example, 4500 ms
                // left shows "(4)".
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_before_update_dialog_btn) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange_click);
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_before_update_dialog_btn));
                single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the camera is queried, the icon and warning give way to the
                        // MonIndicator spinner and a "checking" title.
                        state_of_charge_img.setVisibility(View.INVISIBLE);
                        warning_hint_tv.setVisibility(View.INVISIBLE);
                        mMonIndicator.setVisibility(View.VISIBLE);
                        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_before_battery_detection_dialog_btn));
                        cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(final Object response) {
                                // The response is cast to int, so the camera must answer with an
                                // Integer battery percentage.
                                final int batteryLevel = (int) response;
                                // Posting to the main looper puts the view changes on the UI
                                // thread. The 800 ms delay keeps the spinner up briefly even when
                                // the camera answers at once.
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
                                            // Passing the check turns off the firmware reminder,
                                            // opens the uploading dialog and closes this one;
                                            // types outside both lists always pass. For example, a
                                            // level of 70 passes the 66 threshold but fails the 75
                                            // one.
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
        // The timer starts before the dialog is shown, so the countdown begins as soon as this
        // method runs.
        countDownTimer.start();

        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                willUpdateFirmwareBuilder.dismiss();
            }
        });
        // Cancel on back and on outside touch are both off, so only the close icon or a finished
        // check removes this step.
        willUpdateFirmwareBuilder.setCustomView(root_view, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false).withEffect(Effectstype.Fliph);
        willUpdateFirmwareBuilder.show();
        setDailogHeight(mContext, willUpdateFirmwareBuilder);
    }

    /**
     * Opens the upload step: resets the progress, starts the simulated counter and asks
     * AppStartToMainActivity to begin the upload. The result comes back through setProgressFinish
     * or setProgressFaild.
     */
    public static void showFirmwareUploadingDialog(Context context){
        // Under the class lock, resets progress to 0 and bumps the generation, so any counter
        // thread from an earlier upload stops at its next check.
        synchronized (DialogUtils.class) {
            progress = 0;
            progressRun++;
        }
        isDialogOnShowDismiss(firmwareUploadingBuilder);
        View root_view = View.inflate(context, R.layout.dialog_firmware_uploading, null);
        firmwareUploadingBuilder = NiftyDialogBuilder.getInstance(context);
        // These views go into static fields because mProgressHandler, finishAnim and
        // setProgressFinish update them after this method returns.
        dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        warning_hint_tv = (TextView) root_view.findViewById(R.id.warning_hint_tv);
        progress_tv = (TextView) root_view.findViewById(R.id.progress_tv);
        uploading_img = (ImageView) root_view.findViewById(R.id.uploading_img);
        mRoundProgressBar = (RoundProgressBar) root_view.findViewById(R.id.mRoundProgressBar);
        mRoundProgressBar.setCricleProgressColor(context.getResources().getColor(R.color.text_orange));

        mRoundProgressBar.setProgress(0);
        dialog_title_tv.setText(context.getString(R.string.firmware_update_uploading_dialog_title));
        // Started before startUpload, so the bar moves even before the camera reports anything;
        // the context must be an AppStartToMainActivity.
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

    /**
     * Starts a background thread that raises progress by one every 60 ms up to 99 and posts each
     * step to mProgressHandler. 100 is left to finishAnim, so the bar only completes when the
     * upload really finishes.
     */
    public static void progressAnim(){
        final int runId;
        // Takes a new generation under the lock; a thread whose runId no longer matches ends its
        // loop, so only the newest counter runs.
        synchronized (DialogUtils.class) {
            runId = ++progressRun;
        }
        new Thread(new Runnable() {
         @Override
         public void run() {
             // From 0, the loop runs 99 times, about 99 * 60 = 5940 ms, then stops at 99.
             while (true) {
                 synchronized (DialogUtils.class) {
                     // The loop also ends once progress is above 98, which covers finishAnim
                     // setting it to 100 while the thread is still running.
                     if (runId != progressRun || progress > 98) {
                         break;
                     }
                     progress++;
                 }
                 // Sent outside the lock, so the handler may show a slightly newer value than the
                 // one just written.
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
     * Upload succeeded: plays the finish animation, sets the success title, and after 2000 ms
     * replaces the uploading dialog with the updating dialog for productType.
     */
    public static void setProgressFinish(final Context mContext, final String productType){

        finishAnim();
        if(dialog_title_tv!=null){
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_upload_success_dialog_title));
        }
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // with a looper, such as the main thread.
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

    /**
     * Success animation for the upload step: flips the icon, slides and fades the title in, fades
     * the warning out, then at 300 ms fills the bar to 100 and shows the finished icon.
     */
    private static void finishAnim() {
        // Rotates the icon from 0 to 180 and back to 0 degrees around its vertical axis over one
        // second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(uploading_img, "rotationY", 0, 180, 0);
        animator.setDuration(1000);
        animator.start();


        // All three animations run together for 800 ms; the title starts 80 pixels lower and fully
        // transparent.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translation_animator = ObjectAnimator.ofFloat(dialog_title_tv, "translationY", 80f, 0);
        ObjectAnimator alpha_animator = ObjectAnimator.ofFloat(dialog_title_tv, "alpha", 0, 1);
        ObjectAnimator alpha_animator2 = ObjectAnimator.ofFloat(warning_hint_tv, "alpha", 1, 0);
        animatorSet.playTogether(translation_animator, alpha_animator, alpha_animator2);
        animatorSet.setDuration(800).start();
        // Setting progress to 100 under the lock also makes any running progressAnim loop stop.
        // The views are only updated if the uploading dialog was built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (DialogUtils.class) {
                    progress = 100;
                }
                if(mRoundProgressBar!=null && progress_tv!=null && uploading_img!=null) {
                    mRoundProgressBar.setProgress(progress);
                    progress_tv.setText(progress + "%");
                    uploading_img.setBackgroundResource(R.drawable.upload_finish_icon);
                }
            }
        }, 300);

    }

    /**
     * Upload failed: closes the uploading dialog and opens the failure dialog with type 2 and the
     * given hint as its body.
     */
    public static void setProgressFaild(Context context, String hint){
        if(firmwareUploadingBuilder!=null && firmwareUploadingBuilder.isShowing()) {
            firmwareUploadingBuilder.dismiss();
        }
        showWindowForCheckFaildData(context,2,context.getString(R.string.firmware_update_upload_fail_dialog_title),hint);
    }


    /**
     * Firmware is being written: shows a product-specific blinking animation, locks the button for
     * 50 seconds, then lets it lead to the reconnect prompt in showWindowForOpenCame.
     */
    public static void showFirmwareUpdatingDialog(final Context mContext, final String productType) {
        isDialogOnShowDismiss(firmwareUpdatingBuilder);
        View root_view = View.inflate(mContext, R.layout.dialog_firmware_updating, null);
        firmwareUpdatingBuilder = NiftyDialogBuilder.getInstance(mContext);
        ImageView updating_img = (ImageView) root_view.findViewById(R.id.updating_img);
        ImageView updated_img = (ImageView) root_view.findViewById(R.id.updated_img);
        // Each branch sets a finished-state image and a blinking animation drawable. Any unlisted
        // type gets the generic pair.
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

        // The background set above must be an AnimationDrawable, or this cast throws; starting it
        // plays the blink.
        AnimationDrawable anim_start = (AnimationDrawable) updating_img.getBackground();
        anim_start.start();

        TextView dialog_title_tv = (TextView) root_view.findViewById(R.id.dialog_title_tv);
        final Button single_submmit_btn = (Button) root_view.findViewById(R.id.single_submmit_btn);
        dialog_title_tv.setText(mContext.getString(R.string.firmware_update_updating_title));
        single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_gray);
        // "(50)" is set by hand so the label shows the full count before the first tick runs.
        single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn) + "(50)");

        // 50-second countdown ticking every second; the label shows millisUntilFinished / 1000,
        // for example "(12)" with 12800 ms left.
        CountDownTimer countDownTimer = new CountDownTimer(50000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Only after the countdown does the button turn orange and get a listener, so the
                // user cannot skip the writing time.
                single_submmit_btn.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange_click);
                single_submmit_btn.setText(mContext.getString(R.string.firmware_update_updating_btn));
                single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        firmwareUpdatingBuilder.dismiss();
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


    }   //检测到服务器有固件更新提示
    /**
     * Decides between the "not newest" dialog and the update hint. If isDownloaded is true and the
     * saved firmware is newer than the version the activity holds for its product, it opens the
     * former; otherwise it shows the version details with remind and update buttons.
     */
    public static void showFindFirmwareHintDialog(final Context mContext, final CameraProperties mCameraProperties, boolean isDownloaded) {
        String mNewFirmwareVersionInfoStr = SharedPreferencesUtils.getStringDataBySharedPreferences(mContext, "FirmwareVersionConfig", "NewFirmwareVersionInfo");
        String versionName = "";
        String versionSize = "";
        String versionPublishTime = "";
        String remarks = "";
        String completeversionName = "";
        String productType = "";
        // Fields fill in key order and a missing key throws JSONException. For example, JSON with
        // versionName and versionSize but no versionPublishTime sets those two and leaves the
        // rest, productType included, as "", which also skips the product branch below.
        if (StringUtils.isNotNull(mNewFirmwareVersionInfoStr)) {
            try {
                JSONObject mJsonObject = new JSONObject(mNewFirmwareVersionInfoStr);
                versionName = mJsonObject.getString("versionName");
                versionSize = mJsonObject.getString("versionSize");
                versionPublishTime = mJsonObject.getString("versionPublishTime");
                remarks = mJsonObject.getString("remarks");
                completeversionName = mJsonObject.getString("completeversionName");
                productType = mJsonObject.getString("productType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A newer firmware for the connected product opens the update dialog instead of the hint
        if (isDownloaded && StringUtils.isNotNull(productType)) {
            // Each branch needs the context to be an AppStartToMainActivity, and falls through to
            // the hint when that activity has no current version object for the product.
            if (productType.equals("DORRELIA3")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA2")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2);
						return;
                    }
                }
            } else if (productType.equals("RCSPLIT")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit);
						return;
                    }
				}
			} else if (productType.equals("SPLIT2S")) {
				final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
				if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s) {
					boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s.getVersionName());
					if (isNewstVersion) {
						showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s);
						return;
					}
				}
			} else if (productType.equals("RC2AS")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as);
                        return;
                    }
                }
            } else if (productType.equals("RCSCOPECAM")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA3S")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA4K")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k);
                        return;
                    }
                }
            } else if (productType.equals("RCSC4K")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k);
                        return;
                    }
                }
            }
		}
		
		isDialogOnShowDismiss(findFirmwareHintBuilder);
		View view = View.inflate(mContext, R.layout.dialog_find_firmware_hint, null);
		findFirmwareHintBuilder = NiftyDialogBuilder.getInstance(mContext);


		final TextView dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title_tv);
		LinearLayout close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
		TextView version_name = (TextView) view.findViewById(R.id.version_name);
		TextView version_size = (TextView) view.findViewById(R.id.version_size);
		TextView publish_time = (TextView) view.findViewById(R.id.publish_time);
		TextView version_news = (TextView) view.findViewById(R.id.version_news);
        ImageView isHint_btn = (ImageView) view.findViewById(R.id.isHint_btn);
		final TextView double_cancle_btn = (TextView) view.findViewById(R.id.double_cancle_btn);
		TextView double_submmit_btn = (TextView) view.findViewById(R.id.double_submmit_btn);
		// The title says whether the firmware is already downloaded or only found.
		if (isDownloaded) {
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_title));
        } else {
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_title1));
		}
		
		// Without stored info the version, size, date and notes views keep the layout's default
		// text.
		if (StringUtils.isNotNull(mNewFirmwareVersionInfoStr)) {
			version_name.setText(versionName);
			version_size.setText(versionSize);
			publish_time.setText(versionPublishTime);
			version_news.setText(remarks);
		}
		close_btn.setVisibility(View.VISIBLE);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                findFirmwareHintBuilder.dismiss();
			}
		});
		isNeedHint = true;
		isHint_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // isNeedHint is static and is reset when a new dialog opens, so it starts in
                // step with the icon's unticked layout default.
                if (isNeedHint) {
                    isHint_btn.setImageResource(R.drawable.choiced_icon);
                    isNeedHint = false;
				} else {
                    isHint_btn.setImageResource(R.drawable.choice_normal_icon);
                    isNeedHint = true;
				}
				
			}
		});
		double_cancle_btn.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_do_not_update));
		// Ticking the icon and then tapping "do not update" saves InNeedFirmwareVersionHint as
		// false; leaving it unticked saves nothing.
		double_cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!isNeedHint){
					SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "FirmwareVersionConfig","InNeedFirmwareVersionHint",false);
				}
				findFirmwareHintBuilder.dismiss();
			}
		});
		double_submmit_btn.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_update_now));
		// "Update now" closes the hint and starts the update of the camera with the saved firmware.
		final String firmwareProductType = productType;
		double_submmit_btn.setOnClickListener(v -> {
			findFirmwareHintBuilder.dismiss();
			showWillUpdateFirmwareDialog(mContext, firmwareProductType, mCameraProperties);
		});
		findFirmwareHintBuilder.setCustomView(view, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false).withEffect(Effectstype.Fliph);
		findFirmwareHintBuilder.show();
		setDailogHeight(mContext, findFirmwareHintBuilder);
	}

	/**
	 * Bottom "Wi-Fi lost" sheet for the MainRC6 screen. Cancel asks the activity to release, and
	 * confirm restarts the app's start activity in a new task, then opens the Wi-Fi settings. A
	 * null activity only clears the stored dialog.
	 */
	public static void showWifiDisDialogRc6(final MainRC6 activity) {
		if (activity != null) {
			View view = View.inflate(activity, R.layout.wifi_warning, null);
			// An already showing sheet is kept and no second one is made; the view inflated above
			// is then dropped.
			if (DialogUtils.wifiDisCondialog1 != null
					&& DialogUtils.wifiDisCondialog1.isShowing()) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}
			// The dialog_untrans style is used for the sheet, and the field is set before the
			// buttons so their handlers can find and clear it.
			DialogUtils.wifiDisCondialog1 = new Dialog(activity, R.style.dialog_untrans);
			DialogUtils.wifiDisCondialog1.setContentView(view);
			Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
			Button confirm = (Button) view.findViewById(R.id.dialog_confirm);
			// Clearing the field after dismissing lets the next Wi-Fi loss show a new sheet.
			cancle.setOnClickListener(v -> {
				if (DialogUtils.wifiDisCondialog1 != null) {
					DialogUtils.wifiDisCondialog1.dismiss();
				}
				DialogUtils.wifiDisCondialog1 = null;
				activity.relese(true);
			});
			// CLEAR_TASK with NEW_TASK replaces the whole back stack with the start activity
			// before the Wi-Fi settings open on top.
			confirm.setOnClickListener(v -> {
				if (DialogUtils.wifiDisCondialog1 != null) {
					DialogUtils.wifiDisCondialog1.dismiss();
				}
				DialogUtils.wifiDisCondialog1 = null;
				Intent intent = new Intent(activity, AppStartToMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			});
			// Not cancelable, so the back key cannot hide the sheet; only its two buttons close
			// it.
			DialogUtils.wifiDisCondialog1.setCancelable(false);
			DialogUtils.wifiDisCondialog1.show();
			Window dialogWindow = DialogUtils.wifiDisCondialog1.getWindow();
			// Zero decor padding with MATCH_PARENT width and BOTTOM gravity makes the sheet span
			// the screen edge to edge at the bottom. The attributes are applied after show().
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

		} else {
			DialogUtils.wifiDisCondialog1 = null;
		}
	}

	/**
	 * Bottom "Wi-Fi lost" sheet for the listed camera screens. Cancel ends the camera SDK session.
	 * Confirm either releases Main or returns to the start activity with MainClassBack and
	 * finishes the current screen. Other contexts only clear the stored dialog.
	 */
	public static void showWifiDisCondialog(final Context context) {
		if (context != null && (context instanceof Main ||
				context instanceof OptionActivity ||
				context instanceof NewPhotosActivity ||
				context instanceof NewPhotosDetailActivity || 
				context instanceof MainSCSEActivity)) {
			View view = View.inflate(context, R.layout.wifi_warning, null);
			if (DialogUtils.wifiDisCondialog != null
					&& DialogUtils.wifiDisCondialog.isShowing()) {
				return;
			}
			// Stored in the field shared with showWifiDisConDialog2, so either method skips
			// creating a sheet while the other's is showing.
			DialogUtils.wifiDisCondialog = new Dialog(context, R.style.dialog_untrans);
			DialogUtils.wifiDisCondialog.setContentView(view);
			Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
			Button confirm = (Button) view.findViewById(R.id.dialog_confirm);
			// The session is destroyed only when MyCamera has an instance; the current screen
			// stays open.
			cancle.setOnClickListener(v -> {
				DialogUtils.wifiDisCondialog.dismiss();
				DialogUtils.wifiDisCondialog = null;
				if (MyCamera.getInstance() != null) {
					MyCamera.getInstance().getSDKsession().destroySession();
				}
            });
			// Main handles the loss itself through relese(true); the other screens go back to the
			// start activity flagged with MainClassBack and close.
			confirm.setOnClickListener(v -> {
				DialogUtils.wifiDisCondialog.dismiss();
				DialogUtils.wifiDisCondialog = null;
				if (context instanceof Main) {
					((Main) context).relese(true);
				} else {
					Intent i = new Intent(context, AppStartToMainActivity.class);
					i.putExtra("MainClassBack", true);
					context.startActivity(i);
					((Activity) context).finish();
				}
			});
			DialogUtils.wifiDisCondialog.setCancelable(false);
			DialogUtils.wifiDisCondialog.show();
			Window dialogWindow = DialogUtils.wifiDisCondialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		} else {
			// A context of any other type gets no sheet, and the shared field is reset.
			DialogUtils.wifiDisCondialog = null;
		}
	}

	/**
	 * Wi-Fi-lost sheet for any activity, with an optional custom message. Cancel ends the camera
	 * session and returns to a fresh start activity. Confirm does the same restart without ending
	 * the session, then opens the Wi-Fi settings.
	 */
	public static void showWifiDisConDialog2(final Activity activity, String msg) {
		if (activity.isFinishing()) {
			return;
		}
		View view = View.inflate(activity, R.layout.wifi_warning, null);
		if (DialogUtils.wifiDisCondialog != null
				&& DialogUtils.wifiDisCondialog.isShowing()) {
			return;
		}
		DialogUtils.wifiDisCondialog = new Dialog(activity, R.style.dialog_untrans);
		DialogUtils.wifiDisCondialog.setContentView(view);
		TextView itemMsg = view.findViewById(R.id.item_msg);
		Button cancle = view.findViewById(R.id.dialog_cancel);
		Button confirm = view.findViewById(R.id.dialog_confirm);
		// An empty message keeps the text that the wifi_warning layout defines.
		if(!msg.equals("")){
			itemMsg.setText(msg);
		}
		// The current activity is finished before the start activity launches in a cleared new
		// task.
		cancle.setOnClickListener(v -> {
			DialogUtils.wifiDisCondialog.dismiss();
			DialogUtils.wifiDisCondialog = null;

			if (MyCamera.getInstance() != null) {
				MyCamera.getInstance().getSDKsession().destroySession();
			}
			activity.finish();
			Intent intent = new Intent(activity, AppStartToMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
        });
		// Confirm leaves the camera session open, unlike cancel.
		confirm.setOnClickListener(v -> {
			DialogUtils.wifiDisCondialog.dismiss();
			DialogUtils.wifiDisCondialog = null;

			Intent intent = new Intent(activity, AppStartToMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		});
		DialogUtils.wifiDisCondialog.setCancelable(false);
		DialogUtils.wifiDisCondialog.show();
		Window dialogWindow = DialogUtils.wifiDisCondialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Two-button prompt with the given content. Yes calls checkVersionLimit on
	 * AppStartToMainActivity, which the context must be; no closes.
	 */
	public static void showEquipmentNotUniformDailog(Context mContext, String content) {
		final AlertDialog dlog = new AlertDialog.Builder(mContext).create();
		Activity activity = (Activity) mContext;
		if(!activity.isFinishing()){
			dlog.show();
		}
		setProgressDailogHeight(mContext, dlog);
		LayoutInflater mLayoutInflater = ((FragmentActivity) mContext).getLayoutInflater();
		final View view = mLayoutInflater.inflate(R.layout.all_double_buttom_windows_layout, null);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
		TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);

		title_tv.setText(mContext.getString(R.string.low_battery_warn));
		content_tv.setText(content);
		cancle_btn.setText(mContext.getResources().getString(R.string.setting_no));
		submmit_btn.setText(mContext.getResources().getString(R.string.setting_yes));
		cancle_btn.setOnClickListener(v -> dlog.dismiss());
		// The check is started before the dismiss, on the same casted activity.
		submmit_btn.setOnClickListener(v -> {
			((AppStartToMainActivity) mContext).checkVersionLimit();
			dlog.dismiss();
        });

		dlog.setCanceledOnTouchOutside(false);
		Window window = dlog.getWindow();
		window.setContentView(view);
	}
	
	/**
	 * Single-button notice that there is no feedback message; both the close icon and the button
	 * only dismiss.
	 */
	public static void showNoneMsgDialog(Context mContext) {
		final AlertDialog dlog = new AlertDialog.Builder(mContext).create();
		FragmentActivity activity = (FragmentActivity) mContext;
		if(!activity.isFinishing()){
			dlog.show();
		}
		setProgressDailogHeight(mContext, dlog);
		LayoutInflater mLayoutInflater = activity.getLayoutInflater();
		final View view = mLayoutInflater.inflate(R.layout.all_single_buttom_windows_layout, null);
		final TextView title_tv = (TextView)view.findViewById(R.id.title_tv);
		LinearLayout close_btn = (LinearLayout)view.findViewById(R.id.close_btn);
		TextView content_tv = (TextView)view.findViewById(R.id.content_tv);
		TextView submmit_btn = (TextView)view.findViewById(R.id.submmit_btn);
		title_tv.setText(mContext.getString(R.string.fankui));
		content_tv.setText(mContext.getString(R.string.none_fankui_msg));
		submmit_btn.setText(mContext.getString(R.string.confirm));
		
		close_btn.setVisibility(View.VISIBLE);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlog.dismiss();
			}
		});
		submmit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlog.dismiss();
			}
		});
		
		dlog.setCanceledOnTouchOutside(false);
		Window window = dlog.getWindow();
		window.setContentView(view);
	}

    /**
     * Announces a new app version from a Bundle: version_name goes in the title, remarks in the
     * body, and url is opened by the update button. It uses the wrap-content placement because the
     * remarks vary in length.
     */
    public static void showWindowForFindNewAppVersion(Context activity, Bundle bd) {
        final AlertDialog dlog = new AlertDialog.Builder(activity).create();
        if (!((Activity) activity).isFinishing()) {
            dlog.show();
        }
        DialogUtils.setProgressDailogHeight2(activity, dlog);
        LayoutInflater inflater = ((FragmentActivity) activity).getLayoutInflater();
        final View layout = inflater.inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView titleTv = (TextView) layout.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) layout.findViewById(R.id.content_tv);
        TextView cancelBtn = (TextView) layout.findViewById(R.id.cancle_btn);
        TextView submitBtn = (TextView) layout.findViewById(R.id.submmit_btn);
        String newVersion = bd.getString("version_name","");
        // For example, version_name "2.1" gives the title text followed by "(Ver.2.1)"; a missing
        // key gives "(Ver.)".
        titleTv.setText(activity.getString(R.string.version_check_title) + "(Ver."+newVersion+")");
        contentTv.setText( bd.getString("remarks",""));
        cancelBtn.setText(activity.getString(R.string.version_check_cancle_btn));
        submitBtn.setText(activity.getString(R.string.version_check_submmit_btn));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bd.getString("forceupdate");
                dlog.dismiss();
            }
        });
        // Opening the url does not dismiss the dialog, so it is still shown when the user returns
        // from the browser.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(bd.getString("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(layout);
    }

    /**
     * Says the stored firmware is not the newest. Left shows the update hint with the stored
     * firmware; right asks the start activity to fetch the server's latest version described by
     * serverLastFirmwareVersionBean.
     */
    public static void showWindowForNotNewstFirmwareDailog(Context context, String version, CameraProperties mSdkCameraProperties,FirmwareVersionBean serverLastFirmwareVersionBean) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dialog);
        final View layout = ((FragmentActivity) context)
                .getLayoutInflater()
                .inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView titleTv = (TextView) layout.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) layout
                .findViewById(R.id.content_tv);
        TextView cancelBtn = (TextView) layout.findViewById(R.id.cancle_btn);
        TextView submitBtn = (TextView) layout.findViewById(R.id.submmit_btn);
        titleTv.setText(context.getString(R.string.not_newst_firmware_dailog_title));
        // "$$$$" in the resource text is the placeholder for the version string; every occurrence
        // is replaced.
        contentTv.setText(context.getString(R.string.not_newst_firmware_dailog_content).replace("$$$$", version));
        cancelBtn.setText(context.getResources().getString(R.string.not_newst_firmware_dailog_left_btn));
        submitBtn.setText(context.getResources().getString(R.string.not_newst_firmware_dailog_right_btn));
        // isDownloaded is passed as false so showFindFirmwareHintDialog skips its version
        // comparison and cannot bring this dialog straight back.
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showFindFirmwareHintDialog(context, mSdkCameraProperties, false);
        });
        // The context must be an AppStartToMainActivity for showFindFirmwareDialog.
        submitBtn.setOnClickListener(v -> {
            dialog.dismiss();
            ((AppStartToMainActivity)context).showFindFirmwareDialog(serverLastFirmwareVersionBean,false);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);
    }

    /**
     * Tells the user the app version is no longer supported. Both buttons end the camera SDK
     * session first, then either close or open the app's update page.
     */
    public static void showWindowForNotSupportAppVersionDailog(Context context) {
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dlog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dlog);
        LayoutInflater inflater = ((FragmentActivity) context)
                .getLayoutInflater();
        final View layout = inflater.inflate(
                R.layout.all_double_buttom_windows_layout, null);
        TextView titleTv = (TextView) layout.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) layout
                .findViewById(R.id.content_tv);
        TextView cancelBtn = (TextView) layout.findViewById(R.id.cancle_btn);
        TextView submitBtn = (TextView) layout.findViewById(R.id.submmit_btn);
        titleTv.setText(context.getString(R.string.remind_update_app_dialog_title));
        contentTv.setText(context.getString(R.string.remind_update_app_dialog_content));
        cancelBtn.setText(context.getResources().getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_do_not_update));
        submitBtn.setText(context.getResources().getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_update_now));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the session on either choice means the camera connection is dropped even
                // when the user declines to update.
                if (MyCamera.getInstance() != null)
                    MyCamera.getInstance().getSDKsession().destroySession();
                dlog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyCamera.getInstance() != null)
                    MyCamera.getInstance().getSDKsession().destroySession();
                // The address comes from the profile key AppUpdateUrl; when that is empty, a fixed
                // store address is used.
                String updateUrl = GetDataUtils.getProfileString(context, "AppUpdateUrl");
                Uri uri = Uri.parse(StringUtils.isNotNull(updateUrl) ? updateUrl : "https://play.google.com/store/apps/details?id=com.dorrelia.dorrelia2");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(layout);
    }

    /**
     * Confirms leaving the app while the camera continues. Context is the live-view activity (Main,
     * MainNewSC or MainRC6), which is finished after the camera property has been sent.
     */
    public static void showWindowForExitAppHint(Context context, CameraProperties macmeraPro) {
        // The confirmation and its follow-up run in this order: progress window, a 500 ms wait,
        // then a worker thread that sends the property and leaves the screen.
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dlog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dlog);
        LayoutInflater inflater = ((FragmentActivity) context)
                .getLayoutInflater();
        final View layout = inflater.inflate(
                R.layout.all_double_buttom_windows_layout, null);
        TextView title_tv = (TextView) layout.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) layout
                .findViewById(R.id.content_tv);
        TextView cancle_btn = (TextView) layout.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView) layout.findViewById(R.id.submmit_btn);
        title_tv.setText(context.getResources().getString(R.string.low_battery_warn));
        content_tv.setText(context.getResources().getString(R.string.exit_app_and_continue_recording_description));
        cancle_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_confirm));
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
                // Set before the camera property is sent, so Wi-Fi checks elsewhere read it as
                // already true when the connection drops.
                WifiCheck.isUpdateFirmware = true;
                DialogUtils.showProgressWindowsDailog(context);
                Handler handlerSeApiVersion = new Handler();
                handlerSeApiVersion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The property call runs on a new thread so the main thread is not held
                        // while the camera answers. The shutdown key gets value "3", and
                        // afterwards the start activity opens with CLEAR_TOP and MainClassBack.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                macmeraPro.setStringPropertyValue(SettingConfigUtils.getShotDown(), "3", null);
                                DialogUtils.closeProgressWindowsDialog();
                                Intent intent = new Intent(context, AppStartToMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("MainClassBack", true);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }).start();
                    }
                }, 500);
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(layout);
    }

    //添加更多RunCam设备，手机相机设备选择
    public static void showEquipmentChoiceDialog(Context context, HomePageFragment homePageFragment) {
        // Bottom camera picker with two grids. A tap on a known label moves the home pager to that
        // product's type code and closes the sheet; "More Cameras" appends the extra list to the
        // same grid instead.
        final Dialog dialog = new Dialog(context);
        // Without a title and with a transparent background, only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_type4, null);
        GridView gv_more_hd = layout.findViewById(R.id.hd_camera_gv);
        GridView gv_more_airsoft = layout.findViewById(R.id.airsoft_camera_gv);

        /**
         * 添加、切换产品
         */
        List<String> productNameList_SD = new ArrayList<String>() {
            {
                add("DorreLia thumb 2");
                add("DorreLia 6");
                add("DorreLia thumb pro");
                add("DorreLia 2 4K");
                add("DorreLia 5 Orange");
                add("DorreLia 5");
                add("DorreLia 2");
                add("DorreLia Hybrid");
                add("More Cameras");
            }
        };
        // Extra items for the first grid, shown only after "More Cameras" is tapped.
        List<String> more_product_list = new ArrayList<String>() {
            {
                add("DorreLia Split HD");
                add("GOCamPMGR");
                add("DorreLia 3S");
                add("DorreLia 3");
                add("DorreLia Split 2S");
                add("DorreLia Split");
            }
        };

        SectionedGridAdapter adapter = new SectionedGridAdapter(context,productNameList_SD);
        gv_more_hd.setAdapter(adapter);
        // Matching uses the text shown in the tapped cell, so a label changed in a list above must
        // also be changed in its branch here, or the tap does nothing.
        gv_more_hd.setOnItemClickListener((parent, view, position, id) -> {
            TextView txt_tempModel = view.findViewById(R.id.productName);
            if (txt_tempModel != null) {
                String selectModelTemp = txt_tempModel.getText().toString();
                if (selectModelTemp.equals("DorreLia 6")) {
                    homePageFragment.changeViewPagerPosition("DORRELIA6");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia thumb 2")) {
                    homePageFragment.changeViewPagerPosition("RCTHUMB2");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia thumb pro")) {
                    homePageFragment.changeViewPagerPosition("RCTHUMBPRO");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia Split HD")) {
                    homePageFragment.changeViewPagerPosition("RCSPLITHD");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("GOCamPMGR")) {
                    homePageFragment.changeViewPagerPosition("IFLIGHTCAMERA");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 2 4K")){
                    homePageFragment.changeViewPagerPosition("DORRELIA4K");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 5 Orange")){
                    homePageFragment.changeViewPagerPosition("DORRELIA5OR");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 5")){
                    homePageFragment.changeViewPagerPosition("DORRELIA5");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 3S")){
                    homePageFragment.changeViewPagerPosition("DORRELIA3S");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 3")){
                    homePageFragment.changeViewPagerPosition("DORRELIA3");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia 2")){
                    homePageFragment.changeViewPagerPosition("DORRELIA2");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia Hybrid")){
                    homePageFragment.changeViewPagerPosition("RUNCAMDUAL");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("DorreLia Split 2S")) {
                    homePageFragment.changeViewPagerPosition("SPLIT2S");
                    dialog.dismiss();
                    /**
                     * DorreLia Split
                     */
                }else if (selectModelTemp.equals("DorreLia Split")) {
                    homePageFragment.changeViewPagerPosition("RCSPLIT");
                    dialog.dismiss();
                }else if (selectModelTemp.equals("More Cameras")){
                    // addData is called again on each tap, so tapping "More Cameras" twice appends
                    // the extra list twice.
                    adapter.addData(more_product_list);
                }
            }
        });

        List<String> productNameList_Airsoft = new ArrayList<String>() {
            {
                add("HelmetCam 4K");
                add("ScopeCam SE");
                add("HelmetCam");
                add("ScopeCam2 4K");
                add("ScopeCam 2");
                add("DorreLia 2 AS");
                add("More Cameras");
            }
        };
        List<String> more_product_list_Airsoft = new ArrayList<String>() {
            {
                add("ScopeCam Plus");
                add("ScopeCam 4K");
                add("ScopeCam Lite");
                add("DorreLia 4 Airsoft");
                add("DorreLia Scope Cam");
            }
        };

        SectionedGridAdapter adapter1 = new SectionedGridAdapter(context,productNameList_Airsoft);
        gv_more_airsoft.setAdapter(adapter1);
        // Same label-to-type mapping for the second grid; unknown labels leave the sheet open.
        gv_more_airsoft.setOnItemClickListener((parent, view, position, id) -> {
            TextView txt_tempModel = view.findViewById(R.id.productName);
            if (txt_tempModel != null) {
                String selectModelTemp = txt_tempModel.getText().toString();
                if (selectModelTemp.equals("ScopeCam Plus")) {
                    homePageFragment.changeViewPagerPosition("SCPLUS");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("ScopeCam2 4K")) {
                    homePageFragment.changeViewPagerPosition("SC024K");
                    dialog.dismiss();
                    /**
                     * ScopeCam SE
                     */
                } else if (selectModelTemp.equals("ScopeCam SE")) {
                    homePageFragment.changeViewPagerPosition("SCSE");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("ScopeCam 2")) {
                    homePageFragment.changeViewPagerPosition("RCSC2");
                    dialog.dismiss();
                } else if (selectModelTemp.equals("ScopeCam 4K")) {
                    homePageFragment.changeViewPagerPosition("RCSC4K");
                    dialog.dismiss();
                } else if(selectModelTemp.equals("ScopeCam Lite")) {
                    homePageFragment.changeViewPagerPosition("RUNCAMSCL");
                    dialog.dismiss();
                    /*
                     * DorreLia 4 Airsoft
                     */
                } else if (selectModelTemp.equals("DorreLia 4 Airsoft")) {
                    homePageFragment.changeViewPagerPosition("DORRELIA4");
                    dialog.dismiss();
                    /**
                     * DorreLia Scope Cam
                     */
                } else if (selectModelTemp.equals("DorreLia Scope Cam")) {
                    homePageFragment.changeViewPagerPosition("RCSCOPECAM");
                    dialog.dismiss();
                    /**
                     * HelmetCam
                     */
                } else if (selectModelTemp.equals("HelmetCam")) {
                    homePageFragment.changeViewPagerPosition("HELMET");
                    dialog.dismiss();
                    /**
                     * helmet 4K
                     */
                } else if (selectModelTemp.equals("HelmetCam 4K")) {
                    homePageFragment.changeViewPagerPosition("HCAM4K");
                    dialog.dismiss();
                    /**
                     * DorreLia 2 airsoft
                     */
                } else if (selectModelTemp.equals("DorreLia 2 AS")){
                    homePageFragment.changeViewPagerPosition("RC2AS");
                    dialog.dismiss();
                }else if (selectModelTemp.equals("More Cameras")){
                    adapter1.addData(more_product_list_Airsoft);
                }
            }
        });

        layout.findViewById(R.id.cancle_btn).setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        // Shown before the window is resized, since the padding and layout attributes are applied
        // to the live window.
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Connection-failed notice with one button that only dismisses.
     */
    public static void showWindowForConnectionFailedDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dialog);
        LayoutInflater inflater = ((FragmentActivity) context)
                .getLayoutInflater();
        final View layout = inflater.inflate(
                R.layout.all_single_buttom_windows_layout, null);
        TextView title_tv = (TextView) layout.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) layout.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) layout.findViewById(R.id.submmit_btn);
        title_tv.setText(context.getString(R.string.connect_faied));
        content_tv.setText(context.getString(R.string.make_sure_only_one));
        submmit_btn.setText(context
                .getResources()
                .getString(
                        R.string.firmware_update_insert_sd_card_dialog_btn));
        submmit_btn.setOnClickListener(v -> dialog.dismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);
    }

    /**
     * Asks the user to turn on location services; the button opens the system location settings
     * and then dismisses, and the close icon only dismisses.
     */
    public static void showWindowForLocationServiceDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dialog);
        LayoutInflater inflater = ((FragmentActivity) context)
                .getLayoutInflater();
        final View layout = inflater.inflate(
                R.layout.all_single_buttom_windows_layout, null);
        TextView title_tv = (TextView) layout.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) layout.findViewById(R.id.content_tv);
        TextView submmit_btn = (TextView) layout.findViewById(R.id.submmit_btn);
        LinearLayout close_lly = (LinearLayout) layout.findViewById(R.id.close_btn);

        title_tv.setText(context.getString(R.string.connect_request_location_dialog_title_string));
        content_tv.setText(context.getString(R.string.connect_request_location_dialog_content_string));
        submmit_btn.setText(context.getString(R.string.connect_request_location_dialog_btn_string));
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        close_lly.setVisibility(View.VISIBLE);
        close_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Unlike most notices here, a touch outside may close this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
    }

    /**
     * Four-step pager tutorial for generating a camera QR code, with back and next arrows and a
     * "don't show again" box. qrcodetype 2 swaps the last two steps for the format variants; any
     * other value uses the default ones.
     */
    public static void showGuideForHowToUseQRCodeDailog(final Context context, int qrcodetype){
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        // onPageSelected does not run for the first page, so the back arrow is hidden here by
        // hand.
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        // The box reads and writes NotDisplayScanQRCodeCourse in the config preferences; commit
        // writes at once. The same key is shared with the 5OR, Thumb Pro and Thumb 2 guides, so
        // ticking it in one affects all of them.
        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4)
        };
        // Both arrays have four entries to match titles, because getCount and instantiateItem
        // index them by the same position.
        final String [] contents = qrcodetype == 2 ? new String[]{
                context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                context.getString(R.string.qrcode_generate_dialog_step3_format_string),
                context.getString(R.string.qrcode_generate_dialog_step4_format_string)
        }: new String[]{
                context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                context.getString(R.string.qrcode_generate_dialog_step3_content_string),
                context.getString(R.string.qrcode_generate_dialog_step4_content_string)
        };
        // Hides the back arrow on the first page and the next arrow on the last one, titles.length
        // - 1.
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 3 keeps all four pages alive, so swiping back does not rebuild a page and
        // restart its GIF.
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                // Pages 0 and 1 play a GIF and pages 2 and 3 show a still image; the other view is
                // hidden on each page.
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.open_rc5);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.switch_mode_rc5);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                            gifView.setVisibility(View.GONE);
                            courseImg.setVisibility(View.VISIBLE);
                            courseImg.setImageResource(R.drawable.scan_qrcode_icon);
                        break;
                    case 3:
                            gifView.setVisibility(View.GONE);
                            courseImg.setVisibility(View.VISIBLE);
                            courseImg.setImageResource(R.drawable.qrcode_applay_success_status_icon);
                        break;
                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        bitmapDialog.setCanceledOnTouchOutside(true);
        bitmapDialog.getWindow().setContentView(view);

    }

    /**
     * Same four-step tutorial as showGuideForHowToUseQRCodeDailog, with this product's own GIFs
     * and images; it shares the same "don't show again" key.
     */
    public static void showGuideForHowToUseQRCodeForRC5ORDailog(final Context context, int qecodetype) {
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4)
        };
         final String [] contents = (qecodetype == 2) ? new String[]{
                 context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step3_format_string),
                 context.getString(R.string.qrcode_generate_dialog_step4_format_string)
        }: new String[]{
                 context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step3_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step4_content_string)
         };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_rc5or_step1);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_rc5or_step2);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_rc5or_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_rc5or_step4);
                        break;
                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        bitmapDialog.setCanceledOnTouchOutside(true);
        bitmapDialog.getWindow().setContentView(view);

    }


    /**
     * Five-step tutorial for this product, with three GIF pages and two image pages. Its "don't
     * show again" box uses its own key, NotDisplayCourseForRCDual. qecodetype 2 picks the format
     * wording for steps 4 and 5.
     */
    public static void showGuideForHowToUseQRCodeForRCDualDailog(final Context context, int qecodetype){
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayCourseForRCDual",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayCourseForRCDual",isChecked).commit();
            }
        });

        // Five titles, so getCount returns 5 and the next arrow hides on page 4.
        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),5)

        };
        final String [] contents = qecodetype == 2 ? new String[]{
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step1_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step2_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step3_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step4_format_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step5_format_string),
        }: new String[]{
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step1_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step2_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step3_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step4_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step5_string)
        };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 4 keeps all five pages alive for the same reason as the four-page guides.
        course_vp.setOffscreenPageLimit(4);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step1);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step2);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step3);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_hybrid_step4);
                        break;
                    case 4:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_hybrid_step5);
                        break;


                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        bitmapDialog.setCanceledOnTouchOutside(true);
        bitmapDialog.getWindow().setContentView(view);

    }
    /**
     * 二维码使用教程弹框
     */
    public static void showGuideForHowToUseQRCodeForRCThumbProDailog(final Context context, final int showMethod) {
        // Four-step tutorial for this product. showMethod 2 picks the format wording for step 4.
        // It shares the NotDisplayScanQRCodeCourse key with the five-series guides.
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        // The step text comes from the splithd resources, the same strings the split HD guide
        // uses.
        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                // Only page 1 shows a GIF; the other pages show still images with the GIF view
                // hidden.
                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step1);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        course_img.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_thumbpro_step2);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        cameraDialog.setCanceledOnTouchOutside(true);
        cameraDialog.getWindow().setContentView(daialogView);
    }
    
    /**
     * Four-step tutorial for the split HD camera, using its own "don't show again" key
     * NotDisplayScanQRCodeCourseForRCSplitHD. showMethod 2 picks the format wording for step 4.
     */
    public static void showGuideForHowToUseQRCodeForRCSplitHDDailog(final Context context, final int showMethod) {
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        // The separate key means this guide's box does not affect the shared one used by the
        // five-series guides.
        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourseForRCSplitHD",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourseForRCSplitHD",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step1);
                        break;
                    case 1:
                        course_img.setVisibility(View.GONE);
                        gifView.setVisibility(View.VISIBLE);
                        gifView.setGifResource(R.raw.qrcode_splithd_step2);

                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        cameraDialog.setCanceledOnTouchOutside(true);
        cameraDialog.getWindow().setContentView(daialogView);
    }

    /**
     * 二维码使用教程弹框
     */
    public static void showGuideForHowToUseQRCodeForGOCamPMGRDailog(final Context context, final int showMethod) {
        // Four-step tutorial whose pages are all still images, with its own "don't show again"
        // key. showMethod 2 picks the format wording for steps 3 and 4.
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        // Steps 3 and 4 change with showMethod; steps 1 and 2 are the same in both modes.
        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.iflight_qrcode_generate_dialog_step1),
                context.getString(R.string.iflight_qrcode_generate_dialog_step2),
                context.getString(R.string.iflight_qrcode_generate_dialog_step3_format),
                context.getString(R.string.iflight_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.iflight_qrcode_generate_dialog_step1),
                context.getString(R.string.iflight_qrcode_generate_dialog_step2),
                context.getString(R.string.iflight_qrcode_generate_dialog_step3),
                context.getString(R.string.iflight_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step1);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step2);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step3);
                         break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        cameraDialog.setCanceledOnTouchOutside(true);
        cameraDialog.getWindow().setContentView(daialogView);
    }
    /**
     * Four-step tutorial for the Thumb 2 with three wordings: TYPE 2 for format, TYPE 3 for reset,
     * and anything else for the default. It shares the NotDisplayScanQRCodeCourse key.
     */
    public static void showGuideForHowToUseQRCodeForRCThumb2Dailog(final Context mContext, final int TYPE) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        if (!((FragmentActivity) mContext).isFinishing()) {
            mAlertDialog.show();
        }
        View mView = ((FragmentActivity) mContext).getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) mView.findViewById(R.id.close_dialog_btn);
        ViewPager course_vp = (ViewPager) mView.findViewById(R.id.course_vp);
        LinearLayout left_step_btn = (LinearLayout) mView.findViewById(R.id.left_step_btn);
        LinearLayout right_step_btn = (LinearLayout) mView.findViewById(R.id.right_step_btn);
        CheckBox mCheckBox = (CheckBox) mView.findViewById(R.id.not_remind_box);

        left_step_btn.setVisibility(View.GONE);
        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        mCheckBox.setChecked(mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse", false));
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse", b).commit();
            }
        });

        final String[] titles = new String[]{
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 1),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 2),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 3),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 4)
        };
        // Only steps 3 and 4 differ. For example, TYPE 3 gives the reset texts for those two, and
        // TYPE 1 the default ones.
        final String[] contents = TYPE == 2 ? // format
                new String[]{
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step3),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step4_format)
                } :
                TYPE == 3 ? // reset
                        new String[]{
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step3_reset),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step4_reset)
                        }
                        : new String[]{
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step3),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step4)
                };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0) {
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }
                if (i == titles.length - 1) {
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View mView = View.inflate(mContext, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) mView.findViewById(R.id.course_img);
                GifView mGifView = (GifView) mView.findViewById(R.id.mGifView);
                TextView course_step = (TextView) mView.findViewById(R.id.course_step);
                TextView course_content = (TextView) mView.findViewById(R.id.course_content);
                switch (position) {
                    case 0:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step1);
                        if (mGifView.isPaused()) {
                            mGifView.play();
                        }
                        break;
                    case 1:
                        mGifView.setVisibility(View.VISIBLE);
                        course_img.setVisibility(View.GONE);
                        mGifView.setGifResource(R.raw.qrcode_thumb2_step2);
                        if (mGifView.isPaused()) {
                            mGifView.play();
                        }
                        break;
                    case 2:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step3);
                        break;
                    case 3:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step4);
                        break;
                }
                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(mView);
                return mView;
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.getWindow().setContentView(mView);
    }

    /**
     * Bottom sheet for a QR code page shown in a ScrollView: share it as an image, save it, open
     * the type-specific tutorial, or cancel. Share and save capture the whole scroll content
     * through getBitmapByView.
     */
    public static void showQRCodeModeBtnDialog(final Context mContext, final ScrollView scrollView, final String DEVICE_TYPE) {

        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type8, null);
        TextView qrcode_share_btn = (TextView) mView.findViewById(R.id.qrcode_share_btn);
        TextView qrcode_save_btn = (TextView) mView.findViewById(R.id.qrcode_save_btn);
        TextView qrcode_guide_btn = (TextView) mView.findViewById(R.id.qrcode_guide_btn);
        View qrcode_guide_line = mView.findViewById(R.id.qrcode_guide_line);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);
        qrcode_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do share
                Bitmap mBitmap = DialogUtils.getBitmapByView(scrollView);
                // saveBitmap reports the file path through a listener, and the result is moved to
                // the UI thread through the AppStartToMainActivity the context must be. An empty
                // path means saving failed.
                FileUtils.saveBitmap(mContext, mBitmap, new FileUtils.OnSaveBitmapListener() {
                    @Override
                    public void onSaveBitmapResult(String filePath) {
                        ((AppStartToMainActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!filePath.equals("")) {
                                    Uri imageUri = null;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        imageUri = FileProvider.getUriForFile(mContext, "com.dorrelia.dorrelia2.fileprovider", new File(filePath));
                                    } else {
                                        imageUri = Uri.fromFile(new File(filePath));
                                    }
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // The grant flags let the receiving app read the shared
                                    // content URI.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, DEVICE_TYPE);
                                    mContext.startActivity(shareIntent);
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_shared_failed_string), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });

                // The sheet closes as soon as the save starts; the share chooser or the toast
                // appears later, when saving finishes.
                mDialog.dismiss();
            }
        });

        qrcode_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do save
                Bitmap mBitmap = DialogUtils.getBitmapByView(scrollView);
                FileUtils.saveBitmap(mContext, mBitmap, new FileUtils.OnSaveBitmapListener() {
                    @Override
                    public void onSaveBitmapResult(String filePath) {
                        ((AppStartToMainActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!filePath.equals("")) {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_saved_to_string) + " " + filePath, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_save_failed_string), Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                    }
                });

                mDialog.dismiss();
            }
        });

        // Each known device type opens its tutorial in mode 1, the plain generate wording; an
        // unknown type only closes the sheet.
        qrcode_guide_btn.setOnClickListener(view -> {
            if (DEVICE_TYPE.equals("DORRELIA5")) {
                showGuideForHowToUseQRCodeDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RUNCAMHYBRID")) {
                showGuideForHowToUseQRCodeForRCDualDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("DORRELIA5OR")) {
                showGuideForHowToUseQRCodeForRC5ORDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("IFLIGHTCAMERA")) {
                showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCSPLITHDCAMERA")) {
                showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCTHUMBPRO")) {
                showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCTHUMB2")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 1);
            }
            mDialog.dismiss();

        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // set height

        dialogWindow.setAttributes(lp);
    }

    /**
     * Sheet with just a tutorial button for the format or reset QR codes. Each device type opens
     * its guide with mode 2. The Thumb 2 uses separate FORMAT and RESET type strings to pick mode
     * 2 or 3.
     */
    public static void showFormatQRCodeModeBtnDialog(final Context mContext, final String DEVICE_TYPE) {

        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type7, null);
        TextView qrcode_guide_btn = (TextView) mView.findViewById(R.id.qrcode_guide_btn);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);

        qrcode_guide_btn.setOnClickListener(view -> {

            if (DEVICE_TYPE.equals("DORRELIA5")) {
                showGuideForHowToUseQRCodeDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RUNCAMHYBRID")) {
                showGuideForHowToUseQRCodeForRCDualDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("DORRELIA5OR")) {
                showGuideForHowToUseQRCodeForRC5ORDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("IFLIGHTCAMERA")) {
                showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCSPLITHDCAMERA")) {
                showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMBPRO")) {
                showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMB2-FORMAT")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMB2-RESET")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 3);
            }
            mDialog.dismiss();


        });

        cancle_btn.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // set height

        dialogWindow.setAttributes(lp);
    }

    /**
     * Bottom sheet with reset-to-defaults and format-card actions for a settings fragment. Each
     * action is dispatched by the fragment's class, and a fragment of any unlisted class, or null,
     * only closes the sheet.
     */
    public static void showSettingsModeBtnDialog(final Context mContext, final Fragment mFragment) {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type9, null);
        TextView resetBtn = (TextView) mView.findViewById(R.id.reset_default_parameter_btn);
        TextView formatBtn = (TextView) mView.findViewById(R.id.format_micro_sdcard_btn);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);
        // Reset calls resetDefaultParameter on the matching fragment type.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragment != null) {
                    if (mFragment instanceof RCFiveSettingsFragment) {
                        RCFiveSettingsFragment mRCFiveSettingsFragment = (RCFiveSettingsFragment) mFragment;
                        mRCFiveSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCFivePlusSettingsFragment) {
                        RCFivePlusSettingsFragment mRCFivePlusSettingsFragment = (RCFivePlusSettingsFragment) mFragment;
                        mRCFivePlusSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCDualSettingsFragment) {
                        RCDualSettingsFragment mRcDualSettingsFragment = (RCDualSettingsFragment) mFragment;
                        mRcDualSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof IFlightCameraSettingsFragment) {
                        IFlightCameraSettingsFragment mIFlightCameraSettingsFragment = (IFlightCameraSettingsFragment) mFragment;
                        mIFlightCameraSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof SplitHDSettingsFragment) {
                        SplitHDSettingsFragment mSplitHDSettingsFragment = (SplitHDSettingsFragment) mFragment;
                        mSplitHDSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCThumbProSettingsFragment) {
                        RCThumbProSettingsFragment mRCThumbProSettingsFragment = (RCThumbProSettingsFragment) mFragment;
                        mRCThumbProSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCThumb2SettingsFragment) {
                        RCThumb2SettingsFragment mRCThumb2SettingsFragment = (RCThumb2SettingsFragment) mFragment;
                        mRCThumb2SettingsFragment.resetDefaultParameter();
                    }
                }
                mDialog.dismiss();
            }
        });
        // Format first switches the fragment to tab 4, then generates the format QR code there.
        formatBtn.setOnClickListener(view -> {
            if (mFragment != null) {
                if (mFragment instanceof RCFiveSettingsFragment) {
                    RCFiveSettingsFragment mRCFiveSettingsFragment = (RCFiveSettingsFragment) mFragment;
                    mRCFiveSettingsFragment.setTabSelection(4);
                    mRCFiveSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCFivePlusSettingsFragment) {
                    RCFivePlusSettingsFragment mRCFivePlusSettingsFragment = (RCFivePlusSettingsFragment) mFragment;
                    mRCFivePlusSettingsFragment.setTabSelection(4);
                    mRCFivePlusSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCDualSettingsFragment) {
                    RCDualSettingsFragment mRcDualSettingsFragment = (RCDualSettingsFragment) mFragment;
                    mRcDualSettingsFragment.setTabSelection(4);
                    mRcDualSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof IFlightCameraSettingsFragment) {
                    IFlightCameraSettingsFragment mIFlightCameraSettingsFragment = (IFlightCameraSettingsFragment) mFragment;
                    mIFlightCameraSettingsFragment.setTabSelection(4);
                    mIFlightCameraSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof SplitHDSettingsFragment) {
                    SplitHDSettingsFragment mSplitHDSettingsFragment = (SplitHDSettingsFragment) mFragment;
                    mSplitHDSettingsFragment.setTabSelection(4);
                    mSplitHDSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCThumbProSettingsFragment) {
                    RCThumbProSettingsFragment mRCThumbProSettingsFragment = (RCThumbProSettingsFragment) mFragment;
                    mRCThumbProSettingsFragment.setTabSelection(4);
                    mRCThumbProSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCThumb2SettingsFragment) {
                    RCThumb2SettingsFragment mRCThumb2SettingsFragment = (RCThumb2SettingsFragment) mFragment;
                    mRCThumb2SettingsFragment.generateQRCodeForFormatCardFun();
                }
            }
            mDialog.dismiss();
        });
        cancle_btn.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // wrap height
        dialogWindow.setAttributes(lp);
    }

    /**
     * Draws the full content of a scroll view, not just the visible part, into a new bitmap. The
     * height is the sum of the children's heights and the width is the scroll view's own.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        // A ScrollView normally has one child, so h is usually that child's full height, for
        // example 3000 pixels for a long page.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children are painted white and keep that background afterwards. RGB_565 has no
            // alpha, so transparent areas would otherwise come out black.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#FFFFFF"));
        }
        // A width or height of 0, for example before layout, makes createBitmap throw. At 2 bytes
        // per pixel, a 1080 by 3000 capture takes about 6.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // draw renders the scroll view from its top, so the capture starts at the top of the
        // content, however far the view is scrolled.
        scrollView.draw(canvas);
        return bitmap;
    }

    // type 1: EIS conflict, type 2: LLIE conflict
    public static void showDailogForConflictPrompt(Fragment fragment, Context activity, int type) {
        // Warns that turning on a setting conflicts with another. The close icon and cancel report
        // false, and confirm reports true, to conflictPrompt on the two fragment types handled;
        // other fragments get no call.
        AlertDialog dlg = new AlertDialog.Builder(activity).create();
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
        // type 1 shows the EIS text and type 2 the LLIE text; any other type keeps the layout's
        // text.
        if (type == 1) {
            content_tv.setText(activity.getString(R.string.setting_eis_switch_dialog_hint));
        } else if (type == 2) {
            content_tv.setText(activity.getString(R.string.setting_llie_switch_dialog_hint));
        }
        cancle_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(activity.getString(R.string.irmware_update_no_internet_dialog_button));
        close_btn.setVisibility(View.VISIBLE);
        // Closing by the icon counts as declining, the same as cancel.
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
        dlg.getWindow().setContentView(view);
    }

    /**
     * Asks to restart the camera after changing the power frequency or TV standard. Confirm sends
     * value "2" to the shutdown property, and 2000 ms later shows the Wi-Fi-changed notice that
     * returns to the start activity.
     */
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
            String value = "2";
            // Uses the CameraProperties singleton rather than an instance passed in, unlike
            // showWindowForExitAppHint.
            CameraProperties.getInstance().setStringPropertyValue(SettingConfigUtils.getShotDown(), value, null);
            // The Handler binds to the calling thread's looper; the follow-up notice opens even
            // though this dialog is already gone.
            new Handler().postDelayed(() -> {
                showWindowForEditSuccessHintTask(activity);
            }, 2000);
            dlg.dismiss();
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    /**
     * Confirms a lens change that needs a camera restart or reconnect. value is the lens string
     * from showLensSetDialog, and dlg2 the picker to close on success.
     */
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
        // isRestart picks the restart title; false picks the reconnect title.
        title.setText(activity.getString(isRestart ? R.string.camera_restart_prompt : R.string.camera_reconnect_prompt));
        content_tv.setText(activity.getString(R.string.restart_camera_content));
        cancle_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submmit_btn.setText(activity.getString(R.string.settings_wifi_username_or_password_drop_confirm));
        cancle_btn.setOnClickListener(v -> {
            dlg.dismiss();
        });
        submmit_btn.setOnClickListener(v -> {
            // Both buttons are disabled while command 2025 is pending, so a second tap cannot send
            // it twice.
            cancle_btn.setEnabled(false);
            submmit_btn.setEnabled(false);
            SendCommandUtil.sendCommandRequest(2025, CameraCommand.commandSetLensOpt(value), (cmdType, obj) -> {
                // Success needs the reply to be for command 2025 and its text to contain "OK". Any
                // other reply re-enables the buttons, shows a toast and closes this dialog,
                // leaving the picker open.
                if (cmdType == 2025 && obj != null && obj.toString().contains("OK")) {
                    dlg.dismiss();
                    showWinForRestartSuccess(activity);
                    // On success the picker is closed as well, so the user lands on the restart
                    // notice.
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

    /**
     * Privacy consent dialog on the splash screen. Agree needs the checkbox and saves true, then
     * starts the splash countdown. Disagree saves false and finishes the splash activity.
     */
    public static void showDialogForPrivacyPolicyTip(final Context mContext, SharedPreferences PrivacyPolicySp) {
        AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The window is resized only when shown: 8/9 of the screen width, for example 960 on a
        // 1080-pixel screen, with wrap-content height.
        if (!((FragmentActivity) mContext).isFinishing()) {
            dlg.show();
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
        // Runs after layout so the text height is known. Text 200 dp or taller caps the scroll
        // area at 200 dp, so a 300 dp policy scrolls inside a 200 dp box.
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
            PrivacyPolicySp.edit().putBoolean("PrivacyPolicy", false).commit();
            ((SplashActivity) mContext).finish();
        });
        // Without the checkbox ticked, a toast asks the user to read the policy and the dialog
        // stays open.
        view.findViewById(R.id.AgreeBtn).setOnClickListener(v -> {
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

    /**
     * Shows or updates the single connecting dialog. If it is showing and its text view is known,
     * only the text changes; otherwise a new dialog is built, shown and sized, and its views are
     * stored for connectionFailedDailog.
     */
    public static void showConnectingDailog(Context activity, String res) {
        // Any of the three conditions (no dialog, not showing, or no text view) rebuilds the
        // dialog.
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
        tv_search_result = view.findViewById(R.id.tv_search_result);
        tv_search_result.setText(res);
        connect_result_progress = view.findViewById(R.id.connect_result_progress);
        connect_fail_view = view.findViewById(R.id.connect_fail_view);
        connect_result_progress.setVisibility(View.VISIBLE);
        tv_search_result.setVisibility(View.VISIBLE);
        connect_fail_view.setVisibility(View.GONE);
        // Closing clears isStartPrepareSession on the AppStartToMainActivity the context must be,
        // before dismissing.
        view.findViewById(R.id.iv_close_scan_dialog).setOnClickListener(v -> {
            ((AppStartToMainActivity) activity).isStartPrepareSession = false;
            mConnectingDailog.dismiss();
        });
        mConnectingDailog.setCanceledOnTouchOutside(false);
        mConnectingDailog.getWindow().setContentView(view);
    }

    /**
     * Dismisses the connecting dialog and clears the field, so the next showConnectingDailog
     * builds a new one instead of reusing stale views.
     */
    public static void closeConnectingDailog() {
        if (mConnectingDailog != null) {
            mConnectingDailog.dismiss();
            mConnectingDailog = null;
        }
    }

    /**
     * Turns the connecting dialog into its failed state by hiding the spinner and text and showing
     * the fail view. It does nothing if the connecting dialog was never built.
     */
    public static void connectionFailedDailog() {
        if (connect_result_progress != null) {
            connect_result_progress.setVisibility(View.GONE);
            tv_search_result.setVisibility(View.GONE);
            connect_fail_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom sheet offering to format the storage card. Confirm shows a "formatting" hint window
     * and sends command 3010 with "1" through CommandsHelp, passing the caller's handler.
     */
    public static void showWindowForFormatSDCard(Context context, Handler handler) {
        String title = context.getString(R.string.low_battery_warn);
        String desc = context.getResources().getString(R.string.SDCardStatusIncorrect);
        // The second constructor argument is 2 for every BottomDialog in this class.
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The hint window is opened before the command is sent, so it is up while the
                // format runs; closing it is left to other code.
                DialogUtils.showHintProgressWindowsDailog(context, context.getString(R.string.formatting));
                CommandsHelp.sendCommand(context, 3010, "1", handler);
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Bottom notice that the video is too large to download; confirm only dismisses.
     */
    public static void downloadVideoTooLargeTipsDialog(Context context) {
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        BottomDialog.OnConfirmClickListener listener = dialog -> {
            dialog.dismiss();
        };
        bottomDialog.setMsgData(context.getString(R.string.back_dialog_tips_string), context.getString(R.string.download_file_too_large_tips), listener);
        bottomDialog.show();
    }

    /**
     * Notice that the camera's version is too low. OK dismisses and calls clickCallBack.back(0,
     * null), so the callback must not be null.
     */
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
        // The cast selects the View.OnClickListener overload for the lambda.
        submmit_btn.setOnClickListener((View.OnClickListener) v -> {
            dlg.dismiss();
            clickCallBack.back(0, null);
        });
        dlg.setCanceledOnTouchOutside(false);
        dlg.getWindow().setContentView(view);
    }

    /**
     * Helmet format sheet. Confirm shows the "formatting" hint window and sends command 3010 with
     * "1", the same as showWindowForFormatSDCard with the helmet's own title and description.
     */
    public static void showHelMetFormatDialog(Context context, Handler handler) {
        String title = context.getString(R.string.setting_format);
        String desc = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            showHintProgressWindowsDailog(context, context.getString(R.string.formatting));
            CommandsHelp.sendCommand(context, 3010, "1", handler);
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     * Helmet reset sheet. Confirm sends command 3011 with no value and, unlike format, opens no
     * progress window.
     */
    public static void showHelMetResetDialog(Context context, Handler handler) {
        String title = context.getString(R.string.reset);
        String desc = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            CommandsHelp.sendCommand(context, 3011, null, handler);
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     * Bottom action sheet for an album file with play, download and delete. Each button closes the
     * sheet first and then calls the matching listener method.
     */
    public static void showVideoEditBottomDialog(Activity context, OnBottomClickListener listener) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        // The bottom position, full width and wrap height are applied only when the activity is
        // not finishing.
        if (!context.isFinishing()) {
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
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setContentView(view);
    }

    /**
     * Delete confirmation for an album file. fileType 0 uses the video text and any other value
     * the image text; both buttons report to the listener.
     */
    public static void showDelAlbumFileDialog(Context context, int fileType, OnDelClickListener listener) {
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        String desc = "";
        if (fileType == 0) {
            desc = context.getString(R.string.video_delete_des);
        } else {
            desc = context.getString(R.string.image_delete_des);
        }
        // Cancel dismisses first and then calls onCancelClick; confirm, below, calls
        // onConfirmClick before dismissing.
        bottomDialog.setOnCanCelClickListener(dialog -> {
            dialog.dismiss();
            listener.onCancelClick();
        });
        bottomDialog.setMsgData(context.getString(R.string.dialog_title_tishi), desc, (BottomDialog.OnConfirmClickListener) dialog -> {
            listener.onConfirmClick();
            dialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     * Confirms a changed parameter before continuing. It reuses OnDelClickListener, so confirm and
     * cancel report the same way as the delete sheet.
     */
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

    /**
     * Generic result callback; showWindowForDorreLiaVersionLow calls back(0, null) when its button
     * is tapped.
     */
    public interface ClickCallBack {
        void back(int type, Object obj);
    }

    /**
     * Confirm and cancel results for the bottom confirmation sheets in showDelAlbumFileDialog and
     * showChangeSettingDialog.
     */
    public interface OnDelClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * One method per action of showVideoEditBottomDialog, each called after the sheet is
     * dismissed.
     */
    public interface OnBottomClickListener {
        void onPlayClick();

        void onDownloadClick();

        void onDeleteClick();
    }

    /**
     * Shows one short tip pop-up near the top right of parent and closes it after three seconds. A
     * call while it is showing is ignored, so the tip text only changes once the previous tip is
     * gone.
     */
    public static void showTips(Context context, View parent, String tip) {
        // Returning here also leaves the timer alone, so the first tip still closes on its own
        // schedule.
        if (popWindows != null && popWindows.isShowing()) {
            return;
        }
        // The pop-up is created once; later calls only replace its text and show it again.
        if (popWindows == null) {
            View contentView = View.inflate(context, R.layout.poptext, null);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            content.setText(tip);
            popWindows = new PopupWindow(contentView, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            popWindows.setFocusable(true);
            popWindows.setOutsideTouchable(true);
            // A background drawable is set because PopupWindow needs one to react to outside
            // touches on older platform versions. Together with focusable and outside-touchable, a
            // tap elsewhere closes the tip early.
            popWindows.setBackgroundDrawable(new BitmapDrawable());
            int[] pos = new int[2];
            parent.getLocationOnScreen(pos);
            content.measure(0, 0);
            int swidth = getSwidth(context);
            // y is 5/9 of the screen width plus the top_height dimension, less 10. For example, a
            // 1080-pixel width with top_height 120 gives 600 + 120 - 10 = 710.
            int shigh = context.getResources().getDimensionPixelSize(R.dimen.top_height);
            swidth = swidth * 5 / 9;
            swidth += shigh;
            // With TOP|RIGHT gravity, x is measured in from the right edge, here a quarter of
            // parent's width.
            popWindows.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 4, swidth - 10);
        } else {
            // Reuse path: finds the existing text view and repeats the same placement as the first
            // call.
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
        // The timer is created once and shared by every later tip.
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
        // Each call starts the shared timer, and its onFinish closes the pop-up if it is still
        // showing.
        mShowTipsCountDownTimer.start();
    }
}
