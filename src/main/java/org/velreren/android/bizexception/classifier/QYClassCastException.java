/*
 * Wraps a ClassCastException in a QYRuntimeException and supplies a classifier that recognises it.
 * match tests the message's throwable with instanceof. newException builds the wrapper around the
 * throwable it is given, then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 *
 *   类转换异常
 *         ClassCastException
 *
 **/
public class QYClassCastException extends QYRuntimeException {

    public QYClassCastException(Throwable throwable) {
        super(throwable);
    }

    public QYClassCastException(String message, Throwable throwable) {
        super(message, throwable);
    }


    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder message) {
            // instanceof is false for null, so a message without a throwable does not match;
            // subclasses of ClassCastException do match.
            if (message.getThrowable() instanceof ClassCastException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYClassCastException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }

}
