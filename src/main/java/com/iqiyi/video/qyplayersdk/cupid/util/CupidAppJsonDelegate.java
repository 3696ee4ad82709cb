/*
 * Receives ad-object callbacks from Cupid and passes ad readiness and possible ad blocking to an
 * ICupidDelegateListener. The listener may be null; each forwarding call checks it first.
 * Slot-ready and slot-failed callbacks are only logged or ignored. The ad-blocked signal is
 * forwarded only when a shared-preference switch is on and Cupid reports the ad domain as mapped.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdObjectAppDelegate;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CupidAppJsonDelegate implements IAdObjectAppDelegate
{
    private static final int VIP_AD = 3;
    /**
     * Shared-preference key for the switch that enables ad-blocked notices. It is read with a
     * default of 0, so the notice stays off until the key is set to AD_BLOCKED_ENABLE.
     */
    public static final String APP_AD_ENABLE = "app_ad_enable";
    private static final int AD_BLOCKED_ENABLE = 1;
    private static final String TAG = "CupidAppJsonDelegate";
    private final ICupidDelegateListener mICupidDelegateListener;

    public CupidAppJsonDelegate(ICupidDelegateListener delegateListener) {
        this.mICupidDelegateListener = delegateListener;
    }

    /**
     * Slot-ready events are accepted and ignored here.
     */
    @Override
    public void OnSlotReady(long slotId) {

    }

  // 广告物料ready
    @Override
    public void OnAdReady(int adId) {
        DebugLog.i("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnAdReady() ###  adId = " + adId);
        if (mICupidDelegateListener != null) {
            mICupidDelegateListener.onAdReady(adId);
        }
    }

    @Override
    public void OnSlotFailed(int slotFailureType, long timeStamp)
    {
        DebugLog.i("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnSlotFailed() ###  SlotFailureType = " + slotFailureType);
    }

    @Override
    public void OnAdMayBeBlocked()
    {
        DebugLog.i("PLAY_SDK_AD", TAG, "; CupidAppJsonDelegate OnAdMayBeBlocked ");

        int adBlockedEnable = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, APP_AD_ENABLE, 0);
        DebugLog.i("PLAY_SDK_AD", TAG, "; OnAdMayBeBlocked()  ###  adBlockedEnable = " + adBlockedEnable + ";  isAdDomainMapped = " + Cupid.isAdDomainMapped());
        // All three conditions must hold before the listener is called: the switch equals 1, Cupid
        // reports the ad domain as mapped, and a listener exists. The fixed code 4142 is passed
        // through as given.
        if (adBlockedEnable == AD_BLOCKED_ENABLE) { // adblock提示ok
            if (Cupid.isAdDomainMapped() && mICupidDelegateListener != null) {
                mICupidDelegateListener.onAdMayBeBlocked(4142);
            }
        }
    }
}
