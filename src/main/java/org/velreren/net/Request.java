/*
 * Describes and runs one HTTP call over OkHttp. The Builder collects the URL, method, params,
 * headers, body, timeouts and parser, and build() hands its own maps to the request. Both
 * execute() and sendRequest() go through perform(), which runs the manager's interceptors and then
 * loops: it builds an OkHttp request, sends it, and retries or falls back to http on IO failures.
 * parse() and convert() turn the answer into T, using the parser or else the class passed to
 * build(). Every failure inside perform() ends in fail(), which also reports to the statistics
 * callback.
 */
package org.velreren.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.BaseOptimizeResponseConvert;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.toolbox.HostSetting;

/**
 * One HTTP request of the library. execute() blocks; sendRequest() runs on the library's pool and
 * calls back on the main thread, or on the worker thread with callBackOnWorkThread(). The
 * interceptors of HttpManager see the request once, before the first attempt.
 */
public class Request<T> {

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * Mutable: interceptors may rebuild it, and perform() rewrites it through HostSetting.map and
     * the http fallback. Params are never stored into it; they are appended only to each built
     * request.
     */
    private String url;
    /**
     * Fixed to the builder's URL, so it stays the same after reBuildUrl or an http fallback.
     */
    private final String tag;
    private final Method method;
    /**
     * The builder's own LinkedHashMap, not a copy. Insertion order is the order the params are
     * sent in, and changes made to the builder after build() show here too.
     */
    private final Map<String, String> params;
    /**
     * Shared with the builder like params. Keys are matched case-sensitively, so "Accept" and
     * "accept" are two entries.
     */
    private final Map<String, String> headers;
    private final IBody body;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    /**
     * Extra attempts after an IO failure. The builder's default of 1 means at most two tries
     * before any http fallback.
     */
    private final int maxRetry;
    private final IResponseConvert<T> parser;
    private final Class<?> genericType;
    private final IDnsPolicy dnsPolicy;
    private final boolean autoAddParams;
    private final boolean autoAddNetSecurityParams;
    private final boolean callBackOnWorkThread;
    private final RetryPolicy retryPolicy;
    private final List<String> markers = new ArrayList<>();
    private String bodyContentType;
    private Object jsonBody;
    private String followUpInfo;
    private boolean pingBack;
    private volatile boolean canceled;
    /**
     * The OkHttp call of the current attempt, replaced on each retry so that cancel() reaches the
     * one in flight.
     */
    private volatile Call call;

    Request(Builder<T> builder, Class<?> genericType) {
        this.url = builder.url;
        this.tag = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.maxRetry = builder.maxRetry;
        this.parser = builder.parser;
        this.genericType = genericType;
        this.dnsPolicy = builder.dnsPolicy;
        this.autoAddParams = builder.autoAddParams;
        this.autoAddNetSecurityParams = builder.autoAddNetSecurityParams;
        this.callBackOnWorkThread = builder.callBackOnWorkThread;
        this.retryPolicy = new RetryPolicy(builder.retryOnSslError);
    }

    public String getUrl() {
        return url;
    }

    public void reBuildUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public Method getMethod() {
        return method;
    }

