package org.teldetix.video.tools;

import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

/**
 * Reports what became of an ad's creative to the ad engine, and the ad event with it when given.
 */
public class CupidDataTools {

    public static void deliverAd(int adId, CreativeEvent creativeEvent, int reqIndex, String adUrl, AdEvent adEvent) {
        CupidDeliver.deliverAd(adId, creativeEvent, reqIndex, adUrl);
        if (adEvent != null) {
            CupidDeliver.deliverAd(adId, adEvent);
        }
    }
}
