/*
 * Screen for editing gyroflow stabilization settings in an expandable list, with a reset button
 * that calls the adapter's reSet. On opening, it snapshots the shared configuration as JSON. When
 * leaving, finish compares the current JSON with that snapshot and, if they differ, asks whether
 * to keep the change. Discarding restores the snapshot. Confirming pushes the new configuration to
 * the native library and recomputes off the main thread, then closes.
 */
package com.dorrelia.dorrelia2.gyroflow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.RustJNI;
import com.dorrelia.dorrelia2.gyroflow.bean.Configuration;
import com.dorrelia.dorrelia2.gyroflow.bean.ParameterInstance;
import com.dorrelia.dorrelia2.gyroflow.setting.ExpandableListViewAdapter;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GyroFlowSettingActivity extends AppCompatActivity {
    LinearLayout back;
    TextView tv_title, tv_reset;
    ExpandableListView ly_setting;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private String preConfiguration;
    /**
     * Set when the change dialog is first shown. The later finish calls from the dialog callbacks
     * and from changeSetting then skip the comparison and close directly.
     */
    private boolean isNeedChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyro_flow_setting);
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initView();
        initData();
    }

    private void initView() {
        back = findViewById(R.id.backBtn);
        tv_title = findViewById(R.id.main_title);
        ly_setting = findViewById(R.id.ly_setting);
        tv_reset = findViewById(R.id.right_tv_btn);
        tv_reset.setVisibility(View.VISIBLE);

    }

    private void initData() {
        expandableListViewAdapter = new ExpandableListViewAdapter(this);
        tv_title.setText(R.string.gyro_title_set);
        tv_reset.setText(R.string.gyro_botton_reset);
        ly_setting.setAdapter(expandableListViewAdapter);
        back.setOnClickListener(v -> finish());
        tv_reset.setOnClickListener(v -> expandableListViewAdapter.reSet());
        // Snapshot of the settings as they were on entry. finish compares this serialized text,
        // not the objects, with a fresh serialization.
        preConfiguration = new Gson().toJson(ParameterInstance.getInstance().configuration);
    }

    @Override
    public void finish() {
        //this method maybe execute twice
        String tempConfiguration = new Gson().toJson(ParameterInstance.getInstance().configuration);
        // The dialog appears only on the first pass that finds a difference; every other pass
        // falls through to super.finish.
        if (!preConfiguration.equals(tempConfiguration)  && !isNeedChange) {
            isNeedChange = true;
            // 更改设置需要重新加载
            DialogUtils.showChangeSettingDialog(this, new DialogUtils.OnDelClickListener() {
                @Override
                public void onCancelClick() {
                    // Restores the configuration from the snapshot and also sets the video output
                    // config's sync parameters from it, so both match the restored settings.
                    Configuration configuration = new Gson().fromJson(preConfiguration, Configuration.class);
                    ParameterInstance.getInstance().configuration = configuration;
                    ParameterInstance.getInstance().videoOutConfig.setSyncParams(configuration.getSyncParams());
                    // isNeedChange is already true, so this call closes the screen directly.
                    finish();
                }

                @Override
                public void onConfirmClick() {
                    // The loading dialog is closed by the completion and error callbacks in
                    // changeSetting.
                    DialogUtils.showLoadingDailog(GyroFlowSettingActivity.this,"修改中...");
                    changeSetting();

                }
            });
        } else {
            super.finish();
        }

    }

    private void changeSetting() {
        // Runs on an IO thread. The edited JSON is applied with loadAll false, recompute runs, and
        // then a fixed five-second wait passes before completion. The callable returns true
        // whatever recompute reports, so onError fires only when something throws.
        Observable.fromCallable(() -> {
                    String  tempConfiguration = new Gson().toJson(ParameterInstance.getInstance().configuration);
                    RustJNI.getInstance().setSyncConfiguration(tempConfiguration, false, GyroFlowSettingActivity.this);
                    RustJNI.getInstance().recompute(GyroFlowSettingActivity.this);
                    Thread.sleep(5000);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        DialogUtils.closeLoadingDailog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.closeLoadingDailog();
                        Toast.makeText(GyroFlowSettingActivity.this, getString(R.string.set_fail_hint), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(Boolean i) {

                    }
                });
    }
}
