package com.iqiyi.video.qyplayersdk.player;

/**
 * Posts player work to the main thread or to the player's work thread, and takes it back.
 */
public interface IScheduledAsyncTask {

    void executeInMainThread(Runnable runnable);

    void executeInMainThread(Runnable runnable, long delayMillis);

    void cancelInMainThread(Runnable runnable);

    void cancelAllMainThreadTasks();

    void executeInWorkThread(Runnable runnable);

    void executeInWorkThread(Runnable runnable, long delayMillis);

    void cancelInWorkThread(Runnable runnable);

    void cancelAllWorkThreadTasks();
}
