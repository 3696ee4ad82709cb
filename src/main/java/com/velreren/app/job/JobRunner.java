/*
 * Static entry point that hands Runnables to a JobRunnerProvider created at class load.
 */
package com.velreren.app.job;

public class JobRunner {

    private static JobRunnerProvider provider = new JobRunnerImpl();

    public static void post(Runnable runnable) {
        provider.post(runnable);
    }
}
