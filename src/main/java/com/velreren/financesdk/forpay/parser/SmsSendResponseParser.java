/*
 * Turns the SMS send JSON into an SmsSendResponse. code and msg come from the top level, and uid
 * and smsKey come from its nested "data" object. The server's "sms_key" becomes smsKey, which
 * BankCardPresenter keeps as its risk token.
 */
package com.velreren.financesdk.forpay.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.model.SmsSendResponse;

import org.json.JSONObject;

public class SmsSendResponseParser extends JsonParser {
    @Override
    public NamedBean fromJson(JSONObject jsonObject) {
        return parseSmsSendResponse(jsonObject);
    }

    public SmsSendResponse parseSmsSendResponse(JSONObject jsonObject) {
        SmsSendResponse response = new SmsSendResponse();
        response.code = optString(jsonObject, "code");
        response.msg = optString(jsonObject, "msg");

        // Without a data object, uid and smsKey keep their empty-string defaults.
        JSONObject dataObject = optJSONObject(jsonObject, "data");
        if (dataObject != null) {
            response.uid = optString(dataObject, "uid");
            response.smsKey = optString(dataObject, "sms_key");
        }

        return response;
    }
}
