/*
 * Maps the slow-motion and upside-down labels from BaseResource to the app's own SlowMotion and
 * Upside values. Index 0 of each label array is the off value and index 1 is the on value.
 */
package com.dorrelia.dorrelia2.Data;

import com.dorrelia.dorrelia2.globalValue.SlowMotion;
import com.dorrelia.dorrelia2.globalValue.Upside;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of slow motion and upside-down from BaseResource back to their app values (globalValue).
 */
public class UIReflectToApp {
    private static UIReflectToApp uiReflectToApp;
    private final Map<String, Integer> slowMotion = new HashMap<>();
    private final Map<String, Integer> upside = new HashMap<>();

    public static UIReflectToApp getInstance() {
        if (uiReflectToApp == null) {
            uiReflectToApp = new UIReflectToApp();
        }
        return uiReflectToApp;
    }

    /**
     * Needs BaseResource set up first.
     */
    public void initUIReflectToApp() {
        // Each array needs at least two labels, or the reads below throw. If two labels are equal,
        // the on entry overwrites the off entry.
        String[] slowMotionUIString = BaseResource.getInstance().getSlowMotionUIString();
        slowMotion.put(slowMotionUIString[0], SlowMotion.SLOW_MOTION_OFF);
        slowMotion.put(slowMotionUIString[1], SlowMotion.SLOW_MOTION_ON);
        String[] upsideUIString = BaseResource.getInstance().getUpsideUIString();
        upside.put(upsideUIString[0], Upside.UPSIDE_OFF);
        upside.put(upsideUIString[1], Upside.UPSIDE_ON);
    }
}
