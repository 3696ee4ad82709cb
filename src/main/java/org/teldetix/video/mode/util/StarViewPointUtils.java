/*
 * Parses a star view point response into a StarViewPoint. parseStarViewPoint reads the "svp" array
 * under "data" and passes it to parseStarViewPointsSlice, which fills starViewPointsMap with one
 * list of ViewPoint ranges per "sl" value. Both methods catch every exception, so a failure keeps
 * whatever entries were stored before it.
 */
package org.teldetix.video.mode.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.teldetix.video.mode.StarViewPoint;
import org.teldetix.video.mode.ViewPoint;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class StarViewPointUtils {
    public StarViewPointUtils() {
        throw new UnsupportedOperationException("StarViewPointUtils can't be initialized");
    }

    public static StarViewPoint parseStarViewPoint(StarViewPoint starViewPoint, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                if (starViewPoint == null) {
                    starViewPoint = new StarViewPoint();
                } else {
                    // An existing object's map is replaced before parsing, so malformed JSON
                    // leaves it with an empty map rather than its old entries. The LinkedHashMap
                    // keeps entries in svp order.
                    starViewPoint.starViewPointsMap = new LinkedHashMap<String, List<ViewPoint>>();
                }
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {

                    JSONObject json = jsonObject.getJSONObject("data");
                    if (null != json) {
                        parseStarViewPointsSlice(starViewPoint, json.optJSONArray("svp"));
                    }
                }
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return starViewPoint;
    }

    public static StarViewPoint parseStarViewPointsSlice(StarViewPoint starViewPoint, JSONArray svp) {
        if (svp != null) {
            try {
                for (int i = 0; i < svp.length(); i++) {
                    JSONObject currentMineJson = svp.getJSONObject(i);
                    if (currentMineJson != null) {
                        List<ViewPoint> pointsList = new ArrayList<ViewPoint>();
                        if (currentMineJson.has("vl")) {
                            JSONArray vlArray = currentMineJson.getJSONArray("vl");
                            if (vlArray != null) {
                                for (int j = 0; j < vlArray.length(); j++) {
                                    ViewPoint viewPoint = new ViewPoint();
                                    JSONObject pointJson = vlArray.getJSONObject(j);
                                    // "ep" and "sp" are read as strings and parsed as ints. A
                                    // missing or non-numeric value throws, which stops parsing of
                                    // all remaining elements, and this element's list is not
                                    // stored.
                                    viewPoint.setEp(Integer.parseInt(pointJson.optString("ep")));
                                    viewPoint.setSp(Integer.parseInt(pointJson.optString("sp")));
                                    pointsList.add(viewPoint);
                                }

                            }
                        }
                        // Elements without "sl" are parsed but discarded, and a repeated "sl"
                        // replaces the earlier list.
                        if (currentMineJson.has("sl")) {
                            starViewPoint.starViewPointsMap.put(currentMineJson.getString("sl"), pointsList);
                        }
                    }
                }
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
            }

        }
        return starViewPoint;
    }
}
