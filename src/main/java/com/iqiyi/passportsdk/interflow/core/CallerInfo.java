package com.iqiyi.passportsdk.interflow.core;

/**
 * An app allowed to ask for a sign-in, as the server lists it.
 */
public class CallerInfo {
    public String packageName;
    public String sign;
    public String icon;
}
