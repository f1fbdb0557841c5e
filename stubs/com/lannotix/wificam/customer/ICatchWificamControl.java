// Stand-in for the camera SDK's control client (the vendor SDK is not served): the actions of the
// simulated camera (stubs/standin/SdkCamera.java) and the listeners of its events.
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.type.ICatchMode;

import java.util.List;

/**
 * Each call forwards to the session's simulated camera, so it throws IchInvalidSessionException
 * once the link is gone. The battery level is the exception, because it checks the link first.
 * Listeners go to the session's plain or custom lists, and toStandbyMode returns true whatever the
 * camera does.
 */
public class ICatchWificamControl {
    private final ICatchWificamSession session;

    ICatchWificamControl(ICatchWificamSession session) {
        this.session = session;
    }

    public boolean triggerCapturePhoto() {
        return session.camera().capturePhoto();
    }

    public boolean capturePhoto() {
        return session.camera().capturePhoto();
    }

    public boolean startMovieRecord() {
        return session.camera().startMovieRecord();
    }

    public boolean stopMovieRecord() {
        return session.camera().stopMovieRecord();
    }

    public boolean startTimeLapse() {
        return session.camera().startTimeLapse();
    }

    public boolean stopTimeLapse() {
        return session.camera().stopTimeLapse();
    }

    public boolean formatStorage() {
        return session.camera().format();
    }

    public boolean toStandbyMode() {
        session.camera().toStandbyMode();
        return true;
    }

    public boolean zoomIn() {
        return session.camera().zoom(true);
    }

    public boolean zoomOut() {
        return session.camera().zoom(false);
    }

    public boolean addEventListener(int eventId, ICatchWificamListener listener) {
        return session.addListener(eventId, listener, false);
    }

    public boolean delEventListener(int eventId, ICatchWificamListener listener) {
        return session.delListener(eventId, listener, false);
    }

    public boolean addCustomEventListener(int eventId, ICatchWificamListener listener) {
        return session.addListener(eventId, listener, true);
    }

    public boolean delCustomEventListener(int eventId, ICatchWificamListener listener) {
        return session.delListener(eventId, listener, true);
    }

    public String getMacAddress() {
        return session.camera().getMacAddress();
    }

    /** -1 when the camera is out of reach (switched off, link lost). */
    public int getCurrentBatteryLevel() {
        if (!session.checkConnection()) {
            return -1;
        }
        return session.camera().getBatteryLevel();
    }

    public int getFreeSpaceInImages() {
        return session.camera().getFreeSpaceInImages();
    }

    public int getRemainRecordingTime() {
        return session.camera().getRemainRecordingTime();
    }

    public boolean isSDCardExist() {
        return session.camera().isSdCardInserted();
    }

    public List<ICatchMode> getSupportedModes() {
        return session.camera().getSupportedModes();
    }
}
