/*
 * Exercises the background job helpers: JobRunner.post and JobManagerUtils hand work to worker
 * threads, AsyncJob results return to the main thread through onPostExecutor, and a job that
 * throws ends in onCancel, with a retry hook that can run it again first. Lists are
 * CopyOnWriteArrayList because workers and the main thread both write to them, and latches let the
 * test thread wait on workers for at most 30 seconds. Callbacks posted to the main looper run only
 * when the test idles it, so each test that checks them does so explicitly.
 */
package org.velreren.basecore.jobquequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.app.job.JobRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobManagerUtilsTest {

    @Test
    public void postedRunnableRunsOnAWorkerThread() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        final Thread caller = Thread.currentThread();
        // A one-element array lets the anonymous runnable hand its thread back to the test.
        final Thread[] worker = new Thread[1];
        JobRunner.post(new Runnable() {
            @Override
            public void run() {
                worker[0] = Thread.currentThread();
                ran.countDown();
            }
        });
        assertTrue(ran.await(30, TimeUnit.SECONDS));
        // A thread other than the caller shows the runnable did not run inline.
        assertNotEquals(caller, worker[0]);
    }

    @Test
    public void jobResultReachesTheMainThreadAndAFailureCancelsInstead() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        // Counts both onRun calls, so the wait below ends only after both jobs have run on their
        // workers.
        final CountDownLatch done = new CountDownLatch(2);
        JobManagerUtils.addJob(new AsyncJob<Object, String>(String.class) {
            @Override
            public String onRun(Object... params) {
                done.countDown();
                return "ok";
            }

            @Override
            public void onPostExecutor(String result) {
                // Records the result together with whether the callback ran on the main looper;
                // the expected entry is "result:ok:true".
                events.add("result:" + result + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        JobManagerUtils.addJob(new AsyncJob<Object, String>(String.class) {
            @Override
            public String onRun(Object... params) {
                done.countDown();
                throw new IllegalStateException("broken");
            }

            @Override
            public void onPostExecutor(String result) {
                // Recorded so that a failed job reaching onPostExecutor would show up as an extra
                // event.
                events.add("failed job posted " + result);
            }

            @Override
            protected void onCancel() {
                events.add("cancelled");
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The pause gives both jobs time to post their callbacks after onRun; the idle then
        // delivers them on the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("result:ok:true"));
        assertTrue(events.contains("cancelled"));
        // Exactly two events: one result from the first job and one cancel from the second, with
        // nothing from the failed job's onPostExecutor.
        assertEquals(2, events.size());
    }

    @Test
    public void failedJobRunsAgainWhileItAsksAndWithinItsRetryLimit() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch finished = new CountDownLatch(1);
        JobManagerUtils.addJob(new AsyncJob<Object, Object>(Object.class) {
            @Override
            public Object onRun(Object... params) {
                runs.incrementAndGet();
                throw new IllegalStateException("again");
            }

            @Override
            protected boolean shouldReRunOnThrowable(Throwable throwable) {
                // Asking for a rerun on every throwable leaves the retry limit as the only thing
                // that stops the job.
                return true;
            }

            @Override
            protected void onCancel() {
                finished.countDown();
            }
        });
        // Up to 3000 rounds of 10 ms, idling the main looper each time so a cancel delivered there
        // can run.
        for (int i = 0; i < 3000 && finished.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, finished.getCount());
        // runs 1 and 2 are under the default limit of 3 and ask to run again; run 3 is the last
        assertEquals(3, runs.get());
    }

    @Test
    public void serialQueueRunsInPostingOrder() throws Exception {
        final List<Integer> order = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            JobManagerUtils.postSerial(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Earlier runnables sleep longer, 5 ms for the first down to 1 ms for the
                        // last, so if they ran side by side the later ones would finish first; the
                        // strict 0 to 4 order shows each waited for the one before.
                        Thread.sleep(5 - n);
                    } catch (InterruptedException ignored) {
                    }
                    order.add(n);
                    done.countDown();
                }
            }, "serial-test");
        }
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
    }

    @Test
    public void cancelledJobNeverRuns() throws Exception {
        final CountDownLatch block = new CountDownLatch(1);
        // done counts the four blockers plus the "after" job; the cancelled job is not expected to
        // count it down.
        final CountDownLatch done = new CountDownLatch(5);
        // Four runnables block on the latch and keep their workers busy until it is released; the
        // job to cancel is posted while they still wait.
        for (int i = 0; i < 4; i++) {
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        block.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    done.countDown();
                }
            }, "blocker");
        }
        final List<String> ran = new CopyOnWriteArrayList<>();
        AsyncJob<Object, Object> cancelled = JobManagerUtils.postRunnable(record(ran, "cancelled", done), "cancelled");
        JobManagerUtils.postPriority(record(ran, "after", done), 500, "after");
        // The cancel comes before the blockers are released.
        cancelled.cancel();
        block.countDown();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The extra pause gives any job still pending time to run, so the check below would see
        // it.
        Thread.sleep(100);
        // Only "after" ran, so the cancelled job was skipped.
        assertEquals(Arrays.asList("after"), ran);
    }

    /**
     * Builds a runnable that records its name and counts the latch down.
     */
    private static Runnable record(final List<String> ran, final String name, final CountDownLatch done) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name);
                done.countDown();
            }
        };
    }
}
