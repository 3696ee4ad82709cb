package com.iqiyi.basepay.http.callback;

import com.iqiyi.basepay.http.exception.PayHttpException;

/** Result of a pay server request: the parsed answer, or the failure. */
public interface IHttpCallback<T> {
    void onResponse(T response);

    void onErrorResponse(PayHttpException e);
}
