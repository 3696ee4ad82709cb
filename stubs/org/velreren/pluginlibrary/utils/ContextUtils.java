/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served.
 * This app runs no plugins: every context is the host's own.
 */
package org.velreren.pluginlibrary.utils;

import android.content.Context;

public class ContextUtils {

    /** The host context behind a plugin's context; here the context itself. */
    public static Context getOriginalContext(Context context) {
        return context;
    }

    /** Looks up the host app's resources by name. */
    public static ResourcesToolForPlugin getHostResourceTool(Context context) {
        return new ResourcesToolForPlugin(context.getResources(), context.getPackageName(), context.getClassLoader(), false);
    }
}
