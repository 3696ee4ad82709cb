package com.iqiyi.basepay.net.callback;

import com.iqiyi.basepay.net.error.ApiError;

/** Result of a pay server request: the parsed answer, or the failure. */
public interface ResponseCallback<T> {
    void onResponse(T response);

    void onErrorResponse(ApiError error);
}
