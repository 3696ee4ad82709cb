package com.iqiyi.passportsdk.login;

/**
 * The pending-login listener of a Baidu login: the account screen tells it apart from others.
 */
public interface IOnLoginForBaiduListener {
}
