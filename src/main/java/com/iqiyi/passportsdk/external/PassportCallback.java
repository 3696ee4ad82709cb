package com.iqiyi.passportsdk.external;

/**
 * Told by the SDK when the user logs in or out, or the logged-in user's info changes.
 */
public interface PassportCallback {
    void onLogin();

    void onLoginUserInfoChanged();

    void onLogout();
}
