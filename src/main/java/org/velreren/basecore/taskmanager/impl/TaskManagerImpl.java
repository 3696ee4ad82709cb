package org.velreren.basecore.taskmanager.impl;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.State;
import org.velreren.basecore.taskmanager.Task;
import org.velreren.basecore.taskmanager.TaskManager;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.executor.TaskExecutor;
import org.velreren.basecore.taskmanager.impl.executor.TaskManagerExecutor;
import org.velreren.basecore.taskmanager.impl.model.TaskContainer;
import org.velreren.basecore.taskmanager.impl.test.TaskTester;

/**
 * Singleton entry point. Requests from either enqueue method go through SchedulerManager;
 * enqueueSync and executeDirect skip it.
 */
public class TaskManagerImpl extends TaskManager {
    /** Volatile instance. Lock {@link #sLock} before modifying */
    private static volatile TaskManagerImpl sInstance;
    /** Used by singleton. Lock before use */
    private static final Object sLock = new Object();

    private TaskExecutor mTaskExecutor;
    private TaskContainer mTaskContainer;
    private SchedulerManager mSchedulerManager;

    private TaskManagerImpl() {
        mTaskExecutor = TaskManagerExecutor.getInstance();
        mTaskContainer = TaskContainer.getInstance();
        mSchedulerManager = new SchedulerManager(this);
    }

    public static TaskManagerImpl getInstance() {
        // Double-checked locking; sInstance is volatile, so a fully built instance is seen without
        // taking sLock.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new TaskManagerImpl();
                }
            }
        }

        return sInstance;
    }

    /**
     * Task enter management queue. It will be scheduled according to different delay time and task state, constraints
     * and so on.
     * @param requests
     */
    @Override
    public void enqueue(List<? extends TaskRequest> requests) {
        // In launch test mode, requests matched by TaskTester are dropped before scheduling.
        // Outside it, a null list reaches schedule, which ignores it.
        List<TaskRequest> requestList = new ArrayList<>();
        if(DebugLog.isLaunchTestMode()){
            for(TaskRequest request:requests){
                if (!TaskTester.getInstance().isNeedFilter(request)) {
                    requestList.add(request);
                }
            }
            mSchedulerManager.schedule(requestList);
        }else {
            mSchedulerManager.schedule(requests);
        }

    }

    @Override
    public void enqueue(TaskRequest request) {
        // Wraps the single request so it goes through the same filter and scheduling path.
        List<TaskRequest> requests = new ArrayList<>();
        requests.add(request);
        enqueue(requests);
    }

    /**
     * Hands the task straight to the background executor, bypassing permit checks.
     * Must not be called on the main thread.
     * @param taskRequest  The task that is going to be executed directly.
     */
    @Override
    public void enqueueSync(TaskRequest taskRequest) {
        // The filter check comes before the thread check, so a filtered request returns quietly
        // even on the main thread.
        if(DebugLog.isLaunchTestMode()&&TaskTester.getInstance().isNeedFilter(taskRequest)){
            return;
        }
        assertBackgroundThread("Cannot enqueueSync on main thread!");
        TaskWrapper taskWrapper = new TaskWrapper(taskRequest);
        // Queued on the single background thread behind earlier background work. ENQUEUED state,
        // delay and the container are all skipped.
        mTaskExecutor.executeOnBackgroundThread(taskWrapper);
    }

    /**
     * @param tasks  The task list that is going to be executed directly.
     */
    @Override
    public void executeDirect(List<? extends Task> tasks) {
        // An empty list does nothing. Each task runs on the calling thread, in list order.
        if(tasks.size() > 0){
            for(Task task: tasks){
                executeDirect(task);
            }
        }
    }

    /**
     * @param task  The task that is going to be executed directly.
     */
    @Override
    public void executeDirect(Task task) {
        if(DebugLog.isLaunchTestMode() && TaskTester.getInstance().isNeedFilter(task)){
            return;
        }
        mTaskExecutor.executeDirect(task);
    }

    @Override
    public void cancelTaskById(String id) {
        // Only the container entry is removed. A task already handed to an executor still runs.
        TaskRequest taskRequest = mTaskContainer.findTaskById(id);
        if (taskRequest != null && !taskRequest.getState().isFinished()){
            mTaskContainer.remove(taskRequest);
        }
    }

    @Override
    public State getStatusById(String id) {
        TaskRequest taskRequest = mTaskContainer.findTaskById(id);
        // An id that is not in the container reports ENQUEUED. This includes a task TaskWrapper
        // removed after it ran.
        if(taskRequest != null) return taskRequest.getState();
        else return State.ENQUEUED;
    }

    public TaskExecutor getTaskExecutor() {
        return mTaskExecutor;
    }

    private void assertBackgroundThread(String errorMessage) {
        // Thrown only on the main looper's thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
