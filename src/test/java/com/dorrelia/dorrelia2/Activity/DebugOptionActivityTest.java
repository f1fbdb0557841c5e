/*
 * Exercises the debug screens reached from About. One test opens the newest app log and copies it
 * to the clipboard, then turns the log switch off; the config preferences and the log file's
 * unchanged size show that logging has stopped. The other test edits the debug profile. Text the
 * app rejects leaves the saved DebugProfile.txt untouched, while a profile typed with full-width
 * punctuation is accepted, and its ShopUrl is what the Shop button opens until the debug code is
 * switched off again.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Fragment.MenuFragmentTest;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The debug screens reached from About: the app log, the debug code and the debug profile. */
@RunWith(RobolectricTestRunner.class)
public class DebugOptionActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    private String text(int id) {
        // The cast is unchecked, so the id must name a TextView on the current screen.
        return ((TextView) driver.view(id)).getText().toString();
    }

    private File documents(String name) {
        // Files in the app's external Documents folder, where the log and the debug profile are
        // kept; an empty name gives the folder itself.
        return new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
    }

    private void toDebugOptions() {
        driver.toHome();
        // Reuses MenuFragmentTest's helper to reach the About entry from the home screen's menu.
        MenuFragmentTest.tapInMenu(driver, R.id.about_btn);
        driver.click(R.id.DebugBtn);
        assertEquals("DebugOptionActivity", ScreenPrinter.name(driver.current()));
    }

    @Test
    public void newestLogIsShownAndCopiedAndTheSwitchStopsTheLog() throws Exception {
        toDebugOptions();
        driver.click(R.id.look_debug_log_btn);
        String log = text(R.id.debug_log_content);
        // The log is passed as the assertion message, so a failure prints what the log held.
        assertTrue(log, log.contains("onResume() -> backAppToConnectWiFi:false"));
        driver.click(R.id.right_tv_btn);
        ClipboardManager clipboard = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the log without surrounding whitespace, which is why the screen text
        // is trimmed before the comparison.
        assertEquals(log.trim(), clipboard.getText().toString());
        assertEquals("Copy success", ShadowToast.getTextOfLatestToast());

        driver.click(R.id.backBtn);
        driver.click(R.id.debug_log_switch_btn);
        assertEquals(View.GONE, driver.view(R.id.look_debug_log_btn).getVisibility());
        // The default of true makes this fail if the switch never wrote the key at all.
        assertFalse(driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isOpenDebugLog", true));
        // back on the home screen, nothing more is written to the log
        File[] logs = documents("").listFiles((dir, name) -> name.startsWith("AppLog"));
        // Exactly one AppLog file is expected, so its length before and after returning home can
        // be compared.
        assertEquals(1, logs.length);
        long size = logs[0].length();
        driver.click(R.id.backBtn);
        driver.run(500);
        assertEquals("AppStartToMainActivity/AboutFragment", ScreenPrinter.name(driver.current()));
        // An unchanged length shows that nothing was appended once logging was off.
        assertEquals(size, logs[0].length());
    }

    @Test
    public void debugProfileEditorSavesWhatTheAppThenReads() throws Exception {
        toDebugOptions();
        driver.click(R.id.debug_code_btn);
        assertEquals("DebugCodeActivity", ScreenPrinter.name(driver.current()));
        driver.click(R.id.set_debug_code_btn);
        EditText editor = driver.view(R.id.code_content_et);
        // The editor opens with the profile the StandIns rule holds, in the same text form.
        assertEquals(standIns.profile.toString(), editor.getText().toString());

        // This text is not a valid profile: saving it fails, the editor stays open, and the file
        // keeps its earlier content.
        editor.setText("ShopUrl: none");
        driver.click(R.id.right_tv_btn);
        assertEquals("Create a failure", ShadowToast.getTextOfLatestToast());
        assertEquals("SetDebugCodeActivity", ScreenPrinter.name(driver.current()));
        assertEquals(standIns.profile.toString(), Files.readString(documents("DebugProfile.txt").toPath()));

        // typed on a Chinese keyboard: full-width commas and colons are taken as plain ones
        String shop = standIns.web.getBaseUrl() + "/links/NewShop";
        standIns.profile.put("ShopUrl", shop);
        // Every comma and every quote-colon pair is swapped for its full-width form, for example
        // "ShopUrl": becomes "ShopUrl"：, and saving must still succeed.
        editor.setText(standIns.profile.toString(2).replace(",", "，").replace("\":", "\"："));
        driver.click(R.id.right_tv_btn);
        assertEquals("DebugCodeActivity", ScreenPrinter.name(driver.current()));
        // Two backs leave the debug code and debug option screens for About, where the Shop button
        // is.
        driver.back();
        driver.back();
        driver.click(R.id.ShopBtn);
        // The Shop button's intent carries the address taken from the saved profile.
        assertEquals(shop, driver.outside.get(driver.outside.size() - 1).getDataString());

        // with the debug code off, the app's own addresses are back
        driver.click(R.id.DebugBtn);
        driver.click(R.id.debug_code_btn);
        // The first tap opens the debug code screen; the second taps that screen's own view with
        // the same id, which turns the code off and hides set_debug_code_btn.
        driver.click(R.id.debug_code_btn);
        assertEquals(View.GONE, driver.view(R.id.set_debug_code_btn).getVisibility());
        driver.back();
        driver.back();
        driver.click(R.id.ShopBtn);
        // With the profile no longer applied, the Shop button opens the app's built-in shop
        // address.
        assertEquals("http://shop.example/", driver.outside.get(driver.outside.size() - 1).getDataString());
    }
}
