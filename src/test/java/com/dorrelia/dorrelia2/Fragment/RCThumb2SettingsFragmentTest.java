/*
 * Drives the Thumb 2 QR-code settings page through QRPage. Its code is a 0601 prefix, a reset
 * flag, a format flag and then 22 two-digit settings. The tests check how edits reach that code,
 * the saved JSON and a reopened page. They check the separate codes that the reset and format
 * buttons make. They also check the masks that appear over a setting when another choice rules it
 * out. The local shown helper reads a view's visibility, which is how every mask check is made.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DorreLia Thumb 2 QR-code settings page (home-screen page 14). */
@RunWith(RobolectricTestRunner.class)
public class RCThumb2SettingsFragmentTest {

    /** The 22 settings at their defaults, two digits each. */
    private static final String DEFAULTS = "03030006010100030100000100010100000001000000";

    @Rule
    public StandIns standIns = new StandIns();

    private final QRPage page = new QRPage();

    /**
     * View.isShown is true only when the view and all its ancestors are visible. A mask on the
     * other tab therefore reads as not shown, so each mask check first opens the tab that holds
     * it.
     */
    private boolean shown(int id) {
        return page.driver.view(id).isShown();
    }

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia thumb 2");
        assertEquals("AppStartToMainActivity/RCThumb2SettingsFragment", page.page());
        assertEquals(page.string(R.string.thumb2_video_mode_option1), page.shown(R.id.spinner_video_mode));
        // With the default video mode the loop-recording row is hidden, and with the default
        // shutter 00 the exposure mask is off.
        assertFalse(shown(R.id.loopRecordingView));
        assertEquals("4K60FPS", page.shown(R.id.spinner_resolution));
        assertEquals("3", page.shown(R.id.spinner_saturation));
        assertFalse(shown(R.id.exposureViewMask));
        page.tab(2);
        assertEquals(page.string(R.string.thumb2_volume_Option2), page.shown(R.id.spinner_volume_level));
        assertFalse(page.on(R.id.watermark_switch));

        page.tab(1);
        // loop recording shows its length; 30 fps offers shutters from 1/30 s; a fixed shutter masks exposure
        page.pick(R.id.spinner_video_mode, 1);
        assertTrue(shown(R.id.loopRecordingView));
        // Resolution position 2 is 4K30FPS. Its shutter list has 1/30s at position 1, so the
        // shutter at position 2 reopens as 1/60s.
        page.pick(R.id.spinner_resolution, 2);
        assertEquals("1/30s", page.driver.<Spinner>view(R.id.spinner_shutter).getItemAtPosition(1));
        page.pick(R.id.spinner_shutter, 2);
        assertTrue(shown(R.id.exposureViewMask) && shown(R.id.awbViewMask));
        // Saturation position 5 writes 06 and is saved and shown as 6; the default 03 shows as
        // "3".
        page.pick(R.id.spinner_saturation, 5);
        page.tab(2);
        page.pick(R.id.spinner_volume_level, 2);
        page.tap(R.id.watermark_switch);
        // CVBS position 1 is PAL and writes 01 in place of the default 00. Volume position 2
        // writes 02 and shows high.
        page.pick(R.id.spinner_cvbs_standard, 1);
        page.generate();
        // 06 01, no reset 00, no format 00, then saturation 06, contrast 03, wb 00, exposure 06, sharpness 01,
        // metering 01, distortion 00, stabilisation 03, 60 Hz 01, PAL 01, WDR 00, volume 02, watermark 01,
        // loop 01, power-on 01, video mode 01, auto-record 00, flip 00, quality 01, resolution 02, ISO 00,
        // shutter 02
        page.assertCode("0601000006030006010100030101000201010101000001020002", "");
        // The saved keys are upper-case and hold plain numbers: "6" for saturation and "2" for
        // shutter.
        JSONObject saved = page.saved("OfflineDataSettingsRCThumb2");
        assertEquals("6", saved.getString("SATURATION"));
        assertEquals("2", saved.getString("SHUTTER"));

