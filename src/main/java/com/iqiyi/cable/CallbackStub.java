/*
 * Receives the results of asynchronous calls from other processes through one shared binder, and
 * hands each result to ProxyHandler.dispatchCallback with its id and caller name.
 */
package com.iqiyi.cable;

import android.os.RemoteException;

/**
 * 接收异步调用的回调
 */
class CallbackStub extends IPCCallback.Stub {
    static CallbackStub getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CallbackStub instance = new CallbackStub();
    }

    private CallbackStub() {
    }

    @Override
    public void onResult(CallbackData result) throws RemoteException {
        ProxyHandler.dispatchCallback(result.getId(), result.getResult(), result.getCaller());
    }

}
