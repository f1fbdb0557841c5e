/*
 * Tests the settings pages of three camera models, each a ScopeCamLiteCamera picked by its
 * firmware version. openSettings puts a clip on the card, sets the camera's clock to a wrong time,
 * connects, opens the product's page and runs the checks the three pages share. Each test then
 * checks its model's own switch and the Wi-Fi name or password dialogs. Values are read back from
 * the camera by numeric key, and the commands it received are read through MainSCLTest.sent.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCLTest.HOME;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.camera;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.connect;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.sent;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.List;

import standin.ScopeCamLiteCamera;

/** The settings pages of the Scope Cam Lite, the Scope Cam 2 and the Helmet. */
@RunWith(RobolectricTestRunner.class)
public class SCLSettingsActivityTest {

    /**
     * The card size the page is expected to count from: 32 GiB, or 34,359,738,368 bytes.
     */
    private static final long CARD = 32L * 1024 * 1024 * 1024;

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /**
     * With a clip on the card and the camera's clock a year off: connects, opens the settings page
     * and checks what all three pages do alike: firmware, free space and Wi-Fi shown, time sync,
     * the auto power-off list, the date stamp switch, format and reset.
     */
    private ScopeCamLiteCamera openSettings(String version, String product, Class<?> page) throws Exception {
        // The version string decides the model; the two sends below set the camera's date and time
        // far from now, so the later time sync shows.
        ScopeCamLiteCamera cam = camera(standIns, version);
        cam.recordClip(2);
        MainSCLTest.send(cam, "3005&str=2001-01-01");
        MainSCLTest.send(cam, "3006&str=00:00:00");
        connect(driver, cam, product);
        driver.click(R.id.settintBtn);
        driver.runUntil("the settings", 5, () -> page.isInstance(driver.current()));
        // The page's details load asynchronously, so the test waits until the SSID is shown.
        driver.runUntil("the camera's details", 5, () -> cam.getSsid().equals(text(R.id.wifi_name_value)));
        assertEquals(version, text(R.id.firmware_version_value));
        assertEquals(cam.getPassphrase(), text(R.id.wifi_password_value));
        // Free space is CARD minus each file's length; with one clip of n bytes, the screen must
        // show formatFilesize(CARD - n).
        long free = CARD;
        for (File file : cam.getFolder().listFiles()) {
            free -= file.length();
        }
        assertEquals(StringUtils.formatFilesize(free), text(R.id.storage_card_value));

        ((SwitchButton) driver.view(R.id.synchronized_time_switch)).toggle();
        driver.runUntil("the time sync", 5, () -> toast().equals(driver.app.getString(R.string.preview_page_preview_page_message)));
        // After the sync the camera's clock must be within 5000 ms of now.
        assertTrue(Math.abs(cam.getClock() - new Date().getTime()) < 5000);

        driver.click(R.id.auto_poweroff_btn);
        ListView options = driver.view(R.id.dialog_content);
        // The third row (index 2) is tapped; the camera's value under 3007 becomes "2" and the
        // label reads the 3-minute string.
        options.getAdapter().getView(2, null, options).findViewById(R.id.item_view).performClick();
        String threeMinutes = driver.app.getString(R.string.setting_time_lapse_duration_3M);
        driver.runUntil("the power-off time", 5, () -> "2".equals(cam.getSetting(3007))
                && text(R.id.auto_poweroff_value).equals(threeMinutes));

        SwitchButton stamp = driver.view(R.id.data_stamp_switch);
        // The stamp starts on; switching it off sends "0" under 2008.
        assertTrue(stamp.isChecked());
        stamp.toggle();
        driver.runUntil("the date stamp off", 5, () -> "0".equals(cam.getSetting(2008)));

        driver.click(R.id.format_sdcard_btn);
        driver.click(R.id.dialog_confirm);
        // After the format the card is empty and the free space is the whole CARD again.
        driver.runUntil("the format", 5, () -> cam.getFileNames().isEmpty()
                && text(R.id.storage_card_value).equals(StringUtils.formatFilesize(CARD)));

        driver.click(R.id.default_setting_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the defaults", 5, () -> toast().equals(driver.app.getString(R.string.settings_restore_default_dialog_success_title)));
        // The reset puts 3007 back to "0" and the label to the off text, and shows the stamp
        // switch on again.
        assertEquals("0", cam.getSetting(3007));
        assertEquals(driver.app.getString(R.string.setting_time_lapse_interval_off), text(R.id.auto_poweroff_value));
        assertTrue(stamp.isChecked());
        return cam;
    }

    /** In the Wi-Fi name dialog: the name after the model's prefix becomes this. */
    private void renameWifi(ScopeCamLiteCamera cam, String prefix, String name) {
        driver.click(R.id.wifi_name_setting);
        EditText field = driver.view(R.id.wifi_name);
        assertEquals("CAMERA", field.getText().toString());
        field.setText(name);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the new name and the Wi-Fi restart", 5, () -> (prefix + name).equals(cam.getSsid())
                && text(R.id.wifi_name_value).equals(prefix + name) && sent(cam, "3018").size() == 1);
        driver.click(R.id.submmit_btn);
        driver.runUntil("home, to join the renamed Wi-Fi", 5, () -> HOME.equals(ScreenPrinter.name(driver.current())));
    }

