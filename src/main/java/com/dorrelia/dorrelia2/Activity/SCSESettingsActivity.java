/*
 * Shows and edits camera settings. It reads current values from the MenuUtil.getMenuValues()
 * cache, which is keyed by command code, and sends changes over two channels. Each click or switch
 * toggle first records the pending change in CurrentSetCMD and CurrentSetValue. It then sends
 * either through sendNormalCommand, whose reply arrives in onCommandResultCallBack and counts as
 * success when it contains "OK", or through CommandsHelp.sendCommand, whose reply arrives in
 * mHandler and counts as success when the first entry's status parses to 0. A failed switch change
 * sets isSetFail and reverts the switch, so the listener skips one send. Several replies chain a
 * follow-up command, such as 3029 leading to 3024 and 3011 leading to 3014.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.CustomView.SCLBottomOtherDialog;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.MenuUtil;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.TimerUtils;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.suke.widget.SwitchButton;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the click listener for the setting rows and as the SendCommandUtil callback, so it
 * passes itself as the receiver of every sendNormalCommand reply. Only one pending change is held
 * at a time, in CurrentSetCMD and CurrentSetValue, and both reply paths read that pair.
 */
public class SCSESettingsActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack {


    private LinearLayout backBtn;
    private TextView main_title;
    private SwitchButton synchronized_time_switch;
    private SwitchButton front_light_switch;
    private LinearLayout ll_data_stamp;
    private LinearLayout ll_audio_set;
    private TextView auto_poweroff_value;
    private TextView language_value;
    private TextView record_overwrite_value;
    private TextView flicker_value;
    private TextView wifi_name_value;
    private TextView wifi_password_value;
    private TextView data_stamp_value;
    private TextView mic_volume_value;
    private TextView storage_card_value;
    private TextView firmware_version_value;
    private LinearLayout auto_poweroff_btn;
    private LinearLayout language_btn;
    private LinearLayout record_overwrite_btn;
    private LinearLayout format_sdcard_btn;
    private LinearLayout default_setting_btn;
    private LinearLayout flicker_btn;
    Context context;
    private SwitchButton auto_recording_switch;
    private LinearLayout wifi_name_setting;
    private LinearLayout wifi_password_setting;
    /**
     * Set true in onStop and false in onResume. While it is true, an HTML reply in
     * onCommandResultCallBack shows no disconnect dialog.
     */
    private boolean isbackGround = false;
    private TextView lens_opt_value;
    private LinearLayout lens_opt_btn;
    private SwitchButton rat_tail_prerecorded_switch;
    private SwitchButton lowbat_remind_switch;
    /**
     * Holds the string form of the extra last sent for codes 8014, 8019 and 2025, written in
     * sendNormalCommand.
     */
    private String settingValue;
    /**
     * Reference time in milliseconds for the weak-signal window in onCommandResultCallBack. The
     * low Wi-Fi text is added only when 5000 to 15000 ms have passed since this time.
     */
    private long signalWeakTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this activity as the Context used by dialogs, toasts and preference writes inside
        // listeners and the handler.
        context = this;
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_other);
        // initView must run first, because fillDataToUi writes into the views it looks up and
        // would hit null fields otherwise.
        initView();
        fillDataToUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds every view, wires row clicks to onClick and attaches the switch listeners. Commands
     * are sent only later, when a listener fires.
     */
    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        synchronized_time_switch = (SwitchButton) findViewById(R.id.synchronized_time_switch);
        // Turning time sync on sends 3005 with the current date; mHandler then sends 3006 with the
        // time if 3005 reports status 0. The preference is saved for both states, whatever the
        // camera answers.
        synchronized_time_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
            }
            SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION", isChecked);
        });
        front_light_switch = (SwitchButton) findViewById(R.id.front_light_switch);
        front_light_switch.setOnCheckedChangeListener((view, isChecked) -> {
            // mHandler sets isSetFail just before it reverts this switch after a failed 8013. This
            // check consumes the flag, so the revert does not send a new command.
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            CurrentSetCMD = 8013;
            // This command takes "1" or "0", while the other switches use "ON" and "OFF";
            // mHandler's revert for 8013 compares against "0" to match.
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        auto_poweroff_btn = (LinearLayout) findViewById(R.id.auto_poweroff_btn);
        auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = (TextView) findViewById(R.id.auto_poweroff_value);

        language_btn = (LinearLayout) findViewById(R.id.language_btn);
        language_btn.setOnClickListener(this);
        language_value = (TextView) findViewById(R.id.language_value);
        auto_recording_switch = (SwitchButton) findViewById(R.id.auto_recording_switch);
        // The auto recording, pre-record and low battery switches share one pattern. They skip
        // once after a revert; otherwise they record the code and "ON" or "OFF" and send through
        // sendNormalCommand, whose reply is handled in onCommandResultCallBack.
        auto_recording_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            int type = 2012;
            CurrentSetCMD = type;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(type, CurrentSetValue);
        });
        rat_tail_prerecorded_switch = (SwitchButton) findViewById(R.id.rat_tail_prerecorded_switch);
        rat_tail_prerecorded_switch.setOnCheckedChangeListener((view, isChecked) -> {
            // Same one-shot check as the front light switch; onCommandResultCallBack sets
            // isSetFail for a failed 8014 or 8019 before reverting.
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            int type = 8014;
            CurrentSetCMD = type;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(type, CurrentSetValue);
        });
        lowbat_remind_switch = (SwitchButton) findViewById(R.id.lowbat_remind_switch);
        lowbat_remind_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            int type = 8019;
            CurrentSetCMD = type;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(type, CurrentSetValue);
        });
        record_overwrite_btn = (LinearLayout) findViewById(R.id.record_overwrite_btn);
        record_overwrite_btn.setOnClickListener(this);

        record_overwrite_value = (TextView) findViewById(R.id.record_overwrite_value);

        flicker_btn = (LinearLayout) findViewById(R.id.flicker_btn);
        flicker_btn.setOnClickListener(this);
        flicker_value = (TextView) findViewById(R.id.flicker_value);

        wifi_name_setting = (LinearLayout) findViewById(R.id.wifi_name_setting);
        wifi_name_setting.setOnClickListener(this);
        wifi_name_value = (TextView) findViewById(R.id.wifi_name_value);
        wifi_password_setting = (LinearLayout) findViewById(R.id.wifi_password_setting);
        wifi_password_setting.setOnClickListener(this);
        wifi_password_value = (TextView) findViewById(R.id.wifi_password_value);

        ll_data_stamp = (LinearLayout) findViewById(R.id.ll_data_stamp);
        ll_data_stamp.setOnClickListener(this);

        data_stamp_value = (TextView) findViewById(R.id.data_stamp_value);
        ll_audio_set = (LinearLayout) findViewById(R.id.ll_audio_set);
        ll_audio_set.setOnClickListener(this);

        mic_volume_value = (TextView) findViewById(R.id.mic_volume_value);
        storage_card_value = (TextView) findViewById(R.id.storage_card_value);

        format_sdcard_btn = (LinearLayout) findViewById(R.id.format_sdcard_btn);
        format_sdcard_btn.setOnClickListener(this);
        default_setting_btn = (LinearLayout) findViewById(R.id.default_setting_btn);
        default_setting_btn.setOnClickListener(this);
        lens_opt_btn = findViewById(R.id.lens_opt_btn);
        lens_opt_btn.setOnClickListener(this);
        lens_opt_value = findViewById(R.id.lens_opt_value);
        firmware_version_value = (TextView) findViewById(R.id.firmware_version_value);

    }

    /**
     * Copies cached values into the views. Each entry is applied only when its key is present, so
     * a missing key leaves that view as the layout set it. It runs from onCreate and again from
     * the 3014 reply, after CommandsHelp.getAllOptionValues has reloaded the options.
     */
    private void fillDataToUi() {
        // The cast requires the cache to hold a String for 8014 and 8019; the keys read below are
        // taken as Object and turned into text with toString.
        String add_on_prerecorded = (String) MenuUtil.getMenuValues().get(8014);
        if (add_on_prerecorded != null) {
            // Only the exact, case-sensitive "ON" checks the switch; any other string unchecks it.
            boolean isOn = add_on_prerecorded.equals("ON");
            rat_tail_prerecorded_switch.setChecked(isOn);
        }
        String lowbatRemind = (String) MenuUtil.getMenuValues().get(8019);
        if (lowbatRemind != null) {
            boolean isOn = lowbatRemind.equals("ON");
            lowbat_remind_switch.setChecked(isOn);
        }

        Object powerOff = MenuUtil.getMenuValues().get(3007);
        if (powerOff != null) {
            String stringValue = powerOff.toString();
            // A cached "never" in any letter case is looked up as "OFF", e.g. "Never" shows the
            // translation for "OFF".
            if (stringValue.equalsIgnoreCase("never")) {
                stringValue = "OFF";
            }
            // getCorrespondingTranslationForSCL is given the code as a string plus the raw value
            // and returns the text to display.
            auto_poweroff_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "3007", stringValue));
        }

        Object dataStamp = MenuUtil.getMenuValues().get(2008);
        if (dataStamp != null) {
            data_stamp_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2008", dataStamp.toString()));
        }

        Object firmware = MenuUtil.getMenuValues().get(3012);
        if (firmware != null) {
            firmware_version_value.setText(firmware.toString());
        }

        Object auto_record = MenuUtil.getMenuValues().get(2003);
        if (auto_record != null) {
            record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2003", auto_record.toString()));
        }
        Object wifi_ssid = MenuUtil.getMenuValues().get(3003);
        if (wifi_ssid != null) {
            wifi_name_value.setText(MenuUtil.getMenuValues().get(3003).toString());
            // The password is read together with the SSID; without a cached 3004 the password
            // label is left as it is.
            Object wifi_password = MenuUtil.getMenuValues().get(3004);
            if (wifi_password != null) {
                wifi_password_value.setText(wifi_password.toString());
            }
            wifi_password_value.setVisibility(View.VISIBLE);
        } else {
            // With no cached SSID the camera is asked for its Wi-Fi settings. A successful 3029
            // reply fills both Wi-Fi labels and then requests 3024 card info.
            sendNormalCommand(3029, null);
        }
        Object remainAndTotal = MenuUtil.getMenuValues().get(3010);
        if (remainAndTotal != null) {
            storage_card_value.setText(remainAndTotal.toString());
        } else {
            // Card info is requested here only when the SSID was cached; otherwise the 3029 reply
            // requests it. So one call of this method starts a 3024 request through at most one of
            // the two paths.
            if (wifi_ssid != null) {
                sendNormalCommand(3024, null);
            }
        }
        Object flicker = MenuUtil.getMenuValues().get(8012);
        if (flicker != null) {
            flicker_value.setText(flicker.toString());
        }
        Object autoRecord = MenuUtil.getMenuValues().get(2012);
        if (autoRecord != null) {
            // Unlike 8014 and 8019 above, this match ignores case, so "on" also checks the switch.
            auto_recording_switch.setChecked(autoRecord.toString().equalsIgnoreCase("ON"));
        }

        Object volume = MenuUtil.getMenuValues().get(2007);
        if (volume != null) {
            mic_volume_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2007", volume.toString()));
        }

        Object lensOpt = MenuUtil.getMenuValues().get(2025);
        if (lensOpt != null) {
            // Only "WIDE" has a localized label. The raw value is shown first and replaced when
            // its uppercase form is a key, e.g. a cached "wide" becomes the wide-angle string,
            // while any other value stays as received.
            HashMap<String, String> map = new HashMap<String, String>() {{
                put("WIDE", GlobalApp.getInstance().getString(R.string.scse_setting_lensSelect_wideAngle));
            }};
            String lens_opt = lensOpt.toString();
            lens_opt_value.setText(lens_opt);
            if (map.containsKey(lens_opt.toUpperCase())) {
                lens_opt_value.setText(map.get(lens_opt.toUpperCase()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each option row opens the option sheet for its code. The two Wi-Fi rows pass 4 or 5,
        // with the label's current text as the dialog's starting value.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.ll_data_stamp:
                showEditOptionDialog(2008);
                break;
            case R.id.ll_audio_set:
                showEditOptionDialog(2007);
                break;
            case R.id.auto_poweroff_btn:
                showEditOptionDialog(3007);
                break;
            case R.id.language_btn:
                showEditOptionDialog(3008);
                break;
            case R.id.record_overwrite_btn:
                showEditOptionDialog(2003);
                break;
            case R.id.flicker_btn:
                showEditOptionDialog(8012);
                break;

            case R.id.wifi_name_setting:
                showEditWifiDialog(4, wifi_name_value.getText().toString());
                break;
            case R.id.wifi_password_setting:
                showEditWifiDialog(5, wifi_password_value.getText().toString());
                break;
            case R.id.format_sdcard_btn:
                // An empty card label, which a 3024 reply reporting no card leaves behind, shows a
                // toast instead of opening the format dialog.
                if (storage_card_value.getText().toString().equals("")) {
                    Toast.makeText(context, getString(R.string.sdcard_removed_format), Toast.LENGTH_SHORT).show();
                } else {
                    showFormatDialog();
                }
                break;
            case R.id.default_setting_btn:
                showResetDialog();
                break;
            case R.id.lens_opt_btn:
                showEditOptionDialog(2025);
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and normally finishes the activity. 3021 is still sent
        // through CommandsHelp, and mHandler calls finish again when its status is 0.
        super.onBackPressed();
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume, so the flag is false for the whole foreground period.
        isbackGround = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isbackGround = true;
    }



    /**
     * Opens the option sheet for a code, and the chosen item's first extra becomes the pending
     * value. CurrentSetCMD and CurrentSetValue are written before sending because the reply
     * handler reads them to update the label and cache.
     */
    private void showEditOptionDialog(int type) {
        SCLBottomOtherDialog.OnItemClickListener onItemClickListener = new SCLBottomOtherDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, String extra1, String extra2) {
                CurrentSetCMD = type;
                // CurrentSetValue keeps the text exactly as chosen, and that is what the cache and
                // label receive. For 3007 and 2008 the command itself gets a copy with spaces
                // removed and letters uppercased, e.g. "a b" becomes "AB".
                CurrentSetValue = extra1;
                if (type == 3007 || type == 2008) {
                    extra1 = extra1.replace(" ", "").toUpperCase();
                }
                // Lens changes go through DialogUtils.showLensOptShotDownDialog instead of
                // sendNormalCommand. The pending code and value are still set, so a later 2025
                // reply can use them.
                if (type == 2025) {
                    DialogUtils.showLensOptShotDownDialog(context, extra1, true, null);
                } else
                    sendNormalCommand(type, extra1);
                dialog.dismiss();
            }
        };
        SCLBottomOtherDialog sclBottomOtherDialog = new SCLBottomOtherDialog(context, 1);
        sclBottomOtherDialog.setData(type,onItemClickListener);
        sclBottomOtherDialog.show();
    }

    /**
     * Type 4 edits the SSID and sends 3003; any other type edits the password and sends 3004. The
     * typed text becomes CurrentSetValue so the reply can show and store it.
     */
    private void showEditWifiDialog(int type, String currentValue) {
        if (type == 4) {
            DialogUtils.showEditOtherWifiNameDialog(this, currentValue, (dialog, text) -> {
                CurrentSetValue = text;
                if (type == 4) {
                    sendNormalCommand(3003, text);
                }
                dialog.dismiss();
            });
        } else {
            DialogUtils.showEditOtherWifiPwdDialog(this, currentValue, (dialog, text) -> {
                CurrentSetValue = text;
                if (type == 5) {
                    sendNormalCommand(3004, text);
                }
                dialog.dismiss();
            });
        }
    }



    /**
     * Confirming shows a progress window and sends 3010. onCommandResultCallBack closes that
     * window on a null reply and on any reply without an HTML doctype.
     */
    private void showFormatDialog() {
        String title = context.getString(R.string.setting_format);
        String msg = context.getResources().getString(R.string.setting_format_desc);
        SCLBottomOtherDialog sclBottomOtherDialog = new SCLBottomOtherDialog(context, 2);
        sclBottomOtherDialog.setMsgData(title, msg, dialog -> {
            DialogUtils.showHintProgressWindowsDailog(this,getString(R.string.formatting));
            sendNormalCommand(3010, null);
            dialog.dismiss();
        });
        sclBottomOtherDialog.show();
    }
    /**
     * Confirming sends 3011; an OK reply shows a toast and then DialogUtils.showDialogResetSuc.
     */
    private void showResetDialog() {
        String title = context.getString(R.string.reset);
        String msg = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        SCLBottomOtherDialog sclBottomOtherDialog = new SCLBottomOtherDialog(context, 2);
        sclBottomOtherDialog.setMsgData(title, msg, dialog -> {
            sendNormalCommand(3011, null);
            dialog.dismiss();
        });
        sclBottomOtherDialog.show();
    }

    /**
     * Builds the camera URL for a code and hands it to SendCommandUtil with this activity as
     * callback, so the reply comes back in onCommandResultCallBack under the same code. Codes
     * 3024, 3011, 3010 and 3029 ignore extra, which may then be null. Every other listed code
     * calls extra.toString() and needs a non-null extra.
     */
    private void sendNormalCommand(int type, Object extra) {
        URL url = null;
        switch (type) {
            case 2008:
                url = CameraCommand.commandSetDateImprint(extra.toString());
                break;
            case 2007:
                url = CameraCommand.commandSetVideoAudio(extra.toString());
                break;
            case 3007:
                url = CameraCommand.commandSetPowerUrl(extra.toString());
                break;
            case 2003:
                url = CameraCommand.commandSetAutoRecordUrl(extra.toString());
                break;
            case 8012:
                url = CameraCommand.commandSetFlickUrl(extra.toString());
                break;
            case 3024:
                url = CameraCommand.commandGetSdcardUrl();
                break;
            case 3011:
                url = CameraCommand.commandSetResetUrl();
                break;
            case 3010:
                url = CameraCommand.commandSetResetSdcardUrl();
                break;
            case 3029:
                url = CameraCommand.commandGetCameraWifi();
                break;
            case 3003:
                url = CameraCommand.commandSetWifiSsidUrl(extra.toString());
                break;
            case 3004:
                url = CameraCommand.commandSetWifiPwdUrl(extra.toString());
                break;
            case 2012:
                url = CameraCommand.commandSetAutoRecord(extra.toString());
                break;
            case 8014:
                settingValue = extra.toString();
                url = CameraCommand.commandSetFlashBack(settingValue);
                break;
            case 8019:
                settingValue = extra.toString();
                url = CameraCommand.commandSetLowBatRemind(settingValue);
                break;
            case 2025:
                settingValue = extra.toString();
                url = CameraCommand.commandSetLensOpt(settingValue);
                break;
        }
        Log.e("fff", "sendNormalCommand: "+url );
        // The code travels with the URL so the callback can tell which request a reply belongs to.
        SendCommandUtil.sendCommandRequest(type, url, SCSESettingsActivity.this);
    }

    /**
     * Handles replies to sendNormalCommand. A null result is only logged, and for 3010 it also
     * closes the formatting dialog. Success is detected by
     * the reply containing "OK". On success most cases write CurrentSetValue into MenuUtil's
     * cached values, so fillDataToUi shows the new value next time.
     */
    @Override
    public void onCommandResultCallBack(int type, Object result) {
        if (result == null) {
            Log.e("ddd", "commandResultCallBack result is null,code is " + type);
            Log.e("commandResultCallBack", "commandResultCallBack result is null,code is " + type);
            if (type == 3010) {
                DialogUtils.closeHintProgressWindowsDialog();
            }
            return;
        }
        // A reply containing an HTML doctype is not parsed as a command result. It shows the
        // disconnect dialog on the UI thread, but only while the activity is in the foreground,
        // and the switch below is skipped.
        if (result.toString().contains("<!DOCTYPE html>") && !isbackGround) {
            runOnUiThread(() -> {
                String lowWifi = "";
                // Both bounds use the same base time: e.g. 8000 ms after signalWeakTime adds the
                // low Wi-Fi text, while 3000 or 20000 ms leave it empty.
                if (System.currentTimeMillis() - signalWeakTime >= 5000 && System.currentTimeMillis() - signalWeakTime <= 15000) {
                    //信号差
                    lowWifi = getString(R.string.low_wifi_connect);
                }
                DialogUtils.showWifiDisConDialog2(this, lowWifi);
            });
        } else {
            Log.e("fff", "onCommandResultCallBack: "+result );
            switch (type) {
                case 2008:
                    if (result.toString().contains("OK")) {
                        // An empty pending value keeps the old label, but the cache still receives
                        // the empty string.
                        if (!CurrentSetValue.equals("")) {
                            data_stamp_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2008", CurrentSetValue));
                        }
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 2007:
                    if (result.toString().contains("OK")) {
                        if (!CurrentSetValue.equals("")) {
                            mic_volume_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2007", CurrentSetValue));
                        }
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 3007:
                    if (result.toString().contains("OK")) {
                        auto_poweroff_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "3007", CurrentSetValue));
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 2025:
                    if (result.toString().contains("OK")) {
                        // The raw pending value is shown here, without the "WIDE" lookup that
                        // fillDataToUi applies.
                        lens_opt_value.setText(CurrentSetValue);
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;

                case 2003:
                    if (result.toString().contains("OK")) {
                        record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2003", CurrentSetValue));
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 8012:
                    if (result.toString().contains("OK")) {
                        flicker_value.setText(CurrentSetValue);
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 3003:
                    // On success the new SSID is also saved under "WIFINAME" in
                    // "DorreLiaProConfig". Any other reply shows a failure toast and leaves the
                    // label unchanged.
                    if (result.toString().contains("OK")) {
                        wifi_name_value.setText(CurrentSetValue);
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(this);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                    } else {
                        Toast.makeText(this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3004:
                    if (result.toString().contains("OK")) {
                        wifi_password_value.setText(CurrentSetValue);
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                        // The password is stored in "wifi_config" under the SSID label's text, so
                        // that label must already show the right SSID when this reply arrives.
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(this);
                    } else {
                        Toast.makeText(this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3024:
                    if (result.toString().contains("OK")) {
                        // A reply containing the NONE card line empties the label, which later
                        // makes the format row show a toast. Otherwise two passes read the lines:
                        // the first keeps the text after the first "=" of the last RemainLifeTime
                        // line, and the second writes "remain/total" for each LifeTimeTotal line.
                        // E.g. "x.RemainLifeTime=70" and "x.LifeTimeTotal=100" show "70/100".
                        if (!result.toString().contains("Camera.Menu.CardInfo.*=NONE")) {
                            String[] split = result.toString().split("\n");
                            String RemainLifeTime = "";
                            for (String str : split) {
                                if (str.contains("RemainLifeTime")) {
                                    // A line without "=" gives an index of -1, so substring(0)
                                    // keeps the whole line.
                                    int index = str.indexOf("=");
                                    RemainLifeTime = str.substring(index + 1);
                                }
                            }
                            for (String str : split) {
                                if (str.contains("LifeTimeTotal")) {
                                    int index = str.indexOf("=");
                                    String LifeTimeTotal = str.substring(index + 1);
                                    storage_card_value.setText(RemainLifeTime + "/" + LifeTimeTotal);
                                }
                            }
                        } else {
                            storage_card_value.setText("");
                        }
                    }
                    break;
                case 3010:

                    // Closed before the text is checked, so the progress window goes away after
                    // failed replies too.
                    DialogUtils.closeHintProgressWindowsDialog();
                    if (result.toString().contains("OK")) {
                        Toast.makeText(this, getString(R.string.reset_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3029:
                    if (result.toString().contains("OK")) {
                        // Each line is checked for the SSID key first, and continue skips the
                        // password check for that line. A value is the text after the first "=",
                        // e.g. "Net.WIFI_AP.SSID=abc" gives "abc", and it is written both to its
                        // label and to the cache under 3003 or 3004.
                        String[] split = result.toString().split("\n");
                        for (String s : split) {
                            String key = "Net.WIFI_AP.SSID";
                            if (s.contains(key)) {
                                int index = s.indexOf("=");
                                String ssid = s.substring(index + 1);
                                wifi_name_value.setText(ssid);
                                MenuUtil.getMenuValues().put(3003, ssid);
                                continue;
                            }
                            key = "Net.WIFI_AP.CryptoKey";
                            if (s.contains(key)) {
                                int index = s.indexOf("=");
                                String wifi_password = s.substring(index + 1);
                                wifi_password_value.setText(wifi_password);
                                wifi_password_value.setVisibility(View.VISIBLE);
                                MenuUtil.getMenuValues().put(3004, wifi_password);
                            }
                        }
                        // Card info is requested only after a successful Wi-Fi reply, the same
                        // order fillDataToUi relies on when the SSID is not cached.
                        sendNormalCommand(3024, null);
                    }
                    break;
                case 3011:
                    if (result.toString().contains("OK")) {
                        Toast.makeText(this, getString(R.string.reset_success), Toast.LENGTH_SHORT).show();
                        DialogUtils.showDialogResetSuc(this, false);
                    }
                    break;
                case 2012:
                    if (result.toString().contains("OK")) {
                        // Only the cache is updated here; the switch already shows the new state.
                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    }
                    break;
                case 8019:
                case 8014:
                    if (result.toString().contains("OK")) {
                        Log.e("ccc", "CurrentSetValue: " + CurrentSetValue + "  type: " + type);

                        MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    } else {
                        // Set before setChecked, so the switch listener swallows the revert
                        // instead of sending it again. E.g. a failed "ON" calls
                        // setChecked("ON".equals("OFF")), which is false and restores the off
                        // state.
                        isSetFail = true;
                        Toast.makeText(this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        if (type == 8014) {
                            rat_tail_prerecorded_switch.setChecked(CurrentSetValue.equals("OFF"));
                        } else {
                            lowbat_remind_switch.setChecked(CurrentSetValue.equals("OFF"));
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Code of the change in progress; on success mHandler passes it as a string to
     * CommandsHelp.setOptionValuesByCMD.
     */
    int CurrentSetCMD = 0;
    /**
     * Value of the change in progress. It is written before each send and read by both reply
     * paths.
     */
    String CurrentSetValue = "";
    /**
     * Display text read by the mHandler cases 3007, 3008, 2003 and 8012 when they update their
     * labels.
     */
    String CurrentSetName = "";

    /**
     * One-shot flag. It is set right before a switch is reverted after a failed set and cleared by
     * that switch's listener, which then returns without sending.
     */
    boolean isSetFail = false;


    private boolean isSocketDisConnect = false;
    /**
     * Receives CommandsHelp replies, with msg.what as the command code and msg.obj as the response
     * list. Most cases treat status 0 of the first entry as success, so they need a non-empty list
     * whose status is numeric.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<ResponseEntity> resultList = null;
            try {
                // A failed cast is only printed, leaving resultList null for the switch below.
                resultList = (List<ResponseEntity>) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {

                // Arrives at the end of the 3011 reset chain. It reloads all option values and
                // redraws through fillDataToUi.
                case 3014: {
                    CommandsHelp.getAllOptionValues(getApplicationContext());
                    fillDataToUi();
                    Toast.makeText(SCSESettingsActivity.this, getString(R.string.settings_restore_default_dialog_success_title), Toast.LENGTH_SHORT).show();
                }
                break;
                case 3005: {
                    // Once the date is accepted, the time part follows as 3006, and the 3006 reply
                    // decides between the success and failure toasts.
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                }
                break;
                case 3006: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.preview_page_preview_page_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, "Time synchronization failed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3003: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        wifi_name_value.setText(CurrentSetValue + "");

                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);

                        // After a successful SSID or password change, 3018 is sent through this
                        // same handler.
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SCSESettingsActivity.this);
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3004: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        wifi_password_value.setText(CurrentSetValue + "");

                        // Same keying as in onCommandResultCallBack: the password is saved under
                        // the SSID label's text.
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);

                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SCSESettingsActivity.this);
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case 3021: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        // Finishes only when the camera acknowledges 3021 with status 0.
                        finish();
                    }
                }
                break;
                case 3029: {
                    // Unlike the other cases, no status is checked; the first entry's SSID and
                    // passphrase go straight to the labels.
                    String wifiName = resultList.get(0).getSSID();
                    String wifiPassword = resultList.get(0).getPASSPHRASE();
                    wifi_name_value.setText(wifiName);
                    wifi_password_value.setText(wifiPassword);
                }
                break;
                case 3007: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        // This path stores the new value through CommandsHelp.setOptionValuesByCMD
                        // rather than MenuUtil's cache.
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        auto_poweroff_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(SCSESettingsActivity.this.context, "3007", CurrentSetName));
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3008: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();

                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        language_value.setText(CurrentSetName + "");
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();

                    }
                }
                break;
                case 8013: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();

                        // Reverts using the "1"/"0" value: a failed "1" unchecks the switch and a
                        // failed "0" checks it. isSetFail was set first, so the listener does not
                        // resend.
                        front_light_switch.setChecked(CurrentSetValue.equals("0"));

                    }
                }
                break;
                case 2003: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(SCSESettingsActivity.this.context, "2003", CurrentSetName));
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();

                    }
                }
                break;

                case 8012: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        flicker_value.setText(CurrentSetName + "");
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case 2007: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2008: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3010: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        // After a successful format, 3017 is sent; its reply updates the card
                        // label and then sends 3029.
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(SCSESettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();

                    }
                    // Closed after either toast, so the progress window ends on both outcomes.
                    DialogUtils.closeHintProgressWindowsDialog();
                }
                break;
                case 3011: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        // Clears the stored option values before sending 3014, whose reply reloads
                        // them and redraws the screen.
                        CommandsHelp.setAllOptionValues(null);
                        CommandsHelp.sendCommand(getApplicationContext(), 3014, null, mHandler);
                    } else {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3017: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        // The value is parsed as a long and passed to StringUtils.formatFilesize;
                        // a non-numeric value throws NumberFormatException here.
                        String remain = StringUtils.formatFilesize(Long.parseLong(resultList.get(0).getValue()));
                        storage_card_value.setText(remain + "");
                    }
                    // Sent whatever the status, so 3029 always follows 3017. Likewise 3012 always
                    // leads to 3017, giving the chain 3012, 3017, 3029.
                    CommandsHelp.sendCommand(getApplicationContext(), 3029, null, mHandler);

                }
                break;
                case 3012: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        firmware_version_value.setText(resultList.get(0).getValue() + "");
                    }
                    // The firmware label changes only on status 0, but the card query that follows
                    // is sent either way.
                    CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                }
                break;

                case 8014: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);

                    } else {
                        isSetFail = true;
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();

                        rat_tail_prerecorded_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                }
                break;
                case 8019: {
                    if (Integer.parseInt(resultList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);

                    } else {
                        isSetFail = true;
                        Toast.makeText(SCSESettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        lowbat_remind_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                }
                break;
            }
        }
    };


}
