package com.dorrelia.dorrelia2.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Fragment.SettingFragmentRC24K;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRC2;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRC2AS;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRC3;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRC3S;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRCSC24K;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRCSC4K;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRCScope;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRCSplit;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentSplit2S;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Settings screen of the SDK cameras. R.id.setting_fragment holds the settings list of the
 * connected product; a row that opens a sub-page swaps it in there and calls
 * setWifiSettingIsOpen(true), and the sub-page goes back through replaceSettingFragment().
 */
public class OptionActivity extends AppCompatActivity {

    /**
     * The lists that rows reach back into; each is null unless that product's list is shown.
     */
    public SettingFragmentRC2 settingRCTwo;
    public SettingFragmentRCSplit settingRCSplit;
    private boolean wifiSettingIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        GlobalApp.getInstance().setCurrentApp(this);
        replaceSettingFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApp.getInstance().setCurrentApp(this);
    }

    /**
     * Shows the settings list of SettingConfigUtils.VALUE_PRODUCT_TYPE in place of whatever fills
     * R.id.setting_fragment.
     */
    public void replaceSettingFragment() {
        String product = SettingConfigUtils.VALUE_PRODUCT_TYPE;
        Fragment fragment;
        settingRCTwo = null;
        settingRCSplit = null;
        if (product.equalsIgnoreCase(FunctionalManager.RC2AS)) {
            fragment = new SettingFragmentRC2AS();
        } else if (product.equalsIgnoreCase(FunctionalManager.DORRELIA3)) {
            fragment = new SettingFragmentRC3();
        } else if (product.equalsIgnoreCase(FunctionalManager.DORRELIA3S)) {
            fragment = new SettingFragmentRC3S();
        } else if (product.equalsIgnoreCase(FunctionalManager.RCSCOPE)) {
            fragment = new SettingFragmentRCScope();
        } else if (product.equalsIgnoreCase(FunctionalManager.RCSPLIT)) {
            fragment = settingRCSplit = new SettingFragmentRCSplit();
        } else if (product.equalsIgnoreCase(FunctionalManager.SPLIT2S)) {
            fragment = new SettingFragmentSplit2S();
        } else if (product.equalsIgnoreCase(FunctionalManager.RCSC4K)) {
            fragment = new SettingFragmentRCSC4K();
        } else if (product.equalsIgnoreCase(FunctionalManager.DORRELIA4K)
                || product.equalsIgnoreCase(FunctionalManager.DORRELIA6)) {
            fragment = new SettingFragmentRC24K();
        } else if (UIDisplayResource.isNewRCGetType()) {
            // SC024K, SCPLUS, RCSCPEQ and HCAM4K
            fragment = new SettingFragmentRCSC24K();
        } else {
            fragment = settingRCTwo = new SettingFragmentRC2();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, fragment).commit();
        wifiSettingIsOpen = false;
    }

    /**
     * true while a sub-page fills R.id.setting_fragment, so that Back returns to the list.
     */
    public void setWifiSettingIsOpen(boolean isOpen) {
        wifiSettingIsOpen = isOpen;
    }

    @Override
    public void onBackPressed() {
        if (wifiSettingIsOpen) {
            replaceSettingFragment();
        } else {
            super.onBackPressed();
        }
    }
}
