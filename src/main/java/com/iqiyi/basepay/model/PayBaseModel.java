/*
 * Base of the pay response models. It keeps the raw response text that the parser stores, and
 * offers static readers that accept a null JSONObject. Subclasses and PayBaseParser use these
 * readers to pull values out.
 */
package com.iqiyi.basepay.model;

import com.iqiyi.basepay.util.JsonUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the parsed pay responses: keeps the raw response text and reads JSON values.
 */
public class PayBaseModel implements Serializable {
    private String dataString;

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public static String readString(JSONObject json, String key) {
        return JsonUtil.optString(json, key);
    }

    public static String readStringOrDefault(JSONObject json, String key, String defaultValue) {
        return JsonUtil.optStringWithDefault(json, key, defaultValue);
    }

    public static int readInt(JSONObject json, String key) {
        // A null object gives 0, and so does a missing or non-numeric key through optInt.
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean readBoolean(JSONObject json, String key) {
        // A null object gives false instead of throwing.
        return json != null && json.optBoolean(key);
    }

    public static JSONObject readObj(JSONObject json, String key) {
        return JsonUtil.optJsonObject(json, key);
    }
}
