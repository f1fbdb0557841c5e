/*
 * Shows camera settings from the cached menu values in MenuUtil and sends each change to the
 * camera. Changes go out on one of two paths. CommandsHelp.sendCommand replies reach mHandler as a
 * List<ResponseEntity> keyed by msg.what. sendNormalCommand builds a CameraCommand URL, and its
 * text reply arrives in onCommandResultCallBack. CurrentSetCMD and CurrentSetValue carry the
 * requested setting from the listener to whichever reply handler updates the label and cache.
 * isSetFail lets a failed switch be flipped back without sending again, and a broadcast receiver
 * turns weak-signal and Wi-Fi-off messages into toasts or a disconnect dialog.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.suke.widget.SwitchButton;

import java.net.URL;
import java.util.List;

/**
 * onClick serves every clickable settings row. Because sendNormalCommand passes this to
 * SendCommandUtil, URL command replies come back through onCommandResultCallBack with the same
 * type code that was sent.
 */
public class SC2OtherSettingsActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack {
    private LinearLayout backBtn;
    private TextView main_title;
    Context context;
    private SwitchButton synchronized_time_switch;
    private SwitchButton front_light_switch;
    private LinearLayout auto_poweroff_btn;
    private TextView auto_poweroff_value;
    private LinearLayout language_btn;
    private TextView language_value;
    private SwitchButton auto_recording_switch;
    private SwitchButton mic_volume_switch;
    private SwitchButton rat_tail_prerecorded_switch;
    private SwitchButton lowbat_remind_switch;
    private LinearLayout record_overwrite_btn, wifi_name_setting, wifi_password_setting, flicker_btn;
    private TextView record_overwrite_value, wifi_name_value, wifi_password_value, flicker_value;
    private TextView data_stamp_value, firmware_version_value, storage_card_value;
    private LinearLayout ll_data_stamp, format_sdcard_btn, default_setting_btn;
    /**
     * Written only in sendNormalCommand for codes 8014 and 8019, holding the string form of the
     * value sent.
     */
    private String settingValue;


    /**
     * Becomes true only after registerReceiver succeeds, so onDestroy unregisters only a receiver
     * that was registered; unregisterReceiver throws IllegalArgumentException for one that is not.
     */
    private boolean receiverstate = false;
    /**
     * True from onStop until the next onResume; while set, Wi-Fi-off broadcasts and HTML replies
     * show no disconnect dialog.
     */
    private boolean isbackGround = false;
    /**
     * Time in milliseconds of the last SignalWeak broadcast, 0 until one arrives. A disconnect 5
     * to 15 seconds later gets the weak-Wi-Fi hint: weak at t and WiFiOff at t+8000 gives a gap of
     * 8000, inside the window; with the initial 0 the gap is the whole clock value, so no hint.
     */
    private long signalWeakTime = 0;
    /**
     * Shared by all toggle listeners. A failed reply sets it and then calls setChecked to undo the
     * toggle. The next listener call on any switch clears it and returns without sending, so the
     * call caused by the undo sends nothing.
     */
    boolean isSetFail = false;
    /**
     * Set when a WiFiOff broadcast is handled in the foreground.
     */
    private boolean isSocketDisConnect = false;

