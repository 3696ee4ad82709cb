package com.iqiyi.video.qyplayersdk.interceptor;

/**
 * Lets the app fetch the buy info itself: when intercept() is true the player asks it to
 * requestBuyInfo() instead of requesting it.
 */
public interface IContentBuyInterceptor {

    boolean intercept();

    void requestBuyInfo();
}
