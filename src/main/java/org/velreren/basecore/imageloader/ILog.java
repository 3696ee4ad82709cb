/*
 * Level-filtered logging for the image loader. Every message goes out under one fixed Android tag,
 * with the caller's tag and all arguments joined into the message text. Messages below the current
 * level are dropped before any text is built.
 */
package org.velreren.basecore.imageloader;

import android.util.Log;

public class ILog {
    private static final String IMAGE_TAG = "ImageLoader";

    /**
     * Holds the threshold. setDebug and setLogLevel both overwrite it, and the later call wins.
     */
    private static int sLogLevel = Log.WARN;
    /**
     * ImageLoader.init assigns this field directly, which leaves the log level unchanged.
     */
    public static boolean sDebug = false;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    /**
    * Default log level is WARN. updated by {@link #setDebug}
    */
    public static int getLogLevel() {
        return sLogLevel;
    }

    private static boolean isLoggable(int level) {
        // Android priorities rise from VERBOSE to ERROR, so a level passes when it is at or above
        // the threshold. At the default WARN, v, d and i print nothing.
        return level >= sLogLevel;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        if (debug) {
            sLogLevel = Log.VERBOSE;
        } else {
            sLogLevel = Log.WARN;
        }
    }

    private static String constructMsg(String tag, Object... args) {

        // Arguments are appended with no separator: v("X", "count=", 3) gives "[X]:count=3". A
        // Throwable adds its stack trace on a new line, and null prints as "null".
        StringBuilder sb = new StringBuilder(10);

        sb.append("[").append(tag).append("]:");

        if (args != null && args.length > 0) {

            for (Object o : args) {
                if (o instanceof Throwable) {
                    sb.append("\n").append(Log.getStackTraceString((Throwable) o));
                } else if (o instanceof String) {
                    sb.append((String) o);
                } else if (o != null) {
                    sb.append(o.toString());
                } else {
                    sb.append("null");
                }
            }
        }

        return sb.toString();
    }

    public static void v(String tag, Object... args) {

        if (isLoggable(Log.VERBOSE)) {
            Log.println(Log.VERBOSE, IMAGE_TAG, constructMsg(tag, args));
        }
    }

    public static void d(String tag, Object... args) {

        if (isLoggable(Log.DEBUG)) {
            Log.println(Log.DEBUG, IMAGE_TAG, constructMsg(tag, args));
        }
    }

    public static void i(String tag, Object... args) {

        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, IMAGE_TAG, constructMsg(tag, args));
        }
    }

    public static void w(String tag, Object... args) {

        if (isLoggable(Log.WARN)) {
            Log.println(Log.WARN, IMAGE_TAG, constructMsg(tag, args));
        }
    }

    public static void e(String tag, Object... args) {

        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, IMAGE_TAG, constructMsg(tag, args));
        }
    }
}
