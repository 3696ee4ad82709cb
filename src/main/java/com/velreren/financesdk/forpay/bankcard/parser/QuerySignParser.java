/*
 * Fills a SignStatusResult from the sign query: code and msg come from the top level, and the
 * signed flag and its message come from the nested data object.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.SignStatusResult;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads whether a card is signed; the flag and its message sit under "data".
 */
public class QuerySignParser extends JsonParser<SignStatusResult> {

    @Override
    public SignStatusResult fromJson(JSONObject json) {
        SignStatusResult response = new SignStatusResult();
        response.code = optString(json, "code");
        // The JSON key is msg, but this model stores it in message, unlike the parsers that keep
        // msg.
        response.message = optString(json, "msg");
        JSONObject data = optJSONObject(json, "data");
        // signed stays false unless the answer sets it.
        response.signed = optBoolean(data, "signed");
        response.signedMessage = optString(data, "signed_message");
        return response;
    }
}
