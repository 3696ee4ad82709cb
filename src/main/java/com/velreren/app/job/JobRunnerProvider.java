/*
 * Contract for submitting background work, implemented by JobRunnerImpl for JobRunner.
 */
package com.velreren.app.job;

public interface JobRunnerProvider {

    void post(Runnable runnable);
}
