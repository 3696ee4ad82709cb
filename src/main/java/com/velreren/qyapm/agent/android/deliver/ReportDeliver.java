/*
 * Base class for the deliverers. buildParams puts the common device fields into a JSON object, and
 * send and sendSync post a body through the shared HttpSender. Both senders put "msg=" before the
 * body and catch every exception.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.debug.DebugLog;
import com.velreren.qyapm.agent.android.http.HttpSender;
import com.velreren.qyapm.agent.android.logging.ApmLogger;
import com.velreren.qyapm.agent.android.model.BaseInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDeliver {

	/**
	 * Returns a new, changeable object that subclasses add their own keys to. A null OS version,
	 * brand or model makes URLEncoder throw, and that error passes to the caller.
	 */
	protected static JSONObject buildParams(BaseInfo info)
			throws JSONException, UnsupportedEncodingException {

		JSONObject params = new JSONObject();
		params.put("p1", info.getPlatform());
		params.put("u", info.getUid());
		params.put("pu", info.getPuid());
		params.put("os", URLEncoder.encode(info.getOsVersion(), "UTF-8"));
		params.put("v", info.getVersion());
		params.put("pchv", info.getPatchVersion());
		params.put("mkey", info.getMkey());
		params.put("net_work", info.getNetwork());
		params.put("brand", URLEncoder.encode(info.getBrand(), "UTF-8"));
		params.put("ua_model", URLEncoder.encode(info.getUaModel(), "UTF-8"));

		return params;
	}
	
	
	
	/**
	 * On failure this method prints the stack trace and logs a debug line. sendSync, by contrast,
	 * drops the error without any trace.
	 */
	protected static void send(String reporter, String msg) {
		
		try {
			ApmLogger.log("[Deliver]: send reporter: " + reporter + " : " + msg);
			DebugLog.debug("Deliver.DoPost()");
			// The body is the JSON text placed after "msg=" with no further encoding of the whole
			// string, and the third argument is passed as null.
			HttpSender.getInstance().post(reporter, "msg=" + msg, null);

		} catch (Exception e) {
			e.printStackTrace();
			
			DebugLog.debug("Deliver.DoPost() exception:" + e.getMessage());
		}
	}

	protected static void sendSync(String reporter, String msg) {
		try {
			ApmLogger.log("[Deliver]: send reporter: " + reporter + " : " + msg);
			DebugLog.debug("Deliver.DoPostSync()");
			HttpSender.getInstance().request(reporter, "POST", "msg=" + msg, null);
		} catch (Exception e) {
		}
	}

}
