package org.velreren.basecore.taskmanager.impl.permits;

import java.util.List;

/**
 * A listener that notifies when this task's permit is met or not met.
 */
public interface OnPermitUpdatedCallback {
    /**
     * Notifies listeners when all permits of this task id are met.
     *
     * @param workSpecId The task id.
     */
    void onPermitMet(List<String> workSpecId);

    /**
     * Notifies listeners when at least one of this task id's permits is not met.
     *
     * @param workSpecId The task id.
     */
    void onPermitNotMet(List<String> workSpecId);
}
