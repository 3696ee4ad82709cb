/*
 * Sends log output to android.util.Log at the matching level and joins varargs into one message
 * first. The debug flag is a static field, so every instance shares it. Joining reuses one
 * StringBuilder per thread instead of allocating a new one for each call.
 */
package org.velreren.android.pingback.internal.logger;

import android.util.Log;

import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * Android logger
 */
final class AndroidLogger implements IPingbackLogger {

    /**
     * Static, so calling setDebug on any instance changes what isDebug returns on every instance.
     */
    private static boolean sIsDebug = false;

    /**
     * Each thread gets its own builder, so concurrent log calls never write into the same buffer.
     */
    private static ThreadLocal<StringBuilder> mStringBuilderThreadLocal = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    private static void setDebugStatic(boolean isDebug) {
        sIsDebug = isDebug;
    }

    private static String concatString(Object ... args) {
        String ret = "";
        // With no arguments the message is empty, and a single argument goes through
        // String.valueOf, so a lone null becomes the text "null".
        if (args.length == 0) {
            ret = "";
        } else if (args.length == 1) {
            ret = String.valueOf(args[0]);
        } else {
            StringBuilder stringBuilder = mStringBuilderThreadLocal.get();
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            } else {
                // Clears any text left over from this thread's previous message before appending.
                stringBuilder.setLength(0);
            }
            for (Object arg : args) {
                // In the multi-argument path null arguments are skipped, so ("a", null, 1) becomes
                // "a1".
                if (arg != null) {
                    try {
                        stringBuilder.append(String.valueOf(arg));
                    } catch (Exception ex) {
                        // If an argument's toString throws, the error is logged through
                        // PingbackLog and only that argument is left out.
                        PingbackLog.e("PingbackAndroidLogger", ex);
                    }
                }
            }

            ret = stringBuilder.toString();
        }

        return ret;
    }

    @Override
    public void setDebug(boolean debug) {
        setDebugStatic(debug);
    }

    @Override
    public boolean isDebug() {
        return sIsDebug;
    }


    @Override
    public void v(String tag, Object... args) {
        Log.v(tag, concatString(args));
    }

    @Override
    public void d(String tag, Object... args) {
        Log.d(tag, concatString(args));
    }

    @Override
    public void i(String tag, Object... args) {
        Log.i(tag, concatString(args));
    }

    @Override
    public void w(String tag, Object... args) {
        Log.w(tag, concatString(args));
    }

    @Override
    public void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    @Override
    public void e(String tag, Throwable throwable) {
        // Throwable errors are logged with the fixed message "Error: " followed by the stack
        // trace.
        Log.e(tag, "Error: ", throwable);
    }

    @Override
    public void e(String tag, Object ... args) {
        Log.e(tag, concatString(args));
    }
}
