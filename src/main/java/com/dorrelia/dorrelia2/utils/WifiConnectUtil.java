/*
 * Turns Wi-Fi network-state broadcasts into app-log lines. handleEvent keeps the last reported
 * state on the instance, so a run of broadcasts carrying the same state writes only one line.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Follows the Wi-Fi broadcasts handed on by WifiConnectReceiver and writes each connection
 * change to the app log.
 */
public class WifiConnectUtil {

    private final Context mContext;
    private NetworkInfo.State lastState;

    public WifiConnectUtil(Context context) {
        this.mContext = context;
    }

    public void handleEvent(Intent intent) {
        if (intent == null || !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Broadcasts that repeat lastState are dropped. lastState starts null, so the first
        // broadcast that carries network info is logged.
        if (networkInfo == null || networkInfo.getState() == lastState) {
            return;
        }
        lastState = networkInfo.getState();
        AppLogUtils.writeAPPLogToSD(mContext, "[" + TimeUtils.getTimeSS() + "] Wi-Fi " + lastState
                + (networkInfo.getExtraInfo() != null ? " " + networkInfo.getExtraInfo() : "") + "\n");
    }
}
