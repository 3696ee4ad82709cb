/*
 * Drives a bank-card payment from the payment engine's CARDPAY step into WBankCardPayActivity,
 * with every request going to a local PayServer. setUp starts the server, points the request layer
 * at it, initialises the base PayManager with a proxied account and binds card-1 to user c1.
 * startCardPay runs the engine and returns the intent it starts, and payByCard opens that intent
 * as the card-pay page. The tests then type on the page's pop-up keyboard and read the result
 * dialog. Each pay callback writes into the shared outcome slot, which stays null until the engine
 * reports a result.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.payment.interceptor.PayDialogImpl;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.model.PayError;
import com.velreren.financesdk.forpay.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * Card pay as the cashier starts it: the engine's CARDPAY step opens the card-pay SDK's screen on the
 * chosen card, the pay code goes to the bank, which asks for an SMS code and never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardPayActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown; its cardPayments record holds the last
     * SMS code the bank sent, which the tests type back in.
     */
    private PayServer server;
    /**
     * One slot, so the anonymous pay callback can write to it; it holds a PayError on failure,
     * "paid" on either success callback, and null while the engine has reported nothing.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        // The request layer reads net.hosts, so every host resolves to the local server; tearDown
        // clears it so later tests don't reach a stopped server.
        System.setProperty("net.hosts", server.hostsSetting());
        // The executor is installed before init, so card-pay requests travel over OkHttp to the
        // server set just above.
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // the cashier sends the user's name as the order's authcookie, the card SDK the auth cookie
        AccountProvider account = (AccountProvider) Proxy.newProxyInstance(AccountProvider.class.getClassLoader(),
                new Class[]{AccountProvider.class}, (proxy, method, args) -> {
                    // Any method not listed answers false when it returns boolean and null
                    // otherwise; both getAuthCookie and getUserName give "c1", the user the card
                    // is bound to below.
                    switch (method.getName()) {
                        case "getAuthCookie":
                        case "getUserName": return "c1";
                        case "isLogin": return true;
                        case "getChannelId": return 9;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // Fully qualified because the imported PayManager is the payment engine, not the base
        // SDK's manager that holds the account provider.
        com.iqiyi.basepay.api.PayManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new PayConfig.Builder().setAccountProvider(account).setInitCallback(c -> { }).build());
        // Only card-1 is bound to c1, so startCardPay("card-9") takes the unbound-card path.
        server.bankCards.addCard("c1", "card-1", "CMB", "招商银行", "储蓄卡", "1234");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /** The cashier pays by a card: the engine's card step opens the screen the card-pay SDK chooses. */
    private Intent startCardPay(String cardId) {
        // setup() runs the plain activity through its lifecycle so it can start other activities
        // and shadowOf can record them.
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager engine = PayManager.create(1, cashier, null, new PayDialogImpl(cashier));
        // Registered before pay, so the page opened later reports its cancel back to this engine
        // and its callback, as the back-press test shows.
        PayManager.setInstance(engine);
        com.iqiyi.payment.model2.PayConfig order = new com.iqiyi.payment.model2.PayConfig();
        order.partner = "ticket";
        order.partnerOrderNo = "o-1";
        order.payType = "CARDPAY";
        order.amount = "3800";
        order.cardId = cardId;
        // Both success callbacks store the same "paid", so the tests tell outcomes apart only by
        // PayError versus string.
        engine.pay("CARDPAY", order, new PayInterceptor.InterceptorCallback() {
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
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns the same one.
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        return shadowOf(cashier).getNextStartedActivity();
    }

    /** The cashier pays by the bound card: the SDK's card-pay screen opens on it. */
    private WBankCardPayActivity payByCard() {
        Intent intent = startCardPay("card-1");
        // The class is checked first, so a wrong route fails here and not later as a missing view.
        assertEquals(WBankCardPayActivity.class.getName(), intent.getComponent().getClassName());
        WBankCardPayActivity page = Robolectric.buildActivity(WBankCardPayActivity.class, intent).setup().get();
        // the page shows the card and the way to pay once it has slid in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return page;
    }

    /** Taps the code boxes and types on the SDK's random keyboard that opens, as the user taps its digits. */
    private static void type(View boxes, String digits) {
        // Clicking the input opens the keyboard; getLatestPopupWindow assumes the keyboard is the
        // newest popup shown.
        boxes.findViewById(R.id.edt_pwdinput).performClick();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            // Keys are found by their tag, the digit as a string, because the keyboard is random
            // and a key's position can't be relied on.
            keyboard.getContentView().findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** The message of the result dialog on screen, or null. */
    private static String dialogMessage() {
        // Dismissed dialogs are skipped, and the first showing dialog that has the message view
        // gives the text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.p_view_dialog_msgsub) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theBankAsksForAnSmsCodeAndRefusesThePayment() {
        WBankCardPayActivity page = payByCard();
        assertEquals("招商银行储蓄卡(1234)", ((TextView) page.findViewById(R.id.p_w_pay_by_bank_card_name)).getText().toString());

        // The six-digit pay code makes the bank ask for an SMS code before any payment.
        type(page.findViewById(R.id.input_pwd_layout), "123456");
        waitFor(page::isSmsDialogShowing);
        // The code is read from the server only after the SMS dialog shows, so it is the one just
        // sent for this payment.
        type(page.findViewById(R.id.sms_dialog), server.cardPayments.lastSmsCode());
        waitFor(() -> dialogMessage() != null);
        assertEquals("该银行暂不支持此笔支付，请更换支付方式", dialogMessage());
        // The refusal leaves the page open, so the cashier has no result yet.
        assertNull(outcome[0]);

        // leaving the screen reports the user's cancel (-199), which fails the cashier's pay
        page.onBackPressed();
        waitFor(() -> outcome[0] != null);
        assertTrue(outcome[0] instanceof PayError);
        assertEquals("-199", ((PayError) outcome[0]).getErrorCode());
    }

    @Test
    public void theDeleteKeyTakesBackTheLastDigit() {
        WBankCardPayActivity page = payByCard();
        View boxes = page.findViewById(R.id.input_pwd_layout);
        // Worked case: 12345, delete gives 1234, then 6 gives 12346 with five digits and the
        // keyboard stays; 7 is the sixth digit and closes it.
        type(boxes, "12345");
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the keyboard's bottom row: blank, 0, delete
        ViewGroup keys = keyboard.getContentView().findViewById(R.id.w_keyb_layout);
        // The delete key has no digit tag, so it is found by position: the last key of the last
        // row.
        ViewGroup bottom = (ViewGroup) keys.getChildAt(keys.getChildCount() - 1);
        bottom.getChildAt(bottom.getChildCount() - 1).performClick();
        type(boxes, "6");
        assertTrue(keyboard.isShowing());
        type(boxes, "7");
        assertFalse(keyboard.isShowing());
    }

    @Test
    public void aCardTheUserHasNotBoundOpensTheBindingController() {
        Intent intent = startCardPay("card-9");
        // The engine routes an unbound card to the binding controller, not to the card-pay page.
        assertEquals("com.iqiyi.pay.wallet.bankcard.activities.WBankCardControllerActivity", intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("actionId", 0));
    }

    @Test
    public void theForgottenPasswordLinkOpensThePayPasswordFlow() {
        WBankCardPayActivity page = payByCard();
        page.findViewById(R.id.p_w_pay_by_bank_card_forget).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WPayPwdControllerActivity.class.getName(), intent.getComponent().getClassName());
        // 1002 is the action the password controller's tests also see after its forgotten-password
        // link.
        assertEquals(1002, intent.getIntExtra("actionId", 0));
    }

    @Test
    public void theResentSmsCodeIsTheOneTheBankChecks() {
        WBankCardPayActivity page = payByCard();
        type(page.findViewById(R.id.input_pwd_layout), "123456");
        waitFor(page::isSmsDialogShowing);
        String first = server.cardPayments.lastSmsCode();
        // the dialog's resend, as its countdown over lets the user tap it; a second on, the countdown's first tick
        page.findViewById(R.id.sendSms).performClick();
        // Waiting until the server's code changes proves the resend reached the bank.
        waitFor(() -> !first.equals(server.cardPayments.lastSmsCode()));
        // This waits 1.5 s of real time, past the one-second first countdown tick the comment
        // above describes.
        long tick = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > tick);
        // Typing the new code gets the same refusal as the first test, so the bank accepted the
        // resent code and not the old one.
        type(page.findViewById(R.id.sms_dialog), server.cardPayments.lastSmsCode());
        waitFor(() -> dialogMessage() != null);
        assertEquals("该银行暂不支持此笔支付，请更换支付方式", dialogMessage());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        WBankCardPayActivity page = payByCard();
        type(page.findViewById(R.id.input_pwd_layout), "123456");
        waitFor(page::isSmsDialogShowing);
        // Picks a code that always differs from the real one: 111111 if the server happened to
        // send 000000, otherwise 000000.
        String wrong = "000000".equals(server.cardPayments.lastSmsCode()) ? "111111" : "000000";
        type(page.findViewById(R.id.sms_dialog), wrong);
        waitFor(() -> dialogMessage() != null);
        assertEquals("短信验证码错误", dialogMessage());
    }
}
