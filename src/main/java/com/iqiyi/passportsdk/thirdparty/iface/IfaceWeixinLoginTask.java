/*
 * Builds the form for logging in with a WeChat sign-in code, and parses the reply into a
 * LoginResponse. parse stores that response in LoginFlow before returning it. Only the code comes
 * from the caller; source is fixed, and the device fields come from Passport.getter().
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with the code a WeChat sign-in returned. The reply is kept as the third-party login response that ThirdpartyLogin goes on with.
 */
public class IfaceWeixinLoginTask extends LoginResponseParser {

    public IfaceWeixinLoginTask() {
        super(ACTION_LOGIN);
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse response = super.parse(jsonObject);
        // The parent's result is stored even when it is null, so the flow's next step reads
        // exactly this reply.
        LoginFlow.get().setThirdLoginResponse(response);
        return response;
    }

    public String getUrl() {
        return "https://passport.iqiyi.com/apis/thirdparty/wx_login.action";
    }

    public Map<String, String> getNameValue(String code) {
        Map<String, String> params = new HashMap<>();
        // A null code is sent as an empty string rather than being left out.
        params.put("code", PsdkUtils.toStr(code, ""));
        params.put("source", "29");
        params.put("agenttype", Passport.getter().getAgentType());
        params.put("device_id", Passport.getter().getDeviceId());
        params.put("envinfo", PsdkUtils.toStr(Passport.getter().getEnvinfo(), ""));
        return params;
    }
}
