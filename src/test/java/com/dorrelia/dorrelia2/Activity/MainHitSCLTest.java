/*
 * Checks the helmet camera's live view and album under Robolectric, against a ScopeCamLiteCamera
 * that the test drives. The first test connects and checks the first five commands the app sends.
 * It then changes the camera's battery and card state and waits for the battery icon and the card
 * banner to follow, ending with the order of the "2015" commands. The second test puts a file on
 * the card folder beside one clip the camera records, and checks that the album lists and deletes
 * only that clip. The camera, connect, sent and shows helpers come from MainSCLTest.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCLTest.camera;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.connect;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.sent;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.ScopeCamLiteCamera;

/** The Helmet camera's live view and album. */
@RunWith(RobolectricTestRunner.class)
public class MainHitSCLTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
    }

    @Test
    public void helmetOpensItsLiveViewWhichFollowsTheBatteryAndTheCard() throws Exception {
        ScopeCamLiteCamera cam = camera(standIns, "HC_V1.1");
        // Battery level 1 must show as the battery_75 icon in the wait below.
        cam.setBattery(1);
        assertTrue(connect(driver, cam, "HelmetCam") instanceof MainHitSCL);
        // Only the first five commands are compared, so the commands sent after them are not
        // checked here.
        assertEquals(List.of("3012", "3035", "3031 str=all", "3014", "3029"), cam.getCommandLog().subList(0, 5));
        driver.runUntil("the battery", 5, () -> shows(driver.view(R.id.battery_status), R.drawable.battery_75));

        TextView card = driver.view(R.id.tv_sd_status);
        cam.setCardState(ScopeCamLiteCamera.CARD_REMOVED);
        // The banner must be both shown and carry the removal string; a banner that is hidden or
        // still shows the old text fails.
        driver.runUntil("the card's removal", 8, () -> card.isShown()
                && card.getText().toString().equals(driver.app.getString(R.string.sd_card_remove_string)));
        cam.setCardState(ScopeCamLiteCamera.CARD_INSERTED);
        driver.runUntil("the card's return", 8, () -> card.isShown()
                && card.getText().toString().equals(driver.app.getString(R.string.sd_card_insert_string)));
        // The banner goes away again after the insert message, handing the screen back to the live
        // view.
        driver.runUntil("the live view again", 5, () -> !card.isShown());
        // Each card change is expected to send a par=0 then par=1 pair of "2015" commands, so two
        // changes give these four entries in this order.
        assertEquals(List.of("2015 par=0", "2015 par=1", "2015 par=0", "2015 par=1"), sent(cam, "2015"));
    }

    @Test
    public void helmetAlbumListsOnlyTheHelmetsClips() throws Exception {
        File card = standIns.scl.getFolder();
        // The 1000-byte file is written straight into the card folder rather than recorded through
        // the camera, and it must not appear in the album.
        Files.write(new File(card, "2024_0101_120000_001.MP4").toPath(), new byte[1000]);
        ScopeCamLiteCamera cam = camera(standIns, "HC_V1.1");
        // recordClip returns the new clip's name, which is the only name the album list may hold.
        String clip = cam.recordClip(2);
        connect(driver, cam, "HelmetCam");
        driver.click(R.id.photo_thumbnail);
        driver.runUntil("the album", 5, () -> driver.current() instanceof HelmetAlbumPageActivity);
        ListView list = driver.view(R.id.file_list);
        // The wait ends only when the shown names equal exactly the one recorded clip.
        driver.runUntil("the list", 5, () -> SCLAlbumPageActivityTest.names(list).equals(List.of(clip)));

        // The clicked view is built from the adapter for position 0 rather than taken from the
        // list's children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        driver.step();
        driver.click(R.id.delete_btn);
        driver.runUntil("the delete", 5, () -> list.getAdapter().getCount() == 0);
        // Only the directly written file is left on the card, so the delete reached the listed
        // clip alone.
        assertEquals(List.of("2024_0101_120000_001.MP4"), cam.getFileNames());
    }
}
