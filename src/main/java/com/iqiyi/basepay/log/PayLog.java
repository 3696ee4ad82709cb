/*
 * Writes pay SDK messages to the Android log under one tag, joining the varargs parts with spaces.
 * The debug-level methods log, d and debug depend on a static flag that init() turns on and
 * nothing shown turns off. The info and error lines are written whatever the flag is.
 */
package com.iqiyi.basepay.log;

import android.util.Log;

/**
 * Log of the pay SDK. Messages are joined from their parts; debug output is on after init().
 */
public class PayLog {
    private static final String TAG = "PayLog";
    private static boolean debug;

    public static void init() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(Object... parts) {
        if (debug) {
            Log.d(TAG, join(parts));
        }
    }

    public static void d(Object... parts) {
        log(parts);
    }

    public static void debug(Object... parts) {
        log(parts);
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void logError(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void e(Throwable e) {
        logException(e);
    }

    public static void logException(Throwable e) {
        // String.valueOf gives "null" when e is null.
        Log.e(TAG, String.valueOf(e), e);
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // A Throwable part expands to its full stack trace. Any other part goes through
                // append(Object), so a null part prints as "null".
                builder.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : part).append(' ');
            }
        }
        // trim drops the trailing space, and a null parts array gives "".
        return builder.toString().trim();
    }
}
