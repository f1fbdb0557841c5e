/*
 * Shows one agreement page chosen by the "TYPE" extra. It registers itself as the app's current
 * activity, wires the back button to finish, and fills the title and body from string resources.
 */
package com.dorrelia.dorrelia2.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

/**
 * Shows an agreement text. Extra TYPE names it; "PrivacyPolicy" is the one the app has.
 */
public class AgreementDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_display);
        GlobalApp.getInstance().setCurrentApp(this);
        TextView main_title = (TextView) findViewById(R.id.main_title);
        TextView agreement_content_tv = (TextView) findViewById(R.id.agreement_content_tv);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(v -> finish());
        // The constant-first equals copes with a missing extra. Any TYPE other than
        // "PrivacyPolicy" leaves the layout's own title and text in place.
        if ("PrivacyPolicy".equals(getIntent().getStringExtra("TYPE"))) {
            main_title.setText(R.string.privacy_policy_title);
            agreement_content_tv.setText(R.string.privacy_policy_content);
        }
    }
}
