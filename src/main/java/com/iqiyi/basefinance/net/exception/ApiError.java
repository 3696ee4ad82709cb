package com.iqiyi.basefinance.net.exception;

/** Why a plus request got no answer. */
public class ApiError extends Exception {
    public ApiError(Throwable cause) {
        super(cause);
    }
}
