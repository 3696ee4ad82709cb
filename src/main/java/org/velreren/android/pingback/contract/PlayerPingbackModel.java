/*
 * Pooled, concrete player pingback that carries only t. It follows the same obtain, set, send and
 * reset cycle as the other models, with a two-instance synchronized pool. Unlike the activity and
 * event models, retryCount() returns 10, so send() calls enableRetry(10) on each request.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;

final public class PlayerPingbackModel extends PlayerPingback {
    private static final Pools.SynchronizedPool<PlayerPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    @Override
    public String getName() {
        return "player_pbcldctr";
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

    public static PlayerPingbackModel obtain() {
        PlayerPingbackModel model = POOL.acquire();
        if (model == null) {
            model = new PlayerPingbackModel();
        }
        model.init();
        return model;
    }

    private PlayerPingbackModel() {
    }

    /**
     * Adds base parameters, then t, then the shared PlayerCommonParameter instance.
     */
    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);
        pingback.addParamIfNotContains("t", t);
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);
    }

    /**
     * Nulls t after the base reset and returns the instance to the pool, ignoring the exception
     * thrown when it is already there.
     */
    @Override
    protected void reset() {
        super.reset();
        this.t = null;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // NO-OP
        }
    }

    public PlayerPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    /**
     * The signature is t alone: t "x" gives "x", and a null t gives "".
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[]{t};
    }
}
