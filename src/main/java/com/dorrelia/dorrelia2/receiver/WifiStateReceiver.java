/*
 * Reacts to Wi-Fi network state broadcasts and looks only at the NetworkInfo extra. A CONNECTED
 * state is throttled by a static 500 ms timestamp, and if the extra info string passes
 * StringUtils.isNotNull and lacks the marker, analytics are submitted. A DISCONNECTED state shows
 * the disconnect dialog on the app's current activity every time, with no throttling. All other
 * states and actions are ignored.
 */
package com.dorrelia.dorrelia2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

/**
 * On Wi-Fi connect to an SSID without "DORRELIA" it may submit analytics; on disconnect it shows a
 * dialog.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if(networkInfo != null){
                switch (networkInfo.getState()){
                    case CONNECTED:
                        // A CONNECTED broadcast arriving within 500 ms of the last accepted one is
                        // skipped entirely.
                        if(!isFastClick(500)){
                            // For Wi-Fi this extra info usually holds the SSID wrapped in quotes,
                            // which the contains check tolerates.
                            String ssid =  networkInfo.getExtraInfo();
                            if(StringUtils.isNotNull(ssid)){
                                if(!ssid.contains("DORRELIA")){//非卡SSID
                                    GlobalApp.amzanalyticsSubmitEvents();
                                }
                            }
                        }
                        break;
                    case DISCONNECTED:
                        DialogUtils.showWifiDisCondialog(GlobalApp.getInstance().getCurrentApp());
                        break;
                    default:break;
                }
            }
        }
    }

    /**
     * This timestamp belongs to the receiver class only and is separate from the picker's
     * throttle.
     */
    private static long lastClickTime;

    public synchronized boolean isFastClick(int mss) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < mss) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
