/*
 * Gives static logging calls that forward to one replaceable IPingbackLogger, which starts out as
 * AndroidLogger. Every call checks that a logger is set and then delegates to it. setDebugMode
 * sets the logger's debug flag and a separate detail-log flag held here.
 */
package org.velreren.android.pingback.internal.logger;

import org.velreren.android.pingback.logger.IPingbackLogger;

public class PingbackLog {

    /**
     * Set to an AndroidLogger by the static block and replaced only through setLogger.
     */
    private static IPingbackLogger sLogger;
    /**
     * Written only by setDebugMode and kept apart from the logger, so replacing the logger does
     * not change it.
     */
    private static boolean sEnableDetailLog = false;

    static {
        sLogger = new AndroidLogger();
    }

    private PingbackLog() {
    }

    public static void setLogger(IPingbackLogger logger) {
        // A null logger is ignored and the current logger stays in place.
        if (logger == null) {
            return;
        }

        sLogger = logger;
    }

    public static boolean isDebug() {
        // Reads the current logger's own flag, so after setLogger the result depends on the new
        // logger and not on sEnableDetailLog.
        return sLogger != null && sLogger.isDebug();
    }

    public static boolean isEnableDetailLog() {
        return sEnableDetailLog;
    }

    public static void setDebugMode(boolean debugMode) {
        if (sLogger != null) {
            sLogger.setDebug(debugMode);
        }

        // Updated even when no logger is set.
        sEnableDetailLog = debugMode;
    }

    public static void v(String tag, Object ... args) {
        if (sLogger != null) {
            sLogger.v(tag, args);
        }
    }

    public static void d(String tag, Object ... args) {
        if (sLogger != null) {
            sLogger.d(tag, args);
        }
    }

    public static void i(String tag, Object ... args) {
        if (sLogger != null) {
            sLogger.i(tag, args);
        }
    }

    public static void w(String tag, Object ... args) {
        if (sLogger != null) {
            sLogger.w(tag, args);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (sLogger != null) {
            sLogger.w(tag, throwable);
        }
    }

    public static void e(String tag, Object ... args) {
        if (sLogger != null) {
            sLogger.e(tag, args);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (sLogger != null) {
            sLogger.e(tag, throwable);
        }
    }

}
