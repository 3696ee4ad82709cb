package com.iqiyi.passportsdk.external.http;

/**
 * Result of a passport request: the parsed entity, or the failure (an exception or a message).
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(Object error);
}
