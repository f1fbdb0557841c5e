/*
 * Tests the album of the Scope Cam Lite family, using the ScopeCamLiteCamera from the StandIns
 * rule and MainSCLTest's connect helper. Each test records clips on the camera, connects, and
 * opens the album from the live view's thumbnail button. It reads the ListView adapter's
 * SCLAlbumEntity names and compares them with the camera's files. Tapping a row opens a menu whose
 * download, delete or play button is then clicked, and asynchronous results are awaited with
 * runUntil.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCLTest.camera;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.connect;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.ScopeCamLiteCamera;

/** The camera album of the Scope Cam Lite family: list, thumbnails, download, delete, play. */
@RunWith(RobolectricTestRunner.class)
public class SCLAlbumPageActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
    }

    /** From the live view's thumbnail button to the album's list. */
    private ListView openAlbum(Class<?> album) {
        // Opening the album takes two waits: first for the activity type, then for the loading
        // panel to be GONE, which marks the list as filled.
        driver.click(R.id.photo_thumbnail);
        driver.runUntil("the album", 5, () -> album.isInstance(driver.current()));
        ListView list = driver.view(R.id.file_list);
        driver.runUntil("the list", 5, () -> driver.view(R.id.loadingPanel).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Names are read from the adapter in its order, including rows not on screen.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SCLAlbumEntity) list.getAdapter().getItem(i)).getNAME());
        }
        return names;
    }

    /** Taps the row showing this file; its menu opens. */
    private void tap(ListView list, String name) {
        // The name must be listed; the row's position, built view and adapter id are passed as a
        // real tap would pass them.
        int row = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        driver.step();
    }

    @Test
    public void albumListsDownloadsDeletesAndPlaysTheCameraFiles() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        // recordClip returns the new clip's file name.
        String kept = cam.recordClip(2);
        String deleted = cam.recordClip(3);
        connect(driver, cam, "ScopeCam Lite");
        ListView list = openAlbum(SCLAlbumPageActivity.class);
        // The camera's mode must read 2 once the album is open.
        assertEquals(2, cam.getMode());
        // The names are compared as sets, so the album's order is not checked here.
        assertEquals(Set.of(deleted, kept), Set.copyOf(names(list)));
        // Both rows must show a thumbnail drawable, not only be present.
        driver.runUntil("the thumbnails", 10, () -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.file_thumbnail)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.file_thumbnail)).getDrawable() != null);

        tap(list, kept);
        driver.click(R.id.download_btn);
        driver.runUntil("the download", 10, () -> toast().equals(driver.app.getString(R.string.DownloadSuccessfulTips)));
        // The download lands in the app's external DCIM folder under the same name, and its bytes
        // must equal the camera's copy.
        File saved = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), kept);
        assertArrayEquals(cam.readFile(kept), Files.readAllBytes(saved.toPath()));

        tap(list, deleted);
        driver.click(R.id.delete_btn);
        // The delete must clear both the album's list and the camera's file list.
        driver.runUntil("the delete", 5, () -> names(list).equals(List.of(kept)));
        assertEquals(List.of(kept), cam.getFileNames());

        tap(list, kept);
        driver.click(R.id.play_btn);
        driver.runUntil("the player", 5, () -> driver.current() instanceof SCLVedioPlayActivity);
        assertEquals(kept, ((TextView) driver.view(R.id.main_title)).getText().toString());
        ImageView frame = driver.view(R.id.first_thumb_img);
        driver.runUntil("the first frame", 10, () -> frame.getDrawable() != null);
        driver.click(R.id.restart_play_btn);
        VideoView video = driver.view(R.id.video_player);
        assertEquals("http://" + cam.getProfileHost() + "/CARDV/MOVIE/" + kept, shadowOf(video).getVideoURIString());
    }

    @Test
    public void scopeCam2AlbumShowsTheSmallOrTheOriginalClipsAndThePlayersDeleteReachesTheList() throws Exception {
        // The RCSC02_V1.2 firmware makes this camera a Scope Cam 2.
        ScopeCamLiteCamera cam = camera(standIns, "RCSC02_V1.2");
        cam.recordClip(2);
        // The name is the _M_ (original) counterpart of the second clip's _S_ name.
        String big = cam.recordClip(3).replace("_S_", "_M_");
        try (RandomAccessFile file = new RandomAccessFile(new File(cam.getFolder(), big), "rw")) {
            // The file is grown to 401 MiB, which is 420,478,976 bytes.
            file.setLength(401L * 1024 * 1024);
        }
        connect(driver, cam, "ScopeCam 2");
        ListView list = openAlbum(SCLAlbumPageActivity.class);
        // By default only the two _S_ clips are listed.
        List<String> small = names(list);
        assertEquals(2, small.size());
        assertTrue(small.toString(), small.stream().allMatch(name -> name.contains("_S_")));

        CheckBox original = driver.view(R.id.originalVideoBox);
        assertEquals(View.VISIBLE, original.getVisibility());
        // Checking the originals box switches the list to _M_ names.
        original.performClick();
        driver.step();
        assertTrue(names(list).stream().allMatch(name -> name.contains("_M_")));
        tap(list, big);
        assertEquals("originals are not played", View.GONE, driver.view(R.id.play_btn).getVisibility());
        driver.click(R.id.download_btn);
        // Downloading the big original shows the too-large message, and after confirming it no
        // file is saved.
        assertEquals(driver.app.getString(R.string.download_file_too_large_tips), ((TextView) driver.view(R.id.item_msg)).getText().toString());
        driver.click(R.id.dialog_confirm);
        assertTrue(!new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), big).exists());

        // Unchecking the box goes back to the small clips before playing one.
        original.performClick();
        driver.step();
        tap(list, small.get(0));
        driver.click(R.id.play_btn);
        driver.runUntil("the player", 5, () -> driver.current() instanceof SCLVedioPlayActivity);
        driver.click(R.id.delete_btn);
        driver.runUntil("back in the album", 5, () -> driver.current() instanceof SCLAlbumPageActivity);
        assertEquals(List.of(small.get(1)), names(list));
        // The camera held four files, two small and two originals; deleting from the player
        // removes only the small one, leaving three.
        assertTrue(!cam.getFileNames().contains(small.get(0)) && cam.getFileNames().size() == 3);
    }
}
