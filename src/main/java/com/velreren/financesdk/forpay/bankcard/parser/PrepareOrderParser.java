/*
 * Maps a card/prepareOrder.action answer to a PrepareOrderResponse, keeping only the top-level
 * code and msg.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.PrepareOrderResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the answer of card/prepareOrder.action.
 */
public class PrepareOrderParser extends JsonParser<PrepareOrderResponse> {

    /**
     * Any data the answer holds is dropped, so callers can act on code and msg alone.
     */
    @Override
    public PrepareOrderResponse fromJson(JSONObject json) {
        PrepareOrderResponse response = new PrepareOrderResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        return response;
    }
}
