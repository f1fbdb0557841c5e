/*
 * Tests the phone album, which lists camera downloads from the app's DCIM folder on a photo page
 * and a video page. Static helpers write real files into that folder, reach the album through the
 * side menu, and find each page's grid by its on-screen position, so other tests can reuse them.
 * Private helpers tap or long-press grid cells and read the selection count. The tests cover
 * listing and the empty notes, and selecting across both pages, then deleting after confirmation.
 * They also cover sharing with and without a network, select-all on each page, and cancelling
 * select mode.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone album: its photo and video grids, selecting, deleting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotosFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The folder where camera downloads leave their files. */
    public static File dcim(Context app) {
        // getExternalFilesDir is the app's own DCIM folder; mkdirs ignores a folder that already
        // exists, and files can be written there on first use.
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        return folder;
    }

    /** A photo of the given colour, as a camera download leaves it. */
    public static File photo(Context app, String name, int color) throws IOException {
        // A 320×240 bitmap filled with one colour and saved as JPEG at quality 90 gives a real,
        // decodable image.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dcim(app), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A video file of the given size (the player is the host's). */
    public static File video(Context app, String name, int bytes) throws IOException {
        File file = new File(dcim(app), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Only the name and size matter here, so the bytes are all zero.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** From the app's start, through the menu, to the local album. */
    public static void openAlbum(AppDriver driver) {
        driver.toHome();
        driver.click(R.id.btn_abouts);
        driver.click(R.id.local_photo_btn);
        // Waits up to 5 for the current screen's name to end with the album fragment; the extra
        // run of 200 then lets the grids fill.
        driver.runUntil("the album", 5, () -> ScreenPrinter.name(driver.current()).endsWith("/LocalPhotosFragment"));
        driver.run(200);
    }

    /**
     * Page keys for grid(); they only choose by position and are not pager indices.
     */
    public static final int PHOTOS = 0;
    public static final int VIDEOS = 1;

    /** The grid of the photo (PHOTOS) or video (VIDEOS) page. */
    public static GridView grid(AppDriver driver, int page) {
        ViewGroup pager = driver.view(R.id.photo_pager);
        View first = pager.getChildAt(0);
        View second = pager.getChildAt(1);
        // the pages lie side by side, the photos on the left
        return ((page == PHOTOS) == (first.getLeft() < second.getLeft()) ? first : second).findViewById(R.id.gridview);
    }

    /** The cell of item i of a grid, laid out on the screen. */
    private View cell(GridView grid, int i) {
        // A grid holds views only for the items on screen, so the item index is shifted by the
        // first visible position. With 4 first visible, item 6 is child 2.
        return grid.getChildAt(i - grid.getFirstVisiblePosition());
    }

    /** A tap on item i of a grid. */
    private void tap(GridView grid, int i) {
        // performItemClick calls the grid's item-click listener as a tap would; the driver's step
        // then lets the resulting work run.
        grid.performItemClick(cell(grid, i), i, grid.getAdapter().getItemId(i));
        driver.step();
    }

    /** A long press on item i of a grid: a finger held on it past the long-press time. */
    private static void longPress(AppDriver driver, GridView grid, int i) {
        View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
        // The cell's left and top are relative to the grid, which is the view receiving the
        // events, so its centre is in the grid's coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is idled past the long-press and tap timeouts plus 50 ms, so the
        // long-press callback fires while the finger is still down.
        shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        driver.step();
    }

    private int visibility(int page, int id) {
        // The id is looked up within the grid's own page, so each page's default image and grid
        // are found rather than the first one in the window.
        return ((View) grid(driver, page).getParent()).findViewById(id).getVisibility();
    }

    private String selectCount() {
        return ((TextView) driver.view(R.id.select_count)).getText().toString();
    }

    private List<String> names() {
        // File.list gives no particular order, so the names are sorted before comparing with an
        // expected list.
        List<String> names = new ArrayList<>(Arrays.asList(dcim(driver.app).list()));
        names.sort(null);
        return names;
    }

    @Test
    public void gridsListThePhotosAndVideosOfTheFolderOrShowTheEmptyNotes() throws IOException {
        openAlbum(driver);
        assertEquals(driver.app.getString(R.string.local_album), ((TextView) driver.view(R.id.main_title)).getText().toString());
        for (int page : new int[]{PHOTOS, VIDEOS}) {
            // With an empty folder, both pages show their empty note instead of a grid.
            assertEquals(View.VISIBLE, visibility(page, R.id.default_img));
            assertEquals(View.GONE, visibility(page, R.id.gridview));
        }

        // camera downloads arrive; the album is opened again
        photo(driver.app, "PICT0001.JPG", Color.RED);
        photo(driver.app, "PICT0002.jpg", Color.GREEN);
        video(driver.app, "MOVI0001.MP4", 4096);
        video(driver.app, "MOVI0002.MOV", 2048);
        // A file that is neither a photo nor a video, so it must not appear on either page.
        video(driver.app, "notes.txt", 10);
        // The album is reached again through the menu so that it lists the folder afresh.
        driver.click(R.id.moreBtn);
        driver.click(R.id.home_btn);
        driver.click(R.id.btn_abouts);
        driver.click(R.id.local_photo_btn);
        driver.run(300);
        for (int page : new int[]{PHOTOS, VIDEOS}) {
            assertEquals(View.GONE, visibility(page, R.id.default_img));
            assertEquals(View.VISIBLE, visibility(page, R.id.gridview));
        }
        GridView photos = grid(driver, PHOTOS);
        GridView videos = grid(driver, VIDEOS);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals(View.GONE, cell(photos, 0).findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.VISIBLE, cell(videos, 1).findViewById(R.id.video_icon).getVisibility());
        List<String> listed = new ArrayList<>();
        for (GridView grid : new GridView[]{photos, videos}) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each adapter item's toString is a file path, so only its name is compared.
                listed.add(new File(grid.getAdapter().getItem(i).toString()).getName());
            }
        }
        listed.sort(null);
        // Both pages together hold exactly the four media files, with ".jpg" and ".MOV" included
        // despite their case and notes.txt left out.
        assertEquals(Arrays.asList("MOVI0001.MP4", "MOVI0002.MOV", "PICT0001.JPG", "PICT0002.jpg"), listed);
    }

    @Test
    public void photosAndVideosPickedOnBothPagesAreDeletedAfterTheConfirmation() throws IOException {
        for (int i = 1; i <= 3; i++) {
            photo(driver.app, "PICT000" + i + ".JPG", Color.BLUE);
        }
        video(driver.app, "MOVI0001.MP4", 1024);
        video(driver.app, "MOVI0002.MP4", 1024);
        openAlbum(driver);
        GridView photos = grid(driver, PHOTOS);
        // The paths are read before deleting, since the adapters change afterwards.
        String first = photos.getAdapter().getItem(0).toString();
        String third = photos.getAdapter().getItem(2).toString();
        // The long press enters select mode and picks item 0: the top bar, the share and delete
        // bar and the cell's tick all show.
        longPress(driver, photos, 0);
        assertEquals(View.VISIBLE, driver.view(R.id.top_operation).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.pbMainExFoot).getVisibility());
        assertEquals(View.VISIBLE, cell(photos, 0).findViewById(R.id.edit_icon).getVisibility());
        tap(photos, 2);
        assertTrue(selectCount(), selectCount().startsWith("2/"));

        // Switching to the video page keeps the photo picks, so the count goes from 2 to 3.
        driver.click(R.id.video_preview);
        GridView videos = grid(driver, VIDEOS);
        String video = videos.getAdapter().getItem(1).toString();
        // The unpicked video and the middle photo are the two files that should survive. The list
        // puts the video first because "MOVI…" sorts before "PICT…", which is the order names()
        // returns.
        List<String> kept = Arrays.asList(new File(videos.getAdapter().getItem(0).toString()).getName(),
                new File(photos.getAdapter().getItem(1).toString()).getName());
        tap(videos, 1);
        assertEquals("3/", selectCount().substring(0, 2));
        assertTrue(new File(first).exists());

        driver.click(R.id.editToggle);
        assertEquals("Delete the 3 selected files?", ((TextView) driver.view(R.id.item_msg)).getText().toString());
        driver.click(R.id.dialog_confirm);
        // Deleting may finish later, so the wait ends only when the picked video is gone and no
        // dialog remains.
        driver.runUntil("the files deleted", 10, () -> !new File(video).exists() && driver.dialog() == null);
        driver.run(200);
        assertFalse(new File(first).exists());
        assertFalse(new File(third).exists());
        assertEquals(kept, names());
        assertEquals(1, grid(driver, PHOTOS).getAdapter().getCount());
        assertEquals(1, grid(driver, VIDEOS).getAdapter().getCount());
        // After deleting, select mode ends.
        assertEquals("select mode ends", View.GONE, driver.view(R.id.top_operation).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.pbMainExFoot).getVisibility());
    }

    @Test
    public void shareSendsThePickedFilesOrWarnsWithoutANetwork() throws Exception {
        photo(driver.app, "PICT0001.JPG", Color.RED);
        photo(driver.app, "PICT0002.JPG", Color.GREEN);
        File clip = video(driver.app, "MOVI0001.MP4", 1024);
        openAlbum(driver);
        GridView photos = grid(driver, PHOTOS);
        longPress(driver, photos, 0);
        tap(photos, 1);
        driver.click(R.id.video_preview);
        // Photos 0 and 1 and video 0 are picked, three files across both pages.
        tap(grid(driver, VIDEOS), 0);

        // no network: a warning, and nothing is sent
        ConnectivityManager connectivity = driver.app.getSystemService(ConnectivityManager.class);
        // With no active network reported, the share button must warn instead of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // driver.outside collects the intents the app sends outside itself, so an unchanged size
        // shows nothing was sent.
        int sent = driver.outside.size();
        driver.click(R.id.downPhoto);
        assertEquals(driver.app.getString(R.string.album_no_network),
                ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).get(0));
        assertEquals(sent, driver.outside.size());
        driver.click(R.id.dialog_cancel);

        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.click(R.id.downPhoto);
        // The latest intent sent out is the chooser, which wraps an ACTION_SEND_MULTIPLE intent.
        Intent chooser = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> expected = new ArrayList<>();
        // The expected streams list the photos in grid order and then the video, as file Uris
        // built from their paths.
        for (Object item : new Object[]{photos.getAdapter().getItem(0), photos.getAdapter().getItem(1), clip}) {
            expected.add(Uri.fromFile(new File(item.toString())));
        }
        assertEquals(expected, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        String title = chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString();
        // Only the start of the title is checked; what follows the bracket is not.
        assertTrue(title, title.startsWith("Share 3 files ("));
    }

    @Test
    public void selectAllWorksPageByPageAndCancelLeavesSelectModeWithTheFilesKept() throws IOException {
        photo(driver.app, "PICT0001.JPG", Color.RED);
        photo(driver.app, "PICT0002.JPG", Color.GREEN);
        video(driver.app, "MOVI0001.MP4", 1024);
        video(driver.app, "MOVI0002.MP4", 1024);
        openAlbum(driver);
        GridView photos = grid(driver, PHOTOS);
        TextView allPick = driver.view(R.id.operation_allpick);
        longPress(driver, photos, 0);
        tap(photos, 0);
        // Tapping the only picked item unpicks it: with nothing picked the share and delete bar
        // hides, but select mode stays.
        assertEquals("nothing picked: no share / delete bar", View.GONE, driver.view(R.id.pbMainExFoot).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.top_operation).getVisibility());

        driver.click(R.id.operation_allpick);
        assertEquals("2/", selectCount().substring(0, 2));
        // After picking all, the same button reads as "pick none".
        assertEquals(driver.app.getString(R.string.all_no_pick), allPick.getText().toString());
        assertEquals(View.VISIBLE, cell(photos, 1).findViewById(R.id.edit_icon).getVisibility());
        driver.click(R.id.video_preview);
        assertEquals("the video page has its own", driver.app.getString(R.string.all_pick), allPick.getText().toString());
        driver.click(R.id.operation_allpick);
        // Select-all on the video page adds its 2 to the 2 photos, giving 4; pressing it again
        // drops only the videos, back to 2.
        assertEquals("4/", selectCount().substring(0, 2));
        driver.click(R.id.operation_allpick);
        assertEquals("2/", selectCount().substring(0, 2));
        assertEquals("the photos stay picked", View.VISIBLE, driver.view(R.id.pbMainExFoot).getVisibility());

        // Cancel only leaves select mode and deletes nothing, so all four files remain.
        driver.click(R.id.operation_cancel);
        assertEquals(View.GONE, driver.view(R.id.top_operation).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.pbMainExHead).getVisibility());
        assertEquals(View.GONE, cell(photos, 1).findViewById(R.id.edit_icon).getVisibility());
        assertEquals(4, names().size());
        // a tap opens the photo again
        tap(photos, 0);
        assertEquals("LocalPhotoDetailActivity", ScreenPrinter.name(driver.current()));
    }
}
