package com.iqiyi.f.b;

/**
 * The outcome callback of a web bridge call such as openUrl: success, or failure with a reason.
 */
public interface b_2 {
    void onSuccess(Object result);

    void onFail(Object reason);
}
