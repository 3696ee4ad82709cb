/*
 * Defines the catch-all business exception and its classifier, which matches every message.
 * newException wraps the original throwable and attaches the classification text through a chained
 * setBizMessage call.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYException;

/**
 * 业务分类器。匹配任何异常，作为兜底分类。
 *
 */
public class QYBizException extends QYException {

    public QYBizException() {
    }

    public QYBizException(String message) {
        super(message);
    }

    public QYBizException(Throwable throwable) {
        super(throwable);
    }

    public QYBizException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        /**
         * The message is never read, so even a message with no throwable is accepted.
         */
        @Override
        public boolean match(IQYExceptionMessageBuilder message) {
            // 任何异常都被分类为 Biz 异常。
            return true;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            // The result of setBizMessage is returned directly, instead of keeping the new
            // instance in a local variable as the other classifiers do.
            return new QYBizException(throwable).setBizMessage(classifyMsg);
        }
    }
}
