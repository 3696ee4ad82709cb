/*
 * Turns an order-activity answer into a CardOrderResponse: code and msg come from the top level,
 * and the offer flag, price cut, gift flag and gift text come from the nested data object.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the offers of a card order; they sit under "data".
 */
public class ActivityOrderParser extends JsonParser<CardOrderResponse> {

    @Override
    public CardOrderResponse fromJson(JSONObject json) {
        CardOrderResponse response = new CardOrderResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        // The JSON keys differ from the field names: has_off fills hasOffPrice, has_gift fills
        // hasGifts and gift_msg fills giftsMsg.
        JSONObject data = optJSONObject(json, "data");
        response.hasOffPrice = optBoolean(data, "has_off");
        response.offPrice = optInt(data, "off_price");
        response.hasGifts = optBoolean(data, "has_gift");
        response.giftsMsg = optString(data, "gift_msg");
        return response;
    }
}
