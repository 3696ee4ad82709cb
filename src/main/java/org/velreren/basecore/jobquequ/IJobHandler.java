package org.velreren.basecore.jobquequ;

/**
 * Carries a job's outcome back to the thread that receives its callbacks.
 */
public interface IJobHandler {
    int RESULT_SUCCESS = 1;
    int RESULT_FAILED = 2;

    /**
     * @param code   {@link #RESULT_SUCCESS} or {@link #RESULT_FAILED}
     * @param result the job's result, null on failure
     */
    void postResult(int code, Object result);
}
