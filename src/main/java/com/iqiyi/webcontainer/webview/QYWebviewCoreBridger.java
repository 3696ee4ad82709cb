package com.iqiyi.webcontainer.webview;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The native side of the container's JS bridge: a BridgeHandler answers one named JS call.
 */
public final class QYWebviewCoreBridger {

    private QYWebviewCoreBridger() {
    }

    public interface BridgeHandler {
        void invoke(Activity activity, QYWebviewCorePanel panel, JSONObject args, QYWebviewCoreCallback callback);
    }
}
