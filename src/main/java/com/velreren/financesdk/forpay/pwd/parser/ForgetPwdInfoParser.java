/*
 * Reads the forgotten-password answer into a ForgetPwdInfo: code and message from the top level,
 * and has_password from the data object.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.ForgetPwdInfo;

import org.json.JSONObject;

/**
 * The forgotten-password answer: code, message and whether a password is set (data.has_password).
 */
public class ForgetPwdInfoParser extends JsonParser<ForgetPwdInfo> {

    @Override
    public ForgetPwdInfo fromJson(JSONObject json) {
        ForgetPwdInfo result = new ForgetPwdInfo();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        JSONObject data = optJSONObject(json, "data");
        // hasPassword is a primitive that starts false, so an answer with no data object reads the
        // same as one saying no password is set.
        if (data != null) {
            result.hasPassword = optBoolean(data, "has_password");
        }
        return result;
    }
}
