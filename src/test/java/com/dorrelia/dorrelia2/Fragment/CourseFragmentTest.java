/*
 * Walks the connection course from the home menu with the next button, checking its label on each
 * page: it reads next until the chosen product's last page, then complete, and complete leads back
 * home.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection course: a product's pages, one after the other, to "Complete". */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /**
     * The next button's current label, which turns to complete on the last page.
     */
    private String button() {
        return ((TextView) driver.view(R.id.next_btn)).getText().toString();
    }

    @Test
    public void courseOfTheChosenCameraGoesPageByPageToCompleteAndHome() {
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        MenuFragmentTest.tapInMenu(driver, R.id.connect_course_btn);
        // The course opens on the tab of the product chosen on the home page.
        assertEquals(View.VISIBLE, driver.view(R.id.tab_dorrelia2).getVisibility());
        String next = driver.app.getString(R.string.next);
        String complete = driver.app.getString(R.string.complete);
        assertEquals(next, button());
        driver.click(R.id.next_btn);
        assertEquals(next, button());
        driver.click(R.id.next_btn);
        assertEquals(complete, button());

        // another product from the course's list: two pages
        driver.click(R.id.item_helmet);
        // Switching product shows its tab and hides the old one; this product has two pages, so
        // one next already reaches complete.
        assertEquals(View.VISIBLE, driver.view(R.id.tab_helmet).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.tab_dorrelia2).getVisibility());
        driver.click(R.id.next_btn);
        assertEquals(complete, button());
        driver.click(R.id.next_btn);
        assertEquals("AppStartToMainActivity/HomePageFragment", ScreenPrinter.name(driver.current()));
    }
}
