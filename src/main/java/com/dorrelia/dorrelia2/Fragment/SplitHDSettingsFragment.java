/*
 * Builds a two-tab camera settings screen whose spinners and switches read from and write into one
 * string map, then turns that map into a QR code payload. onCreateView binds views and listeners
 * in initView, loads saved values into settingsBackup through GetDataUtils, and pushes them into
 * the controls with fillDataToUiOffline while isFillingDataToUi holds back the listeners. Each
 * listener then stores its control's encoded value under a fixed key. The generate button switches
 * to tab 3, saves the map, fills the detail labels and renders the concatenated payload as a
 * bitmap. setTabSelection also sets the window to full brightness on the two QR tabs.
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
 * 此类为 RCSplitHD 设置页面
 */

public class SplitHDSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast from getActivity in onCreateView; the cast throws ClassCastException if
     * the fragment is attached to any other activity type.
     */
    AppStartToMainActivity mActivity;
    /**
     * Same object as mActivity, kept as a Context for resource strings, adapters and preferences.
     */
    Context mContext;

    /**
     * First two characters of every settings payload built in generateQRCodeFun.
     */
    public static final String ProductID = "04";
    /**
     * Written right after ProductID, so every settings payload starts with "0401".
     */
    public static final String QRCodeVersion = "01";

    /**
     * Working copy of all settings as key to string value. It is filled from saved data in
     * onCreateView and updated by every control listener. When a QR code is generated it is saved
     * back and read field by field. Values are encoded indexes such as "0" or "1", except
     * LoopRecordingInterval, which holds minutes.
     */
    Map<String, String> settingsBackup = new HashMap<>();

    //header
    private TextView title_tv;
    private LinearLayout back_btn;
    private TextView generate_code_btn;//生成二维码
    /**
     * Tracks whether qrcode_img is currently scaled up; onClick flips it on each tap.
     */
    boolean isMagnifiedState = false;

    private LinearLayout tab_title_content;
    private TextView btn_tab1;
    private TextView btn_tab2;
    private LinearLayout video_settings_view;
    private LinearLayout genera_settings_view;
    private RelativeLayout qrcode_view;
    private LinearLayout configuration_details_view;//二维码配置详情区域
    private ScrollView mScrollView;

    //视频参数设置页面控件
    private Spinner spinner_green_mode;//分辨率
    private Spinner spinner_video_quality;
    private Spinner spinner_loop_recording;//循环录制
    private SwitchButton auto_recording_switch;//开机自动录像
    private Spinner spinner_volume_level;//音量
    private Spinner spinner_video_iso;
    private Spinner spinner_shutter_speed;
    private SwitchButton osd_switch;//OSD  开|闭
    private Spinner spinner_date_stamp;
    private SwitchButton image_flip_switch;//翻转 开|闭

    //常规设置页面控件
    private SwitchButton power_on_automatically_switch;
    private SwitchButton wdr_switch;//宽动态范围
    private Spinner spinner_saturation;
    private Spinner spinner_exposure;
    private Spinner spinner_contrast;
    private Spinner spinner_sharness;
    private Spinner spinner_metering_mode;
    private Spinner spinner_wb;
    private Spinner spinner_light_frequency;
    private Spinner spinner_fpv_brightness;

    private LinearLayout settings_more_fun_btn;
    private LinearLayout qrcode_more_fun_btn;

    private TextView qrcode_video_quality_value;//视频质量
    private TextView qrcode_loop_record_value;//视频循环录制
    private TextView qrcode_auto_record_value;//开机自动录像
    private TextView qrcode_green_mode_value;
    private TextView qrcode_volume_level_value;//音量
    private TextView qrcode_video_iso_value;
    private TextView qrcode_shutter_speed_value;//曝光时间
    private TextView fpv_brightness_value;//FPV 亮度
    private TextView qrcode_date_stamp_value;
    private TextView qrcode_flip_screen_value;//翻转镜像
    private TextView qrcode_saturation_value;//饱和度
    private TextView qrcode_exposure_compensation_value;//曝光补偿
    private TextView qrcode_contrast_value;//对比度
    private TextView qrcode_sharpness_value;//清晰度
    private TextView qrcode_metering_mode_value;//测光模式
    private TextView qrcode_white_balance_value;//白平衡
    private TextView qrcode_power_supply_frequency_value;//工频
    private TextView power_on_automatically_value;
    private TextView wdr_value;//宽动态
    private TextView osd_value;//osd

    private TextView qrcode_generate_title;
    private TextView generated_tip;
    private ImageView qrcode_img;//生成的二维码 ImageView

    /**
     * While true, the control listeners set up in initView skip writing to settingsBackup, so
     * values pushed into the controls by fillDataToUiOffline are not recorded as user edits.
     */
    boolean isFillingDataToUi = false;
    /**
     * Screen state set by setTabSelection: 1 is video settings, 2 general settings, 3 the settings
     * QR code, 4 the format-card QR code. onClick reads it for the back button and the QR menu
     * button.
     */
    public int tabIndex = 1;

    /**
     * Turns a stored resolution code into a spinner position. Codes "0" to "3" map to the same
     * number. Any other string, including the "5" fallback used by fillDataToUiOffline, keeps the
     * initial 0. A null argument throws NullPointerException in the string switch.
     */
    private int getResolutionSelectById(String mResolution) {
        int RSIndex = 0;
        switch (mResolution) {
            case "0":
                RSIndex = 0;
                break;
            case "1":
                RSIndex = 1;
                break;
            case "2":
                RSIndex = 2;
                break;
            case "3":
                RSIndex = 3;
                break;
        }
        return RSIndex;
    }

    /**
     * Returns the position of a resolution label in the ResolutionItems order. The default label
     * shares the first case, so an unknown label also yields 0, and the initial 3 is always
     * overwritten.
     */
    private int getResolutionSelectByName(String Resolution) {
        int RSIndex = 3;
        switch (Resolution) {
            case "2.7K@60fps(16:9)":
            default:
                RSIndex = 0;
                break;
            case "2.7K@60fps(4:3)":
                RSIndex = 1;
                break;
            case "1440P@60fps(4:3)":
                RSIndex = 2;
                break;
            case "1080P@60fps(16:9)":
                RSIndex = 3;
                break;
        }
        return RSIndex;
    }

    /**
     * Turns a stored resolution code into its label for the QR detail view. Codes outside "0" to
     * "3" fall back to the first label; for example "5" gives "2.7K@60fps(16:9)".
     */
    private String getResolutionOptionById(String mResolution) {
        String RSIndex = "2.7K@60fps(16:9)";
        switch (mResolution) {
            case "0":
                RSIndex = "2.7K@60fps(16:9)";
                break;
            case "1":
                RSIndex = "2.7K@60fps(4:3)";
                break;
            case "2":
                RSIndex = "1440P@60fps(4:3)";
                break;
            case "3":
                RSIndex = "1080P@60fps(16:9)";
                break;
        }
        return RSIndex;
    }

    /**
     * Inverse of getLoopRecordingValue: the stored minutes "0", "1", "3" and "5" become spinner
     * positions 0 to 3, so "3" gives position 2. Any other value gives 0.
     */
    private int getLoopRecordingSelect(String mLoopRecording) {
        int RSIndex = 0;
        // Null is swapped for an empty string because a string switch on null throws; the empty
        // string then matches no case and yields 0.
        if (mLoopRecording == null) mLoopRecording = "";
        switch (mLoopRecording) {
            case "0":
                RSIndex = 0;
                break;
            case "1":
                RSIndex = 1;
                break;
            case "3":
                RSIndex = 2;
                break;
            case "5":
                RSIndex = 3;
                break;
        }
        return RSIndex;
    }

    /**
     * Order matters here. Views must be bound before setTabSelection touches them, and the map
     * must be loaded before fillDataToUiOffline reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both fields are set here and used by nearly every later method, so nothing that touches
        // them may run before onCreateView.
        mContext = getActivity();
        mActivity = (AppStartToMainActivity) mContext;

        // Inflated with a null parent, so the layout root gets no parent-based layout params.
        View view = inflater.inflate(R.layout.splithd_settings_layout, null);

        initView(view);
        // Passes the value 1 to the host activity's sliding-menu method; what that value means is
        // decided in the activity.
        mActivity.changeSlidingMenuTOUCHMODE(1);

        // Starts on the video settings tab, which also clears any window brightness override.
        setTabSelection(1);

        // Cleared first so keys left from an earlier view creation of this fragment do not survive
        // the reload.
        settingsBackup.clear();
        // Fills settingsBackup in place from saved data; the fragment keeps the same map object
        // for its whole life.
        GetDataUtils.getOfflineDataForRCSplitHDCamera(mContext, settingsBackup);

        // Must follow the load. With an empty map, every control takes the fallback written inside
        // fillDataToUiOffline.
        fillDataToUiOffline();
        return view;
    }

    /**
     * 初始化视图，绑定控件
     *
     * @param view
     */
    private void initView(View view) {
        // Binds every view and installs one listener per setting. Each spinner gets an
        // ArrayAdapter over a fixed label array. Its listener writes the encoded choice to
        // settingsBackup under a fixed key unless isFillingDataToUi is set. The order of each
        // label array defines the stored code, so reordering labels changes what is saved and sent
        // in the QR payload.
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        back_btn = (LinearLayout) view.findViewById(R.id.back_btn);
        generate_code_btn = (TextView) view.findViewById(R.id.generate_code_btn);
        // All clicks go to this fragment's onClick, which switches on the view id.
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

        // The version text shown under the settings QR code comes from getAppVersion2.
        String versionStr = SysDataUtils.getAppVersion2(mContext);
        String mTip = mContext.getString(R.string.DorreLia5GeneratedByDorreLiaApp);
        // The localized tip carries the placeholder "[###]", which is replaced with the app
        // version string.
        mTip = mTip.replace("[###]", versionStr);
        generated_tip.setText(mTip);

        qrcode_img = (ImageView) view.findViewById(R.id.qrcode_img);

        // The QR image side is 17/18 of the screen width. On a 1080-pixel-wide screen, 1080 * 17 /
        // 18 = 1020 pixels, used for both width and height so the image stays square.
        int sreenWidthForHW = GetDataUtils.getScreenWidth(mContext) * 17 / 18;
        StringUtils.adapterSgreenImageView(qrcode_img, sreenWidthForHW, sreenWidthForHW);
        qrcode_img.setOnClickListener(this);

        qrcode_video_quality_value = (TextView) view.findViewById(R.id.qrcode_video_quality_value);
        qrcode_loop_record_value = (TextView) view.findViewById(R.id.qrcode_loop_record_value);
        qrcode_auto_record_value = (TextView) view.findViewById(R.id.qrcode_auto_record_value);
        qrcode_green_mode_value = (TextView) view.findViewById(R.id.qrcode_green_mode_value);
        qrcode_volume_level_value = (TextView) view.findViewById(R.id.qrcode_volume_level_value);
        qrcode_video_iso_value = (TextView) view.findViewById(R.id.qrcode_video_iso_value);
        qrcode_shutter_speed_value = (TextView) view.findViewById(R.id.qrcode_shutter_speed_value);
        qrcode_date_stamp_value = (TextView) view.findViewById(R.id.qrcode_date_stamp_value);
        qrcode_flip_screen_value = (TextView) view.findViewById(R.id.qrcode_flip_screen_value);
        qrcode_saturation_value = (TextView) view.findViewById(R.id.qrcode_saturation_value);
        qrcode_exposure_compensation_value = (TextView) view.findViewById(R.id.qrcode_exposure_compensation_value);
        qrcode_contrast_value = (TextView) view.findViewById(R.id.qrcode_contrast_value);
        qrcode_sharpness_value = (TextView) view.findViewById(R.id.qrcode_sharpness_value);
        qrcode_metering_mode_value = (TextView) view.findViewById(R.id.qrcode_metering_mode_value);
        qrcode_white_balance_value = (TextView) view.findViewById(R.id.qrcode_white_balance_value);
        qrcode_power_supply_frequency_value = (TextView) view.findViewById(R.id.qrcode_power_supply_frequency_value);
        power_on_automatically_value = (TextView) view.findViewById(R.id.power_on_automatically_value);
        wdr_value = (TextView) view.findViewById(R.id.wdr_value);
        osd_value = (TextView) view.findViewById(R.id.osd_value);
        fpv_brightness_value = (TextView) view.findViewById(R.id.fpv_brightness_value);

        settings_more_fun_btn = (LinearLayout) view.findViewById(R.id.settings_more_fun_btn);
        settings_more_fun_btn.setOnClickListener(this);

        qrcode_more_fun_btn = (LinearLayout) view.findViewById(R.id.qrcode_more_fun_btn);
        qrcode_more_fun_btn.setOnClickListener(this);

        // Video tab controls start here. Each block binds a control, gives it its labels and
        // installs a listener tied to one settingsBackup key.
        spinner_video_quality = (Spinner) view.findViewById(R.id.spinner_video_quality);
        // The labels run high, middle, low, so stored code 0 is high and 2 is low, matching
        // getSelectDetailDescription.
        String[] VideoQualityItems = {mContext.getString(R.string.high), mContext.getString(R.string.middle), mContext.getString(R.string.low)};
        ArrayAdapter<String> VideoQualityAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, VideoQualityItems);
        VideoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_quality.setAdapter(VideoQualityAdapter);
        // For an ArrayAdapter the item id equals the position, so id in this and the other spinner
        // listeners is the selected index; choosing low stores "2".
        spinner_video_quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips the write while fillDataToUiOffline is setting the controls from code.
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoQuality", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_loop_recording = (Spinner) view.findViewById(R.id.spinner_loop_recording);
        // Four choices: off, 1, 3 and 5 minutes. The position is not stored directly;
        // getLoopRecordingValue converts it.
        String[] LoopRecordingItems = {mContext.getString(R.string.setting_time_lapse_interval_off), mContext.getString(R.string.setting_time_lapse_duration_1M), mContext.getString(R.string.setting_time_lapse_duration_3M), mContext.getString(R.string.setting_time_lapse_duration_5M)};
        ArrayAdapter<String> loopRecordingAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, LoopRecordingItems);
        loopRecordingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_loop_recording.setAdapter(loopRecordingAdapter);
        spinner_loop_recording.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Stores minutes rather than the position, so position 2 is stored as "3";
                    // getLoopRecordingSelect reverses this when loading.
                    settingsBackup.put("LoopRecordingInterval", "" + getLoopRecordingValue(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Despite the field name, this spinner holds the resolution choices and writes the
        // Resolution key.
        spinner_green_mode = (Spinner) view.findViewById(R.id.spinner_green_mode);
        // Declared final so the anonymous listener below can index it. Positions 0 to 3 are the
        // resolution codes stored under Resolution.
        final String[] ResolutionItems = {"2.7K@60fps(16:9)", "2.7K@60fps(4:3)", "1440P@60fps(4:3)", "1080P@60fps(16:9)"};
        ArrayAdapter<String> ResolutionAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, ResolutionItems);
        ResolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_green_mode.setAdapter(ResolutionAdapter);
        spinner_green_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Looks the label up again by name. Because getResolutionSelectByName returns
                    // the same index, the stored code equals the position: id 2 gives
                    // "1440P@60fps(4:3)" and stores "2".
                    settingsBackup.put("Resolution", "" + getResolutionSelectByName(ResolutionItems[(int) id]));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Option 2 comes first, so stored VolumeLevel 0 shows option 2 and 1 shows option 1, as in
        // getSelectDetailDescription. The load fallback is 1.
        String[] VolumeLevelItems = {mContext.getString(R.string.setting_volume_option2), mContext.getString(R.string.setting_volume_option1)};
        spinner_volume_level = (Spinner) view.findViewById(R.id.spinner_volume_level);
        ArrayAdapter<String> VolumeLevelAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, VolumeLevelItems);
        VolumeLevelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_volume_level.setAdapter(VolumeLevelAdapter);

        spinner_volume_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VolumeLevel", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Seven ISO labels; positions 0 to 6 are stored as the VideoISO code.
        String[] ISOItems = {getString(R.string.setting_video_iso_option0), getString(R.string.setting_video_iso_option1), getString(R.string.setting_video_iso_option2), getString(R.string.setting_video_iso_option3), getString(R.string.setting_video_iso_option4), getString(R.string.setting_video_iso_option5), getString(R.string.setting_video_iso_option6)};
        spinner_video_iso = (Spinner) view.findViewById(R.id.spinner_video_iso);
        ArrayAdapter<String> videoISOAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, ISOItems);
        videoISOAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_video_iso.setAdapter(videoISOAdapter);
        spinner_video_iso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoISO", "" + id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Seven shutter speed labels; the position is stored under the key VideoEXPT.
        String[] ShutterItems = {getString(R.string.setting_shutter_speed_option0), getString(R.string.setting_shutter_speed_option1), getString(R.string.setting_shutter_speed_option2), getString(R.string.setting_shutter_speed_option3), getString(R.string.setting_shutter_speed_option4), getString(R.string.setting_shutter_speed_option5), getString(R.string.setting_shutter_speed_option6)};
        spinner_shutter_speed = (Spinner) view.findViewById(R.id.spinner_shutter_speed);
        ArrayAdapter<String> shutterSpeedAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, ShutterItems);
        shutterSpeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shutter_speed.setAdapter(shutterSpeedAdapter);
        spinner_shutter_speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("VideoEXPT", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each SwitchButton stores "1" when checked and "0" when not, under its own key, with the
        // same guard against filling from code.
        auto_recording_switch = (SwitchButton) view.findViewById(R.id.auto_recording_switch);
        auto_recording_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    // The value is stored as the text "1" or "0", the same form that
                    // fillDataToUiOffline compares against.
                    settingsBackup.put("AutoRecording", isChecked ? "1" : "0");
                }
            }
        });

        osd_switch = (SwitchButton) view.findViewById(R.id.osd_switch);
        osd_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("OSD", isChecked ? "1" : "0");
                }
            }
        });

        // Three date stamp choices, off, date, and date and time, stored as codes 0 to 2.
        spinner_date_stamp = (Spinner) view.findViewById(R.id.spinner_date_stamp);
        String[] DateStampItems = {mContext.getString(R.string.dateStamp_off), mContext.getString(R.string.dateStamp_date), mContext.getString(R.string.dateStamp_date_and_time)};
        ArrayAdapter<String> dateStampAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, DateStampItems);
        dateStampAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date_stamp.setAdapter(dateStampAdapter);
        spinner_date_stamp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Uses position rather than id; for this adapter both hold the same value.
                    settingsBackup.put("DateStamp", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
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

        // Switches on the general tab follow the same "1"/"0" scheme as those on the video tab.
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

        // General tab controls start here.
        spinner_saturation = (Spinner) view.findViewById(R.id.spinner_saturation);
        // Unlike the video quality list, this one runs low, middle, high, so stored 0 means low
        // here. Contrast and sharpness below use the same order.
        String[] SaturationItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};
        ArrayAdapter<String> saturationAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, SaturationItems);
        saturationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_saturation.setAdapter(saturationAdapter);
        spinner_saturation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Saturation", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_exposure = (Spinner) view.findViewById(R.id.spinner_exposure);
        // Thirteen exposure steps from -2.0 to 2.0. Position 6 is "0", which is the load and reset
        // default.
        final String[] ExposureItems = {"-2.0", "-1.7", "-1.3", "-1.0", "-0.7", "-0.3", "0", "0.3", "0.7", "1.0", "1.3", "1.7", "2.0",};
        ArrayAdapter<String> ExposureAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, ExposureItems);
        ExposureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_exposure.setAdapter(ExposureAdapter);
        spinner_exposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // Stores the raw index 0 to 12; getExposure pads it to two characters only
                    // when the payload is built.
                    settingsBackup.put("Exposure", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_contrast = (Spinner) view.findViewById(R.id.spinner_contrast);
        final String[] ContrastItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};
        ArrayAdapter<String> contrastAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, ContrastItems);
        contrastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_contrast.setAdapter(contrastAdapter);
        spinner_contrast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Contrast", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_sharness = (Spinner) view.findViewById(R.id.spinner_sharness);
        final String[] SharpnessItems = {mContext.getString(R.string.low), mContext.getString(R.string.middle), mContext.getString(R.string.high)};
        ArrayAdapter<String> sharpnessAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, SharpnessItems);
        sharpnessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sharness.setAdapter(sharpnessAdapter);
        spinner_sharness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("Sharpness", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_metering_mode = (Spinner) view.findViewById(R.id.spinner_metering_mode);
        // Stored code 0 is center-weighted, 1 is average and 2 is spot; the load and reset default
        // is 1.
        final String[] MeteringItems = {mContext.getString(R.string.center_weighted_average_metering), mContext.getString(R.string.average_metering), mContext.getString(R.string.spot_metering)};
        ArrayAdapter<String> meteringAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, MeteringItems);
        meteringAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_metering_mode.setAdapter(meteringAdapter);
        spinner_metering_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("MeteringMode", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_wb = (Spinner) view.findViewById(R.id.spinner_wb);
        // Five white balance choices stored as codes 0 to 4, with 0 (auto) as the default.
        final String[] WBItems = {mContext.getString(R.string.wb_auto), mContext.getString(R.string.wb_daylight), mContext.getString(R.string.wb_cloudy), mContext.getString(R.string.wb_incandescent), mContext.getString(R.string.wb_fluorescent)};
        ArrayAdapter<String> WBAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, WBItems);
        WBAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_wb.setAdapter(WBAdapter);
        spinner_wb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("WhiteBalance", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_light_frequency = (Spinner) view.findViewById(R.id.spinner_light_frequency);
        // Code 0 is 50 Hz and 1 is 60 Hz. Every read and write of this setting in this class uses
        // the key spelled PowerSupplyFreqency.
        String[] LightFrequencyItems = {mContext.getString(R.string.frequency_50HZ), mContext.getString(R.string.frequency_60HZ)};
        ArrayAdapter<String> lightAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, LightFrequencyItems);
        lightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_light_frequency.setAdapter(lightAdapter);
        spinner_light_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    settingsBackup.put("PowerSupplyFreqency", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_fpv_brightness = (Spinner) view.findViewById(R.id.spinner_fpv_brightness);
        // Eleven levels, 0 to 10, so the stored position equals the label shown.
        final String[] FPVBrightnessItems = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        ArrayAdapter<String> fpvBrightnessAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, FPVBrightnessItems);
        fpvBrightnessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_fpv_brightness.setAdapter(fpvBrightnessAdapter);
        spinner_fpv_brightness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isFillingDataToUi) {
                    // The id equals the level shown, so picking "4" stores "4".
                    settingsBackup.put("FPVBrightness", "" + id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * 填充缓存数据到UI，即设置默认的视频参数选项值
     */
    public void fillDataToUiOffline() {
        // Raised before any control is set, so the listeners from initView do not copy these
        // values back into settingsBackup.
        isFillingDataToUi = true;

        // Each key is read from the map and replaced by a fixed fallback when StringUtils.isNull
        // reports it missing. The fallback is a stored code, not a label.
        String Resolution = settingsBackup.get("Resolution");
        // "5" matches no case in getResolutionSelectById, so a missing resolution selects position
        // 0.
        Resolution = StringUtils.isNull(Resolution) ? "5" : Resolution;

        String VolumeLevel = settingsBackup.get("VolumeLevel");
        VolumeLevel = StringUtils.isNull(VolumeLevel) ? "1" : VolumeLevel;

        String VideoQuality = settingsBackup.get("VideoQuality");
        VideoQuality = StringUtils.isNull(VideoQuality) ? "0" : VideoQuality;

        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        // The "0" fallback is in stored-minute form, which getLoopRecordingSelect turns into
        // position 0 (off).
        LoopRecordingInterval = StringUtils.isNull(LoopRecordingInterval) ? "0" : LoopRecordingInterval;

        String AutoRecording = settingsBackup.get("AutoRecording");
        boolean isAutoRecoding = false;
        // Only the exact string "1" turns the switch on; any other stored value leaves it off.
        // ImageFlip, PowerOnAutomatically, WDR and OSD follow the same rule.
        AutoRecording = StringUtils.isNull(AutoRecording) ? "0" : AutoRecording;
        if (AutoRecording.equals("1")) {
            isAutoRecoding = true;
        }

        String DateStamp = settingsBackup.get("DateStamp");
        DateStamp = StringUtils.isNull(DateStamp) ? "0" : DateStamp;

        String ImageFlip = settingsBackup.get("ImageFlip");
        boolean isImageFlip = false;
        ImageFlip = StringUtils.isNull(ImageFlip) ? "0" : ImageFlip;
        if (ImageFlip.equals("1")) {
            isImageFlip = true;
        }

        String Saturation = settingsBackup.get("Saturation");
        Saturation = StringUtils.isNull(Saturation) ? "1" : Saturation;

        String Exposure = settingsBackup.get("Exposure");
        // Fallback 6 is the "0" step in the exposure list.
        Exposure = StringUtils.isNull(Exposure) ? "6" : Exposure;

        String Contrast = settingsBackup.get("Contrast");
        Contrast = StringUtils.isNull(Contrast) ? "1" : Contrast;

        String Sharpness = settingsBackup.get("Sharpness");
        Sharpness = StringUtils.isNull(Sharpness) ? "1" : Sharpness;

        String MeteringMode = settingsBackup.get("MeteringMode");
        MeteringMode = StringUtils.isNull(MeteringMode) ? "1" : MeteringMode;

        String WhiteBalance = settingsBackup.get("WhiteBalance");
        WhiteBalance = StringUtils.isNull(WhiteBalance) ? "0" : WhiteBalance;

        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        // Fallback 1 selects 60 Hz.
        PowerSupplyFreqency = StringUtils.isNull(PowerSupplyFreqency) ? "1" : PowerSupplyFreqency;

        String VideoISO = settingsBackup.get("VideoISO");
        VideoISO = StringUtils.isNull(VideoISO) ? "0" : VideoISO;

        String VideoEXPT = settingsBackup.get("VideoEXPT");
        VideoEXPT = StringUtils.isNull(VideoEXPT) ? "0" : VideoEXPT;

        String PowerOnAutomatically = settingsBackup.get("PowerOnAutomatically");
        PowerOnAutomatically = StringUtils.isNull(PowerOnAutomatically) ? "0" : PowerOnAutomatically;

        String WDR = settingsBackup.get("WDR");
        WDR = StringUtils.isNull(WDR) ? "0" : WDR;

        String OSD = settingsBackup.get("OSD");
        // OSD is the only switch here that defaults to on when nothing is stored.
        OSD = StringUtils.isNull(OSD) ? "1" : OSD;
        boolean isOSD = OSD.equals("1");

        String FPVBrightness = settingsBackup.get("FPVBrightness");
        FPVBrightness = StringUtils.isNull(FPVBrightness) ? "0" : FPVBrightness;

        // Resolution goes through getResolutionSelectById, which maps codes 0 to 3 to the same
        // positions and anything else to 0.
        spinner_green_mode.setSelection(getResolutionSelectById(Resolution));
        // Stored values go straight to Integer.parseInt, so a non-numeric entry throws
        // NumberFormatException. The parsed code is used as the position directly, which relies on
        // the label order set in initView.
        spinner_volume_level.setSelection(Integer.parseInt(VolumeLevel));
        spinner_video_quality.setSelection(Integer.parseInt(VideoQuality));
        // Loop recording is the one spinner whose stored value is not its position, hence the
        // mapping call.
        spinner_loop_recording.setSelection(getLoopRecordingSelect(LoopRecordingInterval));
        auto_recording_switch.setChecked(isAutoRecoding);
        spinner_video_iso.setSelection(Integer.parseInt(VideoISO));
        spinner_shutter_speed.setSelection(Integer.parseInt(VideoEXPT));
        spinner_date_stamp.setSelection(Integer.parseInt(DateStamp));
        image_flip_switch.setChecked(isImageFlip);

        spinner_saturation.setSelection(Integer.parseInt(Saturation));
        spinner_exposure.setSelection(Integer.parseInt(Exposure));
        spinner_contrast.setSelection(Integer.parseInt(Contrast));
        spinner_sharness.setSelection(Integer.parseInt(Sharpness));
        spinner_metering_mode.setSelection(Integer.parseInt(MeteringMode));
        spinner_wb.setSelection(Integer.parseInt(WhiteBalance));
        spinner_light_frequency.setSelection(Integer.parseInt(PowerSupplyFreqency));
        isFillingDataToUi = false;

        power_on_automatically_switch.setChecked(PowerOnAutomatically.equals("1"));
        wdr_switch.setChecked(WDR.equals("1"));
        osd_switch.setChecked(isOSD);
        spinner_fpv_brightness.setSelection(Integer.parseInt(FPVBrightness));
    }

    /**
     * 重置默认参数
     */
    public void resetDefaultParameter() {
        // Sets each control to its default by position or checked state. isFillingDataToUi is not
        // raised, so any listener callback triggered here stores its value in settingsBackup.
        // Position 6 on exposure is the "0" step and position 1 on light frequency is 60 Hz.
        // Power-on and WDR are set on here, while fillDataToUiOffline falls back to off for them
        // when nothing is stored.
        spinner_green_mode.setSelection(0);
        spinner_volume_level.setSelection(1);
        spinner_video_quality.setSelection(0);
        spinner_loop_recording.setSelection(0);
        auto_recording_switch.setChecked(false);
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
        spinner_light_frequency.setSelection(1);
        power_on_automatically_switch.setChecked(true);
        wdr_switch.setChecked(true);
        osd_switch.setChecked(true);
        spinner_fpv_brightness.setSelection(0);
    }

    /**
     * 切换标签页
     */
    public void setTabSelection(int index) {
        // Stored before the switch, so an index outside 1 to 4 is still kept in tabIndex even
        // though no view changes.
        tabIndex = index;
        switch (index) {
            // Tabs 1 and 2 share a light background and the same header; they differ only in which
            // tab label is highlighted and which settings panel is visible.
            case 1:
                mScrollView.setBackgroundColor(Color.parseColor("#F3F3F3"));
                title_tv.setText("DorreLia Split HD");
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
                title_tv.setText("DorreLia Split HD");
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
            // QR tabs hide the tab strip and the generate button and use the dark background. Tab
            // 3 also shows the configuration details and the version tip below the code.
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
                // The string resource is a format pattern whose placeholder receives the product
                // name.
                String introduction1 = String.format(getString(R.string.DorreLiaScanQRCodeToApplySetting), "DorreLia Split HD");
                qrcode_generate_title.setText(introduction1);
                configuration_details_view.setVisibility(View.VISIBLE);
                generated_tip.setVisibility(View.VISIBLE);
                break;
            // Format-card QR view: the same frame as tab 3, but with its own title and no
            // configuration details or tip.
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
                // Title pattern for the format-card screen, filled with the same product name.
                String introduction2 = String.format(getString(R.string.DorreLiaScanQRCodeToFormatMicroSDCard), "DorreLia Split HD");
                qrcode_generate_title.setText(introduction2);
                configuration_details_view.setVisibility(View.GONE);
                generated_tip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // 1f sets full window brightness while a QR tab is shown. -1f clears the override so the
        // system brightness applies again.
        if (tabIndex == 3 || tabIndex == 4) {
            setWindowBrightness(1f);
        } else {
            setWindowBrightness(-1f);
        }
    }

    /**
     * Clears the brightness override so the host window does not stay at full brightness after
     * this fragment is destroyed on a QR tab.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setWindowBrightness(-1f);
    }

    //设置屏幕亮度
    private void setWindowBrightness(float brightness) {
        // Writes the value into the host window's layout params. The change only takes effect
        // through setAttributes, so editing the returned params alone would not apply it.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1f is the platform value for no override; 1f is the maximum.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Handles every click registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // On a QR tab the back button returns to the video tab; otherwise it asks the
                // activity to show its page 1.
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
                setTabSelection(3);
                // The tab switch comes first so the QR views are visible when generateQRCodeFun
                // fills them.
                generateQRCodeFun();
                break;
            case R.id.qrcode_img:
                // The current state is passed to scaleView before it is flipped, so the animation
                // gets the state it is leaving. Both branches make the same call and differ only
                // in the new flag value.
                if (isMagnifiedState) {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = false;
                } else {
                    AnimatorUtils.scaleView(qrcode_img, isMagnifiedState, 0.9f);
                    isMagnifiedState = true;
                }
                break;
            case R.id.settings_more_fun_btn:
                // Passes this fragment to the dialog helper together with the context.
                DialogUtils.showSettingsModeBtnDialog(mContext, this);
                break;
            case R.id.qrcode_more_fun_btn:
                // The menu depends on which QR tab is showing: tab 3 gets the settings QR dialog
                // with the scroll view, tab 4 the format-card one, and other tabs do nothing.
                switch (tabIndex) {
                    case 3:
                        DialogUtils.showQRCodeModeBtnDialog(mContext, mScrollView, "RCSPLITHDCAMERA");
                        break;
                    case 4:
                        DialogUtils.showFormatQRCodeModeBtnDialog(mContext, "RCSPLITHDCAMERA");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pads the exposure index to two characters for the fixed-position payload: "6" becomes "06"
     * and "12" stays "12".
     */
    private String getExposure(String Exp) {
        // A non-numeric argument counts as 7, so it also gets a leading zero; null gives "0null".
        int value = StringUtils.isNumber(Exp) ? Integer.parseInt(Exp) : 7;

        // Values 0 to 9 gain a leading "0"; 10 and up are kept as they are.
        if (value < 10) {
            Exp = "0" + Exp;
        } else {
            Exp = "" + Exp;
        }

        return Exp;
    }

    /**
     * 生成二维码图片
     */
    public void generateQRCodeFun() {
        // Saves the map before reading it, so the settings encoded in the code are also persisted
        // for the next onCreateView.
        GetDataUtils.saveOfflineDataForRCSplitHDCamera(mContext, settingsBackup);
        // The detail labels are filled from the same map the payload uses, so both show the same
        // values.
        FillDataToQRCodeDetail();

        String mQRCodeStr = "";
        // The payload is plain concatenation with no separators. Each field's position depends on
        // the order and width of all earlier fields, so reordering or widening any append shifts
        // every later one.
        mQRCodeStr = ProductID + QRCodeVersion;//ProductID + Version-ID
        // String concatenation turns a missing map value into the text "null" rather than failing.
        mQRCodeStr += settingsBackup.get("VideoQuality");
        mQRCodeStr += settingsBackup.get("LoopRecordingInterval");
        mQRCodeStr += settingsBackup.get("Resolution");
        mQRCodeStr += settingsBackup.get("VideoISO");
        mQRCodeStr += settingsBackup.get("VideoEXPT");
        mQRCodeStr += settingsBackup.get("AutoRecording");
        //二维码添加畸变矫正标志
        mQRCodeStr += settingsBackup.get("DistortionCorrection");

        mQRCodeStr += settingsBackup.get("DateStamp");
        // LogoStamp, like DistortionCorrection, LowLightImageEnhancement, PowerSavingMode,
        // UserColor, DigitalIs and UsbMulti, has no control in this fragment; its value is
        // whatever the loaded map holds.
        mQRCodeStr += settingsBackup.get("LogoStamp");
        mQRCodeStr += settingsBackup.get("ImageFlip");

        mQRCodeStr += settingsBackup.get("Saturation");
        // Only Exposure is padded, to two characters, because its index can reach 12; the default
        // index 6 is written as "06".
        mQRCodeStr += getExposure(settingsBackup.get("Exposure"));
        mQRCodeStr += settingsBackup.get("Contrast");
        mQRCodeStr += settingsBackup.get("Sharpness");
        mQRCodeStr += settingsBackup.get("MeteringMode");
        mQRCodeStr += settingsBackup.get("WhiteBalance");
        mQRCodeStr += settingsBackup.get("LowLightImageEnhancement");
        mQRCodeStr += settingsBackup.get("PowerSavingMode");
        mQRCodeStr += settingsBackup.get("PowerSupplyFreqency");
        mQRCodeStr += settingsBackup.get("VolumeLevel");
        mQRCodeStr += settingsBackup.get("UserColor");
        mQRCodeStr += settingsBackup.get("DigitalIs");
        // The current time from TimeUtils is embedded in the middle of the payload, so the string
        // changes on every generation even when the settings do not.
        mQRCodeStr += TimeUtils.getCurrentTime1();

        mQRCodeStr += settingsBackup.get("UsbMulti");
        mQRCodeStr += settingsBackup.get("PowerOnAutomatically");
        mQRCodeStr += settingsBackup.get("WDR");
        mQRCodeStr += settingsBackup.get("OSD");
        mQRCodeStr += settingsBackup.get("FPVBrightness");

        // 480 is the bitmap side passed to QRCodeUtil, together with a product image decoded from
        // resources as the logo.
        int QRCodeSize = 480;
        Bitmap mBitmap = QRCodeUtil.createQRCodeWithLogo(mQRCodeStr, QRCodeSize, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_splithd));

        qrcode_img.setImageBitmap(mBitmap);

        // Reads the "config" preference that turns off the how-to guide; when it is unset the
        // default is false, so the guide shows.
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean is = sp.getBoolean("NotDisplayScanQRCodeCourseForRCSplitHD", false);
        if (!is) {
            // Handler() binds to the calling thread's Looper, here the UI thread that delivered
            // the click, and the guide dialog opens 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guide type 1 is used for the settings code; the format-card method passes 2.
                    DialogUtils.showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 1);
                }
            }, 300);
        }
    }

    /**
     * 生成格式化microSD卡二维码
     */
    public void generateQRCodeForFormatCardFun() {
        // Fixed payload with no settings or version prefix. This method reads nothing from
        // settingsBackup and does not change the tab, so the image is visible only while tab 3 or
        // 4 is showing.
        String mQRCodeStr = "#format_card";
        int QRCodeSize = 480;
        Bitmap mBitmap = QRCodeUtil.createQRCodeWithLogoFormat(mQRCodeStr, QRCodeSize, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_product_splithd));
        qrcode_img.setImageBitmap(mBitmap);

        // Same preference check and 300 ms delayed guide as in generateQRCodeFun.
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean is = sp.getBoolean("NotDisplayScanQRCodeCourseForRCSplitHD", false);
        if (!is) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 2);
                }
            }, 300);
        }
    }

    /**
     * 根据不同的 type 和 index 得到相对应的说明文本
     *
     * @param type  选择参数的类型
     * @param index 具体参数选择的 index 对应的值
     * @return String：返回对应值的文本内容
     */
    private String getSelectDetailDescription(String type, String index) {
        // Null becomes "unknown" so the equals calls below cannot throw; that text is shown as it
        // is when no case matches.
        if (index == null) index = "unknown";
        // Starts as the raw value, so an unmatched type or index is returned unchanged.
        // FPVBrightness has no case, so a stored "7" is shown as "7".
        String content = index;

        // Switches on the settings key. Each case translates codes using the same label order the
        // controls use in initView.
        switch (type) {
            case "Resolution":
                // Checked for a number first, so "unknown" is shown as it is instead of becoming
                // the first resolution label.
                if (StringUtils.isNumber(index)) {
                    content = getResolutionOptionById(index);
                }
                break;
            case "VideoQuality":
                if (index.equals("0")) {
                    content = getString(R.string.high);
                } else if (index.equals("1")) {
                    content = getString(R.string.middle);
                } else if (index.equals("2")) {
                    content = getString(R.string.low);
                }
                break;
            case "LoopRecordingInterval":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_time_lapse_interval_off);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_1M);
                } else if (index.equals("3")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_3M);
                } else if (index.equals("5")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_5M);
                }
                break;
            // On/off keys treat only "0" as off, so any other value, including "unknown" from a
            // null, shows the on text. DistortionCorrection, ImageFlip, DigitalIs,
            // LowLightImageEnhancement, LogoStamp, PowerOnAutomatically, WDR and OSD follow the
            // same rule.
            case "AutoRecording":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "DistortionCorrection":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "ImageFlip":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            // Mirrors the label order in initView, where option 2 is listed first.
            case "VolumeLevel":
                if (index.equals("0")) {
                    content = getString(R.string.setting_volume_option2);
                } else if (index.equals("1")) {
                    content = getString(R.string.setting_volume_option1);
                }
                break;
            case "Saturation":
                if (index.equals("0")) {
                    content = getString(R.string.low);
                } else if (index.equals("1")) {
                    content = getString(R.string.middle);
                } else if (index.equals("2")) {
                    content = getString(R.string.high);
                }
                break;
            // Same thirteen steps as ExposureItems in initView, keyed by the index without
            // padding, so "9" gives "1.0".
            case "Exposure":
                if (index.equals("0")) {
                    content = "-2.0";
                } else if (index.equals("1")) {
                    content = "-1.7";
                } else if (index.equals("2")) {
                    content = "-1.3";
                } else if (index.equals("3")) {
                    content = "-1.0";
                } else if (index.equals("4")) {
                    content = "-0.7";
                } else if (index.equals("5")) {
                    content = "-0.3";
                } else if (index.equals("6")) {
                    content = "0";
                } else if (index.equals("7")) {
                    content = "0.3";
                } else if (index.equals("8")) {
                    content = "0.7";
                } else if (index.equals("9")) {
                    content = "1.0";
                } else if (index.equals("10")) {
                    content = "1.3";
                } else if (index.equals("11")) {
                    content = "1.7";
                } else if (index.equals("12")) {
                    content = "2.0";
                }
                break;
            case "Contrast":
                if (index.equals("0")) {
                    content = getString(R.string.low);
                } else if (index.equals("1")) {
                    content = getString(R.string.middle);
                } else if (index.equals("2")) {
                    content = getString(R.string.high);
                }
                break;
            case "Sharpness":
                if (index.equals("0")) {
                    content = getString(R.string.low);
                } else if (index.equals("1")) {
                    content = getString(R.string.middle);
                } else if (index.equals("2")) {
                    content = getString(R.string.high);
                }
                break;
            case "MeteringMode":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.center_weighted_average_metering);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.average_metering);
                } else if (index.equals("2")) {
                    content = mContext.getString(R.string.spot_metering);
                }
                break;
            case "WhiteBalance":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.wb_auto);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.wb_daylight);
                } else if (index.equals("2")) {
                    content = mContext.getString(R.string.wb_cloudy);
                } else if (index.equals("3")) {
                    content = mContext.getString(R.string.wb_incandescent);
                } else if (index.equals("4")) {
                    content = mContext.getString(R.string.wb_fluorescent);
                }
                break;
            // PowerSavingMode reuses the loop recording labels and the same 0, 1, 3, 5 codes.
            case "PowerSavingMode":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_time_lapse_interval_off);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_1M);
                } else if (index.equals("3")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_3M);
                } else if (index.equals("5")) {
                    content = mContext.getString(R.string.setting_time_lapse_duration_5M);
                }
                break;
            case "PowerSupplyFreqency":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.frequency_50HZ);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.frequency_60HZ);
                }
                break;
            case "UserColor":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_user_colors_option1);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_user_colors_option2);
                }
                break;
            case "DigitalIs":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "UsbMulti":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_page_usb_multi_type1);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_page_usb_multi_type2);
                }
                break;
            case "LowLightImageEnhancement":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "VideoISO":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_video_iso_option0);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_video_iso_option1);
                } else if (index.equals("2")) {
                    content = mContext.getString(R.string.setting_video_iso_option2);
                } else if (index.equals("3")) {
                    content = mContext.getString(R.string.setting_video_iso_option3);
                } else if (index.equals("4")) {
                    content = mContext.getString(R.string.setting_video_iso_option4);
                } else if (index.equals("5")) {
                    content = mContext.getString(R.string.setting_video_iso_option5);
                } else if (index.equals("6")) {
                    content = mContext.getString(R.string.setting_video_iso_option6);
                }
                break;
            case "VideoEXPT":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option0);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option1);
                } else if (index.equals("2")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option2);
                } else if (index.equals("3")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option3);
                } else if (index.equals("4")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option4);
                } else if (index.equals("5")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option5);
                } else if (index.equals("6")) {
                    content = mContext.getString(R.string.setting_shutter_speed_option6);
                }
                break;
            case "DateStamp":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.dateStamp_off);
                } else if (index.equals("1")) {
                    content = mContext.getString(R.string.dateStamp_date);
                } else if (index.equals("2")) {
                    content = mContext.getString(R.string.dateStamp_date_and_time);
                }
                break;
            case "LogoStamp":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "PowerOnAutomatically":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "WDR":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
            case "OSD":
                if (index.equals("0")) {
                    content = mContext.getString(R.string.reversal_off);
                } else {
                    content = mContext.getString(R.string.reversal_on);
                }
                break;
        }
        return content;
    }

    /**
     * Sets each detail label from its map value through getSelectDetailDescription. Missing values
     * show as "unknown" or, for on/off keys, as the on text.
     */
    public void FillDataToQRCodeDetail() {
        // Every label reads its value straight from settingsBackup, the map generateQRCodeFun
        // saves just before calling here.
        String mResolution = settingsBackup.get("Resolution");
        qrcode_green_mode_value.setText(getSelectDetailDescription("Resolution", mResolution));

        String VideoQuality = settingsBackup.get("VideoQuality");
        qrcode_video_quality_value.setText(getSelectDetailDescription("VideoQuality", VideoQuality));

        String LoopRecordingInterval = settingsBackup.get("LoopRecordingInterval");
        qrcode_loop_record_value.setText(getSelectDetailDescription("LoopRecordingInterval", LoopRecordingInterval));

        String AutoRecording = settingsBackup.get("AutoRecording");
        qrcode_auto_record_value.setText(getSelectDetailDescription("AutoRecording", AutoRecording));

        String VolumeLevel = settingsBackup.get("VolumeLevel");
        qrcode_volume_level_value.setText("" + getSelectDetailDescription("VolumeLevel", VolumeLevel));

        String VideoISO = settingsBackup.get("VideoISO");
        qrcode_video_iso_value.setText("" + getSelectDetailDescription("VideoISO", VideoISO));

        String VideoEXPT = settingsBackup.get("VideoEXPT");
        qrcode_shutter_speed_value.setText("" + getSelectDetailDescription("VideoEXPT", VideoEXPT));

        String FPVBrightness = settingsBackup.get("FPVBrightness");
        // FPVBrightness has no description case, so the raw level is shown.
        fpv_brightness_value.setText("" + getSelectDetailDescription("FPVBrightness", FPVBrightness));

        String DateStamp = settingsBackup.get("DateStamp");
        qrcode_date_stamp_value.setText(getSelectDetailDescription("DateStamp", DateStamp));

        String ImageFlip = settingsBackup.get("ImageFlip");
        qrcode_flip_screen_value.setText(getSelectDetailDescription("ImageFlip", ImageFlip));

        String Saturation = settingsBackup.get("Saturation");
        qrcode_saturation_value.setText(getSelectDetailDescription("Saturation", Saturation));

        String Exposure = settingsBackup.get("Exposure");
        qrcode_exposure_compensation_value.setText("" + getSelectDetailDescription("Exposure", Exposure));

        String Contrast = settingsBackup.get("Contrast");
        qrcode_contrast_value.setText(getSelectDetailDescription("Contrast", Contrast));

        String Sharpness = settingsBackup.get("Sharpness");
        qrcode_sharpness_value.setText(getSelectDetailDescription("Sharpness", Sharpness));

        String MeteringMode = settingsBackup.get("MeteringMode");
        qrcode_metering_mode_value.setText(getSelectDetailDescription("MeteringMode", MeteringMode));

        String WhiteBalance = settingsBackup.get("WhiteBalance");
        qrcode_white_balance_value.setText(getSelectDetailDescription("WhiteBalance", WhiteBalance));

        String PowerSupplyFreqency = settingsBackup.get("PowerSupplyFreqency");
        qrcode_power_supply_frequency_value.setText(getSelectDetailDescription("PowerSupplyFreqency", PowerSupplyFreqency));

        String PowerOnAutomatically = settingsBackup.get("PowerOnAutomatically");
        power_on_automatically_value.setText(getSelectDetailDescription("PowerOnAutomatically", PowerOnAutomatically));

        String WDR = settingsBackup.get("WDR");
        wdr_value.setText(getSelectDetailDescription("WDR", WDR));

        String OSD = settingsBackup.get("OSD");
        osd_value.setText(getSelectDetailDescription("OSD", OSD));
    }

    /**
     * 将选择的第几项映射到实际的存储值
     */
    private int getLoopRecordingValue(int index) {
        // Converts a loop recording spinner position to the stored minutes 0, 1, 3 or 5; any other
        // position gives 0.
        int value = 0;
        switch (index) {
            case 0://off
                value = 0;
                break;
            case 1://1M
                value = 1;
                break;
            case 2://3M
                value = 3;
                break;
            case 3://5M
                value = 5;
                break;
        }
        return value;
    }
}
