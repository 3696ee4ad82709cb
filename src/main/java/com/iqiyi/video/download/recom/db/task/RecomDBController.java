package com.iqiyi.video.download.recom.db.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the recommendation database tasks one after another on its own thread, each followed by its
 * callback.
 */
public class RecomDBController {

    private ExecutorService mExecutor;

    public synchronized void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void addDBTask(final AbstractRecomDBTask task) {
        init();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.process();
                task.callBack();
            }
        });
    }
}
