/*
 * Turns server JSON into star view-point data. updateStarViewPoints reads the data.svp array and
 * passes it to updateStarViewPointsSlice, which fills the per-star range map. updateDobjStarsInfo
 * and updateStarsInfo fill a StarViewPoint's stars map, from a URL-to-name map and from a JSON
 * object respectively. Each method creates its target when given null and adds into it; the
 * JSON-reading methods catch parse errors and return whatever they filled before the error.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.StringUtils;

public class StarViewPointParser {

    /**
     * 明星打点解析信息
     *
     * @param starViewPoint 返回结果
     * @param result 接口结果
     */
    public static BigcoreStarViewPoint updateStarViewPoints(BigcoreStarViewPoint starViewPoint, String result) {
        try {

            if (starViewPoint == null) {
                starViewPoint = new BigcoreStarViewPoint();
            } else {
                // An existing object gets a fresh points map before parsing, so its old entries
                // are gone even if parsing then fails, while currentStar is kept.
                starViewPoint.points = new LinkedHashMap<String, List<ViewPoint>>();
            }
            JSONObject parent = new JSONObject(result);
            // Without a "data" key the result keeps an empty points map.
            if (! parent.has("data")) {
                return starViewPoint;
            }
            JSONObject json = parent.getJSONObject("data");
            if (json != null) {
                starViewPoint = updateStarViewPointsSlice(starViewPoint,json.getJSONArray("svp"));
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) e.printStackTrace();
        }
        return starViewPoint;
    }

    public static BigcoreStarViewPoint updateStarViewPointsSlice(BigcoreStarViewPoint starViewPoint, JSONArray arr) {

        if (arr == null) {
            return starViewPoint;
        }
        try {

            for (int index = 0; index < arr.length(); index++) {
                JSONObject obj = arr.getJSONObject(index);
                if (obj != null) {
                    List<ViewPoint> points = new ArrayList<ViewPoint>();
                    if (obj.has("vl")) {
                        JSONArray ent = obj.getJSONArray("vl");
                        if (ent != null) {
                            for (int i = 0; i < ent.length(); i++) {
                                ViewPoint sp = new ViewPoint();
                                JSONObject starPoint = ent.getJSONObject(i);
                                // optString gives "" for a missing key, and parseInt then throws;
                                // the catch below ends the whole loop, keeping stars stored from
                                // earlier elements but not this one.
                                sp.setEp(Integer.parseInt(starPoint.optString("ep")));
                                sp.setSp(Integer.parseInt(starPoint.optString("sp")));
                                points.add(sp);
                            }
                        }
                    }
                    // An element without "sl" is parsed but dropped, and a repeated "sl" replaces
                    // the earlier list.
                    if (obj.has("sl")) {
                        starViewPoint.points.put(obj.getString("sl"), points);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) e.printStackTrace();
        }
        return starViewPoint;
    }

    public static StarViewPoint updateDobjStarsInfo(StarViewPoint star, HashMap<String, String> starsPic, String actors) {

        if (star == null) {
            star = new StarViewPoint();
        }

        if (StringUtils.isEmpty(actors) || StringUtils.isEmpty(starsPic)) {
            return star;
        }

        // Ids are split on "##", so "12##34" yields 12 and 34.
        String[] starIds = actors.split("##");
        for (String id : starIds) {
            for (Map.Entry<String, String> pic : starsPic.entrySet()) {
                String url = (pic.getKey() == null) ? ("") : (pic.getKey());
                // This is a substring test, so id 12 also matches a URL containing 123. Each match
                // is put under the same id, so the last one in map iteration order wins.
                if (url.contains(id)) {
                    StarInfo ele = new StarInfo();
                    ele.setIconUrl(url);
                    ele.setId(id);
                    // The map value is URL-decoded to get the display name.
                    ele.setName(URLDecoder.decode(pic.getValue()));
                    star.stars.put(ele.getId(), ele);
                }
            }
        }
        return star;
    }

    public static StarViewPoint updateStarsInfo(StarViewPoint star, String result) {

        if (star == null) {
            star = new StarViewPoint();
        }

        if (TextUtils.isEmpty(result)) {
            return star;
        }

        try {
            JSONObject json = new JSONObject(result);
            Iterator<String> it = json.keys();
            if (it == null) {
                return star;
            }
            while (it.hasNext()) {
                String key = it.next();
                // Throws JSONException when a value is not an object; the catch then stops the
                // loop, keeping stars already added.
                JSONObject starObj = json.getJSONObject(key);

                StarInfo ele = new StarInfo();
                String iconUrl = starObj.optString("img");
                String starId = starObj.optString("id");
                String starName = starObj.optString("name");
                ele.setIconUrl(iconUrl);
                ele.setId(starId);
                ele.setName(starName);
                // Keyed by the "id" inside the object, not by the outer JSON key; a missing id
                // becomes "", and later stars replace earlier ones with the same id.
                star.stars.put(starId, ele);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return star;
    }
}
