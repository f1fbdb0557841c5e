/*
 * Robolectric tests of NewPhotosActivity, the album for SdkCamera files: day grouping, thumbnails,
 * selection, delete, download, likes and the order of days. Static helpers that the viewer and
 * split-album tests share come in a fixed order. shoot puts files on the camera, toLiveView
 * connects from home, toAlbum opens the album from the live view or the viewer, and rows, item,
 * tap and dcim reach cells and downloaded copies. A test shoots before toLiveView when the files
 * must be in the first listing. The checks read views, toasts, the camera's file list and the
 * app's DCIM directory.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.Data.ThumbQueueEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.PhotoItemEntity;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.utils.DownLoadThumbUtil;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import standin.SdkCamera;

/** The SDK cameras' album: list by day, delete and download several files. */
@RunWith(RobolectricTestRunner.class)
public class NewPhotosActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    // ------------------------------------------------------------------ shared by the album tests

    /** The camera takes a photo, or records a clip of about ms, with its clock set to when (yyyyMMdd'T'HHmmss). */
    static File shoot(SdkCamera camera, String when, int ms) throws InterruptedException {
        // The count is taken first because the new file is read back as the entry at index before,
        // the first one past the old size.
        int before = camera.getFiles().size();
        camera.setProperty(SdkCamera.PROP_DATE_TIME, when);
        // An ms of 0 takes a photo; any other value records for about ms of real time, the sleep
        // between start and stop.
        if (ms == 0) {
            camera.capturePhoto();
        } else {
            camera.startMovieRecord();
            Thread.sleep(ms);
            camera.stopMovieRecord();
        }
        // The file may be saved after the call returns, so this polls every 20 ms and fails after
        // 100 tries, about 2 s.
        for (int i = 0; camera.getFiles().size() == before; i++) {
            assertTrue("the camera saved nothing", i < 100);
            Thread.sleep(20);
        }
        return camera.getFiles().get(before);
    }

    /** From the start, picks the product, joins its Wi-Fi and connects (past the firmware notice) to its live view. */
    static Activity toLiveView(AppDriver driver, String product, String code) throws Exception {
        driver.toHome();
        driver.chooseProduct(product);
        // The network name is the product code plus a suffix, e.g. code DORRELIA2 gives
        // DORRELIA2_123456, with a fixed hardware address.
        driver.connect(code + "_123456", "4c:09:d4:00:00:01");
        // The firmware notice does not always appear, so its submit button is clicked only when
        // view finds it.
        if (driver.view(R.id.submmit_btn) != null) {
            driver.click(R.id.submmit_btn);
        }
        // Waits with a limit of 20 for Main, then runs 500 ms more so the live view settles before
        // the caller acts.
        driver.runUntil("the live view", 20, () -> driver.current() instanceof Main);
        driver.run(500);
        return driver.current();
    }

    /** From the live view: the album button opens the newest file's viewer, whose album button opens the album. */
    static NewPhotosActivity toAlbum(AppDriver driver) {
        // Each step runs only when its screen is current, so the helper works from the live view,
        // from the viewer, or when the album button went straight to the album, as it does for an
        // empty camera.
        if (driver.current() instanceof Main) {
            driver.click(R.id.photo_thumbnail);
        }
        if (driver.current() instanceof NewPhotosDetailActivity) {
            driver.click(R.id.right_tv_btn);
        }
        NewPhotosActivity album = (NewPhotosActivity) driver.current();
        // The list loads asynchronously. It is done when the static data list has entries or the
        // empty view shows; a further 1 s lets the rows bind.
        driver.runUntil("the file list", 10, () -> !NewPhotosActivity.getDatas().isEmpty()
                || album.findViewById(R.id.ll_default_img).isShown());
        driver.run(1000);
        return album;
    }

    /** The album's rows: each day's header, then its files' thumbnails. */
    static List<View> rows(AppDriver driver) {
        // Valid only while every row is laid out: findViewHolderForAdapterPosition returns null
        // for a row off screen, and reading itemView would then throw.
        RecyclerView list = driver.view(R.id.photos_lv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Row 0 is the newest day, as the first test asserts; index picks a cell inside that day's
     * flex_box_layout.
     */
    static View item(AppDriver driver, int row, int index) {
        return ((ViewGroup) rows(driver).get(row).findViewById(R.id.flex_box_layout)).getChildAt(index);
    }

    /**
     * Cells share view ids, so driver.click cannot pick one by id; this clicks the given view
     * directly, then steps the driver once.
     */
    static void tap(AppDriver driver, View view) {
        view.performClick();
        driver.step();
    }

    /**
     * A downloaded file is expected under the same name in the app's external DCIM files
     * directory.
     */
    static File dcim(AppDriver driver, File cameraFile) {
        return new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), cameraFile.getName());
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void albumShowsTheEmptyStateThenTheCameraFilesByDayWithThumbnails() throws Exception {
        SdkCamera camera = standIns.sdk;
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        // an empty camera: the album button goes straight to the album's empty view
        toAlbum(driver);
        assertTrue(driver.view(R.id.ll_default_img).isShown());
        assertEquals(View.GONE, driver.view(R.id.photos_lv).getVisibility());
        // Back from the empty album returns to the live view.
        driver.click(R.id.backBtn);
        assertTrue(driver.current() instanceof Main);

        // Two files on one day (a photo and a 1.5 s clip) and one photo the day before give two
        // day rows, the newer day first.
        shoot(camera, "20240105T101010", 0);
        shoot(camera, "20240106T090000", 0);
        shoot(camera, "20240106T090500", 1500);
        toAlbum(driver);
        List<View> rows = rows(driver);
        assertEquals(2, rows.size());
        String[] headers = {((TextView) rows.get(0).findViewById(R.id.photo_time)).getText().toString(),
                ((TextView) rows.get(1).findViewById(R.id.photo_time)).getText().toString()};
        assertArrayEquals(new String[]{"-- 2024.01.06 --", "-- 2024.01.05 --"}, headers);
        // Polls until the three cells, two in the newer row and one in the older, all show a
        // bitmap 90 high.
        driver.runUntil("the thumbnails", 10, () -> {
            for (int[] at : new int[][]{{0, 0}, {0, 1}, {1, 0}}) {
                // the camera's thumbnails are 160x90, the placeholders 160x120
                BitmapDrawable shown = (BitmapDrawable) ((ImageView) item(driver, at[0], at[1]).findViewById(R.id.imageview)).getDrawable();
                if (shown.getBitmap().getHeight() != 90) {
                    return false;
                }
            }
            return true;
        });
        // The newer day's row holds both of its files.
        assertEquals(2, ((ViewGroup) rows.get(0).findViewById(R.id.flex_box_layout)).getChildCount());
    }

    @Test
    public void aFileWithoutAThumbnailLeavesTheOthersLoading() throws Exception {
        SdkCamera camera = standIns.sdk;
        // All three files share one day, so they sit in row 0, newest at index 0.
        shoot(camera, "20240105T100000", 0);
        shoot(camera, "20240105T110000", 0);
        // the newest file, the first to fetch, can no longer be read on the card
        assertTrue(shoot(camera, "20240105T120000", 0).delete());
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        toAlbum(driver);
        // Index 0 is the unreadable file. The test passes once indexes 1 and 2 get real
        // thumbnails, so one failed fetch must not hold up the rest.
        driver.runUntil("the other thumbnails", 10, () -> {
            for (int index : new int[]{1, 2}) {
                BitmapDrawable shown = (BitmapDrawable) ((ImageView) item(driver, 0, index).findViewById(R.id.imageview)).getDrawable();
                if (shown.getBitmap().getHeight() != 90) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aThumbnailDroppedWhileOnItsWayGoesToNoLaterView() throws Exception {
        SdkCamera camera = standIns.sdk;
        shoot(camera, "20240105T100000", 0);
        shoot(camera, "20240105T110000", 0);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        // nothing queued or cached from before
        DownLoadThumbUtil.clearTask();
        LruCacheUtil.clearCache();
        // Handles are taken from the camera's own listing at positions 0 and 1.
        int first = camera.listFiles(ICatchFileType.ICH_TYPE_ALL).get(0).getFileHandle();
        int second = camera.listFiles(ICatchFileType.ICH_TYPE_ALL).get(1).getFileHandle();
        // as when the album opens the viewer: the pending thumbnails are dropped, one is on its way
        DownLoadThumbUtil.sendCommandRequest(new ThumbQueueEntity(first, new ImageView(driver.app)));
        DownLoadThumbUtil.clearTask();
        // Polls up to 100 times 20 ms until the first thumbnail, keyed by its handle as a string,
        // reaches the memory cache, although its task was cleared.
        for (int i = 0; LruCacheUtil.getBitmapFromMemCache(String.valueOf(first)) == null; i++) {
            assertTrue("the first thumbnail did not come", i < 100);
            Thread.sleep(20);
        }
        // 200 ms more, so whatever the first request still does has run before the second is sent.
        Thread.sleep(200);
        ImageView later = new ImageView(driver.app);
        DownLoadThumbUtil.sendCommandRequest(new ThumbQueueEntity(second, later));
        driver.runUntil("the second thumbnail", 5, () -> later.getDrawable() != null);
        driver.run(500);
        // assertSame checks identity: the later view must hold exactly the cached bitmap for the
        // second handle, so the first file's bitmap landing on it would fail.
        assertSame(LruCacheUtil.getBitmapFromMemCache(String.valueOf(second)), ((BitmapDrawable) later.getDrawable()).getBitmap());
    }

    @Test
    public void selectedFilesAreDeletedFromTheCamera() throws Exception {
        SdkCamera camera = standIns.sdk;
        File first = shoot(camera, "20240105T100000", 0);
        File second = shoot(camera, "20240105T110000", 0);
        File third = shoot(camera, "20240105T120000", 0);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        toAlbum(driver);
        // back leaves the selection first
        driver.click(R.id.right_tv_btn);
        driver.back();
        assertEquals(View.GONE, driver.view(R.id.photo_bottom_bar).getVisibility());
        assertTrue(driver.current() instanceof NewPhotosActivity);
        driver.click(R.id.right_tv_btn);
        // editToggle with nothing selected only shows a toast.
        driver.click(R.id.editToggle);
        assertEquals(driver.app.getString(R.string.gallery_no_file_selected), ShadowToast.getTextOfLatestToast());

        // newest first: the third and the first photo
        tap(driver, item(driver, 0, 0));
        tap(driver, item(driver, 0, 2));
        // The count label follows each tap.
        assertEquals("2 selected", ((TextView) driver.view(R.id.select_count)).getText().toString());
        driver.click(R.id.editToggle);
        assertEquals("Delete the 2 selected files?", ((TextView) driver.view(R.id.item_msg)).getText().toString());
        driver.click(R.id.dialog_confirm);
        // The delete runs in the background and is done when delete_ok is the latest toast.
        driver.runUntil("the delete", 10, () -> driver.app.getString(R.string.delete_ok).equals(ShadowToast.getTextOfLatestToast()));

        // Only the middle photo is left on the camera and on disk, the day row drops to one cell,
        // and selection mode ends.
        assertEquals(List.of(second), camera.getFiles());
        assertTrue(!first.exists() && !third.exists());
        assertEquals(1, ((ViewGroup) item(driver, 0, 0).getParent()).getChildCount());
        assertEquals(View.GONE, driver.view(R.id.photo_bottom_bar).getVisibility());
    }

    @Test
    public void selectedFilesDownloadIntoDcimWithTheirProgress() throws Exception {
        SdkCamera camera = standIns.sdk;
        File photo = shoot(camera, "20240105T100000", 0);
        // One file on each of three days, so rows 0, 1 and 2 run newest to oldest: row 1 is the
        // clip and row 2 the photo.
        File video = shoot(camera, "20240106T100000", 1500);
        shoot(camera, "20240107T100000", 0);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        toAlbum(driver);
        driver.click(R.id.right_tv_btn);
        tap(driver, item(driver, 1, 0));
        tap(driver, item(driver, 2, 0));
        driver.click(R.id.downPhoto);
        // Only the count at the start of the message is checked.
        assertTrue(((TextView) driver.view(R.id.item_msg)).getText().toString().startsWith("Download 2 files ("));
        driver.click(R.id.dialog_confirm);

        // The dialog's cancel button changes its text to complete when all downloads have ended.
        Button button = driver.view(R.id.dialog_cancel);
        driver.runUntil("the downloads", 10, () -> button.getText().toString().equals(driver.app.getString(R.string.complete)));
        assertEquals("Done: 2 Waiting: 0 Failed: 0", ((TextView) driver.view(R.id.item_msg)).getText().toString());
        ListView rows = driver.view(R.id.download_list);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(100, ((ProgressBar) rows.getChildAt(i).findViewById(R.id.progressBar)).getProgress());
        }
        // The newer file, the clip, is listed first.
        assertEquals(video.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        for (File file : new File[]{photo, video}) {
            // The copies match byte for byte, and DCIM holds just these two, so the unselected
            // file was not fetched.
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(dcim(driver, file).toPath()));
        }
        assertEquals(2, driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM).list().length);

        // Closing the finished dialog leaves a success toast and ends selection mode.
        driver.click(R.id.dialog_cancel);
        assertEquals(null, driver.dialog());
        assertEquals(driver.app.getString(R.string.DownloadSuccessfulTips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, driver.view(R.id.photo_bottom_bar).getVisibility());
    }

    @Test
    public void cancellingTheDownloadsLeavesNoFileOfThemInDcim() throws Exception {
        SdkCamera camera = standIns.sdk;
        shoot(camera, "20240105T100000", 0);
        shoot(camera, "20240105T110000", 0);
        // The newest file is a 3840x2160 clip of 2.5 s, and it is the first one downloaded.
        camera.setProperty(SdkCamera.PROP_VIDEO_SIZE, "3840x2160 30");
        shoot(camera, "20240105T120000", 2500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        toAlbum(driver);
        driver.click(R.id.right_tv_btn);
        driver.click(R.id.operation_allpick);
        driver.click(R.id.downPhoto);
        // confirmed, and cancelled at once while the video (the newest, so the first) comes in
        driver.view(R.id.dialog_confirm).performClick();
        driver.view(R.id.dialog_cancel).performClick();
        driver.run(2000);

        assertEquals(null, driver.dialog());
        assertEquals(driver.app.getString(R.string.dialog_cancel_downloading_succeeded), ShadowToast.getTextOfLatestToast());
        // No file is left in DCIM, and the camera keeps all three.
        assertArrayEquals(new String[0], driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM).list());
        assertEquals(3, camera.getFiles().size());
    }

    @Test
    public void likesAreKeptAndShownAgain() throws Exception {
        SdkCamera camera = standIns.sdk;
        shoot(camera, "20240105T100000", 0);
        File video = shoot(camera, "20240106T100000", 1500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        // The viewer opened from the live view shows the newest file, the clip, and the like goes
        // on it.
        driver.click(R.id.photo_thumbnail);
        driver.click(R.id.like_btn);
        toAlbum(driver);
        // the video, newest, opens in the viewer from the album: liked
        tap(driver, item(driver, 0, 0));
        assertEquals(video.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        assertEquals(R.drawable.liked_icon, shadowOf(((ImageView) driver.view(R.id.like_icon)).getDrawable()).getCreatedFromResId());

        // and after a new start of the app
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        driver.click(R.id.photo_thumbnail);
        assertEquals(video.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        assertEquals(R.drawable.liked_icon, shadowOf(((ImageView) driver.view(R.id.like_icon)).getDrawable()).getCreatedFromResId());
        ((ViewPager) driver.view(R.id.viewpager)).setCurrentItem(1, true);
        driver.step();
        assertEquals(R.drawable.like_icon, shadowOf(((ImageView) driver.view(R.id.like_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filesGoneFromTheCameraFailToDownloadAndDelete() throws Exception {
        SdkCamera camera = standIns.sdk;
        File kept = shoot(camera, "20240105T100000", 0);
        File gone = shoot(camera, "20240106T100000", 0);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        toAlbum(driver);
        // the camera loses the newest file (deleted on the camera itself)
        camera.deleteFile(camera.listFiles(ICatchFileType.ICH_TYPE_ALL).get(1).getFileHandle());
        assertEquals(List.of(kept), camera.getFiles());

        driver.click(R.id.right_tv_btn);
        // downPhoto with nothing selected only shows a toast.
        driver.click(R.id.downPhoto);
        assertEquals(driver.app.getString(R.string.gallery_no_file_selected), ShadowToast.getTextOfLatestToast());
        driver.click(R.id.operation_allpick);
        driver.click(R.id.downPhoto);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the downloads", 10, () -> ((TextView) driver.view(R.id.dialog_cancel)).getText().toString()
                .equals(driver.app.getString(R.string.complete)));
        // Of the two picked, one download fails, and only the kept file reaches DCIM.
        assertEquals("Done: 1 Waiting: 0 Failed: 1", ((TextView) driver.view(R.id.item_msg)).getText().toString());
        assertArrayEquals(new String[]{kept.getName()}, driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM).list());
        driver.click(R.id.dialog_cancel);

        // in the viewer too, whose list is the camera's
        tap(driver, item(driver, 0, 0));
        assertEquals(kept.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        // The kept file is removed on the camera as well, so the viewer's download and delete must
        // each fail with a toast and leave the viewer on that file.
        camera.deleteFile(camera.listFiles(ICatchFileType.ICH_TYPE_ALL).get(0).getFileHandle());
        driver.click(R.id.download_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the failure", 5, () -> driver.app.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, driver.dialog());
        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the failure", 5, () -> driver.app.getString(R.string.dialog_delete_failed_single).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
    }

    @Test
    public void aDayWithoutADateIsListedLast() {
        // files whose date is missing or short are grouped under "unknown"
        Map<String, List<PhotoItemEntity>> days = new HashMap<>();
        // The map is a HashMap, so its keys come in no set order; sortMapByKey must return dates
        // newest first and unknown last whatever that order is.
        for (String day : new String[]{"20240105", "unknown", "20240106"}) {
            days.put(day, new LinkedList<>());
        }
        assertEquals(List.of("20240106", "20240105", "unknown"),
                new ArrayList<>(new NewPhotosActivity().sortMapByKey(days).keySet()));
    }
}
