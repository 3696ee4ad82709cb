package io.util.collect;

public final class ExceptionHelper {

    /**
     * One shared instance; stack traces are never filled in, so handing it out again and again
     * costs no trace capture.
     */
    public static final Throwable NO_FURTHER_EXCEPTIONS = new NoFurtherExceptions();

    /**
     * Rethrows Errors, returns RuntimeExceptions as they are and wraps
     * checked exceptions (those that extend Throwable directly)
     * into a RuntimeException so the caller can throw the result.
     *
     * @param ex the Throwable to rethrow or wrap
     * @return the RuntimeException to throw
     */
    public static RuntimeException propagate(final Throwable ex) {
        // Errors are thrown here rather than returned, so the returned value is always a
        // RuntimeException.
        if (ex instanceof Error) {
            throw (Error) ex;
        }
        if (ex instanceof RuntimeException) {
            return (RuntimeException) ex;
        }
        return new RuntimeException(ex);
    }

    static final class NoFurtherExceptions extends Throwable {
        NoFurtherExceptions() {
            super("No further exceptions");
        }

        // shared marker instance, no stack trace is collected
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

}
