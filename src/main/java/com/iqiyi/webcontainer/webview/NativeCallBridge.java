package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a container page reaches as __$$$_native_call_: invoke(name, json, callbackId) runs
 * the page's registered BridgeHandler of that name; an unknown name or bad json answers
 * {"error": ...} to the callback.
 */
public class NativeCallBridge {
    private final Context context;
    private final QYWebviewCore webview;
    private final JsCallbackHolder callbacks;
    private BridgerBundle bridgerBundle;

    public NativeCallBridge(Context context, QYWebviewCore webview) {
        this.context = context;
        this.webview = webview;
        this.callbacks = new JsCallbackHolder(webview);
    }

    public void setBridgerBundle(BridgerBundle bridgerBundle) {
        this.bridgerBundle = bridgerBundle;
    }

    @JavascriptInterface
    public void invoke(String name, String json, String callbackId) {
        QYWebviewCoreCallback callback = callbacks.callbackFor(callbackId);
        QYWebviewCoreBridger.BridgeHandler handler = bridgerBundle == null ? null : bridgerBundle.get(name);
        JSONObject args;
        try {
            args = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            callback.invoke(error("bad arguments"));
            return;
        }
        if (handler == null) {
            callback.invoke(error("no handler " + name));
            return;
        }
        QYWebviewCorePanel panel = webview.panel;
        handler.invoke(panel == null ? null : panel.activity, panel, args, callback);
    }

    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", message);
        } catch (JSONException e) {
            // not reached: the key is a constant
        }
        return json;
    }
}
