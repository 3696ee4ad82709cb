/*
 * Jobs from addJob go into one shared pool whose queue orders them through Queued, and each also
 * sits in sQueued under its id until a worker claims it, so removeJob can drop it before it
 * starts. postSerial instead keeps one deque per queue name and hands the pool only one job of
 * that name at a time, submitting the next when the previous one finishes. Every entry point calls
 * init first, so the pool exists before the first execute.
 */
package org.velreren.basecore.jobquequ;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The job queue: a pool of worker threads that takes queued jobs by priority (higher first, then in
 * the order added), plus named serial queues whose jobs run one after another in posting order.
 */
public class JobManagerUtils {
    /**
     * The processor count clamped to 2..4: 8 cores give 4 workers, 1 core gives 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
    /**
     * Starts at 1; each value is both a job's id and the tie-break that keeps jobs of equal
     * priority in add order.
     */
    private static final AtomicLong sNextId = new AtomicLong(1);
    /**
     * Jobs added but not yet claimed by a worker; whichever of the worker or removeJob removes the
     * id first decides whether the job runs.
     */
    private static final Map<Long, JobHolder> sQueued = new ConcurrentHashMap<>();
    /**
     * Guarded by locking on the map itself. A name is present while one of its jobs is in the
     * pool, and its deque holds the jobs waiting behind that one.
     */
    private static final Map<String, ArrayDeque<JobHolder>> sSerialQueues = new HashMap<>();
    private static volatile ThreadPoolExecutor sExecutor;

    public static void init() {
        if (sExecutor == null) {
            synchronized (JobManagerUtils.class) {
                // Checked again under the lock so that two first callers don't build two pools.
                if (sExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // Core and maximum size are equal and the queue is unbounded, so the pool
                    // stays at POOL_SIZE threads and queues the rest; PriorityBlockingQueue needs
                    // Comparable elements, which Queued supplies.
                    sExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "JobManager-" + count.incrementAndGet());
                        }
                    });
                    // Lets workers end after 30 idle seconds; new ones start on the next execute.
                    sExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
    }

    /**
     * Queues the job and returns its id, which {@link #removeJob(long)} takes.
     */
    public static long addJob(BaseJob<?, ?> job) {
        init();
        final JobHolder holder = new JobHolder(job, sNextId.getAndIncrement());
        // Set before the put and before execute, because the worker looks the holder up by this
        // id.
        job.jobId = holder.getSequence();
        job.onAdded();
        // Registered before execute: a worker that took the task earlier would find no entry and
        // skip the job.
        sQueued.put(job.jobId, holder);
        sExecutor.execute(new Queued(holder) {
            @Override
            public void run() {
                // A null here means removeJob took the job out first, so the job is dropped.
                if (sQueued.remove(holder.getJob().jobId) != null) {
                    holder.run();
                }
            }
        });
        return job.jobId;
    }

    public static long addJobInBackground(BaseJob<?, ?> job) {
        return addJob(job);
    }

    /**
     * Takes a job out of the queue before it starts; a running job is not stopped.
     */
    public static void removeJob(long jobId) {
        // Once a worker has removed the id, this finds nothing and the job runs on.
        sQueued.remove(jobId);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, String jobName) {
        return postPriority(runnable, 0, jobName);
    }

    public static AsyncJob<Object, Object> postPriority(Runnable runnable, int priority, String jobName) {
        AsyncJob<Object, Object> job = new RunnableJob(runnable);
        job.setJobName(jobName);
        job.priority(priority);
        addJob(job);
        return job;
    }

    /**
     * Runs the runnable after every earlier runnable posted under the same name has finished.
     */
    public static AsyncJob<Object, Object> postSerial(Runnable runnable, final String queueName) {
        init();
        AsyncJob<Object, Object> job = new RunnableJob(runnable);
        job.setJobName(queueName);
        // Serial jobs get no id and no entry in sQueued, so removeJob cannot cancel them.
        job.onAdded();
        final JobHolder holder = new JobHolder(job, sNextId.getAndIncrement());
        synchronized (sSerialQueues) {
            ArrayDeque<JobHolder> queue = sSerialQueues.get(queueName);
            // No queue means nothing of this name is running: the job starts at once, and the
            // empty deque marks the name busy.
            if (queue == null) {
                queue = new ArrayDeque<>();
                sSerialQueues.put(queueName, queue);
                runSerial(queueName, holder);
            } else {
                queue.add(holder);
            }
        }
        return job;
    }

    private static void runSerial(final String queueName, final JobHolder holder) {
        sExecutor.execute(new Queued(holder) {
            @Override
            public void run() {
                try {
                    holder.run();
                } finally {
                    synchronized (sSerialQueues) {
                        JobHolder next = sSerialQueues.get(queueName).poll();
                        if (next == null) {
                            // Removing the emptied queue lets the next postSerial of this name
                            // start at once.
                            sSerialQueues.remove(queueName);
                        } else {
                            runSerial(queueName, next);
                        }
                    }
                }
            }
        });
    }

    /**
     * Orders the pool's queue as its holder does.
     */
    private abstract static class Queued implements Runnable, Comparable<Queued> {
        final JobHolder holder;

        Queued(JobHolder holder) {
            this.holder = holder;
        }

        @Override
        public int compareTo(Queued o) {
            // For example, priority 5 comes before priority 0, and at equal priority sequence 3
            // comes before sequence 7.
            return holder.compareTo(o.holder);
        }
    }

    private static class RunnableJob extends AsyncJob<Object, Object> {
        private final Runnable runnable;

        RunnableJob(Runnable runnable) {
            super(Object.class);
            this.runnable = runnable;
            // Off, so that JobHolder.run posts no result for the null that onRun returns.
            setPostResult(false);
        }

        @Override
        public Object onRun(Object... params) {
            runnable.run();
            return null;
        }
    }
}
