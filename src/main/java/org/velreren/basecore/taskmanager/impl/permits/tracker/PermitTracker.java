package org.velreren.basecore.taskmanager.impl.permits.tracker;

import java.util.LinkedHashSet;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.impl.permits.PermitListener;

/**
 * Track a particular permit matched state and notify listeners on state changes. Subclasses
 * implement the logic to determine the tracked state. When all listeners stop listening, {@code
 * stopTracking()} is called.
 *
 */
public abstract class PermitTracker<T> {
    private static final String TAG = "TManager_PermitTracker";
    /** Defines current tracked State **/
    private T mCurrentState;

    /** Set of listeners listening for changes to the permit state */
    private final Set<PermitListener<T>> mListeners =
            new LinkedHashSet<PermitListener<T>>();

    /**
     * Add a listener. When the first managed listener is added, {@code startTracking()} is called.
     * @param listener the listener to add
     */
    public void addListener(PermitListener<T> listener) {
        // Only the first distinct listener resets the state and starts tracking; adding a listener
        // already in the set does nothing.
        if (mListeners.add(listener) && mListeners.size() == 1) {
            // The initial value is stored without notifying listeners, so they learn the state
            // only on the next change.
            mCurrentState = getInitialState();
            startTracking();
        }
    }

    /**
     * Remove a listener. When the last managed listener is removed, {@code stopTracking()} is
     * called.
     * @param listener the listener to remove
     */
    public void removeListener(PermitListener<T> listener) {
        // Stops tracking only when a listener that was actually present is removed and leaves the
        // set empty.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            stopTracking();
        }
    }

    /**
     * Subclasses call this method to report that the tracked state has changed.
     * @param state The state values of the tracked value
     */
    public void setState(T state) {
        // The reference check covers the same instance and null to null; equals covers equal
        // values. Listeners hear only real changes.
        if (mCurrentState != state && (mCurrentState== null || !mCurrentState.equals(state))) {
            mCurrentState = state;
            DebugLog.log(TAG, this.getClass().getSimpleName() + " set state : " + mCurrentState.toString());
            // Listeners are called in the order they were first added, as kept by the
            // LinkedHashSet.
            for (PermitListener<T> listener : mListeners) {
                listener.onPermitChanged(mCurrentState);
            }
        }
    }

    /**
     * Implemented by subclasses to start tracking the state value
     */
    public abstract void startTracking();

    /**
     * Implemented by subclasses to stop tracking the state value
     */
    public abstract void stopTracking();

    /** Initialized tracked state with calculated initial value
     * Use this as entry state for a initial request
     * **/
    public abstract T getInitialState();

    /** Get current tracked state **/
    public T getCurrentState() {
        return mCurrentState;
    }

}
