package com.iqiyi.payment.interceptor;

import com.iqiyi.payment.interceptor.handler.PayInterceptor2;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用队列(先进先出的数据结构)来记录顺序
 */
public class HandlerList implements HandlerRegistry {
    private List<PayInterceptor2> handlers;
    /**
     * Points at the next handler to return. It starts at 0 and is never reset, so the list is
     * walked only once.
     */
    private int index = 0;

    @Override
    public void register(PayInterceptor2 handler) {
        if (handlers == null) {
            handlers = new ArrayList<PayInterceptor2>();
        }

        // Null handlers are dropped, so next() returns null only past the end.
        if (handler != null) {
            handlers.add(handler);
        }
    }

    @Override
    public PayInterceptor2 next() {
        // The index moves forward even past the end. With two handlers, the third next() returns
        // null and leaves index 3, so current() then returns null.
        return get(index++);
    }

    public PayInterceptor2 get(int index) {
        if (handlers == null || handlers.isEmpty() || index < 0 || index >= handlers.size()) {
            return null;
        } else {
            return handlers.get(index);
        }
    }

    @Override
    public PayInterceptor2 current() {
        return get(index - 1);
    }
}
