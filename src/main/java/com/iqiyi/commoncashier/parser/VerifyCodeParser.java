/*
 * Turns the SMS code check answer into a PayResult: code and message come from the top level; url,
 * order code and fee come from the data object, all as strings.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.PayResult;

import org.json.JSONObject;

/**
 * Reads recharge/verifyCode.action.
 */
public class VerifyCodeParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        PayResult result = new PayResult();
        result.code = readString(json, "code");
        result.message = readString(json, "message");
        JSONObject data = readObj(json, "data");
        result.url = readString(data, "url");
        result.orderCode = readString(data, "order_code");
        // fee stays text, and PayResult passes it unchanged into its parcel.
        result.fee = readString(data, "fee");
        return result;
    }
}