    @Test
    public void scopeCamLiteSettingsShowAndChangeTheCamera() throws Exception {
        ScopeCamLiteCamera cam = openSettings("RCSCLITE_V1.0", "ScopeCam Lite", SCLSettingsActivity.class);
        ((SwitchButton) driver.view(R.id.tv_out_switch)).toggle();
        driver.runUntil("TV out on", 5, () -> "1".equals(cam.getSetting(3039)));
        // Exactly one 2008 command was recorded, the user's "par=0"; the reset restored the switch
        // without sending another.
        assertEquals("no date stamp sent but the user's", List.of("2008 par=0"), sent(cam, "2008"));
        renameWifi(cam, "RCSCLITE_", "GARAGE");
    }

    @Test
    public void scopeCam2SettingsShowAndChangeTheCamera() throws Exception {
        ScopeCamLiteCamera cam = openSettings("RCSC02_V1.2", "ScopeCam 2", SC2SettingsActivity.class);
        ((SwitchButton) driver.view(R.id.front_light_switch)).toggle();
        driver.runUntil("the front light on", 5, () -> "1".equals(cam.getSetting(8013)));
        assertEquals("no date stamp sent but the user's", List.of("2008 par=0"), sent(cam, "2008"));
        renameWifi(cam, "RCSC02_", "FIELD");
    }

    @Test
    public void helmetSettingsShowAndChangeTheCameraAndSendOnlyChangedWifiDetails() throws Exception {
        ScopeCamLiteCamera cam = openSettings("HC_V1.1", "HelmetCam", HelmetSettingsActivity.class);
        // Confirming the name dialog unchanged must not send a 3003 command.
        driver.click(R.id.wifi_name_setting);
        driver.click(R.id.dialog_confirm);
        driver.click(R.id.wifi_password_setting);
        ((EditText) driver.view(R.id.wifi_password)).setText("secret-pass");
        // The password dialog confirms with dialog_pwd_confirm, not dialog_confirm.
        driver.click(R.id.dialog_pwd_confirm);
        driver.runUntil("the new password", 5, () -> "secret-pass".equals(cam.getPassphrase())
                && text(R.id.wifi_password_value).equals("secret-pass"));
        assertEquals("the unchanged name is not sent", List.of(), sent(cam, "3003"));
        // A recorded command reads as its code, a space, then "str=" and the value.
        assertEquals(List.of("3004 str=secret-pass"), sent(cam, "3004"));
        assertEquals("no date stamp sent but the user's", List.of("2008 par=0"), sent(cam, "2008"));
    }

    @Test
    public void wifiPasswordWithAmpersandHashAndPercentReachesTheCameraWhole() throws Exception {
        // &, # and % have meanings in a URL query; the check requires the camera and the screen to
        // hold the exact string.
        ScopeCamLiteCamera cam = camera(standIns, "HC_V1.1");
        connect(driver, cam, "HelmetCam");
        driver.click(R.id.settintBtn);
        driver.runUntil("the settings", 5, () -> cam.getSsid().equals(text(R.id.wifi_name_value)));
        driver.click(R.id.wifi_password_setting);
        ((EditText) driver.view(R.id.wifi_password)).setText("50%&#safe");
        driver.click(R.id.dialog_pwd_confirm);
        driver.runUntil("the whole password", 5, () -> "50%&#safe".equals(cam.getPassphrase())
                && text(R.id.wifi_password_value).equals("50%&#safe"));
    }
}
