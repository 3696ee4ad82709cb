/*
 * Routes Cable's log lines to a listener that CableConfig creates on first use and that a static
 * field keeps. Info and debug lines pass only while Cable.isDebugMode() is true, and errors always
 * pass. log() skips the listener and writes straight to the Android log. DefaultLogListener maps
 * each level to the matching Android log call under a "Cable-" tag.
 */
package com.iqiyi.cable.process;

import android.util.Log;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableConfig;

/**
 * Cable 的日志: 经 {@link CableConfig#createLogListener()} 输出, 调试模式下才打印 info/debug
 */
public final class CableLog {
    private static CableConfig.LogListener listener;

    private CableLog() {
    }

    private static CableConfig.LogListener listener() {
        // Built once and then reused, so the listener CableConfig gives at that first call serves
        // every later message.
        if (listener == null) {
            listener = CableConfig.getInstance().createLogListener();
        }
        return listener;
    }

    private static String format(String msg, Object... args) {
        // With no args the message is returned untouched, so a literal % in it is not read as a
        // format. With args, format("id=%d", 5) gives "id=5".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        if (Cable.isDebugMode()) {
            listener().onInfo(tag, format(msg, args));
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (Cable.isDebugMode()) {
            listener().onDebug(tag, format(msg, args));
        }
    }

    public static void error(String tag, String msg, Object... args) {
        // Errors reach the listener whatever the debug mode is.
        listener().onError(tag, format(msg, args));
    }

    /** 不依赖 Cable 初始化的日志 (进程工具在 init 之前也会用到) */
    public static void log(String tag, String msg, Object... args) {
        // Always debug level under the "Cable-" prefix, with no debug-mode check.
        Log.d("Cable-" + tag, format(msg, args));
    }

    public static class DefaultLogListener implements CableConfig.LogListener {
        @Override
        public void onInfo(String tag, String msg) {
            Log.i("Cable-" + tag, msg);
        }

        @Override
        public void onDebug(String tag, String msg) {
            Log.d("Cable-" + tag, msg);
        }

        @Override
        public void onError(String tag, String msg) {
            Log.e("Cable-" + tag, msg);
        }
    }
}
