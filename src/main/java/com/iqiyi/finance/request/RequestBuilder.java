/*
 * Applies shared settings to a request builder: 20-second connect, read and write timeouts, one
 * retry and no caching.
 */
package com.iqiyi.finance.request;

import com.velreren.net.request.HttpRequest2;

/**
 * 请求构造器
 */
public abstract class RequestBuilder {
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final int WRITE_TIMEOUT = 20 * 1000;
    private static final int RETRY_COUNT = 1;

    /**
     * Returns the same builder, so callers keep chaining onto it.
     */
    public static <T> HttpRequest2.Builder<T> applyDefaults(HttpRequest2.Builder<T> builder) {
        return builder.setConnectTimeout(CONNECT_TIMEOUT).setReadTimeout(READ_TIMEOUT)
                .setWriteTimeout(WRITE_TIMEOUT).setCacheable(false).setRetryCount(RETRY_COUNT);
    }
}
