package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;


import org.json.JSONObject;

/**
 * Logs in with a Xiaomi account open id and token. The reply is kept as the third-party login response that ThirdpartyLogin goes on with.
 */
public class IfaceMi2QiyiAuthcookie extends LoginResponseParser {

    public IfaceMi2QiyiAuthcookie() {
        super(ACTION_LOGIN);
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse response = super.parse(jsonObject);
        LoginFlow.get().setThirdLoginResponse(response);
        return response;
    }

    public String getUrl(String openId, String accessToken) {
        return "https://passport.iqiyi.com/apis/thirdparty/xiaomi_login.action?openid=" + PsdkUtils.encoding(openId)
                + "&access_token=" + PsdkUtils.encoding(accessToken)
                + "&agenttype=" + Passport.getter().getAgentType()
                + "&device_id=" + PsdkUtils.encoding(Passport.getter().getDeviceId());
    }
}
