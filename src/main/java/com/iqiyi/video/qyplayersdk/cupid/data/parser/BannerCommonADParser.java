/*
 * Reads banner creatives: the shared slot walk in CupidJsonParser yields each ad, and
 * getCreativeObject fills a BannerCommonAD from its creativeObject.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

import org.json.JSONObject;

import java.util.List;

/**
 * Parses cache and episode banner ads.
 */
public class BannerCommonADParser extends CupidJsonParser<BannerCommonAD> {

    /**
     * The banners of a cache or episode banner slot.
     */
    public List<CupidAD<BannerCommonAD>> getCupidAdsBannerCacheAD(String json) {
        // Passes on getCupidAds unchanged, so the list is null, not empty, when the JSON holds no
        // ads or is malformed.
        return getCupidAds(json);
    }

    @Override
    public BannerCommonAD getCreativeObject(JSONObject root) {
        // Missing keys give empty strings and false.
        BannerCommonAD creative = new BannerCommonAD();
        creative.setUrl(root.optString("url"));
        creative.setClickUrl(root.optString("clickUrl"));
        creative.setAppName(root.optString("appName"));
        creative.setPlaySource(root.optString("playSource"));
        creative.setShowStatus(root.optString("showStatus"));
        creative.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creative;
    }
}
