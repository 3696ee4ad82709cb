/*
 * Tracks background running as a Boolean starting at false. A first setState(false) matches it and
 * notifies no listener.
 */
package org.velreren.basecore.taskmanager.impl.permits.tracker;

/**
 * Tracks application background state
 */
public class AppRunInBackgroundTracker extends PermitTracker<Boolean> {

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
