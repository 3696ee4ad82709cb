/*
 * Pooled, concrete event pingback. Callers take an instance from obtain() and set ct and st
 * through chained setters. The inherited send() then adds both fields and the EvtCommonParameter
 * defaults, sends the request and resets the instance back into the shared pool of two. The
 * getters repeat the annotation on EvtPingback; retry and delay are 0, so neither is enabled by
 * send().
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.EvtCommonParameter;

final public class EvtPingbackModel extends EvtPingback {
    private static final Pools.SynchronizedPool<EvtPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    @Override
    public String getName() {
        return "evt_pbcldctr";
    }

    @Override
    protected String getUrl() {
        return "http://msg.qy.net/evt";
    }

    @Override
    protected boolean supportBatch() {
        return true;
    }

    @Override
    protected boolean supportPost() {
        return true;
    }

    @Override
    protected boolean disableAutoParams() {
        return false;
    }

    @Override
    protected int retryCount() {
        return 0;
    }

    @Override
    protected long delayInMillis() {
        return 0;
    }

    /**
     * Returns an idle pooled instance or a new one, after running init().
     */
    public static EvtPingbackModel obtain() {
        EvtPingbackModel model = POOL.acquire();
        if (model == null) {
            model = new EvtPingbackModel();
        }
        model.init();
        return model;
    }

    private EvtPingbackModel() {
    }

    /**
     * Adds base parameters, then ct and st, then the shared EvtCommonParameter instance, in that
     * order.
     */
    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);
        pingback.addParamIfNotContains("ct", ct);
        pingback.addParamIfNotContains("st", st);
        pingback.appendParameters(EvtCommonParameter.getInstance(), true);
    }

    /**
     * Clears the base state and both fields before pooling this instance. A double release throws
     * IllegalStateException, which is ignored here.
     */
    @Override
    protected void reset() {
        super.reset();
        this.ct = null;
        this.st = null;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // NO-OP
        }
    }

    public EvtPingbackModel ct(String ct) {
        this.ct = ct;
        return this;
    }

    public EvtPingbackModel st(String st) {
        this.st = st;
        return this;
    }

    /**
     * ct alone forms the signature: ct "x" gives "x", and a null ct gives "".
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[]{ct};
    }
}
