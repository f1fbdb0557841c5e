/*
 * Checks the splash ads, in one test. On reaching home the app refreshes the served ads: it stores
 * their list as JSON under SplashesInfosArray in the "config" preferences and their zips, named by
 * CRC, in the external Pictures dir. Each later start then shows one ad unzipped. The test then
 * drops an ad from the served splashes.json and checks that the next refresh removes its zip,
 * folder and list entry, and finally stops the server and checks that the cache survives.
 * cachedAds reads the stored list as id to CRC, and showsAd launches the app again and checks the
 * picture and LastTimeSerialNumber.
 */
package com.dorrelia.dorrelia2.asynctask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

/** The splash-ad refresh on the home screen and the ads of the next starts. */
@RunWith(RobolectricTestRunner.class)
public class GetAppStartAdTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void theRefreshCachesTheAdsAndTheNextStartsShowThemInTurn() throws Exception {
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        File pictures = driver.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        // The list may be written after home shows, so this waits for both entries.
        driver.runUntil("the ads cached", 10, () -> cachedAds(config).size() == 2);
        // the two image ads, not the ad of type 2, each zip under its CRC
        Map<Integer, String> ads = cachedAds(config);
        // TreeMap keys print in ascending order, so the key set reads as "[1, 2]".
        assertEquals("[1, 2]", ads.keySet().toString());
        for (int id : ads.keySet()) {
            // The cached zip must equal the served one byte for byte; ad N is served as
            // splash/adN.zip, for example splash/ad2.zip.
            assertArrayEquals(Files.readAllBytes(standIns.web.getStateDir().toPath().resolve("splash/ad" + id + ".zip")),
                    Files.readAllBytes(new File(pictures, ads.get(id) + ".zip").toPath()));
        }

        // the next starts show the ads in their display order
        showsAd(1, new File(pictures, ads.get(1) + "/ad1.png"));
        // The next launch shows ad 2, so LastTimeSerialNumber moves from 1 to 2 over the two
        // starts.
        showsAd(2, new File(pictures, ads.get(2) + "/ad2.png"));

        // the server drops ad 2: the next refresh deletes it
        Path records = standIns.web.getStateDir().toPath().resolve("splashes.json");
        JSONObject splashes = new JSONObject(Files.readString(records));
        // The served list is rewritten without one element; the checks below show that this is ad
        // 2.
        splashes.getJSONArray("splashes").remove(1);
        Files.writeString(records, splashes.toString());
        // Reaching home again runs the next refresh.
        driver.toHome();
        // Both the zip and the folder it was unzipped into must be gone.
        driver.runUntil("ad 2 deleted", 10, () -> !new File(pictures, ads.get(2) + ".zip").exists()
                && !new File(pictures, ads.get(2)).exists());
        driver.runUntil("the list without ad 2", 10, () -> cachedAds(config).keySet().toString().equals("[1]"));
        // With one ad left, the next start shows ad 1 again.
        showsAd(1, new File(pictures, ads.get(1) + "/ad1.png"));

        // a refresh that fails keeps the cache
        standIns.web.stop();
        driver.toHome();
        // Nothing should change here, so there is no condition to wait on and the test runs a
        // fixed second before checking.
        driver.run(1000);
        assertEquals("[1]", cachedAds(config).keySet().toString());
        showsAd(1, new File(pictures, ads.get(1) + "/ad1.png"));
    }

    /** A new start shows this ad, unzipped to this picture. */
    private void showsAd(int id, File picture) {
        // A new launch passes through the splash, where the ad shows.
        driver.launch();
        assertEquals(View.VISIBLE, driver.view(R.id.splash_ad_img).getVisibility());
        assertTrue(picture.exists());
        // The -1 default fails the check if no id was stored for the ad just shown.
        assertEquals(id, driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("LastTimeSerialNumber", -1));
    }

    /** The cached ads' CRCs by id. */
    private static Map<Integer, String> cachedAds(SharedPreferences config) {
        // TreeMap keeps ids in ascending order for the printed key sets.
        Map<Integer, String> ads = new TreeMap<>();
        try {
            // A missing list reads as "[]", so the map is empty and the waits keep polling.
            JSONArray list = new JSONArray(config.getString("SplashesInfosArray", "[]"));
            for (int i = 0; i < list.length(); i++) {
                ads.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).getString("mediaFileCRC32"));
            }
        } catch (Exception e) {
            // JSONException is checked, so it becomes a failure here, and callers, including the
            // runUntil conditions, need no throws clause.
            throw new AssertionError(e);
        }
        return ads;
    }
}
