/*
 * Turns the camera's numeric setting values into the labels and icons the app shows. It is one
 * shared instance that holds one table per kind of setting, keyed by the constants below, and each
 * table maps a camera value to a UIInfo. initSDKReflectToUI must run first; until then every
 * lookup gives "Undefined". UIReflectToSDK reads these same tables to build its reverse maps, so
 * it has to be rebuilt after them.
 */
package com.dorrelia.dorrelia2.Data;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Camera values to their labels and icons, one table per kind of setting. A value without an entry
 * shows as "Undefined", which the option lists leave out.
 */
public class SDKReflectToUI {
    /**
     * These are the keys of the tables. Values 4, 5, 7 and 8 get no table here, so any lookup with
     * those types gives "Undefined".
     */
    public static final int BURST_NUMBER = 0;
    public static final int WHITE_BALANCE = 1;
    public static final int LIGHT_FREQUENCY = 2;
    public static final int DATE_STAMP = 3;
    public static final int CAPTURE_DELAY = 6;
    public static final int TIME_LAPSE_DURATION = 9;
    public static final int SLOW_MOTION = 10;
    public static final String UNDEFINED = "Undefined";

    /**
     * Created on the first call of getInstance and kept for the whole process.
     */
    private static SDKReflectToUI sdkReflectToUI;
    /**
     * Left package-private so UIReflectToSDK can walk it and read each label back to its value.
     */
    final Map<Integer, Map<Integer, UIInfo>> tables = new HashMap<>();

    public static SDKReflectToUI getInstance() {
        if (sdkReflectToUI == null) {
            sdkReflectToUI = new SDKReflectToUI();
        }
        return sdkReflectToUI;
    }

    /**
     * Builds the tables in the current language. Burst codes 1 to 4 take 1, 3, 5 and 10 photos,
     * self-timer delays are in milliseconds and time-lapse durations in minutes (0xFFFF: no end).
     */
    public void initSDKReflectToUI() {
        Context context = GlobalApp.getInstance();
        // Starts from empty, so calling this again after a language change rebuilds every table
        // from the current strings.
        tables.clear();
        Map<Integer, UIInfo> burst = table(BURST_NUMBER);
        burst.put(1, new UIInfo(context.getString(R.string.setting_off), 0));
        burst.put(2, new UIInfo(context.getString(R.string.burst_shots, 3), 0));
        burst.put(3, new UIInfo(context.getString(R.string.burst_shots, 5), 0));
        burst.put(4, new UIInfo(context.getString(R.string.burst_shots, 10), 0));
        Map<Integer, UIInfo> whiteBalance = table(WHITE_BALANCE);
        whiteBalance.put(1, new UIInfo(context.getString(R.string.wb_auto), R.drawable.auto_awb_new_normal));
        whiteBalance.put(2, new UIInfo(context.getString(R.string.wb_daylight), R.drawable.sun_new_normal));
        whiteBalance.put(3, new UIInfo(context.getString(R.string.wb_cloudy), R.drawable.cloud_new_normal));
        whiteBalance.put(4, new UIInfo(context.getString(R.string.wb_fluorescent), R.drawable.yingguang_new_normal));
        whiteBalance.put(5, new UIInfo(context.getString(R.string.wb_incandescent), R.drawable.baizhideng_new_normal));
        Map<Integer, UIInfo> frequency = table(LIGHT_FREQUENCY);
        frequency.put(0, new UIInfo(context.getString(R.string.frequency_50HZ), 0));
        frequency.put(1, new UIInfo(context.getString(R.string.frequency_60HZ), 0));
        frequency.put(2, new UIInfo(context.getString(R.string.frequency_auto), 0));
        Map<Integer, UIInfo> dateStamp = table(DATE_STAMP);
        dateStamp.put(1, new UIInfo(context.getString(R.string.dateStamp_off), 0));
        dateStamp.put(2, new UIInfo(context.getString(R.string.dateStamp_date), 0));
        dateStamp.put(3, new UIInfo(context.getString(R.string.dateStamp_date_and_time), 0));
        Map<Integer, UIInfo> delay = table(CAPTURE_DELAY);
        delay.put(0, new UIInfo(context.getString(R.string.setting_off), 0));
        for (int seconds : new int[]{1, 2, 3, 5, 10, 20, 30}) {
            // Each key is in milliseconds while the label shows seconds. For example, 5 is stored
            // under 5000 with the delay_seconds text for 5.
            delay.put(seconds * 1000, new UIInfo(context.getString(R.string.delay_seconds, seconds), 0));
        }
        Map<Integer, UIInfo> duration = table(TIME_LAPSE_DURATION);
        duration.put(1, new UIInfo(context.getString(R.string.setting_time_lapse_duration_1M), 0));
        duration.put(2, new UIInfo(context.getString(R.string.setting_time_lapse_duration_2M), 0));
        duration.put(3, new UIInfo(context.getString(R.string.setting_time_lapse_duration_3M), 0));
        duration.put(5, new UIInfo(context.getString(R.string.setting_time_lapse_duration_5M), 0));
        duration.put(10, new UIInfo(context.getString(R.string.setting_time_lapse_duration_10M), 0));
        duration.put(15, new UIInfo(context.getString(R.string.setting_time_lapse_duration_15M), 0));
        duration.put(0xFFFF, new UIInfo(context.getString(R.string.time_lapse_duration_unlimited), 0));
        Map<Integer, UIInfo> slowMotion = table(SLOW_MOTION);
        slowMotion.put(0, new UIInfo(context.getString(R.string.setting_off), 0));
        slowMotion.put(1, new UIInfo(context.getString(R.string.setting_on), 0));
    }

    private Map<Integer, UIInfo> table(int type) {
        // A LinkedHashMap keeps the insertion order, so walking a table gives its values in the
        // order they were put, such as burst 1, 2, 3 and 4.
        Map<Integer, UIInfo> table = new LinkedHashMap<>();
        tables.put(type, table);
        return table;
    }

    /**
     * Returns a new Undefined entry when either the type or the value has no entry. For example,
     * CAPTURE_DELAY with 4000 finds no key and shows as Undefined.
     */
    public UIInfo getReflectUIInfo(int type, int sdkValue) {
        Map<Integer, UIInfo> table = tables.get(type);
        UIInfo info = table == null ? null : table.get(sdkValue);
        return info != null ? info : new UIInfo(UNDEFINED, 0);
    }
}
