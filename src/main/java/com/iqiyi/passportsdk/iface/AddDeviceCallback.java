/*
 * Adapts a raw JSON reply from an add-trusted-device request to a callback that wants only the
 * device array. It forwards failures unchanged and does nothing if no callback was given.
 */
package com.iqiyi.passportsdk.iface;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the caller the device list of an "add trusted device" reply, or the server's message.
 */
public class AddDeviceCallback implements ICallback<JSONObject> {
    private final ICallback<JSONArray> callback;

    public AddDeviceCallback(ICallback<JSONArray> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (callback == null) {
            return;
        }
        // Success means code is A00000; data is then passed on, or null if missing or not an
        // array. Any other code passes msg, or "" when msg is missing.
        if ("A00000".equals(result.optString("code"))) {
            callback.onSuccess(result.optJSONArray("data"));
        } else {
            callback.onFailed(result.optString("msg"));
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
