/*
 * Walks the technical-support page, reached from the home screen's about menu. It checks the
 * ExpandableListView's rows for each product tab, opens and closes groups, and opens documents in
 * WebViewActivity. rows reads the list's texts, and tap finds a laid-out row by its text and
 * clicks it through the list. assertDocument checks the intent's Title and HomeUrl and that the
 * asset file exists with a non-zero first byte. The test ends on the feedback page opened by the
 * submit button.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

/** The technical-support page: the product tabs and their help documents. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalSupportFragmentTest {

    /**
     * Applied around the test before the driver starts the app.
     */
    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void productTabsListTheHelpDocumentsAndADocumentOpensInTheWebView() throws Exception {
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        driver.click(R.id.btn_abouts);
        driver.click(R.id.technical_support_btn);
        assertEquals("AppStartToMainActivity/TechnicalSupportFragment", ScreenPrinter.name(driver.current()));
        // the home page's product opens its tab, with the first group open
        assertEquals(List.of("Getting started", "Connect the camera to the app", "User manual", "Recording"), rows());

        // item_view2 and item_view1 switch the product tab; the document lists differ, while
        // Getting started and Connect the camera to the app stay.
        driver.click(R.id.item_view2);
        assertEquals(List.of("Getting started", "Connect the camera to the app", "Memory card"), rows());
        driver.click(R.id.item_view1);
        assertEquals(List.of("Getting started", "Connect the camera to the app", "User manual", "Firmware"), rows());
        // Opening Firmware closes Getting started, so only Firmware's document is listed under the
        // groups.
        tap("Firmware");
        assertEquals(List.of("Getting started", "Firmware", "Update the firmware"), rows());

        tap("Update the firmware");
        assertEquals("WebViewActivity", ScreenPrinter.name(driver.current()));
        assertDocument("Firmware", "file:///android_asset/Articles/docs/dorrelia3/update_firmware.html");
        // Returns from the web view to the list as it was.
        driver.back();
        // Getting started was closed when Firmware opened, so it is tapped open before its User
        // manual row.
        tap("Getting started");
        tap("User manual");
        assertDocument("Getting started", "file:///android_asset/Articles/docs/dorrelia3/manual/DorreLia3_Manual_EN.html");
        driver.back();

        driver.click(R.id.submmit_btn);
        assertEquals("AppStartToMainActivity/FeedbackFragment", ScreenPrinter.name(driver.current()));
    }

    /**
     * Both values are read from the intent that started the current activity.
     */
    private void assertDocument(String title, String url) throws Exception {
        assertEquals(title, driver.current().getIntent().getStringExtra("Title"));
        assertEquals(url, driver.current().getIntent().getStringExtra("HomeUrl"));
        try (InputStream page = driver.app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // read returns -1 for an empty asset, so a result above 0 proves there is content; a
            // first byte of 0 would also fail.
            assertTrue(page.read() > 0);
        }
    }

    /** The rows the list shows: group names and the documents of the open group. */
    private List<String> rows() {
        return ScreenPrinter.texts(list());
    }

    /** Taps the list's row with this text. */
    private void tap(String text) {
        ExpandableListView list = list();
        // Only rows the list has laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ScreenPrinter.texts(row).contains(text)) {
                // The adapter position comes from the view, because child index i and list
                // position differ once the list has scrolled.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // Lets the click's work run before the caller reads the list again.
                driver.step();
                return;
            }
        }
        // The message lists the rows on show, to tell what was there instead.
        throw new AssertionError("no row " + text + " in " + rows());
    }

    private ExpandableListView list() {
        return driver.view(R.id.mExpandableListView);
    }
}
