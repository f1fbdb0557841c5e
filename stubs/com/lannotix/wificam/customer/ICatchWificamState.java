// Stand-in for the camera SDK's state client (the vendor SDK is not served).
package com.lannotix.wificam.customer;

public class ICatchWificamState {
    private final ICatchWificamSession session;

    ICatchWificamState(ICatchWificamSession session) {
        this.session = session;
    }

    public boolean isMovieRecording() {
        return session.camera().isMovieRecording();
    }

    public boolean isTimeLapseVideoOn() {
        return session.camera().isTimeLapseVideoOn();
    }

    public boolean isTimeLapseStillOn() {
        return session.camera().isTimeLapseStillOn();
    }
}
