/*
 * Keeps one shared instance holding two maps from app value to label, filled from BaseResource's
 * off/on arrays by initAppReflectToUI.
 */
package com.dorrelia.dorrelia2.Data;

import com.dorrelia.dorrelia2.globalValue.SlowMotion;
import com.dorrelia.dorrelia2.globalValue.Upside;

import java.util.HashMap;
import java.util.Map;

/**
 * App values of slow motion and upside-down (globalValue) to their labels from BaseResource.
 */
public class AppReflectToUI {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppReflectToUI appReflectToUI;
    /**
     * Keyed by the SlowMotion constants, so calling initAppReflectToUI again overwrites the same
     * two keys.
     */
    private final Map<Integer, String> slowMotion = new HashMap<>();
    private final Map<Integer, String> upside = new HashMap<>();

    public static AppReflectToUI getInstance() {
        if (appReflectToUI == null) {
            appReflectToUI = new AppReflectToUI();
        }
        return appReflectToUI;
    }

    /**
     * Needs BaseResource set up first.
     */
    public void initAppReflectToUI() {
        String[] slowMotionUIString = BaseResource.getInstance().getSlowMotionUIString();
        // Index 0 pairs with off and index 1 with on. If the label array is still null, this line
        // throws a NullPointerException.
        slowMotion.put(SlowMotion.SLOW_MOTION_OFF, slowMotionUIString[0]);
        slowMotion.put(SlowMotion.SLOW_MOTION_ON, slowMotionUIString[1]);
        String[] upsideUIString = BaseResource.getInstance().getUpsideUIString();
        upside.put(Upside.UPSIDE_OFF, upsideUIString[0]);
        upside.put(Upside.UPSIDE_ON, upsideUIString[1]);
    }
}
