/*
 * Implements every IPingbackMonitor callback except getName as an empty method, so a subclass
 * overrides only the events it tracks.
 */
package org.velreren.android.pingback.internal.monitor;

import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;

/**
 * getName is left abstract, so each subclass must supply a name.
 */
abstract class AbstractPingbackMonitor implements IPingbackMonitor {

    @Override
    public void start() {

    }

    @Override
    public void onAdd(Pingback pingback) {

    }

    @Override
    public void onRetry(Pingback pingback, int retryCount) {

    }

    @Override
    public void beforeSend(List<Pingback> pingbacks) {

    }

    @Override
    public void onSuccess(List<Pingback> pingbacks) {

    }

    @Override
    public void onFailure(List<Pingback> pingbacks) {

    }

    @Override
    public void onDiscard(Pingback pingback, int code) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onHandlePingback(Pingback pingback, PbTrigger trigger) {

    }

}
