/*
 * Runs the VIP phone-bill SMS page inside a real pay activity against a loopback PayServer. setUp
 * routes requests to the server and signs in an account before each test, and tearDown undoes
 * both. The test drives the page's views in order: it requests a code, enters it, then submits.
 * After each step it polls the server's order records with waitFor.
 */
package com.iqiyi.pay.vipphone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.basepay.base.PayBaseActivity;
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
import org.velreren.android.video.pay.R;

import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The VIP phone-bill pay page in a pay screen: the SMS code request makes an order on the VIP
 * server stand-in, and paying it with the code leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {
    /**
     * A fresh loopback server for each test, started in setUp and stopped in tearDown.
     */
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        // Points the request hosts at this test's server; tearDown clears the property so it does
        // not carry into other tests.
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // The page's requests need an initialised PayManager with an account; the empty init
        // callback ignores the result.
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    @Test
    public void theCodeRequestMakesAnOrderThatTheCodeDoesNotPay() {
        PayBaseActivity host = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
        // The base container layout gives showFragment a container to place the page in.
        host.setContentView(R.layout.p_base_trans_maincontainer);
        SmsFragment page = new SmsFragment();
        Bundle args = new Bundle();
        args.putInt("amount", 1);
        args.putString("vippayautorenew", "3");
        args.putString("pid", "vip-1m-auto");
        page.setArguments(args);
        host.showFragment(page, false);
        // Runs the queued fragment transaction so the page's views exist before they are looked
        // up.
        ShadowLooper.idleMainLooper();

        ((TextView) host.findViewById(R.id.phoneMyAccountNumberInput)).setText("13800000000");
        // The refresh button sends the code request, and the server records it as its first order.
        host.findViewById(R.id.vipLoadingcodeImage_refresh).performClick();
        waitFor(() -> server.orderCount() == 1);
        assertEquals("13800000000", server.order("00000001").get("mobile"));

        ((TextView) host.findViewById(R.id.phoneMyAccountCodeInput)).setText("123456");
        // Waits until the refresh button shows some text and is no longer clickable, which happens
        // once the code response has been handled; submitting earlier would race it.
        waitFor(() -> !"".equals(((TextView) host.findViewById(R.id.vipLoadingcodeImage_refresh)).getText().toString())
                && !host.findViewById(R.id.vipLoadingcodeImage_refresh).isClickable());
        host.findViewById(R.id.phoneMyAccountActCodesubmit).performClick();
        waitFor(() -> server.orderCount() == 2);
        // The second order carries the first order's number as payParamOrderNo, and its status "0"
        // is what the test takes as unpaid.
        assertEquals("70", server.order("00000002").get("payType"));
        assertEquals("00000001", server.order("00000002").get("payParamOrderNo"));
        assertEquals("0", server.order("00000002").get("status"));
    }

    /**
     * Polls for up to 10 s, draining the main looper and sleeping 20 ms per round, then asserts
     * the condition. After an interrupt the flag is set again, so later sleeps throw at once and
     * the loop keeps polling without pausing until the deadline.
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
