/*
 * Adapts a JSONObject response callback to an ICallback<Void>, turning the response's code into
 * success or failure.
 */
package com.iqiyi.passportsdk.iface;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

/**
 * 返回结果为JSONObject的回调
 */
public class PCallback implements ICallback<JSONObject> {
    private ICallback<Void> iCallback;
    public PCallback(ICallback<Void> iCallback){
        this.iCallback = iCallback;
    }
    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        String msg = jsonObject.optString("msg");
        // A00000 reports success with a null value. P00181 fails with the code and msg joined by
        // '#', for example "P00181#text". Any other code fails with msg alone, which optString
        // makes empty when absent. A null wrapped callback silently drops every outcome.
        if ("A00000".equals(code)) {
            if(null != iCallback){
                iCallback.onSuccess(null);
            }
        } else if("P00181".equals(code)){
            if (null != iCallback){
                iCallback.onFailed("P00181" + "#" + msg);
            }
        } else {
            if (null != iCallback) {
                iCallback.onFailed(msg);
            }
        }
    }

    @Override
    public void onFailed(Object o) {
        if (null != iCallback) {
            iCallback.onFailed(o);
        }
    }
}
