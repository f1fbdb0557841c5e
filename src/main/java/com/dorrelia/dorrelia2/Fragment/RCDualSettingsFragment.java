/*
 * Lets the user edit camera settings offline, save them, and turn them into a scannable QR code,
 * with a second screen that shows a fixed format-card code. The view has four states, kept in
 * tabIndex and switched by setTabSelection: two settings tabs (1 and 2), a settings QR screen (3)
 * and a format-card QR screen (4). All settings live in the shared settingsBackup map as short
 * string codes. fillDataToUiOffline loads the map and positions the widgets, and each widget
 * listener writes its new code back into the map unless isFillingDataToUi is set.
 * generateQRCodeFun saves the map, fills the detail rows, and concatenates the codes in a fixed
 * order into the QR payload.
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

/**
 * Offline settings editor for the DorreLia Hybrid. The chosen values are stored locally and encoded
 * as a QR code for the camera to scan. A second QR view shows a fixed format-card code.
 */
public class RCDualSettingsFragment extends Fragment implements View.OnClickListener {
    private TextView title_tv;
    private LinearLayout back_btn;
    private TextView generate_code_btn;

    private TextView btn_tab1;
    private TextView btn_tab2;
    private LinearLayout tab_title_content;

    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;
    private LinearLayout settings_more_fun_btn;

    private RelativeLayout qrcode_view;
    private TextView qrcode_generate_title;
    private LinearLayout configuration_details_view;
    private TextView generated_tip;
    private LinearLayout qrcode_more_fun_btn;

    private TextView qrcode_video_quality_value;
    private TextView qrcode_loop_record_value;
    private TextView qrcode_auto_record_value;
    private TextView qrcode_resolution_value;
    private TextView qrcode_volume_level_value;
    private TextView qrcode_video_iso_value;
    private TextView qrcode_video_expt_value;
    private TextView qrcode_date_stamp_value;
    private TextView qrcode_flip_screen_value;

    private TextView qrcode_saturation_value;
    private TextView qrcode_exposure_compensation_value;
    private TextView qrcode_contrast_value;
    private TextView qrcode_sharpness_value;
    private TextView qrcode_metering_mode_value;
    private TextView qrcode_white_balance_value;
    private TextView qrcode_low_light_image_enhancement_value;
    private TextView qrcode_auto_shutdown_value;
    private TextView qrcode_power_supply_frequency_value;

    /**
     * Resolution labels in spinner order. The stored "Resolution" code is an index into this
     * array, and getSelectDetailDescription indexes the same array, so reordering it changes what
     * every saved index means.
     */
    String[] ResolutionItems = {"4K@30FPS","2.7K@60FPS","2.7K@50FPS","1080@120FPS","1080@60FPS","1080@50FPS","1080@30FPS"};

    private Spinner spinner_video_quality;
    private Spinner spinner_loop_recording;
    private Spinner spinner_resolution;
    private Spinner spinner_volume_level;
    private Spinner spinner_video_iso;
    private Spinner spinner_shutter_speed;
    private Spinner spinner_date_stamp;
    private SwitchButton auto_recording_switch;
    private SwitchButton image_flip_switch;

    private Spinner spinner_saturation;
    private Spinner spinner_exposure;
    private Spinner spinner_contrast;
    private Spinner spinner_sharness;
    private Spinner spinner_metering_mode;
    private Spinner spinner_wb;
    private Spinner spinner_auto_power_off;
    private Spinner spinner_light_frequency;
    private SwitchButton long_exp_switch;

    /**
     * Second field of every settings QR payload. generateQRCodeFun writes it after CameraType, so
     * each payload starts with "0301".
     */
    public static final String QRCodeVersion = "01";
    /**
     * First field of every settings QR payload, written ahead of QRCodeVersion.
     */
    public static final String CameraType = "03";

    /**
     * Host activity, cast from getActivity() in onCreateView. It is used for the sliding-menu
     * mode, page switching and the window whose brightness the QR screens change.
     */
    AppStartToMainActivity mActivity;
    Context mContext;
    private ImageView qrcode_img;
    private ScrollView mScrollView;
    /**
     * Current settings keyed by name, such as "Resolution" or "Exposure", with string codes as
     * values. The same key strings must be used by the listeners, fillDataToUiOffline,
     * generateQRCodeFun, getSelectDetailDescription and FillDataToQRCodeDetail, or a value is
     * silently read as null.
     */
    Map<String,String> settingsBackup = new HashMap<>();
    /**
     * Whether qrcode_img is currently scaled up. The qrcode_img click branch toggles it after each
     * scale animation.
     */
    boolean isMagnifiedState = false;

    /**
     * Set only while fillDataToUiOffline moves the widgets. Every spinner and switch listener
     * checks it and skips writing to settingsBackup while it is true.
     */
    boolean isFillingDataToUi = false;

    /**
     * Current screen: 1 and 2 are the settings tabs, 3 is the settings QR code and 4 is the
     * format-card QR code. onClick reads it to route the back button and the QR menu button.
     */
    public int tabIndex = 1;

