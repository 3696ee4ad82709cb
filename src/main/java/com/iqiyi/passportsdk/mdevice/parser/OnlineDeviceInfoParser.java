/*
 * Turns a device-list reply into an OnlineDeviceInfo: the protection switch, the limits and alert
 * text, every entry of data.device_list read through device, and the optional per-type counts
 * under num. AddTrustDeviceParser reshapes a bare-array reply into this form and then calls this
 * parse, so a change to the expected keys affects both parsers.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's online or trusted devices; null for any reply other than A00000.
 */
public class OnlineDeviceInfoParser extends AbsParser<OnlineDeviceInfo> {

    @Override
    public OnlineDeviceInfo parse(JSONObject jsonObject) {
        JSONObject data = readObj(jsonObject, "data");
        if (!"A00000".equals(readString(jsonObject, "code")) || data == null) {
            return null;
        }
        OnlineDeviceInfo info = new OnlineDeviceInfo();
        info.open_protect = readBoolean(data, "open_protect", false);
        info.max_safe_num = readInt(data, "max_safe_num");
        info.max_num = readInt(data, "max_num");
        info.alert_msg = readString(data, "alert_msg");
        // The list is created even when device_list is missing, so a successful reply always gives
        // a non-null, possibly empty list.
        info.device_list = new ArrayList<>();
        JSONArray devices = data.optJSONArray("device_list");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to device as it is.
            info.device_list.add(device(devices.optJSONObject(i)));
        }
        JSONObject num = readObj(data, "num");
        // numItem is only assigned when num is present.
        if (num != null) {
            info.numItem = new OnlineDeviceInfo.NumItem();
            info.numItem.all = readInt(num, "all");
            info.numItem.pad = readInt(num, "pad");
            info.numItem.mba = readInt(num, "mba");
            info.numItem.pca = readInt(num, "pca");
        }
        return info;
    }

    /**
     * Protected so a subclass can read one entry differently; addTime and isCurrent are read as
     * ints, the other fields as text.
     */
    protected OnlineDeviceInfo.Device device(JSONObject item) {
        OnlineDeviceInfo.Device device = new OnlineDeviceInfo.Device();
        device.deviceId = readString(item, "deviceId");
        device.agenttype = readString(item, "agenttype");
        device.deviceName = readString(item, "deviceName");
        device.deviceType = readString(item, "deviceType");
        device.location = readString(item, "location");
        device.platform = readString(item, "platform");
        device.isSafe = readString(item, "isSafe");
        device.isMaster = readString(item, "isMaster");
        device.picType = readString(item, "picType");
        device.isPlaying = readString(item, "isPlaying");
        device.addTime = readInt(item, "addTime");
        device.isCurrent = readInt(item, "isCurrent");
        return device;
    }
}
