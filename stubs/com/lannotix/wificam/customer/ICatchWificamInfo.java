// Stand-in for the camera SDK's information client (the vendor SDK is not served).
package com.lannotix.wificam.customer;

public class ICatchWificamInfo {
    private final ICatchWificamSession session;

    ICatchWificamInfo(ICatchWificamSession session) {
        this.session = session;
    }

    /** For example "Jan 15 2024 Ver.3.1". */
    public String getCameraFWVersion() {
        return session.camera().getFirmwareVersion();
    }
}
