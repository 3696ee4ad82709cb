/*
 * Base for reply parsers. It gives subclasses readers that never throw: a null object or a missing
 * key yields the default value.
 */
package com.iqiyi.passportsdk.http;

import com.iqiyi.passportsdk.external.http.IParser;

import org.json.JSONObject;

/**
 * Base of the reply parsers: null-safe readers over a JSON object.
 */
public abstract class AbsParser<T> implements IParser<T> {

    protected String readString(JSONObject obj, String key) {
        return readString(obj, key, "");
    }

    protected String readString(JSONObject obj, String key, String defVal) {
        // Returns defVal when obj is null. Otherwise org.json's optString supplies defVal when the
        // key is absent.
        return obj == null ? defVal : obj.optString(key, defVal);
    }

    protected JSONObject readObj(JSONObject obj, String key) {
        // Null when obj is null, the key is missing, or its value is not a JSON object.
        return obj == null ? null : obj.optJSONObject(key);
    }

    protected int readInt(JSONObject obj, String key) {
        return readInt(obj, key, 0);
    }

    protected int readInt(JSONObject obj, String key, int defVal) {
        // optInt coerces numeric values; a missing or non-numeric value returns defVal.
        return obj == null ? defVal : obj.optInt(key, defVal);
    }

    protected boolean readBoolean(JSONObject obj, String key, boolean defVal) {
        return obj == null ? defVal : obj.optBoolean(key, defVal);
    }
}
