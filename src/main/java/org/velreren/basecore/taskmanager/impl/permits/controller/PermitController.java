package org.velreren.basecore.taskmanager.impl.permits.controller;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.OnPermitUpdatedCallback;
import org.velreren.basecore.taskmanager.impl.permits.PermitListener;
import org.velreren.basecore.taskmanager.impl.permits.tracker.PermitTracker;

/**
 * Manages tasks with a shared permit meet state machine. Monitors the state of the
 * {@link PermitTracker} and passes tasks to the {@link OnPermitUpdatedCallback}
 */
public abstract class PermitController<T> implements PermitListener<T> {
    private PermitTracker<T> mTracker;

    private OnPermitUpdatedCallback mCallback;

    /**
     * Last value pushed by the tracker. It stays null until the first onPermitChanged after each
     * registration, because registering does not deliver the tracker's initial state, so nothing
     * is permitted before then.
     */
    private T mCurrentValue;

    private static final String TAG = "TManager_PermitController";
    /** A list of all managed TaskRequest ids who permits match this controller's type. **/
    private final List<String> mMatchingTaskIds = new ArrayList<String>();

    PermitController(PermitTracker<T> tracker, OnPermitUpdatedCallback callback) {
        mTracker = tracker;
        mCallback = callback;
    }

    /**
     * Called by a state tracker when the permit state changes
     *
     * @param isShow Current permit state
     */
    @Override
    public void onPermitChanged(T isShow) {
        DebugLog.log(TAG, "Permit " + this.getClass().getSimpleName() + " listener state change to: " + isShow.toString());
        // Stored before notifying so isTaskPermitted already answers with the new state inside the
        // callback.
        mCurrentValue = isShow;
        updateCallback();
    }

    /**
     * Add a list of TaskRequest to be managed by this controller. Registers as a listener
     * with the associated {@link PermitTracker}.
     *
     * @param requests TaskRequests to add
     */
    public void addTask(List<TaskRequest> requests) {
        // track tasks that match the permit requirements
        for (TaskRequest request : requests) {
            if (hasPermit(request)) {
                // Ids are kept as strings, so callers of isTaskPermitted must pass
                // getId().toString(). The list keeps duplicates: a request added twice needs two
                // removals.
                mMatchingTaskIds.add(request.getId().toString());
            }
        }
        // Start listening on the tracker
        mTracker.addListener(this);
    }

    /**
     * Removes a list of TaskRequest from management by this controller. Unregisters as a state
     * listener of the associated {@link PermitTracker} if no matching tasks remain.
     *
     * @param requests TaskRequests to remove
     */
    public void removeTask(List<TaskRequest> requests) {
        // remove tasks from bookkeeping
        for (TaskRequest request : requests) {
            // Removes one occurrence per id; ids that were never added are ignored.
            mMatchingTaskIds.remove(request.getId().toString());
        }
        // The listener is dropped only once no ids remain, which stops tracking if this was the
        // tracker's last listener.
        if (mMatchingTaskIds.size() == 0) {
            // Stop listening on the tracker
            mTracker.removeListener(this);
            mCurrentValue = null;
        }
    }

    public void reset() {
        // The tracker is left alone when no ids are tracked; mCurrentValue is cleared with the listener.
        if (!mMatchingTaskIds.isEmpty()) {
            mMatchingTaskIds.clear();
            mTracker.removeListener(this);
            mCurrentValue = null;
        }
    }

    /**
     * @param taskId String representation of a TaskRequest id
     * @return true if the current permit state is met and the TaskRequest is permit matched
     */
    public boolean isTaskPermitted(String taskId) {
        // The null check comes first so unboxing in isPermitted cannot fail before the first state
        // arrives.
        return mCurrentValue != null && isPermitted(mCurrentValue) && mMatchingTaskIds.contains(taskId);
    }

    /** Notifies the {@link OnPermitUpdatedCallback} to match the current state **/
    private void updateCallback() {
        // No callback while no ids are tracked, so an empty list is never passed on.
        if (mMatchingTaskIds.isEmpty()) {
            return;
        }

        if (mCurrentValue != null && isPermitted(mCurrentValue)) {
            // The live list is passed, not a copy, so later add or remove calls change what the
            // callback sees.
            mCallback.onPermitMet(mMatchingTaskIds);
        } else {
            mCallback.onPermitNotMet(mMatchingTaskIds);
        }
    }

    abstract boolean hasPermit(TaskRequest request);

    abstract boolean isPermitted(T value);
}
