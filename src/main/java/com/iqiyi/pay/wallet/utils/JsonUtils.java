package com.iqiyi.pay.wallet.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the wallet screens.
 */
public class JsonUtils {

    /** The map as one JSON object of string values. */
    public static String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** The value under key, or "" when it is missing. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }

    /** The array under key, or null when it is missing. */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
