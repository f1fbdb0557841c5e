/*
 * Runs the stabilization screen. The user picks a video, and its metadata, gyro data and lens
 * profile are loaded in turn through RustJNI; the video then plays through a GL surface whose
 * drawer can switch stabilization on and off. The loadFileAction field records which file the next
 * picker result stands for. The failure screens change it, so the same open-file button then asks
 * for the missing gyro or lens file. Settings edited in the bottom panels are written into the
 * ParameterInstance singleton, serialized with Gson and sent to the native side, after which the
 * gyro chart is rebuilt. Sync, export and chart loading run on worker threads and post dialogs and
 * view updates back with runOnUiThread.
 */
package com.dorrelia.dorrelia2.gyroflow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.Config;
import com.dorrelia.dorrelia2.gyroflow.RustJNI;
import com.dorrelia.dorrelia2.gyroflow.adapter.CustomSpinnerAdapter;
import com.dorrelia.dorrelia2.gyroflow.base.CustomVideoDrawer;
import com.dorrelia.dorrelia2.gyroflow.base.DefGLSurfaceView;
import com.dorrelia.dorrelia2.gyroflow.base.MediaVideoPlayer;
import com.dorrelia.dorrelia2.gyroflow.base.SimpleRender;
import com.dorrelia.dorrelia2.gyroflow.bean.BaseSliderBean;
import com.dorrelia.dorrelia2.gyroflow.bean.ChartData;
import com.dorrelia.dorrelia2.gyroflow.bean.ParameterInstance;
import com.dorrelia.dorrelia2.gyroflow.bean.VideoInfo;
import com.dorrelia.dorrelia2.gyroflow.bean.VideoOutFormat;
import com.dorrelia.dorrelia2.gyroflow.utils.Utils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GyroFlowMainActivity extends AppCompatActivity {
    private ImageView setting;
    private MediaVideoPlayer mediaVideoPlayer;
    private LinearLayout backBtn, ly_open_file_tip;
    private RangeSeekBar rb;
    private RelativeLayout bottomSettingView;
    /**
     * Set only after the native metadata load succeeds. The player, the telemetry load, the export
     * preview and the default export name all use it, and it is the basis of the same-video check
     * in loadVideoFile.
     */
    private Uri videoUri = null;
    /**
     * Export folder tree URI from the folder picker, null until one is chosen; the export
     * existence checks look up the output file name under it.
     */
    private Uri outPutUri = null;
    private ImageView ig_play;
    private ImageButton ib_close;
    /**
     * Outcome of the last load attempt. It stays null until a load ends, so the settings screen
     * stays locked until it becomes allLoadSuccess.
     */
    private LoadFileResult loadFileResult = null;
    /**
     * Tells what the next picker result is: the video itself, or a separately picked gyro or lens
     * file. Inside loadVideoFile the value loadVideoFile marks the automatic path; any other value
     * means the user picked that file by hand.
     */
    private LoadFileAction loadFileAction = null;
    private View ly_export, unclick_frame;
    private LinearLayout ly_codec, bt_export, ly_open_video_tip, ly_spinner_bit_rate;
    private LinearLayout ly_spinner_lpf, ly_spinner_output_size, ly_rotation, bt_sync;
    private Button bt_complete;
    private TextView tv_open_file_tip, tv_pitch, tv_roll, tv_yaw, tv_gyro_bias_x, tv_gyro_bias_y,tv_spinner_bit_rate;
    private TextView tv_gyro_bias_z, tv_bt_open_file_tip, tv_spinner_codec, tv_spinner_lp, tv_main_title, tv_spinner_output_size;
    private EditText ed_choice_output_filename;
    private ImageButton iv_select_output_path;
    private CheckBox cb_choice_gpu, cb_export_audio;
    private LineChart lineChart;
    private LinearLayout ly_video;
    private DefGLSurfaceView videoSurfaceView;
    private ImageView ig_stabilize;
    private ImageView iv_bt_open_file_tip, ig_folder;
    /**
     * Draws the video texture and holds the stabilization on/off flag; initRender recreates it
     * together with the player.
     */
    private CustomVideoDrawer drawer;
    private VideoInfo videoInfo;
    private LinearLayout bt_open_file_tip, ly_imuBiax;

    /**
     * Singleton holding the stabilization configuration, the output config and the output-size
     * choices; every listener here reads or writes it, and it is what gets serialized to JSON for
     * the native side.
     */
    private ParameterInstance parameterInstance;

    @Override
    protected void onDestroy() {
        // Releases the player before super; mediaVideoPlayer is set by initRender at the end of
        // onCreate, so it is present here.
        mediaVideoPlayer.releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing here stops playback while the screen is not in front; nothing in this class
        // resumes it automatically.
        mediaVideoPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps must stay in this order: initView fills the view fields that initData,
        // initListener and initRender all dereference, and initRender needs videoSurfaceView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyroflow_main);
        // Pads the root view by the system-bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        //在此加载参数
        parameterInstance = ParameterInstance.getInstance();

        //初始化视图
        initView();

        //初始化数据
        initData();

        //初始化监听器
        initListener();

        //初始化视频渲染
        initRender();
    }

    /**
     * Works in two passes. With no player it builds a player, a drawer and a renderer on the
     * current surface view. Otherwise it releases both, swaps a fresh DefGLSurfaceView into child
     * 0 of ly_video and calls itself, and that call takes the first branch. A fresh view is needed
     * because a GLSurfaceView accepts setRenderer only once.
     */
    private void initRender() {
        if (mediaVideoPlayer == null) {
            mediaVideoPlayer = new MediaVideoPlayer();

            // Carries the stabilization toggle across a rebuild. On the recursive call drawer
            // still holds the old instance, so its flag is copied; on the very first call drawer
            // is null and the flag starts false.
            boolean isStabilityAllowed = false;
            if (drawer != null) {
                isStabilityAllowed = drawer.getIsStabilityAllowed();
            }
            // The drawer pulls the current playback position through this supplier, so it relies
            // on mediaVideoPlayer holding a player whenever it draws.
            drawer = new CustomVideoDrawer(this, () -> mediaVideoPlayer.getPlayer().getCurrentPosition());
            drawer.setIsStabilityAllowed(isStabilityAllowed);

            // When the drawer's SurfaceTexture is ready, it is wrapped in a Surface and set as the
            // player's video output, so decoded frames land in the GL texture that the drawer
            // renders.
            drawer.setSurfaceTexture(surfaceTexture ->
                    mediaVideoPlayer.getPlayer().setVideoSurface(new Surface(surfaceTexture)));

            // Must be called before setRenderer; GLSurfaceView rejects it once a renderer is set.
            videoSurfaceView.setEGLContextClientVersion(2);  // 使用OpenGL ES 2.0

            SimpleRender simpleRender = new SimpleRender();
            simpleRender.addDrawer(drawer);
            videoSurfaceView.setRenderer(simpleRender);
        } else {
            //释放渲染和player
            drawer.release();
            // The old player is released and nulled so that the recursive call below enters the
            // creation branch.
            mediaVideoPlayer.releasePlayer();
            mediaVideoPlayer = null;
            // Assumes the surface view is the first child of ly_video; the replacement is put back
            // at index 0 so later rebuilds find it there again.
            ly_video.removeViewAt(0);
            videoSurfaceView = new DefGLSurfaceView(this);
            //增加背景
            videoSurfaceView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_with_round_white_org_cornor5));
            ly_video.addView(videoSurfaceView, 0);
            initRender();
        }
    }


    /**
     * 初始化线条图表格
     */
    private void initLineChart(@NonNull LineChart lineChart) {
        // The chart is display-only: there is no grid background and touch is disabled, so it
        // cannot be panned or zoomed.
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);

        Legend legend = lineChart.getLegend();
        Description description = lineChart.getDescription();

        // --- 图例配置 ---
        legend.setEnabled(false);

        // --- 描述配置 ---

        description.setEnabled(false);

        // --- X轴配置 ---
        XAxis xAxis = lineChart.getXAxis();
        // --- Y轴配置 ---
        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();

        ArrayList<AxisBase> axes = new ArrayList<>();
        axes.add(xAxis);
        axes.add(yAxisLeft);
        axes.add(yAxisRight);
        // X and both Y axes get their shared styling in one call; series data arrives later from
        // loadGyroSeries.
        Utils.initAxisList(axes);
    }


    //初始化视图
    private void initView() {
        // Only looks up views and stores them in fields; it must run before any method that
        // dereferences them.
        iv_select_output_path = (ImageButton) findViewById(R.id.iv_select_output_path);

        ed_choice_output_filename = (EditText) findViewById(R.id.ed_choice_output_filename);

        bt_complete = (Button) findViewById(R.id.bt_complete);

        tv_spinner_bit_rate = (TextView) findViewById(R.id.tv_spinner_bit_rate);

        unclick_frame = findViewById(R.id.unclick_frame);

        rb = (RangeSeekBar) findViewById(R.id.rb);

        ly_imuBiax = (LinearLayout) findViewById(R.id.ly_imuBiax);

        ly_rotation = (LinearLayout) findViewById(R.id.ly_rotation);

        ly_video = (LinearLayout) findViewById(R.id.ly_video);

        tv_bt_open_file_tip = (TextView) findViewById(R.id.tv_bt_open_file_tip);

        tv_main_title = (TextView) findViewById(R.id.main_title);

        tv_spinner_lp = (TextView) findViewById(R.id.tv_spinner_lpf);

        tv_spinner_codec = (TextView) findViewById(R.id.tv_spinner_codec);

        iv_bt_open_file_tip = (ImageView) findViewById(R.id.iv_bt_open_file_tip);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);

        LinearLayout settingBtn = findViewById(R.id.settintBtn);
        // The settings container is made visible here, but the click listener goes on its inner
        // settingIcon image.
        settingBtn.setVisibility(View.VISIBLE);
        setting = (ImageView) findViewById(R.id.settingIcon);

        ly_open_file_tip = (LinearLayout) findViewById(R.id.ly_open_file_tip);

        ly_open_video_tip = (LinearLayout) findViewById(R.id.ly_open_video_tip);

        tv_open_file_tip = (TextView) findViewById(R.id.tv_open_file_tip);

        bt_open_file_tip = (LinearLayout) findViewById(R.id.bt_open_file_tip);

        bottomSettingView = (RelativeLayout) findViewById(R.id.bottomSettingView);

        ig_folder = (ImageView) findViewById(R.id.ig_folder);

        ig_play = (ImageView) findViewById(R.id.ig_play);

        ig_stabilize = (ImageView) findViewById(R.id.ig_stablization);

        ly_spinner_lpf = (LinearLayout) findViewById(R.id.ly_spinner_lpf);

        // Initial surface view from the layout; initRender may later replace this field with a new
        // instance.
        videoSurfaceView = (DefGLSurfaceView) findViewById(R.id.videoView);

        bt_export = findViewById(R.id.bt_export);

        bt_sync = findViewById(R.id.bt_sync);

        tv_pitch = (TextView) findViewById(R.id.ed_pitch);
        tv_roll = (TextView) findViewById(R.id.ed_roll);
        tv_yaw = (TextView) findViewById(R.id.ed_yaw);
        tv_gyro_bias_x = (TextView) findViewById(R.id.ed_gyro_bias_x);
        tv_gyro_bias_y = (TextView) findViewById(R.id.ed_gyro_bias_y);
        tv_gyro_bias_z = (TextView) findViewById(R.id.ed_gyro_bias_z);

        lineChart = (LineChart) findViewById(R.id.lineChart);
        initLineChart(lineChart);

        // 有关导出部分内容
        ly_export = findViewById(R.id.ly_export);
        ib_close = (ImageButton) findViewById(R.id.ib_close);

        ly_spinner_output_size = (LinearLayout) findViewById(R.id.ly_spinner_output_size);

        ly_spinner_bit_rate = (LinearLayout) findViewById(R.id.ly_spinner_bit_rate);

        ly_codec = (LinearLayout) findViewById(R.id.ly_codec);

        cb_choice_gpu = (CheckBox) findViewById(R.id.cb_choice_gpu);
        cb_export_audio = (CheckBox) findViewById(R.id.cb_export_audio);
        tv_spinner_output_size = (TextView) findViewById(R.id.tv_spinner_output_size);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_main_title.setText("GyroFlow");
        // The slider span of 100 with both thumbs at the ends corresponds to trim fractions 0 and
        // 1 in onRangeChanged.
        rb.setRange(0, 100);
        rb.setValue(0, 100);
        // The first pick is always a video; jumpToClickFile and onActivityResult both read this
        // field.
        loadFileAction = LoadFileAction.loadVideoFile;
        Log.w("ceshi", "加载镜头数据库");
        // Runs once at startup, before any video is picked, so the lens database is loaded before
        // the automatic lens lookup in loadVideoFile.
        RustJNI.getInstance().loadLensProfileDataBase(this);
    }

    /**
     * 跳转到文件选择
     */
    private void jumpToClickFile() {
        // Each action gets its own MIME filter. The result returns to onActivityResult under
        // request code 111 and is routed there by loadFileAction.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        switch (loadFileAction) {
            case loadVideoFile:
                // Only the video pick pauses playback before leaving the screen.
                mediaVideoPlayer.pause();
                Log.w("ceshi", "准备选取视频文件");
                intent.setType("video/*");
                break;
            case loadGyroData:
                Log.w("ceshi", "准备选取陀螺仪数据");
                // Gyro and lens files have no fixed MIME type here, so any type is offered and
                // loadVideoFile checks the file extension afterward.
                intent.setType("*/*");
                break;
            case loadLenProfile:
                Log.w("ceshi", "准备选取镜头配置");
                intent.setType("*/*");
                break;
        }
        startActivityForResult(intent,
                111);
    }

    /**
     * 跳转到点击文件夹路径
     */
    private void jumpToClickFilePath() {
        // Folder tree picker for the export destination; request code 222 routes its result to
        // setOutPutUri.
        startActivityForResult(
                new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // temp stays null when no Intent comes back, and loadVideoFile ignores a null URI without
        // changing state.
        Uri temp = null;
        if (data != null) {
            temp = data.getData();
            Log.w("ceshi", "选中的文件：" + temp);
        }
        // Passes the current loadFileAction, so one request code serves video, gyro and lens picks
        // alike.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                //加载视频
                loadVideoFile(loadFileAction, temp);
            }
        }
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                //加载文件夹
                setOutPutUri(temp);
            }
        }
    }

    /**
     * 生成视频比例点击事件
     */
    private @NonNull View.OnClickListener getVideoRateClickListener(TextView curTextView, List<TextView> tvList, Utils.ValueChangeCallBack valueChangeCallBack) {
        //初始化颜色
        for (TextView tv : tvList) {
            // Runs once when the listener is built: the tab whose position equals the stored rate
            // index turns orange and the others get text_5a.
            tv.setBackgroundColor(ContextCompat.getColor(this, parameterInstance.videoOutPut.getVideoRateIndex() == tvList.indexOf(tv) ? R.color.orange : R.color.text_5a));
        }

        // On click only the clicked tab is highlighted, and its position in tvList goes to the
        // callback. That position indexes Utils.getVideoRateList, so the order of tvList must
        // match the order of that list.
        View.OnClickListener getVideoRateClickListener = view -> {
            //改变显示颜色
            for (TextView tv : tvList) {
                tv.setBackgroundColor(ContextCompat.getColor(this, tv == curTextView ? R.color.orange : R.color.text_5a));
            }
            valueChangeCallBack.onChange(tvList.indexOf(curTextView));
        };
        return getVideoRateClickListener;
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //选择输出文件夹
        iv_select_output_path.setOnClickListener(view -> {
            jumpToClickFilePath();
        });
        ed_choice_output_filename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // indexOf gives -1 when the stored codec name is not in the format list; the
                // extension is taken from the format at whatever index results.
                int videoFormatIndex = Utils.getVideoOutFormatNameList().indexOf(parameterInstance.videoOutConfig.getOutput().getCodec());
                String extension = Utils.getVideoOutFormat(videoFormatIndex).getExtension();
                String tempString = editable.toString();
                // The edit box holds the name without its extension, while the stored output
                // filename is the typed text plus the extension of the codec selected at that
                // moment.
                String fileName = tempString + extension;
                parameterInstance.videoOutConfig.getOutput().setOutput_filename(fileName);
            }
        });
        bt_complete.setOnClickListener(view -> {
            // Export runs on a worker thread; every toast, dialog and view change is posted back
            // with runOnUiThread.
            new Thread(() -> {
                String fileName = parameterInstance.videoOutConfig.getOutput().getOutput_filename();
                // Both guards run before any native work starts and return after a toast.
                if (fileName.isEmpty()) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, R.string.gyro_filename_is_empty_tip, Toast.LENGTH_SHORT).show();
                    });
                    return;
                }
                // Export never overwrites: a file of the same name already in the chosen folder
                // stops it.
                if (FileUtils.checkIsFileExist(this, outPutUri, fileName)) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, R.string.gyro_fileName_exist_tip, Toast.LENGTH_SHORT).show();
                    });
                    return;
                }

                //弹出进度框
                runOnUiThread(() -> {
                    // The progress dialog shows the first frame of the source video as its
                    // preview.
                    DialogUtils.showExportProgressWindowsDialog(this, Utils.getVideoFirstFrame(this, videoUri));
                });
                //重新计算
                Log.w("ceshi", "开始重新计算");
                // recompute runs before exportVideo so the export uses the current settings. The
                // output JSON carries the folder, name, size, codec, bitrate, GPU and audio values
                // set elsewhere in this class.
                RustJNI.getInstance().recompute(this);
                Log.w("ceshi", "重新计算完成,开始导出视频");
                String outConfig = new Gson().toJson(parameterInstance.videoOutConfig);
                RustJNI.getInstance().exportVideo(outConfig, this);
                //导出完成
                runOnUiThread(() -> {
                    DialogUtils.closeProgressWindowsDialog();
                    // Success is judged by whether the output file now exists in the folder, not
                    // by any result from exportVideo.
                    if (FileUtils.checkIsFileExist(this, outPutUri, fileName)) {
                        DialogUtils.showWindowForFeedbackSuccess(this, getResources().getString(R.string.gyro_video_save_success_tip), 2000);
                    } else {
                        DialogUtils.showWindowForSetFailHintTask(this, getResources().getString(R.string.gyro_video_save_fail_tip));
                    }
                });
            }).start();
        });
        //这里实现屏蔽点击和滑动事件
        unclick_frame.setOnClickListener(view -> {
        });
        //滑动选择视频裁剪的区间
        rb.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // length is the slider span, 100 after initData, so thumb positions become
                // fractions: min 25 and max 80 give the string "0.250000:0.800000;".
                float length = view.getMaxProgress() - view.getMinProgress();
                // Locale.ROOT keeps the decimal separator a dot in any device locale, so
                // parseDouble below can read the numbers back.
                String range = String.format(Locale.ROOT, "%f:%f;", min / length, max / length);
                // Both fractions are parsed back from the same formatted string, so the config and
                // the native trim range always hold the same six-decimal values.
                String trim_start = range.replaceAll(";", "").split(":")[0];
                String trim_end = range.replaceAll(";", "").split(":")[1];
                parameterInstance.configuration.getStabilizationConfig().setTrim_start(Double.parseDouble(trim_start));
                parameterInstance.configuration.getStabilizationConfig().setTrim_end(Double.parseDouble(trim_end));
                Log.w("ceshi", "视频裁剪区间:" + range);
                // The native side receives the string with its trailing semicolon, on every range
                // change, whether or not it came from the user.
                RustJNI.getInstance().setTrimRanges(range, GyroFlowMainActivity.this);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        //返回按钮
        backBtn.setOnClickListener(view -> {
            finish();
        });
        //关闭按钮
        ib_close.setOnClickListener(view -> {
            // Closing the export panel only swaps the panels back; export settings already chosen
            // stay in parameterInstance.
            ly_export.setVisibility(View.GONE);
            bottomSettingView.setVisibility(View.VISIBLE);
        });
        //设置按钮
        setting.setOnClickListener(view -> {
            // Settings open only after video, gyro and lens have all loaded successfully.
            if (loadFileResult != LoadFileResult.allLoadSuccess) {
                Toast.makeText(this, R.string.gyro_video_can_no_be_load, Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(this, GyroFlowSettingActivity.class), 333);
            }
        });
        //文件加载按钮
        bt_open_file_tip.setOnClickListener(view -> {
            // All three open-file entry points share jumpToClickFile, so after a failure each of
            // them asks for whatever loadFileAction currently names.
            jumpToClickFile();
        });
        ly_open_video_tip.setOnClickListener(view -> jumpToClickFile());
        //文件夹点击
        ig_folder.setOnClickListener(view -> {
            jumpToClickFile();
        });

        //添加低通滤波器点击
        ly_spinner_lpf.setOnClickListener(Utils.getOnClickListener(this, ly_spinner_lpf, tv_spinner_lp, Config.lpfGroup, "", "Hz", tag -> {
            //设置选中的低通滤波器
            parameterInstance.configuration.getStabilizationConfig().setImu_lpf(Integer.parseInt((String) tag, 10));
            Log.w("ceshi", "低通滤波器修改为：" + tag + " Hz");
        }, () -> {
            // The picked tag is parsed as base 10, so every entry of Config.lpfGroup must be a
            // plain integer string. This supplier returns the index of the current value in that
            // group so the picker can mark it, or -1 when the value is not listed.
            return Arrays.asList(Config.lpfGroup).indexOf(String.valueOf(parameterInstance.configuration.getStabilizationConfig().getImu_lpf()));
        }));

        //导出按钮点击
        bt_export.setOnClickListener(view -> {
            //暂停播放
            mediaVideoPlayer.pause();
            // The export panel replaces the bottom settings panel; playback is paused first so the
            // video does not keep running behind it.
            ly_export.setVisibility(View.VISIBLE);
            bottomSettingView.setVisibility(View.GONE);
        });
        //同步按钮点击
        bt_sync.setOnClickListener(view -> {
            // Sync sends the configuration with the flag true, whereas the value-change callback
            // below sends it with false.
            mediaVideoPlayer.pause();
            new Thread(() -> {
                runOnUiThread(() -> {
                    DialogUtils.showProgressWindowsDailog(this);
                });
                Log.w("ceshi", "点击了同步按钮，开始同步");
                // Gson serializes the whole configuration object each time, so the native side
                // receives every setting, not only the one that changed.
                String configuration= new Gson().toJson(parameterInstance.configuration);
                RustJNI.getInstance().setSyncConfiguration(configuration, true, this);
                Log.w("ceshi", "同步参数下发完成");
                runOnUiThread(DialogUtils::closeProgressWindowsDialog);
            }).start();
        });
        //参数修改后的公共回调：下发配置并重新加载图表
        Utils.ValueChangeCallBack globalValueChangeCallBack = param -> {
            // Shared by all six slider fields. It pushes the config, waits a fixed second with the
            // progress dialog shown, then rebuilds the chart from the native series.
            new Thread(() -> {
                runOnUiThread(() -> {
                    DialogUtils.showProgressWindowsDailog(this);
                });
                String configuration=new Gson().toJson(parameterInstance.configuration);
                RustJNI.getInstance().setSyncConfiguration(configuration, false, this);
                try {
                    // Fixed one-second pause before the dialog closes and the series are read
                    // again; an interrupt is rethrown as an unchecked exception on this worker
                    // thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                runOnUiThread(() -> {
                    DialogUtils.closeProgressWindowsDialog();
                });
                //重新加载图
                loadGyroSeries();
            }).start();
        };

        //设置相机旋转点击
        tv_pitch.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_rotation, tv_pitch, getRotationArrayListCallBack(), globalValueChangeCallBack));
        // Each slider gets its own callback instance, and that callback reads the stored values
        // only when invoked, so the slider opens at the latest config.
        tv_roll.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_rotation, tv_roll, getRotationArrayListCallBack(), globalValueChangeCallBack));
        tv_yaw.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_rotation, tv_yaw, getRotationArrayListCallBack(), globalValueChangeCallBack));

        //设置TextChange监听
        tv_pitch.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪旋转 pitch设置为：" + param);
            // The watcher's param is cast to String and parsed, so the text it passes on must be a
            // plain number such as "2.5"; the unit is handed to getCommonTextWatcher separately.
            parameterInstance.configuration.getStabilizationConfig().setImu_rotation_pitch(Double.parseDouble((String) param));
        }, "°"));
        tv_roll.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪旋转 roll设置为：" + param);
            parameterInstance.configuration.getStabilizationConfig().setImu_rotation_roll(Double.parseDouble((String) param));
        }, "°"));
        tv_yaw.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪旋转 yaw设置为：" + param);
            parameterInstance.configuration.getStabilizationConfig().setImu_rotation_yaw(Double.parseDouble((String) param));
        }, "°"));

        //设置陀螺仪偏差点击
        tv_gyro_bias_x.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_imuBiax, tv_gyro_bias_x, getIMUBiaxArrayListCallBack(), globalValueChangeCallBack));
        // The bias sliders follow the same pattern as the rotation ones and share the same
        // value-change callback.
        tv_gyro_bias_y.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_imuBiax, tv_gyro_bias_y, getIMUBiaxArrayListCallBack(), globalValueChangeCallBack));
        tv_gyro_bias_z.setOnClickListener(Utils.getOnClickListenerWithSlider(this, ly_imuBiax, tv_gyro_bias_z, getIMUBiaxArrayListCallBack(), globalValueChangeCallBack));

        //设置变化
        tv_gyro_bias_x.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪偏差 x设置为：" + param);
            // Same parse rule as the rotation watchers, with the unit °/s for the bias fields.
            parameterInstance.configuration.getStabilizationConfig().setImu_bias_x(Double.parseDouble((String) param));
        }, "°/s"));
        tv_gyro_bias_y.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪偏差 y设置为：" + param);
            parameterInstance.configuration.getStabilizationConfig().setImu_bias_y(Double.parseDouble((String) param));
        }, "°/s"));
        tv_gyro_bias_z.addTextChangedListener(Utils.getCommonTextWatcher(param -> {
            Log.w("ceshi", "陀螺仪偏差 z设置为：" + param);
            parameterInstance.configuration.getStabilizationConfig().setImu_bias_z(Double.parseDouble((String) param));
        }, "°/s"));

        //视频尺寸点击
        ly_spinner_output_size.setOnClickListener(view -> {
            //初始化视频展示数据
            Map<String, Map<String, int[]>> videoOutPutSizeMap = Utils.getVideoOutSizeMap(videoInfo);
            // The map goes from rate label to size label to {width, height} and is built from the
            // loaded videoInfo; the rate list gives the rate labels in tab order.
            ArrayList<String> videoOutSizeStringList = Utils.getVideoRateList();
            // Only the sizes for the stored rate index are listed, and the adapter marks the
            // stored size index.
            ArrayList<String> sizeStringList = new ArrayList<>(videoOutPutSizeMap.get(videoOutSizeStringList.get(parameterInstance.videoOutPut.getVideoRateIndex())).keySet());
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this, sizeStringList, parameterInstance.videoOutPut.getVideoOutSizeIndex(), "");
            View inflateView = getLayoutInflater().inflate(R.layout.layout_video_scale, null);

            ListView videoScaleListView = inflateView.findViewById(R.id.list_view_video_output_size);
            PopupWindow popupWindow = Utils.getPopupWindow(inflateView, ly_spinner_output_size);
            videoScaleListView.setAdapter(customSpinnerAdapter);
            videoScaleListView.setOnItemClickListener((adapterView, view1, position, id) -> {
                // position indexes the current rate's size keys in keySet order; the int[] for
                // that key holds the width at 0 and the height at 1.
                parameterInstance.videoOutPut.setVideoOutSizeIndex(position);
                String selectedSize = new ArrayList<>(videoOutPutSizeMap.get(videoOutSizeStringList.get(parameterInstance.videoOutPut.getVideoRateIndex())).keySet()).get(position);
                Log.w("ceshi", "视频尺寸选择: " + selectedSize);
                //设置新的显示
                tv_spinner_output_size.setText(selectedSize);
                //设置导出参数
                int[] param = videoOutPutSizeMap.get(videoOutSizeStringList.get(parameterInstance.videoOutPut.getVideoRateIndex())).get(selectedSize);
                parameterInstance.videoOutConfig.getOutput().setOutput_width(param[0]);
                parameterInstance.videoOutConfig.getOutput().setOutput_height(param[1]);

                popupWindow.dismiss();
            });

            //初始化比例视图
            List<TextView> tvList = new ArrayList<>(Arrays.asList((TextView) inflateView.findViewById(R.id.tv_16_9), (TextView) inflateView.findViewById(R.id.tv_9_16), (TextView) inflateView.findViewById(R.id.tv_4_3), (TextView) inflateView.findViewById(R.id.tv_1_1)));
            //监听视频比例


            for (TextView tv : tvList) {
                // Choosing a ratio tab stores the rate index, resets the size index to 0 and swaps
                // the list contents. The output width and height keep their old values until a
                // size row is clicked.
                tv.setOnClickListener(getVideoRateClickListener(tv, tvList, param -> {
                    //获取参数
                    int index = (int) param;
                    parameterInstance.videoOutPut.setVideoRateIndex(index);
                    parameterInstance.videoOutPut.setVideoOutSizeIndex(0);
                    Log.w("ceshi", "视频尺寸比例选择: " + videoOutSizeStringList.get(index));
                    //设置列表显示
                    customSpinnerAdapter.updateVideoOutPutSizeList(new ArrayList<>(videoOutPutSizeMap.get(videoOutSizeStringList.get(index)).keySet()));
                }));
            }
        });

        //设置导出比特率设置
        ly_spinner_bit_rate.setOnClickListener(Utils.getOnClickListener(this, ly_spinner_bit_rate, tv_spinner_bit_rate, Config.bitrateGroup, String.valueOf(parameterInstance.videoOutConfig.getOutput().getBitrate()), "Mbps", tag -> {
            //设置比特率参数
            int param = Integer.parseInt((String) tag, 10);
            // The tag must be a base-10 integer string in Mbps. The preset passed to the picker
            // above was read once when initListener ran, before any video set the bitrate.
            parameterInstance.videoOutConfig.getOutput().setBitrate(param);
            Log.w("ceshi", "比特率修改为：" + tag + " Mbps");
        }, () -> {
            // The current bitrate is matched by string equality in Config.bitrateGroup; a bitrate
            // taken from the video in loadVideoFile that is not one of the presets yields -1.
            return Arrays.asList(Config.bitrateGroup).indexOf(String.valueOf(parameterInstance.videoOutConfig.getOutput().getBitrate()));
        }));


        //是否使用GPU编码
        cb_choice_gpu.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_choice_gpu, true, param -> {
            Boolean isChoice = (Boolean) param;
            parameterInstance.videoOutConfig.getOutput().setUse_gpu(isChoice);
            // The pixel format depends on codec and GPU: only H.265/HEVC encoded without the GPU
            // gets YUV420P, and every other combination sends an empty string.
            if (parameterInstance.videoOutConfig.getOutput().getCodec().equals("H.265/HEVC")) {
                if (!isChoice) {
                    parameterInstance.videoOutConfig.getOutput().setPixel_format("YUV420P");
                } else {
                    parameterInstance.videoOutConfig.getOutput().setPixel_format("");
                }
            } else {
                parameterInstance.videoOutConfig.getOutput().setPixel_format("");
            }

            Log.w("ceshi", "使用GPU编码是否勾选？" + isChoice);
        }));

        //导出音频勾选
        cb_export_audio.setOnCheckedChangeListener(Utils.getCheckedChangeListener(cb_export_audio, true, param -> {
            Boolean isChoice = (Boolean) param;
            parameterInstance.videoOutConfig.getOutput().setAudio(isChoice);
            Log.w("ceshi", "导出音频是否勾选？" + isChoice);
        }));

        //设置解码器
        ly_codec.setOnClickListener(Utils.getOnClickListener(this, ly_codec, tv_spinner_codec, Utils.getVideoOutFormatNameList().toArray(new String[0]), "", "", param -> {
            // The picked name is mapped back to its format index; that format's own GPU and audio
            // defaults then drive both checkboxes and the output config.
            int position = Utils.getVideoOutFormatNameList().indexOf((String) param);
            VideoOutFormat videoOutFormat = Utils.getVideoOutFormat(position);
            cb_choice_gpu.setChecked(videoOutFormat.getGpu());
            cb_export_audio.setChecked(videoOutFormat.getAudio());
            // Also written directly, because setChecked does not notify listeners when the box is
            // already in that state.
            parameterInstance.videoOutConfig.getOutput().setAudio(videoOutFormat.getAudio());
            parameterInstance.videoOutConfig.getOutput().setUse_gpu(videoOutFormat.getGpu());
            parameterInstance.videoOutConfig.getOutput().setCodec(videoOutFormat.getName());

            Log.w("ceshi", "解码器选中: " + videoOutFormat.getName());
        }, () -> {
            // Index of the current codec, used to mark it in the picker; it is -1 if the stored
            // codec is not in the list.
            return Utils.getVideoOutFormatNameList().indexOf(parameterInstance.videoOutConfig.getOutput().getCodec());
        }));
        //陀螺仪防抖点击
        ig_stabilize.setOnClickListener(view -> {
            //切换状态
            drawer.setIsStabilityAllowed(!drawer.getIsStabilityAllowed());
            //当前状态
            ig_stabilize.setImageDrawable(ContextCompat.getDrawable(this, drawer.getIsStabilityAllowed() ? R.drawable.icon_gyroflow_active : R.drawable.icon_gyroflow));
        });
    }

    /**
     * 显示陀螺仪数据加载失败
     */
    private void showGyroFlowDataFail() {
        // Hides playback and settings and turns the open-file button into a gyro-file request.
        // Setting loadFileAction to loadGyroData sends the next pick to the manual gyro branch
        // with any MIME type allowed.
        ly_open_video_tip.setVisibility(View.VISIBLE);
        videoSurfaceView.setVisibility(View.GONE);
        bottomSettingView.setVisibility(View.GONE);
        ly_open_file_tip.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.gyro_getMotion_failed_tip, Toast.LENGTH_SHORT).show();
        tv_open_file_tip.setText(R.string.gyro_search_motion_tip);
        tv_bt_open_file_tip.setText(R.string.gyro_button_motionData);
        iv_bt_open_file_tip.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_line));
        loadFileResult = LoadFileResult.notContainGyroData;
        loadFileAction = LoadFileAction.loadGyroData;
    }

    /**
     * 显示镜头数剧加载失败
     */
    private void showLenDataFail() {
        // Mirrors the gyro failure screen; with loadLenProfile stored, the next pick goes to the
        // manual lens branch, which accepts only .json files.
        ly_open_video_tip.setVisibility(View.VISIBLE);
        videoSurfaceView.setVisibility(View.GONE);
        bottomSettingView.setVisibility(View.GONE);
        ly_open_file_tip.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.gyro_getLens_failed_tip, Toast.LENGTH_SHORT).show();
        tv_open_file_tip.setText(R.string.gyro_search_lens_tip);
        tv_bt_open_file_tip.setText(R.string.gyro_button_lensData);
        iv_bt_open_file_tip.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_len));
        loadFileResult = LoadFileResult.notContainLenProfile;
        loadFileAction = LoadFileAction.loadLenProfile;
    }

    /**
     * 显示视频元数据加载失败
     */
    private void showVideoFail() {
        // Unlike the gyro and lens failure screens, it leaves bottomSettingView and
        // ly_open_file_tip as they were; the next pick is again treated as a video.
        ly_open_video_tip.setVisibility(View.VISIBLE);
        videoSurfaceView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.gyro_getInfo_failed_tip, Toast.LENGTH_SHORT).show();
        tv_open_file_tip.setText(R.string.gyro_open_video_tip);
        tv_bt_open_file_tip.setText(R.string.gyro_button_openFile);
        iv_bt_open_file_tip.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_folder));
        loadFileAction = LoadFileAction.loadVideoFile;
        loadFileResult = LoadFileResult.loadVideoMetaFail;
    }

    /**
     * Builds one chart series per axis on a worker thread and sets them on the chart on the UI
     * thread. Each series string is JSON holding a timestamp in microseconds and values in the
     * order yaw, pitch, roll.
     */
    private void loadGyroSeries() {
        // The native series fetch and the JSON parsing run off the UI thread; only setData and
        // invalidate are posted back.
        new Thread(() -> {
            //加载折线图数据
            List<Entry> yawEntries = new ArrayList<>();
            List<Entry> pitchEntries = new ArrayList<>();
            List<Entry> rollEntries = new ArrayList<>();
            //获取序列
            String[] chartStringSeries = RustJNI.getInstance().getSeries(this);
            List<String> chartStringList = new ArrayList<>(Arrays.asList(chartStringSeries));
            for (String chartDataString : chartStringList) {
                //String to Object
                ChartData data = new Gson().fromJson(chartDataString, ChartData.class);
                // The microsecond timestamp becomes a float x value. Above 16,777,216 us (about
                // 16.8 s), neighbouring float values are 2 us apart, and the gap keeps doubling as
                // the values grow.
                float xValue = data.getTimestamp_us();
                float yaw = data.getValues().get(0);
                float pitch = data.getValues().get(1);
                float roll = data.getValues().get(2);
                yawEntries.add(new Entry(xValue, yaw));
                pitchEntries.add(new Entry(xValue, pitch));
                rollEntries.add(new Entry(xValue, roll));

            }
            //赋值给Lineset
            LineDataSet yawDataSet = new LineDataSet(yawEntries, "Yaw");
            LineDataSet pitchDataSet = new LineDataSet(pitchEntries, "Pitch");
            LineDataSet rollDataSet = new LineDataSet(rollEntries, "Roll");
            Utils.initLineDataSet(yawDataSet, "#8f4c4c");
            Utils.initLineDataSet(pitchDataSet, "#4c8f4d");
            Utils.initLineDataSet(rollDataSet, "#4c7c8f");
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(yawDataSet); // 添加数据集
            dataSets.add(pitchDataSet); // 添加数据集
            dataSets.add(rollDataSet); // 添加数据集
            // The datasets are added in the order yaw, pitch, roll, and each reload replaces the
            // chart's data with a new LineData object.
            LineData lineData = new LineData(dataSets);
            //加载折线图
            runOnUiThread(() -> {
                // setData runs on the UI thread, and invalidate redraws the chart with the new
                // data.
                lineChart.setData(lineData);
                lineChart.invalidate();
            });
        }).start();

    }

    /**
     * 加载视频文件
     *
     * @param index 视频文件操作指针
     * @param uri   视频文件地址
     */
    private void loadVideoFile(LoadFileAction index, Uri uri) {
        //临时uri
        Uri videoUriTemp = uri;
        // A null URI, for example from a cancelled pick, is ignored without changing any state.
        if (videoUriTemp == null) {
            Log.w("ceshi", "Uri为空");
            return;
        } else {
            // Drives a chain of calls: the video case calls this method with loadGyroData, which
            // calls it with loadLenProfile, and only that last step starts playback. Any failure
            // stops the chain at its own failure screen.
            switch (index) {
                case loadVideoFile:
                    //检查是否为当前视频
                    if (videoUri != null && videoUriTemp.toString().equals(videoUri.toString()) && loadFileResult != LoadFileResult.loadVideoMetaFail) {
                        // Re-picking the same URI string is ignored, so the running player is not
                        // torn down. After a failed pick its player is gone, so it loads again.
                        Log.w("ceshi", "选中的视频与当前视频重复");
                        return;
                    }
                    //释放之前的渲染控件
                    if (videoUri != null && !videoUri.toString().equals(videoUriTemp.toString())) {
                        // A video different from the last accepted one rebuilds the player and
                        // surface; on the first load, the player built in onCreate is reused.
                        initRender();
                    }
                    //先加载视频文件
                    Gson gson = new Gson();
                    // An empty string from the native metadata call means failure; videoUri then
                    // keeps its previous value.
                    String videoInfoStr = RustJNI.getInstance().loadVideoMeta(videoUriTemp.toString(), this);
                    if (videoInfoStr.isEmpty()) {
                        Log.e("ceshi", "获取视频信息失败");
                        showVideoFail();
                        return;
                    }
                    // State is committed only after the metadata call succeeds: the URI, the
                    // action and the parsed info.
                    videoUri = videoUriTemp;
                    loadFileAction = LoadFileAction.loadVideoFile;
                    videoInfo = gson.fromJson(videoInfoStr, VideoInfo.class);
                    // The size label starts as the source size, so a 1920x1080 video shows the
                    // source title followed by "(1920x1080)".
                    tv_spinner_output_size.setText(String.format("%s(%dx%d)", getResources().getString(R.string.gyro_title_export_source), videoInfo.getWidth(), videoInfo.getHeight()));
                    // The source bitrate is rounded to an int, so 45.6 becomes 46, and the output
                    // size defaults to the source size.
                    parameterInstance.videoOutConfig.getOutput().setBitrate((int) Math.round(videoInfo.getBitrate()));
                    parameterInstance.videoOutConfig.getOutput().setOutput_width(videoInfo.getWidth());
                    parameterInstance.videoOutConfig.getOutput().setOutput_height(videoInfo.getHeight());
                    Log.w("ceshi", "获取到元数据:" + gson.toJson(videoInfo));
                    //接着加载陀螺仪数据
                    loadVideoFile(LoadFileAction.loadGyroData, videoUriTemp);
                    break;
                case loadGyroData:
                    if (loadFileAction != LoadFileAction.loadVideoFile) {
                        //手动选择陀螺仪数据,需要判断文件内容是否匹配
                        String getGyroDataFileName = FileUtils.getFileNameByUri(this, videoUriTemp);
                        // The extension is the text after the last dot, lower-cased, and a name
                        // without a dot counts as its own extension. Both the extension whitelist
                        // and the native load must pass.
                        String[] splitStrings = getGyroDataFileName.split("\\.");
                        if (Arrays.asList(Config.supportGyroFlowFileExt).contains(splitStrings[splitStrings.length - 1].toLowerCase())
                                && RustJNI.getInstance().loadGyroData(videoUriTemp.toString(), false, this)) {
                            // Switching to loadVideoFile sends the lens step down its automatic
                            // branch, which does not use the URI passed along here.
                            loadFileAction = LoadFileAction.loadVideoFile;
                            loadVideoFile(LoadFileAction.loadLenProfile, videoUriTemp);
                        } else {
                            showGyroFlowDataFail();
                        }
                    } else {
                        //先加载视频获取的陀螺仪数据
                        boolean loadFromVideoFileResult = RustJNI.getInstance().loadGyroData(videoUriTemp.toString(), true, this);
                        if (!loadFromVideoFileResult) {
                            //获取陀螺仪文件失败
                            Log.w("ceshi", "不存在陀螺仪数据");
                            showGyroFlowDataFail();
                        } else {
                            //获取镜头数据
                            loadVideoFile(LoadFileAction.loadLenProfile, videoUri);
                        }
                    }
                    break;
                case loadLenProfile:
                    // Starts false, so a manual pick that is not JSON falls through to the lens
                    // failure screen.
                    boolean loadLenProfileResult = false;
                    if (loadFileAction == LoadFileAction.loadVideoFile) {
                        //解析镜头数据
                        loadLenProfileResult = RustJNI.getInstance().loadLenProfile(this);
                        if (!loadLenProfileResult) {
                            Log.e("ceshi", "不存在镜头配置");
                        }
                    } else {
                        //检查文件是否合规
                        String getLensProfileFileName = FileUtils.getFileNameByUri(this, videoUriTemp);
                        String[] splitStrings = getLensProfileFileName.split("\\.");
                        // Manual lens files must end in .json, with case ignored; any other file
                        // is rejected without a native call.
                        if (splitStrings[splitStrings.length - 1].equalsIgnoreCase("json")) {
                            //json文件
                            loadLenProfileResult = RustJNI.getInstance().manualLoadLensProfile(videoUriTemp.toString(), this);
                        }
                        if (!loadLenProfileResult) {
                            Log.w("ceshi", "手动加载镜头配置失败");
                        }
                    }

                    if (!loadLenProfileResult) {
                        showLenDataFail();
                    } else {
                        //将加载参数动作改称加载元数据
                        loadFileAction = LoadFileAction.loadVideoFile;
                        //初始化播放
                        mediaVideoPlayer.initializePlayer(this, videoUri, ig_play, () -> {
                            new Thread(() -> {
                                // 播放器就绪后设置视频大小
                                Log.w("ceshi", "设置视频大小");
                                RustJNI.getInstance().setCPUProcess(this);
                                RustJNI.getInstance().recompute(this);
                                drawer.setVideoSize(videoInfo.getWidth(), videoInfo.getHeight());
                            }).start();

                        });
                        //隐藏初始提示
                        ly_open_video_tip.setVisibility(View.GONE);
                        videoSurfaceView.setVisibility(View.VISIBLE);
                        loadFileResult = LoadFileResult.allLoadSuccess;
                        ly_open_file_tip.setVisibility(View.GONE);
                        //隐藏屏蔽事件的view
                        unclick_frame.setVisibility(View.GONE);
                        //显示设置栏
                        bottomSettingView.setVisibility(View.VISIBLE);
                        //按视频宽高比设置视频区域大小
                        int width = ly_video.getWidth();
                        // The height follows the video's aspect ratio at the current laid-out
                        // width, multiplying first in integer math: width 1080 for a 3840x2160
                        // video gives 2160*1080/3840 = 607. A width of 0 before layout gives a
                        // height of 0.
                        int height = videoInfo.getHeight() * width / videoInfo.getWidth();
                        ly_video.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        //加载遥测数据
                        RustJNI.getInstance().loadTelemetry(videoUri.toString(), this);
                        //加载折线图
                        loadGyroSeries();
                    }
                    break;

            }
        }

    }

    /**
     * 获取视频旋转设置Slider
     */
    private Utils.GetArrayListCallBack getRotationArrayListCallBack() {
        // Built fresh each time a slider opens, pairing each rotation TextView with a bean ranged
        // -20 to 20 degrees that starts at the stored value. The list order pitch, roll, yaw
        // matches the three TextViews.
        return () -> {
            ArrayList<String> units = new ArrayList<>(Arrays.asList("Pitch", "Roll", "Yaw"));
            ArrayList<Float> values = new ArrayList<>(Arrays.asList((float) parameterInstance.configuration.getStabilizationConfig().getImu_rotation_pitch(), (float) parameterInstance.configuration.getStabilizationConfig().getImu_rotation_roll(), (float) parameterInstance.configuration.getStabilizationConfig().getImu_rotation_yaw()));
            ArrayList<BaseSliderBean> beanList = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                beanList.add(new BaseSliderBean(units.get(i), -20.0f, 20.0f, values.get(i), "°", "%.1f%s", 1));
            }
            // Single-entry Map.of maps bind each TextView to its own bean while the surrounding
            // list keeps them in order.
            ArrayList<Map<TextView, BaseSliderBean>> mapArrayList = new ArrayList<>(Arrays.asList(Map.of(tv_pitch, beanList.get(0)), Map.of(tv_roll, beanList.get(1)), Map.of(tv_yaw, beanList.get(2))));

            return mapArrayList;
        };
    }

    /**
     * 获取IMu的Slider
     */
    private Utils.GetArrayListCallBack getIMUBiaxArrayListCallBack() {
        // Same shape as the rotation callback, but for the bias axes X, Y and Z, with a range of
        // -10 to 10 °/s and two decimals.
        return () -> {
            ArrayList<String> units = new ArrayList<>(Arrays.asList("X", "Y", "Z"));
            ArrayList<Float> values = new ArrayList<>(Arrays.asList((float) parameterInstance.configuration.getStabilizationConfig().getImu_bias_x(), (float) parameterInstance.configuration.getStabilizationConfig().getImu_bias_y(), (float) parameterInstance.configuration.getStabilizationConfig().getImu_bias_z()));
            ArrayList<BaseSliderBean> beanList = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                beanList.add(new BaseSliderBean(units.get(i), -10.0f, 10.0f, values.get(i), "°/s", "%.2f%s", 2));
            }
            ArrayList<Map<TextView, BaseSliderBean>> mapArrayList = new ArrayList<>(Arrays.asList(Map.of(tv_gyro_bias_x, beanList.get(0)), Map.of(tv_gyro_bias_y, beanList.get(1)), Map.of(tv_gyro_bias_z, beanList.get(2))));

            return mapArrayList;
        };
    }

    /**
     * Handles the folder picker result: it stores the folder for export, proposes a default file
     * name from the source video and keeps the URI for the existence checks.
     */
    void setOutPutUri(Uri uri) {
        parameterInstance.videoOutConfig.getOutput().setOutput_folder(uri.toString());
        Log.w("ceshi", "设置导出视频的文件夹：" + uri);
        // The extension comes from the current codec's format, just as in the filename watcher.
        int index = Utils.getVideoOutFormatNameList().indexOf(parameterInstance.videoOutConfig.getOutput().getCodec());
        String extension = Utils.getVideoOutFormat(index).getExtension();
        String fileName = FileUtils.getFileNameByUri(this, videoUri);
        // Keeps the source name up to its first dot, so "trip.day1.mp4" becomes "trip_stablized"
        // followed by the extension; the source name must contain a dot.
        fileName = String.format("%s_stablized%s", fileName.substring(0, fileName.indexOf(".")), extension);
        // The edit box gets the name cut at its last dot, which drops the extension. setText fires
        // the watcher, which appends the extension again and stores the output filename.
        ed_choice_output_filename.setText(fileName.substring(0, fileName.lastIndexOf(".")));
        // The folder URI is stored last, after the name has been proposed and written into the
        // edit box.
        outPutUri = uri;
    }
}
