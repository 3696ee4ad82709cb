package com.iqiyi.passportsdk.register;

/**
 * Outcome of asking for an SMS code: sent, refused (with the server code), no network, or a
 * check the user must pass first (image code, slide, sending an SMS up).
 */
public interface GetSmsCodeCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();

    void onNeedVcode(String token);

    void onVerifyUpSMS();

    void onSlideVerification();
}
