/*
 * Checks, under Robolectric, that two QR-code settings pages show warning texts from a JSON config
 * served by the StandIns web server, and that the app stores that config under the WaringMessage
 * key of the "config" preferences. Each test starts at home, opens a product's page with openPage
 * and waits on the page's TextView with assertWarning. The tests cover three cases: a newer
 * version on the server replacing the stored texts, the pages' built-in texts when the server is
 * stopped, and the stored config surviving a failed check after the served file is deleted.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.asynctask.CheckWaringMessage;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/** The warning texts of the QR-code settings pages, from the vendor's config. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageWarningMessageTest {

    /**
     * JUnit applies the rule around every test; the tests use its web field's state directory and
     * stop its server, so the files there decide what the app downloads.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * JUnit creates a new test instance per test, so each test gets a fresh driver and no screen
     * carries over.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void settingsPagesShowTheWarningsOfTheServersConfig() throws Exception {
        driver.toHome();
        openPage("DorreLia 5 Orange", "RCFivePlusSettingsFragment");
        assertWarning(R.id.eis_waring, "Note: EIS works at 4k@30fps, 2.7k@60fps and 1080p@60fps resolution.");
        // A "{}" fallback makes getInt throw a JSONException when nothing was stored, so reading
        // version 7 also proves the download was saved.
        assertEquals(7, new JSONObject(driver.app.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("WaringMessage", "{}")).getInt("version"));

        // a newer config on the server replaces the stored one on the next visit
        Path config = standIns.web.getStateDir().toPath().resolve("app_cfg.json");
        // The served file is edited in place, moving the version from 7 to 8 and changing the
        // thumb 2 text, so the assertion below can only pass once the page shows the edited file's
        // text.
        Files.writeString(config, Files.readString(config).replace("\"version\": 7", "\"version\": 8")
                .replace("Note: image stabilization is not available at the highest resolution.", "Note: no stabilization at 4K."));
        // Leaves the settings page before the next product is chosen in openPage.
        driver.click(R.id.back_btn);
        openPage("DorreLia thumb 2", "RCThumb2SettingsFragment");
        assertWarning(R.id.imageStabilizationWaring, "Note: no stabilization at 4K.");
    }

    @Test
    public void withoutTheServerThePagesShowTheirBuiltInWarnings() throws Exception {
        // With the server stopped before the app starts, the check cannot fetch any config.
        standIns.web.stop();
        driver.toHome();
        openPage("DorreLia 5 Orange", "RCFivePlusSettingsFragment");
        // Lets the failed request settle before the text is read.
        driver.run(500);
        // The built-in text ends with a space and lacks the 2.7k@60fps of the served text, so a
        // match shows that no downloaded config is in use.
        assertWarning(R.id.eis_waring, "Note: EIS function is currently only effective at 4k@30fps, 1080p@60fps resolution. ");
        driver.click(R.id.back_btn);
        openPage("DorreLia thumb 2", "RCThumb2SettingsFragment");
        assertWarning(R.id.imageStabilizationWaring, "Note: image stabilization is not available at the highest resolution.");
        // An empty default comes back, so nothing was stored, unlike the version 7 read in the
        // first test.
        assertEquals("", driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("WaringMessage", ""));
    }

    @Test
    public void aConfigGoneFromTheServerKeepsTheStoredOne() throws Exception {
        driver.toHome();
        openPage("DorreLia 5 Orange", "RCFivePlusSettingsFragment");
        assertWarning(R.id.eis_waring, "Note: EIS works at 4k@30fps, 2.7k@60fps and 1080p@60fps resolution.");

        // the server now answers with an empty 404
        Files.delete(standIns.web.getStateDir().toPath().resolve("app_cfg.json"));
        // The lambda sets the listener's code in the AtomicInteger, which starts at 0, so runUntil
        // below ends on the first non-zero code.
        AtomicInteger result = new AtomicInteger();
        CheckWaringMessage check = new CheckWaringMessage(driver.app);
        check.addOnCheckWaringMessageListener((code, bundle) -> result.set(code));
        // Running the check directly, rather than through a page, exposes its result code.
        check.requestHttp();
        driver.runUntil("the check", 10, () -> result.get() != 0);
        assertEquals(CheckWaringMessage.resposneFaild, result.get());
        // The failed check leaves the stored config, still version 7, in place.
        assertEquals(7, new JSONObject(driver.app.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("WaringMessage", "{}")).getInt("version"));
    }

    /**
     * Picks the product on the home screen and taps connect; the
     * "AppStartToMainActivity/<fragment>" name confirms which settings fragment opened.
     */
    private void openPage(String product, String page) {
        driver.chooseProduct(product);
        driver.click(R.id.connect_tv);
        assertEquals("AppStartToMainActivity/" + page, ScreenPrinter.name(driver.current()));
    }

    /**
     * The text can arrive after the page opens, so this waits, within runUntil's limit of 10, for
     * an exact match and only then checks visibility.
     */
    private void assertWarning(int id, String text) {
        TextView warning = driver.view(id);
        driver.runUntil("the warning " + text, 10, () -> warning.getText().toString().equals(text));
        assertEquals(View.VISIBLE, warning.getVisibility());
    }
}
