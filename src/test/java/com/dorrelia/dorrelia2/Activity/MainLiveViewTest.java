/*
 * Drives the SDK camera's live view end to end from the home page under Robolectric, against the
 * SdkCamera held by the StandIns rule. Each test connects through openMain, which sets the
 * camera's product type, picks the product, connects, and then hands the preview a surface and
 * waits for frames in liveView. The screen is then worked through small helpers: tapMode turns the
 * mode wheel, choose and tapItem find controls by their caption text, and overlay and confirm open
 * and close the image controls. The tests check the camera's properties, mode, files and recording
 * flags, and the views, toasts and dialogs the app shows. The driver is closed after each test.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SdkCamera;

/** The live view of the SDK cameras, reached from the home page as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveViewTest {

    /**
     * Property codes read back with getIntProperty; each name says which control the tests expect
     * to write that code.
     */
    private static final int EXPOSURE = 0xD821;
    private static final int METERING = 0xD82C;
    private static final int GRAVITY = 0xD814;
    private static final int SATURATION = 0xD819;
    private static final int ISO_VIDEO = 0xD820;
    private static final int SHUTTER_PHOTO = 0xD81E;
    private static final int SHUTDOWN = 0xD810;

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void connectChecksTheCameraTypeThenShowsTheLiveView() throws Exception {
        SdkCamera camera = standIns.sdk;
        // The camera reports a type that differs from the product chosen next, and that mismatch
        // brings up the dialog.
        camera.setProductType("DORRELIA2");
        driver.toHome();
        driver.chooseProduct("DorreLia 3");
        driver.connect("DORRELIA2-SIM", "aa:bb:cc:00:00:02");
        driver.runUntil("the mismatch dialog", 10, () -> driver.view(R.id.content_tv) != null);
        assertEquals(driver.app.getString(R.string.show_equipment_not_uniform_dailog_content),
                ((TextView) driver.view(R.id.content_tv)).getText().toString());
        driver.click(R.id.cancle_btn);
        // Half a second lets the dialog close and the home fragment settle before the screen name
        // is read.
        driver.run(500);
        assertEquals("AppStartToMainActivity/HomePageFragment", ScreenPrinter.name(driver.current()));

        driver.connect("DORRELIA2-SIM", "aa:bb:cc:00:00:02");
        // The second attempt waits for the submit button instead, so the same dialog is reached
        // and accepted this time.
        driver.runUntil("the mismatch dialog", 10, () -> driver.view(R.id.submmit_btn) != null);
        driver.click(R.id.submmit_btn);
        liveView();
        assertEquals("DORRELIA2-SIM", ((TextView) driver.view(R.id.main_title)).getText().toString());
        assertEquals(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE, camera.getCameraMode());
        assertTrue(camera.isStreaming());
        // Three two-digit fields split by colons, such as 01:23:45.
        assertTrue("the remaining record time shows", ((TextView) driver.view(R.id.video_hd_txt)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        Bitmap frame = ((MPreview) driver.view(R.id.preview)).getBitmap();
        assertNotNull("the live view draws frames", frame);
        // The mask drops the alpha byte, so a black pixel fails whatever its transparency; only a
        // colored frame passes.
        assertNotEquals("the frame holds the camera's picture", 0, frame.getPixel(10, 10) & 0xFFFFFF);
    }

    @Test
    public void modeWheelSwitchesTheCameraMode() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        // Each entry holds the wheel label, the caption the mode's row must show first, and the
        // expected ICatchPreviewMode name; Video comes last.
        String[][] modes = {{"Photo", "Countdown", "ICH_STILL_PREVIEW_MODE"}, {"Burst", "Burst count", "ICH_STILL_PREVIEW_MODE"},
                {"Time-lapse photo", "Interval", "ICH_TIMELAPSE_STILL_PREVIEW_MODE"},
                {"Time-lapse video", "Interval", "ICH_TIMELAPSE_VIDEO_PREVIEW_MODE"}, {"Video", "Video size", "ICH_VIDEO_PREVIEW_MODE"}};
        for (String[] mode : modes) {
            tapMode(mode[0]);
            // The wait needs the camera streaming again as well as in the new mode before the row
            // is read.
            driver.runUntil(mode[0], 5, () -> standIns.sdk.getCameraMode().name().equals(mode[2]) && standIns.sdk.isStreaming());
            // The extra 1.2 s lets the new row slide into place, since row() accepts only a row
            // with zero translation.
            driver.run(1200);
            assertEquals(mode[0], mode[1], caption(row()));
            // a time-lapse mode sets the camera's interval, the others turn it off
            assertEquals(mode[0], mode[0].startsWith("Time-lapse"), standIns.sdk.getIntProperty(SdkCamera.PROP_TIMELAPSE_INTERVAL) > 0);
        }
    }

    @Test
    public void aModeChangeLeavesOnlyTheNewModesRowShown() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        tapMode("Burst");
        driver.run(1500);
        tapMode("Video");
        driver.run(1500);
        ViewGroup rows = driver.view(R.id.mode_setting);
        // Counts the rows still VISIBLE after two mode changes in a row; exactly one may remain.
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown += rows.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals("Video size", caption(row()));
    }

    @Test
    public void photoSelfTimerAndBurstAddFilesToTheCard() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        tapMode("Photo");
        driver.runUntil("photo mode", 5, () -> camera.getCameraMode() == ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
        driver.run(1000);
        driver.click(R.id.doCapture);
        // A capture is done once the camera holds one file and the capture button is enabled
        // again.
        driver.runUntil("the photo", 10, () -> camera.getFiles().size() == 1 && driver.view(R.id.doCapture).isEnabled());
        assertTrue(camera.getFiles().get(0).getName().endsWith(".JPG"));

        choose("Countdown", "2 s");
        // The 2 s choice reaches the camera in milliseconds, as 2000.
        assertEquals(2000, camera.getIntProperty(SdkCamera.PROP_CAPTURE_DELAY));
        // Row items show their caption and value on two lines, which is why find() and caption()
        // compare only the first line.
        assertEquals("Countdown\n2 s", ((TextView) find(row(), "Countdown")).getText().toString());
        driver.run(1000);
        driver.click(R.id.doCapture);
        driver.run(1000);
        // One second into the 2 s countdown, no new file exists yet.
        assertEquals("the self-timer runs", 1, camera.getFiles().size());
        driver.runUntil("the timed photo", 10, () -> camera.getFiles().size() == 2 && driver.view(R.id.doCapture).isEnabled());

        tapMode("Burst");
        // Burst mode is ready when the camera's burst number has become 2 and it is streaming
        // again.
        driver.runUntil("burst mode", 5, () -> camera.getIntProperty(SdkCamera.PROP_BURST_NUMBER) == 2 && camera.isStreaming());
        driver.run(1500);
        driver.click(R.id.doCapture);
        // The file count goes from 2 to 5, so one tap in burst mode adds three files.
        driver.runUntil("the burst", 10, () -> camera.getFiles().size() == 5 && driver.view(R.id.doCapture).isEnabled());
        // The capture delay reads 0 in burst mode, although the photo mode's countdown was set to
        // 2 s.
        assertEquals("the burst skips the self-timer", 0, camera.getIntProperty(SdkCamera.PROP_CAPTURE_DELAY));
    }

    @Test
    public void videoRecordsWithElapsedTimeAndLeavesAFile() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        // The live view opens in video mode, so this first tap starts a recording right away.
        driver.click(R.id.doCapture);
        assertTrue(camera.isMovieRecording());
        TextView elapsed = driver.view(R.id.recording_time);
        // The on-screen timer must reach 00:00:03, while the camera's own seconds counter only
        // needs to be at least 2.
        driver.runUntil("two seconds recorded", 10, () -> elapsed.isShown() && elapsed.getText().toString().equals("00:00:03"));
        assertTrue(camera.getIntProperty(SdkCamera.PROP_RECORDING_SECONDS) >= 2);
        driver.click(R.id.doCapture);
        assertFalse(camera.isMovieRecording());
        assertEquals(1, camera.getFiles().size());
        assertTrue(camera.getFiles().get(0).getName().endsWith(".AVI"));
        // Stopping hides the elapsed time and leaves the mode wheel visible.
        assertFalse(elapsed.isShown());
        assertEquals(View.VISIBLE, driver.view(R.id.picker).getVisibility());
    }

    @Test
    public void timeLapseVideoAndPhotoStartAndStop() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        tapMode("Time-lapse video");
        driver.runUntil("time-lapse video", 5, () -> camera.getCameraMode() == ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
        driver.run(1500);
        driver.click(R.id.doCapture);
        // the app asks the camera for its interval first
        driver.runUntil("time-lapse video on", 5, camera::isTimeLapseVideoOn);
        assertTrue(driver.view(R.id.tl_recording_bar).isShown());
        // About 2.5 s of time-lapse video runs before the second tap stops it.
        driver.run(2500);
        driver.click(R.id.doCapture);
        assertFalse(camera.isTimeLapseVideoOn());
        assertFalse(driver.view(R.id.tl_recording_bar).isShown());
        // Index 0 is the time-lapse video; the time-lapse photo below becomes index 1.
        assertTrue(camera.getFiles().get(0).getName().endsWith(".AVI"));

        tapMode("Time-lapse photo");
        driver.runUntil("time-lapse photo", 5, () -> camera.getCameraMode() == ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
        driver.run(1500);
        // The interval is read from the camera so that the wait for the first photo can allow
        // interval plus 5.
        int interval = camera.getIntProperty(SdkCamera.PROP_TIMELAPSE_INTERVAL);
        driver.click(R.id.doCapture);
        driver.runUntil("time-lapse photo on", 5, camera::isTimeLapseStillOn);
        // Two files means the earlier .AVI plus the first time-lapse photo.
        driver.runUntil("the first time-lapse photo", interval + 5, () -> camera.getFiles().size() == 2);
        driver.run(300);
        // The on-screen shot counter reads 1 after the first photo.
        assertEquals("1", ((TextView) driver.view(R.id.timelapse_recording_real)).getText().toString());
        driver.click(R.id.doCapture);
        assertFalse(camera.isTimeLapseStillOn());
        assertTrue(camera.getFiles().get(1).getName().endsWith(".JPG"));
    }

    @Test
    public void modeSubSettingsReachTheCameraAndAreKept() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        // The app's "config" preferences, checked below for the choices that are kept.
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        tapMode("Burst");
        driver.run(1500);
        choose("Burst count", "5 photos");
        // The "5 photos" choice is stored on the camera as 3, not 5.
        assertEquals(3, camera.getIntProperty(SdkCamera.PROP_BURST_NUMBER));

        tapMode("Time-lapse photo");
        driver.run(1500);
        choose("Interval", "5 s");
        choose("Capture duration", "5 min");
        // The interval and the duration each read 5 on the camera, for 5 s and 5 min.
        assertEquals(5, camera.getIntProperty(SdkCamera.PROP_TIMELAPSE_INTERVAL));
        assertEquals(5, camera.getIntProperty(SdkCamera.PROP_TIMELAPSE_DURATION));

        tapMode("Photo");
        driver.run(1500);
        choose("Countdown", "10 s");
        // The 10 s countdown arrives as 10000 ms, and going to Photo has put the burst number back
        // to 1.
        assertEquals(10000, camera.getIntProperty(SdkCamera.PROP_CAPTURE_DELAY));
        assertEquals(1, camera.getIntProperty(SdkCamera.PROP_BURST_NUMBER));

        tapMode("Video");
        driver.run(1500);
        choose("Video size", "1280x720");
        // The video size value carries a second field after the resolution, here 120.
        assertEquals("1280x720 120", camera.getProperty(SdkCamera.PROP_VIDEO_SIZE));
        row().findViewById(R.id.mode_setting_motion).performClick();
        driver.run(500);
        assertEquals(1, camera.getIntProperty(SdkCamera.PROP_SLOW_MOTION));
        // Slow motion is both sent to the camera and saved under slow_motion_select.
        assertEquals(1, config.getInt("slow_motion_select", 0));

        // back in the modes, the choices are put back on the camera and shown
        tapMode("Burst");
        // Returning to Burst writes 3 back to the camera, so the wait checks the property and the
        // next assert checks the label.
        driver.runUntil("the burst count back", 5, () -> camera.getIntProperty(SdkCamera.PROP_BURST_NUMBER) == 3);
        driver.run(1200);
        assertEquals("Burst count\n5 photos", ((TextView) find(row(), "Burst count")).getText().toString());
        tapMode("Time-lapse photo");
        driver.runUntil("the interval back", 5, () -> camera.getIntProperty(SdkCamera.PROP_TIMELAPSE_INTERVAL) == 5);
        driver.run(1200);
        assertEquals("Interval\n5 s", ((TextView) find(row(), "Interval")).getText().toString());
        assertEquals(5, camera.getIntProperty(SdkCamera.PROP_TIMELAPSE_DURATION));
        // delay_select holds 3, not the 10 s that was chosen.
        assertEquals(3, config.getInt("delay_select", 0));
    }

    @Test
    public void imageControlsReachTheCamera() throws Exception {
        openMain("DorreLia 2 4K", "DORRELIA4K");
        SdkCamera camera = standIns.sdk;
        overlay(R.id.btn_whitebalance);
        tapItem(R.id.top_content, "Cloudy");
        // The white balance code lands on the camera on the tap itself, before confirm.
        assertEquals(3, camera.getIntProperty(SdkCamera.PROP_WHITE_BALANCE));
        confirm();

        // The exposure label is read first so that a change can be seen after confirm.
        String ev = ((TextView) driver.view(R.id.tv_exposure)).getText().toString();
        overlay(R.id.btn_exposure);
        driver.click(R.id.higher_btn);
        assertEquals(1, camera.getIntProperty(EXPOSURE));
        confirm();
        assertNotEquals(ev, ((TextView) driver.view(R.id.tv_exposure)).getText().toString());

        overlay(R.id.btn_fov);
        driver.click(R.id.choice_btn3);
        // The field-of-view choice is checked under a raw property code.
        assertEquals(2, camera.getIntProperty(55334));
        confirm();
        overlay(R.id.btn_metering);
        driver.click(R.id.choice_btn1);
        assertEquals(1, camera.getIntProperty(METERING));
        confirm();
        overlay(R.id.btn_reversal);
        driver.click(R.id.choice_btn2);
        driver.run(300);
        // Choice 2 of the flip control sets upside-down to 1 and leaves the gravity property at 0.
        assertEquals(1, camera.getIntProperty(SdkCamera.PROP_UPSIDE_DOWN));
        assertEquals(0, camera.getIntProperty(GRAVITY));
        confirm();

        // Each pair is a button and the property one higher_btn tap must raise; only a rise is
        // checked, not its size.
        int[][] sliders = {{R.id.btn_saturation, SATURATION}, {R.id.btn_contrast, 0xD81A}, {R.id.btn_sharpness, 0xD82D}};
        for (int[] slider : sliders) {
            int before = camera.getIntProperty(slider[1]);
            overlay(slider[0]);
            driver.click(R.id.higher_btn);
            assertTrue(camera.getIntProperty(slider[1]) > before);
            confirm();
        }
        // The saturation label shows the camera's value as plain text.
        assertEquals(String.valueOf(camera.getIntProperty(SATURATION)), ((TextView) driver.view(R.id.value_saturation)).getText().toString());

        // ISO in video mode, shutter in photo mode
        overlay(R.id.btn_aeiso);
        tapItem(R.id.top_content, "400");
        // The "400" choice is written as 3 to the video ISO property.
        assertEquals(3, camera.getIntProperty(ISO_VIDEO));
        confirm();
        assertEquals("400", ((TextView) driver.view(R.id.value_aeiso)).getText().toString());
        // The shutter control is only reached after switching to photo mode.
        tapMode("Photo");
        driver.runUntil("photo mode", 5, () -> camera.getCameraMode() == ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
        driver.run(1500);
        overlay(R.id.btn_shutter);
        tapItem(R.id.top_content, "1/60");
        assertEquals(3, camera.getIntProperty(SHUTTER_PHOTO));
        confirm();
    }

    @Test
    public void cameraEventsShowTheirDialogs() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        driver.run(5000);  // the start checks (battery, card, clock) are over

        camera.setSdCardInserted(false);
        driver.run(300);
        // Taking the card out hides the album thumbnail.
        assertFalse("no album without a card", driver.view(R.id.photo_thumbnail).isShown());
        driver.click(R.id.doCapture);
        // Capturing without a card shows the card-removed dialog, and no recording starts.
        assertDialog(R.string.dialog_card_removed);
        assertFalse(camera.isMovieRecording());
        camera.setSdCardInserted(true);
        driver.run(300);
        assertTrue(driver.view(R.id.photo_thumbnail).isShown());

        // Zero capacity alone brings up the card-full dialog; 8L << 30 is 8 GiB, which gives the
        // card room again.
        camera.setCardCapacity(0);
        driver.run(300);
        assertDialog(R.string.dialog_recording_card_full_canceled);
        camera.setCardCapacity(8L << 30);

        // A recording started on the camera side also shows on the app's elapsed timer.
        camera.startRecordingOnCamera();
        TextView elapsed = driver.view(R.id.recording_time);
        driver.runUntil("the camera's recording shown", 5, () -> elapsed.isShown() && elapsed.getText().toString().equals("00:00:01"));
        driver.back();
        // Back during a recording is refused with a toast, and the live view stays open.
        assertEquals(driver.app.getString(R.string.stream_error_recording), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof Main);
        camera.stopRecordingOnCamera();
        driver.runUntil("the recording stopped", 5, () -> !elapsed.isShown());

        driver.run(2100);  // the shutter key is not heard within 2 s of a tap
        // Each shutter key press switches recording, first on and then off.
        camera.pressShutterKey();
        driver.runUntil("the shutter key's recording", 5, () -> camera.isMovieRecording() && elapsed.isShown());
        driver.run(2100);
        camera.pressShutterKey();
        driver.runUntil("the shutter key's stop", 5, () -> !camera.isMovieRecording() && !elapsed.isShown());
        // Two files: the recording started on the camera and the one from the shutter key.
        assertEquals(2, camera.getFiles().size());

        camera.setBatteryLevel(0);
        driver.run(300);
        assertDialog(R.string.low_battery);

        // A broken stream has its own dialog, separate from the lost link that follows.
        camera.breakStream();
        driver.run(300);
        assertDialog(R.string.event_stream_abnormal);

        camera.stop();
        // Stopping the camera outright brings up the lost-link dialog, whose confirm button leads
        // home.
        driver.runUntil("the lost-link dialog", 10, () -> driver.view(R.id.dialog_confirm) != null);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("home", 5, () -> driver.current() instanceof AppStartToMainActivity);
    }

    @Test
    public void flipByGravityAsksForNewFirmwareWhereTheCameraLacksIt() throws Exception {
        openMain("DorreLia 3S", "DORRELIA3S");
        overlay(R.id.btn_reversal);
        // Choice 3 of the flip control asks for new firmware on this camera type, and neither flip
        // property changes.
        driver.click(R.id.choice_btn3);
        assertEquals(driver.app.getString(R.string.update_firm_dialog_content), ((TextView) driver.view(R.id.content_tv)).getText().toString());
        driver.click(R.id.cancle_btn);
        assertEquals(0, standIns.sdk.getIntProperty(SdkCamera.PROP_UPSIDE_DOWN));
        assertEquals(0, standIns.sdk.getIntProperty(GRAVITY));
        // A pause before choice 2 lets the dialog close.
        driver.run(600);
        driver.click(R.id.choice_btn2);
        driver.run(300);
        assertEquals(1, standIns.sdk.getIntProperty(SdkCamera.PROP_UPSIDE_DOWN));
        confirm();
    }

    @Test
    public void exitLeavesTheCameraRecordingAndBackDisconnects() throws Exception {
        openMain("DorreLia 3", "DORRELIA3");
        SdkCamera camera = standIns.sdk;
        driver.click(R.id.doCapture);
        assertTrue(camera.isMovieRecording());
        driver.run(600);
        driver.click(R.id.exitHintBtn);
        // The exit hint opens a PopupWindow rather than a view of the activity, so its button is
        // found through Robolectric's latest popup.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.submmit_btn).performClick();
        driver.step();
        assertEquals(driver.app.getString(R.string.exit_app_and_continue_recording_description),
                ((TextView) driver.view(R.id.content_tv)).getText().toString());
        // Accepting the second prompt goes home and leaves the camera recording.
        driver.click(R.id.submmit_btn);
        driver.runUntil("home", 5, () -> driver.current() instanceof AppStartToMainActivity);
        assertTrue("the camera goes on recording", camera.isMovieRecording());
        // SHUTDOWN must read 3 after this exit.
        assertEquals(3, camera.getIntProperty(SHUTDOWN));

        // connecting again shows the recording in progress; it stops, then back goes home
        driver.connect("DORRELIA3-SIM", "aa:bb:cc:00:00:02");
        liveView();
        TextView elapsed = driver.view(R.id.recording_time);
        driver.runUntil("the recording shown", 5, () -> elapsed.isShown());
        driver.run(1000);
        // The capture tap stops the recording begun before the exit, leaving one file.
        driver.click(R.id.doCapture);
        assertFalse(camera.isMovieRecording());
        assertEquals(1, camera.getFiles().size());
        driver.run(600);
        driver.click(R.id.backBtn);
        driver.runUntil("home", 5, () -> driver.current() instanceof AppStartToMainActivity);
        assertFalse(camera.isStreaming());
        // Back from the live view goes home with IsDisconnect set to true and the stream off.
        assertTrue(driver.current().getIntent().getBooleanExtra("IsDisconnect", false));
    }

    @After
    public void closeApp() {
        driver.close();
    }

    // ------------------------------------------------------------------ helpers

    private void openMain(String product, String type) throws Exception {
        // The camera is made to report the same type that is connected, with the SSID built from
        // the type plus -SIM, so no mismatch dialog appears.
        standIns.sdk.setProductType(type);
        driver.toHome();
        driver.chooseProduct(product);
        driver.connect(type + "-SIM", "aa:bb:cc:00:00:02");
        liveView();
    }

    /** Main opens; the system gives its live view a surface. */
    private void liveView() {
        driver.runUntil("the live view", 20, () -> driver.current() instanceof Main);
        MPreview preview = driver.view(R.id.preview);
        // Robolectric gives the view no surface by itself; calling surfaceCreated on each
        // registered callback is what lets the preview start drawing.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The wait ends only when a bitmap exists and the camera is streaming.
        driver.runUntil("frames", 10, () -> preview.getBitmap() != null && standIns.sdk.isStreaming());
        driver.run(1000);
    }

    /** Turns the mode wheel to label and lets go (its fling animation can't run on the paused looper). */
    private void tapMode(String label) {
        HKGallery4Module picker = driver.view(R.id.picker);
        for (int i = 0; i < picker.getCount(); i++) {
            // Labels are matched on adapter views built fresh for each position, so the search
            // does not depend on which items are on screen.
            if (label.equals(((TextView) picker.getAdapter().getView(i, null, picker)).getText().toString())) {
                picker.setSelection(i);
                driver.step();
                long t = SystemClock.uptimeMillis();
                // An UP event at the wheel's center, sent after setSelection, is the release that
                // puts the chosen mode into effect.
                picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() / 2f, 0));
                driver.run(300);
                return;
            }
        }
        // A label missing from the wheel fails the test at once instead of waiting.
        throw new AssertionError("no mode " + label + " on the wheel");
    }

    /** The row of the current mode above the wheel (the others have slid away). */
    private View row() {
        ViewGroup rows = driver.view(R.id.mode_setting);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Zero translation picks the row that has finished sliding in; a row still moving is
            // skipped even if it is visible.
            if (row.getVisibility() == View.VISIBLE && row.getTranslationY() == 0) {
                return row;
            }
        }
        throw new AssertionError("no mode row");
    }

    private static String caption(View row) {
        View item = ((ViewGroup) row).getChildAt(0);
        // Only the first line of the row's first child is returned, so a value shown below the
        // caption is left out.
        return ((TextView) item).getText().toString().split("\n")[0];
    }

    /** Taps the row item, picks value on the wheel that opens and confirms. */
    private void choose(String item, String value) {
        // Three taps with pauses: open the item's value wheel, pick the value, then tap the
        // confirm text in the same pop-up.
        tapItem(R.id.mode_setting, item);
        driver.run(500);
        tapItem(R.id.bottom_pop_content, value);
        driver.run(300);
        tapItem(R.id.bottom_pop_content, driver.app.getString(R.string.confirm));
        driver.run(800);
    }

    /** Opens an image control's overlay. */
    private void overlay(int button) {
        driver.click(button);
        driver.run(600);
    }

    /** Confirms the open overlay. */
    private void confirm() {
        driver.run(600);
        driver.click(R.id.rightBtn);
        driver.run(800);
        // An empty top_content shows that the overlay has closed.
        assertEquals(0, ((ViewGroup) driver.view(R.id.top_content)).getChildCount());
    }

    /** Taps the view in container whose text (its first line) is caption. */
    private void tapItem(int container, String caption) {
        View found = find(driver.view(container), caption);
        assertNotNull("no " + caption, found);
        // The matched text often has no listener of its own, so the walk climbs to the nearest
        // ancestor that has one.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        driver.run(600);
    }

    private static View find(View view, String caption) {
        // Depth-first over children in order; the first shown TextView whose first line equals the
        // caption wins, so an earlier match hides a later one.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().split("\n")[0].equals(caption)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The newest dialog says text; its button closes it. */
    private void assertDialog(int text) {
        Dialog dialog = driver.dialog();
        assertNotNull("no dialog for " + driver.app.getString(text), dialog);
        // The text is searched in the dialog's whole decor view, so it can sit in any child.
        assertNotNull("the dialog says " + driver.app.getString(text), find(dialog.getWindow().getDecorView(), driver.app.getString(text)));
        // Dismissing and stepping closes this dialog before the next check, so a later
        // driver.dialog() call finds the next one.
        dialog.dismiss();
        driver.step();
    }
}
