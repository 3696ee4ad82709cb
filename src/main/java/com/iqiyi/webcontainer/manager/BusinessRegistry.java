/*
 * A process-wide map from a business key to the BusinessPlugin class registered for it, read and
 * written from any thread through a ConcurrentHashMap.
 */
package com.iqiyi.webcontainer.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Business plugin classes by key, for BusinessConfig.businessKey.
 */
public class BusinessRegistry {
    private static final BusinessRegistry INSTANCE = new BusinessRegistry();
    private final Map<String, Class<? extends BusinessPlugin>> classes = new ConcurrentHashMap<>();

    public static BusinessRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, Class<? extends BusinessPlugin> clazz) {
        // A second register under the same key replaces the earlier class. A null key or class
        // throws, because ConcurrentHashMap rejects nulls.
        classes.put(key, clazz);
    }

    public Class<? extends BusinessPlugin> getBusinessClass(String key) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key. An unknown
        // key also yields null.
        return key == null ? null : classes.get(key);
    }
}
