/*
 * Builds view-point ads grouped by start time. The string overload parses "slots" and passes each
 * slot object to the JSONObject overload. That overload turns the slot's "ads" into a list keyed
 * by the slot's "startTime". Results are merged with putAll, so a later slot with the same start
 * time replaces an earlier one. getCreativeObject maps one creative JSON object onto a
 * ViewPointAD.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPointADParser extends CupidJsonParser<ViewPointAD> {

    /**
     * Returns null for null input, malformed JSON or a missing "slots" array, since the
     * JSONException is caught here. It returns an empty map when no slot has ads.
     */
    public HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> getCupidAdsViewPoint(String json) throws JSONException {
        if (json == null) return null;

        HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> result = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("slots");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Slots whose overload returns null, meaning no ads or a parse error, are left
                // out. Two slots both at startTime 30 leave only the second slot's list under key
                // 30.
                if (getCupidAdsViewPoint(jsonArray.getJSONObject(i)) != null) {
                    result.putAll(getCupidAdsViewPoint(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Returns null for a null object, for a missing or empty "ads" array, or when an ad raises
     * JSONException. Otherwise it returns a single-entry map.
     */
    public HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> getCupidAdsViewPoint(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> result = new HashMap<>();
            JSONArray jsonArray = jsonObject.getJSONArray("ads");
            int currentTime = 0;
            if (jsonArray != null && jsonArray.length() != 0) {
                ArrayList<CupidAD<ViewPointAD>> childAds = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); ++index) {
                    CupidAD<ViewPointAD> cupidAD;
                    cupidAD = getCupidAD(jsonArray.getJSONObject(index));
                    // The start time comes from the slot, not the ad, so every ad in a slot shares
                    // it. optInt gives 0 when the key is absent. For example,
                    // {"startTime":120,"ads":[a,b]} yields {120:[a,b]} with both ads set to 120.
                    currentTime = jsonObject.optInt("startTime");
                    cupidAD.setStartTime(currentTime);
                    childAds.add(cupidAD);
                }
                result.put(currentTime, childAds);
                return result;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ViewPointAD getCreativeObject(JSONObject root) {
        if (root == null) {
            return null;
        }
        ViewPointAD viewPointAD = new ViewPointAD();

        // optString yields an empty string, not null, for absent keys. So every string field is
        // set to a non-null value.
        viewPointAD.setPromotion(root.optString("promotion"));
        viewPointAD.setImgUrl(root.optString("imgUrl"));
        viewPointAD.setPosterUrl(root.optString("posterUrl"));
        viewPointAD.setDescription(root.optString("description"));
        viewPointAD.setPrice(root.optString("price"));
        viewPointAD.setDiscountedPrice(root.optString("discountedPrice"));
        viewPointAD.setVolume(root.optString("volume"));
        viewPointAD.setDetailUrl(root.optString("detailUrl"));
        viewPointAD.setTunnel(root.optString("tunnel"));
        viewPointAD.setGoodsId(root.optString("goodsId"));
        viewPointAD.setBadge(root.optString("badge"));
        viewPointAD.setBrand(root.optString("brand"));
        // "source" is read as text and converted by StringUtils2.parseInt, with 0 as the fallback.
        viewPointAD.setSource(StringUtils2.parseInt((Object) root.optString("source"), 0));
        viewPointAD.setButtonTitle(root.optString("buttonTitle"));
        viewPointAD.setNeedShoppingBadge(root.optString("needShoppingBadge"));
        // needAdBadge defaults to true when absent, while WholeCornerADParser leaves it at
        // optBoolean's false.
        viewPointAD.setNeedAdBadge(root.optBoolean("needAdBadge", true));
        return viewPointAD;
    }
}
