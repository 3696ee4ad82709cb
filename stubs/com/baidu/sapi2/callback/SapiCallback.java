package com.baidu.sapi2.callback;

/** Stand-in for the Baidu SAPI sign-in SDK (a sign-in service, not served): no Baidu account can be signed in; its pages report that sign-in failed. */
public interface SapiCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);

    void onStart();

    void onFinish();
}
