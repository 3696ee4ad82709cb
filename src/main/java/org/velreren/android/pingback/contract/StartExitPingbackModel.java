/*
 * Pooled, concrete startup/exit pingback carrying t, os, re and tm. Instances come from obtain()
 * and are filled through chained setters. The inherited send() adds the fields and the
 * StartExitCommonParameter defaults, sends with retry enabled for 10 attempts, then resets the
 * instance into a two-instance synchronized pool. Its URL is the same as PlayerPingbackModel's;
 * only the name, the parameters and the default parameter class differ.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.StartExitCommonParameter;

final public class StartExitPingbackModel extends StartExitPingback {
    private static final Pools.SynchronizedPool<StartExitPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    @Override
    public String getName() {
        return "startupexit_pbcldctr";
    }

    @Override
    protected String getUrl() {
        return "http://msg.qy.net/b";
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
        return 10;
    }

    @Override
    protected long delayInMillis() {
        return 0;
    }

    /**
     * Reuses an idle pooled instance or creates one, then runs init().
     */
    public static StartExitPingbackModel obtain() {
        StartExitPingbackModel model = POOL.acquire();
        if (model == null) {
            model = new StartExitPingbackModel();
        }
        model.init();
        return model;
    }

    private StartExitPingbackModel() {
    }

    /**
     * Adds base parameters, then t, os, re and tm, then the shared StartExitCommonParameter
     * instance.
     */
    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);
        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("os", os);
        pingback.addParamIfNotContains("re", re);
        pingback.addParamIfNotContains("tm", tm);
        pingback.appendParameters(StartExitCommonParameter.getInstance(), true);
    }

    /**
     * Clears the base state and all four fields before returning the instance to the pool. A
     * second release of the same instance throws IllegalStateException, which is swallowed.
     */
    @Override
    protected void reset() {
        super.reset();
        this.t = null;
        this.os = null;
        this.re = null;
        this.tm = null;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // NO-OP
        }
    }

    public StartExitPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    public StartExitPingbackModel os(String os) {
        this.os = os;
        return this;
    }

    public StartExitPingbackModel re(String re) {
        this.re = re;
        return this;
    }

    public StartExitPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    /**
     * Only t forms the signature, so two events that differ only in os, re or tm share one
     * signature; a null t gives "".
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[]{t};
    }
}
