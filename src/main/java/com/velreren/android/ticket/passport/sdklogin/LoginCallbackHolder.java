package com.velreren.android.ticket.passport.sdklogin;

import android.os.Bundle;

/**
 * Holds the callback that the QQ and Weibo sign-in screens hand their result to (the token bundle,
 * or null when sign-in failed or was cancelled).
 */
public class LoginCallbackHolder {
    private static final LoginCallbackHolder instance = new LoginCallbackHolder();

    public Callback callback;

    public interface Callback {
        void onResult(Bundle result);
    }

    public static LoginCallbackHolder getInstance() {
        return instance;
    }
}
