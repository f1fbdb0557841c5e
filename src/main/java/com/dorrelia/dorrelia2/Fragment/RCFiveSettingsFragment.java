/*
 * Builds a settings screen whose spinners and switches each store a short string code in the
 * settingsBackup map, then turns those codes into a DorreLia 5 configuration QR code. onCreateView
 * inflates the layout and wires every control in initView. It then loads saved codes into the map
 * through GetDataUtils and pushes them onto the controls in fillDataToUiOffline, while
 * isFillingDataToUi stops the listeners from writing. The generate button switches to the QR tab,
 * saves the map, shows a readable summary and concatenates the codes in a fixed order behind a
 * version prefix, ending with the current time. setTabSelection moves between two settings tabs
 * and two QR views and forces full screen brightness only while a QR view is shown; onDestroy
 * undoes it.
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
 * Settings screen that builds a DorreLia 5 configuration QR code. Every control writes a string code
 * into settingsBackup, and the payload is assembled from those codes in a fixed order. Each
 * control's storage convention must therefore match both fillDataToUiOffline and
 * generateQRCodeFun.
 */
public class RCFiveSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast from getActivity in onCreateView and used for page switching and for the
     * window whose brightness is changed; the cast throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    AppStartToMainActivity mActivity;
    /**
     * Written first in every settings payload built by generateQRCodeFun, ahead of the first
     * setting digit.
     */
    public final static String QRCodeVersion = "01";
    /**
     * Resolution labels in spinner order. The same strings are stored verbatim under GreenMode,
     * matched back to a position by getResolutionSelect and turned into the payload digit by
     * getResolutionIndex. Reordering or renaming an entry must be mirrored in getResolutionIndex's
     * cases.
     */
    String[] ResolutionItems = {"4k@30fps(XV)", "4k@30fps", "2.7k@50fps", "1440p@60fps", "1080p@120fps", "1080p@60fps(XV)", "1080p@60fps"};
    private TextView title_tv, btn_tab1, btn_tab2, generated_tip;
    private LinearLayout back_btn, tab_title_content, video_settings_view, genera_settings_view, configuration_details_view;
    private RelativeLayout qrcode_view;
    private ScrollView mScrollView;
    private ImageView qrcode_img;
    private SwitchButton auto_recording_switch, distortion_correction_switch, watermark_switch, image_flip_switch, long_exp_switch;
    private Spinner spinner_video_quality, spinner_green_mode, spinner_volume_level, spinner_loop_recording, spinner_auto_power_off, spinner_saturation, spinner_exposure, spinner_contrast, spinner_date_stamp, spinner_wb, spinner_sharness, spinner_metering_mode, spinner_light_frequency;
    private LinearLayout qrcode_more_fun_btn, settings_more_fun_btn;
    private TextView generate_code_btn, qrcode_auto_record_value, qrcode_green_mode_value, qrcode_volume_level_value, qrcode_distortion_correction_value, qrcode_flip_screen_value,
            qrcode_date_stamp_value, qrcode_exposure_compensation_value, qrcode_white_balance_value, qrcode_metering_mode_value, qrcode_contrast_value, qrcode_power_supply_frequency_value,
            qrcode_saturation_value, qrcode_sharpness_value, qrcode_loop_record_value, qrcode_video_quality_value, qrcode_dorrelia_stamp_value, qrcode_low_light_image_enhancement_value,
            qrcode_auto_shutdown_value, qrcode_generate_title;
    /**
     * Current setting codes keyed by setting name, shared by every control listener,
     * fillDataToUiOffline, FillDataToQRCodeDetail and generateQRCodeFun. Values are strings such
     * as "1" or "1080p@60fps(XV)". A key is absent until it is loaded from storage or written by a
     * listener.
     */
    Map<String, String> settingsBackup = new HashMap<>();

    /**
     * Whether the QR image is currently scaled; flipped on each tap of qrcode_img and passed to
     * AnimatorUtils.scaleView as the state before the tap.
     */
    boolean isMagnifiedState = false;
    Context mContext;
    /**
     * Raised for the duration of fillDataToUiOffline so listeners triggered by its setSelection
     * and setChecked calls skip writing into settingsBackup.
     */
    boolean isFillingDataToUi = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and the listeners read mContext, so it is assigned before anything else runs.
        mContext = getActivity();
        mActivity = (AppStartToMainActivity) mContext;
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.rc_five_settings_layout, null);
        // initView must run before setTabSelection and fillDataToUiOffline, which both dereference
        // the views it looks up.
        initView(rootView);
        mActivity.changeSlidingMenuTOUCHMODE(1);
        // Starts on the first settings tab, which also hands window brightness back to the system
        // setting.
        setTabSelection(1);
        // Emptied first so codes from an earlier view of this fragment instance are gone before
        // the stored data is read.
        settingsBackup.clear();
        // Fills the map in place from stored offline data; fillDataToUiOffline then reads only
        // this map.
        GetDataUtils.getOfflineDataForDorreLia5(mContext, settingsBackup);
        fillDataToUiOffline();


        return rootView;

    }

    /**
     * Returns the index of selectString in ResolutionItems using exact, case-sensitive comparison.
     * Null or any unmatched string gives 0, the first entry. For example, "1440p@60fps" returns 3
     * and "1080p@60fps(XV)" returns 5.
     */
    private int getResolutionSelect(String selectString) {
        if (selectString == null) selectString = "";
        int selectIndex = 0;
        for (int i = 0; i < ResolutionItems.length; i++) {
            if (selectString.equals(ResolutionItems[i])) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }

    /**
     * Converts a stored minute code back to a spinner position for the loop-recording and
     * auto-power-off spinners, the inverse of getLoopRecordingValue: "0"→0, "1"→1, "3"→2, "5"→3.
     * Null is turned into an empty string first, because switching on a null String throws. Any
     * unlisted code, such as "2", falls back to position 0.
     */
    private int getLoopRecordingSelect(String selectString) {
        if (selectString == null) selectString = "";
        int selectIndex = 0;
        switch (selectString) {
            case "0":
                selectIndex = 0;
                break;
            case "1":
                selectIndex = 1;
                break;
            case "3":
                selectIndex = 2;
                break;
            case "5":
                selectIndex = 3;
                break;

        }
        return selectIndex;
    }

    /**
     * Looks up every view and registers this fragment as click listener for the buttons and the
     * image. Each setting control gets an adapter and a listener that writes its code into
     * settingsBackup unless isFillingDataToUi is set.
     */
    private void initView(View rootView) {
        title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        back_btn = (LinearLayout) rootView.findViewById(R.id.back_btn);
        generate_code_btn = (TextView) rootView.findViewById(R.id.generate_code_btn);
        generate_code_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tab_title_content = (LinearLayout) rootView.findViewById(R.id.tab_title_content);
        btn_tab1 = (TextView) rootView.findViewById(R.id.btn_tab1);
        btn_tab2 = (TextView) rootView.findViewById(R.id.btn_tab2);
        btn_tab1.setOnClickListener(this);
        btn_tab2.setOnClickListener(this);
        video_settings_view = (LinearLayout) rootView.findViewById(R.id.video_settings_view);
        genera_settings_view = (LinearLayout) rootView.findViewById(R.id.genera_settings_view);
        qrcode_view = (RelativeLayout) rootView.findViewById(R.id.qrcode_view);
        configuration_details_view = (LinearLayout) rootView.findViewById(R.id.configuration_details_view);
        mScrollView = (ScrollView) rootView.findViewById(R.id.mScrollView);
        qrcode_generate_title = (TextView) rootView.findViewById(R.id.qrcode_generate_title);
        generated_tip = (TextView) rootView.findViewById(R.id.generated_tip);
        // The resource text contains a [###] placeholder that is replaced by the version string
        // from SysDataUtils.getAppVersion2.
        String tipString = mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp).replace("[###]", SysDataUtils.getAppVersion2(mContext));
        generated_tip.setText(tipString);

        /******************生成二维码******************/
        qrcode_img = (ImageView) rootView.findViewById(R.id.qrcode_img);
        int screenWidth = GetDataUtils.getScreenWidth(mContext);
        // Sizes the QR image as a square of 17/18 of the screen width; a 1080-pixel-wide screen
        // gives 1080*17/18 = 1020 pixels per side. Multiplying before dividing keeps integer
        // arithmetic from truncating the fraction to zero.
        StringUtils.adapterSgreenImageView(qrcode_img, screenWidth * 17 / 18, screenWidth * 17 / 18);
        // Taps on the image toggle its scaled state in onClick.
        qrcode_img.setOnClickListener(this);
        qrcode_video_quality_value = (TextView) rootView.findViewById(R.id.qrcode_video_quality_value);
        qrcode_loop_record_value = (TextView) rootView.findViewById(R.id.qrcode_loop_record_value);
        qrcode_auto_record_value = (TextView) rootView.findViewById(R.id.qrcode_auto_record_value);
        qrcode_green_mode_value = (TextView) rootView.findViewById(R.id.qrcode_green_mode_value);
        qrcode_volume_level_value = (TextView) rootView.findViewById(R.id.qrcode_volume_level_value);
        qrcode_distortion_correction_value = (TextView) rootView.findViewById(R.id.qrcode_distortion_correction_value);
        qrcode_date_stamp_value = (TextView) rootView.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_dorrelia_stamp_value = (TextView) rootView.findViewById(R.id.qrcode_dorrelia_stamp_value);
        qrcode_flip_screen_value = (TextView) rootView.findViewById(R.id.qrcode_flip_screen_value);
        qrcode_saturation_value = (TextView) rootView.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value = (TextView) rootView.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value = (TextView) rootView.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = (TextView) rootView.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = (TextView) rootView.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = (TextView) rootView.findViewById(R.id.qrcode_white_balance_value);
        qrcode_low_light_image_enhancement_value = (TextView) rootView.findViewById(R.id.qrcode_low_light_image_enhancement_value);
        qrcode_auto_shutdown_value = (TextView) rootView.findViewById(R.id.qrcode_auto_shutdown_value);
        qrcode_power_supply_frequency_value = (TextView) rootView.findViewById(R.id.qrcode_power_supply_frequency_value);


        settings_more_fun_btn = (LinearLayout) rootView.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);
        qrcode_more_fun_btn = (LinearLayout) rootView.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);

        spinner_video_quality = (Spinner) rootView.findViewById(R.id.spinner_video_quality);
        // Labels run high, middle, low, so position 0 is high quality.
        String[] video_quality_items = new String[]{mContext.getString(R.string.high), mContext.getString(R.string.middle), mContext.getString(R.string.low)};
        ArrayAdapter<String> modeAdapter_video_quality = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, video_quality_items);
        modeAdapter_video_quality.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_quality.setAdapter(modeAdapter_video_quality);
        spinner_video_quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores position+1, so high is "1" and low is "3"; fillDataToUiOffline subtracts
                // 1 again and getSelectDetailDescription maps "1" back to high.
                if (!isFillingDataToUi)
                    settingsBackup.put("VideoQuality", (position + 1) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_loop_recording = (Spinner) rootView.findViewById(R.id.spinner_loop_recording);
        // Four choices: off, 1, 3 and 5 minutes; the auto-power-off spinner reuses the same labels
        // and mapping.
        String[] loop_recording_items = new String[]{mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M), mContext.getString(R.string.setting_time_lapse_duration_3M), mContext.getString(R.string.setting_time_lapse_duration_5M)};
        ArrayAdapter<String> modeAdapter_loop_recording = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, loop_recording_items);
        modeAdapter_loop_recording.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_loop_recording.setAdapter(modeAdapter_loop_recording);
        spinner_loop_recording.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the minute count rather than the position: choosing the third item stores
                // "3" through getLoopRecordingValue(2).
                if (!isFillingDataToUi)
                    settingsBackup.put("LoopRecordingInterval", getLoopRecordingValue(position) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_green_mode = (Spinner) rootView.findViewById(R.id.spinner_green_mode);
        // Backed directly by ResolutionItems, so spinner positions equal the array indices used by
        // both resolution lookups.
        ArrayAdapter<String> modeAdapter_resolution = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, ResolutionItems);
        modeAdapter_resolution.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_green_mode.setAdapter(modeAdapter_resolution);
        spinner_green_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text itself; generateQRCodeFun converts it to a digit only when
                // the payload is built.
                if (!isFillingDataToUi)
                    settingsBackup.put("GreenMode", ResolutionItems[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Order is low, middle, high, the reverse of the video quality list.
        String[] volume_level_items = new String[]{mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};
        spinner_volume_level = (Spinner) rootView.findViewById(R.id.spinner_volume_level);
        ArrayAdapter<String> modeAdapter_volume_level = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, volume_level_items);
        modeAdapter_volume_level.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_volume_level.setAdapter(modeAdapter_volume_level);
        spinner_volume_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores position+1: low "1", middle "2", high "3".
                if (!isFillingDataToUi)
                    settingsBackup.put("VolumeLevel", (position + 1) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        auto_recording_switch = (SwitchButton) rootView.findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Switches store "1" when on and "0" when off; every switch below uses the same
                // convention, and fillDataToUiOffline reads it back by comparing with "1".
                if (!isFillingDataToUi)
                    settingsBackup.put("AutoRecording", isChecked ? "1" : "0");
            }


        });
        distortion_correction_switch = (SwitchButton) rootView.findViewById(R.id.distortion_correction_switch);
        distortion_correction_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi)
                    settingsBackup.put("DistortionCorrection", isChecked ? "1" : "0");
            }

        });
        // Three positions: off, date only, date and time.
        String[] date_stamp_items = new String[]{mContext.getString(R.string.dateStamp_off), mContext.getString(R.string.dateStamp_date), mContext.getString(R.string.dateStamp_date_and_time)};
        spinner_date_stamp = (Spinner) rootView.findViewById(R.id.spinner_date_stamp);

        ArrayAdapter<String> modeAdapter_date_stamp = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, date_stamp_items);

        modeAdapter_date_stamp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date_stamp.setAdapter(modeAdapter_date_stamp);
        spinner_date_stamp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw position 0–2 with no offset, unlike most spinners here;
                // fillDataToUiOffline restores it without subtracting 1.
                if (!isFillingDataToUi)
                    settingsBackup.put("DateStamp", position + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        watermark_switch = (SwitchButton) rootView.findViewById(R.id.watermark_switch);
        watermark_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi)
                    settingsBackup.put("LogoStamp", isChecked ? "1" : "0");
            }

        });
        image_flip_switch = (SwitchButton) rootView.findViewById(R.id.image_flip_switch);
        image_flip_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi)
                    settingsBackup.put("ImageFlip", isChecked ? "1" : "0");
            }

        });
        spinner_saturation = (Spinner) rootView.findViewById(R.id.spinner_saturation);
        // The items are the codes themselves, so the label at position p is the text of p+1, which
        // is what the listener stores.
        String[] spinner_saturation_items = new String[]{"1", "2", "3"};
        ArrayAdapter<String> modeAdapter_spinner_saturation = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_saturation_items);
        modeAdapter_spinner_saturation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_saturation.setAdapter(modeAdapter_spinner_saturation);

        spinner_saturation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi)
                    settingsBackup.put("Saturation", (position + 1) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_exposure = (Spinner) rootView.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps from -2.0 to +2.0 in thirds; position 6 is "0".
        String[] spinner_exposure_items = new String[]{"-2.0", "-1.7", "-1.3", "-1.0", "-0.7", "-0.3", "0", "0.3", "0.7", "1.0", "1.3", "1.7", "2.0"};
        ArrayAdapter<String> modeAdapter_spinner_exposure = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_exposure_items);
        modeAdapter_spinner_exposure.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_exposure.setAdapter(modeAdapter_spinner_exposure);
        spinner_exposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores a code from 1 to 13, e.g. selecting "0.3" at position 7 stores "8".
                // getExposure later pads it to two digits, and getSelectDetailDescription turns it
                // back into the EV label.
                if (!isFillingDataToUi)
                    settingsBackup.put("Exposure", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_contrast = (Spinner) rootView.findViewById(R.id.spinner_contrast);
        String[] spinner_contrast_items = new String[]{"1", "2", "3"};
        ArrayAdapter<String> modeAdapter_spinner_contrast = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_contrast_items);
        modeAdapter_spinner_contrast.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_contrast.setAdapter(modeAdapter_spinner_contrast);
        spinner_contrast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as position+1, which equals the visible label "1" to "3"; sharpness below
                // follows the same rule.
                if (!isFillingDataToUi)
                    settingsBackup.put("Contrast", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_sharness = (Spinner) rootView.findViewById(R.id.spinner_sharness);
        String[] spinner_sharness_items = new String[]{"1", "2", "3"};
        ArrayAdapter<String> modeAdapter_spinner_sharness = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_sharness_items);
        modeAdapter_spinner_sharness.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sharness.setAdapter(modeAdapter_spinner_sharness);
        spinner_sharness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi)
                    settingsBackup.put("Sharpness", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_metering_mode = (Spinner) rootView.findViewById(R.id.spinner_metering_mode);
        // Order is center-weighted average, average, spot; codes 1–3 follow this order.
        String[] spinner_metering_mode_items = new String[]{mContext.getString(R.string.center_weighted_average_metering), mContext.getString(R.string.average_metering), mContext.getString(R.string.spot_metering)};
        ArrayAdapter<String> modeAdapter_spinner_metering_mode = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_metering_mode_items);
        modeAdapter_spinner_metering_mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_metering_mode.setAdapter(modeAdapter_spinner_metering_mode);
        spinner_metering_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi)
                    settingsBackup.put("MeteringMode", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_wb = (Spinner) rootView.findViewById(R.id.spinner_wb);
        // Five white balance modes; codes 1–5 follow this order, and getSelectDetailDescription
        // decodes them in the same order.
        String[] spinner_wb_items = new String[]{mContext.getString(R.string.wb_auto), mContext.getString(R.string.wb_daylight), mContext.getString(R.string.wb_cloudy), mContext.getString(R.string.wb_incandescent), mContext.getString(R.string.wb_fluorescent)};
        ArrayAdapter<String> modeAdapter_spinner_wb = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_wb_items);
        modeAdapter_spinner_wb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_wb.setAdapter(modeAdapter_spinner_wb);
        spinner_wb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFillingDataToUi)
                    settingsBackup.put("WhiteBalance", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        long_exp_switch = (SwitchButton) rootView.findViewById(R.id.long_exp_switch);
        long_exp_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Uses the same "1"/"0" switch convention under the key LowLightImageEnhancement.
                if (!isFillingDataToUi)
                    settingsBackup.put("LowLightImageEnhancement", isChecked ? "1" : "0");
            }

        });
        spinner_auto_power_off = (Spinner) rootView.findViewById(R.id.spinner_auto_power_off);
        // Same off/1/3/5-minute labels as loop recording, so the same position-to-minutes mapping
        // applies in both directions.
        String[] spinner_auto_power_off_items = new String[]{mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M), mContext.getString(R.string.setting_time_lapse_duration_3M), mContext.getString(R.string.setting_time_lapse_duration_5M)};
        ArrayAdapter<String> modeAdapter_spinner_auto_power_off = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_auto_power_off_items);
        modeAdapter_spinner_auto_power_off.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_auto_power_off.setAdapter(modeAdapter_spinner_auto_power_off);
        spinner_auto_power_off.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as minutes through getLoopRecordingValue, e.g. position 3 stores "5".
                if (!isFillingDataToUi)
                    settingsBackup.put("PowerSavingMode", getLoopRecordingValue(position) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_light_frequency = (Spinner) rootView.findViewById(R.id.spinner_light_frequency);
        // Position 0 is 50 Hz and position 1 is 60 Hz.
        String[] spinner_light_frequency_items = new String[]{mContext.getString(R.string.frequency_50HZ), mContext.getString(R.string.frequency_60HZ)};
        ArrayAdapter<String> modeAdapter_spinner_light_frequency = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_light_frequency_items);
        modeAdapter_spinner_light_frequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_light_frequency.setAdapter(modeAdapter_spinner_light_frequency);
        spinner_light_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores "1" for 50 Hz and "2" for 60 Hz under the key spelled
                // PowerSupplyFreqency, the same spelling every other reader of the map uses.
                if (!isFillingDataToUi)
                    settingsBackup.put("PowerSupplyFreqency", (position + 1) + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Pushes the codes in settingsBackup onto the controls, substituting a default wherever
     * StringUtils.isNotNull rejects the stored value. The defaults are assigned to locals only, so
     * they change the controls but are not put into the map here. The flag wraps all control
     * updates so the listeners skip their writes during these calls.
     */
    public void fillDataToUiOffline() {
        isFillingDataToUi = true;
        String GreenMode = settingsBackup.get("GreenMode");
        // The default resolution resolves to position 5; any unmatched stored label ends up at
        // position 0 through getResolutionSelect.
        if (!StringUtils.isNotNull(GreenMode)) GreenMode = "1080p@60fps(XV)";
        String VolumeLevel = settingsBackup.get("VolumeLevel");
        if (!StringUtils.isNotNull(VolumeLevel)) VolumeLevel = "1";
        String VideoQuality = settingsBackup.get("VideoQuality");
        if (!StringUtils.isNotNull(VideoQuality)) VideoQuality = "1";
        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        if (!StringUtils.isNotNull(LoopRecordingInterval)) LoopRecordingInterval = "0";
        String AutoRecording = settingsBackup.get("AutoRecording");
        if (!StringUtils.isNotNull(AutoRecording)) AutoRecording = "0";
        String DistortionCorrection = settingsBackup.get("DistortionCorrection");
        if (!StringUtils.isNotNull(DistortionCorrection)) DistortionCorrection = "0";
        String DateStamp = settingsBackup.get("DateStamp");
        if (!StringUtils.isNotNull(DateStamp)) DateStamp = "0";
        String LogoStamp = settingsBackup.get("LogoStamp");
        if (!StringUtils.isNotNull(LogoStamp)) LogoStamp = "0";
        String ImageFlip = settingsBackup.get("ImageFlip");
        if (!StringUtils.isNotNull(ImageFlip)) ImageFlip = "0";
        String Saturation = settingsBackup.get("Saturation");
        if (!StringUtils.isNotNull(Saturation)) Saturation = "2";
        String Exposure = settingsBackup.get("Exposure");
        // Default code "7" selects position 6, the "0" EV entry.
        if (!StringUtils.isNotNull(Exposure)) Exposure = "7";
        String Contrast = settingsBackup.get("Contrast");
        if (!StringUtils.isNotNull(Contrast)) Contrast = "2";
        String Sharpness = settingsBackup.get("Sharpness");
        if (!StringUtils.isNotNull(Sharpness)) Sharpness = "2";
        String MeteringMode = settingsBackup.get("MeteringMode");
        if (!StringUtils.isNotNull(MeteringMode)) MeteringMode = "2";
        String WhiteBalance = settingsBackup.get("WhiteBalance");
        if (!StringUtils.isNotNull(WhiteBalance)) WhiteBalance = "1";
        String LowLightImageEnhancement = settingsBackup.get("LowLightImageEnhancement");
        if (!StringUtils.isNotNull(LowLightImageEnhancement)) LowLightImageEnhancement = "1";
        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        // Default code "3" selects position 2, the 3-minute entry, through getLoopRecordingSelect.
        if (!StringUtils.isNotNull(PowerSavingMode)) PowerSavingMode = "3";
        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        if (!StringUtils.isNotNull(PowerSupplyFreqency)) PowerSupplyFreqency = "1";

        spinner_green_mode.setSelection(getResolutionSelect(GreenMode));
        // Codes stored as position+1 are turned back into positions by subtracting 1; a value
        // Integer.parseInt cannot read throws NumberFormatException.
        spinner_volume_level.setSelection(Integer.parseInt(VolumeLevel) - 1);
        spinner_video_quality.setSelection(Integer.parseInt(VideoQuality) - 1);
        spinner_loop_recording.setSelection(getLoopRecordingSelect(LoopRecordingInterval));
        // Only the exact string "1" turns a switch on; any other value leaves it off.
        auto_recording_switch.setChecked(AutoRecording.equals("1") ? true : false);
        distortion_correction_switch.setChecked(DistortionCorrection.equals("1") ? true : false);
        // Date stamp is stored as the raw position, so nothing is subtracted.
        spinner_date_stamp.setSelection(Integer.parseInt(DateStamp));
        watermark_switch.setChecked(LogoStamp.equals("1") ? true : false);
        image_flip_switch.setChecked(ImageFlip.equals("1") ? true : false);
        spinner_saturation.setSelection(Integer.parseInt(Saturation) - 1);
        spinner_exposure.setSelection(Integer.parseInt(Exposure) - 1);
        spinner_contrast.setSelection(Integer.parseInt(Contrast) - 1);
        spinner_sharness.setSelection(Integer.parseInt(Sharpness) - 1);
        spinner_metering_mode.setSelection(Integer.parseInt(MeteringMode) - 1);
        spinner_wb.setSelection(Integer.parseInt(WhiteBalance) - 1);
        long_exp_switch.setChecked(LowLightImageEnhancement.equals("1") ? true : false);
        spinner_auto_power_off.setSelection(getLoopRecordingSelect(PowerSavingMode));
        spinner_light_frequency.setSelection(Integer.parseInt(PowerSupplyFreqency) - 1);

        // Lowered only after every control has been set, so later user changes are written to the
        // map again.
        isFillingDataToUi = false;


    }

    /**
     * Puts every control back to the same defaults that fillDataToUiOffline falls back to, written
     * as string codes that go through the same conversions. Unlike fillDataToUiOffline, it does
     * not raise isFillingDataToUi. Listeners that fire from these calls therefore store the
     * default codes in settingsBackup.
     */
    public void resetDefaultParameter() {

        // Resolves to position 5 in ResolutionItems.
        spinner_green_mode.setSelection(getResolutionSelect("1080p@60fps(XV)"));
        spinner_volume_level.setSelection(Integer.parseInt("1") - 1);
        spinner_video_quality.setSelection(Integer.parseInt("1") - 1);
        spinner_loop_recording.setSelection(getLoopRecordingSelect("0"));
        auto_recording_switch.setChecked(false);
        distortion_correction_switch.setChecked(false);
        spinner_date_stamp.setSelection(Integer.parseInt("0"));
        watermark_switch.setChecked(false);
        image_flip_switch.setChecked(false);
        spinner_saturation.setSelection(Integer.parseInt("2") - 1);
        spinner_exposure.setSelection(Integer.parseInt("7") - 1);
        spinner_contrast.setSelection(Integer.parseInt("2") - 1);
        spinner_sharness.setSelection(Integer.parseInt("2") - 1);
        spinner_metering_mode.setSelection(Integer.parseInt("2") - 1);
        spinner_wb.setSelection(Integer.parseInt("1") - 1);
        // Low-light enhancement defaults to on, matching the "1" default in fillDataToUiOffline.
        long_exp_switch.setChecked(true);
        // Code "3" selects position 2, the 3-minute entry.
        spinner_auto_power_off.setSelection(getLoopRecordingSelect("3"));
        spinner_light_frequency.setSelection(Integer.parseInt("1") - 1);


    }

    /**
     * Currently shown view: 1 and 2 are the settings tabs, 3 is the settings QR code and 4 is the
     * card-format QR code. onClick reads it to route the back and more buttons.
     */
    public int tabIndex = 1;

    /**
     * Records the index and sets visibility, colors and titles for that view. Values outside 1–4
     * only update tabIndex and reset brightness to the system setting.
     */
    public void setTabSelection(int index) {
        tabIndex = index;
        switch (index) {
            case 1:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia 5");
                settings_more_fun_btn.setVisibility(View.VISIBLE);
                qrcode_more_fun_btn.setVisibility(View.GONE);
                // The selected tab gets the accent text color and the qrcode_tab_s_background
                // drawable, while the other gets dark gray text on a transparent background.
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
                title_tv.setText("DorreLia 5");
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
                // Case 3 shows the QR image with the configuration summary and the generated-by
                // tip; case 4 shows the same image area with both of them hidden.
                mScrollView.setBackgroundColor(Color.parseColor("#005F9B"));
                title_tv.setText(mContext.getString(R.string.otg_settings_qrcode_title));
                settings_more_fun_btn.setVisibility(View.GONE);
                qrcode_more_fun_btn.setVisibility(View.VISIBLE);
                generate_code_btn.setVisibility(View.GONE);
                tab_title_content.setVisibility(View.GONE);
                video_settings_view.setVisibility(View.GONE);
                genera_settings_view.setVisibility(View.GONE);
                qrcode_view.setVisibility(View.VISIBLE);
                // String.format inserts "DorreLia 5" into the resource text for the title above
                // the code.
                String qrCodeTitleStr = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting), "DorreLia 5");
                qrcode_generate_title.setText(qrCodeTitleStr);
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
                String qrFormatTitleStr = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard), "DorreLia 5");
                qrcode_generate_title.setText(qrFormatTitleStr);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);

                break;
        }

        // Full brightness is forced only while a QR view is displayed; every other index hands
        // brightness back to the system setting.
        if (index == 3 || index == 4) {
            setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
        } else {
            setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Writes the value into the activity window's layout parameters: BRIGHTNESS_OVERRIDE_FULL
     * forces maximum and BRIGHTNESS_OVERRIDE_NONE returns control to the user's setting. The
     * change takes effect only when setAttributes is called with the modified parameters.
     */
    private void setWindowBrightness(float value) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = value;
        window.setAttributes(lp);
    }

    /**
     * Routes clicks by view id for each view that initView registered with this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // From a QR view, back returns to the first settings tab; from a settings tab, it
                // asks the activity to show page 1.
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
                // The tab is switched before generating, and generateQRCodeFun fills the summary
                // views that tab 3 makes visible.
                setTabSelection(3);
                generateQRCodeFun();
                break;
            case R.id.qrcode_img:
                // Both branches call scaleView with the state as it was before the tap and then
                // flip it, so successive taps alternate the direction; 0.9f is passed unchanged
                // either way.
                if (isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                } else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;
                }
                break;
            case R.id.qrcode_more_fun_btn:
                // Opens the dialog that matches the current QR view; in tabs 1 and 2 this button
                // is hidden, and the switch has no case for them.
                switch (tabIndex) {
                    case 3:
                        DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView, "DORRELIA5");
                        break;
                    case 4:
                        DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "DORRELIA5");
                        break;
                }
                break;
            case R.id.settings_more_fun_btn:
                DialogUtils.showSettingsModeBtnDialog(mContext, this);
                break;
        }

    }

    /**
     * Maps a resolution label to its payload digit 0–6 in ResolutionItems order; any other
     * non-null string gives 2. A null argument throws NullPointerException from the string switch,
     * so GreenMode has to be in settingsBackup before generateQRCodeFun runs.
     */
    private int getResolutionIndex(String data) {
        int index = 0;
        switch (data) {
            case "4k@30fps(XV)":
                index = 0;
                break;
            case "4k@30fps":
                index = 1;
                break;
            case "2.7k@50fps":
                index = 2;
                break;
            case "1440p@60fps":
                index = 3;
                break;
            case "1080p@120fps":
                index = 4;
                break;
            case "1080p@60fps(XV)":
                index = 5;
                break;
            case "1080p@60fps":
                index = 6;
                break;
            default:
                index = 2;
                break;

        }
        return index;
    }

    // Pads exposure values below 10 to two digits
    private String getExposure(String data) {
        // exposureIndex starts at 7 and is replaced only when StringUtils.isNumber accepts data.
        // It is used only for the comparison; the returned text is built from data, e.g. "7"
        // becomes "07" and "12" stays "12".
        int exposureIndex = 7;
        if (StringUtils.isNumber(data)) exposureIndex = Integer.parseInt(data);
        if (exposureIndex < 10) data = "0" + data;
        else data = "" + data;
        return data;
    }

    /**
     * Saves the map, refreshes the on-screen summary, appends each code in a fixed order plus the
     * current time, and renders the result as a QR image with the logo. Every field except
     * exposure is one character for the values the controls produce. With the default codes in the
     * map, the part before the time is "011050000020722211311": prefix 01, quality 1, loop 0,
     * resolution 5, five zeros, saturation 2, exposure 07, contrast 2, sharpness 2, metering 2,
     * white balance 1, low light 1, power saving 3, frequency 1, volume 1.
     */
    public void generateQRCodeFun() {
        GetDataUtils.saveOfflineDataForDorreLia5(mContext, settingsBackup);
        FillDataToQRCodeDetail();
        String qrcode = QRCodeVersion;
        // The order of these appends is the payload layout: each field's offset depends on every
        // field before it, so inserting or reordering one shifts all later fields.
        qrcode += settingsBackup.get("VideoQuality");
        qrcode += settingsBackup.get("LoopRecordingInterval");
        // Resolution is carried as its index digit rather than the stored label.
        qrcode += getResolutionIndex(settingsBackup.get("GreenMode"));
        qrcode += settingsBackup.get("AutoRecording");
        qrcode += settingsBackup.get("DistortionCorrection");
        qrcode += settingsBackup.get("DateStamp");
        qrcode += settingsBackup.get("LogoStamp");
        qrcode += settingsBackup.get("ImageFlip");
        qrcode += settingsBackup.get("Saturation");
        // Exposure is the only two-character field, kept fixed-width by getExposure.
        qrcode += getExposure(settingsBackup.get("Exposure"));
        qrcode += settingsBackup.get("Contrast");
        qrcode += settingsBackup.get("Sharpness");
        qrcode += settingsBackup.get("MeteringMode");
        qrcode += settingsBackup.get("WhiteBalance");
        qrcode += settingsBackup.get("LowLightImageEnhancement");
        qrcode += settingsBackup.get("PowerSavingMode");
        qrcode += settingsBackup.get("PowerSupplyFreqency");
        qrcode += settingsBackup.get("VolumeLevel");
        // The time from TimeUtils.getCurrentTime1 ends the payload, so the encoded text changes
        // with the time even when the settings do not.
        qrcode += TimeUtils.getCurrentTime1();


        // Requires the fragment to be attached, since getContext supplies the resources for the
        // logo; 480 is passed as the size argument.
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeWithLogo(qrcode, 480, BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.qrcode_dorrelia5_logo));

        qrcode_img.setImageBitmap(qrCodeBitmap);
        // The guide is shown unless the "config" preferences hold NotDisplayScanQRCodeCourse set
        // to true; a missing key counts as false.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean dorrelia5_not_display_guide = sharedPreferences.getBoolean("NotDisplayScanQRCodeCourse", false);
        if (!dorrelia5_not_display_guide) {
            // Posted with a 300 ms delay on a Handler bound to the calling thread's looper, so the
            // guide opens only after the current click handling has returned; type 1 is the
            // settings guide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeDailog(mContext, 1);
                }
            }, 300);
        }
    }

    /**
     * Builds a QR code from the fixed text "#format_card" with the same logo and size and shows it
     * in qrcode_img. It shows guide type 2 under the same preference check. It does not change
     * tabIndex or visibility; the caller decides which view is shown.
     */
    public void generateQRCodeForFormatCardFun() {
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeWithLogoFormat("#format_card", 480, BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.qrcode_dorrelia5_logo));   //生成格式化microSD卡的二维码
        qrcode_img.setImageBitmap(qrCodeBitmap);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean dorrelia5_not_display_guide = sharedPreferences.getBoolean("NotDisplayScanQRCodeCourse", false);
        if (!dorrelia5_not_display_guide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeDailog(mContext, 2);
                }
            }, 300);
        }
    }

    /**
     * Converts a stored code into the label shown in the summary, using the same order as the
     * matching spinner. Null becomes "unknown". A code that a case does not list is returned
     * unchanged, and GreenMode has an empty case, so its label passes through as it is.
     */
    private String getSelectDetailDescription(String key, String content) {
        if (content == null) content = "unknown";
        switch (key) {
            case "VolumeLevel":  //1 2 3
                // Volume codes 1–3 read low to high, while video quality codes below read high to
                // low, each following its own spinner's order.
                if (content.equals("1"))
                    content = mContext.getString(R.string.low);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.middle);
                else if (content.equals("3"))
                    content = mContext.getString(R.string.high);
                break;
            case "GreenMode":
                break;
            case "VideoQuality":  //1 2 3
                if (content.equals("1"))
                    content = mContext.getString(R.string.high);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.middle);
                else if (content.equals("3"))
                    content = mContext.getString(R.string.low);
                break;
            case "AutoRecording":  //0:off 1:on
            case "DistortionCorrection":
                // Anything other than "0" gives the on label; LogoStamp, ImageFlip and
                // LowLightImageEnhancement below follow the same rule.
                if (content.equals("0"))
                    content = mContext.getString(R.string.reversal_off);
                else content = mContext.getString(R.string.reversal_on);
                break;
            case "DateStamp": //0 1 2
                // Codes 0–2 match the raw positions stored by the date stamp listener.
                if (content.equals("0"))
                    content = mContext.getString(R.string.dateStamp_off);
                else if (content.equals("1"))
                    content = mContext.getString(R.string.dateStamp_date);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.dateStamp_date_and_time);
                break;
            case "LogoStamp":
            case "ImageFlip":
                if (content.equals("0"))
                    content = mContext.getString(R.string.reversal_off);
                else content = mContext.getString(R.string.reversal_on);
                break;
            case "MeteringMode": //1 2 3
                if (content.equals("1"))
                    content = mContext.getString(R.string.center_weighted_average_metering);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.average_metering);
                else if (content.equals("3"))
                    content = mContext.getString(R.string.spot_metering);
                break;
            case "WhiteBalance": //自动1 日光2 阴天3 白炽灯4 荧光二5 与下拉菜单对上
                if (content.equals("1"))
                    content = mContext.getString(R.string.wb_auto);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.wb_daylight);
                else if (content.equals("3"))
                    content = mContext.getString(R.string.wb_cloudy);
                else if (content.equals("4"))
                    content = mContext.getString(R.string.wb_incandescent);
                else if (content.equals("5"))
                    content = mContext.getString(R.string.wb_fluorescent);
                break;
            case "Exposure":
                // Codes 1–13 map back to the same EV labels as the exposure spinner, e.g. "8"
                // gives "0.3" and "7" gives "0".
                if (content.equals("1"))
                    content = "-2.0";
                else if (content.equals("2"))
                    content = "-1.7";
                else if (content.equals("3"))
                    content = "-1.3";
                else if (content.equals("4"))
                    content = "-1.0";
                else if (content.equals("5"))
                    content = "-0.7";
                else if (content.equals("6"))
                    content = "-0.3";
                else if (content.equals("7"))
                    content = "0";
                else if (content.equals("8"))
                    content = "0.3";
                else if (content.equals("9"))
                    content = "0.7";
                else if (content.equals("10"))
                    content = "1.0";
                else if (content.equals("11"))
                    content = "1.3";
                else if (content.equals("12"))
                    content = "1.7";
                else if (content.equals("13"))
                    content = "2.0";
                break;
            case "PowerSupplyFreqency":
                // "1" is 50 Hz and "2" is 60 Hz, matching the light frequency spinner's positions
                // plus one.
                if (content.equals("1"))
                    content = mContext.getString(R.string.frequency_50HZ);
                else if (content.equals("2"))
                    content = mContext.getString(R.string.frequency_60HZ);
                break;
            case "LowLightImageEnhancement":
                content = content.equals("0") ? mContext.getString(R.string.reversal_off) : mContext.getString(R.string.reversal_on);
                break;
            case "PowerSavingMode": //0 1 3 5
            case "LoopRecordingInterval":
                // Both minute-based settings share the 0/1/3/5 codes and the off/1/3/5-minute
                // labels.
                if (content.equals("0"))
                    content = mContext.getString(R.string.setting_time_lapse_interval_off);
                else if (content.equals("1"))
                    content = mContext.getString(R.string.setting_time_lapse_duration_1M);
                else if (content.equals("3"))
                    content = mContext.getString(R.string.setting_time_lapse_duration_3M);
                else if (content.equals("5"))
                    content = mContext.getString(R.string.setting_time_lapse_duration_5M);
                break;
        }


        return content;
    }

    // Shows the settings that are encoded in the QR code
    public void FillDataToQRCodeDetail() {
        /********************************二维码详情*****************************/
        String GreenMode = settingsBackup.get("GreenMode");
        // Resolution is shown as the stored label itself, since it needs no decoding.
        qrcode_green_mode_value.setText(GreenMode + "");
        String VideoQuality = settingsBackup.get("VideoQuality");
        // Coded settings go through getSelectDetailDescription so the summary uses the same words
        // as the spinners.
        qrcode_video_quality_value.setText(getSelectDetailDescription("VideoQuality", VideoQuality));
        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        qrcode_loop_record_value.setText(getSelectDetailDescription("LoopRecordingInterval", LoopRecordingInterval));
        String AutoRecording = settingsBackup.get("AutoRecording");
        qrcode_auto_record_value.setText(getSelectDetailDescription("AutoRecording", AutoRecording));
        String DistortionCorrection = settingsBackup.get("DistortionCorrection");
        qrcode_distortion_correction_value.setText(getSelectDetailDescription("DistortionCorrection", DistortionCorrection));
        String VolumeLevel = settingsBackup.get("VolumeLevel");
        qrcode_volume_level_value.setText(getSelectDetailDescription("VolumeLevel", VolumeLevel) + "");
        String DateStamp = settingsBackup.get("DateStamp");
        qrcode_date_stamp_value.setText(getSelectDetailDescription("DateStamp", DateStamp));
        String LogoStamp = settingsBackup.get("LogoStamp");
        qrcode_dorrelia_stamp_value.setText(getSelectDetailDescription("LogoStamp", LogoStamp));
        String ImageFlip = settingsBackup.get("ImageFlip");
        qrcode_flip_screen_value.setText(getSelectDetailDescription("ImageFlip", ImageFlip));
        String Saturation = settingsBackup.get("Saturation");
        // Saturation, contrast and sharpness codes equal their spinner labels, so they are
        // displayed without conversion.
        qrcode_saturation_value.setText(Saturation + "");
        String Exposure = settingsBackup.get("Exposure");
        qrcode_exposure_compensation_value.setText(getSelectDetailDescription("Exposure", Exposure) + "");
        String Contrast = settingsBackup.get("Contrast");
        qrcode_contrast_value.setText(Contrast);
        String Sharpness = settingsBackup.get("Sharpness");
        qrcode_sharpness_value.setText(Sharpness);
        String MeteringMode = settingsBackup.get("MeteringMode");
        qrcode_metering_mode_value.setText(getSelectDetailDescription("MeteringMode", MeteringMode));
        String WhiteBalance = settingsBackup.get("WhiteBalance");
        qrcode_white_balance_value.setText(getSelectDetailDescription("WhiteBalance", WhiteBalance));
        String LowLightImageEnhancement = settingsBackup.get("LowLightImageEnhancement");
        qrcode_low_light_image_enhancement_value.setText(getSelectDetailDescription("LowLightImageEnhancement", LowLightImageEnhancement));
        String PowerSavingMode = settingsBackup.get("PowerSavingMode");
        // The auto shutdown row shows the decoded PowerSavingMode code.
        qrcode_auto_shutdown_value.setText(getSelectDetailDescription("PowerSavingMode", PowerSavingMode));
        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        qrcode_power_supply_frequency_value.setText(getSelectDetailDescription("PowerSupplyFreqency", PowerSupplyFreqency));

    }

    // Maps a spinner position to its value in minutes (0 = off)
    private int getLoopRecordingValue(int position) {
        // Shared by the loop recording and auto power off listeners, and the inverse of
        // getLoopRecordingSelect; a position outside 0–3 also returns 0.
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
}
