/*
 * Finds bursts of non-accumulated pingbacks that were added in quick succession. onAdd stamps each
 * pingback with its add time. onHandlePingback then compares that time with the previous handled
 * pingback's time and counts consecutive gaps of at most 200 ms, recording each pingback's URL and
 * params. A longer gap ends the run, reports or logs it if it was long enough, and clears the
 * count and records. The counters are plain instance fields, and only the additions to and reads
 * of the record list are locked.
 */
package org.velreren.android.pingback.internal.monitor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

class PingbackFrequencyMonitor extends AbstractPingbackMonitor {

    /**
     * Largest gap in milliseconds between consecutive add times that still counts as part of the
     * same burst.
     */
    private static final long INTERVAL_THRESHOLD = 200;
    /**
     * A run with at least this many short gaps is reported as a business exception.
     */
    private static final int ACCEPTABLE_COUNT_PER_INTERVAL = 15;
    /**
     * In debug mode a run with at least this many short gaps is logged but not reported.
     */
    private static final int DEBUG_LOG_COUNT = 10;

    /**
     * -1 means no pingback has been handled yet, so the first one only sets this field.
     */
    private long mPrevAddedTimestamp = -1;
    private long mSeqStartTimestamp = -1;
    /**
     * Counts short gaps, not pingbacks: 16 pingbacks spaced 100 ms apart give 15.
     */
    private int mCounter = 0;

    private final List<String> mUrlRecords = new LinkedList<>();

    @Override
    public String getName() {
        return "PingbackFrequencyMonitor";
    }

    @Override
    public void onAdd(Pingback pingback) {
        // Accumulated pingbacks get no add time, so onHandlePingback leaves them out.
        if (pingback != null &&
                pingback.getSendPolicy() != PbSendPolicy.ACCUMULATE) {
            pingback.setAddTimestamp(System.currentTimeMillis());
        }
    }

    private void reportFrequency(long duration, int counter, boolean shouldReport) {
        if (!PingbackLog.isDebug() && !shouldReport) {
            return;
        }

        // Outside debug mode only a small random sample is reported
        boolean skipped = false;
        if (!PingbackLog.isDebug()) {
            // nextInt returns 0 to 99999 and only 1 to 10 are kept, so 10 in 100000 reports go
            // through.
            int random = new Random().nextInt(100000);
            if (random <= 0 || random > 10) {
                skipped = true;
            }
        }

        if (skipped) {
            return;
        }

        // Callers only pass counter >= DEBUG_LOG_COUNT, so the divisor is never zero. For example,
        // 1500 ms with counter 15 gives 100 ms.
        long interval = (duration / counter);
        StringBuilder builder = new StringBuilder()
                .append(counter)
                .append(" Pingbacks ")
                .append(duration)
                .append(" ms, average ")
                .append(interval)
                .append(" ms.");

        if (!mUrlRecords.isEmpty()) {
            builder.append('\n');
            synchronized (mUrlRecords) {
                for (String record : mUrlRecords) {
                    builder.append(record).append('\n');
                }
            }
        }

        PingbackLog.v(getName(), builder.toString());

        if (shouldReport) {
            PingbackBizExceptionUtils.report("PM_frequency_too_high", builder.toString(), 100);
        }
    }

    @Override
    public void onHandlePingback(Pingback pingback, PbTrigger trigger) {
        if (pingback == null) {
            return;
        }

        // Accumulated pingbacks are not tracked
        if (pingback.getSendPolicy() == PbSendPolicy.ACCUMULATE) {
            return;
        }

        final long addTimestamp = pingback.getAddTimestamp();
        // A pingback without an add time is ignored and does not become the previous one.
        if (addTimestamp <= 0) {
            return;
        }

        if (mPrevAddedTimestamp > 0) {
            long interval = addTimestamp - mPrevAddedTimestamp;
            if (interval <= INTERVAL_THRESHOLD) {
                // The run starts at the earlier pingback of the first short gap, so the duration
                // covers the whole run.
                if (mCounter == 0) {
                    mSeqStartTimestamp = mPrevAddedTimestamp;
                }

                final Map<String, String> params = pingback.getParams();

                // Each short gap records the later pingback of the pair.
                final String logEntry = pingback.getUrl() + "; [params]: " + params.toString();
                synchronized (mUrlRecords) {
                    mUrlRecords.add(logEntry);
                }

                mCounter++;
            } else {
                // Time from the first to the last pingback of the run. For example, start 1000 and
                // last 2500 with counter 15 give 1500 ms, an average of 100 ms, and a report.
                final long duration = mPrevAddedTimestamp - mSeqStartTimestamp;
                if (mCounter >= ACCEPTABLE_COUNT_PER_INTERVAL) {
                    reportFrequency(duration, mCounter, true);
                } else if (PingbackLog.isDebug() && mCounter >= DEBUG_LOG_COUNT) {
                    reportFrequency(duration, mCounter, false);
                }

                // Reset after every long gap, even when nothing was logged.
                mSeqStartTimestamp = -1;
                mCounter = 0;
                mUrlRecords.clear();
            }
        }

        // The current pingback becomes the reference for the next gap, which may start a new run.
        mPrevAddedTimestamp = pingback.getAddTimestamp();
    }

    @Override
    public void reset() {
        mPrevAddedTimestamp = -1;
        mSeqStartTimestamp = -1;
        mCounter = 0;
        mUrlRecords.clear();
    }

}
