/*
 * Serializes a DeviceModel into a flat JSON object string, mapping each model field to a short
 * wire key such as "os_v" or "bt_mac". putValue turns null into "", so every key is written even
 * when the model lacks the value. A JSONException on one field is logged and skips only that
 * field.
 */
package com.iqiyi.statistics.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.iqiyi.e.statistics.DeviceModel;

public final class JsonBuilder {
	public static String toJson(DeviceModel model) {
		JSONObject json = new JSONObject();

		// Wire keys differ from the field names, so a new model field needs its key added here
		// explicitly.
		putValue(json, "v", model.version);
		putValue(json, "ua_model", model.uaModel);
		putValue(json, "aid", model.aid);
		putValue(json, "type", model.type);
		putValue(json, "subtype", model.subtype);
		putValue(json, "device_id", model.deviceId);
		putValue(json, "mac", model.mac);
		putValue(json, "imei", model.imei);
		putValue(json, "openudid", model.openudid);
		putValue(json, "androidid", model.androidId);
		putValue(json, "bt_mac", model.btMac);
		putValue(json, "pkg", model.pkg);
		putValue(json, "key", model.key);
		putValue(json, "sid", model.sid);
		putValue(json, "os_v", model.osVersion);
		putValue(json, "brand", model.brand);
		putValue(json, "resolution", model.resolution);
		putValue(json, "network", model.network);
		putValue(json, "cell_id", model.cellId);
		putValue(json, "gps_lon", model.gpsLon);
		putValue(json, "gps_lat", model.gpsLat);
		putValue(json, "tvid", model.tvid);
		putValue(json, "cid", model.cid);
		putValue(json, "pid", model.pid);
		putValue(json, "duration", model.duration);
		putValue(json, "os_t", model.osType);
		putValue(json, "lang", model.lang);
		putValue(json, "act_name", model.actName);
		putValue(json, "ipi", model.ipi);
		putValue(json, "sttime", model.sttime);

		return json.toString();
	}

	private static void putValue(JSONObject json, String name, String value) {
		try {
			// Substituting "" keeps the key present, since putOpt skips null values.
			json.putOpt(name, value == null ? "" : value);
		} catch (JSONException e) {
			StatLog.logThrowable(e);
		}
	}
}
