/*
 * Drives the settings screen of one camera model end to end through AppDriver, checking both what
 * the screen shows and what the ScseCamera from the StandIns rule records. openSettings reaches
 * the screen from the live view, while tap, pickRow and type act on the switches, the option-list
 * dialog and the text fields. Each change is then awaited with driver.runUntil until the camera's
 * stored setting and the shown value agree. closeApp closes the driver after each test so no
 * activity carries into the next.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.openLiveView;
import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.text;
import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.toast;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ScseCamera;

/** The Scope Cam SE's settings: switches, option lists, lens, Wi-Fi name and password, card. */
@RunWith(RobolectricTestRunner.class)
public class SCSESettingsActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        // Runs after every test, failed ones included, so the app the driver started does not
        // outlive the test.
        driver.close();
    }

    private void openSettings() throws Exception {
        // Skips opening the live view when it is already current, so a test that went back from
        // the settings can reopen them without connecting again.
        if (!(driver.current() instanceof MainSCSEActivity)) {
            openLiveView(driver);
        }
        driver.click(R.id.settintBtn);
        // The card value is filled only after the camera answers, so a non-empty
        // storage_card_value means the settings have been loaded and not just drawn.
        driver.runUntil("the settings with the card", 5, () -> driver.current() instanceof SCSESettingsActivity
                && text(driver, R.id.storage_card_value).length() > 0);
    }

    /** Taps the row at this place of the open option list. */
    private void pickRow(int position) {
        ListView list = driver.view(R.id.dialog_content);
        // The row is built from the list's adapter rather than looked up among laid-out children,
        // and its item_view gets the click; positions start at 0, so pickRow(2) taps the third
        // row.
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_view).performClick();
        driver.step();
    }

    private void tap(int id) {
        View view = driver.view(id);
        long now = SystemClock.uptimeMillis();
        // The switch gets a raw ACTION_DOWN then ACTION_UP at (5, 5), 50 ms apart, instead of a
        // click; driver.run(500) then lets the app handle the gesture before the test waits on its
        // effect.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        driver.run(500);
    }

    private void type(int id, String text) {
        ((EditText) driver.view(id)).setText(text);
    }

    @Test
    public void settingsShowTheCameraAndChangeItsSwitchesOptionsLensAndWifi() throws Exception {
        ScseCamera cam = standIns.scse;
        openSettings();
        assertEquals("SCSE_CAMERA", text(driver, R.id.wifi_name_value));
        assertEquals("1234567890", text(driver, R.id.wifi_password_value));
        assertEquals("100/100", text(driver, R.id.storage_card_value));
        assertEquals("SCSE_V1.0.3", text(driver, R.id.firmware_version_value));
        assertEquals(driver.app.getString(R.string.scse_setting_lensSelect_wideAngle), text(driver, R.id.lens_opt_value));

        tap(R.id.auto_recording_switch);
        // The camera's stored value, not the switch's look, is the proof that the request reached
        // it.
        driver.runUntil("auto record on", 5, () -> "ON".equals(cam.getSetting("Camera.Menu.AutoRec")));

        // loop recording: the third row (3 minutes)
        driver.click(R.id.record_overwrite_btn);
        pickRow(2);
        driver.runUntil("3 minute loops", 5, () -> "3MIN".equals(cam.getSetting("Camera.Menu.LoopingVideo"))
                && driver.app.getString(R.string.setting_time_lapse_duration_3M).equals(text(driver, R.id.record_overwrite_value)));

        // the lens: the second row (25 mm), through the restart prompt
        driver.click(R.id.lens_opt_btn);
        pickRow(1);
        // A lens change first asks to restart the camera; only confirming sends the new lens, and
        // the success dialog that follows reuses the Wi-Fi change title.
        assertEquals(driver.app.getString(R.string.camera_restart_prompt), text(driver, R.id.title_tv));
        driver.click(R.id.submmit_btn);
        driver.runUntil("the 25 mm lens", 5, () -> "25mm".equals(cam.getSetting("Camera.Menu.LensOpt"))
                && driver.app.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title)
                .equals(text(driver, R.id.title_tv)));
        driver.dialog().dismiss();

        driver.click(R.id.wifi_name_setting);
        // The dialog shows the name without its leading SCSE_, and the saved name is SCSE_ plus
        // the typed text: typing Garage gives SCSE_Garage on the camera and on the screen.
        assertEquals("CAMERA", text(driver, R.id.wifi_name));
        type(R.id.wifi_name, "Garage");
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the new name", 5, () -> "SCSE_Garage".equals(cam.getSetting("Net.WIFI_AP.SSID"))
                && "SCSE_Garage".equals(text(driver, R.id.wifi_name_value)));
        driver.dialog().dismiss();

        driver.click(R.id.wifi_password_setting);
        type(R.id.wifi_password, "abc");
        driver.click(R.id.dialog_confirm);
        // A three-letter password is refused with a toast while the dialog stays open, which is
        // why the next type and confirm act on the same fields.
        assertEquals(driver.app.getString(R.string.wifi_password_hint), toast());
        type(R.id.wifi_password, "garage2024");
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the new password", 5, () -> "garage2024".equals(cam.getSetting("Net.WIFI_AP.CryptoKey"))
                && "garage2024".equals(text(driver, R.id.wifi_password_value)));
        driver.dialog().dismiss();
    }

    @Test
    public void formatNeedsACardAndResetRestoresTheCamerasDefaults() throws Exception {
        ScseCamera cam = standIns.scse;
        // Without a card the storage value stays empty, so the wait instead counts two CardInfo
        // commands in the camera's log alongside a shown Wi-Fi name.
        cam.setCardInserted(false);
        openLiveView(driver);
        driver.click(R.id.settintBtn);
        driver.runUntil("the settings without a card", 5, () -> text(driver, R.id.wifi_name_value).length() > 0
                && cam.getCommandLog().stream().filter(c -> c.contains("CardInfo")).count() == 2);
        driver.click(R.id.format_sdcard_btn);
        // Formatting is refused with a toast while no card is in, and nothing is sent.
        assertEquals(driver.app.getString(R.string.sdcard_removed_format), toast());
        driver.back();

        cam.setCardInserted(true);
        // With the card back in, the usual wait on a filled card value applies again.
        openSettings();
        driver.click(R.id.format_sdcard_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the card formatted", 10, () -> cam.getFormatCount() == 1
                && driver.app.getString(R.string.reset_success).equals(toast()));
        // The one format both raised the camera's format count to 1 and emptied its file list.
        assertEquals(0, cam.getFiles().size());

        tap(R.id.auto_recording_switch);
        driver.runUntil("auto record on", 5, () -> "ON".equals(cam.getSetting("Camera.Menu.AutoRec")));
        // Reset is checked through a switch turned on just before: restoring the defaults must set
        // AutoRec back to OFF.
        driver.click(R.id.default_setting_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the defaults", 5, () -> "OFF".equals(cam.getSetting("Camera.Menu.AutoRec"))
                && driver.app.getString(R.string.settings_restore_default_dialog_success_title).equals(text(driver, R.id.title_tv)));
    }

    @Test
    public void formatWithTheCameraGoneClosesTheFormattingHint() throws Exception {
        openSettings();
        // The camera stops after the settings have loaded, so the format request gets no answer;
        // the test only waits until no open dialog still contains the formatting text.
        standIns.scse.stop();
        driver.click(R.id.format_sdcard_btn);
        driver.click(R.id.dialog_confirm);
        String formatting = driver.app.getString(R.string.formatting);
        driver.runUntil("the formatting hint closed", 10, () -> ScreenPrinter.dialogs().stream()
                .noneMatch(d -> ScreenPrinter.texts(d.getWindow().getDecorView()).contains(formatting)));
    }
}
