/*
 * Describes one HTTP call and hands it to the executor held by RequestManager. A Builder collects
 * the URL, method, headers, params, body, timeouts and how to read the response; build() checks
 * the response settings, and the constructor copies everything into the request, rewriting the URL
 * through HostSetting. The request is then run with execute(), which returns an HttpResponse, or
 * with enqueue(), which sends it and reports to a ResponseListener; cancel() passes it back to the
 * executor. Both paths need RequestManager.init to have run first, else they return null or report
 * an error.
 */
package com.velreren.net.request;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.velreren.net.toolbox.HostSetting;

public class HttpRequest2<T> {

    String url = null;

    Map<String, String> headers = null;

    HttpMethod method = null;

    Map<String, String> params = null;

    RequestBody2 body = null;

    int connectTimeout = 0;

    int readTimeout = 0;

    int retryCount = 0;

    int writeTimeout = 0;

    boolean cacheable = false;

    boolean followRedirects = false;

    Class<T> responseClass = null;

    ResponseListener<T> listener = null;

    Map<String, Object> extras = null;

    ResponseParser parser = null;

    /**
     * Set by cancel(); nothing in the request ever clears it.
     */
    boolean canceled = false;

    /**
     * Not taken from the builder; only setTag changes it.
     */
    Object tag = null;

    Looper looper;

    boolean usesCurrentLooper;

    boolean deliverResult = true;

    /**
     * Returned both as the retry policy and as the DNS policy; null unless the builder sets it.
     */
    DnsPolicy retryPolicy = null;

    boolean addNetSecurityParams = false;

    /**
     * Set only through setJsonBody; the builder does not carry it.
     */
    JSONArray jsonBody;

    public HttpRequest2(Builder<T> builder) {
        // A server the setting points elsewhere is reached there (HostSetting).
        this.url = HostSetting.map(builder.url);
        // Headers and params are the builder's own maps, not copies, so later changes through the
        // builder show up here; headers is never null, while params stays null until a param is
        // added.
        this.headers = builder.headers;
        this.method = builder.method;
        this.params = builder.params;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryCount = builder.retryCount;
        this.writeTimeout = builder.writeTimeout;
        this.cacheable = builder.cacheable;
        this.followRedirects = builder.followRedirects;
        this.responseClass = builder.responseClass;
        this.listener = builder.listener;
        this.extras = builder.extras;
        this.parser = builder.parser;
        // The looper of the thread that builds the request, or the main looper when that thread
        // has none; it is fixed here, not when the request is enqueued.
        this.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.usesCurrentLooper = builder.usesCurrentLooper;
        this.deliverResult = builder.deliverResult;
        this.retryPolicy = builder.retryPolicy;
        this.addNetSecurityParams = builder.addNetSecurityParams;
    }

    /**
     * Runs the request through the executor and returns its response; when RequestManager.init has
     * not run it returns null without trying, so callers must check for null.
     */
    public HttpResponse<T> execute() {
        if (RequestManager.getInstance().isInitialized()) {
            return RequestManager.getInstance().executor.execute(this);
        }
        return null;
    }

    /**
     * The listener passed here replaces the one from the builder, but only once the manager is
     * initialized. Before that the request is not sent, and the given listener gets a "Not
     * Initialized." error straight away on the calling thread; a null listener hears nothing.
     */
    public void enqueue(ResponseListener<T> listener) {
        if (RequestManager.getInstance().isInitialized()) {
            this.listener = listener;
            RequestManager.getInstance().executor.sendRequest(this);
        } else {
            if (listener != null) {
                listener.onErrorResponse(new Exception("Not Initialized."));
            }
        }
    }

