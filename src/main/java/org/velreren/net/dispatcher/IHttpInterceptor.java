package org.velreren.net.dispatcher;

import org.velreren.net.Request;

/** Runs on every request before it is sent, in the order the interceptors were added. */
public interface IHttpInterceptor {
    void intercept(Request<?> request);
}
