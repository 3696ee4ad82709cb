/*
 * Single-method callback that hands back one chosen value of type T.
 */
package com.iqiyi.videoview.panel;

public interface ValueCallback2<T> {
    void onSelected(T t);
}
