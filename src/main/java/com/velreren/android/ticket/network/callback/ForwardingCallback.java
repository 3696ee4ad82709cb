/*
 * Passes every body to handleData without checking its return code.
 */
package com.velreren.android.ticket.network.callback;

/**
 *
 * ForwardingCallback: 不检查返回码，直接交给handleData处理
 *
 */

public abstract class ForwardingCallback<T> extends BaseCallback<T> {
    @Override
    public void onNext(T data) {

        handleData(data);

    }

}
