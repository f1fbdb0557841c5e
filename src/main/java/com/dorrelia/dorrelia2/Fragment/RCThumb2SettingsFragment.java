/*
 * Collects camera recording and image settings from spinners and switches on two tabs, keeps each
 * choice as a string in settingsBackup, and encodes that map as a fixed-width digit string shown
 * as a QR code on a third screen. onCreateView builds the views in initView, reloads the saved map
 * through GetDataUtils, pushes it into the controls with fillDataToUiOffline, then loads localized
 * warning texts from a cached or bundled JSON config. Each control listener writes its position
 * into the map unless isFillingDataToUi is set, and several listeners also toggle mask views or
 * rebuild the shutter list. generateQRCodeFun saves the map, fills the summary rows and encodes
 * the string; the format and reset entry points set a one-shot flag before calling it, then switch
 * to tab 4 or 5.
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
import com.dorrelia.dorrelia2.Data.ParameterType;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.RotationScreenArrayAdapter;
import com.dorrelia.dorrelia2.asynctask.CheckWaringMessage;
import com.dorrelia.dorrelia2.utils.AnimatorUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.QRCodeUtil;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.suke.widget.SwitchButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a DorreLia Thumb 2 configuration offline and shows it as a QR code. The choices are kept in
 * settingsBackup, persisted through GetDataUtils, and encoded by generateQRCodeFun. The same
 * screen also produces the format-card and reset-to-default codes.
 */
