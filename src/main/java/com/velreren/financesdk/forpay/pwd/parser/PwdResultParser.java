/*
 * Maps any password service answer to a PwdResult by copying only the top-level code and message;
 * a data object, if present, is not read.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;

import org.json.JSONObject;

/**
 * A password service's answer: code and message.
 */
public class PwdResultParser extends JsonParser<PwdResult> {

    @Override
    public PwdResult fromJson(JSONObject json) {
        PwdResult result = new PwdResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        return result;
    }
}
