package com.iqiyi.payment.interceptor;

import com.iqiyi.payment.interceptor.handler.PayInterceptor2;

/**
 * 用于注册{@link PayInterceptor2}的注册表
 */
public interface HandlerRegistry {

    /**
     * @return 获取下一个{@link PayInterceptor2},没有更多时返回null
     */
    PayInterceptor2 next();

    /**
     * next() moves the position forward; current() returns the handler last given by next() and
     * does not move it.
     */
    void register(PayInterceptor2 handler);

    /**
     * @return 获取当前的{@link PayInterceptor2}
     */
    PayInterceptor2 current();
}
