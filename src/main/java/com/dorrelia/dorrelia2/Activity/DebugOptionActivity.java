/*
 * Settings screen for debug logging, holding an on/off toggle for the "isOpenDebugLog" flag in the
 * same "config" preferences, a link to LookDebugActivity and a link to DebugCodeActivity. It
 * follows the same cycle as the debug code screen: read the flag in onCreate, then on each toggle
 * flip it, commit it and refresh the views through updateSwitch. The log-viewer link is shown only
 * while logging is on, but the debug code link is always visible. The lifecycle hooks also report
 * pause and resume of the analytics session through GlobalApp.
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
import com.dorrelia.dorrelia2.common.GlobalApp;

public class DebugOptionActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backBtn, debug_log_switch_btn, debug_code_btn;
    private TextView main_title, look_debug_log_btn;
    private ImageView debug_log_switch;
    private SharedPreferences configSp;
    private boolean isOpenDebugLog = false;
    /**
     * Holds this activity; used as the Context for the Intents built in onClick.
     */
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_option_layout);
        mContext = this;

        configSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        // Defaults to true, unlike the debug code flag, so logging counts as on until the user
        // turns it off.
        isOpenDebugLog = configSp.getBoolean("isOpenDebugLog", true);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(R.string.about_debug_options);
        debug_log_switch_btn = (LinearLayout) findViewById(R.id.debug_log_switch_btn);
        look_debug_log_btn = (TextView) findViewById(R.id.look_debug_log_btn);
        debug_code_btn = (LinearLayout) findViewById(R.id.debug_code_btn);
        debug_log_switch = (ImageView) findViewById(R.id.debug_log_switch);

        backBtn.setOnClickListener(this);
        debug_log_switch_btn.setOnClickListener(this);
        look_debug_log_btn.setOnClickListener(this);
        debug_code_btn.setOnClickListener(this);

        updateSwitch();
    }

    /**
     * Unlike the debug code screen, only the viewer link is hidden when the flag is off.
     */
    public void updateSwitch() {
        if (isOpenDebugLog) {
            debug_log_switch.setImageResource(R.drawable.btn_open);
            look_debug_log_btn.setVisibility(View.VISIBLE);
        } else {
            debug_log_switch.setImageResource(R.drawable.btn_close);
            look_debug_log_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.debug_log_switch_btn:
                isOpenDebugLog = !isOpenDebugLog;
                // Writes synchronously, so the new value is saved before updateSwitch redraws the
                // views.
                configSp.edit().putBoolean("isOpenDebugLog", isOpenDebugLog).commit();
                updateSwitch();
                break;

            case R.id.look_debug_log_btn:
                startActivity(new Intent(mContext, LookDebugActivity.class));
                break;

            case R.id.debug_code_btn:
                startActivity(new Intent(mContext, DebugCodeActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the resume call in onResume, so the analytics session is paused each time
        // this screen leaves the foreground.
        GlobalApp.amzanalyticsPauseSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so GlobalApp is told this screen is the current activity each time
        // it returns to the foreground.
        GlobalApp.getInstance().setCurrentApp(mContext);
        GlobalApp.amzanalyticsResumeSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
