/*
 * Tracks welcome activity display as a Boolean starting at false. The first listener added stores
 * that value before any change.
 */
package org.velreren.basecore.taskmanager.impl.permits.tracker;

/**
 * Tracks Welcome activity show state
 */
public class WelcomeActivityStateTracker extends PermitTracker<Boolean> {

    @Override
    public Boolean getInitialState() {
        return false;
    }

    @Override
    public void startTracking() {

    }

    @Override
    public void stopTracking() {

    }
}
