/*
 * Drives the home page through AppDriver: choosing a product, which changes the name, picture and
 * connect label and is stored in the wifi_config preferences, and connecting to its camera.
 * Connecting runs through joinWifi or connect, with standIns.sdk and standIns.scl answering as the
 * camera. Dialogs either lead on to that product's live-view screen, named by ScreenPrinter, or
 * send an intent to a system settings page, caught in driver.outside. The tests also check what a
 * connection leaves behind, such as the last BSSID and the remembered tips choice.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page: choosing a camera and connecting to it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /**
     * Opens the app's private preferences file of this name.
     */
    private SharedPreferences prefs(String name) {
        return driver.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void chosenCameraShowsOnTheHomePageAndIsKeptForTheNextStart() {
        driver.toHome();
        // Before any choice the home page shows the default product's name.
        assertEquals("the first start shows", "HelmetCam 4K", text(R.id.equipment_name));

        driver.chooseProduct("ScopeCam Lite");
        assertNull("the chooser closes", driver.dialog());
        assertEquals("DorreLia Scope Cam Lite", text(R.id.equipment_name));
        ImageView picture = driver.view(R.id.product_img);
        assertEquals(driver.app.getDrawable(R.drawable.img_product_rcscl).getConstantState(), picture.getDrawable().getConstantState());
        assertEquals(driver.app.getString(R.string.connect_your_camera), text(R.id.connect_tv));
        // The choice is saved under last_product1 as the product's code rather than its display
        // name.
        assertEquals("RUNCAMSCL", prefs("wifi_config").getString("last_product1", ""));

        driver.toHome();
        assertEquals("DorreLia Scope Cam Lite", text(R.id.equipment_name));

        // a camera set up by QR code: the button says so
        driver.chooseProduct("DorreLia 5");
        // For a product set up by QR code, the connect label changes to the QR code instruction.
        assertEquals(driver.app.getString(R.string.dorrelia5_connection_method_qrcode_string), text(R.id.connect_tv));
    }

    @Test
    public void connectShowsTheTipsUntilToldNotToAndOpensEachFamilysScreen() throws Exception {
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        driver.joinWifi("DORRELIA2_123456", "4c:09:d4:00:00:01");
        driver.click(R.id.connect_tv);
        // The tips show the network name with its digits masked as X.
        assertTrue(text(R.id.connectTips).contains("DORRELIA2_XXXXXX"));
        driver.click(R.id.remind_box);
        assertTrue(((CheckBox) driver.view(R.id.remind_box)).isChecked());
        // Ticking the box is saved at once, before the dialog is confirmed.
        assertTrue(prefs("wifi_config").getBoolean("RemindConnectTips", false));
        // the first time, the phone is sent to its Wi-Fi settings; coming back connects
        driver.click(R.id.single_submmit_btn);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, driver.outside.get(driver.outside.size() - 1).getAction());
        // Leaving for the Wi-Fi settings and coming back is what starts the connection.
        driver.leaveAndReturn();
        // the stand-in's firmware is old: a one-time notice, then the camera's screen
        driver.runUntil("the old-firmware notice", 10, () -> driver.view(R.id.submmit_btn) != null);
        assertEquals(driver.app.getString(R.string.dorrelia_version_low_tip), text(R.id.content_tv));
        driver.click(R.id.submmit_btn);
        driver.runUntil("the live view", 10, () -> ScreenPrinter.name(driver.current()).equals("Main"));
        // A successful connection saves the camera's BSSID.
        assertEquals("4c:09:d4:00:00:01", prefs("wifi_config").getString("DorreLiaLastBSSID", ""));

        // the same camera again: no tips, no detour through the Wi-Fi settings, no notice
        driver.toHome();
        int sent = driver.outside.size();
        driver.click(R.id.connect_tv);
        assertNull(driver.view(R.id.remind_box));
        driver.runUntil("the live view", 10, () -> ScreenPrinter.name(driver.current()).equals("Main"));
        // No intent went outside this time: the outside list kept its size.
        assertEquals(sent, driver.outside.size());

        // Each row: the name picked in the chooser, the product type the camera answers with, the
        // network joined, and the screen expected after connecting.
        String[][] families = {
                {"ScopeCam2 4K", "SC024K", "SC02-4K_123456", "MainNewSC"},
                {"DorreLia 6", "DORRELIA6", "DORRELIA6_123456", "MainRC6"},
                {"ScopeCam Lite", "RUNCAMSCL", "RCSCLITE_123456", "MainSCL"},
                {"HelmetCam", "HELMET", "HelmetCam_1234", "MainHitSCL"},
                {"ScopeCam SE", "SCSE", "SCSE_1234", "MainSCSEActivity"},
                {"DorreLia 4 Airsoft", "DORRELIA4", "DORRELIA4_123456", "MainPro"},
                {"DorreLia 5", "DORRELIA5", "HomeWifi", "AppStartToMainActivity/RCFiveSettingsFragment"},
        };
        // BSSIDs continue from the :01 used above, so the rows get :02 to :08, one digit each; the
        // string concatenation stays valid for at most eight rows.
        int camera = 2;
        for (String[] family : families) {
            driver.toHome();
            driver.chooseProduct(family[0]);
            standIns.sdk.setProductType(family[1]);
            // The scl device reports a helmet version for the HELMET row and the other version for
            // every other row, set before each connect.
            standIns.scl.setVersion(family[1].equals("HELMET") ? "HC_V1.1" : "RCSCLITE_V1.0");
            driver.connect(family[2], "4c:09:d4:00:00:0" + camera++);
            driver.runUntil(family[3], 10, () -> ScreenPrinter.name(driver.current()).equals(family[3]));
        }
    }

    @Test
    public void withoutTheCamerasWifiTheAppSendsTheUserToTheSettings() throws Exception {
        driver.toHome();
        driver.chooseProduct("ScopeCam 2");
        driver.click(R.id.connect_tv);
        driver.click(R.id.single_submmit_btn);
        assertEquals(driver.app.getString(R.string.failed_no_camera_wifi_message), text(R.id.content_tv));
        driver.click(R.id.cancle_btn);

        // Connected to a network that is not the camera's, the dialog names that network; its
        // confirm sends the Wi-Fi settings intent, found at index sent, the first one after the
        // click.
        driver.connect("HomeWifi", "aa:bb:cc:00:00:01");
        assertTrue(text(R.id.content_tv).contains("HomeWifi"));
        int sent = driver.outside.size();
        driver.click(R.id.submmit_btn);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, driver.outside.get(sent).getAction());

        // with location off the phone hides the Wi-Fi's name: the app asks for location first
        driver.joinWifi("<unknown ssid>", "aa:bb:cc:00:00:02");
        LocationManager location = driver.app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setLocationEnabled(false);
        driver.click(R.id.connect_tv);
        driver.click(R.id.single_submmit_btn);
        assertEquals(driver.app.getString(R.string.connect_request_location_dialog_content_string), text(R.id.content_tv));
        driver.click(R.id.submmit_btn);
        // Confirming sends the location settings intent rather than the Wi-Fi one.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, driver.outside.get(driver.outside.size() - 1).getAction());
        assertEquals("nothing was sent to connect", "", prefs("wifi_config").getString("DorreLiaLastBSSID", ""));
    }

    @Test
    public void aCameraOfAnotherModelOrNoCameraShowsWhy() throws Exception {
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        standIns.sdk.setProductType("DORRELIA3");
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        // The camera answers with another model's type than the product chosen, which brings up
        // the mismatch dialog; cancelling stays on the home page.
        assertEquals(driver.app.getString(R.string.show_equipment_not_uniform_dailog_content), text(R.id.content_tv));
        driver.click(R.id.cancle_btn);
        assertEquals("AppStartToMainActivity/HomePageFragment", ScreenPrinter.name(driver.current()));

        // With the sdk device stopped nothing answers, so the home page shows the connect failure
        // view and hides the search result.
        standIns.sdk.stop();
        driver.toHome();
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        View failed = driver.view(R.id.connect_fail_view);
        assertNotNull(failed);
        assertTrue(failed.isShown());
        assertFalse(driver.view(R.id.tv_search_result).isShown());
        assertEquals("AppStartToMainActivity/HomePageFragment", ScreenPrinter.name(driver.current()));
    }
}
