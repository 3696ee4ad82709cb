package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's answer at the end of a web third-party sign-in. The reply is kept as
 * the third-party login response that ThirdpartyLogin goes on with; text that is no JSON is a
 * failure with an empty code.
 */
public class SNSLoginParser {

    public UserInfo.LoginResponse parse(String response) {
        UserInfo.LoginResponse loginResponse = null;
        try {
            loginResponse = new LoginResponseParser(LoginResponseParser.ACTION_LOGIN).parse(new JSONObject(response));
        } catch (JSONException | NullPointerException e) {
            // not a server reply
        }
        if (loginResponse == null) {
            loginResponse = new UserInfo.LoginResponse();
            loginResponse.code = "";
        }
        LoginFlow.get().setThirdLoginResponse(loginResponse);
        return loginResponse;
    }
}
