/*
 * Checks the screen-on mode page, BootModesFragment, and its per-light picker,
 * BootModesSelectFragment, both run as activities. A light's button opens the picker, pick taps a
 * mode there and carries the picker's result back to the parent by hand, and the parent then shows
 * that mode under the light.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen-on mode pages: each light's mode is picked on its own page. */
@RunWith(RobolectricTestRunner.class)
public class BootModesFragmentTest {

    private final AppDriver driver = new AppDriver();

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /** On the light's page: taps the mode; the page closes and hands its choice back. */
    private void pick(int mode) {
        // The picker is kept before the click because the click finishes it and driver.current()
        // moves to the parent.
        Activity page = driver.current();
        driver.view(mode).performClick();
        // The result is read from the finished picker before stepping, while its shadow still
        // holds it.
        Intent result = shadowOf(page).getResultIntent();
        int code = shadowOf(page).getResultCode();
        // After the step the parent is current; the result goes to it with page.getIntent(), the
        // intent the parent started the picker with, which receiveResult uses to find the pending
        // request's code.
        driver.step();
        // Robolectric hands no result between activities of its own: the system would
        shadowOf(driver.current()).receiveResult(page.getIntent(), code, result);
    }

    @Test
    public void eachLightsModeIsPickedOnItsPage() {
        // only rows of the older settings lists open it
        driver.app.startActivity(new Intent(driver.app, BootModesFragment.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.step();
        assertEquals(driver.app.getString(R.string.setting_turn_on_screen_mode), text(R.id.main_title));
        // With nothing picked yet, the blue light shows the video mode.
        assertEquals(driver.app.getString(R.string.mode_video), text(R.id.blue_mode_select_result));

        driver.click(R.id.blue_mode_select_btn);
        assertTrue(driver.current() instanceof BootModesSelectFragment);
        assertEquals(driver.app.getString(R.string.setting_blue_light), text(R.id.main_title));
        // The blue page hides the second list and the green page the first, so each light offers
        // only its own modes.
        assertEquals(View.GONE, driver.view(R.id.select_list2).getVisibility());
        pick(R.id.mode_delay_video_select_btn);
        assertTrue(driver.current() instanceof BootModesFragment);
        assertEquals(driver.app.getString(R.string.mode_delay_video), text(R.id.blue_mode_select_result));

        driver.click(R.id.green_mode_select_btn);
        assertEquals(driver.app.getString(R.string.setting_green_light), text(R.id.main_title));
        assertEquals(View.GONE, driver.view(R.id.select_list1).getVisibility());
        pick(R.id.mode_burst_select_btn);
        assertEquals(driver.app.getString(R.string.mode_burst), text(R.id.green_mode_select_result));

        driver.click(R.id.backBtn);
        // Back on the parent finishes it, and with no activity under it none is current.
        assertEquals(null, driver.current());
    }

    @Test
    public void eachLightsPageMarksTheModeShown() {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        driver.app.startActivity(new Intent(driver.app, BootModesFragment.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.step();
        driver.click(R.id.blue_mode_select_btn);
        assertEquals(View.VISIBLE, driver.view(R.id.mode_video_icon).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.mode_delay_video_icon).getVisibility());
        pick(R.id.mode_delay_video_select_btn);
        // Reopening the blue page after picking delayed video moves the marker from video to
        // delayed video; picking again is what closes the page.
        driver.click(R.id.blue_mode_select_btn);
        assertEquals(View.GONE, driver.view(R.id.mode_video_icon).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.mode_delay_video_icon).getVisibility());
        pick(R.id.mode_delay_video_select_btn);

        driver.click(R.id.green_mode_select_btn);
        pick(R.id.mode_burst_select_btn);
        driver.click(R.id.green_mode_select_btn);
        assertEquals(View.GONE, driver.view(R.id.mode_still_icon).getVisibility());
        assertEquals(View.VISIBLE, driver.view(R.id.mode_burst_icon).getVisibility());
    }
}
