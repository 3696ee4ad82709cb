/*
 * Pooled, concrete activity-page pingback. Callers take an instance from obtain(), chain setters
 * for the fields declared in ActPingback, then call send(), which is inherited from
 * BasePingbackModel. On the executor thread, send() asks this class for the URL and flags, then
 * for parameters through addParams, sends the request and calls reset(). reset() clears every
 * field and returns the instance to the pool. A model must not be touched after send(), because a
 * later obtain() may hand the same instance to another caller.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.parameters.ActCommonParameter;

final public class ActPingbackModel extends ActPingback {
    /**
     * The pool holds at most two idle instances and is synchronized, so obtain() on a caller
     * thread and release() on the executor thread go through one lock. If the pool is already
     * full, release() keeps nothing and the instance is simply dropped.
     */
    private static final Pools.SynchronizedPool<ActPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * These getters repeat the values in the PingbackContract annotation on ActPingback. Retry and
     * delay return 0, and send() applies each only when it is above 0, so neither is enabled.
     */
    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String getUrl() {
        return "http://msg.qy.net/act";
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
     * Reuses a pooled instance when one is idle and creates one otherwise. Either way init() runs
     * before the model is returned; the base init() does nothing.
     */
    public static ActPingbackModel obtain() {
        ActPingbackModel model = POOL.acquire();
        if (model == null) {
            model = new ActPingbackModel();
        }
        model.init();
        return model;
    }

    private ActPingbackModel() {
    }

    /**
     * Parameters are added in a fixed order: base parameters first, then the twelve fields, each
     * through addParamIfNotContains, then the shared ActCommonParameter instance. onAddingParams
     * adds any extra params after this whole method returns.
     */
    @Override
    protected void addParams(Pingback pingback) {
        super.addParams(pingback);
        pingback.addParamIfNotContains("ce", ce);
        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("s2", s2);
        pingback.addParamIfNotContains("s3", s3);
        pingback.addParamIfNotContains("s4", s4);
        pingback.addParamIfNotContains("tm", tm);
        pingback.addParamIfNotContains("itemlist", itemlist);
        pingback.addParamIfNotContains("r", r);
        pingback.appendParameters(ActCommonParameter.getInstance(), true);
    }

    /**
     * Runs on the executor thread after the pingback is sent. The base reset clears extra params
     * and the cached signature, and every field is nulled before the instance goes back to the
     * pool, so the next obtain() starts empty.
     */
    @Override
    protected void reset() {
        super.reset();
        this.ce = null;
        this.t = null;
        this.rpage = null;
        this.block = null;
        this.rseat = null;
        this.position = null;
        this.s2 = null;
        this.s3 = null;
        this.s4 = null;
        this.tm = null;
        this.itemlist = null;
        this.r = null;
        // Pools.SimplePool.release throws IllegalStateException when the instance is already in
        // the pool, as happens if reset runs twice. Swallowing it keeps that case from crashing
        // the executor task.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            // NO-OP
        }
    }

    /**
     * Each setter stores the value as given, null included, and returns this so calls can be
     * chained.
     */
    public ActPingbackModel ce(String ce) {
        this.ce = ce;
        return this;
    }

    public ActPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    public ActPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    public ActPingbackModel block(String block) {
        this.block = block;
        return this;
    }

    public ActPingbackModel rseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public ActPingbackModel position(String position) {
        this.position = position;
        return this;
    }

    public ActPingbackModel s2(String s2) {
        this.s2 = s2;
        return this;
    }

    public ActPingbackModel s3(String s3) {
        this.s3 = s3;
        return this;
    }

    public ActPingbackModel s4(String s4) {
        this.s4 = s4;
        return this;
    }

    public ActPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    public ActPingbackModel itemlist(String itemlist) {
        this.itemlist = itemlist;
        return this;
    }

    public ActPingbackModel r(String r) {
        this.r = r;
        return this;
    }

    /**
     * With an empty array, buildSignature skips its loop and returns "", so every activity
     * pingback gets an empty signature.
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[0];
    }
}
