/*
 * Walks the engine's slot JSON and turns each ad into a CupidAD. getCupidAds loops over the slots
 * and their ads in order, getCupidAD copies the fields common to all ads, and the subclass's
 * getCreativeObject builds the typed creative from the nested object. The parser keeps no state
 * between calls.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

import java.util.ArrayList;

/**
 * Parses the ad engine's slot JSON ({"slots":[{"ads":[ad, ...]}, ...]}) into ads; a subclass
 * reads the creative object of its kind of ad.
 */
public abstract class CupidJsonParser<T> {

    public abstract T getCreativeObject(JSONObject root);

    /**
     * One ad: its common fields and, when present, its "creativeObject".
     */
    public CupidAD<T> getCupidAD(JSONObject ad) throws JSONException {
        CupidAD<T> cupidAD = new CupidAD<>();
        cupidAD.setAdId(ad.optInt("adId"));
        cupidAD.setTemplateType(ad.optInt("templateType"));
        cupidAD.setDuration(ad.optInt("duration"));
        cupidAD.setCacheCreative(ad.optInt("cacheCreative", 0));
        cupidAD.setClickThroughType(ad.optInt("clickThroughType"));
        // The click type is derived from the same clickThroughType value, mapped by CupidAdUtils.
        cupidAD.setAdClickType(CupidAdUtils.MapUrlClickType(ad.optInt("clickThroughType")));
        cupidAD.setClickThroughUrl(ad.optString("clickThroughUrl"));
        cupidAD.setSkippableTime(ad.optInt("skippableTime"));
        cupidAD.setDspType(ad.optInt("dspType"));
        cupidAD.setDspLogo(ad.optString("dspLogo"));
        cupidAD.setNeedHideOtherAds(ad.optBoolean("needHideOtherAds"));
        cupidAD.setTunnel(ad.optString("tunnel"));
        cupidAD.setDeliverType(ad.optInt("deliverType"));
        cupidAD.setOrderItemType(ad.optInt("orderItemType", 0));
        JSONObject creative = ad.optJSONObject("creativeObject");
        // When creativeObject is absent or is not an object, the creative stays unset and no
        // subclass code runs.
        if (creative != null) {
            cupidAD.setCreativeObject(getCreativeObject(creative));
        }
        return cupidAD;
    }

    /**
     * The ads of every slot, in order; null when there are none or the JSON is malformed.
     */
    public ArrayList<CupidAD<T>> getCupidAds(String json) {
        ArrayList<CupidAD<T>> result = null;
        try {
            JSONArray slots = new JSONObject(json).optJSONArray("slots");
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONArray ads = slots.getJSONObject(i).optJSONArray("ads");
                for (int j = 0; ads != null && j < ads.length(); j++) {
                    // The list is made only when a first ad is found, so input with no slots, or
                    // with only empty slots, returns null. For example,
                    // {"slots":[{"ads":[a,b]},{}]} gives [a, b].
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(getCupidAD(ads.getJSONObject(j)));
                }
            }
        } catch (JSONException e) {
            DebugLog.e("PLAY_SDK_AD", "CupidJsonParser", e.getMessage());
            return null;
        }
        return result;
    }
}
