/*
 * Checks that PayFacade sends the wallet calls to the BaiduProvider set in PayConfig. configure
 * hands its callback to the provider's bind. With no provider, the calls log a failure under the
 * PayLog tag instead.
 */
package com.iqiyi.payment.facade;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.basepay.api.ResultCallback;
import com.iqiyi.basepay.api.provider.BaiduProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayFacadeTest {

    /**
     * Re-initialises the shared base PayManager on each call, so each test sets its own provider,
     * or none.
     */
    private static void init(BaiduProvider provider) {
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setBaiduProvider(provider).setInitCallback(c -> { }).build());
    }

    @Test
    public void theBaiduWalletCallsGoToTheHostsProvider() {
        final Object[] bound = new Object[1];
        init(new BaiduProvider() {
            @Override
            public void init() {
            }

            @Override
            public void bind(ResultCallback callback) {
                // Keeps the callback so the test can check that bind received the very same
                // object.
                bound[0] = callback;
            }

            @Override
            public boolean isInstalled(Context context) {
                return false;
            }
        });
        ResultCallback callback = new ResultCallback() {
        };
        PayFacade.configure(callback);
        assertSame(callback, bound[0]);
    }

    @Test
    public void withoutAProviderTheCallsOnlyLog() {
        init(null);
        // With a null provider, init and configure run without throwing; only the log shows the
        // bind did not happen.
        PayFacade.init();
        PayFacade.configure(new ResultCallback() {
        });
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("bindBaiDu failed")));
    }
}
