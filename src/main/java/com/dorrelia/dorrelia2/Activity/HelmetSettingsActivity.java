/*
 * Shows and edits a helmet camera's settings by sending numbered commands through CommandsHelp and
 * handling each reply in mHandler, whose switch is keyed by the same command number. Startup runs
 * as a chain: onCreate sends 3012, its reply sends 3017, and that reply sends 3029, which fills
 * the firmware, storage and Wi-Fi fields in turn. Most rows and switches read their values from
 * the CommandsHelp option cache, and an option set writes its new value back to that cache only
 * after the device reports status 0. The Wi-Fi name and password are edited in two panels that
 * replace the scroll view. Leaving the screen sends 3021, and finish is called only from that
 * reply.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.CustomView.HelmetSCLBottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.TimerUtils;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class HelmetSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, assigned in onCreate and used for preferences, the option cache and
     * dialogs.
     */
    Context context;
    private TextView dialog_confirm, dialog_cancel;
    private EditText wifi_name;
    private TextView wifi_name_value;
    private TextView wifi_password_value;
    private TextView storage_card_value;
    private TextView main_title;
    private TextView firmware_version_value;
    private TextView dialog_pwd_cancel;
    private TextView dialog_pwd_confirm;
    private EditText wifi_password;
    private LinearLayout eye_btn;
    private ImageView eye_icon;
    private LinearLayout backBtn;
    private LinearLayout wifi_name_setting, wifi_password_setting;
    private LinearLayout clean_btn;
    private LinearLayout clean_pwd_btn;
    private ScrollView sv_setting;
    private LinearLayout ll_wifi_pwd;
    private LinearLayout ll_wifi_name;
    private SwitchButton synchronized_time_switch, data_stamp_switch, mic_volume_switch;
    private LinearLayout auto_poweroff_btn;
    private TextView auto_poweroff_value;
    private LinearLayout flicker_btn;
    /**
     * Tracks whether the password field currently shows its text; the eye button flips it.
     */
    boolean PswIsShow = false;
    private TextView flicker_value;
    private LinearLayout format_sdcard_btn;
    private LinearLayout default_setting_btn;
    private LinearLayout language_btn;
    private TextView language_value;
    private LinearLayout record_overwrite_btn;
    private TextView record_overwrite_value;
    /**
     * preWifiName and preWifiPwd hold the last name and password from the 3029 reply or from a
     * successful 3003 or 3004 reply. Back handling compares the edit fields against them to find
     * unsaved edits, the confirm buttons send nothing when the text equals them, and cancel
     * restores the fields from them.
     */
    private String preWifiName = "";
    private String preWifiPwd = "";
    /**
     * Set by a failed 2007, 2008, 8013 or 8014 reply, so the next switch listener call clears it
     * instead of sending; this keeps the handler's revert of a switch from being sent back to the
     * device.
     */
    boolean isSetFail = false;
    /**
     * CurrentSetCMD, CurrentSetValue and CurrentSetName describe the set sent last, and reply
     * cases read them when the reply arrives, so they have to be assigned before sendCommand.
     * Wi-Fi sets assign only CurrentSetValue.
     */
    int CurrentSetCMD = 0;
    String CurrentSetValue = "";
    String CurrentSetName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Keeps the display on while this screen is showing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_helmet);
        // initView has to run first because fillDataToUi writes into the views it looks up.
        initView();
        // Redraws rows from stored values only; nothing is read from the device at this step.
        fillDataToUi();
        // Starts the startup chain; the 3012 reply shows the firmware version and sends the next
        // request.
        CommandsHelp.sendCommand(getApplicationContext(), 3012, null, mHandler);
    }

    private void initView() {
        dialog_pwd_confirm = (TextView) findViewById(R.id.dialog_pwd_confirm);
        dialog_pwd_cancel = (TextView) findViewById(R.id.dialog_pwd_cancel);
        dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        wifi_password = (EditText) findViewById(R.id.wifi_password);
        wifi_name = (EditText) findViewById(R.id.wifi_name);
        clean_btn = (LinearLayout) findViewById(R.id.clean_btn);
        clean_pwd_btn = (LinearLayout) findViewById(R.id.clean_pwd_btn);
        sv_setting = (ScrollView) findViewById(R.id.sv_setting);
        ll_wifi_pwd = (LinearLayout) findViewById(R.id.ll_wifi_pwd);
        ll_wifi_name = (LinearLayout) findViewById(R.id.ll_wifi_name);

        dialog_pwd_confirm.setOnClickListener(this);
        dialog_pwd_cancel.setOnClickListener(this);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        clean_btn.setOnClickListener(this);
        clean_pwd_btn.setOnClickListener(this);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        synchronized_time_switch = (SwitchButton) findViewById(R.id.synchronized_time_switch);
        // Only switching on sends anything: the date from TimerUtils.getTimeYMD goes out as 3005,
        // and its reply sends the time of day as 3006. The checked state is stored in preferences
        // at once, whatever the device answers, and fillDataToUi reads it back from there rather
        // than from the device.
        synchronized_time_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
            }
            SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION", isChecked);
        });
        data_stamp_switch = (SwitchButton) findViewById(R.id.data_stamp_switch);
        data_stamp_switch.setOnCheckedChangeListener((view, isChecked) -> {
            // A set isSetFail means the switch is being reverted after a failed reply, so the flag
            // is cleared and nothing is sent.
            if (isSetFail) {
                isSetFail = false;
            } else if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0")) {
                // Already the cached value, as after fillDataToUi redraws it following a reset.
            } else {
                // A cached "0" means off and any other value means on; switching on sends "1",
                // switching off sends "0", and the 2008 reply caches that value on success.
                CurrentSetCMD = 2008;
                CurrentSetValue = (isChecked) ? "1" : "0";
                CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
            }
        });

        auto_poweroff_btn = (LinearLayout) findViewById(R.id.auto_poweroff_btn);
        auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = (TextView) findViewById(R.id.auto_poweroff_value);

        language_btn = (LinearLayout) findViewById(R.id.language_btn);
        language_btn.setOnClickListener(this);
        language_value = (TextView) findViewById(R.id.language_value);

        mic_volume_switch = (SwitchButton) findViewById(R.id.mic_volume_switch);
        // Same scheme as the data stamp switch, using command 2007 and the revert in the 2007
        // reply.
        mic_volume_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
            } else if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0")) {
                // Already the cached value, as after fillDataToUi redraws it following a reset.
            } else {
                CurrentSetCMD = 2007;
                CurrentSetValue = (isChecked) ? "1" : "0";
                CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
            }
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

        storage_card_value = (TextView) findViewById(R.id.storage_card_value);

        format_sdcard_btn = (LinearLayout) findViewById(R.id.format_sdcard_btn);
        format_sdcard_btn.setOnClickListener(this);

        default_setting_btn = (LinearLayout) findViewById(R.id.default_setting_btn);
        default_setting_btn.setOnClickListener(this);
        firmware_version_value = (TextView) findViewById(R.id.firmware_version_value);
        eye_icon = (ImageView) findViewById(R.id.eye_icon);
        eye_btn = (LinearLayout) findViewById(R.id.eye_btn);
        // Toggles the password field between hidden and visible text and swaps the icon to match
        // PswIsShow.
        eye_btn.setOnClickListener(view -> {
            if (PswIsShow) {
                wifi_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eye_icon.setImageResource(R.drawable.eye_close_icon);
                PswIsShow = false;
            } else {
                // Both states keep the text class; only the password variation changes.
                wifi_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eye_icon.setImageResource(R.drawable.eye_open_icon);
                PswIsShow = true;
            }
            // The caret is placed at the end of the text after the input type changes, so typing
            // continues from there.
            Editable etEditable = wifi_password.getText();
            Selection.setSelection(etEditable, etEditable.length());
        });
    }

    /**
     * Sets each row from stored state: the time sync switch from preferences, the two switches by
     * testing the cached value against "0", and the four option rows through getOptionNameByValue.
     * It runs again after a reset so the screen shows the reloaded values.
     */
    private void fillDataToUi() {
        boolean isSynchronized = SharedPreferencesUtils.getBooleanDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION");
        synchronized_time_switch.setChecked(isSynchronized);

        data_stamp_switch.setChecked(!(CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0")));

        auto_poweroff_value.setText(getOptionNameByValue(3007));

        mic_volume_switch.setChecked(!(CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0")));

        record_overwrite_value.setText(getOptionNameByValue(2003));

        flicker_value.setText(getOptionNameByValue(8012));

        language_value.setText(getOptionNameByValue(3008));
    }

    /**
     * Looks up the option menu for cmd and the cached value for cmd, then returns the translated
     * label of the first menu item whose index equals that value. For example, a cached value "2"
     * and a menu item with index "2" give the translation of that item's id. If no item matches,
     * the row shows an empty string.
     */
    private String getOptionNameByValue(int cmd) {
        List<OptionItem> allOptions = CommandsHelp.getParameterOptionsByCMD(context, "" + cmd).getMenuList();
        String optionValue = CommandsHelp.getOptionValuesByCMD(context, "" + cmd);
        for (OptionItem item : allOptions) {
            if (item.getIndex().equals(optionValue)) {
                return MyViewUtils.getCorrespondingTranslationForSCL(context, "" + cmd, item.getId());
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear buttons only empty the edit field; the summary text and the preWifi values
            // stay until a confirm succeeds.
            case R.id.clean_pwd_btn:
                wifi_password.setText("");
                break;
            case R.id.clean_btn:
                wifi_name.setText("");
                break;
            // Sends 3004 only for a non-empty password that differs from preWifiPwd, and the panel
            // closes either way; the 3004 reply updates the summary and preWifiPwd on success.
            case R.id.dialog_pwd_confirm: {
                String pwd = wifi_password.getText().toString();
                if (!pwd.equals("") && !pwd.equals(preWifiPwd)) {
                    CurrentSetValue = pwd;
                    CommandsHelp.sendCommand(getApplicationContext(), 3004, pwd, mHandler);
                }
                hideWifiPwd();
            }
            break;
            // Cancel puts back the last known password, so the back check no longer sees an
            // unsaved edit.
            case R.id.dialog_pwd_cancel:
                hideWifiPwd();
                wifi_password.setText(preWifiPwd);
                break;
            // Same rule as the password confirm, using 3003 and preWifiName.
            case R.id.dialog_confirm: {
                String ssid = wifi_name.getText().toString();
                if (!ssid.equals("") && !ssid.equals(preWifiName)) {
                    CurrentSetValue = ssid;
                    CommandsHelp.sendCommand(getApplicationContext(), 3003, ssid, mHandler);
                }
                hideWifiName();
            }
            break;
            case R.id.dialog_cancel:
                hideWifiName();
                wifi_name.setText(preWifiName);
                break;
            // Each option row opens the same picker with its own command, and the reply case with
            // that number updates the row label.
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
            // Opening a panel hides the scroll view and the other panel, so only one of the three
            // is visible; hideWifiName, hideWifiPwd and forgetInput undo this.
            case R.id.wifi_name_setting:
                ll_wifi_name.setVisibility(View.VISIBLE);
                ll_wifi_pwd.setVisibility(View.GONE);
                sv_setting.setVisibility(View.GONE);
                main_title.setText(getString(R.string.wifi_name));
                break;
            case R.id.wifi_password_setting:
                ll_wifi_pwd.setVisibility(View.VISIBLE);
                ll_wifi_name.setVisibility(View.GONE);
                sv_setting.setVisibility(View.GONE);
                main_title.setText(getString(R.string.wifi_password));
                break;
            // Checks run in a fixed order: unsaved name text, then unsaved password text, then
            // closing whichever panel is open, and 3021 is sent only when none of these apply. The
            // give-up dialog gets 0 for the name and 1 for the password, the same codes
            // forgetInput takes.
            case R.id.backBtn:
                if (!wifi_name.getText().toString().equals(preWifiName)) {
                    DialogUtils.showWindowForGiveUpEdit2(this, 0);
                    return;
                } else if (!wifi_password.getText().toString().equals(preWifiPwd)) {
                    DialogUtils.showWindowForGiveUpEdit2(this, 1);
                    return;
                } else if (ll_wifi_name.getVisibility() == View.VISIBLE) {
                    hideWifiName();
                } else if (ll_wifi_pwd.getVisibility() == View.VISIBLE) {
                    hideWifiPwd();
                } else {
                    CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
                }
                break;
            // Both dialogs are given mHandler; the 3010 case reports the format result and the
            // 3011 case handles the reset result.
            case R.id.format_sdcard_btn:
                DialogUtils.showHelMetFormatDialog(context, mHandler);
                break;
            case R.id.default_setting_btn:
                DialogUtils.showHelMetResetDialog(context, mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same checks in the same order as the back button in onClick. It returns true for
     * the back key in every branch, so the system does not close the screen; closing waits for the
     * 3021 reply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!wifi_name.getText().toString().equals(preWifiName)) {
                DialogUtils.showWindowForGiveUpEdit2(this, 0);
            } else if (!wifi_password.getText().toString().equals(preWifiPwd)) {
                DialogUtils.showWindowForGiveUpEdit2(this, 1);
            } else if (ll_wifi_name.getVisibility() == View.VISIBLE) {
                hideWifiName();
            } else if (ll_wifi_pwd.getVisibility() == View.VISIBLE) {
                hideWifiPwd();
            } else {
                CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Receives command replies on the main thread, keyed by msg.what equal to the command number.
     * Most cases cast msg.obj to a list of ResponseEntity and treat a status of 0 in its first
     * entry as success.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3017: {
                    List<ResponseEntity> result = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        // The value is parsed as a long and shown through
                        // StringUtils.formatFilesize.
                        String allSize = StringUtils.formatFilesize(Long.parseLong(result.get(0).getValue()));
                        storage_card_value.setText(allSize + "");
                    }
                    // 3029 is sent even when the status is not 0, so the Wi-Fi fields still load.
                    CommandsHelp.sendCommand(getApplicationContext(), 3029, null, mHandler);
                }
                break;
                case 3014:
                    // Reached after a successful reset through the 3011 case; option values are
                    // fetched again before fillDataToUi redraws from them.
                    CommandsHelp.getAllOptionValues(getApplicationContext());
                    fillDataToUi();
                    Toast.makeText(HelmetSettingsActivity.this, getString(R.string.settings_restore_default_dialog_success_title), Toast.LENGTH_SHORT).show();
                    break;
                case 3029: {
                    List<ResponseEntity> AllValuesResult = (List<ResponseEntity>) msg.obj;
                    // No status check here; the summary text and the edit field get the same
                    // values, and these become the baseline that edits are compared against.
                    preWifiName = AllValuesResult.get(0).getSSID();
                    preWifiPwd = AllValuesResult.get(0).getPASSPHRASE();
                    wifi_name_value.setText(preWifiName);
                    wifi_name.setText(preWifiName);
                    wifi_password_value.setText(preWifiPwd);
                    wifi_password.setText(preWifiPwd);
                }
                break;
                case 3012:
                    List<ResponseEntity> firmwareVersion = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(firmwareVersion.get(0).getStatus()) == 0) {
                        firmware_version_value.setText(firmwareVersion.get(0).getValue() + "");
                    }
                    // Sends 3017 even when the status is not 0, so one failed step does not stop
                    // the startup chain.
                    CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                    break;
                case 3021: {
                    List<ResponseEntity> CloseResult = (List<ResponseEntity>) msg.obj;
                    // finish runs only on status 0; otherwise the screen stays open and no message
                    // is shown.
                    if (Integer.parseInt(CloseResult.get(0).getStatus()) == 0) {
                        finish();
                    }
                }
                break;
                case 2003:
                    List<ResponseEntity> SetOneResult = (List<ResponseEntity>) msg.obj;
                    // Only the record overwrite row is updated here, because 2003 is the command
                    // that row sends.
                    if (Integer.parseInt(SetOneResult.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        record_overwrite_value.setText(CurrentSetName + "");
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3010:
                    List<ResponseEntity> FormatReuslt = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(FormatReuslt.get(0).getStatus()) == 0) {
                        // On success the storage size is requested again through 3017, which also
                        // reloads the Wi-Fi fields through 3029.
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                    }
                    // The progress window closes for both outcomes.
                    DialogUtils.closeHintProgressWindowsDialog();
                    break;
                case 3003:
                    List<ResponseEntity> ChangeWifiNameReuslt = (List<ResponseEntity>) msg.obj;
                    // On success the new name is stored in preferences under "WIFINAME" and 3018
                    // is sent. On failure the edit field keeps the rejected text, so back then
                    // offers to discard it.
                    if (Integer.parseInt(ChangeWifiNameReuslt.get(0).getStatus()) == 0) {
                        wifi_name_value.setText("" + CurrentSetValue);
                        preWifiName = CurrentSetValue;
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(HelmetSettingsActivity.this);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3004:
                    List<ResponseEntity> ChangeWifiPasswordReuslt = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(ChangeWifiPasswordReuslt.get(0).getStatus()) == 0) {
                        wifi_password_value.setText("" + CurrentSetValue);
                        preWifiPwd = CurrentSetValue;
                        // The password is stored in the "wifi_config" preferences under the name
                        // shown in wifi_name_value at this moment, so the last confirmed name
                        // decides the key.
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(HelmetSettingsActivity.this);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3005: {
                    // date accepted, now send the time of day
                    List<ResponseEntity> TimeDate = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(TimeDate.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                }
                break;
                case 3006: {
                    List<ResponseEntity> TimeStatus = (List<ResponseEntity>) msg.obj;
                    // 3006 ends the time sync chain started by the switch, and only its status
                    // decides which message is shown.
                    if (Integer.parseInt(TimeStatus.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.preview_page_preview_page_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, "Time synchronization failed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3011: {
                    List<ResponseEntity> RestoreStatus = (List<ResponseEntity>) msg.obj;
                    // On success the option cache is cleared with setAllOptionValues(null) and
                    // 3014 is sent; the 3014 case then reloads the values and redraws.
                    if (Integer.parseInt(RestoreStatus.get(0).getStatus()) == 0) {
                        CommandsHelp.setAllOptionValues(null);
                        CommandsHelp.sendCommand(getApplicationContext(), 3014, null, mHandler);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2008: {
                    List<ResponseEntity> DataStamp = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(DataStamp.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        // isSetFail is set before the revert so the listener skips resending. A
                        // rejected "1" leaves the switch off and a rejected "0" leaves it on.
                        isSetFail = true;
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        data_stamp_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                }
                break;
                case 2007: {
                    List<ResponseEntity> MicVolume = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(MicVolume.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        // Same revert as the 2008 case, applied to the mic switch.
                        isSetFail = true;
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        mic_volume_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                }
                break;
                case 3007: {
                    List<ResponseEntity> AutoPowerOff = (List<ResponseEntity>) msg.obj;
                    // A successful option set caches CurrentSetValue under CurrentSetCMD and shows
                    // CurrentSetName on the row; a failure leaves both the cache and the row label
                    // unchanged.
                    if (Integer.parseInt(AutoPowerOff.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        auto_poweroff_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3008: {
                    List<ResponseEntity> Language = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(Language.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        language_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 8012: {
                    List<ResponseEntity> Flicker = (List<ResponseEntity>) msg.obj;
                    // Handles the flicker row in the same way as the auto power-off case.
                    if (Integer.parseInt(Flicker.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                        flicker_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 8013: {
                    List<ResponseEntity> Result8013 = (List<ResponseEntity>) msg.obj;
                    // These two cases cache the value on success but have no row or switch to
                    // update.
                    if (Integer.parseInt(Result8013.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 8014: {
                    List<ResponseEntity> Result8014 = (List<ResponseEntity>) msg.obj;
                    if (Integer.parseInt(Result8014.get(0).getStatus()) == 0) {
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(HelmetSettingsActivity.this.getApplicationContext(), CurrentSetCMD + "", CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(HelmetSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the name panel and hides the keyboard using the scroll view's window token; the edit
     * field text is left unchanged.
     */
    public void hideWifiName() {
        ll_wifi_name.setVisibility(View.GONE);
        sv_setting.setVisibility(View.VISIBLE);
        main_title.setText(getString(R.string.camera_configuration_set));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sv_setting.getWindowToken(), 0);
    }

    /**
     * Password counterpart of hideWifiName; the field text is not reset here either.
     */
    public void hideWifiPwd() {
        ll_wifi_pwd.setVisibility(View.GONE);
        sv_setting.setVisibility(View.VISIBLE);
        main_title.setText(getString(R.string.camera_configuration_set));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sv_setting.getWindowToken(), 0);
    }

    /**
     * Closes both panels and discards the unsaved edit: item 0 restores the name field from
     * preWifiName, and any other value restores the password field from preWifiPwd. After this the
     * back check finds no pending edit.
     */
    public void forgetInput(int item) {
        ll_wifi_name.setVisibility(View.GONE);
        ll_wifi_pwd.setVisibility(View.GONE);
        sv_setting.setVisibility(View.VISIBLE);
        main_title.setText(getString(R.string.camera_configuration_set));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sv_setting.getWindowToken(), 0);
        if (item == 0) {
            wifi_name.setText(preWifiName);
        } else {
            wifi_password.setText(preWifiPwd);
        }
    }

    /**
     * Opens the option picker for cmd. On a pick, the value to send comes from selectedCodeName
     * and the row label comes from translating selectedCode. All three CurrentSet fields are
     * assigned before sendCommand so the reply case can read them.
     */
    private void showEditOptionDialog(int cmd) {
        HelmetSCLBottomDialog.OnItemClickListener orderClick = (dialog, selectedCodeName, selectedCode) -> {
            CurrentSetCMD = cmd;
            CurrentSetValue = selectedCodeName;
            CurrentSetName = MyViewUtils.getCorrespondingTranslationForSCL(context, "" + cmd, selectedCode);
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
            dialog.dismiss();
        };

        HelmetSCLBottomDialog sclBottomDialog = new HelmetSCLBottomDialog(context, 1);
        sclBottomDialog.setData(cmd, orderClick);//填充数据
        sclBottomDialog.show();
    }

    private void showEditWifiDialog(int cmd, String value) {
        HelmetSCLBottomDialog.OnItemClickListener orderClick = (dialog, name, code) -> {
            CurrentSetValue = name;
            if (cmd == 4) {
                CommandsHelp.sendCommand(getApplicationContext(), 3003, name, mHandler);
            } else if (cmd == 5) {
                CommandsHelp.sendCommand(getApplicationContext(), 3004, name, mHandler);
            }
            dialog.dismiss();
        };

        HelmetSCLBottomDialog sclBottomDialog = new HelmetSCLBottomDialog(context, cmd);
        if (cmd == 4) {
            sclBottomDialog.setWifiNameEditTextData(value, orderClick);//填充数据
        } else if (cmd == 5) {
            sclBottomDialog.setWifiPasswordEditTextData(value, orderClick);//填充数据
        }
        sclBottomDialog.show();
    }
}
