/*
 * Reads pre-roll creatives in two ways: through the inherited slot walk of CupidJsonParser, or
 * through getCupidPreAd for JSON that is already a single ad object. Both ways end in
 * getCreativeObject for the nested creative.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses pre-roll (and mid/post-roll) ads.
 */
public class PreADParser extends CupidJsonParser<PreAD> {

    /**
     * One pre-roll ad from its JSON; null when the JSON is empty or malformed.
     */
    public CupidAD<PreAD> getCupidPreAd(String json) {
        // TextUtils.isEmpty is true for null and for "", so neither reaches the JSONObject
        // constructor.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The text is the ad itself, with adId, creativeObject and the other common keys at
            // its top level, not wrapped in slots.
            return getCupidAD(new JSONObject(json));
        } catch (JSONException e) {
            // Unlike getCupidAds, this method does not log a parse failure; the caller only sees
            // null.
            return null;
        }
    }

    @Override
    public PreAD getCreativeObject(JSONObject root) {
        // Every key is optional: absent strings become empty, absent ints 0 and absent booleans
        // false, so a creative with no keys still yields a PreAD.
        PreAD creative = new PreAD();
        creative.setAdUrl(root.optString("adUrl"));
        creative.setAdType(root.optInt("adType"));
        creative.setSlotType(root.optInt("slotType"));
        creative.setAppQipuId(root.optString("appQipuId"));
        creative.setPackageName(root.optString("packageName"));
        creative.setAppName(root.optString("appName"));
        creative.setAppIcon(root.optString("appIcon"));
        creative.setAppleId(root.optString("appleId"));
        creative.setAppDescription(root.optString("appDescription"));
        creative.setDetailPage(root.optString("detailPage"));
        creative.setDeeplink(root.optString("deeplink"));
        creative.setTips(root.optString("tips"));
        creative.setButtonTitle(root.optString("buttonTitle"));
        creative.setInteractiveStyle(root.optInt("interactiveStyle"));
        creative.setVipTitle(root.optString("vipTitle"));
        creative.setVipShortTitle(root.optString("vipShortTitle"));
        creative.setPushTitle(root.optString("pushTitle"));
        creative.setPushTipPosition(root.optString("pushTipPosition"));
        creative.setPushImageUrl(root.optString("pushImageUrl"));
        creative.setNeedPusjToMobile(root.optBoolean("needPusjToMobile"));
        creative.setPlaySource(root.optString("playSource"));
        creative.setbUrl(root.optString("bUrl"));
        creative.setcUrl(root.optString("cUrl"));
        creative.setgUrl(root.optString("gUrl"));
        creative.setjUrl(root.optString("jUrl"));
        creative.setBackground(root.optString("background"));
        creative.setEnableSound(root.optBoolean("enableSound"));
        return creative;
    }
}
