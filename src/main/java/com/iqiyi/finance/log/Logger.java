/*
 * Formats messages as "[category]:" followed by each object, and writes them to Android's log at
 * DEBUG priority when the level threshold allows.
 */
package com.iqiyi.finance.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class Logger {

    /**
     * The default threshold of WARN suppresses print until setLevel lowers it; with VERBOSE (2),
     * DEBUG (3) passes because 3 >= 2.
     */
    private static int level = Log.WARN;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    private static boolean isEnabled(int level) {
        return level >= Logger.level;
    }

    private static String format(String category, Object... objects) {
        StringBuilder builder = new StringBuilder(10);
        builder.append("[").append(category).append("]").append(":");
        // Null or empty varargs yield just the category prefix.
        if (objects == null || objects.length <= 0) {
            return builder.toString();
        }

        for (Object object : objects) {
            // Throwables become a newline plus a full stack trace; null entries print as the text
            // null.
            if (object instanceof Throwable) {
                builder.append("\n").append(Log.getStackTraceString((Throwable) object));
            } else if (object instanceof String) {
                builder.append((String) object);
            } else if (object != null) {
                builder.append(object.toString());
            } else {
                builder.append("null");
            }
        }
        return builder.toString();
    }

    @SuppressLint("LogTagMismatch")
    public static void print(String category, Object... objects) {
        if (isEnabled(Log.DEBUG)) {
            String content = format(category, objects);
            Log.println(Log.DEBUG, category, content);
        }
    }
}
