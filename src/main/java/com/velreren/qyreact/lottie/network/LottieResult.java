package com.velreren.qyreact.lottie.network;

import java.util.Arrays;

/**
 *
 * Simple wrapper for the result of loading a lottie file.
 * It will have one of a value or {@link Throwable error} and
 * can be created from combinations of those.
 */
public final class LottieResult<V> {
    private final V value;
    private final Throwable exception;

    public LottieResult(V value) {
        this.value = value;
        this.exception = null;
    }

    public LottieResult(Throwable exception) {
        this.exception = exception;
        this.value = null;
    }

    public V getValue() {
        return value;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof LottieResult) {
            LottieResult<?> other = (LottieResult<?>) o;
            // Two results whose non-null values are equal are equal.
            if (getValue() != null && getValue().equals(other.getValue())) {
                return true;
            }
            // Two failures are equal when their exceptions give the same toString(), which is the
            // class name plus the message.
            if (getException() != null && other.getException() != null) {
                return getException().toString().equals(other.getException().toString());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Both fields are hashed, and either one may be null.
        return Arrays.hashCode(new Object[]{getValue(),
                getException() == null ? null : getException().toString()});
    }
}
