/*
 * Turns the server's JSON reply into an IdentityInfo: a CredentialInfo when the reply carries a
 * full fingerprint, otherwise a TokenInfo carrying the error message.
 */
package com.velreren.fingerprint.request;

import android.text.TextUtils;

import com.velreren.b.a.model.CredentialInfo;
import com.velreren.b.a.model.IdentityInfo;
import com.velreren.b.a.model.TokenInfo;
import com.velreren.app.log.Logger;

import org.json.JSONObject;

public class DfpDataParser {

	/**
	 * parse server return data
	 */
	public static IdentityInfo parseResponse(JSONObject data) {
		IdentityInfo fingerPrintData = null;
		Logger.log("FingerPrint", "parseData data : ", data);
		// A null reply yields null rather than a TokenInfo.
		if (null == data) {
			return fingerPrintData;
		}
		// Success needs "code" equal to the string "0" and a "result" object whose "dfp",
		// "expireAt" and "ttl" are all non-empty; e.g. code "0" with an empty "ttl" falls through
		// to the error branch.
		if (data.has("code")
				&& "0".equals(data
						.optString("code"))) {
			//success returned
			if (data.has("result")
					&& null != data
							.optJSONObject("result")) {
				JSONObject body = data
						.optJSONObject("result");
				String fingerPrint = body
						.optString("dfp");
				String expireTime = body
						.optString("expireAt");
				String expireSeconds = body
						.optString("ttl");
				if (!TextUtils.isEmpty(fingerPrint)
						&& !TextUtils.isEmpty(expireTime)
						&& !TextUtils.isEmpty(expireSeconds))
					return new CredentialInfo(fingerPrint,
							expireTime, expireSeconds);
			}
		}
		//failed returned
		if (data.has("message")) {
			// Every fall-through, success code or not, becomes a TokenInfo holding the server
			// "message", or "Unknown error" when that key is absent.
			fingerPrintData = new TokenInfo(
					data.optString("message"));
		} else {
			fingerPrintData = new TokenInfo("Unknown error");
		}
		return fingerPrintData;
	}
}
