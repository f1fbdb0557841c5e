package com.dorrelia.dorrelia2.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import com.dorrelia.dorrelia2.Activity.Main;
import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import standin.SdkCamera;

/** Camera downloads are copied into the phone's shared gallery (MediaStoreUtils). */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreUtilsTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** The bytes of the gallery's item of this name in a collection, or null. */
    private byte[] inGallery(Uri collection, String name, String folder) throws Exception {
        ContentResolver resolver = driver.app.getContentResolver();
        // Projection column 0 is _ID and column 1 is RELATIVE_PATH, which the getLong(0) and
        // getString(1) calls below rely on.
        try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            // Only the first match is read; no row means the item has not arrived yet, which the
            // polling caller treats as a reason to keep waiting.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The actual path is the assertion message, so a file saved to the wrong folder shows
            // where it went.
            assertTrue(cursor.getString(1), cursor.getString(1).startsWith(folder));
            // The item's content URI is the collection URI with the row's id appended.
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(collection, cursor.getLong(0)))) {
                return in.readAllBytes();
            }
        }
    }

    @Test
    public void aPhotoAndAClipDownloadedFromTheCameraAlbumReachTheGallery() throws Exception {
        SdkCamera camera = standIns.sdk;
        camera.capturePhoto();
        camera.startMovieRecord();
        Thread.sleep(1500);
        camera.stopMovieRecord();
        // The camera writes its files in the background; this waits up to 100 tries of 20 ms,
        // about 2 s, for both the photo and the clip.
        for (int i = 0; camera.getFiles().size() < 2; i++) {
            assertTrue("the camera saved its files", i < 100);
            Thread.sleep(20);
        }
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        // driver.view gives null when the button is not on screen, so it is clicked only when that
        // path shows it.
        if (driver.view(R.id.submmit_btn) != null) {
            driver.click(R.id.submmit_btn);
        }
        driver.runUntil("the live view", 20, () -> driver.current() instanceof Main);
        driver.run(500);
        driver.click(R.id.photo_thumbnail);
        // If tapping the thumbnail did not open NewPhotosActivity, right_tv_btn is tapped as a
        // second route to it.
        if (!(driver.current() instanceof NewPhotosActivity)) {
            driver.click(R.id.right_tv_btn);
        }
        driver.runUntil("the file list", 10, () -> !NewPhotosActivity.getDatas().isEmpty());
        driver.run(1000);
        driver.click(R.id.right_tv_btn);
        driver.click(R.id.operation_allpick);
        driver.click(R.id.downPhoto);
        driver.click(R.id.dialog_confirm);
        Button done = driver.view(R.id.dialog_cancel);
        // The download is over when the dialog's cancel button reads the app's complete string;
        // done is looked up once, so it must remain the same view throughout.
        driver.runUntil("the downloads", 10, () -> done.getText().toString().equals(driver.app.getString(R.string.complete)));

        File[] files = camera.getFiles().toArray(new File[0]);
        for (File file : files) {
            // Names ending in .AVI in any case count as clips, going to the video collection under
            // DCIM/DorreLia/VIDEO; all others count as photos under DCIM/DorreLia/PHOTO.
            boolean video = file.getName().toUpperCase().endsWith(".AVI");
            Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String folder = Environment.DIRECTORY_DCIM + (video ? "/DorreLia/VIDEO" : "/DorreLia/PHOTO");
            // The gallery copy can lag behind the download dialog, so each file is polled for;
            // checked exceptions become AssertionError because the lambda cannot throw them.
            driver.runUntil(file.getName() + " in the gallery", 10, () -> {
                try {
                    return inGallery(collection, file.getName(), folder) != null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            // A byte-for-byte match with the camera's own file shows the gallery copy is complete.
            assertArrayEquals(Files.readAllBytes(file.toPath()), inGallery(collection, file.getName(), folder));
        }
    }
}
