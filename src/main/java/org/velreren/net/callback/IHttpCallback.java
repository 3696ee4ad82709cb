/*
 * Receives either a converted result or an HttpException for one request.
 */
package org.velreren.net.callback;

import org.velreren.net.exception.HttpException;

public interface IHttpCallback<T> {
    void onResponse(T response);

    void onErrorResponse(HttpException exception);
}
