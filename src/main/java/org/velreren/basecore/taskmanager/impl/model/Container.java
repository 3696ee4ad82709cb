package org.velreren.basecore.taskmanager.impl.model;

import java.util.List;

import org.velreren.basecore.taskmanager.TaskRequest;

/**
 * Task repository
 */
public interface Container {
    /**
     * Add task to repository
     * @param taskRequest
     */
    void add(TaskRequest taskRequest);

    /**
     * Batch add task to repository
     * @param taskRequests
     */
    void add(List<? extends TaskRequest> taskRequests);

    /**
     * Remove task from repository
     * @param taskRequest
     * @return removal result
     */
    boolean remove(TaskRequest taskRequest);

    /**
     * Find task
     * @param id
     * @return Task
     */
    TaskRequest findTaskById(String id);

    /**
     * Get quantity of Tasks
     */
    int size();

    /**
     * Clear tasks
     * @return  whether it is clear
     */
    boolean clear();
}
