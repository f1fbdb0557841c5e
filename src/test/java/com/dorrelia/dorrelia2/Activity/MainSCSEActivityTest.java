package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.widget.IjkVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import standin.ScseCamera;

/** The Scope Cam SE's live view: connect, camera state, recording, zoom, picture settings, crosshair. */
@RunWith(RobolectricTestRunner.class)
public class MainSCSEActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The app's screens close, so that their timers stop polling the next test's camera. */
    @After
    public void closeApp() {
        driver.close();
    }

    /** From the app's start: home, pick the Scope Cam SE, join its Wi-Fi, connect; waits for the live view with its values. */
    static MainSCSEActivity openLiveView(AppDriver driver) throws Exception {
        driver.toHome();
        driver.chooseProduct("ScopeCam SE");
        driver.connect("SCSE_123456", "4c:09:d4:00:00:09");
        // The wait ends only when exposure and time left are no longer empty, not merely when the
        // activity opens. That is why the limit here is 20 rather than 5.
        driver.runUntil("the live view with the camera's values", 20, () -> driver.current() instanceof MainSCSEActivity
                && text(driver, R.id.tv_exposure).length() > 0 && text(driver, R.id.video_hd_txt).length() > 0);
        return (MainSCSEActivity) driver.current();
    }

    /** The text of the view on show, "" while none is (a dialog not yet open). */
    static String text(AppDriver driver, int id) {
        TextView view = driver.view(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The first visible view under root showing this text, tapped. */
    static void tapText(AppDriver driver, View root, String text) {
        // The assertion message lists the screen and every text under root, so a missing label
        // shows what was there instead.
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on " + driver.screen() + ": " + ScreenPrinter.texts(root), view);
        view.performClick();
        // The click's posted work runs before the next lookup.
        driver.step();
    }

    private static View find(View view, String text) {
        // An invisible view cuts off its whole subtree, so children of a hidden parent never
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Sets a property on the camera itself (as its own menu would). */
    static void setOnCamera(String property, String value) throws Exception {
        // Property and value go into the query as given, without URL encoding.
        URL set = new URL("http://" + StandIns.SCSE_HOST + "/cgi-bin/Config.cgi?action=set&property="
                + property + "&value=" + value);
        // The camera's reply must contain OK, or the test fails here.
        assertTrue(new String(set.openStream().readAllBytes()).contains("OK"));
    }

    /** The newest toast's text, also of a toast made of a TextView. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast whose view is a TextView is read from that view, and any other toast through the
        // shadow's text. No toast at all gives null.
        return toast == null ? null : toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    static int imageOf(AppDriver driver, int id) {
        // This is the resource id the drawable was created from, as recorded by Robolectric's
        // shadow, so it can be compared to R.drawable constants.
        return shadowOf(((ImageView) driver.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectOpensTheLiveViewWithTheCamerasNameValuesAndCard() throws Exception {
        MainSCSEActivity live = openLiveView(driver);
        ScseCamera cam = standIns.scse;

        // The activity gets the camera's RTSP stream URL in its "url" extra.
        assertEquals("rtsp://" + StandIns.SCSE_HOST + "/av1", live.getIntent().getStringExtra("url"));
        // The clock must be within 5000 ms of the phone's, and a command starting "set
        // TimeSettings=" must be in the log.
        assertTrue("the camera's clock set from the phone's", Math.abs(cam.getClock() - System.currentTimeMillis()) < 5000
                && cam.getCommandLog().stream().anyMatch(c -> c.startsWith("set TimeSettings=")));
        assertTrue("the live view plays", ((IjkVideoView) driver.view(R.id.video_view)).isPlaying());
        assertEquals("SCSE_CAMERA", text(driver, R.id.main_title));
        assertEquals("0.0", text(driver, R.id.tv_exposure));
        assertEquals("AUTO", text(driver, R.id.tv_aeiso));
        assertEquals("50", text(driver, R.id.value_brightness));
        // the card's free space as recording time: 4 GiB less the two clips, at 1 MiB a second
        assertEquals("01:08:11", text(driver, R.id.video_hd_txt));
        assertEquals(View.VISIBLE, driver.view(R.id.photo_thumbnail).getVisibility());
        // Exactly one client must be listening for the camera's pushed messages.
        driver.runUntil("the camera's messages listened to", 5, () -> cam.getPushClientCount() == 1);
    }

    @Test
    public void batteryIsPolledAndRecordingFollowsTheAppAndTheCamera() throws Exception {
        openLiveView(driver);
        ScseCamera cam = standIns.scse;

        cam.setBattery(2);
        // At battery level 2 the app is expected to show battery_50, and at level 0 the
        // low-battery dialog must appear.
        driver.runUntil("the half battery", 5, () -> imageOf(driver, R.id.battery_status) == R.drawable.battery_50);
        cam.setBattery(0);
        driver.runUntil("the low-battery warning", 5, () -> driver.view(R.id.dialog_title) != null
                && text(driver, R.id.dialog_title).equals(driver.app.getString(R.string.low_battery_warn)));
        driver.click(R.id.dialog_cancel);

        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, () -> cam.isRecording() && driver.view(R.id.recording_time).getVisibility() == View.VISIBLE);
        // While recording, the title shows the video mode's name, and after the stop it goes back
        // to the camera's name.
        assertEquals(driver.app.getString(R.string.mode_video), text(driver, R.id.main_title));
        driver.run(1500);
        driver.click(R.id.doCapture);
        driver.runUntil("stopped", 5, () -> !cam.isRecording() && driver.view(R.id.recording_time).getVisibility() != View.VISIBLE);
        assertEquals("SCSE_CAMERA", text(driver, R.id.main_title));
        // Three files means the two clips already on the card plus the one just recorded.
        assertEquals("a new clip on the card", 3, cam.getFiles().size());

        // the record button on the camera itself
        cam.pressRecordButton();
        driver.runUntil("recording shown", 5, () -> driver.view(R.id.recording_time).getVisibility() == View.VISIBLE);
        cam.pressRecordButton();
        driver.runUntil("stop shown", 5, () -> driver.view(R.id.recording_time).getVisibility() != View.VISIBLE);
        assertFalse(cam.isRecording());
    }

    @Test
    public void connectRefusesAnotherWifiAsksForTheLensFirstAndReportsASilentCamera() throws Exception {
        driver.toHome();
        driver.chooseProduct("ScopeCam SE");
        driver.connect("HomeWifi", "aa:bb:cc:00:00:01");
        List<String> shown = ScreenPrinter.texts(driver.dialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(
                driver.app.getString(R.string.failed_incorrect_camera_wifi_message).replace("$$$$", "\"HomeWifi\"")));
        driver.click(R.id.cancle_btn);

        // a camera whose lens was never chosen: the lens dialog instead of the live view
        setOnCamera("Camera.Menu.LensOpt", "NOSET");
        driver.connect("SCSE_123456", "4c:09:d4:00:00:09");
        driver.runUntil("the lens dialog", 10, () -> driver.view(R.id.tv_confirm) != null);
        // The second lens option is chosen, and the camera must end up with 35mm for LensOpt.
        driver.click(R.id.tv_options2);
        driver.click(R.id.tv_confirm);
        assertEquals(driver.app.getString(R.string.camera_reconnect_prompt), text(driver, R.id.title_tv));
        driver.click(R.id.submmit_btn);
        driver.runUntil("the lens set and the restart hint", 5, () -> "35mm".equals(standIns.scse.getSetting("Camera.Menu.LensOpt"))
                && driver.app.getString(R.string.settings_wifi_username_or_password_modify_success_dialog_title).equals(text(driver, R.id.title_tv)));
        // After the lens is set, the app has gone back to its start activity rather than opening
        // the live view.
        assertEquals(AppStartToMainActivity.class, driver.current().getClass());
        driver.click(R.id.submmit_btn);

        // the camera silent: the prompt to join its Wi-Fi
        standIns.scse.stop();
        driver.runUntil("the home page", 10, () -> ScreenPrinter.name(driver.current()).endsWith("HomePageFragment"));
        driver.connect("SCSE_123456", "4c:09:d4:00:00:09");
        // With the server stopped, the connect shows the no-camera message at once, without any
        // wait.
        assertEquals(driver.app.getString(R.string.failed_no_camera_wifi_message), text(driver, R.id.content_tv));
    }

    @Test
    public void recordingIsRefusedWithoutCardOrOnUsbAndWifiOffOnTheCameraIsShown() throws Exception {
        ScseCamera cam = standIns.scse;
        cam.setCardInserted(false);
        openLiveView(driver);
        // With no card, time left reads 00:00:00 and the photo thumbnail is gone.
        assertEquals("00:00:00", text(driver, R.id.video_hd_txt));
        assertEquals(View.GONE, driver.view(R.id.photo_thumbnail).getVisibility());
        driver.click(R.id.doCapture);
        driver.runUntil("the card error", 5, () -> driver.app.getString(R.string.label_sd_error).equals(toast()));

        cam.setCardInserted(true);
        // Capacity is the files' total size plus 1024 bytes, leaving 1 KiB free so that the start
        // is refused as card full.
        cam.setCardCapacity(cam.getFiles().stream().mapToLong(java.io.File::length).sum() + 1024);
        driver.click(R.id.doCapture);
        driver.runUntil("the card full", 5, () -> driver.app.getString(R.string.dialog_recording_card_full_canceled)
                .equals(toast()));
        assertFalse(cam.isRecording());

        // The record button follows the camera's PC-connection state both ways.
        cam.setPcConnected(true);
        driver.runUntil("record disabled", 5, () -> !driver.view(R.id.doCapture).isEnabled());
        cam.setPcConnected(false);
        driver.runUntil("record enabled", 5, () -> driver.view(R.id.doCapture).isEnabled());

        cam.reportWeakSignal();
        driver.runUntil("the weak signal", 5, () -> driver.app.getString(R.string.wifi_signal_weak).equals(toast()));
        // The weak-signal toast comes first; turning Wi-Fi off on the camera must then bring up
        // the dialog with the low_elc_connect message.
        cam.turnWifiOff(true);
        driver.runUntil("the Wi-Fi off dialog", 5, () -> driver.view(R.id.item_msg) != null
                && text(driver, R.id.item_msg).equals(driver.app.getString(R.string.low_elc_connect)));
    }

    @Test
    public void zoomPictureSettingsResolutionAndCrosshairReachTheCamera() throws Exception {
        ScseCamera cam = standIns.scse;
        openLiveView(driver);
        // Four zoom-in clicks must reach 4x. The last click's toast reads "4.0x", and the zoom-in
        // button switches to its disabled image.
        for (int i = 0; i < 4; i++) {
            driver.click(R.id.zoom_in_btn);
        }
        driver.runUntil("4x", 5, () -> cam.getZoom() == 4);
        assertEquals("4.0x", toast());
        assertEquals(R.drawable.zoom_in_unable_icon, imageOf(driver, R.id.zoom_in_btn));
        driver.click(R.id.zoom_out_btn);
        driver.runUntil("3x", 5, () -> cam.getZoom() == 3);

        // white balance: the second tile (Daylight)
        driver.click(R.id.btn_whitebalance);
        ((ViewGroup) driver.view(R.id.option_content_ll)).getChildAt(1).performClick();
        // The tile at index 1 is clicked; the camera's AWB must become Daylight, and the icon must
        // show sun_new_normal.
        driver.runUntil("daylight", 5, () -> "Daylight".equals(cam.getSetting("Camera.Menu.AWB"))
                && imageOf(driver, R.id.iv_whitebalance) == R.drawable.sun_new_normal);
        driver.click(R.id.rightBtn);

        // resolution, from the mode row
        tapText(driver, driver.view(R.id.mode_setting), driver.app.getString(R.string.setting_vdo_size) + "\n1080P30");
        tapText(driver, driver.view(R.id.bottom_pop_content), "720P60");
        tapText(driver, driver.view(R.id.bottom_pop_content), driver.app.getString(R.string.confirm));
        // The camera must hold 720P60, and the mode row's caption must have changed to it.
        driver.runUntil("720P60", 5, () -> "720P60".equals(cam.getSetting("Camera.Menu.VideoRes"))
                && find(driver.view(R.id.mode_setting), driver.app.getString(R.string.setting_vdo_size) + "\n720P60") != null);

        // crosshair: green, then aimed up one step
        driver.run(600);
        driver.click(R.id.concentric_switch);
        tapText(driver, driver.view(R.id.bottom_pop_content), driver.app.getString(R.string.brightnessGreen));
        tapText(driver, driver.view(R.id.bottom_pop_content), driver.app.getString(R.string.confirm));
        // Choosing green and confirming must set both the cursor colour and the cursor switch on
        // the camera.
        driver.runUntil("green crosshair on", 5, () -> "GREEN".equals(cam.getSetting("Camera.Menu.CursorColor"))
                && "ON".equals(cam.getSetting("Camera.Menu.Cursor")));
        driver.run(600);
        driver.click(R.id.concentric_switch);
        View up = findImage(driver.view(R.id.bottom_pop_content), R.drawable.moving_crosshair_top);
        assertNotNull("the aim buttons", up);
        // A press and a release, with a step between them, on the top aim button must move the
        // centre point to "0,-10".
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        driver.step();
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        driver.runUntil("aimed up", 5, () -> "0,-10".equals(cam.getCenterPoint()));
    }

    private static View findImage(View view, int drawable) {
        // The null check comes before shadowOf, so ImageViews without a drawable are skipped.
        // Unlike find, visibility is not checked.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findImage(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
