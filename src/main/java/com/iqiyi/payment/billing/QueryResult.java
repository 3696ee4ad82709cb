package com.iqiyi.payment.billing;

/**
 * Outcome of one call into the billing service: the service's response code (0 is success), a
 * message and the data read.
 */
public class QueryResult<T> {
    private final int code;
    private final String message;
    private final T data;

    public QueryResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
