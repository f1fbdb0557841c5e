/*
 * Robolectric tests of NewSplitPhotosActivity, the album opened from the live view for the split
 * product types set here. Photos and videos sit in separate grids within one pager. Both grids
 * share one view id, so the grid helper tells them apart by adapter type. Files are shot with
 * NewPhotosActivityTest's helpers before connecting. The tests then check which tab opens,
 * thumbnails, likes, a delete across both tabs and long-press selection.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.NewPhotosActivityTest.shoot;
import static com.dorrelia.dorrelia2.Activity.NewPhotosActivityTest.toLiveView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.NewSplitVideosAdapter;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.SdkCamera;

/** The split cameras' album: photo and video tabs, likes shown on the grid. */
@RunWith(RobolectricTestRunner.class)
public class NewSplitPhotosActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The photo grid (false) or the video grid (true) of the album's pager. */
    private GridView grid(boolean videos) {
        ViewPager pager = driver.view(R.id.photo_pager);
        // Searches the pager's children because both pages use R.id.gridview. A grid with a
        // NewSplitVideosAdapter is the video grid, any other is the photo grid. It fails if the
        // pager has not created the wanted page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.gridview);
            if (grid.getAdapter() instanceof NewSplitVideosAdapter == videos) {
                return grid;
            }
        }
        throw new AssertionError("no grid");
    }

    @Test
    public void splitCameraAlbumHasPhotoAndVideoTabsAndShowsLikes() throws Exception {
        SdkCamera camera = standIns.sdk;
        // The product type is set before shooting and connecting, matching the code passed to
        // toLiveView.
        camera.setProductType("RCSPLIT");
        File liked = shoot(camera, "20240105T100000", 0);
        shoot(camera, "20240105T110000", 0);
        shoot(camera, "20240105T120000", 1500);
        toLiveView(driver, "DorreLia Split", "RCSPLIT");
        driver.click(R.id.photo_thumbnail);
        assertTrue(driver.current() instanceof NewSplitPhotosActivity);
        // Two photos and one clip spread over the two grids.
        driver.runUntil("the files", 5, () -> grid(false).getCount() == 2 && grid(true).getCount() == 1);
        ViewPager pager = driver.view(R.id.photo_pager);
        // the newest file is a video: its tab is open
        assertEquals(1, pager.getCurrentItem());
        // photo_preview switches to the photo tab.
        driver.click(R.id.photo_preview);
        assertEquals(0, pager.getCurrentItem());
        driver.runUntil("the thumbnails", 5, () -> {
            // Cell 1 is ready once it shows a bitmap 90 high.
            ImageView thumbnail = grid(false).getChildAt(1).findViewById(R.id.thumbnail_img);
            return thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight() == 90;
        });

        // newest first: the second photo is the older one
        View cell = grid(false).getChildAt(1);
        assertEquals(View.GONE, cell.findViewById(R.id.like_img).getVisibility());
        // Opens the viewer on position 1; only the two photos page in it.
        grid(false).performItemClick(cell, 1, 1);
        driver.step();
        assertEquals(liked.getName(), ((TextView) driver.view(R.id.main_title)).getText().toString());
        assertEquals("the viewer pages the photos only", 2, ((ViewPager) driver.view(R.id.viewpager)).getAdapter().getCount());
        driver.click(R.id.like_btn);
        // Back from the viewer, and after 200 ms the grid must mark only cell 1 as liked.
        driver.click(R.id.backBtn);
        assertTrue(driver.current() instanceof NewSplitPhotosActivity);
        driver.run(200);
        assertEquals(View.VISIBLE, grid(false).getChildAt(1).findViewById(R.id.like_img).getVisibility());
        assertEquals(View.GONE, grid(false).getChildAt(0).findViewById(R.id.like_img).getVisibility());
    }

    @Test
    public void splitAlbumDeletesTheFilesSelectedOnBothTabs() throws Exception {
        SdkCamera camera = standIns.sdk;
        camera.setProductType("SPLIT2S");
        File photo = shoot(camera, "20240105T100000", 0);
        File kept = shoot(camera, "20240105T110000", 0);
        File video = shoot(camera, "20240105T120000", 1500);
        toLiveView(driver, "DorreLia Split 2S", "SPLIT2S");
        driver.click(R.id.photo_thumbnail);
        driver.runUntil("the files", 5, () -> grid(false).getCount() == 2 && grid(true).getCount() == 1);
        driver.click(R.id.right_tv_btn);
        // In selection mode, one pick on the video tab and one on the photo tab must add up to two
        // selected.
        grid(true).performItemClick(grid(true).getChildAt(0), 0, 0);
        driver.click(R.id.photo_preview);
        grid(false).performItemClick(grid(false).getChildAt(1), 1, 1);
        driver.step();
        assertEquals("2 selected", ((TextView) driver.view(R.id.select_count)).getText().toString());
        driver.click(R.id.editToggle);
        driver.click(R.id.dialog_confirm);
        // The delete empties the video grid and leaves one photo, the second shot, on the camera.
        driver.runUntil("the delete", 10, () -> grid(false).getCount() == 1 && grid(true).getCount() == 0);
        assertEquals(List.of(kept), camera.getFiles());
        assertTrue(!photo.exists() && !video.exists());
        assertEquals(View.GONE, driver.view(R.id.photo_bottom_bar).getVisibility());
    }

    @Test
    public void aLongPressCountsThePressedFile() throws Exception {
        SdkCamera camera = standIns.sdk;
        camera.setProductType("RCSPLIT");
        shoot(camera, "20240105T100000", 0);
        toLiveView(driver, "DorreLia Split", "RCSPLIT");
        driver.click(R.id.photo_thumbnail);
        driver.runUntil("the files", 5, () -> grid(false).getCount() == 1);
        GridView photos = grid(false);
        // The long-click listener is called directly, and it must both start selection and select
        // the pressed cell, so the count reads 1 without a tap.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        driver.step();
        assertEquals("1 selected", ((TextView) driver.view(R.id.select_count)).getText().toString());
    }
}
