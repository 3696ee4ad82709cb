/*
 * Fills a CommonOverlay from one ad's creativeObject when CupidJsonParser hands it over. Every key
 * is optional, so nothing here throws and absent keys leave defaults.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;

import org.json.JSONObject;

/**
 * Parses common overlay ads.
 */
public class CommonOverlayParser extends CupidJsonParser<CommonOverlay> {

    @Override
    public CommonOverlay getCreativeObject(JSONObject root) {
        CommonOverlay creative = new CommonOverlay();
        creative.setCreativeUrl(root.optString("creativeUrl"));
        creative.setWidth(root.optInt("width"));
        creative.setHeight(root.optInt("height"));
        creative.setCloseable(root.optBoolean("closeable"));
        // optDouble returns NaN for an absent key, so a creative without xScale, for example,
        // carries NaN rather than 0. A missing width or height reads as 0, and a missing string as
        // empty.
        creative.setxScale(root.optDouble("xScale"));
        creative.setyScale(root.optDouble("yScale"));
        creative.setMaxWidthScale(root.optDouble("maxWidthScale"));
        creative.setMaxHeightScale(root.optDouble("maxHeightScale"));
        creative.setAppIcon(root.optString("appIcon"));
        creative.setAppName(root.optString("appName"));
        creative.setDeeplink(root.optString("deeplink"));
        creative.setShowStatus(root.optString("showStatus"));
        creative.setPlaySource(root.optString("playSource"));
        creative.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creative;
    }
}
