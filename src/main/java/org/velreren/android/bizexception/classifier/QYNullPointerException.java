/*
 * Wraps a NullPointerException in a QYRuntimeException and provides a classifier that recognises
 * it. match tests the message's throwable by type. newException builds the wrapper around the
 * given throwable and then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 空指针异常
 *          NullPointerException
 *
 **/
public class QYNullPointerException extends QYRuntimeException {

    public QYNullPointerException(Throwable throwable) {
        super(throwable);
    }

    public QYNullPointerException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder crash) {
            // A message whose throwable is null does not match, since instanceof is false for
            // null.
            if (crash.getThrowable() instanceof NullPointerException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYNullPointerException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }
}
