package com.iqiyi.video.download.engine.task.runnable;

/**
 * A {@link IRetryRunnable} that will retry to invoke the {@link #onRepeatExecute(Object)} until
 * the {@link #cancel()} method has been called
 *
 */
public abstract class XInfiniteRetryRunnable<T> implements IRetryRunnable<T> {

    private volatile boolean isRunning = true;

    protected XInfiniteRetryRunnable() {

    }

    @Override
    public long getRetryCount() {
        return -1;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void cancel() {
        isRunning = false;
    }

    @Override
    public final void run() {
        T bean = getBean();
        if (!onPreExecute(bean)) {
            // A pre-execute failure that happens after cancel is reported as a cancellation, not
            // as an error.
            if (!isRunning) {
                onCancelled(bean);
            } else {
                onPreExecuteError(bean);
            }
            return;
        }
        // Loops until onRepeatExecute reports success or cancel() or an interrupt clears
        // isRunning. There is no retry limit.
        while (isRunning && !onRepeatExecute(bean)) {
            if (isRunning) {
                try {
                    // getRetryCount() is always -1 here. A negative interval is treated as no
                    // wait.
                    long interval = Math.max(getRetryInterval(getRetryCount()), 0);
                    // 每次sleep 100毫秒
                    long sleepTimes = interval / 100;
                    // Sleeps in 100 ms slices so that a cancel is noticed within about one slice.
                    // The remainder below 100 ms is dropped, e.g. 250 ms gives two slices (200
                    // ms).
                    for (int i = 0; isRunning && i < sleepTimes; i++) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    isRunning = false;
                }
            }
        }
        if (isRunning) {
            onPostExecute(bean);
        } else {
            onCancelled(bean);
        }
    }
}
