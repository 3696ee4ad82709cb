package org.velreren.basecore.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database tasks one after another on one background thread.
 */
public class DbOperationWrapper {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void addDBTask(final AbstractTask task) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.doInBackground();
            }
        });
    }
}
