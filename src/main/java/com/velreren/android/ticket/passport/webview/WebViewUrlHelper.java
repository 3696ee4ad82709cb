package com.velreren.android.ticket.passport.webview;

import android.content.Context;

import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * Adds the client's common parameters (app key and version, device, network, language) to a page
 * URL the passport web pages open.
 */
public class WebViewUrlHelper {

    public static String appendParams(Context context, String url) {
        return UrlAppendCommonParamTool.appendCommonParamsToUrl(context, url, 0);
    }
}
