/*
 * Builds the URL that fetches player error messages from a base URL supplied at construction. It
 * appends the message version already held, the app key, the client version, and a language of
 * zh_tw or zh_cn.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;

public class IfaceGetErrorMsgTask extends PlayerRequestImpl {
    /**
     * Version of the error messages the client already holds; it is sent as errmsg_v.
     */
    private long mErrorMsgVersion;
    private String mBaseUrl = "";

    public IfaceGetErrorMsgTask(long errorMsgVersion, String errorMsgUrl) {
        mErrorMsgVersion = errorMsgVersion;
        mBaseUrl = errorMsgUrl;
    }

    /**
     * True only for the TW or HK language, which selects zh_tw; every other language gets zh_cn.
     */
    private boolean isTraditionalLanguage() {
        if (Utility.getAreaLang() == AreaMode.Lang.TW || Utility.getAreaLang() == AreaMode.Lang.HK ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * args are ignored. For version 3 under the HK language, the result is mBaseUrl followed by
     * "?errmsg_v=3&app_k=…&app_v=…&lang=zh_tw".
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        String errmsgVersion = "" + mErrorMsgVersion;
        String appK = AppConstants.param_mkey_phone;
        String appV = QyContext.getClientVersion(context);
        String lang = isTraditionalLanguage() ? "zh_tw" : "zh_cn";
        StringBuffer sb = new StringBuffer().append(this.mBaseUrl);
        sb.append('?').append("errmsg_v").append('=').append(errmsgVersion);
        sb.append('&').append("app_k").append('=').append(appK);
        sb.append('&').append("app_v").append('=').append(appV);
        sb.append('&').append("lang").append('=').append(lang);
        return sb.toString();
    }

}
