/*
 * Holds the result of executing an HttpRequest2. The executor fills it field by field through
 * Builder, and callers read it through getters. The status code, parsed body, content length,
 * headers, final URL and any error are copied from the builder when the response is constructed.
 */
package com.velreren.net.request;

import java.util.List;
import java.util.Map;

public class HttpResponse<T> {

    int code;

    T body;

    long contentLength;

    Exception error;

    /**
     * Stored from the builder; no getter here reads it.
     */
    String message;

    Map<String, List<String>> headers;

    String finalUrl;

    public HttpResponse(Builder<T> builder) {
        this.code = builder.code;
        this.body = builder.body;
        this.contentLength = builder.contentLength;
        this.error = builder.error;
        this.message = builder.message;
        this.headers = builder.headers;
        this.finalUrl = builder.finalUrl;
    }

    /** The URL that answered, after redirects; null when the executor does not tell. */
    public String getFinalUrl() {
        return finalUrl;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Exception getError() {
        return error;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Looks only at the error, not the status code: a response built with code 500 and no error
     * still counts as success, and one with an error fails whatever its code.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public static class Builder<T> {
        /**
         * Unset values stay at code 0, a null body, length 0, and null headers, error, message and
         * URL.
         */
        int code = 0;
        T body = null;
        long contentLength = 0;
        Exception error = null;
        String message = null;
        Map<String, List<String>> headers;
        String finalUrl = null;

        public Builder<T> setFinalUrl(String finalUrl) {
            this.finalUrl = finalUrl;
            return this;
        }

        public Builder<T> setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder<T> setBody(T body) {
            this.body = body;
            return this;
        }

        public Builder<T> setContentLength(long length) {
            this.contentLength = length;
            return this;
        }

        public Builder<T> setError(Exception e) {
            this.error = e;
            return this;
        }

        public Builder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> setHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public HttpResponse<T> build() {
            return new HttpResponse<T>(this);
        }
    }
}
