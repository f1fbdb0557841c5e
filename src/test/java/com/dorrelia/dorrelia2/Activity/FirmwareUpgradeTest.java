/*
 * Tests the firmware update flow against the web server and camera SDK supplied by the StandIns
 * rule. Each test first connects a camera once and then returns to the home Wi-Fi, so the chooser
 * lists that camera and the menu shows one pending update. Between steps the tests rewrite the
 * server's firmware.json or delete its firmware file, which gives a newer version, an up-to-date
 * answer, a failed download and a malformed record; they also stop the server or remove mobile
 * data to reach the no-internet paths. The download test captures the AsyncTask's work and runs it
 * on its own thread, so the UI can pause, continue and cancel it mid-transfer.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The firmware chooser, its check on the web stand-in and the firmware download. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {

    /**
     * The camera's Wi-Fi name, which is also the label the chooser shows for that camera.
     */
    private static final String CAMERA_WIFI = "DORRELIA3-SIM";
    private static final String CAMERA_BSSID = "aa:bb:cc:00:00:02";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void chooserListsTheConnectedCameraAndTheCheckFindsNewerFirmware() throws Exception {
        openChooserAfterUsingACamera();
        assertTrue(texts().contains(CAMERA_WIFI));
        assertTrue(texts().contains("Firmware version: Jan 15 2024 Ver.3.1"));
        // the start's check of all products already found the newer version
        driver.click(R.id.single_submmit_btn);
        assertTrue(texts().containsAll(List.of("V3.1", "(0.02MB)", "Released: 2024/04/02",
                "DorreLia 3 firmware 3.1: steadier Wi-Fi connection, faster start-up and fixes for video recording.")));

        // back in the chooser, "check" asks the server again
        setServerFirmware("Jun 01 2024 Ver.3.2", "Version 3.2 notes");
        driver.click(R.id.return_btn);
        // Back in the chooser, the button no longer reads View update, so the next tap sends a
        // fresh request.
        assertEquals("Check for updates", this.<TextView>view(R.id.single_submmit_btn).getText().toString());
        driver.click(R.id.single_submmit_btn);
        driver.runUntil("the new version", 10, () -> texts().contains("V3.2"));
        assertTrue(texts().containsAll(List.of("Released: 2024/06/01", "Version 3.2 notes")));

        // The server now offers the camera's own version, which the check reports as up to date.
        setServerFirmware("Jan 15 2024 Ver.3.1", "The same version");
        driver.click(R.id.return_btn);
        driver.click(R.id.single_submmit_btn);
        driver.runUntil("the up-to-date dialog", 10, () -> texts().contains("The camera's firmware is up to date."));
        driver.click(R.id.submmit_btn);

        // on the camera's Wi-Fi, without mobile data, there is no internet
        driver.joinWifi(CAMERA_WIFI, CAMERA_BSSID);
        // On the camera's Wi-Fi with mobile network info removed, there is no route out, so the
        // dialog is asserted at once without a runUntil wait.
        shadowOf(driver.app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        driver.click(R.id.single_submmit_btn);
        assertTrue(texts().contains(driver.app.getString(R.string.firmware_update_no_internet_dialog_content)));
        driver.click(R.id.close_btn);

        // a server that does not answer: tried twice, then the no-internet dialog
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        standIns.web.stop();
        driver.click(R.id.single_submmit_btn);
        // The longer limit leaves time for both attempts before the failure dialog appears.
        driver.runUntil("the failure", 20, () -> texts().contains(driver.app.getString(R.string.firmware_update_network_no_internet_dialog_content)));
    }

    @Test
    public void downloadSavesTheFirmwareWithProgressAndPausesContinuesAndCancels() throws Exception {
        openChooserAfterUsingACamera();
        driver.click(R.id.single_submmit_btn);
        ProgressBar progress = view(R.id.notificationProgress);
        // The helper returns with the worker already running on its own thread, and already paused
        // from the UI.
        Thread download = downloadAndPause();
        File file = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DORRELIA.BRN");
        // The target file appears before any bytes arrive, and it stays empty while the download
        // is paused.
        driver.runUntil("the download to start", 10, file::exists);
        driver.run(300);
        assertEquals("nothing is read while paused", 0, file.length());

        // double_submmit_btn is the continue button shown while paused; pressing it lets the
        // worker read to the end.
        driver.click(R.id.double_submmit_btn);
        driver.runUntil("the download", 10, () -> texts().contains("Download complete"));
        download.join(1000);
        // The saved file must match the server's firmware file byte for byte.
        assertArrayEquals(Files.readAllBytes(standIns.web.getStateDir().toPath().resolve("firmware/dorrelia3.BRN")),
                Files.readAllBytes(file.toPath()));
        // The progress bar must have moved past half way during the transfer.
        assertTrue(progress.getProgress() > 50);
        // A finished download records the version name in FirmwareVersionConfig; the empty default
        // makes a key that was never written fail the check.
        assertEquals("V3.1", driver.app.getSharedPreferences("FirmwareVersionConfig", Context.MODE_PRIVATE)
                .getString("NewFirmwareVersionName", ""));
        driver.click(R.id.cancle_btn);

        // a second download, cancelled while paused
        driver.click(R.id.btn_abouts);
        driver.click(R.id.firmware_upgrade_btn);
        driver.runUntil("the chooser", 5, () -> texts().contains("Choose a camera"));
        driver.click(R.id.single_submmit_btn);
        driver.runUntil("the new version", 10, () -> texts().contains("V3.1"));
        download = downloadAndPause();
        // The file from the first download still has its bytes, so a length of zero shows that the
        // second download has reopened it.
        driver.runUntil("the download to start", 10, () -> file.length() == 0);
        // Cancelling while paused must end the worker thread, and the join below confirms that it
        // has ended.
        driver.click(R.id.double_cancle_btn);
        download.join(5000);
        assertFalse("the download stopped", download.isAlive());
        driver.run(500);
        assertTrue("back in the chooser", texts().contains("Choose a camera"));
        // The cancelled download leaves the file empty.
        assertEquals(0, file.length());
    }

    @Test
    public void aFailedDownloadOrCheckShowsTheFailureAndOffersPrefilledFeedback() throws Exception {
        openChooserAfterUsingACamera();
        driver.click(R.id.single_submmit_btn);
        Files.delete(standIns.web.getStateDir().toPath().resolve("firmware/dorrelia3.BRN"));
        // The first tap opened the details; with the served file deleted, this tap's download
        // fails while the version is still known.
        driver.click(R.id.single_submmit_btn);
        driver.runUntil("the failure", 10, () -> texts().contains("Download failed"));
        String failure = driver.app.getString(R.string.firmware_update_download_failed_dialog_content);
        assertTrue(texts().contains(failure));
        // Confirming the failure dialog opens the feedback page with the product and the message
        // filled in.
        driver.click(R.id.submmit_btn);
        driver.run(700);
        assertEquals("AppStartToMainActivity/FeedbackFragment", ScreenPrinter.name(driver.current()));
        assertEquals("DorreLia 3", this.<Spinner>view(R.id.spinner_pro).getSelectedItem());
        // The message wraps the dialog's text between a fixed opening and closing, separated by
        // blank lines.
        assertEquals("I had a problem with a firmware update.\nDownloading the firmware failed.\n\n" + failure
                + "\n\nPlease help me with this.", this.<EditText>view(R.id.fankui_content).getText().toString());

        // a server that answers the check with an error code
        Files.writeString(standIns.web.getStateDir().toPath().resolve("firmware.json"), "{");
        driver.click(R.id.moreBtn);
        driver.click(R.id.firmware_upgrade_btn);
        driver.runUntil("the chooser", 5, () -> texts().contains("Choose a camera"));
        driver.click(R.id.single_submmit_btn);
        driver.runUntil("the failure", 10, () -> texts().contains("Update check failed"));
        // The dialog's second text begins with the fixed top line, then the status code and a
        // space; the whole list serves as the failure message.
        assertTrue(texts().toString(), texts().get(1).startsWith(driver.app.getString(R.string.firmware_update_check_failed_dialog_content_top) + "400 "));
    }

    /**
     * Taps Download, and the progress bar as the download starts: the download's worker is started
     * only once it is paused.
     */
    private Thread downloadAndPause() {
        // Collects the runnable the click hands to the AsyncTask executor instead of running it.
        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        driver.click(R.id.single_submmit_btn);
        // Only the download click runs under the override, and the assertion below checks that it
        // produced exactly one task.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(1, worker.size());
        assertTrue(view(R.id.notificationProgress).isShown());
        // Tapping the progress bar pauses the download before its worker has run at all, which
        // reveals the continue button.
        driver.click(R.id.notificationProgress);
        assertTrue(view(R.id.double_submmit_btn).isShown());
        // The captured work runs outside the main looper, so UI clicks can pause or cancel it
        // mid-transfer.
        Thread download = new Thread(worker.get(0));
        download.start();
        return download;
    }

    /**
     * A DorreLia 3 on firmware "Jan 15 2024 Ver.3.1" was connected once; then the app starts on the
     * home Wi-Fi, and the user opens the firmware chooser from the menu.
     */
    private void openChooserAfterUsingACamera() throws Exception {
        // The SDK reports this product type, so the connected camera is the one the chooser lists.
        standIns.sdk.setProductType("DORRELIA3");
        driver.toHome();
        driver.chooseProduct("DorreLia 3");
        // Connecting on the camera's Wi-Fi must land on the Main screen.
        assertEquals("Main", ScreenPrinter.name(driver.connect(CAMERA_WIFI, CAMERA_BSSID)));
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        TextView updates = view(R.id.firmware_upgrade_icon);
        driver.click(R.id.btn_abouts);
        // The badge shows 1 once the start's check of all products has found the newer firmware.
        driver.runUntil("the menu's update count", 10, () -> updates.isShown() && updates.getText().toString().equals("1"));
        driver.click(R.id.firmware_upgrade_btn);
        driver.runUntil("the chooser", 5, () -> texts().contains("Choose a camera"));
        // Because a newer version is already known, the chooser's button offers to view it rather
        // than to check.
        assertEquals("View update", this.<TextView>view(R.id.single_submmit_btn).getText().toString());
    }

    private void setServerFirmware(String versionName, String remarks) throws Exception {
        Path record = standIns.web.getStateDir().toPath().resolve("firmware.json");
        String json = Files.readString(record);
        // Takes the text from the dorrelia3 key up to its first closing brace, so that record must
        // hold no nested object.
        int start = json.indexOf("\"dorrelia3\"");
        String old = json.substring(start, json.indexOf('}', start));
        // Each pattern replaces a whole quoted value. The new values must hold no quote, which
        // would break the record, and no dollar sign or backslash, which replaceAll treats as
        // special in the replacement.
        String changed = old.replaceAll("\"versionName\": \"[^\"]*\"", "\"versionName\": \"" + versionName + "\"")
                .replaceAll("\"remarks\": \"[^\"]*\"", "\"remarks\": \"" + remarks + "\"");
        // Writes the whole file back with the old record text replaced by the changed one.
        Files.writeString(record, json.replace(old, changed));
    }

    /** The texts of the newest dialog. */
    private List<String> texts() {
        // Empty when no dialog is open, so the polling conditions need no null check.
        return driver.dialog() == null ? List.of() : ScreenPrinter.texts(driver.dialog().getWindow().getDecorView());
    }

    private <T extends View> T view(int id) {
        // The type comes from the assignment or from an explicit type argument, as in
        // this.<TextView>view(...).
        return driver.view(id);
    }
}
