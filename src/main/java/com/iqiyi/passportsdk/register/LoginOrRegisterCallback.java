package com.iqiyi.passportsdk.register;

/**
 * Outcome of logging in or registering with an SMS code.
 */
public interface LoginOrRegisterCallback {
    void onSuccess(String authCookie, boolean isNewUser);

    void onFailed(String code);

    void onLoginProtect(String protectToken);

    void onNetworkError();
}
