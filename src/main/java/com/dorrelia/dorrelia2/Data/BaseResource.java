package com.dorrelia.dorrelia2.Data;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

/**
 * Option labels that do not come from the camera: slow motion and upside-down (off, on; their
 * index is the app value, see globalValue.SlowMotion and Upside) and the screen ratios (index 0
 * 16:9, 1 4:3, the value written to the camera).
 */
public class BaseResource {
    private static BaseResource baseResource;
    private String[] slowMotionUIString;
    private String[] upsideUIString;
    private String[] screenRatio;

    public static BaseResource getInstance() {
        if (baseResource == null) {
            baseResource = new BaseResource();
        }
        return baseResource;
    }

    public void initBaseResource() {
        Context context = GlobalApp.getInstance();
        slowMotionUIString = new String[]{context.getString(R.string.setting_off), context.getString(R.string.setting_on)};
        upsideUIString = new String[]{context.getString(R.string.setting_off), context.getString(R.string.setting_on)};
        screenRatio = new String[]{context.getString(R.string.screen_ratio_16_9), context.getString(R.string.screen_ratio_4_3)};
    }

    public String[] getSlowMotionUIString() {
        return slowMotionUIString;
    }

    public String[] getUpsideUIString() {
        return upsideUIString;
    }

    public String[] getScreenRatio() {
        return screenRatio;
    }
}
