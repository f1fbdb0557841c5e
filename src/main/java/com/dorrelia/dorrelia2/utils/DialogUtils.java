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

public class DialogUtils {
    public static final int CheckFirmwareVersionFail = 1;
    public static final int FirmwareLoadFail = 3;
    public static final int FirmwareUpdateFail = 2;
    public static boolean PswIsShow;
    static AlertDialog mConnectingDailog;
    static AlertDialog progressDialog;
    static AlertDialog progressWindowsDialog;
    static AlertDialog HintProgressWindowsDialog;
    static NiftyDialogBuilder firmwareUploadingBuilder;
    static NiftyDialogBuilder firmwareUpdatingBuilder;
    static NiftyDialogBuilder willUpdateFirmwareBuilder;
    static NiftyDialogBuilder findFirmwareHintBuilder;
    static NiftyDialogBuilder howToUpdateFirmwareBuilder;
    static Dialog wifiDisCondialog,wifiDisCondialog1;
    static MonIndicator connect_result_progress;
    static ImageView uploading_img;
    static Handler mProgressHandler;
    static RoundProgressBar mRoundProgressBar;
    static int progress;
    static TextView dialog_title_tv,warning_hint_tv, tv_search_result, progress_tv, hint_tv;
    static View connect_fail_view;
    public static PopupWindow popWindows;
    public static CountDownTimer mShowTipsCountDownTimer;

