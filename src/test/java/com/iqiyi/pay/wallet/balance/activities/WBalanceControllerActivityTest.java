/*
 * Starts the balance controller directly with the actionId and data extras the balance page sends,
 * backed by a loopback PayServer. Each test begins with account "c1" signed in and one bound card
 * "card-9". Recharge and withdraw tests enter amounts and read the toast and the field after each
 * one. The activity started on submit must be the password check with the right extras.
 */
package com.iqiyi.pay.wallet.balance.activities;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.signIn;
import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;
import com.velreren.net.request.RequestManager;

import net.misarex.OkHttpRequestExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The balance controller as the balance page starts it: 1000 recharge and 1001 withdraw from the
 * user's bound card, each handing its order to the pay-password check (which closes on back); 1003 balance pay.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceControllerActivityTest {
    /**
     * Held as a string because the tests compare it with the started component's class name.
     */
    private static final String VERIFY_PWD = "com.iqiyi.pay.wallet.balance.activities.WPopVerifyPwdActivity";
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // Every test starts with a signed-in user and one bound debit card, which the recharge and
        // withdraw pages load as their target card.
        signIn("c1");
        server.bankCards.addCard("c1", "card-9", "CMB", "招商银行", "储蓄卡", "1234");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /**
     * Builds the controller through its full setup with actionId and data as intent extras, as the
     * balance page starts it.
     */
    private static WBalanceControllerActivity open(int actionId, String data) {
        return Robolectric.buildActivity(WBalanceControllerActivity.class,
                new Intent().putExtra("actionId", actionId).putExtra("data", data)).setup().get();
    }

    private static String text(WBalanceControllerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the latest toast from its custom view; it expects a toast to have been
     * shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString();
    }

    @Test
    public void rechargeKeepsTheAmountInItsLimitAndPaysTheOrderWithThePassword() {
        WBalanceControllerActivity page = open(1000, "{\"is_wallet_pwd_set\":\"1\"}");
        // The card row is loaded from the server; its name joins bank name and card type.
        waitFor(() -> page.findViewById(R.id.p_w_card_name_tv) != null && "招商银行储蓄卡".equals(text(page, R.id.p_w_card_name_tv)));
        EditText amount = page.findViewById(R.id.p_w_recharge_amount_edt);

        // An amount over the limit raises a toast and the field is clamped to 50000. A zero amount
        // empties the field and leaves submit disabled.
        amount.setText("60000");
        assertEquals("超出可充值的最大金额", toast());
        assertEquals("50000", amount.getText().toString());
        amount.setText("0");
        assertEquals("请输入大于0的金额", toast());
        assertEquals("", amount.getText().toString());
        assertFalse(page.findViewById(R.id.p_w_submit).isEnabled());

        amount.setText("100");
        page.findViewById(R.id.p_w_submit).performClick();
        // Submitting creates the order on the server first, so the test waits for the next
        // activity to start.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(VERIFY_PWD, pay.getComponent().getClassName());
        // "R1" is the recharge order code the server returns, and is_wallet_pwd_set is passed
        // through from the data extra.
        assertEquals("R1", pay.getStringExtra("orderCode"));
        assertEquals("card-9", pay.getStringExtra("cardId"));
        assertEquals("1", pay.getStringExtra("is_wallet_pwd_set"));
    }

    @Test
    public void withdrawTakesOnlyAnAmountWithinTheBalanceAndLimits() {
        // 5000 cents is 50.00, so 60 exceeds the withdrawable balance while 20 does not.
        server.bankCards.addBalance("c1", 5000);
        WBalanceControllerActivity page = open(1001, "{\"is_wallet_pwd_set\":\"1\"}");
        waitFor(() -> page.findViewById(R.id.withdraw_to_card) != null && "招商银行储蓄卡(1234)".equals(text(page, R.id.withdraw_to_card)));
        EditText amount = page.findViewById(R.id.withdraw_num_in);
        TextView submit = page.findViewById(R.id.withdraw_btn);

        amount.setText("0.5");
        assertTrue(toast().startsWith("提现金额不能少于"));
        assertFalse(submit.isEnabled());
        amount.setText("60");
        assertEquals("提现金额超过可提现余额", toast());
        assertFalse(submit.isEnabled());

        amount.setText("20");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Withdraw starts the password check at once on click, with no wait for the server.
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(VERIFY_PWD, pay.getComponent().getClassName());
        // The fee is the amount in cents: 20 becomes "2000" and 20.3 becomes "2030".
        assertEquals("2000", pay.getStringExtra("fee"));
        assertEquals("card-9", pay.getStringExtra("cardId"));

        amount.setText("20.3");
        submit.performClick();
        assertEquals("2030", shadowOf(page).getNextStartedActivity().getStringExtra("fee"));
    }

    @Test
    public void balancePayShowsTheOrderFindsAForgottenPasswordAndMalformedDataOpensNothing() {
        // Balance pay shows the price and subject from the data extra without any server request,
        // so no wait is needed.
        WBalanceControllerActivity pay = open(1003, "{\"price\":\"12.00\",\"subject\":\"电影票\"}");
        assertEquals("电影票", text(pay, R.id.p_w_order_pname));
        assertEquals("12.00", text(pay, R.id.p_w_order_pay));

        pay.findViewById(R.id.p_w_order_pwdforget).performClick();
        Intent forgot = shadowOf(pay).getNextStartedActivity();
        assertEquals(WPayPwdControllerActivity.class.getName(), forgot.getComponent().getClassName());
        // The forgot-password link opens the pay-password controller with action 1002.
        assertEquals(1002, forgot.getIntExtra("actionId", 0));

        // Data that is not JSON leaves the main container without a fragment.
        WBalanceControllerActivity broken = open(1000, "not json");
        assertNull(broken.getSupportFragmentManager().findFragmentById(R.id.mainContainer));
    }

    @Test
    public void thePasswordCheckOverAnOrderClosesOnBack() {
        // The check is built directly with the extras a recharge submit sends.
        WPopVerifyPwdActivity check = Robolectric.buildActivity(WPopVerifyPwdActivity.class, new Intent()
                .putExtra("fromPage", "from_recharge").putExtra("orderCode", "R1").putExtra("cardId", "card-9"))
                .setup().get();
        assertEquals("输入支付密码", ((TextView) check.findViewById(R.id.phoneTitle)).getText().toString());
        assertTrue(check.findViewById(R.id.w_keyb_layout) != null);

        check.onBackPressed();
        // Advances main-looper time by 600 ms so a delayed close has run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(check.isFinishing());
    }
}
