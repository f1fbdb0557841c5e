/*
 * Builds a settings screen for a camera device and turns the chosen options into a QR code that
 * the device scans to apply them, or into a fixed format-card QR code. onCreateView inflates the
 * layout and wires each spinner and switch in initView. It then loads the saved codes into
 * settingsBackup and pushes them to the controls in fillDataToUiOffline, while isFillingDataToUi
 * keeps the listeners from writing back. After that, user changes write short string codes into
 * settingsBackup, and generateQRCodeFun saves the map, shows the decoded values in the detail
 * panel and concatenates the codes in a fixed order behind a product and version prefix.
 * setTabSelection switches among two settings tabs and two QR views, forcing full window
 * brightness while a QR code is shown; warning texts for some options come from a JSON config in
 * SharedPreferences or a bundled asset.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view set up in initView registers this fragment as its listener, so all button
 * handling is routed through the single onClick switch on view id.
 */
public class RCThumbProSettingsFragment extends Fragment  implements View.OnClickListener{

    /**
     * Both fields are assigned together in onCreateView from getActivity(); the host must be an
     * AppStartToMainActivity, because the cast there would otherwise throw ClassCastException.
     */
    AppStartToMainActivity mActivity;
    Context mContext;
    private TextView title_tv; //标题
    private LinearLayout back_btn;  //返回按钮
    private TextView btn_tab1;
    private TextView btn_tab2;
    private TextView generate_code_btn; //生成二维码按钮

    private LinearLayout tab_title_content;
    private ScrollView mScrollView;
    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;
    private RelativeLayout qrcode_view;
    private LinearLayout configuration_details_view;
    private TextView qrcode_generate_title;
    private TextView generated_tip;
    private TextView qrcode_video_quality_value;
    private TextView qrcode_loop_record_value;
    private TextView qrcode_auto_record_value;
    private TextView qrcode_green_mode_value;
    private TextView qrcode_volume_level_value;
    private TextView qrcode_video_iso_value;
    private TextView qrcode_shutter_speed_value;
    private TextView qrcode_user_color_value;
    private TextView qrcode_distortion_correction_value;
    private TextView qrcode_digital_is_value;
    private TextView qrcode_date_stamp_value;
    private TextView qrcode_usb_multi_value;
    private TextView qrcode_rotation_screen_value;
    private TextView qrcode_saturation_value;
    private TextView qrcode_exposure_compensation_value;
    private TextView qrcode_contrast_value;
    private TextView qrcode_sharpness_value;
    private TextView qrcode_metering_mode_value;
    private TextView qrcode_white_balance_value;
    private TextView qrcode_low_light_image_enhancement_value;
    private TextView qrcode_auto_shutdown_value;
    private TextView qrcode_power_supply_frequency_value;
    private ImageView qrcode_img;
    private LinearLayout settings_more_fun_btn;
    private LinearLayout qrcode_more_fun_btn;
    private SwitchButton auto_recording_switch;
    private SwitchButton distortion_correction_switch;
    private SwitchButton digital_is_switch;
    private SwitchButton long_exp_switch;
    private Spinner spinner_video_iso;
    private Spinner spinner_shutter_speed;
    private Spinner spinner_green_mode;
    private Spinner spinner_user_color;
    private Spinner spinner_video_quality;
    private Spinner spinner_loop_recording;
    private Spinner spinner_volume_level;
    private Spinner spinner_rotation_screen;
    private Spinner spinner_saturation;
    private Spinner spinner_sharness;
    private Spinner spinner_metering_mode;
    private Spinner spinner_wb;
    private Spinner spinner_exposure;
    private Spinner spinner_contrast;
    private Spinner spinner_date_stamp;
    private Spinner spinner_usb_multi;
    private Spinner spinner_auto_power_off;
    private Spinner spinner_light_frequency;
    private TextView eis_waring;//电子图像增稳
    private TextView distortion_correction_waring;//镜头畸变矫正
    private TextView resolution_new_feature_waring;//分辨率提示
    private TextView rotation_screen_waring;//旋转屏幕
    /**
     * Single source of truth for the chosen options: key is the setting name, value is the code
     * the QR payload carries, for example "Resolution" → "4" or "LoopRecordingInterval" → "3". It
     * is filled from offline storage, updated by the control listeners, written back by
     * generateQRCodeFun and read by FillDataToQRCodeDetail.
     */
    Map<String, String> settingsBackup = new HashMap<>();
    /**
     * First two characters of every settings QR payload; generateQRCodeFun prepends it, followed
     * by QRCodeVersion.
     */
    public static final String ProductID = "04";   //Thumb-Pro
    /**
     * Sits right after ProductID, so each settings payload starts with "0401" before the first
     * setting code.
     */
    public static final String QRCodeVersion = "01";   //app支持的二维码版本

    /**
     * Order here is the order of the resolution spinner entries, so a list index doubles as the
     * spinner position. The id is the single-character code stored in settingsBackup and put in
     * the QR payload; ids run "0" to "9" and then "a", keeping every id one character long.
     */
    private List<ResolutionEnt> resolutions = new ArrayList<ResolutionEnt>() {
        {
            add(new ResolutionEnt("0", "4K@30fps_xview"));//xView
            add(new ResolutionEnt("1", "4K@25fps_xview"));//xView
            add(new ResolutionEnt("2", "4K@30fps"));
            add(new ResolutionEnt("3", "4K@25fps"));
            add(new ResolutionEnt("4", "2.7K@60fps"));
            add(new ResolutionEnt("5", "2.7K@50fps"));
            add(new ResolutionEnt("6", "1440P@60fps"));
            add(new ResolutionEnt("7", "1440P@50fps"));
            add(new ResolutionEnt("8", "1080P@120fps"));
            add(new ResolutionEnt("9", "1080P@60fps"));
            add(new ResolutionEnt("a", "1080P@50fps"));
        }
    };

