/*
 * Checks three things about the pool set up by initPool. PumaPlayerDecorator.obtain(true) draws
 * from it. A pooled player that is released comes back on the next obtain(true). A player obtained
 * with false does not join the pool when released.
 */
package com.iqiyi.video.qyplayersdk.core;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.norvabex.player.mctoplayer.CreatePumaPlayerException;

import org.junit.Test;
import org.velreren.android.corejar.debug.DebugLog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PumaPlayerSynchronizedPoolTest {

    @Test
    public void pooledPlayersAreReusedAndReleasedPlayersGoBackToThePool() throws CreatePumaPlayerException {
        DebugLog.setIsDebug(false);
        PumaPlayerSynchronizedPool.initPool(2, 1);

        PumaPlayerDecorator pooled = PumaPlayerDecorator.obtain(true);
        PumaPlayerDecorator built = PumaPlayerDecorator.obtain(true);
        assertNotSame(pooled, built);

        pooled.Release();
        assertSame(pooled, PumaPlayerDecorator.obtain(true));

        PumaPlayerDecorator unpooled = PumaPlayerDecorator.obtain(false);
        unpooled.Release();
        assertNotSame(unpooled, PumaPlayerDecorator.obtain(true));
    }
}
