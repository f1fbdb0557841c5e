package com.lannotix.sbcapp.SdkApi;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamInfo;

/**
 * Facts of the connected camera that do not change while connected.
 */
public class CameraFixedInfo {
    private static CameraFixedInfo instance;

    public static CameraFixedInfo getInstance() {
        if (instance == null) {
            instance = new CameraFixedInfo();
        }
        return instance;
    }

    /**
     * The firmware version, read on the caller's thread; "" without a session or on failure.
     */
    public String getCameraVersion() {
        String version = "";
        try {
            ICatchWificamInfo info = MyCamera.getInstance().getSDKsession().getSDKSession().getInfoClient();
            version = info.getCameraFWVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
