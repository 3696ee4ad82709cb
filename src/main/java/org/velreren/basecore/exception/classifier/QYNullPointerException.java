/*
 * A runtime exception type for NullPointerException. The nested Classifier tests the builder's
 * throwable with instanceof. On a match it wraps that throwable in a new QYNullPointerException
 * and sets the business message with setBizMessage.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- NPE, null pointer exceptions
 */
public class QYNullPointerException extends QYRuntimeException {
    public QYNullPointerException(Throwable throwable) {
        super(throwable);
    }
    public QYNullPointerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // Only the top-level throwable is tested, so a NullPointerException held as a cause of
            // another exception does not match. A null throwable does not match either.
            if (builder.getThrowable() instanceof NullPointerException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // Uses the one-argument constructor. detailMessage is passed only to setBizMessage.
            IQYThrowable exception = new QYNullPointerException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
