/*
 * Lazily created singleton that routes ReactEvent objects to the ReactEventListener instances held
 * by each ReactEventRegister, keyed by view unique ID. Registers are added and removed only from
 * inside this package. An event with an empty uniqueID reaches every listener of every register;
 * otherwise each register hands it only to the listener stored under that ID.
 */
package com.velreren.qyreact.event;

import com.velreren.baselib.util.StringUtils2;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactEventManager {

    private static ReactEventManager mInstance;
    private static final Object mLock = new Object();
    /**
     * CopyOnWriteArraySet lets emitEvent loop over a snapshot while registers are added or removed
     * on other threads, and adding an equal register twice keeps one entry.
     */
    private CopyOnWriteArraySet<ReactEventRegister> eventRegisters = new CopyOnWriteArraySet<>();

    public static ReactEventManager getInstance() {
        // The lock makes concurrent first calls share a single instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new ReactEventManager();
            }
            return mInstance;
        }
    }

    void registerEventRegister(ReactEventRegister register) {
        eventRegisters.add(register);
    }

    void unregisterEventRegister(ReactEventRegister register) {
        eventRegisters.remove(register);
    }

    public void emitEvent(ReactEvent event) {
        if (event == null) {
            return;
        }
        for (ReactEventRegister register : eventRegisters) {
            Map<String, ReactEventListener> reactEventListenerMap = register.getReactEventListenerMap();
            String uniqueID = event.getUniqueID();
            // 无uniqueID时分发给所有监听者
            if (StringUtils2.isEmpty(uniqueID)) {
                for (ReactEventListener listener : reactEventListenerMap.values()) {
                    listener.handleReactEvent(event);
                }
            } else {
                // A register with no listener for this ID is skipped silently, so an ID unknown to
                // every register delivers nothing.
                ReactEventListener listener = reactEventListenerMap.get(uniqueID);
                if (listener != null) {
                    listener.handleReactEvent(event);
                }
            }
        }
    }

    /**
     * Same routing as above but limited to the given register, which need not be in the registered
     * set.
     */
    public void emitEvent(ReactEvent event, ReactEventRegister register) {
        if (event == null) {
            return;
        }
        String uniqueID = event.getUniqueID();
        Map<String, ReactEventListener> reactEventListenerMap = register.getReactEventListenerMap();
        if (StringUtils2.isEmpty(uniqueID)) {
            for (ReactEventListener listener : reactEventListenerMap.values()) {
                listener.handleReactEvent(event);
            }
        } else {
            ReactEventListener listener = reactEventListenerMap.get(uniqueID);
            if (listener != null) {
                listener.handleReactEvent(event);
            }
        }
    }
}
