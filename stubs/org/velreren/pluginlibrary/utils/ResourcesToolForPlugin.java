/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served:
 * looks up resource ids by name in one package, and styleables in that package's R class.
 */
package org.velreren.pluginlibrary.utils;

import android.content.res.Resources;

public class ResourcesToolForPlugin {
    private final Resources mResources;
    private final String mPackageName;
    private final ClassLoader mClassLoader;

    /**
     * @param fromFramework whether the package is the framework's; the lookups are the same
     */
    public ResourcesToolForPlugin(Resources resources, String packageName, ClassLoader classLoader, boolean fromFramework) {
        mResources = resources;
        mPackageName = packageName;
        mClassLoader = classLoader;
    }

    public int getResourceIdForString(String name) {
        return mResources.getIdentifier(name, "string", mPackageName);
    }

    public int getResourceIdForID(String name) {
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    /** The attribute index named in the package's R.styleable, or -1. */
    public int getResourceForStyleable(String name) {
        Object value = styleableField(name);
        return value instanceof Integer ? (Integer) value : -1;
    }

    /** The attribute array named in the package's R.styleable, or null. */
    public int[] getResourceForStyleables(String name) {
        Object value = styleableField(name);
        return value instanceof int[] ? (int[]) value : null;
    }

    private Object styleableField(String name) {
        try {
            return Class.forName(mPackageName + ".R$styleable", true, mClassLoader).getField(name).get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