    static {
        // This handler is bound to the Looper of the thread that first loads this class. A message
        // with what == 0 copies the static progress value into progress_tv and mRoundProgressBar.
        // Any other what is ignored.
        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    progress_tv.setText(progress+"%");
                    mRoundProgressBar.setProgress(progress);
                }
            }
        };
    }
    static boolean isNeedHint = true;

    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            // Reads the status bar height by reflection on the internal dimen class. Any failure
            // along the way leaves the result at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
    public static void setProgressWindowsWH(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Square window sized to 12/30 of the screen width; a 1080 px width gives 432 x 432. The
        // multiplication comes first so integer division does not truncate the ratio to zero.
        int width = swidth * 12 / 30;
        attributes.width = width;
        attributes.height = width;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public static void setProgressWindowsWH1(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Same square window at 14/30 of the width; a 1080 px width gives 504 x 504.
        int width = swidth * 14 / 30;
        attributes.width = width;
        attributes.height = width;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public static void setProgressWindowsWH2(Context mContext, Dialog dialog){
        int swidth = getSwidth(mContext);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = swidth;
        attributes.width = width;
        // Full width with a 40:72 height; a 1080 px width gives 600 px.
        int height = swidth * 40 / 72;
        attributes.height = height;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public static void setProgressDailogHeight(Context context, Dialog dialog){
        int swidth = getSwidth(context);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT. The height is 5/9 of the screen width, so 1080 px gives 600.
        int width = -1;
        int height=swidth * 5 / 9;
        int Y = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "ViewSetConfig", "DialogY", -1);
        int xy=0;
        // The default -1 and a stored 0 both mean "not set", so both fall back to the x360
        // dimension. A stored 0 therefore can never pin the dialog to the very top.
        if(Y==-1||Y==0){
            xy = (int)context.getResources().getDimension(R.dimen.x360);
        }else{
            xy = Y;
        }
        // With TOP gravity, y is an offset from the top edge of the screen, not from its centre.
        attributes.gravity = Gravity.TOP;
        attributes.width = width;
        attributes.height = height;
        attributes.x = 0;
        attributes.y = xy;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void setProgressDailogHeight2(Context context, Dialog dialog){
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the height follows the content.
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

    public static void setDailogHeight(Context context, Dialog dialog){
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        int height;
        int Y = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "ViewSetConfig", "DialogY", -1);
        int xy=0;
        if(Y==-1||Y==0){
            xy = (int)context.getResources().getDimension(R.dimen.x360);
            // Height fills the screen below the offset, minus the status bar. Example: screen
            // height 2000, offset 540 and status bar 60 give 1400. If getStatusHeight fails it
            // returns -1, which makes the dialog one pixel taller.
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

    public static void showLoadingDailog(final Context context, String text) {
        // Only the latest dialog is kept in this field. Calling this again replaces the reference,
        // so closeLoadingDailog can close only the newest one.
        progressDialog = new AlertDialog.Builder(context).create();
        // The context must be a FragmentActivity, or this cast throws. If the activity is
        // finishing, the dialog is built but never shown.
        if (!((FragmentActivity) context).isFinishing()) {
            progressDialog.show();
        }
        // Window attributes are applied after show() for the same reason. This is also why they
        // stay in place when the view is swapped.
        setProgressDailogHeight(context,progressDialog);
        View view= ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.dialog_progress_layout, null);
        TextView tv_search_result = (TextView) view.findViewById(R.id.tv_search_result);
        LinearLayout close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
        MonIndicator search_dialog = (MonIndicator) view.findViewById(R.id.search_dialog);
        tv_search_result.setText(text);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        // The content view is set only after show(). AlertDialog installs its own layout when it
        // is first shown, and that would replace a view set earlier.
        progressDialog.getWindow().setContentView(view);
    }

    public static void showLensSetDialog(final Activity context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_lens_sel, null);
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
        int[] imgs = new int[]{R.drawable.img_product_scse_25, R.drawable.img_product_scse_25,
                R.drawable.img_product_scse_3540, R.drawable.img_product_scse_3540};
        // Pager positions 0 to 3 map to WIDE, 25, 35 and 40. The imgs, des and option views must
        // keep this same order.
        String[] des = new String[]{"SCOPECAM-SE-WIDE", "SCOPECAM-SE-25", "SCOPECAM-SE-35", "SCOPECAM-SE-40"};
        // The pager opens on page 1, so the highlight is set to 1 as well to keep the two in
        // agreement.
        selProLens(context, 1, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
        LensSelAdapter vpAda = new LensSelAdapter(context, imgs, des);
        viewpager.setAdapter(vpAda);
        viewpager.setCurrentItem(1);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selProLens(context, position, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tv_options0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the highlight directly as well as moving the pager. This matters because
                // setCurrentItem on the page already shown does not fire onPageSelected.
                selectWideLens(context, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3, viewpager, v);
            }
        });
        tv_options1.setOnClickListener(v -> viewpager.setCurrentItem(1, true));
        tv_options2.setOnClickListener(v -> viewpager.setCurrentItem(2, true));
        tv_options3.setOnClickListener(v -> viewpager.setCurrentItem(3, true));
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_confirm.setOnClickListener(v -> {
            int currentItem = viewpager.getCurrentItem();
            // Any position above 2 maps to "40mm". Positions 0, 1 and 2 map to WIDE, 25mm and
            // 35mm.
            String lensDesc = currentItem == 0 ? "WIDE" : currentItem == 1 ? "25mm" : currentItem == 2 ? "35mm" : "40mm";
            // Receives this lens dialog before it is dismissed on the next line.
            DialogUtils.showLensOptShotDownDialog(context, lensDesc, false, dialog);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(view);
    }

    static void selectWideLens(Activity context, ImageView iv_sel0, ImageView iv_sel1, ImageView iv_sel2, ImageView iv_sel3, TextView tv_options0, TextView tv_options1, TextView tv_options2, TextView tv_options3, ViewPager viewpager, View v) {
        selProLens(context, 0, iv_sel0, iv_sel1, iv_sel2, iv_sel3, tv_options0, tv_options1, tv_options2, tv_options3);
        viewpager.setCurrentItem(0,true);
    }

    private static void selProLens(Context context, int position, ImageView iv_sel0, ImageView iv_sel1, ImageView iv_sel2, ImageView iv_sel3, TextView tv_options0, TextView tv_options1, TextView tv_options2, TextView tv_options3) {
        // Positions outside -1 to 3 leave every view unchanged. For -1, only the first image is
        // highlighted and all labels are black.
        switch (position) {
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

    public static void showWifiSettingDialog(Activity context, String fileCount1) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        int swidth = getSwidth(context);
        Window  window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = -1;
        int height=swidth * 5 / 9;
        // Always uses the x360 offset and ignores the saved DialogY preference.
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
        // The title is the low-battery warning string. The body comes from the caller.
        title_tv.setText(context.getString(R.string.low_battery_warn));
        content_tv.setText(fileCount1);
        cancle_btn.setText(((Activity) context).getResources().getString(R.string.setting_no));
        summit_btn.setText(((Activity) context).getResources().getString(R.string.setting_yes));
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        summit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens the system Wi-Fi settings screen, then closes this
                // dialog.
                context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        dialog.getWindow().setContentView(view);
    }

    public static void closeLoadingDailog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showProgressWindowsDailog(final Context context){
        progressWindowsDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()) {
            progressWindowsDialog.show();
        }
        setProgressWindowsWH(context, progressWindowsDialog);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress, null);
        progressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        progressWindowsDialog.getWindow().setContentView(layout);
    }

    public static void showExportProgressWindowsDialog(final Context context, Bitmap bitmap){
        // This shares the progressWindowsDialog field with showProgressWindowsDailog, so
        // closeProgressWindowsDialog closes whichever of the two was opened last.
        progressWindowsDialog = new AlertDialog.Builder(context).create();
        // Returning true for the back key consumes it, so the back key cannot dismiss the export
        // progress dialog.
        progressWindowsDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (!((FragmentActivity)context).isFinishing()) {
            progressWindowsDialog.show();
        }
        Window  window = progressWindowsDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.gyroflow_export_progress, null);
        ImageView ivVideoPic = layout.findViewById(R.id.iv_video_picture);
        ivVideoPic.setImageBitmap(bitmap);
        progressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        window.setContentView(layout);
    }

    public static void closeProgressWindowsDialog(){
        if (progressWindowsDialog != null && progressWindowsDialog.isShowing()) {
            progressWindowsDialog.dismiss();
        }
    }

    public static void showHintProgressWindowsDailog(final Context context, String text){
        HintProgressWindowsDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()) {
            HintProgressWindowsDialog.show();
        }
        setProgressWindowsWH(context, HintProgressWindowsDialog);
        View layout = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.progress, null);
        // Kept in a static field so updateProgressHint can change the text later without
        // rebuilding the dialog.
        hint_tv = (TextView) layout.findViewById(R.id.hint_tv);
        // The hint view is made visible only when the text passes StringUtils.isNotNull. Otherwise
        // the layout's own visibility applies.
        if(StringUtils.isNotNull(text)){
            hint_tv.setVisibility(View.VISIBLE);
            hint_tv.setText(text);
        }
        HintProgressWindowsDialog.setCanceledOnTouchOutside(false); //用户不能通过点击屏幕关闭对话框
        HintProgressWindowsDialog.getWindow().setContentView(layout);
    }

    public static void closeHintProgressWindowsDialog(){
        if (HintProgressWindowsDialog != null && HintProgressWindowsDialog.isShowing()) {
            HintProgressWindowsDialog.dismiss();
        }
    }

    public static void updateProgressHint(final Context context, String text){
        // Updates the hint in place while the hint dialog is showing. Otherwise it opens a new
        // hint dialog with this text.
        if (HintProgressWindowsDialog != null && HintProgressWindowsDialog.isShowing()) {
            if(hint_tv != null){
                hint_tv.setText(text);
            }
        }else{
            showHintProgressWindowsDailog(context, text);
        }
    }

}
