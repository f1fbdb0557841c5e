/*
 * Binds the stabilization settings panel to the shared ParameterInstance configuration. The
 * constructor finds every control in the inflated view, initData fills the option labels and the
 * read-only max angle and zoom texts, and initListener wires each picker, seek bar and checkbox so
 * a user change writes straight into the stabilization config. Each picker gets both a callback
 * for the chosen label and a supplier of the current index, so it reads and writes the same config
 * field. reset restores the defaults through ParameterInstance and pushes them back onto the
 * labels and seek bars.
 */
package com.dorrelia.dorrelia2.gyroflow.setting;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.Config;
import com.dorrelia.dorrelia2.gyroflow.RustJNI;
import com.dorrelia.dorrelia2.gyroflow.bean.ParameterInstance;
import com.dorrelia.dorrelia2.gyroflow.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StabilizationView {
    private Context mContext;
    private View mView;
    /**
     * Singleton holding the configuration; every listener here writes directly into its
     * stabilization config.
     */
    private ParameterInstance parameterInstance;

    private ImageView iv_arrow_drop;

    //稳定 部分 spinner
    private TextView tv_spinner_smoothing;
    private LinearLayout ly_spinner_smoothing;

    private TextView tv_spinner_dynamic_zooming;
    private LinearLayout ly_spinner_dynamic_zooming;

    private TextView tv_spinner_zooming_method;
    private LinearLayout ly_spinner_zooming_method;

    //稳定 部分 editText
    private EditText ed_fov, ed_zooming_speed, ed_video_speed, ed_lens_correction_strength, ed_zooming_center_offset_x, ed_zooming_center_offset_y;

    private CheckBox cb_lock_horizon, cb_rolling_shutter_correction, cb_link_with_zooming_speed, cb_link_with_smoothing;//勾选框


    //稳定 可折叠部分
    private LinearLayout ly_advance_select, ly_advance;

    //max angles and max zoom
    private TextView tv_maxAngle_pitch, tv_maxAngle_roll, tv_maxAngle_yaw, tv_max_zoom;

    //seekBar
    private IndicatorSeekBar sb_fov, sb_zooming_speed, sb_video_speed, sb_lens_correction_strength, sb_zooming_center_offset_x, sb_zooming_center_offset_y;

    private String str_dynamic_zooming;
    /**
     * Label arrays built in initData; a label's position in its array is the value stored for the
     * smoothing method and the key for decoding adaptive zoom.
     */
    private String[] sp_dynamic_zooming_group, sp_smoothing_group;

    public StabilizationView(Context mContext, View mView) {
        this.mContext = mContext;
        this.mView = mView;

        parameterInstance = ParameterInstance.getInstance();

        iv_arrow_drop = mView.findViewById(R.id.iv_arrow_drop);
        tv_spinner_dynamic_zooming = mView.findViewById(R.id.tv_spinner_dynamic_zooming);
        ly_spinner_smoothing = mView.findViewById(R.id.ly_spinner_smoothing);
        ly_spinner_dynamic_zooming = mView.findViewById(R.id.ly_spinner_dynamic_zooming);
        ly_spinner_zooming_method = mView.findViewById(R.id.ly_spinner_zooming_method);

        ly_advance = mView.findViewById(R.id.ly_advance);
        ly_advance_select = mView.findViewById(R.id.ly_advance_select);
        ed_fov = mView.findViewById(R.id.ed_fov);
        ed_zooming_speed = mView.findViewById(R.id.ed_zooming_speed);
        ed_lens_correction_strength = mView.findViewById(R.id.ed_lens_correction_strength);
        ed_video_speed = mView.findViewById(R.id.ed_video_speed);

        cb_lock_horizon = mView.findViewById(R.id.cb_lock_horizon);
        cb_rolling_shutter_correction = mView.findViewById(R.id.cb_rolling_shutter_correction);
        cb_link_with_zooming_speed = mView.findViewById(R.id.cb_link_with_zooming_speed);
        cb_link_with_smoothing = mView.findViewById(R.id.cb_link_with_smoothing);

        sb_fov = mView.findViewById(R.id.sb_fov);
        sb_zooming_speed = mView.findViewById(R.id.sb_zooming_speed);
        sb_video_speed = mView.findViewById(R.id.sb_video_speed);
        sb_lens_correction_strength = mView.findViewById(R.id.sb_lens_correction_strength);

        ed_zooming_center_offset_x = mView.findViewById(R.id.ed_zooming_center_offset_x);

        ed_zooming_center_offset_y = mView.findViewById(R.id.ed_zooming_center_offset_y);

        sb_zooming_center_offset_x = mView.findViewById(R.id.sb_zooming_center_offset_x);

        sb_zooming_center_offset_y = mView.findViewById(R.id.sb_zooming_center_offset_y);

        tv_spinner_smoothing = mView.findViewById(R.id.tv_spinner_smoothing);
        tv_spinner_zooming_method = mView.findViewById(R.id.tv_spinner_zooming_method);

        tv_maxAngle_pitch = mView.findViewById(R.id.tv_maxAngle_pitch);
        tv_maxAngle_roll = mView.findViewById(R.id.tv_maxAngle_roll);
        tv_maxAngle_yaw = mView.findViewById(R.id.tv_maxAngle_yaw);
        tv_max_zoom = mView.findViewById(R.id.tv_max_zoom);

        // initData has to run before initListener because the picker listeners are handed the
        // label arrays it creates; called the other way round they would receive null.
        initData();
        initListener();
    }

    private void initData() {
        sp_smoothing_group = new String[]{
                mContext.getResources().getString(R.string.gyro_title_stab_unsmooth),
                mContext.getResources().getString(R.string.gyro_title_stab_default),
                mContext.getResources().getString(R.string.gyro_title_stab_3D),
                mContext.getResources().getString(R.string.gyro_title_stab_fixedCamera)};

        sp_dynamic_zooming_group = new String[]{
                mContext.getResources().getString(R.string.gyro_title_stab_noScale),
                mContext.getResources().getString(R.string.gyro_title_stab_dynamicScale),
                mContext.getResources().getString(R.string.gyro_title_stab_StaticScale)};
        str_dynamic_zooming = sp_dynamic_zooming_group[1];

        // Four numeric strings are read: pitch, yaw and roll angles at indexes 0 to 2 and the max
        // zoom at 3; fewer entries throw ArrayIndexOutOfBoundsException and non-numeric text
        // throws NumberFormatException.
        String[] strings = RustJNI.getInstance().getSmoothingMaxAnglesAndZoom(mContext);
        // %.1f rounds to one decimal, so "12.34" shows as "Pitch: 12.3°"; String.format uses the
        // default locale, which may print a decimal comma.
        tv_maxAngle_pitch.setText(String.format("%s: %.1f%s", "Pitch", Double.parseDouble(strings[0]), "°"));
        tv_maxAngle_yaw.setText(String.format("%s: %.1f%s", "Yaw", Double.parseDouble(strings[1]), "°"));
        tv_maxAngle_roll.setText(String.format("%s: %.1f%s", "Roll", Double.parseDouble(strings[2]), "°"));
        // The max zoom uses the same one-decimal rounding after the label without a colon, e.g.
        // "115.26" becomes the label followed by " 115.3%".
        tv_max_zoom.setText(String.format("%s %.1f%s", mContext.getResources().getString(R.string.gyro_title_stab_maxScale), Double.parseDouble(strings[3]), "%"));
    }

    private void initListener() {
        ly_advance_select.setOnClickListener(view -> {
            // Toggles the advanced section, then reads the visibility back to turn the arrow: 180
            // degrees when shown, 0 when hidden.
            boolean collapsing = ly_advance.getVisibility() == View.VISIBLE;
            ly_advance.setVisibility(collapsing ? View.GONE : View.VISIBLE);
            boolean expanded = ly_advance.getVisibility() == View.VISIBLE;
            iv_arrow_drop.setRotation(expanded ? 180 : 0);
        });

        ly_spinner_zooming_method.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_zooming_method, tv_spinner_zooming_method,
                Config.sp_zooming_method_group, "", "", o -> {
                    // The zooming method is stored as the chosen label's index in
                    // Config.sp_zooming_method_group; indexOf gives -1 if the label is not in that
                    // array.
                    int zooming_method = Arrays.asList(Config.sp_zooming_method_group).indexOf((String) o);
                    Log.w("ceshi", "缩放方式修改为:" + o);
                    parameterInstance.configuration.getStabilizationConfig().setZooming_method(zooming_method);
                },
                () -> parameterInstance.configuration.getStabilizationConfig().getZooming_method()));

        ly_spinner_dynamic_zooming.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_dynamic_zooming, tv_spinner_dynamic_zooming, sp_dynamic_zooming_group,
                "", "", o -> {
                    // adaptive_zoom packs the three choices into one number: index 0 stores 0,
                    // static scaling at index 2 stores -1, and dynamic scaling at index 1 stores
                    // the zooming speed text parsed as a double, e.g. "2.5" gives 2.5.
                    int adaptive_zoom = Arrays.asList(sp_dynamic_zooming_group).indexOf((String) o);
                    Log.w("ceshi", "缩放修改为:" + o);
                    double result = adaptive_zoom;
                    str_dynamic_zooming = (String) o;
                    switch (adaptive_zoom) {
                        case 1:/*动态缩放：使用缩放速度*/
                            // Double.parseDouble throws NumberFormatException if the edit text
                            // holds anything other than a number.
                            result = Double.parseDouble(ed_zooming_speed.getText().toString());
                            break;
                        case 2:/*静态缩放*/
                            result = -1;
                            break;
                    }
                    parameterInstance.configuration.getStabilizationConfig().setAdaptive_zoom(result);
                },
                () -> {
                    // Decodes adaptive_zoom back to a label index: 0.0 maps to index 0, -1.0 to
                    // index 2, and any other value, such as a speed of 2.5, is absent from the map
                    // and falls back to index 1.
                    Map<Double, String> map = new HashMap<>(MapOfPairs.of(0.0, sp_dynamic_zooming_group[0], -1.0, sp_dynamic_zooming_group[2]));
                    double adaptive_zoom = parameterInstance.configuration.getStabilizationConfig().getAdaptive_zoom();
                    return Arrays.asList(sp_dynamic_zooming_group).indexOf(map.containsKey(adaptive_zoom) ? map.get(adaptive_zoom) : sp_dynamic_zooming_group[1]);
                }));

        ly_spinner_smoothing.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_smoothing, tv_spinner_smoothing, sp_smoothing_group,
                "", "", o -> {
                    int smoothing_method = Arrays.asList(sp_smoothing_group).indexOf((String) o);
                    Log.w("ceshi", "平滑方法修改为:" + o);
                    // The smoothing method is likewise the chosen label's index in
                    // sp_smoothing_group, which reset uses to pick the label again.
                    parameterInstance.configuration.getStabilizationConfig().setSmoothing_method(smoothing_method);
                },
                () -> parameterInstance.configuration.getStabilizationConfig().getSmoothing_method()));

        // Each seek bar is paired with its edit text and seeded from the current config value; the
        // callback casts the value it receives to float, so it has to arrive as a Float or the
        // cast throws ClassCastException.
        Utils.initSeekBarWithEditText(sb_fov, ed_fov, parameterInstance.configuration.getStabilizationConfig().getFov(), 0.1, 3.0, 1, true, "",
                o -> {
                    float fov = (float) o;
                    Log.w("ceshi", "视场角 修改为:" + fov);
                    parameterInstance.configuration.getStabilizationConfig().setFov(fov);
                });

        // This pair writes the same adaptive_zoom field the dynamic-zooming picker decodes, so
        // after a speed change the picker reads back as dynamic scaling unless the value is
        // exactly 0 or -1.
        Utils.initSeekBarWithEditText(sb_zooming_speed, ed_zooming_speed, parameterInstance.configuration.getStabilizationConfig().getAdaptive_zoom(), 0.1, 15.0, 1, true, "s",
                o -> {
                    float adaptive_zoom = (float) o;
                    Log.w("ceshi", "缩放速度 修改为:" + adaptive_zoom);
                    parameterInstance.configuration.getStabilizationConfig().setAdaptive_zoom(adaptive_zoom);
                });

        // Video speed, lens correction and the two zoom-center offsets follow the same pattern,
        // each writing its own config field.
        Utils.initSeekBarWithEditText(sb_video_speed, ed_video_speed, parameterInstance.configuration.getStabilizationConfig().getVideo_speed(), 10.0, 1000.0, 0, false, "%",
                o -> {
                    float video_speed = (float) o;
                    Log.w("ceshi", "视频速度 修改为:" + video_speed);
                    parameterInstance.configuration.getStabilizationConfig().setVideo_speed(video_speed);
                });

        Utils.initSeekBarWithEditText(sb_lens_correction_strength, ed_lens_correction_strength, parameterInstance.configuration.getStabilizationConfig().getLens_correction_amount(), 0.0, 100.0, 0, false, "%",
                o -> {
                    float lens_correction_amount = (float) o;
                    Log.w("ceshi", "镜头校正强度 修改为:" + lens_correction_amount);
                    parameterInstance.configuration.getStabilizationConfig().setLens_correction_amount(lens_correction_amount);
                });

        Utils.initSeekBarWithEditText(sb_zooming_center_offset_x, ed_zooming_center_offset_x, parameterInstance.configuration.getStabilizationConfig().getZooming_center_x(), -100.0, 100.0, 0, false, "%",
                o -> {
                    float zooming_center_x = (float) o;
                    Log.w("ceshi", "缩放中心偏移量X 修改为:" + zooming_center_x);
                    parameterInstance.configuration.getStabilizationConfig().setZooming_center_x(zooming_center_x);
                });

        Utils.initSeekBarWithEditText(sb_zooming_center_offset_y, ed_zooming_center_offset_y, parameterInstance.configuration.getStabilizationConfig().getZooming_center_y(), -100.0, 100.0, 0, false, "%",
                o -> {
                    float zooming_center_y = (float) o;
                    Log.w("ceshi", "缩放中心偏移量Y 修改为:" + zooming_center_y);
                    parameterInstance.configuration.getStabilizationConfig().setZooming_center_y(zooming_center_y);
                });

        cb_lock_horizon.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_lock_horizon, false,
                o -> {
                }));
        cb_lock_horizon.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_lock_horizon, parameterInstance.configuration.getStabilizationConfig().isLock_horizon(),
                o -> {
                    boolean isCheck = (boolean) o;
                    Log.w("ceshi", "锁定地平线是否勾选？" + isCheck);
                    parameterInstance.configuration.getStabilizationConfig().setLock_horizon(isCheck);
                }));

        cb_rolling_shutter_correction.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_rolling_shutter_correction, false,
                o -> {
                    boolean isCheck = (boolean) o;
                    Log.w("ceshi", "卷帘快门校正是否勾选？" + isCheck);
                    parameterInstance.configuration.getStabilizationConfig().setFrame_readout_time(0.0);
                }));

        // Each link box starts from its stored flag and writes the new checked state straight back
        // to that flag on every toggle.
        cb_link_with_zooming_speed.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_link_with_zooming_speed, parameterInstance.configuration.getStabilizationConfig().getLink_with_zooming(),
                o -> {
                    boolean isCheck = (boolean) o;
                    Log.w("ceshi", "链接缩放速度是否勾选？" + isCheck);
                    parameterInstance.configuration.getStabilizationConfig().setLink_with_zooming(isCheck);
                }));

        cb_link_with_smoothing.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_link_with_smoothing, parameterInstance.configuration.getStabilizationConfig().getLink_with_smoothness(),
                o -> {
                    boolean isCheck = (boolean) o;
                    Log.w("ceshi", "链接平滑是否勾选？" + isCheck);
                    parameterInstance.configuration.getStabilizationConfig().setLink_with_smoothness(isCheck);
                }));
    }

    /**
     * Returns the panel view passed to the constructor, which the adapter shows as its group's
     * only child.
     */
    public View getmView() {
        return mView;
    }

    public void reset() {
        // The config is reset first so every read below returns the defaults.
        parameterInstance.reset();

        // The stored indexes select the labels again, so they must lie within
        // Config.sp_zooming_method_group and sp_smoothing_group or the lookup throws
        // ArrayIndexOutOfBoundsException.
        tv_spinner_zooming_method.setText(Config.sp_zooming_method_group[parameterInstance.configuration.getStabilizationConfig().getZooming_method()]);
        tv_spinner_dynamic_zooming.setText(sp_dynamic_zooming_group[1]);
        tv_spinner_smoothing.setText(sp_smoothing_group[parameterInstance.configuration.getStabilizationConfig().getSmoothing_method()]);

        // fov goes in as a float, while the values below are cast to int before setProgress.
        sb_fov.setProgress((float) parameterInstance.configuration.getStabilizationConfig().getFov());

        double adaptive_zoom = parameterInstance.configuration.getStabilizationConfig().getAdaptive_zoom();
        sb_zooming_speed.setProgress((int) adaptive_zoom);

        double video_speed = parameterInstance.configuration.getStabilizationConfig().getVideo_speed();
        sb_video_speed.setProgress((int) video_speed);

        double lens_correction_amount = parameterInstance.configuration.getStabilizationConfig().getLens_correction_amount();
        sb_lens_correction_strength.setProgress((int) lens_correction_amount);

        double zooming_center_x = parameterInstance.configuration.getStabilizationConfig().getZooming_center_x();
        double zooming_center_y = parameterInstance.configuration.getStabilizationConfig().getZooming_center_y();
        // The int cast truncates toward zero, so an offset of 42.9 goes in as 42 and -3.7 as -3.
        sb_zooming_center_offset_x.setProgress((int) zooming_center_x);
        sb_zooming_center_offset_y.setProgress((int) zooming_center_y);
    }
}
