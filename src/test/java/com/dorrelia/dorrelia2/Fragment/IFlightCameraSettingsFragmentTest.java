/*
 * Drives the iFlight QR-code settings page through a QRPage helper, as a user would. Each test
 * opens the page for product "GOCamPMGR" from the home screen and changes spinners and switches
 * across the two settings tabs. It then generates a code, reads it back from the bitmap with
 * zxing, and compares it with the expected settings string, a timestamp and a three-digit tail. It
 * also checks the JSON the page stored in the "config" preferences and that a later open shows
 * those settings again.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The iFlight GOCamPMGR QR-code settings page (home-screen page 11). */
@RunWith(RobolectricTestRunner.class)
public class IFlightCameraSettingsFragmentTest {

    /** Product 04, version 01, every setting at its default (USB mode, power-on, WDR follow the time). */
    private static final String DEFAULTS = "040100500000001061110101100";

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own QRPage and
     * AppDriver. The before and after times that assertCode checks against come from that page's
     * latest generate or more call.
     */
    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("GOCamPMGR");
        assertEquals("AppStartToMainActivity/IFlightCameraSettingsFragment", page.page());
        // The untouched first tab shows 1080P@60fps, digital stabilisation off and WDR on.
        assertEquals("1080P@60fps", page.shown(R.id.spinner_green_mode));
        assertFalse(page.on(R.id.digital_is_switch));
        assertTrue(page.on(R.id.wdr_switch));
        // Power-on and auto-power-off sit on the second tab, and tap asserts that its switch is
        // shown, so the tab has to be selected first.
        page.tab(2);
        assertTrue(page.on(R.id.power_on_automatically_switch));
        assertEquals(page.string(R.string.setting_time_lapse_interval_off), page.shown(R.id.spinner_auto_power_off));

        page.tab(1);
        // Row 0 of the resolution spinner is the 4k@30fps entry that the code view and the
        // reopened page show later.
        page.pick(R.id.spinner_green_mode, 0);
        page.tap(R.id.digital_is_switch);
        page.tap(R.id.wdr_switch);
        page.tab(2);
        page.tap(R.id.image_flip_switch);
        page.tap(R.id.power_on_automatically_switch);
        page.pick(R.id.spinner_auto_power_off, 1);
        // generate records the time just before and just after the click, so assertCode can
        // require the code's 14-digit time to fall in that window.
        page.generate();
        // quality 0, loop 0, resolution 0 (4k), ISO 0, shutter 0, auto-record 0, distortion 0, date 0,
        // logo 0, flip 1, saturation 1, exposure 06, contrast 1, sharpness 1, metering 1, wb 0, low light 1,
        // power-off 1, 60 Hz 1, volume 1, colour 0, stabilisation 1; time; USB 0, power-on 0, WDR 0
        page.assertCode("040100000000011061110111101", "000");
        assertTrue(page.texts().contains("4k@30fps"));
        // The page stores each setting as a string, so "1" means digital stabilisation is on and
        // "0" means WDR is off.
        JSONObject saved = page.saved("OfflineDataSettingsiFlightCamera");
        assertEquals("1", saved.getString("DigitalIs"));
        assertEquals("0", saved.getString("WDR"));

        // A second open starts from home again, so these values can only come from what was saved,
        // not from the page still on screen.
        page.open("GOCamPMGR");
        assertEquals("4k@30fps", page.shown(R.id.spinner_green_mode));
        assertTrue(page.on(R.id.digital_is_switch));
        assertFalse(page.on(R.id.wdr_switch));
        page.tab(2);
        assertTrue(page.on(R.id.image_flip_switch));
        assertFalse(page.on(R.id.power_on_automatically_switch));
        // Spinner row 1 of auto-power-off shows the 1M duration text.
        assertEquals(page.string(R.string.setting_time_lapse_duration_1M), page.shown(R.id.spinner_auto_power_off));
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("GOCamPMGR");
        page.pick(R.id.spinner_green_mode, 2);
        page.tap(R.id.wdr_switch);
        // On the settings tabs the page's own More button is shown, so more uses it and then taps
        // the reset item of its sheet.
        page.more(R.id.reset_default_parameter_btn);
        assertEquals("1080P@60fps", page.shown(R.id.spinner_green_mode));
        assertTrue(page.on(R.id.wdr_switch));
        page.generate();
        // After reset, the tail is back to the defaults' three flags, 0, 1, 1, with WDR's 1
        // matching the switch asserted on just above.
        page.assertCode(DEFAULTS, "011");
        // The guide opens by itself over a new code; guide checks for it and closes it, which
        // clears the way for the back press.
        page.guide();

        // Back leaves the code view for the settings tabs, so assertFormatCode's more finds the
        // settings More button shown.
        page.driver.back();
        page.assertFormatCode(R.drawable.iflight_step4, R.string.iflight_qrcode_generate_dialog_step3_format);
    }

    @Test
    public void aSavedXvResolutionOpensOnTheClosestRow() throws Exception {
        page.open("GOCamPMGR");
        // A first generate makes the page save its JSON, so there is an entry to edit.
        page.generate();
        JSONObject saved = page.saved("OfflineDataSettingsiFlightCamera").put("Resolution", "7");
        // commit writes synchronously, so the edited entry is in place before the page is opened
        // again.
        page.driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("OfflineDataSettingsiFlightCamera", saved.toString()).commit();
        page.open("GOCamPMGR");
        assertEquals("4k@30fps", page.shown(R.id.spinner_green_mode));
        page.generate();
        // Generating without touching the spinner keeps the stored "7" rather than writing back
        // the value of the 4k row it showed.
        assertEquals("7", page.saved("OfflineDataSettingsiFlightCamera").getString("Resolution"));
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        page.open("GOCamPMGR");
        page.generate();
        page.assertGuideAndZoom(R.drawable.iflight_step4, R.string.iflight_qrcode_generate_dialog_step3,
                "NotDisplayScanQRCodeCourseForGOCamPMGR");
    }
}
