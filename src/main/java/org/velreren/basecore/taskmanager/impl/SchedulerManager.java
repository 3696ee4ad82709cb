/*
 * Decides when, and on which thread, enqueued task requests run. Delayed requests wait on the main
 * looper and then re-enter schedule. Requests with permits are stored in the shared TaskContainer
 * and registered with the permits tracker, which later reports their ids to onAllConstraintsMet.
 * All other requests go straight to the executor, wrapped in a TaskWrapper. Every public method is
 * synchronized on this instance, and that lock also guards the delayed-request set.
 */
package org.velreren.basecore.taskmanager.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.basecore.taskmanager.State;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.model.TaskContainer;
import org.velreren.basecore.taskmanager.impl.permits.TaskPermitsCallback;
import org.velreren.basecore.taskmanager.impl.permits.TaskPermitsTracker;

/**
 * Manager managing and monitoring this task's permits
 */
public class SchedulerManager implements TaskPermitsCallback {
    private static final String TAG = "TManager_SchedulerManager";
    private TaskManagerImpl mTaskManagerImpl;
    private TaskPermitsTracker mTaskPermitsTracker;
    /**
     * Delays are timed on the main looper, so the schedule call that follows a delay runs on the
     * main thread even when the first call came from another thread.
     */
    private final Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /** Delayed requests whose delay is running; one found here again is due. */
    private final Set<TaskRequest> mDelayedRequests = new HashSet<>();

    SchedulerManager(TaskManagerImpl taskManager) {
        mTaskManagerImpl = taskManager;
        mTaskPermitsTracker = new TaskPermitsTracker(this);
    }

    @Override
    public synchronized void onAllConstraintsMet(List<String> workSpecIds) {
        List<TaskRequest> taskRequests = new ArrayList<>();
        for (String id : workSpecIds) {
            TaskRequest request = TaskContainer.getInstance().findTaskById(id);
            // A request cancelled while it waited has left the container: it does not run.
            if (request == null) {
                continue;
            }
            taskRequests.add(request);
            if (request.getRunningThread().isRunningInUIThread()) {
                mTaskManagerImpl.getTaskExecutor().postToMainThread(new TaskWrapper(request));
            } else {
                mTaskManagerImpl.getTaskExecutor().executeOnBackgroundThread(new TaskWrapper(request));
            }
        }
        mTaskPermitsTracker.updatePermitTaskList(taskRequests, false);
    }

    @Override
    public synchronized void onAllConstraintsNotMet(List<String> workSpecIds) {
    }

    public synchronized void schedule(List<? extends TaskRequest> requests) {
        if (requests == null || requests.size() == 0) {
            return;
        }
        List<TaskRequest> taskRequests = new ArrayList<>();
        for (final TaskRequest taskRequest : requests) {
            // Only ENQUEUED requests are handled. One with an initial delay waits it out on the
            // main looper first and then comes back here, due; all others are ignored here.
            if (taskRequest.getState() == State.ENQUEUED && taskRequest.getDelayTime() > 0 && mDelayedRequests.add(taskRequest)) {
                mDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        schedule(Collections.singletonList(taskRequest));
                    }
                }, taskRequest.getDelayTime());
            } else if (taskRequest.getState() == State.ENQUEUED && (taskRequest.getDelayTime()==0 || mDelayedRequests.remove(taskRequest))) {
                // Requests with permits are stored so that the tracker's callback can find them by
                // id. They are registered with the controllers in one batch after the loop.
                if (taskRequest.hasPermits()) {
                    TaskContainer.getInstance().add(taskRequest);
                    taskRequests.add(taskRequest);
                } else {
                    // 没有限制任务直接加入到执行队列
                    if (taskRequest.getRunningThread().isRunningInUIThread()) {
                        mTaskManagerImpl.getTaskExecutor().postToMainThread(new TaskWrapper(taskRequest));
                    } else {
                        mTaskManagerImpl.getTaskExecutor().executeOnBackgroundThread(new TaskWrapper(taskRequest));
                    }
                }
            }
        }
        if (taskRequests.size() != 0) {
            mTaskPermitsTracker.updatePermitTaskList(taskRequests, true);
        }
    }
}
