/*
 * Builds a settings screen for an iFlight GOCamPMGR camera and turns the chosen values into a QR
 * code shown on screen. A second QR view holds a fixed code for formatting the memory card. All
 * choices live in the string map settingsBackup. onCreateView loads that map from local storage
 * through GetDataUtils, and fillDataToUiOffline copies it into the spinners and switches while
 * isFillingDataToUi holds the listeners back. After that, each control's listener writes the
 * user's change back into the map. generateQRCodeFun saves the map, fills the detail list through
 * getSelectDetailDescription, and joins a fixed prefix, the values and the current time into the
 * QR text. setTabSelection moves between four views recorded in tabIndex and sets screen
 * brightness to full on both QR views.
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
 * The fragment registers itself as the click listener for the back button, both tabs, the generate
 * button, the QR image and both "more" buttons, so every tap on those views goes through the
 * single onClick switch below.
 */
public class IFlightCameraSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Product code at the start of every settings QR string; generateQRCodeFun writes the same two
     * characters as a literal, so the constant and that literal must change together.
     */
    public static final String ProductID = "04";
    /**
     * Format version of the settings QR string, written right after the product code;
     * generateQRCodeFun writes it as a literal, so keep the two in step.
     */
    public static final String QRCodeVersion = "01";

    /**
     * View references are looked up once in initView and used by the tab, fill and QR methods;
     * none of them is valid before onCreateView has run initView.
     */
    private TextView title_tv;
    private LinearLayout back_btn;
    private TextView btn_tab1;
    private TextView btn_tab2;
    private TextView generate_code_btn;
    private LinearLayout tab_title_content;
    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;

    private Spinner spinner_video_quality;
    private Spinner spinner_loop_recording;
    private Spinner spinner_green_mode;
    private Spinner spinner_volume_level;
    private Spinner spinner_video_iso;
    private Spinner spinner_shutter_speed;
    private TextView eis_waring;
    private TextView distortion_correction_waring;
    private SwitchButton digital_is_switch;
    private SwitchButton auto_recording_switch;
    private SwitchButton distortion_correction_switch;
    private Spinner spinner_date_stamp;
    private SwitchButton image_flip_switch;
    private SwitchButton power_on_automatically_switch;
    private SwitchButton wdr_switch;
    private Spinner spinner_saturation;
    private Spinner spinner_exposure;
    private Spinner spinner_contrast;
    private Spinner spinner_sharness;
    private Spinner spinner_metering_mode;
    private Spinner spinner_wb;
    private Spinner spinner_auto_power_off;
    private Spinner spinner_light_frequency;

    private RelativeLayout qrcode_view;
    private LinearLayout configuration_details_view;
    private ScrollView mScrollView;
    private TextView qrcode_generate_title;
    private TextView generated_tip;
    private ImageView qrcode_img;

    private TextView qrcode_video_quality_value;
    private TextView qrcode_loop_record_value;
    private TextView qrcode_auto_record_value;
    private TextView qrcode_green_mode_value;
    private TextView qrcode_volume_level_value;
    private TextView qrcode_video_iso_value;
    private TextView qrcode_shutter_speed_value;
    private TextView qrcode_digital_is_value;
    private TextView qrcode_distortion_correction_value;
    private TextView qrcode_date_stamp_value;
    private TextView qrcode_flip_screen_value;
    private TextView qrcode_saturation_value;
    private TextView qrcode_exposure_compensation_value;
    private TextView qrcode_contrast_value;
    private TextView qrcode_sharpness_value;
    private TextView qrcode_metering_mode_value;
    private TextView qrcode_white_balance_value;
    private TextView qrcode_auto_shutdown_value;
    private TextView qrcode_power_supply_frequency_value;
    private TextView power_on_automatically_value;
    private TextView wdr_value;

    private LinearLayout settings_more_fun_btn;
    private LinearLayout qrcode_more_fun_btn;

    boolean isMagnifiedState = false;   // 当前二维码是否被放大了

    // 是否正在填充数据到界面
    boolean isFillingDataToUi = false;

    // 参数数据缓存
    Map<String, String> settingsBackup = new HashMap<>();

    /**
     * Rows of the resolution spinner (spinner_green_mode). Row index n matches resolution id n for
     * ids 0 to 5. Ids 6 to 9 exist only as labels in getResolutionOptionById and have no row of
     * their own.
     */
    String[] ResolutionItems = {"4k@30fps", "2.7K@60fps", "2.7K@50fps",
            "1440P@60fps", "1080P@120fps", "1080P@60fps"};

    /**
     * Maps a stored resolution id to the spinner row that should show it. Ids 0 to 5 are their own
     * row. Ids 6 and 7 fall back to row 0 (4k@30fps), and 8 and 9 fall back to row 5
     * (1080P@60fps). For example, "7" gives 0 and "12" gives 5. The id must not be null, because a
     * switch on a null String throws.
     */
    private int getResolutionSelectById(String resolution) {
        int select = 5;
        switch (resolution) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                // Only the strings "0" to "5" reach this parse, so it cannot throw.
                select = Integer.parseInt(resolution);
                break;
            // The 4k variants share row 0 because the spinner has no separate rows for them.
            case "6":
            case "7":
                select = 0;
                break;
            case "8":
            case "9":
                // 8、9 保持初始值 5
                break;
            default:
                // 设置未知的参数时默认选中 1080P@60fps
                select = 5;
                break;
        }
        return select;
    }

    /**
     * Inverse of the row lookup: turns a resolution label into its id. The initial 9 is what the
     * empty "1080P@60fps(XV)" case returns. The spinner listener only passes names from
     * ResolutionItems, so in that path the result is always the row index, 0 to 5.
     */
    private int getResolutionSelectByName(String resolution) {
        int select = 9;
        switch (resolution) {
            case "4k@30fps":
                select = 0;
                break;
            case "2.7K@60fps":
                select = 1;
                break;
            case "2.7K@50fps":
                select = 2;
                break;
            case "1440P@60fps":
                select = 3;
                break;
            case "1080P@120fps":
                select = 4;
                break;
            case "1080P@60fps":
                select = 5;
                break;
            case "4k@30fps(SV)":
                select = 6;
                break;
            case "4k@30fps(XV)":
                select = 7;
                break;
            case "1080P@60fps(SV)":
                select = 8;
                break;
            case "1080P@60fps(XV)":
                break;
            default:
                // 设置未知的参数时默认选中 1080P@60fps
                select = 5;
                break;
        }
        return select;
    }

    /**
     * Turns a stored resolution id into the label shown in the QR detail list, including the
     * suffixed variants for 6 to 9. Any other id leaves the initial "1080P@60fps". The argument
     * must be non-null, since switching on a null String throws.
     */
    private String getResolutionOptionById(String index) {
        String option = "1080P@60fps";
        switch (index) {
            case "0":
                option = "4k@30fps";
                break;
            case "1":
                option = "2.7K@60fps";
                break;
            case "2":
                option = "2.7K@50fps";
                break;
            case "3":
                option = "1440P@60fps";
                break;
            case "4":
                option = "1080P@120fps";
                break;
            case "5":
                option = "1080P@60fps";
                break;
            case "6":
                option = "4k@30fps(SV)";
                break;
            case "7":
                option = "4k@30fps(XV)";
                break;
            case "8":
                option = "1080P@60fps(SV)";
                break;
            case "9":
                option = "1080P@60fps(XV)";
                break;
        }
        return option;
    }

    /**
     * Converts a stored minute value into a spinner row: "0" gives row 0, "1" row 1, "3" row 2 and
     * "5" row 3. Any other value, including null, selects row 0. Null is replaced first because a
     * switch on a null String throws NullPointerException.
     */
    private int getLoopRecordingSelect(String interval) {
        if (interval == null) {
            interval = "";
        }
        int select = 0;
        switch (interval) {
            case "0":
                select = 0;
                break;
            case "1":
                select = 1;
                break;
            case "3":
                select = 2;
                break;
            case "5":
                select = 3;
                break;
        }
        return select;
    }

    /**
     * Besides the basic (1) and advanced (2) tabs, 3 means the settings QR view and 4 means the
     * format-card QR view. onClick reads this value to decide what Back and the QR "more" button
     * do.
     */
    public int tabIndex = 1;    // 1:基本设置    2:高级设置

    /**
     * Cast from getActivity in onCreateView, so this fragment must be hosted by
     * AppStartToMainActivity or the cast throws ClassCastException.
     */
    AppStartToMainActivity mActivity;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. Views are bound first, the tab styling then needs those views, the
        // map is loaded, and only then are the controls filled from it.
        mContext = getActivity();
        mActivity = (AppStartToMainActivity) mContext;

        View view = inflater.inflate(R.layout.iflight_camera_settings_layout, null);

        initView(view);

        mActivity.changeSlidingMenuTOUCHMODE(1);

        // Opening on tab 1 also resets the window brightness to the system default through
        // setTabSelection.
        setTabSelection(1);

        // The map is an instance field, so it is cleared before loading. Otherwise keys from an
        // earlier onCreateView on the same fragment instance would survive into this one.
        settingsBackup.clear();
        GetDataUtils.getOfflineDataForiFlightCamera(mContext, settingsBackup);

        // Must run after the load above; on an empty map every control falls back to the defaults
        // written in fillDataToUiOffline.
        fillDataToUiOffline();

        // A successful warning request makes the fragment read the cached warnings again, so new
        // text replaces what the immediate call below showed.
        CheckWaringMessage checkWaringMessage = new CheckWaringMessage(mContext);
        checkWaringMessage.addOnCheckWaringMessageListener(new CheckWaringMessage.OnCheckWaringMessageListener() {
            @Override
            public void OnCheckWaringMessageFinished(int state, Bundle data) {
                if (state == CheckWaringMessage.resposneSuccess) {
                    getWaringMessage();
                }
            }
        });

        checkWaringMessage.requestHttp();

        // Shows cached or built-in warnings at once, without waiting for the request above to
        // answer.
        getWaringMessage();

        return view;
    }


    /**
     * 从缓存中获取警告信息,主要是EIS、畸变矫正这两条信息
     */
    private void getWaringMessage() {
        // Reads the warning JSON from the "config" preferences under "WaringMessage". Calling this
        // again after the request succeeds picks up whatever that key holds at that moment.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String waringMessageJson = mSharedPreferences.getString("WaringMessage", "");

        // With nothing cached, the built-in JSON below is parsed instead, so the two warnings can
        // still be shown.
        if (StringUtils.isNull(waringMessageJson)) {
            waringMessageJson = "{\n" +
                    "                \"version\": 1,\n" +
                    "                    \"warning_messages\": [\n" +
                    "                    {\n" +
                    "                        \"prop_key\": \"DigitalImageStabilization\",\n" +
                    "                            \"enabled\": true,\n" +
                    "                            \"message\": {\n" +
                    "                                \"chs\": \"注意：EIS功能目前只在4k@30fps、1080p@60fps分辨率下有效。\",\n" +
                    "                                \"cht\": \"注意：EIS功能目前只在4k@30fps、1080p@60fps分辨率下有效。\",\n" +
                    "                                \"en\": \"Note: EIS function is currently only effective at 4k@30fps, 1080p@60fps resolution. \",\n" +
                    "                                \"fr\": \"Remarque: La fonction EIS n'est actuellement efficace qu'à une résolution de 4k@30fps, 1080p@60fps.\",\n" +
                    "                                \"de\": \"Hinweis: Die EIS-Funktion ist derzeit nur bei einer Auflösung von 4k @ 30fps und 1080p @ 60fps wirksam.\"\n" +
                    "                            }\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"prop_key\": \"DistortionCorrection\",\n" +
                    "                            \"enabled\": true,\n" +
                    "                            \"message\": {\n" +
                    "                                \"chs\": \"注意：畸变矫正功能目前只在4k@30fps、2.7k@60fps、1080p@60fps分辨率下有效。\",\n" +
                    "                                \"cht\": \"注意：畸變矯正功能目前只在4k@30fps、2.7k@60fps、1080p@60fps分辨率下有效。\",\n" +
                    "                                \"en\": \"Note: Distortion correction function is currently only effective at 4k@30fps, 2.7k@60fps, 1080p@60fps resolution. \",\n" +
                    "                                \"fr\": \"Remarque: La fonction Correction de distorsion n'est actuellement efficace qu'à une résolution de 4k@30fps, 2.7k@60fps, 1080p@60fps.\",\n" +
                    "                                \"de\": \"Hinweis: Die Verzerrungskorrekturfunktion ist derzeit nur bei einer Auflösung von 4k@30fps, 2.7k@60fps und 1080p@60fps wirksam.\"\n" +
                    "                            }\n" +
                    "                    }\n" +
                    "                ]\n" +
                    "            }";
        }

        // Any JSONException, from malformed text or a missing key, ends the loop at that entry.
        // Warnings already posted before it stay on screen.
        try {
            JSONObject jsonObject = new JSONObject(waringMessageJson);
            final JSONArray waringMessages = jsonObject.getJSONArray("warning_messages");
            for (int i = 0; i < waringMessages.length(); i++) {
                JSONObject object = waringMessages.getJSONObject(i);
                // Only the prop_key values "DigitalImageStabilization" and "DistortionCorrection"
                // are acted on. Other entries are skipped, and the "enabled" flag is never read.
                final String prop_key = object.getString("prop_key");

                if (prop_key.equals("DigitalImageStabilization")) {
                    final JSONObject obj = object.getJSONObject("message");
                    // The message is picked by the device language code. If that code has no
                    // entry, getString throws and the remaining entries are not processed.
                    final String waring = obj.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        // The text and visibility are changed on the UI thread, so the views are
                        // updated there whatever thread runs this method. This method only ever
                        // makes a warning visible; it never hides one.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eis_waring.setText(waring);
                                eis_waring.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else if (prop_key.equals("DistortionCorrection")) {
                    final JSONObject obj = object.getJSONObject("message");
                    final String waring = obj.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                distortion_correction_waring.setText(waring);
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
     * Binds every view and gives each spinner an ArrayAdapter over its labels. Each spinner and
     * switch gets a listener that stores the choice into settingsBackup unless isFillingDataToUi
     * is set. With ArrayAdapter the item id passed to onItemSelected equals the row position, so
     * arg2 and arg3 carry the same number.
     */
    private void initView(View view) {
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        back_btn = (LinearLayout) view.findViewById(R.id.back_btn);

        generate_code_btn = (TextView) view.findViewById(R.id.generate_code_btn);
        generate_code_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        tab_title_content = (LinearLayout) view.findViewById(R.id.tab_title_content);
        btn_tab1 = (TextView) view.findViewById(R.id.btn_tab1);
        btn_tab2 = (TextView) view.findViewById(R.id.btn_tab2);
        btn_tab1.setOnClickListener(this);
        btn_tab2.setOnClickListener(this);

        video_settings_view = (LinearLayout) view.findViewById(R.id.video_settings_view);
        genera_settings_view = (LinearLayout) view.findViewById(R.id.genera_settings_view);

        qrcode_view = (RelativeLayout) view.findViewById(R.id.qrcode_view);

        configuration_details_view = (LinearLayout) view.findViewById(R.id.configuration_details_view);
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);

        qrcode_generate_title = (TextView) view.findViewById(R.id.qrcode_generate_title);
        generated_tip = (TextView) view.findViewById(R.id.generated_tip);
        // The "[###]" marker in the tip text is replaced by the app version.
        String generatedTipTxt = mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp);
        generatedTipTxt = generatedTipTxt.replace("[###]", SysDataUtils.getAppVersion2(mContext));
        generated_tip.setText(generatedTipTxt);

        qrcode_img = (ImageView) view.findViewById(R.id.qrcode_img);
        // The QR image is sized to 17/18 of the screen width using integer arithmetic; a
        // 1080-pixel-wide screen gives 1080 * 17 / 18 = 1020.
        int qrcodeWidth = GetDataUtils.getScreenWidth(mContext) * 17 / 18;
        StringUtils.adapterSgreenImageView(qrcode_img, qrcodeWidth, qrcodeWidth);
        qrcode_img.setOnClickListener(this);

        qrcode_video_quality_value = (TextView) view.findViewById(R.id.qrcode_video_quality_value);
        qrcode_loop_record_value = (TextView) view.findViewById(R.id.qrcode_loop_record_value);
        qrcode_auto_record_value = (TextView) view.findViewById(R.id.qrcode_auto_record_value);
        qrcode_green_mode_value = (TextView) view.findViewById(R.id.qrcode_green_mode_value);
        qrcode_volume_level_value = (TextView) view.findViewById(R.id.qrcode_volume_level_value);
        qrcode_video_iso_value = (TextView) view.findViewById(R.id.qrcode_video_iso_value);
        qrcode_shutter_speed_value = (TextView) view.findViewById(R.id.qrcode_shutter_speed_value);
        qrcode_digital_is_value = (TextView) view.findViewById(R.id.qrcode_digital_is_value);
        qrcode_distortion_correction_value = (TextView) view.findViewById(R.id.qrcode_distortion_correction_value);
        qrcode_date_stamp_value = (TextView) view.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_flip_screen_value = (TextView) view.findViewById(R.id.qrcode_flip_screen_value);
        qrcode_saturation_value = (TextView) view.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value = (TextView) view.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value = (TextView) view.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = (TextView) view.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = (TextView) view.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = (TextView) view.findViewById(R.id.qrcode_white_balance_value);
        qrcode_auto_shutdown_value = (TextView) view.findViewById(R.id.qrcode_auto_shutdown_value);
        qrcode_power_supply_frequency_value = (TextView) view.findViewById(R.id.qrcode_power_supply_frequency_value);
        power_on_automatically_value = (TextView) view.findViewById(R.id.power_on_automatically_value);
        wdr_value = (TextView) view.findViewById(R.id.wdr_value);


        settings_more_fun_btn = (LinearLayout) view.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);

        qrcode_more_fun_btn = (LinearLayout) view.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);

        spinner_video_quality = (Spinner) view.findViewById(R.id.spinner_video_quality);
        // Row order is high, middle, low, so a stored "0" means high. The detail text in
        // getSelectDetailDescription uses the same mapping.
        final String[] videoQualityItems = {mContext.getString(R.string.high), mContext.getString(R.string.middle), mContext.getString(R.string.low)};

        ArrayAdapter videoQualityAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, videoQualityItems);
        videoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_video_quality.setAdapter(videoQualityAdapter);
        spinner_video_quality.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    // Stores the row as a decimal string, "0" to "2".
                    settingsBackup.put("VideoQuality", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_loop_recording = (Spinner) view.findViewById(R.id.spinner_loop_recording);
        // Rows are off, 1, 3 and 5 minutes. The listener stores minutes rather than the row, so
        // getLoopRecordingSelect must be used to go back to a row.
        final String[] loopRecordingItems = {mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M), mContext.getString(R.string.setting_time_lapse_duration_3M), mContext.getString(R.string.setting_time_lapse_duration_5M)};

        ArrayAdapter loopRecordingAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, loopRecordingItems);
        loopRecordingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_loop_recording.setAdapter(loopRecordingAdapter);
        spinner_loop_recording.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    // A tap on the third row stores "3", not "2".
                    settingsBackup.put("LoopRecordingInterval", "" + getLoopRecordingValue(arg2));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // This spinner holds the resolution choice; its labels come from ResolutionItems.
        spinner_green_mode = (Spinner) view.findViewById(R.id.spinner_green_mode);

        ArrayAdapter greenModeAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, ResolutionItems);
        greenModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_green_mode.setAdapter(greenModeAdapter);
        spinner_green_mode.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the current id before deciding whether to overwrite it.
                String storedResolution = settingsBackup.get("Resolution");
                // Selection callbacks can arrive after the fill has ended. A row that already
                // shows the stored id keeps that id, so a saved id 6 to 9 is not replaced.
                if (StringUtils.isNotNull(storedResolution) && getResolutionSelectById(storedResolution) == arg2) return;
                if (!isFillingDataToUi) {
                    // The row is used to index ResolutionItems and turned back into an id. For
                    // rows 0 to 5 that id equals the row, so row 4 stores "4".
                    settingsBackup.put("Resolution", "" + getResolutionSelectByName(ResolutionItems[(int) arg3]));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The first row is option2, so a stored "0" shows option2. getSelectDetailDescription
        // keeps the same order for VolumeLevel.
        final String[] volumeLevelItems = {mContext.getString(R.string.setting_volume_option2), mContext.getString(R.string.setting_volume_option1)};
        spinner_volume_level = (Spinner) view.findViewById(R.id.spinner_volume_level);

        ArrayAdapter volumeLevelAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, volumeLevelItems);
        volumeLevelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_volume_level.setAdapter(volumeLevelAdapter);
        spinner_volume_level.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    // Stores "0" or "1".
                    settingsBackup.put("VolumeLevel", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // There are seven ISO rows; the stored value is the row, "0" to "6", matching the VideoISO
        // branch of getSelectDetailDescription.
        final String[] videoIsoItems = {getString(R.string.setting_video_iso_option0), getString(R.string.setting_video_iso_option1), getString(R.string.setting_video_iso_option2), getString(R.string.setting_video_iso_option3), getString(R.string.setting_video_iso_option4), getString(R.string.setting_video_iso_option5), getString(R.string.setting_video_iso_option6)};
        spinner_video_iso = (Spinner) view.findViewById(R.id.spinner_video_iso);

        ArrayAdapter videoIsoAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, videoIsoItems);
        videoIsoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_video_iso.setAdapter(videoIsoAdapter);
        spinner_video_iso.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoISO", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // There are seven shutter rows saved under the key "VideoEXPT". The detail text maps "0"
        // to "6" back to the same strings.
        final String[] shutterSpeedItems = {getString(R.string.setting_shutter_speed_option0), getString(R.string.setting_shutter_speed_option1), getString(R.string.setting_shutter_speed_option2), getString(R.string.setting_shutter_speed_option3), getString(R.string.setting_shutter_speed_option4), getString(R.string.setting_shutter_speed_option5), getString(R.string.setting_shutter_speed_option6)};

        spinner_shutter_speed = (Spinner) view.findViewById(R.id.spinner_shutter_speed);

        ArrayAdapter shutterSpeedAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, shutterSpeedItems);
        shutterSpeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_shutter_speed.setAdapter(shutterSpeedAdapter);
        spinner_shutter_speed.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoEXPT", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // These warning views are only filled in and shown by getWaringMessage.
        eis_waring = (TextView) view.findViewById(R.id.eis_waring);
        distortion_correction_waring = (TextView) view.findViewById(R.id.distortion_correction_waring);

        digital_is_switch = (SwitchButton) view.findViewById(R.id.digital_is_switch);
        digital_is_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    // Switches store "1" when on and "0" when off. fillDataToUiOffline treats only
                    // an exact "1" as on.
                    settingsBackup.put("DigitalIs", isChecked ? "1" : "0");
                }
            }
        });
        auto_recording_switch = (SwitchButton) view.findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("AutoRecording", isChecked ? "1" : "0");
                }
            }
        });
        distortion_correction_switch = (SwitchButton) view.findViewById(R.id.distortion_correction_switch);
        distortion_correction_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("DistortionCorrection", isChecked ? "1" : "0");
                }
            }
        });

        spinner_date_stamp = (Spinner) view.findViewById(R.id.spinner_date_stamp);
        // Rows are off, date, and date plus time; the stored row doubles as the DateStamp value in
        // the QR string.
        final String[] dateStampItems = {mContext.getString(R.string.dateStamp_off), mContext.getString(R.string.dateStamp_date), mContext.getString(R.string.dateStamp_date_and_time)};

        ArrayAdapter dateStampAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, dateStampItems);
        dateStampAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_date_stamp.setAdapter(dateStampAdapter);
        spinner_date_stamp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    // This listener uses the position argument, while the other spinners use the
                    // id. With ArrayAdapter the two are the same number.
                    settingsBackup.put("DateStamp", "" + arg2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        image_flip_switch = (SwitchButton) view.findViewById(R.id.image_flip_switch);
        image_flip_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("ImageFlip", isChecked ? "1" : "0");
                }
            }
        });
        power_on_automatically_switch = (SwitchButton) view.findViewById(R.id.power_on_automatically_switch);
        power_on_automatically_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("PowerOnAutomatically", isChecked ? "1" : "0");
                }
            }
        });
        wdr_switch = (SwitchButton) view.findViewById(R.id.wdr_switch);
        wdr_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("WDR", isChecked ? "1" : "0");
                }
            }
        });

        spinner_saturation = (Spinner) view.findViewById(R.id.spinner_saturation);
        // Saturation, contrast and sharpness list low, middle, high, the reverse of video quality.
        // Here "0" means low and row 1 (middle) is the default.
        final String[] saturationItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};

        ArrayAdapter saturationAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, saturationItems);
        saturationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_saturation.setAdapter(saturationAdapter);
        spinner_saturation.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Saturation", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_exposure = (Spinner) view.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps, where row 6 is "0". The row index 0 to 12 is what gets stored,
        // and getExposure pads it to two digits for the QR string.
        final String[] exposureItems = {"-2.0", "-1.7", "-1.3", "-1.0", "-0.7", "-0.3", "0", "0.3", "0.7", "1.0", "1.3", "1.7", "2.0"};

        ArrayAdapter exposureAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, exposureItems);
        exposureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_exposure.setAdapter(exposureAdapter);
        spinner_exposure.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Exposure", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_contrast = (Spinner) view.findViewById(R.id.spinner_contrast);
        final String[] contrastItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};

        ArrayAdapter contrastAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, contrastItems);
        contrastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_contrast.setAdapter(contrastAdapter);
        spinner_contrast.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Contrast", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_sharness = (Spinner) view.findViewById(R.id.spinner_sharness);
        final String[] sharpnessItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};

        ArrayAdapter sharpnessAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, sharpnessItems);
        sharpnessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_sharness.setAdapter(sharpnessAdapter);

        spinner_sharness.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Sharpness", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spinner_metering_mode = (Spinner) view.findViewById(R.id.spinner_metering_mode);
        // Row 0 is centre-weighted, row 1 average and row 2 spot; fillDataToUiOffline and
        // resetDefaultParameter both default to row 1.
        final String[] meteringModeItems = {mContext.getString(R.string.center_weighted_average_metering), mContext.getString(R.string.average_metering), mContext.getString(R.string.spot_metering)};

        ArrayAdapter meteringModeAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, meteringModeItems);
        meteringModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_metering_mode.setAdapter(meteringModeAdapter);
        spinner_metering_mode.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("MeteringMode", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_wb = (Spinner) view.findViewById(R.id.spinner_wb);
        // Five white balance rows, with auto at row 0 as the default.
        String[] wbItems = {mContext.getString(R.string.wb_auto), mContext.getString(R.string.wb_daylight), mContext.getString(R.string.wb_cloudy), mContext.getString(R.string.wb_incandescent), mContext.getString(R.string.wb_fluorescent)};

        ArrayAdapter wbAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, wbItems);
        wbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_wb.setAdapter(wbAdapter);
        spinner_wb.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("WhiteBalance", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_auto_power_off = (Spinner) view.findViewById(R.id.spinner_auto_power_off);
        // This spinner has only the off and 1-minute rows, so through getLoopRecordingValue it can
        // only store "0" or "1".
        String[] autoPowerOffItems = {mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M)};

        ArrayAdapter autoPowerOffAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, autoPowerOffItems);
        autoPowerOffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_auto_power_off.setAdapter(autoPowerOffAdapter);
        spinner_auto_power_off.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    // Uses the same row-to-minutes mapping as loop recording, so row 1 stores "1".
                    settingsBackup.put("PowerSavingMode", "" + getLoopRecordingValue(arg2));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_light_frequency = (Spinner) view.findViewById(R.id.spinner_light_frequency);
        // Row 0 is 50 Hz and row 1 is 60 Hz. The stored row is the PowerSupplyFreqency value, and
        // the default is 1.
        final String[] lightFrequencyItems = {mContext.getString(R.string.frequency_50HZ), mContext.getString(R.string.frequency_60HZ)};

        ArrayAdapter lightFrequencyAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, lightFrequencyItems);
        lightFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_light_frequency.setAdapter(lightFrequencyAdapter);
        spinner_light_frequency.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("PowerSupplyFreqency", "" + arg3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * 填充数据到UI界面
     */
    public void fillDataToUiOffline() {

        isFillingDataToUi = true;    // 防止界面选项改变时又触发数据改变

        // Each key falls back to a default when missing or empty. The spinner values are parsed as
        // row indexes below, so every stored value must be a decimal integer or Integer.parseInt
        // throws NumberFormatException.
        String Resolution = settingsBackup.get("Resolution");
        // A missing resolution becomes id "5", which getResolutionSelectById places on row 5
        // (1080P@60fps).
        int Resolution_Select = getResolutionSelectById(StringUtils.isNotNull(Resolution) ? Resolution : "5");

        String VolumeLevel = settingsBackup.get("VolumeLevel");
        String VolumeLevel_Select = StringUtils.isNotNull(VolumeLevel) ? VolumeLevel : "1";

        String VideoQuality = settingsBackup.get("VideoQuality");
        String VideoQuality_Select = StringUtils.isNotNull(VideoQuality) ? VideoQuality : "0";

        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        // This is a minute value, not a row, so the default "0" means off.
        String LoopRecordingInterval_Select = StringUtils.isNotNull(LoopRecordingInterval) ? LoopRecordingInterval : "0";

        String AutoRecording = settingsBackup.get("AutoRecording");
        // Only the exact string "1" checks the switch; "0", an empty value or any other text
        // leaves it off.
        boolean AutoRecording_Check = (StringUtils.isNotNull(AutoRecording) ? AutoRecording : "0").equals("1");

        String DistortionCorrection = settingsBackup.get("DistortionCorrection");
        boolean DistortionCorrection_Check = (StringUtils.isNotNull(DistortionCorrection) ? DistortionCorrection : "0").equals("1");

        String DateStamp = settingsBackup.get("DateStamp");
        String DateStamp_Select = StringUtils.isNotNull(DateStamp) ? DateStamp : "0";

        String LogoStamp = settingsBackup.get("LogoStamp");
        boolean LogoStamp_Check = (StringUtils.isNotNull(LogoStamp) ? LogoStamp : "0").equals("1");

        String ImageFlip = settingsBackup.get("ImageFlip");
        boolean ImageFlip_Check = (StringUtils.isNotNull(ImageFlip) ? ImageFlip : "0").equals("1");

        String Saturation = settingsBackup.get("Saturation");
        String Saturation_Select = StringUtils.isNotNull(Saturation) ? Saturation : "1";

        String Exposure = settingsBackup.get("Exposure");
        // The default "6" selects the "0" row of exposureItems, meaning no compensation.
        String Exposure_Select = StringUtils.isNotNull(Exposure) ? Exposure : "6";

        String Contrast = settingsBackup.get("Contrast");
        String Contrast_Select = StringUtils.isNotNull(Contrast) ? Contrast : "1";

        String Sharpness = settingsBackup.get("Sharpness");
        String Sharpness_Select = StringUtils.isNotNull(Sharpness) ? Sharpness : "1";

        String MeteringMode = settingsBackup.get("MeteringMode");
        String MeteringMode_Select = StringUtils.isNotNull(MeteringMode) ? MeteringMode : "1";

        String WhiteBalance = settingsBackup.get("WhiteBalance");
        String WhiteBalance_Select = StringUtils.isNotNull(WhiteBalance) ? WhiteBalance : "0";

        // LowLightImageEnhancement 找不到设置地方

        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        String PowerSavingMode_Select = StringUtils.isNotNull(PowerSavingMode) ? PowerSavingMode : "0";

        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        String PowerSupplyFreqency_Select = StringUtils.isNotNull(PowerSupplyFreqency) ? PowerSupplyFreqency : "1";

        // UserColor 没有设置选项
        // UsbMulti 没有设置选项

        String VideoISO = settingsBackup.get("VideoISO");
        String VideoISO_Select = StringUtils.isNotNull(VideoISO) ? VideoISO : "0";

        String VideoEXPT = settingsBackup.get("VideoEXPT");
        String VideoEXPT_Select = StringUtils.isNotNull(VideoEXPT) ? VideoEXPT : "0";

        String DigitalIs = settingsBackup.get("DigitalIs");
        boolean DigitalIs_Check = (StringUtils.isNotNull(DigitalIs) ? DigitalIs : "0").equals("1");

        String PowerOnAutomatically = settingsBackup.get("PowerOnAutomatically");
        boolean PowerOnAutomatically_Check = (StringUtils.isNotNull(PowerOnAutomatically) ? PowerOnAutomatically : "0").equals("1");

        String WDR = settingsBackup.get("WDR");
        boolean WDR_Check = (StringUtils.isNotNull(WDR) ? WDR : "0").equals("1");

        // setSelection receives row indexes. The resolution row is derived from the stored id, so
        // ids 6 to 9 show as row 0 or row 5.
        spinner_green_mode.setSelection(Resolution_Select);
        spinner_volume_level.setSelection(Integer.parseInt(VolumeLevel_Select));
        spinner_video_quality.setSelection(Integer.parseInt(VideoQuality_Select));
        // The stored minutes are converted to a row; "5" selects row 3.
        spinner_loop_recording.setSelection(getLoopRecordingSelect(LoopRecordingInterval_Select));
        auto_recording_switch.setChecked(AutoRecording_Check);
        spinner_video_iso.setSelection(Integer.parseInt(VideoISO_Select));
        spinner_shutter_speed.setSelection(Integer.parseInt(VideoEXPT_Select));

        digital_is_switch.setChecked(DigitalIs_Check);
        distortion_correction_switch.setChecked(DistortionCorrection_Check);
        spinner_date_stamp.setSelection(Integer.parseInt(DateStamp_Select));
        image_flip_switch.setChecked(ImageFlip_Check);

        spinner_saturation.setSelection(Integer.parseInt(Saturation_Select));
        spinner_exposure.setSelection(Integer.parseInt(Exposure_Select));
        spinner_contrast.setSelection(Integer.parseInt(Contrast_Select));
        spinner_sharness.setSelection(Integer.parseInt(Sharpness_Select));
        spinner_metering_mode.setSelection(Integer.parseInt(MeteringMode_Select));
        spinner_wb.setSelection(Integer.parseInt(WhiteBalance_Select));

        // Power saving shares the minutes-to-row lookup, so a stored "1" selects the 1-minute row.
        spinner_auto_power_off.setSelection(getLoopRecordingSelect(PowerSavingMode_Select));
        spinner_light_frequency.setSelection(Integer.parseInt(PowerSupplyFreqency_Select));

        // The flag is lowered before the two switches below are set, so if their listeners fire
        // they store the value that was just loaded (or "0") back into settingsBackup.
        isFillingDataToUi = false;

        power_on_automatically_switch.setChecked(PowerOnAutomatically_Check);
        wdr_switch.setChecked(WDR_Check);

    }

    /**
     * 恢复界面上的默认参数
     */
    public void resetDefaultParameter() {

        // Runs without raising isFillingDataToUi, so the listeners are free to copy these defaults
        // into settingsBackup. The numbers are spinner rows, not stored values. Unlike
        // fillDataToUiOffline, this method turns PowerOnAutomatically and WDR on.
        int Resolution_Select = 5;    // 默认 1080P@60fps

        int VolumeLevel_Select = 1;

        int VideoQuality_Select = 0;

        // Row 0 of the loop recording spinner is "off".
        int LoopRecordingInterval_Select = 0;

        boolean AutoRecording_Check = false;

        boolean DistortionCorrection_Check = false;

        int DateStamp_Select = 0;

        boolean ImageFlip_Check = false;

        int Saturation_Select = 1;

        int Exposure_Select = 6;    // 默认0

        int Contrast_Select = 1;

        int Sharpness_Select = 1;

        int MeteringMode_Select = 1;

        int WhiteBalance_Select = 0;

        int PowerSavingMode_Select = 0;

        int PowerSupplyFreqency_Select = 1;    // 默认 60HZ

        int VideoISO_Select = 0;

        int VideoEXPT_Select = 0;

        boolean DigitalIs_Check = false;

        boolean PowerOnAutomatically_Check = true;

        boolean WDR_Check = true;

        spinner_green_mode.setSelection(Resolution_Select);
        spinner_volume_level.setSelection(VolumeLevel_Select);
        spinner_video_quality.setSelection(VideoQuality_Select);
        spinner_loop_recording.setSelection(LoopRecordingInterval_Select);
        auto_recording_switch.setChecked(AutoRecording_Check);
        spinner_video_iso.setSelection(VideoISO_Select);
        spinner_shutter_speed.setSelection(VideoEXPT_Select);

        digital_is_switch.setChecked(DigitalIs_Check);
        distortion_correction_switch.setChecked(DistortionCorrection_Check);
        spinner_date_stamp.setSelection(DateStamp_Select);
        image_flip_switch.setChecked(ImageFlip_Check);

        spinner_saturation.setSelection(Saturation_Select);
        spinner_exposure.setSelection(Exposure_Select);
        spinner_contrast.setSelection(Contrast_Select);
        spinner_sharness.setSelection(Sharpness_Select);
        spinner_metering_mode.setSelection(MeteringMode_Select);
        spinner_wb.setSelection(WhiteBalance_Select);

        spinner_auto_power_off.setSelection(PowerSavingMode_Select);
        spinner_light_frequency.setSelection(PowerSupplyFreqency_Select);

        power_on_automatically_switch.setChecked(PowerOnAutomatically_Check);
        wdr_switch.setChecked(WDR_Check);
    }

    /**
     * Restyles the screen for one of four states. Tabs 1 and 2 show the editable settings lists
     * with the tab bar and generate button. Tab 3 shows the settings QR with its detail list and
     * generated-by tip. Tab 4 shows the format QR without the detail list. Any other value only
     * updates tabIndex and brightness.
     */
    public void setTabSelection(int tab) {
        tabIndex = tab;

        switch (tab) {
            case 1:
                // Both settings tabs use the light grey background, and the tab being selected is
                // drawn in the highlight colour with the selected background.
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("iFlight GOCamPMGR");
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
                title_tv.setText("iFlight GOCamPMGR");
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

            case 3:    // 设置参数二维码
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));

                title_tv.setText(mContext.getString(R.string.otg_settings_qrcode_title));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                // The string resource is used as a format pattern, and the product name is
                // inserted into it.
                String scanQRCode = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting), "iFlight GOCamPMGR");
                qrcode_generate_title.setText(scanQRCode);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;

            case 4:    // 格式化二维码
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));

                title_tv.setText(mContext.getString(R.string.setting_format));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                // The format view reuses the same QR image view. Only the title changes here; the
                // image is replaced by generateQRCodeForFormatCardFun.
                String scanQRCode2 = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard), "iFlight GOCamPMGR");
                qrcode_generate_title.setText(scanQRCode2);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
        }

        // Both QR views turn brightness to full, and every other tab hands brightness back to the
        // system setting.
        if (tab == 3 || tab == 4) {
            // 将屏幕亮度设置为最亮
            setWindowBrightness(1);
        } else {
            // 将屏幕亮度设置为默认
            setWindowBrightness(-1);
        }
    }

    @Override
    public void onDestroy() {
        // The window belongs to the activity and outlives this fragment, so brightness is reset
        // here in case a QR view was still showing.
        super.onDestroy();
        // 将屏幕亮度设置为默认
        setWindowBrightness(-1);
    }

    /**
     * 设置当前窗口屏幕亮度值 0.0f-1.0f值越大，亮度越高
     */
    private void setWindowBrightness(float brightness) {
        // screenBrightness overrides the system level for this window only. 1 is full brightness,
        // and a negative value such as -1 removes the override and follows the user setting.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view, for each view that initView registered with
        // this listener.
        switch (view.getId()) {
            case R.id.back_btn:
                // From either QR view, Back returns to the first settings tab. From the settings
                // tabs it asks the host activity to switch to page 1.
                if (tabIndex == 3 || tabIndex == 4) {
                    setTabSelection(1);
                } else {
                    mActivity.switchItemPageView(1);
                }
                break;
            case R.id.btn_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_tab2:
                setTabSelection(2);
                break;
            case R.id.generate_code_btn:    // 生成二维码
                // The view switches first, so the QR view and its detail list are visible when
                // generateQRCodeFun fills them.
                setTabSelection(3);
                generateQRCodeFun();    // 生成二维码
                break;
            case R.id.qrcode_img:
                // Each tap toggles between the normal and enlarged QR image. The current state is
                // passed to scaleView before it is flipped, so scaleView knows which way to
                // animate.
                if (isMagnifiedState) {    // 缩小
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                } else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;

                }
                break;
            case R.id.settings_more_fun_btn:
                // The dialog receives this fragment, so it can call back into public methods such
                // as resetDefaultParameter or the QR generators.
                DialogUtils.showSettingsModeBtnDialog(mContext, this);
                break;
            case R.id.qrcode_more_fun_btn:    // 二维码界面下的更多功能按钮

                // The "more" menu depends on which QR view is open; in any other state the tap
                // does nothing.
                if (tabIndex == 3) {
                    DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView, "IFLIGHTCAMERA");
                } else if (tabIndex == 4) {
                    DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "IFLIGHTCAMERA");
                }

                break;

        }
    }

    /**
     * Turns a spinner row into minutes: 0 gives 0, 1 gives 1, 2 gives 3 and 3 gives 5. Any other
     * row gives 0. getLoopRecordingSelect performs the reverse lookup.
     */
    private int getLoopRecordingValue(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
        }
        return 0;
    }

    /**
     * 不足两位时左补0
     */
    private String getExposure(String exposure) {
        // exp only decides whether to pad; the original text is what gets returned. "6" becomes
        // "06" and "12" stays "12". A non-numeric value leaves exp at 7, so it also gets the "0"
        // prefix.
        int exp = 7;
        if (StringUtils.isNumber(exposure)) {
            exp = Integer.parseInt(exposure);
        }
        return (exp < 10) ? ("0" + exposure) : ("" + exposure);
    }

    /**
     * 根据用户选择的参数生成二维码
     */
    public void generateQRCodeFun() {

        // 将数据保存到本地
        GetDataUtils.saveOfflineDataForiFlightCamera(mContext, settingsBackup);

        // 填充二维码详情列表数据
        FillDataToQRCodeDetail();

        // 生成二维码内容字符串：产品ID、二维码版本，后接各参数值与当前时间
        StringBuilder qrcodeStr = new StringBuilder();
        // The string starts with ProductID and then QRCodeVersion, written as literals. After
        // them, each value is appended in a fixed order, and that order and width define the
        // content. Most values are one character; Resolution can be up to 9 and exposure is padded
        // to two digits.
        qrcodeStr.append("04");
        qrcodeStr.append("01");
        // StringBuilder.append writes a null String as the four letters "null". Any key missing
        // from settingsBackup therefore changes the length of the QR text.
        qrcodeStr.append(settingsBackup.get("VideoQuality"));
        qrcodeStr.append(settingsBackup.get("LoopRecordingInterval"));
        qrcodeStr.append(settingsBackup.get("Resolution"));
        qrcodeStr.append(settingsBackup.get("VideoISO"));
        qrcodeStr.append(settingsBackup.get("VideoEXPT"));
        qrcodeStr.append(settingsBackup.get("AutoRecording"));
        qrcodeStr.append(settingsBackup.get("DistortionCorrection"));
        qrcodeStr.append(settingsBackup.get("DateStamp"));
        // No control on this screen sets LogoStamp, LowLightImageEnhancement, UserColor or
        // UsbMulti. Their values come only from what GetDataUtils loaded into the map.
        qrcodeStr.append(settingsBackup.get("LogoStamp"));
        qrcodeStr.append(settingsBackup.get("ImageFlip"));
        qrcodeStr.append(settingsBackup.get("Saturation"));
        qrcodeStr.append(getExposure(settingsBackup.get("Exposure")));
        qrcodeStr.append(settingsBackup.get("Contrast"));
        qrcodeStr.append(settingsBackup.get("Sharpness"));
        qrcodeStr.append(settingsBackup.get("MeteringMode"));
        qrcodeStr.append(settingsBackup.get("WhiteBalance"));
        qrcodeStr.append(settingsBackup.get("LowLightImageEnhancement"));
        qrcodeStr.append(settingsBackup.get("PowerSavingMode"));
        qrcodeStr.append(settingsBackup.get("PowerSupplyFreqency"));
        qrcodeStr.append(settingsBackup.get("VolumeLevel"));
        qrcodeStr.append(settingsBackup.get("UserColor"));
        qrcodeStr.append(settingsBackup.get("DigitalIs"));
        // The current time sits between DigitalIs and UsbMulti, so the code changes on every call
        // even when no setting has changed.
        qrcodeStr.append(TimeUtils.getCurrentTime1());
        qrcodeStr.append(settingsBackup.get("UsbMulti"));
        qrcodeStr.append(settingsBackup.get("PowerOnAutomatically"));
        qrcodeStr.append(settingsBackup.get("WDR"));

        // The code is rendered at size 480 with the app's edition logo drawn in, and then shown in
        // qrcode_img.
        Bitmap mBitmap = QRCodeUtil.createQRCodeWithLogo(qrcodeStr.toString(), 480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dorrelia_iflight_edition));
        qrcode_img.setImageBitmap(mBitmap);

        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Unless the user has turned it off through this preference, a guide dialog (mode 1 for
        // settings) follows the QR.
        boolean NotDisplayScanQRCodeCourseForGOCamPMGR = mSharedPreferences.getBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR", false);

        if (!NotDisplayScanQRCodeCourseForGOCamPMGR) {
            // The no-argument Handler posts to the calling thread's looper, and the 300 ms delay
            // lets the new view settle before the dialog opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 1);
                }
            }, 300);
        }
    }

    /**
     * 生成格式化存储卡的二维码
     */
    public void generateQRCodeForFormatCardFun() {
        // The format code carries a fixed text and no settings, so it is the same on every call
        // apart from what the format renderer adds.
        Bitmap mBitmap = QRCodeUtil.createQRCodeWithLogoFormat("#format_card", 480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dorrelia_iflight_edition));
        qrcode_img.setImageBitmap(mBitmap);

        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean NotDisplayScanQRCodeCourseForGOCamPMGR = mSharedPreferences.getBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR", false);

        if (!NotDisplayScanQRCodeCourseForGOCamPMGR) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Mode 2 selects the format-card variant of the same guide.
                    DialogUtils.showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 2);
                }
            }, 300);
        }
    }

    /**
     * Turns a stored value into the text shown in the QR detail list. A null value becomes
     * "unknown". Values with no matching branch are returned unchanged, so an unexpected "7" for
     * VideoQuality displays as "7".
     */
    private String getSelectDetailDescription(String type, String index) {

        String result = "unknown";

        if (index != null) {
            result = index;
        }

        switch (type) {
            case "PowerSupplyFreqency":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.frequency_50HZ);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.frequency_60HZ);
                }
                break;
            // For the on/off keys, only "0" reads as off. Any other value, including the "unknown"
            // used for a missing key, reads as on.
            case "PowerOnAutomatically":
            case "LowLightImageEnhancement":
            case "DistortionCorrection":
            case "DigitalIs":
            case "WDR":
            case "LogoStamp":
            case "AutoRecording":
            case "ImageFlip":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.reversal_off);
                } else {
                    result = mContext.getString(R.string.reversal_on);
                }
                break;
            case "VolumeLevel":
                if (result.equals("0")) {
                    result = getString(R.string.setting_volume_option2);
                } else if (result.equals("1")) {
                    result = getString(R.string.setting_volume_option1);
                }
                break;
            case "UserColor":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.setting_user_colors_option1);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.setting_user_colors_option2);
                }
                break;
            case "UsbMulti":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.setting_page_usb_multi_type1);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.setting_page_usb_multi_type2);
                }
                break;
            case "VideoEXPT":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option0);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option1);
                } else if (result.equals("2")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option2);
                } else if (result.equals("3")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option3);
                } else if (result.equals("4")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option4);
                } else if (result.equals("5")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option5);
                } else if (result.equals("6")) {
                    result = mContext.getString(R.string.setting_shutter_speed_option6);
                }
                break;
            case "VideoISO":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.setting_video_iso_option0);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.setting_video_iso_option1);
                } else if (result.equals("2")) {
                    result = mContext.getString(R.string.setting_video_iso_option2);
                } else if (result.equals("3")) {
                    result = mContext.getString(R.string.setting_video_iso_option3);
                } else if (result.equals("4")) {
                    result = mContext.getString(R.string.setting_video_iso_option4);
                } else if (result.equals("5")) {
                    result = mContext.getString(R.string.setting_video_iso_option5);
                } else if (result.equals("6")) {
                    result = mContext.getString(R.string.setting_video_iso_option6);
                }
                break;
            // Numeric ids go through getResolutionOptionById, which also names ids 6 to 9. For
            // example, "8" shows "1080P@60fps(SV)".
            case "Resolution":
                if (StringUtils.isNumber(result)) {
                    result = getResolutionOptionById(result);
                }
                break;
            case "VideoQuality":
                if (result.equals("0")) {
                    result = getString(R.string.high);
                } else if (result.equals("1")) {
                    result = getString(R.string.middle);
                } else if (result.equals("2")) {
                    result = getString(R.string.low);
                }
                break;
            case "Contrast":
            case "Sharpness":
            case "Saturation":
                if (result.equals("0")) {
                    result = getString(R.string.low);
                } else if (result.equals("1")) {
                    result = getString(R.string.middle);
                } else if (result.equals("2")) {
                    result = getString(R.string.high);
                }
                break;
            // These keys hold minutes, so the matched values are 0, 1, 3 and 5, not rows. A
            // PowerSavingMode of "1" reads as one minute.
            case "LoopRecordingInterval":
            case "PowerSavingMode":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.setting_time_lapse_interval_off);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.setting_time_lapse_duration_1M);
                } else if (result.equals("3")) {
                    result = mContext.getString(R.string.setting_time_lapse_duration_3M);
                } else if (result.equals("5")) {
                    result = mContext.getString(R.string.setting_time_lapse_duration_5M);
                }
                break;
            case "MeteringMode":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.center_weighted_average_metering);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.average_metering);
                } else if (result.equals("2")) {
                    result = mContext.getString(R.string.spot_metering);
                }
                break;
            case "WhiteBalance":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.wb_auto);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.wb_daylight);
                } else if (result.equals("2")) {
                    result = mContext.getString(R.string.wb_cloudy);
                } else if (result.equals("3")) {
                    result = mContext.getString(R.string.wb_incandescent);
                } else if (result.equals("4")) {
                    result = mContext.getString(R.string.wb_fluorescent);
                }
                break;
            case "DateStamp":
                if (result.equals("0")) {
                    result = mContext.getString(R.string.dateStamp_off);
                } else if (result.equals("1")) {
                    result = mContext.getString(R.string.dateStamp_date);
                } else if (result.equals("2")) {
                    result = mContext.getString(R.string.dateStamp_date_and_time);
                }
                break;
            // Maps the stored row 0 to 12 to its EV label, matching exposureItems; row "6" shows
            // "0".
            case "Exposure":
                if (result.equals("0")) {
                    result = "-2.0";
                } else if (result.equals("1")) {
                    result = "-1.7";
                } else if (result.equals("2")) {
                    result = "-1.3";
                } else if (result.equals("3")) {
                    result = "-1.0";
                } else if (result.equals("4")) {
                    result = "-0.7";
                } else if (result.equals("5")) {
                    result = "-0.3";
                } else if (result.equals("6")) {
                    result = "0";
                } else if (result.equals("7")) {
                    result = "0.3";
                } else if (result.equals("8")) {
                    result = "0.7";
                } else if (result.equals("9")) {
                    result = "1.0";
                } else if (result.equals("10")) {
                    result = "1.3";
                } else if (result.equals("11")) {
                    result = "1.7";
                } else if (result.equals("12")) {
                    result = "2.0";
                }
                break;
        }
        return result;
    }

    /**
     * 填充所选参数详情到二维码详情里
     */
    public void FillDataToQRCodeDetail() {
        // Reads settingsBackup directly rather than the controls, so it shows exactly what the QR
        // string will carry, including resolution ids that have no spinner row.
        String Resolution = settingsBackup.get("Resolution");
        qrcode_green_mode_value.setText(getSelectDetailDescription("Resolution", Resolution));

        String VideoQuality = settingsBackup.get("VideoQuality");
        qrcode_video_quality_value.setText(getSelectDetailDescription("VideoQuality", VideoQuality));

        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        qrcode_loop_record_value.setText(getSelectDetailDescription("LoopRecordingInterval", LoopRecordingInterval));

        String AutoRecording = settingsBackup.get("AutoRecording");
        qrcode_auto_record_value.setText(getSelectDetailDescription("AutoRecording", AutoRecording));

        String VolumeLevel = settingsBackup.get("VolumeLevel");
        qrcode_volume_level_value.setText(getSelectDetailDescription("VolumeLevel", VolumeLevel) + "");

        String VideoISO = settingsBackup.get("VideoISO");
        qrcode_video_iso_value.setText(getSelectDetailDescription("VideoISO", VideoISO) + "");

        String VideoEXPT = settingsBackup.get("VideoEXPT");
        qrcode_shutter_speed_value.setText(getSelectDetailDescription("VideoEXPT", VideoEXPT) + "");

        String DistortionCorrection = settingsBackup.get("DistortionCorrection");
        qrcode_distortion_correction_value.setText(getSelectDetailDescription("DistortionCorrection", DistortionCorrection) + "");

        String DigitalIs = settingsBackup.get("DigitalIs");
        qrcode_digital_is_value.setText(getSelectDetailDescription("DigitalIs", DigitalIs) + "");

        String DateStamp = settingsBackup.get("DateStamp");
        qrcode_date_stamp_value.setText(getSelectDetailDescription("DateStamp", DateStamp));

        String ImageFlip = settingsBackup.get("ImageFlip");
        qrcode_flip_screen_value.setText(getSelectDetailDescription("ImageFlip", ImageFlip));

        String Saturation = settingsBackup.get("Saturation");
        qrcode_saturation_value.setText(getSelectDetailDescription("Saturation", Saturation));

        String Exposure = settingsBackup.get("Exposure");
        qrcode_exposure_compensation_value.setText(getSelectDetailDescription("Exposure", Exposure) + "");

        String Contrast = settingsBackup.get("Contrast");
        qrcode_contrast_value.setText(getSelectDetailDescription("Contrast", Contrast));

        String Sharpness = settingsBackup.get("Sharpness");
        qrcode_sharpness_value.setText(getSelectDetailDescription("Sharpness", Sharpness));

        String MeteringMode = settingsBackup.get("MeteringMode");
        qrcode_metering_mode_value.setText(getSelectDetailDescription("MeteringMode", MeteringMode));

        String WhiteBalance = settingsBackup.get("WhiteBalance");
        qrcode_white_balance_value.setText(getSelectDetailDescription("WhiteBalance", WhiteBalance));

        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        qrcode_auto_shutdown_value.setText(getSelectDetailDescription("PowerSavingMode", PowerSavingMode));

        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        qrcode_power_supply_frequency_value.setText(getSelectDetailDescription("PowerSupplyFreqency", PowerSupplyFreqency));

        String PowerOnAutomatically = settingsBackup.get("PowerOnAutomatically");
        // PowerOnAutomatically and WDR go through the on/off branch, so a missing key appears as
        // on.
        power_on_automatically_value.setText(getSelectDetailDescription("PowerOnAutomatically", PowerOnAutomatically));

        String WDR = settingsBackup.get("WDR");
        wdr_value.setText(getSelectDetailDescription("WDR", WDR));
    }

}
