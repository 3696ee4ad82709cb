/*
 * Reads an order-status JSON reply into a BindCardResponse. rawData keeps the full reply text and
 * code and msg come from the root. Status, password flag, order code, fee and card id come from
 * "data" when it is present.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.bankcard.models.BindCardResponse;

import org.json.JSONObject;

public class OrderStatusParser extends JsonParser {

    @Override
    public NamedBean fromJson(JSONObject json) {
        return parseOrderStatus(json);
    }

    public BindCardResponse parseOrderStatus(JSONObject json) {
        BindCardResponse response = new BindCardResponse();
        response.rawData = json.toString();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject dataObject = optJSONObject(json, "data");
        if (dataObject != null) {
            response.hasPwd = optString(dataObject, "has_pwd");
            response.orderCode = optString(dataObject, "order_code");
            response.orderStatus = optString(dataObject, "order_status");
            // fee is read as a number through optInt, while every other field here is read as a
            // string.
            response.fee = optInt(dataObject, "fee");
            response.cardId = optString(dataObject, "card_id");
        }
        return response;
    }
}
