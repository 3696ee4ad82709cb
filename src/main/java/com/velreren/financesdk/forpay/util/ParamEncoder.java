package com.velreren.financesdk.forpay.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * The card-pay SDK's request and data parameters: a signed map as one "key=value&..." string (the
 * form that is encrypted into "content"), and values read from a JSON argument.
 */
public class ParamEncoder {

    /** The map's non-empty values in key order, as "key=value" joined by "&". */
    public static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** The value under key, or "" when it is missing. */
    public static String readString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    /** The array under key, or null when it is missing. */
    public static JSONArray readJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
