package com.iqiyi.passportsdk.interflow.callback;

/**
 * Receives a one-time login token for another app, or the failure to get one.
 */
public interface GetInterflowTokenCallback {
    void onGetInterflowToken(String token);

    void onFail();
}
