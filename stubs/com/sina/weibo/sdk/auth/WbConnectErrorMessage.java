package com.sina.weibo.sdk.auth;

/** Stand-in for the Sina Weibo SDK (not served). A sign-in service is not rebuilt: SSO answers "cancelled", so the app goes on signed out. */
public class WbConnectErrorMessage {
}
