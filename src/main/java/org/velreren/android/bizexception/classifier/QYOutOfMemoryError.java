/*
 * Wraps an OutOfMemoryError in a QYRuntimeException and supplies a classifier that recognises it.
 * match tests the message's throwable by type. newException builds the wrapper and then sets the
 * classification text.
 */
package org.velreren.android.bizexception.classifier;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

/**
 * 内存使用不当，从而抛出的异常
 *        内存泄露：内存泄露是指程序在申请内存后，无法释放已申请的内存空间，即该对象不需要继续使用了，但是它占用的内存却不能被回收以再次利用。
 *        内存溢出：在分配内存时，发现没有足够的内存可分配，不能满足要求的时候，当前程序崩溃
 *
 **/
public class QYOutOfMemoryError extends QYRuntimeException {

    public QYOutOfMemoryError(Throwable throwable) {
        super(throwable);
    }

    public QYOutOfMemoryError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public boolean match(IQYExceptionMessageBuilder crash) {
            // OutOfMemoryError is a java.lang.Error, not an Exception, so the wrapper holds an
            // Error as its cause; only a top-level OutOfMemoryError matches.
            if (crash.getThrowable() instanceof OutOfMemoryError) {
                return true;
            }
            return false;
        }

        @Override
        public IQYThrowable newException(Throwable throwable, String classifyMsg) {
            IQYThrowable e = new QYOutOfMemoryError(throwable);
            e.setBizMessage(classifyMsg);
            return e;
        }
    }

}
