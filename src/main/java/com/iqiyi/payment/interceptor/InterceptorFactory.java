package com.iqiyi.payment.interceptor;

/**
 * 根据条件获取对应支付拦截器的工厂
 */
public interface InterceptorFactory {
    /**
     * 通过条件获取拦截器
     *
     * @param op 传入条件
     * @return 拦截器,可能为null
     */
    PayInterceptor getInterceptor(String op);
}
