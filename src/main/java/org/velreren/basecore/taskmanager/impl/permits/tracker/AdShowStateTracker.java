/*
 * Tracks ad display as a Boolean whose starting state is false, so only setState(true) first
 * reaches listeners.
 */
package org.velreren.basecore.taskmanager.impl.permits.tracker;

/**
 * Tracks ad playback state
 *
 */
public class AdShowStateTracker extends PermitTracker<Boolean> {

    @Override
    public void startTracking() {
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public Boolean getInitialState() {
        return false;
    }
}
