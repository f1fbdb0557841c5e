/*
 * Drives the DorreLia 4 Airsoft settings page end to end through AppDriver and checks both the
 * screen and the ProCamera held by the StandIns rule. Each test goes through openSettings, which
 * opens the live view via MainProTest, taps the settings button and waits for ProSettingsActivity.
 * Changes are made through switches, option lists and confirm dialogs. Because the camera's
 * replies arrive asynchronously, each change is followed by runUntil polling until the camera's
 * setting and the shown text agree. The driver and the MainProTest client are closed after every
 * test.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainProTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ProCamera;

/** The DorreLia 4 Airsoft's settings page, opened from the live view's settings button. */
@RunWith(RobolectricTestRunner.class)
public class ProSettingsActivityTest {

    /**
     * The rule supplies standIns.pro, which openSettings returns so that tests can read the
     * camera's own settings and files.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver; closeApp
     * closes it.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
        MainProTest.closeClient();
    }

    /**
     * Besides opening the page, this checks that the viewfinder stopped while the settings are
     * open; switchesListsAndFormatChangeTheCamera later expects it back on after leaving.
     */
    private ProCamera openSettings() throws Exception {
        MainProTest.openLiveView(driver);
        driver.click(R.id.settintBtn);
        driver.runUntil("the settings", 5, () -> driver.current() instanceof ProSettingsActivity);
        assertFalse("the live view stopped for the settings", standIns.pro.isViewfinderOn());
        return standIns.pro;
    }

