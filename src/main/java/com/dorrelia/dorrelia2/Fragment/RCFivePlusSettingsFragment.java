/*
 * Edits a camera's recording and general options on the phone and turns them into a scannable QR
 * code. onCreateView loads the saved options into the settingsBackup map. fillDataToUiOffline then
 * pushes them into spinners and switches while isFillingDataToUi keeps their listeners quiet, and
 * afterwards each listener writes the user's choice back into the map as a string code. Generating
 * a code saves the map, writes readable labels into the detail panel, and joins the codes in a
 * fixed order behind a product id and version prefix. setTabSelection moves between two settings
 * tabs and two QR screens, raising window brightness while a code is shown. Warning texts come
 * from a cached JSON document in preferences, or from a built-in default.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.asynctask.CheckWaringMessage;
import com.dorrelia.dorrelia2.utils.AnimatorUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.QRCodeUtil;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for DorreLia 5 Orange. It edits camera options offline and encodes them into a QR
 * code, without talking to the camera. All edits go into settingsBackup; the widgets are only a
 * view of it.
 */
public class RCFivePlusSettingsFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreateView by casting getActivity(), so the hosting activity must be an
     * AppStartToMainActivity or the cast throws ClassCastException. It supplies the window for
     * brightness changes, runOnUiThread for the warnings, the sliding-menu call and
     * switchItemPageView for leaving the screen.
     */
    AppStartToMainActivity mActivity;
    Context mContext;
    private TextView title_tv;//标题
    private LinearLayout back_btn;//返回按钮
    private Spinner spinner_video_quality;
    private Spinner spinner_loop_recording;//循环录制
    private Spinner spinner_green_mode;//分辨率
    private Spinner spinner_volume_level;//音量
    private Spinner spinner_video_iso;//实时ISO
    private Spinner spinner_shutter_speed;//快门速度
    private Spinner spinner_user_color;//用户自订色彩
    private Spinner spinner_date_stamp;//日期戳
    private Spinner spinner_usb_multi;//usb
    private Spinner spinner_saturation;//饱和度
    private Spinner spinner_exposure;//曝光补偿
    private Spinner spinner_contrast;//对比度
    private Spinner spinner_sharness;//锐度
    private Spinner spinner_metering_mode;//测光模式
    private Spinner spinner_wb;//白平衡
    private SwitchButton long_exp_switch;//低光图像增强
    private Spinner spinner_auto_power_off;//视频节能模式
    private Spinner spinner_light_frequency;//屏幕闪烁频率（电源频率）
    private SwitchButton distortion_correction_switch;//镜头畸变矫正
    private SwitchButton digital_is_switch;//数字防抖
    private SwitchButton auto_recording_switch;//自动录制
    private SwitchButton image_flip_switch;//图像翻转开关
    private TextView btn_tab1;
    private TextView btn_tab2;
    private LinearLayout tab_title_content;
    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;
    /**
     * Holds the generated QR image. setTabSelection makes it visible only on tabs 3 and 4, while
     * the two settings containers are visible only on tabs 1 and 2.
     */
    private RelativeLayout qrcode_view;

    /**
     * Stays hidden until getWaringMessage finds a DistortionCorrection entry whose message for the
     * current language code is non-empty. Once shown, no code in this class hides it again.
     */
    private TextView distortion_correction_waring;
    /**
     * Shown the same way as distortion_correction_waring, but for the DigitalImageStabilization
     * entry of the warning document.
     */
    private TextView eis_waring;

    private TextView generate_code_btn;

    private LinearLayout configuration_details_view;

    private LinearLayout qrcode_more_fun_btn;

    /**
     * Appears only on tab 3, under the settings code, with the app version already substituted
     * into its text by initView.
     */
    private TextView generated_tip;

    private TextView qrcode_generate_title;

    private ImageView qrcode_img;

    /**
     * Shown on tabs 1 and 2 and opens the settings dialog from DialogUtils, which receives this
     * fragment. qrcode_more_fun_btn takes its place on tabs 3 and 4.
     */
    private LinearLayout settings_more_fun_btn;//更多按钮

    private ScrollView mScrollView;

    private TextView qrcode_video_quality_value;//视频质量
    private TextView qrcode_loop_record_value;//循环录制
    private TextView qrcode_auto_record_value;//自动录制
    private TextView qrcode_green_mode_value;//分辨率
    private TextView qrcode_volume_level_value;//音量
    private TextView qrcode_video_iso_value;//实时ISO
    private TextView qrcode_shutter_speed_value;//快门速度
    private TextView qrcode_user_color_value;//用户自订色彩
    private TextView qrcode_digital_is_value;//数字防抖
    private TextView qrcode_distortion_correction_value;//镜头畸变矫正
    private TextView qrcode_date_stamp_value;//日期戳
    private TextView qrcode_usb_multi_value;//usb
    private TextView qrcode_flip_screen_value;//图像翻转开关
    private TextView qrcode_saturation_value;//饱和度
    private TextView qrcode_exposure_compensation_value;//曝光补偿
    private TextView qrcode_contrast_value;//对比度
    private TextView qrcode_sharpness_value;//锐度
    private TextView qrcode_metering_mode_value;//测光模式
    private TextView qrcode_white_balance_value;//白平衡
    private TextView qrcode_low_light_image_enhancement_value;//低光图像增强
    private TextView qrcode_auto_shutdown_value;//视频节能模式
    private TextView qrcode_power_supply_frequency_value;//屏幕闪烁频率（电源频率）

    /**
     * Forms the first two characters of every settings payload. generateQRCodeFun starts the
     * string with it and then appends QRCodeVersion, so each settings code begins with "0401".
     */
    public static final String ProductID="04";
    /**
     * Forms the second two-character field of the payload prefix. Changing it or ProductID changes
     * how every generated settings code begins.
     */
    public static final String QRCodeVersion="01";

    /**
     * The one store of every option, keyed by names such as "Resolution", "Exposure" or
     * "DigitalIs", with values kept as decimal strings. onCreateView clears it and reloads it from
     * offline storage. Widget listeners and conflictPrompt write to it, and generateQRCodeFun
     * saves it back and reads it for both the payload and the detail labels. Values are codes
     * rather than spinner rows: LoopRecordingInterval holds minutes (0, 1, 3, 5) and Resolution
     * holds an id from 0 to 9.
     */
    Map<String, String> settingsBackup=new HashMap<String, String>();

    /**
     * Maps a stored resolution id to a row of ResolutionItems. Ids 0 to 5 map to themselves, 6 and
     * 7 both land on row 6, and 8 and 9 both land on row 7, so the eight-row list can show all ten
     * ids. Any other string, including an empty one, gives the default row 5, "1080P@60fps".
     */
    private int getResolutionSelectById(String id){
        int indexOfResolutionSection=5;
        switch (id){
            case "0":
                indexOfResolutionSection=0;
                break;
            case "1":
                indexOfResolutionSection=1;
                break;
            case "2":
                indexOfResolutionSection=2;
                break;
            case "3":
                indexOfResolutionSection=3;
                break;
            case "4":
                indexOfResolutionSection=4;
                break;
            case "5":
                indexOfResolutionSection=5;
                break;
            case "6":
            case "7":
                indexOfResolutionSection=6;
                break;
            case "8":
            case "9":
                indexOfResolutionSection=7;
                break;
        }
        return indexOfResolutionSection;
    }
    /**
     * Works the other way: it turns a display name into its stored id, which is its place in this
     * ten-entry table. For example, "4k@30fps(XV)" gives 7 and "1080P@60fps(XV)" gives 9. The
     * match is exact and case-sensitive, so "4K@30fps" is not found. Names not in the table give
     * id 5.
     */
    private int getResolutionSelectByName(String name){
        int indexOfResolutionSection=5;
        switch (name){
            case "4k@30fps":
                indexOfResolutionSection=0;
                break;
            case "2.7K@60fps":
                indexOfResolutionSection=1;
                break;
            case "2.7K@50fps":
                indexOfResolutionSection=2;
                break;
            case "1440P@60fps":
                indexOfResolutionSection=3;
                break;
            case "1080P@120fps":
                indexOfResolutionSection=4;
                break;
            case "1080P@60fps":
                indexOfResolutionSection=5;
                break;
            case "4k@30fps(SV)":
                indexOfResolutionSection=6;
                break;
            case "4k@30fps(XV)":
                indexOfResolutionSection=7;
                break;
            case "1080P@60fps(SV)":
                indexOfResolutionSection=8;
                break;
            case "1080P@60fps(XV)":
                indexOfResolutionSection=9;
                break;
        }
        return indexOfResolutionSection;
    }

    /**
     * Turns a stored id into the label shown in the QR detail panel. Unlike
     * getResolutionSelectById, it keeps SV and XV apart, so id 6 reads "4k@30fps(SV)" and id 7
     * reads "4k@30fps(XV)". Unknown ids give "1080P@60fps", which matches the default id 5.
     */
    private String getResolutionOptionById(String id){
        String OptionName="1080P@60fps";
        switch (id){
            case "0":
                OptionName="4k@30fps";
                break;
            case "1":
                OptionName="2.7K@60fps";
                break;
            case "2":
                OptionName="2.7K@50fps";
                break;
            case "3":
                OptionName="1440P@60fps";
                break;
            case "4":
                OptionName="1080P@120fps";
                break;
            case "5":
                OptionName="1080P@60fps";
                break;
            case "6":
                OptionName="4k@30fps(SV)";
                break;
            case "7":
                OptionName="4k@30fps(XV)";
                break;
            case "8":
                OptionName="1080P@60fps(SV)";
                break;
            case "9":
                OptionName="1080P@60fps(XV)";
                break;
        }
        return OptionName;
    }

    /**
     * Converts a stored interval in minutes to a spinner row: "0" to 0, "1" to 1, "3" to 2 and "5"
     * to 3. Null is first turned into an empty string, because a switch on a null String throws
     * NullPointerException. That value and any other, such as "2", fall back to row 0 (off).
     * getLoopRecordingValue does the reverse. fillDataToUiOffline also uses it for
     * PowerSavingMode, whose spinner has only the off and 1-minute rows.
     */
    private int getLoopRecordingSelect(String value){
        if(value==null)value="";
        int selectIndex=0;
        switch (value){
            case "0":
                selectIndex=0;
                break;
            case "1":
                selectIndex=1;
                break;
            case "3":
                selectIndex=2;
                break;
            case "5":
                selectIndex=3;
                break;
        }
        return selectIndex;
    }

    /**
     * Rows of the resolution spinner, in order. The spinner's row indexes this array, and
     * getResolutionSelectByName turns the chosen name into the stored id. There are eight rows for
     * ten ids and no SV rows, so getResolutionSelectById folds ids 6/7 and 8/9 onto the last two
     * rows.
     */
    String[] ResolutionItems={
            "4k@30fps",
            "2.7K@60fps",
            "2.7K@50fps",
            "1440P@60fps",
            "1080P@120fps",
            "1080P@60fps",
            "4k@30fps(XV)",
            "1080P@60fps(XV)"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext and mActivity are the same object, taken when the view is created. Later calls
        // such as getString on mContext assume the fragment is still attached at that point.
        mContext=getActivity();
        mActivity=(AppStartToMainActivity)mContext;
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against a container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.rc_five_plus_settings_layout, null);
        // initView must run first: setTabSelection and fillDataToUiOffline both dereference widget
        // fields that only initView assigns.
        initView(view);

        mActivity.changeSlidingMenuTOUCHMODE(1);
        // Every visit opens on the video settings tab (1), which also resets window brightness to
        // the system value.
        setTabSelection(1);

        // Clearing first means nothing from an earlier view of this fragment instance survives.
        // fillDataToUiOffline then shows per-key defaults for any key still missing, without
        // writing those defaults into the map.
        settingsBackup.clear();
        GetDataUtils.getOfflineDataForDorreLia5Plus(mContext,settingsBackup);
        fillDataToUiOffline();

        // The warnings are read twice: once right away from the cached copy or the built-in
        // default, and again when the request reports resposneSuccess, re-reading preferences at
        // that point. States other than success leave the first result in place.
        CheckWaringMessage checkWaringMessage=new CheckWaringMessage(mContext);
        checkWaringMessage.addOnCheckWaringMessageListener(new CheckWaringMessage.OnCheckWaringMessageListener() {
            @Override
            public void OnCheckWaringMessageFinished(int state,Bundle bundle) {
                if(state==CheckWaringMessage.resposneSuccess){
                    getWaringMessage();
                }
            }
        });
        checkWaringMessage.requestHttp();
        getWaringMessage();
        return view;
    }

    /**
     * Chooses the warning document, either the cached preference or the built-in default, then
     * shows the localized EIS and distortion-correction notes. Both the request callback and
     * onCreateView call it.
     */
    private void getWaringMessage(){
        String content="";
        SharedPreferences pref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        final String waringMessage="WaringMessage";
        // The cached document is read from the "config" preferences under "WaringMessage". An
        // empty value counts as absent and falls through to the built-in text.
        String waringMessageStr=pref.getString(waringMessage,"");
        if(StringUtils.isNull(waringMessageStr)){
            // The built-in document holds one EIS entry and one distortion-correction entry, each
            // with messages under the keys chs, cht, en, fr and de. It uses the same layout the
            // parser below expects from the cached copy.
            content="{\n" +
                    "            \"version\": 1,\n" +
                    "                \"warning_messages\": [\n" +
                    "                {\n" +
                    "                    \"prop_key\": \"DigitalImageStabilization\",\n" +
                    "                        \"enabled\": true,\n" +
                    "                        \"message\": {\n" +
                    "                            \"chs\": \"注意：EIS功能目前只在4k@30fps、1080p@60fps分辨率下有效。\",\n" +
                    "                            \"cht\": \"注意：EIS功能目前只在4k@30fps、1080p@60fps分辨率下有效。\",\n" +
                    "                            \"en\": \"Note: EIS function is currently only effective at 4k@30fps, 1080p@60fps resolution. \",\n" +
                    "                            \"fr\": \"Remarque: La fonction EIS n'est actuellement efficace qu'à une résolution de 4k@30fps, 1080p@60fps.\",\n" +
                    "                            \"de\": \"Hinweis: Die EIS-Funktion ist derzeit nur bei einer Auflösung von 4k @ 30fps und 1080p @ 60fps wirksam.\"\n" +
                    "                        }\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"prop_key\": \"DistortionCorrection\",\n" +
                    "                        \"enabled\": true,\n" +
                    "                        \"message\": {\n" +
                    "                            \"chs\": \"注意：畸变矫正功能目前只在4k@30fps、2.7k@60fps、1080p@60fps分辨率下有效。\",\n" +
                    "                            \"cht\": \"注意：畸變矯正功能目前只在4k@30fps、2.7k@60fps、1080p@60fps分辨率下有效。\",\n" +
                    "                            \"en\": \"Note: Distortion correction function is currently only effective at 4k@30fps, 2.7k@60fps, 1080p@60fps resolution. \",\n" +
                    "                            \"fr\": \"Remarque: La fonction Correction de distorsion n'est actuellement efficace qu'à une résolution de 4k@30fps, 2.7k@60fps, 1080p@60fps.\",\n" +
                    "                            \"de\": \"Hinweis: Die Verzerrungskorrekturfunktion ist derzeit nur bei einer Auflösung von 4k@30fps, 2.7k@60fps und 1080p@60fps wirksam.\"\n" +
                    "                        }\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }";
        }else{
            content=waringMessageStr;
        }

        // Each entry's prop_key and message object are read; other fields in an entry are not
        // consulted. JSONObject.getString throws JSONException when a key is missing, such as a
        // language code with no message. Because the try wraps the whole loop, one bad entry stops
        // every later entry. The catch only prints the trace, so any warning not yet shown stays
        // hidden.
        try {
            JSONObject rootObject=new JSONObject(content);
            JSONArray jsonArray =rootObject.getJSONArray("warning_messages");
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                String prop_key=jsonObject.getString("prop_key");
                if(prop_key.equals("DigitalImageStabilization")){
                    JSONObject messageObject=jsonObject.getJSONObject("message");
                    // The text is picked by StringUtils.getLanguageCode(), so that code must be
                    // one of the message keys. With the built-in document, only the five listed
                    // keys avoid the JSONException path.
                    String warning=messageObject.getString(StringUtils.getLanguageCode());
                    if(StringUtils.isNotNull(warning)){
                        final String warning2=warning;
                        // The update is posted through runOnUiThread, so the TextViews are touched
                        // on the UI thread whichever thread calls this method. warning2 is the
                        // final copy captured by the Runnable.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eis_waring.setText(warning2);
                                eis_waring.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }else if(prop_key.equals("DistortionCorrection")){
                    JSONObject messageObject=jsonObject.getJSONObject("message");
                    String warning=messageObject.getString(StringUtils.getLanguageCode());
                    if(StringUtils.isNotNull(warning)){
                        final String warning2=warning;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                distortion_correction_waring.setText(warning2);
                                distortion_correction_waring.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化
     * @param view
     */
    private void initView(View view){

        // Binds each widget and attaches one listener per control. Most spinner listeners store
        // the ArrayAdapter row id, which for ArrayAdapter equals the row position. The exceptions
        // are loop recording and auto power off, which convert the row to minutes, and resolution,
        // which converts it to an id. Each listener skips its write while isFillingDataToUi is
        // set.
        title_tv =(TextView) view.findViewById(R.id.title_tv);
        back_btn=(LinearLayout) view.findViewById(R.id.back_btn);

        generate_code_btn=(TextView) view.findViewById(R.id.generate_code_btn);
        // A single onClick in this fragment dispatches on the view id for the buttons, both tabs,
        // the QR image and both more buttons.
        generate_code_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        tab_title_content=(LinearLayout) view.findViewById(R.id.tab_title_content);
        btn_tab1=(TextView) view.findViewById(R.id.btn_tab1);
        btn_tab2=(TextView) view.findViewById(R.id.btn_tab2);
        btn_tab1.setOnClickListener(this);
        btn_tab2.setOnClickListener(this);

        // These three containers are the only content switched by setTabSelection. Each tab shows
        // exactly one of them.
        video_settings_view=(LinearLayout) view.findViewById(R.id.video_settings_view);
        genera_settings_view=(LinearLayout) view.findViewById(R.id.genera_settings_view);
        qrcode_view=(RelativeLayout) view.findViewById(R.id.qrcode_view);

        configuration_details_view=(LinearLayout) view.findViewById(R.id.configuration_details_view);

        mScrollView=(ScrollView) view.findViewById(R.id.mScrollView);

        qrcode_generate_title=(TextView)view.findViewById(R.id.qrcode_generate_title);
        generated_tip=(TextView) view.findViewById(R.id.generated_tip);
        // Replaces the literal placeholder "[###]" in the localized tip with the version from
        // SysDataUtils. The text is set once here and shown only on tab 3.
        String message=mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp).replace("[###]", SysDataUtils.getAppVersion2(mContext));
        generated_tip.setText(message);

        qrcode_img=(ImageView)view.findViewById(R.id.qrcode_img);
        // The QR image is square and 17/18 of the screen width. For example, a 1080 px wide screen
        // gives 1080*17/18 = 1020 px on each side; integer division truncates any remainder.
        int qrcodeWidth=GetDataUtils.getScreenWidth(mContext)*17/18;
        StringUtils.adapterSgreenImageView(qrcode_img,qrcodeWidth,qrcodeWidth);
        qrcode_img.setOnClickListener(this);

        qrcode_video_quality_value=(TextView) view.findViewById(R.id.qrcode_video_quality_value);//视频质量
        qrcode_loop_record_value=(TextView) view.findViewById(R.id.qrcode_loop_record_value);
        qrcode_auto_record_value=(TextView) view.findViewById(R.id.qrcode_auto_record_value);
        qrcode_green_mode_value=(TextView) view.findViewById(R.id.qrcode_green_mode_value);
        qrcode_volume_level_value=(TextView) view.findViewById(R.id.qrcode_volume_level_value);
        qrcode_video_iso_value=(TextView) view.findViewById(R.id.qrcode_video_iso_value);
        qrcode_shutter_speed_value=(TextView) view.findViewById(R.id.qrcode_shutter_speed_value);
        qrcode_user_color_value=(TextView) view.findViewById(R.id.qrcode_user_color_value);
        qrcode_digital_is_value=(TextView) view.findViewById(R.id.qrcode_digital_is_value);
        qrcode_distortion_correction_value=(TextView) view.findViewById(R.id.qrcode_distortion_correction_value);//镜头畸变矫正
        qrcode_date_stamp_value=(TextView) view.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_usb_multi_value=(TextView) view.findViewById(R.id.qrcode_usb_multi_value);
        qrcode_flip_screen_value=(TextView) view.findViewById(R.id.qrcode_flip_screen_value);
        qrcode_saturation_value=(TextView) view.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value=(TextView) view.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value=(TextView) view.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value=(TextView) view.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value=(TextView) view.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value=(TextView) view.findViewById(R.id.qrcode_white_balance_value);
        qrcode_low_light_image_enhancement_value=(TextView) view.findViewById(R.id.qrcode_low_light_image_enhancement_value);
        qrcode_auto_shutdown_value=(TextView) view.findViewById(R.id.qrcode_auto_shutdown_value);
        qrcode_power_supply_frequency_value=(TextView) view.findViewById(R.id.qrcode_power_supply_frequency_value);

        settings_more_fun_btn=(LinearLayout) view.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);
        qrcode_more_fun_btn=(LinearLayout) view.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);

        spinner_video_quality=(Spinner) view.findViewById(R.id.spinner_video_quality);
        // Rows run high, middle, low, so a stored VideoQuality of "0" means high. Saturation,
        // contrast and sharpness use the opposite order (low, middle, high), and
        // getSelectDetailDescription mirrors both orders.
        String[] videoQualityStrings={mContext.getString(R.string.high),mContext.getString(R.string.middle),mContext.getString(R.string.low)};
        ArrayAdapter videoQualityAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,videoQualityStrings);
        videoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_quality.setAdapter(videoQualityAdapter);
        spinner_video_quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While fillDataToUiOffline is setting selections, this callback would only echo
                // the stored value back, so the write is skipped.
                if(!isFillingDataToUi){
                    settingsBackup.put("VideoQuality",id+"");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_loop_recording=(Spinner) view.findViewById(R.id.spinner_loop_recording);
        // The four rows stand for 0, 1, 3 and 5 minutes. The listener stores minutes rather than
        // the row; for example, row 2 stores "3".
        String[] loopRecordingIntervalStrings={
                mContext.getString(R.string.setting_time_lapse_interval_off),
                mContext.getString(R.string.setting_time_lapse_duration_1M),
                mContext.getString(R.string.setting_time_lapse_duration_3M),
                mContext.getString(R.string.setting_time_lapse_duration_5M)
        };
        ArrayAdapter loopRecordingAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,loopRecordingIntervalStrings);
        loopRecordingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_loop_recording.setAdapter(loopRecordingAdapter);
        spinner_loop_recording.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi){
                    settingsBackup.put("LoopRecordingInterval",getLoopRecordingValue(position)+"");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_green_mode=(Spinner) view.findViewById(R.id.spinner_green_mode);
        // The adapter is built on ResolutionItems, so the row position and the array index agree.
        // The listener relies on this when it indexes ResolutionItems with the row id.
        ArrayAdapter adapter2=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,ResolutionItems);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_green_mode.setAdapter(adapter2);
        spinner_green_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String storedResolution=settingsBackup.get("Resolution");
                // Selection callbacks can arrive after the fill has ended. A position that already
                // shows the stored id keeps that id, so a saved SV id is not replaced.
                if(StringUtils.isNotNull(storedResolution)&&getResolutionSelectById(storedResolution)==position)return;
                if(!isFillingDataToUi) {
                    // Example: stored "5", and the user picks row 6. That row is "4k@30fps(XV)" in
                    // ResolutionItems, so id 7 is stored. Picking row 5 again with "5" already
                    // stored returns early above.
                    settingsBackup.put("Resolution",getResolutionSelectByName(ResolutionItems[(int)id])+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Row 0 is option2 and row 1 is option1, so a stored VolumeLevel of "1" selects
        // setting_volume_option1. That is also the default when the key is missing.
        String[] volumeLevelValue={mContext.getString(R.string.setting_volume_option2),mContext.getString(R.string.setting_volume_option1)};
        spinner_volume_level=(Spinner) view.findViewById(R.id.spinner_volume_level);
        ArrayAdapter adapterVolumeLevel=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,volumeLevelValue);
        adapterVolumeLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_volume_level.setAdapter(adapterVolumeLevel);
        spinner_volume_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("VolumeLevel",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // There are seven ISO rows, stored as "0" to "6". The detail panel labels them with the
        // same option0 to option6 strings, and the default is row 0.
        String[] videoIsoValue={getString(R.string.setting_video_iso_option0),getString(R.string.setting_video_iso_option1),getString(R.string.setting_video_iso_option2),
                getString(R.string.setting_video_iso_option3),getString(R.string.setting_video_iso_option4),getString(R.string.setting_video_iso_option5),getString(R.string.setting_video_iso_option6)};
        spinner_video_iso=(Spinner) view.findViewById(R.id.spinner_video_iso);
        ArrayAdapter adapterVideoIso=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,videoIsoValue);
        adapterVideoIso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_iso.setAdapter(adapterVideoIso);
        spinner_video_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("VideoISO",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // There are seven shutter-speed rows, stored under the key "VideoEXPT" as "0" to "6", with
        // row 0 as the default.
        String[] shutterSpeedValue={getString(R.string.setting_shutter_speed_option0),getString(R.string.setting_shutter_speed_option1),getString(R.string.setting_shutter_speed_option2),getString(R.string.setting_shutter_speed_option3)
                ,getString(R.string.setting_shutter_speed_option4),getString(R.string.setting_shutter_speed_option5),getString(R.string.setting_shutter_speed_option6)};
        spinner_shutter_speed=(Spinner) view.findViewById(R.id.spinner_shutter_speed);
        ArrayAdapter adapterShutterSpeed=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,shutterSpeedValue);
        adapterShutterSpeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shutter_speed.setAdapter(adapterShutterSpeed);
        spinner_shutter_speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("VideoEXPT",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Two colour rows, stored as "0" and "1". option1 is row 0, and getSelectDetailDescription
        // uses the same offset.
        String[] userColorStrings={
                getString(R.string.setting_user_colors_option1),
                getString(R.string.setting_user_colors_option2),
        };
        spinner_user_color=(Spinner) view.findViewById(R.id.spinner_user_color);
        ArrayAdapter userColorAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,userColorStrings);
        userColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_user_color.setAdapter(userColorAdapter);//设置用户自订色彩下拉列表数据
        spinner_user_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("UserColor",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        eis_waring=(TextView) view.findViewById(R.id.eis_waring);
        distortion_correction_waring=(TextView) view.findViewById(R.id.distortion_correction_waring);

        // Turning EIS on while low-light enhancement is on stores nothing here. DialogUtils
        // instead shows a conflict dialog of type 1, and its answer comes back through
        // conflictPrompt. Turning EIS off, or on while low light is off, stores "1" or "0"
        // directly.
        digital_is_switch=(SwitchButton) view.findViewById(R.id.digital_is_switch);
        digital_is_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isFillingDataToUi)return;
                if(isChecked&&long_exp_switch.isChecked()){
                    DialogUtils.showDailogForConflictPrompt(RCFivePlusSettingsFragment.this,mContext, 1);
                }else{
                    settingsBackup.put("DigitalIs", isChecked ? "1" : "0");
                }
            }
        });

        // Mirrors the EIS listener. Turning low light on while EIS is checked raises the conflict
        // dialog with type 2 instead of storing the change.
        long_exp_switch=(SwitchButton) view.findViewById(R.id.long_exp_switch);
        long_exp_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isFillingDataToUi)return;
                if(isChecked&&digital_is_switch.isChecked()){
                    DialogUtils.showDailogForConflictPrompt(RCFivePlusSettingsFragment.this,mContext, 2);
                }else{
                    settingsBackup.put("LowLightImageEnhancement", isChecked ? "1" : "0");
                }
            }
        });

        auto_recording_switch=(SwitchButton) view.findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is checked inline here, but the result matches the other switches:
                // nothing is written during a fill.
                if(!isFillingDataToUi)settingsBackup.put("AutoRecording",isChecked?"1":"0");
            }
        });

        distortion_correction_switch=(SwitchButton) view.findViewById(R.id.distortion_correction_switch);
        distortion_correction_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isFillingDataToUi)return;
                settingsBackup.put("DistortionCorrection", isChecked ? "1" : "0");
            }
        });

        // Stores the row itself: 0 off, 1 date, 2 date and time. These are the same values
        // getSelectDetailDescription expects.
        spinner_date_stamp=(Spinner) view.findViewById(R.id.spinner_date_stamp);
        String[] dateStampStrings={
                mContext.getString(R.string.dateStamp_off),
                mContext.getString(R.string.dateStamp_date),
                mContext.getString(R.string.dateStamp_date_and_time)
        };
        ArrayAdapter dateStampAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,dateStampStrings);
        dateStampAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date_stamp.setAdapter(dateStampAdapter);
        spinner_date_stamp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("DateStamp", position + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Two USB rows, stored as "0" and "1". This key is appended last in the payload, after the
        // timestamp.
        spinner_usb_multi=(Spinner) view.findViewById(R.id.spinner_usb_multi);
        String[] usbMultiStrings={
                mContext.getString(R.string.setting_page_usb_multi_type1),
                mContext.getString(R.string.setting_page_usb_multi_type2)
        };
        ArrayAdapter usbMultiAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item, usbMultiStrings);
        usbMultiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_usb_multi.setAdapter(usbMultiAdapter);
        spinner_usb_multi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("UsbMulti", position + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores "1" or "0" under ImageFlip. The detail panel shows it in
        // qrcode_flip_screen_value.
        image_flip_switch=(SwitchButton) view.findViewById(R.id.image_flip_switch);
        image_flip_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isFillingDataToUi)return;
                settingsBackup.put("ImageFlip", isChecked ? "1" : "0");
            }
        });


        spinner_saturation=(Spinner) view.findViewById(R.id.spinner_saturation);
        String[] saturationStrings={
                mContext.getString(R.string.low),
                mContext.getString(R.string.middle),
                mContext.getString(R.string.high)
        };
        ArrayAdapter saturationAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,saturationStrings);
        saturationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_saturation.setAdapter(saturationAdapter);
        spinner_saturation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("Saturation", id + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Thirteen EV steps from -2.0 to 2.0 in steps of about a third. The stored value is the
        // row, so "6" is 0 EV (the default) and "12" is +2.0. getExposure pads it to two digits
        // for the payload.
        spinner_exposure=(Spinner) view.findViewById(R.id.spinner_exposure);
        String[] exposureStrings={
                "-2.0","-1.7","-1.3","-1.0","-0.7","-0.3","0","0.3","0.7","1.0","1.3","1.7","2.0"
        };
        ArrayAdapter exposureAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,exposureStrings);
        exposureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_exposure.setAdapter(exposureAdapter);
        spinner_exposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("Exposure", id + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_contrast=(Spinner) view.findViewById(R.id.spinner_contrast);
        String[] contrastStrings={
                mContext.getString(R.string.low),
                mContext.getString(R.string.middle),
                mContext.getString(R.string.high)
        };
        ArrayAdapter contrastAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,contrastStrings);
        contrastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_contrast.setAdapter(contrastAdapter);
        spinner_contrast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("Contrast",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_sharness=(Spinner) view.findViewById(R.id.spinner_sharness);
        String[] sharpnessStrings={
                mContext.getString(R.string.low),
                mContext.getString(R.string.middle),
                mContext.getString(R.string.high)
        };
        ArrayAdapter sharpnessAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,sharpnessStrings);
        sharpnessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sharness.setAdapter(sharpnessAdapter);
        spinner_sharness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("Sharpness",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Rows: centre-weighted 0, average 1, spot 2. When the key is missing, fillDataToUiOffline
        // uses 1 (average).
        spinner_metering_mode=(Spinner) view.findViewById(R.id.spinner_metering_mode);
        String[] meteringModeStrings={
                mContext.getString(R.string.center_weighted_average_metering),
                mContext.getString(R.string.average_metering),
                mContext.getString(R.string.spot_metering)
        };
        ArrayAdapter meteringModeAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,meteringModeStrings);
        meteringModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_metering_mode.setAdapter(meteringModeAdapter);
        spinner_metering_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("MeteringMode",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Five white-balance rows, stored as "0" to "4", with auto (0) as the default.
        spinner_wb=(Spinner) view.findViewById(R.id.spinner_wb);
        String[] wbStrings={
                mContext.getString(R.string.wb_auto),
                mContext.getString(R.string.wb_daylight),
                mContext.getString(R.string.wb_cloudy),
                mContext.getString(R.string.wb_incandescent),
                mContext.getString(R.string.wb_fluorescent)
        };
        ArrayAdapter wbAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,wbStrings);
        wbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_wb.setAdapter(wbAdapter);
        spinner_wb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("WhiteBalance",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only off and 1 minute are offered. Going through getLoopRecordingValue, rows 0 and 1
        // store "0" and "1", the same minutes encoding as loop recording.
        spinner_auto_power_off=(Spinner) view.findViewById(R.id.spinner_auto_power_off);
        String[] autoPowerOffStrings={
                mContext.getString(R.string.setting_time_lapse_interval_off),
                mContext.getString(R.string.setting_time_lapse_duration_1M),
        };
        ArrayAdapter autoPowerOffAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,autoPowerOffStrings);
        autoPowerOffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_auto_power_off.setAdapter(autoPowerOffAdapter);
        spinner_auto_power_off.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("PowerSavingMode",getLoopRecordingValue(position)+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 50 Hz is row 0 and 60 Hz is row 1, and the default is 1. The key is spelled
        // "PowerSupplyFreqency", and the fill, payload and detail code all use that exact
        // spelling.
        spinner_light_frequency=(Spinner) view.findViewById(R.id.spinner_light_frequency);
        String[] lightFrequencyStrings={
                mContext.getString(R.string.frequency_50HZ),
                mContext.getString(R.string.frequency_60HZ)
        };
        ArrayAdapter lightFrequencyAdapter=new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,lightFrequencyStrings);
        lightFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_light_frequency.setAdapter(lightFrequencyAdapter);
        spinner_light_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("PowerSupplyFreqency",id+"");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Set only for the length of fillDataToUiOffline, and checked by every listener before it
     * writes to settingsBackup. Spinner selection callbacks can arrive after it is cleared, so the
     * resolution listener also compares against the stored value.
     */
    boolean isFillingDataToUi=false;
    /**
     * Receives the answer from the conflict dialog. settingType 1 comes from the EIS switch and 2
     * from the low-light switch; isEnsureFormat true means the newly turned-on option wins. Only
     * the winning key is written here. The other switch is unchecked, and that switch's listener
     * records its "0". If the answer is declined, unchecking the switch just turned on lets its
     * own listener store "0". Other settingType values change nothing.
     */
    public void conflictPrompt(boolean isEnsureFormat,int settingType){
        if(settingType==1){
            if(isEnsureFormat){
                settingsBackup.put("DigitalIs","1");
                long_exp_switch.setChecked(false);
            }else{
                digital_is_switch.setChecked(false);
            }
        }else if(settingType==2){
            if(isEnsureFormat){
                settingsBackup.put("LowLightImageEnhancement","1");
                digital_is_switch.setChecked(false);
            }else{
                long_exp_switch.setChecked(false);
            }
        }
    }

    /**
     * For each key, a value StringUtils.isNotNull rejects is replaced with a default. The value is
     * then turned into a spinner row or a boolean. Most numeric keys are used directly as rows,
     * Resolution goes through getResolutionSelectById, and the two minute-valued keys go through
     * getLoopRecordingSelect. The defaults match the selections in resetDefaultParameter. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public void fillDataToUiOffline(){
        isFillingDataToUi=true;
        String Resolution0=settingsBackup.get("Resolution");
        // Example: a map without "Resolution" uses "5", giving row 5, "1080P@60fps". A stored "8"
        // gives row 7, the XV 1080P row.
        Resolution0=!StringUtils.isNotNull(Resolution0)?"5":Resolution0;
        int Resolution=getResolutionSelectById(Resolution0);

        String VolumeLevel0=settingsBackup.get("VolumeLevel");
        VolumeLevel0=!StringUtils.isNotNull(VolumeLevel0)?"1":VolumeLevel0;
        int VolumeLevel=Integer.parseInt(VolumeLevel0);

        String VideoQuality0=settingsBackup.get("VideoQuality");
        VideoQuality0=!StringUtils.isNotNull(VideoQuality0)?"0":VideoQuality0;
        int VideoQuality=Integer.parseInt(VideoQuality0);

        String LoopRecordingInterval0=settingsBackup.get("LoopRecordingInterval");
        LoopRecordingInterval0=!StringUtils.isNotNull(LoopRecordingInterval0)?"0":LoopRecordingInterval0;
        int LoopRecordingInterval=getLoopRecordingSelect(LoopRecordingInterval0);

        String AutoRecording0=settingsBackup.get("AutoRecording");
        AutoRecording0=!StringUtils.isNotNull(AutoRecording0)?"0":AutoRecording0;
        boolean AutoRecording=AutoRecording0.equals("1");

        String DistortionCorrection0=settingsBackup.get("DistortionCorrection");
        DistortionCorrection0=!StringUtils.isNotNull(DistortionCorrection0)?"0":DistortionCorrection0;
        boolean DistortionCorrection=DistortionCorrection0.equals("1");

        String DateStamp0=settingsBackup.get("DateStamp");
        DateStamp0=!StringUtils.isNotNull(DateStamp0)?"0":DateStamp0;
        int DateStamp=Integer.parseInt(DateStamp0);

        String UsbMulti0=settingsBackup.get("UsbMulti");
        UsbMulti0=!StringUtils.isNotNull(UsbMulti0)?"0":UsbMulti0;
        int UsbMulti=Integer.parseInt(UsbMulti0);

        // LogoStamp is parsed but has no widget on this screen. Whatever is stored goes into the
        // payload unchanged and never appears in the detail panel.
        String LogoStamp0=settingsBackup.get("LogoStamp");
        LogoStamp0=!StringUtils.isNotNull(LogoStamp0)?"0":LogoStamp0;
        boolean LogoStamp=LogoStamp0.equals("1");

        String ImageFlip0=settingsBackup.get("ImageFlip");
        ImageFlip0=!StringUtils.isNotNull(ImageFlip0)?"0":ImageFlip0;
        boolean ImageFlip=ImageFlip0.equals("1");

        String Saturation0=settingsBackup.get("Saturation");
        Saturation0=!StringUtils.isNotNull(Saturation0)?"1":Saturation0;
        int Saturation=Integer.parseInt(Saturation0);

        String Exposure0=settingsBackup.get("Exposure");
        // The default exposure row is 6, which is 0 EV in the thirteen-step list.
        Exposure0=!StringUtils.isNotNull(Exposure0)?"6":Exposure0;
        int Exposure=Integer.parseInt(Exposure0);

        String Contrast0=settingsBackup.get("Contrast");
        Contrast0=!StringUtils.isNotNull(Contrast0)?"1":Contrast0;
        int Contrast=Integer.parseInt(Contrast0);

        String Sharpness0=settingsBackup.get("Sharpness");
        Sharpness0=!StringUtils.isNotNull(Sharpness0)?"1":Sharpness0;
        int Sharpness=Integer.parseInt(Sharpness0);

        String MeteringMode0=settingsBackup.get("MeteringMode");
        MeteringMode0=!StringUtils.isNotNull(MeteringMode0)?"1":MeteringMode0;
        int MeteringMode=Integer.parseInt(MeteringMode0);

        String WhiteBalance0=settingsBackup.get("WhiteBalance");
        WhiteBalance0=!StringUtils.isNotNull(WhiteBalance0)?"0":WhiteBalance0;
        int WhiteBalance=Integer.parseInt(WhiteBalance0);

        // Low-light enhancement defaults to on ("1"), the only switch whose default is on.
        String LowLightImageEnhancement0=settingsBackup.get("LowLightImageEnhancement");
        LowLightImageEnhancement0=!StringUtils.isNotNull(LowLightImageEnhancement0)?"1":LowLightImageEnhancement0;
        boolean LowLightImageEnhancement=LowLightImageEnhancement0.equals("1");

        String PowerSavingMode0=settingsBackup.get("PowerSavingMode");
        PowerSavingMode0=!StringUtils.isNotNull(PowerSavingMode0)?"0":PowerSavingMode0;
        int PowerSavingMode=getLoopRecordingSelect(PowerSavingMode0);

        String PowerSupplyFreqency0=settingsBackup.get("PowerSupplyFreqency");
        PowerSupplyFreqency0=!StringUtils.isNotNull(PowerSupplyFreqency0)?"1":PowerSupplyFreqency0;
        int PowerSupplyFreqency=Integer.parseInt(PowerSupplyFreqency0);

        String RAW_Video_TL_ISO0=settingsBackup.get("VideoISO");
        RAW_Video_TL_ISO0=!StringUtils.isNotNull(RAW_Video_TL_ISO0)?"0":RAW_Video_TL_ISO0;
        int RAW_Video_TL_ISO=Integer.parseInt(RAW_Video_TL_ISO0);

        String VideoEXPT0=settingsBackup.get("VideoEXPT");
        VideoEXPT0=!StringUtils.isNotNull(VideoEXPT0)?"0":VideoEXPT0;
        int VideoEXPT=Integer.parseInt(VideoEXPT0);

        String UserColor0=settingsBackup.get("UserColor");
        UserColor0=!StringUtils.isNotNull(UserColor0)?"0":UserColor0;
        int UserColor=Integer.parseInt(UserColor0);

        String DigitalIs0=settingsBackup.get("DigitalIs");
        DigitalIs0=!StringUtils.isNotNull(DigitalIs0)?"0":DigitalIs0;
        boolean DigitalIs=DigitalIs0.equals("1");

        // Widgets are set only after every value is parsed, and all of it happens while the flag
        // is set. If a listener runs synchronously here, it neither writes nor raises a conflict
        // dialog, even when both EIS and low light are stored as "1".
        spinner_green_mode.setSelection(Resolution);
        spinner_volume_level.setSelection(VolumeLevel);
        spinner_video_quality.setSelection(VideoQuality);
        spinner_loop_recording.setSelection(LoopRecordingInterval);
        auto_recording_switch.setChecked(AutoRecording);
        spinner_video_iso.setSelection(RAW_Video_TL_ISO);
        spinner_shutter_speed.setSelection(VideoEXPT);
        spinner_user_color.setSelection(UserColor);
        digital_is_switch.setChecked(DigitalIs);
        distortion_correction_switch.setChecked(DistortionCorrection);
        spinner_date_stamp.setSelection(DateStamp);
        spinner_usb_multi.setSelection(UsbMulti);
        image_flip_switch.setChecked(ImageFlip);
        spinner_saturation.setSelection(Saturation);
        spinner_exposure.setSelection(Exposure);
        spinner_contrast.setSelection(Contrast);
        spinner_sharness.setSelection(Sharpness);
        spinner_metering_mode.setSelection(MeteringMode);
        spinner_wb.setSelection(WhiteBalance);
        long_exp_switch.setChecked(LowLightImageEnhancement);
        spinner_auto_power_off.setSelection(PowerSavingMode);
        spinner_light_frequency.setSelection(PowerSupplyFreqency);
        // Clearing the flag hands the widgets back to the user. Any selection callback delivered
        // after this point does reach its listener.
        isFillingDataToUi = false;
    }

    /**
     * Selects the same defaults that fillDataToUiOffline falls back to, but without setting
     * isFillingDataToUi, so each listener that fires writes its default into settingsBackup. EIS
     * is unchecked before low light is checked, so no conflict dialog is raised. Example: exposure
     * row 6 stores "6". Resolution row 5 stores "5" unless the stored id already maps to row 5,
     * such as "5" itself.
     */
    public void resetDefaultParameter(){
        spinner_green_mode.setSelection(5);
        spinner_volume_level.setSelection(1);//音量
        spinner_video_quality.setSelection(0);
        spinner_loop_recording.setSelection(0);
        auto_recording_switch.setChecked(false);
        spinner_video_iso.setSelection(0);
        spinner_shutter_speed.setSelection(0);
        spinner_user_color.setSelection(0);
        digital_is_switch.setChecked(false);
        distortion_correction_switch.setChecked(false);
        spinner_date_stamp.setSelection(0);
        spinner_usb_multi.setSelection(0);
        image_flip_switch.setChecked(false);
        spinner_saturation.setSelection(1);
        spinner_exposure.setSelection(6);
        spinner_contrast.setSelection(1);
        spinner_sharness.setSelection(1);
        spinner_metering_mode.setSelection(1);
        spinner_wb.setSelection(0);
        long_exp_switch.setChecked(true);
        spinner_auto_power_off.setSelection(0);
        spinner_light_frequency.setSelection(1);
    }
    /**
     * 1 is the video tab, 2 the general tab, 3 the settings QR code and 4 the format-card QR code.
     * The back button and the QR more button both read it.
     */
    public int tabIndex=1;
    /**
     * Tabs 1 and 2 show the tab bar, the generate button and one settings container. Tabs 3 and 4
     * hide those and show qrcode_view, and tab 3 also shows the detail panel and the generated
     * tip. A value outside 1 to 4 changes no views but still updates tabIndex and resets
     * brightness.
     */
    public void setTabSelection(int index){
        tabIndex=index;
        switch (index) {
            case 1:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia 5 Orange");
                settings_more_fun_btn.setVisibility(View.VISIBLE);
                qrcode_more_fun_btn.setVisibility(View.GONE);

                btn_tab1.setTextColor(Color.parseColor("#005F9B"));
                btn_tab1.setBackgroundResource(R.drawable.qrcode_tab_s_background);
                btn_tab2.setTextColor(Color.parseColor("#333333"));
                btn_tab2.setBackgroundColor(Color.parseColor("#00000000"));
                tab_title_content.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.VISIBLE);
                video_settings_view.setVisibility(View.VISIBLE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.GONE);

                generated_tip.setVisibility(View.GONE);
                break;
            case 2:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia 5 Orange");
                settings_more_fun_btn.setVisibility(View.VISIBLE);
                qrcode_more_fun_btn.setVisibility(View.GONE);

                btn_tab2.setTextColor(Color.parseColor("#005F9B"));
                btn_tab2.setBackgroundResource(R.drawable.qrcode_tab_s_background);
                btn_tab1.setTextColor(Color.parseColor("#333333"));
                btn_tab1.setBackgroundColor(Color.parseColor("#00000000"));
                tab_title_content.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.VISIBLE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.VISIBLE);
                qrcode_view.setVisibility(View.GONE);

                generated_tip.setVisibility(View.GONE);
                break;
            case 3:
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.otg_settings_qrcode_title));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);

                // String.format fills the localized template's placeholder with the product name
                // shown in the title on tabs 1 and 2.
                String varStr=mContext.getString(R.string.DorreLiaScanQRCodeToApplySetting);
                String newStr = String.format(varStr,"DorreLia 5 Orange");
                qrcode_generate_title.setText(newStr);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;
            case 4:
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.setting_format));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);

                // Same layout as tab 3, but with the format-card title. The detail panel and tip
                // are hidden because this code carries no settings.
                varStr=mContext.getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard);
                newStr = String.format(varStr,"DorreLia 5 Orange");
                qrcode_generate_title.setText(newStr);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
        }

        // Forces full brightness (1.0f) while a code is on screen. BRIGHTNESS_OVERRIDE_NONE hands
        // control back to the system setting on the settings tabs.
        if(index==3||index==4){
            setWindowBrightness(1.0f);
        }else{
            setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this reset, a full-brightness override set on tab 3 or 4 would stay on the
        // activity window after the fragment is gone.
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Changes only this activity's window. Writing screenBrightness into the LayoutParams has no
     * effect until setAttributes applies them again.
     */
    private void setWindowBrightness(float brightness) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Toggled by taps on the QR image. scaleView is given the value before the toggle, so it
     * receives the state being left.
     */
    boolean isMagnifiedState=false;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Switches to tab 3 first, then saves the settings, fills the details and draws the
            // code in the now-visible image.
            case R.id.generate_code_btn:
                setTabSelection(3);
                generateQRCodeFun();
                break;
            // From either QR screen, back returns to tab 1, even if the user came from tab 2. From
            // the settings tabs, switchItemPageView(1) leaves this screen.
            case R.id.back_btn:
                if(tabIndex==3||tabIndex==4){
                    setTabSelection(1);
                }else{
                    mActivity.switchItemPageView(1);
                }
                break;
            case R.id.qrcode_img:
                if(isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState=false;
                }else{
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState=true;
                }
                break;
            case R.id.btn_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_tab2:
                setTabSelection(2);
                break;
            // The more button acts only on the QR screens. On tabs 1 and 2 it is hidden, and any
            // other tabIndex falls through without a dialog.
            case R.id.qrcode_more_fun_btn:
                switch (tabIndex){
                    case 3:
                        DialogUtils.showQRCodeModeBtnDialog(mContext,mScrollView,"DORRELIA5OR");
                        break;
                    case 4:
                        DialogUtils.showFormatQRCodeModeBtnDialog(mContext,"DORRELIA5OR");
                        break;
                }
                break;
            case R.id.settings_more_fun_btn:
                DialogUtils.showSettingsModeBtnDialog(mContext,this);
                break;
        }
    }


    /**
     * Pads the exposure row to two digits so later fields keep their positions: "6" becomes "06"
     * and "12" stays "12". A non-numeric string leaves value at 7, so it is also prefixed; for
     * example, "x" becomes "0x".
     */
    private String getExposure(String exposure){
        int value=7;
        if(StringUtils.isNumber(exposure)){
            value=Integer.parseInt(exposure);
        }
        String result=exposure+"";
        if(value<10){
            result="0"+exposure;
        }
        return result;
    }

    /**
     * Saves the map, fills the detail labels, and then builds the payload. It is "04" and "01",
     * one code per key in this fixed order with Exposure padded to two digits, then the current
     * time from TimeUtils, then UsbMulti. Example, with every key at its default: the part before
     * the time is "040100500000001061110101100", 27 characters. Every field except Exposure is
     * appended exactly as stored.
     */
    public void generateQRCodeFun(){
        GetDataUtils.saveOfflineDataForDorreLia5Plus(mContext,settingsBackup);

        FillDataToQRCodeDetail();
        //组合二维码Contents
        String Contents="";
        //产品编号（2byte）
        Contents=ProductID;
        //二维码版本（2byte）
        Contents+=QRCodeVersion;

        Contents+=settingsBackup.get("VideoQuality");
        Contents+=settingsBackup.get("LoopRecordingInterval");
        Contents+=settingsBackup.get("Resolution");
        Contents+=settingsBackup.get("VideoISO");
        Contents+=settingsBackup.get("VideoEXPT");
        Contents+=settingsBackup.get("AutoRecording");
        Contents+=settingsBackup.get("DistortionCorrection");
        Contents+=settingsBackup.get("DateStamp");
        Contents+=settingsBackup.get("LogoStamp");
        Contents+=settingsBackup.get("ImageFlip");
        Contents+=settingsBackup.get("Saturation");
        Contents+=getExposure(settingsBackup.get("Exposure"));
        Contents+=settingsBackup.get("Contrast");
        Contents+=settingsBackup.get("Sharpness");
        Contents+=settingsBackup.get("MeteringMode");
        Contents+=settingsBackup.get("WhiteBalance");
        Contents+=settingsBackup.get("LowLightImageEnhancement");
        Contents+=settingsBackup.get("PowerSavingMode");
        Contents+=settingsBackup.get("PowerSupplyFreqency");
        Contents+=settingsBackup.get("VolumeLevel");
        Contents+=settingsBackup.get("UserColor");
        Contents+=settingsBackup.get("DigitalIs");
        // The timestamp sits between DigitalIs and UsbMulti. Generating again later gives a
        // different string even when no setting has changed.
        Contents+= TimeUtils.getCurrentTime1();
        Contents+=settingsBackup.get("UsbMulti");
        // QRCodeUtil receives the payload, the size 480 and the decoded qrcode_rc5or_logo
        // drawable. The resulting bitmap replaces whatever image the view showed before.
        Bitmap Bitmap= QRCodeUtil.createQRCodeWithLogo(Contents,480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qrcode_rc5or_logo));
        qrcode_img.setImageBitmap(Bitmap);

        // The how-to dialog opens 300 ms later unless "NotDisplayScanQRCodeCourse" is true in the
        // "config" preferences. The dialog gets mode 1 here and 2 for the format-card code.
        SharedPreferences pref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean  isNotDisplayScanQRCodeCourse=pref.getBoolean("NotDisplayScanQRCodeCourse",false);
        if(!isNotDisplayScanQRCodeCourse){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRC5ORDailog(mContext,1);
                }
            },300);
        }
    }

    /**
     * Encodes the fixed text "#format_card" instead of settings, so settingsBackup is neither read
     * nor saved. It does not change tabs itself, and it shows the same delayed guide with mode 2.
     */
    public void generateQRCodeForFormatCardFun(){
        Bitmap Bitmap= QRCodeUtil.createQRCodeWithLogoFormat("#format_card",480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qrcode_rc5or_logo));
        qrcode_img.setImageBitmap(Bitmap);

        SharedPreferences pref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean isNotDisplayScanQRCodeCourse=pref.getBoolean("NotDisplayScanQRCodeCourse",false);
        if(!isNotDisplayScanQRCodeCourse){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRC5ORDailog(mContext,2);
                }
            },300);
        }
    }

    /**
     * Turns a stored code into the label shown in the detail panel, using the same row order as
     * the matching spinner. Null becomes "unknown", and a code with no case is returned as is; for
     * example, Exposure "13" stays "13". For the on/off keys, anything other than "0", including
     * "unknown", reads as on.
     */
    private String getSelectDetailDescription(String type,String value) {
        if (value == null) value = "unknown";
        switch (type) {
            case "Resolution":
                // Only numeric values are mapped, so "unknown" stays "unknown" instead of being
                // shown as the default "1080P@60fps".
                if(StringUtils.isNumber(value)){
                    value = getResolutionOptionById(value);
                }
                break;
            case "VideoQuality":
                if (value.equals("0")) {
                    value = getString(R.string.high);
                } else if (value.equals("1")) {
                    value = getString(R.string.middle);
                } else if (value.equals("2")) {
                    value = getString(R.string.low);
                }
                break;
            case "VolumeLevel":
                if (value.equals("0")) {
                    value = getString(R.string.setting_volume_option2);
                } else if (value.equals("1")) {
                    value = getString(R.string.setting_volume_option1);
                }
                break;
            case "DigitalIs":
            case "DistortionCorrection":
            case "AutoRecording":
            case "ImageFlip":
            case "LogoStamp":
            case "LowLightImageEnhancement":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.reversal_off);
                } else {
                    value = mContext.getString(R.string.reversal_on);
                }
                break;
            case "UsbMulti":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_page_usb_multi_type1);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_page_usb_multi_type2);
                }
                break;
            // One case serves both minute-valued keys. "3" and "5" can only come from loop
            // recording, because the power-saving spinner stores only "0" and "1".
            case "LoopRecordingInterval":
            case "PowerSavingMode":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_time_lapse_interval_off);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_time_lapse_duration_1M);
                } else if (value.equals("3")) {
                    value = mContext.getString(R.string.setting_time_lapse_duration_3M);
                } else if (value.equals("5")) {
                    value = mContext.getString(R.string.setting_time_lapse_duration_5M);
                }
                break;
            case "DateStamp":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.dateStamp_off);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.dateStamp_date);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.dateStamp_date_and_time);
                }
                break;
            case "VideoISO":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_video_iso_option0);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_video_iso_option1);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.setting_video_iso_option2);
                } else if (value.equals("3")) {
                    value = mContext.getString(R.string.setting_video_iso_option3);
                } else if (value.equals("4")) {
                    value = mContext.getString(R.string.setting_video_iso_option4);
                } else if (value.equals("5")) {
                    value = mContext.getString(R.string.setting_video_iso_option5);
                } else if (value.equals("6")) {
                    value = mContext.getString(R.string.setting_video_iso_option6);
                }
                break;
            case "VideoEXPT":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option0);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option1);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option2);
                } else if (value.equals("3")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option3);
                } else if (value.equals("4")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option4);
                } else if (value.equals("5")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option5);
                } else if (value.equals("6")) {
                    value = mContext.getString(R.string.setting_shutter_speed_option6);
                }
                break;
            case "UserColor":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_user_colors_option1);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_user_colors_option2);
                }
                break;
            case "Saturation":
            case "Sharpness":
            case "Contrast":
                if (value.equals("0")) {
                    value = getString(R.string.low);
                } else if (value.equals("1")) {
                    value = getString(R.string.middle);
                } else if (value.equals("2")) {
                    value = getString(R.string.high);
                }
                break;
            case "WhiteBalance":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.wb_auto);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.wb_daylight);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.wb_cloudy);
                } else if (value.equals("3")) {
                    value = mContext.getString(R.string.wb_incandescent);
                } else if (value.equals("4")) {
                    value = mContext.getString(R.string.wb_fluorescent);
                }
                break;
            case "MeteringMode":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.center_weighted_average_metering);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.average_metering);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.spot_metering);
                }
                break;
            // Uses the same list as the exposure spinner. Row 6 reads "0" and the end rows read
            // "-2.0" and "2.0".
            case "Exposure":
                if (value.equals("0")) {
                    value = "-2.0";
                } else if (value.equals("1")) {
                    value = "-1.7";
                } else if (value.equals("2")) {
                    value = "-1.3";
                } else if (value.equals("3")) {
                    value = "-1.0";
                } else if (value.equals("4")) {
                    value = "-0.7";
                } else if (value.equals("5")) {
                    value = "-0.3";
                } else if (value.equals("6")) {
                    value = "0";
                } else if (value.equals("7")) {
                    value = "0.3";
                } else if (value.equals("8")) {
                    value = "0.7";
                } else if (value.equals("9")) {
                    value = "1.0";
                } else if (value.equals("10")) {
                    value = "1.3";
                } else if (value.equals("11")) {
                    value = "1.7";
                } else if (value.equals("12")) {
                    value = "2.0";
                }
                break;
            case "PowerSupplyFreqency":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.frequency_50HZ);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.frequency_60HZ);
                }
                break;
        }
        return value;
    }

    /**
     * Writes one label per setting into the panel shown on tab 3. LogoStamp has no row there.
     * generateQRCodeFun calls it after saving and before building the payload, so the panel and
     * the code come from the same map state.
     */
    public void FillDataToQRCodeDetail(){
        String Resolution=settingsBackup.get("Resolution");
        // Resolution goes straight into setText. The other keys go through a local variable first,
        // with the same result.
        qrcode_green_mode_value.setText(getSelectDetailDescription("Resolution",Resolution));

        String VideoQuality=settingsBackup.get("VideoQuality");
        VideoQuality=getSelectDetailDescription("VideoQuality",VideoQuality);
        qrcode_video_quality_value.setText(VideoQuality);

        String LoopRecordingInterval=settingsBackup.get("LoopRecordingInterval");
        LoopRecordingInterval=getSelectDetailDescription("LoopRecordingInterval",LoopRecordingInterval);
        qrcode_loop_record_value.setText(LoopRecordingInterval);

        String AutoRecording=settingsBackup.get("AutoRecording");
        AutoRecording=getSelectDetailDescription("AutoRecording",AutoRecording);
        qrcode_auto_record_value.setText(AutoRecording);

        String VolumeLevel=settingsBackup.get("VolumeLevel");
        VolumeLevel=getSelectDetailDescription("VolumeLevel",VolumeLevel);
        qrcode_volume_level_value.setText(VolumeLevel+"");

        String RAW_Video_TL_ISO=settingsBackup.get("VideoISO");
        RAW_Video_TL_ISO=getSelectDetailDescription("VideoISO",RAW_Video_TL_ISO);
        qrcode_video_iso_value.setText(RAW_Video_TL_ISO+"");

        String VideoEXPT=settingsBackup.get("VideoEXPT");
        VideoEXPT=getSelectDetailDescription("VideoEXPT",VideoEXPT);
        qrcode_shutter_speed_value.setText(VideoEXPT+"");

        String UserColor=settingsBackup.get("UserColor");
        UserColor=getSelectDetailDescription("UserColor",UserColor);
        qrcode_user_color_value.setText(UserColor+"");

        String DistortionCorrection=settingsBackup.get("DistortionCorrection");
        DistortionCorrection=getSelectDetailDescription("DistortionCorrection",DistortionCorrection);
        qrcode_distortion_correction_value.setText(DistortionCorrection+"");

        String DigitalIs=settingsBackup.get("DigitalIs");
        DigitalIs=getSelectDetailDescription("DigitalIs",DigitalIs);
        qrcode_digital_is_value.setText(DigitalIs+"");

        String DateStamp=settingsBackup.get("DateStamp");
        DateStamp=getSelectDetailDescription("DateStamp",DateStamp);
        qrcode_date_stamp_value.setText(DateStamp);

        String UsbMulti=settingsBackup.get("UsbMulti");
        UsbMulti=getSelectDetailDescription("UsbMulti",UsbMulti);
        qrcode_usb_multi_value.setText(UsbMulti);

        String ImageFlip=settingsBackup.get("ImageFlip");
        ImageFlip=getSelectDetailDescription("ImageFlip",ImageFlip);
        qrcode_flip_screen_value.setText(ImageFlip);

        String Saturation=settingsBackup.get("Saturation");
        Saturation=getSelectDetailDescription("Saturation",Saturation);
        qrcode_saturation_value.setText(Saturation);

        String Exposure=settingsBackup.get("Exposure");
        Exposure=getSelectDetailDescription("Exposure",Exposure);
        qrcode_exposure_compensation_value.setText(Exposure+"");

        String Contrast=settingsBackup.get("Contrast");
        Contrast=getSelectDetailDescription("Contrast",Contrast);
        qrcode_contrast_value.setText(Contrast);

        String Sharpness=settingsBackup.get("Sharpness");
        Sharpness=getSelectDetailDescription("Sharpness",Sharpness);
        qrcode_sharpness_value.setText(Sharpness);

        String MeteringMode=settingsBackup.get("MeteringMode");
        MeteringMode=getSelectDetailDescription("MeteringMode",MeteringMode);
        qrcode_metering_mode_value.setText(MeteringMode);

        String WhiteBalance=settingsBackup.get("WhiteBalance");
        WhiteBalance=getSelectDetailDescription("WhiteBalance",WhiteBalance);
        qrcode_white_balance_value.setText(WhiteBalance);

        String LowLightImageEnhancement=settingsBackup.get("LowLightImageEnhancement");
        LowLightImageEnhancement=getSelectDetailDescription("LowLightImageEnhancement",LowLightImageEnhancement);
        qrcode_low_light_image_enhancement_value.setText(LowLightImageEnhancement);

        String PowerSavingMode=settingsBackup.get("PowerSavingMode");
        PowerSavingMode=getSelectDetailDescription("PowerSavingMode",PowerSavingMode);
        qrcode_auto_shutdown_value.setText(PowerSavingMode);

        String PowerSupplyFreqency=settingsBackup.get("PowerSupplyFreqency");
        PowerSupplyFreqency=getSelectDetailDescription("PowerSupplyFreqency",PowerSupplyFreqency);
        qrcode_power_supply_frequency_value.setText(PowerSupplyFreqency);
    }

    /**
     * Turns a loop-recording or power-saving row into minutes: 0 to 0, 1 to 1, 2 to 3 and 3 to 5.
     * Any other row gives 0, the same as off.
     */
    private int getLoopRecordingValue(int selectIndex){
        int interval=0;
        switch (selectIndex){
            case 0:
                interval=0;
                break;
            case 1:
                interval=1;
                break;
            case 2:
                interval=3;
                break;
            case 3:
                interval=5;
                break;
        }

        return interval;
    }

}
