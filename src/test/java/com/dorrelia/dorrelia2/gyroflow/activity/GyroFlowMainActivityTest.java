/*
 * Tests the GyroFlow screens end to end under Robolectric. Files are written into a temporary
 * folder and reach the app through two ContentProviders registered in setUp: PhoneFiles for picked
 * files and PhoneFolder for the export folder. Each test reaches the screen with open, or with
 * loadVideo, which also picks a video with an embedded gyro log and a lens profile. pick and
 * pickFolder answer the app's ACTION_GET_CONTENT and ACTION_OPEN_DOCUMENT_TREE requests, and the
 * tests then check views, toasts, the chart and the ParameterInstance settings. The calls made to
 * the gyroflow library are read as text from gyroflow/calls.log in the app's files dir through log
 * and lastLine, and video, gcsv, lensProfile and box build the file bytes in code.
 */
package com.dorrelia.dorrelia2.gyroflow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.bean.ParameterInstance;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** GyroFlow: pick a video, trim and tune it, export it, change its settings. */
@RunWith(RobolectricTestRunner.class)
public class GyroFlowMainActivityTest {

    /**
     * Authorities of the two providers; the URIs handed to the app and the log lines the tests
     * expect are built from them.
     */
    static final String FILES = "com.dorrelia.test.files";
    static final String TREE = "com.dorrelia.test.tree";
    /**
     * One lens name shared by the gyro log, the lens profile and the expected log lines, so the
     * loaded profile can be matched to the log.
     */
    static final String LENS = "DorreLia_Test_1080p";

    @Rule
    public StandIns standIns = new StandIns();
    /**
     * A fresh folder for the phone's files in each test, which TemporaryFolder deletes afterwards.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final AppDriver driver = new AppDriver();
    private File phone;
    private File calls;

    @Before
    public void setUp() {
        // a new process: the app's settings holder starts from its defaults
        ReflectionHelpers.setStaticField(ParameterInstance.class, "instance", null);
        phone = storage.getRoot();
        Robolectric.setupContentProvider(PhoneFiles.class, FILES);
        Robolectric.setupContentProvider(PhoneFolder.class, TREE);
        // The folders are static fields, so every provider instance the resolver uses sees them;
        // they must be set before any pick.
        PhoneFiles.dir = phone;
        // Exports go to Movies under the phone folder, which must exist because PhoneFolder lists
        // it and creates files in it.
        PhoneFolder.dir = new File(phone, "Movies");
        PhoneFolder.dir.mkdirs();
        // Only the path is set here; log() returns "" until the file appears.
        calls = new File(driver.app.getFilesDir(), "gyroflow/calls.log");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void pickingAVideoLoadsItsMetadataGyroDataAndLensAndShowsThePreviewAndChart() throws IOException {
        write("clip.mp4", video(true));
        write("lens.json", lensProfile());
        open();
        // Until a video is loaded, unclick_frame covers the controls.
        assertEquals(View.VISIBLE, driver.view(R.id.unclick_frame).getVisibility());

        pick(R.id.bt_open_file_tip, "video/*", "clip.mp4");
        // the gyro log is inside the video, but no lens profile of its camera is known yet
        assertEquals(driver.app.getString(R.string.gyro_getLens_failed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(driver.app.getString(R.string.gyro_search_lens_tip), text(R.id.tv_open_file_tip));
        // The second pick uses the same button, which now asks for any type.
        pick(R.id.bt_open_file_tip, "*/*", "lens.json");

