package com.lannotix.sbcapp.SdkApi;

import android.os.Handler;

import com.lannotix.wificam.customer.ICatchWificamListener;
import com.lannotix.wificam.customer.type.ICatchEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns camera events into messages of the given handler. One listener is kept per event id and
 * kind, so adding an id twice delivers it once. Camera events become these message codes:
 * 1 capture complete -> 1; 17 link lost -> 17; 19 card in/out -> 170 / 16; 33 card full -> 4;
 * 34 recording stopped -> 5; 35 recording started -> 6, then 12; 36 battery level -> 0;
 * 65 stream broken -> 10; 81 time-lapse stopped -> 9; 82 time-lapse file added -> 7;
 * 96 and 97 firmware steps -> 18; 98 firmware installed -> 14; any other id keeps its number.
 * Every message carries the event's two int values as arg1 and arg2; custom events keep their id
 * as the code and also carry the first value as obj.
 */
public class SDKEvent {
    private final Handler handler;
    private final Map<Integer, ICatchWificamListener> eventListeners = new HashMap<>();
    private final Map<Integer, ICatchWificamListener> staticListeners = new HashMap<>();
    private final Map<Integer, ICatchWificamListener> customizeListeners = new HashMap<>();

    public SDKEvent(Handler handler) {
        this.handler = handler;
    }

    public void addEventListener(int eventId) {
        if (eventListeners.containsKey(eventId)) {
            return;
        }
        ICatchWificamListener listener = new EventListener();
        if (CameraAction.getInstance().addEventListener(eventId, listener)) {
            eventListeners.put(eventId, listener);
        }
    }

    public void delEventListener(int eventId) {
        ICatchWificamListener listener = eventListeners.remove(eventId);
        if (listener != null) {
            CameraAction.getInstance().delEventListener(eventId, listener);
        }
    }

    /**
     * Session-wide: the listener stays when the session ends.
     */
    public void addStaticEventListener(int eventId) {
        if (staticListeners.containsKey(eventId)) {
            return;
        }
        ICatchWificamListener listener = new EventListener();
        if (CameraAction.addStaicEventListener(eventId, listener)) {
            staticListeners.put(eventId, listener);
        }
    }

    public void delStaticEventListener(int eventId) {
        ICatchWificamListener listener = staticListeners.remove(eventId);
        if (listener != null) {
            CameraAction.delStaicEventListener(eventId, listener);
        }
    }

    public void addCustomizeEvent(int eventId) {
        if (customizeListeners.containsKey(eventId)) {
            return;
        }
        ICatchWificamListener listener = new CustomizeListener();
        if (CameraAction.getInstance().addCustomEventListener(eventId, listener)) {
            customizeListeners.put(eventId, listener);
        }
    }

    public void delCustomizeEventListener(int eventId) {
        ICatchWificamListener listener = customizeListeners.remove(eventId);
        if (listener != null) {
            CameraAction.getInstance().delCustomEventListener(eventId, listener);
        }
    }

    private void send(int what, ICatchEvent event) {
        handler.obtainMessage(what, event.getIntValue1(), event.getIntValue2()).sendToTarget();
    }

    private class EventListener implements ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            switch (event.getEventID()) {
                case 19:
                    send(event.getIntValue1() == 1 ? 170 : 16, event);
                    break;
                case 33:
                    send(4, event);
                    break;
                case 34:
                    send(5, event);
                    break;
                case 35:
                    send(6, event);
                    send(12, event);
                    break;
                case 36:
                    send(0, event);
                    break;
                case 65:
                    send(10, event);
                    break;
                case 81:
                    send(9, event);
                    break;
                case 82:
                    send(7, event);
                    break;
                case 96:
                case 97:
                    send(18, event);
                    break;
                case 98:
                    send(14, event);
                    break;
                default:
                    send(event.getEventID(), event);
                    break;
            }
        }
    }

    private class CustomizeListener implements ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            handler.obtainMessage(event.getEventID(), event.getIntValue1(), event.getIntValue2(),
                    Integer.valueOf(event.getIntValue1())).sendToTarget();
        }
    }
}
