package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.ScopeCamLiteCamera;

/** The Scope Cam Lite and Scope Cam 2 live view: connect, status, record, image settings, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainSCLTest {

    /**
     * The home page's ScreenPrinter name, which this class and others in the package wait for.
     */
    static final String HOME = "AppStartToMainActivity/HomePageFragment";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        // Runs after every test, pass or fail.
        driver.close();
    }

    /** Puts a camera of this version in the stand-in's place (same address, same card). */
    static ScopeCamLiteCamera camera(StandIns standIns, String version) throws Exception {
        // The old server is stopped first and its folder reused, so the new version serves the
        // same files on the same host and port 80.
        standIns.scl.stop();
        standIns.scl = new ScopeCamLiteCamera(StandIns.SCL_HOST, 80, standIns.scl.getFolder(), version);
        // the old server lets go of the address once its accepting thread has woken up
        for (int tries = 40; ; tries--) {
            try {
                standIns.scl.start();
                return standIns.scl;
            } catch (BindException e) {
                // tries starts at 40 and drops by one after each BindException. The 41st failure
                // is rethrown, after about two seconds of 50 ms sleeps.
                if (tries == 0) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /** From the app's start: picks the product on the home page, joins the camera's Wi-Fi, connects. */
    static Activity connect(AppDriver driver, ScopeCamLiteCamera cam, String product) throws Exception {
        driver.toHome();
        driver.chooseProduct(product);
        // The Wi-Fi's MAC address is fixed, and whichever Activity the connect ends on is
        // returned.
        return driver.connect(cam.getSsid(), "aa:bb:cc:00:00:08");
    }

    /** The first view on show under root whose text is this. */
    static View text(View root, String text) {
        // The search is depth-first in child order, matches on exact text only and does not look
        // at visibility, so hidden views can match.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // The instanceof test in the loop condition guards the cast: for a view that is not a
        // group the loop body never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(ImageView view, int drawable) {
        // Constant states are compared, so the same resource matches even as a separate Drawable
        // instance. A view with no drawable gives false.
        return view.getDrawable() != null
                && view.getDrawable().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
    }

    /** The commands of the log that start with one of these numbers, in order. */
    static List<String> sent(ScopeCamLiteCamera cam, String... commands) {
        List<String> sent = new ArrayList<>();
        for (String line : cam.getCommandLog()) {
            for (String command : commands) {
                // The space after the number keeps "3031" from matching "30310", while "3031
                // str=all" matches. A number passed twice adds its lines twice.
                if (line.equals(command) || line.startsWith(command + " ")) {
                    sent.add(line);
                }
            }
        }
        return sent;
    }

    /** Sends a command to the camera as another client would, e.g. "2001&par=1". */
    static void send(ScopeCamLiteCamera cam, String command) throws IOException {
        // A plain GET to the profile host with custom=1. The body is read to the end and the
        // stream is closed by try-with-resources.
        try (InputStream in = new URL("http://" + cam.getProfileHost() + "/?custom=1&cmd=" + command).openStream()) {
            in.readAllBytes();
        }
    }

    static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so the equals calls in the
        // waits never meet a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectReadsTheCameraAndOpensTheLiveViewOfItsKind() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        assertTrue(connect(driver, cam, "ScopeCam Lite") instanceof MainSCL);
        // Exactly these five commands, in this order, must open the log of a fresh Scope Cam Lite.
        assertEquals(List.of("3012", "3035", "3031 str=all", "3014", "3029"), cam.getCommandLog().subList(0, 5));
        assertEquals(cam.getSsid(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        IjkVideoViewSCL video = driver.view(R.id.video_view);
        driver.runUntil("the live view", 5, video::isPlaying);
        // The ISO button is hidden for the Lite but must show for the RCSC02_V1.2 camera below.
        assertEquals(View.GONE, driver.view(R.id.btn_aeiso).getVisibility());

        cam = camera(standIns, "RCSC02_V1.2");
        assertTrue(connect(driver, cam, "ScopeCam 2") instanceof MainSCL);
        // the first screen, closing, may still reach this camera: its own reads come in this order
        assertEquals(List.of("3012", "3031 str=all", "3014", "3029"), sent(cam, "3012", "3031", "3014", "3029").subList(0, 4));
        assertEquals("the ISO button is the Scope Cam 2's", View.VISIBLE, driver.view(R.id.btn_aeiso).getVisibility());
    }

    @Test
    public void connectShowsTheFailureForAMissingOrWrongCamera() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        // The server is stopped before connecting, so the camera never answers.
        cam.stop();
        connect(driver, cam, "ScopeCam Lite");
        assertTrue("a camera that doesn't answer", driver.view(R.id.connect_fail_view).isShown());

        cam = camera(standIns, "RCSC02_V1.2");
        connect(driver, cam, "HelmetCam");
        assertTrue("a Scope Cam 2 where a Helmet was chosen", driver.view(R.id.connect_fail_view).isShown());
        // A Scope Cam 2 reached through the HelmetCam product gets only the first read, 3012,
        // before the failure shows.
        assertEquals(List.of("3012"), cam.getCommandLog());

        driver.toHome();
        driver.chooseProduct("ScopeCam 2");
        driver.connect("HomeWifi", "aa:bb:cc:00:00:01");
        // Only the part of the message before its $$$$ marker is compared; the dialog's text must
        // start with it and name the Wi-Fi.
        String prompt = driver.app.getString(R.string.failed_incorrect_camera_wifi_message).split("\\$\\$\\$\\$")[0];
        assertTrue(ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).stream()
                .anyMatch(text -> text.startsWith(prompt) && text.contains("HomeWifi")));
        // The log is unchanged from the last check, so a phone on another Wi-Fi sent the camera
        // nothing.
        assertEquals(List.of("3012"), cam.getCommandLog());
    }

    @Test
    public void liveViewShowsTheBatteryAndTheRecordingTimeLeft() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        cam.setBattery(2);
        // The expected texts put one second of recording at 2,000,000 bytes: 3600 × 2,000,000
        // reads 01:00:00, and 1800 × 2,000,000 below reads 00:30:00.
        cam.setCardCapacity(3600L * 2_000_000);
        connect(driver, cam, "ScopeCam Lite");
        ImageView battery = driver.view(R.id.battery_status);
        TextView left = driver.view(R.id.video_hd_txt);
        driver.runUntil("the status", 5, () -> shows(battery, R.drawable.battery_50) && left.getText().toString().equals("01:00:00"));

        cam.setBattery(5);
        cam.setCardCapacity(1800L * 2_000_000);
        // The new values only show after the app's next poll, so the test waits instead of
        // asserting at once.
        driver.runUntil("the next poll", 5, () -> shows(battery, R.drawable.battery_255) && left.getText().toString().equals("00:30:00"));
    }

    @Test
    public void recordingAndImageSettingsReachTheCamera() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        connect(driver, cam, "ScopeCam Lite");
        View time = driver.view(R.id.recording_time);
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, () -> cam.isRecording() && time.getVisibility() == View.VISIBLE);
        driver.run(3000);
        driver.click(R.id.doCapture);
        driver.runUntil("the stop", 5, () -> !cam.isRecording() && time.getVisibility() != View.VISIBLE);
        // Three seconds of recording must leave exactly one file on the card.
        assertEquals(1, cam.getFileNames().size());

        driver.click(R.id.btn_whitebalance);
        driver.run(500);
        ((ViewGroup) driver.view(R.id.option_content_ll)).getChildAt(2).performClick();
        driver.runUntil("cloudy", 5, () -> "2".equals(cam.getSetting(8008)) && shows(driver.view(R.id.iv_whitebalance), R.drawable.cloud_new_normal));
        driver.click(R.id.rightBtn);
        driver.run(1000);

        String caption = driver.app.getString(R.string.setting_vdo_size);
        // Mode-row captions are the label and the current value joined by a newline.
        text(driver.view(R.id.mode_setting), caption + "\n1080P30").performClick();
        driver.step();
        text(driver.view(R.id.bottom_pop_content), "720P30").performClick();
        driver.step();
        text(driver.view(R.id.bottom_pop_content), driver.app.getString(R.string.confirm)).performClick();
        driver.runUntil("the new resolution", 5, () -> "2".equals(cam.getSetting(2002)) && cam.isLiveViewOn());
        // The resolution change must be sent as 2002 par=2 between 2015 par=0 and 2015 par=1, and
        // the live view must be on again afterwards.
        assertEquals(List.of("2015 par=0", "2002 par=2", "2015 par=1"), sent(cam, "2015", "2002"));
        driver.runUntil("the new caption", 5, () -> text(driver.view(R.id.mode_setting), caption + "\n720P30") != null);
    }

    @Test
    public void aRecordingTheCameraWasMakingShowsAndStops() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        // The recording is started before the app connects, so the app has to find out from the
        // camera that it is recording.
        send(cam, "2001&par=1");
        connect(driver, cam, "ScopeCam Lite");
        TextView time = driver.view(R.id.recording_time);
        driver.runUntil("the recording shown", 5, () -> time.getVisibility() == View.VISIBLE);
        driver.click(R.id.doCapture);
        driver.runUntil("the stop", 5, () -> !cam.isRecording() && time.getVisibility() != View.VISIBLE);
        assertEquals(1, cam.getFileNames().size());
    }

    @Test
    public void recordingChecksTheCardFirst() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        // One clip is put on the card so that the format can be seen to empty it.
        cam.recordClip(5);
        connect(driver, cam, "ScopeCam Lite");
        cam.setCardState(ScopeCamLiteCamera.CARD_REMOVED);
        driver.click(R.id.doCapture);
        driver.runUntil("the card check", 5, () -> toast().equals("No memory card detected"));

        cam.setCardState(ScopeCamLiteCamera.CARD_NEEDS_FORMAT);
        driver.click(R.id.doCapture);
        driver.runUntil("the offer to format", 5, () -> driver.view(R.id.dialog_confirm) != null);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the format", 5, () -> toast().equals(driver.app.getString(R.string.setting_formatted)));
        assertTrue(cam.getFileNames().isEmpty());

        // With 1000 bytes of capacity the camera refuses the start, and its own message must reach
        // the user as the toast.
        cam.setCardCapacity(1000);
        driver.click(R.id.doCapture);
        driver.runUntil("the camera's answer", 5, () -> toast().equals("存储已满"));
        assertFalse(cam.isRecording());
        assertTrue("the controls back", driver.view(R.id.backBtn).isEnabled()
                && driver.view(R.id.load_progress).getVisibility() == View.GONE);
        // The two card checks sent no start, so the only 2001 in the log is the one the camera
        // refused.
        assertEquals("the one refused start", List.of("2001 par=1"), sent(cam, "2001"));
    }

    @Test
    public void backLeavesTheCameraAndReturnsHome() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        connect(driver, cam, "ScopeCam Lite");
        driver.click(R.id.backBtn);
        driver.runUntil("home", 5, () -> HOME.equals(ScreenPrinter.name(driver.current())));
        List<String> log = cam.getCommandLog();
        // Leaving must send 3021 and, later, 3023.
        assertTrue(log.toString(), log.indexOf("3021") >= 0 && log.indexOf("3023") > log.indexOf("3021"));
        // Finding connect_tv shows the home page is on screen again.
        assertNotNull(driver.view(R.id.connect_tv));
    }
}
