/*
 * Defines a ThreadPoolExecutor built from a chained config object, with a bounded FIFO queue and
 * named low-priority threads, that logs the queue length on each submission.
 * PingbackExecutorFactory fills a PingbackExecutorConfig and passes it to the constructor, which
 * reads it once and does not keep it.
 */
package org.velreren.android.pingback.internal.executor;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class PingbackExecutorImpl extends ThreadPoolExecutor {

    private static final String TAG = "PingbackManager.ExecutorImpl";
    /**
     * The same queue object the superclass uses, kept so execute can read its size.
     */
    private BlockingQueue<Runnable> mInternalQueue;
    private String mName;

    PingbackExecutorImpl(PingbackExecutorConfig config) {
        super(config.corePoolSize, config.maxPoolSize,
                (long) config.aliveTime, config.aliveTimeUnit,
                new LinkedBlockingQueue<Runnable>(config.maxinumQueueSize),
                new PingbackThreadFactory(config.namePrefix),
                config.rejectedExecutionHandler);
        mName = config.namePrefix;
        mInternalQueue = getQueue();
    }

    @Override
    public void execute(Runnable command) {
        // Logs the length before this task is added, so 0 means the queue was empty when the task
        // arrived.
        PingbackLog.d(TAG, mName, " Queue size: ", mInternalQueue.size());
        super.execute(command);
    }

    private static class PingbackThreadFactory implements ThreadFactory {

        private String mName = "PbThread-";
        private int mThreadCounter = 0;

        PingbackThreadFactory(String name) {
            // A null or empty prefix keeps the default name.
            if (!TextUtils.isEmpty(name)) {
                mName = name;
            }
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(null, r, mName + "-" + mThreadCounter);
            ++mThreadCounter;
            // Runs at the lowest priority so that pingback work yields to other threads in the
            // process.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }

    /**
     * The defaults give a one-thread pool with a 1000-task queue. Callers override them through
     * the chained setters, each of which returns this.
     */
    static class PingbackExecutorConfig {
        private int corePoolSize = 1;
        private int maxPoolSize = 1;
        private int aliveTime = 30;
        private TimeUnit aliveTimeUnit = TimeUnit.SECONDS;
        private int maxinumQueueSize = 1000;
        private String namePrefix = "Pingback";
        /**
         * Must be set before the config reaches the constructor, because ThreadPoolExecutor throws
         * NullPointerException on a null handler. Every config built in PingbackExecutorFactory
         * sets one.
         */
        private RejectedExecutionHandler rejectedExecutionHandler = null;

        PingbackExecutorConfig() {
        }

        PingbackExecutorConfig corePoolSize(int size) {
            this.corePoolSize = size;
            return this;
        }

        PingbackExecutorConfig maxPoolSize(int size) {
            this.maxPoolSize = size;
            return this;
        }

        PingbackExecutorConfig alive(int alive, TimeUnit unit) {
            this.aliveTime = alive;
            this.aliveTimeUnit = unit;
            return this;
        }

        PingbackExecutorConfig maxinumQueueSize(int size) {
            this.maxinumQueueSize = size;
            return this;
        }

        PingbackExecutorConfig rejectedExecutionHandler(RejectedExecutionHandler handler) {
            this.rejectedExecutionHandler = handler;
            return this;
        }

        PingbackExecutorConfig namePrefix(String name) {
            this.namePrefix = name;
            return this;
        }
    }
}
