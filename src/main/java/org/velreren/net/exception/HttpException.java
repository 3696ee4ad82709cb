package org.velreren.net.exception;

import org.velreren.net.Response;

/**
 * A failed request. The network response is null when no HTTP answer came (connection errors).
 */
public class HttpException extends Exception {

    private Response<?> networkResponse;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(Response<?> networkResponse, String message) {
        super(message);
        this.networkResponse = networkResponse;
    }

    public Response<?> getNetworkResponse() {
        return networkResponse;
    }
}
