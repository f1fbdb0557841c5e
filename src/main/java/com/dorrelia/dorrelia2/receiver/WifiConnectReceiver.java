/*
 * Forwards every broadcast it receives to the WifiConnectUtil supplied at construction, whose
 * handleEvent interprets the intent. The receiver itself keeps no other state.
 */
package com.dorrelia.dorrelia2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrelia.dorrelia2.utils.WifiConnectUtil;

public class WifiConnectReceiver extends BroadcastReceiver {
    private WifiConnectUtil mConnectUtils;

    public WifiConnectReceiver(WifiConnectUtil connectUtils) {
        this.mConnectUtils = connectUtils;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mConnectUtils.handleEvent(intent);

    }
}
