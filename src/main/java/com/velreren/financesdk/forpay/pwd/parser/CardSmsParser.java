package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.CardSmsResult;

import org.json.JSONObject;

/**
 * A card check's SMS code answer: code, message and the password token under data.
 */
public class CardSmsParser extends JsonParser<CardSmsResult> {

    @Override
    public CardSmsResult fromJson(JSONObject json) {
        CardSmsResult result = new CardSmsResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        JSONObject data = optJSONObject(json, "data");
        if (data != null) {
            result.token = optString(data, "token");
        }
        return result;
    }
}
