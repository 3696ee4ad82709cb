/*
 * Signs requests bound for AppConfig.serverUrl or AppConfig.ycApiUrl and logs error outcomes;
 * requests to any other URL pass through untouched. For POST and PUT the body is rebuilt as a form
 * of the common parameters from ApiParams.buildParams plus the caller's form fields, and a sig
 * field is appended. Other methods get the common parameters and sig as query parameters instead.
 * signFormBody and signUrl both gather pairs into a TreeMap for computeSignature. logResponse then
 * classifies the outcome in a task given to ThreadPoolUtils.execute and records errors through
 * UserLogManager.
 */
package com.velreren.android.ticket.network.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.env.ApiNetMap;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.network.bean.NetMapDataBean;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ThreadPoolUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Description: for appkey+sig请求数据
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This is rebuilt on every call, not cached, and kept local to this call.
        Map<String, String> commonParams = ApiParams.buildParams(RxNetwork.getContext());
        Request request = chain.request();
        String body = null;// 调出来统一记日志
        Request.Builder builder = request.newBuilder();

        // The match is a substring test on the whole URL, query included, so any URL containing
        // either base address takes the signing path.
        if (request.url().url().toString().contains(AppConfig.serverUrl)
                || request.url().url().toString().contains(AppConfig.ycApiUrl)) {
            if ("POST".equals(request.method())) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (commonParams.size() > 0) {
                    for (Map.Entry<String, String> params :
                            commonParams.entrySet()) {
                        formBuilder.add(params.getKey(), params.getValue());
                    }
                }

                // Only a FormBody is merged, with common parameters ahead of caller fields; any
                // other body type is replaced by a body holding only the common parameters.
                if (request.body() instanceof FormBody) {
                    FormBody formRequestBody = (FormBody) request.body();
                    if (formRequestBody != null) {
                        for (int i = 0; i < formRequestBody.size(); i++) {
                            String paramName = formRequestBody.name(i);
                            // A caller field is copied only when the common map's value for that
                            // name is blank, so common parameters win and a caller's own value for
                            // such a name is dropped.
                            if (StringUtils2.isBlank(commonParams.get(paramName))) {
                                formBuilder.add(paramName, formRequestBody.value(i));
                            }
                        }
                    }
                }

                // The signature is computed over the encoded body before sig is appended, so it
                // never covers itself.
                String content = bodyToString(formBuilder.build());
                String sig = signFormBody(content);
                // signFormBody already URL-encodes the signature, so it is appended to the encoded
                // string as is.
                content += "&" + "sig" + "=" + sig;
                builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), content));
                request = builder.build();
                // Keeps the exact signed body text for the log entries.
                body = content;
            } else if ("PUT".equals(request.method())) {
                // Same merge and signing as the POST branch, differing only in builder.put.
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (commonParams.size() > 0) {
                    for (Map.Entry<String, String> params :
                            commonParams.entrySet()) {
                        formBuilder.add(params.getKey(), params.getValue());
                    }
                }

                if (request.body() instanceof FormBody) {
                    FormBody formRequestBody = (FormBody) request.body();
                    if (formRequestBody != null) {
                        for (int i = 0; i < formRequestBody.size(); i++) {
                            String paramName = formRequestBody.name(i);
                            if (StringUtils2.isBlank(commonParams.get(paramName))) {
                                formBuilder.add(paramName, formRequestBody.value(i));
                            }
                        }
                    }
                }

                String content = bodyToString(formBuilder.build());
                String sig = signFormBody(content);
                content += "&" + "sig" + "=" + sig;
                builder.put(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), content));
                request = builder.build();
                body = content;
            } else {
                HttpUrl.Builder urlBuilder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host());
                if (commonParams.size() > 0) {
                    for (Map.Entry<String, String> params :
                            commonParams.entrySet()) {
                        // Removing first leaves each common parameter exactly once, overriding any
                        // caller value, so for example ?v=1 becomes ?v= followed by the common
                        // value.
                        urlBuilder.removeAllQueryParameters(params.getKey());
                        urlBuilder.addQueryParameter(params.getKey(), params.getValue());
                    }
                }

                // The signature covers every query parameter after the merge, both the caller's
                // and the common ones; sig itself is added only afterwards.
                String sig = signUrl(urlBuilder.build());
                urlBuilder.addQueryParameter("sig", sig);
                // method(...) carries over the original method and body, so this branch covers any
                // method other than POST and PUT.
                builder.method(request.method(), request.body()).url(urlBuilder.build());
                request = builder.build();
            }

            // Timing starts just before proceed, so the logged start marks when the signed request
            // went down the chain.
            long start = System.currentTimeMillis();
            String finalBody = body;
            try {
                Response response = chain.proceed(request);
                logResponse(request, response, finalBody, start, System.currentTimeMillis(), null);
                return response;
            } catch (Exception e) {
                logResponse(request, null, finalBody, start, System.currentTimeMillis(), e);
                throw e;
            }
        }

        // Requests to other hosts skip both signing and logging.
        return chain.proceed(request);
    }

    /**
     * 记录网络错误日志
     */
    private void logNetworkError(String moduleName, String preActivity, String currentActivity, String currentFragment, String errorType, Request request, String params, long startTime, long duration,
                                 String responseException, String responseBody, int errorNo, String otherRequestStatusExplain) {
        // Builds one multi-line text from the error type, the current network type, the method,
        // URL, params, formatted start time, duration, exception text and response body, and
        // records it as a NETERROR entry; errorNo and the status explanation go to recordLog
        // unchanged.
        UserLogManager.getInstance().recordLog(moduleName, "", preActivity, currentActivity, currentFragment,
                UserLogData.LogType.NETERROR,
                "[network-error] \n" + "errorType:" + errorType
                        + ", \nnetStatus:" + NetworkUtils2.getNetworkType().name()
                        + ", \nmethod:" + request.method()
                        + ", \nurl:" + request.url().url().toString()
                        + ", \nparams:" + params
                        + ", \nrequestTime:" + UserLogManager.getInstance().formatTime(startTime)
                        + ", \nresponseDuration:" + duration
                        + ", \nresponseExcption:" + responseException
                        + ", \nresponseBody:" + responseBody, errorNo, otherRequestStatusExplain);
    }


    /**
     * With no response, only the exception is available and errorNo 3 is recorded. Otherwise the
     * body is copied first and then classified: parse failures and non-A00000 codes on HTTP 200
     * get errorNo 1, non-200 statuses get 3, and an A00003 code for a logged-in user triggers
     * logout on the main thread.
     */
    private void logResponse(final Request request, final Response response, final String body, final long start, final long end, final Exception exception) {
        if (response == null) {// http请求异常没有response可取
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String exceptionStr = exception == null ? "" : exception.toString();
                    try {
                        // The URL path selects module and screen names from ApiNetMap; when no
                        // entry matches, or the lookup throws, the entry is filed under the
                        // generic catch-all module.
                        NetMapDataBean netMapDataBean = ApiNetMap.getNetMapData(request.url().url().getPath());
                        if (netMapDataBean != null) {
                            logNetworkError(netMapDataBean.getModuleName(), netMapDataBean.getPreActivity(), netMapDataBean.getCurrentActivity(), netMapDataBean.getCurrenFragment(), "response is null", request, body, start, end - start, exceptionStr, null, 3, "");
                        } else {// 匹配不上表的都算其他类型的问题
                            logNetworkError("其他问题及建议", "", "", "", "response is null, NetMapDataBean is null", request, body, start, end - start, exceptionStr, null, 3, "");
                        }
                    } catch (Exception e) {
                        logNetworkError("其他问题及建议", "", "", "", "response is null, exception", request, body, start, end - start, exceptionStr, null, 3, "");
                    }
                }
            });
        } else {
            String responseBodyStr0 = null;
            try {
                // peekBody(Long.MAX_VALUE) copies the whole body without consuming it, leaving the
                // caller free to read the response; if the copy fails, the string stays null and
                // logging still continues.
                responseBodyStr0 = response.peekBody(Long.MAX_VALUE).string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String responseBodyStr = responseBodyStr0;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        // A null body string gives a null baseData, logged below as a parse error;
                        // malformed JSON throws and lands in the outer catch.
                        final TkBaseData baseData = gson.fromJson(responseBodyStr, TkBaseData.class);
                        // Logout requires the main activity to be ready, a parsed body carrying
                        // code A00003, and a logged-in user.
                        if (AppConfig.mainActivityReady && baseData != null && baseData.getCode().equals("A00003") && PassportUtil2.isLogin()) {
                            // Toasts need a thread with a Looper, so logout, the login launch and
                            // the toast are posted together to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    PassportUtil2.logout();
                                    if (BaseApplication.sApplicationContext != null) {
                                        // sInitialized lets only the first expired response that
                                        // reaches here open the login flow, while the toast shows
                                        // every time; nothing shown here resets the flag.
                                        if (!PassportUtil2.sInitialized) {
                                            PassportUtil2.sInitialized = true;
                                            PassportUtil2.startLogin(BaseApplication.sApplicationContext);
                                        }
                                        ToastUtils2.showShortToast(BaseApplication.sApplicationContext, "登录已过期，请重新登录");
                                    }
                                }
                            });
                        }
                        NetMapDataBean netMapDataBean = ApiNetMap.getNetMapData(response.request().url().url().getPath());

                        // On HTTP 200 only a missing parse result or a code other than A00000 is
                        // logged, so a successful A00000 response produces no entry.
                        if (response.code() == 200) {
                            if (baseData == null) {// 把responseBody打印出来也方便分析
                                // The duration here comes from OkHttp's sent and received
                                // timestamps, not the start/end pair measured in intercept.
                                logNetworkError("其他问题及建议", "", "", "", "TkBaseData is null", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), "解析错误", responseBodyStr, 1, "");
                            } else {
                                // 接口返回非成功
                                if (!baseData.getCode().equals("A00000")) {
                                    if (netMapDataBean != null) {
                                        // The business code appears twice: joined with the message
                                        // as the exception text, and alone as the status
                                        // explanation.
                                        logNetworkError(netMapDataBean.getModuleName(), netMapDataBean.getPreActivity(), netMapDataBean.getCurrentActivity(), netMapDataBean.getCurrenFragment(), "", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), baseData.getCode() + baseData.getMsg(), responseBodyStr, 1, baseData.getCode());
                                    } else {
                                        logNetworkError("其他问题及建议", "", "", "", "NetMapDataBean is null", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), baseData.getCode() + baseData.getMsg(), responseBodyStr, 1, baseData.getCode());
                                    }
                                }
                            }
                        } else {
                            // http接口返回非200
                            if (netMapDataBean != null) {
                                // Logs the status code joined with the reason phrase, such as 404
                                // followed by its message text.
                                logNetworkError(netMapDataBean.getModuleName(), netMapDataBean.getPreActivity(), netMapDataBean.getCurrentActivity(), netMapDataBean.getCurrenFragment(), "http error", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), response.code() + response.message(), responseBodyStr, 3, "");
                            } else {// 匹配不上表的都算其他类型的问题
                                logNetworkError("其他问题及建议", "", "", "", "http error, NetMapDataBean is null", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), response.code() + response.message(), responseBodyStr, 3, "");
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during classification is logged as a generic exception
                        // entry, so the task itself does not throw.
                        logNetworkError("其他问题及建议", "", "", "", "exception", request, body, start, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), response.code() + response.message(), responseBodyStr, 3, "");
                    }
                }
            });
        }
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; for a FormBody this gives
     * the percent-encoded name=value pairs joined by '&'. Null gives an empty string, and a write
     * failure gives the literal text "did not work".
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Collects every query parameter into a TreeMap using OkHttp's decoded names and values, so a
     * repeated name keeps only its last value; a null URL yields an empty string.
     */
    private String signUrl(HttpUrl url) throws UnsupportedEncodingException {
        String param = "";
        if (url != null) {
            TreeMap<String, String> parameters = new TreeMap<String, String>();
            int count = url.querySize();
            for (int i = 0; i < count; i++) {
                String name = url.queryParameterName(i);
                String value = url.queryParameterValue(i);
                parameters.put(
                        name,
                        value
                );
            }
            param = computeSignature(parameters);

        }
        return param;
    }

    /**
     * Splits the encoded body on '&' and then '=', decoding both sides; pieces without '=' are
     * skipped, and a name with nothing after '=' gets an empty value. Example: "b=x%20y&a=1"
     * becomes {a=1, b=x y}. The signature is URL-encoded before it is returned, and a blank body
     * yields an empty string.
     */
    private String signFormBody(String postStr) throws UnsupportedEncodingException {
        String param = "";
        if (!StringUtils2.isBlank(postStr)) {
            String[] params = postStr.split("&");
            TreeMap<String, String> parameters = new TreeMap<String, String>();
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("=")) {
                    String[] paramArray = params[i].split("=");
                    int paramLength = paramArray.length;
                    String name = paramArray[0];
                    String value = (paramLength > 1) ? paramArray[1] : "";
                    parameters.put(
                            URLDecoder.decode(name, "utf-8"),
                            URLDecoder.decode(value, "utf-8")
                    );
                }
            }
            param = computeSignature(parameters);
        }
        return URLEncoder.encode(param, "utf-8");
    }

    /**
     * Order comes from the TreeMap's sorted keys, and entries with blank values are left out
     * entirely. Keys and values are joined with no separator, upper-cased, wrapped in
     * ApiParams.appKey on both sides and passed to StringUtils2.sha1. Example: {b=2, a=x, c=}
     * gives "ax"+"b2", then "AXB2", then appKey+"AXB2"+appKey. A null or empty map returns an
     * empty string.
     */
    public static String computeSignature(TreeMap<String, String> parameters) {
        String param = "";

        if (parameters == null || parameters.size() == 0) {
            return "";
        }

        StringBuffer query = new StringBuffer();
        Set<Map.Entry<String, String>> entries = parameters.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            if (!StringUtils2.isBlank(entry.getValue())) {
                query.append(entry.getKey()).append(entry.getValue());
            }
        }

        String toSigned = query.toString();
        // Locale.ROOT keeps case conversion independent of the device language, so for example 'i'
        // never becomes a dotted capital under a Turkish locale.
        toSigned = toSigned.toUpperCase(Locale.ROOT);
        param = ApiParams.appKey + toSigned +
                ApiParams.appKey;
        param = StringUtils2.sha1(param);
        return param;
    }
}
