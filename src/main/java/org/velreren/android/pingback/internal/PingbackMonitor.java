/*
 * Acts as one monitor that fans every pingback life-cycle event out to a fixed, unmodifiable list
 * built once by Monitors.init(1). It is a lazily created singleton. Each callback visits the
 * monitors in list order. If one monitor throws, the exception is logged and reported and the
 * remaining monitors still run. In debug mode, handleException throws instead, which ends that
 * loop. start() takes effect once until reset() clears the flag.
 */
package org.velreren.android.pingback.internal;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.monitor.Monitors;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * A policy group for the Pingback's whole life cycle.
 * <p>
 */
public class PingbackMonitor implements IPingbackMonitor {
    private static final String TAG = "PingbackManager.PingbackMonitor";

    private static final String BIZ_EXCEPTION_TAG = "PM_Monitor_exception_";

    private static final List<IPingbackMonitor> MONITORS =
            Collections.unmodifiableList(Monitors.init(1));

    /**
     * Cached once; the list cannot change after class initialization.
     */
    private static final int SIZE = MONITORS.size();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PingbackMonitor mInstance;

    /**
     * Set before the loop in start, so a monitor whose start threw is not started again until
     * reset.
     */
    private boolean mStarted = false;

    public static PingbackMonitor getInstance() {
        if (mInstance == null) {
            synchronized (PingbackMonitor.class) {
                if (mInstance == null) {
                    mInstance = new PingbackMonitor();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void start() {
        if (!mStarted) {
            mStarted = true;
            for (int i = 0; i < SIZE; i++) {
                IPingbackMonitor monitor = MONITORS.get(i);
                try {
                    monitor.start();
                } catch (Exception e) {
                    handleException(monitor, e);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "MainPingbackMonitor";
    }

    /**
     * Clears the flag first, so a later start() restarts every monitor.
     */
    @Override
    public void reset() {
        mStarted = false;
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.reset();
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    /**
     * The same pattern holds for every event below: arguments pass unchanged to each monitor in
     * order, and each call is wrapped so one failure does not skip the rest outside debug mode.
     */
    @Override
    public void onAdd(Pingback pingback) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onAdd(pingback);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void beforeSend(List<Pingback> pingbackList) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.beforeSend(pingbackList);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onHandlePingback(Pingback pingback, PbTrigger trigger) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onHandlePingback(pingback, trigger);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onSuccess(List<Pingback> pingbackList) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onSuccess(pingbackList);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onFailure(List<Pingback> pingbackList) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onFailure(pingbackList);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onRetry(Pingback pingback, int retryCount) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onRetry(pingback, retryCount);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onDiscard(Pingback pingback, int reason) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onDiscard(pingback, reason);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    /**
     * In debug mode the wrapped rethrow aborts the remaining monitors for that event. Otherwise
     * the error is logged and reported under "PM_Monitor_exception_" followed by the failing
     * monitor's getName().
     */
    private void handleException(IPingbackMonitor monitor, Exception e) {
        if (PingbackLog.isDebug()) {
            throw new RuntimeException(e);
        }

        PingbackLog.e(TAG, e);

        PingbackBizExceptionUtils.report(BIZ_EXCEPTION_TAG + monitor.getName(), "", e, true);
    }
}