    public void addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            headers.put(key, value);
        }
    }

    /**
     * An existing value, even an empty one, is kept. A null value is still dropped by addHeader.
     */
    public void addHeaderIfNotExist(String key, String value) {
        if (!headers.containsKey(key)) {
            addHeader(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Whether an interceptor may append the common params to the URL. */
    public boolean autoAddSomeParam() {
        return autoAddParams;
    }

    public boolean autoAddNetSecurityParam() {
        return autoAddNetSecurityParams;
    }

    public void addMarker(String marker) {
        markers.add(marker);
        HttpLog.v("%s: %s", url, marker);
    }

    public List<String> getMarkers() {
        return markers;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** The URL that answered after redirects; null before an answer. */
    public String getFollowUpInfo() {
        return followUpInfo;
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    /** A JSON body (String, JSONObject or JSONArray) sent in place of the form params. */
    public void setJsonBody(Object jsonBody) {
        this.jsonBody = jsonBody;
    }

    public boolean isPingBack() {
        return pingBack;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns only the connect timeout; read and write timeouts have their own package getters.
     */
    public int getTimeoutMs() {
        return connectTimeout;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    int getWriteTimeout() {
        return writeTimeout;
    }

    IDnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    /**
     * The flag is set before the call is cancelled. perform() then sees the IOException from the
     * cancelled call and fails instead of retrying.
     */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public Response<T> execute() {
        return perform();
    }

    /** A null callback sends the request and drops its result. A canceled request calls nothing back. */
    public void sendRequest(final IHttpCallback<T> callback) {
        // perform() runs on the pool thread; only the delivery of the result may move to the main
        // thread.
        HttpManager.getInstance().getExecutor(pingBack).execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = perform();
                // canceled is read once, here, so a cancel made after the delivery is posted still
                // reaches the callback.
                if (callback == null || canceled) {
                    return;
                }
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        // A MultiHeadersHttpCallback gets the headers through its two-argument
                        // onResponse. They are null only when the response carries no cache entry.
                        if (response.error != null) {
                            callback.onErrorResponse(response.error);
                        } else if (callback instanceof MultiHeadersHttpCallback) {
                            ((MultiHeadersHttpCallback<T>) callback).onResponse(response.result,
                                    response.cacheEntry == null ? null : response.cacheEntry.multiHeaders);
                        } else {
                            callback.onResponse(response.result);
                        }
                    }
                };
                if (callBackOnWorkThread) {
                    deliver.run();
                } else {
                    // A new Handler is made for each delivery, and the callback runs later on the
                    // main looper, after this pool task has ended.
                    new Handler(Looper.getMainLooper()).post(deliver);
                }
            }
        });
    }

    /**
     * An IO failure is tried again up to maxRetry times; an SSL failure only when the retry policy
     * says so. Failing that, an https URL whose SSL fails is tried once over http unless the policy
     * forbids it.
     */
    Response<T> perform() {
        HttpManager manager = HttpManager.getInstance();
        // Interceptors run outside the try. One that throws leaves perform() before running(this,
        // true), and its exception reaches the caller instead of a failed Response.
        for (IHttpInterceptor interceptor : manager.getInterceptors()) {
            interceptor.intercept(this);
        }
        // Paired with running(this, false) in the finally, which runs on every return from the
        // loop.
        manager.running(this, true);
        try {
            int attempts = 0;
            boolean fellBack = false;
            // Example with maxRetry 1 and an https URL: without retryOnSslError, an SSL failure
            // goes straight to the http fallback. The fallback is not counted as an attempt, so
            // the http try may still use its one retry on a plain IO failure. With
            // retryOnSslError, the SSL failure is first retried once over https, then falls back.
            while (true) {
                if (canceled) {
                    return fail(new HttpException("Request canceled: " + url));
                }
                try {
                    // the URL may have been rebuilt by an interceptor: the setting applies to the last one
                    url = HostSetting.map(url);
                    call = manager.clientFor(this).newCall(buildOkRequest());
                    // A failure while reading the body in parse() also throws IOException, so it
                    // is retried like a connection failure. Conversion errors are caught in
                    // parse() and are not retried.
                    return parse(call.execute());
                } catch (IOException e) {
                    boolean ssl = e instanceof SSLException;
                    if (!canceled && attempts < maxRetry && (!ssl || retryPolicy.retryOnSslError)) {
                        attempts++;
                        addMarker("retry " + attempts + ": " + e);
                    } else if (!canceled && ssl && !fellBack && retryPolicy.fallbackToHttp && url.startsWith("https://")) {
                        fellBack = true;
                        url = "http" + url.substring("https".length());
                        addMarker("fallback to http: " + e);
                    } else {
                        return fail(new HttpException(e));
                    }
                }
            }
        } catch (RuntimeException e) {
            return fail(new HttpException(e));
        } finally {
            manager.running(this, false);
        }
    }

    /**
     * Builds a result holding only the error and, when the exception carries a network response,
     * its status code. Headers and final URL stay unset unless the caller copies them, as parse()
     * does.
     */
    private Response<T> fail(HttpException exception) {
        Response<T> response = new Response<>();
        response.error = exception;
        if (exception.getNetworkResponse() != null) {
            response.statusCode = exception.getNetworkResponse().statusCode;
        }
        HttpLog.d("request failed %s: %s", url, exception);
        if (HttpManager.getInstance().getStatisticsCallback() != null) {
            HttpManager.getInstance().getStatisticsCallback().onHttpRequestError(this, exception);
        }
        return response;
    }

    private okhttp3.Request buildOkRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // header() replaces an earlier value of the same name, so each map key yields one header
        // line.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // && binds tighter than ||, so GET and HEAD never carry a body even if one was set, and
        // DELETE goes without a body only when it has none. Every other case reaches the two
        // branches below.
        if (method == Method.GET || method == Method.HEAD || method == Method.DELETE && body == null) {
            builder.url(appendParams(url)).method(method.name(), null);
        } else if (body != null && jsonBody == null) {
            // a body of its own: the params go in the URL
            builder.url(appendParams(url)).method(method.name(), createBody(body));
        } else {
            // Also taken when setJsonBody was called. createBody then ignores this FormBody and
            // sends the JSON, so the params are sent neither in the body nor in the URL.
            builder.url(url).method(method.name(), createBody(new FormBody(params)));
        }
        return builder.build();
    }

    private String appendParams(String target) {
        if (params.isEmpty()) {
            return target;
        }
        StringBuilder sb = new StringBuilder(target);
        char separator = target.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A JSON body set with setJsonBody wins over the entity. When bodyContentType is set, it
     * overrides the entity's own type by calling setContentType on the passed object itself.
     */
    private RequestBody createBody(IBody entity) {
        if (jsonBody != null) {
            String type = bodyContentType != null ? bodyContentType : "application/json; charset=UTF-8";
            return RequestBody.create(MediaType.parse(type), jsonBody.toString());
        }
        if (bodyContentType != null) {
            entity.setContentType(bodyContentType);
        }
        return entity.create();
    }

    @SuppressWarnings("unchecked")
    private Response<T> parse(okhttp3.Response answer) throws IOException {
        Response<T> response = new Response<>();
        response.statusCode = answer.code();
        response.finalUrl = answer.request().url().toString();
        response.cacheEntry = new Response.CacheEntry(answer.headers().toMultimap());
        followUpInfo = response.finalUrl;
        ResponseBody responseBody = answer.body();
        // OkHttp reports -1 when the length is unknown, as with chunked answers.
        response.contentLength = responseBody == null ? 0 : responseBody.contentLength();
        // isSuccessful() is true only for codes 200 to 299.
        if (!answer.isSuccessful() || responseBody == null) {
            answer.close();
            HttpException error = new HttpException(response, "HTTP " + answer.code() + " " + answer.message());
            // fail() builds a new Response, so the headers and final URL are copied over by hand.
            Response<T> failed = fail(error);
            failed.cacheEntry = response.cacheEntry;
            failed.finalUrl = response.finalUrl;
            return failed;
        }
        // The stream is returned open and unread, and the caller must close it to release the
        // connection.
        if (genericType == InputStream.class) {
            response.result = (T) responseBody.byteStream();
            return response;
        }
        // bytes() reads the whole body into memory and closes it.
        byte[] bytes = responseBody.bytes();
        MediaType type = responseBody.contentType();
        // Without a charset in Content-Type, as in plain "application/json", the body is decoded
        // as UTF-8.
        String charset = type != null && type.charset() != null ? type.charset().name() : "UTF-8";
        try {
            response.result = convert(bytes, charset);
        } catch (Exception e) {
            return fail(new HttpException(response, "parse failed: " + e));
        }
        // The Response returned by fail() has no result, even though the converted value was set
        // on response.
        if (parser != null && !parser.isSuccessData(response.result)) {
            return fail(new HttpException(response, "not success data"));
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private T convert(byte[] bytes, String charset) throws Exception {
        if (parser instanceof BaseOptimizeResponseConvert) {
            return ((BaseOptimizeResponseConvert<T>) parser).convert(new String(bytes, charset), charset);
        }
        if (parser != null) {
            return parser.convert(bytes, charset);
        }
        if (genericType == byte[].class) {
            return (T) bytes;
        }
        String text = new String(bytes, charset);
        // With no class given, or with Object, the decoded text itself is the result.
        if (genericType == null || genericType == String.class || genericType == Object.class) {
            return (T) text;
        }
        if (genericType == JSONObject.class) {
            return (T) new JSONObject(text);
        }
        if (genericType == JSONArray.class) {
            return (T) new JSONArray(text);
        }
        return (T) new Gson().fromJson(text, genericType);
    }

    /** What may be tried again after an SSL failure. */
    public static class RetryPolicy {
        boolean retryOnSslError;
        /**
         * Starts true, so an https SSL failure falls back to http unless setFallbackToHttp(false)
         * is called. retryOnSslError starts from the builder's value.
         */
        boolean fallbackToHttp = true;

        RetryPolicy(boolean retryOnSslError) {
            this.retryOnSslError = retryOnSslError;
        }

        public void setRetryOnSslError(boolean retryOnSslError) {
            this.retryOnSslError = retryOnSslError;
        }

        public void setFallbackToHttp(boolean fallbackToHttp) {
            this.fallbackToHttp = fallbackToHttp;
        }
    }

    public static class Builder<T> {
        String url;
        Method method = Method.GET;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        IBody body;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int maxRetry = 1;
        IResponseConvert<T> parser;
        IDnsPolicy dnsPolicy;
        boolean retryOnSslError;
        /**
         * True by default and turned off only by disableAutoAddParams. autoAddNetSecurityParams
         * works the other way: it is off until asked for.
         */
        boolean autoAddParams = true;
        boolean autoAddNetSecurityParams;
        boolean callBackOnWorkThread;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(Method method) {
            this.method = method;
            return this;
        }

        /** A null key is dropped; a null value is sent as "". */
        public Builder<T> addParam(String key, String value) {
            if (key != null) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder<T> setParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Goes through addParam, so null keys are skipped, null values become "", and
                    // keys already present are overwritten.
                    addParam(param.getKey(), param.getValue());
                }
            }
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            // An empty or null key, or a null value, is dropped without an error.
            if (!TextUtils.isEmpty(key) && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder<T> setHeaders(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    addHeader(header.getKey(), header.getValue());
                }
            }
            return this;
        }

        public Builder<T> setBody(IBody body) {
            this.body = body;
            return this;
        }

        /** Milliseconds; 0 keeps the library's default. */
        public Builder<T> timeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder<T> connectTimeOut(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder<T> readTimeOut(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder<T> writeTimeOut(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        /**
         * A value of 0 or less turns retries off, because attempts starts at 0 and must stay below
         * this.
         */
        public Builder<T> maxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public Builder<T> parser(IResponseConvert<T> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> retryOnSslError(boolean retry) {
            this.retryOnSslError = retry;
            return this;
        }

        public Builder<T> setDnsPolicy(IDnsPolicy dnsPolicy) {
            this.dnsPolicy = dnsPolicy;
            return this;
        }

        public Builder<T> disableAutoAddParams() {
            this.autoAddParams = false;
            return this;
        }

        public Builder<T> autoAddNetSecurityParams() {
            this.autoAddNetSecurityParams = true;
            return this;
        }

        public Builder<T> callBackOnWorkThread() {
            this.callBackOnWorkThread = true;
            return this;
        }

        /** The class decides how a body without a parser is read (String, JSON, bytes, stream or Gson). */
        public Request<T> build(Class<?> genericType) {
            // Only the URL is checked here. Method, body and JSON combinations are resolved later
            // in buildOkRequest().
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url can't be empty");
            }
            return new Request<T>(this, genericType);
        }
    }
}
