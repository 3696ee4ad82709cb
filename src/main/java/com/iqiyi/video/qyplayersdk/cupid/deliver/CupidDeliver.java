/*
 * Forwards ad creative events and ad events to Cupid.onCreativeEvent and Cupid.onAdEvent. Every
 * overload skips the Cupid call when its event is null, and a creative event also needs a non-null
 * URL. Four overloads first log their arguments when debug logging is on. The CupidPingBack
 * overload sends both kinds of event from one object and does not log.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 创意事件{@link CreativeEvent}的传递
 */
public class CupidDeliver {
    private static final String TAG = "CupidDeliver";

    /**
     * The debug log records the call even when a null event or URL keeps it from being forwarded.
     */
    public static void deliverAd(int adId, CreativeEvent creativeEvent, int reqIndex, String adUrl) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_AD", TAG,
                    "; adId = ", adId,
                    " creativeEvent = ", creativeEvent != null ? creativeEvent.value() : null,
                    " adUrl = ", adUrl);
        }
        if (creativeEvent != null && adUrl != null) {
            Cupid.onCreativeEvent(adId, creativeEvent.value(), reqIndex, adUrl);
        }
    }

    /**
     * Uses -1 as the request index, so deliverAd(5, ev, url) becomes onCreativeEvent(5,
     * ev.value(), -1, url).
     */
    public static void deliverAd(int adId, CreativeEvent creativeEvent, String adUrl) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_AD", TAG,
                    "; adId = ", adId,
                    " creativeEvent = ", creativeEvent != null ? creativeEvent.value() : null,
                    " adUrl = ", adUrl);
        }
        if (creativeEvent != null && adUrl != null) {
            Cupid.onCreativeEvent(adId, creativeEvent.value(), -1, adUrl);
        }
    }

    /**
     * The two checks are independent, so one pingback can fire the creative call, the ad call,
     * both (creative first) or neither.
     */
    public static void deliverAd(CupidPingBack cupidPingBack) {
        if ((cupidPingBack.getCreativeEvent() != null) && (cupidPingBack.getAdUrl() != null)) {
            Cupid.onCreativeEvent(cupidPingBack.getAdId(), cupidPingBack.getCreativeEvent().value(),
                    cupidPingBack.getReqIndex(), cupidPingBack.getAdUrl());
        }
        if (cupidPingBack.getAdEvent() != null) {
            Cupid.onAdEvent(cupidPingBack.getAdId(), cupidPingBack.getAdEvent().value());
        }
    }

    public static void deliverAd(int adId, AdEvent adEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_AD", TAG,
                    "; adId = ", adId,
                    " adEvent = ", adEvent != null ? adEvent.value() : null);
        }
        if (adEvent != null) {
            Cupid.onAdEvent(adId, adEvent.value());
        }
    }

    /**
     * Like the two-argument form, but also passes content, which is neither logged nor checked.
     */
    public static void deliverAd(int adId, AdEvent adEvent, String content) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_AD", TAG,
                    "; adId = ", adId,
                    " adEvent = ", adEvent != null ? adEvent.value() : null);
        }
        if (adEvent != null) {
            Cupid.onAdEvent(adId, adEvent.value(), content);
        }
    }
}
