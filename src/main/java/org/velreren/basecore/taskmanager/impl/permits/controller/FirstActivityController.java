/*
 * Ties tasks whose permits require the first activity to the shared first-activity tracker.
 * Matched tasks are permitted while that tracker last pushed true.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for First activity state.
 *
 */
public class FirstActivityController extends PermitController<Boolean> {

    public FirstActivityController(OnPermitUpdatedCallback callback) {
        // Every instance listens to the same tracker object, since TrackerManager hands out one
        // tracker per type.
        super(TrackerManager.getsInstance().getFirstActivityStateTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        return (request.hasPermits() && request.getPermits().isRequiresFirstActivity());
    }

    @Override
    boolean isPermitted(Boolean isShow) {
        return isShow;
    }
}
