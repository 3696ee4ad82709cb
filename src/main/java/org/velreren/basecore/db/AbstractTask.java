package org.velreren.basecore.db;

/**
 * A database job that {@link DbOperationWrapper} runs off the main thread.
 */
public abstract class AbstractTask {
    protected final Object mCallback;

    /**
     * @param callback what the task reports to when it is done; may be null
     */
    public AbstractTask(Object callback) {
        mCallback = callback;
    }

    protected abstract void doInBackground();
}
