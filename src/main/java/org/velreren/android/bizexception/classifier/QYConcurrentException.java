/*
 * Wraps a java.util.ConcurrentModificationException in a QYRuntimeException and supplies a
 * classifier for it. match tests the message's throwable by type. newException wraps the throwable
 * it receives and then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import java.util.ConcurrentModificationException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 *  在并发情况下引起的异常
 *
 *        ConcurrentModificationException
 *
 **/
public class QYConcurrentException extends QYRuntimeException {

    public QYConcurrentException(Throwable throwable) {
        super(throwable);
    }

    public QYConcurrentException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder message) {
            // This is the exception java.util collections throw when they are changed during
            // iteration; subclasses match too, while other concurrency failures are not matched
            // here.
            if (message.getThrowable() instanceof ConcurrentModificationException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            // setBizMessage is called for its effect only; the same wrapper reference is returned.
            IQYThrowable e = new QYConcurrentException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }

}
