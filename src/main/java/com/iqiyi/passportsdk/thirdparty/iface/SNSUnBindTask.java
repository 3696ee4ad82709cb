package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.IParser;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

/**
 * Unbinds the third-party account of a source from the logged-in account; parses to the
 * reply's code.
 */
public class SNSUnBindTask implements IParser<String> {
    private final int source;

    public SNSUnBindTask(int source) {
        this.source = source;
    }

    public String getUrl() {
        return "https://passport.iqiyi.com/apis/thirdparty/unbind.action?source=" + source
                + "&authcookie=" + PsdkUtils.encoding(PassportUtil.getAuthcookie());
    }

    @Override
    public String parse(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.optString("code");
    }
}
