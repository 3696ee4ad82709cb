package com.iqiyi.passportsdk.thirdparty;

/**
 * Outcome of binding a third-party account to the logged-in one.
 */
public interface ThirdpartyBindCallback {
    void onBefore();

    void onSuccess();

    void onFailed();
}
