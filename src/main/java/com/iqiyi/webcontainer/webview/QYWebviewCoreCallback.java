package com.iqiyi.webcontainer.webview;

import org.json.JSONObject;

/**
 * Answers one JS bridge call: the result goes back to the page's callback.
 */
public interface QYWebviewCoreCallback {
    void invoke(JSONObject result);
}