        assertEquals(View.VISIBLE, driver.view(R.id.videoView).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.unclick_frame).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.bottomSettingView).getVisibility());
        // The source size comes from the last two words of tkhd in video(), 1920 << 16 and 1080 <<
        // 16.
        assertEquals("Source(1920x1080)", text(R.id.tv_spinner_output_size));
        driver.runUntil("the chart", 5, () -> chart() != null);
        LineData chart = chart();
        // Three data sets of 200 entries each, one entry per row that gcsv writes.
        assertEquals(3, chart.getDataSets().size());
        assertEquals(200, chart.getDataSets().get(0).getEntryCount());
        // A non-zero last entry makes a series of zeros fail.
        assertNotEquals(0f, chart.getDataSets().get(0).getEntryForIndex(199).getY(), 0.01f);
        String log = log();
        // Passing the log as the message prints the whole call log when a check fails.
        assertTrue(log, log.contains("\"width\":1920,\"height\":1080"));
        assertTrue(log, log.contains("raw=1 -> 1 (200 samples)"));
        assertTrue(log, log.contains("manualLoadLensProfile content://" + FILES + "/lens.json -> " + LENS));
        // The picked profile is copied under the lens's name, and a later video naming the same
        // lens finds it without a pick, as the second video in the gyro-log test shows.
        assertTrue("kept for the next video", new File(driver.app.getFilesDir(), "gyroflow/lens_profiles/" + LENS + ".json").exists());
    }

    @Test
    public void trimAndSlidersChangeWhatIsSentToTheLibrary() throws IOException {
        loadVideo();
        // A copy of the first series, used to notice the redraw after the pitch change.
        float[] yawBefore = series(0);

        View bar = driver.view(R.id.rb);
        // The left thumb goes from the start to a quarter and the right from the end to three
        // quarters; the trim is kept as fractions of the clip.
        drag(bar, 0.0f, 0.25f);
        drag(bar, 1.0f, 0.75f);
        double start = ParameterInstance.getInstance().configuration.getStabilizationConfig().getTrim_start();
        double end = ParameterInstance.getInstance().configuration.getStabilizationConfig().getTrim_end();
        // The 0.03 tolerance absorbs the rounding of the touch positions in drag.
        assertEquals(0.25, start, 0.03);
        assertEquals(0.75, end, 0.03);
        // The trim goes out as start:end; formatted with %f in Locale.ROOT, for example
        // "0.250000:0.750000;".
        assertTrue(log(), lastLine("setTrimRanges").startsWith(String.format(Locale.ROOT, "setTrimRanges %f:%f;", start, end)));

        // the pitch of the IMU: its slider in the popup, then the popup closes
        driver.click(R.id.ed_pitch);
        // The pitch popup is found as the latest popup shown, and the short run lets its list lay
        // out.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        driver.run(100);
        ListView sliders = popup.getContentView().findViewById(R.id.list_view_selection);
        assertEquals(3, sliders.getChildCount());
        // Moving the first slider from the middle to three quarters makes the field show 10.0°.
        drag(sliders.getChildAt(0).findViewById(R.id.sb_slider), 0.5f, 0.75f);
        assertEquals("10.0°", text(R.id.ed_pitch));
        popup.dismiss();
        // The redraw is noticed when the last sample of the first series changes.
        driver.runUntil("the chart redrawn", 10, () -> series(0)[199] != yawBefore[199]);
        // A slider change sends a partial sync (loadAll=0); the sync button below sends loadAll=1.
        assertTrue(log(), lastLine("setSyncConfiguration").startsWith("setSyncConfiguration loadAll=0 "));
        assertTrue(log(), lastLine("setSyncConfiguration").contains("\"imu_rotation_pitch\":10.0"));

        // the low-pass filter goes with the next sync, which sends everything
        driver.click(R.id.ly_spinner_lpf);
        // Row 1 of the low-pass list is 50Hz.
        choose(R.id.list_view_selection, 1);
        assertEquals("50Hz", text(R.id.tv_spinner_lpf));
        driver.click(R.id.bt_sync);
        driver.runUntil("the sync sent", 5, () -> lastLine("setSyncConfiguration").startsWith("setSyncConfiguration loadAll=1 "));
        // The full sync carries both the new low-pass value and the pitch set earlier.
        assertTrue(log(), lastLine("setSyncConfiguration").contains("\"imu_lpf\":50,\"imu_rotation_pitch\":10.0"));
    }

    @Test
    public void exportWritesTheVideoIntoTheChosenFolderOnce() throws IOException {
        // The exported file must equal these input bytes.
        byte[] source = video(true);
        loadVideo();
        driver.click(R.id.bt_export);
        assertEquals(View.VISIBLE, driver.view(R.id.ly_export).getVisibility());
        // Completing before a folder is chosen only brings the empty-name toast; the folder pick
        // then fills in the name.
        driver.click(R.id.bt_complete);
        driver.runUntil("the name asked for", 5, () -> driver.app.getString(R.string.gyro_filename_is_empty_tip).equals(ShadowToast.getTextOfLatestToast()));
        pickFolder();
        assertEquals("clip_stablized", text(R.id.ed_choice_output_filename));
        // the output size: 720p of the 16:9 sizes
        driver.click(R.id.ly_spinner_output_size);
        // Row 5 of the output sizes is 720p.
        choose(R.id.list_view_video_output_size, 5);
        assertEquals("720p(1280x720)", text(R.id.tv_spinner_output_size));
        // H.265 without the GPU is encoded from YUV420P
        driver.click(R.id.ly_codec);
        choose(R.id.list_view_selection, 1);
        // After this click use_gpu is false in the exported settings, which is why the pixel
        // format is YUV420P.
        driver.click(R.id.cb_choice_gpu);

        driver.click(R.id.bt_complete);
        // The export is done once a dialog shows the save-success text.
        driver.runUntil("the export", 20, () -> driver.dialog() != null
                && ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).contains(driver.app.getString(R.string.gyro_video_save_success_tip)));
        File out = new File(PhoneFolder.dir, "clip_stablized.mp4");
        // PhoneFolder.call created the file and openFile let the app write it.
        assertArrayEquals(source, Files.readAllBytes(out.toPath()));
        // The "exportVideo {" prefix picks the line that carries the JSON settings.
        String export = lastLine("exportVideo {");
        assertTrue(export, export.contains("\"codec\":\"H.265/HEVC\",\"codec_options\":\"\",\"output_folder\":\"content://" + TREE + "/tree/Movies\","
                + "\"output_filename\":\"clip_stablized.mp4\",\"output_width\":1280,\"output_height\":720,\"bitrate\":0,\"use_gpu\":false,"
                + "\"audio\":true,\"pixel_format\":\"YUV420P\""));

        // an export never overwrites a file
        driver.run(2100);
        driver.click(R.id.bt_complete);
        driver.runUntil("the refusal", 5, () -> driver.app.getString(R.string.gyro_fileName_exist_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Movies still holds one file, so the refused export created nothing.
        assertEquals(1, PhoneFolder.dir.list().length);
    }

    @Test
    public void changedSettingsAreSentAndRecomputedOnLeaving() throws IOException {
        loadVideo();
        driver.click(R.id.settingIcon);
        assertEquals("GyroFlowSettingActivity", ScreenPrinter.name(driver.current()));
        // Both groups are expanded so their fields can be found and edited.
        expand(0);
        expand(1);
        ((EditText) driver.view(R.id.ed_rough_gyro_offset)).setText("0.5");
        driver.click(R.id.cb_lock_horizon);
        // Only log text after this length is checked, so the calls made while loading the video
        // don't count.
        int sent = log().length();

        driver.click(R.id.backBtn);
        // Leaving with changes asks for confirmation, and confirming sends the settings and
        // recomputes.
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the settings applied", 20, () -> ScreenPrinter.name(driver.current()).equals("GyroFlowMainActivity"));
        String log = log().substring(sent);
        assertTrue(log, log.contains("setSyncConfiguration loadAll=0 "));
        assertTrue(log, log.contains("\"lock_horizon\":true"));
        // The rough gyro offset typed as 0.5 goes out as initial_offset.
        assertTrue(log, log.contains("\"initial_offset\":0.5"));
        assertTrue(log, log.contains("recompute -> 1"));
    }

    // ------------------------------------------------------------------ rules and failures

    @Test
    public void aDecimalSettingIsTypedKeyByKeyOnAPhoneWithADecimalComma() throws IOException {
        loadVideo();
        driver.click(R.id.settingIcon);
        expand(0);
        Locale locale = Locale.getDefault();
        // The German locale writes a decimal comma; finally restores the previous default so other
        // tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            EditText field = driver.view(R.id.ed_time_to_analyze_per_sync_point);
            assertTrue(field.requestFocus());
            field.setText("");
            // Each key is typed with a step after it, so the app sees "0", "0.", "0.2" and "0.25"
            // in turn and must keep the point and parse 0.25.
            for (char key : "0.25".toCharArray()) {
                field.append(String.valueOf(key));
                driver.step();
            }
            assertEquals("0.25", field.getText().toString());
            assertEquals(0.25, ParameterInstance.getInstance().configuration.getSyncParams().getTime_per_syncpoint(), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aSettingTypedAboveTheMaximumKeepsTheMaximumItShows() throws IOException {
        loadVideo();
        driver.click(R.id.settingIcon);
        expand(0);
        EditText field = driver.view(R.id.ed_max_sync_points);
        assertTrue(field.requestFocus());
        // 20000 is above the field's limit; after one step both the text and the setting are
        // 10000.
        field.setText("20000");
        driver.step();
        assertEquals("10000", field.getText().toString());
        assertEquals(10000, ParameterInstance.getInstance().configuration.getSyncParams().getMax_sync_points());
    }

    @Test
    public void settingsLeftUnchangedResetOrCancelledSendNothing() throws IOException {
        loadVideo();
        int sent = log().length();
        driver.click(R.id.settingIcon);
        driver.click(R.id.backBtn);
        assertEquals("nothing changed: no question", "GyroFlowMainActivity", ScreenPrinter.name(driver.current()));

        driver.click(R.id.settingIcon);
        expand(1);
        // The tick changes ParameterInstance at once, before any confirmation.
        driver.click(R.id.cb_lock_horizon);
        assertTrue(ParameterInstance.getInstance().configuration.getStabilizationConfig().isLock_horizon());
        // right_tv_btn undoes the tick in the settings; the next click ticks it again.
        driver.click(R.id.right_tv_btn);
        assertFalse(ParameterInstance.getInstance().configuration.getStabilizationConfig().isLock_horizon());
        driver.click(R.id.cb_lock_horizon);
        assertTrue(((CheckBox) driver.view(R.id.cb_lock_horizon)).isChecked());

        driver.click(R.id.backBtn);
        // Cancelling leaves the settings screen and drops the pending tick, so lock_horizon is
        // false again.
        driver.click(R.id.dialog_cancel);
        assertEquals("GyroFlowMainActivity", ScreenPrinter.name(driver.current()));
        assertFalse(ParameterInstance.getInstance().configuration.getStabilizationConfig().isLock_horizon());
        String log = log().substring(sent);
        // Neither a sync nor a recompute was logged after the load.
        assertFalse(log, log.contains("setSyncConfiguration") || log.contains("recompute"));
    }

    @Test
    public void videoWithoutGyroDataAsksForAGyroLogThenALensProfileAndTakesOnlyTheirKinds() throws IOException {
        write("plain.mp4", video(false));
        write("plain.gcsv", gcsv());
        write("notes.txt", gcsv());
        write("lens.json", lensProfile());
        open();
        // Tapping settings before any video has loaded only shows a toast.
        driver.click(R.id.settingIcon);
        assertEquals(driver.app.getString(R.string.gyro_video_can_no_be_load), ShadowToast.getTextOfLatestToast());

        // A text file picked as a video fails, and the prompt stays on opening a video.
        pick(R.id.bt_open_file_tip, "video/*", "notes.txt");
        assertEquals(driver.app.getString(R.string.gyro_getInfo_failed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(driver.app.getString(R.string.gyro_open_video_tip), text(R.id.tv_open_file_tip));

        pick(R.id.bt_open_file_tip, "video/*", "plain.mp4");
        assertEquals(driver.app.getString(R.string.gyro_search_motion_tip), text(R.id.tv_open_file_tip));
        // notes.txt has the same bytes as plain.gcsv, and PhoneFiles reports the same type for
        // both, so the only difference the app can see here is the display name.
        pick(R.id.bt_open_file_tip, "*/*", "notes.txt");
        assertEquals(driver.app.getString(R.string.gyro_search_motion_tip), text(R.id.tv_open_file_tip));
        pick(R.id.bt_open_file_tip, "*/*", "plain.gcsv");
        assertEquals(driver.app.getString(R.string.gyro_search_lens_tip), text(R.id.tv_open_file_tip));
        pick(R.id.bt_open_file_tip, "*/*", "notes.txt");
        assertEquals(driver.app.getString(R.string.gyro_search_lens_tip), text(R.id.tv_open_file_tip));
        pick(R.id.bt_open_file_tip, "*/*", "lens.json");
        assertEquals(View.GONE, driver.view(R.id.unclick_frame).getVisibility());
        driver.runUntil("the chart", 5, () -> chart() != null);
        // raw=0 marks the separate gyro log, against raw=1 for the log inside the video in the
        // first test.
        assertTrue(log(), log().contains("loadGyroData content://" + FILES + "/plain.gcsv raw=0 -> 1"));

        // another video from the bar: the preview is built anew, and the lens profile picked before is found by itself
        write("clip.mp4", video(true));
        ViewGroup preview = driver.view(R.id.ly_video);
        // The current preview view is kept to prove that a new one replaces it.
        View old = preview.getChildAt(0);
        pick(R.id.ig_folder, "video/*", "clip.mp4");
        // The lens is found from the copy saved before, with no lens pick.
        assertEquals("loadLenProfile -> " + LENS, lastLine("loadLenProfile"));
        assertNotSame(old, preview.getChildAt(0));
        assertEquals(View.VISIBLE, preview.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.bottomSettingView).getVisibility());
    }

    @Test
    public void theVideoGivesItsTelemetryAndPlaysAgainWhenPickedAfterAFailedPick() throws IOException {
        loadVideo();
        assertEquals("loadTelemetry content://" + FILES + "/clip.mp4 -> 1", lastLine("loadTelemetry"));

        write("notes.txt", gcsv());
        pick(R.id.ig_folder, "video/*", "notes.txt");
        assertEquals(driver.app.getString(R.string.gyro_getInfo_failed_tip), ShadowToast.getTextOfLatestToast());
        // Picking the good clip again must show the preview and hide the open-video prompt.
        pick(R.id.ig_folder, "video/*", "clip.mp4");
        ViewGroup preview = driver.view(R.id.ly_video);
        assertEquals(View.VISIBLE, preview.getChildAt(0).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.ly_open_video_tip).getVisibility());
    }

    // ------------------------------------------------------------------ the way there

    /** From the app's start, the side menu's GyroFlow row, as on a 64-bit phone. */
    private void open() {
        // The 64-bit ABI is set before the app reaches the menu.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        // The app starts only if no activity is showing.
        if (driver.current() == null) {
            driver.toHome();
        }
        AppStartToMainActivity home = (AppStartToMainActivity) driver.current();
        View button = driver.view(R.id.btn_abouts);
        // The about button opens the menu when it is shown; otherwise moreBtn does.
        driver.click(button != null && button.isShown() ? R.id.btn_abouts : R.id.moreBtn);
        assertTrue("the menu opens", home.menu.isMenuShowing());
        driver.click(R.id.gyroflow_btn);
        assertEquals("GyroFlowMainActivity", ScreenPrinter.name(driver.current()));
    }

    /** Opens the screen and loads a video with its gyro log inside and its lens profile picked. */
    private void loadVideo() throws IOException {
        write("clip.mp4", video(true));
        write("lens.json", lensProfile());
        open();
        pick(R.id.bt_open_file_tip, "video/*", "clip.mp4");
        pick(R.id.bt_open_file_tip, "*/*", "lens.json");
        driver.runUntil("the chart", 5, () -> chart() != null);
    }

    /** Taps the button, and picks the file in the system's picker that it opens. */
    private void pick(int button, String type, String name) {
        // The count of intents sent out before the tap, so the intent read next is this tap's own
        // request.
        int sent = driver.outside.size();
        driver.click(button);
        Intent request = driver.outside.get(sent);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals(type, request.getType());
        // Answers the request as a picker would, with a PhoneFiles content URI for the named file.
        shadowOf(driver.current()).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + FILES + "/" + name)));
        driver.step();
    }

    private void pickFolder() {
        int sent = driver.outside.size();
        driver.click(R.id.iv_select_output_path);
        Intent request = driver.outside.get(sent);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        shadowOf(driver.current()).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(TREE, "Movies")));
        driver.step();
    }

    /** Picks a row of the drop-down list on show. */
    private void choose(int listId, int row) {
        ListView list = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(listId);
        // The row is passed as both position and id, with no view.
        list.performItemClick(null, row, row);
        driver.step();
    }

    /** Taps the header of a settings group. */
    private void expand(int group) {
        ExpandableListView list = driver.view(R.id.ly_setting);
        // Subtracting the first visible position turns the group's flat position into a child
        // index, since only laid-out rows are children.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, group);
        driver.step();
        assertTrue(list.isGroupExpanded(group));
    }

    /** A finger drags across the view from one fraction of its track to another. */
    private void drag(View view, float from, float to) {
        // The track is inset by half the height at each end; for example, a 400x40 view has a
        // track of 360, so fraction 0.25 lands at x = 20 + 90 = 110.
        float inset = view.getHeight() / 2f, track = view.getWidth() - 2 * inset, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down, a move halfway between, and up, 10 ms apart, so the view sees a drag rather than a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, inset + from * track, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, inset + (from + to) / 2 * track, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, inset + to * track, y, 0));
        driver.step();
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private LineData chart() {
        return ((LineChart) driver.view(R.id.lineChart)).getData();
    }

    private float[] series(int index) {
        ILineDataSet set = chart().getDataSets().get(index);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    /** What the app asked of the gyroflow library so far. */
    private String log() {
        try {
            // A missing file means no calls yet and gives "".
            return calls.exists() ? new String(Files.readAllBytes(calls.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The last matching line wins; "" when none matches, which fails the startsWith and equals
     * checks that use it.
     */
    private String lastLine(String prefix) {
        String found = "";
        for (String line : log().split("\n")) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ the files on the phone

    private void write(String name, byte[] data) throws IOException {
        Files.write(new File(phone, name).toPath(), data);
    }

    /** A 2 s 1920x1080 30 fps MP4 (its boxes, no real frames), with a Gyroflow log in a free box when asked. */
    static byte[] video(boolean withGyro) throws IOException {
        // Boxes nest by being passed as parts of the outer box, and an empty type gives the bare
        // words with no header.
        byte[] matrix = box("", new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000});
        byte[] tkhd = box("tkhd", new int[]{0, 0, 0, 1, 0, 2000, 0, 0, 0, 0}, matrix, new int[]{1920 << 16, 1080 << 16});
        byte[] mdhd = box("mdhd", new int[]{0, 0, 0, 30, 60, 0});
        byte[] hdlr = box("hdlr", new int[]{0, 0, 0x76696465, 0, 0, 0, 0});
        byte[] stbl = box("stbl", box("stsz", new int[]{0, 100, 60}));
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", stbl)));
        byte[] moov = box("moov", box("mvhd", new int[]{0, 0, 0, 1000, 2000, 0x10000, 0x1000000, 0, 0}), trak);
        // The gyro log sits in a free box inside the file; without it the same clip carries no
        // gyro data.
        return cat(box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), new int[]{0x200}),
                moov, withGyro ? box("free", gcsv()) : new byte[0], box("mdat", new byte[6000]));
    }

    /** A Gyroflow IMU log of 2 s at 100 Hz naming the test lens. */
    static byte[] gcsv() {
        // Header lines are followed by one row per sample, with t in steps of 10 and tscale 0.001,
        // so 200 rows span 2 s; row 3, for example, is "30,0.2955,0.2729,0.2000".
        StringBuilder log = new StringBuilder("GYROFLOW IMU LOG\nversion,1.3\nvendor,DorreLia\nlensprofile,"
                + LENS + "\ntscale,0.001\ngscale,1\norientation,XYZ\nt,gx,gy,gz\n");
        for (int i = 0; i < 200; i++) {
            log.append(String.format(Locale.ROOT, "%d,%.4f,%.4f,%.4f\n", i * 10, Math.sin(i / 10.0), 0.3 * Math.cos(i / 7.0), 0.2));
        }
        return log.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] lensProfile() {
        // calib_dimension matches the video's 1920x1080.
        return ("{\"name\":\"" + LENS + "\",\"camera_brand\":\"DorreLia\",\"calib_dimension\":{\"w\":1920,\"h\":1080},"
                + "\"fisheye_params\":{\"camera_matrix\":[[1100,0,960],[0,1100,540],[0,0,1]],\"distortion_coeffs\":[0,0,0,0]}}")
                .getBytes(StandardCharsets.US_ASCII);
    }

    /** A box of the given type holding the parts: byte arrays as they are, int arrays as big-endian words. */
    private static byte[] box(String type, Object... parts) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            for (Object part : parts) {
                if (part instanceof int[]) {
                    for (int word : (int[]) part) {
                        out.writeInt(word);
                    }
                } else {
                    out.write((byte[]) part);
                }
            }
            // An empty type returns the bare body; the matrix and cat use this.
            if (type.isEmpty()) {
                return body.toByteArray();
            }
            ByteArrayOutputStream box = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(box);
            // The size counts the 8-byte header, so a body of 4 bytes makes a 12-byte box: the
            // size, the type, then the body.
            head.writeInt(body.size() + 8);
            // writeBytes writes the low byte of each char, which suits the ASCII box types.
            head.writeBytes(type);
            body.writeTo(box);
            return box.toByteArray();
        } catch (IOException e) {
            // The in-memory streams' checked IOException becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static byte[] cat(byte[]... parts) {
        // The cast makes the byte arrays themselves the varargs parts.
        return box("", (Object[]) parts);
    }

    /** The phone's files as a picker hands them out: content://FILES/name. */
    public static class PhoneFiles extends ContentProvider {
        /**
         * Set by setUp before any pick.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File file = new File(dir, uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // A missing file gives an empty cursor rather than an error.
            if (file.exists()) {
                cursor.addRow(new Object[]{file.getName(), file.length()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Picked files open read-only.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every file not ending in .mp4 is octet-stream, so the type does not tell a .gcsv
            // from a .txt.
            return uri.getPath().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A folder of the phone as the system's folder picker hands it out, answering the documents
     * protocol (tree "Movies", documents "Movies/name") the way a DocumentsProvider does; Robolectric's
     * resolver can't query a DocumentsProvider itself.
     */
    public static class PhoneFolder extends ContentProvider {
        /**
         * Set by setUp to the Movies folder.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        private static File file(String id) {
            // Document ids are "Movies" or "Movies/<name>"; "Movies/clip_stablized.mp4", for
            // example, maps to that file in dir.
            return id.equals("Movies") ? dir : new File(dir, id.substring("Movies/".length()));
        }

        private static void addRow(MatrixCursor cursor, String id) {
            File file = file(id);
            // An unknown id adds no row, so the query result is empty.
            if (!file.exists()) {
                return;
            }
            List<Object> row = new ArrayList<>();
            // Fills only the requested columns and puts null in any other; files that are not
            // directories report video/mp4.
            for (String column : cursor.getColumnNames()) {
                row.add(column.equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? id
                        : column.equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ? file.getName()
                        : column.equals(DocumentsContract.Document.COLUMN_MIME_TYPE)
                        ? (file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "video/mp4")
                        : column.equals(DocumentsContract.Document.COLUMN_SIZE) ? file.length() : null);
            }
            cursor.addRow(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection, the id and display-name columns are used.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME});
            String id = DocumentsContract.getDocumentId(uri);
            // A URI ending in "children" lists the folder's files as "Movies/<name>"; any other
            // URI gives the one document.
            if (uri.getLastPathSegment().equals("children")) {
                for (String name : file(id).list()) {
                    addRow(cursor, id + "/" + name);
                }
            } else {
                addRow(cursor, id);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers createDocument: the new id is the parent's id plus the display name, the
            // empty file is created, and its URI under the same tree is returned.
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String id = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            // Any other method fails the test.
            assertEquals("android:createDocument", method);
            try {
                file(id).createNewFile();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens in the mode asked for, so the app can write the export.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
