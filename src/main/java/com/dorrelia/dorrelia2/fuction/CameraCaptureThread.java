package com.dorrelia.dorrelia2.fuction;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lannotix.sbcapp.SdkApi.CameraAction;

/**
 * Asks the camera to take a photo (after its self-timer, as a burst when set). The camera reports
 * the end with its capture-complete event, which reaches handler as message 1; when the camera
 * refuses, message 1 is sent here so the screen leaves the capturing state.
 */
public class CameraCaptureThread implements Runnable {
    private static final String TAG = "CameraCaptureThread";
    private Handler handler;
    Context mContext;

    public CameraCaptureThread(Context context, Handler handler) {
        mContext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean result = CameraAction.getInstance().capturePhoto();
        Log.i(TAG, "capturePhoto: " + result);
        if (!result) {
            handler.obtainMessage(1).sendToTarget();
        }
    }
}
