/*
 * Implements the scheduling interface on two handlers of its own: one on the main looper and one
 * created by the executor on its shared background looper. Android's
 * removeCallbacksAndMessages(null) removes only messages sent through the handler it is called on.
 * So the cancel-all methods discard this instance's pending tasks without disturbing tasks posted
 * by other instances or by the executor.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.os.Handler;
import android.os.Looper;

public class ScheduledAsyncTaskImpl implements IScheduledAsyncTask {
    private Handler mWorkThreadHandler;
    private Handler mMainThreadHandler;

    public ScheduledAsyncTaskImpl(ScheduledAsyncTaskExecutor executor) {
        this.mWorkThreadHandler = executor.newWorkThreadHandler();
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void executeInMainThread(Runnable runnable) {
        this.mMainThreadHandler.post(runnable);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void executeInMainThread(Runnable runnable, long delayMillis) {
        this.mMainThreadHandler.postDelayed(runnable, delayMillis);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void cancelInMainThread(Runnable runnable) {
        this.mMainThreadHandler.removeCallbacks(runnable);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void cancelAllMainThreadTasks() {
        this.mMainThreadHandler.removeCallbacksAndMessages(null);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void executeInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.post(runnable);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void executeInWorkThread(Runnable runnable, long delayMillis) {
        // Tasks posted here run one at a time on the shared background thread, in order with those
        // from every other handler on it, so a slow task delays all of them.
        this.mWorkThreadHandler.postDelayed(runnable, delayMillis);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void cancelInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.removeCallbacks(runnable);
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask
    public void cancelAllWorkThreadTasks() {
        this.mWorkThreadHandler.removeCallbacksAndMessages(null);
    }
}
