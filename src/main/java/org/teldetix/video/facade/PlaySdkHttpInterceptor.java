/*
 * Request interceptor registered on the HTTP manager. Each request gets the security headers and a
 * qyid header unless already present, then common and network-security query parameters when
 * requested, and finally selected hosts are moved to https. The https step runs last, so it sees
 * the URL after the parameters were appended.
 */
package org.teldetix.video.facade;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.dispatcher.IHttpInterceptor;

/**
 * 
 * @ClassName: PlaySdkHttpInterceptor
 * @Description: 关于HTTP请求的拦截器，适用于PlaySdk，用于在Http请求时添加相关的通用参数
 */
class PlaySdkHttpInterceptor implements IHttpInterceptor {
    private final Context mContext;

    PlaySdkHttpInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public void intercept(Request<?> request) {
        if (HttpLog.DEBUG) {
            HttpLog.d("http-->intercept execute.");
        }

        // addHeaderIfNotExist keeps any value the caller already set, so these act only as
        // defaults.
        addSecurityHeader(request);
        request.addHeaderIfNotExist("qyid", QyContext.getAQyId(mContext));

        addCommonParam(request);
        addNetSecurityParam(request);
        switchToHttps(request);
    }

    /**
     * 添加安全组件的参数
     */
    private void addSecurityHeader(Request<?> request) {
        Map<String, String> headers = Utility.getSecurityHeaderInfor(mContext);
        if (headers != null) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeaderIfNotExist(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addCommonParam(Request<?> request) {
        if (request.autoAddSomeParam()) {
            String url = request.getUrl();
            // Runs only when the request asks for it; the request URL is replaced by the one with
            // the common parameters appended.
            String newUrl = UrlAppendCommonParamTool.appendCommonParamsToUrl(mContext, url, 0);
            request.reBuildUrl(newUrl);
        }
    }

    private void addNetSecurityParam(Request<?> request) {
        // The URL test needs the leading ampersand: a URL ending in "?wsm_switch=open" does not
        // match, while one ending in "&wsm_switch=open" does.
        if ((request.autoAddNetSecurityParam() || request.getUrl().contains("&wsm_switch=open"))) {
            LinkedHashMap<String, String> params = UrlAppendCommonParamTool.getNetworkSecurityParams(mContext);
            // 去掉 wsc_sp 与 wsc_iip 两个参数
            params.remove("wsc_sp");
            params.remove("wsc_iip");
            String url;
            url = StringUtils2.appendParams(request.getUrl(), params);
            request.reBuildUrl(url);
        }
    }

    /**
     * 将部分API switch to https
     *
     * @param request
     */
    private void switchToHttps(Request<?> request) {
        String url = request.getUrl();
        if (url.startsWith("http://iface.player.example")
                || url.startsWith("http://iface2.player.example")
                || url.startsWith("http://cards.player.example")) {
            url = "https" + url.substring("http".length());
            request.reBuildUrl(url);
            if (HttpLog.DEBUG) {
                HttpLog.d("switch url to https: " + request.getUrl());
            }
            request.addMarker("switch to https");
            // Together with the next call, a failing https request is retried over https instead
            // of dropping back to plain http.
            request.getRetryPolicy().setRetryOnSslError(true);
            // 在https不可用的时候，不fallback到http
            request.getRetryPolicy().setFallbackToHttp(false);
        }
    }

}
