/*
 * Starts the app from cold through AppDriver to check the first-start privacy consent and the
 * splash ad. Each check ends by waiting until ScreenPrinter names the home fragment held in HOME,
 * and a later launch in the same test shows what the previous start stored.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** The app's start: the privacy consent and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * ScreenPrinter's name for the home page: the activity, then the fragment shown inside it.
     */
    private static final String HOME = "AppStartToMainActivity/HomePageFragment";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void privacyConsentIsAskedUntilAgreedWithTheBoxTicked() {
        driver.launch();
        driver.click(R.id.DisagreeBtn);
        // No current activity after disagreeing means the app finished itself.
        assertNull("disagreeing closes the app", driver.current());

        driver.launch();
        // Agreeing with the box unticked only shows the must-read toast; the consent dialog and
        // its AgreeBtn stay.
        driver.agreePrivacy(false);
        assertEquals(driver.app.getString(R.string.PrivacyPolicyReadToast), ShadowToast.getTextOfLatestToast());
        assertNotNull("the dialog stays", driver.view(R.id.AgreeBtn));

        driver.agreePrivacy(true);
        driver.runUntil("the home page", 10, () -> HOME.equals(ScreenPrinter.name(driver.current())));

        driver.launch();
        // The consent is remembered, so the relaunch shows no AgreeBtn.
        assertNull("the next start does not ask again", driver.view(R.id.AgreeBtn));
        driver.runUntil("the home page", 10, () -> HOME.equals(ScreenPrinter.name(driver.current())));
    }

    @Test
    public void cachedSplashAdShowsAndItsTapOpensTheHomeScreenWithItsLink() throws Exception {
        String link = "https://127.0.0.20/links/ad1";
        Path ads = standIns.web.getStateDir().toPath().resolve("splashes.json");
        // Adds a targetURL to the ad written as "id": 1, in the web server's splashes.json; the
        // replace only matches that exact text, so a differently formatted file leaves the ads
        // unchanged and the cache wait below times out.
        Files.writeString(ads, Files.readString(ads).replace("\"id\": 1,", "\"id\": 1, \"targetURL\": \"" + link + "\","));
        // a first start on the home Wi-Fi: the home screen fetches the ads from the web stand-in
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The ads are cached in the config preferences under SplashesInfosArray; seeing targetURL
        // there proves the edited file was fetched.
        driver.runUntil("the ads cached", 10, () -> config.getString("SplashesInfosArray", "").contains("targetURL"));

        driver.launch();
        ImageView ad = driver.view(R.id.splash_ad_img);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.getDrawable());
        assertEquals("SplashActivity", ScreenPrinter.name(driver.current()));

        driver.click(R.id.splash_ad_img);
        driver.runUntil("the home page", 10, () -> HOME.equals(ScreenPrinter.name(driver.current())));
        // Tapping the ad passes the link to the home page as a targetURL extra and also sends an
        // ACTION_VIEW intent for it, the last one recorded in driver.outside.
        assertEquals(link, driver.current().getIntent().getStringExtra("targetURL"));
        Intent opened = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
