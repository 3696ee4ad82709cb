/*
 * Reads the passport's SMS send answer into a SendSmsResult; the text sits under "msg", not the
 * "message" key the password-service parsers read, and no data object is read.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.SendSmsResult;

import org.json.JSONObject;

/**
 * The passport's SMS answer: code and msg.
 */
public class SendSmsParser extends JsonParser<SendSmsResult> {

    @Override
    public SendSmsResult fromJson(JSONObject json) {
        SendSmsResult result = new SendSmsResult();
        result.code = optString(json, "code");
        result.msg = optString(json, "msg");
        return result;
    }
}
