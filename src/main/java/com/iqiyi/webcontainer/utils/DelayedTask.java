/*
 * Posts a callback to a main-thread Handler after a delay and returns the task so the caller can
 * cancel it before it runs.
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A callback run once on the main thread after a delay, unless cancelled first.
 */
public class DelayedTask implements Runnable {

    public interface TimerCallback {
        void onTimeout();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final TimerCallback callback;

    private DelayedTask(TimerCallback callback) {
        this.callback = callback;
    }

    public static DelayedTask schedule(long delayMillis, TimerCallback callback) {
        DelayedTask task = new DelayedTask(callback);
        // The task itself is the posted Runnable, so removeCallbacks(this) in cancel removes
        // exactly this post. Once the callback has run, cancel has no effect.
        HANDLER.postDelayed(task, delayMillis);
        return task;
    }

    public void cancel() {
        HANDLER.removeCallbacks(this);
    }

    @Override
    public void run() {
        callback.onTimeout();
    }
}
