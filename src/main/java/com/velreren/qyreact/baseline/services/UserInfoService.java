/*
 * Static accessors for the signed-in user's data. Each one forwards to the same-named method on
 * the object from the inherited getBridge() and returns its value unchanged.
 */
package com.velreren.qyreact.baseline.services;

public class UserInfoService extends SimpleService {

    @Deprecated
    public static boolean isLogin() {
        return getBridge().isLogin();
    }

    @Deprecated
    public static String getUserId() {
        return getBridge().getUserId();
    }

    /**
     * getAccountName and getBalance are the only accessors here not marked deprecated.
     */
    public static String getAccountName() {
        return getBridge().getAccountName();
    }

    @Deprecated
    public static String getUserName() {
        return getBridge().getUserName();
    }

    @Deprecated
    public static String getUserIcon() {
        return getBridge().getUserIcon();
    }

    @Deprecated
    public static String getUserCookie() {
        return getBridge().getUserCookie();
    }

    public static String getBalance() {
        return getBridge().getBalance();
    }

    @Deprecated
    public static boolean isVip() {
        return getBridge().isVip();
    }
}
