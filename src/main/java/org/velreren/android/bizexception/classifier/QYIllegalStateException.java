/*
 * Gathers several "illegal" exception types under one QYRuntimeException wrapper and provides a
 * classifier that recognises any of them. match tests the message's throwable against five types.
 * newException wraps the throwable and then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import java.util.IllegalFormatException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 *  非法状态异常
 *
 *       IllegalStateException
 *       IllegalArgumentException
 *       IllegalFormatException
 *       IllegalThreadStateException
 *       IllegalAccessException
 *
 **/
public class QYIllegalStateException extends QYRuntimeException {

    public QYIllegalStateException(Throwable throwable) {
        super(throwable);
    }

    public QYIllegalStateException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder message) {
            Throwable throwable = message.getThrowable();
            // IllegalFormatException and IllegalThreadStateException both extend
            // IllegalArgumentException, and IllegalAccessException is a checked reflection
            // exception outside that hierarchy. A NumberFormatException, being an
            // IllegalArgumentException, is therefore classified here too. A null throwable matches
            // none of the tests.
            if (throwable instanceof IllegalStateException ||
                    throwable instanceof IllegalArgumentException
                    || throwable instanceof IllegalFormatException
                    || throwable instanceof IllegalThreadStateException
                    || throwable instanceof IllegalAccessException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYIllegalStateException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }
}
