/*
 * Robolectric tests that open MainScopeCamLite straight from the home screen with an intent and
 * check what it shows and sends for the ScopeCamLiteCamera held by the StandIns rule. Each test
 * runs the app through one AppDriver, which closeApp closes after every test. Every wait is a
 * bounded runUntil poll. The checks read views, the camera's command log and its recording state.
 */
package com.dorrelia.dorrelia2.Activity;

import static com.dorrelia.dorrelia2.Activity.MainSCLTest.send;
import static com.dorrelia.dorrelia2.Activity.MainSCLTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ScopeCamLiteCamera;

/** MainScopeCamLite, the older Scope Cam Lite live view that nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScopeCamLiteTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.close();
    }

    @Test
    public void opensWhenLaunchedAndShowsTheCamerasStatus() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        cam.setBattery(3);
        // 3600 seconds times 2,000,000: the test expects this card capacity to read 01:00:00 in
        // video_hd_txt.
        cam.setCardCapacity(3600L * 2_000_000);
        driver.toHome();
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        driver.app.startActivity(new Intent(driver.app, MainScopeCamLite.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.step();
        assertTrue(driver.current() instanceof MainScopeCamLite);
        TextView left = driver.view(R.id.video_hd_txt);
        // Polls until level 3 shows the battery_25 drawable, the time left reads one hour and
        // command 2016 has been sent, so the log holds at least the four commands checked next.
        driver.runUntil("the status", 5, () -> shows(driver.view(R.id.battery_status), R.drawable.battery_25)
                && left.getText().toString().equals("01:00:00") && cam.getCommandLog().contains("2016"));
        // Only the first four commands and their order are checked; anything sent later is
        // ignored.
        assertEquals(List.of("3001 par=1", "3019", "2009", "2016"), cam.getCommandLog().subList(0, 4));
    }

    @Test
    public void aRecordingTheCameraWasMakingStops() throws Exception {
        ScopeCamLiteCamera cam = standIns.scl;
        // The recording starts on the camera before the activity exists, so the activity has to
        // find it already running.
        send(cam, "2001&par=1");
        long started = System.currentTimeMillis();
        driver.toHome();
        // Wall-clock wait of more than 1.1 s, so the recording has run past a second when the
        // activity opens.
        driver.runUntil("a second of recording", 5, () -> System.currentTimeMillis() - started > 1100);
        driver.app.startActivity(new Intent(driver.app, MainScopeCamLite.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.step();
        TextView time = driver.view(R.id.recording_time);
        // recording_time turning visible shows that the activity picked up the running recording.
        driver.runUntil("the recording shown", 5, () -> time.getVisibility() == View.VISIBLE);
        // With a recording found, doCapture stops it, and the test ends once the camera reports it
        // is no longer recording.
        driver.click(R.id.doCapture);
        driver.runUntil("the stop", 5, () -> !cam.isRecording());
    }
}
