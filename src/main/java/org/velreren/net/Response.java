package org.velreren.net;

import java.util.List;
import java.util.Map;

import org.velreren.net.exception.HttpException;

/**
 * Result of Request.execute: the parsed result, or an error (then result is null).
 */
public class Response<T> {

    public T result;

    public int statusCode;

    public long contentLength;

    public HttpException error;

    /** The URL that answered, after redirects. */
    public String finalUrl;

    /** The answer's headers; null when no HTTP answer came. */
    public CacheEntry cacheEntry;

    public boolean isSuccess() {
        return error == null;
    }

    public static class CacheEntry {
        public Map<String, List<String>> multiHeaders;

        public CacheEntry(Map<String, List<String>> multiHeaders) {
            this.multiHeaders = multiHeaders;
        }
    }
}
