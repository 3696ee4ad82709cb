/*
 * Ties tasks whose permits require ad display to the shared ad tracker from TrackerManager. A
 * matched task is permitted while the last pushed state is true.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for ad playback state.
 *
 */
public class AdIsShowController extends PermitController<Boolean> {

    public AdIsShowController(OnPermitUpdatedCallback callback) {
        super(TrackerManager.getsInstance().getAdPlayStateTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        // The hasPermits check short-circuits, so getPermits is read only when permits exist.
        return (request.hasPermits() && request.getPermits().isRequiresAdIsShow());
    }

    @Override
    boolean isPermitted(Boolean adState) {
        return adState;
    }
}
