package org.velreren.basecore.taskmanager.impl.permits;

/**
 * Listener notified when a permit state changes.
 */
public interface PermitListener<T> {
    /**
     * The method will be called when current system state is changed.
     * @param state
     */
    void onPermitChanged(T state);
}
