package com.velreren.qyreact.exception;

/**
 * An error raised inside an RN host, with the business bundle it came from.
 */
public class QYReactException extends RuntimeException {

    public QYReactException(Throwable cause) {
        super(cause);
    }

    public QYReactException(String bizId, Throwable cause) {
        super("bizId:" + bizId, cause);
    }
}
