/*
 * Hands out pooled ModuleBean messages for danmaku calls: obtain takes a bean from a ten-slot
 * synchronized pool or builds a new one, stamps module bits into the action, and release returns
 * the bean for reuse.
 */
package org.velreren.video.module.danmaku.exbean;

import android.support.v4.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class DanmakuExBean extends ModuleBean {

    public String mContent;
    public int mCid;

    private DanmakuExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x4c00000;
        }
    }

    // action 的高位（0x3fffff 以上）是否已带模块标识
    private static boolean checkHasModule(int action) {
        int module = (action & ~0x3fffff);
        // Example: action 5 masks to 0, so mAction becomes 0x4c00005; action 0x4c00005 masks to a
        // non-zero value and is kept as is.
        boolean hasModule = module > 0;
        return hasModule;
    }

    private static final Pools.SynchronizedPool<DanmakuExBean> sPool = new Pools.SynchronizedPool<>(10);

    public static DanmakuExBean obtain(int action) {
        // Only mAction is reset on reuse; mContent and mCid keep the values the last user left.
        DanmakuExBean dm = sPool.acquire();

        if (dm != null) {
            if (checkHasModule(action)) {
                dm.mAction = action;
            } else {
                dm.mAction = action | 0x4c00000;
            }
        } else {
            dm = new DanmakuExBean(action);
        }

        return dm;
    }

    public static void release(DanmakuExBean ex) {
        sPool.release(ex);
    }
}
