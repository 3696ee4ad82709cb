/*
 * Wraps Resources.NotFoundException, which Android throws when a resource id or name cannot be
 * found, in a QYRuntimeException and supplies a classifier for it. match tests the message's
 * throwable by type. newException builds the wrapper and then attaches the classification text.
 */
package org.velreren.android.bizexception.classifier;

import android.content.res.Resources;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 资源异常
 *          Resources.NotFoundException
 *
 **/
public class QYResourcesException extends QYRuntimeException {

    public QYResourcesException(Throwable throwable) {
        super(throwable);
    }

    public QYResourcesException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder crash) {
            Throwable throwable = crash.getThrowable();
            // Only this nested type of Resources is matched, along with its subclasses; other
            // resource failures and a null throwable do not match.
            if (throwable instanceof Resources.NotFoundException) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYResourcesException(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }

}
