/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served:
 * only what the plugin centre (org.velreren.video.module.plugin*) calls.
 */
package org.velreren.pluginlibrary.utils;

import android.util.Log;

/**
 * Log of the plugin framework; debug logs print only when android.util.Log enables the tag.
 */
public final class PluginDebugLog {

    private PluginDebugLog() {
    }

    public static void log(String tag, Object msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void formatLog(String tag, String format, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    /**
     * Runtime events are always logged.
     */
    public static void runtimeFormatLog(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
