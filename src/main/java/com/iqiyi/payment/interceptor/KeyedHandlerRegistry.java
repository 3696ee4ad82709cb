/*
 * Keeps a separate list of steps and a separate cursor for each group key, and the key field
 * selects which group register, next and current work on. Changing the key with setKey switches
 * the chain to another group's list while each group's cursor stays where it was, so returning to
 * a group resumes after its last handed-out step.
 */
package com.iqiyi.payment.interceptor;

import com.iqiyi.basepay.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用Map集合来为{@link com.iqiyi.payment.interceptor2.PayInterceptor}分类
 */
public class KeyedHandlerRegistry implements HandlerRegistry {
    /**
     * Group used until setKey changes it; register(handler) files steps under whatever key is
     * current.
     */
    public String key = "default";
    // 分组循环
    private Map<String, List<com.iqiyi.payment.interceptor2.PayInterceptor>> handlersByKey = new HashMap<String, List<com.iqiyi.payment.interceptor2.PayInterceptor>>();
    private Map<String, Integer> indexByKey = new HashMap<String, Integer>();

    public void setKey(String key) {
        this.key = key;
    }

    public void register(String key, com.iqiyi.payment.interceptor2.PayInterceptor handler) {
        if (handler != null) {
            // A null or empty key maps to "default"; a null handler is ignored entirely.
            if (CommonUtil.isEmpty(key)) {
                key = "default";
            }

            List<com.iqiyi.payment.interceptor2.PayInterceptor> list = handlersByKey.get(key);
            if (list == null) {
                list = new ArrayList<com.iqiyi.payment.interceptor2.PayInterceptor>();
                handlersByKey.put(key, list);
            }
            list.add(handler);
        }
    }

    @Override
    public void register(com.iqiyi.payment.interceptor2.PayInterceptor handler) {
        register(key, handler);
    }

    @Override
    public com.iqiyi.payment.interceptor2.PayInterceptor next() {
        // Example: with steps A and B under the current key, next returns A (cursor 1), then B
        // (cursor 2), then null with cursor 3.
        int index = getIndex(key);
        indexByKey.put(key, index + 1);
        return get(key, index);
    }

    public com.iqiyi.payment.interceptor2.PayInterceptor get(String key, int index) {
        List<com.iqiyi.payment.interceptor2.PayInterceptor> list = handlersByKey.get(key);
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
        // A negative stored index is treated as 0.
        if (res < 0) {
            res = 0;
        }
        return res;
    }

    @Override
    public com.iqiyi.payment.interceptor2.PayInterceptor current() {
        // Before any next on this key, this asks for index -1 and returns null.
        return get(key, getIndex(key) - 1);
    }
}
