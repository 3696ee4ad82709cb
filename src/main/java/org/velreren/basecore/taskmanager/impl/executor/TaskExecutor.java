package org.velreren.basecore.taskmanager.impl.executor;

import org.velreren.basecore.taskmanager.Task;

/**
 * An interface to abstract the task execution environment.
 */
public interface TaskExecutor {
    /**
     * Posts a runnable to be executed on the main thread.
     *
     * @param r The runnable to perform on the main thread.
     */
    void postToMainThread(Runnable r);

    /**
     * Posts a runnable to be executed on a background thread.
     *
     * @param runnable The runnable to perform on a background thread.
     */
    void executeOnBackgroundThread(Runnable runnable);

    /**
     * Executes a task on the current thread.
     *
     * @param task The task to perform on current thread.
     */
    void executeDirect(Task task);
}
