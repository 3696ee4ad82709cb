/*
 * Generic supplier whose single method, get, yields a value of type V on demand.
 */
package com.iqiyi.analytics;

public interface Provider<V> {
    V get();
}
