/*
 * Contract for a payment flow: pay starts it and reports through InterceptorCallback, forward
 * passes in outside results while it runs, and release frees its resources.
 */
package com.iqiyi.payment.interceptor;

import com.iqiyi.payment.model.PayError;

/**
 * 支付拦截器,执行支付流程并通过回调返回结果.
 */
public interface PayInterceptor<Arg, Result> {

    void pay(Arg data, InterceptorCallback<Arg, Result> callback);

    // 处理传递进来的消息
    void forward(Object result);

    // 支付是否正在进行
    boolean isPending();

    // 释放资源
    void release();

    interface InterceptorCallback<Arg, Result> {

        void onFailure(Arg arg, PayError error);

        void onSuccess(Arg arg, Result result);

        void onSuccessWithExtra(Arg arg, Result result, String extra);
    }
}
