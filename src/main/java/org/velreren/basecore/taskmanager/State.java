package org.velreren.basecore.taskmanager;

/**
 * Where a task request stands: waiting for its permits, or running. A request leaves the task
 * container once its task has run, so no state that the container reports is a finished one.
 */
public enum State {
    ENQUEUED,
    RUNNING;

    public boolean isFinished() {
        return false;
    }
}
