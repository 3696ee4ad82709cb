/*
 * Keeps a process-wide map from key to ContainerDelegate subclass, held in a ConcurrentHashMap so
 * different threads can register and look up.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Container delegate classes by key, for NavigationConfig.delegateKey.
 */
public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    private final Map<String, Class<? extends ContainerDelegate>> classes = new ConcurrentHashMap<>();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, Class<? extends ContainerDelegate> clazz) {
        // A null key or class throws NullPointerException; a repeated key overwrites the previous
        // class.
        classes.put(key, clazz);
    }

    public Class<? extends ContainerDelegate> getDelegateClass(String key) {
        // Checking for null first avoids the map's exception, so a missing key simply yields null.
        return key == null ? null : classes.get(key);
    }
}
