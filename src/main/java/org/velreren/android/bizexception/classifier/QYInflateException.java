/*
 * Wraps an Android InflateException, the type raised when a layout fails to inflate, in a
 * QYRuntimeException and supplies a classifier for it. match tests the message's throwable by
 * type. newException builds the wrapper and then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import android.view.InflateException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 布局加载异常
 *          InflateException
 *
 */

public class QYInflateException extends QYRuntimeException {

    public QYInflateException(Throwable throwable) {
        super(throwable);
    }

    public QYInflateException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder crash) {
            Throwable throwable = crash.getThrowable();
            // Only the top-level throwable is tested; an InflateException that appears only as the
            // cause of another exception is not matched here.
            if (throwable instanceof InflateException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYInflateException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }
}
