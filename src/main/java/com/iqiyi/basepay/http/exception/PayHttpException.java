package com.iqiyi.basepay.http.exception;

/** A pay server request that failed: no answer, or one that could not be read. */
public class PayHttpException extends Exception {
    public PayHttpException(Throwable cause) {
        super(cause);
    }

    public PayHttpException(String message) {
        super(message);
    }
}
