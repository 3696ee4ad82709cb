/*
 * Immutable bundle of the arguments that CupidDeliver.deliverAd(CupidPingBack) forwards to Cupid:
 * an ad id, a creative event with its request index and URL, and an ad event. Every field is final
 * and set only in the constructor.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

/**
 * 定义传递给mcto cupid的 {@link CreativeEvent} 类型参数
 */
public class CupidPingBack {
    private final int adId;
    private final CreativeEvent creativeEvent;
    private final int reqIndex;
    private final String adUrl;
    private final AdEvent adEvent;

    /**
     * Either event may be null, and CupidDeliver then skips that call.
     */
    public CupidPingBack(int adId, CreativeEvent creativeEvent, int reqIndex, String adUrl, AdEvent adEvent) {
        this.adId = adId;
        this.creativeEvent = creativeEvent;
        this.reqIndex = reqIndex;
        this.adUrl = adUrl;
        this.adEvent = adEvent;
    }

    public int getAdId() {
        return adId;
    }

    public CreativeEvent getCreativeEvent() {
        return creativeEvent;
    }

    public int getReqIndex() {
        return reqIndex;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }
}
