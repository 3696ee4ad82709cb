/*
 * Fluent builder for one-off action pingbacks. obtain() takes an instance from a synchronized pool
 * of up to five or creates a new one, the setters fill a parameter map, and send() builds an
 * instant Pingback, sends it and returns the instance to the pool. After send() the instance
 * belongs to the pool again, so callers must not keep or reuse it. Unless changed, bstp is "0",
 * the new endpoint is used and default parameters are added.
 */
package org.velreren.android.corejar.deliver;

import android.support.v4.util.Pools;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.Pingback;

/**
 * 打点简化操作类
 *
 */
public final class PingbackSimplified {
    /**
     * Replaced with a new map on every recycle rather than cleared.
     */
    private Map<String, String> mParams;
    private boolean mUseNewUrl;
    private boolean mAddDefaultParam;

    /**
     * Ready-made values for setT.
     */
    public final static String T_CLICK = "20";
    public final static String T_SHOW_BLOCK = "21";
    public final static String T_SHOW_PAGE = "22";

    /**
     * Holds at most five idle instances; release beyond that returns false and the extra instance
     * is simply dropped.
     */
    private final static Pools.Pool<PingbackSimplified> POOL = new Pools.SynchronizedPool<>(5);

    public static PingbackSimplified obtain() {
        PingbackSimplified instance = POOL.acquire();
        return instance == null ? new PingbackSimplified() : instance;
    }

    private PingbackSimplified() {
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
    }

    /**
     * A fresh map is created instead of clearing the old one, so the map already handed to
     * initParameters during build is left untouched by this reset.
     */
    private void recycle() {
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
        // Pools throws IllegalStateException when an instance is released while already pooled,
        // e.g. send called twice on one instance; it is logged instead of propagated.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            DebugLog.d("PingbackSimplified", e.getMessage());
        }
    }

    /**
     * bstp
     */
    public PingbackSimplified setBstp(String bstp) {
        mParams.put("bstp", bstp);
        return this;
    }

    /**
     * rpage
     */
    public PingbackSimplified setRpage(String rpage) {
        mParams.put("rpage", rpage);
        return this;
    }

    /**
     * rseat
     */
    public PingbackSimplified setRseat(String rseat) {
        mParams.put("rseat", rseat);
        return this;
    }

    /**
     * block
     */
    public PingbackSimplified setBlock(String block) {
        mParams.put("block", block);
        return this;
    }

    /**
     * t，有常量值，如果是自定义simple，直接填自定义值也可
     */
    public PingbackSimplified setT(String t) {
        mParams.put("t", t);
        return this;
    }
    /**
     * the default value is true<br/>
     * give false to disable default params<br/>
     */
    public PingbackSimplified setAddDefaultParam(boolean addDefaultParam) {
        mAddDefaultParam = addDefaultParam;
        return this;
    }

    /**
     * for bussiness
     *
     * @param key   parma, such as rtime, etc...
     */
    public PingbackSimplified addExtraParam(String key, String value) {
        // Any key is accepted, including ones the named setters use; HashMap put means the last
        // write for a key wins.
        mParams.put(key, value);
        return this;
    }

    /**
     * default value is true
     *
     * @param useNewUrl 是否使用新的域名
     */
    public PingbackSimplified setUseNewUrl(boolean useNewUrl) {
        mUseNewUrl = useNewUrl;
        return this;
    }

    private Pingback build() {
        // Fills bstp only when the caller has not set it, so a pingback sent without setBstp
        // carries bstp=0.
        putIfNotContain("bstp", "0");
        return Pingback.instantPingback()
                .initUrl(mUseNewUrl ? "http://pingback.example/v5/alt/act" : "http://pingback.example/v5/mbd/act")
                .initParameters(mParams).setAddDefaultParams(mAddDefaultParam);
    }

    public void send() {
        // Build must happen before recycle, because recycle swaps out the map and resets both
        // flags.
        build().send();
        recycle();
    }

    private void putIfNotContain(String key, String value) {
        if (!mParams.containsKey(key)) {
            mParams.put(key, value);
        }
    }
}
