/*
 * Abstract front for scheduling tasks. getInstance hands back TaskManagerImpl's instance.
 * Subclasses implement the list and single-item forms. The final varargs forms wrap their
 * arguments with Arrays.asList and pass them to the list form.
 */
package org.velreren.basecore.taskmanager;

import java.util.Arrays;
import java.util.List;

import org.velreren.basecore.taskmanager.impl.TaskManagerImpl;

public abstract class TaskManager {
    /**
     * @return {@link TaskManagerImpl}
     */
    public static TaskManager getInstance(){
        return TaskManagerImpl.getInstance();
    }

    public abstract void enqueue(List<? extends TaskRequest> taskRequests);
    /**
     * Final, so subclasses only handle lists. Arrays.asList wraps the array in a fixed-size list
     * backed by it.
     */
    public final void enqueue(TaskRequest... taskRequests) {
        enqueue(Arrays.asList(taskRequests));
    }
    public abstract void enqueue(TaskRequest request);

    public abstract void executeDirect(List<? extends Task> task);
    /**
     * Same wrapping as enqueue, for plain Tasks that are run directly instead of queued.
     */
    public final void executeDirect(Task... task) {
        executeDirect(Arrays.asList(task));
    }
    public abstract void executeDirect(Task task);

    public abstract void enqueueSync(TaskRequest taskRequest);

    public abstract void cancelTaskById(String id);

    /**
     * 返回特定ID当前Task状态
     * @param id {@link String}
     */
    public abstract State getStatusById(String id);
}
