/*
 * Turns a response's "slots" array into a map from template type to a list of parsed ads. Each
 * slot's "templateType" picks a per-type parser, and putMap merges that parser's list into the
 * map. Slots are parsed only when the SDK level is at least 14 and DLController reports a big core
 * or a simplified big core. Otherwise the map comes back empty, not null. Any exception drops all
 * partial work and yields null.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import android.os.Build;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

public class RenderTabADParser extends CupidJsonParser {

    /**
     * Template type codes matched against each slot's "templateType". Unmatched codes are skipped.
     * Types 20 and 24 both use RenderADParser but stay under separate keys.
     */
    private static final int CUPID_APP_RELATED_AD = 13;
    private static final int CUPID_BANNER_AD = 15;
    private static final int CUPID_MOVIE_TICKET_AD = 16;
    private static final int CUPID_QIXU_AD = 18;
    private static final int CUPID_READ_AD = 19;
    private static final int CUPID_COMMON_RENDER_AD = 20;
    private static final int CUPID_COMMON_BIGPHOTO_RENDER_AD = 24;
    private static final String TAG = "RenderTabADParser";

    @Override
    public Object getCreativeObject(JSONObject jsonObject) {
        HashMap resultMap = null;
        try {
            // A missing "slots" array, or a slot without an integer "templateType", throws
            // JSONException here. The catch below then turns the whole result into null.
            JSONArray tabJsonArray = jsonObject.getJSONArray("slots");
            resultMap = new HashMap<>();
            for (int j = 0; j < tabJsonArray.length(); j++) {
                JSONObject tmpJson = tabJsonArray.getJSONObject(j);
                int templateType = tmpJson.getInt("templateType");
                // The debug check keeps the logging call and its argument array out of non-debug
                // runs.
                if (org.velreren.android.corejar.debug.DebugLog.isDebug()) {
                    org.velreren.android.corejar.debug.DebugLog.d("PLAY_SDK_AD", TAG, "; OnSlotReady(String json) ### templateType= ", templateType, "  json= ", tmpJson);
                }
                // This check does not depend on the slot, so either every slot is parsed or none
                // is. When none is, an empty map is returned.
                if (Build.VERSION.SDK_INT >= 14 && (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore())) {
                    if (templateType == CUPID_APP_RELATED_AD) {
                        // Two slots with templateType 13 give one key 13. Its list holds the first
                        // slot's ads followed by the second's, because putMap appends rather than
                        // replaces.
                        resultMap = putMap(resultMap, CUPID_APP_RELATED_AD, new AppRelateADParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_MOVIE_TICKET_AD) {
                        resultMap = putMap(resultMap, CUPID_MOVIE_TICKET_AD, new MovieTicketADParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_QIXU_AD) {
                        resultMap = putMap(resultMap, CUPID_QIXU_AD, new QixuParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_READ_AD) {
                        resultMap = putMap(resultMap, CUPID_READ_AD, new ReadADParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_BANNER_AD) {
                        resultMap = putMap(resultMap, CUPID_BANNER_AD, new BannerADParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_COMMON_RENDER_AD) {
                        resultMap = putMap(resultMap, CUPID_COMMON_RENDER_AD, new RenderADParser().getCupidAds(tmpJson.toString()));
                    }
                    if (templateType == CUPID_COMMON_BIGPHOTO_RENDER_AD) {
                        resultMap = putMap(resultMap, CUPID_COMMON_BIGPHOTO_RENDER_AD, new RenderADParser().getCupidAds(tmpJson.toString()));
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reset to null so callers see a failure as null instead of a partly filled map.
            // CupidADRepository forwards only non-null results.
            resultMap = null;
        }
        return resultMap;
    }

    // Appends to the list already stored under the type, or stores the given list
    private HashMap putMap(HashMap map, int type, List cupidAds) {
        // The int type is autoboxed to the same Integer key used by put. A list stored by an
        // earlier slot is extended in place.
        Object entity = map.get(type);
        if (entity instanceof List) {
            ((List) entity).addAll(cupidAds);
            map.put(type, (List) entity);
        } else {
            map.put(type, cupidAds);
        }
        return map;
    }
}
