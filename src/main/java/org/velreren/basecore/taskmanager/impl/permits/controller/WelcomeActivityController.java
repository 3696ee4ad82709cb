/*
 * Ties tasks whose permits require the welcome activity to the shared welcome tracker. Matched
 * tasks are permitted while the last pushed state is true.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for Welcome activity state.
 *
 */
public class WelcomeActivityController extends PermitController<Boolean> {

    public WelcomeActivityController(OnPermitUpdatedCallback callback) {
        super(TrackerManager.getsInstance().getWelcomeActivityStateTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        return request.hasPermits() && request.getPermits().isRequiresWelcomeActivity();
    }

    @Override
    boolean isPermitted(Boolean isShow) {
        // A false value makes updateCallback report onPermitNotMet for all matching ids at once.
        return isShow;
    }
}
