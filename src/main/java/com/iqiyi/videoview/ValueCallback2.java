/*
 * Callback that receives one result value of type T.
 */
package com.iqiyi.videoview;

public interface ValueCallback2<T> {
    void onResult(T value);
}
