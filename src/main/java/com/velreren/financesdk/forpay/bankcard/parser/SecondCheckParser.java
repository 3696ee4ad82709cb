package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.CardSubmitResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the second identity check; the key of the SMS code sent sits under "data".
 */
public class SecondCheckParser extends JsonParser<CardSubmitResponse> {

    @Override
    public CardSubmitResponse fromJson(JSONObject json) {
        CardSubmitResponse response = new CardSubmitResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        response.smsKey = optString(optJSONObject(json, "data"), "sms_key");
        return response;
    }
}