    public String getUrl() {
        return this.url;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public RequestBody2 getBody() {
        return this.body;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public boolean isFollowRedirects() {
        return this.followRedirects;
    }

    public Class<T> getResponseClass() {
        return this.responseClass;
    }

    public ResponseListener<T> getListener() {
        return this.listener;
    }

    /**
     * The field is a raw ResponseParser, so this is an unchecked conversion to the request's type.
     */
    public ResponseParser<T> getParser() {
        return this.parser;
    }

    public Looper getLooper() {
        return looper;
    }

    /**
     * The flag is set even before initialization, but the executor is only asked to cancel once
     * RequestManager has been initialized.
     */
    public void cancel() {
        this.canceled = true;

        if (RequestManager.getInstance().isInitialized()) {
            RequestManager.getInstance().executor.cancel(this);
        }
    }

    public Object getTag() {
        return tag;

    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setJsonBody(JSONArray jsonBody) {
        this.jsonBody = jsonBody;
    }

    public boolean isDeliverResult() {
        return deliverResult;
    }

    public DnsPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isUsingCurrentLooper() {
        return usesCurrentLooper;
    }

    /**
     * Returns the same value as getRetryCount.
     */
    public int getMaxRetry() {
        return retryCount;
    }

    /** The builder has no switch for it: SSL failures are not retried. */
    public boolean isRetryOnSslError() {
        return false;
    }

    /** The retry policy is the resolver the request is sent through. */
    public DnsPolicy getDnsPolicy() {
        return retryPolicy;
    }

    /** The builder has no switch for it: common params are always added. */
    public boolean isAutoAddParams() {
        return true;
    }

    public boolean isAutoAddNetSecurityParams() {
        return addNetSecurityParams;
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD
    }

    /**
     * Setters only store values and return this for chaining; nothing is checked until build().
     */
    public static class Builder<T> {
        String url = null;
        Map<String, String> headers = null;
        HttpMethod method = null;
        Map<String, String> params = null;
        RequestBody2 body = null;
        int connectTimeout = 0;
        int readTimeout = 0;
        int retryCount = 0;
        int writeTimeout = 0;
        boolean cacheable = false;
        boolean followRedirects = false;
        Class<T> responseClass = null;
        ResponseListener<T> listener = null;
        Map<String, Object> extras = null;
        ResponseParser parser = null;
        boolean canceled = false;
        Type genericType = null;
        boolean usesCurrentLooper = false;
        boolean deliverResult = true;
        DnsPolicy retryPolicy = null;
        boolean addNetSecurityParams = false;

        /**
         * Defaults to GET with an empty header map, so addHeader never needs a null check.
         */
        public Builder() {
            method = HttpMethod.GET;
            headers = new HashMap<String, String>(3);
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * url, method and parser are aliases of setUrl, setMethod and setParser.
         */
        public Builder<T> url(String url) {
            return setUrl(url);
        }

        public Builder<T> method(HttpMethod method) {
            return setMethod(method);
        }

        public Builder<T> parser(ResponseParser<T> parser) {
            return setParser(parser);
        }

        /** The response type; it is the response class too. */
        public Builder<T> genericType(Class<T> genericType) {
            this.genericType = genericType;
            this.responseClass = genericType;
            return this;
        }

        public Builder<T> setAddNetSecurityParams(boolean add) {
            this.addNetSecurityParams = add;
            return this;
        }

        /**
         * Pairs with a null or empty key or value are dropped; a repeated key overwrites the
         * earlier value.
         */
        public Builder<T> addHeader(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder<T> setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * An empty key is ignored, but a null or empty value is kept as an empty string, so
         * addParam("q", null) stores q=""; the map is created on first use.
         */
        public Builder<T> addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                params.put(key, value);
            }
            return this;
        }

        public Builder<T> setBody(RequestBody2 body) {
            this.body = body;
            return this;
        }

        public Builder<T> setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder<T> setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder<T> setRetryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public Builder<T> setWriteTimeout(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder<T> setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder<T> setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Builder<T> setResponseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder<T> setParser(ResponseParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> useCurrentLooper() {
            this.usesCurrentLooper = true;
            return this;
        }

        public Builder<T> setDeliverResult(boolean deliver) {
            this.deliverResult = deliver;
            return this;
        }

        public Builder<T> setRetryPolicy(DnsPolicy policy) {
            this.retryPolicy = policy;
            return this;
        }

        /**
         * Together the checks ensure that every built request has a response class, or a
         * genericType and a parser; a parser alone fails the first check.
         */
        public HttpRequest2<T> build() {
            if (responseClass == null && genericType == null) {
                throw new IllegalArgumentException("genericType can't be null");
            }
          if (responseClass == null && parser == null) {
                throw new IllegalArgumentException("Response parser can't be null when genericType is null.");
            }

            return new HttpRequest2<T>(this);
        }
    }
}
