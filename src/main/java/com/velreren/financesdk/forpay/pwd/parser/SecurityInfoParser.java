package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;

import org.json.JSONObject;

/**
 * The security information answer: code and message.
 */
public class SecurityInfoParser extends JsonParser<SecurityInfoResult> {

    @Override
    public SecurityInfoResult fromJson(JSONObject json) {
        SecurityInfoResult result = new SecurityInfoResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        return result;
    }
}
