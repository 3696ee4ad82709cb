/*
 * Player event that carries two ints, an ad type and an ad state, read through getters. The
 * constructor always sets its event code to AD_STATE_CHANGED.
 */
package org.velreren.video.module.player.model;

public class AdStateChangedEvent extends PlayerEvent {
    private int mAdType;
    private int mAdState;

    public AdStateChangedEvent(int adType, int adState) {
        super(AD_STATE_CHANGED);
        mAdType = adType;
        mAdState = adState;
    }

    public int getAdType() {
        return mAdType;
    }

    public int getAdState() {
        return mAdState;
    }

    @Override
    public String toString() {
        return "AdStateChangedEvent{" +
                "mAdType=" + mAdType +
                ", mAdState=" + mAdState +
                "} ";
    }
}
