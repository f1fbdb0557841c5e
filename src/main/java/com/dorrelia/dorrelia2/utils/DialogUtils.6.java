package com.dorrelia.dorrelia2.utils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.Main;
import com.dorrelia.dorrelia2.Fragment.HomePageFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FirmwareVersionBean;
import com.dorrelia.dorrelia2.adapter.SectionedGridAdapter;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build the app's pop-up dialogs. Most of them cast the passed Context to
 * Activity and FragmentActivity, so callers must pass a FragmentActivity, never an application
 * context.
 */
public class DialogUtils {

    /**
     * Offers a newer app version described by bd. The "version_name" and "remarks" keys fall back
     * to empty text when absent. The "url" key has no fallback and must be present, since parsing
     * a null string throws.
     */
    public static void showWindowForFindNewAppVersion(Context activity, Bundle bd) {
        final AlertDialog dlog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its content is set because an AlertDialog installs its own
        // layout on its first show. A view set on the window earlier would be replaced.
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
        // Example: a version_name of "2.1" gives the title text followed by "(Ver.2.1)".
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
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the viewer.
                Uri uri = Uri.parse(bd.getString("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        // Touching outside does not close it. The back key still can, because cancelable is left
        // at its default.
        dlog.setCanceledOnTouchOutside(false);
        // This must run after show() so that the custom layout replaces the one AlertDialog set
        // up.
        dlog.getWindow().setContentView(layout);
    }

    /**
     * Tells the user the camera firmware is not the newest. The submit button casts context to
     * AppStartToMainActivity, so this dialog may only be opened from that activity.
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
        // Every "$$$$" in the string resource is replaced by version. For example, "update to
        // $$$$" with version "1.2" becomes "update to 1.2".
        contentTv.setText(context.getString(R.string.not_newst_firmware_dailog_content).replace("$$$$", version));
        cancelBtn.setText(context.getResources().getString(R.string.not_newst_firmware_dailog_left_btn));
        submitBtn.setText(context.getResources().getString(R.string.not_newst_firmware_dailog_right_btn));
        // This dialog is dismissed first so the follow-up dialog is not stacked over it.
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showFindFirmwareHintDialog(context, mSdkCameraProperties, false);
        });
        submitBtn.setOnClickListener(v -> {
            dialog.dismiss();
            ((AppStartToMainActivity)context).showFindFirmwareDialog(serverLastFirmwareVersionBean,false);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);
    }

    /**
     * Asks the user to update because this app version is not supported. Both buttons end the
     * camera SDK session, so the camera connection is closed whichever one is pressed.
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
                // The session is only destroyed when a camera instance exists. With no instance,
                // the dialog just closes.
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
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorrelia.dorrelia2");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                dlog.dismiss();
            }
        });
        dlog.setCanceledOnTouchOutside(false);
        dlog.getWindow().setContentView(layout);
    }

    /**
     * Confirms leaving the app while the camera continues. Context must be the Main activity,
     * which is finished after the camera property has been sent.
     */
    public static void showWindowForExitAppHint(Context context, CameraProperties macmeraPro) {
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
                WifiCheck.isUpdateFirmware = true;
                DialogUtils.showProgressWindowsDailog(context);
                // A Handler built with no arguments uses the current thread's looper. This
                // listener runs on the UI thread, so the 500 ms delay is timed there, giving the
                // progress dialog time to appear.
                Handler handlerSeApiVersion = new Handler();
                handlerSeApiVersion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The camera property call goes over the camera connection and may take
                        // time, so it runs on its own thread rather than the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs before the activity switch, so the value is sent
                                // before Main closes.
                                macmeraPro.setStringPropertyValue(SettingConfigUtils.getShotDown(), "3", null);
                                DialogUtils.closeProgressWindowsDialog();
                                Intent intent = new Intent(context, AppStartToMainActivity.class);
                                // If AppStartToMainActivity is already in the task, the activities
                                // above it are closed rather than a second copy being stacked on
                                // top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("MainClassBack", true);
                                context.startActivity(intent);
                                ((Main) context).finish();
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
        // Shows a bottom sheet of camera models in two grids. A tap is matched by the cell's shown
        // text, not by its position, so the names in the lists below must stay identical to the
        // strings compared in the click listeners.
        final Dialog dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background is drawn.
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
                // The last entry is a trigger, not a model. Tapping it appends more_product_list
                // to this grid.
                add("More Cameras");
            }
        };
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
        gv_more_hd.setOnItemClickListener((parent, view, position, id) -> {
            // The label is read back from the tapped cell. A cell without a productName view is
            // ignored.
            TextView txt_tempModel = view.findViewById(R.id.productName);
            if (txt_tempModel != null) {
                String selectModelTemp = txt_tempModel.getText().toString();
                // Matching is exact and case sensitive. A label with no matching branch does
                // nothing and leaves the dialog open.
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
                    // The dialog stays open so the added models can be picked.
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
                // Same "More Cameras" trigger as the first grid, appending
                // more_product_list_Airsoft instead.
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
        gv_more_airsoft.setOnItemClickListener((parent, view, position, id) -> {
            TextView txt_tempModel = view.findViewById(R.id.productName);
            if (txt_tempModel != null) {
                String selectModelTemp = txt_tempModel.getText().toString();
                // Same matching rules as the first grid. The keys passed to
                // changeViewPagerPosition differ from the display names, so both sides must be
                // updated together.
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
        // Unlike the AlertDialog helpers above, a tap outside closes this sheet.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Layout parameters are applied after show() so they act on the created window.
        Window window = dialog.getWindow();
        // Clearing the decor padding lets MATCH_PARENT reach the screen edges instead of keeping
        // the default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet is anchored to the bottom, full width, and as tall as its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * A single-button notice that the connection failed. Its button only dismisses the dialog.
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
     * Prompts the user to turn on location services. Unlike the other AlertDialog helpers,
     * touching outside closes it.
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
                // The system location settings open, and the dialog is dismissed so it is gone
                // when the user comes back.
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        // The shared single-button layout is given a visible close control here, as a second way
        // to dismiss the dialog.
        close_lly.setVisibility(View.VISIBLE);
        close_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
    }

}
