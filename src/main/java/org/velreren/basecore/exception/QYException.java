/*
 * Checked business exception that carries a serialized business message and, when reported, hands
 * itself to the asynchronous reporter proxy.
 */
package org.velreren.basecore.exception;

/**
 * 业务异常
 * 编程时不能直接抛出异常，必须抛出新生成的QYException，这样的异常有利于业务定位及分类
 */
public class QYException extends Exception implements IQYThrowable {
    protected String mBizMessage;
    protected Throwable mSysThrowable;

    public QYException() {
        super(QYExceptionConstants.DEFAULT_BIZ_ERROR);
    }

    public QYException(String message) {
        super(message);
    }

    public QYException(Throwable cause) {
        super(cause);
        // mSysThrowable stays null unless a cause is passed to the constructor.
        mSysThrowable = cause;
    }

    public QYException(String message, Throwable cause) {
        super(message, cause);
        mSysThrowable = cause;
    }

    @Override
    public final Throwable getThrowable() {
        // Always returns itself, unlike QYRuntimeException, so reporters receive this checked
        // wrapper with its superclass cause set by the constructor.
        return this;
    }

    @Override
    public IQYThrowable setBizMessage(String message) {
        mBizMessage = message;
        return this;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public void report() {
        QYExceptionReporterProxy.reportAsync(this);
    }
}
