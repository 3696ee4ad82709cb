/*
 * Gives each owner a pair of handlers for posting, delaying and cancelling runnables on the main
 * thread or on one background thread. The background HandlerThread is static. It is started by the
 * first instance and shared by all later instances and by every handler from newWorkThreadHandler.
 * release clears only this instance's queued work and leaves that thread running.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

final class ScheduledAsyncTaskExecutor {
    private static HandlerThread sWorkThread;
    private Handler mMainThreadHandler;
    private Handler mWorkThreadHandler;

    ScheduledAsyncTaskExecutor() {
        if (sWorkThread == null) {
            sWorkThread = new HandlerThread("ScheduledAsyncTaskExecutor");
            sWorkThread.start();
        }
        this.mWorkThreadHandler = new Handler(sWorkThread.getLooper());
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    void executeInMainThread(Runnable runnable) {
        executeInMainThread(runnable, 0L);
    }

    void executeInMainThread(Runnable runnable, long delayMillis) {
        this.mMainThreadHandler.postDelayed(runnable, delayMillis);
    }

    void cancelInMainThread(Runnable runnable) {
        this.mMainThreadHandler.removeCallbacks(runnable);
    }

    void executeInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.post(runnable);
    }

    void executeInWorkThread(Runnable runnable, long delayMillis) {
        this.mWorkThreadHandler.postDelayed(runnable, delayMillis);
    }

    void cancelInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.removeCallbacks(runnable);
    }

    Handler newWorkThreadHandler() {
        // Each call returns a separate handler on the shared looper, so its tasks can be cleared
        // without touching this executor's own.
        return new Handler(sWorkThread.getLooper());
    }

    void release() {
        this.mWorkThreadHandler.removeCallbacksAndMessages(null);
        this.mMainThreadHandler.removeCallbacksAndMessages(null);
    }
}
