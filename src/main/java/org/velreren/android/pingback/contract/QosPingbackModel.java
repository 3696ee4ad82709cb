/*
 * Pooled, concrete QoS pingback that carries ct and t. It is taken through obtain(), filled
 * through chained setters and sent with the inherited send(), which then resets it into a
 * two-instance pool. retryCount() returns 3, so each request gets enableRetry(3); delay stays 0
 * and is not applied.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.QosCommonParameter;

final public class QosPingbackModel extends QosPingback {
    private static final Pools.SynchronizedPool<QosPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    @Override
    public String getName() {
        return "qos_pbcldctr";
    }

    @Override
    protected String getUrl() {
        return "http://msg.qy.net/qos";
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
        return 3;
    }

    @Override
    protected long delayInMillis() {
        return 0;
    }

    public static QosPingbackModel obtain() {
        QosPingbackModel model = POOL.acquire();
        if (model == null) {
            model = new QosPingbackModel();
        }
        model.init();
        return model;
    }

    private QosPingbackModel() {
    }

    /**
     * Adds base parameters, then ct and t, then the shared QosCommonParameter instance.
     */
    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);
        pingback.addParamIfNotContains("ct", ct);
        pingback.addParamIfNotContains("t", t);
        pingback.appendParameters(QosCommonParameter.getInstance(), true);
    }

    /**
     * Nulls both fields after the base reset so a reused instance starts empty, then pools it. The
     * exception from a duplicate release is ignored.
     */
    @Override
    protected void reset() {
        super.reset();
        this.ct = null;
        this.t = null;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // NO-OP
        }
    }

    public QosPingbackModel ct(String ct) {
        this.ct = ct;
        return this;
    }

    public QosPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    /**
     * The order is t then ct, following the KeyField indexes. For example, t "a" and ct "b" give
     * "a||b", and t "a" with a null ct gives "a||".
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[]{t, ct};
    }
}
