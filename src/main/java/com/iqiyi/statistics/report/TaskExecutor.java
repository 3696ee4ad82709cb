/*
 * Provides the background executors of the statistics module: a task thread for store inserts and
 * uploads, an action thread for duration reports, and a three-thread pool for building events.
 * Each handler thread starts lazily on first use and runs posted Runnables one at a time in
 * posting order.
 */
package com.iqiyi.statistics.report;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static volatile Handler taskHandler;
    private static volatile Handler actionHandler;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Double-checked creation, so concurrent first calls start only one QYS_TASK thread.
     */
    private static Handler getTaskHandler() {
        if (taskHandler == null) {
            synchronized (TaskExecutor.class) {
                if (taskHandler == null) {
                    HandlerThread thread = new HandlerThread("QYS_TASK");
                    thread.start();
                    taskHandler = new Handler(thread.getLooper());
                }
            }
        }
        return taskHandler;
    }

    private static Handler getActionHandler() {
        if (actionHandler == null) {
            synchronized (TaskExecutor.class) {
                if (actionHandler == null) {
                    HandlerThread thread = new HandlerThread("QYS_ACT_TASK");
                    thread.start();
                    actionHandler = new Handler(thread.getLooper());
                }
            }
        }
        return actionHandler;
    }

    /**
     * Removing the same Runnable instance first means that reposting a task that has not yet run
     * moves it to the back of the queue instead of queueing it twice.
     */
    static void postTask(Runnable task) {
        getTaskHandler().removeCallbacks(task);
        getTaskHandler().post(task);
    }

    static void executeTask(Runnable task) {
        executor.execute(task);
    }

    static void postActionTask(Runnable task) {
        getActionHandler().removeCallbacks(task);
        getActionHandler().post(task);
    }
}
