package com.dorrelia.dorrelia2.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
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

public class MainRC6 extends AppCompatActivity implements View.OnClickListener {
    public MainHandler mainHandler;
    private Activity mcontext;
    private HKGallery4Module mPicker;
    private ImageView my_full_screen;
    private FrameLayout topContent;// 显示设置
    private LinearLayout bottom_layout;// 底部的父控件
    private LinearLayout status_layout;// 缩略图、录制状态、电量、sd卡、分辨率的父控件(上面那块布局)
    private UIDisplayResource uiDisplayResource;
    private SharedPreferences configSp;



    //位置信息
    private int botmPopLayout_Width;
    protected Reflection reflection;

    //Toast
    private Toast toastRecording = null;
    private Toast toastCapturing = null;

    public CameraProperties cameraProperties;
    private boolean isFirst = true;


    int lastexposure;
    String msgValue = "";

    //电池电量提示；
    Dialog showlowBatteryWarningDlg;
    boolean EnterTheManualCheckProcess = true;
    Dialog sdCardIsFullDialog = null;

    CountDownTimer mShowTipsCountDownTimer;
    PopupWindow windows;


    private boolean isBackGround = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    public int TvOptionsDefinationselectIndex;


    /**
     * Opens the exposure picker over topContent, slides status_layout out, hides bottom_layout and
     * disables mPicker until the picker closes. The starting value is kept in lastexposure so
     * cancel can send it back.
     */
    public void showExposureView() {

        final FancyCustomExposure views = new FancyCustomExposure(
                MainRC6.this, botmPopLayout_Width);
        int exposure = UIDisplayResource.getParameter().getEXPOSUREVALUE();
        lastexposure = exposure;
        int progress = exposure;
        views.setProgress(progress);

        // Dragging only shows the value as a toast. Nothing goes to the handler until the finger
        // is lifted.
        views.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bar, String exposureString) {
                if (!TextUtils.isEmpty(exposureString)) {
                    MyViewUtils.showToast(mcontext, "" + exposureString);
                }
            }

