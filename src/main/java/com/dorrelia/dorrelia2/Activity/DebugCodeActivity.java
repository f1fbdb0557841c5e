/*
 * Shows a screen with one on/off toggle backed by the "isOpenDebugCode" flag in the app's private
 * "config" SharedPreferences, plus a row that opens SetDebugCodeActivity. onCreate loads the flag,
 * binds the views and draws the initial state. Each tap on the toggle flips the field, saves it
 * and calls updateSwitch, so the switch image, the extra row and its divider always follow the
 * field.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;

public class DebugCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backBtn, debug_code_btn, set_debug_code_btn;
    private ImageView debug_code_switch;
    private View bottom_line;
    private TextView main_title;
    private SharedPreferences configSp;
    /**
     * Mirrors the stored preference; starts off when the key has never been written.
     */
    private boolean isOpenDebugCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_code_layout);

        configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        isOpenDebugCode = configSp.getBoolean("isOpenDebugCode", false);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(R.string.about_debug_code);
        debug_code_btn = (LinearLayout) findViewById(R.id.debug_code_btn);
        set_debug_code_btn = (LinearLayout) findViewById(R.id.set_debug_code_btn);
        debug_code_switch = (ImageView) findViewById(R.id.debug_code_switch);
        bottom_line = findViewById(R.id.bottom_line);

        backBtn.setOnClickListener(this);
        debug_code_btn.setOnClickListener(this);
        set_debug_code_btn.setOnClickListener(this);

        // Must come after the findViewById calls, because updateSwitch dereferences those views.
        updateSwitch();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row and divider take no layout space while the
     * flag is off.
     */
    public void updateSwitch() {
        if (isOpenDebugCode) {
            debug_code_switch.setImageResource(R.drawable.btn_open);
            set_debug_code_btn.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
        } else {
            debug_code_switch.setImageResource(R.drawable.btn_close);
            set_debug_code_btn.setVisibility(View.GONE);
            bottom_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.debug_code_btn:
                isOpenDebugCode = !isOpenDebugCode;
                // commit() writes synchronously and blocks the UI thread until the value is saved,
                // before the screen is redrawn.
                configSp.edit().putBoolean("isOpenDebugCode", isOpenDebugCode).commit();
                updateSwitch();
                break;

            case R.id.set_debug_code_btn:
                // Only reachable while the flag is on, since updateSwitch hides this row
                // otherwise.
                startActivity(new Intent(this, SetDebugCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
