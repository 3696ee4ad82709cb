/*
 * Holds one process-wide reporter and forwards a wrapped exception's throwable and business
 * message to it, either on the caller's thread or as a job posted through JobManagerUtils. With no
 * reporter installed, both paths do nothing, and reporter failures are swallowed unless the debug
 * log flag is on.
 */
package org.velreren.basecore.exception;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * QYExeption上报代理，用户可以自己定义上报的方式，
 * 这里不负责Exception类别的创建，都交由异常工厂。
 */
public final class QYExceptionReporterProxy {
    private static IQYExceptionReporter sReporter;

    private QYExceptionReporterProxy() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 初始化工作异常上报器，用户自己定制工作异常上报机制
     * @param reporter
     */
    public static void initReporter(IQYExceptionReporter reporter) {
        // Replaces any earlier reporter; passing null turns reporting off.
        QYExceptionReporterProxy.sReporter = reporter;
    }

    /**
     * 同步上报
     * @param throwable
     */
    static void reportSync(IQYThrowable throwable) {
        if (sReporter == null || throwable == null) {
            return;
        }
        try {
            sReporter.report(throwable.getThrowable(), throwable.getBizMessage());
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * 异步上报
     * @param throwable
     */
    static void reportAsync(final IQYThrowable throwable) {
        if (throwable == null) {
            return;
        }
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read when the job runs, not when it is posted, so the reporter current at
                    // run time receives the report.
                    if (sReporter != null) {
                        sReporter.report(throwable.getThrowable(), throwable.getBizMessage());
                    }
                } catch (Exception e) {
                    if (DebugLog.isDebug()) {
                        throw e;
                    }
                }
            }
        }, "QYExceptionReporterProxy");
    }
}
