/*
 * Builds RateAD creatives for CupidJsonParser, copying the url, the two switch tips, the play
 * source and the badge flag from each creativeObject.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;

import org.json.JSONObject;

import java.util.List;

/**
 * Parses the ads shown while the rate is switched.
 */
public class RateADParser extends CupidJsonParser<RateAD> {

    /**
     * The ads shown while the rate is switched.
     */
    public List<CupidAD<RateAD>> getCupidAdsRateAD(String json) {
        // Returns getCupidAds as a List, which is null, not empty, when there are no ads or the
        // JSON fails to parse.
        return getCupidAds(json);
    }

    @Override
    public RateAD getCreativeObject(JSONObject root) {
        RateAD creative = new RateAD();
        creative.setUrl(root.optString("url"));
        creative.setSwitchingTip(root.optString("switchingTip"));
        creative.setSwitchedTip(root.optString("switchedTip"));
        creative.setPlaySource(root.optString("playSource"));
        creative.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creative;
    }
}
