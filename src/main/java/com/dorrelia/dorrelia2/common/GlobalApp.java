package com.dorrelia.dorrelia2.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorrelia.dorrelia2.Data.LocalMedia;
import com.dorrelia.dorrelia2.receiver.WifiStateReceiver;

import java.util.List;

/**
 * The application: holds the state the screens share (the foreground activity, the SD-card flag,
 * the local album hand-over) and the analytics entry points, which stay on the phone (log only).
 */
public class GlobalApp extends Application {

    private static final String TAG = "GlobalApp";

    private static GlobalApp instance;

    /** Cleared by AppStartToMainActivity on its first entry. */
    public static boolean isFirstEntryHomeActivity = true;
    public static boolean isFirstAppStartFragment = true;
    public static boolean isFirstEntryHomePage = true;
    /** The product the legacy pages worked on. */
    public static String CurrentOperationAttribution;

    private Activity currentApp;
    private Context appContext;
    private boolean sdcardState;
    private boolean downloadStatus;
    private List<LocalMedia> photoList;

    public static GlobalApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Wi-Fi connect/disconnect for the whole app: the camera screens warn when the link drops
        registerReceiver(new WifiStateReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public static void sendAnalytics(String category, String action, String label) {
        Log.i(TAG, "analytics: " + category + " / " + action + " / " + label);
    }

    public static void amzanalyticsPauseSession() {
        Log.i(TAG, "analytics session paused");
    }

    public static void amzanalyticsResumeSession() {
        Log.i(TAG, "analytics session resumed");
    }

    public static void amzanalyticsSubmitEvents() {
        Log.i(TAG, "analytics events submitted");
    }

    public void setCurrentApp(Activity currentApp) {
        this.currentApp = currentApp;
    }

    public Activity getCurrentApp() {
        return currentApp;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setSdcardState(boolean sdcardState) {
        this.sdcardState = sdcardState;
    }

    public boolean getSdcardState() {
        return sdcardState;
    }

    public void setDownloadStatus(boolean downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setPhotoList(List<LocalMedia> photoList) {
        this.photoList = photoList;
    }

    public List<LocalMedia> getPhotoList() {
        return photoList;
    }
}
