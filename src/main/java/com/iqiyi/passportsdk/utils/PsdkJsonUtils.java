/*
 * Reads a nested object or an int from a JSON object that may itself be null, giving null or 0
 * instead of throwing.
 */
package com.iqiyi.passportsdk.utils;

import org.json.JSONObject;

/**
 * Null-safe JSON reads.
 */
public class PsdkJsonUtils {

    public static JSONObject readObj(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static int readInt(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optInt(key);
    }
}
