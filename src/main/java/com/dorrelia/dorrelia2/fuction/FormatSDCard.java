/*
 * Formats the camera's storage on a background thread and reports progress to the caller's Handler
 * as integer message codes. run posts a first code, waits three seconds, then asks the camera SDK
 * to format. On success it posts a second code and broadcasts a clear intent; on failure it posts
 * a third code.
 */
package com.dorrelia.dorrelia2.fuction;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.dorrelia.dorrelia2.common.GlobalApp;

public class FormatSDCard extends Thread {
    private Handler handler;
    private CameraAction cameraAction;
    Context mContext;

    public FormatSDCard(Context context, Handler handler) {
        mContext = context;
        this.handler = handler;
        cameraAction = CameraAction.getInstance();
    }

    @Override
    public void run() {
        handler.obtainMessage(8204).sendToTarget();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (cameraAction.formatStorage()) {
            handler.obtainMessage(8202).sendToTarget();
            Intent intent = new Intent("com.dorrelia2.clear");
            GlobalApp.getInstance().getAppContext().sendBroadcast(intent);
        } else {
            handler.obtainMessage(8203).sendToTarget();
        }
    }
}
