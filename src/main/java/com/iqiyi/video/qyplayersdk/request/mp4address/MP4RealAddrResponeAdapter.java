/*
 * Turns the MP4 address reply into the address string; only parse(String) does real work, and the
 * JSONObject, byte-array and success-check overrides return fixed null or false.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class MP4RealAddrResponeAdapter extends BaseResponseAdapter<String> {
	
	private static final String SUCCESS = "A00000";

	@Override
	public String convert(byte[] bytesData, String cloudDataFileName) {
		return null;
	}

	@Override
	public String parse(JSONObject jSONObject) {
		return null;
	}

	@Override
	public boolean isSuccessData(String responseData) {
		return false;
	}

	@Override
	public String parse(String content) {
		// Malformed JSON, a code other than A00000, or a missing data object all yield an empty
		// string rather than null; on success, the m3u field of data is returned.
		JSONObject response = null;
		try {
			response = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (response == null) {
			return "";
		}
        String code = response.optString("code");
        if (SUCCESS.equals(code)) {
            JSONObject data = response.optJSONObject("data");
			if (data != null) {
				return data.optString("m3u");
			}
        } 
		return "";
	}

}
