// Stand-in for the camera SDK's firmware helper (the vendor SDK is not served): hands the package to
// the camera of the session, which reports the steps as events 96, 97 and 98 and then restarts.
package com.lannotix.wificam.customer;

public class ICatchWificamAssist {
    private static final ICatchWificamAssist instance = new ICatchWificamAssist();

    public static ICatchWificamAssist getInstance() {
        return instance;
    }

    public boolean updateFw(ICatchWificamSession session, String path) {
        return session.camera().updateFirmware(path);
    }
}
