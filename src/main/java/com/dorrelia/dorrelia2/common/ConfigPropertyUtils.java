package com.dorrelia.dorrelia2.common;

import com.dorrelia.dorrelia2.adapter.UIListUtils;

import java.util.Locale;

/**
 * What the live views show for an image setting: the icons come from UIListUtils, the texts from
 * here.
 */
public class ConfigPropertyUtils extends UIListUtils {
    private static final String[] REVERSAL_NAMES = {"Off", "On", "Auto"};
    private static final String[] FOV_NAMES = {"Wide", "Medium", "Narrow"};
    private static final String[] METERING_NAMES = {"Average", "Center-weighted", "Spot"};
    private static final String[] ISO_NAMES = {"AUTO", "100", "200", "400", "800", "1600", "3200"};
    private static final String[] SHUTTER_NAMES = {"AUTO", "1/30", "1/50", "1/60", "1/100", "1/120", "1/240"};

    /**
     * The exposure stored as a slider position, as EV text with one decimal. With NEWEXPOSURE the
     * 41 positions go from -2.0 to +2.0 in tenths (25 is "0.5"), else 13 positions in thirds (1 is
     * "-1.7").
     */
    public static String getMExposurValue(int position) {
        float value;
        if (FunctionalManager.getCameraFeatureByKey("NEWEXPOSURE")) {
            value = (position - 20) / 10f;
        } else {
            value = Math.round((position - 6) * 10 / 3f) / 10f;
        }
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /**
     * The name of option index of the image setting type (reversal, FOV 55334, metering, ISO or
     * shutter); "" for another type or an index past the options.
     */
    public static String getStringById(int type, int index) {
        String[] names = null;
        if (type == SettingConfigUtils.getReversal()) {
            names = REVERSAL_NAMES;
        } else if (type == 55334) {
            names = FOV_NAMES;
        } else if (type == SettingConfigUtils.getMetering()) {
            names = METERING_NAMES;
        } else if (type == SettingConfigUtils.getISOVideo() || type == SettingConfigUtils.getISOPhoto()) {
            names = ISO_NAMES;
        } else if (type == SettingConfigUtils.getShutterVideo() || type == SettingConfigUtils.getShutterPhoto()) {
            names = SHUTTER_NAMES;
        }
        if (names == null || index < 0 || index >= names.length) {
            return "";
        }
        return names[index];
    }
}
