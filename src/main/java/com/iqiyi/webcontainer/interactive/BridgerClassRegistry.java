/*
 * Keeps a process-wide map from key to BridgerBundle class. Backed by a ConcurrentHashMap, so
 * registration and lookup can run on different threads.
 */
package com.iqiyi.webcontainer.interactive;

import com.iqiyi.webcontainer.webview.BridgerBundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridger bundle classes by key, for NavigationConfig.bridgerClassKey.
 */
public class BridgerClassRegistry {
    private static final BridgerClassRegistry INSTANCE = new BridgerClassRegistry();
    private final Map<String, Class<? extends BridgerBundle>> classes = new ConcurrentHashMap<>();

    public static BridgerClassRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, Class<? extends BridgerBundle> clazz) {
        // ConcurrentHashMap throws NullPointerException on a null key or class; registering a key
        // again replaces the earlier class.
        classes.put(key, clazz);
    }

    public Class<? extends BridgerBundle> getBridgerClass(String key) {
        // A null key returns null instead of throwing, the same result as an unknown key.
        return key == null ? null : classes.get(key);
    }
}
