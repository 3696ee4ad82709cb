/*
 * Maps a whole-corner creative JSON object onto a WholeCornerAD. Absent keys take the opt*
 * defaults: empty strings, false, 0, and NaN for the scale doubles.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;

import org.json.JSONObject;

public class WholeCornerADParser extends CupidJsonParser<WholeCornerAD> {

    @Override
    public WholeCornerAD getCreativeObject(JSONObject root) {
        WholeCornerAD creativeAd = new WholeCornerAD();
        creativeAd.setCreativeUrl(root.optString("creativeUrl"));
        creativeAd.setCloseable(root.optBoolean("isCloseable"));
        creativeAd.setHeight(root.optInt("height"));
        creativeAd.setWidth(root.optInt("width"));

        creativeAd.setAppIcon(root.optString("appIcon"));
        creativeAd.setAppName(root.optString("appName"));
        creativeAd.setDeeplink(root.optString("deeplink"));

        creativeAd.setShowStatus(root.optString("showStatus"));
        // optDouble returns NaN for a missing or non-numeric value, so scale readers must handle
        // NaN, not just 0.
        creativeAd.setxScale(root.optDouble("xScale"));
        creativeAd.setyScale(root.optDouble("yScale"));

        creativeAd.setMaxWidthScale(root.optDouble("maxWidthScale"));
        creativeAd.setMaxHeightScale(root.optDouble("maxHeightScale"));

        creativeAd.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creativeAd;
    }

}
