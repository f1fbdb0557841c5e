/*
 * Drives the hybrid camera's QR-code settings page through QRPage. The tests open it from the home
 * screen, move between its two tabs, change spinners and switches, generate the code and compare
 * the digit string. The first test checks the edits three ways: in the code, in the saved JSON,
 * and on a fresh open that shows them again. The second checks that reset brings back DEFAULTS and
 * that a format code follows. The third checks the guide and zoom.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DorreLia Hybrid QR-code settings page (home-screen page 9). */
@RunWith(RobolectricTestRunner.class)
public class RCDualSettingsFragmentTest {

    /** Camera 03, version 01, every setting at its default. */
    private static final String DEFAULTS = "0301001001000010611101011";

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * JUnit builds a new test instance for each test method, so every test drives its own QRPage
     * and no page state carries over between tests.
     */
    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia Hybrid");
        assertEquals("AppStartToMainActivity/RCDualSettingsFragment", page.page());
        // These first reads are the defaults. In DEFAULTS they are auto-record 1, wb 0, low light
        // 1, 60 Hz 1 and volume 1, which are the digits the edits below change.
        assertEquals("2.7K@60FPS", page.shown(R.id.spinner_resolution));
        assertEquals(page.string(R.string.wb_auto), page.shown(R.id.spinner_wb));
        assertTrue(page.on(R.id.long_exp_switch));
        // Volume, light frequency and auto-record are on the second tab, so tab(2) must come
        // before reading or picking them.
        page.tab(2);
        assertEquals(page.string(R.string.low), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.frequency_60HZ), page.shown(R.id.spinner_light_frequency));
        assertTrue(page.on(R.id.auto_recording_switch));

        page.tab(1);
        // Here each spinner position lands in the code as the same digit: ISO 3 gives 3, wb 4
        // gives 4, volume 3 gives 3, power-off 1 gives 1, and light frequency 0 gives the 50 Hz
        // digit 0.
        page.pick(R.id.spinner_video_iso, 3);
        page.pick(R.id.spinner_shutter_speed, 2);
        page.pick(R.id.spinner_wb, 4);
        // A tap flips a switch, so the low-light and auto-record digits, both 1 by default, each
        // become 0.
        page.tap(R.id.long_exp_switch);
        page.tab(2);
        page.pick(R.id.spinner_volume_level, 3);
        page.pick(R.id.spinner_auto_power_off, 1);
        page.pick(R.id.spinner_light_frequency, 0);
        page.tap(R.id.auto_recording_switch);
        page.generate();
        // quality 0, loop 0, resolution 1, ISO 3, shutter 2, auto-record 0, distortion 0, date 0, logo 0,
        // flip 0, saturation 1, exposure 06, contrast 1, sharpness 1, metering 1, wb 4, low light 0,
        // power-off 1, 50 Hz 0, volume 3
        page.assertCode("0301001320000010611140103", "");
        // The QR-code page shows the chosen white balance as its label, not as the digit 4.
        assertTrue(page.texts().contains(page.string(R.string.wb_fluorescent)));
        // The saved JSON holds each field as a string, so ISO reads back as "3".
        JSONObject saved = page.saved("OfflineSettingsDorreLiaDual");
        assertEquals("3", saved.getString("VideoISO"));
        assertEquals("0", saved.getString("LowLightImageEnhancement"));

        // Opening again must rebuild every spinner and switch from that saved entry, and each
        // value checked matches an edit above.
        page.open("DorreLia Hybrid");
        assertEquals(page.string(R.string.setting_video_iso_option3), page.shown(R.id.spinner_video_iso));
        assertEquals(page.string(R.string.setting_shutter_speed_option2), page.shown(R.id.spinner_shutter_speed));
        assertEquals(page.string(R.string.wb_fluorescent), page.shown(R.id.spinner_wb));
        assertFalse(page.on(R.id.long_exp_switch));
        page.tab(2);
        assertEquals(page.string(R.string.high), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.setting_time_lapse_duration_1M), page.shown(R.id.spinner_auto_power_off));
        assertEquals(page.string(R.string.frequency_50HZ), page.shown(R.id.spinner_light_frequency));
        assertFalse(page.on(R.id.auto_recording_switch));
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("DorreLia Hybrid");
        // Resolution position 0 differs from the default digit 1, so reset has something to undo
        // on each tab.
        page.pick(R.id.spinner_resolution, 0);
        page.tap(R.id.long_exp_switch);
        page.tab(2);
        page.tap(R.id.auto_recording_switch);
        // more() reaches the reset button. The second tab is still showing, so its switch is
        // checked first and then the first tab.
        page.more(R.id.reset_default_parameter_btn);
        assertTrue(page.on(R.id.auto_recording_switch));
        page.tab(1);
        assertEquals("2.7K@60FPS", page.shown(R.id.spinner_resolution));
        assertTrue(page.on(R.id.long_exp_switch));
        page.generate();
        // The code after reset is exactly DEFAULTS, so all three edits were undone.
        page.assertCode(DEFAULTS, "");
        page.guide();

        // The system Back leaves the QR code before the format code is checked with the hybrid's
        // step-5 image and format text.
        page.driver.back();
        page.assertFormatCode(R.drawable.qrcode_hybrid_step5, R.string.qrcode_generate_dialog_for_hybrid_step4_format_string);
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        // The defaults are enough here, since only the guide, the zoom and the preference key
        // passed last are checked.
        page.open("DorreLia Hybrid");
        page.generate();
        page.assertGuideAndZoom(R.drawable.qrcode_hybrid_step5, R.string.qrcode_generate_dialog_for_hybrid_step4_string,
                "NotDisplayCourseForRCDual");
    }
}
