/*
 * A runtime exception type for Android's InflateException, which is raised when a layout cannot be
 * inflated. The nested Classifier matches the builder's throwable against that type. It wraps a
 * match in a QYInflateException and attaches the business message.
 */
package org.velreren.basecore.exception.classifier;

import android.view.InflateException;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- Inflate Exceptions
 */
public class QYInflateException extends QYRuntimeException {
    public QYInflateException(Throwable throwable) {
        super(throwable);
    }

    public QYInflateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // Only android.view.InflateException and its subclasses match. A cause nested inside
            // the throwable is not examined, and null does not match.
            if (builder.getThrowable() instanceof InflateException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // The original throwable goes to the constructor. detailMessage is applied afterwards
            // through setBizMessage.
            IQYThrowable exception = new QYInflateException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
