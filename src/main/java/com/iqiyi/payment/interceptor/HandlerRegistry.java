/*
 * Contract for an ordered source of payment steps: register adds one, next yields them in turn
 * until null, and current gives the most recently yielded step.
 */
package com.iqiyi.payment.interceptor;


/**
 * 用于注册{@link com.iqiyi.payment.interceptor2.PayInterceptor}的注册表
 */
public interface HandlerRegistry {

    /**
     * @return 获取下一个{@link com.iqiyi.payment.interceptor2.PayInterceptor},没有更多时返回null
     */
    com.iqiyi.payment.interceptor2.PayInterceptor next();

    void register(com.iqiyi.payment.interceptor2.PayInterceptor handler);

    /**
     * @return 获取当前的{@link com.iqiyi.payment.interceptor2.PayInterceptor}
     */
    com.iqiyi.payment.interceptor2.PayInterceptor current();
}
