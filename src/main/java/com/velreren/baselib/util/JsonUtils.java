/*
 * Null-tolerant wrappers around org.json. Each getter returns its default (0, "", or null for
 * objects and arrays) when the object is null or StringUtils2.isEmpty reports the key as empty.
 * Otherwise it uses the matching opt method, which also falls back to the default when the key is
 * missing or its value has the wrong type. The writers skip a null target or empty key and print a
 * JSONException instead of throwing it.
 */
package com.velreren.baselib.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;

public class JsonUtils {
    public static int getInt(JSONObject jsonObject, String key) {
        return getInt(jsonObject, key, 0);
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            // optInt coerces numbers and numeric strings: {"n":"12"} gives 12 and {"n":3.9} gives
            // 3, while a non-numeric value gives defaultValue.
            return jsonObject.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, "");
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optString(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optJSONObject(key);
        }
        return null;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        // Out-of-range indices, including negative ones, return null. optJSONObject also returns
        // null when the element is not an object.
        if (jsonArray != null && index >= 0 && index < jsonArray.length()) {
            return jsonArray.optJSONObject(index);
        }
        return null;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            return jsonObject.optJSONArray(key);
        }
        return null;
    }

    public static void putSafe(JSONObject jsonObject, String key, Object value) {
        if (jsonObject != null && !StringUtils2.isEmpty(key)) {
            try {
                // put throws JSONException for a NaN or infinite number, and a null value removes
                // the key instead of storing it.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    public static <T> void putAll(JSONObject root, List<String> keys, List<T> values) {
        // keys drives the loop, so values must be at least as long or get(i) throws
        // IndexOutOfBoundsException. Extra values are ignored, and a repeated key keeps its last
        // value: keys [a, a] with values [1, 2] gives {"a":2}.
        for (int i = 0; i < keys.size(); i ++) {
            putSafe(root, keys.get(i), values.get(i));
        }
    }

    public static <T> JSONObject toJSONObject(List<String> keys, List<T> values) {
        // Returns a new object every time, and it is empty when keys is empty.
        JSONObject json = new JSONObject();
        putAll(json, keys, values);
        return json;
    }
}
