package org.velreren.basecore.jobquequ;

/**
 * One queued job: runs it, re-runs it while it asks to, and posts its result. Holders order by
 * priority, higher first, then by the order they were added.
 */
public class JobHolder implements Runnable, Comparable<JobHolder> {
    private final BaseJob<?, ?> job;
    private final long sequence;
    private int runCount;

    public JobHolder(BaseJob<?, ?> job, long sequence) {
        this.job = job;
        this.sequence = sequence;
    }

    public BaseJob<?, ?> getJob() {
        return job;
    }

    public long getSequence() {
        return sequence;
    }

    @Override
    public void run() {
        JobCallbackResult result;
        do {
            result = job.safeRun(++runCount);
            if (result == null) {
                return;
            }
        } while (!result.isSafe);
        IJobHandler handler = job.getJobHandler();
        if (handler != null && job.isPostResult()) {
            handler.postResult(IJobHandler.RESULT_SUCCESS, result.resultObject);
        }
    }

    @Override
    public int compareTo(JobHolder o) {
        int byPriority = Integer.compare(o.job.getThreadPriority(), job.getThreadPriority());
        return byPriority != 0 ? byPriority : Long.compare(sequence, o.sequence);
    }

    /**
     * The outcome of one run: isSafe is false when the job is to run again.
     */
    public static class JobCallbackResult {
        public Object resultObject;
        public boolean isSafe;
    }
}
