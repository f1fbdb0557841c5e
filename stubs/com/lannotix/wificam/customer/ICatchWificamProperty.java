// Stand-in for the camera SDK's property client (the vendor SDK is not served): reads and writes the
// property store of the simulated camera (stubs/standin/SdkCamera.java); the named settings are
// properties of their own ids, checked against the values the camera offers.
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.exception.IchInvalidArgumentException;

import java.util.Arrays;
import java.util.List;

import standin.SdkCamera;

/**
 * Getters read the simulated camera's property store by id, and setters write string values to it.
 * Named setters pass setListed the camera's offered list or a fixed one: 0 or 1 for upside-down
 * and slow motion, 1 to 3 for the date stamp. setVideoSize throws IchInvalidArgumentException for
 * a size not offered, and the generic setters pass no list at all. Every call goes through the
 * session's camera(), which throws once the link is gone, so only the capture-delay getter, which
 * checks the link first, can return -1 instead.
 */
public class ICatchWificamProperty {
    private final ICatchWificamSession session;

    ICatchWificamProperty(ICatchWificamSession session) {
        this.session = session;
    }

    private SdkCamera camera() {
        return session.camera();
    }

    public List<Integer> getSupportedProperties() {
        return camera().getSupportedProperties();
    }

    public List<String> getSupportedVideoSizes() {
        return camera().getSupportedVideoSizes();
    }

    public List<Integer> getSupportedWhiteBalances() {
        return camera().getSupportedWhiteBalances();
    }

    public List<Integer> getSupportedCaptureDelays() {
        return camera().getSupportedCaptureDelays();
    }

    public List<Integer> getSupportedLightFrequencies() {
        return camera().getSupportedLightFrequencies();
    }

    public List<Integer> getSupportedBurstNumbers() {
        return camera().getSupportedBurstNumbers();
    }

    public List<Integer> getSupportedTimeLapseIntervals() {
        return camera().getSupportedTimeLapseIntervals();
    }

    public List<Integer> getSupportedTimeLapseDurations() {
        return camera().getSupportedTimeLapseDurations();
    }

    public String getCurrentVideoSize() {
        return camera().getProperty(SdkCamera.PROP_VIDEO_SIZE);
    }

    public int getCurrentWhiteBalance() {
        return camera().getIntProperty(SdkCamera.PROP_WHITE_BALANCE);
    }

    /** -1 when the camera is out of reach (switched off, link lost). */
    public int getCurrentCaptureDelay() {
        if (!session.checkConnection()) {
            return -1;
        }
        return camera().getIntProperty(SdkCamera.PROP_CAPTURE_DELAY);
    }

    public int getCurrentLightFrequency() {
        return camera().getIntProperty(SdkCamera.PROP_LIGHT_FREQUENCY);
    }

    public int getCurrentDateStamp() {
        return camera().getIntProperty(SdkCamera.PROP_DATE_STAMP);
    }

    public int getCurrentBurstNumber() {
        return camera().getIntProperty(SdkCamera.PROP_BURST_NUMBER);
    }

    public int getCurrentTimeLapseDuration() {
        return camera().getIntProperty(SdkCamera.PROP_TIMELAPSE_DURATION);
    }

    public int getCurrentTimeLapseInterval() {
        return camera().getIntProperty(SdkCamera.PROP_TIMELAPSE_INTERVAL);
    }

    public int getCurrentZoomRatio() {
        return camera().getIntProperty(SdkCamera.PROP_ZOOM_RATIO);
    }

    public int getCurrentUpsideDown() {
        return camera().getIntProperty(SdkCamera.PROP_UPSIDE_DOWN);
    }

    public int getCurrentSlowMotion() {
        return camera().getIntProperty(SdkCamera.PROP_SLOW_MOTION);
    }

    public int getCurrentPropertyValue(int propertyId) {
        return camera().getIntProperty(propertyId);
    }

    public String getCurrentStringPropertyValue(int propertyId) {
        return camera().getProperty(propertyId);
    }

    public boolean setVideoSize(String videoSize) {
        if (!camera().getSupportedVideoSizes().contains(videoSize)) {
            throw new IchInvalidArgumentException("video size " + videoSize + " not offered");
        }
        return camera().setProperty(SdkCamera.PROP_VIDEO_SIZE, videoSize);
    }

    public boolean setWhiteBalance(int value) {
        return camera().setListed(SdkCamera.PROP_WHITE_BALANCE, value, camera().getSupportedWhiteBalances());
    }

    public boolean setLightFrequency(int value) {
        return camera().setListed(SdkCamera.PROP_LIGHT_FREQUENCY, value, camera().getSupportedLightFrequencies());
    }

    public boolean setCaptureDelay(int value) {
        return camera().setListed(SdkCamera.PROP_CAPTURE_DELAY, value, camera().getSupportedCaptureDelays());
    }

    /** 1 off, 2 date, 3 date and time. */
    public boolean setDateStamp(int value) {
        return camera().setListed(SdkCamera.PROP_DATE_STAMP, value, Arrays.asList(1, 2, 3));
    }

    public boolean setBurstNumber(int value) {
        return camera().setListed(SdkCamera.PROP_BURST_NUMBER, value, camera().getSupportedBurstNumbers());
    }

    public boolean setTimeLapseDuration(int value) {
        return camera().setListed(SdkCamera.PROP_TIMELAPSE_DURATION, value, camera().getSupportedTimeLapseDurations());
    }

    public boolean setTimeLapseInterval(int value) {
        return camera().setListed(SdkCamera.PROP_TIMELAPSE_INTERVAL, value, camera().getSupportedTimeLapseIntervals());
    }

    public boolean setUpsideDown(int value) {
        return camera().setListed(SdkCamera.PROP_UPSIDE_DOWN, value, Arrays.asList(0, 1));
    }

    public boolean setSlowMotion(int value) {
        return camera().setListed(SdkCamera.PROP_SLOW_MOTION, value, Arrays.asList(0, 1));
    }

    public boolean setPropertyValue(int propertyId, int value) {
        return camera().setProperty(propertyId, "" + value);
    }

    public boolean setStringPropertyValue(int propertyId, String value) {
        return camera().setProperty(propertyId, value);
    }
}
