/*
 * Opens a video from the phone album in the player screen, running the app under Robolectric. Two
 * videos are written into the album, the video grid is opened, and the second item is tapped. The
 * test checks the player's title and URI, then starts playback by firing the prepared listener by
 * hand. It follows the video's state as the app is left and returned to (pause) and as the back
 * button is pressed (stop).
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.VIDEOS;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.grid;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.openAlbum;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The phone album's video player. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoDetailActivityTest {

    /**
     * A JUnit rule, so it is set up before each test method and torn down after it.
     */
    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void aVideoTappedInTheAlbumPlaysInThePlayer() throws Exception {
        // The test does not depend on which of the two files sorts first, because it reads the
        // path at position 1 back from the adapter.
        video(driver.app, "MOVI0001.MP4", 2048);
        video(driver.app, "MOVI0002.MOV", 1024);
        openAlbum(driver);
        driver.click(R.id.video_preview);
        GridView videos = grid(driver, VIDEOS);
        // The adapter item's string form is taken as the file path, so the expected title and URI
        // follow whatever sits at position 1.
        File file = new File(videos.getAdapter().getItem(1).toString());
        // Clicks position 1 with id 1; driver.step() then lets the queued start of the player run.
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        driver.step();

        assertEquals("LocalVideoDetailActivity", ScreenPrinter.name(driver.current()));
        assertEquals(file.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        VideoView player = driver.view(R.id.video_view);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(Uri.fromFile(file).toString(), shadow.getVideoURIString());
        // The shadow does not prepare media on its own, so the video stays stopped until the
        // prepared listener fires.
        assertFalse(player.isPlaying());
        // the player has read the file
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());

        driver.leaveAndReturn();
        assertEquals("leaving the app pauses the video", ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        // Back must come after the pause check, because it moves the state on to STOP and returns
        // to the album fragment.
        driver.click(R.id.backBtn);
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertEquals("AppStartToMainActivity/LocalPhotosFragment", ScreenPrinter.name(driver.current()));
    }
}
