/*
 * Maps a bank/activity/doc answer to an ActivityDocResponse by copying only the top-level code and
 * msg; any other keys in the JSON are ignored.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.ActivityDocResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the answer of bank/activity/doc.
 */
public class ActivityDocParser extends JsonParser<ActivityDocResponse> {

    @Override
    public ActivityDocResponse fromJson(JSONObject json) {
        // A new response is built on each call, so no result is shared between calls.
        ActivityDocResponse response = new ActivityDocResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        return response;
    }
}
