/*
 * Wraps a ClassNotFoundException in a QYRuntimeException and pairs it with a classifier that
 * recognises it. match checks the message's throwable by type. newException creates the wrapper
 * and then sets the classification text on it.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 类加载异常
 *          ClassNotFoundException
 **/
public class QYClassNotFoundException extends QYRuntimeException {

    public QYClassNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public QYClassNotFoundException(String message, Throwable throwable) {
        super(message, throwable);
    }


    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder message) {
            // Only the top-level throwable is tested, so a ClassNotFoundException held only as the
            // cause of another exception is not matched here.
            if (message.getThrowable() instanceof ClassNotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYClassNotFoundException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }
}
