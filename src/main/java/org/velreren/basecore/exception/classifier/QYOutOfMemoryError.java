/*
 * Wraps OutOfMemoryError in a runtime exception type. The nested Classifier matches when the
 * builder's throwable is an OutOfMemoryError. newException then creates a QYOutOfMemoryError
 * holding that throwable and attaches the business message.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- {@link java.lang.OutOfMemoryError}
 */
public class QYOutOfMemoryError extends QYRuntimeException {
    public QYOutOfMemoryError(Throwable throwable) {
        super(throwable);
    }
    public QYOutOfMemoryError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // OutOfMemoryError is an Error, not an Exception. The instanceof test on the Throwable
            // still catches it, and the match turns it into a RuntimeException subtype. Null does
            // not match.
            if (builder.getThrowable() instanceof OutOfMemoryError) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // The throwable is passed as given to the constructor. The detail message is attached
            // afterwards through setBizMessage.
            IQYThrowable exception = new QYOutOfMemoryError(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
