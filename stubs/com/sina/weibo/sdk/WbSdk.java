package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Stand-in for the Sina Weibo SDK (not served). A sign-in service is not rebuilt: SSO answers "cancelled", so the app goes on signed out. */
public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