    /**
     * Order matters here: initView must bind the widgets before setTabSelection and
     * fillDataToUiOffline touch them. Filling comes last, so the loaded values land in spinners
     * that already have adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The cast requires the fragment to be hosted by AppStartToMainActivity. Any other host
        // throws ClassCastException here, before the view is built.
        mActivity = (AppStartToMainActivity) mContext;

        //get root view
        View rootView = inflater.inflate(R.layout.rc_dual_settings_layout,null);

        //init view
        initView(rootView);

        //Set the sliding menu touch mode
        mActivity.changeSlidingMenuTOUCHMODE(1);

        //Initialize the default interface for video options
        setTabSelection(1);

        //fill data to ui
        fillDataToUiOffline();

        // The layout was inflated with a null parent, so its root layout parameters are not
        // resolved against a container.
        return rootView;
    }

    /**
     * Binds every view and sets up each spinner with a string adapter and a listener that copies
     * the user's choice into settingsBackup. For ArrayAdapter the item id (arg3) equals the
     * position (arg2), so listeners that store arg3 store the zero-based index. The loop-recording
     * and auto-power-off listeners instead translate the position into a value first.
     */
    private void initView(View rootView) {
        title_tv = rootView.findViewById(R.id.title_tv);
        back_btn = rootView.findViewById(R.id.back_btn);
        generate_code_btn = rootView.findViewById(R.id.generate_code_btn);

        // The fragment itself is the click listener, so every clickable view set up here must be
        // handled by id in onClick.
        generate_code_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        btn_tab1 = rootView.findViewById(R.id.btn_tab1);
        btn_tab2 = rootView.findViewById(R.id.btn_tab2);
        tab_title_content = rootView.findViewById(R.id.tab_title_content);

        video_settings_view = rootView.findViewById(R.id.video_settings_view);
        genera_settings_view = rootView.findViewById(R.id.genera_settings_view);
        qrcode_view = rootView.findViewById(R.id.qrcode_view);
        configuration_details_view = rootView.findViewById(R.id.configuration_details_view);

        btn_tab1.setOnClickListener(this);
        btn_tab2.setOnClickListener(this);

        mScrollView = rootView.findViewById(R.id.mScrollView);

        qrcode_generate_title = rootView.findViewById(R.id.qrcode_generate_title);
        generated_tip = rootView.findViewById(R.id.generated_tip);

        // The app version is spliced into the "[###]" placeholder of the localized tip shown under
        // the settings QR code.
        String generatedTipStr = getString(R.string.DorreLia5GeneratedByDorreLiaApp).replace("[###]", SysDataUtils.getAppVersion2(mContext));
        generated_tip.setText(generatedTipStr);

        qrcode_img = rootView.findViewById(R.id.qrcode_img);
        int width1 = GetDataUtils.getScreenWidth(mContext);
        // The QR image is sized to a square 17/18 of the screen width. Multiplying before dividing
        // keeps integer precision: a 1080-pixel screen gives 1080 * 17 / 18 = 1020.
        int width2 = width1 * 17 / 18;
        StringUtils.adapterSgreenImageView(qrcode_img,width2,width2);
        qrcode_img.setOnClickListener(this);

        //QRCode Details
        qrcode_video_quality_value = rootView.findViewById(R.id.qrcode_video_quality_value);
        qrcode_loop_record_value = rootView.findViewById(R.id.qrcode_loop_record_value);
        qrcode_auto_record_value = rootView.findViewById(R.id.qrcode_auto_record_value);
        qrcode_resolution_value = rootView.findViewById(R.id.qrcode_resolution_value);
        qrcode_volume_level_value = rootView.findViewById(R.id.qrcode_volume_level_value);
        qrcode_video_iso_value = rootView.findViewById(R.id.qrcode_video_iso_value);
        qrcode_video_expt_value = rootView.findViewById(R.id.qrcode_video_expt_value);
        qrcode_date_stamp_value = rootView.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_flip_screen_value = rootView.findViewById(R.id.qrcode_flip_screen_value);

        qrcode_saturation_value = rootView.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value = rootView.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value = rootView.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = rootView.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = rootView.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = rootView.findViewById(R.id.qrcode_white_balance_value);
        qrcode_low_light_image_enhancement_value = rootView.findViewById(R.id.qrcode_low_light_image_enhancement_value);
        qrcode_auto_shutdown_value = rootView.findViewById(R.id.qrcode_auto_shutdown_value);
        qrcode_power_supply_frequency_value = rootView.findViewById(R.id.qrcode_power_supply_frequency_value);

        //more function
        settings_more_fun_btn = rootView.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);

