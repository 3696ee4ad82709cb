/*
 * Builds and hands out four thread pools: sender, scheduler, database and misc. Each is created on
 * first request under the class lock and then cached in a volatile static field. The sender and
 * database pool sizes scale with the processor count, clamped to 2..4. When the sender, scheduler
 * or misc pool rejects a pingback task, the pingbacks are passed to the database pool to be saved
 * through the data source from setDataSource. If the database pool also rejects them, the loss is
 * reported, and in debug mode it is thrown.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

class PingbackExecutorFactory {

    private static final String TAG = "PingbackManager.PingbackExecutorFactory";

    /**
     * Queue capacities. A pool adds threads beyond its core count only once its queue holds this
     * many waiting tasks, and it rejects new tasks once the queue and the max thread count are
     * both full.
     */
    private static final int SENDER_MAX_QUEUE_LENGTH = 3000;
    private static final int COMMON_MAX_QUEUE_LENGTH = 3000;
    private static final int DATABASE_MAX_QUEUE_LENGTH = 10000;

    /**
     * Read by REQUEST_REJECTED_HANDLER when a pool rejects a task. While it is null, savePingbacks
     * does nothing, so rejected pingbacks are not kept.
     */
    private static PingbackDataSource sDataSource;
    /**
     * -1 means not computed yet; initThreadCount fills it on first use.
     */
    private static int sCpuCount = -1;
    /**
     * These are volatile so that the double-checked locking in the getters never hands out a pool
     * whose construction has not been fully published by another thread.
     */
    private static volatile ThreadPoolExecutor sSenderThreadPool;
    private static volatile ThreadPoolExecutor sSchedulerThreadPool;
    private static volatile ThreadPoolExecutor sDatabaseThreadPool;
    private static volatile ThreadPoolExecutor sMiscThreadPool;
    /**
     * Multiplier in the database pool's max size; at 1 it leaves that max at sCpuCount + 2.
     */
    private static final int DEBUG_FACTOR = 1;
    private static final int ALIVE_TIME = 30;//会让线程保持在30s左右的存活时间

    private PingbackExecutorFactory() {
        // do nothing
    }

    public static void setDataSource(PingbackDataSource dataSource) {
        sDataSource = dataSource;
    }

    /**
     * All four getters follow the same pattern. The unlocked check keeps the common path free of
     * locking, and the second check under the class lock stops two racing callers from each
     * building a pool.
     */
    static ThreadPoolExecutor senderExecutor() {
        if (sSenderThreadPool == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (sSenderThreadPool == null) {
                    sSenderThreadPool = new PingbackExecutorImpl(getSenderPoolConfig());
                }
            }
        }
        return sSenderThreadPool;
    }

    static ThreadPoolExecutor schedulerExecutor() {
        if (sSchedulerThreadPool == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (sSchedulerThreadPool == null) {
                    sSchedulerThreadPool = new PingbackExecutorImpl(getSchedulerPoolConfig());
                }
            }
        }
        return sSchedulerThreadPool;
    }

    static ThreadPoolExecutor databaseExecutor() {
        if (sDatabaseThreadPool == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (sDatabaseThreadPool == null) {
                    sDatabaseThreadPool =
                            new PingbackExecutorImpl(getDatabasePoolConfig());
                }
            }
        }
        return sDatabaseThreadPool;
    }

    static ThreadPoolExecutor miscExecutor() {
        if (sMiscThreadPool == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (sMiscThreadPool == null) {
                    sMiscThreadPool =
                            new PingbackExecutorImpl(getMiscPoolConfig());
                }
            }
        }
        return sMiscThreadPool;
    }


    /**
     * It is not synchronized itself, but it is only reached from the config builders, which run
     * inside the getters' synchronized blocks.
     */
    private static void initThreadCount() {
        if (sCpuCount <= 0) {
            int currentCount = Runtime.getRuntime().availableProcessors();
            // Clamps the count to 2..4: 1 processor gives 2, 3 gives 3, and 8 gives 4.
            sCpuCount = (currentCount < 2) ? 2 : ((currentCount > 4) ? 4 : currentCount);
        }
    }

    /**
     * With 8 processors this gives 4 core threads, up to 6 threads, and 3000 queued tasks before
     * rejection.
     */
    private static PingbackExecutorImpl.PingbackExecutorConfig getSenderPoolConfig() {
        initThreadCount();
        return new PingbackExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(sCpuCount)
                .maxPoolSize(sCpuCount + 2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbReq").maxinumQueueSize(SENDER_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    /**
     * Core and max are both 1, so tasks run one at a time in submission order.
     */
    private static PingbackExecutorImpl.PingbackExecutorConfig getSchedulerPoolConfig() {
        return new PingbackExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(1)
                .maxPoolSize(1)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbScheduler").maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static PingbackExecutorImpl.PingbackExecutorConfig getMiscPoolConfig() {
        return new PingbackExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(2)
                .maxPoolSize(2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbMisc").maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static PingbackExecutorImpl.PingbackExecutorConfig getDatabasePoolConfig() {
        initThreadCount();
        return new PingbackExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(sCpuCount)
                .maxPoolSize(sCpuCount * DEBUG_FACTOR + 2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbDb").maxinumQueueSize(DATABASE_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        RejectedExecutionException exception =
                                new RejectedExecutionException();
                        // The message stays empty when the task is not a PingbackRunnable or its
                        // list is null. Tasks that are not PingbackRunnable are not reported.
                        String e = "";
                        if (r instanceof PingbackRunnable) {
                            PingbackRunnable pr = (PingbackRunnable) r;
                            StringBuilder sb = new StringBuilder();
                            final List<Pingback> pingbackList = pr.getPingbacks();
                            if (pingbackList != null) {
                                sb.append("Pingback lost ").append(pingbackList.size());
                            }
                            e = sb.toString();
                            PingbackBizExceptionUtils.report("PM_PingbackDropped", e, exception,true);
                        }
                        // ThreadPoolExecutor calls the handler on the thread that called execute,
                        // so in debug mode that caller receives the exception. Otherwise the task
                        // is dropped after the report.
                        if (PingbackLog.isDebug()) {
                            throw new RuntimeException(e, exception);
                        }
                    }
                });
    }

    /**
     * Shared by the sender, scheduler and misc pools. It is initialised when the class loads,
     * before any getter builds a config, so its position below the config builders does not hand
     * them a null handler.
     */
    private static final RejectedExecutionHandler REQUEST_REJECTED_HANDLER =
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    PingbackLog.v(TAG, "Rejected: saving rejected pingbacks.");
                    if (r instanceof PingbackRunnable) {
                        PingbackRunnable pr = (PingbackRunnable) r;
                        // Hands the pingbacks to the database pool rather than saving them on the
                        // thread that called execute. A task that is not a PingbackRunnable is
                        // dropped after the log line.
                        PingbackExecutorUtil.savePingbacks(pr.getPingbacks(), sDataSource);
                    }
                }
            };
}
