/*
 * Drives the app through each camera's settings list against a simulated SDK camera and checks
 * that rows show the camera's values and that taps write the matching camera properties. The
 * static helpers are public so other tests can reuse them: connect gets to a live view,
 * openSettings opens the list, and texts, value, tap and isOn read or act on whatever window is on
 * top. Each test connects, opens the list, acts through tap, setOnPage or choose, then waits on
 * camera properties, toasts or the next activity. State is shared only through the rule's camera
 * and the driver, so a test that connects twice sees the values its first session left on the
 * camera.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Fragment.HomePageFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.SdkCamera;

/** The SDK cameras' settings, reached from each live view's settings button. */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    /**
     * Supplies the simulated cameras and web server as standIns.sdk and standIns.web; the tests
     * set camera properties on it before connecting.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * A fresh driver per test instance, so the app's activities do not carry over between tests.
     */
    private final AppDriver driver = new AppDriver();

    /** Starts the app, picks the product shown under this name and connects to the simulated camera. */
    public static void connect(AppDriver driver, SdkCamera camera, String name) throws Exception {
        connect(driver, camera, name, "4c:09:d4:00:00:01");
    }

    /** The same, with the camera's Wi-Fi at this BSSID. */
    public static void connect(AppDriver driver, SdkCamera camera, String name, String bssid) throws Exception {
        driver.toHome();
        driver.chooseProduct(name);
        // The product code comes from the home page the driver just chose, not from the name, so
        // the camera always reports the type the app expects for that product.
        String code = ((HomePageFragment) ScreenPrinter.page(driver.current())).currentProduct;
        if (!camera.getProductType().equals(code)) {
            camera.setProductType(code);
        }
        // SC024K checks its Wi-Fi name's prefix
        driver.connect((code.equals("SC024K") ? "SC02-4K" : code) + "_123456", bssid);
        // Checked once right after connecting; if the notice showed up later, the wait for the
        // settings button below would time out.
        if (texts(driver).contains(driver.app.getString(R.string.dorrelia_version_low_tip))) {
            // a DORRELIA2 with old firmware: the notice comes once, then the connection goes on
            tap(driver, driver.app.getString(R.string.firmware_update_up_to_date_button));
        }
        // The live view counts as ready once its settings button exists.
        driver.runUntil("the live view", 10, () -> driver.view(R.id.settintBtn) != null);
    }

    /** On a live view: taps its settings button and waits for the list. */
    public static void openSettings(AppDriver driver) {
        // Lets the live view settle before the tap, so the button has its click listener.
        driver.run(1000);
        driver.click(R.id.settintBtn);
        // Waiting for the firmware version row as well as the activity makes sure the list has
        // been filled from the camera, not only created.
        driver.runUntil("the settings list", 10, () -> driver.current() instanceof OptionActivity
                && texts(driver).contains(driver.app.getString(R.string.setting_firmware_version)));
        // A further pause so values read after the first rows also reach the screen.
        driver.run(500);
    }

    /** The texts on show: the newest dialog's, else the screen's. */
    public static List<String> texts(AppDriver driver) {
        Dialog dialog = driver.dialog();
        // A dialog shown over the list hides the list's texts, so the tests read only what the
        // user could see.
        return ScreenPrinter.texts((dialog != null ? dialog.getWindow() : driver.current().getWindow()).getDecorView());
    }

    /** The text shown after this title (a row's value). */
    public static String value(AppDriver driver, String title) {
        List<String> texts = texts(driver);
        // Uses the first occurrence, so a title repeated higher on the screen would pick that
        // copy.
        int at = texts.indexOf(title);
        assertTrue("no " + title + " in " + texts, at >= 0);
        // Works by position: for texts ["Loop recording", "3 min"] the value is "3 min"; a title
        // that is the last text gives "".
        return at + 1 < texts.size() ? texts.get(at + 1) : "";
    }

    /** Taps the text on show (in the newest dialog, else on the screen) where it reacts to taps; waits for it to show. */
    public static void tap(AppDriver driver, String text) {
        // Waits until the text is shown, so a tap issued while a page or dialog is still opening
        // does not fail.
        driver.runUntil(text + " in " + texts(driver), 5, () -> shown(driver, text) != null);
        View view = shown(driver, text);
        // Climbs from the matched TextView to its nearest ancestor with a click listener, because
        // list rows take the click, not their labels; it stops at the window's root if none is
        // found.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // One step lets the click's immediate work run before the caller goes on.
        driver.step();
    }

    private static View shown(AppDriver driver, String text) {
        Dialog dialog = driver.dialog();
        return find((dialog != null ? dialog.getWindow() : driver.current().getWindow()).getDecorView(), text);
    }

    /** Whether the switch of the row with this title shows on. */
    public static boolean isOn(AppDriver driver, String title) {
        // Unlike tap, this looks only in the activity's window, because switches live on the list
        // and not in dialogs.
        View row = find(driver.current().getWindow().getDecorView(), title);
        assertTrue("no " + title + " in " + texts(driver), row != null);
        // The title must sit inside a view with a click listener; that view is the row that holds
        // the switch image.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // The switch state is read by comparing bitmaps with the "on" image, since the ImageView
        // keeps no separate on or off flag.
        Bitmap on = ((BitmapDrawable) driver.app.getDrawable(R.drawable.btn_open)).getBitmap();
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_switch_state)).getDrawable()).getBitmap().sameAs(on);
    }

    /**
     * Depth-first search in child order that skips hidden subtrees and matches the whole text
     * exactly; it returns the first hit, or null when nothing matches.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void everyListShowsTheCameraValues() throws Exception {
        String[] products = {"DorreLia 2", "DorreLia 2 AS", "DorreLia 3", "DorreLia 3S", "DorreLia Scope Cam", "DorreLia Split",
                "DorreLia Split 2S", "ScopeCam 4K", "DorreLia 2 4K", "ScopeCam2 4K", "HelmetCam 4K", "DorreLia 6"};
        // Values set before the loop stay on the same camera for all twelve products; only the
        // product type changes inside connect.
        SdkCamera camera = standIns.sdk;
        camera.setFirmwareVersion("Mar 3 2024 Ver.4.2");
        // 12000 MB is 11.72 GB, which the list is expected to show as 11.7G for both the free
        // space and the total.
        camera.setCardCapacity(12000L * 1024 * 1024);
        // Two loop recording properties are set, one per family of products; the 180 under 0xD725
        // is the same three minutes in seconds, as the DorreLia 6 sub-page test's 60 for "1 min"
        // and 900 for "15 min" bear out.
        camera.setProperty(0xD812, "2");
        camera.setProperty(0xD725, "180");
        for (String product : products) {
            connect(driver, camera, product);
            openSettings(driver);
            String[] shown = {value(driver, "Loop recording"), value(driver, "Wi-Fi name"), value(driver, "Memory card space"),
                    value(driver, "Firmware version")};
            // The expected Wi-Fi name is the product type with "-SIM" appended, which is what the
            // simulated camera reports as its name.
            assertEquals(product + ": " + texts(driver), "3 min|" + camera.getProductType() + "-SIM|11.7G available / 11.7G|Mar 3 2024 Ver.4.2",
                    String.join("|", shown));
        }
    }

    /** On the list: turns each switch on; the camera then holds 1 under each property. */
    private void turnOn(String[] switches, int[] properties) {
        // All taps run first and the camera checks after, so a write that lands late still passes
        // within its wait.
        for (String title : switches) {
            assertFalse(title, isOn(driver, title));
            tap(driver, title);
            driver.runUntil(title + " on", 5, () -> isOn(driver, title));
        }
        for (int i = 0; i < switches.length; i++) {
            int property = properties[i];
            // Properties line up with switches by index; the two arrays must have the same length
            // and order.
            driver.runUntil(switches[i] + " on the camera", 5, () -> standIns.sdk.getIntProperty(property) == 1);
        }
    }

    /** Back to the live view and into the settings again: the switches show on. */
    private void reopen(Class<? extends Activity> liveView, String... switches) {
        // After going back the test checks which live view class it lands on, because each product
        // family has its own live view.
        driver.click(R.id.backBtn);
        assertEquals(liveView, driver.current().getClass());
        openSettings(driver);
        for (String title : switches) {
            // Reading the switches after reopening shows that their state was read back, not just
            // kept from the earlier taps.
            assertTrue(title, isOn(driver, title));
        }
    }

    @Test
    public void switchesAndPickersWriteTheCameraAndStayOnReopening() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "DorreLia 3");
        openSettings(driver);
        String[] switches = {"Wide dynamic range (WDR)", "Key tone", "Record at power-on", "Wi-Fi on at power-up", "Icons on TV-out"};
        turnOn(switches, new int[]{0xD837, 0xD817, 0xD813, 0xD703, 0xD702});
        tap(driver, "TV system");
        tap(driver, "PAL");
        tap(driver, "Mains frequency");
        tap(driver, "60 Hz");
        // Both pickers are expected to write 1: PAL for the TV system property and 60 Hz for the
        // light frequency property.
        driver.runUntil("the pickers on the camera", 5, () -> camera.getIntProperty(55336) == 1
                && camera.getIntProperty(SdkCamera.PROP_LIGHT_FREQUENCY) == 1);

        reopen(Main.class, switches);
        assertEquals("PAL", value(driver, "TV system"));
        assertEquals("60 Hz", value(driver, "Mains frequency"));
    }

    @Test
    public void otherListsRowsWriteTheCamera() throws Exception {
        String[][] switches = {{"Audio", "Full-screen video output"}, {"Real-time audio", "Auto power-on"},
                {"Front light", "Key tone"}};
        // Each row of properties matches the same row of switch titles, and each switch row
        // matches one product.
        int[][] properties = {{0xD822, 55343}, {55355, 55354}, {0xD808, 0xD817}};
        String[] products = {"DorreLia 2", "DorreLia Split", "ScopeCam 4K"};
        for (int i = 0; i < products.length; i++) {
            // Set before the split connects, so the volume check after reopening can only pass if
            // the app turned the volume on.
            if (i == 1) {
                // the split comes with its sound off
                standIns.sdk.setProperty(0xD822, "0");
            }
            connect(driver, standIns.sdk, products[i]);
            openSettings(driver);
            turnOn(switches[i], properties[i]);
            reopen(Main.class, switches[i]);
            if (i == 1) {
                // real-time audio needs the microphone: it turned the volume on
                assertEquals(1, standIns.sdk.getIntProperty(0xD822));
            }
        }
        // a row the camera's firmware lacks offers a firmware update instead
        tap(driver, "Electronic image stabilization (EIS)");
        assertTrue(texts(driver).contains(driver.app.getString(R.string.update_firm_dialog_content)));
        // The row does not write its property; it stays at 0.
        assertEquals(0, standIns.sdk.getIntProperty(0xD807));
        // Closing the update dialog returns to the list that setOnPage starts from.
        driver.click(R.id.cancle_btn);
        // this camera's volume has a page of its own
        setOnPage("Volume", "2", 0xD822, 2);
    }

    @Test
    public void scopeCam24KSwitchesWriteTheCameraAndPreRecordingRestartsIt() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "ScopeCam2 4K");
        openSettings(driver);
        String[] switches = {"Front light", "Low-battery vibration reminder"};
        // This product's front light and vibration rows write properties other than those the
        // other lists use.
        turnOn(switches, new int[]{0xD831, 0xD748});
        tap(driver, "Mains frequency");
        tap(driver, "60 Hz");
        driver.runUntil("60 Hz on the camera", 5, () -> camera.getIntProperty(SdkCamera.PROP_LIGHT_FREQUENCY) == 1);

        reopen(MainNewSC.class, switches);
        assertEquals("60 Hz", value(driver, "Mains frequency"));

        // pre-recording takes effect after the camera restarts: it is told to, and the app goes home
        tap(driver, "Pre-recording");
        driver.runUntil("the restart notice", 5, () -> driver.view(R.id.submmit_btn) != null);
        // Pre-recording writes two properties before the restart notice appears, the second one
        // with value 2.
        assertEquals(1, camera.getIntProperty(55105));
        assertEquals(2, camera.getIntProperty(0xD803));
        driver.click(R.id.submmit_btn);
        // Confirming the restart leaves the camera session and returns to the app's start screen.
        assertTrue(driver.current() instanceof AppStartToMainActivity);
    }

    @Test
    public void dorreLia6SwitchesAndFrequencyWriteTheCamera() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "DorreLia 6");
        openSettings(driver);
        String[] switches = {"Electronic image stabilization (EIS)", "Record at power-on", "Pre-record buffer", "Key tone", "Auto power-on"};
        // DorreLia 6 uses its own property for each switch, including key tone, which other
        // products write under 0xD817.
        turnOn(switches, new int[]{0xD724, 0xD722, 55105, 0xD81F, 55347});
        tap(driver, "Mains frequency/TV system");
        tap(driver, "60 Hz");
        // the camera takes the new standard after a restart: the user can put that off
        driver.click(R.id.cancle_btn);
        // Declining the restart still leaves the frequency written to the camera.
        driver.runUntil("60 Hz on the camera", 5, () -> camera.getIntProperty(SdkCamera.PROP_LIGHT_FREQUENCY) == 1);

        reopen(MainRC6.class, switches);
        // On this product one row combines both settings, so 60 Hz comes shown together with NTSC.
        assertEquals("60 Hz / NTSC", value(driver, "Mains frequency/TV system"));
    }

    /** On a sub-page: picks the option, waits until the camera holds the value and the page's hints have gone. */
    private void choose(String option, int property, int expected) {
        tap(driver, option);
        driver.runUntil(option + " on the camera", 5, () -> standIns.sdk.getIntProperty(property) == expected);
        // The sub-page shows hint dialogs while it writes; the next step waits until they are gone
        // so tap reads the page again and not a dialog.
        driver.runUntil("the hints to close", 5, () -> driver.dialog() == null);
    }

    /** From the list: opens the row's page, picks the option; the page goes back to the list, whose row shows it. */
    private void setOnPage(String row, String option, int property, int expected) {
        tap(driver, row);
        choose(option, property, expected);
        // The firmware version row is used as the sign that the list is showing again.
        driver.runUntil("the list", 5, () -> texts(driver).contains("Firmware version"));
        // Waits rather than asserting, because the row is refreshed from the camera after the page
        // closes.
        driver.runUntil(row + " showing " + option, 5, () -> option.equals(value(driver, row)));
    }

    @Test
    public void subPagesSetTheirValueOnTheCamera() throws Exception {
        connect(driver, standIns.sdk, "DorreLia 3");
        openSettings(driver);
        tap(driver, "Loop recording");
        // Turning loop recording on reveals the interval options; until then the camera keeps the
        // value 2 set by the rule.
        driver.click(R.id.switch_btn);
        driver.runUntil("loop recording on", 5, () -> texts(driver).contains("5 min"));
        assertEquals(2, standIns.sdk.getIntProperty(0xD812));
        // Picking "5 min" writes 3, so 2 stands for 3 min and 3 for 5 min on this product.
        choose("5 min", 0xD812, 3);
        // This sub-page does not go back by itself, unlike the pages setOnPage handles.
        driver.click(R.id.backBtn);
        assertEquals("5 min", value(driver, "Loop recording"));

        setOnPage("Auto power-off", "3 min", 0xD816, 2);
        setOnPage("Wi-Fi auto-off", "1 min", 0xD838, 1);
        setOnPage("Volume", "4", 0xD822, 4);
        setOnPage("USB mode", "Remote control", 0xD815, 1);
        setOnPage("Date stamp", "Date and time", SdkCamera.PROP_DATE_STAMP, 3);
    }

    @Test
    public void dorreLia6SubPagesSetNumbersOnTheCamera() throws Exception {
        connect(driver, standIns.sdk, "DorreLia 6");
        openSettings(driver);
        tap(driver, "Loop recording");
        driver.click(R.id.switch_btn);
        driver.runUntil("loop recording on", 5, () -> texts(driver).contains("5 min"));
        // On DorreLia 6 the interval is stored in seconds: 180 for the 3 min preset, 60 for 1 min
        // and 900 for 15 min below.
        assertEquals(180, standIns.sdk.getIntProperty(0xD725));
        choose("1 min", 0xD725, 60);
        driver.click(R.id.backBtn);
        assertEquals("1 min", value(driver, "Loop recording"));

        setOnPage("Auto power-off", "15 min", 0xD721, 900);
        // DorreLia 6 keeps volume under another property and names its levels instead of numbering
        // them.
        setOnPage("Volume", "High", 0xD810, 3);
        setOnPage("Date stamp", "Date", 0xD71B, 1);
    }

    @Test
    public void splitPagesSetControlModeAndShortPowerOffAndLinkTheCable() throws Exception {
        connect(driver, standIns.sdk, "DorreLia Split");
        openSettings(driver);
        setOnPage("Auto power-off", "10 s", 0xD816, 1);
        tap(driver, "Control mode");
        TextView hint = driver.view(R.id.usb_hint_content);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), URLSpan.class)[0].onClick(hint);
        driver.step();
        // Intents that leave the app are collected in driver.outside; the link's intent is the
        // last one.
        Intent shop = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The shop address is built from the simulated web server's base URL, so the link is
        // fetched from the app's web config.
        assertEquals(standIns.web.getBaseUrl() + "/links/ControlModeCableShopUrl", shop.getDataString());
        // Control mode writes the same property as the USB mode page on other products, with PWM
        // as 1.
        choose("PWM", 0xD815, 1);
        driver.runUntil("the list", 5, () -> texts(driver).contains("Firmware version"));
        assertEquals("PWM", value(driver, "Control mode"));
    }

    @Test
    public void wifiNameAndPasswordAreCheckedBeforeTheCameraTakesThem() throws Exception {
        SdkCamera camera = standIns.sdk;
        SharedPreferences wifi = driver.app.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
        // a camera whose Wi-Fi the app does not know by its maker's address: the name keeps a fixed prefix
        connect(driver, camera, "DorreLia 3", "02:11:22:33:44:55");
        openSettings(driver);
        tap(driver, "Wi-Fi name");
        // The prefix is shown on its own while only the part after it can be edited.
        driver.runUntil("the name", 5, () -> texts(driver).contains("DORRELIA3_"));
        EditText name = driver.view(R.id.camera_name);
        // A 25-letter name is turned down with a toast and the camera keeps its old name.
        name.setText("abcdefghijklmnopqrstuvwxy");
        tap(driver, "Complete");
        assertEquals(driver.app.getString(R.string.camera_name_limit), ShadowToast.getTextOfLatestToast());
        name.setText("Garage");
        tap(driver, "Complete");
        // The camera gets the prefix joined to the typed part.
        driver.runUntil("the new name on the camera", 5, () -> camera.getProperty(SdkCamera.PROP_WIFI_SSID).equals("DORRELIA3_Garage"));
        driver.runUntil("the restart notice", 10, () -> driver.view(R.id.submmit_btn) != null);
        // The new name is also saved in the app's wifi_config preferences, so the app can find the
        // network after the camera restarts.
        assertEquals("DORRELIA3_Garage", wifi.getString("wifi_ssid", ""));
        driver.click(R.id.submmit_btn);
        assertTrue(driver.current() instanceof AppStartToMainActivity);

        connect(driver, camera, "DorreLia 3");
        openSettings(driver);
        assertEquals("DORRELIA3_Garage", value(driver, "Wi-Fi name"));
        tap(driver, "Wi-Fi password");
        EditText password = driver.view(R.id.wifi_password);
        password.setText("abc12");
        driver.run(300);
        // A five-character password hides the Complete button.
        assertEquals("no Complete for a short password", View.GONE, driver.view(R.id.right_tv_btn).getVisibility());
        password.setText("secret123");
        driver.runUntil("Complete", 5, () -> driver.view(R.id.right_tv_btn).isShown());
        // a quick user shortens it again and taps Complete before the button hides
        password.setText("abc12");
        driver.click(R.id.right_tv_btn);
        // The length is checked again when Complete is tapped, not only when the text changes.
        assertEquals(driver.app.getString(R.string.password_limit), ShadowToast.getTextOfLatestToast());
        password.setText("secret123");
        tap(driver, "Complete");
        driver.runUntil("the new password on the camera", 5, () -> camera.getProperty(SdkCamera.PROP_WIFI_PASSWORD).equals("secret123"));
        driver.runUntil("the restart notice", 10, () -> driver.view(R.id.submmit_btn) != null);
        // The accepted password is saved under last_password for reconnecting.
        assertEquals("secret123", wifi.getString("last_password", ""));
    }

    @Test
    public void formatClearsTheCardAfterConfirmation() throws Exception {
        SdkCamera camera = standIns.sdk;
        // the string family reads the card as "free/total", the number family as total MB
        for (String product : new String[]{"DorreLia 3", "ScopeCam2 4K"}) {
            // A photo is taken each round because the previous round's format left the card empty.
            camera.capturePhoto();
            driver.runUntil("a photo on the card", 5, () -> camera.getFiles().size() == 1);
            connect(driver, camera, product);
            openSettings(driver);
            tap(driver, "Format memory card");
            // Cancelling must leave the card alone: it still holds the one photo after half a
            // second.
            driver.click(R.id.dialog_cancel);
            driver.run(500);
            assertEquals(1, camera.getFiles().size());
            // Kept to tell when formatting moves away from the list, which shows the format
            // finished.
            Activity list = driver.current();
            tap(driver, "Format memory card");
            driver.click(R.id.dialog_confirm);
            driver.runUntil("the card formatted", 10, () -> camera.getFiles().isEmpty() && driver.current() != list);
            assertEquals(driver.app.getString(R.string.setting_formatted), ShadowToast.getTextOfLatestToast());
            // The list comes back after the format page, ready for the next product's round.
            driver.runUntil("the list again", 5, () -> texts(driver).contains("Firmware version"));
        }
    }

    @Test
    public void timeSyncIsKeptResetTurnsItBackOnAndALaterLostLinkIsReported() throws Exception {
        SdkCamera camera = standIns.sdk;
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // An old clock value, so the check after connecting can tell if the app set the clock.
        camera.setProperty(SdkCamera.PROP_DATE_TIME, "20200101T000000");
        connect(driver, camera, "DorreLia 3");
        assertFalse("the camera's clock is set on connecting", camera.getProperty(SdkCamera.PROP_DATE_TIME).startsWith("2020"));
        openSettings(driver);
        assertTrue(isOn(driver, "Auto sync time"));
        tap(driver, "Auto sync time");
        assertFalse(isOn(driver, "Auto sync time"));
        // Turning the switch off is saved in the app's "config" preferences as sync false, which
        // the next connection reads.
        assertFalse(config.getBoolean("sync", true));

        camera.setProperty(SdkCamera.PROP_DATE_TIME, "20200101T000000");
        // The same camera is set back to the old clock before reconnecting, so the next check sees
        // only what this connection does.
        connect(driver, camera, "DorreLia 3");
        assertTrue("the clock is left alone", camera.getProperty(SdkCamera.PROP_DATE_TIME).startsWith("2020"));
        openSettings(driver);
        assertFalse(isOn(driver, "Auto sync time"));

        tap(driver, "Restore default settings");
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the reset done", 10, () -> driver.view(R.id.submmit_btn) != null);
        assertEquals("reset sent", "", camera.getProperty(0xD811));
        // Restoring defaults also sets the app's own sync flag back to true.
        assertTrue(config.getBoolean("sync", false));
        driver.click(R.id.submmit_btn);
        assertTrue(driver.current() instanceof AppStartToMainActivity);

        // the reset restarted the camera on purpose; in the next session a camera going off is reported
        connect(driver, camera, "DorreLia 3");
        openSettings(driver);
        tap(driver, "Auto power-off");
        // Stopping the camera between opening the page and picking makes the write fail.
        camera.stop();
        tap(driver, "3 min");
        // The failure hint comes first, then the dialog for the lost connection; confirming it
        // returns to the start screen.
        driver.runUntil("the failure hint", 5, () -> texts(driver).contains(driver.app.getString(R.string.set_fail_hint)));
        driver.runUntil("the lost-link dialog", 5, () -> texts(driver).contains(driver.app.getString(R.string.wifi_warning_title)));
        driver.click(R.id.dialog_confirm);
        assertTrue(driver.current() instanceof AppStartToMainActivity);
    }

    @Test
    public void aResetTheCameraNeverGetsIsReportedAsFailed() throws Exception {
        connect(driver, standIns.sdk, "DorreLia 3");
        openSettings(driver);
        tap(driver, "Restore default settings");
        // The camera is stopped before confirming, so the reset request itself gets no answer.
        standIns.sdk.stop();
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the failure hint", 10,
                () -> texts(driver).contains(driver.app.getString(R.string.settings_restore_default_dialog_fail_title)));
    }

    @Test
    public void stabilizerAndDateStampTurnEachOtherOff() throws Exception {
        SdkCamera camera = standIns.sdk;
        // The stabiliser starts on, so the list must show it on.
        camera.setProperty(55331, "1");
        connect(driver, camera, "DorreLia 2");
        openSettings(driver);
        assertTrue(isOn(driver, "Digital image stabilization"));
        // Choosing "Date" writes 2 and also switches the stabiliser off, both on the camera and on
        // the row.
        setOnPage("Date stamp", "Date", SdkCamera.PROP_DATE_STAMP, 2);
        assertEquals(0, camera.getIntProperty(55331));
        assertFalse(isOn(driver, "Digital image stabilization"));

        tap(driver, "Digital image stabilization");
        // Turning the stabiliser on sets the date stamp to 1, which the row shows as "Off".
        driver.runUntil("the date stamp off", 5, () -> camera.getIntProperty(SdkCamera.PROP_DATE_STAMP) == 1);
        assertEquals(1, camera.getIntProperty(55331));
        driver.runUntil("the row off", 5, () -> value(driver, "Date stamp").equals("Off"));
    }

    @Test
    public void leavingTheListBeforeTheStabilizerIsOnIsHarmless() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "DorreLia 2");
        openSettings(driver);
        // the camera answers once the user is back on the live view
        synchronized (camera) {
            tap(driver, "Digital image stabilization");
            driver.click(R.id.backBtn);
        }
        driver.runUntil("the date stamp off on the camera", 5, () -> camera.getIntProperty(SdkCamera.PROP_DATE_STAMP) == 1);
        // The extra half second lets the late reply reach the app, which must stay on the live
        // view.
        driver.run(500);
        assertEquals(Main.class, driver.current().getClass());
    }

    @Test
    public void oldFirmwareHidesTheRowsItCannotServe() throws Exception {
        // Wi-Fi on at power-up and the TV-out icons need firmware built after 11 April 2017
        standIns.sdk.setFirmwareVersion("Apr 11 2017 Ver.2.0");
        connect(driver, standIns.sdk, "DorreLia 3");
        openSettings(driver);
        List<String> rows = texts(driver);
        // Key tone is checked so that the missing rows are not just a list that failed to load.
        assertTrue(rows.contains("Key tone"));
        assertFalse(rows.contains("Wi-Fi on at power-up"));
        assertFalse(rows.contains("Icons on TV-out"));
    }
}
