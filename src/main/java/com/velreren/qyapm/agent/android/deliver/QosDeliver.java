/*
 * Posts a memory QoS record. sendQos builds a one-element JSON array from a QosInfo and hands it
 * to the inherited sendSync. Unlike feedback, it checks no QyApm flags first, and any error is
 * discarded.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.QosInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosDeliver extends ReportDeliver {

	public static void sendQos(QosInfo info) {
		try {
			String url = QyApm.getScheme() + "://report.example/qos";
			String body = buildQosPayload(info);
			// Uses sendSync, which calls HttpSender.request with "POST", rather than send, which
			// calls HttpSender.post.
			sendSync(url, body);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds its own key set instead of calling buildParams, so the keys differ: the OS version
	 * goes under "osv" here but under "os" in buildParams. Only the OS version, brand and model
	 * are URL-encoded. URLEncoder.encode throws on null, so a null in any of the three makes
	 * sendQos drop the record.
	 */
	private static String buildQosPayload(QosInfo info) throws UnsupportedEncodingException, JSONException {
		JSONObject payload = new JSONObject();
		payload.put("u", info.getUid());
		payload.put("pu", info.getPuid());
		// Each of "rn" and "stime" reads the clock on its own, so the two values can differ by a
		// millisecond or more.
		payload.put("rn", System.currentTimeMillis());
		payload.put("p1", info.getPlatform());
		payload.put("v", info.getVersion());
		payload.put("stime", System.currentTimeMillis());
		// These two values are fixed, so every record sent from this class carries the same "ct"
		// and "t".
		payload.put("ct", "qos_mem");
		payload.put("t", "11");
		payload.put("mkey", info.getMkey());
		payload.put("pchv", info.getPatchVersion());
		payload.put("osv", URLEncoder.encode(info.getOsVersion(), "UTF-8"));
		payload.put("brand", URLEncoder.encode(info.getBrand(), "UTF-8"));
		payload.put("ua_model", URLEncoder.encode(info.getUaModel(), "UTF-8"));
		payload.put("net_work",info.getNetwork());
		payload.put("pname",info.getProcessName());
		payload.put("tlog", info.getTlog());
		payload.put("ttm", info.getTtm());
		payload.put("tstat", info.getTstat());
		payload.put("tcnt", info.getTcnt());
		payload.put("terror", info.getTerror());
		payload.put("hsize", info.getHeapSize());
		payload.put("maxmem", info.getMaxMemory());
		payload.put("tsize", info.getTsize());

		JSONArray logs = new JSONArray();
		logs.put(payload);
		return logs.toString();
	}

}
