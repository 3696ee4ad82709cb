package com.qualafen.crashreporter.util;

import android.util.Log;

/**
 * Crash reporter logging; prints only when debugging is switched on.
 */
public final class DebugLog {
    private static boolean debug = false;

    private DebugLog() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
