/*
 * Unchecked exception for pingback errors, built from a message or by wrapping another exception.
 */
package org.velreren.android.pingback.exception;

public class PingbackRuntimeException extends RuntimeException {

    public PingbackRuntimeException(String message) {
        super(message);
    }

    public PingbackRuntimeException(Exception e) {
        super(e);
    }
}
