/*
 * Tests the Scope Cam SE album, using the ScseCamera from the StandIns rule and helpers from
 * MainSCSEActivityTest. openAlbum goes through the live view into SCSEAlbumPageActivity and waits
 * for a given row count. Rows are read and tapped through the ListView adapter. The tests cover
 * listing order, thumbnails and their LruCacheUtil cache, download, the playback URI, deleting
 * from the player and from the album, and playing again after leaving the app.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.openLiveView;
import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.text;
import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;
import com.dorrelia.dorrelia2.widget.IjkVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.ScseCamera;

/** The Scope Cam SE's album: the card's clips listed, played, downloaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SCSEAlbumPageActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
    }

    /**
     * The list is looked up on every call, so it follows whichever activity is current, for
     * example after returning from the player.
     */
    private ListView list() {
        return driver.view(R.id.file_list);
    }

    private SCLAlbumEntity row(int position) {
        return (SCLAlbumEntity) list().getAdapter().getItem(position);
    }

    /** From the live view into the album, until its rows are listed. */
    private void openAlbum(int rows) throws Exception {
        openLiveView(driver);
        driver.click(R.id.photo_thumbnail);
        // All three must hold: the album is the current screen, it has the expected number of
        // rows, and the loading panel is gone.
        driver.runUntil("the album's list", 10, () -> driver.current() instanceof SCSEAlbumPageActivity
                && list().getCount() == rows && driver.view(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    private void tapRow(int position) {
        // The row's position is also passed as its id.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        driver.step();
    }

    @Test
    public void albumListsPlaysDownloadsAndDeletesTheCardsClips() throws Exception {
        ScseCamera cam = standIns.scse;
        // One clip is recorded, yet three rows are expected, so the card already held two; the new
        // one must be listed first.
        String newest = cam.recordClip(1);
        openAlbum(3);
        assertEquals("newest first", newest, row(0).getNAME());
        ImageView thumbnail = list().getAdapter().getView(0, null, list()).findViewById(R.id.file_thumbnail);
        driver.runUntil("the row's thumbnail", 5, () -> thumbnail.getDrawable() != null);

        // download: the clip lands in the app's DCIM folder
        File clip = cam.getFiles().get(0);
        tapRow(2);
        driver.click(R.id.download_btn);
        File saved = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), clip.getName());
        // A saved length equal to the clip's, together with the success toast, marks the download
        // as finished.
        driver.runUntil("the download", 10, () -> saved.length() == clip.length()
                && driver.app.getString(R.string.DownloadSuccessfulTips).equals(toast()));

        // play, then delete from the player: back in the album without that row
        tapRow(0);
        driver.click(R.id.play_btn);
        assertEquals(SCSEVideoPlayActivity.class, driver.current().getClass());
        assertEquals(newest, text(driver, R.id.main_title));
        driver.click(R.id.restart_play_btn);
        assertEquals("http://" + StandIns.SCSE_HOST + "/SD/DCIM/" + newest,
                shadowOf((VideoView) driver.view(R.id.video_player)).getVideoURIString());
        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        // Deleting from the player returns to the album with 3 rows down to 2, and removes the
        // clip from the card.
        driver.runUntil("back in the album", 5, () -> driver.current() instanceof SCSEAlbumPageActivity && list().getCount() == 2);
        assertFalse(new File(cam.getFolder(), "DCIM/" + newest).exists());

        // a clip already gone from the card: the camera refuses and the row stays; then one deleted from the album
        new File(cam.getFolder(), "DCIM/" + row(0).getNAME()).delete();
        tapRow(0);
        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the refusal", 5, () -> "delete error,please try again".equals(toast()));
        assertEquals(2, list().getCount());
        tapRow(1);
        driver.click(R.id.delete_btn);
        driver.click(R.id.dialog_confirm);
        // Row 1 is deleted normally; with row 0 already gone from the card, the camera ends with
        // no files.
        driver.runUntil("the row gone", 5, () -> list().getCount() == 1 && driver.app.getString(R.string.delete_ok).equals(toast()));
        assertTrue(cam.getFiles().isEmpty());

        // back in the live view: the stream reopens, with one push connection
        driver.back();
        // Back in the live view the stream plays again, with exactly one push client on the
        // camera.
        driver.runUntil("the live view again", 5, () -> driver.current() instanceof MainSCSEActivity
                && ((IjkVideoView) driver.view(R.id.video_view)).isPlaying() && cam.getPushClientCount() == 1);
    }

    @Test
    public void aThumbnailDroppedFromTheCacheIsFetchedAgainWhenItsRowShows() throws Exception {
        openAlbum(2);
        // The thumbnail is cached under the row's FPATH.
        String path = row(0).getFPATH();
        driver.runUntil("the row's thumbnail cached", 5, () -> LruCacheUtil.getBitmapFromMemCache(path) != null);

        // a long album pushes it out of the memory cache; scrolling back binds the row again
        LruCacheUtil.removeBitmapFromMemCache(path);
        // Building the row again with getView binds it anew, which must fetch the missing
        // thumbnail.
        ImageView thumbnail = list().getAdapter().getView(0, null, list()).findViewById(R.id.file_thumbnail);
        // The shown bitmap must be the same object as the one cached again, not only equal to it.
        driver.runUntil("the thumbnail fetched again", 5, () -> LruCacheUtil.getBitmapFromMemCache(path) != null
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() == LruCacheUtil.getBitmapFromMemCache(path));
    }

    @Test
    public void aClipPlayingWhenTheAppIsLeftCanBePlayedAgainOnReturn() throws Exception {
        openAlbum(2);
        tapRow(0);
        driver.click(R.id.play_btn);
        driver.click(R.id.restart_play_btn);
        assertTrue(((VideoView) driver.view(R.id.video_player)).isPlaying());

        // After leaving and returning, the restart button is visible again so the clip can be
        // replayed.
        driver.leaveAndReturn();
        assertEquals(View.VISIBLE, driver.view(R.id.restart_play_btn).getVisibility());
    }
}
