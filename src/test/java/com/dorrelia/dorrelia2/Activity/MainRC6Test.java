package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainNewSCTest.connect;
import static com.dorrelia.dorrelia2.Activity.MainNewSCTest.exitAndKeepRecording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.SdkCamera;

/** The MainRC6 live view: DORRELIA6. */
@RunWith(RobolectricTestRunner.class)
public class MainRC6Test {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * The ScreenPrinter name of the home page, which tests wait for after leaving the live view.
     */
    private static final String HOME = "AppStartToMainActivity/HomePageFragment";

    private final AppDriver driver = new AppDriver();

    @Test
    public void switchesModesTakesPhotosRecordsAndShowsTheBattery() throws Exception {
        SdkCamera camera = standIns.sdk;
        // connect returns the screen it lands on, and a DORRELIA6 SSID must land on MainRC6.
        assertEquals("MainRC6", ScreenPrinter.name(connect(driver, camera, "DORRELIA6", "DorreLia 6", "DORRELIA6_000001")));

        // At level 20 the battery icon is expected to be the battery_25 drawable, and runUntil
        // keeps advancing until a poll has redrawn it.
        camera.setBatteryLevel(20);
        ImageView battery = driver.view(R.id.battery_status);
        driver.runUntil("the battery polled", 5, () -> shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_25);

        pickMode(R.string.mode_still, ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
        // The file count is taken before the click, so the wait below sees exactly one new file
        // and not just any growth.
        int before = camera.getFiles().size();
        driver.click(R.id.doCapture);
        driver.runUntil("a photo", 10, () -> camera.getFiles().size() == before + 1);
        // The name must start with Dorrelia6_ and end in upper-case .JPG.
        assertTrue(newest(camera).getName(), newest(camera).getName().matches("Dorrelia6_.*\\.JPG"));

        pickMode(R.string.mode_video, ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, camera::isMovieRecording);
        driver.runUntil("the recording time", 5, () -> driver.view(R.id.recording_time).isShown());
        // The recording runs for a second of driver time before the second click stops it.
        driver.run(1000);
        driver.click(R.id.doCapture);
        driver.runUntil("recording stopped", 5, () -> !camera.isMovieRecording());
        // Any of the three video extensions passes, with the same Dorrelia6_ prefix.
        assertTrue(newest(camera).getName(), newest(camera).getName().matches("Dorrelia6_.*\\.(AVI|MP4|MOV)"));

        pickMode(R.string.mode_delay_video, ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        // Counted after the video has stopped, so the time-lapse file is the only extra one the
        // wait below looks for.
        int videos = camera.getFiles().size();
        driver.click(R.id.doCapture);
        driver.runUntil("a time-lapse video", 5, camera::isTimeLapseVideoOn);
        driver.run(2000);
        driver.click(R.id.doCapture);
        driver.runUntil("the time-lapse video stopped", 5, () -> !camera.isTimeLapseVideoOn());
        driver.runUntil("its file", 5, () -> camera.getFiles().size() == videos + 1);
        driver.run(500);

        driver.back();
        driver.runUntil("the home page", 10, () -> HOME.equals(ScreenPrinter.name(driver.current())));
        assertFalse("the live view ended", camera.isStreaming());
    }

    @Test
    public void lostLinkShowsTheWifiDialogWhoseCancelReturnsHome() throws Exception {
        connect(driver, standIns.sdk, "DORRELIA6", "DorreLia 6", "DORRELIA6_000001");
        standIns.sdk.stop();
        driver.runUntil("the Wi-Fi dialog", 10, () -> driver.view(R.id.dialog_cancel) != null);
        assertEquals(driver.app.getString(R.string.wifi_warning_content), ((TextView) driver.view(R.id.item_msg)).getText().toString());
        assertEquals("MainRC6", ScreenPrinter.name(driver.current()));
        driver.click(R.id.dialog_cancel);
        driver.runUntil("the home page", 10, () -> HOME.equals(ScreenPrinter.name(driver.current())));
    }

    @Test
    public void exitWhileRecordingLeavesTheCameraRecording() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "DORRELIA6", "DorreLia 6", "DORRELIA6_000001");
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, camera::isMovieRecording);
        exitAndKeepRecording(driver, camera);
    }

    /**
     * Turns the mode wheel under the preview to the mode's name and lets go (the wheel's fling
     * animation can't run on the paused looper, so the wheel is set where the fling ends); the
     * camera's live view switches to that mode.
     */
    private void pickMode(int name, ICatchPreviewMode mode) {
        HKGallery4Module picker = driver.view(R.id.picker);
        String label = driver.app.getString(name);
        int position = 0;
        // position ends at the first adapter index whose item view shows the mode's label.
        while (!label.equals(((TextView) picker.getAdapter().getView(position, null, picker)).getText().toString())) {
            position++;
        }
        driver.run(500);
        // setSelection puts the wheel on the item, and step runs the work it posts before the
        // release is sent.
        picker.setSelection(position);
        driver.step();
        // A lone ACTION_UP at the wheel's centre, with down and event time 0 and no ACTION_DOWN,
        // plays the part of letting go. The event is recycled after dispatch because it came from
        // the obtain pool.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() / 2f, 0);
        picker.dispatchTouchEvent(up);
        up.recycle();
        // Mode, streaming and an enabled capture button are all required, so a click made right
        // after the return reaches the new mode.
        driver.runUntil("the camera in " + mode, 10, () -> standIns.sdk.getCameraMode() == mode && standIns.sdk.isStreaming()
                && driver.view(R.id.doCapture).isEnabled());
        driver.run(500);
    }

    private static File newest(SdkCamera camera) {
        List<File> files = camera.getFiles();
        // The last element is taken as the newest, so this relies on getFiles keeping creation
        // order. An empty list throws IndexOutOfBoundsException.
        return files.get(files.size() - 1);
    }
}
