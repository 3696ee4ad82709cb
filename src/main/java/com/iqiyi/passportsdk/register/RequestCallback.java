package com.iqiyi.passportsdk.register;

/**
 * Outcome of an account request: success, a server failure with its code, or no network.
 */
public interface RequestCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();
}
