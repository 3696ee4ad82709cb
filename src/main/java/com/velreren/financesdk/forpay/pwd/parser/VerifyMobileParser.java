/*
 * Reads the passport's SMS code check into a VerifyMobileResult: code and msg from the top level,
 * and the token from the data object.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.VerifyMobileResult;

import org.json.JSONObject;

/**
 * The passport's SMS code check: code, msg and the token under data.
 */
public class VerifyMobileParser extends JsonParser<VerifyMobileResult> {

    @Override
    public VerifyMobileResult fromJson(JSONObject json) {
        VerifyMobileResult result = new VerifyMobileResult();
        result.code = optString(json, "code");
        result.msg = optString(json, "msg");
        JSONObject data = optJSONObject(json, "data");
        // The token is set only when data is present; otherwise it stays null, the field's default
        // in VerifyMobileResult.
        if (data != null) {
            result.token = optString(data, "token");
        }
        return result;
    }
}
