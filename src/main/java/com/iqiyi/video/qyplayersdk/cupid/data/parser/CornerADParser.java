/*
 * Builds a CornerAD from one ad's creativeObject for CupidJsonParser; the keys are optional and
 * map one to one onto setters.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;

import org.json.JSONObject;

/**
 * Parses corner ads.
 */
public class CornerADParser extends CupidJsonParser<CornerAD> {

    @Override
    public CornerAD getCreativeObject(JSONObject root) {
        CornerAD creative = new CornerAD();
        creative.setImgUrl(root.optString("imgUrl"));
        creative.setWidth(root.optInt("width"));
        creative.setHeight(root.optInt("height"));
        creative.setPosition(root.optString("position"));
        // Absent web-view scales come back from optDouble as NaN, while absent width and height
        // read as 0.
        creative.setWebViewWidthScale(root.optDouble("webViewWidthScale"));
        creative.setWebViewHeightScale(root.optDouble("webViewHeightScale"));
        // Read as a string even when the JSON holds a number, since optString converts it.
        creative.setAppQipuId(root.optString("appQipuId"));
        creative.setAppIcon(root.optString("appIcon"));
        creative.setAppName(root.optString("appName"));
        creative.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creative;
    }
}
