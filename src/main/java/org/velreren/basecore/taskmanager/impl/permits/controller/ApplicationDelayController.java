/*
 * Ties tasks whose permits require the application delay to the shared delay tracker from
 * TrackerManager. A matched task is permitted once the pushed state is true.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for application delay state.
 *
 */
public class ApplicationDelayController extends PermitController<Boolean> {

    public ApplicationDelayController(OnPermitUpdatedCallback callback) {
        super(TrackerManager.getsInstance().getApplicationDelayStateTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        return (request.hasPermits() && request.getPermits()
                .ismRequiresApplicationDelay());
    }

    @Override
    boolean isPermitted(Boolean isDelayTimeOut) {
        // Unboxing here only runs on a non-null value, since PermitController checks for null
        // before it calls isPermitted.
        return isDelayTimeOut;
    }
}
