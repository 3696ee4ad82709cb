/*
 * Builds a SecurityInfoResult from the security information answer, taking code and message from
 * the top level and the phone, ID number and has_password flag from the data object.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;

import org.json.JSONObject;

/**
 * The security information answer: code, message, and the phone, ID number and password flag under data.
 */
public class SecurityInfoParser extends JsonParser<SecurityInfoResult> {

    @Override
    public SecurityInfoResult fromJson(JSONObject json) {
        SecurityInfoResult result = new SecurityInfoResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        JSONObject data = optJSONObject(json, "data");
        // Without data, phone and idNumber stay null and hasPassword stays false, so the flag
        // alone cannot tell a missing block from a user without a password.
        if (data != null) {
            result.phone = optString(data, "phone");
            result.idNumber = optString(data, "id_number");
            result.hasPassword = optBoolean(data, "has_password");
        }
        return result;
    }
}
