/*
 * Shows the camera's settings on one screen and sends each change to the camera as a JSON command
 * through the shared CommandsServiceClient, then updates the screen from the camera's replies. On
 * start, initView binds the rows and switches and fillDataToUi fills them from
 * MainPro.mAllCameraParameterMap. For a list setting, a row click asks the camera for its options.
 * The msg_id 9 reply opens showEditOptionDialog, and the chosen item is sent as a set command. A
 * successful msg_id 2 reply triggers a get for that setting, and the msg_id 1 reply writes the
 * value back into the shared map and the matching view. The WiFi name and password dialogs,
 * SD-card format and factory reset follow the same request, reply and handler path.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.CustomView.ProBottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.ErrorUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProSettingsActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Clickable rows; most of them open a dialog, either directly or after the camera replies with
     * options.
     */
    private LinearLayout backBtn,auto_poweroff_btn,language_btn,video_quality_btn,
            mic_volume_btn,record_overwrite_btn,flicker_btn,tv_type_btn,format_sdcard_btn,
            default_setting_btn,wifi_name_setting,wifi_password_setting;
    /**
     * Value labels; most are filled with text converted from raw camera values by
     * MyViewUtils.optionConversionStr.
     */
    private TextView main_title,auto_poweroff_value,language_value,video_quality_value,mic_volume_value,
            record_overwrite_value,flicker_value,tv_type_value,storage_card_value,firmware_version_value,
            wifi_name_value,wifi_password_value;
    private Activity context;
    /**
     * Switches; flipping one sends the new state to the camera as "On" or "Off".
     */
    private SwitchButton auto_recording_switch,icon_display_switch,icon_tv_out_switch,data_stamp_switch,
            key_tone_switch,synchronized_time_switch;
    /**
     * Client shared through getInstance; its replies reach whichever handler was last passed to
     * setHandler.
     */
    CommandsServiceClient mClient;
    /**
     * Builds the JSON command strings sent through mClient.
     */
    CommandsJsonData mCommandsJsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_setting_pro);
        mCommandsJsonData = new CommandsJsonData(context);
        mClient=CommandsServiceClient.getInstance();
        // The handler is registered before any request can be made, so replies to this screen's
        // commands are delivered to responseHandler.
        mClient.setHandler(responseHandler);
        // initView must run before fillDataToUi, because fillDataToUi writes to the views it looks
        // up and relies on the listeners it sets.
        initView();
        fillDataToUi();
    }

    /**
     * Copies the cached camera parameters into the views, one key per setting; switches and raw
     * labels are only touched when their value is non-empty, while list settings always go through
     * optionConversionStr.
     */
    private void fillDataToUi(){

        //避免获取配置为空的时候报空指针 直接返回
        if (MainPro.mAllCameraParameterMap==null)return;

        //校时开关
        boolean synchronizedTime = SharedPreferencesUtils.getBooleanDataBySharedPreferences(context, "DorreLiaProConfig","TIME-SYNCHRONIZATION");

        synchronized_time_switch.setChecked(synchronizedTime);
        //自动关机
        String autoPowerOffStr = MainPro.mAllCameraParameterMap.get("auto_poweroff");
        // Turns the raw camera value into display text looked up by setting name; the same
        // conversion is repeated for each list setting below.
        autoPowerOffStr = MyViewUtils.optionConversionStr(context,"auto_poweroff",autoPowerOffStr);
        auto_poweroff_value.setText(autoPowerOffStr);
        //按键音
        String KeyTone = MainPro.mAllCameraParameterMap.get("key_tone");
        if (StringUtils.isNotNull(KeyTone))
        {
            // Matching here is exact and case-sensitive, so only "On" checks the switch; the reply
            // handler lowercases first and so also accepts "ON" or "on".
            key_tone_switch.setChecked(KeyTone.equals("On"));
        }
        //时间戳
        String stamp = MainPro.mAllCameraParameterMap.get("stamp");
        if (StringUtils.isNotNull(stamp))
        {
            data_stamp_switch.setChecked(stamp.equals("On"));
        }
        //语言
        String languageStr = MainPro.mAllCameraParameterMap.get("Language");
        languageStr = MyViewUtils.optionConversionStr(context,"Language",languageStr);
        language_value.setText(languageStr);
        //音量
        String micValuemeStr = MainPro.mAllCameraParameterMap.get("mic_volume");
        micValuemeStr = MyViewUtils.optionConversionStr(context, "mic_volume", micValuemeStr);
        mic_volume_value.setText(micValuemeStr);
        //视频质量
        String mVideoQuality = MainPro.mAllCameraParameterMap.get("video_quality");
        mVideoQuality = MyViewUtils.optionConversionStr(context, "video_quality", mVideoQuality);
        video_quality_value.setText(mVideoQuality);
        //自动录像
        String nAutoRecording = MainPro.mAllCameraParameterMap.get("auto_recording");
        if (StringUtils.isNotNull(nAutoRecording))
        {
            auto_recording_switch.setChecked(nAutoRecording.equals("On"));
        }
        //自动覆盖模式
        String record_overwrite = MainPro.mAllCameraParameterMap.get("record_overwrite");
        record_overwrite_value.setText(MyViewUtils.optionConversionStr(context,"record_overwrite",record_overwrite));
        //防闪烁
        String flickerStr = MainPro.mAllCameraParameterMap.get("flicker");
        flickerStr = MyViewUtils.optionConversionStr(context,"flicker",flickerStr);
        flicker_value.setText(flickerStr);
        //视频输出制式
        String tvTypeStr = MainPro.mAllCameraParameterMap.get("tv_type");
        tvTypeStr = MyViewUtils.optionConversionStr(context,"tv_type",tvTypeStr);
        tv_type_value.setText(tvTypeStr);
        //图标显示
        String str=MainPro.mAllCameraParameterMap.get("icon_display");
        if (StringUtils.isNotNull(str))
        {
            icon_display_switch.setChecked(str.equals("On"));
        }
        String str2=MainPro.mAllCameraParameterMap.get("tvout");
        if (StringUtils.isNotNull(str2))
        {
            // The listener is removed before setChecked, so setting the initial state from the
            // cache does not run the listener attached just after.
            icon_tv_out_switch.setOnCheckedChangeListener(null);
            str2=str2.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
            icon_tv_out_switch.setChecked(str2.equals("on"));
            icon_tv_out_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                    String value=isChecked?"On":"Off";
                    // Turning TV out on is sent at once; turning it off first asks for
                    // confirmation in showWindowForEditTvoutHint.
                    if (isChecked)
                    {
                        mClient.request(mCommandsJsonData.getSetSettingJson("tvout",value));
                    }else {
                        showWindowForEditTvoutHint();
                    }

                }
            });
        }
        //内存卡容量
        String strTempStorage = MainPro.mAllCameraParameterMap.get("storage_card");
        if (StringUtils.isNotNull(strTempStorage))
        {
            // Storage, firmware version and WiFi values are shown as received, with no option
            // conversion.
            storage_card_value.setText(strTempStorage);
        }
        //固件版本

        String firmwareVersion = MainPro.mAllCameraParameterMap.get("firmware_version");
        if (StringUtils.isNotNull(firmwareVersion))
        {
            firmware_version_value.setText(firmwareVersion);
        }
        //wifi用户名
        String wifiNameStr = MainPro.mAllCameraParameterMap.get("wifi_name");
        if (StringUtils.isNotNull(wifiNameStr))
        {
            wifi_name_value.setText(wifiNameStr);
        }
        //wifi密码
        String wifiPasswordStr = MainPro.mAllCameraParameterMap.get("wifi_password");
        if (StringUtils.isNotNull(wifiPasswordStr))
        {
            wifi_password_value.setText(wifiPasswordStr);
        }
    }

    /**
     * Confirmation dialog for switching TV out off; the off command is sent only from its confirm
     * button, and cancel puts the switch back on.
     */
    public void showWindowForEditTvoutHint(){
        final AlertDialog dlog = new AlertDialog.Builder(context).create();
        // The dialog is shown only while the activity is not finishing, but the rest of the setup
        // below still runs either way.
        if(!context.isFinishing()){
            dlog.show();
        }
        DialogUtils.setProgressDailogHeight(context, dlog);
        // The cast holds because context is this AppCompatActivity, which is a FragmentActivity.
        View v = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.all_double_buttom_windows_layout, null);
        TextView titleV = v.findViewById(R.id.title_tv);
        TextView contentTv = v.findViewById(R.id.content_tv);
        TextView cancleBtn = v.findViewById(R.id.cancle_btn);
        TextView submitBtn = v.findViewById(R.id.submmit_btn);
        titleV.setText(context.getResources().getString(R.string.TURNOFF_TVOUT_TITLE));
        contentTv.setText(context.getResources().getString(R.string.TURNOFF_TVOUT_CONTENT));
        cancleBtn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_cancel));
        submitBtn.setText(context.getResources().getString(R.string.settings_wifi_username_or_password_drop_confirm));
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling reverts the switch the user just turned off, so it matches the
                // camera's unchanged state.
                icon_tv_out_switch.setChecked(true);
                dlog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlog.dismiss();
                // Off is requested only after the dialog is closed; the reply arrives later as a
                // msg_id 2 response.
                mClient.request(mCommandsJsonData.getSetSettingJson("tvout","Off"));
            }
        });
        dlog.setCanceledOnTouchOutside(false);// 点击外部不消失
        // The custom layout replaces the window content after show(), so the dialog shows this
        // view instead of a default AlertDialog body.
        dlog.getWindow().setContentView(v);
    }

    /**
     * Looks up every row, label and switch and attaches listeners; the TV out switch is left
     * without a listener here.
     */
    private void initView(){
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        main_title=findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));
        synchronized_time_switch = findViewById(R.id.synchronized_time_switch);  // 校时按钮
        synchronized_time_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only turning sync on sends a command, setting camera_clock to the phone's
                // current time; turning it off sends nothing to the camera.
                if (isChecked) mClient.request(mCommandsJsonData.getSetSettingJson("camera_clock", TimeUtils.getCurrentTime()));//打开时用当前系统时间校时
                // The preference is saved on both on and off, so fillDataToUi restores the switch
                // state on the next visit.
                SharedPreferencesUtils.saveDataBySharedPreferences(context, "DorreLiaProConfig","TIME-SYNCHRONIZATION", isChecked);
            }
        });

        //时间戳
        data_stamp_switch = findViewById(R.id.data_stamp_switch);
        data_stamp_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String value=isChecked?"On":"Off";
                // Sent immediately; the screen is then refreshed by the msg_id 2 and msg_id 1
                // replies in responseHandler.
                mClient.request(mCommandsJsonData.getSetSettingJson("stamp",value));
            }
        });
        //按键音
        key_tone_switch = findViewById(R.id.key_tone_switch);
        key_tone_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String value=isChecked?"On":"Off";
                mClient.request(mCommandsJsonData.getSetSettingJson("key_tone",value));
            }
        });
        //自动关机
        auto_poweroff_btn = findViewById(R.id.auto_poweroff_btn);
        // List rows do not open a dialog themselves; onClick asks the camera for the allowed
        // options first.
        auto_poweroff_btn.setOnClickListener(this);
        auto_poweroff_value = findViewById(R.id.auto_poweroff_value);
        //语言
        language_btn = findViewById(R.id.language_btn);
        language_btn.setOnClickListener(this);
        language_value = findViewById(R.id.language_value);
        //视频质量
        video_quality_btn = findViewById(R.id.video_quality_btn);
        video_quality_btn.setOnClickListener(this);
        video_quality_value = findViewById(R.id.video_quality_value);
        //音量
        mic_volume_btn = findViewById(R.id.mic_volume_btn);
        mic_volume_btn.setOnClickListener(this);
        mic_volume_value = findViewById(R.id.mic_volume_value);
        //自动录像
        auto_recording_switch = findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String value=isChecked?"On":"Off";
                mClient.request(mCommandsJsonData.getSetSettingJson("auto_recording",value));
            }
        });
        //自动覆盖
        record_overwrite_btn = findViewById(R.id.record_overwrite_btn);
        record_overwrite_btn.setOnClickListener(this);
        record_overwrite_value = findViewById(R.id.record_overwrite_value);
        //防闪烁
        flicker_btn = findViewById(R.id.flicker_btn);
        flicker_btn.setOnClickListener(this);
        flicker_value = findViewById(R.id.flicker_value);
        //输出制式
        tv_type_btn = findViewById(R.id.tv_type_btn);
        tv_type_btn.setOnClickListener(this);
        tv_type_value = findViewById(R.id.tv_type_value);
        //图标显示
        icon_display_switch = findViewById(R.id.icon_display_switch);
        icon_display_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String value=isChecked?"On":"Off";
                mClient.request(mCommandsJsonData.getSetSettingJson("icon_display",value));
            }
        });
        //tvout
        icon_tv_out_switch = findViewById(R.id.icon_tv_out_switch);
        // icon_tv_out_switch在fillDataToUi中设置监听
        //wifi用户名
        wifi_name_setting = findViewById(R.id.wifi_name_setting);
        wifi_name_setting.setOnClickListener(this);
        wifi_name_value = findViewById(R.id.wifi_name_value);
        //wifi密码
        wifi_password_setting = findViewById(R.id.wifi_password_setting);
        wifi_password_setting.setOnClickListener(this);
        wifi_password_value = findViewById(R.id.wifi_password_value);
        //内存大小
        storage_card_value = findViewById(R.id.storage_card_value);
        //格式化按钮
        format_sdcard_btn = findViewById(R.id.format_sdcard_btn);
        format_sdcard_btn.setOnClickListener(this);
        //恢复设置
        default_setting_btn = findViewById(R.id.default_setting_btn);
        default_setting_btn.setOnClickListener(this);
        //固件版本
        firmware_version_value = findViewById(R.id.firmware_version_value);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: list rows request options, the format and reset rows open
        // confirmation dialogs, and the WiFi rows open an edit dialog.
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.auto_poweroff_btn:
                // Asks for the options of one setting; the dialog opens when the msg_id 9 reply
                // arrives, with the parameter name taken from that reply.
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("auto_poweroff"));
                break;
            case R.id.default_setting_btn:
                showResetDialog();
                break;
            case R.id.flicker_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("flicker"));
                break;
            case R.id.format_sdcard_btn:
                showFormatDialog();
                break;
            case R.id.language_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("Language"));
                break;
            case R.id.mic_volume_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("mic_volume"));
                break;
            case R.id.record_overwrite_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("record_overwrite"));
                break;
            case R.id.tv_type_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("tv_type"));
                break;
            case R.id.video_quality_btn:
                mClient.request(mCommandsJsonData.getGetSingleSettingOptionsJson("video_quality"));
                break;
            case R.id.wifi_name_setting:
                // The edit type must be set before showEditWifiDialog, which reads it to pick the
                // dialog mode and to decide what to send.
                CURRENT_WIFI_EDIT_TYPE=ProBottomDialog.TYPE_EDIT_WIFINAME;//修改wifi用户名
                showEditWifiDialog();
                break;
            case R.id.wifi_password_setting:
                CURRENT_WIFI_EDIT_TYPE=ProBottomDialog.TYPE_EDIT_WIFIPASSWORD;//修改wifi密码
                showEditWifiDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mClient!=null)
        {
            // Registers this screen's handler again when returning, since the shared client may
            // have been given another screen's handler in the meantime.
            mClient.setHandler(responseHandler);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //修改WIFI相关属性的值 dialog
    String currentEditValue="";
    /**
     * State shared by the WiFi dialog and the handler: the edit type picks name or password,
     * currentEditValue is the value at dialog open, and the two newst values are saved to
     * preferences and the map after a successful wifi reply.
     */
    int CURRENT_WIFI_EDIT_TYPE=0;
    String newstWifiName="";
    String newstWifiPassword="";
    /**
     * 修改单个属性的dialog 除wifi属性外
     * @param attribute 属性名
     * @param datalist 可选值列表
     */
    private void showEditOptionDialog(String attribute,List<String> datalist){
        // The current value comes from the shared map; if the camera never reported this setting,
        // no dialog is shown.
        final String currentValue=MainPro.mAllCameraParameterMap.get(attribute);
        if (currentValue==null)return;

        //内部的click事件监听
        ProBottomDialog.OnItemClickListener onItemClickListener = new ProBottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog selectDialog, String item) {
                // Picking the current value returns before dismiss, so the dialog stays open and
                // no command is sent.
                if (currentValue.equals(item))return;//修改和之前一样的值 直接返回 不生效
                // A different value is sent as a set command; the msg_id 2 reply then asks for the
                // value again to refresh the label.
                mClient.request(mCommandsJsonData.getSetSettingJson(attribute,item));
                selectDialog.dismiss();
            }
        };
        ProBottomDialog optionDialog = new ProBottomDialog(context, ProBottomDialog.TYPE_LIST);
        // The current value is passed with the options, together with the attribute name.
        optionDialog.setData(attribute,datalist, currentValue,onItemClickListener);
        optionDialog.show();
    }
    /**
     * 设置wifi用户名和密码 dialog
     */
    private void showEditWifiDialog(){
        // Both values are taken from the labels, so the field that is not being edited keeps its
        // displayed value for the save after success.
        newstWifiName=wifi_name_value.getText().toString();
        newstWifiPassword=wifi_password_value.getText().toString();
        if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFINAME){
            currentEditValue=newstWifiName;
        }else if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFIPASSWORD){
            currentEditValue=newstWifiPassword;
        }
        //内部的click事件监听
        ProBottomDialog.OnItemClickListener onItemClickListener = new ProBottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog selectDialog, String item) {
                // Submitting an unchanged value returns early and leaves the dialog open.
                if (currentEditValue.equals(item))return;//修改和之前一样的值 直接返回 不生效
                if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFINAME){//修改的是wifi用户名
                    newstWifiName=item;
                    // The camera takes name and password in one value joined by "-", e.g. name
                    // "Cam01" with a cached password "12345678" sends "Cam01-12345678".
                    String setting= mCommandsJsonData.getSetSettingJson("wifi",item+"-"
                            +MainPro.mAllCameraParameterMap.get("wifi_password"));
                    mClient.request(setting);
                }else if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFIPASSWORD){
                    // Passwords shorter than 8 characters are refused with a toast; e.g. "1234567"
                    // (7 characters) sends nothing.
                    if (item.length()>=8){
                        newstWifiPassword=item;
                        String setting= mCommandsJsonData.getSetSettingJson("wifi", MainPro.mAllCameraParameterMap.get("wifi_name")+"-"+item);
                        mClient.request(setting);
                    }else{
                        Toast.makeText(context,getString(R.string.password_limit),Toast.LENGTH_SHORT).show();
                    }

                }
                // Reached after a request and also after the short-password toast, so the dialog
                // closes in both cases.
                selectDialog.dismiss();
            }
        };

        // The dialog mode is the edit type itself, so CURRENT_WIFI_EDIT_TYPE doubles as a
        // ProBottomDialog type constant.
        ProBottomDialog wifiDialog = new ProBottomDialog(context, CURRENT_WIFI_EDIT_TYPE);

        if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFINAME){
            wifiDialog.setWifiNameEditTextData(currentEditValue,onItemClickListener);
        }else if (CURRENT_WIFI_EDIT_TYPE==ProBottomDialog.TYPE_EDIT_WIFIPASSWORD){
            wifiDialog.setWifiPasswordEditTextData(currentEditValue,onItemClickListener);
        }
        wifiDialog.show();
    }

    /**
     * 格式化SD卡弹框
     */
    private void showFormatDialog() {
        // Confirmation sheet for formatting the card; nothing is sent unless the user confirms.
        String titlestr = context.getString(R.string.setting_format);
        String contentstr = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog bottomDialog=new BottomDialog(context,BottomDialog.TYPE_MESSAGE);
        bottomDialog.setMsgData(titlestr,contentstr,dialog -> {

            // The format result comes back as msg_id 4, which then refreshes the storage_card
            // value.
            mClient.request(mCommandsJsonData.getFormatJson("C:"));//格式化C（SD卡）
            dialog.dismiss();
        });
        bottomDialog.show();
    }


    /**
     * 恢复默认参数弹框
     */
    private void showResetDialog() {
        String titlestr = context.getString(R.string.reset);
        String contentstr = context.getResources().getString(R.string.settings_restore_default_parameter_dialog_content);
        BottomDialog bottomDialog=new BottomDialog(context,BottomDialog.TYPE_MESSAGE);
        bottomDialog.setMsgData(titlestr,contentstr,new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The default_setting command carries "on"; on success the msg_id 2 reply restarts
                // at AppStartToMainActivity and closes this screen.
                mClient.request(mCommandsJsonData.getSetSettingJson("default_setting","on"));
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }




    /**
     * Created while the activity is constructed, so it uses that thread's looper, and all the view
     * updates below run on that thread.
     */
    private Handler responseHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The lock is the handler itself, so only one reply at a time is handled through this
            // object.
            synchronized (this)
            {
                // The reply text arrives in msg.obj; a message without one is ignored.
                String response=(String)msg.obj;
                if(response==null)
                {
                    return ;
                }
                try {
                    JSONObject jsonobj=new JSONObject(response);
                    // Any reply whose text contains "rval", including a success, is handed to
                    // ErrorUtils with its code before the msg_id dispatch.
                    if(response.contains("rval")){
                        int rval=jsonobj.getInt("rval");
                        ErrorUtils.showAllErrorType(context,rval);
                    }
                    // A reply without msg_id throws here and is dropped by the catch below.
                    int msg_id=jsonobj.getInt("msg_id");
                    switch(msg_id){
                        case 9://msg_id:9 获取单个属性的可选值
                            String param=jsonobj.getString("param");
                            // The permission value is not kept, but if the key is missing the
                            // JSONException skips the options dialog.
                            jsonobj.getString("permission");
                            JSONArray optionsjsonArray=jsonobj.getJSONArray("options");
                            int length=optionsjsonArray.length();
                            List<String> optionlist=new ArrayList<>();
                            // Copies the JSON options array into a list in the same order for the
                            // dialog.
                            for(int i=0;i<length;i++){
                                optionlist.add(optionsjsonArray.getString(i));
                            }
                              showEditOptionDialog(param,optionlist);
                            break;
                        case 2:// msg_id:2  修改属性值 通过type字段区分修改的属性
                            // Only rval 0 counts as success; any other code shows the generic
                            // failure toast.
                            if(jsonobj.getInt("rval")==0){
                                String type=jsonobj.getString("type");
                                switch (type){
                                    case "default_setting":
                                        Toast.makeText(context, context.getString(R.string.reset_success), Toast.LENGTH_SHORT).show();
                                        // After a reset the app restarts at AppStartToMainActivity
                                        // and this screen is finished.
                                        Intent intent=new Intent(context, AppStartToMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case "wifi"://保存新的wifi配置后退出当前activity 回到AppStartToMainActivity
                                        // Saves the new credentials under the "wifi_config"
                                        // preferences, with the name as key and the password as
                                        // value, and updates the shared map for later reads.
                                        SharedPreferencesUtils.saveDataBySharedPreferences(context,"wifi_config",newstWifiName,newstWifiPassword);
                                        MainPro.mAllCameraParameterMap.put("wifi_name",newstWifiName);
                                        MainPro.mAllCameraParameterMap.put("wifi_password",newstWifiPassword);
                                        Intent intentwifi=new Intent(context, AppStartToMainActivity.class);
                                        startActivity(intentwifi);
                                        finish();
                                        break;
                                    default://修改其它属性值
                                        // Other settings are read back from the camera; the msg_id
                                        // 1 reply then updates the map and the view, so the screen
                                        // shows what the camera accepted.
                                        mClient.request(mCommandsJsonData.getGetSettingJson(type));
                                        Toast.makeText(context, getString(R.string.stream_set_complete), Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            }else{
                                Toast.makeText(context, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:// msg_id:1  获取属性值  通过type字段区分属性
                            if(jsonobj.getInt("rval")==0){
                                String type=jsonobj.getString("type");
                                String paramget=jsonobj.getString("param");

                                //后续从map中取出值的，通过将获取的值put进去来更新
                                MainPro.mAllCameraParameterMap.put(type,paramget);

                                // The conversion is computed for every type, though the switch
                                // cases and mic_volume use paramget instead.
                                String convertString = MyViewUtils.optionConversionStr(context, type, paramget);

                                switch (type){
                                    case "auto_poweroff":
                                        auto_poweroff_value.setText(convertString);
                                        break;
                                    case "auto_recording":

                                        paramget=paramget.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
                                        auto_recording_switch.setChecked(paramget.equals("on"));
                                        break;
                                    case "stamp":

                                        paramget=paramget.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
                                        data_stamp_switch.setChecked(paramget.equals("on"));
                                        break;
                                    case "firmware_version":
                                        firmware_version_value.setText(convertString);
                                        break;
                                    case "flicker":
                                        flicker_value.setText(convertString);
                                        break;
                                    case "icon_display":

                                        paramget=paramget.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
                                        icon_display_switch.setChecked(paramget.equals("on"));

                                        break;
                                    case "key_tone":

                                        paramget=paramget.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
                                        key_tone_switch.setChecked(paramget.equals("on"));
                                        break;
                                    case "Language":
                                        language_value.setText(convertString);
                                        break;
                                    case "mic_volume":
                                        // Volume is formatted here rather than converted: e.g. "3"
                                        // shows as the volume label followed by " +3", while "Off"
                                        // is shown as is.
                                        if(!paramget.equals("Off")){
                                            mic_volume_value.setText(getString(R.string.setting_page_volume)+ " +"+paramget);
                                        }else{
                                            mic_volume_value.setText(paramget);
                                        }
                                        break;
                                    case "record_overwrite":
                                        record_overwrite_value.setText(convertString);
                                        break;
                                    case "storage_card":
                                        // This is also how the card capacity is refreshed after a
                                        // successful format.
                                        storage_card_value.setText(convertString);
                                        break;
                                    case "tv_type":
                                        tv_type_value.setText(convertString);
                                        break;

                                    case "tvout":
                                        paramget=paramget.toLowerCase(Locale.US);//将返回的状态值转换成小写字母
                                        icon_tv_out_switch.setChecked(paramget.equals("on"));
                                        break;
                                    case "video_quality":
                                        video_quality_value.setText(convertString);
                                        break;
                                    default:

                                        break;
                                }
                            }

                            break;
                        case 4:// msg_id:4 格式化SD卡
                            if(jsonobj.getInt("rval")==0){

                                // After a successful format the storage value is asked for again;
                                // the msg_id 1 reply updates the capacity label.
                                mClient.request(mCommandsJsonData.getGetSettingJson("storage_card"));
                                Toast.makeText(context, context.getString(R.string.setting_formatted), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, context.getString(R.string.dialog_failed), Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 7:// msg_id:7  系统事件通知 通过type字段区分事件类型
                            // Event notifications carry their kind in "type"; only
                            // fw_upgrade_complete is matched, and it does nothing here.
                            String type=jsonobj.getString("type");
                            switch (type){
                                case "fw_upgrade_complete"://固件升级完成

                                    break;

                            }
                            break;

                        case 1793:// msg_id:1793  查询会话控制权
                            if(mClient!=null){
                                // Answers the camera's session control query with the session
                                // return command.
                                mClient.request(mCommandsJsonData.getQuerySessionReturnJson());
                            }

                            break;

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends handling of that one reply; only the
                    // stack trace is printed.
                    e.printStackTrace();
                }

            }

        }
    };
}
