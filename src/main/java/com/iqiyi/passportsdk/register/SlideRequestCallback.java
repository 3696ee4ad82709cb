package com.iqiyi.passportsdk.register;

/**
 * Outcome of a request that the server may answer with a slide check first.
 */
public interface SlideRequestCallback {
    void onSuccess();

    void onFailed(String code, String error);

    void onNetworkError();

    void onSlideVerification();
}
