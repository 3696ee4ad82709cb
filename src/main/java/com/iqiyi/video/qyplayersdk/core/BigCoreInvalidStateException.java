package com.iqiyi.video.qyplayersdk.core;

/**
 * The big core was called in a state it does not accept (a debug build's answer to the core's
 * invalid-state error).
 */
public class BigCoreInvalidStateException extends RuntimeException {

    public BigCoreInvalidStateException(String message) {
        super(message);
    }
}
