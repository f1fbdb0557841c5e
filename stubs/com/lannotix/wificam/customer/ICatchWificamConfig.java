// Stand-in for the camera SDK's settings (the vendor SDK is not served): the transport switch and
// the live-view cache time in milliseconds that the simulated camera (stubs/standin/SdkCamera.java)
// waits before its first frame.
package com.lannotix.wificam.customer;

public class ICatchWificamConfig {
    private static final ICatchWificamConfig instance = new ICatchWificamConfig();
    private boolean ptpip = true;
    private int previewCacheMs;
    private int playbackCacheMs;

    public static ICatchWificamConfig getInstance() {
        return instance;
    }

    public synchronized void enablePTPIP() {
        ptpip = true;
    }

    public synchronized void disablePTPIP() {
        ptpip = false;
    }

    public synchronized boolean isPTPIPEnabled() {
        return ptpip;
    }

    public synchronized void setPreviewCacheParam(int previewCacheMs, int playbackCacheMs) {
        this.previewCacheMs = previewCacheMs;
        this.playbackCacheMs = playbackCacheMs;
    }

    public synchronized int getPreviewCacheMs() {
        return previewCacheMs;
    }
}
