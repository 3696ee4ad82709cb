package com.norvabex.cupid;

/**
 * Stand-in for the native ad engine's delegate that gets a slot's ads as JSON (see Cupid).
 */
public interface IAdJsonDelegate {

    void OnSlotReady(String slotInfo);

    void OnSlotFailed(int slotFailureType, long timeStamp);
}