            @Override
            public void onSeekBarStopTrackingTouch(StartPointSeekBar bar, String exposureString) {
                // On release the label is turned into a progress and sent right away, so the
                // camera follows each drag before the user confirms.
                Message msg = mainHandler.obtainMessage();
                msg.what = 65670;
                int currentExposureByProgress = views.getCurrentExposureByProgress(exposureString);
                views.setCurrentProgress(currentExposureByProgress);//set the progress value since it's a custom fancy
                msg.obj = currentExposureByProgress;
                mainHandler.sendMessage(msg);
            }
        });


        views.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(views, topContent);

            if (lastexposure == views.getCurrentProgress()) {
                return;
            }
            Message msg = mainHandler.obtainMessage();
            msg.what = 65670;

            // Cancel sends the starting exposure with the same message code as the drag. This
            // undoes values already pushed on release. If nothing moved, it returns early and
            // sends nothing.
            msg.obj = lastexposure;


            mainHandler.sendMessage(msg);

            views.clearAnimation();
        });
        views.setPositiveClick(v -> {
            my_full_screen.setVisibility(View.VISIBLE);
            HideExposureTopAndShowBottomAnim(views, topContent);

            if (lastexposure == views.getCurrentProgress()) {
                return;
            }
            // Confirm uses the code from SettingConfigUtils.getExposure() instead of the drag
            // code. obj holds a Double here, not the Integer the drag sends, and arg1 carries the
            // progress position, so the handler must unbox each code differently.
            int position = views.getCurrentProgress();
            double select = views.getCurrentExposureByProgress(position);
            Message msg = mainHandler.obtainMessage();
            msg.what = SettingConfigUtils.getExposure();
            msg.obj = select;
            msg.arg1 = position;
            mainHandler.sendMessage(msg);
        });
        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(outAnimation);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(views, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        views.startShowAninm();
        views.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * Builds the white balance picker. Each tap writes the new white balance to the camera at
     * once, and confirm only closes the picker and reports the choice.
     */
    private void showWhiteBalance() {
        // 创建白平衡选择控件；
        final FancyCoverCustom view1 =
                new FancyCoverCustom(MainRC6.this);

        // The current value comes back through a callback. The update is posted to the main-looper
        // handler before touching view1. A null reply leaves the picker on its default index.
        uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(final Object info) {
                handler.post(() -> {
                    if (info != null) {
                        int indext = PopItemInfo.getSelectPosition(((UIInfo) info).uiStringInSetting, uiDisplayResource.getWhiteBalanceUIString());
                        if (view1 != null) {
                            view1.setSelectIndex(indext);
                        }
                    }

                });
            }
        });
        view1.setmOnItemClick(index ->
        {
            view1.notifiDataChange(index);

            String value = getToastString(index);
            // Kept in a field so confirm can send the last tapped label to analytics. It stays
            // empty if nothing was tapped in this session.
            msgValue = value;
            if (!TextUtils.isEmpty(value)) {
                MyViewUtils.showToast(mcontext, "" + value);
            }

            // The mapped value is unboxed to int, so a null result from the mapping throws here.
            int newWhiteBalance = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[index]);
            if (StringUtils.isNotNull(newWhiteBalance + "")) {
                cameraProperties.setWhiteBalance(newWhiteBalance);
                mainHandler.obtainMessage(8198).sendToTarget();

            }

        });
        view1.setNegativeClick(
                () ->
                {
                    view1.clearAnimation();
                    Animation outAnimation = AnimationUtils.loadAnimation(
                            this.getBaseContext(), R.anim.from_top_to_bottom);
                    view1.getContainter().setAnimation(outAnimation);
                    view1.startHeaderFadeOut();
                    view1.getContainter().startAnimation(outAnimation);
                    outAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                // Views are only removed once the exit animation ends, so the
                                // picker stays drawn while it slides out.
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    topContent.removeAllViews();
                                    topContent.setVisibility(View.GONE);
                                }
                            });
                    // hideTop() runs right away, without waiting for the exit animation.
                    hideTop();

                    int selectIndexWhiteBalance = view1.getSelect();

                    int newWhiteBalance = (Integer) reflection.refecltFromUItoSDK(1, uiDisplayResource.getWhiteBalanceUIString()[selectIndexWhiteBalance]);
                    if (StringUtils.isNotNull(newWhiteBalance + "")) {
                        cameraProperties.setWhiteBalance(newWhiteBalance);
                        mainHandler.obtainMessage(8198).sendToTarget();

                    }
                });
        view1.setPositiveClick(
                (v) -> {
                    view1.clearAnimation();
                    Animation outAnimation = AnimationUtils.loadAnimation(
                            this.getBaseContext(), R.anim.from_top_to_bottom);
                    view1.getContainter().startAnimation(outAnimation);
                    view1.startHeaderFadeOut();
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            topContent.removeAllViews();
                            topContent.setVisibility(View.GONE);

                        }
                    });
                    GlobalApp.sendAnalytics("参数设置", "设置白平衡", msgValue);

                    hideTop();
                });

        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        // fillAfter keeps status_layout at the animation's end state rather than snapping back.
        outAnimation.setFillAfter(true);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);
        topContent.addView(view1, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view1.startShowAninm();
        view1.startHeaderFadeIn();
        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);

    }

    /**
     * viewTag picks which stored value (ISO or shutter, for video or photo) seeds the picker. An
     * unknown tag leaves the previous TvOptionsDefinationselectIndex in place. The start index is
     * a field, so opening another of these pickers replaces the value that cancel restores.
     */
    public void TvOptionsDefinationView(final int viewTag) {

        if (viewTag == SettingConfigUtils.getISOVideo()) {
            int ISO_VIDEO = UIDisplayResource.getParameter().getISO_VIDEO();

            TvOptionsDefinationselectIndex = ISO_VIDEO;
        } else if (viewTag == SettingConfigUtils.getISOPhoto()) {

            int ISO_Photo = UIDisplayResource.getParameter().getISO_PHOTO();
            TvOptionsDefinationselectIndex = ISO_Photo;
        } else if (viewTag == SettingConfigUtils.getShutterVideo()) {
            int SHUTTER_VIDEO = UIDisplayResource.getParameter().getSHUTTER_VIDEO();
            TvOptionsDefinationselectIndex = SHUTTER_VIDEO;
        } else if (viewTag == SettingConfigUtils.getShutterPhoto()) {
            int SHUTTER_PHOTO = UIDisplayResource.getParameter().getSHUTTER_PHOTO();
            TvOptionsDefinationselectIndex = SHUTTER_PHOTO;
        }

        if (!StringUtils.isNotNull(TvOptionsDefinationselectIndex + "")) {
            TvOptionsDefinationselectIndex = 0;
        }
        final TvOptionsFancyCoverCustom views = new TvOptionsFancyCoverCustom(
                this, viewTag, TvOptionsDefinationselectIndex);

        views.setmOnItemClick(((index) -> {
            String value = ConfigPropertyUtils.getStringById(viewTag, index);
            if (!TextUtils.isEmpty(value)) {
                MyViewUtils.showToast(mcontext, "" + value);
            }
            views.setIndex(index);

            // Each tap sends the index in obj and viewTag in arg1, so the camera changes live
            // while the picker is open.
            Message msg = mainHandler.obtainMessage();
            msg.what = 65671;
            msg.obj = index;
            msg.arg1 = viewTag;


            mainHandler.sendMessage(msg);
        }));
        views.setNegativeClick(() -> {

            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(views, topContent);
            if (TvOptionsDefinationselectIndex == views.getIndex()) {
                return;
            }


            // Cancel restores the starting index with the same code used for taps. It does nothing
            // when the index never changed.
            Message msg = Message.obtain();
            msg.what = 65671;
            msg.obj = TvOptionsDefinationselectIndex;
            msg.arg1 = viewTag;

            mainHandler.sendMessage(msg);
        });
        views.setPositiveClick(v -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideTvOptionsDefineViewTopAndShowBottom(views, topContent);

            if (TvOptionsDefinationselectIndex == views.getIndex()) {
                return;
            }

            // Confirm uses viewTag itself as the message code, with the index in obj and arg1 left
            // at 0.
            Message msg = Message.obtain();
            msg.what = viewTag;


            msg.obj = views.getIndex();
            mainHandler.sendMessage(msg);
        });
        Animation outAnimation = AnimationUtils.loadAnimation(
                this.getBaseContext(), R.anim.from_top_to_bottom);
        status_layout.setAnimation(outAnimation);
        status_layout.startAnimation(outAnimation);
        status_layout.setVisibility(View.GONE);

        topContent.addView(views, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        views.startShowAninm();
        views.startHeaderFadeIn();

        topContent.setVisibility(View.VISIBLE);
        setHideAnimation(bottom_layout);
        mPicker.setEnabled(false);


    }


    /**
     * One PopupWindow is reused for all tips. A call made while it is showing is ignored,
     * including its new text. Otherwise the text is replaced and the window shown again.
     */
    private void showTips(View v, String content) {
        if (windows != null) {
            if (windows.isShowing()) {
                return;
            }
        }
        if (windows == null) {
            View view = View.inflate(this, R.layout.poptext, null);
            //创建并显示popWindow
            TextView textView = (TextView) view.findViewById(R.id.content);
            textView.setText(content);
            windows = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            windows.setFocusable(true);
            windows.setOutsideTouchable(true);
            //必须要给调用这个方法
            windows.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            v.getLocationOnScreen(location);

            textView.measure(0, 0);
            int popupWidth = v.getWidth();

            int height = getResources().getDimensionPixelSize(R.dimen.top_height);
            // The offset from the top is 5/9 of getSwidth plus top_height, minus 10 px. For
            // example, 1080 gives 600, and with top_height 120 the offset is 710. The right-edge
            // offset is a quarter of the anchor's width.
            int popHOffset = DialogUtils.getSwidth(this) * 5 / 9;
            windows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, popupWidth / 4, popHOffset + height - 10);

        } else {
            TextView textView = (TextView) windows.getContentView().findViewById(R.id.content);
            textView.setText(content);
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            v.getLocationOnScreen(location);

            textView.measure(0, 0);
            int popupWidth = v.getWidth();
            int height = getResources().getDimensionPixelSize(R.dimen.top_height);
            int popHOffset = DialogUtils.getSwidth(this) * 5 / 9;


            windows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, popupWidth / 4, popHOffset + height - 10);
        }
        // The timer is created once and restarted on every shown tip. Ticks are ignored, and after
        // about 3 s onFinish closes the window if it is still open.
        if (mShowTipsCountDownTimer == null) {


            mShowTipsCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (windows != null) {
                        if (windows.isShowing()) {
                            windows.dismiss();
                        }
                    }
                }
            };
        }
        mShowTipsCountDownTimer.start();
    }


    /**
     * One Toast per kind is reused, so quick repeats replace the text instead of queuing several
     * toasts.
     */
    private void showCapturingToast(int resId) {
        if (toastCapturing == null) {
            toastCapturing = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastCapturing.setText(resId);
            toastCapturing.setDuration(Toast.LENGTH_SHORT);
        }
        toastCapturing.show();
    }

    private void showRecordingToast(int resId) {
        if (toastRecording == null) {
            toastRecording = Toast.makeText(mcontext, resId, Toast.LENGTH_SHORT);
        } else {
            toastRecording.setText(resId);
            toastRecording.setDuration(Toast.LENGTH_SHORT);
        }
        toastRecording.show();
    }

    /**
     * Returns early only when the dialog is already showing and isBackGround is set. Otherwise a
     * new dialog replaces the field. Dismissing it calls enableBtn().
     */
    private void showWarningDlg() {
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            if (isBackGround) {
                return;
            }
        }
        View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);

        showlowBatteryWarningDlg = new Dialog(MainRC6.this, R.style.FullScreenDialog);
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                enableBtn();


            }
        });

        showlowBatteryWarningDlg.setContentView(custom_dialog);
        TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
        TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
        Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
        item_msg.setText(R.string.low_battery);
        title.setText(R.string.low_battery_warn);
        // The field is cleared so later guards stop treating the dialog as open. With
        // EnterTheManualCheckProcess set, the startup checks continue with checkSdCard().
        cancel.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;
            if (EnterTheManualCheckProcess) {
                checkSdCard();
            }
        });
        // Showing is skipped while finishing, but the window is still set to full width and docked
        // at the bottom.
        if (!MainRC6.this.isFinishing()) {
            showlowBatteryWarningDlg.show();
        }
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows the SD card warning unless the low battery dialog is up. The "dontshow" choice is
     * stored with commit(), so it is written before the next step runs.
     */
    private void showSdCardWarnning() {
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        View custom_dialog = View.inflate(this, R.layout.dialog_sdcard_warnning, null);
        final CheckBox checkBox = (CheckBox) custom_dialog.findViewById(R.id.dont_show);
        Button cancel = (Button) custom_dialog.findViewById(R.id.warnning_confirm);
        // This local shadows the field, so the guard above and the other alerts never see this
        // dialog.
        Dialog showlowBatteryWarningDlg = new Dialog(this, R.style.dialog_tran);
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });
        showlowBatteryWarningDlg.setContentView(custom_dialog);

        showlowBatteryWarningDlg.setCancelable(false);
        cancel.setOnClickListener(v -> {
                    showlowBatteryWarningDlg.dismiss();
                    configSp.edit().putBoolean("dontshow", checkBox.isChecked()).commit();
                    if (EnterTheManualCheckProcess) {
                        isShowSycTimeToast();
                    }
                }
        );
        showlowBatteryWarningDlg.show();
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Runs only while isFirst is true. It yields to an open low battery dialog or an open
     * full-card dialog. When SD status is false it shows the not-ready alert instead.
     */
    public void sdCardIsFullAlert() {
        if (!isFirst) {
            return;
        }
        // 1.低电量警告弹窗
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        // 2.存储卡已满弹窗
        if (sdCardIsFullDialog != null && sdCardIsFullDialog.isShowing()) {
            return;
        }

        UIDisplayResource.getinstance();
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }

        if (!MainRC6.this.isFinishing()) {
            View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);
            sdCardIsFullDialog = new Dialog(MainRC6.this, R.style.FullScreenDialog);

            sdCardIsFullDialog.setContentView(custom_dialog);
            TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
            TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
            Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
            title.setText(getString(R.string.low_battery_warn));
            item_msg.setText(getString(R.string.dialog_recording_card_full_canceled));
            // Closing clears the field and, in the manual check flow, goes on to
            // checkLowSpeedCard().
            cancel.setOnClickListener(v -> {
                sdCardIsFullDialog.dismiss();
                sdCardIsFullDialog = null;
                if (EnterTheManualCheckProcess) {
                    checkLowSpeedCard();
                }
            });

            sdCardIsFullDialog.show();
            Window dialogWindow = sdCardIsFullDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Same gating as the full-card alert, but the dialog is only held locally. Repeated calls can
     * stack several copies. Closing continues with isShowSycTimeToast() in the manual check flow.
     */
    public void sdCardIsNotReadyAlert() {


        if (!isFirst) {
            return;
        }

        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        if (!MainRC6.this.isFinishing()) {
            View custom_dialog = View.inflate(this, R.layout.dialog_msg, null);
            final Dialog sdcardNotReadyDialog = new Dialog(MainRC6.this, R.style.FullScreenDialog);

            sdcardNotReadyDialog.setContentView(custom_dialog);
            TextView item_msg = (TextView) custom_dialog.findViewById(R.id.item_msg);
            TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
            Button cancel = (Button) custom_dialog.findViewById(R.id.dialog_cancel);
            item_msg.setText(getString(R.string.dialog_card_removed));
            title.setText(R.string.low_battery_warn);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sdcardNotReadyDialog.dismiss();
                    if (EnterTheManualCheckProcess) {
                        isShowSycTimeToast();
                    }
                }
            });

            sdcardNotReadyDialog.show();
            Window dialogWindow = sdcardNotReadyDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }


    }


}
