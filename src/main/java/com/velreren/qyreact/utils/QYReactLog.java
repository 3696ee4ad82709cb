package com.velreren.qyreact.utils;

/**
 * The RN container's log: every call goes to the logger the host app set, and is dropped until one
 * is set.
 */
public class QYReactLog {
    private static IQYReactLogger logger;

    private QYReactLog() {
    }

    public static void setLogger(IQYReactLogger logger) {
        QYReactLog.logger = logger;
    }

    public static void d(Object... msg) {
        if (logger != null) {
            logger.d(msg);
        }
    }

    public static void i(Object... msg) {
        if (logger != null) {
            logger.i(msg);
        }
    }

    public static void e(Object... msg) {
        if (logger != null) {
            logger.e(msg);
        }
    }
}
