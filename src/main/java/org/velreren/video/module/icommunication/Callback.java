/*
 * Both methods do nothing by default, so callers override only the outcome they need.
 */
package org.velreren.video.module.icommunication;

/**
 * 模块异步结果回调。
 */
public abstract class Callback<V> {

    public void onSuccess(V result) {
    }

    public void onFail(Object error) {
    }
}
