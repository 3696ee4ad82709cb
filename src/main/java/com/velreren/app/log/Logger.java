/*
 * Static facade over a LoggerImpl created at class load; both isEnabled and log go through that
 * provider.
 */
package com.velreren.app.log;

public class Logger {

    private static LogProvider provider = new LoggerImpl();
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return provider.isEnabled();
    }

    public static void log (String tag, Object... messages) {
        provider.log(tag, messages);
    }
}
