/*
 * Shows the newest-named app log file from the app's external documents directory and lets the
 * user copy its text. onCreate wires the back and copy buttons and loads the log once. getDebugLog
 * picks the file whose name contains "AppLog" and sorts last, then shows its text or "No log".
 * onClick either closes the screen or copies the shown text to the clipboard.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookDebugActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView main_title;
    private TextView right_tv_btn;
    private TextView debug_log_content;
    private LinearLayout backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_debug_layout);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(R.string.about_debug_log_switch);
        right_tv_btn = (TextView) findViewById(R.id.right_tv_btn);
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setText(getString(R.string.about_copy_btn));
        debug_log_content = (TextView) findViewById(R.id.debug_log_content);

        backBtn.setOnClickListener(this);
        right_tv_btn.setOnClickListener(this);

        getDebugLog();
    }

    public void getDebugLog() {
        // Without mounted external storage, the screen shows "No log" and no files are read.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            debug_log_content.setText("No log");
            return;
        }
        //读取最新的日志文件
        try {
            File fileDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // Any exception while listing or reading, such as a missing directory, is caught and
            // logged, leaving the text unchanged.
            String[] data = fileDir.list();
            List<String> appLogList = new ArrayList<>();
            for (int index = data.length-1; index >= 0; index--) {
                String item = data[index];
                if(!item.contains("AppLog")){
                    continue;
                }
                //过滤日志
                appLogList.add(item);
            }
            //按文件名排序
            Collections.sort(appLogList, (t0, t1) -> {
                return t0.compareTo(t1);
            });
            if (appLogList.isEmpty()) {
                debug_log_content.setText("No log");
                return;
            }
            //文件名
            String fileName = appLogList.get(appLogList.size()-1);
            File file = new File(fileDir.getAbsolutePath(), fileName);

            if (!file.exists()) {
                debug_log_content.setText("No log");
                return;
            }
            String debugLog = GetDataUtils.readFile(file);
            // An empty or missing log text shows "No log" instead.
            if(StringUtils.isNotNull(debugLog)){
                debug_log_content.setText(debugLog);
            }else{
                debug_log_content.setText("No log");
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.backBtn://返回
                finish();
                break;
            case R.id.right_tv_btn://复制日志
                copy(debug_log_content.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 实现文本复制功能
     * @param content 要复制的文本
     */
    public void copy(String content)
    {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text with surrounding whitespace trimmed and confirms with a short toast.
        cmb.setText(content.trim());
        Toast.makeText(this, "Copy success", Toast.LENGTH_SHORT).show();
    }
}
