/*
 * Starts the older scope live view the way the system would, with an rtsp stream address in the
 * url extra pointing at the simulated SCSE camera. It then walks the screens opened from it:
 * album, player and settings. Each step waits on the activity's class and on text taken from the
 * camera, and the camera's command log confirms what the app sent.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCSEActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;
import com.dorrelia.dorrelia2.widget.IjkVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ScseCamera;

/**
 * The older scope screens: nothing in the app starts MainOtherScopeActivity, so it is
 * launched with the stream address, as the system would; its album, player and settings open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainOtherScopeActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        // Closes the app's screens after each test.
        driver.close();
    }

    @Test
    public void olderScopeScreenOpensWhenLaunchedWithItsAlbumPlayerAndSettings() {
        ScseCamera cam = standIns.scse;
        // Starting from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        driver.app.startActivity(new Intent(driver.app, MainOtherScopeActivity.class)
                .putExtra("url", "rtsp://" + StandIns.SCSE_HOST + "/av1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.runUntil("the live view with the camera's name", 10, () -> driver.current() instanceof MainOtherScopeActivity
                && "SCSE_CAMERA".equals(text(driver, R.id.main_title)));
        assertTrue(((IjkVideoView) driver.view(R.id.video_view)).isPlaying());
        // At start the app must have sent at least one command beginning with set TimeSettings=.
        assertTrue(cam.getCommandLog().stream().anyMatch(c -> c.startsWith("set TimeSettings=")));

        driver.click(R.id.photo_thumbnail);
        ListView list = driver.view(R.id.file_list);
        // The list is read only once the album is in front and holds the camera's two files.
        driver.runUntil("the album's list", 10, () -> driver.current() instanceof SCLAlbumOtherPageActivity && list.getCount() == 2);
        // Tapping the first row, then play, opens the player, and its title is expected to be the
        // name of the camera's second file.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        driver.step();
        driver.click(R.id.play_btn);
        assertEquals(SCLOtherVedioPlayActivity.class, driver.current().getClass());
        assertEquals(cam.getFiles().get(1).getName(), text(driver, R.id.main_title));
        driver.back();
        // Two backs leave the player and then the album, returning to the live view for the
        // settings button.
        driver.back();

        driver.click(R.id.settintBtn);
        driver.runUntil("its settings with the Wi-Fi name", 10, () -> driver.current() instanceof SC2OtherSettingsActivity
                && "SCSE_CAMERA".equals(text(driver, R.id.wifi_name_value)));
    }
}
