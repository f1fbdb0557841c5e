/*
 * Walks the DorreLia 4 Airsoft's album on a simulated camera, from the live view's album button
 * through the folder list and file list to the photo viewer and clip player. openFileList brings
 * every test to the file list of the one folder, and names, tap and icon read and act on that list
 * through its adapter and child views. The tests check thumbnails, download, delete from the
 * viewer and the player, and multi-select delete against the camera's files. After each test
 * closeApp closes the driver and the live view's client, so no connection carries over into the
 * next test.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FileEntity;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.widget.PlaybackIjkVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.ProCamera;

/** The DorreLia 4 Airsoft's album: folders, files with thumbnails, photo viewer, clip player, delete. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        // MainProTest keeps a client open from the live view; closing it after each test stops it
        // from leaking into the next.
        driver.close();
        MainProTest.closeClient();
    }

    /** From the live view's album button to the file list of the camera's one folder. */
    private ProCamera openFileList() throws Exception {
        ProCamera cam = standIns.pro;
        // The live view is reached through MainProTest's helper, so this test depends on that
        // class's setup.
        MainProTest.openLiveView(driver);
        driver.click(R.id.photo_thumbnail);
        // The first page lists folders; the card holds only 100MEDIA, so the list has one entry.
        driver.runUntil("the folders", 5, () -> driver.current() instanceof PhotoAlbumActivity && names().size() == 1);
        assertEquals("100MEDIA/", names().get(0));
        // The viewfinder must be off while the album is open, and the first test checks it comes
        // back on when the album closes.
        assertFalse("the live view stopped for the album", cam.isViewfinderOn());
        tap("100MEDIA/");
        // The file list is another activity, so the wait checks both the class and that it has
        // entries.
        driver.runUntil("the files", 5, () -> driver.current() instanceof PhotosListActivity && !names().isEmpty());
        return cam;
    }

    /** The names the list on show lists, top first. */
    private List<String> names() {
        ListView list = driver.view(R.id.photos_files_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names come from the adapter's items, so rows not yet laid out are included as well.
            names.add(((FileEntity) list.getAdapter().getItem(i)).getFileName());
        }
        return names;
    }

    private void tap(String name) {
        ListView list = driver.view(R.id.photos_files_lv);
        int i = names().indexOf(name);
        // Uses the i-th visible child as the row view, which matches the adapter position only
        // while the list fits on screen.
        list.performItemClick(list.getChildAt(i), i, i);
        driver.step();
    }

    /** The picture the row of this name shows as its icon. */
    private Drawable icon(String name) {
        ListView list = driver.view(R.id.photos_files_lv);
        // Like tap, it takes the visible child at the name's index.
        return ((ImageView) list.getChildAt(names().indexOf(name)).findViewById(R.id.file_type)).getDrawable();
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        // Returns null for drawables that hold no bitmap, which lets waits poll until a real image
        // arrives.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void browsesTheCardOpensAndDownloadsAPhotoPlaysAndDeletesAClip() throws Exception {
        ProCamera cam = openFileList();
        // the clip is listed once, under its plain name; the newest entry comes first
        assertEquals(List.of("DR4_0002.MP4", "DR4_0001.JPG"), names());
        // Rows start with the default image; the wait ends once the thumbnail has replaced it.
        driver.runUntil("the photo's thumbnail", 5, () -> shadowOf(icon("DR4_0001.JPG")).getCreatedFromResId() != R.drawable.default_image);
        assertEquals(90, bitmapOf(icon("DR4_0001.JPG")).getHeight());
        // The clip keeps the default video icon rather than a thumbnail.
        assertEquals(R.drawable.default_video, shadowOf(icon("DR4_0002.MP4")).getCreatedFromResId());

        tap("DR4_0001.JPG");
        driver.runUntil("the photo", 5, () -> driver.current() instanceof ImageShowActivity
                && bitmapOf(((ImageView) driver.view(R.id.image_show)).getDrawable()) != null);
        // The viewer shows the full-size photo, 1280 wide, not the 90-high thumbnail.
        assertEquals(1280, bitmapOf(((ImageView) driver.view(R.id.image_show)).getDrawable()).getWidth());
        driver.click(R.id.download_btn);
        driver.click(R.id.dialog_confirm);
        // A download is saved in the app's DCIM folder under the file's name prefixed with
        // "DorreLia4_".
        File saved = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "DorreLia4_DR4_0001.JPG");
        driver.runUntil("the download", 10, () -> driver.app.getString(R.string.DownloadSuccessfulTips)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        driver.back();

        tap("DR4_0002.MP4");
        driver.runUntil("the player", 5, () -> driver.current() instanceof VedioPlayActivity);
        assertTrue("the clip plays", ((PlaybackIjkVideoView) driver.view(R.id.video_view_player)).isPlaying());
        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("back in the list without the clip", 5, () -> driver.current() instanceof PhotosListActivity
                && names().equals(List.of("DR4_0001.JPG")));
        // The camera keeps one file, the photo, once the clip is deleted.
        assertEquals(1, cam.getFiles().size());
        assertEquals(driver.app.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());

        driver.click(R.id.backBtn);
        driver.click(R.id.backBtn);
        // Two back taps leave the file list and then the folder list; the live view's viewfinder
        // must be on again.
        driver.runUntil("the live view again", 5, () -> driver.current() instanceof MainPro && cam.isViewfinderOn());
    }

    @Test
    public void severalFilesPickedWithALongPressAreDeleted() throws Exception {
        File media = new File(standIns.pro.getFolder(), "DCIM/100MEDIA");
        // Copying the photo under a higher number adds a third entry that sorts first.
        Files.copy(new File(media, "DR4_0001.JPG").toPath(), new File(media, "DR4_0003.JPG").toPath());
        ProCamera cam = openFileList();
        assertEquals(List.of("DR4_0003.JPG", "DR4_0002.MP4", "DR4_0001.JPG"), names());

        ListView list = driver.view(R.id.photos_files_lv);
        // Calls the long-press listener directly to enter selection mode on the top row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.step();
        assertEquals(View.VISIBLE, driver.view(R.id.top_operation).getVisibility());
        // The counter reads selected files over all files.
        assertEquals("1/3", MainProTest.text(driver, R.id.select_count));
        tap("DR4_0001.JPG");
        assertEquals("2/3", MainProTest.text(driver, R.id.select_count));
        driver.click(R.id.delete_btn);
        driver.runUntil("two deleted", 5, () -> names().equals(List.of("DR4_0002.MP4")));
        assertEquals(View.GONE, driver.view(R.id.top_operation).getVisibility());
        // The two photos are gone from the camera while the clip leaves two files behind although
        // the list shows only one entry.
        assertEquals(2, cam.getFiles().size());

        // Selection mode ended after the delete, so it has to be entered again before select-all.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.click(R.id.operation_allpick);
        driver.click(R.id.delete_btn);
        driver.runUntil("all deleted", 5, () -> names().isEmpty());
        assertTrue("the clip in both sizes", cam.getFiles().isEmpty());
    }

    @Test
    public void selectAllCountsEveryFile() throws Exception {
        openFileList();
        ListView list = driver.view(R.id.photos_files_lv);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.step();
        driver.click(R.id.operation_allpick);
        // With the untouched card, select-all counts both listed entries even though the clip
        // takes two files on the camera.
        assertEquals("2/2", MainProTest.text(driver, R.id.select_count));
    }

    @Test
    public void deletingAPhotoTheCameraNoLongerHasFails() throws Exception {
        ProCamera cam = openFileList();
        tap("DR4_0001.JPG");
        driver.runUntil("the photo", 5, () -> driver.current() instanceof ImageShowActivity
                && bitmapOf(((ImageView) driver.view(R.id.image_show)).getDrawable()) != null);
        // Removes the photo from the camera's folder behind the app's back, so the delete request
        // fails.
        assertTrue(new File(cam.getFolder(), "DCIM/100MEDIA/DR4_0001.JPG").delete());

        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the failure", 5, () -> driver.app.getString(R.string.dialog_delete_failed_single)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After a failed delete the viewer stays open.
        assertTrue(driver.current() instanceof ImageShowActivity);
    }
}
