package org.velreren.basecore.jobquequ;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.monitor.JobMonitor;
import org.velreren.basecore.jobquequ.monitor.WaitTimeJobStat;
import org.velreren.basecore.utils.ExceptionUtils;

@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseJob<RequestParams, Result> {
    // private variable
    private static final int DEFAULT_RETRY_TIMES = 3;
    private String JobName;
    private transient int threadPriority;
    private transient int currentRunCount;
    private boolean postResult = true;
    protected boolean isCancel;
    protected long jobId;
    protected String groupId;
    protected int retryTimes = DEFAULT_RETRY_TIMES;
    protected Class<Result> resultClassType;
    protected RequestParams[] params;
    protected String jobTag;
    protected boolean ensureToMain = false;
    protected long completeTime;
    protected long excuteTime;
    protected long addTime;
    protected long callTime;
    private DefaultJobHandler mJobHandler;
    public static final String TAG = "JobStats";

    BaseJob() {
    }

    /**
     * @param groupId groupId of the job.
     * @param cl      expected type of the result passed to {@link #onPostExecutor(Object)}.
     */
    @SuppressLint("HandlerLeak")
    BaseJob(String groupId, Class<Result> cl) {
        this.groupId = groupId;
        this.resultClassType = cl;
        callTime = System.currentTimeMillis();

        // Field initializers run before this body, so ensureToMain is always false here; a later
        // change to it does not reach the handler.
        mJobHandler = new DefaultJobHandler(ensureToMain) {
            @Override
            public void postSuccess(Object result) {
                BaseJob.this.onCallback(result);
            }

            @Override
            public void postFailed() {
                BaseJob.this.onCancel();
            }

        };
    }

    BaseJob(String groupId) {
        this(groupId, null);
    }

    // Only groupId is written to and read from the stream; every other field is left out.
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeObject(groupId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        groupId = (String) ois.readObject();
    }

    // Always false, so no subclass can make a job persistent.
    public final boolean isPersistent() {
        return false;
    }

    public void onAdded() {
        addTime = System.currentTimeMillis();
    }


    /**
     * Records the time at which the job starts executing.
     */
    public void onExcute() {
        excuteTime = System.currentTimeMillis();
    }

    /**
     * Does the work of the job.
     *
     * @param params RequestParams.
     * @throws Throwable Throw if error occurs during your job. {@link #shouldReRunOnThrowable(Throwable)} is
     *                   called with the Throwable you've thrown.
     */
    public abstract Result onRun(RequestParams... params) throws Throwable;

    public void onComplete() {
        completeTime = System.currentTimeMillis();
        // Example: callTime 1000, addTime 1200, excuteTime 1500, completeTime 1800 gives
        // addTimeDelay 200, waitTime 300 and excutionTime 300. An unset timestamp is 0 and skews
        // these values.
        long waitTime = excuteTime - addTime;
        long excutionTime = completeTime - excuteTime;
        long addTimeDelay = addTime - callTime;
        WaitTimeJobStat job = new WaitTimeJobStat();
        job.setJobName(getJobName());
        job.setWaitTime(waitTime);
        job.setExcutionTime(excutionTime);
        job.setAddTime(addTimeDelay);
        JobMonitor.getInstance().monitor(job);
    }

    /**
     * Passes the result to {@link #onPostExecutor(Object)} unless the job was cancelled or the result has
     * an unexpected type.
     *
     * @param result The object delivered by the job handler.
     */
    public final void onCallback(Object result) {
        if (isCancel) {
            return;
        }

        if (result != null) {
            // A non-null result is dropped silently when resultClassType is null or does not
            // match.
            if (resultClassType != null && resultClassType.isAssignableFrom(result.getClass())) {
                onPostExecutor((Result) result);
            }

        } else {
            // A null result is always delivered unless the job was cancelled.
            onPostExecutor(null);
        }
    }

    /**
     * @param result the result of the job.
     */
    public void onPostExecutor(Result result) {

    }

    /**
     * Called when the job is cancelled or has failed.
     */
    protected void onCancel() {

    }

    /**
     * If your job failed, you can tell the job manager whether it should re-run or drop it.
     * Default behaviour is: DROP. The retry limit is also honored.
     *
     * @param throwable The exception you've thrown in your {@link #onRun(Object[])} method.
     * @return True to keep this job, false to drop
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    /**
     * Runs the job and decides from any thrown error whether it should be re-run.
     *
     * @param currentRunCount Number of current run count
     * @return the run's result, or null if the job was cancelled.
     */
    public final JobHolder.JobCallbackResult safeRun(int currentRunCount) {
        // A job cancelled before it runs yields null rather than a result object.
        if (isCancel) {
            return null;
        }
        this.currentRunCount = currentRunCount;
        if (JqLog.isDebugEnabled()) {
            JqLog.d("running job %s", this.getClass().getSimpleName());
        }
        final JobHolder.JobCallbackResult result = new JobHolder.JobCallbackResult();
        boolean threwException = true;
        boolean shouldReRun = false;

        try {
            onExcute();
            result.resultObject = onRun(params);
            result.isSafe = true;
            threwException = false;
        } catch (Throwable e) {
            // in debug builds any error is rethrown right away
            if (DebugLog.isDebug()) {
                // In debug builds every error stops here, so the retry logic below only runs in
                // other builds.
                throw new RuntimeException(e);
            }

            final int retryLimit = getRetryLimit();
            // The limit is checked first; shouldReRunOnThrowable() can only narrow a re-run, never
            // allow one past the limit.
            shouldReRun = currentRunCount < retryLimit;
            if (shouldReRun) {
                try {
                    shouldReRun = shouldReRunOnThrowable(e);
                } catch (Throwable t) {
                    // shouldReRun stays true here, so a job whose hook throws is still re-run.
                    JqLog.e(t, "shouldReRunOnThrowable did throw an exception");
                }
            } else if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            }
        } finally {
            // isSafe false marks the job for another run; no failure is posted for it yet.
            if (shouldReRun) {
                result.isSafe = false;
            } else if (threwException) {
                try {
                    if (isPostResult()) {
                        // Code 2 with a null result reports the final failure; the handler turns
                        // it into onCancel().
                        mJobHandler.postResult(2, null);
                    }
                    result.isSafe = true;
                } catch (Throwable t) {
                    ExceptionUtils.printStackTrace(t);
                }
            }

            // Runs for every attempt, including ones that will be re-run, so each attempt reports
            // its own timing.
            onComplete();
        }

        return result;
    }

    /**
     * @return RunCount of this job
     */
    protected int getCurrentRunCount() {
        return currentRunCount;
    }

    public final String getRunGroupId() {
        return groupId;
    }

    protected int getRetryLimit() {
        return retryTimes;
    }

    public IJobHandler getJobHandler() {
        return mJobHandler;
    }

    public void setParms(RequestParams... params) {
        // A null or empty argument keeps the previous params.
        if (params != null && params.length != 0) {
            this.params = params;
        }
    }

    public void cancel() {
        // The flag is set first so that safeRun() and onCallback() skip the job from now on.
        isCancel = true;
        JobManagerUtils.removeJob(jobId);
        onCancel();
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getJobName() {
        return JobName;
    }

    public int getThreadPriority() {
        return this.threadPriority;
    }

    public void setThreadPriority(int priority) {
        this.threadPriority = priority;
    }


    /**
     * @return the postResult
     */
    public boolean isPostResult() {
        return postResult;
    }

    /**
     * @param postResult the postResult to set
     */
    public void setPostResult(boolean postResult) {
        this.postResult = postResult;
    }

}
