package org.velreren.android.corejar.common.model;

/**
 * The kinds of ad callback the ad core gives the player. Their values are the message codes the ad
 * presenter's handler acts on: show start, next item, MRAID item and the mid-roll slot tip.
 */
public enum ADCallback {
    AdCallbackShow(2),
    AdCallbackNext(1),
    ADCallbackMraidAdItem(7),
    AdCallbackAD_MidAd(11);

    private final int value;

    ADCallback(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
