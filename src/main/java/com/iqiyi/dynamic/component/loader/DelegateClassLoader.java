/*
 * Singleton fallback class loader that resolves names across the registered component loaders. Its
 * findClass asks each component loader for a class from its own dex, substitutes the recovery
 * activity for names the component manager reports as activities, and otherwise fails.
 */
package com.iqiyi.dynamic.component.loader;

import android.util.Log;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.installer.ComponentRecoveryActivity;

import dalvik.system.PathClassLoader;

import java.util.HashMap;
import java.util.Map;

public final class DelegateClassLoader extends PathClassLoader {

    /**
     * When set, each findClass request is logged with its class name.
     */
    public static boolean debugEnabled;

    private static DelegateClassLoader instance;
    /**
     * Creation is synchronized on the class, so concurrent first calls share one instance.
     */
    public static DelegateClassLoader getInstance() {
        synchronized (DelegateClassLoader.class) {
            if (instance == null) {
                instance = new DelegateClassLoader();
            }
        }
        return instance;
    }

    private static String TAG = "DelegateClassLoader";
    /**
     * Keyed by the name passed to registerLoader; registering the same key again replaces the
     * earlier loader.
     */
    private Map<String, ComponentClassLoader> componentLoaders = new HashMap<>();
    private ComponentManager componentManager;

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (debugEnabled) {
            Log.i(TAG, "find class " + name);
        }
        // Names under org.apache.http are rejected before any component loader is searched.
        if (name.startsWith("org.apache.http")) {
            throw new ClassNotFoundException(name);
        }
        // HashMap order is unspecified, so if several components define the same name, which one
        // is returned is not fixed.
        for (ComponentClassLoader componentClassloader : componentLoaders.values()) {
            try {
                Class<?> clazz = componentClassloader.loadClassLocally(name);
                if (clazz != null) {
                    return clazz;
                }
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }
        // Classes known to the manager but not loadable fall back to the recovery activity.
        if (componentManager.isActivityComponent(name)) {
            return ComponentRecoveryActivity.class;
        }
        throw new ClassNotFoundException(name);
    }

    public void registerLoader(String className, ComponentClassLoader classLoader) {
        componentLoaders.put(className, classLoader);
    }

    public ComponentClassLoader getLoader(String className) {
        return componentLoaders.get(className);
    }

    protected DelegateClassLoader() {
        super(null, null);
    }

}
