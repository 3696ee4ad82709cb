/*
 * Async result callback whose success and error payloads share the type T.
 */
package com.velreren.fingerprint.request;

public interface ResultCallback<T>{

    void onSuccess(T t);

    void onError(T t);
}
