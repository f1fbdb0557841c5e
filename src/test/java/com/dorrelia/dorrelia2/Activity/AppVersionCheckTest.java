/*
 * Drives the app's version check under Robolectric. A start in the Chinese locale on the home
 * Wi-Fi shows the new-version dialog, whose confirm button sends a view intent for the store page
 * and whose cancel button closes it. Between steps the tests rewrite the web server's
 * app_version.json state file, first to set the forced-update flag and then to lower the offered
 * version, and they also run the check from the About screen. The second test shows that a start
 * without the Chinese qualifier opens no dialog, and that a check against a stopped server ends
 * with no dialog.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The app-version check on the first entry and from About. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {

    /**
     * The new-version dialog must show these notes word for word, as a single text.
     */
    private static final String NOTES = "New: stabilise your videos with GyroFlow. Fixed: the local album now shows videos recorded in 4K.";
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dorrelia.dorrelia2";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void aNewerVersionIsOfferedOnTheFirstEntryInChineseAndFromAbout() throws Exception {
        // The second test runs without this qualifier and sees no dialog on entry, so only this
        // locale makes the start check.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        driver.runUntil("the new-version dialog", 10, () -> texts().contains("New app version(Ver.1.1.0)"));
        assertTrue(texts().contains(NOTES));
        driver.click(R.id.submmit_btn);
        // The newest intent sent outside the app is the one the confirm button has just produced.
        Intent store = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        driver.click(R.id.cancle_btn);
        assertNull(driver.dialog());

        // the next start, within 72 hours, does not ask again, unless the update is forced
        driver.toHome();
        // The first dialog was dismissed only moments ago, so this start must open nothing.
        driver.run(1000);
        assertNull(driver.dialog());
        Path version = standIns.web.getStateDir().toPath().resolve("app_version.json");
        // Setting the served forced-update flag makes the next start ask again, even within the
        // quiet period.
        Files.writeString(version, Files.readString(version).replace("\"forceupdate\": \"0\"", "\"forceupdate\": \"1\""));
        driver.toHome();
        driver.runUntil("the new-version dialog", 10, () -> texts().contains("New app version(Ver.1.1.0)"));
        driver.click(R.id.cancle_btn);

        // About checks whenever asked
        openAboutAndCheck();
        driver.runUntil("the new-version dialog", 10, () -> texts().contains("New app version(Ver.1.1.0)"));
        driver.click(R.id.cancle_btn);
        // With the served version lowered to 1.0.0, the same check must answer that the app is up
        // to date.
        Files.writeString(version, Files.readString(version).replace("1.1.0", "1.0.0"));
        driver.click(R.id.CheckVersionBtn);
        driver.runUntil("the up-to-date dialog", 10, () -> texts().contains("You are using the latest version of the app."));
    }

    @Test
    public void onlyAChineseStartChecksAndAFailedCheckShowsNothing() throws Exception {
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        driver.run(1000);
        assertNull(driver.dialog());

        // a server that does not answer: the check from About ends without a dialog
        standIns.web.stop();
        openAboutAndCheck();
        // The condition holds once no dialog is on show, so a dialog that is still open when the
        // limit runs out fails the test.
        driver.runUntil("the check to end", 20, () -> driver.dialog() == null);
    }

    private void openAboutAndCheck() {
        driver.click(R.id.btn_abouts);
        driver.click(R.id.about_btn);
        // The About entry sits in the menu that btn_abouts opens, and it opens inside the main
        // activity rather than as a screen of its own.
        assertEquals("AppStartToMainActivity/AboutFragment", ScreenPrinter.name(driver.current()));
        driver.click(R.id.CheckVersionBtn);
    }

    /** The texts of the newest dialog. */
    private List<String> texts() {
        // The list is empty when no dialog is open, so the polling conditions need no null check
        // before a dialog appears.
        return driver.dialog() == null ? List.of() : ScreenPrinter.texts(driver.dialog().getWindow().getDecorView());
    }
}
