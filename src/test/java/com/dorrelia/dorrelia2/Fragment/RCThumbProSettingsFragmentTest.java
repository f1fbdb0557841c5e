/*
 * Drives the Thumb Pro QR-code settings page through QRPage. Its code has the same layout as the 5
 * Orange page, with a rotation digit where the flip digit sits and a different default resolution.
 * One test edits both tabs and checks the code, the saved JSON and a reopened page. Others check
 * reset to DEFAULTS followed by the format code, and the guide and zoom. The last checks the
 * confirm dialog between stabilisation and low light.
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

/** The DorreLia Thumb Pro QR-code settings page (home-screen page 13). */
@RunWith(RobolectricTestRunner.class)
public class RCThumbProSettingsFragmentTest {

    /** Product 04, version 01, every setting at its default (USB mode 0 follows the time). */
    private static final String DEFAULTS = "040100400000001061110101100";

    @Rule
    public StandIns standIns = new StandIns();

    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia thumb pro");
        assertEquals("AppStartToMainActivity/RCThumbProSettingsFragment", page.page());
        // The defaults are resolution digit 4, shown as 2.7K@60fps, and loop digit 0, shown as
        // off.
        assertEquals("2.7K@60fps", page.shown(R.id.spinner_green_mode));
        assertEquals(page.string(R.string.setting_time_lapse_interval_off), page.shown(R.id.spinner_loop_recording));
        page.tab(2);
        assertEquals("0°", page.shown(R.id.spinner_rotation_screen));
        assertEquals(page.string(R.string.setting_page_usb_multi_type1), page.shown(R.id.spinner_usb_multi));

        page.tab(1);
        // Resolution position 10 is written as the single character a, so the field stays one
        // character wide. Loop position 2 writes 3 and reopens as 3 minutes.
        page.pick(R.id.spinner_green_mode, 10);
        page.pick(R.id.spinner_loop_recording, 2);
        page.tab(2);
        // Rotation position 2 writes 2 and reopens as 180°. Power-off position 1 writes 1 (1
        // minute) against the default 0.
        page.pick(R.id.spinner_rotation_screen, 2);
        // USB mode position 1 shows up only as assertCode's second argument, "1".
        page.pick(R.id.spinner_usb_multi, 1);
        page.pick(R.id.spinner_auto_power_off, 1);
        page.generate();
        // quality 0, loop 3, resolution a (1080P@50fps), ISO 0, shutter 0, auto-record 0, distortion 0,
        // date 0, logo 0, rotation 2, saturation 1, exposure 06, contrast 1, sharpness 1, metering 1, wb 0,
        // low light 1, power-off 1, 60 Hz 1, volume 1, colour 0, stabilisation 0; time; USB mode 1
        page.assertCode("040103a00000021061110111100", "1");
        assertTrue(page.texts().contains("1080P@50fps"));
        // The saved resolution is the same character "a" that goes into the code.
        JSONObject saved = page.saved("OfflineDataSettingsDorreLiaThumbPro");
        assertEquals("a", saved.getString("Resolution"));
        assertEquals("2", saved.getString("RotationScreen"));

        page.open("DorreLia thumb pro");
        assertEquals("1080P@50fps", page.shown(R.id.spinner_green_mode));
        assertEquals(page.string(R.string.setting_time_lapse_duration_3M), page.shown(R.id.spinner_loop_recording));
        page.tab(2);
        assertEquals("180°", page.shown(R.id.spinner_rotation_screen));
        assertEquals(page.string(R.string.setting_page_usb_multi_type2), page.shown(R.id.spinner_usb_multi));
        assertEquals(page.string(R.string.setting_time_lapse_duration_1M), page.shown(R.id.spinner_auto_power_off));
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("DorreLia thumb pro");
        // Resolution 0 and distortion on both differ from the defaults, so reset has work to do.
        page.pick(R.id.spinner_green_mode, 0);
        page.tap(R.id.distortion_correction_switch);
        page.more(R.id.reset_default_parameter_btn);
        assertEquals("2.7K@60fps", page.shown(R.id.spinner_green_mode));
        assertFalse(page.on(R.id.distortion_correction_switch));
        page.generate();
        page.assertCode(DEFAULTS, "0");
        page.guide();

        // The page's own back button leaves the QR code before the format code is checked with the
        // Thumb Pro step-4 image and format text.
        page.driver.click(R.id.back_btn);
        page.assertFormatCode(R.drawable.qrcode_thumbpro_step4, R.string.splithd_qrcode_generate_dialog_step4_format);
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        page.open("DorreLia thumb pro");
        page.generate();
        page.assertGuideAndZoom(R.drawable.qrcode_thumbpro_step4, R.string.splithd_qrcode_generate_dialog_step4,
                "NotDisplayScanQRCodeCourse");
    }

    @Test
    public void stabilisationAndLowLightAskBeforeTurningTheOtherOff() throws Exception {
        page.open("DorreLia thumb pro");
        assertTrue(page.on(R.id.long_exp_switch));
        // close_btn dismisses the question without changing either switch.
        page.answerConflict(R.id.digital_is_switch, R.string.setting_eis_switch_dialog_hint, R.id.close_btn);
        assertFalse(page.on(R.id.digital_is_switch));
        // Confirming moves the 1 from the low-light digit to the final stabilisation digit, as the
        // next code shows.
        page.answerConflict(R.id.digital_is_switch, R.string.setting_eis_switch_dialog_hint, R.id.submmit_btn);
        assertTrue(page.on(R.id.digital_is_switch));
        assertFalse(page.on(R.id.long_exp_switch));
        page.generate();
        // low light 0, stabilisation 1
        page.assertCode("040100400000001061110001101", "0");
        page.guide();

        page.driver.click(R.id.back_btn);
        // Back on the settings page, cancle_btn likewise changes nothing.
        page.answerConflict(R.id.long_exp_switch, R.string.setting_llie_switch_dialog_hint, R.id.cancle_btn);
        assertFalse(page.on(R.id.long_exp_switch));
        // Confirming low light clears stabilisation, so the code returns to DEFAULTS.
        page.answerConflict(R.id.long_exp_switch, R.string.setting_llie_switch_dialog_hint, R.id.submmit_btn);
        assertTrue(page.on(R.id.long_exp_switch));
        assertFalse(page.on(R.id.digital_is_switch));
        page.generate();
        page.assertCode(DEFAULTS, "0");
    }
}
