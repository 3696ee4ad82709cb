/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones when
 * none are free.
 */
package com.velreren.android.ticket.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
