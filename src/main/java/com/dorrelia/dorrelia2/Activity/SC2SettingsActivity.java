/*
 * Shows the camera's settings and sends each change to the device through CommandsHelp.sendCommand
 * with a numeric command code and a value. Replies come back to mHandler as a ResponseEntity list,
 * and a status of "0" in the first entry counts as success. On success the handler stores the
 * value with CommandsHelp.setOptionValuesByCMD and updates the row; on failure a switch is flipped
 * back. CurrentSetCMD, CurrentSetValue and CurrentSetName carry a pending change from the control
 * to its reply, so a second change sent before the first reply arrives overwrites them. onCreate
 * starts a chain of reads: 3012, then 3017, then 3029.
 */
package com.dorrelia.dorrelia2.Activity;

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
 * Row clicks come through onClick; each switch has its own change listener, registered in
 * initView.
 */
public class SC2SettingsActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout backBtn;
    private TextView main_title;
    private SwitchButton synchronized_time_switch;
    private SwitchButton mic_volume_switch;
    private SwitchButton rat_tail_prerecorded_switch;
    private SwitchButton front_light_switch;
    private SwitchButton data_stamp_switch;
    private LinearLayout auto_poweroff_btn;
    private TextView auto_poweroff_value;
    private LinearLayout language_btn;
    private TextView language_value;
    private LinearLayout record_overwrite_btn;
    private TextView record_overwrite_value;
    private LinearLayout flicker_btn;
    private TextView flicker_value;
    private LinearLayout wifi_name_setting;
    private TextView wifi_name_value;
    private LinearLayout wifi_password_setting;
    private TextView wifi_password_value;

    private TextView storage_card_value;
    private LinearLayout format_sdcard_btn;
    private LinearLayout default_setting_btn;
    private TextView firmware_version_value;
    /**
     * Set to this in onCreate and used for preferences, option lookups and dialogs, so it is null
     * until onCreate runs.
     */
    Context context;

    /**
     * msg.what holds the command code and msg.obj the reply list. Every case except 3029 and 3014
     * parses the first entry's status with Integer.parseInt, so a non-numeric status throws and an
     * empty list fails on get(0).
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            List<ResponseEntity> mEntityList = (List<ResponseEntity>) msg.obj;
            switch (msg.what){
                // The free space is formatted with StringUtils.formatFilesize. 3029 is sent
                // whether or not the read succeeded, so the wifi name and password still load when
                // the storage read fails.
                case 3017: //获取存储卡容量
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0)  {//获取成功
                        String freespace = StringUtils.formatFilesize(Long.parseLong(mEntityList.get(0).getValue()));
                        storage_card_value.setText(""+ freespace);
                    }
                    CommandsHelp.sendCommand(getApplicationContext(), 3029, null, mHandler);
                    break;
                // On success 3017 is sent again to refresh the free space shown after formatting.
                // The progress dialog opened in showFormatDialog is closed on both outcomes.
                case 3010: //格式化存储卡
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) { //格式化成功
                        CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(SC2SettingsActivity.this, "Formatting the memory card failed", Toast.LENGTH_SHORT).show();
                    DialogUtils.closeHintProgressWindowsDialog();
                    break;
                // The time (3006) is only sent after the date is accepted. If the date fails, no
                // time is sent and no toast appears.
                case 3005: //同步日期
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        CommandsHelp.sendCommand(getApplicationContext(), 3006, TimerUtils.getTimeHMS(), mHandler);
                    }
                    break;
                case 3006: //同步时间
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) { //同步成功
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.preview_page_preview_page_message), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(SC2SettingsActivity.this, "Time synchronization failed", Toast.LENGTH_SHORT).show();
                    break;
                // The cache is written only after the device confirms, so the cached value and the
                // row label stay in step with the device. On failure the row keeps its old label.
                case 3007: //自动关机
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                        auto_poweroff_value.setText(""+CurrentSetName);
                    } else{
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3008: //语言
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                        language_value.setText(""+CurrentSetName);
                    } else{
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The cache is cleared with setAllOptionValues(null) before 3014 asks the device
                // for its parameters again.
                case 3011: //恢复默认
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        CommandsHelp.setAllOptionValues(null);
                        CommandsHelp.sendCommand(getApplicationContext(), 3014, null, mHandler);
                    } else {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.settings_restore_default_dialog_fail_title), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The status is not checked here. fillDataToUi sets each switch from the reloaded
                // cache, and the switch listeners return without sending anything when the new
                // state equals the cached value.
                case 3014: //恢复默认后重新读取参数
                    CommandsHelp.getAllOptionValues(getApplicationContext());
                    fillDataToUi();
                    Toast.makeText(SC2SettingsActivity.this, getString(R.string.settings_restore_default_dialog_success_title), Toast.LENGTH_SHORT).show();
                    break;
                // 3017 is sent whatever the outcome, which continues the read chain started in
                // onCreate.
                case 3012: //获取版本信息
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0)  {//获取成功
                        firmware_version_value.setText(""+ mEntityList.get(0).getValue());
                    }
                    CommandsHelp.sendCommand(getApplicationContext(), 3017, null, mHandler);
                    break;
                // On failure isSetFail is set before setChecked so that the listener call caused
                // by the revert is swallowed. Example: the user turns the switch on, so
                // CurrentSetValue is "1"; the revert is setChecked("1".equals("0")), which is
                // false, restoring the off state.
                case 2007: //音频录制
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0){
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                    } else {
                        isSetFail = true;
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        mic_volume_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;
                // Follows the same success-or-revert pattern as 2007 for its own switch.
                case 8014: //鼠尾预录
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                    } else{
                        isSetFail = true;
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        rat_tail_prerecorded_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;
                // Follows the same success-or-revert pattern as 2007.
                case 8013: //前灯
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                    } else{
                        isSetFail = true;
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        front_light_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;
                // The row shows CurrentSetName, which is the translated label chosen in
                // showEditOptionDialog.
                case 2003: //录制覆盖
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                        record_overwrite_value.setText(""+CurrentSetName);
                    } else{
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Follows the same pattern as 2003, updating the flicker row.
                case 8012: //闪烁
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                        flicker_value.setText(""+CurrentSetName);
                    } else{
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Follows the same success-or-revert pattern as 2007 for the data stamp switch.
                case 2008: //数据戳
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0) {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                        CommandsHelp.setOptionValuesByCMD(getApplicationContext(), ""+CurrentSetCMD, CurrentSetValue);
                    } else{
                        isSetFail = true;
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        data_stamp_switch.setChecked(CurrentSetValue.equals("0"));
                    }
                    break;

                // The password is stored in "wifi_config" under the wifi name currently shown,
                // then 3018 is sent. No case here handles the 3018 reply.
                case 3004: //设置wifi密码
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0)  {//设置成功
                        wifi_password_value.setText(""+ CurrentSetValue);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "wifi_config", wifi_name_value.getText().toString(), CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForDorreLiaSCL(SC2SettingsActivity.this);
                    } else {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // The new name is saved under "DorreLiaProConfig"/"WIFINAME" before 3018 is sent
                // and the success dialog is shown.
                case 3003: //设置wifi名称
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0)  {//设置成功
                        wifi_name_value.setText(""+ CurrentSetValue);
                        SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig", "WIFINAME", CurrentSetValue);
                        CommandsHelp.sendCommand(getApplicationContext(), 3018, null, mHandler);
                        DialogUtils.showWindowForEditSuccessHintTaskForDorreLiaSCL(SC2SettingsActivity.this);
                    } else {
                        Toast.makeText(SC2SettingsActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The status is not checked. The SSID and passphrase come straight from the first
                // entry.
                case 3029: //获取wifi名称、密码
                    String ssid = mEntityList.get(0).getSSID();
                    String password = mEntityList.get(0).getPASSPHRASE();
                    wifi_name_value.setText(ssid);
                    wifi_password_value.setText(password);
                    break;
                // The screen closes only after the device acknowledges 3021; both the back button
                // and onBackPressed send it.
                case 3021: //返回键
                    if (Integer.parseInt(mEntityList.get(0).getStatus()) == 0)  {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * initView must run before fillDataToUi because filling needs the bound views. The 3012
     * request then starts the 3012, 3017, 3029 read chain in mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_sc2);
        initView();
        fillDataToUi();
        CommandsHelp.sendCommand(getApplicationContext(), 3012, null, mHandler); // 获取版本号
    }


    /**
     * The switch listeners are registered before fillDataToUi sets the switch states, so those
     * initial setChecked calls reach the listeners. The equality guards inside them keep those
     * calls from sending commands.
     */
    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn); backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title); main_title.setText(getString(R.string.camera_configuration_set));
        synchronized_time_switch = (SwitchButton) findViewById(R.id.synchronized_time_switch);   //时间同步
        synchronized_time_switch.setOnCheckedChangeListener((view, isChecked) -> {
            // The time-sync state is kept only in local preferences. The early return stops a
            // resend when fillDataToUi restores the stored value. Turning the switch on sends 3005
            // with the date; turning it off only saves false.
            if (isChecked == SharedPreferencesUtils.getBooleanDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION")) return;
            if (isChecked) //同步时间
                CommandsHelp.sendCommand(getApplicationContext(), 3005, TimerUtils.getTimeYMD(), mHandler);
            SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION", isChecked);
        });


        data_stamp_switch = (SwitchButton) findViewById(R.id.data_stamp_switch);
        data_stamp_switch.setOnCheckedChangeListener((view, isChecked) ->{ //数据戳
            // a change caused by resetting after a failed set is not sent again
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            // A cached "0" means off and any other value means on. Example: the cache holds "1"
            // and isChecked is true, so nothing is sent.
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0")) return;
            // Both fields are recorded before sending so that the 2008 reply case can store the
            // value or revert the switch.
            CurrentSetCMD = 2008;  CurrentSetValue = isChecked ? "1": "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });


        auto_poweroff_btn = (LinearLayout) findViewById(R.id.auto_poweroff_btn);  auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = (TextView) findViewById(R.id.auto_poweroff_value);
        language_btn = (LinearLayout) findViewById(R.id.language_btn); language_btn.setOnClickListener(this);
        language_value = (TextView) findViewById(R.id.language_value);


        // Uses the same guard-then-send pattern as the data stamp switch, with command 2007.
        mic_volume_switch = (SwitchButton) findViewById(R.id.mic_volume_switch);   //音频录制
        mic_volume_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0")) return;
            CurrentSetCMD = 2007;  CurrentSetValue = isChecked ? "1": "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });

        rat_tail_prerecorded_switch = (SwitchButton) findViewById(R.id.rat_tail_prerecorded_switch);   //鼠尾预录
        // Uses the same pattern with command 8014.
        rat_tail_prerecorded_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "8014").equals("0")) return;
            CurrentSetCMD = 8014;  CurrentSetValue = isChecked ? "1": "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });


        front_light_switch = (SwitchButton) findViewById(R.id.front_light_switch);  //前灯
        // Uses the same pattern with command 8013.
        front_light_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isSetFail) {
                isSetFail = false;
                return;
            }
            if (isChecked == !CommandsHelp.getOptionValuesByCMD(context, "8013").equals("0")) return;
            CurrentSetCMD = 8013;  CurrentSetValue = isChecked ? "1": "0";
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
        });


        record_overwrite_btn = (LinearLayout) findViewById(R.id.record_overwrite_btn); //录制覆盖
        record_overwrite_btn.setOnClickListener(this);
        record_overwrite_value = (TextView) findViewById(R.id.record_overwrite_value);

        flicker_btn = (LinearLayout) findViewById(R.id.flicker_btn); //闪烁
        flicker_btn.setOnClickListener(this);
        flicker_value = (TextView) findViewById(R.id.flicker_value);



        wifi_name_setting = (LinearLayout) findViewById(R.id.wifi_name_setting); wifi_name_setting.setOnClickListener(this);
        wifi_name_value = (TextView) findViewById(R.id.wifi_name_value);
        wifi_password_setting = (LinearLayout) findViewById(R.id.wifi_password_setting); wifi_password_setting.setOnClickListener(this);
        wifi_password_value = (TextView) findViewById(R.id.wifi_password_value);

        storage_card_value = (TextView) findViewById(R.id.storage_card_value);
        format_sdcard_btn = (LinearLayout) findViewById(R.id.format_sdcard_btn); format_sdcard_btn.setOnClickListener(this); //格式化memory card
        default_setting_btn = (LinearLayout) findViewById(R.id.default_setting_btn); default_setting_btn.setOnClickListener(this);
        firmware_version_value = (TextView) findViewById(R.id.firmware_version_value);
    }
    /**
     * Everything is read from the local option cache; nothing is requested from the device here.
     * The list-type rows get their labels from getOptionNameByValue.
     */
    private void fillDataToUi() {
        boolean synchronizedTimeData = SharedPreferencesUtils.getBooleanDataBySharedPreferences(context, "DorreLiaSCLConfig", "TIME-SYNCHRONIZATION");
        synchronized_time_switch.setChecked(synchronizedTimeData);    //同步时间

        boolean data_stamp_value = !CommandsHelp.getOptionValuesByCMD(context, "2008").equals("0");
        data_stamp_switch.setChecked(data_stamp_value);               //数据戳

        auto_poweroff_value.setText(getOptionNameByValue(3007));   //自动关机
        boolean front_light = !CommandsHelp.getOptionValuesByCMD(context, "8013").equals("0");
        front_light_switch.setChecked(front_light);          //前灯

        boolean mic_volume = !CommandsHelp.getOptionValuesByCMD(context, "2007").equals("0");
        mic_volume_switch.setChecked(mic_volume);                    //音频录制

        boolean rat_tail = !CommandsHelp.getOptionValuesByCMD(context, "8014").equals("0");
        rat_tail_prerecorded_switch.setChecked(rat_tail);                  //鼠尾预录

        record_overwrite_value.setText(getOptionNameByValue(2003));
        flicker_value.setText(getOptionNameByValue(8012));
        language_value.setText(getOptionNameByValue(3008));
    }
    /**
     * Finds the menu item whose index equals the cached value and returns the translated label of
     * its id. If no index matches, the result is "". Example: a cached "2" against indexes "0" and
     * "1" gives "".
     */
    private String getOptionNameByValue(int cmd) {
        List<OptionItem> selectOptionItems = CommandsHelp.getParameterOptionsByCMD(context, ""+cmd).getMenuList();
        String selectedValueTmp = CommandsHelp.getOptionValuesByCMD(context, ""+cmd);
        for (OptionItem optionItem: selectOptionItems) {
            if (optionItem.getIndex().equals(selectedValueTmp))
                return  MyViewUtils.getCorrespondingTranslationForSCL(context,""+cmd,optionItem.getId());
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Back sends 3021 instead of finishing, and the 3021 reply case calls finish. The wifi
        // rows pass dialog types 4 and 5, and the option rows pass their command codes.
        switch (v.getId()) {
            case R.id.backBtn:
                CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
                break;
            case R.id.format_sdcard_btn:  //格式化
                showFormatDialog();
                break;
            case R.id.default_setting_btn:   //恢复默认
                showResetDialog();
                break;
            case R.id.wifi_name_setting:
                showEditWifiDialog(4, wifi_name_value.getText().toString());
                break;
            case R.id.wifi_password_setting:
                showEditWifiDialog(5, wifi_password_value.getText().toString());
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


        }
    }

    /**
     * Sends 3021 after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommandsHelp.sendCommand(getApplicationContext(), 3021, null, mHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Dialog type 1 lists the choices for cmd. A pick records the command, value and translated
     * label, then sends the change; the reply case for cmd shows CurrentSetName only when the
     * device accepts it.
     */
    private void showEditOptionDialog(int cmd){
        SCLBottomDialog.OnItemClickListener listener = (dialog, newValue, newLabel) -> {
            CurrentSetCMD = cmd;
            CurrentSetValue = newValue;
            CurrentSetName = MyViewUtils.getCorrespondingTranslationForSCL(context,""+cmd,newLabel);
            CommandsHelp.sendCommand(getApplicationContext(), CurrentSetCMD, CurrentSetValue, mHandler);
            dialog.dismiss();
        };
        SCLBottomDialog dialog = new SCLBottomDialog(context, 1);
        dialog.setData(cmd, listener);
        dialog.show();
    }

    /**
     * Types 4 and 5 map to 3003 (name) and 3004 (password). CurrentSetCMD is left untouched
     * because those reply cases read only CurrentSetValue. Any other type shows a dialog with no
     * data and sends nothing.
     */
    private void showEditWifiDialog(int cmd, String defaultString){
        SCLBottomDialog.OnItemClickListener listener = (dialog, newValue, newLabel) -> {
            CurrentSetValue = newValue;
            if (cmd == 4) CommandsHelp.sendCommand(getApplicationContext(), 3003, newValue, mHandler);
            else if(cmd == 5) CommandsHelp.sendCommand(getApplicationContext(), 3004, newValue, mHandler);
            dialog.dismiss();
        };
        SCLBottomDialog dialog = new SCLBottomDialog(context, cmd);
        if(cmd == 4)dialog.setWifiNameEditTextData(defaultString,listener);
        else if (cmd == 5)dialog.setWifiPasswordEditTextData(defaultString,listener);
        dialog.show();
    }

    /**
     * Confirming shows a progress dialog and sends 3010 with "1". The 3010 reply case closes the
     * progress dialog and refreshes the storage value.
     */
    private void showFormatDialog() {
        String title =  context.getString(R.string.setting_format) ;
        String desc = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog dialog = new BottomDialog(context, 2);
        dialog.setMsgData(title, desc, dialog1 -> {
            DialogUtils.showHintProgressWindowsDailog(this, getString(R.string.formatting));
            CommandsHelp.sendCommand(getApplicationContext(), 3010, "1", mHandler);
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Confirming sends 3011. Its reply triggers the cache clear and the 3014 re-read in mHandler.
     */
    private void showResetDialog() {
        String title =  context.getString(R.string.reset) ;
        String desc = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        BottomDialog dialog = new BottomDialog(context, 2);
        dialog.setMsgData(title, desc, dialog1 -> {
            CommandsHelp.sendCommand(getApplicationContext(), 3011, null, mHandler);
            dialog1.dismiss();
        });
        dialog.show();
    }


    /**
     * One flag is shared by four switches. mHandler sets it just before reverting a switch, and
     * the next switch callback consumes it and resets it to false.
     */
    boolean isSetFail = false;
    /**
     * Stays 0 until the first switch or list change. The wifi dialogs do not set it.
     */
    int CurrentSetCMD = 0;
    /**
     * CurrentSetValue holds the last value sent. CurrentSetName is only filled by
     * showEditOptionDialog, for the list-type rows.
     */
    String CurrentSetValue = "";  String CurrentSetName = "";


}
