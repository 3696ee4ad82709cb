/*
 * Static logging helpers that write each message through Android's Log. Every method except info
 * logs at debug level, and info logs at info level. Multi-part messages are concatenated with no
 * separator.
 */
package com.iqiyi.pushsdk.log;

import android.util.Log;

/**
 * The push SDKs' log: each call writes one debug line of its parts joined.
 */
public final class PushLogger {

    private static final String TAG = "PushSdk";

    private PushLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void log(Class<?> cls, Object... parts) {
        // Uses the class's simple name as the log tag.
        Log.d(cls.getSimpleName(), join(parts));
    }

    public static void print(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void logTag(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Appending an Object writes a null part as "null".
            sb.append(part);
        }
        return sb.toString();
    }
}
