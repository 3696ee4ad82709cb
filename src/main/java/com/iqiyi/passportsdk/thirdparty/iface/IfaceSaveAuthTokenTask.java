/*
 * Builds the form for handing a third-party sign-in's token to the account server, and parses the
 * reply. getNameValue merges the caller's sign-in values with device fields from
 * Passport.getter(). parse lets the parent turn the JSON into a LoginResponse, then stores that
 * response in LoginFlow before returning it, so the next step of the flow reads the same object.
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
 * Hands the token of a third-party SDK sign-in to the account server. The reply is kept as the third-party login response that ThirdpartyLogin goes on with.
 */
public class IfaceSaveAuthTokenTask extends LoginResponseParser {

    public IfaceSaveAuthTokenTask() {
        super(ACTION_LOGIN);
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject jsonObject) {
        UserInfo.LoginResponse response = super.parse(jsonObject);
        // The parent's result is stored whatever it is, null included, and it is stored before the
        // caller receives it.
        LoginFlow.get().setThirdLoginResponse(response);
        return response;
    }

    public String getUrl() {
        return "https://passport.iqiyi.com/apis/thirdparty/save_auth_token.action";
    }

    public Map<String, String> getNameValue(int loginType, String ouid, String ouname, String atoken,
                                            String expire, String icon) {
        Map<String, String> params = new HashMap<>();
        // loginType is sent as decimal text, e.g. 2 becomes "2".
        params.put("source", String.valueOf(loginType));
        // toStr turns a null into "", so each of these keys is always present in the form, even
        // when the SDK supplied no value.
        params.put("ouid", PsdkUtils.toStr(ouid, ""));
        params.put("ouname", PsdkUtils.toStr(ouname, ""));
        params.put("atoken", PsdkUtils.toStr(atoken, ""));
        params.put("expire", PsdkUtils.toStr(expire, ""));
        params.put("icon", PsdkUtils.toStr(icon, ""));
        params.put("agenttype", Passport.getter().getAgentType());
        params.put("device_id", Passport.getter().getDeviceId());
        // envinfo is the only value from the getter that passes through toStr.
        params.put("envinfo", PsdkUtils.toStr(Passport.getter().getEnvinfo(), ""));
        return params;
    }
}
