package com.iqiyi.payment.interceptor;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.interceptor.handler.PayInterceptor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用Map集合来为{@link PayInterceptor2}分类
 */
public class KeyedHandlerRegistry implements HandlerRegistry {
    /**
     * Selects the group used by register(handler), next() and current(). Each group keeps its own
     * position when the key changes.
     */
    public String key = "default";
    // 分组循环
    private Map<String, List<PayInterceptor2>> handlersByKey = new HashMap<String, List<PayInterceptor2>>();
    /**
     * Position per key; a missing entry counts as 0.
     */
    private Map<String, Integer> indexByKey = new HashMap<String, Integer>();

    public void setKey(String key) {
        this.key = key;
    }

    public void register(String key, PayInterceptor2 handler) {
        if (handler != null) {
            // Empty keys go to "default", the same group as the initial key.
            if (CommonUtil.isEmpty(key)) {
                key = "default";
            }

            List<PayInterceptor2> list = handlersByKey.get(key);
            if (list == null) {
                list = new ArrayList<PayInterceptor2>();
                handlersByKey.put(key, list);
            }
            list.add(handler);
        }
    }

    @Override
    public void register(PayInterceptor2 handler) {
        register(key, handler);
    }

    @Override
    public PayInterceptor2 next() {
        // The stored position moves forward even past the end. In a one-handler group, the first
        // next() returns it and stores 1; the second returns null and stores 2, and current() then
        // returns null.
        int index = getIndex(key);
        indexByKey.put(key, index + 1);
        return get(key, index);
    }

    public PayInterceptor2 get(String key, int index) {
        List<PayInterceptor2> list = handlersByKey.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        } else if (index < 0 || index >= list.size()) {
            return null;
        } else {
            return list.get(index);
        }
    }

    private int getIndex(String key) {
        Integer value = indexByKey.get(key);
        int res = 0;
        if (value != null) {
            res = value.intValue();
        }
        // Negative stored values are treated as 0.
        if (res < 0) {
            res = 0;
        }
        return res;
    }

    @Override
    public PayInterceptor2 current() {
        return get(key, getIndex(key) - 1);
    }
}
