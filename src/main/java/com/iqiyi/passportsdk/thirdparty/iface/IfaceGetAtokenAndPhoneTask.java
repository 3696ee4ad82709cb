/*
 * Builds the URL for the logged-in account's access token and phone, with the auth cookie passed
 * through PsdkUtils.encoding, and parses the reply.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.IParser;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

/**
 * Asks for the logged-in account's access token and phone; parses to the reply's "data".
 */
public class IfaceGetAtokenAndPhoneTask implements IParser<JSONObject> {

    public String getUrl() {
        return "https://passport.iqiyi.com/apis/thirdparty/atoken_and_phone.action?authcookie="
                + PsdkUtils.encoding(PassportUtil.getAuthcookie());
    }

    @Override
    public JSONObject parse(JSONObject jsonObject) {
        // Yields null for a null reply or any code other than A00000. Otherwise it yields the data
        // object, which is null when absent.
        return jsonObject == null || !"A00000".equals(jsonObject.optString("code"))
                ? null : jsonObject.optJSONObject("data");
    }
}
