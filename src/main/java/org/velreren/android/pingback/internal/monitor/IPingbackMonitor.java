package org.velreren.android.pingback.internal.monitor;

import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;

/**
 * Pingback monitor
 */
public interface IPingbackMonitor {

    /**
     * Monitor name
     */
    String getName();

    /**
     * Start monitor
     */
    void start();


    /**
     * A new pingback is added
     */
    void onAdd(Pingback pingback);

    /**
     * Before sending pingbacks to the server
     */
    void beforeSend(List<Pingback> pingbacks);

    /**
     * Some pingbacks are sent out successfully
     */
    void onSuccess(List<Pingback> pingbacks);

    /**
     * Some pingbacks are sent out unsuccessfully
     */
    void onFailure(List<Pingback> pingbacks);

    /**
     * A pingback is going to be retried
     */
    void onRetry(Pingback pingback, int retryCount);

    /**
     * A pingback is discarded
     */
    void onDiscard(Pingback pingback, int discardCode);

    /**
     * A pingback is being handled
     */
    void onHandlePingback(Pingback pingback, PbTrigger trigger);


    /**
     * Meaning differs by implementation. QosMonitor saves its pending counters instead of
     * discarding them, while PingbackFrequencyMonitor only clears its timestamps and counter.
     */
    void reset();

}
