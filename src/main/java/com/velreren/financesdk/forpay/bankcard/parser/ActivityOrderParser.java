package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the activity of a card order; its text sits under "data".
 */
public class ActivityOrderParser extends JsonParser<CardOrderResponse> {

    @Override
    public CardOrderResponse fromJson(JSONObject json) {
        CardOrderResponse response = new CardOrderResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        response.activityMsg = optString(optJSONObject(json, "data"), "activity_msg");
        return response;
    }
}
