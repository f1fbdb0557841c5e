/*
 * Robolectric tests of NewPhotosDetailActivity, the pager that shows one SdkCamera file at a time.
 * It is reached with NewPhotosActivityTest's shoot and toLiveView and then the live view's
 * photo_thumbnail. The tests cover paging with the details panel, likes, deleting down to the last
 * file, video play, pause, seek and end, and the camera listener count after leaving and
 * returning. They also cover the download of a single file and the cancel of a second one. Two
 * helpers read a TextView's text and the resource an ImageView's drawable was created from.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.NewPhotosActivityTest.shoot;
import static com.dorrelia.dorrelia2.Activity.NewPhotosActivityTest.toLiveView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.R;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamSession;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.SdkCamera;

/** The SDK cameras' file viewer, opened from the live view's album button. */
@RunWith(RobolectricTestRunner.class)
public class NewPhotosDetailActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private int shownResource(int id) {
        // The Robolectric shadow gives the resource id a drawable was loaded from, so like states
        // are compared as liked_icon or like_icon rather than as bitmaps.
        return shadowOf(((ImageView) driver.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void viewerSwipesShowsAPhotoItsDetailsLikesAndDeletes() throws Exception {
        SdkCamera camera = standIns.sdk;
        File photo = shoot(camera, "20240105T100000", 0);
        File video = shoot(camera, "20240106T100000", 1500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        driver.click(R.id.photo_thumbnail);
        // the newest file first
        assertEquals(video.getName(), text(R.id.main_title));
        driver.click(R.id.detail_btn);
        assertTrue(driver.view(R.id.detail_info).isShown());
        // The clip's details start with its name and 1920x1080, the size when none is set; the
        // details text itself is the failure message.
        assertTrue(text(R.id.detail_info), text(R.id.detail_info).contains(video.getName() + "\n1920x1080 "));

        ((ViewPager) driver.view(R.id.viewpager)).setCurrentItem(1, true);
        // the camera's 16:9 picture, not the 4:3 placeholder
        driver.runUntil("the photo", 5, () -> ((ImageView) driver.view(R.id.photo)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) driver.view(R.id.photo)).getDrawable()).getBitmap().getWidth() * 9
                == ((BitmapDrawable) ((ImageView) driver.view(R.id.photo)).getDrawable()).getBitmap().getHeight() * 16);
        // Page 1 is the older photo, and its details carry no FPS, unlike a clip's.
        assertEquals(photo.getName(), text(R.id.main_title));
        assertFalse(text(R.id.detail_info).contains("FPS"));
        // 3000 ms of app time with no touch hides the details panel.
        driver.run(3000);
        assertFalse("the details hide after 3 s", driver.view(R.id.detail_info).isShown());

        // Each press of like_btn toggles the icon.
        driver.click(R.id.like_btn);
        assertEquals(R.drawable.liked_icon, shownResource(R.id.like_icon));
        driver.click(R.id.like_btn);
        assertEquals(R.drawable.like_icon, shownResource(R.id.like_icon));

        // Deleting the photo shows the image prompt; the viewer then moves to the clip, now its
        // only page.
        driver.click(R.id.delete_btn);
        assertEquals(driver.app.getString(R.string.image_delete_des), text(R.id.item_msg));
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the delete", 5, () -> text(R.id.main_title).equals(video.getName()));
        assertEquals(List.of(video), camera.getFiles());
        assertEquals(1, ((ViewPager) driver.view(R.id.viewpager)).getAdapter().getCount());

        // the last file gone, the viewer closes
        driver.click(R.id.delete_btn);
        // The clip gets the video prompt, and deleting the last file returns to the live view.
        assertEquals(driver.app.getString(R.string.video_delete_des), text(R.id.item_msg));
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the live view", 5, () -> driver.current() instanceof Main);
        assertTrue(camera.getFiles().isEmpty());
    }

    @Test
    public void videoPlaysPausesAndSeeks() throws Exception {
        SdkCamera camera = standIns.sdk;
        camera.setProperty(SdkCamera.PROP_VIDEO_SIZE, "1280x720 120");
        shoot(camera, "20240106T100000", 3500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        driver.click(R.id.photo_thumbnail);
        SeekBar bar = driver.view(R.id.seekBar);
        driver.click(R.id.play_btn);
        // The seek bar's max is used as the duration; a 3.5 s clip must give at least 400.
        int duration = bar.getMax();
        assertTrue("duration " + duration, duration >= 400);
        assertEquals(View.GONE, driver.view(R.id.play_btn).getVisibility());
        // the system gives the player its surface
        SurfaceView player = driver.view(R.id.play_view);
        // Robolectric makes no surface by itself, so surfaceCreated is passed by hand to each
        // callback the player registered.
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.getHolder());
        }
        driver.runUntil("the video to play", 5, () -> bar.getProgress() >= 100);
        // The placeholder image hides once playback runs.
        assertEquals(View.GONE, driver.view(R.id.defualt_img).getVisibility());

        // Tapping the playing view pauses it: the play button returns and progress holds still for
        // 1.5 s.
        driver.click(R.id.play_view);
        assertEquals(View.VISIBLE, driver.view(R.id.play_btn).getVisibility());
        int paused = bar.getProgress();
        driver.run(1500);
        assertEquals(paused, bar.getProgress());

        // a drag to the last second, then play
        long now = SystemClock.uptimeMillis();
        // x is inside the track between the paddings, at the fraction (duration - 100) / duration;
        // with a duration of 400 that is three quarters of the track width.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (duration - 100f) / duration;
        // A down and an up at the same point move the bar there, checked to within 10.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        driver.step();
        assertEquals(duration - 100, bar.getProgress(), 10);
        driver.run(700);
        driver.click(R.id.play_btn);
        // it plays on from there to the end
        int[] lowest = {duration};
        driver.runUntil("the end of the video", 5, () -> {
            lowest[0] = bar.getProgress() > 0 ? Math.min(lowest[0], bar.getProgress()) : lowest[0];
            return driver.view(R.id.play_btn).getVisibility() == View.VISIBLE;
        });
        assertTrue("played from " + lowest[0], lowest[0] >= duration - 110);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void aVideoHearsTheCameraOnceAfterTheUserLeavesAndReturns() throws Exception {
        shoot(standIns.sdk, "20240106T100000", 1500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        driver.click(R.id.photo_thumbnail);
        // Listeners for event 67 are counted before and after; leaving and returning must not add
        // another.
        ICatchWificamSession session = MyCamera.getInstance().getSDKsession().getSDKSession();
        // the end of the video stream
        int listening = session.listenersFor(67, false).size();
        driver.leaveAndReturn();
        assertEquals(listening, session.listenersFor(67, false).size());
    }

    @Test
    public void oneFileDownloadsIntoDcimOrIsCancelled() throws Exception {
        SdkCamera camera = standIns.sdk;
        // A 3840x2160 clip of 2.5 s keeps the second download running long enough to be cancelled.
        camera.setProperty(SdkCamera.PROP_VIDEO_SIZE, "3840x2160 30");
        File video = shoot(camera, "20240106T100000", 2500);
        toLiveView(driver, "DorreLia 2", "DORRELIA2");
        driver.click(R.id.photo_thumbnail);
        File local = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), video.getName());

        driver.click(R.id.download_btn);
        // The size is shown in MB to two decimals, bytes divided by 1048576: 3145728 bytes shows
        // as 3.00M.
        assertTrue(text(R.id.item_msg), text(R.id.item_msg).contains(String.format("%.2fM", video.length() / 1048576.0)));
        driver.click(R.id.dialog_confirm);
        // The progress bar shows while the download runs, and the dialog closes when it ends.
        assertTrue(driver.view(R.id.progressBar).isShown());
        driver.runUntil("the download", 10, () -> driver.dialog() == null);
        assertEquals(driver.app.getString(R.string.DownloadSuccessfulTips), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(local.toPath()));

        driver.click(R.id.download_btn);
        // performClick without a driver step, so the download is still running when the loop below
        // polls.
        driver.view(R.id.dialog_confirm).performClick();
        // the first copy is replaced: the new one is under way
        for (int i = 0; !local.exists() || local.length() == video.length(); i++) {
            assertTrue("the download did not start", i < 200);
            Thread.sleep(5);
        }
        driver.click(R.id.cancel_download);
        assertEquals(driver.app.getString(R.string.dialog_cancel_downloading_succeeded), ShadowToast.getTextOfLatestToast());
        driver.run(1000);
        assertEquals(null, driver.dialog());
        // The cancel also removes the partial file.
        assertFalse(local.exists());
    }
}