    /**
     * Turns a stored resolution code into its display name for the QR detail panel. An unmatched
     * id, including the "unknown" placeholder passed for a missing value, falls back to
     * "2.7K@60fps", the entry with id "4".
     */
    private String getResolutionOptionById(String id) {
        String option = "2.7K@60fps";
        for (ResolutionEnt resolutionEnt : resolutions) {
            if (id.equals(resolutionEnt.id)) {
                option = resolutionEnt.name;
                break;
            }
        }
        return option;
    }
    /**
     * Finds the spinner position for a stored code. An unmatched id returns 0, the first entry
     * "4K@30fps_xview", not the "4" default used elsewhere, so fillDataToUiOffline swaps a missing
     * value for "4" before calling this.
     */
    private int getResolutionOptionIndexById(String id) {
        int index = 0;
        for (int i = 0; i < resolutions.size(); i++) {
            if (id.equals(resolutions.get(i).id)) {
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Finds a spinner position by display name; resetDefaultParameter uses it with "2.7K@60fps",
     * which yields index 4. An unknown name returns 0.
     */
    private int getResolutionOptionIndexByName(String name) {
        int index = 0;
        for (int i = 0; i < resolutions.size(); i++) {
            if (resolutions.get(i).name.equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Reverse of getResolutionOptionById, used when the user picks a resolution. With no break,
     * the last matching entry wins, which is the same as the first because names are unique; an
     * unknown name keeps the "4" default.
     */
    private String getResolutionIdByOption(String option) {
        String id = "4";
        for (ResolutionEnt resolutionEnt : resolutions) {
            if (resolutionEnt.name.equals(option)) {
                id = resolutionEnt.id;
            }
        }
        return id;
    }

    /**
     * Maps a stored interval code to a spinner position, the inverse of getLoopRecordingValue:
     * "0"→0, "1"→1, "3"→2, "5"→3. Null is turned into "" so the string switch does not throw, and
     * any unlisted code, such as "2", selects position 0.
     */
    private int getLoopRecordingSelect(String VideoRec) {
        int select = 0;
        if (VideoRec == null) {
            VideoRec = "";
        }
        switch (VideoRec) {
            case "0": //循环录像关闭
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns mContext and mActivity in one statement; both point to the same host activity.
        mActivity = (AppStartToMainActivity) (mContext = getActivity());

        // Inflates without a parent, so the layout root's own layout parameters are not applied;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.rc_thumb_pro_settings_layout, null);

        initView(view);

        mActivity.changeSlidingMenuTOUCHMODE(1);

        // Must follow initView, because setTabSelection touches the views that initView looks up,
        // and it also sets the window brightness back to the system value.
        setTabSelection(1);

        // The map is cleared before loading so values from an earlier creation of this view do not
        // survive. The controls are then updated from it only after every listener exists, which
        // is why the guard flag in fillDataToUiOffline is needed.
        settingsBackup.clear();
        GetDataUtils.getOfflineDataForDorreLiaThumbPro(mContext, settingsBackup);
        fillDataToUiOffline();

        // Asks for a fresh warning config over HTTP; on success the listener runs getWaringMessage
        // again, so newer texts replace the ones shown from the cached or bundled config.
        CheckWaringMessage checkWaringMessage = new CheckWaringMessage(mContext);
        checkWaringMessage.addOnCheckWaringMessageListener(new CheckWaringMessage.OnCheckWaringMessageListener() {
            @Override
            public void OnCheckWaringMessageFinished(int status, Bundle bundle) {
                if (status == CheckWaringMessage.resposneSuccess) {
                    getWaringMessage();
                }
            }
        });
        checkWaringMessage.requestHttp();
        // Shows warnings right away from whatever config is already available, without waiting for
        // the network request.
        getWaringMessage();

        return view;
    }

    /**
     * Reads the bundled asset dorrelia_app_cfg.json. The lines are joined without newline
     * characters, which is harmless for JSON. If the file cannot be read, this returns "", and
     * that fails to parse in getWaringMessage, so no warnings are shown.
     */
    private String getLocalWaringMessage() {
        try (InputStream inputStream = mContext.getAssets().open("dorrelia_app_cfg.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Picks a warning config and shows per-option warning texts under the resolution and rotation
     * controls. The stored config in SharedPreferences "config"/"WaringMessage" is used unless it
     * is empty or its "version" is below 6, in which case the bundled asset is read instead.
     * Expected shape: {"thumb_pro":{"warning_messages":[{"prop_key":..., "message":{<language
     * code>: text}}]}}.
     */
    private void getWaringMessage() {
        SharedPreferences config = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String configMessage = config.getString("WaringMessage", "");
        // A stored config that is present but not parseable JSON is kept as is here; it then fails
        // again in the parse below, the exception is caught and no warning is shown.
        if(StringUtils.isNull(configMessage)) {
            configMessage = getLocalWaringMessage();//本地文件
        } else {
            try {
                JSONObject app_cfg = new JSONObject(configMessage);
                int curVersion = app_cfg.getInt("version");
                // Example: a stored config with "version": 5 is ignored in favour of the bundled
                // file, while version 6 or higher is used as stored.
                if (curVersion < 6) {
                    configMessage = getLocalWaringMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any JSONException from here on, such as a missing "thumb_pro" object or a message
        // lacking the current language, stops the loop, so entries after the failing one are not
        // applied either.
        try {
            JSONObject warningMessage = new JSONObject(configMessage);
            JSONObject thumbProJsonObject = warningMessage.getJSONObject("thumb_pro");
            JSONArray warning_messages = thumbProJsonObject.getJSONArray("warning_messages");

            for (int i = 0; i < warning_messages.length(); i++) {
                JSONObject object = warning_messages.getJSONObject(i);
                String key = object.getString("prop_key");
                // Entries are matched by prop_key. "DigitalImageStabilization" is deliberately
                // skipped, and keys other than the three listed are ignored.
                if (key.equals("DigitalImageStabilization")) {
                    //该提示不用提示
                } else if (key.equals("ImageRotation")) {
                    JSONObject value = object.getJSONObject("message");
                    // The text is looked up by the app's current language code;
                    // JSONObject.getString throws when that language is absent, which lands in the
                    // catch below.
                    final String waring = value.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        // View updates are posted to the UI thread because this method also runs
                        // from the network listener, whose calling thread is not fixed here.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rotation_screen_waring.setText(waring);
                                rotation_screen_waring.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else if (key.equals("Resolution")) {
                    JSONObject value = object.getJSONObject("message");
                    final String waring = value.getString(StringUtils.getLanguageCode());
                    if (StringUtils.isNotNull(waring)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resolution_new_feature_waring.setText(waring);
                                resolution_new_feature_waring.setVisibility(View.VISIBLE);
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
     * Looks up every view and attaches the listeners. Each selection listener writes its code into
     * settingsBackup only when isFillingDataToUi is false. With ArrayAdapter the item id equals
     * the position, so listeners that store "" + id store the position index.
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

        // The localized tip carries a "[###]" placeholder that is replaced with the app version
        // string.
        String tip = mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp);
        String version = SysDataUtils.getAppVersion2(mContext);
        tip = tip.replace("[###]", version);
        generated_tip.setText(tip);


        qrcode_img = (ImageView) view.findViewById(R.id.qrcode_img);

        // The QR image is sized to a square of 17/18 of the screen width using integer arithmetic,
        // e.g. 1080 px wide gives 1080 * 17 / 18 = 1020 px.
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
        qrcode_user_color_value = (TextView) view.findViewById(R.id.qrcode_user_color_value);
        qrcode_digital_is_value = (TextView) view.findViewById(R.id.qrcode_digital_is_value);
        qrcode_distortion_correction_value = (TextView) view.findViewById(R.id.qrcode_distortion_correction_value);
        qrcode_date_stamp_value = (TextView) view.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_usb_multi_value = (TextView) view.findViewById(R.id.qrcode_usb_multi_value);
        qrcode_rotation_screen_value = (TextView) view.findViewById(R.id.qrcode_rotation_screen_value);
        qrcode_saturation_value = (TextView) view.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value = (TextView) view.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value = (TextView) view.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = (TextView) view.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = (TextView) view.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = (TextView) view.findViewById(R.id.qrcode_white_balance_value);
        qrcode_low_light_image_enhancement_value = (TextView) view.findViewById(R.id.qrcode_low_light_image_enhancement_value);
        qrcode_auto_shutdown_value = (TextView) view.findViewById(R.id.qrcode_auto_shutdown_value);
        qrcode_power_supply_frequency_value = (TextView) view.findViewById(R.id.qrcode_power_supply_frequency_value);


        settings_more_fun_btn = (LinearLayout) view.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);
        qrcode_more_fun_btn = (LinearLayout) view.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);


        resolution_new_feature_waring = (TextView) view.findViewById(R.id.resolution_new_feature_waring);
        spinner_video_quality = (Spinner) view.findViewById(R.id.spinner_video_quality);
        // Order is high, middle, low, so the stored code "0" means high;
        // getSelectDetailDescription decodes it in the same order.
        String [] video_quality_list = new String[]{mContext.getString(R.string.high), mContext.getString(R.string.middle), mContext.getString(R.string.low)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, video_quality_list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_quality.setAdapter(adapter);
        spinner_video_quality.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skipped while fillDataToUiOffline is pushing stored values into the controls, so
                // that programmatic selections are not treated as user edits.
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoQuality", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_loop_recording = (Spinner) view.findViewById(R.id.spinner_loop_recording);
        // Four entries whose positions 0 to 3 stand for the interval codes 0, 1, 3 and 5;
        // getLoopRecordingValue converts position to code when saving.
        String [] video_loop_list = new String[]{mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M), mContext.getString(R.string.setting_time_lapse_duration_3M), mContext.getString(R.string.setting_time_lapse_duration_5M)};
        ArrayAdapter<String> loopAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, video_loop_list);
        loopAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_loop_recording.setAdapter(loopAdapter);
        spinner_loop_recording.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Stores the interval code, not the position: choosing the third entry
                    // (position 2) stores "3".
                    settingsBackup.put("LoopRecordingInterval", "" + getLoopRecordingValue(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Display names copied from resolutions in the same order, so a spinner position indexes
        // both ResolutionItems and resolutions.
        String [] ResolutionItems = new String[resolutions.size()];
        for (int i = 0; i < resolutions.size(); i++) {
            ResolutionItems[i] = resolutions.get(i).name;
        }

        spinner_green_mode = (Spinner) view.findViewById(R.id.spinner_green_mode);
        ArrayAdapter<String> grenAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, ResolutionItems);
        grenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_green_mode.setAdapter(grenAdapter);
        spinner_green_mode.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // The id equals the position with ArrayAdapter; the name is mapped back to its
                    // code, e.g. position 10 gives "1080P@50fps" and then code "a".
                    String sel_option = ResolutionItems[(int) id];
                    String resolutionId = getResolutionIdByOption(sel_option);
                    settingsBackup.put("Resolution", "" + resolutionId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 shows setting_volume_option2 and position 1 shows setting_volume_option1; the
        // stored code is the position, and getSelectDetailDescription decodes it the same way.
        String [] volume_list = new String[]{mContext.getString(R.string.setting_volume_option2), mContext.getString(R.string.setting_volume_option1)};
        spinner_volume_level = (Spinner) view.findViewById(R.id.spinner_volume_level);
        ArrayAdapter<String> volAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, volume_list);
        volAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_volume_level.setAdapter(volAdapter);
        spinner_volume_level.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VolumeLevel", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Seven entries whose positions 0 to 6 are the VideoISO codes; getSelectDetailDescription
        // maps the same codes to the same strings.
        String [] iso_list = new String[]{getString(R.string.setting_video_iso_option0), getString(R.string.setting_video_iso_option1), getString(R.string.setting_video_iso_option2), getString(R.string.setting_video_iso_option3), getString(R.string.setting_video_iso_option4), getString(R.string.setting_video_iso_option5), getString(R.string.setting_video_iso_option6)};
        spinner_video_iso = (Spinner) view.findViewById(R.id.spinner_video_iso);
        ArrayAdapter<String> isoAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, iso_list);
        isoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_iso.setAdapter(isoAdapter);
        spinner_video_iso.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoISO", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String [] shutter_list = new String[]{getString(R.string.setting_shutter_speed_option0), getString(R.string.setting_shutter_speed_option1), getString(R.string.setting_shutter_speed_option2), getString(R.string.setting_shutter_speed_option3), getString(R.string.setting_shutter_speed_option4), getString(R.string.setting_shutter_speed_option5), getString(R.string.setting_shutter_speed_option6)};
        spinner_shutter_speed = (Spinner) view.findViewById(R.id.spinner_shutter_speed);
        ArrayAdapter<String> sdAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, shutter_list);
        sdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shutter_speed.setAdapter(sdAdapter);
        spinner_shutter_speed.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoEXPT", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String [] usercolor_list = new String[]{getString(R.string.setting_user_colors_option1), getString(R.string.setting_user_colors_option2)};
        spinner_user_color = (Spinner) view.findViewById(R.id.spinner_user_color);
        ArrayAdapter<String> ucAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, usercolor_list);
        ucAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_user_color.setAdapter(ucAdapter);
        spinner_user_color.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("UserColor", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        eis_waring = (TextView) view.findViewById(R.id.eis_waring);
        distortion_correction_waring = (TextView) view.findViewById(R.id.distortion_correction_waring);
        digital_is_switch = (SwitchButton) view.findViewById(R.id.digital_is_switch);
        // Digital stabilization and the long-exposure switch are mutually exclusive. Turning this
        // one on while the other is on opens a conflict dialog and does not record the change; the
        // dialog answers through conflictPrompt with type 1.
        digital_is_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    // Only the on transition can conflict; switching off, or on while long
                    // exposure is off, records "1" or "0" directly.
                    if (isChecked && long_exp_switch.isChecked()) {
                        DialogUtils.showDailogForConflictPrompt(RCThumbProSettingsFragment.this, mContext, 1);
                    } else {
                        settingsBackup.put("DigitalIs", isChecked?"1":"0");
                    }
                }
            }
        });

        long_exp_switch = (SwitchButton) view.findViewById(R.id.long_exp_switch);
        // Mirror of the digital stabilization handler: turning this on while stabilization is on
        // defers to the dialog and conflictPrompt with type 2, otherwise the code is stored under
        // "LowLightImageEnhancement".
        long_exp_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    if (isChecked && digital_is_switch.isChecked()) {
                        DialogUtils.showDailogForConflictPrompt(RCThumbProSettingsFragment.this, mContext, 2);
                    } else {
                        settingsBackup.put("LowLightImageEnhancement", isChecked?"1":"0");
                    }
                }
            }
        });


        auto_recording_switch = (SwitchButton) view.findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("AutoRecording", isChecked?"1":"0");
                }
            }
        });

        distortion_correction_switch = (SwitchButton) view.findViewById(R.id.distortion_correction_switch);
        distortion_correction_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("DistortionCorrection", isChecked?"1":"0");
                }
            }
        });

        spinner_date_stamp = (Spinner) view.findViewById(R.id.spinner_date_stamp);
        String [] date_stamp_list = new String[]{mContext.getString(R.string.dateStamp_off), mContext.getString(R.string.dateStamp_date), mContext.getString(R.string.dateStamp_date_and_time)};
        ArrayAdapter<String> dtAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, date_stamp_list);
        dtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date_stamp.setAdapter(dtAdapter);
        spinner_date_stamp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Stores the position; for ArrayAdapter this equals the id used by the other
                    // listeners, so the codes are the same.
                    settingsBackup.put("DateStamp", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_usb_multi = (Spinner) view.findViewById(R.id.spinner_usb_multi);
        String [] usb_multi_list = new String[]{mContext.getString(R.string.setting_page_usb_multi_type1), mContext.getString(R.string.setting_page_usb_multi_type2)};
        ArrayAdapter<String> usbAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, usb_multi_list);
        usbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_usb_multi.setAdapter(usbAdapter);
        spinner_usb_multi.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("UsbMulti", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rotation_screen_waring = (TextView) view.findViewById(R.id.rotation_screen_waring);
        spinner_rotation_screen = (Spinner) view.findViewById(R.id.spinner_rotation_screen);
        // Positions 0 to 3 are the rotation codes, decoded back to these degree labels by
        // getSelectDetailDescription.
        String [] rotation_screen_list = new String[]{"0°", "90°", "180°" , "270°"};
        // A custom adapter is used here, and the listener below stores position rather than id, so
        // the code does not depend on that adapter's item ids.
        RotationScreenArrayAdapter rsAdapter = new RotationScreenArrayAdapter(mContext, rotation_screen_list, "");
        rsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_rotation_screen.setAdapter(rsAdapter);

        spinner_rotation_screen.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("RotationScreen", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_saturation = (Spinner) view.findViewById(R.id.spinner_saturation);
        // Order is low, middle, high, the reverse of the video quality list, so code "0" means low
        // here; Contrast and Sharpness use the same order.
        String [] saturation_list = new String[]{mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)}; //低、中、高
        ArrayAdapter<String> saturationAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, saturation_list);
        saturationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_saturation.setAdapter(saturationAdapter);
        spinner_saturation.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Saturation", "" + id);//对应的ID的值 低=0，中=1，高=2
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_exposure = (Spinner) view.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps with "0" at index 6; the stored code is the index, 0 to 12,
        // which getExposure pads to two digits in the payload.
        String [] exposure_list = new String[]{"-2.0","-1.7","-1.3","-1.0","-0.7","-0.3","0","0.3","0.7","1.0","1.3","1.7","2.0", };
        ArrayAdapter<String> exposure_Adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, exposure_list);
        exposure_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_exposure.setAdapter(exposure_Adapter);
        spinner_exposure.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Exposure", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_contrast = (Spinner) view.findViewById(R.id.spinner_contrast);
        String [] contrast_list = new String[]{mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)}; //低、中、高
        ArrayAdapter<String> contrast_Adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, contrast_list);
        contrast_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_contrast.setAdapter(contrast_Adapter);
        spinner_contrast.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Contrast", "" + id);//对应的ID的值 低=0，中=1，高=2
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_sharness = (Spinner) view.findViewById(R.id.spinner_sharness);
        String [] sharness_list = new String[]{mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)}; //低、中、高
        ArrayAdapter<String> sharness_Adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, sharness_list);
        sharness_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sharness.setAdapter(sharness_Adapter);
        spinner_sharness.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Sharpness", "" + id);//对应的ID的值 低=0，中=1，高=2
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_metering_mode = (Spinner) view.findViewById(R.id.spinner_metering_mode);
        String [] metering_mode_list = new String[]{mContext.getString(R.string.center_weighted_average_metering), mContext.getString(R.string.average_metering), mContext.getString(R.string.spot_metering)};
        ArrayAdapter<String> mmAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, metering_mode_list);
        mmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_metering_mode.setAdapter(mmAdapter);
        spinner_metering_mode.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("MeteringMode", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_wb = (Spinner) view.findViewById(R.id.spinner_wb);
        String [] wb_list = new String[]{mContext.getString(R.string.wb_auto), mContext.getString(R.string.wb_daylight), mContext.getString(R.string.wb_cloudy), mContext.getString(R.string.wb_incandescent), mContext.getString(R.string.wb_fluorescent)};
        ArrayAdapter<String> wbAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, wb_list);
        wbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_wb.setAdapter(wbAdapter);
        spinner_wb.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("WhiteBalance", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_auto_power_off = (Spinner) view.findViewById(R.id.spinner_auto_power_off);
        // Only two entries, off and the 1-minute option, so the shared mapping in
        // getLoopRecordingValue yields codes 0 and 1 for this setting.
        String [] auto_power_off_list = new String[]{mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M)};
        ArrayAdapter<String> apoAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, auto_power_off_list);
        apoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_auto_power_off.setAdapter(apoAdapter);
        spinner_auto_power_off.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Reuses the loop-recording position-to-code mapping; with this list's two
                    // entries, position 1 stores "1".
                    settingsBackup.put("PowerSavingMode", "" + getLoopRecordingValue(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_light_frequency = (Spinner) view.findViewById(R.id.spinner_light_frequency);
        // Position 0 is 50 Hz and position 1 is 60 Hz; the stored code is the position, and the
        // default elsewhere is "1".
        String [] light_frequency_list = new String[]{mContext.getString(R.string.frequency_50HZ), mContext.getString(R.string.frequency_60HZ)};
        ArrayAdapter<String> lfAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, light_frequency_list);
        lfAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_light_frequency.setAdapter(lfAdapter);
        spinner_light_frequency.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("PowerSupplyFreqency", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Receives the user's answer to the conflict dialog opened by the stabilization or
     * long-exposure switch. When isRestoreSwitchState is true, the newly turned-on option is
     * recorded as "1" and the other switch is turned off; otherwise the newly turned-on switch is
     * turned back off. Whether these programmatic setChecked calls also update settingsBackup
     * depends on the switch firing its listener, which then stores "0" because isFillingDataToUi
     * is false here.
     */
    public void conflictPrompt(boolean isRestoreSwitchState, int type) {
        // Type 1: stabilization was turned on while long exposure was on.
        if (type == 1) {
            if (isRestoreSwitchState) {
                settingsBackup.put("DigitalIs", "1");
                long_exp_switch.setChecked(false);
            } else {
                digital_is_switch.setChecked(false);
            }
        } else if (type == 2) {
            // Type 2: long exposure was turned on while stabilization was on.
            if (isRestoreSwitchState) {
                settingsBackup.put("LowLightImageEnhancement", "1");
                digital_is_switch.setChecked(false);
            } else {
                long_exp_switch.setChecked(false);
            }
        }
    }

    /**
     * True only while fillDataToUiOffline runs; every control listener checks it so that values
     * pushed from settingsBackup are not written back as edits.
     */
    boolean isFillingDataToUi = false;
    /**
     * Pushes settingsBackup into the controls, substituting a per-key default where a value is
     * missing or empty; the defaults match those of resetDefaultParameter. The defaults are used
     * only for the controls and are not written into the map. All values except the boolean ones
     * go through Integer.parseInt or a lookup, so a stored non-numeric code would throw
     * NumberFormatException.
     */
    public void fillDataToUiOffline() {
        isFillingDataToUi = true;
        String value;
        value = settingsBackup.get("Resolution");
        if (StringUtils.isNull(value)) {
            // Default resolution code "4" is "2.7K@60fps", the same entry resetDefaultParameter
            // selects by name.
            value = "4";
        }
        String Resolution = value;

        value = settingsBackup.get("VolumeLevel");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String VolumeLevel= value;

        value = settingsBackup.get("VideoQuality");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String VideoQuality= value;

        value = settingsBackup.get("LoopRecordingInterval");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String LoopRecordingInterval= value;

        value = settingsBackup.get("AutoRecording");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        boolean AutoRecording= value.equals("1");

        value = settingsBackup.get("DistortionCorrection");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        boolean DistortionCorrection= value.equals("1")?true:false;

        value = settingsBackup.get("DateStamp");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String DateStamp= value;

        value = settingsBackup.get("UsbMulti");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String UsbMulti= value;

        // No control on this screen edits this key; the value read here goes nowhere, and the
        // stored value reaches the QR payload directly from settingsBackup.
        value = settingsBackup.get("LogoStamp");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        boolean LogoStamp= value.equals("1")?true:false;

        value = settingsBackup.get("RotationScreen");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String RotationScreen= value;

        value = settingsBackup.get("Saturation");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String Saturation= value;

        value = settingsBackup.get("Exposure");
        if (StringUtils.isNull(value)) {
            // Default exposure index 6 is the "0" step of the 13-entry exposure list.
            value = "6";
        }
        String Exposure= value;

        value = settingsBackup.get("Contrast");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String Contrast= value;

        value = settingsBackup.get("Sharpness");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String Sharpness= value;

        value = settingsBackup.get("MeteringMode");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String MeteringMode= value;

        value = settingsBackup.get("WhiteBalance");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String WhiteBalance= value;

        value = settingsBackup.get("LowLightImageEnhancement");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        boolean LowLightImageEnhancement= value.equals("1")?true:false;

        value = settingsBackup.get("PowerSavingMode");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String PowerSavingMode= value;

        value = settingsBackup.get("PowerSupplyFreqency");
        if (StringUtils.isNull(value)) {
            value = "1";
        }
        String PowerSupplyFreqency= value;


        value = settingsBackup.get("VideoISO");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String VideoISO = value;

        value = settingsBackup.get("VideoEXPT");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String VideoEXPT = value;

        value = settingsBackup.get("UserColor");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        String UserColor = value;

        value = settingsBackup.get("DigitalIs");
        if (StringUtils.isNull(value)) {
            value = "0";
        }
        boolean DigitalIs = value.equals("1")?true:false;


        // Resolution and the two interval settings need a code-to-position conversion; the other
        // spinners take their code directly as the position.
        spinner_green_mode.setSelection(getResolutionOptionIndexById(Resolution));
        spinner_volume_level.setSelection(Integer.parseInt(VolumeLevel));
        spinner_video_quality.setSelection(Integer.parseInt(VideoQuality));
        // Example: a stored interval "5" selects position 3, the 5-minute entry.
        spinner_loop_recording.setSelection(getLoopRecordingSelect(LoopRecordingInterval));
        auto_recording_switch.setChecked(AutoRecording);

        spinner_video_iso.setSelection(Integer.parseInt(VideoISO));
        spinner_shutter_speed.setSelection(Integer.parseInt(VideoEXPT));
        spinner_user_color.setSelection(Integer.parseInt(UserColor));
        digital_is_switch.setChecked(DigitalIs);

        distortion_correction_switch.setChecked(DistortionCorrection);
        spinner_date_stamp.setSelection(Integer.parseInt(DateStamp));
        spinner_usb_multi.setSelection(Integer.parseInt(UsbMulti));
        spinner_rotation_screen.setSelection(Integer.parseInt(RotationScreen));
        spinner_saturation.setSelection(Integer.parseInt(Saturation));
        spinner_exposure.setSelection(Integer.parseInt(Exposure));
        spinner_contrast.setSelection(Integer.parseInt(Contrast));
        spinner_sharness.setSelection(Integer.parseInt(Sharpness));
        spinner_metering_mode.setSelection(Integer.parseInt(MeteringMode));
        spinner_wb.setSelection(Integer.parseInt(WhiteBalance));
        // Set after digital_is_switch, with the flag still raised, so the mutual-exclusion dialog
        // is not triggered even if both stored values are "1".
        long_exp_switch.setChecked(LowLightImageEnhancement);
        spinner_auto_power_off.setSelection(getLoopRecordingSelect(PowerSavingMode));
        spinner_light_frequency.setSelection(Integer.parseInt(PowerSupplyFreqency));

        // Cleared only after every control is set; any listener callback delivered later than this
        // is treated as a user edit.
        isFillingDataToUi = false;
    }

    /**
     * Puts every control back to its default. It runs with isFillingDataToUi false, so listener
     * callbacks that fire for these changes write the default codes into settingsBackup. Long
     * exposure is turned on and stabilization off, so the defaults do not trip the conflict
     * dialog.
     */
    public void resetDefaultParameter() {
        // Looked up by name, giving position 4, the same entry as the "4" default in
        // fillDataToUiOffline.
        spinner_green_mode.setSelection(getResolutionOptionIndexByName("2.7K@60fps"));
        spinner_volume_level.setSelection(1);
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
        spinner_rotation_screen.setSelection(0);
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
     * Current view: 1 video settings, 2 general settings, 3 settings QR code, 4 format-card QR
     * code. onClick reads it for the back button and the QR menu button.
     */
    public int tabIndex = 1;//当前的选项卡的位置
    /**
     * Shows the views for the chosen tab, then sets window brightness: full for the two QR views
     * so the device can scan the code from the screen, and back to the system setting otherwise.
     * An index other than 1 to 4 changes no views but is still stored and resets the brightness.
     */
    public void setTabSelection(int index) {
        tabIndex = index;
        switch(index) {
            case 1:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia Thumb Pro");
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
                title_tv.setText("DorreLia Thumb Pro");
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
                // Settings QR view: hides the tabs and the generate button, shows the QR image
                // with the details panel and generated tip, and switches the top-right button to
                // the QR menu.
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));

                title_tv.setText(mContext.getString(R.string.otg_settings_qrcode_title));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                tab_title_content.setVisibility(View.GONE);
                generate_code_btn.setVisibility(View.GONE);

                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                String str = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting), "DorreLia Thumb Pro");
                qrcode_generate_title.setText(str);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;
            // Format-card QR view: same layout as the settings QR view but with the details panel
            // and tip hidden, since the format payload carries no settings.
            case 4:
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));

                title_tv.setText(mContext.getString(R.string.setting_format));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                tab_title_content.setVisibility(View.GONE);
                generate_code_btn.setVisibility(View.GONE);

                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                String str2 = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard), "DorreLia Thumb Pro");
                qrcode_generate_title.setText(str2);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
        }
        // 1f requests maximum brightness for this window; -1f, the platform's no-override value,
        // returns control to the system brightness.
        if (tabIndex == 3 || tabIndex == 4){
            setWindowBrightness(1f);
        } else {
            setWindowBrightness(-1f);
        }
    }

    @Override
    public void onDestroy() {
        // The activity window outlives this fragment, so any forced brightness from a QR view is
        // cleared here.
        super.onDestroy();
        setWindowBrightness(-1f);
    }

    //调整窗口亮度
    private void setWindowBrightness(float brightness){
        // Changes only this window's layout parameters; the device's own brightness setting is
        // left alone.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Tracks whether the QR image is currently enlarged; each tap on the image flips it.
     */
    boolean isMagnifiedState = false;
    @Override
    public void onClick(View v) {
        // Handles every click registered in initView, told apart by view id.
        switch(v.getId()) {
            case R.id.back_btn://返回按钮被点击了
                // From a QR view, back returns to the first settings tab; from a settings tab, it
                // asks the activity to switch page instead.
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


            case R.id.generate_code_btn:
                // The view is switched to the QR layout first so the details panel and image are
                // visible when generateQRCodeFun fills them.
                setTabSelection(3);
                generateQRCodeFun();
                break;


            case R.id.qrcode_img:
                // Both branches pass the state before the toggle to AnimatorUtils.scaleView, which
                // decides the direction from it, and then flip the flag.
                if (isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                } else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;
                }
                break;

            case R.id.qrcode_more_fun_btn:
                // The QR menu offers different dialogs for the settings code (tab 3) and the
                // format-card code (tab 4); on other tabs this button is hidden.
                if (tabIndex == 3) {
                    DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView, "RCTHUMBPRO");
                } else if (tabIndex == 4) {
                    DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "RCTHUMBPRO");
                }
                break;
            case R.id.settings_more_fun_btn:
                // Passes this fragment so the settings menu dialog can call back into it.
                DialogUtils.showSettingsModeBtnDialog(mContext, this);
                break;
            default:
                break;
        }
    }

    /**
     * Pads the exposure index to two characters, making exposure a fixed-width field in the
     * payload: "6" gives "06", "12" stays "12". A non-numeric value is treated as 7 and so also
     * gets a leading "0".
     */
    private String getExposure(String value) {
        int exposure = StringUtils.isNumber(value)?Integer.parseInt(value) : 7;
        if (exposure < 10) {
            value = "0" + value;
        } else {
            value = "" + value;
        }
        return value;
    }
    /**
     * Saves settingsBackup, refreshes the details panel, builds the payload string and renders it
     * as a 480-pixel QR code with the product image as logo. The payload is "04" + "01" followed
     * by the codes in this fixed order; the scanner reads fields by position, so this order and
     * each field's width must not change. Example with the default codes: "0401" + "00400000001" +
     * "06" + "1110101" + "100" + the current time + "0".
     */
    public void generateQRCodeFun() {
        // Saved before encoding, so the selection is restored on the next visit through
        // getOfflineDataForDorreLiaThumbPro in onCreateView.
        GetDataUtils.saveOfflineDataForDorreLiaThumbPro(mContext, settingsBackup);
        FillDataToQRCodeDetail();

        // Each value is appended as is, so the layout relies on settingsBackup holding a code for
        // every key: one character per setting, two for exposure.
        String data = ProductID + QRCodeVersion;
        data += settingsBackup.get("VideoQuality");
        data += settingsBackup.get("LoopRecordingInterval");
        data += settingsBackup.get("Resolution");
        data += settingsBackup.get("VideoISO");
        data += settingsBackup.get("VideoEXPT");
        data += settingsBackup.get("AutoRecording");
        data += settingsBackup.get("DistortionCorrection");
        data += settingsBackup.get("DateStamp");
        data += settingsBackup.get("LogoStamp");
        data += settingsBackup.get("RotationScreen");
        data += settingsBackup.get("Saturation");
        // Only exposure is passed through getExposure, since its index can reach two digits, 10 to
        // 12.
        data += getExposure(settingsBackup.get("Exposure"));
        data += settingsBackup.get("Contrast");
        data += settingsBackup.get("Sharpness");
        data += settingsBackup.get("MeteringMode");
        data += settingsBackup.get("WhiteBalance");
        data += settingsBackup.get("LowLightImageEnhancement");
        data += settingsBackup.get("PowerSavingMode");
        data += settingsBackup.get("PowerSupplyFreqency");

        data += settingsBackup.get("VolumeLevel");
        data += settingsBackup.get("UserColor");
        data += settingsBackup.get("DigitalIs");

        // The current time is inserted before the USB mode code, which is the last field of the
        // payload.
        data += TimeUtils.getCurrentTime1();
        data += settingsBackup.get("UsbMulti");

        // The payload string and size are handed to QRCodeUtil, with the product image decoded
        // from resources as the logo.
        Bitmap qrcode = QRCodeUtil.createQRCodeWithLogo(data, 480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_thumbpro));
        qrcode_img.setImageBitmap(qrcode);

        SharedPreferences config = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE);
        // Unless the user has turned the guide off through the "NotDisplayScanQRCodeCourse" flag,
        // a scanning guide dialog of type 1 is shown 300 ms later on the current thread's looper.
        boolean isDisplayScanQrcodeCourse = config.getBoolean("NotDisplayScanQRCodeCourse", false);
        if (!isDisplayScanQrcodeCourse) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 1);
                }
            }, 300);
        }
    }
    /**
     * Renders the fixed "#format_card" payload as the QR image instead of the settings code, then
     * shows the same scanning guide with type 2 unless it has been turned off.
     */
    public void generateQRCodeForFormatCardFun () {
        Bitmap qrcode = QRCodeUtil.createQRCodeWithLogoFormat("#format_card", 480, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_thumbpro));
        qrcode_img.setImageBitmap(qrcode);

        SharedPreferences config = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE);
        boolean isDisplayScanQrcodeCourse = config.getBoolean("NotDisplayScanQRCodeCourse", false);
        if (!isDisplayScanQrcodeCourse) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 2);
                }
            }, 300);
        }
    }

    /**
     * Converts a stored code into the label shown in the details panel, using the same orders as
     * the spinner lists. A code that no branch matches is returned unchanged, except for
     * Resolution, which falls back to "2.7K@60fps", and the on/off keys, where anything other than
     * "0" reads as on.
     */
    private String getSelectDetailDescription(String key, String value) {
        // A missing key becomes "unknown" so the comparisons below cannot throw; for an on/off key
        // this shows "on", and for Resolution it shows the fallback name.
        if (value == null) {
            value = "unknown";
        }
        switch (key){
            // Resolution codes are not digits like the others ("a" is valid), so they are decoded
            // through the resolutions list.
            case "Resolution":
                value = getResolutionOptionById(value);
                break;
            case "VideoQuality":
                // Quality decodes high, middle, low for 0, 1, 2, matching the spinner order, which
                // is the reverse of Saturation, Sharpness and Contrast.
                if (value.equals("0")) { //高
                    value = getString(R.string.high);
                } else if (value.equals("1")) { //中
                    value = getString(R.string.middle);
                } else if (value.equals("2")) { //低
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
            case "LoopRecordingInterval":
            // Both share the 0/1/3/5 interval codes; PowerSavingMode only ever stores 0 or 1 from
            // its two-entry spinner.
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
            case "AutoRecording":
            case "DistortionCorrection":
            case "DigitalIs":
            case "LogoStamp":
            case "LowLightImageEnhancement":
                // Only the code "0" means off; every other value, including "unknown", shows as
                // on.
                if (value.equals("0")) {
                    value = mContext.getString(R.string.reversal_off);
                } else {
                    value = mContext.getString(R.string.reversal_on);
                }
                break;
            case "VideoISO": {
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
            }
            case "VideoEXPT": {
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
            }
            case "UserColor": {
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_user_colors_option1);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_user_colors_option2);
                }
                break;
            }
            case "DateStamp":
                if (value.equals("0")) {
                    value = mContext.getString(R.string.dateStamp_off);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.dateStamp_date);
                } else if (value.equals("2")) {
                    value = mContext.getString(R.string.dateStamp_date_and_time);
                }
                break;
            case "UsbMulti": {
                if (value.equals("0")) {
                    value = mContext.getString(R.string.setting_page_usb_multi_type1);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.setting_page_usb_multi_type2);
                }
                break;
            }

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
            // Index 0 to 12 maps to the EV labels of the exposure spinner, with 6 being "0"; the
            // stored unpadded index is decoded here, not the two-digit payload form.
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
            case "WhiteBalance":
                if (value.equals("0")) { //自动
                    value = mContext.getString(R.string.wb_auto);
                } else if (value.equals("1")) { //日光
                    value = mContext.getString(R.string.wb_daylight);
                } else if (value.equals("2")) { //阴天
                    value = mContext.getString(R.string.wb_cloudy);
                } else if (value.equals("3")) { //白炽灯
                    value = mContext.getString(R.string.wb_incandescent);
                } else if (value.equals("4")) { //荧光
                    value = mContext.getString(R.string.wb_fluorescent);
                }
                break;

            case "MeteringMode":
                if (value.equals("0")) { //中央加权平均测光
                    value = mContext.getString(R.string.center_weighted_average_metering);
                } else if (value.equals("1")) { //平均测光
                    value = mContext.getString(R.string.average_metering);
                } else if (value.equals("2")) { //点测光
                    value = mContext.getString(R.string.spot_metering);
                }
                break;
            case "RotationScreen":
                if (value.equals("0")) {
                    value = "0°";
                } else if (value.equals("1")) {
                    value = "90°";
                } else if (value.equals("2")) {
                    value = "180°";
                } else if (value.equals("3")) {
                    value = "270°";
                }
                break;
            case "PowerSupplyFreqency": {
                if (value.equals("0")) {
                    value = mContext.getString(R.string.frequency_50HZ);
                } else if (value.equals("1")) {
                    value = mContext.getString(R.string.frequency_60HZ);
                }
                break;
            }
        }
        return value;
    }
    /**
     * Fills the details panel under the QR code from settingsBackup rather than from the controls,
     * so it shows exactly the codes that generateQRCodeFun encodes. LogoStamp is encoded but has
     * no field in this panel.
     */
    public void FillDataToQRCodeDetail() {
        String Resolution = settingsBackup.get("Resolution");
        String value = getSelectDetailDescription("Resolution", Resolution);
        qrcode_green_mode_value.setText(value);

        String VideoQuality = settingsBackup.get("VideoQuality");
        value = getSelectDetailDescription("VideoQuality", VideoQuality);
        qrcode_video_quality_value.setText(value);

        String LoopRecordingInterval= settingsBackup.get("LoopRecordingInterval");
        value = getSelectDetailDescription("LoopRecordingInterval", LoopRecordingInterval);
        qrcode_loop_record_value.setText(value);

        String AutoRecording= settingsBackup.get("AutoRecording");
        value = getSelectDetailDescription("AutoRecording", AutoRecording);
        qrcode_auto_record_value.setText(value);

        String VolumeLevel= settingsBackup.get("VolumeLevel");
        value = getSelectDetailDescription("VolumeLevel", VolumeLevel);
        qrcode_volume_level_value.setText("" + value);

        String VideoISO = settingsBackup.get("VideoISO");
        value = getSelectDetailDescription("VideoISO", VideoISO);
        qrcode_video_iso_value.setText("" + value);

        String VideoEXPT = settingsBackup.get("VideoEXPT");
        value = getSelectDetailDescription("VideoEXPT", VideoEXPT);
        qrcode_shutter_speed_value.setText("" + value);

        String UserColor = settingsBackup.get("UserColor");
        value = getSelectDetailDescription("UserColor", UserColor);
        qrcode_user_color_value.setText("" + value);


        String DistortionCorrection= settingsBackup.get("DistortionCorrection");
		qrcode_distortion_correction_value.setText("" + getSelectDetailDescription("DistortionCorrection", DistortionCorrection));

        String DigitalIs = settingsBackup.get("DigitalIs");
        qrcode_digital_is_value.setText("" + getSelectDetailDescription("DigitalIs", DigitalIs));

        String DateStamp = settingsBackup.get("DateStamp");
        value = getSelectDetailDescription("DateStamp", DateStamp);
        qrcode_date_stamp_value.setText(value);

        String UsbMulti = settingsBackup.get("UsbMulti");
        value = getSelectDetailDescription("UsbMulti", UsbMulti);
        qrcode_usb_multi_value.setText(value);


        String RotationScreen = settingsBackup.get("RotationScreen");
        value = getSelectDetailDescription("RotationScreen", RotationScreen);
        qrcode_rotation_screen_value.setText(value);

        String Saturation = settingsBackup.get("Saturation");
        value = getSelectDetailDescription("Saturation", Saturation);
        qrcode_saturation_value.setText(value);

        String Exposure = settingsBackup.get("Exposure");
        value = getSelectDetailDescription("Exposure", Exposure);
        qrcode_exposure_compensation_value.setText("" + value);

        String Contrast = settingsBackup.get("Contrast");
        value = getSelectDetailDescription("Contrast", Contrast);
        qrcode_contrast_value.setText(value);

        String Sharpness = settingsBackup.get("Sharpness");
        value = getSelectDetailDescription("Sharpness", Sharpness);
        qrcode_sharpness_value.setText(value);

        String MeteringMode = settingsBackup.get("MeteringMode");
        value = getSelectDetailDescription("MeteringMode", MeteringMode);
        qrcode_metering_mode_value.setText(value);

        String WhiteBalance = settingsBackup.get("WhiteBalance");
        value = getSelectDetailDescription("WhiteBalance", WhiteBalance);
        qrcode_white_balance_value.setText(value);

        String LowLightImageEnhancement = settingsBackup.get("LowLightImageEnhancement");
        value = getSelectDetailDescription("LowLightImageEnhancement", LowLightImageEnhancement);
        qrcode_low_light_image_enhancement_value.setText(value);

        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        value = getSelectDetailDescription("PowerSavingMode", PowerSavingMode);
        qrcode_auto_shutdown_value.setText(value);

        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        value = getSelectDetailDescription("PowerSupplyFreqency", PowerSupplyFreqency);
        qrcode_power_supply_frequency_value.setText(value);
    }

    /**
     * Converts a spinner position into the stored interval code: 0→0, 1→1, 2→3, 3→5. Any other
     * position returns 0. getLoopRecordingSelect performs the reverse mapping.
     */
    private int getLoopRecordingValue(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 3;
        } else if (position == 3) {
            return 5;
        }
        return 0;
    }
}