    /**
     * Handles only the "update.camera.message" action. The CameraCommand extra is checked by
     * substring, so one message may carry several keywords, such as WiFiOff together with
     * BatteryLow.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("update.camera.message")) {
                String cameraCommand = intent.getStringExtra("CameraCommand");
                Log.e("xxx", "onReceive:" + cameraCommand);
                // 更新用户界面
                runOnUiThread(() -> {
                    // SignalWeak records its time so that a WiFiOff arriving soon after can use
                    // the weak-Wi-Fi hint.
                    if (cameraCommand.contains("SignalWeak")) {
                        signalWeakTime = System.currentTimeMillis();
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.wifi_signal_weak), Toast.LENGTH_SHORT).show();
                    } else if (cameraCommand.contains("WiFiOff")) {
                        // Returning here shows no dialog while the activity is stopped, and leaves
                        // isSocketDisConnect unchanged.
                        if (isbackGround) {
                            return;
                        }
                        isSocketDisConnect = true;
                        String hint = "";
                        // BatteryLow picks the low-battery hint, while Manual and ConnectPc keep
                        // an empty hint. The weak-signal window below is checked last and replaces
                        // any earlier choice.
                        if (cameraCommand.contains("BatteryLow")) {
                            hint = getString(R.string.low_elc_connect);
                        } else if (cameraCommand.contains("Manual")) {

                        } else if (cameraCommand.contains("ConnectPc")) {
                        }
                        if (System.currentTimeMillis() - signalWeakTime >= 5 * 1000 && System.currentTimeMillis() - signalWeakTime <= 15 * 1000) {
                            hint = getString(R.string.low_wifi_connect);
                        }
                        // Copied into a new local because the lambda below may only capture an
                        // effectively final variable, and hint is reassigned above.
                        String finalHint = hint;
                        runOnUiThread(() -> {
                            DialogUtils.showWifiDisConDialog2(SC2OtherSettingsActivity.this, finalHint);
                        });
                    }
                });

            }
        }
    };


    /**
     * Created during construction with no Looper argument, so it is bound to the main thread and
     * its cases may touch views directly. msg.what is the command code, and only the first
     * ResponseEntity in msg.obj is read.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Stays null if msg.obj is not a List, since the failed cast is caught and printed.
            List<ResponseEntity> result = null;
            try {
                result = (List<ResponseEntity>) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In every status check below, a parsed status of 0 counts as success.
            switch (msg.what) {
                // Reply to the command sent from onBackPressed.
                case 3021:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        finish();
                    }
                    break;

                // SSID and PASSPHRASE of the first entry go straight into the labels, and nothing
                // is cached.
                case 3029:
                    final String wifiname = result.get(0).getSSID();
                    final String wifiPassword = result.get(0).getPASSPHRASE();
                    wifi_name_value.setText(wifiname);
                    wifi_password_value.setText(wifiPassword);
                    break;

                // On success, CommandsHelp stores CurrentSetValue under CurrentSetCMD, and the
                // label shows the translation of CurrentSetName.
                case 2003:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2003", CurrentSetName));
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Time setting is done in two steps. The date from synchronized_time_switch goes
                // out as 3005, and only after it succeeds is the hour-minute-second time sent as
                // 3006.
                case 3005:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                    break;

                case 3006:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.preview_page_preview_page_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, "Time synchronization failed", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3007:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        auto_poweroff_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "3007", CurrentSetName));
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // The label shows CurrentSetName untranslated, unlike 3007, which goes through the
                // translation lookup.
                case 3008:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        language_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // On failure, isSetFail is set before setChecked so that the listener call the
                // undo triggers is swallowed. This path sends "1" or "0": a failed "1" gives
                // equals("0") false, so the switch goes back to unchecked.
                case 8019:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        lowbat_remind_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;

                // Same undo rule as 8019, applied to the microphone switch.
                case 2007:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        mic_volume_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;

                // Failure sets isSetFail, but no switch is flipped back here.
                case 2008:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 8012:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                        flicker_value.setText("" + CurrentSetName);
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 8013:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        front_light_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;

                // Same undo rule as 8019, applied to the pre-recording switch.
                case 8014:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), "" + CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        rat_tail_prerecorded_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;

                //固件版本
                case 3012:
                    // First link of an info chain: firmware 3012 sends 3017 (storage), whose reply
                    // sends 3029 (Wi-Fi). Each link sends the next whatever its own status.
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        firmware_version_value.setText("" + result.get(0).getValue());
                    }
                    CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                    break;


                //只有恢复默认参数才会走下面的操作
                case 3011:
                    // Clears the stored option values, then asks for 3014; that reply reloads the
                    // values and refreshes the screen.
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        CommandsHelp.setAllOptionValues(null);
                        CommandsHelp.sendCommand(getApplicationContext(), 3014, null, mHandler);
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3014:
                    // Reloads values before fillDataToUi, which reads the MenuUtil cache.
                    CommandsHelp.getAllOptionValues(getApplicationContext());
                    fillDataToUi();
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.settings_restore_default_dialog_success_title), Toast.LENGTH_SHORT).show();
                    break;

                // Stores the new name in "DorreLiaProConfig" under "WIFINAME", then sends 3018
                // before showing the success window.
                case 3003:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        wifi_name_value.setText("" + CurrentSetValue);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SC2OtherSettingsActivity.this);
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3004:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        wifi_password_value.setText("" + CurrentSetValue);
                        // The password is saved in "wifi_config" under the current text of the
                        // name label. A name change must therefore reach the label first, or the
                        // password lands under the old key.
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SC2OtherSettingsActivity.this);
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3017:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        // The reply value is parsed as a long and then formatted by
                        // StringUtils.formatFilesize; Long.parseLong throws on text that is not a
                        // number.
                        String remaining = StringUtils.formatFilesize(Long.parseLong(result.get(0).getValue()));
                        storage_card_value.setText("" + remaining);
                    }
                    // Sent even when the storage query failed, so the Wi-Fi labels still load.
                    CommandsHelp.sendCommand(getApplicationContext(), 3029, null, mHandler);
                    break;

                // Success refreshes the storage label through 3017. The progress window opened by
                // showFormatDialog is closed on both outcomes.
                case 3010:
                    if (Integer.parseInt(result.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SC2OtherSettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtils.closeHintProgressWindowsDialog();
            }
        }
    };

    /**
     * Shared state between a request and its reply. A second change sent before the first reply
     * arrives overwrites these values, so the first reply would use the second setting.
     */
    int CurrentSetCMD = 0;
    String CurrentSetValue = "";
    String CurrentSetName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be assigned before fillDataToUi, which passes context to the translation lookups
        // and preference writes.
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_other);
        // initView has to run before fillDataToUi, which writes into the views it looks up.
        initView();
        fillDataToUi();
        initCameraBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverstate) {
            unregisterReceiver(receiver);
        }
    }

    private void initCameraBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.camera.message");
        // Android 14 asks for the export flag of a receiver of the app's own broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            // The three-argument overload and RECEIVER_NOT_EXPORTED exist only from API 33.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        receiverstate = true;
    }


    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        //校正时间
        synchronized_time_switch = (SwitchButton) findViewById(R.id.synchronized_time_switch);
        // Turning the switch on sends the date step of time sync, while turning it off sends
        // nothing. Either way, the checked state is saved to "DorreLiaSCLConfig".
        synchronized_time_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
            }
            SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION", isChecked);
        });
        //补光
        front_light_switch = (SwitchButton) findViewById(R.id.front_light_switch);
        // Switches on the CommandsHelp path send "1"/"0" and are answered in mHandler. Those on
        // the sendNormalCommand path send "ON"/"OFF" and are answered in onCommandResultCallBack.
        front_light_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            // CurrentSetCMD must be set before sending, because the success branch in mHandler
            // stores the value under it.
            CurrentSetCMD = 8013;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });
        //自动关机
        auto_poweroff_btn = (LinearLayout) findViewById(R.id.auto_poweroff_btn);
        auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = (TextView) findViewById(R.id.auto_poweroff_value);
        //语言
        language_btn = (LinearLayout) findViewById(R.id.language_btn);
        language_btn.setOnClickListener(this);
        language_value = (TextView) findViewById(R.id.language_value);
        //自动录像
        auto_recording_switch = (SwitchButton) findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            CurrentSetCMD = 2012;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(CurrentSetCMD, CurrentSetValue);
        });
        //麦克风音量
        mic_volume_switch = (SwitchButton) findViewById(R.id.mic_volume_switch);
        mic_volume_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            CurrentSetCMD = 2007;
            CurrentSetValue = isChecked ? "1" : "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });
        //尾部预录像
        rat_tail_prerecorded_switch = (SwitchButton) findViewById(R.id.rat_tail_prerecorded_switch);
        rat_tail_prerecorded_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            CurrentSetCMD = 8014;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(CurrentSetCMD, CurrentSetValue);
        });
        //低电提示
        lowbat_remind_switch = (SwitchButton) findViewById(R.id.lowbat_remind_switch);
        lowbat_remind_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            CurrentSetCMD = 8019;
            CurrentSetValue = isChecked ? "ON" : "OFF";
            sendNormalCommand(CurrentSetCMD, CurrentSetValue);
        });
        //视频覆盖录像
        record_overwrite_btn = (LinearLayout) findViewById(R.id.record_overwrite_btn);
        record_overwrite_btn.setOnClickListener(this);
        record_overwrite_value = (TextView) findViewById(R.id.record_overwrite_value);
        //抗频闪
        flicker_btn = (LinearLayout) findViewById(R.id.flicker_btn);
        flicker_btn.setOnClickListener(this);
        flicker_value = (TextView) findViewById(R.id.flicker_value);
        //wifi名称
        wifi_name_setting = (LinearLayout) findViewById(R.id.wifi_name_setting);
        wifi_name_setting.setOnClickListener(this);
        wifi_name_value = (TextView) findViewById(R.id.wifi_name_value);
        //wifi密码
        wifi_password_setting = (LinearLayout) findViewById(R.id.wifi_password_setting);
        wifi_password_setting.setOnClickListener(this);
        wifi_password_value = (TextView) findViewById(R.id.wifi_password_value);
        //时间戳
        ll_data_stamp = (LinearLayout) findViewById(R.id.ll_data_stamp);
        ll_data_stamp.setOnClickListener(this);
        data_stamp_value = (TextView) findViewById(R.id.data_stamp_value);
        //sd卡剩余容量
        storage_card_value = (TextView) findViewById(R.id.storage_card_value);
        //格式化sd卡
        format_sdcard_btn = (LinearLayout) findViewById(R.id.format_sdcard_btn);
        format_sdcard_btn.setOnClickListener(this);
        //恢复默认值
        default_setting_btn = (LinearLayout) findViewById(R.id.default_setting_btn);
        default_setting_btn.setOnClickListener(this);
        //固件版本
        firmware_version_value = (TextView) findViewById(R.id.firmware_version_value);
    }

    /**
     * Every key is a command code in the MenuUtil map. A null entry means nothing is cached, and
     * the view keeps its layout default.
     */
    private void fillDataToUi() {
        String rat_tail_prerecorded = (String) MenuUtil.getMenuValues().get(8014);
        if (rat_tail_prerecorded != null) {
            rat_tail_prerecorded_switch.setChecked(rat_tail_prerecorded.equals("ON"));
        }

        String lowbat_remind = (String) MenuUtil.getMenuValues().get(8019);
        if (lowbat_remind != null) {
            lowbat_remind_switch.setChecked(lowbat_remind.equals("ON"));
        }

        Object auto_poweroff = MenuUtil.getMenuValues().get(3007);
        if (auto_poweroff != null) {
            String stringValue = auto_poweroff.toString();
            // Any case of "never" is shown with the "OFF" translation.
            if (stringValue.equalsIgnoreCase("never")) {
                stringValue = "OFF";
            }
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

        Object loopingVideo = MenuUtil.getMenuValues().get(2003);
        if (loopingVideo != null) {
            record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2003", loopingVideo.toString()));
        }

        Object wifi_ssid = MenuUtil.getMenuValues().get(3003);
        // With no cached SSID, the Wi-Fi values are requested; that reply then asks for the
        // storage values through 3024.
        if (wifi_ssid == null) {
            sendNormalCommand(3029, null);
        } else {
            // 3004 may be missing even when 3003 is cached; the password label then keeps its text.
            wifi_name_value.setText(MenuUtil.getMenuValues().get(3003).toString());
            Object wifi_password = MenuUtil.getMenuValues().get(3004);
            if (wifi_password != null) {
                wifi_password_value.setText(wifi_password.toString());
            }
            wifi_password_value.setVisibility(View.VISIBLE);
        }

        Object remainAndTotal = MenuUtil.getMenuValues().get(3010);
        if (remainAndTotal == null) {
            // When the SSID was missing, 3024 is not sent here, because the 3029 reply already
            // sends it; this avoids a duplicate request.
            if (wifi_ssid != null) {
                sendNormalCommand(3024, null);
            }
        } else {
            // The cached entry is already display text of the form remaining/total.
            storage_card_value.setText(remainAndTotal.toString());
        }

        Object flicker = MenuUtil.getMenuValues().get(8012);
        if (flicker != null) {
            flicker_value.setText(flicker.toString());
        }
        Object autoRecord = MenuUtil.getMenuValues().get(2012);
        if (autoRecord != null) {
            auto_recording_switch.setChecked(autoRecord.toString().equalsIgnoreCase("ON"));
        }

    }


    @Override
    public void onClick(View v) {
        // Option rows pass their command code to the option dialog. The two Wi-Fi rows pass 4
        // (name) or 5 (password) along with the label's current text as the default.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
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
            case R.id.ll_data_stamp:
                showEditOptionDialog(2008);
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
        // Runs the default back handling first, then sends 3021, whose reply in mHandler calls
        // finish when the status is 0.
        super.onBackPressed();
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }


    @Override
    public void onResume() {
        isbackGround = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isbackGround = true;
    }

    /**
     * 选择编辑选项
     *
     * @param type 状态值
     */
    private void showEditOptionDialog(int type) {
        // The callback keeps the raw choice in CurrentSetValue for the reply handler's label and
        // cache. For 3007 and 2008 the value sent has its spaces removed and is upper-cased, so
        // "ab c" goes out as "ABC" while "ab c" is cached.
        SCLBottomOtherDialog.OnItemClickListener callBack = new SCLBottomOtherDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, String mValue, String mCurrentSelectNameBack) {
                CurrentSetCMD = type;
                CurrentSetValue = mValue;
                sendNormalCommand(type, type == 3007 || type == 2008 ? mValue.replace(" ", "").toUpperCase() : mValue);
                dialog.dismiss();
            }
        };
        // Mode 1 is used with setData, which builds an option list for the code; mode 2 is used
        // with setMsgData, which builds a confirmation message.
        SCLBottomOtherDialog chooseTimingDialog = new SCLBottomOtherDialog(context, 1);
        chooseTimingDialog.setData(type, callBack);
        chooseTimingDialog.show();
    }


    private void showEditWifiDialog(int type, String default_value) {
        // Only CurrentSetValue is set; the 3003 or 3004 reply reads it back to update the label,
        // cache and preferences.
        if (type == 4) {
            DialogUtils.showEditOtherWifiNameDialog(SC2OtherSettingsActivity.this, default_value, (dialog, value) -> {
                CurrentSetValue = value;
                if (type == 4) {
                    sendNormalCommand(3003, value);
                }
                dialog.dismiss();
            });
        } else {
            DialogUtils.showEditOtherWifiPwdDialog(SC2OtherSettingsActivity.this, default_value, (dialog, value) -> {
                CurrentSetValue = value;
                if (type == 5) {
                    sendNormalCommand(3004, value);
                }
                dialog.dismiss();
            });
        }

    }

    /**
     * 格式化sd卡
     */
    private void showFormatDialog() {
        String content = context.getResources().getString(R.string.setting_format_desc);
        String title = context.getString(R.string.setting_format);
        SCLBottomOtherDialog chooseTimingDialog = new SCLBottomOtherDialog(context, 2);
        // Confirming opens the progress window before sending 3010; onCommandResultCallBack case
        // 3010 closes it whatever the result.
        chooseTimingDialog.setMsgData(title, content, (dialog) -> {
            DialogUtils.showHintProgressWindowsDailog(SC2OtherSettingsActivity.this, getString(R.string.formatting));
            sendNormalCommand(3010, null);
            dialog.dismiss();
        });
        chooseTimingDialog.show();
    }

    /**
     * 恢复默认设置
     */
    private void showResetDialog() {
        String content = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        String title = context.getString(R.string.reset);
        SCLBottomOtherDialog chooseTimingDialog = new SCLBottomOtherDialog(context, 2);
        // Confirming sends the reset URL; success shows a toast and the reset dialog from
        // onCommandResultCallBack.
        chooseTimingDialog.setMsgData(title, content, (dialog) -> {
            sendNormalCommand(3011, null);
            dialog.dismiss();
        });
        chooseTimingDialog.show();
    }

    /**
     * Maps a code to a CameraCommand URL. Set commands call obj.toString(), so they need a
     * non-null obj, while the query codes 3011, 3010, 3029 and 3024 ignore obj. Any other code
     * leaves MsgCmd null, and it is still passed on.
     */
    private void sendNormalCommand(int type, Object obj) {
        URL MsgCmd = null;
        switch (type) {
            case 3003:
                MsgCmd = CameraCommand.commandSetWifiSsidUrl(obj.toString());
                break;
            case 3004:
                MsgCmd = CameraCommand.commandSetWifiPwdUrl(obj.toString());
                break;
            case 3011:
                MsgCmd = CameraCommand.commandSetResetUrl();
                break;
            case 3010:
                MsgCmd = CameraCommand.commandSetResetSdcardUrl();
                break;
            case 3007: //自动关机
                MsgCmd = CameraCommand.commandSetPowerUrl(obj.toString());
                break;
            case 2003: //录像覆盖时间
                MsgCmd = CameraCommand.commandSetAutoRecordUrl(obj.toString());
                break;
            case 8012: //闪烁
                MsgCmd = CameraCommand.commandSetFlickUrl(obj.toString());
                break;
            case 2008: //时间戳
                MsgCmd = CameraCommand.commandSetDateImprint(obj.toString());
                break;
            case 2012:
                MsgCmd = CameraCommand.commandSetAutoRecord(obj.toString());
                break;
            case 8014:
                settingValue = obj.toString();
                MsgCmd = CameraCommand.commandSetFlashBack(settingValue);
                break;
            case 8019:
                settingValue = obj.toString();
                MsgCmd = CameraCommand.commandSetLowBatRemind(settingValue);
                break;
            case 3029:
                MsgCmd = CameraCommand.commandGetCameraWifi();
                break;
            case 3024:
                MsgCmd = CameraCommand.commandGetSdcardUrl();
                break;
        }
        // the URL that carries the Wi-Fi password is not logged
        Log.e("fff", "sendNormalCommand: " + (type == 3004 ? type : MsgCmd));
        // The type goes along with the request and comes back in onCommandResultCallBack, where it
        // selects the case.
        SendCommandUtil.sendCommandRequest(type, MsgCmd, this);
    }


    @Override
    public void onCommandResultCallBack(int type, Object result) {

        // A null result is only logged, so the screen keeps its earlier values.
        if (result == null) {
            Log.e("ddd", "commandResultCallBack result is null,code is " + type);
            Log.e("commandResultCallBack", "commandResultCallBack result is null,code is " + type);
            return;
        }
        // A reply containing an HTML page is treated as a lost camera connection. The dialog uses
        // the same 5 to 15 second weak-signal window as the receiver and is shown only in the
        // foreground.
        if (result.toString().contains("<!DOCTYPE html>") && !isbackGround) {
            runOnUiThread(() -> {
                String hint = "";
                if (System.currentTimeMillis() - signalWeakTime >= 5 * 1000 && System.currentTimeMillis() - signalWeakTime <= 15 * 1000) {
                    hint = getString(R.string.low_wifi_connect);
                }
                DialogUtils.showWifiDisConDialog2(SC2OtherSettingsActivity.this, hint);
            });
            return;
        }

        // the Wi-Fi configuration response contains the password and is not logged
        Log.e("fff", "onCommandResultCallBack: " + (type == 3029 ? type : result));
        switch (type) {
            case 2003:
                // Success means that the reply text contains "OK" anywhere. Writing into the
                // MenuUtil cache lets fillDataToUi show the value the next time the screen opens.
                if (result.toString().contains("OK")) {
                    record_overwrite_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2003", CurrentSetValue));
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                }
                break;
            case 3003:
                if (result.toString().contains("OK")) {
                    wifi_name_value.setText(CurrentSetValue);
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SC2OtherSettingsActivity.this);
                    SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                } else {
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3004:
                if (result.toString().contains("OK")) {
                    wifi_password_value.setText(CurrentSetValue);
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                    SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                    DialogUtils.showWindowForEditSuccessHintTaskForHelMet(SC2OtherSettingsActivity.this);
                } else {
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3010:
                DialogUtils.closeHintProgressWindowsDialog();
                if (result.toString().contains("OK")) {
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    sendNormalCommand(3024, null);
                } else {
                    Toast.makeText(SC2OtherSettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3011:
                if (result.toString().contains("OK")) {
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.reset_success), Toast.LENGTH_SHORT).show();
                    DialogUtils.showDialogResetSuc(SC2OtherSettingsActivity.this, false);
                }
                break;
            case 3007:
                if (result.toString().contains("OK")) {
                    auto_poweroff_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "3007", CurrentSetValue));
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                }
                break;
            case 8012:
                if (result.toString().contains("OK")) {
                    flicker_value.setText(CurrentSetValue);
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                }
                break;
            case 2008:
                if (result.toString().contains("OK")) {
                    // An empty value leaves the label alone but is still cached.
                    if (!CurrentSetValue.equals("")) {
                        data_stamp_value.setText(MyViewUtils.getCorrespondingTranslationForSCL(context, "2008", CurrentSetValue));
                    }
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                }
                break;

            case 2012:
                if (result.toString().contains("OK")) {
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                } else {
                    isSetFail = true;
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    // This path sends "ON"/"OFF": a failed "ON" gives equals("OFF") false, so the
                    // switch goes back to unchecked, and isSetFail swallows the listener call.
                    auto_recording_switch.setChecked(CurrentSetValue.equals("OFF"));
                }
                break;
            case 8014:
            case 8019:
                if (result.toString().contains("OK")) {
                    Log.e("ccc", "CurrentSetValue: " + CurrentSetValue + "  type: " + type);
                    MenuUtil.getMenuValues().put(type, CurrentSetValue);
                } else {
                    isSetFail = true;
                    Toast.makeText(SC2OtherSettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    (type == 8014 ? rat_tail_prerecorded_switch : lowbat_remind_switch).setChecked(CurrentSetValue.equals("OFF"));
                }

                break;
            case 3029:
                if (result.toString().contains("OK")) {
                    // Each line has the form key=value, and the text after the first '=' is kept:
                    // a line "Net.WIFI_AP.SSID=abc" gives "abc". Both values are cached under 3003
                    // and 3004, the codes fillDataToUi reads.
                    String[] split_result = result.toString().split("\n");
                    for (String str : split_result) {
                        if (str.contains("Net.WIFI_AP.SSID")) {
                            String wifiName = str.substring(str.indexOf("=") + 1);
                            wifi_name_value.setText(wifiName);
                            MenuUtil.getMenuValues().put(3003, wifiName);
                        } else if (str.contains("Net.WIFI_AP.CryptoKey")) {
                            String wifiPassword = str.substring(str.indexOf("=") + 1);
                            wifi_password_value.setText(wifiPassword);
                            wifi_password_value.setVisibility(View.VISIBLE);
                            MenuUtil.getMenuValues().put(3004, wifiPassword);
                        }
                    }
                    // Storage is queried only after a Wi-Fi reply that contains "OK".
                    sendNormalCommand(3024, null);
                }
                break;
            case 3024:
                if (result.toString().contains("OK")) {
                    String remain_life = "";
                    // The first pass finds the remaining value, keeping the last matching line,
                    // before the second pass builds the label, so line order in the reply does not
                    // matter. For example, "RemainLifeTime=a" and "LifeTimeTotal=b" show "a/b".
                    String[] split_result = result.toString().split("\n");
                    for (String str : split_result) {
                        if (str.contains("RemainLifeTime")) {
                            remain_life = str.substring(str.indexOf("=") + 1);
                        }

                    }
                    for (String str : split_result) {
                        if (str.contains("LifeTimeTotal")) {
                            String remain_total = str.substring(str.indexOf("=") + 1);
                            storage_card_value.setText(remain_life + "/" + remain_total);
                        }

                    }
                }
                break;
        }
    }

}
