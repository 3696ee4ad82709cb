package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the answer of a card payment. The SMS fields of a risk check sit under "data"; the whole "data" is the pay result handed back.
 */
public class PayParser extends JsonParser<PayResponse> {

    @Override
    public PayResponse fromJson(JSONObject json) {
        PayResponse response = new PayResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject data = optJSONObject(json, "data");
        response.mobile = optString(data, "mobile");
        response.smsKey = optString(data, "sms_key");
        response.smsTemplate = optString(data, "sms_template");
        response.smsCodeLength = optString(data, "sms_code_length");
        response.payResult = optString(json, "data");
        return response;
    }
}
