/*
 * Drives the app under Robolectric against the simulated camera from the StandIns rule, for the
 * SC024K and SCPLUS products. Each test reaches the live view through connect, then acts through
 * AppDriver clicks, touches and clock advances. It checks both sides: it waits until camera
 * properties change and until views show the matching drawable or text. The static helpers find
 * views by their text or their drawable resource, click them, touch them and hand the preview its
 * surface. The tests rely on those helpers rather than on view ids for anything that lives in
 * popups or dialogs.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.SdkCamera;

/** The MainNewSC live view: SC024K and SCPLUS. */
@RunWith(RobolectricTestRunner.class)
public class MainNewSCTest {

    /**
     * Gives each test its own set of simulated cameras, read below through standIns.sdk.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * One driver per test instance; it owns the application, the current activity and the looper
     * clock used by run, step and runUntil.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void sc024kShowsTheLiveViewRecordsZoomsAimsTheCrosshairAndSetsTheImage() throws Exception {
        SdkCamera camera = standIns.sdk;
        // connect returns the activity shown a second after connecting, and ScreenPrinter must
        // name it MainNewSC before any view id below is looked up.
        assertEquals("MainNewSC", ScreenPrinter.name(connect(driver, camera, "SC024K", "ScopeCam2 4K", "SC02-4K_000001")));
        assertTrue(camera.isStreaming());
        MPreviewSC024K preview = driver.view(R.id.preview);
        // The preview has no surface until this runs, so the live-frame wait below would never see
        // a bitmap if this step were skipped.
        surfaceCreated(preview);
        // A frame counts as drawn once the bitmap exists and its pixel at (320, 180) is not zero;
        // the wait gives up after ten seconds.
        driver.runUntil("a live frame", 10, () -> preview.getBitmap() != null && preview.getBitmap().getPixel(320, 180) != 0);

        // record
        int before = camera.getFiles().size();
        // The first tap starts a recording and the second, after a little over a second, stops it;
        // the recording_time view must be visible in between.
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, camera::isMovieRecording);
        driver.run(1100);
        assertEquals(View.VISIBLE, driver.view(R.id.recording_time).getVisibility());
        driver.click(R.id.doCapture);
        driver.runUntil("recording stopped", 5, () -> !camera.isMovieRecording());
        List<File> files = new ArrayList<>(camera.getFiles());
        assertEquals(before + 1, files.size());
        // The newest clip is taken as the last entry of the camera's file list, and the list's
        // text is the failure message if its name lacks the prefix.
        assertTrue(files.toString(), files.get(files.size() - 1).getName().startsWith("SC024K_"));

        // zoom: the camera's ratio is read back and bounds the buttons
        ImageView zoomOut = driver.view(R.id.zoom_out_btn);
        // At the starting ratio the zoom out button shows its greyed drawable; after one step in
        // the camera reads 20 and the normal drawable returns, and one step out brings 10 and the
        // greyed one back.
        assertEquals(R.drawable.zoom_out_unable_icon, shadowOf(zoomOut.getDrawable()).getCreatedFromResId());
        driver.click(R.id.zoom_in_btn);
        driver.runUntil("zoomed in", 5, () -> camera.getIntProperty(SdkCamera.PROP_ZOOM_RATIO) == 20);
        driver.runUntil("zoom out offered", 5, () -> shadowOf(zoomOut.getDrawable()).getCreatedFromResId() == R.drawable.zoom_out_icon);
        driver.run(500);
        driver.click(R.id.zoom_out_btn);
        driver.runUntil("zoomed out", 5, () -> camera.getIntProperty(SdkCamera.PROP_ZOOM_RATIO) == 10);
        driver.runUntil("zoom out greyed", 5, () -> shadowOf(zoomOut.getDrawable()).getCreatedFromResId() == R.drawable.zoom_out_unable_icon);

        // crosshair: red, then moved up
        driver.run(500);
        // The crosshair entry is a single TextView holding the setting's label, a newline and its
        // current value, so the text must match exactly, here with Off.
        clickText(driver, driver.app.getString(R.string.mode_setting_sight) + "\nOff");
        clickText(driver, "Red");
        // Both properties must read 1 before the pad is searched, since the red choice must reach
        // the camera first.
        driver.runUntil("the red crosshair on", 5, () -> camera.getIntProperty(55109) == 1 && camera.getIntProperty(55110) == 1);
        driver.run(500);
        View pad = driver.current().getWindow().getDecorView();
        // The up arrow may carry either its normal or its greyed drawable, so both are tried, and
        // the normal one is looked up a second time when found.
        View up = findImage(pad, R.drawable.moving_crosshair_top) != null ? findImage(pad, R.drawable.moving_crosshair_top)
                : findImage(pad, R.drawable.moving_crosshair_top_unable);
        // Holding the arrow must bring property 55111 to 18 and releasing it to 16; each state is
        // awaited before the next touch, so down and up are seen apart.
        touch(up, MotionEvent.ACTION_DOWN);
        driver.runUntil("the crosshair moving up", 5, () -> camera.getIntProperty(55111) == 18);
        touch(up, MotionEvent.ACTION_UP);
        driver.runUntil("the crosshair stopped", 5, () -> camera.getIntProperty(55111) == 16);
        driver.run(500);
        clickText(driver, driver.app.getString(R.string.confirm));
        // After confirm the entry must read the label plus Red, searched from the activity's
        // window rather than a popup.
        assertNotNull(findText(driver.current().getWindow().getDecorView(), driver.app.getString(R.string.mode_setting_sight) + "\nRed"));

        // image: brightness one step up
        int brightness = camera.getIntProperty(SettingConfigUtils.getBrightness());
        driver.run(500);
        driver.click(R.id.btn_brightness);
        driver.click(R.id.higher_btn);
        driver.runUntil("brighter", 5, () -> camera.getIntProperty(SettingConfigUtils.getBrightness()) == brightness + 1);
        driver.run(500);
        driver.click(R.id.rightBtn);
        // The label is expected to read two above the starting camera value, while the camera
        // itself is awaited at one above; with a start of 5 the camera reads 6 and the label shows
        // 7.
        assertEquals("" + (brightness + 2), ((TextView) driver.view(R.id.value_brightness)).getText().toString());

        // image: a wider field of view restarts the live view
        driver.run(1000);
        driver.click(R.id.btn_fov);
        driver.click(R.id.choice_btn2);
        // Choosing the second option sets property 55334 to 1 and restarts the stream, so the wait
        // needs both before the dialog is closed.
        driver.runUntil("the field of view set", 10, () -> camera.getIntProperty(55334) == 1 && camera.isStreaming());
        driver.run(500);
        driver.click(R.id.rightBtn);
        ImageView fov = driver.view(R.id.iv_fov);
        // The icon is checked against the drawable that ConfigPropertyUtils maps to value 1, the
        // same value the camera was set to.
        assertEquals(ConfigPropertyUtils.getMfovImages(1), shadowOf(fov.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scplusZoomsOpticallyAndMovesThePictureOnceCorrectionModeIsOn() throws Exception {
        SdkCamera camera = standIns.sdk;
        // SCPLUS uses the optical zoom property instead of the zoom ratio: one step in must read
        // 2.
        assertEquals("MainNewSC", ScreenPrinter.name(connect(driver, camera, "SCPLUS", "ScopeCam Plus", "SCPLUS_0001")));

        // optical zoom: one step in, read back from the camera
        driver.click(R.id.zoom_in_btn);
        driver.runUntil("zoomed in", 5, () -> camera.getIntProperty(SdkCamera.PROP_OPTICAL_ZOOM) == 2);
        ImageView zoomOut = driver.view(R.id.zoom_out_btn);
        driver.runUntil("zoom out offered", 5, () -> shadowOf(zoomOut.getDrawable()).getCreatedFromResId() == R.drawable.zoom_out_icon);

        // correction mode: ten taps on the firmware version in the settings
        String pictureMove = driver.app.getString(R.string.mode_setting_ept);
        // The picture-move entry must be absent before correction mode is on; findText returns
        // null when no visible view carries the text.
        assertNull(findText(driver, pictureMove + "\nOff"));
        driver.run(500);
        driver.click(R.id.settintBtn);
        // Ten taps on the firmware version entry are expected to show the correction-mode toast,
        // and back must then return to MainNewSC.
        for (int i = 0; i < 10; i++) {
            clickText(driver, driver.app.getString(R.string.setting_firmware_version));
        }
        assertEquals(driver.app.getString(R.string.correctionModeTurnedOn), ShadowToast.getTextOfLatestToast());
        driver.back();
        assertEquals("MainNewSC", ScreenPrinter.name(driver.current()));

        // picture move on, then one step up
        clickText(driver, pictureMove + "\nOff");
        // Turning picture move on must set property 55106 to 1 before the arrow pad is used.
        clickText(driver, driver.app.getString(R.string.reversal_on));
        driver.runUntil("picture move on", 5, () -> camera.getIntProperty(55106) == 1);
        driver.run(500);
        View pad = driver.current().getWindow().getDecorView();
        View up = findImage(pad, R.drawable.moving_crosshair_top);
        touch(up, MotionEvent.ACTION_DOWN);
        // While the arrow is held, property 55107 reads 1, and it reads 0 once released.
        driver.runUntil("the picture moving up", 5, () -> camera.getIntProperty(55107) == 1);
        touch(up, MotionEvent.ACTION_UP);
        driver.runUntil("the picture stopped", 5, () -> camera.getIntProperty(55107) == 0);
        driver.run(500);
        clickText(driver, driver.app.getString(R.string.confirm));
        // Confirm is expected to set property 55145 to 1 and to change the entry's value to On.
        driver.runUntil("the move kept", 5, () -> camera.getIntProperty(55145) == 1);
        assertNotNull(findText(driver, pictureMove + "\nOn"));

        driver.back();
        // Leaving the live view must reach the home fragment and stop the camera's stream.
        driver.runUntil("the home page", 10, () -> "AppStartToMainActivity/HomePageFragment".equals(ScreenPrinter.name(driver.current())));
        assertFalse("the live view ended", camera.isStreaming());
    }

    @Test
    public void emptyBatteryAndMissingOrFullCardAreToldAndRecordingNeedsRoom() throws Exception {
        SdkCamera camera = standIns.sdk;
        // The card is out before connecting, so the start's card check has something to report.
        camera.setSdCardInserted(false);
        connect(driver, camera, "SC024K", "ScopeCam2 4K", "SC02-4K_000001");

        // the first battery report: empty, then the start's card check
        camera.setBatteryLevel(0);
        // The empty battery report is expected to be shown first. The card-removed message must
        // only appear once that dialog is cancelled, so the order of the two assertions matters.
        driver.runUntil("the low battery warning", 5, () -> message(driver).equals(driver.app.getString(R.string.low_battery)));
        driver.click(R.id.dialog_cancel);
        assertEquals(driver.app.getString(R.string.dialog_card_removed), message(driver));
        driver.click(R.id.dialog_cancel);

        driver.run(500);
        driver.click(R.id.doCapture);
        // With no card, tapping capture shows the card-removed message again instead of recording.
        assertEquals(driver.app.getString(R.string.dialog_card_removed), message(driver));
        driver.click(R.id.dialog_cancel);

        // With a card inserted but no capacity left, capture shows the card-full message, and a
        // second later the camera still isn't recording.
        camera.setCardCapacity(0);
        camera.setSdCardInserted(true);
        driver.run(1000);
        driver.click(R.id.doCapture);
        assertEquals(driver.app.getString(R.string.dialog_recording_card_full_canceled), message(driver));
        driver.run(1000);
        assertFalse(camera.isMovieRecording());
    }

    /**
     * Returns an empty string when no item_msg view is found, so the waits above can call equals
     * without a null check.
     */
    private static String message(AppDriver driver) {
        TextView message = driver.view(R.id.item_msg);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void exitWhileRecordingLeavesTheCameraRecording() throws Exception {
        SdkCamera camera = standIns.sdk;
        connect(driver, camera, "SC024K", "ScopeCam2 4K", "SC02-4K_000001");
        driver.click(R.id.doCapture);
        driver.runUntil("recording", 5, camera::isMovieRecording);
        driver.run(500);
        driver.back();
        // Back during a recording only shows a toast and keeps the screen; leaving goes through
        // the exit button in exitAndKeepRecording.
        assertEquals(driver.app.getString(R.string.stream_error_recording), ShadowToast.getTextOfLatestToast());
        assertEquals("MainNewSC", ScreenPrinter.name(driver.current()));

        exitAndKeepRecording(driver, camera);
    }

    // ------------------------------------------------------------------ shared with MainRC6Test

    /** From the app's start: chooses the product, joins its Wi-Fi and connects to the simulated camera. */
    static Activity connect(AppDriver driver, SdkCamera camera, String type, String chooserName, String ssid) throws Exception {
        // The product type is set on the camera before the app connects, so the app sees the
        // chosen model from its first query.
        camera.setProductType(type);
        driver.toHome();
        driver.chooseProduct(chooserName);
        Activity screen = driver.connect(ssid, "aa:bb:cc:00:00:02");
        // One more second lets the live view settle before the caller starts tapping.
        driver.run(1000);
        return screen;
    }

    /** The exit button's "exit and keep recording", confirmed: the camera is told so and goes on, the app is home. */
    static void exitAndKeepRecording(AppDriver driver, SdkCamera camera) {
        // Reads the key of the shutdown property before exiting; after exit the camera must hold 3
        // at that key.
        int shutdown = SettingConfigUtils.getShotDown();
        driver.run(500);
        driver.click(R.id.exitHintBtn);
        // The exit button opens a PopupWindow rather than a dialog, so its submit button is
        // clicked through its content view. A second confirmation with its own submit_btn then
        // follows and is reached through driver.view.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.submmit_btn).performClick();
        // One looper step lets the confirmation view appear before its text is read.
        driver.step();
        assertEquals(driver.app.getString(R.string.exit_app_and_continue_recording_description),
                ((TextView) driver.view(R.id.content_tv)).getText().toString());
        driver.click(R.id.submmit_btn);
        driver.runUntil("the home page", 10, () -> "AppStartToMainActivity/HomePageFragment".equals(ScreenPrinter.name(driver.current())));
        assertEquals(3, camera.getIntProperty(shutdown));
        driver.run(1000);
        // A second after reaching home, the camera must still be recording.
        assertTrue("the camera still records", camera.isMovieRecording());
    }

    /** The system hands the preview its surface (Robolectric gives none by itself). */
    static void surfaceCreated(MPreviewSC024K preview) {
        // Robolectric's fake holder keeps the registered callbacks; each one is called as the
        // system would call it when the surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /** The shown view with this text, in the newest popup window, dialog or the activity. */
    static View findText(AppDriver driver, String text) {
        // A popup counts only while showing. Dialogs are then searched newest first, and the
        // activity is searched last, so the topmost window wins when two show the same text.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        View found = popup != null && popup.isShowing() ? findText(popup.getContentView(), text) : null;
        for (int i = ScreenPrinter.dialogs().size() - 1; found == null && i >= 0; i--) {
            found = findText(ScreenPrinter.dialogs().get(i).getWindow().getDecorView(), text);
        }
        return found != null ? found : findText(driver.current().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns the first matching TextView. A view that isn't VISIBLE hides
     * its whole subtree, because children are never reached.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The loop condition doubles as the ViewGroup check, so a plain View ends the search with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void clickText(AppDriver driver, String text) {
        View view = findText(driver, text);
        // The failure message names the text and the screen from driver.screen.
        assertNotNull("no \"" + text + "\" on " + driver.screen(), view);
        // Text often sits in a child without a listener, so the walk climbs to the nearest
        // ancestor that has one. If none has one, it stops at the root view and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // One looper step lets the click's posted work run before the caller continues.
        driver.step();
    }

    /** A finger down or up in the middle of the view. */
    static void touch(View view, int action) {
        // Down and event times are both 0 and the point is the view's centre; the event is
        // recycled after dispatch as MotionEvent.obtain requires.
        MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Depth-first search for an ImageView whose drawable Robolectric records as created from this
     * resource id; ImageViews without a drawable are skipped and visibility isn't checked.
     */
    static View findImage(View view, int image) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == image) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findImage(((ViewGroup) view).getChildAt(i), image);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