    /** Taps the row of the open option list that shows this text. */
    private void pickOption(String label) {
        ListView options = driver.view(R.id.dialog_content);
        // Each row is built fresh with getView and a null convertView, so every adapter row is
        // searched, not only the ones on screen; the match uses equals, so it is exact and
        // case-sensitive.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            TextView row = (TextView) options.getAdapter().getView(i, null, options).findViewById(R.id.item_dialog_content);
            if (row.getText().toString().equals(label)) {
                ((android.view.View) row.getParent()).performClick();
                // step lets the work posted by the click run before the caller checks anything.
                driver.step();
                return;
            }
        }
        // A label with no matching row fails the test and names the label.
        throw new AssertionError("no option " + label);
    }

    /** Taps a switch; it tells its listener once its slide (300 ms) has ended. */
    private void toggle(SwitchButton button) {
        // Running 500 ms covers the 300 ms slide with margin, so the listener has fired before the
        // caller's checks.
        button.toggle();
        driver.run(500);
    }

    @Test
    public void switchesListsAndFormatChangeTheCamera() throws Exception {
        ProCamera cam = openSettings();
        assertEquals("DORRELIA4_6A3F", text(driver, R.id.wifi_name_value));
        assertEquals("DORRELIA4_V1.2.0", text(driver, R.id.firmware_version_value));
        SwitchButton keyTone = driver.view(R.id.key_tone_switch);
        assertTrue(keyTone.isChecked());

        toggle(keyTone);
        // Both parts must hold: the camera's key_tone is "Off" and the latest toast is
        // stream_set_complete, so the screen has confirmed the change.
        driver.runUntil("key tone off", 5, () -> "Off".equals(cam.getSetting("key_tone"))
                && driver.app.getString(R.string.stream_set_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(keyTone.isChecked());

        driver.click(R.id.auto_poweroff_btn);
        driver.runUntil("the power-off list", 5, () -> driver.view(R.id.dialog_content) != null);
        pickOption("1 min");
        // The list row reads "1 min" while the camera stores "1 Min"; the option's label and the
        // value sent differ in case.
        driver.runUntil("the power-off time", 5, () -> "1 Min".equals(cam.getSetting("auto_poweroff"))
                && text(driver, R.id.auto_poweroff_value).equals("1 min"));

        driver.click(R.id.language_btn);
        driver.runUntil("the language list", 5, () -> driver.view(R.id.dialog_content) != null);
        // The language list reuses the dialog_content list, so the title is what shows that the
        // right dialog opened.
        assertEquals(driver.app.getString(R.string.image_settings_language), text(driver, R.id.dialog_title));
        pickOption("German");
        driver.runUntil("the language", 5, () -> "German".equals(cam.getSetting("Language"))
                && text(driver, R.id.language_value).equals("German"));

        // TV out: on at once, off only once confirmed
        SwitchButton tvOut = driver.view(R.id.icon_tv_out_switch);
        toggle(tvOut);
        driver.runUntil("TV out on", 5, () -> "On".equals(cam.getSetting("tvout")));
        // Switching TV out off asks for confirmation; cancelling must leave the switch checked and
        // the camera still "On".
        toggle(tvOut);
        driver.click(R.id.cancle_btn);
        // The fixed 500 ms gives a wrongly sent "Off" time to reach the camera before the two
        // assertions.
        driver.run(500);
        assertTrue(tvOut.isChecked());
        assertEquals("On", cam.getSetting("tvout"));
        toggle(tvOut);
        driver.click(R.id.submmit_btn);
        driver.runUntil("TV out off", 5, () -> "Off".equals(cam.getSetting("tvout")));

        driver.click(R.id.format_sdcard_btn);
        driver.click(R.id.dialog_confirm);
        // After the format the camera holds no files and the screen shows the whole card free,
        // 8192MB of 8192MB.
        driver.runUntil("the card formatted", 5, () -> cam.getFiles().isEmpty()
                && text(driver, R.id.storage_card_value).equals("8192MB / 8192MB"));
        // Exactly one format command reached the camera.
        assertEquals(1, cam.getFormatCount());
        assertEquals(driver.app.getString(R.string.setting_formatted), ShadowToast.getTextOfLatestToast());

        driver.click(R.id.backBtn);
        // Returning to MainPro must turn the viewfinder back on, undoing the stop checked in
        // openSettings.
        driver.runUntil("the live view again", 5, () -> driver.current() instanceof MainPro && cam.isViewfinderOn());
    }

    @Test
    public void aNewWifiPasswordOfEightCharactersGoesToTheCameraAndTheAppGoesHome() throws Exception {
        ProCamera cam = openSettings();
        driver.click(R.id.wifi_name_setting);
        // For the SSID DORRELIA4_6A3F, the field holds only 6A3F, the part after the model's
        // prefix.
        assertEquals("the model's prefix is not edited", "6A3F", ((EditText) driver.view(R.id.wifi_name)).getText().toString());
        driver.click(R.id.dialog_cancel);

        driver.click(R.id.wifi_password_setting);
        EditText password = driver.view(R.id.wifi_password);
        assertEquals("1234567890", password.getText().toString());
        // "short" has 5 characters, fewer than the eight the test name requires, so the app shows
        // password_limit.
        password.setText("short");
        driver.click(R.id.dialog_confirm);
        assertEquals(driver.app.getString(R.string.password_limit), ShadowToast.getTextOfLatestToast());
        // Waiting gives a wrongly sent password time to arrive before the check below.
        driver.run(500);
        // The camera's wifi setting joins the SSID and the password with a hyphen; it is unchanged
        // here.
        assertEquals("DORRELIA4_6A3F-1234567890", cam.getSetting("wifi"));

        driver.click(R.id.wifi_password_setting);
        ((EditText) driver.view(R.id.wifi_password)).setText("garage2024");
        driver.click(R.id.dialog_confirm);
        // Waits until the screen name matches MainProTest.HOME.
        driver.runUntil("home", 5, () -> MainProTest.HOME.equals(ScreenPrinter.name(driver.current())));
        assertEquals("DORRELIA4_6A3F-garage2024", cam.getSetting("wifi"));
        // The app also stores the accepted password in the wifi_config preferences, keyed by the
        // SSID.
        assertEquals("garage2024", driver.app.getSharedPreferences("wifi_config", Context.MODE_PRIVATE)
                .getString("DORRELIA4_6A3F", null));
    }

    @Test
    public void resetRestoresTheCamerasDefaultsAndTheAppGoesHome() throws Exception {
        ProCamera cam = openSettings();
        // Turning the stamp on first makes the reset observable.
        toggle(driver.view(R.id.data_stamp_switch));
        driver.runUntil("stamp on", 5, () -> "On".equals(cam.getSetting("stamp")));

        driver.click(R.id.default_setting_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("home", 5, () -> MainProTest.HOME.equals(ScreenPrinter.name(driver.current())));
        // The reset put the stamp back to "Off".
        assertEquals("Off", cam.getSetting("stamp"));
        assertEquals(driver.app.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
    }
}
