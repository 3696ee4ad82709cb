/*
 * Drives the loan pages against a local PayServer through the real OkHttp request stack. setUp
 * starts the server, sets the net.hosts property from it, and initializes RequestManager and
 * PayManager. Each test then builds WFinanceActivity with a productData JSON extra. waitFor polls
 * until the asynchronous response has reached the UI. tearDown clears the property and stops the
 * server, so no test inherits another's hosts or server.
 */
package com.iqiyi.pay.finance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.pay.finance.R;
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

import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The loan pages of the wallet: the product list for a user who has not authorized the loan
 * service, and the authorization page that records the user's consent on the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WFinanceActivityTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means loan authorizations recorded in one test never leak into
        // the next.
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so any request the page makes on
     * start is already in flight when this returns.
     */
    private static WFinanceActivity open(String productData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WFinanceActivity.class);
        intent.putExtra("productData", productData);
        return Robolectric.buildActivity(WFinanceActivity.class, intent).setup().get();
    }

    @Test
    public void aUserWhoHasNotAuthorizedSeesTheLoanProducts() {
        // authStatus 0 with no products array selects the product list rather than the consent
        // page.
        WFinanceActivity page = open("{\"authStatus\":0,\"entryPoint\":\"wallet\"}");
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.p_w_recyclerview);
            // The adapter appears only after the page's response arrives. Four items is the full
            // list; checking the count avoids reading a half-filled adapter.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        });
        RecyclerView list = page.findViewById(R.id.p_w_recyclerview);
        // A RecyclerView creates child views only on layout, so without this measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 2 is the third visible row, with title and subtitle joined by a newline in one
        // TextView.
        assertEquals("周转贷\n最高5万元，按日计息", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void agreeingRecordsTheConsentForTheProduct() {
        // authStatus 1 together with a products array opens the authorization page for the single
        // product loan-1.
        WFinanceActivity page = open("{\"authStatus\":1,\"entryPoint\":\"wallet\",\"products\":[{\"id\":\"loan-1\","
                + "\"name\":\"周转贷\",\"channel\":\"bank\",\"url\":\"https://pay.example/loan/apply?id=loan-1\"}]}");
        waitFor(() -> "《借款服务授权协议》".equals(((TextView) page.findViewById(R.id.p_w_loan_protocol_tv)).getText().toString()));
        // No consent exists before the click, so the later non-null value can only come from this
        // click.
        assertNull(server.loanAuthorization("u1"));

        page.findViewById(R.id.p_w_loan_tv).performClick();
        // The consent is posted asynchronously, so the server's record is polled rather than read
        // right after the click.
        waitFor(() -> server.loanAuthorization("u1") != null);
        assertEquals("loan-1", server.loanAuthorization("u1"));
    }

    @Test
    public void noProductDataEndsThePage() {
        // With a null extra the page finishes during setup, and isFinishing is already true when
        // setup returns.
        assertTrue(open(null).isFinishing());
    }

    /**
     * Polls the condition for up to 10 seconds. Each round drains the main looper so posted
     * response callbacks run, then sleeps 20 ms so network threads can progress. The final assert
     * re-checks the condition, so a timeout fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Re-setting the interrupt flag keeps the interrupt visible to callers; the loop
                // still ends at the deadline.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
