/*
 * Opens the About page from the home menu through MenuFragmentTest.tapInMenu and checks what it
 * shows and where its buttons lead. Links are read back from driver.outside, the intents the app
 * sent outside itself, and compared with the values in standIns.profile. The version check is
 * driven first with no network and then on Wi-Fi.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The About page: the app's version, its links, the privacy policy and the version check. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /**
     * Reads a TextView's text; the cast fails if the id names another kind of view.
     */
    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void showsTheVersionAndOpensTheLinksAndThePrivacyPolicy() throws Exception {
        driver.toHome();
        MenuFragmentTest.tapInMenu(driver, R.id.about_btn);
        assertEquals(driver.app.getString(R.string.title_about), text(R.id.main_title));
        // The version shows as the version name followed by the version code in parentheses.
        assertEquals("1.0.0 (1)", text(R.id.VersionName));

        driver.click(R.id.ZanBtn);
        Intent opened = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Each link's target comes from the profile, so a changed profile value changes the
        // expected URL with it.
        assertEquals(standIns.profile.getString("FacebookUrl"), opened.getDataString());
        driver.click(R.id.ShopBtn);
        assertEquals(standIns.profile.getString("ShopUrl"), driver.outside.get(driver.outside.size() - 1).getDataString());

        driver.click(R.id.PrivacyPolicyBtn);
        assertEquals("AgreementDisplayActivity", ScreenPrinter.name(driver.current()));
        assertEquals(driver.app.getString(R.string.privacy_policy_content), text(R.id.agreement_content_tv));
        driver.click(R.id.backBtn);
        // Back from the policy page returns to the same About fragment.
        assertEquals("AppStartToMainActivity/AboutFragment", ScreenPrinter.name(driver.current()));
    }

    @Test
    public void versionCheckAsksForANetworkThenShowsTheNewVersion() throws Exception {
        driver.toHome();
        ConnectivityManager connectivity = driver.app.getSystemService(ConnectivityManager.class);
        // Reporting the mobile network as disconnected leaves the phone with no network, so the
        // version check shows the no-internet dialog instead of querying.
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
        MenuFragmentTest.tapInMenu(driver, R.id.about_btn);
        driver.click(R.id.CheckVersionBtn);
        assertEquals(driver.app.getString(R.string.firmware_update_no_internet_dialog_content), text(R.id.content_tv));

        // on the home Wi-Fi, the dialog's button checks again: the web stand-in has 1.1.0
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        // The dialog's confirm button retries the check, now with a network up.
        driver.click(R.id.submmit_btn);
        String title = driver.app.getString(R.string.version_check_title);
        // The title view can be absent while the answer is pending, hence the null test;
        // startsWith lets the title carry more text after version_check_title.
        driver.runUntil("the new version", 10, () -> driver.view(R.id.title_tv) != null && text(R.id.title_tv).startsWith(title));
        assertTrue("its notes", text(R.id.content_tv).contains("GyroFlow"));
    }
}
