package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread that VV statistics events are handled on, in the order they arrive.
 */
public class VVThreadScheduler {

    private static final VVThreadScheduler INSTANCE = new VVThreadScheduler();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private VVThreadScheduler() {
    }

    public static VVThreadScheduler get() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
