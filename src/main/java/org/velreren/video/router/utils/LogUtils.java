/*
 * Sends tagged log messages to a pluggable ILog, and nothing is logged unless debug mode has been
 * switched on. DefaultLog, the logger used at start, passes each level straight to
 * android.util.Log. The static state is shared by the whole process.
 */
package org.velreren.video.router.utils;

import android.util.Log;

public final class LogUtils {

    public interface ILog {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    public static class DefaultLog implements ILog {

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    /**
     * Starts false, so every log call is silent until setDebug(true) is called.
     */
    private static boolean sDebug = false;
    private static ILog sLogger = new DefaultLog();

    private LogUtils() {
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * A null logger is ignored, so sLogger is never null and the level methods never need a null
     * check.
     */
    public static void setLogger(ILog logger) {
        if (logger != null) {
            sLogger = logger;
        }
    }

    /**
     * Each level method checks the debug flag at the moment of the call, so switching debug on or
     * off takes effect right away for any logger already set.
     */
    public static void v(String tag, String msg) {
        if (isDebug()) {
            sLogger.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            sLogger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            sLogger.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            sLogger.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            sLogger.e(tag, msg);
        }
    }

}
