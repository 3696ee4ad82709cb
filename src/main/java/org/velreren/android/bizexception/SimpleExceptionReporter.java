/*
 * Fluent entry point for reporting. prepare() creates a reporter holding a fresh Exception, the
 * setters forward to a QYExceptionMessageBuilder, and report() posts the builder to a background
 * job. That job turns the builder into a throwable through a shared QYExceptionFactory and reports
 * it. The Exception made in prepare records the caller's stack and stands in as the throwable when
 * none is set.
 */
package org.velreren.android.bizexception;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public final class SimpleExceptionReporter {

    /**
     * The builder is null only after the no-argument constructor, which the guarded setters
     * tolerate.
     */
    private IQYExceptionMessageBuilder builder;
    private Throwable mTemp;

    /**
     * Created lazily inside the first job run and reused by all reporters afterwards.
     */
    private static QYExceptionFactory sFactory;

    private SimpleExceptionReporter() {

    }

    private SimpleExceptionReporter(final Throwable throwable) {
        mTemp = throwable;
        builder = new QYExceptionMessageBuilder();
    }

    public SimpleExceptionReporter setModule(final String moudle) {
        if (builder != null) {
            builder.setModule(moudle);
        }
        return this;
    }

    public SimpleExceptionReporter setTag(final String tag) {
        if (builder != null) {
            builder.setTag(tag);
        }
        return this;
    }

    public SimpleExceptionReporter setLevel(final int level) {
        if (builder != null) {
            builder.setLevel(level);
        }
        return this;
    }

    public SimpleExceptionReporter setDetail(final String detail) {
        if (builder != null) {
            builder.setDesc(detail);
        }
        return this;
    }

    /**
     * Supplies a ready message holding only the detail. buildBizMessage then serializes it as is,
     * so module, tag and level still drive sampling but do not reach the message.
     */
    public SimpleExceptionReporter setDetail(final QYExceptionBizMessageDetail detail) {
        if (builder != null) {
            QYExceptionBizMessage bizMessage = new QYExceptionBizMessage();
            bizMessage.setDetail(detail);
            builder.setMessage(bizMessage);
        }
        return this;
    }

    public SimpleExceptionReporter setThrowable(final Throwable throwable, final boolean caught) {
        if (builder != null) {
            builder.setThrowable(throwable, caught);
        }
        return this;
    }

    public SimpleExceptionReporter setProportion(final int seed, final int range) {
        if (builder != null) {
            builder.setProportion(seed, range);
        }
        return this;
    }

    /**
     * Shorthand for a proportion out of 100. For example, setRatio(5) sets seed 5 and range 100.
     */
    public SimpleExceptionReporter setRatio(final int ratio) {
        builder.setProportion(ratio, 100);
        return this;
    }

    public static SimpleExceptionReporter prepare() {
        return new SimpleExceptionReporter(new Exception());
    }

    /**
     * Sampling is decided here on the calling thread, so a rejected report never posts a job.
     */
    public void report() {
        if(builder != null && builder.reportable()) {
            // With no throwable set, the prepare-time Exception is used and marked uncaught, which
            // sends it down the factory's business path. If the caller set a throwable, the stored
            // one is released.
            if (builder.getThrowable() == null ) {
                builder.setThrowable(mTemp, false);
            } else {
                mTemp = null;
            }
            report(builder);
        }
    }

    private static void report(final IQYExceptionMessageBuilder builder) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(sFactory == null) {
                    sFactory = new QYExceptionFactory();
                }
                // null when a classifier abandoned the exception
                IQYThrowable throwable = sFactory.createException(builder);
                if (throwable != null) {
                    throwable.report();
                }
            }
        }, "SimpleExceptionReporter");
    }
}
