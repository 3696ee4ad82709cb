/*
 * Logcat wrappers that prefix each tag with "QYFlutter-" and join the varargs with no separator;
 * e.g. d("Init", "took ", 12, "ms") logs "took 12ms" under "QYFlutter-Init".
 */
package com.velreren.flutter;

import android.util.Log;

/**
 * Log of the Flutter host.
 */
public final class QYFlutterLog {
    private static final String PREFIX = "QYFlutter-";

    private QYFlutterLog() {
    }

    public static void d(String tag, Object... msg) {
        Log.d(PREFIX + tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(PREFIX + tag, join(msg));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as the text "null".
            sb.append(part);
        }
        return sb.toString();
    }
}
