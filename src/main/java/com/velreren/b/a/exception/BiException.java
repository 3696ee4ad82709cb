package com.velreren.b.a.exception;

/**
 * A device-fingerprint value that can't be used (expired or unreadable).
 */
public class BiException extends Exception {
    public BiException(String message) {
        super(message);
    }
}
