/*
 * Pooled, chainable builder for the user-behavior pingback. obtain() takes an instance from a
 * two-slot synchronized pool, or creates one, and calls init(). Callers then chain setters.
 * addParams copies each field into the Pingback under its own key and appends the common
 * parameters. reset() nulls every field and hands the instance back to the pool, so a caller must
 * drop its reference after reset, because obtain() may return the same object to someone else.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.UserBehaviorCommonParameter;

/**
 * A {@link org.velreren.android.pingback.annotations.PingbackContract} model.
 */
public final class UserBehaviorPingbackModel extends UserBehaviorPingback {

    /**
     * Keeps at most two idle instances; a release into a full pool leaves the instance to the
     * garbage collector.
     */
    private static final Pools.SynchronizedPool<UserBehaviorPingbackModel> POOL =
            new Pools.SynchronizedPool<UserBehaviorPingbackModel>(2);

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String getUrl() {
        return "http://msg.pingback.example/v5/alt/act";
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

    /**
     * Failed sends of this model get no retries, and it is sent without delay.
     */
    @Override
    protected int retryCount() {
        return 0;
    }

    @Override
    protected long delayInMillis() {
        return 0;
    }

    /**
     * Private, so every instance comes through obtain() and can take part in pooling.
     */
    private UserBehaviorPingbackModel() {
    }

    public static UserBehaviorPingbackModel obtain() {
        UserBehaviorPingbackModel pingbackModel = POOL.acquire();

        if (pingbackModel == null) {
            pingbackModel = new UserBehaviorPingbackModel();
        }

        // Runs for reused and new instances alike; reused ones were already cleared by reset().
        pingbackModel.init();

        return pingbackModel;
    }

    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);

        // A key that is already present, for example one added by super.addParams, keeps its
        // earlier value over this field's value.
        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("purl", purl);
        pingback.addParamIfNotContains("s2", s2);
        pingback.addParamIfNotContains("s3", s3);
        pingback.addParamIfNotContains("s4", s4);
        pingback.addParamIfNotContains("p2", p2);
        pingback.addParamIfNotContains("qpid", qpid);
        pingback.addParamIfNotContains("mcnt", mcnt);
        pingback.addParamIfNotContains("c1", c1);
        pingback.addParamIfNotContains("aid", aid);
        pingback.appendParameters(UserBehaviorCommonParameter.getInstance(), true);
    }

    @Override
    protected void reset() {
        super.reset();

        t = null;
        rpage = null;
        block = null;
        rseat = null;
        bstp = null;
        position = null;
        purl = null;

        s2 = null;
        s3 = null;
        s4 = null;
        p2 = null;
        qpid = null;

        mcnt = null;

        c1 = null;
        aid = null;

        // SynchronizedPool.release throws IllegalStateException when this instance is already in
        // the pool, as after a second reset; swallowing it keeps a double reset from crashing.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // ignored.
        }
    }




    /**
     * Each setter stores its value and returns this, e.g.
     * obtain().t("20").rpage("home").block("b1").rseat("r1").
     */
    public UserBehaviorPingbackModel t(String val) {
        this.t = val; return this;
    }

    public UserBehaviorPingbackModel rpage(String val) {
        this.rpage = val; return this;
    }

    public UserBehaviorPingbackModel block(String val) {
        this.block = val; return this;
    }

    public UserBehaviorPingbackModel rseat(String val) {
        this.rseat = val; return this;
    }

    public UserBehaviorPingbackModel bstp(String val) {
        this.bstp = val; return this;
    }

    public UserBehaviorPingbackModel position(String val) {
        this.position = val; return this;
    }

    public UserBehaviorPingbackModel purl(String val) {
        this.purl = val; return this;
    }

    public UserBehaviorPingbackModel s2(String val) {
        this.s2 = val; return this;
    }

    public UserBehaviorPingbackModel s3(String val) {
        this.s3 = val; return this;
    }

    public UserBehaviorPingbackModel s4(String val) {
        this.s4 = val; return this;
    }

    public UserBehaviorPingbackModel p2(String val) {
        this.p2 = val; return this;
    }

    public UserBehaviorPingbackModel qpid(String val) {
        this.qpid = val; return this;
    }

    public UserBehaviorPingbackModel mcnt(String val) {
        this.mcnt = val; return this;
    }

    public UserBehaviorPingbackModel c1(String val) {
        this.c1 = val; return this;
    }

    public UserBehaviorPingbackModel aid(String val) {
        this.aid = val; return this;
    }
}
