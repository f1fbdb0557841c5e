/*
 * Shows and edits the settings of a connected camera, each setting carried as a numbered command
 * sent through CommandsHelp.sendCommand, with the reply coming back to mHandler under the same
 * number. On start the screen draws cached option values from CommandsHelp, then chains firmware,
 * storage and Wi-Fi queries, each reply case sending the next request. Switches send a value at
 * once, while picker rows open an SCLBottomDialog and send the chosen item. The pending command,
 * value and label live in CurrentSetCMD, CurrentSetValue and CurrentSetName between a send and its
 * reply, and a confirmed value is written back to the cache so later redraws match the camera.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.CustomView.SCLBottomDialog;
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

/**
 * Implements View.OnClickListener so every tappable row, plus the back button, routes through
 * onClick by view id; switches use their own lambdas instead.
 */
public class SCLSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout backBtn;
    private TextView main_title;

    /**
     * Toggle switches; each sends its command as soon as it changes, with "1" for on and "0" for
     * off, except the time switch, which sends the current date and only when turned on.
     */
    private SwitchButton synchronized_time_switch;
    private SwitchButton data_stamp_switch;

    /**
     * Rows that open an option picker, each paired with a TextView showing the label of the cached
     * value.
     */
    private LinearLayout auto_poweroff_btn;
    private TextView auto_poweroff_value;

    private SwitchButton key_tone_switch;

    private LinearLayout language_btn;
    private TextView language_value;

    private LinearLayout video_quality_btn;
    private TextView video_quality_value;

    private SwitchButton mic_volume_switch;
    private SwitchButton auto_recording_switch;

    private LinearLayout record_overwrite_btn;
    private TextView record_overwrite_value;

    private LinearLayout flicker_btn;
    private TextView flicker_value;

    private LinearLayout tv_type_btn;
    private TextView tv_type_value;
    private SwitchButton tv_out_switch;

    /**
     * Wi-Fi name and password rows; the TextViews are filled from the 3029 reply and their text
     * seeds the edit dialogs.
     */
    private LinearLayout wifi_name_setting;
    private TextView wifi_name_value;
    private LinearLayout wifi_password_setting;
    private TextView wifi_password_value;

    private TextView storage_card_value;
    private LinearLayout format_sdcard_btn;
    private LinearLayout default_setting_btn;

    private TextView firmware_version_value;

    /**
     * Set to the activity itself in onCreate and used for preference and cache lookups.
     */
    Context context;
    /**
     * Shared between a send and its reply: the command id, the raw value sent and, for picker
     * rows, its translated label. Only one pending setting is held at a time, so the handler
     * always reads the values of the most recent send.
     */
    int CurrentSetCMD = 0;
    String CurrentSetValue = "";
    String CurrentSetName = "";

    // Handles camera responses, keyed by the command id that was sent
    Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread creating the
        // activity, so these callbacks run on the UI thread and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            // Every reply carries a list of ResponseEntity; each case reads only the first entry,
            // and a status that parses to 0 marks success. A non-numeric status makes parseInt
            // throw.
            List<ResponseEntity> mList = (List<ResponseEntity>) msg.obj;
            switch (msg.what) {
                // Storage reply: the value is a byte count, shown in readable form via
                // StringUtils.formatFilesize. The Wi-Fi query 3029 is sent whatever the status,
                // continuing the start-up chain 3012, then 3017, then 3029.
                case 3017:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        String str = StringUtils.formatFilesize(Long.parseLong(mList.get(0).getValue()));
                        storage_card_value.setText("" + str);
                    }
                    CommandsHelp.sendCommand(getApplicationContext(), 3029, null, mHandler);
                    break;
                // Auto power-off result: on success the cache takes the sent value and the row
                // shows the label chosen in the picker; on failure the old label stays.
                case 3007:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        auto_poweroff_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Format result: on success storage is queried again so the size shown reflects
                // the emptied card, which also re-runs the Wi-Fi query. The progress dialog opened
                // by showFormatDialog is closed in both branches.
                case 3010:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtils.closeHintProgressWindowsDialog();
                    break;
                // For the back button, the screen closes only when the camera accepts this
                // command; a failed status keeps it open.
                case 3021:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        finish();
                    }
                    break;
                // Wi-Fi credentials arrive in the SSID and PASSPHRASE fields; no status is checked
                // and no further request follows, ending the start-up chain.
                case 3029: {
                    String ssid = mList.get(0).getSSID();
                    String passphrase = mList.get(0).getPASSPHRASE();
                    wifi_name_value.setText(ssid);
                    wifi_password_value.setText(passphrase);
                }
                break;
                // Wi-Fi name result: the new name, kept in CurrentSetValue by showEditWifiDialog,
                // is shown and stored under WIFINAME, then 3018 is sent; its reply has no case
                // here and is ignored.
                case 3003: {
                    int value = Integer.parseInt(mList.get(0).getStatus());
                    if (value == 0) {
                        wifi_name_value.setText("" + CurrentSetValue);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForDorreLiaSCL(SCLSettingsActivity.this);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Password result: stored in the wifi_config preferences keyed by the name
                // currently shown, so it pairs with whatever name the 3029 reply or a prior rename
                // left in that TextView.
                case 3004: {
                    int value = Integer.parseInt(mList.get(0).getStatus());
                    if (value == 0) {
                        wifi_password_value.setText("" + CurrentSetValue);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForDorreLiaSCL(SCLSettingsActivity.this);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // First half of time sync: once the date sent by the switch is accepted, the time
                // of day follows as 3006. A failed date reply ends the sequence with no message.
                case 3005: {
                    int value = Integer.parseInt(mList.get(0).getStatus());
                    if (value == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                }
                break;
                // Second half of time sync; its toast reports on the whole date-and-time exchange.
                case 3006: {
                    int value = Integer.parseInt(mList.get(0).getStatus());
                    if (value == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.preview_page_preview_page_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, "Time synchronization failed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Firmware reply, first in the start-up chain begun in onCreate; storage is
                // queried next whatever the status.
                case 3012:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        firmware_version_value.setText("" + mList.get(0).getValue());
                    }
                    CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                    break;

                // Data-stamp result. On failure the switch is put back to its state before the
                // tap, the opposite of the sent value: a failed "1" leaves it unchecked. isSetFail
                // is raised first so that a listener call from that setChecked consumes the flag
                // instead of sending again.
                case 2008:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        data_stamp_switch.setChecked(CurrentSetValue.equals("0") ? true : false);
                    }
                    break;

                // Key-tone result, handled like the data stamp: cache updated on success, switch
                // reverted under isSetFail on failure.
                case 8009:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        key_tone_switch.setChecked(CurrentSetValue.equals("0") ? true : false);
                    }
                    break;

                // Flicker result; only the label changes on success, as picker rows have no
                // control state to revert.
                case 8012:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        flicker_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Microphone switch result, with the same success and revert pattern as the data
                // stamp.
                case 2007:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        mic_volume_switch.setChecked(CurrentSetValue.equals("0") ? true : false);
                    }
                    break;

                // Auto-recording switch result, with the same pattern.
                case 2012:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        auto_recording_switch.setChecked(CurrentSetValue.equals("0") ? true : false);
                    }
                    break;
                // Record overwrite picker result; the label comes from CurrentSetName on success.
                case 2003:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        record_overwrite_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Video quality picker result, handled like the other picker rows.
                case 2024:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        video_quality_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Reset result: on success the local option cache is cleared with null and 3014 is
                // sent to fetch the defaults; on failure the cache and screen keep their values.
                case 3011:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        CommandsHelp.setAllOptionValues(null);
                        CommandsHelp.sendCommand(getApplicationContext(), 3014, null, mHandler);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Defaults reply: the status is not read; the cache is reloaded through
                // getAllOptionValues and fillDataToUi redraws every row and switch from it, which
                // is why the switch listeners compare against the cache before sending.
                case 3014:
                    CommandsHelp.getAllOptionValues(getApplicationContext());
                    fillDataToUi();
                    Toast.makeText(SCLSettingsActivity.this, getString(R.string.settings_restore_default_dialog_success_title), Toast.LENGTH_SHORT).show();
                    break;

                // Language picker result, handled like the other picker rows.
                case 3008:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        language_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // TV type picker result, handled like the other picker rows.
                case 3009:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        tv_type_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // TV-out switch result, with the same pattern as the other switches.
                case 3039:
                    if (Integer.parseInt(mList.get(0).getStatus()) == 0) {
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SCLSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        tv_out_switch.setChecked(CurrentSetValue.equals("0") ? true : false);
                    }
                    break;
            }
        }
    };
    // Set when a switch is reverted after a failed command, so its listener skips resending
    boolean isSetFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Keeps the display awake while this page is open, as replies may take a while to arrive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_scl);
        // Views must be bound and listeners attached before fillDataToUi, which calls setChecked
        // and setText on them.
        initView();
        fillDataToUi();
        // Starts the chain firmware 3012, storage 3017, Wi-Fi 3029, each later request sent from
        // the previous reply's case in mHandler.
        CommandsHelp.sendCommand(getApplicationContext(), 3012, null, mHandler);
    }

    /**
     * Binds each view, gives picker rows and buttons the activity as click listener, and attaches
     * a lambda to each switch.
     */
    private void initView() {
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        synchronized_time_switch = findViewById(R.id.synchronized_time_switch);
        // Turning on sends today's date as 3005, and the 3005 reply then sends the time. Turning
        // off sends nothing to the camera, but both states are saved so fillDataToUi can restore
        // the switch.
        synchronized_time_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
            }
            SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION", isChecked);
        });
        data_stamp_switch = findViewById(R.id.data_stamp_switch);
        data_stamp_switch.setOnCheckedChangeListener((view, isChecked) -> {
            // Consumes the flag raised by a failed 2008 reply, so the revert is not sent back to
            // the camera.
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            // The switch already shows the cached value, as after fillDataToUi redraws it
            // following a reset, so there is nothing to send.
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0")) {
                return;
            }
            // Recorded before sending so the 2008 reply can cache the value or undo the switch.
            CurrentSetCMD = 2008;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        auto_poweroff_btn = findViewById(R.id.auto_poweroff_btn);
        auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = findViewById(R.id.auto_poweroff_value);

        key_tone_switch = findViewById(R.id.key_tone_switch);
        key_tone_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            // Same guard as the data stamp: a cached "1" with the switch on means nothing changed.
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "8009").equals("0")) {
                return;
            }
            CurrentSetCMD = 8009;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        language_btn = findViewById(R.id.language_btn);
        language_btn.setOnClickListener(this);
        language_value = findViewById(R.id.language_value);

        video_quality_btn = findViewById(R.id.video_quality_btn);
        video_quality_btn.setOnClickListener(this);
        video_quality_value = findViewById(R.id.video_quality_value);

        mic_volume_switch = findViewById(R.id.mic_volume_switch);
        mic_volume_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0")) {
                return;
            }
            CurrentSetCMD = 2007;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        auto_recording_switch = findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2012").equals("0")) {
                return;
            }
            CurrentSetCMD = 2012;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        record_overwrite_btn = findViewById(R.id.record_overwrite_btn);
        record_overwrite_btn.setOnClickListener(this);
        record_overwrite_value = findViewById(R.id.record_overwrite_value);

        flicker_btn = findViewById(R.id.flicker_btn);
        flicker_btn.setOnClickListener(this);
        flicker_value = findViewById(R.id.flicker_value);

        tv_type_btn = findViewById(R.id.tv_type_btn);
        tv_type_btn.setOnClickListener(this);
        tv_type_value = findViewById(R.id.tv_type_value);

        tv_out_switch = findViewById(R.id.tv_out_switch);
        tv_out_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "3039").equals("0")) {
                return;
            }
            CurrentSetCMD = 3039;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        wifi_name_setting = findViewById(R.id.wifi_name_setting);
        wifi_name_setting.setOnClickListener(this);
        wifi_name_value = findViewById(R.id.wifi_name_value);

        wifi_password_setting = findViewById(R.id.wifi_password_setting);
        wifi_password_setting.setOnClickListener(this);
        wifi_password_value = findViewById(R.id.wifi_password_value);

        storage_card_value = findViewById(R.id.storage_card_value);
        format_sdcard_btn = findViewById(R.id.format_sdcard_btn);
        format_sdcard_btn.setOnClickListener(this);
        default_setting_btn = findViewById(R.id.default_setting_btn);
        default_setting_btn.setOnClickListener(this);

        firmware_version_value = findViewById(R.id.firmware_version_value);
    }

    /**
     * Redraws every switch and picker label from the cached option values, with any value other
     * than "0" shown as on; the time switch comes from preferences instead. Called at start and
     * after a reset.
     */
    private void fillDataToUi() {
        boolean isSynchronizeTime = SharedPreferencesUtils.getBooleanDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION");
        synchronized_time_switch.setChecked(isSynchronizeTime);

        data_stamp_switch.setChecked(CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0") ? false : true);
        auto_poweroff_value.setText(getOptionNameByValue(3007));
        key_tone_switch.setChecked(CommandsHelp.getOptionValuesByCMD(context, "8009").equals("0") ? false : true);
        video_quality_value.setText(getOptionNameByValue(2024));
        mic_volume_switch.setChecked(CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0") ? false : true);
        auto_recording_switch.setChecked(CommandsHelp.getOptionValuesByCMD(context, "2012").equals("0") ? false : true);
        tv_out_switch.setChecked(CommandsHelp.getOptionValuesByCMD(context, "3039").equals("0") ? false : true);
        record_overwrite_value.setText(getOptionNameByValue(2003));
        flicker_value.setText(getOptionNameByValue(8012));
        tv_type_value.setText(getOptionNameByValue(3009));
        language_value.setText(getOptionNameByValue(3008));
    }

    /**
     * Maps a command's cached value to its display label by scanning the command's menu for the
     * item whose index equals that value and translating the item's id. For example, a cached "2"
     * matches the item with index "2" and returns that item's translated id. With no match it
     * returns an empty string, leaving the row label blank.
     */
    private String getOptionNameByValue(int CMD) {
        List<OptionItem> menuList = CommandsHelp.getParameterOptionsByCMD(context, "" + CMD).getMenuList();
        String cachedValue = CommandsHelp.getOptionValuesByCMD(context, "" + CMD);
        for (OptionItem menuItem : menuList) {
            if (menuItem.getIndex().equals(cachedValue)) {
                return MyViewUtils.getCorrespondingTranslationForSCL(context, "" + CMD, menuItem.getId());
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Picker rows pass their command id to showEditOptionDialog; the two Wi-Fi rows pass edit
        // types 4 and 5, which select both the dialog mode and the command sent.
        switch (v.getId()) {
            case R.id.backBtn:
                // Leaves through the camera: the screen closes in the 3021 reply, not here.
                CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
                break;
            case R.id.auto_poweroff_btn:
                showEditOptionDialog(3007);
                break;
            case R.id.language_btn:
                showEditOptionDialog(3008);
                break;
            case R.id.video_quality_btn:
                showEditOptionDialog(2024);
                break;
            case R.id.record_overwrite_btn:
                showEditOptionDialog(2003);
                break;
            case R.id.flicker_btn:
                showEditOptionDialog(8012);
                break;
            case R.id.tv_type_btn:
                showEditOptionDialog(3009);
                break;
            case R.id.wifi_name_setting:
                showEditWifiDialog(4, wifi_name_value.getText().toString());
                break;
            case R.id.wifi_password_setting:
                showEditWifiDialog(5, wifi_password_value.getText().toString());
                break;
            case R.id.format_sdcard_btn:
                showFormatDialog();
                break;
            case R.id.default_setting_btn:
                showResetDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Here super runs first, so the screen closes whatever the 3021 reply says.
        super.onBackPressed();
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }

    /**
     * Opens a mode-1 SCLBottomDialog listing the options of CMD; a pick stores the command, raw
     * value and translated label before sending, so the reply case can update the cache and the
     * row text.
     */
    private void showEditOptionDialog(final int CMD) {
        SCLBottomDialog.OnItemClickListener onItemClickListener = new SCLBottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, String value, String id) {
                CurrentSetCMD = CMD;
                CurrentSetValue = value;
                CurrentSetName = MyViewUtils.getCorrespondingTranslationForSCL(context, "" + CMD, id);
                CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
                dialog.dismiss();
            }
        };
        SCLBottomDialog dialog = new SCLBottomDialog(SCLSettingsActivity.this, 1);
        dialog.setData(CMD, onItemClickListener);
        dialog.show();
    }

    /**
     * Opens an edit dialog in mode 4 for the name or 5 for the password, prefilled with the text
     * shown. The entered value goes only to CurrentSetValue; CurrentSetCMD is left as it was,
     * since the 3003 and 3004 replies read just the value.
     */
    private void showEditWifiDialog(final int CURRENT_WIFI_EDIT_TYPE, String currentValue) {
        SCLBottomDialog.OnItemClickListener onItemClickListener = new SCLBottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, String value, String id) {
                CurrentSetValue = value;
                if (CURRENT_WIFI_EDIT_TYPE == 4) {
                    CommandsHelp.sendCommand(getApplicationContext(), 3003, value, mHandler);
                } else if (CURRENT_WIFI_EDIT_TYPE == 5) {
                    CommandsHelp.sendCommand(getApplicationContext(), 3004, value, mHandler);
                }
                dialog.dismiss();
            }
        };
        SCLBottomDialog dialog = new SCLBottomDialog(SCLSettingsActivity.this, CURRENT_WIFI_EDIT_TYPE);
        if (CURRENT_WIFI_EDIT_TYPE == 4) {
            dialog.setWifiNameEditTextData(currentValue, onItemClickListener);
        } else if (CURRENT_WIFI_EDIT_TYPE == 5) {
            dialog.setWifiPasswordEditTextData(currentValue, onItemClickListener);
        }
        dialog.show();
    }

    /**
     * Asks for confirmation, then shows a progress dialog and sends 3010 with "1"; the 3010 reply
     * closes the progress dialog and refreshes the storage size.
     */
    private void showFormatDialog() {
        String title = context.getString(R.string.setting_format);
        String message = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog dialog = new BottomDialog(context, 2);
        dialog.setMsgData(title, message, new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Shown before the send so it is already up when the reply closes it.
                DialogUtils.showHintProgressWindowsDailog(SCLSettingsActivity.this, getString(R.string.formatting));
                CommandsHelp.sendCommand(getApplicationContext(), 3010, "1", mHandler);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation, then sends 3011; the 3011 and 3014 replies clear and reload the cache
     * and redraw the screen.
     */
    private void showResetDialog() {
        String title = context.getString(R.string.reset);
        String message = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        BottomDialog dialog = new BottomDialog(context, 2);
        dialog.setMsgData(title, message, new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                CommandsHelp.sendCommand(getApplicationContext(), 3011, null, mHandler);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
