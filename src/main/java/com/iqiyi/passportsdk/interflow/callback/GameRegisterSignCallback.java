package com.iqiyi.passportsdk.interflow.callback;

/**
 * Outcome of registering a game's signature for cross-app sign-in.
 */
public interface GameRegisterSignCallback {
    void onSuccess();

    void onFail(String msg);
}
