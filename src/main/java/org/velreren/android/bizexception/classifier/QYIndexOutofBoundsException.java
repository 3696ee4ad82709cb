/*
 * Wraps an IndexOutOfBoundsException in a QYRuntimeException and supplies a classifier that
 * recognises it. match tests the message's throwable by type. newException builds the wrapper and
 * then sets the classification text on it.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 数组越界异常
 *
 */

public class QYIndexOutofBoundsException extends QYRuntimeException {

    public QYIndexOutofBoundsException(Throwable throwable) {
        super(throwable);
    }

    public QYIndexOutofBoundsException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder crash) {
            Throwable throwable = crash.getThrowable();
            // Subclasses count, so ArrayIndexOutOfBoundsException and
            // StringIndexOutOfBoundsException are classified here as well; a null throwable does
            // not match.
            if (throwable instanceof IndexOutOfBoundsException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYIndexOutofBoundsException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }
}
