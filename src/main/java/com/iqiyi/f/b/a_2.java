package com.iqiyi.f.b;

/**
 * A one-shot callback of the web container, given the call's result (or null).
 */
public interface a_2 {
    void invoke(Object result);
}
