/*
 * A runtime exception type for Resources.NotFoundException. The nested Classifier checks the
 * builder's throwable against that class. It wraps a match in a QYResourcesException and attaches
 * the business message with setBizMessage.
 */
package org.velreren.basecore.exception.classifier;

import android.content.res.Resources;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- {@link Resources.NotFoundException}
 */
public class QYResourcesException extends QYRuntimeException {
    public QYResourcesException(Throwable throwable) {
        super(throwable);
    }

    public QYResourcesException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // Resources.NotFoundException is the nested class Android throws when a resource id
            // cannot be found. Only it and its subclasses match, and a null throwable does not.
            if (builder.getThrowable() instanceof Resources.NotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // Only the one-argument constructor is used. detailMessage reaches the exception
            // solely through setBizMessage.
            IQYThrowable exception = new QYResourcesException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
