package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** Stand-in for the Sina Weibo SDK (not served). A sign-in service is not rebuilt: SSO answers "cancelled", so the app goes on signed out. */
public class Oauth2AccessToken {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
