/*
 * Drives the DorreLia 5 QR-code settings page through QRPage, checking the generated digit string,
 * the JSON saved in the "config" preferences and the values shown when the page reopens. One test
 * writes that JSON directly to show how an older entry and an unreadable one are read. The reset
 * test also follows the Back path from the QR code to the settings page and then home. The last
 * test taps share and save. It then checks the outgoing intent, the image file it points to and
 * the saved file named in the toast.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The DorreLia 5 QR-code settings page (home-screen page 8), and the QR code's share and save. */
@RunWith(RobolectricTestRunner.class)
public class RCFiveSettingsFragmentTest {

    /**
     * The page name is checked after opening and again after backing out of the QR code.
     */
    private static final String PAGE = "AppStartToMainActivity/RCFiveSettingsFragment";

    @Rule
    public StandIns standIns = new StandIns();

    private final QRPage page = new QRPage();

    @Test
    public void editedSettingsAreSavedEncodedAndBackOnTheNextStart() throws Exception {
        page.open("DorreLia 5");
        assertEquals(PAGE, page.page());
        // a first start shows the defaults on both tabs
        assertEquals("1080p@60fps(XV)", page.shown(R.id.spinner_green_mode));
        // Exposure code 07 is the default and shows "0". Position 12 below writes 13 and shows
        // "2.0", and the next test shows a stored 9 as "0.7". These three points fit (code − 7) /
        // 3 to one decimal.
        assertEquals("0", page.shown(R.id.spinner_exposure));
        assertFalse(page.on(R.id.distortion_correction_switch));
        assertTrue(page.on(R.id.long_exp_switch));
        page.tab(2);
        assertEquals(page.string(R.string.low), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.setting_time_lapse_duration_3M), page.shown(R.id.spinner_auto_power_off));
        assertFalse(page.on(R.id.image_flip_switch));

        page.tab(1);
        // Position 0 is 4k@30fps(XV), which writes resolution digit 0 in place of the default 5.
        page.pick(R.id.spinner_green_mode, 0);
        page.pick(R.id.spinner_exposure, 12);
        page.tap(R.id.distortion_correction_switch);
        page.tab(2);
        page.pick(R.id.spinner_date_stamp, 2);
        // Volume position 2 writes 3 and shows high, while the default 1 shows low. Power-off
        // position 1 writes 1 and shows 1 minute, against the default 3 minutes.
        page.pick(R.id.spinner_volume_level, 2);
        page.tap(R.id.image_flip_switch);
        page.pick(R.id.spinner_auto_power_off, 1);
        page.generate();
        // version 01, quality 1, loop 0, resolution 0 (4k XV), auto-record 0, distortion 1, date stamp 2,
        // logo 0, flip 1, saturation 2, exposure 13, contrast 2, sharpness 2, metering 2, wb 1,
        // low light 1, power-off 1 min, 50 Hz 1, volume 3
        page.assertCode("011000120121322211113", "");
        List<String> shown = page.texts();
        // The whole list of texts on the QR-code page goes into the failure message, so a missing
        // label shows what was on screen.
        assertTrue(shown.toString(), shown.contains(page.string(R.string.otg_settings_qrcode_title))
                && shown.contains("4k@30fps(XV)") && shown.contains("2.0") && shown.contains(page.string(R.string.dateStamp_date_and_time)));
        // guide() with the success icon returns the guide's texts, and these must include the
        // step-3 text.
        assertTrue(page.guide(R.drawable.qrcode_applay_success_status_icon).contains(page.string(R.string.qrcode_generate_dialog_step3_content_string)));
        JSONObject saved = page.saved("OfflineDataSettingsRunCam5");
        // Resolution is saved under GreenMode as its label, while exposure and power-off are saved
        // as code strings.
        assertEquals("4k@30fps(XV)", saved.getString("GreenMode"));
        assertEquals("13", saved.getString("Exposure"));
        assertEquals("1", saved.getString("PowerSavingMode"));

