/*
 * Runs an HttpRequest2 either synchronously or asynchronously, and cancels it.
 */
package com.velreren.net.request;

public interface RequestExecutor {
    public <T> HttpResponse<T> execute(HttpRequest2<T> request);

    public <T> void sendRequest(HttpRequest2<T> request);

    public <T> void cancel(HttpRequest2<T> request);
}
