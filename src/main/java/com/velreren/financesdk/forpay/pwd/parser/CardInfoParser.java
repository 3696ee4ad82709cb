/*
 * Turns a card check's JSON answer into a CardInfoResult, reading code and message from the top
 * level and the token from the nested data object.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.CardInfoResult;

import org.json.JSONObject;

/**
 * A card check's SMS answer: code, message and the SMS token under data.
 */
public class CardInfoParser extends JsonParser<CardInfoResult> {

    @Override
    public CardInfoResult fromJson(JSONObject json) {
        CardInfoResult result = new CardInfoResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        JSONObject data = optJSONObject(json, "data");
        // The token is read only when a data object is present; without one, the result's token is
        // left as CardInfoResult sets it.
        if (data != null) {
            result.token = optString(data, "token");
        }
        return result;
    }
}
