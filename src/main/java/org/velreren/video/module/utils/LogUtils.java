/*
 * Gates every log call on a static debug flag and forwards it to a replaceable ILog, which
 * defaults to DefaultLog writing to android.util.Log. The flag and the logger are static state
 * shared by the whole process, so setDebug and setLogger affect every caller. With debug off, no
 * logger method runs and the arguments are never joined.
 */
package org.velreren.video.module.utils;

import android.support.annotation.Keep;

@Keep
public final class LogUtils {
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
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

    public static void setLogger(ILog logger) {
        // A null argument is ignored and the current logger stays, so sLogger never becomes null.
        if (logger != null) {
            sLogger = logger;
        }
    }

    public static void v(String name, Object... msgList) {
        if (isDebug()) {
            sLogger.v(name, msgList);
        }
    }

    public static void d(String name, Object... msgList) {
        if (isDebug()) {
            sLogger.d(name, msgList);
        }
    }

    public static void i(String name, Object... msgList) {
        if (isDebug()) {
            sLogger.i(name, msgList);
        }
    }

    public static void w(String name, Object... msgList) {
        if (isDebug()) {
            sLogger.w(name, msgList);
        }
    }

    public static void e(String name, Object... msgList) {
        if (isDebug()) {
            sLogger.e(name, msgList);
        }
    }

    /**
     * Concatenates the arguments with no separator. With two or more, null elements are skipped,
     * so ("a", null, 3) gives "a3". A single null element still yields "null" through
     * String.valueOf.
     */
    private static String joinMsgList(Object... msgList) {
        if (msgList.length == 0) {
            return "";
        }
        if (msgList.length == 1) {
            return String.valueOf(msgList[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgList) {
            if (msg != null) {
                try {
                    sb.append(String.valueOf(msg));
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return sb.toString();
    }

    @Keep
    public interface ILog {
        void v(String name, Object... msgList);

        void d(String name, Object... msgList);

        void i(String name, Object... msgList);

        void w(String name, Object... msgList);

        void e(String name, Object... msgList);
    }

    @Keep
    public static class DefaultLog implements ILog {

        @Override
        public void v(String name, Object... msgList) {
            android.util.Log.v(name, joinMsgList(msgList));
        }

        @Override
        public void d(String name, Object... msgList) {
            android.util.Log.d(name, joinMsgList(msgList));
        }

        @Override
        public void i(String name, Object... msgList) {
            android.util.Log.i(name, joinMsgList(msgList));
        }

        @Override
        public void w(String name, Object... msgList) {
            android.util.Log.w(name, joinMsgList(msgList));
        }

        @Override
        public void e(String name, Object... msgList) {
            android.util.Log.e(name, joinMsgList(msgList));
        }
    }
}
