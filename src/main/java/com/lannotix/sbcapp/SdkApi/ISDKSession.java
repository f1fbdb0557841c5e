package com.lannotix.sbcapp.SdkApi;

/**
 * Opening a session with the camera at a given address.
 */
public interface ISDKSession {
    boolean prepareSession(String ipAddress);
}
