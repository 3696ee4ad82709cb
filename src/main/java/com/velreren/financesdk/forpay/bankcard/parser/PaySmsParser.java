/*
 * Parses the reply to a payment SMS request into a BankCardInfoResponse. Code and msg come from
 * the root; transaction sequence, SMS key, cache key, order code and fee come from "data".
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.bankcard.models.BankCardInfoResponse;

import org.json.JSONObject;

public class PaySmsParser extends JsonParser {

    @Override
    public NamedBean fromJson(JSONObject json) {
        return parsePaySms(json);
    }

    public BankCardInfoResponse parsePaySms(JSONObject json) {
        BankCardInfoResponse response = new BankCardInfoResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject dataObject = optJSONObject(json, "data");
        // Without "data" only code and msg are filled, so a caller reading smsKey gets whatever
        // default the response object holds.
        if (dataObject != null) {
            response.transSeq = optString(dataObject, "trans_seq");
            response.smsKey = optString(dataObject, "sms_key");
            response.cacheKey = optString(dataObject, "cache_key");
            response.orderCode = optString(dataObject, "order_code");
            response.fee = optInt(dataObject, "fee");
        }
        return response;
    }
}