        // Reopening restores the masks as well as the values, so the saved fixed shutter masks
        // exposure again.
        page.open("DorreLia thumb 2");
        assertTrue(shown(R.id.loopRecordingView));
        assertEquals("4K30FPS", page.shown(R.id.spinner_resolution));
        assertEquals("1/60s", page.shown(R.id.spinner_shutter));
        assertTrue(shown(R.id.exposureViewMask));
        assertEquals("6", page.shown(R.id.spinner_saturation));
        page.tab(2);
        assertEquals(page.string(R.string.high), page.shown(R.id.spinner_volume_level));
        assertTrue(page.on(R.id.watermark_switch));
        assertEquals("PAL", page.shown(R.id.spinner_cvbs_standard));
    }

    @Test
    public void resetMakesTheResetCodeWithTheDefaultsAndFormatItsFormatCode() throws Exception {
        // The edits are generated and saved before reset, so reset must undo saved changes, not
        // untouched defaults.
        page.open("DorreLia thumb 2");
        page.pick(R.id.spinner_saturation, 5);
        page.tap(R.id.wdr_switch);
        page.generate();
        page.guide();
        page.driver.click(R.id.back_btn);

        // Reset makes its own code. The title switches to the reset text, the reset flag after
        // 0601 becomes 01, and DEFAULTS follows in place of the edited values.
        page.more(R.id.reset_default_parameter_btn);
        assertEquals(page.string(R.string.reset_old), page.text(R.id.title_tv));
        page.assertCode("0601" + "01" + "00" + DEFAULTS, "");
        assertTrue(page.guide(R.drawable.qrcode_thumb2_step4).contains(page.string(R.string.splithd_qrcode_generate_dialog_step3_reset)));
        // The guide button reopens the same reset guide text.
        page.more(R.id.qrcode_guide_btn);
        assertTrue(page.guide(R.drawable.qrcode_thumb2_step4).contains(page.string(R.string.splithd_qrcode_generate_dialog_step3_reset)));
        // Reset has also saved the defaults, so the settings page shows saturation 3 and WDR off
        // again.
        assertEquals("3", page.saved("OfflineDataSettingsRCThumb2").getString("SATURATION"));
        page.driver.click(R.id.back_btn);
        assertEquals("3", page.shown(R.id.spinner_saturation));
        assertFalse(page.on(R.id.wdr_switch));

        // Format sets the second flag to 01 instead, and DEFAULTS again follows it.
        page.more(R.id.format_micro_sdcard_btn);
        assertEquals(page.string(R.string.setting_format), page.text(R.id.title_tv));
        page.assertCode("0601" + "00" + "01" + DEFAULTS, "");
        assertTrue(page.guide(R.drawable.qrcode_thumb2_step4).contains(page.string(R.string.splithd_qrcode_generate_dialog_step4_format)));
    }

    @Test
    public void resolutionStabilisationAndFixedExposureMaskWhatTheyExclude() {
        page.open("DorreLia thumb 2");
        // 4K60 with stabilisation on has no logo stamp
        page.tab(2);
        assertTrue(shown(R.id.watermarkViewMask));
        page.tab(1);
        // Stabilisation position 0 turns it off, which lifts the watermark mask on the second tab.
        page.pick(R.id.spinner_image_stabilization, 0);
        page.tab(2);
        assertFalse(shown(R.id.watermarkViewMask));
        page.tab(1);
        // 1080P120 has no stabilisation, and shutters from 1/120 s
        assertFalse(shown(R.id.imageStabilizationViewMask));
        // Resolution position 6 is 1080P120. It masks stabilisation and cuts the shutter list to 5
        // entries.
        page.pick(R.id.spinner_resolution, 6);
        assertTrue(shown(R.id.imageStabilizationViewMask));
        Spinner shutter = page.driver.view(R.id.spinner_shutter);
        assertEquals(5, shutter.getCount());
        assertEquals("1/120s", shutter.getItemAtPosition(1));
        // a fixed ISO leaves no automatic exposure, metering or white balance
        page.pick(R.id.spinner_video_iso, 1);
        assertTrue(shown(R.id.exposureViewMask) && shown(R.id.meteringModeViewMask) && shown(R.id.awbViewMask));
        // Going back to ISO position 0 clears all three masks.
        page.pick(R.id.spinner_video_iso, 0);
        assertFalse(shown(R.id.exposureViewMask) || shown(R.id.meteringModeViewMask) || shown(R.id.awbViewMask));
    }

    @Test
    public void qrCodeIsGuidedAndZoomed() throws Exception {
        // The default settings are enough here, since only the guide, the zoom and the preference
        // key are checked.
        page.open("DorreLia thumb 2");
        page.generate();
        page.assertGuideAndZoom(R.drawable.qrcode_thumb2_step4, R.string.splithd_qrcode_generate_dialog_step4,
                "NotDisplayScanQRCodeCourse");
    }
}
