package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import org.json.JSONObject;

/**
 * The launcher. Asks once for the privacy-policy consent (stored as "PrivacyPolicy" in "config"),
 * then shows the splash for a short countdown and opens AppStartToMainActivity. When a splash ad
 * is cached its picture is shown with a skip button; tapping the picture opens the home screen
 * with the ad's link as extra targetURL.
 */
public class SplashActivity extends AppCompatActivity {

    /** Seconds the splash stays with an ad, and without one. */
    private static final int AD_SECONDS = 3;
    private static final int PLAIN_SECONDS = 1;

    private SharedPreferences PrivacyPolicySp;
    private ImageView splash_ad_img;
    private TextView skip_tv;
    private CountDownTimer mCountDownTimer;
    private boolean isToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        GlobalApp.getInstance().setCurrentApp(this);
        splash_ad_img = (ImageView) findViewById(R.id.splash_ad_img);
        skip_tv = (TextView) findViewById(R.id.skip_tv);
        PrivacyPolicySp = getSharedPreferences("config", MODE_PRIVATE);
        if (PrivacyPolicySp.getBoolean("PrivacyPolicy", false)) {
            startCountDown();
        } else {
            DialogUtils.showDialogForPrivacyPolicyTip(this, PrivacyPolicySp);
        }
    }

    /**
     * Shows the cached ad picked by GetDataUtils.getAAdObject, if its file can be read, and starts
     * the countdown to the home screen.
     */
    public void startCountDown() {
        int seconds = PLAIN_SECONDS;
        JSONObject ad = GetDataUtils.getAAdObject(this);
        if (ad != null) {
            String adPath = GetDataUtils.getAAdFilePath(this, ad.optString("mediaFileCRC32"));
            Bitmap adBitmap = adPath != null ? BitmapFactory.decodeFile(adPath) : null;
            if (adBitmap != null) {
                seconds = AD_SECONDS;
                final String targetURL = ad.optString("targetURL");
                splash_ad_img.setImageBitmap(adBitmap);
                splash_ad_img.setVisibility(View.VISIBLE);
                splash_ad_img.setOnClickListener(v -> {
                    GlobalApp.sendAnalytics("广告", "点击", ad.optString("id"));
                    toMain(StringUtils.isNotNull(targetURL) ? targetURL : null);
                });
                skip_tv.setVisibility(View.VISIBLE);
                skip_tv.setText(getString(R.string.splash_skip, seconds));
                skip_tv.setOnClickListener(v -> toMain(null));
            }
        }
        mCountDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skip_tv.setText(getString(R.string.splash_skip, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                toMain(null);
            }
        };
        mCountDownTimer.start();
    }

    private void toMain(String targetURL) {
        if (isToMain) {
            return;
        }
        isToMain = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Intent intent = new Intent(this, AppStartToMainActivity.class);
        if (targetURL != null) {
            intent.putExtra("targetURL", targetURL);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
