package com.tencent.connect.auth;

/** Stand-in for the QQ Connect SDK (not served). A sign-in service is not rebuilt: login answers "cancelled", so the app goes on signed out. */
public class QQToken {
    public final String appId;
    public String accessToken;
    public String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
