package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

/**
 * Reads the open id of a Xiaomi account from its access token; null when the reply has none.
 */
public class IfaceMiXiaoOpenID extends AbsParser<String> {

    public String getUrl(String clientId, String accessToken) {
        return "https://open.account.xiaomi.com/user/openidV2?clientId=" + PsdkUtils.encoding(clientId)
                + "&token=" + PsdkUtils.encoding(accessToken);
    }

    @Override
    public String parse(JSONObject jsonObject) {
        JSONObject data = readObj(jsonObject, "data");
        String openId = readString(data, "openId", null);
        return PsdkUtils.isEmpty(openId) ? null : openId;
    }
}
