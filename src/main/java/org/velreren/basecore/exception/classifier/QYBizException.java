/*
 * A checked exception type for business errors that extends QYException and offers its four
 * constructor forms. Its nested Classifier accepts every builder, whatever throwable it holds. It
 * wraps that throwable in a new QYBizException that carries the business message.
 */
package org.velreren.basecore.exception.classifier;

import org.velreren.basecore.exception.BaseExceptionClassifier;
import org.velreren.basecore.exception.IQYExceptionMessageBuilder;
import org.velreren.basecore.exception.IQYThrowable;
import org.velreren.basecore.exception.QYException;

/**
 * the exception define for some BIZ Error.
 */
public class QYBizException extends QYException {
    public QYBizException(){
        super();
    }

    public QYBizException(String detailMessage) {
        super(detailMessage);
    }

    public QYBizException(Throwable throwable) {
        super(throwable);
    }

    public QYBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {
        @Override
        public boolean match(IQYExceptionMessageBuilder builder) {
            // The builder's throwable is not examined, so this classifier also accepts every
            // throwable that the other classifiers in this package reject.
            return true;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String detailMessage) {
            // Returns the result of setBizMessage, which must be an IQYThrowable for this line to
            // compile. detailMessage is passed to setBizMessage, not to the constructor.
            return new QYBizException(throwable).setBizMessage(detailMessage);
        }
    }
}
