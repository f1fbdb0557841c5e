package com.dorrelia.dorrelia2.fuction;

import android.os.Handler;
import android.os.Looper;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the link to the camera while a live-view screen is open. When the link is gone the
 * check stops and the disconnect dialog opens on the current screen, unless the camera is
 * restarting on purpose (isUpdateFirmware: firmware update, new Wi-Fi name or password, reset).
 */
public class WifiCheck {
    private static final long CHECK_PERIOD = 3000;
    public static boolean isUpdateFirmware = false;
    private Timer timer;

    public synchronized void openConnectCheck() {
        closeConnectCheck();
        // a new session: an earlier planned restart no longer holds the dialog back
        isUpdateFirmware = false;
        final Timer current = new Timer(true);
        timer = current;
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                if (MyCamera.getInstance().getSDKsession().checkWifiConnection()) {
                    return;
                }
                synchronized (WifiCheck.this) {
                    if (timer != current) {
                        return;
                    }
                    closeConnectCheck();
                }
                if (!isUpdateFirmware) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            DialogUtils.showWifiDisCondialog(GlobalApp.getInstance().getCurrentApp()));
                }
            }
        }, CHECK_PERIOD, CHECK_PERIOD);
    }

    public synchronized void closeConnectCheck() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
