/*
 * Dex-based class loader for one component, adding a lookup confined to its own classes.
 */
package com.iqiyi.dynamic.component.loader;

import dalvik.system.DexClassLoader;

public class ComponentClassLoader extends DexClassLoader {

    public ComponentClassLoader(String dexPath, String optimizedDirectory,
                                String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Skips parent delegation: returns a class this loader already defined, else searches its own
     * dex through findClass, so only classes from this component are returned.
     */
    Class<?> loadClassLocally(String name) throws ClassNotFoundException {
        Class<?> clazz = findLoadedClass(name);
        if (clazz == null) {
            clazz = findClass(name);
        }
        if (clazz == null) {
            throw new ClassNotFoundException(name);
        }
        return clazz;
    }

    public void attachLoader(ComponentClassLoader classloader) {
        // Intentionally a no-op.
    }

}
