/*
 * Builds a CommonPauseAD from one ad's creativeObject for CupidJsonParser, copying each key into
 * the setter of the same name.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;

import org.json.JSONObject;

/**
 * Parses pause ads.
 */
public class CommonPauseADParser extends CupidJsonParser<CommonPauseAD> {

    @Override
    public CommonPauseAD getCreativeObject(JSONObject root) {
        CommonPauseAD creative = new CommonPauseAD();
        creative.setUrl(root.optString("url"));
        // optInt gives 0 when width, height or renderType is absent.
        creative.setWidth(root.optInt("width"));
        creative.setHeight(root.optInt("height"));
        // With these keys absent, optDouble gives NaN, not 0, so the pause ad then carries NaN
        // scales.
        creative.setWidthScale(root.optDouble("widthScale"));
        creative.setHeightScale(root.optDouble("heightScale"));
        creative.setRenderType(root.optInt("renderType"));
        creative.setAppIcon(root.optString("appIcon"));
        creative.setAppName(root.optString("appName"));
        creative.setDeeplink(root.optString("deeplink"));
        creative.setNeedAdBadge(root.optBoolean("needAdBadge"));
        return creative;
    }
}
