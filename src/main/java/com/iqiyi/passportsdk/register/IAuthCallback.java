package com.iqiyi.passportsdk.register;

/**
 * Outcome of an authorisation: the access token it gave.
 */
public interface IAuthCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);

    void onNetworkError();
}
