package com.iqiyi.basepay.net.callback;

import com.iqiyi.basepay.http.exception.PayHttpException;

/** Result of a pay server request: the parsed answer, or the failure. */
public interface INetworkCallback<T> {
    void onSuccess(T result);

    void onError(PayHttpException error);
}
