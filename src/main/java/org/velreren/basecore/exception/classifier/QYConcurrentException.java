/*
 * A runtime exception type for concurrent-modification failures. The nested Classifier matches a
 * builder whose throwable is a ConcurrentModificationException. It then builds a
 * QYConcurrentException around that throwable and attaches the business message with
 * setBizMessage.
 */
package org.velreren.basecore.exception.classifier;

import java.util.ConcurrentModificationException;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- concurrent exceptions
 */
public class QYConcurrentException extends QYRuntimeException {
    public QYConcurrentException(Throwable throwable) {
        super(throwable);
    }
    public QYConcurrentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // Only ConcurrentModificationException and its subclasses match. Other concurrency
            // exceptions, such as those in java.util.concurrent, do not match here, and a null
            // throwable fails instanceof.
            if (builder.getThrowable() instanceof ConcurrentModificationException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // The original throwable goes to the one-argument constructor. The detail message is
            // set afterwards with setBizMessage.
            IQYThrowable exception = new QYConcurrentException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
