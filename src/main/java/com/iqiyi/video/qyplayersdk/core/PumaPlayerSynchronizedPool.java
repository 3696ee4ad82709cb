/*
 * Keeps a process-wide, thread-safe pool of PumaPlayerDecorator instances that obtain draws from
 * and Release returns to. The pool exists only after initPool; until then acquire yields null and
 * release yields false, so callers fall back to creating or freeing players.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.support.v4.util.Pools;

import com.norvabex.player.mctoplayer.CreatePumaPlayerException;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * PumaPlayer对象池, 负责管理和重复利用PumaPlayer
 *
 */
public class PumaPlayerSynchronizedPool {
    private static int PUMA_PLAYER_MAX_SIZE = 2;
    private static Pools.SynchronizedPool<PumaPlayerDecorator> sPool;

    public static PumaPlayerDecorator acquire() {
        if (sPool != null) {
            return sPool.acquire();
        }
        return null;
    }

    public static boolean release(PumaPlayerDecorator instance) {
        if (sPool != null) {
            return sPool.release(instance);
        }
        return false;
    }

    public static void initPool(int poolSize, int initSize) {
        // Only the first call takes effect, and later calls keep the existing pool and size. If
        // initSize exceeds poolSize, release returns false for the extra players and they are
        // dropped.
        if (sPool == null) {
            PUMA_PLAYER_MAX_SIZE = poolSize;
            sPool = new Pools.SynchronizedPool<PumaPlayerDecorator>(PUMA_PLAYER_MAX_SIZE);

            for (int i = 0; i < initSize; i++) {
                try {
                    PumaPlayerDecorator player = new PumaPlayerDecorator();
                    sPool.release(player);
                } catch (CreatePumaPlayerException e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
