package com.iqiyi.basepay.net.error;

/** A pay server request that failed: no answer, or one that could not be read. */
public class ApiError extends Exception {
    public ApiError(Throwable cause) {
        super(cause);
    }
}
