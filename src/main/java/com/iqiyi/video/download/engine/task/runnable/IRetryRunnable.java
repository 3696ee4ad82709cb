package com.iqiyi.video.download.engine.task.runnable;

/**
 * A runnable that prepares once, then repeats its work until it succeeds, runs out of retries or is
 * cancelled. A retry count below 0 means no limit.
 */
public interface IRetryRunnable<T> extends Runnable {

    T getBean();

    long getRetryCount();

    /** Milliseconds to wait before the next try. */
    long getRetryInterval(long retryCount);

    boolean isRunning();

    void cancel();

    boolean onPreExecute(T bean);

    void onPreExecuteError(T bean);

    /** @return true when the work is done and no retry is needed */
    boolean onRepeatExecute(T bean);

    void onPostExecute(T bean);

    void onCancelled(T bean);
}
