/*
 * Opens the plus transfer page the way the home's link does and drives a recharge and a withdrawal
 * against a local PayServer. setUp gives user u1 an upgraded account with a balance of 12345 cents
 * and a bound card ending 8888. open resolves the navigator's implicit intent to a concrete
 * activity and waits until the card label has loaded. The tests then read the server's recharge
 * record, the amount field's capping, and the dialogs and popup keyboard the page shows.
 */
package com.iqiyi.pay.plus.activity;

import static com.iqiyi.pay.plus.activity.WPlusHomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.fragment.WithdrawFragment;
import com.iqiyi.pay.plus.util.PlusNavigator;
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

import java.util.concurrent.TimeUnit;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The plus transfer page, opened by the plus home's transfer link: a recharge asks the bank for an
 * SMS code and stays unpaid; a withdrawal is cut to the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndWithdrawActivityTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        // 12345 cents is the balance the withdrawal test caps at: 123.45.
        server.plusAccounts.openAccount("u1", true, 12345, 678, 12);
        server.plusAccounts.bindCard("u1", "招商银行", "8888", "13800001234");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /** Opens the transfer page (1 recharge, 2 withdraw) by the link the plus home follows. */
    private static RechargeAndWithdrawActivity open(int type) {
        Application app = RuntimeEnvironment.getApplication();
        // The navigator only records a started intent here. The test takes that intent and builds
        // the activity itself.
        PlusNavigator.toTransferPage(app, type, "wallet", "0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The navigator's intent is implicit. Resolving it and setting the class name makes it
        // explicit, which buildActivity needs, and also checks that some activity is declared for
        // it.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        RechargeAndWithdrawActivity page = Robolectric.buildActivity(RechargeAndWithdrawActivity.class, intent).setup().get();
        // The card label "bank(last four)" shows that the account info has arrived. Tests can then
        // use the fragments and fields that depend on it.
        waitFor(() -> page.findViewById(R.id.bank_card_num_tv) != null
                && "招商银行(8888)".equals(((TextView) page.findViewById(R.id.bank_card_num_tv)).getText().toString()));
        return page;
    }

    @Test
    public void aRechargeAsksTheBankForAnSmsCodeAndStaysUnpaid() {
        RechargeAndWithdrawActivity page = open(1);
        ((EditText) page.findViewById(R.id.money_edit)).setText("12.5");
        page.findViewById(R.id.next_btn).performClick();
        waitFor(() -> server.plusAccounts.recharges.containsKey("u1"));
        // 12.5 yuan reaches the server as "1250", the amount in cents, in the first field of u1's
        // recharge record.
        assertEquals("1250", server.plusAccounts.recharges.get("u1")[0]);
        // The SMS dialog stays open waiting for the code, so no recharge is completed in this
        // test.
        waitFor(() -> page.findViewById(R.id.sms_dialog).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsCutToIt() {
        RechargeAndWithdrawActivity page = open(2);
        EditText amount = page.findViewById(R.id.money_edit);
        amount.setText("999");
        // 999 exceeds the 12345-cent balance, so the field is rewritten at once to the balance,
        // 123.45.
        assertEquals("123.45", amount.getText().toString());

        // an account with no protocol to agree to: its fee predicted, the next button is free
        WithdrawFragment withdraw = (WithdrawFragment) page.getSupportFragmentManager().getFragments().get(0);
        withdraw.info.detail.accountName.get(0).protocol = null;
        amount.setText("10");
        // Advances the paused main looper by one second so the delayed fee request is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pause the page waits for before it asks for the fee
        // The cover over the next button goes away only once the fee has come back and no protocol
        // is pending.
        waitFor(() -> page.findViewById(R.id.interest_next_btn_cover).getVisibility() == View.GONE);
    }

    @Test
    public void theForgottenPasswordLinkClosesThePayKeyboardWithThePasswordPop() {
        RechargeAndWithdrawActivity page = open(2);
        // Same setup as the withdrawal test: the protocol is cleared and a fee is awaited, so the
        // next button can be clicked.
        WithdrawFragment withdraw = (WithdrawFragment) page.getSupportFragmentManager().getFragments().get(0);
        withdraw.info.detail.accountName.get(0).protocol = null;
        ((EditText) page.findViewById(R.id.money_edit)).setText("10");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> page.findViewById(R.id.interest_next_btn_cover).getVisibility() == View.GONE);
        page.findViewById(R.id.interest_next_btn).performClick();
        View pop = page.findViewById(R.id.pwd_dialog);
        waitFor(() -> pop.getVisibility() == View.VISIBLE);
        // The pay keyboard is a PopupWindow, not part of the activity's views, so it is fetched
        // from the application's shadow.
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());

        pop.findViewById(R.id.pwd_hint2).performClick();
        // One click on the hint hides the password view and dismisses the keyboard; the keyboard
        // is checked as well because it is a separate window.
        assertEquals(View.GONE, pop.getVisibility());
        assertFalse(keyboard.isShowing());
    }
}
