/*
 * Holds the camera's time-lapse interval choices and turns raw interval values into display text,
 * treating them as seconds. A lazily created shared instance wraps the camera property SDK.
 * initTimeLapseInterval must finish before the value lists are read, because only its
 * supported-interval callback fills them. The static convertTimeLapseInterval formats both the
 * current value and every list entry.
 */
package com.dorrelia.dorrelia2.globalValue;

import android.content.Context;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchMode;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

import java.util.ArrayList;
import java.util.List;

public class TimeLapseInterval {
    public static final int TIME_LAPSE_INTERVAL_OFF = 0;
    private CameraProperties cameraProperty;
    private String[] valueListString;
    private int[] valueListInt;
    /**
     * getInstance creates this on first use. createTimeLapseInterval replaces it with a fresh
     * instance whose lists have not been loaded yet.
     */
    private static TimeLapseInterval timeLapseInterval;

    private TimeLapseInterval(){
        cameraProperty = CameraProperties.getInstance();
    }

    public static TimeLapseInterval getInstance(){
        if(timeLapseInterval == null){
            timeLapseInterval = new TimeLapseInterval();
        }
        return timeLapseInterval;
    }

    public static void createTimeLapseInterval(){
        timeLapseInterval = new TimeLapseInterval();
    }

    public String getCurrentValue() {
        return convertTimeLapseInterval(cameraProperty.getCurrentTimeLapseInterval());
    }

    public String[] getValueStringList(){
        return  valueListString;
    }

    public int[] getValueStringInt(){
        return  valueListInt;
    }

    /**
     * First asks asynchronously whether the camera supports time-lapse mode. If it does, it
     * fetches the supported intervals and fills two parallel arrays: index i of the string array
     * is the text for index i of the int array. The listener gets true in both branches, so it
     * signals completion, not support. When time-lapse is not supported, the arrays keep whatever
     * they held before.
     */
    public void initTimeLapseInterval(final CameraProperties.RequestListener mRequestListener){
        cameraProperty.cameraModeSupport(ICatchMode.ICH_MODE_TIMELAPSE, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                if ((Boolean) value) {
                    cameraProperty.getSupportedTimeLapseIntervals(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object value) {
                            List<Integer> list = (List<Integer>) value;
                            int listCount = list.size();
                            ArrayList<String> arrayList = new ArrayList<>();
                            valueListInt = new int[listCount];
                            for (int i = 0; i < listCount; i++) {
                                String valueString = convertTimeLapseInterval(list.get(i));
                                arrayList.add(valueString);
                                valueListInt[i] = list.get(i);
                            }
                            valueListString = new String[arrayList.size()];
                            for (int i = 0; i < arrayList.size(); i++) {
                                valueListString[i] = arrayList.get(i);
                            }
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                }else {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });
    }

    public static String convertTimeLapseInterval(int value) {
        String stringValue = "";
        int hour = 0;
        int min = 0;
        int sec = 0;
        Context context = GlobalApp.getInstance().getCurrentApp();
        // Without a current app context, the method returns an empty string for any value,
        // including 0.
        if(context != null) {
            // The text made from an int is never null, "null" or empty, so every value goes on to
            // the conversion below.
            if (("" + value != null && !("" + value).equals("null") && !("" + value).equals(""))) {
                if (value == TIME_LAPSE_INTERVAL_OFF) {
                    return context.getString(R.string.setting_off);
                }
                // Splits the seconds into hours, minutes and seconds; for example, 3725 gives 1, 2
                // and 5.
                hour = value / 3600;
                min = (value % 3600) / 60;
                sec = value % 60;
                // A minute part of exactly one is shown as seconds instead: 90 becomes 90 seconds,
                // and 3660 becomes 1 HR plus 60 seconds.
                if (min == 1) {
                    min = 0;
                    sec += 60;
                }
                // Each part is added only when it is nonzero, so 7200 yields just the hour part
                // with a trailing space. The hour label is fixed text, while the minute and second
                // labels come from string resources.
                if (hour > 0) {
                    stringValue += hour + " " + "HR" + " ";
                }
                if (min > 0) {
                    stringValue += min + " " + context.getString(R.string.minutes) + " ";
                }
                if (sec > 0) {
                    stringValue += sec + " " + context.getString(R.string.seconds);
                }

            }
            return stringValue;
        }else{
            return "";
        }
    }
}
