package org.velreren.net;

import android.util.Log;

/**
 * Log of the HTTP library. Messages are format strings (String.format) and are printed only while
 * DEBUG is on.
 */
public class HttpLog {

    public static final String TAG = "HttpManager";

    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void v(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, format(format, args));
        }
    }

    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void e(String format, Object... args) {
        if (DEBUG) {
            Log.e(TAG, format(format, args));
        }
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
