/*
 * Drives the Split HD settings page through the QRPage helper, across its two tabs. The first test
 * changes settings, generates the QR code and checks the encoded string, the saved JSON and the
 * values the page shows when reopened. The second resets to the defaults, checks that the
 * generated code equals DEFAULTS and checks the format-card step reached by going back from the
 * guide. The third checks the generated code's guide and zoom.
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

/** The DorreLia Split HD QR-code settings page (home-screen page 12). */
@RunWith(RobolectricTestRunner.class)
public class SplitHDSettingsFragmentTest {

    /** Product 04, version 01, every setting at its default (USB mode, power-on, WDR, OSD, FPV brightness follow the time). */
    private static final String DEFAULTS = "040100000000001061110101100";

    /**
     * Applied around every test before page.open starts the app.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * A new QRPage per test, since JUnit creates a new instance for each test.
     */
    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia Split HD");
        // Before any edit the page shows its defaults: 2.7K mode and WDR on the first tab, OSD on
        // and FPV brightness 0 on the second.
        assertEquals("AppStartToMainActivity/SplitHDSettingsFragment", page.page());
        assertEquals("2.7K@60fps(16:9)", page.shown(R.id.spinner_green_mode));
        assertTrue(page.on(R.id.wdr_switch));
        // OSD, FPV brightness and volume are on tab 2, so the tab is switched before their views
        // are read or tapped.
        page.tab(2);
        assertTrue(page.on(R.id.osd_switch));
        assertEquals("0", page.shown(R.id.spinner_fpv_brightness));

        page.tab(1);
        // pick takes a spinner position; position 3 of the mode spinner comes back as 1080P@60fps
        // when the page is reopened below.
        page.pick(R.id.spinner_green_mode, 3);
        page.pick(R.id.spinner_shutter_speed, 6);
        page.tap(R.id.wdr_switch);
        page.tab(2);
        page.pick(R.id.spinner_fpv_brightness, 10);
        page.tap(R.id.osd_switch);
        page.pick(R.id.spinner_volume_level, 0);
        page.generate();
        // quality 0, loop 0, resolution 3 (1080P), ISO 0, shutter 6, auto-record 0, distortion 0, date 0,
        // logo 0, flip 0, saturation 1, exposure 06, contrast 1, sharpness 1, metering 1, wb 0, low light 1,
        // power-off 0, 60 Hz 1, volume 0, colour 0, stabilisation 0; time; USB 0, power-on 1, WDR 0, OSD 0,
        // FPV brightness 10
        page.assertCode("040100306000001061110101000", "010010");
        // The chosen mode's label appears among the page's texts after generation.
        assertTrue(page.texts().contains("1080P@60fps(16:9)"));
        // The saved JSON holds the values as strings, so "10" and "0" are compared as text.
        JSONObject saved = page.saved("OfflineDataSettingsRCSplitHDCamera");
        assertEquals("10", saved.getString("FPVBrightness"));
        assertEquals("0", saved.getString("OSD"));

        // Reopening reads the saved settings back, so each edit must reappear; volume position 0,
        // for example, shows setting_volume_option2.
        page.open("DorreLia Split HD");
        assertEquals("1080P@60fps(16:9)", page.shown(R.id.spinner_green_mode));
        assertEquals(page.string(R.string.setting_shutter_speed_option6), page.shown(R.id.spinner_shutter_speed));
        assertFalse(page.on(R.id.wdr_switch));
        page.tab(2);
        assertEquals("10", page.shown(R.id.spinner_fpv_brightness));
        assertFalse(page.on(R.id.osd_switch));
        assertEquals(page.string(R.string.setting_volume_option2), page.shown(R.id.spinner_volume_level));
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("DorreLia Split HD");
        // Changes are made on both tabs, so the reset must undo more than the tab on show.
        page.pick(R.id.spinner_green_mode, 2);
        page.tab(2);
        page.tap(R.id.osd_switch);
        page.pick(R.id.spinner_fpv_brightness, 4);
        // After the reset both tabs show their defaults again, OSD on and FPV brightness 0.
        page.more(R.id.reset_default_parameter_btn);
        assertTrue(page.on(R.id.osd_switch));
        assertEquals("0", page.shown(R.id.spinner_fpv_brightness));
        page.tab(1);
        assertEquals("2.7K@60fps(16:9)", page.shown(R.id.spinner_green_mode));
        page.generate();
        // The generated code equals DEFAULTS exactly, so no edited value survives the reset.
        page.assertCode(DEFAULTS, "01110");
        page.guide();

        // Going back from the guide shows the format-card step with its own image and text.
        page.driver.back();
        page.assertFormatCode(R.drawable.qrcode_splithd_step4, R.string.splithd_qrcode_generate_dialog_step4_format);
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        page.open("DorreLia Split HD");
        page.generate();
        // Checks the step-4 image and text of the guide, together with this product's preference
        // key.
        page.assertGuideAndZoom(R.drawable.qrcode_splithd_step4, R.string.splithd_qrcode_generate_dialog_step4,
                "NotDisplayScanQRCodeCourseForRCSplitHD");
    }
}
