package com.iqiyi.passportsdk.interflow.safe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The apps allowed to ask this app for a sign-in, by package and signature digest.
 */
public class SignChecker {

    private static final Map<String, String> sAuthorizedCallers = new HashMap<>();
    private static boolean sSkipCheckSign;

    public static synchronized void setSkipCheckSign(boolean skip) {
        sSkipCheckSign = skip;
    }

    /**
     * Items {"package": ..., "sign": ...}; items without both are skipped.
     */
    public static synchronized void setAuthorizedCallers(JSONArray callers) {
        for (int i = 0; i < callers.length(); i++) {
            JSONObject item = callers.optJSONObject(i);
            if (item != null && item.optString("package").length() > 0 && item.optString("sign").length() > 0) {
                sAuthorizedCallers.put(item.optString("package"), item.optString("sign"));
            }
        }
    }
}
