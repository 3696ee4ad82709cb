package com.norvabex.cupid;

/**
 * Stand-in for the native ad engine's delegate that is told of a slot and its ads by id (see
 * Cupid).
 */
public interface IAdObjectAppDelegate {

    void OnSlotReady(long slotId);

    void OnAdReady(int adId);

    void OnSlotFailed(int slotFailureType, long timeStamp);

    void OnAdMayBeBlocked();
}
