/*
 * A runtime exception type for ClassNotFoundException. The nested Classifier checks the builder's
 * throwable against that class. If it matches, newException wraps the throwable in a
 * QYClassNotFoundException and sets the business message on it.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- {@link java.lang.ClassNotFoundException}
 */
public class QYClassNotFoundException extends QYRuntimeException {
    public QYClassNotFoundException(Throwable throwable) {
        super(throwable);
    }
    public QYClassNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // ClassNotFoundException is a checked exception, but a match still yields this runtime
            // type. A null throwable fails instanceof and does not match.
            if (builder.getThrowable() instanceof ClassNotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // detailMessage reaches the new exception only through setBizMessage, not through the
            // constructor.
            IQYThrowable exception = new QYClassNotFoundException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
