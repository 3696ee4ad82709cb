/*
 * Sends a JS module's HTTP request through the app's request library. Both request overloads turn
 * their parameters into string request params, share newBuilder for the URL, method and headers,
 * and hand off to send. send resolves the promise with the response text or rejects it with the
 * error message.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Sends a JS module's request with the app's HTTP library and settles its promise with the answer
 * text (or rejects it with the error).
 */
public class NetWorkHelper {

    public static void request(String url, JSONObject params, Map<String, String> headers, Promise promise, Request.Method method) {
        Request.Builder<String> builder = newBuilder(url, headers, method);
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every JSON value into text, so a number 5 is sent as "5".
                builder.addParam(key, params.optString(key));
            }
        }
        send(builder, promise);
    }

    public static void request(String url, Map<String, Object> params, Map<String, String> headers, Promise promise, Request.Method method) {
        Request.Builder<String> builder = newBuilder(url, headers, method);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns a null value into the text "null", and a value of 3 into
                // "3".
                builder.addParam(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(builder, promise);
    }

    /** the value as text; def when it is absent */
    public static String getOrDefault(Map<String, Object> map, String key, String def) {
        Object value = map.get(key);
        // A key that is missing or mapped to null both give def; any other value is turned into
        // text.
        return value == null ? def : String.valueOf(value);
    }

    private static Request.Builder<String> newBuilder(String url, Map<String, String> headers, Request.Method method) {
        Request.Builder<String> builder = new Request.Builder<String>().url(url).method(method);
        if (headers != null) {
            // Headers are set only when given, so a null map leaves the library's defaults.
            builder.setHeaders(headers);
        }
        return builder;
    }

    private static void send(Request.Builder<String> builder, final Promise promise) {
        // The request runs asynchronously, and the promise is settled later from the callback.
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                // A null promise is allowed: the response is then dropped.
                if (promise != null) {
                    promise.resolve(response);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                QYReactLog.e("request fail:", e.getMessage());
                if (promise != null) {
                    // JS receives the code "request fail" with the HTTP error's message; the same
                    // failure is also logged above.
                    promise.reject("request fail", e.getMessage());
                }
            }
        });
    }
}
