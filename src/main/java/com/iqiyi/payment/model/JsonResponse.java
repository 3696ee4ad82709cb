/*
 * Holds a JSONObject and reads single keys from it through PayBaseModel's readString and
 * readBoolean; subclasses such as PayTypeMeta add named accessors.
 */
package com.iqiyi.payment.model;

import com.iqiyi.basepay.model.PayBaseModel;

import org.json.JSONObject;

public class JsonResponse extends PayBaseModel {
    JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getString(String key) {
        return readString(json, key);
    }

    public boolean getBoolean(String key) {
        return readBoolean(json, key);
    }
}
