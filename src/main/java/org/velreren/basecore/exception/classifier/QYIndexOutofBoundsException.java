/*
 * A runtime exception type for IndexOutOfBoundsException. The nested Classifier matches the
 * builder's throwable against that type. It wraps a match in a new QYIndexOutofBoundsException and
 * sets the business message on it.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYRuntimeException;

/**
 * the runtime exception define for the exception -- {@link IndexOutOfBoundsException}
 */
public class QYIndexOutofBoundsException extends QYRuntimeException {
    public QYIndexOutofBoundsException(Throwable throwable) {
        super(throwable);
    }
    public QYIndexOutofBoundsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // The array and string index exceptions, ArrayIndexOutOfBoundsException and
            // StringIndexOutOfBoundsException, are subclasses and so match here as well. A null
            // throwable does not match.
            if (builder.getThrowable() instanceof IndexOutOfBoundsException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // Uses the one-argument constructor. The detail message is attached separately with
            // setBizMessage.
            IQYThrowable exception = new QYIndexOutofBoundsException(throwable);
            exception.setBizMessage(detailMessage);
            return exception;
        }
    }
}
