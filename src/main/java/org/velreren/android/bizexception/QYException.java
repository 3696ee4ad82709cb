/*
 * A checked exception that carries a business message beside its text and cause, and reports
 * itself on the proxy's queued path. getThrowable hands back the exception itself, never the
 * stored cause.
 */
package org.velreren.android.bizexception;

/**
 * A QYException to distinguish from standard Exception
 */
public class QYException extends Exception implements IQYThrowable {

    protected String mBizMessage;
    protected Throwable mSysThrowable;

    public QYException() {
        super("qiyi_biz_exception");
    }


    public QYException(final String text) {
        super(text);
    }


    public QYException(final Throwable t) {
        super(t);
        this.mSysThrowable = t;
    }


    public QYException(final String text, final Throwable t) {
        super(text, t);
        this.mSysThrowable = t;
    }


    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        return this;
    }

    /**
     * Returns this so the message can be set while the exception is built inline.
     */
    public IQYThrowable setBizMessage(final String bizMessage) {
        mBizMessage = bizMessage;
        return this;
    }

    public void report() {
        QYExceptionReporterProxy.reportAsync(this);
    }
}
