/*
 * A static holder for the one reporter that receives throwables with their business messages, with
 * a direct path and a queued path. Until initReporter runs, both paths drop reports. Failures
 * inside the reporter are swallowed unless debug is on, in which case they are rethrown.
 */
package org.velreren.android.bizexception;

import org.velreren.android.bizexception.utils.DebugSwitch;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public final class QYExceptionReporterProxy {

    private QYExceptionReporterProxy() {
        throw new IllegalStateException("Utility class");
    }

    private static IQYExceptionReporter sReporter;

    public static void initReporter(final IQYExceptionReporter reporter) {
        sReporter = reporter;
    }

    static void reportSync(final IQYThrowable IQYThrowable) {
        if (sReporter == null || IQYThrowable == null) {
            return;
        }
        try {
            sReporter.report(IQYThrowable.getThrowable(), IQYThrowable.getBizMessage());
        } catch (final Exception e) {
            if (DebugSwitch.isDebug()) {
                throw e;
            }
        }
    }

    static void reportAsync(final IQYThrowable IQYThrowable) {
        if (IQYThrowable == null) {
            return;
        }
        // sReporter is read when the job runs, not when it is posted, so a reporter set in between
        // still receives the report.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if(sReporter != null) {
                        sReporter.report(IQYThrowable.getThrowable(), IQYThrowable.getBizMessage());
                    }
                } catch (final Exception e) {
                    if (DebugSwitch.isDebug()) {
                        throw e;
                    }
                }
            }
        }, "QYExceptionReporterProxy");
    }
}
