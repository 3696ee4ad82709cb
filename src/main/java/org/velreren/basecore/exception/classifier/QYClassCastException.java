/*
 * A runtime exception type for ClassCastException. Its nested Classifier tests the builder's
 * throwable with instanceof. On a match, newException passes the original throwable to a new
 * QYClassCastException and attaches the detail message with setBizMessage.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- {@link java.lang.ClassCastException}
 */
public class QYClassCastException extends QYRuntimeException {
    public QYClassCastException(Throwable throwable) {
        super(throwable);
    }
    public QYClassCastException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // instanceof is false for null, so a builder with no throwable does not match.
            // Subclasses of ClassCastException do match.
            if (builder.getThrowable() instanceof ClassCastException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // Only the one-argument constructor is used here. The message goes in through
            // setBizMessage.
            IQYThrowable exception = new QYClassCastException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
