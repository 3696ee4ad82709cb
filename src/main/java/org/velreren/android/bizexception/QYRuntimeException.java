/*
 * An unchecked counterpart of QYException that carries a business message and reports itself
 * through the proxy's queued path.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;

/**
 * A QYException to distinguish from standard RuntimeException
 */
public class QYRuntimeException extends RuntimeException implements IQYThrowable {

    private static final String BASENAME = QYRuntimeException.class.getSimpleName();
    private static final String DEFAULTNAME = Exception.class.getSimpleName();

    protected String mBizMessage;
    protected Throwable mSysThrowable;

    public QYRuntimeException() {
        super("qiyi_biz_exception");
    }


    public QYRuntimeException(final String text) {
        super(text);
    }


    public QYRuntimeException(final Throwable t) {
        super(t);
        this.mSysThrowable = t;
    }


    public QYRuntimeException(final String text, final Throwable t) {
        super(text, t);
        this.mSysThrowable = t;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        return returnOriginalThrowable()? mSysThrowable:this;
    }

    /**
     * Only an instance of exactly this class hands back its cause, and only when that cause exists
     * and its simple name is not Exception. For example, wrapping an IllegalStateException reports
     * that cause, while wrapping a plain Exception, or any subclass instance, reports the wrapper.
     */
    private boolean returnOriginalThrowable() {
        return TextUtils.equals(getClass().getSimpleName(), BASENAME)
                && mSysThrowable != null
                && !TextUtils.equals(mSysThrowable.getClass().getSimpleName(), DEFAULTNAME);
    }

    public IQYThrowable setBizMessage(final String bizMessage) {
        mBizMessage = bizMessage;
        return this;
    }


    public void report() {
        QYExceptionReporterProxy.reportAsync(this);
    }
}
