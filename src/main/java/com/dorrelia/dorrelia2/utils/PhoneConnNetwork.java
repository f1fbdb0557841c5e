package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which network the phone can reach the internet through.
 */
public class PhoneConnNetwork {

    /**
     * Returns 1 when Wi-Fi is connected to a network that is not a camera's (checked with
     * WiFiUtils.isDorreliaWifi on the given BSSID and SSID), 2 when there is no such Wi-Fi but
     * mobile data is connected, and 3 when neither is available.
     */
    public static int connNetWork(Context context, String bssid, String ssid) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 3;
        }
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected() && !WiFiUtils.isDorreliaWifi(bssid, ssid)) {
            return 1;
        }
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return 2;
        }
        return 3;
    }
}
