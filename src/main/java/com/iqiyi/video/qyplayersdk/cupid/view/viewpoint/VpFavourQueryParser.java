/*
 * Builds query results from a JSON object and returns null only when the object is null. The
 * "code" field is copied as a string. Each entry of the "data" object is stored in the results map
 * under its own name when it reads as a boolean. The whole JSON is then logged.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class VpFavourQueryParser {
    private static final String TAG = "VpFavourQueryParser";

    public static ViewPointFavourQueryResults parse(JSONObject queryResultJson) {
        ViewPointFavourQueryResults result = null;
        if (queryResultJson == null) {
            return result;
        } else {
            result = new ViewPointFavourQueryResults();
        }
        HashMap<String, Boolean> queryResults = result.getQueryResults();
        // If "code" is absent, the result keeps its default code.
        if (queryResultJson.has("code")) {
            result.setCode(queryResultJson.optString("code"));
        }
        if (queryResultJson.has("data")) {
            JSONObject data = queryResultJson.optJSONObject("data");
            if (data != null) {
                Iterator<String> dataKeys = data.keys();
                String key = null;
                while (dataKeys.hasNext()) {
                    key = dataKeys.next();
                    try {
                        // getBoolean also accepts the strings "true" and "false". Any other value
                        // is logged and skipped, so {"a":true,"b":"x"} stores only a.
                        queryResults.put(key, data.getBoolean(key));
                    } catch (JSONException e) {
                        DebugLog.log(TAG, "Parse data object error");
                    }
                }
            }
            // The map came from the result and was filled in place, so storing it back keeps the
            // same entries.
            result.setQueryResults(queryResults);
        }
        DebugLog.log(TAG, queryResultJson.toString());
        return result;
    }
}
