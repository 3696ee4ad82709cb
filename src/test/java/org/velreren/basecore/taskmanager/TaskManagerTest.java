/*
 * Drives TaskManager through its singleton: a TaskRequest wraps a Task with optional permits or an
 * initial delay, enqueue holds it until those conditions are met, and the tracker manager's state
 * trackers are what grant the activity-based permits. CountingTask opens its latch when doTask
 * runs, and ran() polls that latch while idling the main looper, so work scheduled there can go
 * ahead. The manager and trackers are shared singletons, so each test uses its own task name and
 * permit.
 */
package org.velreren.basecore.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private static class CountingTask extends Task {
        final CountDownLatch ran = new CountDownLatch(1);

        CountingTask(String name) {
            super(name);
        }

        @Override
        public TaskResult doTask() {
            ran.countDown();
            return TaskResult.SUCCESS;
        }
    }

    /**
     * Twenty rounds of idling plus a 50 ms wait, about one second in all; false means the task did
     * not run in that window.
     */
    private static boolean ran(CountingTask task) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (task.ran.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void taskWaitsForItsPermitAndRunsOnceGranted() throws Exception {
        CountingTask task = new CountingTask("afterFirstActivity");
        TaskRequest request = new TaskRequest.Builder(task)
                .setPermits(new Permits.Builder().setRequiresFirstActivity(true).build()).build();
        TaskManager.getInstance().enqueue(request);
        // The task stays queued while the first-activity permit is missing.
        assertFalse(ran(task));
        assertEquals(State.ENQUEUED, TaskManager.getInstance().getStatusById(request.getId().toString()));

        // Marking the first-activity tracker as reached releases the waiting task.
        TrackerManager.getsInstance().getFirstActivityStateTracker().setState(true);
        assertTrue(ran(task));
    }

    @Test
    public void delayedTaskRunsOnceItsDelayIsOver() throws Exception {
        CountingTask task = new CountingTask("delayed");
        TaskManager.getInstance().enqueue(new TaskRequest.Builder(task).setInitialDelayTime(2, TimeUnit.SECONDS).build());
        // Plain idling does not move the looper clock, so the two-second delay has not passed
        // here.
        assertFalse(ran(task));
        // idleFor moves the main looper's clock forward by the delay and runs what was scheduled
        // for then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ran(task));
    }

    @Test
    public void cancelledTaskNeverRuns() throws Exception {
        CountingTask task = new CountingTask("welcome");
        TaskRequest request = new TaskRequest.Builder(task)
                .setPermits(new Permits.Builder().setRequiresWelcomeActivity(true).build()).build();
        TaskManager.getInstance().enqueue(request);
        // Cancelled while still waiting for its permit.
        TaskManager.getInstance().cancelTaskById(request.getId().toString());
        // Granting the permit afterwards does not run the cancelled task.
        TrackerManager.getsInstance().getWelcomeActivityStateTracker().setState(true);
        assertFalse(ran(task));
    }
}
