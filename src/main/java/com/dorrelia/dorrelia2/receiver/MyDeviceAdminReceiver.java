/*
 * Accepts any broadcast delivered to it and ignores it, because onReceive has an empty body.
 */
package com.dorrelia.dorrelia2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyDeviceAdminReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
