package org.velreren.android.corejar.debug;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * The app's log: each call joins its message parts and prints them through android.util.Log
 * only while the debug switch is on. {@link #log} also keeps its lines in {@link #logBuffer}
 * whatever the switch, so a feedback report can carry them.
 */
@SuppressLint("UseLogDirectly")
public class DebugLog {

    private static volatile boolean sIsDebug = false;

    /** The launch test mode: off in this build, nothing switches it on. */
    private static final boolean sIsLaunchTestMode = false;

    /** Recent lines of {@link #log}, sent with feedback reports. */
    public static final LogBuffer logBuffer = new LogBuffer();
    public static final LogBuffer playerBuffer = new LogBuffer();
    public static final LogBuffer viewTraceBuffer = new LogBuffer();
    public static final LogBuffer viewHistoryBuffer = new LogBuffer();
    public static final LogBuffer collectionBuffer = new LogBuffer();
    public static final LogBuffer skinLogBuffer = new LogBuffer();

    /** A log text that is built only when someone asks for it. */
    public interface IGetLog {
        String getLog();
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isLaunchTestMode() {
        return sIsLaunchTestMode;
    }

    public static void v(String tag, Object... msg) {
        if (sIsDebug) {
            Log.v(tag, join(msg));
        }
    }

    public static void d(String tag, Object... msg) {
        if (sIsDebug) {
            Log.d(tag, join(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (sIsDebug) {
            Log.i(tag, join(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        if (sIsDebug) {
            Log.w(tag, join(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (sIsDebug) {
            Log.e(tag, join(msg));
        }
    }

    /** Like {@link #d}, and the line is also kept in {@link #logBuffer}. */
    public static void log(String tag, Object... msg) {
        String text = join(msg);
        logBuffer.add(tag, text);
        if (sIsDebug) {
            Log.d(tag, text);
        }
    }

    /** owner is the page (or its tag) whose lifecycle step is logged. */
    public static void logLifeCycle(Object owner, String step) {
        if (sIsDebug && owner != null) {
            String name = owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
            Log.d("LifeCycle", name + " " + step);
        }
    }

    /** Prints every field of obj with its value. */
    public static void printObjFileds(Object obj) {
        if (!sIsDebug || obj == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append(" {");
        for (Field field : obj.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                sb.append(' ').append(field.getName()).append('=').append(field.get(obj)).append(';');
            } catch (Exception e) {
                sb.append(' ').append(field.getName()).append("=?;");
            }
        }
        Log.d("DebugLog", sb.append(" }").toString());
    }

    public static String getFeedBackLog() {
        return logBuffer.toString();
    }

    private static String join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : msg) {
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Keeps the last {@link #MAX_LINES} lines; toString gives them oldest first. */
    public static class LogBuffer {
        private static final int MAX_LINES = 200;
        private final String[] lines = new String[MAX_LINES];
        private int next;
        private int count;

        public synchronized void add(String tag, String text) {
            lines[next] = tag + ": " + text;
            next = (next + 1) % MAX_LINES;
            count = Math.min(count + 1, MAX_LINES);
        }

        @Override
        public synchronized String toString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(lines[(next - count + i + MAX_LINES) % MAX_LINES]).append('\n');
            }
            return sb.toString();
        }
    }
}
