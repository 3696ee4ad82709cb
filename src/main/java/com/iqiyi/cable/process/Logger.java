/*
 * Static logging helpers for the codec layer that pass tag, message and format arguments to
 * CableLog; warn goes out at CableLog's info level.
 */
package com.iqiyi.cable.process;

/**
 * 编解码层的日志, 交给 {@link CableLog}
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg, Object... args) {
        CableLog.debug(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        CableLog.info(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        CableLog.error(tag, msg, args);
    }
}
