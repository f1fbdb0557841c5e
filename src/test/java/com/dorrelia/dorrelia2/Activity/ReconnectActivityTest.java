/*
 * Checks the reconnect screen shown when the app is left from the camera album and resumed. After
 * connecting to a DorreLia 2, leaveTheAlbum opens the album and marks the app's process as cached
 * while it is away. It then returns the process to foreground and waits for the reconnect hint.
 * Confirming the hint reconnects and returns to Main. With the SDK stopped, confirming shows a
 * failure notice whose confirm leads to the home page.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Coming back to the camera's album after leaving the app: the reconnect screen. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectActivityTest {

    /**
     * Supplies standIns.sdk, which the test stops to make the reconnect fail.
     */
    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    private void on(String screen) {
        // Screen names come from ScreenPrinter and can include a fragment, as in
        // "AppStartToMainActivity/HomePageFragment".
        driver.runUntil(screen, 15, () -> ScreenPrinter.name(driver.current()).equals(screen));
    }

    /** From the live view into the album; the user leaves the app and comes back to the reconnect hint. */
    private void leaveTheAlbum() {
        driver.click(R.id.photo_thumbnail);
        on("NewPhotosActivity");
        // Robolectric's ActivityManager is given one process for this package marked cached, so an
        // importance check made while the app is away sees it in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                driver.app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = driver.app.getSystemService(ActivityManager.class);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        driver.leaveAndReturn();
        // After the return the same process object is set to foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        on("ReconnectActivity");
        // submmit_btn is the confirm button of the reconnect hint.
        driver.runUntil("the reconnect hint", 5, () -> driver.view(R.id.submmit_btn) != null);
    }

    @Test
    public void backOnTheCamerasWifiTheAppReconnectsOrGoesHome() throws Exception {
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        driver.click(R.id.submmit_btn);
        on("Main");

        leaveTheAlbum();
        driver.click(R.id.submmit_btn);
        on("Main");

        leaveTheAlbum();
        // With the SDK stopped, the reconnect cannot succeed.
        standIns.sdk.stop();
        driver.click(R.id.submmit_btn);
        // The failure notice also uses submmit_btn, so the test waits for that id to exist again.
        driver.runUntil("the failure notice", 15, () -> driver.view(R.id.submmit_btn) != null);
        driver.click(R.id.submmit_btn);
        on("AppStartToMainActivity/HomePageFragment");
    }
}
