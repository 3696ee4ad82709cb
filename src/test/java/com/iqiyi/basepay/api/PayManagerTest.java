/*
 * Tests PayManager.init with an AccountProvider built as a dynamic proxy. A full config must store
 * the context in PayManager and PayContextHolder, expose the account through BaseInfoUtils, and
 * run the init callback. A config lacking the callback or the provider only shows a toast.
 * account(), loggedOut() and latestToast() are public and static so the cashier test reuses them
 * to sign in and to read toasts.
 */
package com.iqiyi.basepay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.basepay.app.PayContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An account provider of a logged-in user "u1"; other values are empty. */
    public static AccountProvider account() {
        return account(true);
    }

    /**
     * The same provider, except isLogin answers false.
     */
    public static AccountProvider loggedOut() {
        return account(false);
    }

    /**
     * getChannelId's 9 is boxed to an Integer by the proxy. Every unnamed method answers
     * Boolean.FALSE when it returns boolean, and null otherwise.
     */
    private static AccountProvider account(boolean loggedIn) {
        return (AccountProvider) Proxy.newProxyInstance(AccountProvider.class.getClassLoader(),
                new Class[]{AccountProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserId": return "u1";
                        case "isLogin": return loggedIn;
                        case "getChannelId": return 9;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    @Test
    public void initStoresTheHostProvidersAndRunsTheCallback() {
        // A one-slot array lets the lambda record the context it receives, since a captured local
        // must be effectively final.
        final Context[] initialised = new Context[1];
        PayConfig config = new PayConfig.Builder().setAccountProvider(account())
                .setInitCallback(c -> initialised[0] = c).build();

        PayManager.getInstance().init(context, config);

        assertSame(context, initialised[0]);
        assertSame(context, PayManager.getInstance().context);
        assertSame(context, PayContextHolder.getInstance().context);
        assertEquals("u1", BaseInfoUtils.getUserId());
        assertTrue(BaseInfoUtils.isLogin());
        assertEquals(9, BaseInfoUtils.getChannelId());
    }

    @Test
    public void initWithoutInitCallbackOrAccountProviderOnlyWarns() {
        boolean[] called = new boolean[1];
        // No init callback: the toast names the missing callback.
        PayManager.getInstance().init(context, new PayConfig.Builder().setAccountProvider(account()).build());
        assertEquals("please init IQYPayInitCallback firstly", latestToast());

        // No account provider: a different toast is shown, and the callback never runs, so
        // called[0] stays false.
        PayManager.getInstance().init(context, new PayConfig.Builder().setInitCallback(c -> called[0] = true).build());
        assertEquals("please init sdk firstly", latestToast());
        assertFalse(called[0]);
    }

    /**
     * Finds the text view inside the last toast's custom layout. It throws if no toast has been
     * shown or the view lacks that id.
     */
    public static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(PayResources.ResId.p_common_toast_tv)).getText().toString();
    }
}
