/*
 * Carries one USB status change; each constructor fills one aspect and leaves the rest false or
 * empty, so a receiver should read only the field its constructor set.
 */
package com.dorrelia.dorrelia2.common;

import android.hardware.usb.UsbDevice;

/**
 * USB事件
 */
public class UsbStatusChangeEvent {
    public boolean isGetPermission;
    public boolean isConnected;
    public String filePath;
    public UsbDevice usbDevice;

    /**
     * usbDevice stays null here and in the single-boolean constructor.
     */
    public UsbStatusChangeEvent(String filePath) {
        isGetPermission = false;
        isConnected = false;
        this.filePath = filePath;
    }

    public UsbStatusChangeEvent(boolean isGetPermission,UsbDevice usbDevice) {
        this.isGetPermission = isGetPermission;
        this.usbDevice = usbDevice;
        filePath = "";
        isConnected = false;
    }

    public UsbStatusChangeEvent(boolean isConnected) {
        isGetPermission = false;
        this.isConnected = isConnected;
        filePath = "";
    }
}
