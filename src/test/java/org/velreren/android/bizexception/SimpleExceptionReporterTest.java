/*
 * Checks the SimpleExceptionReporter builder chain against a reporter installed through
 * QYExceptionReporterProxy. The installed reporter puts each throwable and message into a blocking
 * queue, so a test can wait, with a timeout, for a report that may be delivered on another thread.
 * tearDown installs null so that no test sees another test's reporter.
 */
package org.velreren.android.bizexception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.velreren.android.bizexception.classifier.QYNullPointerException;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleExceptionReporterTest {
    /**
     * Each entry is {throwable, bizMessage}; a blocking queue lets poll wait for reports added
     * from any thread.
     */
    private final BlockingQueue<Object[]> reports = new LinkedBlockingQueue<>();

    private void installReporter() {
        QYExceptionReporterProxy.initReporter(new IQYExceptionReporter() {
            @Override
            public void report(Throwable throwable, String bizMessage) {
                reports.add(new Object[]{throwable, bizMessage});
            }
        });
    }

    @After
    public void tearDown() {
        QYExceptionReporterProxy.initReporter(null);
    }

    @Test
    public void caughtExceptionReachesTheInstalledReporterWithItsModule() throws Exception {
        installReporter();
        NullPointerException npe = new NullPointerException("no view");
        // Module, tag and a proportion of 1 of 1 are all set, so this report is expected to reach
        // the reporter.
        SimpleExceptionReporter.prepare().setModule("analytics").setTag("load").setProportion(1, 1)
                .setThrowable(npe, true).report();
        // Waits up to 5 seconds; on timeout report is null and the next line fails.
        Object[] report = reports.poll(5, TimeUnit.SECONDS);
        // the null pointer classifier wraps it
        assertTrue(report[0] instanceof QYNullPointerException);
        assertSame(npe, ((Throwable) report[0]).getCause());
        // The business message has to mention the module name.
        assertTrue(((String) report[1]).contains("analytics"));
    }

    @Test
    public void reportsWithoutModuleOrTagOrOutsideTheRatioAreDropped() throws Exception {
        installReporter();
        // Has no module, so it must be dropped.
        SimpleExceptionReporter.prepare().setTag("t").setProportion(1, 1).setThrowable(new Exception(), true).report();
        // Has no tag, so it must be dropped.
        SimpleExceptionReporter.prepare().setModule("m").setProportion(1, 1).setThrowable(new Exception(), true).report();
        // Has a numerator larger than its denominator (5 of 4), which is outside the ratio, so it
        // must be dropped.
        SimpleExceptionReporter.prepare().setModule("m").setTag("t").setProportion(5, 4).setThrowable(new Exception(), true).report();
        // a ratio of 0 never reports
        for (int i = 0; i < 20; i++) {
            SimpleExceptionReporter.prepare().setModule("m").setTag("t").setProportion(0, 2).setThrowable(new Exception(), true).report();
        }
        // Nothing arriving within 500 ms shows that none of the 23 reports reached the reporter.
        assertEquals(null, reports.poll(500, TimeUnit.MILLISECONDS));
    }
}
