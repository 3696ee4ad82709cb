package com.velreren.qyreact.baseline;

/**
 * The signed-in user as the host app knows it.
 */
public interface IUserInfoBridge {
    boolean isLogin();

    String getUserId();

    String getAccountName();

    String getUserName();

    String getUserIcon();

    String getUserCookie();

    String getBalance();

    boolean isVip();
}
