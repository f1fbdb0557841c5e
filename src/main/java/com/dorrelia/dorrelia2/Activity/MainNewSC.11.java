package com.dorrelia.dorrelia2.Activity;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.OptionBrightnessPicker;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class MainNewSC extends AppCompatActivity implements View.OnClickListener {

    private Context mcontext;
   private ImageView captureBtn;
    private MPreviewSC024K mMPreview;

    private TextView recordingTime;//video time display number
    private TextView tlRecording;//The time of the延时to display the number of
    private TextView tlRecordingReal;//The number of延时Shooting display
    private Animation blinkAnim;
    //定时器
    private Timer timer;
    Dialog showlowBatteryWarningDlg;
    private Animation operatingAnim;



    private PopupWindow popupwindow;

    public CameraProperties cameraProperties;
    private ImageView iv_fov, iv_metering, iv_reversal;
    private TextView value_shutter, value_aeiso;
    /**
     * Elapsed recording time in seconds, taken from message 18.
     */
    private int recordTime = 0;
    /**
     * Divisor for the second time field; it must stay non-zero.
     */
    private int multiple=1;
    private TextView tv_exposure;
    private boolean videoCaptureTimerLamp = false;
    /**
     * The mode gates which handler branches update the UI; 3 is the default.
     */
    private int curMode = 3;//current mode
    private int lapseTime = 0;  //延时Shooting time
    private boolean isFirst = true;
    /**
     * Also sets the mode-6 count throttle: (value - 1) seconds.
     */
    public int delayintervalcount = 3;//Time interval between
    private Timer burstTimer = new Timer();
    private boolean isRecording = false;
    /**
     *This message is handled in Activity
     */
    public MainHandler mainHandler ;
    //To determine if the manual check process is time debugging process or entering  is fales  no check
    boolean EnterTheManualCheckProcess =true;
    OptionBrightnessPicker mOptionBrightnessPicker;
    private int picCount=0;
    /**
     * Time in ms of the last counted mode-6 capture.
     */
    private long lastpicContTime =0;
    private UIDisplayResource uiDisplayResource;

    private void showWarningDlg() {
        // Never stacks a second low-battery dialog.
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
        // Dismissing the dialog by any route re-enables the buttons.
        showlowBatteryWarningDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enableBtn();
            }
        });
        showlowBatteryWarningDlg.setContentView(view);
        TextView dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        Button dialog_cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        item_content_tv.setText(R.string.low_battery);
        dialog_title_tv.setText(R.string.low_battery_warn);
        // Clearing the reference lets the next call build a fresh dialog. In the manual check
        // process the SD card check follows next.
        dialog_cancel_btn.setOnClickListener(v -> {
            showlowBatteryWarningDlg.dismiss();
            showlowBatteryWarningDlg = null;
            if (EnterTheManualCheckProcess)checkSdCard();
        });
        showlowBatteryWarningDlg.show();
        // The window attributes are set after show() to pin the dialog full-width at the bottom.
        Window dialogWindow = showlowBatteryWarningDlg.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);
    }

    Dialog sdCardIsFullDialog = null;

    public void sdCardIsFullAlert() {
        // Shown only while isFirst holds. It is suppressed while the low-battery dialog is up and
        // while this dialog is already showing.
        if (!isFirst)return;
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }
        if(sdCardIsFullDialog!=null&&sdCardIsFullDialog.isShowing())return;

        // When no card is present, the not-ready alert is shown instead of the full alert.
        if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        }
        // No dialog is attached to an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        sdCardIsFullDialog = new Dialog(this, R.style.FullScreenDialog);
        sdCardIsFullDialog.setContentView(view);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
        Button cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        title_tv.setText(getString(R.string.low_battery_warn));
        item_content_tv.setText(getString(R.string.dialog_recording_card_full_canceled));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardIsFullDialog.dismiss();
                sdCardIsFullDialog = null;
            }
        });
        sdCardIsFullDialog.show();
        Window dialogWindow = sdCardIsFullDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);

    }

    public void sdCardIsNotReadyAlert() {
        if (!isFirst)return;
        if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_msg, null);
        // This dialog is kept in a local only, so repeated calls are not deduplicated. Only the
        // low-battery dialog blocks it.
        Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(view);
        TextView item_content_tv = (TextView) view.findViewById(R.id.item_msg);
        TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
        Button cancel_btn = (Button) view.findViewById(R.id.dialog_cancel);
        title_tv.setText(R.string.low_battery_warn);
        item_content_tv.setText(getString(R.string.dialog_card_removed));
        // In the manual check process, closing this dialog moves on to the time sync step.
        cancel_btn.setOnClickListener(v -> {
            dialog.dismiss();
            if (EnterTheManualCheckProcess)isShowSycTimeToast();
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wmlp);

    }


    public void initmPopupWindowView() {

        View customView = getLayoutInflater().inflate(R.layout.popview_main_layout, null, false);
        popupwindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Any touch on the popup dismisses it. Returning false lets the touch still reach child
        // views.
        customView.setOnTouchListener((v, event) -> {
            //Click any popup window to disappear

            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    // After the popup is nulled, this method must run again before the popup can
                    // be shown.
                    popupwindow = null;
                }
            }
            return false;
        });

        View layout_text = customView.findViewById(R.id.popo_view);
        TextView tv_text = (TextView) customView.findViewById(R.id.submmit_btn);
        layout_text.setOnClickListener(view -> {
            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });


        tv_text.setOnClickListener(v -> {
            if (null != popupwindow) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
            // The popup closes before the exit hint opens.
            DialogUtils.showWindowForExitAppHint(mcontext, cameraProperties);
        });

    }


    /**
     * Maps the stored option to a shot count: 2→3, 3→5, 4→10. Any other value gives 1.
     */
    private int parseCount(int value) {
        if (value == 2) {
            return 3;
        } else if (value == 3) {
            return 5;
        } else if (value == 4) {
            return 10;
        }
        return 1;
    }


    private void showSycTimeToast() {
    }


    /**
     * Countdown in ticks for CountTimerTask, shared by all instances.
     */
    public static int cushionTime;

    public class MainHandler extends Handler implements Serializable{
        @Override
        public void handleMessage(Message msg) {

            Log.e("bbh", "handleMessage: "+msg.what );

            if (msg.what == 17) {
                stopMediaStream();
            }else if (msg.what==58122) {
                setBatteryLevelIcon();
            }else if (msg.what == 4) {
                // A full-card report is acted on here only outside the manual check process;
                // inside it, the check chain shows its own dialogs.
                if (!EnterTheManualCheckProcess)sdcardFull();
            } else if (msg.what == 16) { // SD card missing
                // The flag is stored before the refresh so updateSDCardStatus() reads the new
                // state.
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(false);
                updateSDCardStatus();
            } else if (msg.what == 170) { // SD card present
                UIDisplayResource.getinstance().getParameter().setSDCARDSTATUS(true);
                updateSDCardStatus();
            } else if (msg.what == 5) {
                videoOff();
            } else if (msg.what == 6) {
                videoOn();
            } else if (msg.what == 3) {
                // nothing to do for this message
            } else if (msg.what == 1) {
                if (curMode == 6) {
                    // In mode 6 a capture completion is counted only if at least
                    // (delayintervalcount - 1) seconds have passed since the last counted one.
                    // With the default of 3 that is 2000 ms, so a completion 1500 ms after the
                    // previous one returns early and skips captureCompleted().
                    if(System.currentTimeMillis()-lastpicContTime<(delayintervalcount-1)*1000)return;
                    lastpicContTime=System.currentTimeMillis();
                    picCount++;
                    tlRecordingReal.setText(picCount+"");
                }
                captureCompleted();
            } else if (msg.what == 7) {
                if (curMode == 6) {
                    lapseTime=0;
                }
            } else if (msg.what == 9) {
                // Drops a repeat of this message arriving within 500 ms.
                if (isFastClick(500)) {
                    return;
                }
                timeLapseStop();
            } else if (msg.what == 8199) {
                updateUIImageSize();
            } else if (msg.what == 8200) {
              updateUIVideoSize();
            } else if (msg.what == 8201) {
                // nothing to do for this message
            } else if (msg.what == 8207) {
                settingTimeLapseStillMode();//延时摄影拍摄图片
            } else if (msg.what == 8208) {
                settingTimeLapseVideoMode();//延时摄影拍摄视频
            } else if (msg.what == 8212 || msg.what == 8211) {
                // nothing to do for these messages
            } else if (msg.what == 12) {
                // Starts the recording timer only when not already recording, so repeat messages
                // do not restart the count from 0.
                if (!isRecording) {
                    startMovieRecordingTimer(0);
                }
            } else if (msg.what == 19) {
                // blink the capture button while the timer runs
                if (curMode == 4 || curMode == 5) {
                    // arg1 1 shows the "on" image and 0 the "off" image. The swap happens only in
                    // modes 4 and 5.
                    captureBtn.setImageResource(msg.arg1 == 1 ? R.drawable.btn_capture_on
                            : R.drawable.btn_capture_off);
                }
            } else if (msg.what == 58136) {
                reStartPreview(0,0,false);
            } else if (msg.what == 58137) {
                if(msg.obj!=null) {
                    int tagram = (Integer) msg.obj;
                    if (mOptionBrightnessPicker!=null){
                        mOptionBrightnessPicker.updateMoveDirectionBtn (true ,tagram);
                    }
                }
            } else if (msg.what == 58135) {
                // nothing to do for this message
            } else if (msg.what == 999) {
                // The blink starts even when there is no toast text.
                mMPreview.startAnimation(blinkAnim);
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(MainNewSC.this, ""+msg.obj);
            } else if (msg.what == 666) {
                String MsgText = (String) msg.obj;
                // Each log line is prefixed with a bracketed timestamp and ends with a newline.
                AppLogUtils.writeAPPLogToSD(MainNewSC.this, "[" + TimeUtils.getTimeSS() + "] " + MsgText + "\n");
            } else if (msg.what == 18) {
                if (curMode == 4
                        || curMode == 5) {
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource.secondsToHours(recordTime));
                    } else {
                        tlRecording.setText(UIDisplayResource.secondsToHours(recordTime));
                        // The second field shows recordTime divided by multiple, using integer
                        // division, so multiple must not be zero. For example, 90 s with multiple
                        // 30 shows 3 s, and 100 s shows 3 s as well.
                        tlRecordingReal.setText(UIDisplayResource.secondsToHours(recordTime/multiple));
                    }
                }
            } else if (msg.what == 20) {
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource.secondsToHours(msg.arg1));
                }
            } else if (msg.what == 21) {
                if (curMode == 2) {
                    if (msg.arg1 != 0) {
                        // arg1 is in milliseconds and is shown as whole seconds, so 3000 shows "3"
                        // and 2500 shows "2". Zero blinks the preview instead.
                        MyViewUtils.showToast(MainNewSC.this, ""+msg.arg1/1000);
                    }else{
                        mMPreview.startAnimation(blinkAnim);
                    }
                }
            } else if (msg.what == 22) {
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);

            } else if (msg.what==8198) {
                updateWhitebalanceIv();
            } else if (msg.what==55334) {
                // obj must be a non-null Integer; the unboxing cast throws otherwise.
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setFOVVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置视场角", SendAnalyticsUtils.getFOVVideoOption(pos));
                iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(pos));
            } else if (msg.what==SettingConfigUtils.getMetering()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setMETERINGVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置测光模式",SendAnalyticsUtils.getMeteringOption(pos));
                iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(pos));
            } else if (msg.what==SettingConfigUtils.getReversal()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setREVERSALVALUE(pos);
                GlobalApp.sendAnalytics("参数设置","设置画面翻转",SendAnalyticsUtils.getReversalOption(pos));
                iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(pos));
            } else if (msg.what==SettingConfigUtils.getExposure()) {

                int pos=msg.arg1;

                // obj must be a Double here and is used only for analytics. The displayed and
                // stored value comes from arg1.
                double pos1=(double) msg.obj;
                UIDisplayResource.getinstance().getParameter().setEXPOSUREVALUE(pos);
                updateWifiRecode("UiDisplayResource setEXPOSUREVALUE:"+pos);
                GlobalApp.sendAnalytics("参数设置","设置曝光值",""+pos1);
                tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(pos));
            } else if (msg.what==SettingConfigUtils.getISOVideo()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setISO_VIDEO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(),pos,value_aeiso);
            } else if (msg.what==SettingConfigUtils.getISOPhoto()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setISO_PHOTO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(),pos,value_aeiso);
            }
            else if (msg.what==SettingConfigUtils.getShutterVideo()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setSHUTTER_VIDEO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(),pos,value_shutter);
            } else if (msg.what==SettingConfigUtils.getShutterPhoto()) {
                int pos=(int)msg.obj;
                UIDisplayResource.getinstance().getParameter().setSHUTTER_PHOTO(pos);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(),pos,value_shutter);

            }


            else if (msg.what==65670) {
                int pos=(int)msg.obj;

                cameraProperties.setPropertyValue
                        (SettingConfigUtils.getExposure(), pos,null);
            }  else if (msg.what==65671) {
                int pos=(int)msg.obj;
                int pro=msg.arg1;
                // arg1 carries the property id and obj the new value. Reversal and FOV restart the
                // preview, while the other properties are written straight to the camera.
                if ((pro==SettingConfigUtils.getReversal())) {
                    reStartPreview(SettingConfigUtils.getReversal(),pos,false);
                } else if(pro==55335||pro==55334){
                    reStartPreview(55334,pos,false);
                } else if(pro==SettingConfigUtils.getMetering()){
                    cameraProperties.setPropertyValue
                            (SettingConfigUtils.getMetering(), pos,null);
                } else if(pro==SettingConfigUtils.getISOVideo()){
                    // The video ISO id is used as the key for both modes. Mode 1 writes the photo
                    // property, mode 3 the video one, and any other mode writes nothing.
                    if (curMode == 1) {
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getISOPhoto(), pos,null);
                    } else if(curMode == 3){
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getISOVideo(), pos,null);
                    }
                } else if(pro==SettingConfigUtils.getShutterVideo()){
                    if (curMode == 1) {
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getShutterPhoto(), pos,null);
                    } else if(curMode == 3){
                        cameraProperties.setPropertyValue
                                (SettingConfigUtils.getShutterVideo(), pos,null);
                    }
                }
            } else if (msg.what == 14593) {
                // Drops a repeat within 2000 ms. The capture runs only while this activity is the
                // app's current one.
                if (isFastClick(2000)) {
                    return;
                }
                if(!(GlobalApp.getInstance().getCurrentApp() instanceof MainNewSC)) {
                    return;
                }
                    doCaptureOnClick();


            }

            else {
                super.handleMessage(msg);
            }
        }
    }

    private class BurstTimerTask extends TimerTask {
        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {

            // Sends count ticks numbered 1..count, then cancels the whole burstTimer. That ends
            // every task on it, and a cancelled Timer cannot be scheduled again.
            if (index > count) {
                burstTimer.cancel();
                MyViewUtils.cancelToast();
                return;
            }
            Message m = Message.obtain();
            m.what = 999;
            // The tick number travels as obj; the 999 handler shows it as toast text.
            m.obj = index;
            mainHandler.sendMessage(m);
            index++;
        }
    }



    public class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread, so the image swap is posted to the handler. Each tick flips
         * arg1 between 1 and 0 to make the blink.
         */
        public void run() {
            sendTimerMsg(19, videoCaptureTimerLamp ? 1: 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {

            // Only "x" is removed, so "1920x1080" compares as 19201080. Any other non-digit
            // character, or a joined value above Integer.MAX_VALUE, throws NumberFormatException.
            str1 = str1.replace("x", "");
            str2 = str2.replace("x", "");
            // Sorts in descending order. Equal keys yield 1, never 0.
            if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private class CountTimerTask extends TimerTask {

        @Override
        public void run() {
            // cushionTime is static, so every instance counts down the same value. When it reaches
            // zero or below, the timer is cancelled and the mode analytics are sent.
            cushionTime -= 1;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("相机模式","模式切换", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }
}
