/*
 * Is told of failed requests, with the request and its exception.
 */
package org.velreren.net.callback;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

public interface IStatisticsCallback {
    void onHttpRequestError(Request<?> request, HttpException exception);
}
