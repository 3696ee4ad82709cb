package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.SmsCodeResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the answer of sending the card-bind SMS code; the new cache key sits under "data".
 */
public class SendSmsParser extends JsonParser<SmsCodeResponse> {

    @Override
    public SmsCodeResponse fromJson(JSONObject json) {
        SmsCodeResponse response = new SmsCodeResponse();
        response.code = optString(json, "code");
        response.message = optString(json, "msg");
        response.cacheKey = optString(optJSONObject(json, "data"), "cache_key");
        return response;
    }
}
