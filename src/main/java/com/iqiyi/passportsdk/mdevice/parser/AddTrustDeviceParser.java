package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.json.JSONObject;

/**
 * The online devices that may join the trusted list: the same reply as the device list, with
 * the devices under "data" directly when the server sends a bare array.
 */
public class AddTrustDeviceParser extends OnlineDeviceInfoParser {

    @Override
    public OnlineDeviceInfo parse(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optJSONArray("data") != null) {
            JSONObject wrapped = new JSONObject();
            try {
                wrapped.put("code", jsonObject.optString("code"));
                wrapped.put("data", new JSONObject().put("device_list", jsonObject.optJSONArray("data")));
            } catch (org.json.JSONException e) {
                return null;
            }
            return super.parse(wrapped);
        }
        return super.parse(jsonObject);
    }
}
