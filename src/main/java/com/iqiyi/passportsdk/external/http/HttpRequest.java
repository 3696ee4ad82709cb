/*
 * Holds the description of one HTTP call: target, method, headers, string and file parameters,
 * response parser, callback, retry count, timeout and an opt-out flag. Each setter stores one
 * value and returns the same instance, so a request is built by chaining calls after create. The
 * getters read those values back, and getParser also fills in a default. request does not send
 * anything itself: it wraps this object in a PassportExBean and hands it to the passport module.
 */
package com.iqiyi.passportsdk.external.http;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The JSON key constants are for callers that read responses; "A00000" is the code PCallback
 * routes to onSuccess.
 */
public class HttpRequest<T> {
    public static final String JSON_CODE = "code";
    public static final String JSON_DATA = "data";
    public static final String JSON_A00000 = "A00000";

    public static class BaseParam {
        public static final int PASSPORT = 0;
        public static final int NETSECURITY = 1;
        public static final int APPEND_QDEC = 2;
    }

    /**
     * A new request's method field starts at 0, so a request whose method was never set equals
     * GET.
     */
    public static class Method {
        public static final int GET = 0;
        public static final int POST = 1;
    }

    private Class<T> genericType;
    private int method;
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    /** 文件型参数 */
    private Map<String, Object> fileParams;
    private IParser parser;
    private ICallback callback;
    private int maxRetry;
    private int timeout;
    /**
     * Starts false; disableAddOtherParams() can only set it to true, and nothing on the same
     * instance clears it.
     */
    private boolean disableAddOtherParams;

    private HttpRequest() {
    }

    /**
     * This is the only way to get an instance because the constructor is private; genericType
     * keeps T at runtime, since the type argument itself is erased.
     */
    public static <T> HttpRequest<T> create(Class<T> genericType){
        HttpRequest request = new HttpRequest();
        request.genericType = genericType;
        return request;
    }

    /**
     * 设置请求网址
     */
    public HttpRequest<T> url(final String url){
        this.url = url;
        return this;
    }

    /**
     * 请求方式
     */
    public HttpRequest<T> method(final int method){
        this.method = method;
        return this;
    }

    /**
     * 头信息
     */
    public HttpRequest<T> headers(final Map<String, String> headers){
        this.headers = headers;
        return this;
    }

    /**
     * 请求参数
     */
    public HttpRequest<T> params(final Map<String, String> params){
        this.params = params;
        return this;
    }

    /**
     * 文件参数
     */
    public HttpRequest<T> setFileParams(Map<String, Object> fileParams){
        this.fileParams = fileParams;
        return this;
    }

    /**
     * 设置响应解析方式
     */
    public HttpRequest<T> parser(IParser parser){
        this.parser = parser;
        return this;
    }

    /**
     * 设置消息回调
     */
    public HttpRequest<T> callback(final ICallback<T> callback){
        this.callback = callback;
        return this;
    }

    public HttpRequest<T> maxRetry(int retry){
        maxRetry = retry;
        return this;
    }

    public HttpRequest<T> timeout(int second){
        this.timeout = second;
        return this;
    }

    /**
     * 设置不附加其它参数
     */
    public HttpRequest<T> disableAddOtherParams(){
        this.disableAddOtherParams = true;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * When no parser was set, this installs and keeps an identity parser that returns the response
     * JSONObject unchanged, so later calls get the same instance; the unchecked return assumes T
     * is JSONObject in that case.
     */
    public IParser<T> getParser() {
        if(null == parser){
            parser = new IParser<JSONObject>() {
                @Override
                public JSONObject parse(JSONObject jsonObject) {
                    return jsonObject;
                }
            };
        }
        return parser;
    }

    public ICallback getCallback() {
        return callback;
    }

    public Class<T> getGenericType() {
        return genericType;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isDisableAddOtherParams() {
        return disableAddOtherParams;
    }

    public Map<String, Object> getFileParams() {
        return fileParams;
    }

    /**
     * 通过模块间通信发送请求。
     */
    @Deprecated
    public void request(ICallback<T> callback){
        this.callback = callback;
        PassportExBean exBean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_SEND_HTTP_REQUEST);
        exBean.httpRequest = this;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(exBean);
    }

    /**
     * 仅供用于打印日志的toString()方法，不要在逻辑中使用
     */
    @Override
    public String toString() {
        // Prints only url, headers and params, under one-letter labels; all other fields are left
        // out.
        return "HttpRequest{" +
                "u='" + url + '\'' +
                ", h=" + headers +
                ", p=" + params +
                '}';
    }

}
