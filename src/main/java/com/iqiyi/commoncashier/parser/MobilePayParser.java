/*
 * Turns the phone-bill pay answer into a MobilePayResponse: code and message come from the top
 * level; order code, token and URL come from the data object.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.MobilePayResponse;

import org.json.JSONObject;

/**
 * Reads recharge/mobilePay.action.
 */
public class MobilePayParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        MobilePayResponse response = new MobilePayResponse();
        response.code = readString(json, "code");
        response.message = readString(json, "message");
        // The three data fields are read even when readObj finds no data object.
        JSONObject data = readObj(json, "data");
        response.orderCode = readString(data, "order_code");
        response.token = readString(data, "token");
        response.url = readString(data, "url");
        return response;
    }
}
