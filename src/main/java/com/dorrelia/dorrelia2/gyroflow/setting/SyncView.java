/*
 * Ties the sync and stabilization settings panel of an inflated view to the shared
 * ParameterInstance configuration. The constructor looks up each widget it holds, builds the
 * offset-method labels and then attaches listeners. Most listeners parse or map the widget's value
 * and write it into the sync params or the stabilization config. The four spinner-style rows also
 * get a second lambda that reads the current selection index back out of the configuration.
 * reset() reverts the configuration first and then pushes the reverted values into the widgets, so
 * the panel and the config agree again.
 */
package com.dorrelia.dorrelia2.gyroflow.setting;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.Config;
import com.dorrelia.dorrelia2.gyroflow.bean.ParameterInstance;
import com.dorrelia.dorrelia2.gyroflow.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns no settings of its own: every value it shows or edits is read from, or written to, the
 * configuration held by the ParameterInstance singleton.
 */
public class SyncView {

    private Context mContext;
    private View mView;
    /**
     * Singleton fetched once in the constructor; all listeners and reset() go through this same
     * reference.
     */
    private ParameterInstance parameterInstance;

    private EditText ed_rough_gyro_offset;           // 陀螺仪大致偏移
    private EditText ed_sync_search_size;            // 同步搜索尺寸
    private EditText ed_max_sync_points;             // 最大同步点数
    private EditText ed_analyze_every_n_th_frame;    // 每N帧执行分析
    private EditText ed_time_to_analyze_per_sync_point;// 每个同步点分析时长

    private CheckBox cb_rough_gyro_offset;           // 是否使用陀螺仪大致偏移
    private CheckBox cb_sync_search_size;            // 是否快速同步搜索尺寸
    private CheckBox cb_low_pass_filiter;            // 启用低通滤波

    private CheckBox cb_show_detected_features;      // 显示检测到的特征
    private CheckBox cb_show_optical_flow;           // 显示光学流量

    private LinearLayout ly_spinner_processing_resolutionr; // 处理分辨率
    private LinearLayout ly_spinner_optical_flow_method;   // 光流方式
    private LinearLayout ly_spinner_pose_method;           // 姿态算法
    private LinearLayout ly_spinner_offset_method;         // 陀螺偏移方式

    private TextView tv_spinner_processing_resolutionr;
    private TextView tv_spinner_optical_flow_method;
    private TextView tv_spinner_pose_method;
    private TextView tv_spinner_offset_method;

    /**
     * Label last chosen for the processing resolution; set both by the picker callback and by
     * reset().
     */
    private String str_processing_resolution;        // 选择的处理分辨率

    /**
     * Position in Config.sp_processing_resolution_group used when the stored resolution has no
     * label, and by reset(). The picker's switch maps index 3 to 720.
     */
    private final int sp_processing_resolution_default = 3; // 默认值(720p)
    /**
     * Labels for the gyro offset method, built from string resources; a label's position is the
     * integer stored in the sync params.
     */
    private String[] sp_offset_method_group;              // 陀螺偏移方式
    /**
     * mView must already contain all the widget ids looked up below, or the fields stay null and
     * initListener() fails on the first listener it adds.
     */
    public SyncView(Context mContext, View mView) {
        this.mContext = mContext;
        this.mView    = mView;
        // 参数与UI绑定
        parameterInstance            = ParameterInstance.getInstance();
        ed_rough_gyro_offset         = mView.findViewById(R.id.ed_rough_gyro_offset);             // 陀螺仪大致偏移
        ed_sync_search_size          = mView.findViewById(R.id.ed_sync_search_size);              // 同步搜索尺寸
        ed_max_sync_points           = mView.findViewById(R.id.ed_max_sync_points);               // 最大同步点数
        ed_analyze_every_n_th_frame  = mView.findViewById(R.id.ed_analyze_every_n_th_frame);     // 每N帧执行分析
        ed_time_to_analyze_per_sync_point  = mView.findViewById(R.id.ed_time_to_analyze_per_sync_point); // 每个同步点分析时长

        cb_rough_gyro_offset      = mView.findViewById(R.id.cb_rough_gyro_offset);         // 是否使用陀螺仪大致偏移
        cb_sync_search_size       = mView.findViewById(R.id.cb_sync_search_size);          // 是否快速同步搜索尺寸
        cb_low_pass_filiter       = mView.findViewById(R.id.cb_low_pass_filiter);          // 启用低通滤波
        cb_show_detected_features = mView.findViewById(R.id.cb_show_detected_features);   // 显示检测到的特征
        cb_show_optical_flow      = mView.findViewById(R.id.cb_show_optical_flow);         // 显示光学流量

        ly_spinner_processing_resolutionr = mView.findViewById(R.id.ly_spinner_processing_resolutionr);       // 处理分辨率
        ly_spinner_optical_flow_method    = mView.findViewById(R.id.ly_spinner_optical_flow_method); // 光流方式
        ly_spinner_pose_method            = mView.findViewById(R.id.ly_spinner_pose_method);         // 姿态算法
        ly_spinner_offset_method          = mView.findViewById(R.id.ly_spinner_offset_method);       // 陀螺偏移方式

        tv_spinner_processing_resolutionr = mView.findViewById(R.id.tv_spinner_processing_resolutionr);
        tv_spinner_optical_flow_method    = mView.findViewById(R.id.tv_spinner_optical_flow_method);
        tv_spinner_pose_method            = mView.findViewById(R.id.tv_spinner_pose_method);
        tv_spinner_offset_method          = mView.findViewById(R.id.tv_spinner_offset_method);

        // initData() has to run before initListener(), because the offset-method listener is
        // handed the array it builds; in the other order it would receive null.
        initData();
        initListener();
    }

