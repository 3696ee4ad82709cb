/*
 * Fails fast on a null argument: returns the same value unchanged, or throws NullPointerException
 * carrying the caller's message.
 */
package com.iqiyi.video.qyplayersdk.util;

/**
 * Argument checks.
 */
public final class PreconditionUtils {
    private PreconditionUtils() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
