/*
 * Tests the side menu of AppStartToMainActivity. tapInMenu opens the menu with whichever menu
 * button the current page shows and taps one row; it is public and static so other tests can use
 * it. One test taps every row in turn and checks the page each opens, that the menu closes, that
 * the row is marked black, and where the firmware and Gyroflow rows lead. The other checks which
 * red badges show on a fresh start, that opening a page hides its badge, and that after a camera
 * has been connected, the firmware badge counts the cameras to update.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The side menu of the home screen: its pages and its red badges. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * The screen name ScreenPrinter gives for the home page inside the main activity.
     */
    private static final String HOME = "AppStartToMainActivity/HomePageFragment";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    private void tapInMenu(int row) {
        tapInMenu(driver, row);
    }

    /** Opens the menu with the page's own button and taps a row of it. */
    public static void tapInMenu(AppDriver driver, int row) {
        // The cast requires the current screen to be AppStartToMainActivity; from any other
        // activity it throws ClassCastException.
        AppStartToMainActivity home = (AppStartToMainActivity) driver.current();
        View button = driver.view(R.id.btn_abouts);
        // The home page's btn_abouts is used when present and visible; any other page is assumed
        // to offer moreBtn.
        driver.click(button != null && button.isShown() ? R.id.btn_abouts : R.id.moreBtn);
        // Checked before tapping the row, so a menu that failed to open is reported here and not
        // as a missing row.
        assertTrue("the menu opens", home.menu.isMenuShowing());
        driver.click(row);
    }

    private int visibility(int id) {
        return driver.view(id).getVisibility();
    }

    @Test
    public void eachRowOpensItsPage() {
        // Robolectric's build shadow reports arm64-v8a as the only supported ABI for this test.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        AppStartToMainActivity home = driver.toHome();
        // Each row pairs a menu button with its label; pages[i] names the fragment that rows[i]
        // must open.
        int[][] rows = {
                {R.id.connect_set_btn, R.id.connect_set_tv},
                {R.id.about_btn, R.id.about_tv},
                {R.id.feedback_btn, R.id.feedback_tv},
                {R.id.local_photo_btn, R.id.local_photo_tv},
                {R.id.connect_course_btn, R.id.connect_course_tv},
                {R.id.technical_support_btn, R.id.technical_support_tv},
                {R.id.home_btn, R.id.home_tv},
        };
        String[] pages = {"ConnectSettingsFragment", "AboutFragment", "FeedbackFragment", "LocalPhotosFragment",
                "CourseFragment", "TechnicalSupportFragment", "HomePageFragment"};
        for (int i = 0; i < rows.length; i++) {
            tapInMenu(rows[i][0]);
            assertEquals("AppStartToMainActivity/" + pages[i], ScreenPrinter.name(driver.current()));
            assertFalse("the menu closes", home.menu.isMenuShowing());
            // The row of the open page is marked by its label turning black.
            assertEquals("the row is marked", Color.BLACK, ((TextView) driver.view(rows[i][1])).getCurrentTextColor());
        }

        tapInMenu(R.id.about_btn);
        // The firmware row does not leave the home screen: after it the home page is current, with
        // the firmware chooser shown over it.
        tapInMenu(R.id.firmware_upgrade_btn);
        driver.run(400);
        assertEquals(HOME, ScreenPrinter.name(driver.current()));
        assertTrue("the firmware chooser opens", driver.view(R.id.firmware_version).isShown());
        driver.click(R.id.close_btn);

        tapInMenu(R.id.gyroflow_btn);
        // The Gyroflow row opens its own activity instead of a fragment of the main one.
        assertEquals("GyroFlowMainActivity", ScreenPrinter.name(driver.current()));
    }

    @Test
    public void badgesShowUntilTheirPageIsOpenedAndCountTheCamerasToUpdate() throws Exception {
        driver.toHome();
        // On a fresh start the home, connect-settings and support badges show, while the firmware
        // badge is hidden.
        assertEquals(View.VISIBLE, visibility(R.id.home_point_icon));
        assertEquals(View.VISIBLE, visibility(R.id.connect_set_icon));
        assertEquals(View.VISIBLE, visibility(R.id.technical_support_icon));
        assertEquals(View.GONE, visibility(R.id.firmware_upgrade_icon));

        // Opening a page hides its own badge, and it stays hidden afterwards.
        tapInMenu(R.id.connect_set_btn);
        assertEquals(View.GONE, visibility(R.id.connect_set_icon));
        tapInMenu(R.id.technical_support_btn);
        assertEquals(View.GONE, visibility(R.id.technical_support_icon));
        tapInMenu(R.id.home_btn);
        assertEquals(View.GONE, visibility(R.id.home_point_icon));

        // a camera with old firmware was connected; back home, the server has newer firmware for it
        driver.chooseProduct("DorreLia 2");
        // The chosen camera joins over its own Wi-Fi; submitting leads to the live view, named
        // "Main".
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        driver.click(R.id.submmit_btn);
        driver.runUntil("the live view", 10, () -> ScreenPrinter.name(driver.current()).equals("Main"));
        // Home Wi-Fi gives the app a network, so the firmware check can run once the home page is
        // back.
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        driver.runUntil("the firmware badge", 10, () -> visibility(R.id.firmware_upgrade_icon) == View.VISIBLE);
        // The badge shows the count of connected cameras with newer firmware, here the single one.
        assertEquals("1", ((TextView) driver.view(R.id.firmware_upgrade_icon)).getText().toString());
        // The home badge shows again alongside the firmware badge, while the two badges already
        // cleared stay hidden.
        assertEquals(View.VISIBLE, visibility(R.id.home_point_icon));
        assertEquals(View.GONE, visibility(R.id.connect_set_icon));
        assertEquals(View.GONE, visibility(R.id.technical_support_icon));
    }
}
