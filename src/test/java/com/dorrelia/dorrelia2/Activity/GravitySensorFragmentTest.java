/*
 * Tests the gravity sensor page inside the settings screen of an SDK camera. After connecting and
 * opening settings through OptionActivityTest's helpers, the test places the page into the
 * settings fragment slot and picks level 1. It then checks that the SDK property holds 1, that the
 * page ticks level 1 and returns to the list, and that reopening the page reads the level back
 * from the camera.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gravity sensor page, shown in the SDK cameras' settings screen like their other pages. */
@RunWith(RobolectricTestRunner.class)
public class GravitySensorFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** No row of the running lists opens the page: it is put where the settings screen shows its pages. */
    private void openPage() {
        // The current activity must be the settings screen, or the cast fails.
        OptionActivity settings = (OptionActivity) driver.current();
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, new GravitySensorFragment()).commit();
        settings.setWifiSettingIsOpen(true);
        driver.runUntil("the page", 5, () -> driver.view(R.id.s1_btn) != null);
    }

    private boolean ticked(int icon) {
        // A tick counts only when it is VISIBLE; INVISIBLE and GONE both read as unticked.
        return driver.current().findViewById(icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void levelIsWrittenToTheCameraAndShownOnReopening() throws Exception {
        OptionActivityTest.connect(driver, standIns.sdk, "DorreLia 3");
        OptionActivityTest.openSettings(driver);
        openPage();
        driver.runUntil("off ticked", 5, () -> ticked(R.id.off_icon));
        driver.click(R.id.s1_btn);
        // Polls the SDK's integer property until the page's write has reached it.
        driver.runUntil("level 1 on the camera", 5, () -> standIns.sdk.getIntProperty(0xD814) == 1);
        driver.runUntil("level 1 ticked", 2, () -> ticked(R.id.s1_icon) && !ticked(R.id.off_icon));
        // After the choice, the static setting value holds the hex text for level 1.
        assertEquals("0x01", SettingConfigUtils.VALUE_GRAVITY_SENSOR);
        // The page closes by itself after the choice; the list is recognised by its firmware
        // version row.
        driver.runUntil("back to the list", 5, () -> OptionActivityTest.texts(driver).contains("Firmware version"));

        openPage();
        // Reopening must tick level 1 from what the camera reports, not from the choice made on
        // the page.
        driver.runUntil("level 1 read from the camera", 5, () -> ticked(R.id.s1_icon) && !ticked(R.id.off_icon));
        driver.click(R.id.btn_back);
        driver.runUntil("back to the list", 5, () -> OptionActivityTest.texts(driver).contains("Firmware version"));
    }
}
