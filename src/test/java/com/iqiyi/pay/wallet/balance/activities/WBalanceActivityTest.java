/*
 * Checks the wallet balance page against a loopback PayServer. The account is signed in and its
 * balance seeded on the server, then the test waits for the amount to load and taps recharge. It
 * then inspects the activity the page started, including its actionId and its JSON data extra.
 */
package com.iqiyi.pay.wallet.balance.activities;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.signIn;
import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The wallet balance page: the signed-in user's balance from the pay server stand-in, and recharge
 * opening the balance controller with the password flag.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceActivityTest {
    /**
     * Started and stopped around each test.
     */
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    @Test
    public void theBalanceLoadsAndRechargeOpensTheController() {
        signIn("c1");
        // Balances are held in cents: 12345 is shown as "123.45".
        server.bankCards.addBalance("c1", 12345);
        WBalanceActivity page = Robolectric.buildActivity(WBalanceActivity.class).setup().get();
        TextView amount = page.findViewById(R.id.p_w_balance_amount);
        // The balance arrives asynchronously, so the test polls rather than reading it once.
        waitFor(() -> "123.45".equals(amount.getText().toString()));

        page.findViewById(R.id.p_w_balance_recharge).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.wallet.balance.activities.WBalanceControllerActivity", next.getComponent().getClassName());
        // Recharge opens the controller with action 1000 and passes a JSON object whose
        // is_wallet_pwd_set is "0" for this account.
        assertEquals(1000, next.getIntExtra("actionId", 0));
        assertEquals("{\"is_wallet_pwd_set\":\"0\"}", next.getStringExtra("data"));
    }
}
