/*
 * Drives the album's photo viewer with synthetic touches. Three single-colour JPEGs are written,
 * the album is opened and the middle photo tapped; the centre pixel of the page on show tells
 * which photo is on screen. The test swipes left, pinches out to zoom, tries sharing with and then
 * without a network, and deletes the photos one by one until the viewer closes. The helpers build
 * multi-finger MotionEvents, draw the screen so the pager's scroll can advance, and find buttons
 * by their text; tapButton is static and package-visible.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.PHOTOS;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.grid;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.openAlbum;
import static com.dorrelia.dorrelia2.Fragment.LocalPhotosFragmentTest.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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

/** The phone album's photo viewer: swipe, zoom, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotoDetailActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The page on show in the viewer. */
    private View page() {
        ViewPager pager = driver.view(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on show is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up with the offset, for example while a scroll is still
        // under way.
        throw new AssertionError("no page on show");
    }

    /** Waits until the page on show has its photo, and returns its colour in the middle. */
    private int shownColor() {
        // Polls because the photo loads only after the page appears.
        driver.runUntil("the photo", 10, () -> ((DragImageView) page().findViewById(R.id.photo)).getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) ((DragImageView) page().findViewById(R.id.photo)).getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // the strongest channel tells the colours apart (the files are JPEGs)
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // The strongest channel decides: 250,4,2 gives red; 10,200,12 fails the red test, and
        // green beats blue, so it gives green.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    private String counter() {
        return ((TextView) driver.view(R.id.curIdxInfo)).getText().toString();
    }

    /**
     * Builds one event with a pointer for each point, with ids counting up from 0, all sharing the
     * same down time.
     */
    private static MotionEvent touch(long down, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, the touchscreen source and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A finger swipes across the view from right to left. */
    private void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The finger starts at 90% of the width; eight moves of 10% each bring it to 10%.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, new float[]{view.getWidth() * 0.9f, y}));
        for (int i = 1; i <= 8; i++) {
            // Spaces the event times apart, so the moves do not all carry the same time.
            SystemClock.sleep(10);
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, new float[]{view.getWidth() * (0.9f - 0.1f * i), y}));
        }
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, new float[]{view.getWidth() * 0.1f, y}));
        // the screen's frames are drawn meanwhile: the pager scrolls on as it is drawn
        View screen = view.getRootView();
        // An off-screen canvas the size of the root view, used only as a target for drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            driver.step();
            screen.draw(canvas);
        }
    }

    /** Two fingers spread apart on the view. */
    private void pinchOut(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // The first finger goes down 40 left of centre; the second joins 40 right of centre as
        // pointer index 1, shifted into the action.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, new float[]{x - 40, y}));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{x - 40, y}, new float[]{x + 40, y}));
        // Each move spreads both fingers 12 further out, so they go from 80 apart to 320 apart
        // after ten moves, ending at 160 either side of centre.
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(10);
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, new float[]{x - 40 - 12 * i, y}, new float[]{x + 40 + 12 * i, y}));
        }
        // Pointer index 1 lifts first, then the last finger's ACTION_UP ends the gesture.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{x - 160, y}, new float[]{x + 160, y}));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, new float[]{x - 160, y}));
        driver.step();
    }

    private static float scale(DragImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The horizontal scale of the image matrix, which is the zoom applied to the photo.
        return values[Matrix.MSCALE_X];
    }

    /** Taps the button showing this text. */
    static void tapButton(AppDriver driver, String text) {
        // Searches the window's views depth-first for a TextView whose text is exactly this.
        View button = find(driver.current().getWindow().getDecorView(), text);
        assertTrue("no button " + text, button != null);
        button.performClick();
        // Steps the looper so that whatever the click posts has run before the caller checks.
        driver.step();
    }

    private static View find(View root, String text) {
        // Buttons extend TextView, so the text match finds them too.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // Children are searched in order, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void viewerSwipesZoomsSharesAndDeletesThePhotos() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Writes PICT0000 to PICT0002 in red, green and blue.
            photo(driver.app, "PICT000" + i + ".JPG", colors[i]);
        }
        openAlbum(driver);
        GridView photos = grid(driver, PHOTOS);
        String[] paths = new String[3];
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = photos.getAdapter().getItem(i).toString();
            // The grid's order may differ from the order of writing, so the digit before .JPG maps
            // each path back to its colour; for PICT0002.JPG, substring(7, 8) gives 2, which is
            // blue.
            shown[i] = colors[Integer.parseInt(paths[i].substring(paths[i].length() - 5, paths[i].length() - 4))];
        }
        // Opens the second photo in grid order, so the counter starts at 2/3.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        driver.step();
        assertEquals("LocalPhotoDetailActivity", ScreenPrinter.name(driver.current()));
        assertEquals(driver.app.getString(R.string.spb), ((TextView) driver.view(R.id.main_title)).getText().toString());
        assertEquals("2/3", counter());
        assertEquals(shown[1], shownColor());
        assertEquals(View.VISIBLE, page().findViewById(R.id.right_size).getVisibility());

        // Swiping left moves to the next photo, the last of three.
        swipeLeft(driver.view(R.id.viewpager));
        assertEquals("3/3", counter());
        assertEquals(shown[2], shownColor());

        DragImageView photo = page().findViewById(R.id.photo);
        float fitted = scale(photo);
        pinchOut(photo);
        // The pinch must zoom to more than 1.5 times the fitted scale, and to no more than 4
        // times, with a little slack for rounding.
        assertTrue("zoomed in: " + scale(photo) + " from " + fitted, scale(photo) > fitted * 1.5f && scale(photo) <= fitted * 4.01f);

        // without a network a warning comes instead
        shadowOf(driver.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Counts the intents sent so far, to show that sharing without a network sends none.
        int sent = driver.outside.size();
        tapButton(driver, driver.app.getString(R.string.album_share));
        assertEquals(driver.app.getString(R.string.album_no_network), ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).get(0));
        assertEquals(sent, driver.outside.size());
        driver.click(R.id.dialog_cancel);
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        tapButton(driver, driver.app.getString(R.string.album_share));
        Intent chooser = driver.outside.get(driver.outside.size() - 1);
        // The share goes through a chooser intent that wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the third photo in grid order, the one on show after the swipe.
        assertEquals(Uri.fromFile(new File(paths[2])), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tapButton(driver, driver.app.getString(R.string.album_delete));
        assertEquals(driver.app.getString(R.string.image_delete_des), ((TextView) driver.view(R.id.item_msg)).getText().toString());
        driver.click(R.id.dialog_confirm);
        // Deleting removes the file itself; the counter drops to 2/2 and the previous photo comes
        // on show.
        assertFalse(new File(paths[2]).exists());
        assertEquals("2/2", counter());
        assertEquals(shown[1], shownColor());

        tapButton(driver, driver.app.getString(R.string.album_delete));
        driver.click(R.id.dialog_confirm);
        assertEquals("1/1", counter());
        assertEquals(shown[0], shownColor());
        tapButton(driver, driver.app.getString(R.string.album_delete));
        driver.click(R.id.dialog_confirm);
        assertEquals("the last photo deleted closes the viewer", "AppStartToMainActivity/LocalPhotosFragment",
                ScreenPrinter.name(driver.current()));
        // No file is left in the photos' folder once all three have been deleted.
        assertArrayEquals(new String[0], new File(paths[0]).getParentFile().list());
    }
}
