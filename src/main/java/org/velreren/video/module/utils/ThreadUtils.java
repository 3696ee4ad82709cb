/*
 * Holds one process-wide pool behind IThreadPool; setThreadPool replaces it, and it stays null
 * until first called.
 */
package org.velreren.video.module.utils;

/**
 * 模块管理使用的线程池，由MMInitializer设置。
 */
public final class ThreadUtils {
    private static IThreadPool sThreadPool;

    private ThreadUtils() {
    }

    public static void setThreadPool(IThreadPool threadPool) {
        sThreadPool = threadPool;
    }

    public interface IThreadPool {
        void execute(Runnable runnable);
    }
}
