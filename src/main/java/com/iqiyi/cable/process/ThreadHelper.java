/*
 * Runs work on one shared cached thread pool, or on the main thread: inline when already there,
 * otherwise posted to a main-looper Handler.
 */
package com.iqiyi.cable.process;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行与切回主线程
 */
public final class ThreadHelper {
    /**
     * A cached pool reuses idle threads and starts new ones as needed, so submitted tasks do not
     * wait in a queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (MainThread.isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