public class RCThumb2SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Leads every code built in generateQRCodeFun, ahead of QRCodeVersion; both are two
     * characters, so the flag fields start at offset 4 and the first settings field, saturation,
     * at offset 8.
     */
    public static final String ProductID = "06";
    /**
     * Second pair of characters in every code; it comes before the two flag fields and the
     * settings fields.
     */
    public static final String QRCodeVersion = "01";

    /**
     * Holds the settings that get encoded. Keys are ParameterType constants and values are decimal
     * strings. Most values are the spinner position itself, saturation and contrast hold position
     * + 1 (1–6), and switches hold "0" or "1". The map is loaded and saved through GetDataUtils
     * and read by FillDataToQRCodeDetail and generateQRCodeFun.
     */
    Map<String, String> settingsBackup = new HashMap<>();


    /**
     * Value labels on the QR summary screen; FillDataToQRCodeDetail sets each one from the map
     * through getSelectDetailDescription.
     */
    private TextView qrcode_image_flip_value, qrcode_saturation_value, qrcode_exposure_value, qrcode_contrast_value,
            qrcode_sharpness_value, qrcode_metering_mode_value, qrcode_white_balance_value, qrcode_iso_value,
            qrcode_shutter_value, qrcode_power_frequency_value, qrcode_cvbs_standard_value;

    private TextView qrcode_video_mode_value, qrcode_loop_record_value, qrcode_resolution_value, qrcode_video_quality_value,
            qrcode_auto_recording_value, qrcode_volume_value, qrcode_image_stabilization_value,
            qrcode_distortion_correction_value, qrcode_wdr_value, qrcode_power_on_auto_start_value,
            qrcode_watermark_value;


    private TextView title_tv;
    private LinearLayout back_btn;

    private TextView generate_code_btn;
    private TextView generated_tip;

    private TextView btn_tab1, btn_tab2;

    private LinearLayout tab_title_content;
    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;
    private RelativeLayout qrcode_view;
    private LinearLayout configuration_details_view;
    private ScrollView mScrollView;
    private ImageView qrcode_img;
    private TextView qrcode_generate_title;
    /**
     * Spinners on the two settings tabs; initView gives each a fixed option list, and its selected
     * position is what gets stored.
     */
    private Spinner spinner_rotation_screen, spinner_saturation, spinner_exposure, spinner_contrast, spinner_sharpness, spinner_metering_mode, spinner_shutter,
            spinner_video_iso, spinner_power_frequency, spinner_cvbs_standard;

    private Spinner spinner_wb;
    private Spinner spinner_video_mode, spinner_loop_recording, spinner_resolution, spinner_video_quality,
            spinner_volume_level, spinner_image_stabilization;
    private SwitchButton auto_recording_on_startup_switch, distortion_correction_switch, wdr_switch, power_on_auto_start_switch,
            watermark_switch;

    /**
     * Loop segment row, shown only while video mode position 1 is selected.
     */
    private LinearLayout loopRecordingView;
    /**
     * Warning labels filled from the JSON config by getWaringMessage; each keeps its layout text
     * if no matching entry or language text is found.
     */
    private TextView imageStabilizationWaring;
    private TextView watermarkWaring;


    /**
     * Shown or hidden by the resolution, stabilization, ISO and shutter listeners according to the
     * current combination. Each is registered with the fragment as click listener, but onClick has
     * no branch for them, so a tap on a visible mask does nothing.
     */
    private View awbViewMask, exposureViewMask, meteringModeViewMask, imageStabilizationViewMask, watermarkViewMask;


    private LinearLayout settings_more_fun_btn, qrcode_more_fun_btn;

    /**
     * Current zoom state of the QR image; onClick passes it to AnimatorUtils.scaleView before
     * flipping it, so the flag and the view's scale must stay in step.
     */
    boolean isMagnifiedState = false;

    Context mContext;
    AppStartToMainActivity mActivity;


    /**
     * Frame-rate group of the selected resolution. It picks the shutter list in
     * updateShutterOptions and the shutter labels in getSelectDetailDescription. It starts at
     * 60FPS to match resolution position 0 before any selection callback arrives.
     */
    String fpsValue = "60FPS";

    /**
     * True only while fillDataToUiOffline runs; listeners check it so that restoring the controls
     * does not write back into settingsBackup.
     */
    boolean isFillingDataToUi = false;


    /**
     * Screen shown: 1 video settings, 2 general settings, 3 settings QR code, 4 format code, 5
     * reset code. Back navigation, the more-functions dialog and the delayed guide all branch on
     * it.
     */
    public int tabIndex = 1;


    /**
     * One-shot flags encoded as "01" or "00" in characters 4–7 of the next code. generateQRCodeFun
     * clears both once the string is built, so each flag affects a single code.
     */
    public boolean isRestoreFactorySettings = false;

    /**
     * Set by generateQRCodeForFormatCardFun and cleared together with isRestoreFactorySettings.
     */
    public boolean isFormatSDCard = false;


    /**
     * Order matters here: initView must find the spinners and install their adapters before
     * fillDataToUiOffline selects positions in them. Warning texts are loaded last, once from
     * whatever config is stored now and again when CheckWaringMessage reports success.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = (AppStartToMainActivity) mContext;
        // Inflated with no parent, so the XML root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.rc_thumb2_settings_layout, null);
        initView(view);
        mActivity.changeSlidingMenuTOUCHMODE(1);
        setTabSelection(1);

        // Cleared first because the map is a field of the fragment and keeps its entries when only
        // the view is recreated.
        settingsBackup.clear();
        //恢复之前备份的参数
        GetDataUtils.getOfflineDataForRCThumb2(mContext, settingsBackup);
        // Runs after initView, so every spinner already has its adapter and listener when
        // positions are selected.
        fillDataToUiOffline();

        // Starts a request through CheckWaringMessage. The listener re-runs getWaringMessage only
        // on resposneSuccess, so on any other result the texts from the immediate call below stay.
        CheckWaringMessage checkWaringMessage = new CheckWaringMessage(mContext);
        checkWaringMessage.addOnCheckWaringMessageListener(new CheckWaringMessage.OnCheckWaringMessageListener() {
            @Override
            public void OnCheckWaringMessageFinished(int message, Bundle data) {
                if (message == CheckWaringMessage.resposneSuccess) {
                    getWaringMessage();
                }
            }
        });
        checkWaringMessage.requestHttp();
        // Immediate pass with the config already available, so the labels get text without waiting
        // for the request.
        getWaringMessage();
        return view;

    }


    /**
     * Reads the bundled JSON config asset line by line and joins the lines without separators,
     * which JSON tolerates. Any IOException gives "", because result is assigned only after the
     * whole file has been read; try-with-resources closes the stream and reader either way.
     */
    private String getLocalWaringMessage() {
        String result = "";
        try {
            StringBuilder stringBuffer = new StringBuilder();
            try (InputStream inputStream = mContext.getAssets().open("dorrelia_app_cfg.json");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            }
            // Reached only after a complete read; a partial buffer is never returned.
            result = stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Chooses the config text: the cached "WaringMessage" preference when it parses and its
     * version is 6 or higher, otherwise the bundled asset. It then walks thumb2.warning_messages
     * and puts the current language's text into the stabilization or watermark label, chosen by
     * prop_key. Example: a cache with version 5 falls back to the asset, while a cache with
     * version 7 is used as it is.
     */
    private void getWaringMessage() {
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String WaringMessage = preferences.getString("WaringMessage", "");

        String content = "";
        if (StringUtils.isNull(WaringMessage)) {
            //读取本地内置的参数表
            content = getLocalWaringMessage();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(WaringMessage);
                int version = jsonObject.getInt("version");
                // Cached configs older than version 6 are ignored in favour of the asset.
                if (version < 6) {
                    //使用本地数据
                    content = getLocalWaringMessage();
                } else {
                    content = WaringMessage;
                }
            } catch (JSONException e) {
                // If the cached text is not valid JSON or has no integer version, content stays
                // "". The parse below then throws and is caught, and neither label changes on this
                // call.
                e.printStackTrace();
            }
        }
        // Both paths end here; blank or unparsable content throws on the first line and is caught
        // at the end.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject thumb2 = jsonObject.getJSONObject("thumb2");
            JSONArray warning_messages = thumb2.getJSONArray("warning_messages");
            // A JSONException anywhere stops the whole loop, so a missing "message" or a missing
            // language key in one entry leaves the later entries unread.
            for (int i = 0; i < warning_messages.length(); i++) {
                JSONObject object = warning_messages.getJSONObject(i);
                String prop_key = object.getString("prop_key");
                if (prop_key.equals("DigitalImageStabilization")) {
                    JSONObject message = object.getJSONObject("message");
                    // The text is looked up under StringUtils.getLanguageCode(). Only a value that
                    // StringUtils.isNotNull accepts replaces the label.
                    String waring = message.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        // The text is set through runOnUiThread, so the view is touched on the UI
                        // thread whichever thread delivered the callback.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageStabilizationWaring.setText(waring);
                            }
                        });
                    }
                } else if(prop_key.equals("DateStamp")){
                    JSONObject message = object.getJSONObject("message");
                    String waring = message.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                watermarkWaring.setText(waring);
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
     * Rebuilds the shutter list for fpsValue. Each list starts at one frame period, so it holds 7
     * entries at 30FPS, 6 at 60FPS and 5 at 120FPS. The stored index therefore means different
     * speeds: index 1 is 1/30s at 30FPS, 1/60s at 60FPS and 1/120s at 120FPS.
     */
    private void updateShutterOptions() {
        String[] shutterOptions = {};
        if (fpsValue.equals("30FPS")) {
            shutterOptions = new String[]{mContext.getString(R.string.wb_auto), "1/30s", "1/60s", "1/120s",
                    "1/240s", "1/600s", "1/1200s"};
        } else if (fpsValue.equals("120FPS")) {
            shutterOptions = new String[]{mContext.getString(R.string.wb_auto), "1/120s", "1/240s", "1/600s", "1/1200s"};
        } else {
            shutterOptions = new String[]{mContext.getString(R.string.wb_auto), "1/60s", "1/120s", "1/240s", "1/600s", "1/1200s"};
        }
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                shutterOptions);
        // Specify the layout to use when the list of choices appears
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting a new adapter moves the spinner back to its first entry (Auto). Any resolution
        // change therefore also resets the shutter choice, and the listener below stores "0"
        // unless a fill is in progress; only the saved resolution gets its saved shutter back.
        spinner_shutter.setAdapter(adapter4);
        // The listener is replaced along with the adapter on every rebuild; besides storing the
        // index, it re-evaluates the manual-exposure masks.
        spinner_shutter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.SHUTTER, id + "");
                }
                // Rule shared with the ISO listener: once either shutter or ISO leaves Auto
                // (position 0), exposure, metering mode and white balance are masked, and both
                // must be back on Auto to unmask them. Example: ISO 400 with shutter Auto still
                // masks all three.
                if (id != 0 || spinner_video_iso.getSelectedItemPosition() != 0) {
                    exposureViewMask.setVisibility(View.VISIBLE);
                    meteringModeViewMask.setVisibility(View.VISIBLE);
                    awbViewMask.setVisibility(View.VISIBLE);
                } else {
                    exposureViewMask.setVisibility(View.GONE);
                    meteringModeViewMask.setVisibility(View.GONE);
                    awbViewMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds every view and registers the fragment as click listener for the buttons, tabs, QR
     * image and masks. Each spinner gets a fixed option list and a listener. The list order is the
     * encoding, because listeners store the position. Reordering or inserting an option shifts
     * every saved and encoded value after it, and the change must be matched in
     * getSelectDetailDescription, fillDataToUiOffline and resetDefaultParameter.
     */
    private void initView(View view) {
        title_tv = view.findViewById(R.id.title_tv);
        back_btn = view.findViewById(R.id.back_btn);
        generate_code_btn = view.findViewById(R.id.generate_code_btn);
        generate_code_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tab_title_content = view.findViewById(R.id.tab_title_content);
        btn_tab1 = view.findViewById(R.id.btn_tab1);
        btn_tab2 = view.findViewById(R.id.btn_tab2);
        btn_tab1.setOnClickListener(this);
        btn_tab2.setOnClickListener(this);
        video_settings_view = view.findViewById(R.id.video_settings_view);
        genera_settings_view = view.findViewById(R.id.genera_settings_view);
        qrcode_view = view.findViewById(R.id.qrcode_view);
        configuration_details_view = view.findViewById(R.id.configuration_details_view);
        mScrollView = view.findViewById(R.id.mScrollView);
        qrcode_generate_title = view.findViewById(R.id.qrcode_generate_title);
        generated_tip = view.findViewById(R.id.generated_tip);
        // The "[###]" placeholder in the string resource is replaced with the app version text.
        String versionTips = mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp).replace("[###]",
                SysDataUtils.getAppVersion2(mContext));
        generated_tip.setText(versionTips);
        qrcode_img = view.findViewById(R.id.qrcode_img);
        int screenWidth = GetDataUtils.getScreenWidth(mContext);
        // The QR image is square, at 17/18 of the screen width. On a 1080-pixel screen that is
        // 1080*17/18 = 1020 pixels; integer division truncates, so 720 gives 680.
        int width = screenWidth * 17 / 18;
        StringUtils.adapterSgreenImageView(qrcode_img, width, width);
        qrcode_img.setOnClickListener(this);

        qrcode_video_mode_value = view.findViewById(R.id.qrcode_video_mode_value);
        qrcode_loop_record_value = view.findViewById(R.id.qrcode_loop_record_value);
        qrcode_resolution_value = view.findViewById(R.id.qrcode_resolution_value);
        qrcode_video_quality_value = view.findViewById(R.id.qrcode_video_quality_value);
        qrcode_auto_recording_value = view.findViewById(R.id.qrcode_auto_recording_value);
        qrcode_volume_value = view.findViewById(R.id.qrcode_volume_value);
        qrcode_image_stabilization_value = view.findViewById(R.id.qrcode_image_stabilization_value);
        qrcode_distortion_correction_value = view.findViewById(R.id.qrcode_distortion_correction_value);
        qrcode_wdr_value = view.findViewById(R.id.qrcode_wdr_value);
        qrcode_power_on_auto_start_value = view.findViewById(R.id.qrcode_power_on_auto_start_value);
        qrcode_watermark_value = view.findViewById(R.id.qrcode_watermark_value);

        qrcode_image_flip_value = view.findViewById(R.id.qrcode_image_flip_value);
        qrcode_saturation_value = view.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_value = view.findViewById(R.id.qrcode_exposure_value);
        qrcode_contrast_value = view.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = view.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = view.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = view.findViewById(R.id.qrcode_white_balance_value);
        qrcode_iso_value = view.findViewById(R.id.qrcode_iso_value);
        qrcode_shutter_value = view.findViewById(R.id.qrcode_shutter_value);
        qrcode_power_frequency_value = view.findViewById(R.id.qrcode_power_frequency_value);
        qrcode_cvbs_standard_value = view.findViewById(R.id.qrcode_cvbs_standard_value);

        loopRecordingView = view.findViewById(R.id.loopRecordingView);

        imageStabilizationWaring = view.findViewById(R.id.imageStabilizationWaring);
        watermarkWaring = view.findViewById(R.id.watermarkWaring);


        imageStabilizationViewMask = view.findViewById(R.id.imageStabilizationViewMask);
        watermarkViewMask = view.findViewById(R.id.watermarkViewMask);
        imageStabilizationViewMask.setOnClickListener(this);
        watermarkViewMask.setOnClickListener(this);
        exposureViewMask = view.findViewById(R.id.exposureViewMask);
        exposureViewMask.setOnClickListener(this);
        meteringModeViewMask = view.findViewById(R.id.meteringModeViewMask);
        meteringModeViewMask.setOnClickListener(this);
        awbViewMask = view.findViewById(R.id.awbViewMask);
        awbViewMask.setOnClickListener(this);

        settings_more_fun_btn = view.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);
        qrcode_more_fun_btn = view.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);


        // Video mode position 0 is the first mode string and position 1 is loop recording; the
        // listener shows the loop segment row only for 1.
        spinner_video_mode = view.findViewById(R.id.spinner_video_mode);
        String[] video_mode_options = new String[]{mContext.getString(R.string.thumb2_video_mode_option1),
                mContext.getString(R.string.thumb2_loop_recording_title)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                video_mode_options);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_video_mode.setAdapter(adapter);

        spinner_video_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For ArrayAdapter the row id equals the position, so each of these listeners
                // stores the position index as a string.
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.VIDEO_MODE, id + "");
                }
                if (id == 1) {
                    //loop recording
                    loopRecordingView.setVisibility(View.VISIBLE);
                } else {
                    //GENERAL
                    loopRecordingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The 1, 3 and 5 minute segment options map to stored values 0, 1 and 2; the fill and
        // reset default is 1.
        spinner_loop_recording = view.findViewById(R.id.spinner_loop_recording);
        String[] video_loop_recording_options = new String[]{mContext.getString(R.string.setting_time_lapse_duration_1M),
                mContext.getString(R.string.setting_time_lapse_duration_3M),
                mContext.getString(R.string.setting_time_lapse_duration_5M)};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                video_loop_recording_options);
        // Specify the layout to use when the list of choices appears
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_loop_recording.setAdapter(adapter1);
        spinner_loop_recording.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.LOOP_RECORDING_TIME, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Bound before the resolution spinner is wired, because the resolution listener rebuilds
        // this spinner's adapter. updateShutterOptions here gives it the 60FPS list that matches
        // the starting fpsValue.
        spinner_shutter = view.findViewById(R.id.spinner_shutter);
        //默认60fps
        updateShutterOptions();

        // Ten resolutions, stored by position 0–9; positions 8 and 9 are the two "XV" modes at the
        // end of the list.
        spinner_resolution = view.findViewById(R.id.spinner_resolution);
        String[] video_resolution_options = new String[]{"4K60FPS", "4K30FPS(4:3)", "4K30FPS", "2.7K60FPS(4:3)",
                "2.7K60FPS", "1440P60", "1080P120", "1080P60", "4K60XV", "1080P60XV"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                video_resolution_options);
        // Specify the layout to use when the list of choices appears
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_resolution.setAdapter(adapter2);

        spinner_resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The call that follows filling the page (it comes at the next layout) selects the
                // saved resolution; the shutter saved with it is kept.
                boolean isSavedResolution = (id + "").equals(settingsBackup.get(ParameterType.RESOLUTION));
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.RESOLUTION, id + "");
                }

                // Stabilization is masked for positions 1 (4K30FPS(4:3)), 6 (1080P120) and 8
                // (4K60XV).
                if (id == 1 || id == 6 || id == 8) {
                    imageStabilizationViewMask.setVisibility(View.VISIBLE);
                } else {
                    imageStabilizationViewMask.setVisibility(View.GONE);
                }

                // Watermark is masked when the resolution is 0, 3, 4 or 8 and stabilization is not
                // off. The stabilization listener applies the same test from its side, so both
                // must change together. Example: 2.7K60FPS (4) with stabilization at 3 masks it,
                // while 1080P60 (7) does not.
                if ((id == 0 || id == 3 || id == 4 || id == 8) && (spinner_image_stabilization.getSelectedItemPosition() != 0)) {
                    watermarkViewMask.setVisibility(View.VISIBLE);
                } else {
                    watermarkViewMask.setVisibility(View.GONE);
                }


                // Positions 1 and 2 are the 30 fps modes and 6 is the 120 fps mode; every other
                // position uses the 60FPS shutter list.
                if (id == 1 || id == 2) {
                    fpsValue = "30FPS";
                } else if (id == 6) {
                    fpsValue = "120FPS";
                } else {
                    fpsValue = "60FPS";
                }

                updateShutterOptions();
                String shutter = settingsBackup.get(ParameterType.SHUTTER);
                // The saved index is reused only if it fits the rebuilt list. Example: a stored 6
                // with a 60FPS resolution has no entry in a six-item list, so the shutter stays on
                // Auto.
                if (isSavedResolution && StringUtils.isNumber(shutter) && Integer.parseInt(shutter) < spinner_shutter.getCount()) {
                    spinner_shutter.setSelection(Integer.parseInt(shutter));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Quality positions 0–2 are high, middle and low; the default is 1.
        spinner_video_quality = view.findViewById(R.id.spinner_video_quality);
        String[] video_quality_options = new String[]{getString(R.string.high), getString(R.string.middle),
                getString(R.string.low)};
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                video_quality_options);
        // Specify the layout to use when the list of choices appears
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_video_quality.setAdapter(adapter3);
        spinner_video_quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.VIDEO_QUALITY, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        auto_recording_on_startup_switch = view.findViewById(R.id.auto_recording_on_startup_switch);
        // Switch listeners store "1" for on and "0" for off, the same digits fillDataToUiOffline
        // compares against.
        auto_recording_on_startup_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.AUTO_RECORDING_ON_STARTUP, (isChecked ? "1" : "0"));
                }
            }
        });
        spinner_volume_level = view.findViewById(R.id.spinner_volume_level);
        String[] volume_options = new String[]{mContext.getString(R.string.thumb2_volume_Option1),
                mContext.getString(R.string.thumb2_volume_Option2), mContext.getString(R.string.high)};
        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                volume_options);
        // Specify the layout to use when the list of choices appears
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_volume_level.setAdapter(adapter5);
        spinner_volume_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.VOLUME, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stabilization position 0 is off, and any other position counts as on for the watermark
        // mask. The fill and reset default is 3, the last option.
        spinner_image_stabilization = view.findViewById(R.id.spinner_image_stabilization);
        String[] image_stabilization_options = new String[]{mContext.getString(R.string.setting_off),
                mContext.getString(R.string.thumb2_image_stabilization_option2),
                mContext.getString(R.string.thumb2_image_stabilization_option3),
                mContext.getString(R.string.thumb2_image_stabilization_option4)};
        ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                image_stabilization_options);
        // Specify the layout to use when the list of choices appears
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_image_stabilization.setAdapter(adapter7);
        spinner_image_stabilization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.IMAGE_STABILIZATION, id + "");
                }

                // Mirror of the watermark test in the resolution listener; it reads the resolution
                // from the spinner instead of a callback id.
                if ((spinner_resolution.getSelectedItemPosition() == 0 || spinner_resolution.getSelectedItemPosition() == 3 || spinner_resolution.getSelectedItemPosition() == 4
                        || spinner_resolution.getSelectedItemPosition() == 8) && id != 0) {
                    watermarkViewMask.setVisibility(View.VISIBLE);
                } else {
                    watermarkViewMask.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        distortion_correction_switch = view.findViewById(R.id.distortion_correction_switch);
        distortion_correction_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.DISTORTION_CORRECTION, (isChecked ? "1" : "0"));
                }
            }
        });

        wdr_switch = view.findViewById(R.id.wdr_switch);
        wdr_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.WDR, (isChecked ? "1" : "0"));
                }
            }
        });


        power_on_auto_start_switch = view.findViewById(R.id.power_on_auto_start_switch);
        power_on_auto_start_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.POWER_ON_AUTO_START, (isChecked ? "1" : "0"));
                }
            }
        });

        watermark_switch = view.findViewById(R.id.watermark_switch);
        watermark_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.WATERMARK, (isChecked ? "1" : "0"));
                }
            }
        });

        spinner_rotation_screen = view.findViewById(R.id.spinner_rotation_screen);
        // Rotation angles by position 0–3, stored under IMAGE_FLIP; this spinner uses
        // RotationScreenArrayAdapter with the "THUMB2" argument instead of a plain ArrayAdapter.
        String[] rotation_screen_options = new String[]{"0°", "90°", "180°", "270°"};
        RotationScreenArrayAdapter adapter8 = new RotationScreenArrayAdapter(mContext, rotation_screen_options, "THUMB2");
        // Specify the layout to use when the list of choices appears
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_rotation_screen.setAdapter(adapter8);
        spinner_rotation_screen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.IMAGE_FLIP, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_saturation = view.findViewById(R.id.spinner_saturation);
        String[] saturation_options = new String[]{"1", "2", "3", "4", "5", "6"};
        ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                saturation_options);
        // Specify the layout to use when the list of choices appears
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_saturation.setAdapter(adapter9);
        spinner_saturation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Saturation is stored one-based: position 0 (label "1") is saved as "1", so
                    // fillDataToUiOffline subtracts 1 again. The encoded field therefore runs
                    // 01–06.
                    settingsBackup.put(ParameterType.SATURATION, (id + 1) + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_exposure = view.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps from -3 to +3 in half steps, stored by position; position 6 is 0
        // and is the default.
        String[] exposure_options = new String[]{"-3", "-2.5", "-2", "-1.5", "-1", "-0.5", "0", "0.5", "1", "1.5", "2",
                "2.5", "3"};
        ArrayAdapter<String> adapter10 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                exposure_options);
        // Specify the layout to use when the list of choices appears
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_exposure.setAdapter(adapter10);
        spinner_exposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.EXPOSURE, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_contrast = view.findViewById(R.id.spinner_contrast);
        String[] contrast_options = new String[]{"1", "2", "3", "4", "5", "6"};
        ArrayAdapter<String> adapter11 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                contrast_options);
        // Specify the layout to use when the list of choices appears
        adapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_contrast.setAdapter(adapter11);
        spinner_contrast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Stored one-based like saturation: position 2 shows "3" and is saved as "3".
                    settingsBackup.put(ParameterType.CONTRAST, (id + 1) + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sharpness options run high, middle, low, ultra-high, so position 3 is the strongest
        // level even though it comes last; the default position 1 is middle.
        spinner_sharpness = view.findViewById(R.id.spinner_sharpness);
        String[] sharpness_options = new String[]{mContext.getString(R.string.high), mContext.getString(R.string.middle),
                mContext.getString(R.string.low), mContext.getString(R.string.ultraHigh)};
        ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                sharpness_options);
        // Specify the layout to use when the list of choices appears
        adapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_sharpness.setAdapter(adapter12);
        spinner_sharpness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.SHARPNESS, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_metering_mode = view.findViewById(R.id.spinner_metering_mode);
        // Metering positions are 0 for center-weighted and 1 for average, the default.
        String[] metering_mode_options = new String[]{mContext.getString(R.string.center_weighted_average_metering),
                mContext.getString(R.string.average_metering)};
        ArrayAdapter<String> adapter13 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                metering_mode_options);
        // Specify the layout to use when the list of choices appears
        adapter13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_metering_mode.setAdapter(adapter13);
        spinner_metering_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.METERING_MODE, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_wb = view.findViewById(R.id.spinner_wb);
        // Five white balance options stored 0–4, with 0 as Auto; awbViewMask is shown over it
        // while ISO or shutter is manual.
        String[] wb_options = new String[]{mContext.getString(R.string.wb_auto),
                mContext.getString(R.string.thumb2_white_balance_option2), mContext.getString(R.string.wb_fluorescent),
                mContext.getString(R.string.wb_daylight), mContext.getString(R.string.thumb2_white_balance_option5)};
        ArrayAdapter<String> adapter14 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                wb_options);
        // Specify the layout to use when the list of choices appears
        adapter14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_wb.setAdapter(adapter14);
        spinner_wb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.WHITE_BALANCE, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_video_iso = view.findViewById(R.id.spinner_video_iso);
        // ISO position 0 is Auto, and positions 1–6 double from 100 up to 3200.
        String[] iso_options = new String[]{mContext.getString(R.string.wb_auto), "100", "200", "400", "800", "1600", "3200"};
        ArrayAdapter<String> adapter15 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, iso_options);
        // Specify the layout to use when the list of choices appears
        adapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_video_iso.setAdapter(adapter15);
        spinner_video_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.ISO, id + "");
                }
                // Same rule as the shutter listener, but the shutter is read from its spinner, so
                // whichever of the two changes last decides the masks from both current positions.
                if (id != 0 || spinner_shutter.getSelectedItemPosition() != 0) {
                    exposureViewMask.setVisibility(View.VISIBLE);
                    meteringModeViewMask.setVisibility(View.VISIBLE);
                    awbViewMask.setVisibility(View.VISIBLE);
                } else {
                    exposureViewMask.setVisibility(View.GONE);
                    meteringModeViewMask.setVisibility(View.GONE);
                    awbViewMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_power_frequency = view.findViewById(R.id.spinner_power_frequency);
        // Power frequency 50HZ is 0 and 60HZ is 1, the default; CVBS below uses 0 for NTSC
        // (default) and 1 for PAL.
        String[] power_frequency_options = new String[]{"50HZ", "60HZ"};
        ArrayAdapter<String> adapter16 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                power_frequency_options);
        // Specify the layout to use when the list of choices appears
        adapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_power_frequency.setAdapter(adapter16);
        spinner_power_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.POWER_FREQUENCY, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_cvbs_standard = view.findViewById(R.id.spinner_cvbs_standard);
        String[] cvbs_standard_options = new String[]{"NTSC", "PAL"};
        ArrayAdapter<String> adapter17 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,
                cvbs_standard_options);
        // Specify the layout to use when the list of choices appears
        adapter17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner_cvbs_standard.setAdapter(adapter17);
        spinner_cvbs_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put(ParameterType.CVBS_STANDARD, id + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Pushes settingsBackup into the controls, using a default for each missing key; these
     * defaults must agree with resetDefaultParameter. Defaults are not written into the map, so
     * the encoded string contains them only if the map was loaded with them. Values go through
     * Integer.parseInt, so a non-numeric saved entry throws NumberFormatException.
     */
    public void fillDataToUiOffline() {
        isFillingDataToUi = true;
        String videoModeObject = settingsBackup.get(ParameterType.VIDEO_MODE);
        if (!StringUtils.isNotNull(videoModeObject))
            videoModeObject = "0";

        String loopRecordingObject = settingsBackup.get(ParameterType.LOOP_RECORDING_TIME);
        if (!StringUtils.isNotNull(loopRecordingObject))
            loopRecordingObject = "1";

        String resolutionObject = settingsBackup.get(ParameterType.RESOLUTION);
        if (!StringUtils.isNotNull(resolutionObject))
            resolutionObject = "0";

        String videoQualityObject = settingsBackup.get(ParameterType.VIDEO_QUALITY);
        if (!StringUtils.isNotNull(videoQualityObject))
            videoQualityObject = "1";

        String autoRecordingObject = settingsBackup.get(ParameterType.AUTO_RECORDING_ON_STARTUP);
        if (StringUtils.isNull(autoRecordingObject)) {
            autoRecordingObject = "0";
        }
        String volumeObject = settingsBackup.get(ParameterType.VOLUME);
        if (!StringUtils.isNotNull(volumeObject))
            volumeObject = "1";

        String imageStabilizationObject = settingsBackup.get(ParameterType.IMAGE_STABILIZATION);
        if (!StringUtils.isNotNull(imageStabilizationObject))
            imageStabilizationObject = "3";

        String distortionCorrectionObject = settingsBackup.get(ParameterType.DISTORTION_CORRECTION);
        if (StringUtils.isNull(distortionCorrectionObject)) {
            distortionCorrectionObject = "0";
        }

        String wdrObject = settingsBackup.get(ParameterType.WDR);
        if (StringUtils.isNull(wdrObject)) {
            wdrObject = "0";
        }

        String powOnAutoStartTypeObject = settingsBackup.get(ParameterType.POWER_ON_AUTO_START);
        if (StringUtils.isNull(powOnAutoStartTypeObject)) {
            powOnAutoStartTypeObject = "1";
        }

        String watermarkObject = settingsBackup.get(ParameterType.WATERMARK);
        if (StringUtils.isNull(watermarkObject)) {
            watermarkObject = "0";
        }

        String imageFlipObject = settingsBackup.get(ParameterType.IMAGE_FLIP);
        if (!StringUtils.isNotNull(imageFlipObject))
            imageFlipObject = "0";

        String saturationObject = settingsBackup.get(ParameterType.SATURATION);
        if (!StringUtils.isNotNull(saturationObject))
            saturationObject = "3";

        String exposureObject = settingsBackup.get(ParameterType.EXPOSURE);
        if (!StringUtils.isNotNull(exposureObject))
            exposureObject = "6";

        String contrastObject = settingsBackup.get(ParameterType.CONTRAST);
        if (!StringUtils.isNotNull(contrastObject))
            contrastObject = "3";

        String sharpnessObject = settingsBackup.get(ParameterType.SHARPNESS);
        if (!StringUtils.isNotNull(sharpnessObject))
            sharpnessObject = "1";

        String meteringModeObject = settingsBackup.get(ParameterType.METERING_MODE);
        if (!StringUtils.isNotNull(meteringModeObject))
            meteringModeObject = "1";

        String whiteBalanceObject = settingsBackup.get(ParameterType.WHITE_BALANCE);
        if (!StringUtils.isNotNull(whiteBalanceObject))
            whiteBalanceObject = "0";

        String isoTypeObject = settingsBackup.get(ParameterType.ISO);
        if (!StringUtils.isNotNull(isoTypeObject))
            isoTypeObject = "0";

        String shutterTypeObject = settingsBackup.get(ParameterType.SHUTTER);
        if (!StringUtils.isNotNull(shutterTypeObject))
            shutterTypeObject = "0";


        String powerFrequencyObject = settingsBackup.get(ParameterType.POWER_FREQUENCY);
        if (!StringUtils.isNotNull(powerFrequencyObject))
            powerFrequencyObject = "1";

        String cvbsStandardObject = settingsBackup.get(ParameterType.CVBS_STANDARD);
        if (!StringUtils.isNotNull(cvbsStandardObject))
            cvbsStandardObject = "0";


        // Only video mode is compared with its spinner's count; a saved 2 or more leaves the
        // spinner where it is.
        if (Integer.parseInt(videoModeObject) < spinner_video_mode.getCount()) {
            spinner_video_mode.setSelection(Integer.parseInt(videoModeObject));
        }
        // The remaining values go straight to setSelection without comparing against the spinner's
        // count.
        spinner_loop_recording.setSelection(Integer.parseInt(loopRecordingObject));
        spinner_resolution.setSelection(Integer.parseInt(resolutionObject));
        spinner_video_quality.setSelection(Integer.parseInt(videoQualityObject));
        auto_recording_on_startup_switch.setChecked(autoRecordingObject.equals("1") ? true : false);

        spinner_volume_level.setSelection(Integer.parseInt(volumeObject));

        spinner_image_stabilization.setSelection(Integer.parseInt(imageStabilizationObject));
        distortion_correction_switch.setChecked(distortionCorrectionObject.equals("1") ? true : false);
        wdr_switch.setChecked(wdrObject.equals("1") ? true : false);
        power_on_auto_start_switch.setChecked(powOnAutoStartTypeObject.equals("1") ? true : false);
        watermark_switch.setChecked(watermarkObject.equals("1") ? true : false);

        spinner_rotation_screen.setSelection(Integer.parseInt(imageFlipObject));

        // Saved saturation and contrast are one-based, so 1 is subtracted: the default "3" selects
        // position 2.
        spinner_saturation.setSelection(Integer.parseInt(saturationObject) - 1);
        spinner_exposure.setSelection(Integer.parseInt(exposureObject));
        spinner_contrast.setSelection(Integer.parseInt(contrastObject) - 1);
        spinner_sharpness.setSelection(Integer.parseInt(sharpnessObject));
        spinner_metering_mode.setSelection(Integer.parseInt(meteringModeObject));
        spinner_wb.setSelection(Integer.parseInt(whiteBalanceObject));
        spinner_video_iso.setSelection(Integer.parseInt(isoTypeObject));
        // Selects within the list built for the current fpsValue; the resolution callback that
        // follows rebuilds the list and restores this index under its own rule.
        spinner_shutter.setSelection(Integer.parseInt(shutterTypeObject));
        spinner_power_frequency.setSelection(Integer.parseInt(powerFrequencyObject));
        spinner_cvbs_standard.setSelection(Integer.parseInt(cvbsStandardObject));
        // Cleared before returning, so the flag only suppresses listener calls made while this
        // method is running.
        isFillingDataToUi = false;
    }


    /**
     * Tabs 1 and 2 show their settings pane with the tab strip and generate button. Tabs 3–5 hide
     * these and show the QR pane on the dark background, with a title and caption for each code
     * type. Only tab 3 shows the configuration summary and version tip. Any other index changes no
     * views but still sets tabIndex and resets brightness.
     */
    public void setTabSelection(int index) {
        tabIndex = index;
        switch (index) {
            case 1:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia Thumb 2");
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
                title_tv.setText("DorreLia Thumb 2");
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
                // String.format inserts the product name into the resource's format placeholder.
                String mGeneratedTitle = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting), "DorreLia Thumb 2");
                qrcode_generate_title.setText(mGeneratedTitle);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;
            // Format-code screen: same QR pane as tab 3, with the configuration summary and
            // version tip hidden.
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
                String mTitle = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard), "DorreLia Thumb 2");
                qrcode_generate_title.setText(mTitle);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
            // Reset-code screen, laid out like tab 4 with its own title and caption.
            case 5:
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.reset_old));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                String mGeneratedTitle1 = String.format(getString(R.string.DorreLiaScanQRCodeToResetDefaultParameter), "DorreLia Thumb 2");
                qrcode_generate_title.setText(mGeneratedTitle1);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
        }
        //设置屏幕亮度
        if (tabIndex == 3 || tabIndex == 4 || tabIndex == 5) {
            // Full brightness on screens 3–5, which show a code; the settings tabs pass -1.
            setWindowBrightness(1f);
        } else {
            setWindowBrightness(-1f);
        }
    }


    /**
     * The window belongs to the activity and outlives this fragment, so brightness is restored
     * here; otherwise leaving from a QR screen would keep the override.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setWindowBrightness(-1f);
    }

    /**
     * 设置窗口内容区域亮度值
     *
     * @param brightness 1.0为全亮，负值表示使用系统默认亮度
     */
    private void setWindowBrightness(float brightness) {
        // Writes screenBrightness into the activity window's attributes. The value lasts until set
        // again and applies to whatever the activity shows next.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }


    /**
     * Dispatches by view id; the mask views are registered but have no case, so a tap on them does
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // From any QR screen, back returns to the video settings tab instead of leaving;
                // from tabs 1 and 2 it asks the activity to switch page.
                if (tabIndex == 3 || tabIndex == 4 || tabIndex == 5) {
                    setTabSelection(1);
                } else {
                    mActivity.switchItemPageView(1);
                }
                break;
            case R.id.generate_code_btn:
                // The tab is set to 3 before generating, so the guide posted inside
                // generateQRCodeFun finds tabIndex 3 and shows guide 1.
                setTabSelection(3);
                generateQRCodeFun();
                break;
            case R.id.btn_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_tab2:
                setTabSelection(2);
                break;
            case R.id.qrcode_img:
                // scaleView gets the state from before the toggle: false when enlarging, true when
                // shrinking. Both branches make the same call and differ only in the new state
                // stored.
                if (isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                } else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;
                }
                break;
            // Opens an options dialog for each code type, keyed by a string tag; tab 3 also passes
            // the scroll view. Other tabs do nothing.
            case R.id.qrcode_more_fun_btn:
                switch (tabIndex) {
                    case 5:
                        DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "RCTHUMB2-RESET");
                        break;
                    case 4:
                        DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "RCTHUMB2-FORMAT");
                        break;
                    case 3:
                        DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView, "RCTHUMB2");
                        break;
                }

                break;
            case R.id.settings_more_fun_btn:
                DialogUtils.showSettingsModeBtnDialog(mContext, this);
                break;
        }
    }


    //单数前面补零
    public String formattedAsDoubleBitData(String num) {
        // Left-pads one-character values with "0": "7" becomes "07" and "12" stays "12". Other
        // lengths pass through unchanged, so a three-digit value would widen the code and shift
        // every later field. A null argument throws NullPointerException, so every key read by
        // generateQRCodeFun must be present in the map.
        if (num.length() == 1) {
            num = "0" + num;
        }
        return num;
    }


    /**
     * 如果生成二维码，记忆当前配置
     */
    public void generateQRCodeFun() {

        /**
         * 二维码组成规则
         * 产品码		版本号			恢复默认参数		格式化介质		Saturation
         * 00B		   00B			 00B			00B
         * Contrast	WhiteBalance	Exposure		Sharpness
         * 00B		  00B			00B				00B
         * MeteringMode	DistortionCorrection	 ImageStabilization	PowerFrequency
         * 00B		     00B					00B					00B
         * CVBS Standard	WDR			 VolumeLevel		WaterMark
         * 00B				00B			00B				00B
         * LoopSegmentTime	PowerOnAutoStart	VideoMode		AutoRecording(on/off)
         * 00B
         * ImageFlip		VideoQuality	Resolution
         * 00B				00B				00B
         * ISO				Shutter			当前时间戳
         * 00B				00B
         */
        //保存配置到本地
        GetDataUtils.saveOfflineDataForRCThumb2(mContext, settingsBackup);
        // The summary rows are refreshed from the map before encoding, so they show the same
        // values that go into the code.
        FillDataToQRCodeDetail();

        // Layout: product, version, reset flag and format flag, then 22 two-digit fields in the
        // order of the table above, then TimeUtils.getCurrentTime1(). The fixed part is 8 + 44 =
        // 52 characters. Example after a reset, with the map holding the defaults selected there:
        // 06 01 01 00 03 03 00 06 01 01 00 03 01 00 00 01 00 01 01 00 00 00 01 00 00 00, then the
        // time.
        String qrCodeString = ProductID + QRCodeVersion + (isRestoreFactorySettings ? "01" : "00") +
                (isFormatSDCard ? "01" : "00") + formattedAsDoubleBitData(settingsBackup.get(ParameterType.SATURATION)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.CONTRAST)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.WHITE_BALANCE)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.EXPOSURE)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.SHARPNESS)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.METERING_MODE)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.DISTORTION_CORRECTION)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.IMAGE_STABILIZATION)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.POWER_FREQUENCY)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.CVBS_STANDARD)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.WDR)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.VOLUME)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.WATERMARK)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.LOOP_RECORDING_TIME)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.POWER_ON_AUTO_START)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.VIDEO_MODE)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.AUTO_RECORDING_ON_STARTUP)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.IMAGE_FLIP)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.VIDEO_QUALITY)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.RESOLUTION)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.ISO)) +
                formattedAsDoubleBitData(settingsBackup.get(ParameterType.SHUTTER)) + TimeUtils.getCurrentTime1();

        // Cleared right after use, so the next ordinary settings code carries "00" in both flag
        // fields.
        isRestoreFactorySettings = false;
        isFormatSDCard = false;

        // Encoded at 480 pixels, with the product drawable passed as logo; the ImageView then
        // scales the result to the size set in initView.
        Bitmap bitmap = QRCodeUtil.createQRCodeWithLogo(qrCodeString, 480,
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_thumb2));

        qrcode_img.setImageBitmap(bitmap);
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean NotDisplayScanQRCodeCourse = preferences.getBoolean("NotDisplayScanQRCodeCourse", false);
        // The how-to guide appears after 300 ms unless the "NotDisplayScanQRCodeCourse" preference
        // is true.
        if (!NotDisplayScanQRCodeCourse) {
            Handler handler = new Handler();
            // tabIndex is read when the runnable runs, not when it is posted.
            // generateQRCodeForFormatCardFun and resetDefaultParameter switch to tab 4 or 5 right
            // after this method returns, so within the delay the guide matches the code type: 4
            // gives guide 2, 5 gives guide 3 and anything else guide 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //展示帮助向导弹框
                    if (tabIndex == 4) {
                        DialogUtils.showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 2);
                    } else if (tabIndex == 5) {
                        DialogUtils.showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 3);
                    } else {
                        DialogUtils.showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 1);
                    }
                }
            }, 300);
        }
    }


    /**
     * 生成格式化存储卡的二维码
     */
    public void generateQRCodeForFormatCardFun() {
        // The format code also carries the full current settings map; only the format flag differs
        // from a settings code.
        isFormatSDCard = true;

        generateQRCodeFun();
        // The tab is switched after generating, so the delayed guide sees 4.
        setTabSelection(4);
    }


    /**
     * 恢复默认参数并生成二维码
     */
    public void resetDefaultParameter() {
        // Moves every control to its default position, using the same values fillDataToUiOffline
        // falls back to (saturation and contrast at position 2 for a stored "3"). It then drops
        // the stored settings, reloads the map, encodes a code with the reset flag set, and shows
        // tab 5.
        isRestoreFactorySettings = true;
        spinner_video_mode.setSelection(0);
        spinner_loop_recording.setSelection(1);
        spinner_resolution.setSelection(0);
        spinner_video_quality.setSelection(1);
        auto_recording_on_startup_switch.setChecked(false);
        spinner_volume_level.setSelection(1);
        spinner_image_stabilization.setSelection(3);
        distortion_correction_switch.setChecked(false);
        wdr_switch.setChecked(false);
        power_on_auto_start_switch.setChecked(true);
        watermark_switch.setChecked(false);
        spinner_rotation_screen.setSelection(0);
        spinner_saturation.setSelection(2);
        spinner_exposure.setSelection(6);
        spinner_contrast.setSelection(2);
        spinner_sharpness.setSelection(1);
        spinner_metering_mode.setSelection(1);
        spinner_wb.setSelection(0);
        spinner_video_iso.setSelection(0);
        spinner_shutter.setSelection(0);
        spinner_power_frequency.setSelection(1);
        spinner_cvbs_standard.setSelection(0);
        // The spinner and switch listeners run only after this method, so the defaults go into the
        // map here: the loader gives them when nothing is saved.
        mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("OfflineDataSettingsRCThumb2").commit();
        // generateQRCodeFun then saves the reloaded map, so it replaces the settings stored before
        // the reset.
        GetDataUtils.getOfflineDataForRCThumb2(mContext, settingsBackup);

        generateQRCodeFun();

        setTabSelection(5);
    }


    /**
     * Turns a stored index into the label shown on the summary screen, comparing keys
     * case-insensitively. A null value becomes "unknown". A value with no matching branch comes
     * back as raw digits, and so does every saturation or contrast value; for those two the digits
     * are already the one-based 1–6 seen in their spinners.
     */
    private String getSelectDetailDescription(String typeKey, String value) {

        if (value == null) {
            value = "unknown";
        }

        String valueForpresent = value;

        if (typeKey.equalsIgnoreCase(ParameterType.VIDEO_MODE)) {
            if (value.equals("0")) {
                valueForpresent = getString(R.string.thumb2_video_mode_option1);
            } else if (value.equals("1")) {
                valueForpresent = getString(R.string.thumb2_loop_recording_title);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.LOOP_RECORDING_TIME)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.setting_time_lapse_duration_1M);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.setting_time_lapse_duration_3M);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.setting_time_lapse_duration_5M);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.VIDEO_QUALITY)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.high);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.middle);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.low);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.RESOLUTION)) {
            if (value.equals("0")) {
                valueForpresent = "4K60FPS";
            } else if (value.equals("1")) {
                valueForpresent = "4K30FPS(4:3)";
            } else if (value.equals("2")) {
                valueForpresent = "4K30FPS";
            } else if (value.equals("3")) {
                valueForpresent = "2.7K60(4:3)";
            } else if (value.equals("4")) {
                valueForpresent = "2.7K60";
            } else if (value.equals("5")) {
                valueForpresent = "1440P60";
            } else if (value.equals("6")) {
                valueForpresent = "1080P120";
            } else if (value.equals("7")) {
                valueForpresent = "1080P60";
            } else if (value.equals("8")) {
                valueForpresent = "4K60XV";
            } else if (value.equals("9")) {
                valueForpresent = "1080P60XV";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.AUTO_RECORDING_ON_STARTUP)
                || typeKey.equalsIgnoreCase(ParameterType.DISTORTION_CORRECTION)
                || typeKey.equalsIgnoreCase(ParameterType.WDR)
                || typeKey.equalsIgnoreCase(ParameterType.POWER_ON_AUTO_START)
                || typeKey.equalsIgnoreCase(ParameterType.WATERMARK)) {
            if (value.equals("0")) {
                valueForpresent = "OFF";
            } else if (value.equals("1")) {
                valueForpresent = "ON";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.VOLUME)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.thumb2_volume_Option1);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.thumb2_volume_Option2);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.high);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.IMAGE_STABILIZATION)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.setting_off);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.thumb2_image_stabilization_option2);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.thumb2_image_stabilization_option3);
            } else if (value.equals("3")) {
                valueForpresent = mContext.getString(R.string.thumb2_image_stabilization_option4);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.IMAGE_FLIP)) {
            if (value.equals("0")) {
                valueForpresent = "0°";
            } else if (value.equals("1")) {
                valueForpresent = "90°";
            } else if (value.equals("2")) {
                valueForpresent = "180°";
            } else if (value.equals("3")) {
                valueForpresent = "270°";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.EXPOSURE)) {
            if (value.equals("0")) {
                valueForpresent = "-3";
            } else if (value.equals("1")) {
                valueForpresent = "-2.5";
            } else if (value.equals("2")) {
                valueForpresent = "-2";
            } else if (value.equals("3")) {
                valueForpresent = "-1.5";
            } else if (value.equals("4")) {
                valueForpresent = "-1";
            } else if (value.equals("5")) {
                valueForpresent = "-0.5";
            } else if (value.equals("6")) {
                valueForpresent = "0";
            } else if (value.equals("7")) {
                valueForpresent = "0.5";
            } else if (value.equals("8")) {
                valueForpresent = "1";
            } else if (value.equals("9")) {
                valueForpresent = "1.5";
            } else if (value.equals("10")) {
                valueForpresent = "2";
            } else if (value.equals("11")) {
                valueForpresent = "2.5";
            } else if (value.equals("12")) {
                valueForpresent = "3";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.SHARPNESS)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.high);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.middle);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.low);
            } else if (value.equals("3")) {
                valueForpresent = mContext.getString(R.string.ultraHigh);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.METERING_MODE)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.center_weighted_average_metering);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.average_metering);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.WHITE_BALANCE)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.wb_auto);
            } else if (value.equals("1")) {
                valueForpresent = mContext.getString(R.string.thumb2_white_balance_option2);
            } else if (value.equals("2")) {
                valueForpresent = mContext.getString(R.string.wb_fluorescent);
            } else if (value.equals("3")) {
                valueForpresent = mContext.getString(R.string.wb_daylight);
            } else if (value.equals("4")) {
                valueForpresent = mContext.getString(R.string.thumb2_white_balance_option5);
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.ISO)) {
            if (value.equals("0")) {
                valueForpresent = mContext.getString(R.string.wb_auto);
            } else if (value.equals("1")) {
                valueForpresent = "100";
            } else if (value.equals("2")) {
                valueForpresent = "200";
            } else if (value.equals("3")) {
                valueForpresent = "400";
            } else if (value.equals("4")) {
                valueForpresent = "800";
            } else if (value.equals("5")) {
                valueForpresent = "1600";
            } else if (value.equals("6")) {
                valueForpresent = "3200";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.SHUTTER)) {
            // Shutter labels follow the current fpsValue rather than anything stored with the
            // shutter, so the same index reads differently per resolution: "2" is 1/60s at 30FPS,
            // 1/120s at 60FPS and 1/240s at 120FPS.
            if (fpsValue.equals("30FPS")) {
                if (value.equals("0")) {
                    valueForpresent = mContext.getString(R.string.wb_auto);
                } else if (value.equals("1")) {
                    valueForpresent = "1/30s";
                } else if (value.equals("2")) {
                    valueForpresent = "1/60s";
                } else if (value.equals("3")) {
                    valueForpresent = "1/120s";
                } else if (value.equals("4")) {
                    valueForpresent = "1/240s";
                } else if (value.equals("5")) {
                    valueForpresent = "1/600s";
                } else if (value.equals("6")) {
                    valueForpresent = "1/1200s";
                }
            } else if (fpsValue.equals("120FPS")) {
                if (value.equals("0")) {
                    valueForpresent = mContext.getString(R.string.wb_auto);
                } else if (value.equals("1")) {
                    valueForpresent = "1/120s";
                } else if (value.equals("2")) {
                    valueForpresent = "1/240s";
                } else if (value.equals("3")) {
                    valueForpresent = "1/600s";
                } else if (value.equals("4")) {
                    valueForpresent = "1/1200s";
                }
            } else {
                if (value.equals("0")) {
                    valueForpresent = mContext.getString(R.string.wb_auto);
                } else if (value.equals("1")) {
                    valueForpresent = "1/60s";
                } else if (value.equals("2")) {
                    valueForpresent = "1/120s";
                } else if (value.equals("3")) {
                    valueForpresent = "1/240s";
                } else if (value.equals("4")) {
                    valueForpresent = "1/600s";
                } else if (value.equals("5")) {
                    valueForpresent = "1/1200s";
                }
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.POWER_FREQUENCY)) {
            if (value.equals("0")) {
                valueForpresent = "50HZ";
            } else if (value.equals("1")) {
                valueForpresent = "60HZ";
            }
        } else if (typeKey.equalsIgnoreCase(ParameterType.CVBS_STANDARD)) {
            if (value.equals("0")) {
                valueForpresent = "NTSC";
            } else if (value.equals("1")) {
                valueForpresent = "PAL";
            }
        }
        return valueForpresent;
    }


    /**
     * Sets each of the 22 summary labels from the map through getSelectDetailDescription. It reads
     * only the map, so a choice whose listener has not yet run does not show here.
     */
    public void FillDataToQRCodeDetail() {

        String videoModeObject = settingsBackup.get(ParameterType.VIDEO_MODE);
        String videoMode = getSelectDetailDescription(ParameterType.VIDEO_MODE, videoModeObject);
        qrcode_video_mode_value.setText(videoMode);


        String loopRecordingObject = settingsBackup.get(ParameterType.LOOP_RECORDING_TIME);
        String loopRecording = getSelectDetailDescription(ParameterType.LOOP_RECORDING_TIME, loopRecordingObject);
        qrcode_loop_record_value.setText(loopRecording);


        String resolutionObject = settingsBackup.get(ParameterType.RESOLUTION);
        String resolution = getSelectDetailDescription(ParameterType.RESOLUTION, resolutionObject);
        qrcode_resolution_value.setText(resolution);


        String videoQualityObject = settingsBackup.get(ParameterType.VIDEO_QUALITY);
        String videoQuality = getSelectDetailDescription(ParameterType.VIDEO_QUALITY, videoQualityObject);
        qrcode_video_quality_value.setText(videoQuality);




        String autoRecordingObject = settingsBackup.get(ParameterType.AUTO_RECORDING_ON_STARTUP);
        String autoRecording = getSelectDetailDescription(ParameterType.AUTO_RECORDING_ON_STARTUP, autoRecordingObject);
        qrcode_auto_recording_value.setText(autoRecording);


        String volumeObject = settingsBackup.get(ParameterType.VOLUME);
        String volume = getSelectDetailDescription(ParameterType.VOLUME, volumeObject);
        qrcode_volume_value.setText(volume);


        String imageStabilizationObject = settingsBackup.get(ParameterType.IMAGE_STABILIZATION);
        String imageStabilization = getSelectDetailDescription(ParameterType.IMAGE_STABILIZATION, imageStabilizationObject);
        qrcode_image_stabilization_value.setText(imageStabilization);

        String distortionCorrectionObject = settingsBackup.get(ParameterType.DISTORTION_CORRECTION);
        String distortionCorrection = getSelectDetailDescription(ParameterType.DISTORTION_CORRECTION, distortionCorrectionObject);
        qrcode_distortion_correction_value.setText(distortionCorrection);


        String wdrObject = settingsBackup.get(ParameterType.WDR);
        String wdr = getSelectDetailDescription(ParameterType.WDR, wdrObject);
        qrcode_wdr_value.setText(wdr);

        String powerOnAutoStartObject = settingsBackup.get(ParameterType.POWER_ON_AUTO_START);
        String powerOnAutoStart = getSelectDetailDescription(ParameterType.POWER_ON_AUTO_START, powerOnAutoStartObject);
        qrcode_power_on_auto_start_value.setText(powerOnAutoStart);

        String watermarkObject = settingsBackup.get(ParameterType.WATERMARK);
        String watermark = getSelectDetailDescription(ParameterType.WATERMARK, watermarkObject);
        qrcode_watermark_value.setText(watermark);


        String imageFlipObject = settingsBackup.get(ParameterType.IMAGE_FLIP);
        String imageFlip = getSelectDetailDescription(ParameterType.IMAGE_FLIP, imageFlipObject);
        qrcode_image_flip_value.setText(imageFlip);


        // getSelectDetailDescription has no saturation branch, so this row shows the stored
        // one-based digit directly; the contrast row below works the same way.
        String saturationObject = settingsBackup.get(ParameterType.SATURATION);
        String saturation = getSelectDetailDescription(ParameterType.SATURATION, saturationObject);
        qrcode_saturation_value.setText(saturation);


        String exposureObject = settingsBackup.get(ParameterType.EXPOSURE);
        String exposure = getSelectDetailDescription(ParameterType.EXPOSURE, exposureObject);
        qrcode_exposure_value.setText(exposure);


        String contrastObject = settingsBackup.get(ParameterType.CONTRAST);
        String contrast = getSelectDetailDescription(ParameterType.CONTRAST, contrastObject);
        qrcode_contrast_value.setText(contrast);


        String sharpnessObject = settingsBackup.get(ParameterType.SHARPNESS);
        String sharpness = getSelectDetailDescription(ParameterType.SHARPNESS, sharpnessObject);
        qrcode_sharpness_value.setText(sharpness);

        String meteringModeObject = settingsBackup.get(ParameterType.METERING_MODE);
        String meteringMode = getSelectDetailDescription(ParameterType.METERING_MODE, meteringModeObject);
        qrcode_metering_mode_value.setText(meteringMode);


        String whiteBalanceObject = settingsBackup.get(ParameterType.WHITE_BALANCE);
        String whiteBalance = getSelectDetailDescription(ParameterType.WHITE_BALANCE, whiteBalanceObject);
        qrcode_white_balance_value.setText(whiteBalance);


        String isoTypeObject = settingsBackup.get(ParameterType.ISO);
        String isoType = getSelectDetailDescription(ParameterType.ISO, isoTypeObject);
        qrcode_iso_value.setText(isoType);

        String shutterTypeObject = settingsBackup.get(ParameterType.SHUTTER);
        String shutterType = getSelectDetailDescription(ParameterType.SHUTTER, shutterTypeObject);
        qrcode_shutter_value.setText(shutterType);


        String powerFrequencyObject = settingsBackup.get(ParameterType.POWER_FREQUENCY);
        String powerFrequency = getSelectDetailDescription(ParameterType.POWER_FREQUENCY, powerFrequencyObject);
        qrcode_power_frequency_value.setText(powerFrequency);

        String cvbsStandardObject = settingsBackup.get(ParameterType.CVBS_STANDARD);
        String cvbsStandard = getSelectDetailDescription(ParameterType.CVBS_STANDARD, cvbsStandardObject);
        qrcode_cvbs_standard_value.setText(cvbsStandard);

    }


}
