/*
 * Lets the user view, edit and save a debug profile as text. On creation it wires the back, clear
 * and done controls. It then preloads the editor from DebugProfile.txt in the app's external
 * Documents directory when that file exists. Done converts full-width colons and commas to ASCII
 * and passes the text to AppLogUtils.writeDebugProfileToSD. The screen closes only when that
 * call's callback reports success.
 */
package com.dorrelia.dorrelia2.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.io.File;

public class SetDebugCodeActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout backBtn;
    private TextView main_title, right_tv_btn;
    private EditText code_content_et;
    private ImageView clean_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_debug_code_layout);
        backBtn = (LinearLayout)findViewById(R.id.backBtn);
        main_title = (TextView)findViewById(R.id.main_title);
        main_title.setText(R.string.about_set_debug_code);
        right_tv_btn = (TextView)findViewById(R.id.right_tv_btn);
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setText(R.string.about_debug_code_done);
        code_content_et = (EditText)findViewById(R.id.code_content_et);
        clean_btn = (ImageView)findViewById(R.id.clean_btn);

        backBtn.setOnClickListener(this);
        clean_btn.setOnClickListener(this);
        right_tv_btn.setOnClickListener(this);
        // Runs after code_content_et is assigned, because getDebugProfile writes the file contents
        // into it.
        getDebugProfile();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.clean_btn) {
            // Clears only the editor; the saved profile stays unchanged until done is pressed.
            code_content_et.setText("");
        } else if (id == R.id.right_tv_btn) {
            // Replace full-width colon and comma with their ASCII forms
            String text = code_content_et.getText().toString().replace("：",":").replace("，",",");
            // The write reports through a callback rather than a return value, so closing or
            // warning happens inside OnFinished.
            AppLogUtils.writeDebugProfileToSD(SetDebugCodeActivity.this, text, new AppLogUtils.OnCheckFinishListener(){
                @Override
                public void OnFinished(boolean ret) {
                    if (ret) {
                        finish();
                    } else {
                        Toast.makeText(SetDebugCodeActivity.this, "Create a failure", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void getDebugProfile(){
        try {
            File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "DebugProfile.txt");
            // A missing file leaves the editor empty, as on first use.
            if (!filePath.exists()) return;

            String ret = GetDataUtils.readFile(filePath);
            // Only text that StringUtils.isNotNull accepts replaces the editor content; otherwise
            // the field keeps what the layout gave it.
            if (StringUtils.isNotNull(ret)) {
                code_content_et.setText(ret);
            }
        } catch(Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
