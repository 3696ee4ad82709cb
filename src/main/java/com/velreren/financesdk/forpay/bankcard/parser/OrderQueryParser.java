/*
 * Maps an order-query JSON reply onto an OrderQueryResponse. It keeps the whole reply as text in
 * rawData, reads code and msg from the root, and reads the order fields from "data" when that
 * object is present.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.bankcard.models.OrderQueryResponse;

import org.json.JSONObject;

public class OrderQueryParser extends JsonParser {

    @Override
    public NamedBean fromJson(JSONObject json) {
        return parseOrderQuery(json);
    }

    public OrderQueryResponse parseOrderQuery(JSONObject json) {
        OrderQueryResponse response = new OrderQueryResponse();
        // rawData keeps the full reply text so later steps can pass it on unparsed; json must be
        // non-null, since toString is called on it.
        response.rawData = json.toString();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject dataObject = optJSONObject(json, "data");
        if (dataObject != null) {
            response.orderStatus = optString(dataObject, "order_status");
            response.hasPwd = optString(dataObject, "has_pwd");
            response.orderCode = optString(dataObject, "order_code");
            response.cardId = optString(dataObject, "card_id");
            response.isContract = optString(dataObject, "is_contract");
        }
        return response;
    }
}
