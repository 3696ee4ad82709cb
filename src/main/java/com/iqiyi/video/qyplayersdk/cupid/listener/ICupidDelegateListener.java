package com.iqiyi.video.qyplayersdk.cupid.listener;

/**
 * Cupid广告回调
 */
public interface ICupidDelegateListener {

    /**
     * 广告可能被拦截
     */
    void onAdMayBeBlocked(int eventId);

    /**
     * 广告就绪
     */
    void onAdReady(int eventId);

    /**
     * 广告位就绪
     */
    void onSlotReady(String slotId);
}
