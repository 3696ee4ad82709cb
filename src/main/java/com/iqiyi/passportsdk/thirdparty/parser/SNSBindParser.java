package com.iqiyi.passportsdk.thirdparty.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code of the account server's answer at the end of a web bind; "" when it is no JSON.
 */
public class SNSBindParser {

    public String parse(int bindType, String response) {
        try {
            return new JSONObject(response).optString("code");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