    /**
     * Array order fixes the stored values: index 0, 1 and 2 become the offset_method integer
     * chosen in the picker.
     */
    private void initData() {
        sp_offset_method_group = new String[]{
                mContext.getResources().getString(R.string.gyro_title_syn_offsetMode_essentialMatrix),
                mContext.getResources().getString(R.string.gyro_title_syn_offsetMode_roll),
                mContext.getResources().getString(R.string.gyro_title_syn_offsetMode_visualPerformance)
        };
    }

    /**
     * Each Utils helper is given the widget, the value currently in the config and a callback; the
     * callbacks below turn the reported value into the config field's type and store it.
     */
    private void initListener() {
        // ① 陀螺仪大致偏移
        ed_rough_gyro_offset.addTextChangedListener(Utils.getTextWatcher(ed_rough_gyro_offset, parameterInstance.configuration.getSyncParams().getInitial_offset(),
                0, 2, true, "秒",
                (res)->{
                    // The callback receives the text as a String; a value parseDouble cannot read
                    // throws NumberFormatException here.
                    double d = Double.parseDouble((String)res);
                    Log.w("ceshi", "陀螺大致偏移 修改为：" + (d));
                    // Written straight into the shared sync params, so the change takes effect
                    // without any save step in this class.
                    parameterInstance.configuration.getSyncParams().setInitial_offset(d);
                }));

        // ② 同步搜索尺寸
        ed_sync_search_size.addTextChangedListener(Utils.getTextWatcher(ed_sync_search_size, parameterInstance.configuration.getSyncParams().getSearch_size(),
                0, 2, true, "秒",
                (res)->{
                    double d2 = Double.parseDouble((String)res);
                    Log.w("ceshi", "同步搜索尺寸 修改为：" + (d2));
                    parameterInstance.configuration.getSyncParams().setSearch_size(d2);
                }));

        // ③ 最大同步点数
        ed_max_sync_points.addTextChangedListener(Utils.getTextWatcher(ed_max_sync_points, parameterInstance.configuration.getSyncParams().getMax_sync_points(),
                1, 30, false, "",
                (res)->{
                    // Parsed in radix 10 as an int, so text such as "2.5" would throw
                    // NumberFormatException.
                    int i = Integer.parseInt((String)res, 10);
                    Log.w("ceshi", "最大同步点数 修改为：" + (i));
                    parameterInstance.configuration.getSyncParams().setMax_sync_points(i);
                }));

        // ④ 每N帧执行分析
        ed_analyze_every_n_th_frame.addTextChangedListener(Utils.getTextWatcher(ed_analyze_every_n_th_frame, parameterInstance.configuration.getSyncParams().getEvery_nth_frame(),
                1, 0, false, "",
                (res)->{
                    // Same int parsing as the max sync points field, stored as every_nth_frame.
                    int n = Integer.parseInt((String)res, 10);
                    Log.w("ceshi", "每N帧执行分析 修改为：" + (n));
                    parameterInstance.configuration.getSyncParams().setEvery_nth_frame(n);
                }));

        // ⑤ 每个同步点分析时长
        ed_time_to_analyze_per_sync_point.addTextChangedListener(Utils.getTextWatcher(ed_time_to_analyze_per_sync_point, parameterInstance.configuration.getSyncParams().getTime_per_syncpoint(),
                0.01, 2, true, "秒",
                (res)->{
                    // Stored as time_per_syncpoint; the 0.01 passed above is the one non-zero
                    // lower figure among the decimal fields.
                    double d2 = Double.parseDouble((String)res);
                    Log.w("ceshi", "每个同步点分析时长 修改为：" + (d2));
                    parameterInstance.configuration.getSyncParams().setTime_per_syncpoint(d2);
                }));


        // ① 是否使用陀螺仪大致偏移
        cb_rough_gyro_offset.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_rough_gyro_offset, parameterInstance.configuration.getSyncParams().getInitial_offset_inv(),
                (res)->{
                    // The checked-change callback delivers the new state boxed as an Object, so it
                    // is unboxed with a cast.
                    boolean select = (boolean)res;
                    Log.w("ceshi", "陀螺大致偏移是否勾选？" + (select));
                    parameterInstance.configuration.getSyncParams().setInitial_offset_inv(select);
                }));

        // ② 是否快速同步搜索尺寸
        cb_sync_search_size.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_sync_search_size, parameterInstance.configuration.getSyncParams().getCalc_initial_fast(),
                (res)->{
                    boolean select = (boolean)res;
                    Log.w("ceshi", "同步搜索尺寸是否勾选？" + (select));
                    parameterInstance.configuration.getSyncParams().setCalc_initial_fast(select);
                }));

        // ③ 启用低通滤波(没有)
        cb_low_pass_filiter.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_low_pass_filiter, false,
                (res)->{
                    // This checkbox starts from a fixed false and its callback only logs; no
                    // config field records its state.
                    boolean select = (boolean)res;
                    Log.w("ceshi", "低通滤波器是否勾选？" + (select));
                }));

        // ④ 显示检测到的特征
        cb_show_detected_features.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_show_detected_features,
                parameterInstance.configuration.getStabilizationConfig().getShow_detected_features(), (res)->{
                    // Goes to the stabilization config, not the sync params as the checkboxes
                    // above do.
                    boolean select = (boolean)res;
                    Log.w("ceshi", "显示检测到的特性是否勾选？" + (select));
                    parameterInstance.configuration.getStabilizationConfig().setShow_detected_features(select);
                }));

        // ⑤ 显示光学流量
        cb_show_optical_flow.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_show_optical_flow,
                parameterInstance.configuration.getStabilizationConfig().getShow_optical_flow(), (res)->{
                    boolean select = (boolean)res;
                    Log.w("ceshi", "显示光学流量是否勾选？" + (select));
                    parameterInstance.configuration.getStabilizationConfig().setShow_optical_flow(select);
                }));

        // ⑥ 处理分辨率
        ly_spinner_processing_resolutionr.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_processing_resolutionr,
                tv_spinner_processing_resolutionr, Config.sp_processing_resolution_group,
                "", "", (res)->{
                    // The chosen label is located by its position in the shared group, so the
                    // switch below depends on that array's order.
                    int index = Arrays.asList(Config.sp_processing_resolution_group).indexOf((String)res);
                    str_processing_resolution = (String)res;
                    // Stays -1 when the label is not in the group (indexOf gives -1, which matches
                    // no case), the same value that index 0 maps to.
                    int resolution = -1;
                    // Example: picking the label at index 2 stores 1080; index 4 stores 480.
                    switch (index){
                        case 0:
                            resolution = -1;
                            break;
                        case 1:
                            resolution = 2160;
                            break;
                        case 2:
                            resolution = 1080;
                            break;
                        case 3:
                            resolution = 720;
                            break;
                        case 4:
                            resolution = 480;
                            break;
                    }
                    Log.w("ceshi", "处理分辨率选择为：" + (res));
                    parameterInstance.configuration.getStabilizationConfig().setProcessing_resolution(resolution);
                }, ()->{
                    // Reverse of the switch above: stored resolution to display label. It is
                    // wrapped in a HashMap because mapOf returns an immutable map.
                    Map<Integer, String> data =  new HashMap<>(MapUtils.mapOf(-1, "原生",
                            2160, "4K",
                            1080, "1080p",
                            720, "720p",
                            480, "480p"));
                    // Resolution currently in the stabilization config, for example 1080.
                    int received = parameterInstance.configuration.getStabilizationConfig().getProcessing_resolution();
                    // Looks up the label for the stored value and then its position in the group;
                    // a value with no entry, for example 1440, falls back to the default label at
                    // index 3. If a label here differs from the group's text, indexOf yields -1.
                    int index = Arrays.asList(Config.sp_processing_resolution_group)
                            .indexOf(data.containsKey(received)
                                    ? data.get(received)
                                    : Config.sp_processing_resolution_group[sp_processing_resolution_default]);
                    // Index handed back to the picker for the current selection.
                    return index;
                }));

        // ⑦ 光流方式
        ly_spinner_optical_flow_method.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_optical_flow_method,
                tv_spinner_optical_flow_method, Config.sp_optical_flow_method_group,
                "", "", (res)->{
                    // Unlike resolution, the label's position itself is stored as of_method, so
                    // reordering the group changes what every stored value means.
                    int index = Arrays.asList(Config.sp_optical_flow_method_group).indexOf((String)res);
                    Log.w("ceshi", "光流方式选择为：" + (res));
                    parameterInstance.configuration.getSyncParams().setOf_method(index);
                }, ()->{
                    // The stored of_method is returned directly as the current index into
                    // sp_optical_flow_method_group.
                    return parameterInstance.configuration.getSyncParams().getOf_method();
                }));

        // ⑧ 姿态算法
        ly_spinner_pose_method.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_pose_method,
                tv_spinner_pose_method, Config.sp_pose_method_group,
                "", "", (res)->{
                    // Same position-as-value scheme, stored as pose_method.
                    int index = Arrays.asList(Config.sp_pose_method_group).indexOf((String)res);
                    Log.w("ceshi", "姿态方式选择为：" + (res));
                    parameterInstance.configuration.getSyncParams().setPose_method(index);
                }, ()->{
                    return parameterInstance.configuration.getSyncParams().getPose_method();
                }));

        // ⑨ 陀螺偏移方式
        ly_spinner_offset_method.setOnClickListener(Utils.getOnClickListener(mContext, ly_spinner_offset_method,
                tv_spinner_offset_method, sp_offset_method_group,
                "", "", (res)->{
                    // Uses the resource-built labels from initData(); index 0 to 2 becomes
                    // offset_method.
                    int index = Arrays.asList(sp_offset_method_group).indexOf((String)res);
                    Log.w("ceshi", "偏移方式选择为：" + (res));
                    parameterInstance.configuration.getSyncParams().setOffset_method(index);
                }, ()->{
                    // The stored offset_method is returned as the current index into
                    // sp_offset_method_group.
                    return parameterInstance.configuration.getSyncParams().getOffset_method();
                }));

    }

    /**
     * Returns the view passed to the constructor.
     */
    public View getmView() { return mView; }

    // 重置(回退到默认的设置)
    public void reset() {
        // Must come first: every widget below is filled from the configuration after it has been
        // reverted.
        parameterInstance.reset();                  // 先将配置重置
        // On Android, setText triggers the TextWatcher attached earlier, so each of these writes
        // the same value back into the config through its callback.
        ed_rough_gyro_offset.setText(String.valueOf(parameterInstance.configuration.getSyncParams().getInitial_offset()));                     // 陀螺大致偏移
        ed_sync_search_size.setText(String.valueOf(parameterInstance.configuration.getSyncParams().getSearch_size()));                         // 同步搜索尺寸
        ed_max_sync_points.setText(String.valueOf(parameterInstance.configuration.getSyncParams().getMax_sync_points()));                       // 最大同步点数
        ed_analyze_every_n_th_frame.setText(String.valueOf(parameterInstance.configuration.getSyncParams().getEvery_nth_frame()));              // 每N帧执行分析
        ed_time_to_analyze_per_sync_point.setText(String.valueOf(parameterInstance.configuration.getSyncParams().getTime_per_syncpoint()));     // 每个同步点分析时长
        // setChecked fires the change listener only when the state actually changes.
        cb_rough_gyro_offset.setChecked(parameterInstance.configuration.getSyncParams().getInitial_offset_inv());                // 是否使用陀螺仪大致偏移
        cb_sync_search_size.setChecked(parameterInstance.configuration.getSyncParams().getCalc_initial_fast());                  // 是否快速同步搜索尺寸
        // Set to a fixed false, matching the initial value given to its listener, since no config
        // field holds it.
        cb_low_pass_filiter.setChecked(false);                                                                                // 启用低通滤波
        cb_show_detected_features.setChecked                                                                                        // 显示检测到的特征
                (parameterInstance.configuration.getStabilizationConfig().getShow_detected_features());
        cb_show_optical_flow.setChecked                                                                             // 显示光学流量
                (parameterInstance.configuration.getStabilizationConfig().getShow_optical_flow());
        // Shows the default label at index 3 whatever resolution the reverted config holds, and
        // updates the remembered label to match.
        str_processing_resolution = Config.sp_processing_resolution_group[sp_processing_resolution_default];
        tv_spinner_processing_resolutionr.setText(str_processing_resolution);
        // Indexes the label array with the stored integer, so the value must lie between 0 and the
        // array length minus one or this throws ArrayIndexOutOfBoundsException.
        tv_spinner_optical_flow_method.setText                                                                       // 光流方式
                (Config.sp_optical_flow_method_group[parameterInstance.configuration.getSyncParams().getOf_method()]);
        tv_spinner_pose_method.setText                                                                              // 姿态算法
                (Config.sp_pose_method_group[parameterInstance.configuration.getSyncParams().getPose_method()]);
        // Uses the resource-built labels rather than a Config array; the same bounds rule applies.
        tv_spinner_offset_method.setText                                                                            // 陀螺偏移方式
                (sp_offset_method_group[parameterInstance.configuration.getSyncParams().getOffset_method()]);
    }
}
