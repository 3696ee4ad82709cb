/*
 * Parses ad JSON into CupidAD objects whose creative is a TemplateRenderAD, building on the
 * generic CupidJsonParser. getCupidAd maps one flat ad object field by field and, when a
 * creativeObject is present, passes it to getCreativeObject. getCupidAds walks the ads of the
 * first slot, builds each entry through the inherited getCupidAD, then sets its start time to 0.
 * The two entry points treat malformed JSON differently: the single-ad method still returns an
 * object, while the list method returns null.
 */
package org.teldetix.video.advertising;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CupidJsonParser;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class NativeVideoADParser extends CupidJsonParser<TemplateRenderAD> {

    private static final String TAG = "NativeVideoADParser";

    /**
     * Returns null only for null input; any other string yields a non-null CupidAD, even when
     * parsing fails.
     */
    public CupidAD<TemplateRenderAD> getCupidAd(String json) {
        if (json == null)
            return null;
        if (DebugLog.isDebug())
            DebugLog.i(TAG, "getCupidAd. parse: " + json);
        CupidAD<TemplateRenderAD> idleVideoAd = new CupidAD<>();
        // The opt getters never throw on missing keys: absent ints become 0, strings become empty
        // and the boolean becomes false. Only the JSONObject constructor can throw here.
        try {
            JSONObject jobj = new JSONObject(json);
            
            idleVideoAd.setAdId(jobj.optInt("adId"));
            idleVideoAd.setTemplateType(jobj.optInt("templateType"));
            idleVideoAd.setDuration(jobj.optInt("duration"));

            int cacheCreative = jobj.optInt("cacheCreative", 0);
            idleVideoAd.setCacheCreative(cacheCreative);

            idleVideoAd.setClickThroughType(jobj.optInt("clickThroughType"));
            // The click-through type is stored twice: as the raw value and mapped through
            // CupidAdUtils.MapUrlClickType.
            idleVideoAd.setAdClickType(CupidAdUtils.MapUrlClickType(jobj.optInt("clickThroughType")));
            idleVideoAd.setClickThroughUrl(jobj.optString("clickThroughUrl"));  // 跳转url
            idleVideoAd.setSkippableTime(jobj.optInt("skippableTime"));         // 跳过广告时间

            idleVideoAd.setDspType(jobj.optInt("dspType"));
            idleVideoAd.setDspLogo(jobj.optString("dspLogo"));

            idleVideoAd.setNeedHideOtherAds(jobj.optBoolean("needHideOtherAds"));

            idleVideoAd.setTunnel(jobj.optString("tunnel"));
            idleVideoAd.setDeliverType(jobj.optInt("deliverType"));

            idleVideoAd.setOrderItemType(jobj.optInt("orderItemType", 0));

            // 创意信息
            JSONObject templateObj = jobj.optJSONObject("creativeObject");
            // When the creativeObject key is missing or is not a JSON object, no creative is set
            // on the ad.
            if (templateObj != null)
                idleVideoAd.setCreativeObject(getCreativeObject(templateObj));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idleVideoAd;
    }

    @Override
    public TemplateRenderAD getCreativeObject(JSONObject objCreativeObject) {
        // Each optional field is copied only when its key exists, so absent keys leave the
        // TemplateRenderAD defaults in place instead of writing empty strings.
        TemplateRenderAD templateRenderAD = new TemplateRenderAD();
        if (objCreativeObject.has("tvId"))
            templateRenderAD.setTvid(objCreativeObject.optString("tvId", ""));

        if (objCreativeObject.has("buttonTitle"))
            templateRenderAD.setButtonTitle(objCreativeObject.optString("buttonTitle", ""));

        if (objCreativeObject.has("detailPage"))
            templateRenderAD.setDetailPage(objCreativeObject.optString("detailPage", ""));

        if (objCreativeObject.has("appleId"))
            templateRenderAD.setAppleId(objCreativeObject.optString("appleId", ""));

        if (objCreativeObject.has("appName"))
            templateRenderAD.setAppName(objCreativeObject.optString("appName", ""));

        if (objCreativeObject.has("appIcon"))
            templateRenderAD.setAppIcon(objCreativeObject.optString("appIcon", ""));

        if (objCreativeObject.has("playSource"))
            templateRenderAD.setPlaySource(objCreativeObject.optString("playSource", ""));

        // Only the exact text "true" turns auto-open on: a JSON boolean true reads back as "true"
        // and enables it, while "TRUE" or "1" leave it false.
        if (objCreativeObject.has("autoOpenLandingPage"))
            templateRenderAD.setAutoOpenLandingPage(TextUtils
                    .equals("true", objCreativeObject.optString("autoOpenLandingPage", "")));
        // showStatus is always set, and it falls back to "full" when the key is missing.
        templateRenderAD.setShowStatus(objCreativeObject.optString("showStatus", "full"));
        return templateRenderAD;
    }

    @Override
    public ArrayList<CupidAD<TemplateRenderAD>> getCupidAds(String json) {
        // Stays null unless at least one ad is found, so callers get null rather than an empty
        // list when slots or ads are missing.
        ArrayList<CupidAD<TemplateRenderAD>> idleVideoAds = null;
        try {
            JSONObject jobj = new JSONObject(json);
            JSONArray slotsArr = null;
            // 1. 解析最外层的slots
            if (jobj.has("slots")) {
                slotsArr = jobj.optJSONArray("slots");
            }

            // 2. 解析ads
            JSONArray adsArr = null;
            if (slotsArr != null && slotsArr.length() > 0) {
                // Only the first slot is read; ads in any later slot are ignored.
                adsArr = slotsArr.optJSONObject(0).optJSONArray("ads");
            }

            // 3. 解析单个广告
            if (adsArr != null && adsArr.length() != 0) {
                idleVideoAds = new ArrayList<CupidAD<TemplateRenderAD>>();
                for (int j = 0; j < adsArr.length(); j++) {
                    JSONObject obj = adsArr.getJSONObject(j);
                    CupidAD<TemplateRenderAD> ad = getCupidAD(obj);
                    // Every parsed ad's start time is forced to 0 after it is built.
                    ad.setStartTime(0);
                    idleVideoAds.add(ad);
                }
            }
        } catch (JSONException e) {
            // A JSONException from any element discards the ads already collected, and the method
            // returns null.
            e.printStackTrace();
            idleVideoAds = null;
        }
        return idleVideoAds;
    }
}