        qrcode_more_fun_btn = rootView.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);

        spinner_video_quality = rootView.findViewById(R.id.spinner_video_quality);
        //Quality setting options
        String[] VideoQuality = {getString(R.string.high),getString(R.string.middle),getString(R.string.low)};
        //Create the adapter
        ArrayAdapter<String> adapter_quality = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, VideoQuality);
        //Set the drop-down style of the adapter
        adapter_quality.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_video_quality.setAdapter(adapter_quality);
        // Quality is stored as its position: 0 high, 1 middle, 2 low. getSelectDetailDescription
        // reads the codes in the same order.
        spinner_video_quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                // This guard keeps the programmatic setSelection calls in fillDataToUiOffline from
                // being recorded as user edits. The same guard appears in every listener below.
                if(!isFillingDataToUi) {
                    settingsBackup.put("VideoQuality", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_loop_recording = rootView.findViewById(R.id.spinner_loop_recording);
        // The four entries map to stored minute values 0, 1, 3 and 5, not to their positions.
        // getLoopRecordingValue and getLoopRecordingSelect convert between the two.
        String[] LoopRecordingInterval = {getString(R.string.setting_time_lapse_interval_off),getString(R.string.setting_time_lapse_duration_1M),getString(R.string.setting_time_lapse_duration_3M),getString(R.string.setting_time_lapse_duration_5M)};
        //Create the adapter
        ArrayAdapter<String> adapter_LoopRecordingInterval = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, LoopRecordingInterval);
        //Set the drop-down style of the adapter
        adapter_LoopRecordingInterval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_loop_recording.setAdapter(adapter_LoopRecordingInterval);
        spinner_loop_recording.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    // Translates the position before storing it, e.g. position 2 (3 minutes) is
                    // saved as "3", not "2".
                    settingsBackup.put("LoopRecordingInterval", getLoopRecordingValue(arg2) + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The resolution spinner shares ResolutionItems with the detail view, so the stored
        // position always names the same label in both places.
        spinner_resolution = rootView.findViewById(R.id.spinner_resolution);
        //Create the adapter
        ArrayAdapter<String> adapter_resolution = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, ResolutionItems);
        //Set the drop-down style of the adapter
        adapter_resolution.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_resolution.setAdapter(adapter_resolution);
        spinner_resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    // Stored as the position in ResolutionItems, e.g. picking "1080@60FPS" stores
                    // "4".
                    settingsBackup.put("Resolution", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Volume codes are positions: 0 off, 1 low, 2 middle, 3 high. Note the reverse order from
        // video quality, where 0 is high.
        String[] VolumeLevel = {getString(R.string.setting_time_lapse_interval_off),getString(R.string.low),getString(R.string.middle),getString(R.string.high)};
        spinner_volume_level = rootView.findViewById(R.id.spinner_volume_level);
        //Create the adapter
        ArrayAdapter<String> adapter_VolumeLevel = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, VolumeLevel);
        //Set the drop-down style of the adapter
        adapter_VolumeLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_volume_level.setAdapter(adapter_VolumeLevel);
        spinner_volume_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("VolumeLevel", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Seven ISO options, stored as positions 0 to 6, each one digit wide in the QR payload.
        String[] VideoISO = {getString(R.string.setting_video_iso_option0),getString(R.string.setting_video_iso_option1),getString(R.string.setting_video_iso_option2),getString(R.string.setting_video_iso_option3),getString(R.string.setting_video_iso_option4),getString(R.string.setting_video_iso_option5),getString(R.string.setting_video_iso_option6)};
        spinner_video_iso = rootView.findViewById(R.id.spinner_video_iso);
        //Create the adapter
        ArrayAdapter<String> adapter_video_iso = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, VideoISO);
        //Set the drop-down style of the adapter
        adapter_video_iso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_video_iso.setAdapter(adapter_video_iso);
        spinner_video_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("VideoISO", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Shutter options are stored as positions 0 to 4 under the key "VideoEXPT".
        String[] VideoShutter = {getString(R.string.setting_shutter_speed_option0), getString(R.string.setting_shutter_speed_option1), getString(R.string.setting_shutter_speed_option2), getString(R.string.setting_shutter_speed_option3), getString(R.string.setting_shutter_speed_option4)};
        spinner_shutter_speed = rootView.findViewById(R.id.spinner_shutter_speed);
        //Create the adapter
        ArrayAdapter<String> adapter_shutter_speed = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, VideoShutter);
        //Set the drop-down style of the adapter
        adapter_shutter_speed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_shutter_speed.setAdapter(adapter_shutter_speed);
        spinner_shutter_speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("VideoEXPT", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        auto_recording_switch = rootView.findViewById(R.id.auto_recording_switch);
        // Switches are stored as "1" when on and "0" when off. fillDataToUiOffline treats only "1"
        // as on.
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("AutoRecording", isChecked ? "1" : "0");
                }
            }
        });

        spinner_date_stamp = rootView.findViewById(R.id.spinner_date_stamp);
        String[] DateStampArr = {getString(R.string.dateStamp_off),getString(R.string.dateStamp_date),getString(R.string.dateStamp_date_and_time)};
        //Create the adapter
        ArrayAdapter<String> adapter_date_stamp = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, DateStampArr);
        //Set the drop-down style of the adapter
        adapter_date_stamp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_date_stamp.setAdapter(adapter_date_stamp);
        spinner_date_stamp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    // This listener stores the position (arg2) rather than the id. With an
                    // ArrayAdapter both hold the same number: 0 off, 1 date, 2 date and time.
                    settingsBackup.put("DateStamp", arg2 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        image_flip_switch = rootView.findViewById(R.id.image_flip_switch);
        // The flip switch uses the same "1"/"0" encoding as the other switches.
        image_flip_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("ImageFlip", isChecked ? "1" : "0");
                }
            }
        });



        spinner_saturation = rootView.findViewById(R.id.spinner_saturation);
        // The labels show 1 to 3, but the stored code is the position 0 to 2.
        // getSelectDetailDescription adds one back when displaying it.
        String[] saturation = {"1","2","3"};
        //Create the adapter
        ArrayAdapter<String> adapter_saturation = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, saturation);
        //Set the drop-down style of the adapter
        adapter_saturation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_saturation.setAdapter(adapter_saturation);
        spinner_saturation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("Saturation", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_exposure = rootView.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps from -2.0 to +2.0, stored as positions 0 to 12. Position 6 is 0
        // EV. Because the code can reach two digits, generateQRCodeFun pads it with getExposure.
        String[] Exposure = {"-2.0","-1.7","-1.3","-1.0","-0.7","-0.3","0","0.3","0.7","1.0","1.3","1.7","2.0"};
        //Create the adapter
        ArrayAdapter<String> adapter_exposure = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, Exposure);
        //Set the drop-down style of the adapter
        adapter_exposure.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_exposure.setAdapter(adapter_exposure);
        spinner_exposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    // Stores the position, e.g. "+1.0" at position 9 is saved as "9" and later
                    // written into the payload as "09".
                    settingsBackup.put("Exposure", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_contrast = rootView.findViewById(R.id.spinner_contrast);
        // Contrast follows the same one-to-three label, zero-to-two code scheme as saturation.
        String[] contrast = {"1","2","3"};
        //Create the adapter
        ArrayAdapter<String> adapter_contrast = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, contrast);
        //Set the drop-down style of the adapter
        adapter_contrast.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_contrast.setAdapter(adapter_contrast);
        spinner_contrast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("Contrast", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_sharness = rootView.findViewById(R.id.spinner_sharness);
        // Sharpness also uses labels 1 to 3 with stored codes 0 to 2.
        String[] sharpness = {"1","2","3"};
        //Create the adapter
        ArrayAdapter<String> adapter_sharpness = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, sharpness);
        //Set the drop-down style of the adapter
        adapter_sharpness.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_sharness.setAdapter(adapter_sharpness);
        spinner_sharness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("Sharpness", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_metering_mode = rootView.findViewById(R.id.spinner_metering_mode);
        // Metering codes are positions: 0 center-weighted, 1 average, 2 spot.
        String[] meteringMode = {getString(R.string.center_weighted_average_metering),getString(R.string.average_metering),getString(R.string.spot_metering)};
        //Create the adapter
        ArrayAdapter<String> adapter_meteringMode = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, meteringMode);
        //Set the drop-down style of the adapter
        adapter_meteringMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_metering_mode.setAdapter(adapter_meteringMode);
        spinner_metering_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("MeteringMode", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_wb = rootView.findViewById(R.id.spinner_wb);
        // White balance codes are positions 0 to 4 in the order listed: auto, daylight, cloudy,
        // incandescent, fluorescent.
        String[] whiteBalanceMode = {getString(R.string.wb_auto),getString(R.string.wb_daylight),getString(R.string.wb_cloudy),getString(R.string.wb_incandescent),getString(R.string.wb_fluorescent)};
        //Create the adapter
        ArrayAdapter<String> adapter_whiteBalanceMode = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, whiteBalanceMode);
        //Set the drop-down style of the adapter
        adapter_whiteBalanceMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_wb.setAdapter(adapter_whiteBalanceMode);
        spinner_wb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("WhiteBalance", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        long_exp_switch = rootView.findViewById(R.id.long_exp_switch);
        // The switch writes under the key "LowLightImageEnhancement", which is also what the
        // detail view and QR payload read.
        long_exp_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(!isFillingDataToUi) {
                    settingsBackup.put("LowLightImageEnhancement", isChecked ? "1" : "0");
                }
            }
        });


        spinner_auto_power_off = rootView.findViewById(R.id.spinner_auto_power_off);
        // Two choices stored as "0" or "1" via getAutoPowerOffValue, under the key
        // "PowerSavingMode".
        String[] autoPowerOffArr = {getString(R.string.setting_time_lapse_interval_off),getString(R.string.setting_time_lapse_duration_1M)};
        //Create the adapter
        ArrayAdapter<String> adapter_auto_power_off = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, autoPowerOffArr);
        //Set the drop-down style of the adapter
        adapter_auto_power_off.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_auto_power_off.setAdapter(adapter_auto_power_off);
        spinner_auto_power_off.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    settingsBackup.put("PowerSavingMode", getAutoPowerOffValue(arg2) + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        spinner_light_frequency = rootView.findViewById(R.id.spinner_light_frequency);
        // Frequency codes are positions: 0 is 50 Hz and 1 is 60 Hz.
        String[] powerSupplyFrequency = {getString(R.string.frequency_50HZ),getString(R.string.frequency_60HZ)};
        //Create the adapter
        ArrayAdapter<String> adapter_powerSupplyFrequency = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, powerSupplyFrequency);
        //Set the drop-down style of the adapter
        adapter_powerSupplyFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the adapter
        spinner_light_frequency.setAdapter(adapter_powerSupplyFrequency);
        spinner_light_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if(!isFillingDataToUi) {
                    // The key is spelled "PowerSupplyFreqency". The fill, payload and detail code
                    // use the same spelling, so renaming it in one place breaks the others.
                    settingsBackup.put("PowerSupplyFreqency", arg3 + "");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }

    /**
     * Reloads settingsBackup from local storage, then points each widget at the loaded code or at
     * a local default when the code is missing. The flag is raised first and lowered last, so the
     * listeners skip writing back while the widgets are moved. The defaults here only position
     * widgets; this method puts nothing into settingsBackup itself.
     */
    public void fillDataToUiOffline(){
        isFillingDataToUi = true;
        // Clearing first means keys absent from storage stay absent, not left over from an earlier
        // load.
        settingsBackup.clear();
        // The loader is given the cleared map to fill in place. Every value read below comes from
        // it.
        GetDataUtils.getOfflineDataForDorreLiaDual(mContext, settingsBackup);

        // Each setting falls back to a default code when the loaded value fails
        // StringUtils.isNotNull. Resolution "1" picks ResolutionItems[1].
        String resolution = settingsBackup.get("Resolution");
        if(!StringUtils.isNotNull(resolution)){
            resolution = "1";//2.7K@60FPS
        }

        String volumeLevel = settingsBackup.get("VolumeLevel");
        if(!StringUtils.isNotNull(volumeLevel)){
            volumeLevel = "1";//low
        }


        String videoIso = settingsBackup.get("VideoISO");
        if(!StringUtils.isNotNull(videoIso)){
            videoIso = "0";
        }

        String videoExpt = settingsBackup.get("VideoEXPT");
        if(!StringUtils.isNotNull(videoExpt)){
            videoExpt = "0";
        }

        String videoQuality = settingsBackup.get("VideoQuality");
        if(!StringUtils.isNotNull(videoQuality)){
            videoQuality = "0";//high
        }

        String recordingInterval = settingsBackup.get("LoopRecordingInterval");
        if(!StringUtils.isNotNull(recordingInterval)){
            recordingInterval = "0";
        }

        // Auto recording defaults to on. Any stored value other than "1" turns the switch off.
        String autoRecord = settingsBackup.get("AutoRecording");
        if(!StringUtils.isNotNull(autoRecord)){
            autoRecord = "1";
        }
        boolean isAutoRecord = autoRecord.equals("1") ? true : false;

        // Distortion correction and the logo stamp are read and defaulted here, but no widget on
        // this screen shows them, so their booleans are not applied to anything.
        String distortionCorrection = settingsBackup.get("DistortionCorrection");
        if(!StringUtils.isNotNull(distortionCorrection)){
            distortionCorrection = "0";//Off
        }
        boolean isDistortionCorrection = distortionCorrection.equals("1") ? true : false;

        String dateStamp = settingsBackup.get("DateStamp");
        if(!StringUtils.isNotNull(dateStamp)){
            dateStamp = "0";
        }

        String isLogoStamp = settingsBackup.get("LogoStamp");
        if(!StringUtils.isNotNull(isLogoStamp)){
            isLogoStamp = "0";
        }
        boolean islogoStamp = isLogoStamp.equals("1") ? true : false;

        String imageFlip = settingsBackup.get("ImageFlip");
        if(!StringUtils.isNotNull(imageFlip)){
            imageFlip = "0";
        }
        boolean isImageFlip = imageFlip.equals("1") ? true : false;

        String saturation = settingsBackup.get("Saturation");
        if(!StringUtils.isNotNull(saturation)){
            saturation = "1";
        }

        // The exposure default "6" is the 0 EV entry in the thirteen-step list.
        String exposure = settingsBackup.get("Exposure");
        if(!StringUtils.isNotNull(exposure)){
            exposure = "6";
        }

        String contrast = settingsBackup.get("Contrast");
        if(!StringUtils.isNotNull(contrast)){
            contrast = "1";
        }

        String sharpness = settingsBackup.get("Sharpness");
        if(!StringUtils.isNotNull(sharpness)){
            sharpness = "1";
        }

        String meteringMode = settingsBackup.get("MeteringMode");
        if(!StringUtils.isNotNull(meteringMode)){
            meteringMode = "1";
        }

        String whiteBalance = settingsBackup.get("WhiteBalance");
        if(!StringUtils.isNotNull(whiteBalance)){
            whiteBalance = "0";
        }

        String lowLightImageEnhancement = settingsBackup.get("LowLightImageEnhancement");
        if(!StringUtils.isNotNull(lowLightImageEnhancement)){
            lowLightImageEnhancement = "1";
        }
        boolean isLowLightImageEnhancement = lowLightImageEnhancement.equals("1") ? true : false;

        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        if(!StringUtils.isNotNull(PowerSavingMode)){
            PowerSavingMode = "0";
        }

        // Defaults to "1", which is the 60 Hz entry.
        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        if(!StringUtils.isNotNull(PowerSupplyFreqency)){
            PowerSupplyFreqency = "1";
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric code. A numeric code must
        // also be a valid position for its spinner.
        spinner_resolution.setSelection(Integer.parseInt(resolution));
        spinner_volume_level.setSelection(Integer.parseInt(volumeLevel));

        spinner_video_quality.setSelection(Integer.parseInt(videoQuality));
        // Loop recording stores minutes, so it goes through getLoopRecordingSelect instead of
        // parseInt, e.g. "5" selects position 3.
        spinner_loop_recording.setSelection(getLoopRecordingSelect(recordingInterval));
        auto_recording_switch.setChecked(isAutoRecord);

        spinner_video_iso.setSelection(Integer.parseInt(videoIso));
        spinner_shutter_speed.setSelection(Integer.parseInt(videoExpt));
        spinner_date_stamp.setSelection(Integer.parseInt(dateStamp));
        image_flip_switch.setChecked(isImageFlip);

        spinner_saturation.setSelection(Integer.parseInt(saturation));
        spinner_exposure.setSelection(Integer.parseInt(exposure));
        spinner_contrast.setSelection(Integer.parseInt(contrast));
        spinner_sharness.setSelection(Integer.parseInt(sharpness));

        spinner_metering_mode.setSelection(Integer.parseInt(meteringMode));
        spinner_wb.setSelection(Integer.parseInt(whiteBalance));
        long_exp_switch.setChecked(isLowLightImageEnhancement);
        // Auto power off also goes through a mapping helper. Any unrecognised string selects
        // position 0.
        spinner_auto_power_off.setSelection(getAutoPowerOffSelect(PowerSavingMode));
        spinner_light_frequency.setSelection(Integer.parseInt(PowerSupplyFreqency));

        // Lowered only after every widget has been set. If a call above throws, the flag stays
        // true and later user edits are no longer recorded.
        isFillingDataToUi = false;
    }

    /**
     * Converts a stored loop interval in minutes back to its spinner position: "0"→0, "1"→1,
     * "3"→2, "5"→3. Null and unknown strings both give 0, because null is replaced by "" before
     * the switch, which would otherwise throw on null.
     */
    private int  getLoopRecordingSelect(String value){
        if(value == null){ value = ""; }
        int result = 0;
        switch (value){
            case "0":
                result = 0;
                break;
            case "1":
                result = 1;
                break;
            case "3":
                result = 2;
                break;
            case "5":
                result = 3;
                break;
        }

        return result;
    }

    /**
     * Inverse of getLoopRecordingSelect: position 0→0, 1→1, 2→3, 3→5 minutes. Positions outside 0
     * to 3 give 0.
     */
    private int getLoopRecordingValue(int select){
        int result = 0;
        switch (select){
            case 0:
                result = 0;
                break;
            case 1:result = 1;break;
            case 2:result = 3;break;
            case 3:result = 5;break;
        }
        return result;
    }

    /**
     * Positions 0 and 1 map to themselves. Anything else gives 0.
     */
    private int getAutoPowerOffValue(int select){
        int val = 0;
        switch (select){
            case 0:val = 0;break;
            case 1:val = 1;break;
        }
        return val;
    }

    /**
     * Maps "0" or "1" to the same position. Null is replaced by "" first, so unknown input and
     * null both select 0.
     */
    private int getAutoPowerOffSelect(String value){
        if(value == null){ value = ""; }
        int result = 0;
        switch (value){
            case "0":
                result = 0;
                break;
            case "1":
                result = 1;
                break;
        }
        return result;
    }


    //Reset default parameters
    public void resetDefaultParameter(){
        // Uses the same defaults as fillDataToUiOffline and should stay in step with it. Unlike
        // the fill, this runs with isFillingDataToUi false, so the listeners record these values
        // into settingsBackup as if the user had chosen them.
        spinner_resolution.setSelection(1);//2.7K@60FPS
        spinner_volume_level.setSelection(1);//low

        spinner_video_quality.setSelection(0);//high
        spinner_loop_recording.setSelection(0);
        auto_recording_switch.setChecked(true);

        spinner_video_iso.setSelection(0);
        spinner_shutter_speed.setSelection(0);
        spinner_date_stamp.setSelection(0);
        image_flip_switch.setChecked(false);

        spinner_saturation.setSelection(1);
        spinner_exposure.setSelection(6);
        spinner_contrast.setSelection(1);
        spinner_sharness.setSelection(1);

        spinner_metering_mode.setSelection(1);
        spinner_wb.setSelection(0);
        long_exp_switch.setChecked(true);
        spinner_auto_power_off.setSelection(0);
        spinner_light_frequency.setSelection(1);// 50HZ->[0]   60HZ->[1]
    }

    // Update the selection for the label page
    public void setTabSelection(int index) {
        // Stored first so onClick can route the back button and the QR menu button by the current
        // screen.
        tabIndex = index;
        switch (index) {
            // Tab 1 shows the video settings group, highlights its tab button, and hides the QR
            // views.
            case 1://onTab1
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia Hybrid");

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
            // Tab 2 mirrors tab 1 but shows the general settings group and highlights the second
            // tab button.
            case 2://onTab2
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia Hybrid");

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
            // The settings QR screen hides the tabs and the generate button, and shows the QR with
            // its configuration detail rows and the app-version tip.
            case 3: //Generate QR Code Interface
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.otg_settings_qrcode_title));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);

                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);

                qrcode_view.setVisibility(View.VISIBLE);
                // The product name fills the format placeholder of the localized "scan to apply"
                // title.
                String qrContentTipStr1  = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting),"DorreLia Hybrid");
                qrcode_generate_title.setText(qrContentTipStr1);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;
            // The format-card screen reuses the QR view but hides the configuration details and
            // version tip, because its code carries no settings.
            case 4: //Generate Format SD Card Interface
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.setting_format));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);

                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);

                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);

                qrcode_view.setVisibility(View.VISIBLE);
                String qrContentTipStr2 = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard),"DorreLia Hybrid");
                qrcode_generate_title.setText(qrContentTipStr2);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);

                break;
        }

        // Both QR screens force full window brightness (1.0) to help the code scan. Any other
        // screen passes -1, which in WindowManager.LayoutParams means no override, so the system
        // brightness applies again.
        if(index == 3 || index == 4) {
            setWindowBrightness(1.00f);
        }else {
            setWindowBrightness(-1.0f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the brightness override so leaving from a QR screen does not keep the window at
        // full brightness.
        setWindowBrightness(-1.0f);
    }

    /**
     * Changes only this activity window's brightness through its layout attributes. The
     * system-wide setting is not touched.
     */
    private void setWindowBrightness(float brightness){
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    /**
     * Handles every view registered in initView, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                // From a QR screen, back returns to the first settings tab. From a settings tab,
                // it asks the host activity to switch its page.
                if(tabIndex == 3 || tabIndex == 4){
                    setTabSelection(1);
                }else {
                    mActivity.switchItemPageView(1);
                }
                break;
            case R.id.btn_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_tab2:
                setTabSelection(2);
                break;
            // The screen is switched to state 3 before the code is built, so the detail rows and
            // image are filled into views that are already visible.
            case R.id.generate_code_btn:
                setTabSelection(3);
                generateQRCodeFun();
                break;

            // Both branches pass the current state to scaleView before flipping it, so the
            // animation always starts from the state the image is in now.
            case R.id.qrcode_img:
                if(isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                }else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;
                }
                break;
            // The QR menu depends on which QR screen is open. In tab states 1 and 2 this button is
            // hidden, and a click does nothing.
            case R.id.qrcode_more_fun_btn:
                if(tabIndex == 3) {
                    DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView,"RUNCAMHYBRID");
                }else if(tabIndex == 4){
                    DialogUtils.showFormatQRCodeModeBtnDialog(mContext,"RUNCAMHYBRID");
                }
                break;
            // Passes this fragment to the dialog, giving the dialog access to its public methods
            // such as resetDefaultParameter.
            case R.id.settings_more_fun_btn:
                DialogUtils.showSettingsModeBtnDialog(mContext,this);
                break;
        }

    }

    /**
     * Builds the settings QR code. It first saves settingsBackup through saveOfflineDataForRCDual
     * and refreshes the detail rows, then concatenates the fields with no separators. Because
     * there are no separators, each field's position in the payload depends on the lengths of all
     * earlier fields. Adding, removing or reordering a field shifts every later one.
     */
    public void generateQRCodeFun(){
        //Save settings
        GetDataUtils.saveOfflineDataForRCDual(mContext,settingsBackup);

        //Fill settings into the QR code detail view
        FillDataToQRCodeDetail();

        String videoQualityStr = settingsBackup.get("VideoQuality");
        // The payload starts as "03" + "01" + quality code, e.g. "0301" + "0" = "03010" for high
        // quality.
        String finalQRCodeStr = CameraType + QRCodeVersion + videoQualityStr;

        // Loop recording adds its minute value (0, 1, 3 or 5), so it is always one character when
        // stored through the spinner.
        finalQRCodeStr += settingsBackup.get("LoopRecordingInterval");
        finalQRCodeStr += settingsBackup.get("Resolution");
        finalQRCodeStr += settingsBackup.get("VideoISO");
        finalQRCodeStr += settingsBackup.get("VideoEXPT");

        finalQRCodeStr += settingsBackup.get("AutoRecording");
        // No control on this screen writes DistortionCorrection or LogoStamp. Their values come
        // only from what getOfflineDataForDorreLiaDual loaded into settingsBackup.
        finalQRCodeStr += settingsBackup.get("DistortionCorrection");
        finalQRCodeStr += settingsBackup.get("DateStamp");
        finalQRCodeStr += settingsBackup.get("LogoStamp");
        finalQRCodeStr += settingsBackup.get("ImageFlip");

        finalQRCodeStr += settingsBackup.get("Saturation");
        // Exposure is the only field padded to two characters, since its code reaches 12. For
        // example, "6" becomes "06" and "11" stays "11".
        String exposureStr = getExposure(settingsBackup.get("Exposure"));
        finalQRCodeStr += exposureStr;
        finalQRCodeStr += settingsBackup.get("Contrast");
        finalQRCodeStr += settingsBackup.get("Sharpness");
        finalQRCodeStr += settingsBackup.get("MeteringMode");

        finalQRCodeStr += settingsBackup.get("WhiteBalance");
        finalQRCodeStr += settingsBackup.get("LowLightImageEnhancement");
        finalQRCodeStr += settingsBackup.get("PowerSavingMode");
        finalQRCodeStr += settingsBackup.get("PowerSupplyFreqency");
        finalQRCodeStr += settingsBackup.get("VolumeLevel");

        // A time string from TimeUtils.getCurrentTime1 closes the payload, so the same settings
        // produce different codes at different times.
        String timeStr = TimeUtils.getCurrentTime1();
        finalQRCodeStr += timeStr;

        //Generate a two-dimensional code
        int codeWidthHeight = 480;//Set the width and height of the two-dimensional code

        // The QR is rendered at 480×480 pixels with the product image as a logo, then scaled into
        // the square ImageView sized in initView.
        Bitmap bitmap = QRCodeUtil.createQRCodeWithLogo(finalQRCodeStr,codeWidthHeight,  BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_rchybrid));
        qrcode_img.setImageBitmap(bitmap);


        //Show the tutorial unless it has been turned off
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The tutorial shows unless the "NotDisplayCourseForRCDual" flag in the private "config"
        // preferences is true. It defaults to false, so it shows on first use.
        boolean isOpen = sharedPreferences.getBoolean("NotDisplayCourseForRCDual", false);
        if (!isOpen) {
            // The Handler is created on the calling thread, the UI thread for a click. The dialog
            // opens 300 ms later, after the screen switch has taken effect. Argument 1 selects the
            // settings-code guide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRCDualDailog(mContext, 1);
                }
            }, 300);
        }

    }

    /**
     * Renders a QR that always encodes the fixed text "#format_card", independent of
     * settingsBackup, so it needs no save or detail fill first.
     */
    public void generateQRCodeForFormatCardFun(){
        int codeWidthHeight = 480;
        // It uses the same 480-pixel size and product logo as the settings code, but a separate
        // format-card renderer.
        Bitmap bitmap = QRCodeUtil.createQRCodeWithLogoFormat("#format_card",codeWidthHeight,  BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_rchybrid));
        qrcode_img.setImageBitmap(bitmap);

        //Show the tutorial unless it has been turned off
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // It shares the settings guide's opt-out preference, so turning the tutorial off hides
        // both guides. Mode 2 selects the format-card guide.
        boolean isOpen = sharedPreferences.getBoolean("NotDisplayCourseForRCDual", false);
        if (!isOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRCDualDailog(mContext,2);
                }
            }, 300);
        }

    }

    /**
     * Left-pads the exposure code to two characters: "3" becomes "03" and "10" stays "10". The
     * input string is padded, not the parsed number.
     */
    private String getExposure(String exposure){
        // Fallback used when the input is not a number. Since 7 is below 10, non-numeric text is
        // still prefixed with "0" rather than replaced.
        int exposureInt = 7;
        if(StringUtils.isNumber(exposure)){
            exposureInt = Integer.parseInt(exposure);
        }

        if(exposureInt < 10){
            exposure = "0" + exposure;  //1 -> 01 , 2 -> 02, 3 -> 03...9->09, 10->10
        }else {
            exposure = "" + exposure;
        }

        return exposure;
    }

    /**
     * Turns a stored setting code into the label shown in the QR detail view. A null value becomes
     * "unknown", and a code outside a setting's known list is shown as-is, so unexpected data
     * appears verbatim instead of failing.
     */
    private String getSelectDetailDescription(String key,String value){
        String result = "";
        if(value == null){ value = "unknown"; }

        switch (key){
            case "VideoQuality":
                if(value.equals("0")) {
                    result = getString(R.string.high);
                }else if(value.equals("1")){
                    result = getString(R.string.middle);
                }else if(value.equals("2")){
                    result = getString(R.string.low);
                }else {
                    result = value;
                }

                break;
            // A numeric value is used as an index into ResolutionItems, so it must be 0 to 6. For
            // example, "1" shows "2.7K@60FPS".
            case "Resolution":
                if(StringUtils.isNumber(value)) {
                    result = ResolutionItems[Integer.parseInt(value)];
                }else {
                    result = value;
                }
                break;
            case "VolumeLevel":
                if(value.equals("0")){
                    result = getString(R.string.setting_time_lapse_interval_off);
                }else if(value.equals("1")){
                    result = getString(R.string.low);
                }else if(value.equals("2")){
                    result = getString(R.string.middle);
                }else if(value.equals("3")){
                    result = getString(R.string.high);
                }else {
                    result = value;
                }
                break;
            case "VideoISO":
                if(value.equals("0")){
                    result = getString(R.string.setting_video_iso_option0);
                }else if(value.equals("1")){
                    result = getString(R.string.setting_video_iso_option1);
                }else if(value.equals("2")){
                    result = getString(R.string.setting_video_iso_option2);
                }else if(value.equals("3")){
                    result = getString(R.string.setting_video_iso_option3);
                }else if(value.equals("4")){
                    result = getString(R.string.setting_video_iso_option4);
                }else if(value.equals("5")){
                    result = getString(R.string.setting_video_iso_option5);
                }else if(value.equals("6")){
                    result = getString(R.string.setting_video_iso_option6);
                }else {
                    result = value;
                }
                break;
            case "VideoEXPT":
                if(value.equals("0")){
                    result = getString(R.string.setting_shutter_speed_option0);
                }else if(value.equals("1")){
                    result = getString(R.string.setting_shutter_speed_option1);
                }else if(value.equals("2")){
                    result = getString(R.string.setting_shutter_speed_option2);
                }else if(value.equals("3")){
                    result = getString(R.string.setting_shutter_speed_option3);
                }else if(value.equals("4")){
                    result = getString(R.string.setting_shutter_speed_option4);
                }else {
                    result = value;
                }
                break;
            // All switch settings share one rule: "0" is off and any other value, including
            // "unknown", shows as on.
            case "AutoRecording":
            case "ImageFlip":
            case "DistortionCorrection":
            case "LowLightImageEnhancement":
            case "LogoStamp":
                if(value.equals("0")){
                    result = getString(R.string.reversal_off);
                }else {
                    result = getString(R.string.reversal_on);
                }
                break;
            // The stored positions 0 to 2 are shown as the spinner labels 1 to 3, e.g. a saved "1"
            // displays "2".
            case "Saturation":
            case "Sharpness":
            case "Contrast":
                if(value.equals("0")){
                    result = "1";
                }else if(value.equals("1")){
                    result = "2";
                }else if(value.equals("2")){
                    result = "3";
                }else {
                    result = value;
                }
                break;
            case "WhiteBalance":
                if(value.equals("0")){
                    result = getString(R.string.wb_auto);
                }else if(value.equals("1")){
                    result = getString(R.string.wb_daylight);
                }else if(value.equals("2")){
                    result = getString(R.string.wb_cloudy);
                }else if(value.equals("3")){
                    result = getString(R.string.wb_incandescent);
                }else if(value.equals("4")){
                    result = getString(R.string.wb_fluorescent);
                }else {
                    result = value;
                }
                break;
            case "MeteringMode":
                if(value.equals("0")){
                    result = getString(R.string.center_weighted_average_metering);
                }else if(value.equals("1")){
                    result = getString(R.string.average_metering);
                }else if(value.equals("2")){
                    result = getString(R.string.spot_metering);
                }else {
                    result = value;
                }
                break;
            // Loop recording stores minutes, so it matches on "0", "1", "3" and "5". Power saving
            // shares this case and only ever uses "0" and "1", which give off and the one-minute
            // label.
            case "LoopRecordingInterval":
            case "PowerSavingMode":
                if(value.equals("0")){
                    result = getString(R.string.setting_time_lapse_interval_off);
                }else if(value.equals("1")){
                    result = getString(R.string.setting_time_lapse_duration_1M);
                }else if(value.equals("3")){
                    result = getString(R.string.setting_time_lapse_duration_3M);
                }else if(value.equals("5")){
                    result = getString(R.string.setting_time_lapse_duration_5M);
                }else {
                    result = value;
                }
                break;
            case "DateStamp":
                if(value.equals("0")){
                    result = getString(R.string.dateStamp_off);
                }else if(value.equals("1")){
                    result = getString(R.string.dateStamp_date);
                }else if(value.equals("2")){
                    result = getString(R.string.dateStamp_date_and_time);
                }else {
                    result = value;
                }
                break;

            // Exposure codes 0 to 12 map back to the same EV labels as the spinner, with "6" as
            // "0".
            case "Exposure":
                if(value.equals("0")){
                    result = "-2.0";
                }else if(value.equals("1")){
                    result = "-1.7";
                }else if(value.equals("2")){
                    result = "-1.3";
                }else if(value.equals("3")){
                    result = "-1.0";
                }else if(value.equals("4")){
                    result = "-0.7";
                }else if(value.equals("5")){
                    result = "-0.3";
                }else if(value.equals("6")){
                    result = "0";
                }else if(value.equals("7")){
                    result = "0.3";
                }else if(value.equals("8")){
                    result = "0.7";
                }else if(value.equals("9")){
                    result = "1.0";
                }else if(value.equals("10")){
                    result = "1.3";
                }else if(value.equals("11")){
                    result = "1.7";
                }else if(value.equals("12")){
                    result = "2.0";
                }else {
                    result = value;
                }
                break;
            case "PowerSupplyFreqency":
                if(value.equals("0")){
                    result = getString(R.string.frequency_50HZ);
                }else if(value.equals("1")){
                    result = getString(R.string.frequency_60HZ);
                }else {
                    result = value;
                }
                break;

            // Keys without a case return the value unchanged.
            default:
                result = value;
                break;
        }

        return result;
    }

    /**
     * Writes a readable label for each stored setting into its detail row, going through
     * getSelectDetailDescription. Distortion correction and logo stamp have no row here, though
     * both are in the payload.
     */
    public void FillDataToQRCodeDetail(){
        //choose content
        String value1 = settingsBackup.get("Resolution");
        // Resolution is looked up through ResolutionItems, so its label matches the spinner entry
        // that produced the code.
        qrcode_resolution_value.setText(getSelectDetailDescription("Resolution",value1 ));

        String value2 = settingsBackup.get("VideoQuality");
        qrcode_video_quality_value.setText( getSelectDetailDescription("VideoQuality",value2));

        String cameraInterval = settingsBackup.get("LoopRecordingInterval");
        qrcode_loop_record_value.setText(getSelectDetailDescription("LoopRecordingInterval",cameraInterval));

        String intervalPhoto = settingsBackup.get("AutoRecording");
        qrcode_auto_record_value.setText(getSelectDetailDescription("AutoRecording",intervalPhoto));

        String isvolumeLevel = settingsBackup.get("VolumeLevel");
        qrcode_volume_level_value.setText(getSelectDetailDescription("VolumeLevel",isvolumeLevel)+"");

        String isvideoISO = settingsBackup.get("VideoISO");
        qrcode_video_iso_value.setText(getSelectDetailDescription("VideoISO",isvideoISO)+ "");

        String isvideoExpt = settingsBackup.get("VideoEXPT");
        qrcode_video_expt_value.setText(getSelectDetailDescription("VideoEXPT",isvideoExpt)+ "");

        String dateStamp = settingsBackup.get("DateStamp");
        qrcode_date_stamp_value.setText(getSelectDetailDescription("DateStamp",dateStamp));

        String imageFlip = settingsBackup.get("ImageFlip");
        qrcode_flip_screen_value.setText(getSelectDetailDescription("ImageFlip",imageFlip));

        String isSaturation = settingsBackup.get("Saturation");
        qrcode_saturation_value.setText(getSelectDetailDescription("Saturation",isSaturation));

        String isExp = settingsBackup.get("Exposure");
        qrcode_exposure_compensation_value.setText(getSelectDetailDescription("Exposure",isExp)+ "");

        String isContrast = settingsBackup.get("Contrast");
        qrcode_contrast_value.setText(getSelectDetailDescription("Contrast",isContrast));

        String isSharpness = settingsBackup.get("Sharpness");
        qrcode_sharpness_value.setText(getSelectDetailDescription("Sharpness",isSharpness));

        String MeteringMode = settingsBackup.get("MeteringMode");
        qrcode_metering_mode_value.setText(getSelectDetailDescription("MeteringMode",MeteringMode));

        String isWhiteBalance = settingsBackup.get("WhiteBalance");
        qrcode_white_balance_value.setText(getSelectDetailDescription("WhiteBalance",isWhiteBalance));

        String isLE = settingsBackup.get("LowLightImageEnhancement");
        qrcode_low_light_image_enhancement_value.setText(getSelectDetailDescription("LowLightImageEnhancement",isLE));

        String isAutoShutDown = settingsBackup.get("PowerSavingMode");
        qrcode_auto_shutdown_value.setText(getSelectDetailDescription("PowerSavingMode", isAutoShutDown));

        String isPowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        // Reads the same misspelt "PowerSupplyFreqency" key the listener writes. 0 shows 50 Hz and
        // 1 shows 60 Hz.
        qrcode_power_supply_frequency_value.setText(getSelectDetailDescription("PowerSupplyFreqency",isPowerSupplyFreqency));



    }

}
