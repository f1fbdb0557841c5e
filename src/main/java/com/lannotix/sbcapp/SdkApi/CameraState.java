/*
 * A lazily created singleton whose three queries all take the same path. Each one fetches the
 * state client from MyCamera at the moment it is called, so a newly connected camera is picked up,
 * then asks that client one question and prints any SDK exception.
 */
package com.lannotix.sbcapp.SdkApi;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamState;

/**
 * What the camera is busy with, read from the state client of the current camera. Without a
 * client, or when the read fails, the answer is false.
 */
public class CameraState {
    private static CameraState instance;

    /**
     * Created on first use and reused after that; the object keeps no state of its own, so every
     * call behaves the same.
     */
    public static CameraState getInstance() {
        if (instance == null) {
            instance = new CameraState();
        }
        return instance;
    }

    public boolean isMovieRecording() {
        ICatchWificamState state = MyCamera.getInstance().getCameraStateClient();
        // A false result cannot be told apart from a missing client or a thrown error, because all
        // three paths return false.
        boolean result = false;
        if (state == null) {
            return result;
        }
        try {
            result = state.isMovieRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isTimeLapseVideoOn() {
        ICatchWificamState state = MyCamera.getInstance().getCameraStateClient();
        boolean result = false;
        if (state == null) {
            return result;
        }
        try {
            result = state.isTimeLapseVideoOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isTimeLapseStillOn() {
        ICatchWificamState state = MyCamera.getInstance().getCameraStateClient();
        boolean result = false;
        if (state == null) {
            return result;
        }
        try {
            result = state.isTimeLapseStillOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
