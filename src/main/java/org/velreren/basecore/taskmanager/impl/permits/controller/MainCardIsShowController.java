/*
 * Ties tasks whose permits require the main card to be shown to the shared main-card tracker.
 * Matched tasks are permitted while the last pushed state is true.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for main card show state.
 *
 */
public class MainCardIsShowController extends PermitController<Boolean> {

    public MainCardIsShowController(OnPermitUpdatedCallback callback) {
        super(TrackerManager.getsInstance().getMainCardShowStateTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        // A request without permits returns false without touching getPermits.
        return (request.hasPermits() && request.getPermits().isRequiresMainCardShow());
    }

    @Override
    boolean isPermitted(Boolean isShow) {
        return isShow;
    }
}
