package com.dorrelia.dorrelia2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrelia.dorrelia2.Fragment.HomePageFragment;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command (README): starts the stand-ins, writes the debug profile, launches the app as a
 * new user and prints each screen it reaches, with a PNG under target/screens. With
 * -Dproduct="name in the chooser" it then picks that camera and connects to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void reachesTheHomeScreenAndPrintsIt() throws Exception {
        AppDriver driver = new AppDriver();
        driver.print = true;
        driver.toHome();
        assertEquals("AppStartToMainActivity/HomePageFragment", ScreenPrinter.name(driver.current()));
        File home = driver.pictures.get(driver.pictures.size() - 1);
        assertTrue(home.getName().endsWith("AppStartToMainActivity-HomePageFragment.png") && home.length() > 0);
        String product = System.getProperty("product", "");
        if (!product.isEmpty()) {
            driver.chooseProduct(product);
            String code = ((HomePageFragment) ScreenPrinter.page(driver.current())).currentProduct;
            standIns.sdk.setProductType(code);
            standIns.scl.setVersion(code.equals("HELMET") ? "HC_V1.1" : code.equals("RCSC2") ? "RCSC02_V1.2" : "RCSCLITE_V1.0");
            // the camera's Wi-Fi name; three products check its prefix
            String ssid = code.equals("RCSC2") ? "RCSC02_" : code.equals("SC024K") ? "SC02-4K_" : code.equals("SCSE") ? "SCSE_" : code + "_";
            driver.connect(ssid + "123456", "4c:09:d4:00:00:01");
            driver.run(2000);
            ScreenPrinter.print(driver.current());
        }
    }
}
