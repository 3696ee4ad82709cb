package com.velreren.qyreact.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event listeners of one host, by the unique id of their view; registered with
 * ReactEventManager while it has listeners.
 */
public class ReactEventRegister {
    private final Map<String, ReactEventListener> listeners = new ConcurrentHashMap<>();

    public void registerEventListner(String uniqueId, ReactEventListener listener) {
        listeners.put(uniqueId, listener);
        ReactEventManager.getInstance().registerEventRegister(this);
    }

    public void unRegisterEventListener(String uniqueId, ReactEventListener listener) {
        listeners.remove(uniqueId, listener);
        if (listeners.isEmpty()) {
            ReactEventManager.getInstance().unregisterEventRegister(this);
        }
    }

    public Map<String, ReactEventListener> getReactEventListenerMap() {
        return listeners;
    }
}
