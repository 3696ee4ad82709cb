/*
 * Runnable that carries one task request through its run on whatever thread executes it, then
 * drops the request from the shared container.
 */
package org.velreren.basecore.taskmanager.impl;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.State;
import org.velreren.basecore.taskmanager.Task;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.model.TaskContainer;

public class TaskWrapper implements Runnable{
    private static final String TAG = "TManager_TaskWrapper";

    private TaskRequest mTaskRequest;

    TaskWrapper(TaskRequest taskRequest) {
        mTaskRequest = taskRequest;
    }

    @Override
    public void run() {
        DebugLog.log(TAG, "Run task : " + mTaskRequest.getTask().getName());
        Task task = mTaskRequest.getTask();
        mTaskRequest.setState(State.RUNNING);
        task.doBeforeTask();
        // If any hook throws, the removal below is skipped, and the request stays in the container
        // marked RUNNING.
        task.doAfterTask(task.doTask());
        TaskContainer.getInstance().remove(mTaskRequest);
    }
}
