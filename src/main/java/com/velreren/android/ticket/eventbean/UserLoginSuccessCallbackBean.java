package com.velreren.android.ticket.eventbean;

/**
 * 用户登录成功的回调消息bean
 */
public class UserLoginSuccessCallbackBean {
}
