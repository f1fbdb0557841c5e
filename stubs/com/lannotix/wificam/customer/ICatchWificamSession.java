// Stand-in for the camera SDK's session (the vendor SDK is not served). It reaches only the
// simulated camera started at the same address (stubs/standin/SdkCamera.java), in-process, and
// hands out the clients of that camera. A session ends when destroyed, when the camera is switched
// off or when it restarts; its clients then throw IchInvalidSessionException. Listeners added
// through the static methods are session-wide and outlive sessions.
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.lannotix.wificam.customer.exception.IchListenerExistsException;
import com.lannotix.wificam.customer.exception.IchListenerNotExistsException;
import com.lannotix.wificam.customer.exception.IchPtpInitFailedException;
import com.lannotix.wificam.customer.type.ICatchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.SdkCamera;

/**
 * Binds a session to the simulated camera at an address and records that camera's generation when
 * the session opens. The link holds only while the session is open, the same camera object is
 * still at that address and its generation is unchanged. camera() enforces this for every client
 * factory and every listener change. Destroying the session clears its plain and custom listener
 * lists, while the static lists are shared by all sessions and ignore the global flag. Adding a
 * listener twice throws, and so does removing one that is absent. The listener getters return
 * copies, so a callback can change the lists safely.
 */
public class ICatchWificamSession {
    /** Event sent to the session-wide listeners when a device scan finds the camera. */
    public static final int EVENT_DEVICE_FOUND = 85;
    private static final Map<Integer, List<ICatchWificamListener>> staticListeners = new HashMap<>();

    private final Map<Integer, List<ICatchWificamListener>> listeners = new HashMap<>();
    private final Map<Integer, List<ICatchWificamListener>> customListeners = new HashMap<>();
    private SdkCamera camera;
    private int generation;
    private boolean open;

    public boolean prepareSession(String ipAddress, String username, String password) {
        if (!ICatchWificamConfig.getInstance().isPTPIPEnabled()) {
            throw new IchPtpInitFailedException("the camera speaks PTP/IP only");
        }
        SdkCamera found = SdkCamera.at(ipAddress);
        if (found == null || found.getGeneration() < 0) {
            return false;
        }
        camera = found;
        generation = found.getGeneration();
        open = true;
        found.openSession(this);
        return true;
    }

    public boolean checkConnection() {
        return open && SdkCamera.at(camera.getAddress()) == camera && camera.getGeneration() == generation;
    }

    public boolean destroySession() {
        if (!open) {
            throw new IchInvalidSessionException("no session");
        }
        open = false;
        camera.closeSession(this);
        synchronized (this) {
            listeners.clear();
            customListeners.clear();
        }
        return true;
    }

    /** The camera of this session, while the link holds. */
    public SdkCamera camera() {
        if (camera == null || !checkConnection()) {
            throw new IchInvalidSessionException("the session has no link to the camera");
        }
        return camera;
    }

    public ICatchWificamInfo getInfoClient() {
        camera();
        return new ICatchWificamInfo(this);
    }

    public ICatchWificamPreview getPreviewClient() {
        camera();
        return new ICatchWificamPreview(this);
    }

    public ICatchWificamControl getControlClient() {
        camera();
        return new ICatchWificamControl(this);
    }

    public ICatchWificamProperty getPropertyClient() {
        camera();
        return new ICatchWificamProperty(this);
    }

    public ICatchWificamPlayback getPlaybackClient() {
        camera();
        return new ICatchWificamPlayback(this);
    }

    public ICatchWificamVideoPlayback getVideoPlaybackClient() {
        camera();
        return new ICatchWificamVideoPlayback(this);
    }

    public ICatchWificamState getStateClient() {
        camera();
        return new ICatchWificamState(this);
    }

    synchronized boolean addListener(int eventId, ICatchWificamListener listener, boolean custom) {
        camera();
        add(custom ? customListeners : listeners, eventId, listener);
        return true;
    }

    synchronized boolean delListener(int eventId, ICatchWificamListener listener, boolean custom) {
        camera();
        del(custom ? customListeners : listeners, eventId, listener);
        return true;
    }

    /** The listeners of this session for an event (called by the camera). */
    public synchronized List<ICatchWificamListener> listenersFor(int eventId, boolean custom) {
        List<ICatchWificamListener> list = (custom ? customListeners : listeners).get(eventId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static boolean addEventListener(int eventId, ICatchWificamListener listener) {
        return addEventListener(eventId, listener, true);
    }

    public static boolean addEventListener(int eventId, ICatchWificamListener listener, boolean global) {
        synchronized (staticListeners) {
            add(staticListeners, eventId, listener);
        }
        return true;
    }

    public static boolean delEventListener(int eventId, ICatchWificamListener listener) {
        return delEventListener(eventId, listener, true);
    }

    public static boolean delEventListener(int eventId, ICatchWificamListener listener, boolean global) {
        synchronized (staticListeners) {
            del(staticListeners, eventId, listener);
        }
        return true;
    }

    public static List<ICatchWificamListener> staticListenersFor(int eventId) {
        synchronized (staticListeners) {
            List<ICatchWificamListener> list = staticListeners.get(eventId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Looks for a camera; a camera that is on is reported to the session-wide listeners of 85. */
    public static boolean startDeviceScan() {
        SdkCamera found = SdkCamera.get();
        if (found == null) {
            return false;
        }
        ICatchEvent event = new ICatchEvent(EVENT_DEVICE_FOUND, 1, 0, 0);
        for (ICatchWificamListener l : staticListenersFor(EVENT_DEVICE_FOUND)) {
            l.eventNotify(event);
        }
        return true;
    }

    private static void add(Map<Integer, List<ICatchWificamListener>> map, int eventId, ICatchWificamListener listener) {
        List<ICatchWificamListener> list = map.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(eventId, list);
        }
        if (list.contains(listener)) {
            throw new IchListenerExistsException("listener already added for event " + eventId);
        }
        list.add(listener);
    }

    private static void del(Map<Integer, List<ICatchWificamListener>> map, int eventId, ICatchWificamListener listener) {
        List<ICatchWificamListener> list = map.get(eventId);
        if (list == null || !list.remove(listener)) {
            throw new IchListenerNotExistsException("no such listener for event " + eventId);
        }
    }
}
