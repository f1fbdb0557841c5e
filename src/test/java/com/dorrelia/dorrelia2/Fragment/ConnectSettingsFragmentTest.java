/*
 * Checks that the two connection switches on the connect settings page flip on tap and persist
 * across a return to home. isOn reads a switch's state from the drawable its ImageView shows, and
 * the last step reads the same state back from the config preferences.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connect settings page: its two switches are kept. */
@RunWith(RobolectricTestRunner.class)
public class ConnectSettingsFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    private boolean isOn(int id) {
        // Drawables are compared by constant state because each getDrawable call returns a new
        // object; the assert makes any image other than btn_open or btn_close fail instead of
        // reading as off.
        Object shown = ((ImageView) driver.view(id)).getDrawable().getConstantState();
        boolean on = shown == driver.app.getDrawable(R.drawable.btn_open).getConstantState();
        assertTrue(on || shown == driver.app.getDrawable(R.drawable.btn_close).getConstantState());
        return on;
    }

    @Test
    public void switchesAreKeptForTheNextStart() {
        driver.toHome();
        MenuFragmentTest.tapInMenu(driver, R.id.connect_set_btn);
        assertEquals(false, isOn(R.id.connect_set_auto_switch));
        assertEquals(false, isOn(R.id.connect_set_manual_switch));
        driver.click(R.id.connect_set_auto_btn);
        driver.click(R.id.connect_set_manual_btn);
        assertEquals(true, isOn(R.id.connect_set_auto_switch));
        assertEquals(true, isOn(R.id.connect_set_manual_switch));

        driver.toHome();
        MenuFragmentTest.tapInMenu(driver, R.id.connect_set_btn);
        assertEquals(true, isOn(R.id.connect_set_auto_switch));
        assertEquals(true, isOn(R.id.connect_set_manual_switch));
        driver.click(R.id.connect_set_auto_btn);
        assertEquals(false, isOn(R.id.connect_set_auto_switch));
        assertEquals(true, isOn(R.id.connect_set_manual_switch));
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Each getBoolean fallback is the opposite of the expected value, so a missing key fails
        // the check.
        assertEquals(false, config.getBoolean("isStartAppAutoConn", true));
        assertEquals(true, config.getBoolean("isManualConn", false));
    }
}
