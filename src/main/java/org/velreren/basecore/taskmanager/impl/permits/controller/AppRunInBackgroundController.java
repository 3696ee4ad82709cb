/*
 * Ties tasks whose permits require running in the background to the shared background tracker from
 * TrackerManager, and picks out matching tasks by their permit flag.
 */
package org.velreren.basecore.taskmanager.impl.permits.controller;

import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.tracker.TrackerManager;

/**
 * Permit controller for background state.
 *
 */
public class AppRunInBackgroundController extends PermitController<Boolean> {

    public AppRunInBackgroundController(OnPermitUpdatedCallback callback) {
        super(TrackerManager.getsInstance().getAppRunInBackgroundTracker(), callback);
    }

    @Override
    boolean hasPermit(TaskRequest request) {
        // Requests without permits are skipped before getPermits is called, so they never join
        // this controller's matching ids.
        return (request.hasPermits() && request.getPermits().isRequiresRunInBackground());
    }

    @Override
    boolean isPermitted(Boolean isBackground) {
        return false;
    }
}
