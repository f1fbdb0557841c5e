package com.lannotix.sbcapp.MyCamera;

import android.content.Context;

import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.SDKSession;
import com.lannotix.wificam.customer.ICatchWificamAssist;
import com.lannotix.wificam.customer.ICatchWificamControl;
import com.lannotix.wificam.customer.ICatchWificamPlayback;
import com.lannotix.wificam.customer.ICatchWificamPreview;
import com.lannotix.wificam.customer.ICatchWificamProperty;
import com.lannotix.wificam.customer.ICatchWificamSession;
import com.lannotix.wificam.customer.ICatchWificamState;
import com.lannotix.wificam.customer.ICatchWificamVideoPlayback;

/**
 * The one camera of the app: its SDK session and the clients taken from it. The session object
 * stays the same across connections; prepareSession opens a new SDK session each time, and
 * initCamera must run after every successful prepare.
 */
public class MyCamera {
    private static MyCamera instance;
    private SDKSession sdkSession = new SDKSession();
    private ICatchWificamPreview previewStreamClient;
    private ICatchWificamVideoPlayback videoPlaybackClient;
    private ICatchWificamControl cameraActionClient;
    private ICatchWificamProperty cameraPropertyClient;
    private ICatchWificamAssist cameraAssistClient;
    private ICatchWificamPlayback playbackClient;
    private ICatchWificamState cameraStateClient;
    private int myMode;

    public static synchronized MyCamera getInstance() {
        if (instance == null) {
            instance = new MyCamera();
        }
        return instance;
    }

    public SDKSession getSDKsession() {
        return sdkSession;
    }

    /**
     * Takes the clients from the prepared session and hands them to the shared CameraProperties
     * and CameraAction wrappers, which stay without clients until then.
     */
    public void initCamera(Context context) {
        ICatchWificamSession session = sdkSession.getSDKSession();
        try {
            previewStreamClient = session.getPreviewClient();
            videoPlaybackClient = session.getVideoPlaybackClient();
            cameraActionClient = session.getControlClient();
            cameraPropertyClient = session.getPropertyClient();
            playbackClient = session.getPlaybackClient();
            cameraStateClient = session.getStateClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraAssistClient = ICatchWificamAssist.getInstance();
        CameraProperties.getInstance().initCameraProperties();
        CameraAction.getInstance().initCameraAction();
    }

    /**
     * Keeps the mode the connection was made in (the connecting screens pass 1).
     */
    public void setMyMode(int mode) {
        myMode = mode;
    }

    /**
     * Ends the SDK session and drops its clients; the next connection prepares a new session.
     */
    public void destroyCamera() {
        sdkSession.destroySession();
        previewStreamClient = null;
        videoPlaybackClient = null;
        cameraActionClient = null;
        cameraPropertyClient = null;
        playbackClient = null;
        cameraStateClient = null;
    }

    public ICatchWificamPreview getpreviewStreamClient() {
        return previewStreamClient;
    }

    public ICatchWificamVideoPlayback getVideoPlaybackClint() {
        return videoPlaybackClient;
    }

    public ICatchWificamControl getcameraActionClient() {
        return cameraActionClient;
    }

    public ICatchWificamProperty getCameraPropertyClint() {
        return cameraPropertyClient;
    }

    public ICatchWificamAssist getCameraAssistClint() {
        return cameraAssistClient;
    }

    public ICatchWificamPlayback getPlaybackClient() {
        return playbackClient;
    }

    public ICatchWificamState getCameraStateClient() {
        return cameraStateClient;
    }
}
