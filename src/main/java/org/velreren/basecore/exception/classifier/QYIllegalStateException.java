/*
 * A runtime exception type for a group of "illegal" exceptions. The nested Classifier accepts a
 * builder whose throwable is an instance of any of five standard types. It then wraps that
 * throwable in a QYIllegalStateException and attaches the business message with setBizMessage.
 */
package org.velreren.basecore.exception.classifier;

import java.util.IllegalFormatException;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- illegal state exception
 */
public class QYIllegalStateException extends QYRuntimeException {
    public QYIllegalStateException(Throwable throwable) {
        super(throwable);
    }
    public QYIllegalStateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            Throwable throwable = builder.getThrowable();
            // Each test is an instanceof check, so subclasses match too. For example,
            // NumberFormatException extends IllegalArgumentException and so matches here.
            // IllegalAccessException is a checked reflection exception, yet it is also wrapped in
            // this runtime type. A null throwable fails every test.
            if(throwable instanceof IllegalStateException||
                    throwable instanceof IllegalArgumentException||
                    throwable instanceof IllegalFormatException||
                    throwable instanceof IllegalThreadStateException||
                    throwable instanceof IllegalAccessException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // The throwable is passed unchanged to the constructor. detailMessage goes only to
            // setBizMessage.
            IQYThrowable exception = new QYIllegalStateException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
