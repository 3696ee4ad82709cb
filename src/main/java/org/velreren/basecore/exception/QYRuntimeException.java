/*
 * Unchecked wrapper that keeps the original cause and a business message, reports itself
 * asynchronously, and decides in getThrowable whether reporters see the wrapper itself or the
 * wrapped cause.
 */
package org.velreren.basecore.exception;

import android.text.TextUtils;

/**
 * runtime异常，都是系统异常，包括扩展的Exception，
 * 默认会统一包装成QYRuntimeException，其中原始的Exception需要保存。
 */
public class QYRuntimeException extends RuntimeException implements IQYThrowable {
    private static final String BASENAME = "QYRuntimeException";
    /**
     * Evaluates to "Exception", the simple name of a plain java.lang.Exception cause.
     */
    private static final String DEFAULTNAME = Exception.class.getSimpleName();
    protected String mBizMessage;
    protected Throwable mSysThrowable;

    public QYRuntimeException() {
        super(QYExceptionConstants.DEFAULT_BIZ_ERROR);
    }

    public QYRuntimeException(String message) {
        super(message);
    }

    public QYRuntimeException(Throwable cause) {
        super(cause);
        // Stored separately from the superclass cause so getThrowable can hand it back.
        mSysThrowable = cause;
    }

    public QYRuntimeException(String message, Throwable cause) {
        super(message, cause);
        mSysThrowable = cause;
    }

    @Override
    public final Throwable getThrowable() {
        return returnOriginalThrowable() ? mSysThrowable : this;
    }

    /**
     * Unwraps only for an exact QYRuntimeException, not a subclass, that holds a cause whose
     * simple name is not Exception. Wrapping a NullPointerException returns that exception, while
     * wrapping new Exception() or using a subclass returns this.
     */
    private boolean returnOriginalThrowable() {
        String className = getClass().getSimpleName();
        /**
         * Q:为什么这个地方要这么写？<br/>
         * A:如果存在简单异常包装的现象，而这个异常又是在项目中极为常见的。
         * 我们默认会统一处理成QYRuntimeException，那么如果碰到的catch方法
         * 是catch(NullPointer exception)，将得不到结果，所以当捕获的类不是
         * 默认类名，而是实际差异类名时，返回原始的异常，否则返回自己的异常，
         * 在工作异常工厂，对捕获类进行分类处理，可以直接捕获源异常
         */
        return TextUtils.equals(className, BASENAME)
                && mSysThrowable != null
                && !TextUtils.equals(mSysThrowable.getClass().getSimpleName(), DEFAULTNAME);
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
