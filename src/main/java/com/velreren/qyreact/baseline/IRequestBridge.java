/*
 * Declares the network calls the host app performs for JS; callApi, get, post and cancelRequest
 * report their results through the React Native Promise they receive.
 */
package com.velreren.qyreact.baseline;

import android.content.Context;

import com.facebook.react.bridge.Promise;

import java.util.Map;

import org.json.JSONObject;

/**
 * Network requests the host app makes for JS.
 */
public interface IRequestBridge {
    void callApi(Context context, String params, Promise promise);

    Map<String, String> getSecurityHeaderInfo(Context context);

    String createCardCommonParams(Context context, String url);

    void get(String url, JSONObject params, JSONObject headers, Promise promise);

    void post(String url, JSONObject params, JSONObject headers, Promise promise);

    void cancelRequest(String url, Promise promise);
}
