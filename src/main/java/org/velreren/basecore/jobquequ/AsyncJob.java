package org.velreren.basecore.jobquequ;

/**
 * The public base of queued jobs: {@link JobManagerUtils#addJob(BaseJob)} runs {@link #onRun} on a
 * worker thread, jobs of higher priority first, and hands the result to {@link #onPostExecutor} on
 * the main thread.
 */
public abstract class AsyncJob<RequestParams, Result> extends BaseJob<RequestParams, Result> {

    public AsyncJob(Class<Result> resultClass) {
        super(null, resultClass);
    }

    public AsyncJob(String groupId, Class<Result> resultClass) {
        super(groupId, resultClass);
    }

    public AsyncJob<RequestParams, Result> priority(int priority) {
        setThreadPriority(priority);
        return this;
    }

    public AsyncJob<RequestParams, Result> jobTag(String tag) {
        jobTag = tag;
        return this;
    }

    public String getJobTag() {
        return jobTag;
    }
}
