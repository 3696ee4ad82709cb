/*
 * Callback for a request's outcome: parsed data or the failure.
 */
package com.velreren.net.request;

public interface ResponseListener<T> {
    public void onResponse(T data);

    public void onErrorResponse(Exception e);
}
