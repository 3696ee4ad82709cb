package com.baidu.sapi2.result;

/** Stand-in for the Baidu SAPI sign-in SDK (a sign-in service, not served): no Baidu account can be signed in; its pages report that sign-in failed. */
public class OAuthResult {
    public String accessToken = "";
    public int expiresIn;
}
