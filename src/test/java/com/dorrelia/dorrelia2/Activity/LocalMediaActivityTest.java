/*
 * Covers LocalMediaActivity, which is committed as a fragment into the home screen's start_layout,
 * and checks its photo and video grids against files written by LocalPhotosFragmentTest's helpers.
 * Tapping the video sends a view intent for the file's URI. Tapping the second photo opens
 * LocalPhotoActivity at 2/2, which must load a picture into one of its pager pages before its back
 * button returns to the album page.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.PHOTOS;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.VIDEOS;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.grid;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.photo;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.video;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.ExtendComponent.DragImageView;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The older album screens that nothing starts: LocalMediaActivity (a page) and LocalPhotoActivity. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void olderAlbumPageListsTheFilesAndOpensItsPhotoViewerAndVideos() throws Exception {
        // Two photos and one video give the counts that the grids are checked against.
        photo(driver.app, "PICT0001.JPG", Color.RED);
        photo(driver.app, "PICT0002.JPG", Color.GREEN);
        // Kept so the view intent's URI can be compared with this file.
        File clip = video(driver.app, "MOVI0001.MP4", 2048);
        AppStartToMainActivity home = driver.toHome();
        // launched as a page of the home screen, the way the album page is
        home.getSupportFragmentManager().beginTransaction().replace(R.id.start_layout, new LocalMediaActivity()).commit();
        // A fragment commit is asynchronous, so the looper must run before the page is on show.
        driver.run(300);
        assertEquals("AppStartToMainActivity/LocalMediaActivity", ScreenPrinter.name(driver.current()));
        assertEquals(driver.app.getString(R.string.local_album), ((TextView) driver.view(R.id.main_title)).getText().toString());
        GridView photos = grid(driver, PHOTOS);
        GridView videos = grid(driver, VIDEOS);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());

        // Clicking the first video's child runs the grid's item listener as a real tap would.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        driver.step();
        Intent view = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(clip), view.getData());

        // The second photo, at position 1, which the viewer must report as 2 of 2.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        driver.step();
        assertEquals("LocalPhotoActivity", ScreenPrinter.name(driver.current()));
        assertEquals("2/2", ((TextView) driver.view(R.id.curIdxInfo)).getText().toString());
        // Any loaded page counts, because the pager keeps more than one page as children.
        driver.runUntil("the photo", 10, () -> {
            ViewGroup pager = driver.view(R.id.viewpager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                DragImageView photo = pager.getChildAt(i).findViewById(R.id.photo);
                if (photo.getDrawable() != null) {
                    return true;
                }
            }
            return false;
        });
        driver.click(R.id.backBtn);
        assertEquals("AppStartToMainActivity/LocalMediaActivity", ScreenPrinter.name(driver.current()));
    }
}
