/*
 * Checks whether the caller runs on the main looper and queues work onto it through one Handler
 * bound to that looper.
 */
package com.iqiyi.cable.process;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程判断与切换
 */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs later from the queue rather
        // than inline.
        handler.post(runnable);
    }
}
