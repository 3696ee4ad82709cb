/*
 * Runs the engine's pay chains against a local PayServer reached over OkHttp, with
 * QQCallbackActivity carrying the QQ answer back. setUp points the hosts setting at the server,
 * initialises networking and the base pay manager with a logged-in account, and makes a type-1
 * engine the shared instance. tearDown clears the hosts setting and stops the server. Each test
 * reads outcome, the one slot the pay callbacks write, and asks the server which orders arrived.
 * That lets placement, pending state, cancel, wrong engine type and missing login be checked from
 * both ends.
 */
package com.iqiyi.payment.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.payment.chain2.QqPay;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.qq.QQCallbackActivity;
import com.velreren.net.request.RequestManager;

import net.misarex.OkHttpRequestExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The engine's QQ Wallet chain against the pay server stand-in: login, order submit, the QQ step
 * that waits for QQ's answer (through QQCallbackActivity), then the order check.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private PayServer server;
    private Activity activity;
    private PayManager engine;
    /**
     * A one-slot array so anonymous callbacks can write the outcome; null means no callback has
     * run.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        // The hosts setting sends requests to the local server. It is a system property, so
        // tearDown must clear it before the next test.
        System.setProperty("net.hosts", server.hostsSetting());
        Context app = RuntimeEnvironment.getApplication();
        // Requests go through an OkHttp executor, so they reach the server over real HTTP.
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient())).init(app);
        com.iqiyi.basepay.api.PayManager.getInstance().init(app, new PayConfig.Builder()
                .setAccountProvider(com.iqiyi.basepay.api.PayManagerTest.account()).setInitCallback(c -> { }).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This engine takes channel names such as QQWALLETAPP and is built with a PayDialogImpl on
        // the same activity.
        engine = PayManager.create(1, activity, null, new PayDialogImpl(activity));
        PayManager.setInstance(engine);
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    private void payWithQq() {
        // These are the order fields the server records; partner_order_no and pay_type are read
        // back from it in the tests.
        com.iqiyi.payment.model2.PayConfig order = new com.iqiyi.payment.model2.PayConfig();
        order.partner = "ticket";
        order.partnerOrderNo = "o-1";
        order.payType = "QQWALLETAPP";
        order.amount = "3800";
        engine.pay("QQWALLETAPP", order, new PayInterceptor.InterceptorCallback() {
            @Override
            public void onFailure(Object arg, PayError error) {
                outcome[0] = error;
            }

            @Override
            public void onSuccess(Object arg, Object result) {
                outcome[0] = "paid";
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
                outcome[0] = "paid";
            }
        });
        // the order is placed, then the QQ step waits for QQ's answer
        waitFor(() -> ((AbstractPayInterceptor) engine.interceptor).getRegistry().current() instanceof QqPay);
    }

    /** QQ's answer comes back to the app's callback screen, which hands it to the engine. */
    private void qqAnswers(int retCode) {
        Intent intent = new Intent(activity, QQCallbackActivity.class).putExtra("retCode", retCode)
                .putExtra("retMsg", "m" + retCode);
        // QQCallbackActivity finishes during create on its own. retry then resumes the engine so
        // the chain goes on with the answer.
        assertTrue(Robolectric.buildActivity(QQCallbackActivity.class, intent).create().get().isFinishing());
        engine.retry();
    }

    @Test
    public void anOrderIsPlacedAndStaysUnpaidWhenQqReportsSuccess() {
        payWithQq();
        // The first order on a fresh server gets the code 00000001.
        Map<String, String> placed = server.order("00000001");
        assertEquals("o-1", placed.get("partner_order_no"));
        assertEquals("QQWALLETAPP", placed.get("pay_type"));
        // The engine stays pending while the QQ step waits.
        assertTrue(engine.interceptor.isPending());

        qqAnswers(0);
        waitFor(() -> outcome[0] != null);
        // the server check answers status 0: the pay fails as not confirmed
        PayError error = (PayError) outcome[0];
        // Trace: QQ reports 0, the check runs and the server answers status 0. The pay therefore
        // fails with type 4 and code A00000.
        assertEquals(4, error.getErrorType());
        assertEquals("A00000", error.getErrorCode());
    }

    @Test
    public void aSecondTapWhileThePayIsPendingPlacesNoSecondOrder() {
        payWithQq();
        PayInterceptor pending = engine.interceptor;
        // The second pay call comes while the first is still pending.
        payWithQq();

        // The same interceptor stays in place and the server counts one order, so the second call
        // placed nothing.
        assertTrue(engine.interceptor == pending);
        assertEquals(1, server.orderCount());
    }

    @Test
    public void anAlipayOrderIsNeverPaidWithoutTheAlipayApp() {
        com.iqiyi.payment.model2.PayConfig order = new com.iqiyi.payment.model2.PayConfig();
        order.partner = "ticket";
        order.partnerOrderNo = "o-2";
        order.payType = "ALIPAYEASY";
        // ALIPAYEASY submits the order before failing, so the server holds o-2 even though the pay
        // ends in a PayError.
        engine.pay("ALIPAYEASY", order, new PayInterceptor.InterceptorCallback() {
            @Override
            public void onFailure(Object arg, PayError error) {
                outcome[0] = error;
            }

            @Override
            public void onSuccess(Object arg, Object result) {
                outcome[0] = "paid";
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
                outcome[0] = "paid";
            }
        });
        // The outcome is only set after the order has reached the server.
        waitFor(() -> outcome[0] != null);
        assertEquals("o-2", server.order("00000001").get("partner_order_no"));
        assertTrue(outcome[0] instanceof PayError);
    }

    @Test
    public void aCancelInQqStopsThePayBeforeTheCheck() {
        payWithQq();
        // A cancel answer, retCode -1, ends the chain at once. outcome is already set without
        // waiting, with the code as the text "-1" and the message "m-1" built by qqAnswers.
        qqAnswers(-1);
        PayError error = (PayError) outcome[0];
        assertNotNull(error);
        assertEquals("-1", error.getErrorCode());
        assertEquals("m-1", error.getErrorMsg());
        assertFalse(engine.interceptor.isPending());
    }

    @Test
    public void aChannelNameUnderTheWrongEngineTypeFailsWithoutAnOrder() {
        // A type-3 engine given this channel name fails synchronously, before any request is made.
        PayManager codes = PayManager.create(3, activity, null);
        codes.pay("QQWALLETAPP", new com.iqiyi.payment.model2.PayConfig(), new PayInterceptor.InterceptorCallback() {
            @Override
            public void onFailure(Object arg, PayError error) {
                outcome[0] = "failed";
            }

            @Override
            public void onSuccess(Object arg, Object result) {
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
            }
        });
        assertEquals("failed", outcome[0]);
        assertEquals(0, server.orderCount());
    }

    @Test
    public void withoutLoginNoOrderIsPlaced() {
        // Re-initialises the base pay manager with a logged-out account; setUp initialises it
        // again for the next test.
        com.iqiyi.basepay.api.PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(com.iqiyi.basepay.api.PayManagerTest.loggedOut()).setInitCallback(c -> { }).build());
        engine.pay("QQWALLETAPP", new com.iqiyi.payment.model2.PayConfig(), new PayInterceptor.InterceptorCallback() {
            @Override
            public void onFailure(Object arg, PayError error) {
                outcome[0] = error;
            }

            @Override
            public void onSuccess(Object arg, Object result) {
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
            }
        });
        // The failure is synchronous, with code NotLogin, and the server never received order
        // 00000001.
        assertEquals("NotLogin", ((PayError) outcome[0]).getErrorCode());
        assertNull(server.order("00000001"));
    }

    /**
     * Polls done every 20 ms for up to 10000 ms, idling the main looper between polls so posted
     * steps and network callbacks land. It restores an interrupt and asserts with "timed out" if
     * the condition never held.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
