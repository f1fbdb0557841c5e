/*
 * Drives the 5 Orange camera's QR-code settings page through QRPage and compares each generated
 * code with an expected digit string. assertCode takes a second argument for the USB mode, which
 * is checked apart from the main digits. One test edits both tabs, then checks the code, the saved
 * JSON and a reopened page. Another resets to DEFAULTS and then checks the format code, and a
 * third checks the guide and zoom. The last test covers the confirm dialog that keeps
 * stabilisation and low light from both being on.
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

/** The DorreLia 5 Orange QR-code settings page (home-screen page 10). */
@RunWith(RobolectricTestRunner.class)
public class RCFivePlusSettingsFragmentTest {

    /** Product 04, version 01, every setting at its default (USB mode 0 follows the time). */
    private static final String DEFAULTS = "040100500000001061110101100";

    @Rule
    public StandIns standIns = new StandIns();

    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia 5 Orange");
        assertEquals("AppStartToMainActivity/RCFivePlusSettingsFragment", page.page());
        // The first-tab defaults are resolution digit 5 shown as 1080P@60fps, colour 0 shown as
        // option 1, and saturation 1 shown as middle.
        assertEquals("1080P@60fps", page.shown(R.id.spinner_green_mode));
        assertEquals(page.string(R.string.setting_user_colors_option1), page.shown(R.id.spinner_user_color));
        assertEquals(page.string(R.string.middle), page.shown(R.id.spinner_saturation));
        page.tab(2);
        assertEquals(page.string(R.string.setting_volume_option1), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.setting_page_usb_multi_type1), page.shown(R.id.spinner_usb_multi));

        page.tab(1);
        // Positions and digits differ here. Resolution position 6 writes 7, and volume position 0
        // writes 0 but reopens as option 2, while the default volume 1 shows option 1.
        page.pick(R.id.spinner_green_mode, 6);
        page.pick(R.id.spinner_user_color, 1);
        page.pick(R.id.spinner_saturation, 2);
        page.tab(2);
        // USB mode position 1 leaves the main digits alone and turns assertCode's second argument
        // from "0" to "1".
        page.pick(R.id.spinner_usb_multi, 1);
        page.pick(R.id.spinner_volume_level, 0);
        page.pick(R.id.spinner_date_stamp, 1);
        page.generate();
        // quality 0, loop 0, resolution 7 (4k XV), ISO 0, shutter 0, auto-record 0, distortion 0, date 1,
        // logo 0, flip 0, saturation 2, exposure 06, contrast 1, sharpness 1, metering 1, wb 0, low light 1,
        // power-off 0, 60 Hz 1, volume 0, colour 1, stabilisation 0; time; USB mode 1
        page.assertCode("040100700001002061110101010", "1");
        assertTrue(page.texts().contains("4k@30fps(XV)"));
        // The saved JSON keeps the resolution as the code "7", not as its label.
        JSONObject saved = page.saved("OfflineDataSettingsRunCam5Plus");
        assertEquals("7", saved.getString("Resolution"));
        assertEquals("1", saved.getString("UsbMulti"));

        // A fresh open reads that entry back, so each spinner shows the edited label again.
        page.open("DorreLia 5 Orange");
        assertEquals("4k@30fps(XV)", page.shown(R.id.spinner_green_mode));
        assertEquals(page.string(R.string.setting_user_colors_option2), page.shown(R.id.spinner_user_color));
        assertEquals(page.string(R.string.high), page.shown(R.id.spinner_saturation));
        page.tab(2);
        assertEquals(page.string(R.string.setting_page_usb_multi_type2), page.shown(R.id.spinner_usb_multi));
        assertEquals(page.string(R.string.setting_volume_option2), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.dateStamp_date), page.shown(R.id.spinner_date_stamp));
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("DorreLia 5 Orange");
        // Resolution 0 and distortion on both differ from the defaults, so reset has work to do.
        page.pick(R.id.spinner_green_mode, 0);
        page.tap(R.id.distortion_correction_switch);
        page.more(R.id.reset_default_parameter_btn);
        assertEquals("1080P@60fps", page.shown(R.id.spinner_green_mode));
        assertFalse(page.on(R.id.distortion_correction_switch));
        page.generate();
        // The trailing "0" is the default USB mode, which reset restores with the rest.
        page.assertCode(DEFAULTS, "0");
        page.guide();

        // After the system Back, the format code is checked with the 5 Orange step-4 image and the
        // step-3 format text.
        page.driver.back();
        page.assertFormatCode(R.drawable.qrcode_rc5or_step4, R.string.qrcode_generate_dialog_step3_format_string);
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        page.open("DorreLia 5 Orange");
        page.generate();
        page.assertGuideAndZoom(R.drawable.qrcode_rc5or_step4, R.string.qrcode_generate_dialog_step3_content_string,
                "NotDisplayScanQRCodeCourse");
    }

    @Test
    public void stabilisationAndLowLightAskBeforeTurningTheOtherOff() throws Exception {
        // Low light starts on. Only the confirm button in the dialog changes a switch; each
        // dismiss button leaves both as they were.
        page.open("DorreLia 5 Orange");
        assertTrue(page.on(R.id.long_exp_switch));
        page.answerConflict(R.id.digital_is_switch, R.string.setting_eis_switch_dialog_hint, R.id.cancle_btn);
        assertFalse(page.on(R.id.digital_is_switch));
        assertTrue(page.on(R.id.long_exp_switch));
        // After confirming, the 1 moves from the low-light digit to the final stabilisation digit.
        page.answerConflict(R.id.digital_is_switch, R.string.setting_eis_switch_dialog_hint, R.id.submmit_btn);
        assertTrue(page.on(R.id.digital_is_switch));
        assertFalse(page.on(R.id.long_exp_switch));
        page.generate();
        // low light 0, stabilisation 1
        page.assertCode("040100500000001061110001101", "0");
        page.guide();

        // Back to the settings page to try the opposite switch, first dismissing with close_btn.
        page.driver.back();
        page.answerConflict(R.id.long_exp_switch, R.string.setting_llie_switch_dialog_hint, R.id.close_btn);
        assertFalse(page.on(R.id.long_exp_switch));
        page.answerConflict(R.id.long_exp_switch, R.string.setting_llie_switch_dialog_hint, R.id.submmit_btn);
        // Confirming low light clears stabilisation again, so the next code is DEFAULTS.
        assertTrue(page.on(R.id.long_exp_switch));
        assertFalse(page.on(R.id.digital_is_switch));
        page.generate();
        page.assertCode(DEFAULTS, "0");
    }
}
