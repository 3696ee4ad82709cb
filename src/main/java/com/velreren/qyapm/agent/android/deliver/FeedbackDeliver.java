/*
 * Sends user feedback to the reporting server. sendFeedback checks the QyApm flags, builds a
 * one-element JSON array from the shared device fields plus the feedback text, and posts it
 * through the inherited send. The free-text fields are URL-encoded before they go into the JSON.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.ApmLogger;
import com.velreren.qyapm.agent.android.model.BaseInfo;
import com.velreren.qyapm.agent.android.model.FeedbackInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDeliver extends ReportDeliver {
	private static Random random = new Random();

	/**
	 * Starts from buildParams, so the device fields come first and the feedback fields are added
	 * after them. A null text field is left out rather than written as null. The single object is
	 * wrapped in an array, giving a body shaped like [{...}].
	 */
	protected static String buildFeedbackPayload(FeedbackInfo info)
			throws JSONException, UnsupportedEncodingException {
		JSONObject payload = buildParams((BaseInfo) info);
		payload.put("crpo", info.getCrpo());
		payload.put("plg", info.getPlugin());
		payload.put("plgv", info.getPluginVersion());

		String type = info.getType();
		if (type != null) {
			payload.put("type", URLEncoder.encode(type, "UTF-8"));
		}

		String subtype = info.getSubtype();
		if (subtype != null) {
			payload.put("subtype", URLEncoder.encode(subtype, "UTF-8"));
		}

		String contact = info.getContact();
		if (contact != null) {
			payload.put("contact", URLEncoder.encode(contact, "UTF-8"));
		}

		String content = info.getContent();
		if (content != null) {
			payload.put("content", URLEncoder.encode(content, "UTF-8"));
		}

		// The map is turned into a JSON object whose text is URL-encoded as one value, so the
		// server receives the nested data as an encoded string, not as an object.
		Map<String, String> appdata = info.getAppData();
		if (appdata != null) {
			JSONObject data = new JSONObject(appdata);
			payload.put("appdata",
					URLEncoder.encode(data.toString(), "UTF-8"));
		}

		JSONArray logs = new JSONArray();
		logs.put(payload);
		return logs.toString();
	}

	public static void sendFeedback(String type, String subtype, String contact,
			String content, Map<String, String> appdata) {
		// The try block covers both building and sending, and its empty catch discards any error,
		// so this method never throws to its caller.
		try {
			// When neither condition holds, nothing is logged, built or sent.
			if (QyApm.isReportEnabled()
					|| (QyApm.isInitialized() && QyApm 
					.isQosEnabled() && QyApm
					.isFeedbackEnabled())) {

				ApmLogger.log(String.format(
						"[feedback_deliver]: send [%s:%s]: %s to %s", type,
						subtype, content, contact));
				String body = buildFeedbackPayload(new FeedbackInfo(type,
						subtype, contact, content, appdata));
				String url = QyApm.getScheme()
						+ "://report.example/v5/mbd/feedback";
				send(url, body);
			}
		} catch (Exception e) {

		}
	}

}
