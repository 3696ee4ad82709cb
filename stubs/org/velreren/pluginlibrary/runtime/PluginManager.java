/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served.
 * This app runs no plugins, so no plugin activity ever reports to the callbacks.
 */
package org.velreren.pluginlibrary.runtime;

import android.app.Application;

public class PluginManager {

    public static void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
    }
}
