/*
 * Carries passport SDK network calls over to the app's HTTP stack and reports how they end.
 * request() enters doRequest with no IP. doRequest builds a converter, copies the request settings
 * onto a Request.Builder, sends the request and routes the parsed result or the error to the SDK
 * callback. Each request gets one StringBuilder, seeded with request.toString(). It collects
 * response and error text, which is sent to the passport module as a log bean. Non-A00000 codes
 * and network failures go out as separate pingback beans.
 */
package com.velreren.android.ticket.login;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.external.http.IWithHeaderCallback;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.postfile.MultipartBody;
import org.velreren.net.toolbox.ConvertTool;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Adapts the passport SDK's HttpRequest onto an org.velreren.net Request. The JSON body is parsed into
 * T, the result goes to the request's callback, and log and pingback data are forwarded to the
 * passport module.
 */
public class PassportHttpProxy implements IHttpProxy {

    @Override
    public <T> void request(HttpRequest request) {
        // Delegates with ip null; doRequest installs its custom DNS policy only when ip is not
        // empty.
        doRequest(request, null);
    }

    private <T> void doRequest(final HttpRequest<T> request, final String ip) {
        // The converter and the error callback share this builder. Every log sent for the request
        // therefore holds the request text plus all entries appended so far.
        final StringBuilder logBuilder = new StringBuilder(request.toString());
        IResponseConvert<T> convert = new IResponseConvert<T>() {
            @Override
            public T convert(byte[] bytesArr, String charset) throws Exception {
                JSONObject jsonObject = ConvertTool.convertToJSONObject(bytesArr, charset);
                return parseJson(jsonObject);
            }

            @Override
            public boolean isSuccessData(T data) {
                return data != null;
            }

            public T parseJson(JSONObject jsonObject) {
                T entity = null;
                // For URLs matched by this contains check, nothing is logged, reported or parsed,
                // and null is returned. onResponse then routes to onErrorResponse(null), which
                // skips the same URLs, so the SDK callback gets neither onSuccess nor onFailed.
                if (!request.getUrl().contains("msg.qy.net")) {
                    logResponse(logBuilder, jsonObject);
                    // Any code other than A00000 sends a pingback, including a missing code, for
                    // which optString yields an empty string. The pingback goes out before
                    // parsing, so it fires even when parsing then succeeds.
                    if (jsonObject != null && !"A00000".equals(jsonObject.optString("code"))) {
                        reportBadCode(request.getUrl(), jsonObject);
                    }
                    // A00101 leaves entity null without calling the parser. For example,
                    // {"code":"A00101"} is logged and pingbacked as a bad code, then ends in
                    // onErrorResponse(null) and a second log. A null jsonObject still goes to the
                    // SDK parser.
                    if (jsonObject == null || !"A00101".equals(jsonObject.optString("code"))) {
                        entity = request.getParser().parse(jsonObject);
                    } else {
                        DebugLog.d("GphoneHttpProxy", "code:A00101");
                    }
                }
                return entity;
            }
        };

        // Method value 1 maps to POST; any other value, including 0, becomes GET.
        Request.Builder<T> builder = new Request.Builder<T>()
                .method(request.getMethod() == 1 ? Request.Method.POST : Request.Method.GET)
                .url(request.getUrl())
                .parser(convert);

        if (request.isDisableAddOtherParams()) {
            builder.disableAutoAddParams();
        }

        // Retry or timeout values of zero or less leave the builder untouched. A positive timeout
        // is passed to all three timeOut slots.
        if (request.getMaxRetry() > 0) {
            builder.maxRetry(request.getMaxRetry());
        }

        if (request.getTimeout() > 0) {
            builder.timeOut(request.getTimeout(), request.getTimeout(), request.getTimeout());
        }

        // Null values are dropped. File values become file parts named by File.getName(), and
        // other values are sent as their toString() text. Headers and params below are still added
        // after the body is set.
        if (request.getFileParams() != null) {
            Map<String, Object> fileParams = request.getFileParams();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            for (Map.Entry<String, Object> item : fileParams.entrySet()) {
                if (item.getValue() != null) {
                    if (item.getValue() instanceof File) {
                        File file  = (File) item.getValue();
                        bodyBuilder.addFileInfo(item.getKey(), file.getName(), file);
                    } else {
                        bodyBuilder.addParams(item.getKey(), item.getValue().toString());
                    }
                }
            }
            builder.setBody(bodyBuilder.build());
        }

        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> item : request.getHeaders().entrySet()) {
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        if (request.getParams() != null) {
            for (Map.Entry<String, String> item : request.getParams().entrySet()) {
                builder.addParam(item.getKey(), item.getValue());
            }
        }

        if (!StringUtils.isEmpty(ip)) {
            // Returns the given ip only for the passport host and null for every other host name.
            builder.setDnsPolicy(new IDnsPolicy() {
                @Override
                public String getIpAddressByHostName(String host) {
                    if ("passport.iqiyi.com".equals(host)) {
                        return ip;
                    }
                    return null;
                }
            });
        }

        DebugLog.d("GphoneHttpProxy", "url is %1$s", request.getUrl());

        Request<T> realRequest = builder.build(request.getGenericType());
        realRequest.sendRequest(new MultiHeadersHttpCallback<T>() {
            @Override
            public void onResponse(T response, Map<String, List<String>> headers) {
                // A null parsed value counts as failure and takes the error path with e null.
                if (convert.isSuccessData(response)) {
                    if (request.getCallback() != null) {
                        // Callbacks implementing IWithHeaderCallback also get the response
                        // headers. The unchecked cast assumes that callback's type argument is T.
                        if (request.getCallback() instanceof IWithHeaderCallback) {
                            ((IWithHeaderCallback<T>) (request.getCallback()))
                                    .onSuccess(response, headers);
                        } else {
                            request.getCallback().onSuccess(response);
                        }
                    }
                } else {
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (!request.getUrl().contains("msg.qy.net")) {
                    reportNetworkError(request.getUrl(), e);
                    if (request.getCallback() != null) {
                        request.getCallback().onFailed(e);
                    }
                    // The toast depends on e.toString() containing SSL or ssl. e is null when
                    // parsing yielded null, so that path never shows the toast.
                    if (e != null && (e.toString().contains("SSL") || e.toString().contains("ssl"))) {
                        ToastUtils.defaultToast(QyContext.sAppContext, "网络异常");
                    }
                    logErrorResponse(logBuilder, e);
                }
            }
        });
    }

    private void logErrorResponse(StringBuilder logBuilder, HttpException e) {
        // %n inserts the platform line separator. Each entry therefore starts on a new line,
        // prefixed r_err= here or r_ok= in logResponse.
        logBuilder.append(String.format("%nr_err= %s", e != null ? e.toString() : "onErrorResponse"));
        sendLog(logBuilder.toString());
    }

    private void logResponse(StringBuilder logBuilder, JSONObject jsonObject) {
        logBuilder.append(String.format("%nr_ok= %s", jsonObject != null ? jsonObject.toString() : "err"));
        sendLog(logBuilder.toString());
    }

    private void sendLog(String logInfo) {
        // The whole accumulated text is sent each time. When a parsed null leads to an error, the
        // earlier r_ok= entry is sent again inside the r_err= log.
        PassportExBean passportExBean = PassportExBean.obtain(315);
        passportExBean.bundle = new Bundle();
        passportExBean.bundle.putString("log", logInfo);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    private void reportNetworkError(String url, HttpException exception) {
        DebugLog.d("abnormalPingback", "onErrorResponse");

        // sc stays "-1" when there is no exception or no network response. The local ec is passed
        // to sendPingback as emsg, leaving the ec slot empty.
        String sc = "-1";
        String ec = "";
        if (exception != null) {
            if (exception.getNetworkResponse() != null) {
                sc = "" + exception.getNetworkResponse().statusCode;
            }
            ec = exception.toString();
        }
        sendPingback(url, "", sc, "", ec);
    }

    private void reportBadCode(String url, JSONObject jsonObject) {
        DebugLog.d("abnormalPingback", "code is not A00000");
        // Here fc is empty, sc is fixed at "200", ec carries the JSON code and emsg the JSON msg.
        sendPingback(url,
                "",
                "200",
                jsonObject.optString("code"), jsonObject.optString("msg"));
    }

    private void sendPingback(String uri, String fc, String sc, String ec, String emsg) {
        PassportExBean passportExBean = PassportExBean.obtain(316);
        passportExBean.bundle = new Bundle();
        passportExBean.bundle.putString("uri", uri);
        passportExBean.bundle.putString("fc", fc);
        passportExBean.bundle.putString("sc", sc);
        passportExBean.bundle.putString("ec", ec);
        passportExBean.bundle.putString("emsg", emsg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }
}
