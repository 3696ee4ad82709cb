package com.iqiyi.basefinance.net.callback;

import com.iqiyi.basefinance.net.exception.ApiError;

/** The answer of a plus request, on the main thread. */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiError error);
}
