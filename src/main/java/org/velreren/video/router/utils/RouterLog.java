/*
 * Writes messages under the fixed "RouterLog" tag. Each message is format-expanded and prefixed
 * with the current thread id and the simple name of the calling class and method. Logging is
 * enabled when setDebug asks for it or when the platform reports the tag loggable at VERBOSE.
 */
package org.velreren.video.router.utils;

import android.util.Log;

import java.util.Locale;

@Deprecated
public class RouterLog {

    private static final String TAG = "RouterLog";
    /**
     * Reads the platform property once when the class loads, so logging can already be on before
     * setDebug is ever called.
     */
    private static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void setDebug(boolean isDebug) {
        // The platform check is ORed in, so setDebug(false) cannot silence the tag while it is
        // loggable at VERBOSE.
        DEBUG = isDebug || Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void v(String message, Object... args) {
        if (DEBUG) Log.v(TAG, buildMessage(message, args));
    }

    public static void d(String message, Object... args) {
        if (DEBUG) Log.d(TAG, buildMessage(message, args));
    }

    public static void e(String message, Object... args) {
        if (DEBUG) Log.e(TAG, buildMessage(message, args));
    }

    private RouterLog() {
    }

    private static String buildMessage(String message, Object... args) {
        String msg = "build Message error!";
        try {
            if (args != null) {
                message = String.format(Locale.US, message, args);
            }

            String caller = "<unknown>";
            // Frame 0 is buildMessage and frame 1 is v, d or e. Starting at 2 skips both and lands
            // on the code that called the logger.
            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
            for (int i = 2; i < trace.length; i++) {
                if (!trace[i].getClass().equals(RouterLog.class)) {
                    String callingClass = trace[i].getClassName();
                    // Removes the package and then any outer-class prefix. For example,
                    // "a.b.Foo$Bar" becomes "Bar".
                    callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                    caller = callingClass + "." + trace[i].getMethodName();
                    break;
                }
            }
            // Produces text such as "[12] Bar.onClick: loaded". If any step above throws, for
            // example a format string that does not match its args, the fixed fallback text is
            // returned instead.
            msg = String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, message);
        } catch (Exception e) {
            // ignored
        }
        return msg;
    }

}