        // The reopened page must turn the saved codes back into labels, for example 13 into "2.0".
        page.open("DorreLia 5");
        assertEquals("4k@30fps(XV)", page.shown(R.id.spinner_green_mode));
        assertEquals("2.0", page.shown(R.id.spinner_exposure));
        assertTrue(page.on(R.id.distortion_correction_switch));
        page.tab(2);
        assertEquals(page.string(R.string.dateStamp_date_and_time), page.shown(R.id.spinner_date_stamp));
        assertEquals(page.string(R.string.high), page.shown(R.id.spinner_volume_level));
        assertEquals(page.string(R.string.setting_time_lapse_duration_1M), page.shown(R.id.spinner_auto_power_off));
        assertTrue(page.on(R.id.image_flip_switch));
    }

    @Test
    public void settingsSavedWithoutAVolumeKeepTheRestAndUnreadableOnesGiveTheDefaults() throws Exception {
        // as saved before the page had a volume
        JSONObject old = new JSONObject(page.saved("OfflineDataSettingsRunCam5").toString());
        // Every listed key is set to "1", so the expected code below has 1 in each of those
        // fields.
        for (String key : new String[]{"VideoQuality", "LoopRecordingInterval", "AutoRecording", "DateStamp", "LogoStamp",
                "ImageFlip", "Saturation", "Contrast", "Sharpness", "MeteringMode", "WhiteBalance", "DistortionCorrection",
                "PowerSavingMode", "PowerSupplyFreqency"}) {
            old.put(key, "1");
        }
        // put returns the same JSONObject, so these calls chain. Low light 0 differs from its
        // default 1.
        old.put("GreenMode", "2.7k@50fps").put("Exposure", "9").put("LowLightImageEnhancement", "0");
        // The page reads its settings from the "config" preferences under this key, so this write
        // acts as an earlier save. commit() stores it before open() runs.
        SharedPreferences config = page.driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        config.edit().putString("OfflineDataSettingsRunCam5", old.toString()).commit();
        page.open("DorreLia 5");
        // The label 2.7k@50fps becomes resolution digit 2, and exposure 9 shows as "0.7", two
        // thirds above the 07 default.
        assertEquals("2.7k@50fps", page.shown(R.id.spinner_green_mode));
        assertEquals("0.7", page.shown(R.id.spinner_exposure));
        assertFalse(page.on(R.id.long_exp_switch));
        page.generate();
        // Each forced field gives 1, exposure gives 09 and low light gives 0. Volume, which was
        // not set, takes its default 1.
        page.assertCode("011121111110911110111", "");

        // JSONObject.remove returns the removed value rather than the object, so the stored entry
        // becomes the bare string "9". That is not a JSON object, so the page falls back to every
        // default and gives the same code as the reset test.
        config.edit().putString("OfflineDataSettingsRunCam5", old.remove("Exposure").toString()).commit();
        page.open("DorreLia 5");
        assertEquals("1080p@60fps(XV)", page.shown(R.id.spinner_green_mode));
        page.generate();
        page.assertCode("011050000020722211311", "");
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFormatCodeFormatsTheCard() throws Exception {
        page.open("DorreLia 5");
        // Exposure position 0 and low light off both differ from the defaults.
        page.pick(R.id.spinner_exposure, 0);
        page.tap(R.id.long_exp_switch);
        page.more(R.id.reset_default_parameter_btn);
        assertEquals("0", page.shown(R.id.spinner_exposure));
        assertTrue(page.on(R.id.long_exp_switch));
        page.generate();
        page.assertCode("011050000020722211311", "");
        page.guide();

        // The page's own back button leaves the QR code, and then the format code and its guide
        // are checked.
        page.driver.click(R.id.back_btn);
        page.assertFormatCode(R.drawable.qrcode_applay_success_status_icon, R.string.qrcode_generate_dialog_step3_format_string);
        // the system Back goes to the settings, then home
        page.driver.back();
        assertEquals(PAGE, page.page());
        // Being on the settings page is confirmed by the generate button being shown, not only by
        // the page name.
        assertTrue(page.driver.view(R.id.generate_code_btn).isShown());
        page.driver.back();
        assertEquals("AppStartToMainActivity/HomePageFragment", page.page());
    }

    @Test
    public void qrCodeIsGuidedZoomedSharedAndSaved() throws Exception {
        page.open("DorreLia 5");
        page.generate();
        page.assertGuideAndZoom(R.drawable.qrcode_applay_success_status_icon, R.string.qrcode_generate_dialog_step3_content_string,
                "NotDisplayScanQRCodeCourse");

        // outside collects the intents the app sends out. Its size before the tap marks where the
        // share intent will land.
        int sent = page.driver.outside.size();
        page.more(R.id.qrcode_share_btn);
        // runUntil keeps going until a new intent appears, with 5 as its limit and "the share"
        // naming what it waited for.
        page.driver.runUntil("the share", 5, () -> page.driver.outside.size() > sent);
        Intent share = page.driver.outside.get(sent);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("DORRELIA5", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream URI uses the app's FileProvider authority, and its last segment names a file
        // in the app's external DCIM folder.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorrelia.dorrelia2.fileprovider", uri.getAuthority());
        File dcim = page.driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File shared = new File(dcim, uri.getLastPathSegment());
        Bitmap picture = BitmapFactory.decodeFile(shared.getPath());
        // the whole page, taller than the screen
        assertTrue(shared.getName().startsWith("DorreLia5_") && picture.getHeight() > page.driver.app.getResources().getDisplayMetrics().heightPixels);

        // The save is reported only by a toast, so the test waits until some toast text exists.
        page.more(R.id.qrcode_save_btn);
        page.driver.runUntil("the save", 5, () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the saved-to text, a space, then the file path. The path must lie under the
        // DCIM folder, and what is left after the prefix must be an existing file.
        String saved = page.string(R.string.qrcode_page_saved_to_string) + " ";
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(saved + dcim.getPath()));
        assertTrue(new File(toast.substring(saved.length())).isFile());
    }
}
