/*
 * Receives JSON slot callbacks from Cupid: slot failures are only logged, and slot-ready JSON is
 * passed to the ICupidDelegateListener. The listener must be non-null, because OnSlotReady calls
 * it without a check. release holds no resources and does nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.norvabex.cupid.IAdJsonDelegate;

import org.velreren.android.corejar.debug.DebugLog;

// cupid sdk中配置的回调
public class CupidJsonDelegate implements IAdJsonDelegate
{
    private final ICupidDelegateListener mICupidDelegateListener;
    private static final String TAG = "CupidJsonDelegate";

    public CupidJsonDelegate(ICupidDelegateListener delegateListener) {
        this.mICupidDelegateListener = delegateListener;
    }

    @Override
    public void OnSlotFailed(int slotFailureType, long timeStamp) {
        DebugLog.i("PLAY_SDK_AD", TAG, "; OnSlotFailed: failure type"
                + slotFailureType + "start time:" + timeStamp);
    }

    @Override
    public void OnSlotReady(String slotInfo) {
        DebugLog.i("PLAY_SDK_AD", TAG, "; OnSlotReady: " + slotInfo);
        mICupidDelegateListener.onSlotReady(slotInfo);
    }

    public void release() {
    }
}
