/*
 * Submits each Runnable to the shared job queue through JobManagerUtils, tagged "FingerPrint".
 */
package com.velreren.app.job;

import org.velreren.basecore.jobquequ.JobManagerUtils;

class JobRunnerImpl implements JobRunnerProvider {

    @Override
    public void post(Runnable runnable) {
        JobManagerUtils.postRunnable(runnable, "FingerPrint");
    }
}
