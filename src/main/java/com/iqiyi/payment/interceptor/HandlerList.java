/*
 * Hands out registered steps in insertion order through a single cursor: next returns the step at
 * the cursor and advances it, and current returns the one next last returned.
 */
package com.iqiyi.payment.interceptor;


import java.util.ArrayList;
import java.util.List;

/**
 * 使用队列(先进先出的数据结构)来记录顺序
 */
public class HandlerList implements HandlerRegistry {
    private List<com.iqiyi.payment.interceptor2.PayInterceptor> handlers;
    private int index = 0;

    @Override
    public void register(com.iqiyi.payment.interceptor2.PayInterceptor handler) {
        if (handlers == null) {
            handlers = new ArrayList<com.iqiyi.payment.interceptor2.PayInterceptor>();
        }

        if (handler != null) {
            handlers.add(handler);
        }
    }

    @Override
    public com.iqiyi.payment.interceptor2.PayInterceptor next() {
        // The index keeps growing past the end, so once the list is exhausted next keeps returning
        // null.
        return get(index++);
    }

    public com.iqiyi.payment.interceptor2.PayInterceptor get(int index) {
        // Out-of-range indexes give null, including -1 from current before any next.
        if (handlers == null || handlers.isEmpty() || index < 0 || index >= handlers.size()) {
            return null;
        } else {
            return handlers.get(index);
        }
    }

    @Override
    public com.iqiyi.payment.interceptor2.PayInterceptor current() {
        return get(index - 1);
    }
}
