/*
 * Drives the DorreLia 4 Airsoft screens under Robolectric against the simulated ProCamera, which
 * logs each JSON command the app sends. The static helpers connect and then wait until the live
 * view shows values read from the camera. The tests then tap controls and check three things: the
 * camera's settings, the views and the order of logged message ids. After each test the screens
 * and the singleton command client are closed, so a later test starts without a live reader.
 */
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

import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.widget.IjkVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Locale;

import standin.ProCamera;

/** The DorreLia 4 Airsoft live view: connect, capture, live-view settings and alerts, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainProTest {

    /**
     * The name ScreenPrinter gives the home fragment, compared against to know the app is back
     * home.
     */
    static final String HOME = "AppStartToMainActivity/HomePageFragment";
    static final String SSID = "DORRELIA4_6A3F";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The app's screens close and its command socket with them (its reader would poll the next test's camera). */
    @After
    public void closeApp() {
        driver.close();
        closeClient();
    }

    static void closeClient() {
        // CommandsServiceClient is a shared singleton, so its connection outlives the activities
        // unless closed here.
        CommandsServiceClient.getInstance().closeConnect();
    }

    /** From the app's start: home, pick the DorreLia 4, join its Wi-Fi, connect. */
    static void connect(AppDriver driver) throws Exception {
        driver.toHome();
        driver.chooseProduct("DorreLia 4 Airsoft");
        // Only starts the connection; callers wait for the screen they expect.
        driver.connect(SSID, "4c:09:d4:00:00:04");
    }

    /** Connects and waits for the live view with the camera's values. */
    static MainPro openLiveView(AppDriver driver) throws Exception {
        connect(driver);
        // The live view is ready once contrast text exists and the record time is no longer the
        // placeholder 00:00:00; the wait allows 20 seconds.
        driver.runUntil("the live view with the camera's values", 20, () -> driver.current() instanceof MainPro
                && text(driver, R.id.tv_contrast).length() > 0 && !text(driver, R.id.video_hd_txt).equals("00:00:00"));
        return (MainPro) driver.current();
    }

    static String text(AppDriver driver, int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    static int imageOf(AppDriver driver, int id) {
        // Robolectric records which resource each drawable came from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) driver.view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The camera's remaining record time as the live view shows it. */
    static String recordTime(ProCamera cam) {
        int s = Integer.parseInt(cam.getSetting("remain_videos"));
        // Splits seconds into hours, minutes and seconds: 3725 gives 3725/3600 = 1, 3725/60 % 60 =
        // 2 and 3725 % 60 = 5, so 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The text of the newest open dialog's message, or null. */
    private String dialogMessage() {
        // Assumes the open dialog has an item_msg TextView; with no dialog the result is null,
        // which equals in the waits treats as no match.
        return driver.dialog() == null ? null : ((TextView) driver.dialog().findViewById(R.id.item_msg)).getText().toString();
    }

    @Test
    public void connectOpensTheLiveViewWithTheCamerasValues() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;

        assertTrue(cam.hasSession());
        assertEquals(SSID, text(driver, R.id.main_title));
        assertTrue("the live view plays", ((IjkVideoView) driver.view(R.id.video_view)).isPlaying());
        assertEquals(recordTime(cam), text(driver, R.id.video_hd_txt));
        assertEquals("M", text(driver, R.id.tv_contrast));
        assertEquals("0.0", text(driver, R.id.tv_exposure));
        assertEquals("AUTO", text(driver, R.id.tv_aeiso));
        assertEquals(R.drawable.battery_75, imageOf(driver, R.id.battery_status));
        assertEquals(cam.getSetting("storage_card"), MainPro.mAllCameraParameterMap.get("storage_card"));
        // The start is expected to have sent a message with id 261 and type TCP.
        assertTrue(cam.getCommandLog().toString().contains("\"msg_id\":261,\"type\":\"TCP\""));

        // the camera asks whether the app still holds the session: it answers
        cam.querySession();
        // After the camera's query, the app's reply with id 1793 and token 1 must appear in the
        // log.
        driver.runUntil("the answer", 5, () -> cam.getCommandLog().contains("{\"rval\":0,\"msg_id\":1793,\"token\":1}"));
    }

    @Test
    public void recordsAVideoAndTakesAPhotoInPhotoMode() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;
        int files = cam.getFiles().size();

        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, () -> cam.isRecording() && driver.view(R.id.recording_time).getVisibility() == View.VISIBLE);
        // While recording, the title switches to the video mode label, and it goes back to the
        // SSID after the stop.
        assertEquals(driver.app.getString(R.string.mode_video), text(driver, R.id.main_title));
        driver.run(1500);
        driver.click(R.id.doCapture);
        driver.runUntil("stopped", 5, () -> !cam.isRecording() && driver.view(R.id.recording_time).getVisibility() != View.VISIBLE);
        assertEquals(SSID, text(driver, R.id.main_title));
        // One clip adds two files to the camera, and the first new one ends in _HI.MP4.
        assertEquals("a clip in two sizes", files + 2, cam.getFiles().size());
        assertTrue(cam.getFiles().get(files).getName().endsWith("_HI.MP4"));

        pickMode("Photo");
        // The camera's G_Sensor setting is what marks the mode here: On after picking Photo, Off
        // after Video.
        driver.runUntil("the camera in photo mode", 5, () -> "On".equals(cam.getSetting("G_Sensor")));
        assertEquals(View.VISIBLE, driver.view(R.id.photo_hd_txt).getVisibility());
        assertEquals(cam.getSetting("remain_photos"), text(driver, R.id.photo_hd_txt));
        driver.click(R.id.doCapture);
        // The photo is the third new file, at index files + 2, and the capture button must show
        // its clicked drawable.
        driver.runUntil("the photo", 5, () -> cam.getFiles().size() == files + 3
                && imageOf(driver, R.id.doCapture) == R.drawable.photo_btn_click);
        assertTrue(cam.getFiles().get(files + 2).getName().endsWith(".JPG"));
        assertFalse(cam.isRecording());

        pickMode("Video");
        driver.runUntil("the camera in video mode", 5, () -> "Off".equals(cam.getSetting("G_Sensor")));
        assertEquals(View.VISIBLE, driver.view(R.id.video_hd_txt).getVisibility());
    }

    /** Turns the mode wheel to the label and lets go (its fling can't run on the paused looper, so the wheel is set where it ends). */
    private void pickMode(String label) {
        // Scans adapter positions from 0 until an item's text equals the label, so the label must
        // be one of the wheel's items.
        HKGallery4Module picker = driver.view(R.id.picker);
        int position = 0;
        while (!label.equals(((TextView) picker.getAdapter().getView(position, null, picker)).getText().toString())) {
            position++;
        }
        driver.run(500);
        // The selection is set directly and a step lets it settle before the release at the
        // wheel's centre, which is what picks the mode.
        picker.setSelection(position);
        driver.step();
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() / 2f, 0);
        picker.dispatchTouchEvent(up);
        up.recycle();
        driver.run(300);
    }

    @Test
    public void aSettingChosenOnTheLiveViewReachesTheCameraAndItsIcon() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;

        driver.click(R.id.btn_contrast);
        driver.runUntil("the contrast options", 5, () -> driver.view(R.id.option_content_ll) != null);
        ViewGroup options = driver.view(R.id.option_content_ll);
        // The contrast popup holds three options, and the third is expected to set Hard, shown as
        // H.
        assertEquals(3, options.getChildCount());
        options.getChildAt(2).performClick();
        driver.runUntil("contrast Hard shown", 5, () -> text(driver, R.id.tv_contrast).equals("H"));
        assertEquals("Hard", cam.getSetting("contrast"));
        driver.runUntil("the live view back", 5, () -> cam.isViewfinderOn()
                && ((IjkVideoView) driver.view(R.id.video_view)).isPlaying());
        String log = cam.getCommandLog().toString();
        int stop = log.indexOf("\"msg_id\":260");
        int set = log.indexOf("\"msg_id\":2,\"type\":\"contrast\",\"param\":\"Hard\"");
        int get = log.indexOf("\"msg_id\":1,\"type\":\"contrast\"");
        // The log must hold message id 260, then the set of contrast to Hard, then the contrast
        // query, all before the last message with id 259. With any other order the check fails and
        // prints the log.
        assertTrue(log, 0 < stop && stop < set && set < get && get < log.lastIndexOf("\"msg_id\":259"));

        driver.click(R.id.rightBtn);
        driver.run(1000);
        // The right button closes the settings, leaving top_content GONE.
        assertEquals(View.GONE, driver.view(R.id.top_content).getVisibility());
    }

    @Test
    public void theResolutionPickerSendsTheCamerasNameOfTheChosenSizeAndRate() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;
        // Setting entries show their label, a newline and the current value.
        String label = driver.app.getString(R.string.setting_vdo_size) + "\n";

        tapText(driver.view(R.id.mode_setting), label + "1080P 60FPS");
        driver.runUntil("the picker", 5, () -> find(driver.view(R.id.bottom_pop_content), "1920x1080") != null);
        tapText(driver.view(R.id.bottom_pop_content), "1920x1080");
        tapText(driver.view(R.id.bottom_pop_content), "50FPS");
        driver.run(1000);
        tapText(driver.view(R.id.bottom_pop_content), driver.app.getString(R.string.confirm));
        // The camera must store its own name for the choice, and the entry must then show that
        // name in place of the earlier value.
        driver.runUntil("the new resolution", 5, () -> "1920x1080 50P 16:9".equals(cam.getSetting("video_resolution"))
                && find(driver.view(R.id.mode_setting), label + "1920x1080 50P 16:9") != null);
    }

    /** The first view under root showing this text. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Asserts the view exists, clicks it without looking for a listening ancestor and then
     * advances half a second.
     */
    private void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on " + driver.screen(), view);
        view.performClick();
        driver.run(500);
    }

    @Test
    public void aFullCardStopsTheRecordingAndLowBatteryIsShown() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;

        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, cam::isRecording);
        long used = 0;
        for (File f : cam.getFiles()) {
            used += f.length();
        }
        // Capacity is set to what the files already use plus 1 MiB, so the running recording soon
        // fills the card.
        cam.setCardCapacity(used + 1024 * 1024);
        driver.runUntil("the card-full alert", 5, () -> driver.app.getString(R.string.dialog_recording_card_full_canceled)
                .equals(dialogMessage()));
        // The card-full alert offers a single OK button, and by then recording has stopped, the
        // timer is gone and the title is the SSID again.
        assertEquals(driver.app.getString(R.string.dialog_ok), text(driver, R.id.dialog_cancel));
        assertFalse(cam.isRecording());
        assertEquals(View.GONE, driver.view(R.id.recording_time).getVisibility());
        assertEquals(SSID, text(driver, R.id.main_title));
        driver.click(R.id.dialog_cancel);

        // A battery of 1 must bring up the low-battery alert and the empty battery icon.
        cam.setBattery(1);
        driver.runUntil("the low-battery alert", 5, () -> driver.app.getString(R.string.low_battery).equals(dialogMessage()));
        assertEquals(R.drawable.battery_0, imageOf(driver, R.id.battery_status));
        driver.click(R.id.dialog_cancel);
    }

    @Test
    public void backEndsTheSessionAndReturnsHome() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;

        driver.back();
        driver.runUntil("home", 5, () -> ScreenPrinter.name(driver.current()).equals(HOME));
        assertFalse(cam.hasSession());
        // Back must end the session and send a message with id 258.
        assertTrue(cam.getCommandLog().toString().contains("\"msg_id\":258"));
    }

    @Test
    public void connectFailsWhileAnotherPhoneHoldsTheSessionOrNoCameraAnswers() throws Exception {
        ProCamera cam = standIns.pro;
        // A raw socket to the camera's command port sends a 257 request first, so the camera holds
        // a session for another client. While it does, connecting leaves the app at home with the
        // one-phone message.
        try (Socket otherPhone = new Socket(StandIns.PRO_HOST, ProCamera.COMMAND_PORT)) {
            new PrintWriter(otherPhone.getOutputStream(), true).println("{\"token\":0,\"msg_id\":257}");
            driver.runUntil("the other phone's session", 5, cam::hasSession);
            connect(driver);
            assertEquals(driver.app.getString(R.string.make_sure_only_one), text(driver, R.id.content_tv));
            assertEquals(HOME, ScreenPrinter.name(driver.current()));
            driver.click(R.id.submmit_btn);
        }
        // Leaving the try block closes the other socket, and connecting again must then reach
        // MainPro.
        driver.connect(SSID, "4c:09:d4:00:00:04");
        driver.runUntil("the live view once the other phone let go", 10, () -> driver.current() instanceof MainPro);
        driver.back();
        driver.runUntil("home", 5, () -> ScreenPrinter.name(driver.current()).equals(HOME));

        // With the camera stopped, the connect attempt shows the fail view.
        cam.stop();
        driver.connect(SSID, "4c:09:d4:00:00:04");
        assertTrue("a camera that doesn't answer", driver.view(R.id.connect_fail_view).isShown());
    }

    @Test
    public void withoutACardTheLiveViewSaysSoAndDoesNotRecord() throws Exception {
        ProCamera cam = standIns.pro;
        cam.setCardInserted(false);
        connect(driver);
        String noCard = driver.app.getString(R.string.dialog_card_removed);
        // Without a card the live view shows the no-card alert and keeps the placeholder record
        // time.
        driver.runUntil("the no-card alert", 10, () -> driver.current() instanceof MainPro && noCard.equals(dialogMessage()));
        assertEquals("00:00:00", text(driver, R.id.video_hd_txt));
        driver.click(R.id.dialog_cancel);

        driver.click(R.id.doCapture);
        assertEquals(noCard, dialogMessage());
        driver.run(500);
        assertFalse(cam.isRecording());
        // Capture without a card must not send message id 513 nor start recording.
        assertFalse(cam.getCommandLog().toString().contains("\"msg_id\":513"));
    }

    @Test
    public void aRecordingTheCameraKeepsMakingShowsWithItsTimeAfterReconnecting() throws Exception {
        openLiveView(driver);
        ProCamera cam = standIns.pro;
        int files = cam.getFiles().size();
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, cam::isRecording);
        driver.back();
        driver.runUntil("home", 5, () -> ScreenPrinter.name(driver.current()).equals(HOME));
        assertTrue("the camera goes on recording", cam.isRecording());
        // Two seconds pass at home while the camera keeps recording, which the shown seconds must
        // then reflect.
        driver.run(2000);

        driver.connect(SSID, "4c:09:d4:00:00:04");
        driver.runUntil("the recording shown", 10, () -> driver.current() instanceof MainPro
                && driver.view(R.id.recording_time).getVisibility() == View.VISIBLE
                && !text(driver, R.id.recording_time).equals("00:00:00")); // the layout's text until the timer's first tick
        String[] shown = text(driver, R.id.recording_time).split(":");
        // Only the seconds field is checked: it must be at least 2, the time spent away.
        assertTrue("counted from the camera's start", Integer.parseInt(shown[shown.length - 1]) >= 2);
        assertEquals(driver.app.getString(R.string.mode_video), text(driver, R.id.main_title));

        driver.click(R.id.doCapture);
        driver.runUntil("stopped", 5, () -> !cam.isRecording() && driver.view(R.id.recording_time).getVisibility() != View.VISIBLE);
        // Stopping after the reconnect still yields the usual two files for the clip.
        assertEquals(files + 2, cam.getFiles().size());
    }
}
