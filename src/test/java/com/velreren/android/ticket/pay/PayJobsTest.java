/*
 * Drives the pay screens with real activities and local account, pay and ticket servers. Each test
 * starts from the sign-in in signIn. cashierOfSeatOrder locks seats, opens the order pay screen
 * and follows its started intent into the cashier. The player buy tests call PlayerPayUtils and
 * pick up the screen that the application then starts. The helpers find views by shown text, tap
 * the nearest clickable view and wait on the main looper until a condition holds.
 */
package com.velreren.android.ticket.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.pay.vip.activity.PhonePayActivity;
import com.iqiyi.payment.qq.QQCallbackActivity;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.mecomponent.ui.OrderPayActivity;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.server.TicketServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import loopback.AccountServer;
import loopback.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.net.toolbox.HostSetting;

/**
 * The pay jobs as the app runs them from its start (the pay SDK set up there, with the app's own
 * account): a signed-in user pays a ticket order at the cashier, which the pay server knows from
 * the ticket server; the player's VIP, fun and single-content buys open their cashiers; the QiDou
 * phone-bill page opens. No pay channel pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Started in signIn and stopped in signOut for every test.
     */
    private AccountServer account;
    /**
     * Also read by the VIP test, which counts the orders it has received.
     */
    private PayServer pay;

    @Before
    public void signIn() throws Exception {
        // The ticket server is reset here and again in signOut, so seats locked by one test are
        // free in the next.
        TicketServer.reset();
        account = new AccountServer();
        pay = PayServer.start();
        // The pay server gets the ticket server under the app's id, so that it can look up the
        // ticket orders the cashier pays.
        pay.addPartnerServer(ApiParams.appId, TicketServer.start());
        // Both servers' host settings are joined by a comma into the one property the network
        // stack reads.
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting() + "," + pay.hostsSetting());
        // The order pay screen and the cashiers need a signed-in user.
        MeScreensTest.signIn("13800001234");
    }

    @After
    public void signOut() throws Exception {
        // Teardown runs in reverse: sign out, drop the host setting, stop both servers, then clear
        // the ticket data.
        com.iqiyi.passportsdk.Passport.logout(false);
        System.clearProperty(HostSetting.PROPERTY);
        account.stop();
        pay.stop();
        TicketServer.reset();
    }

    @Test
    public void aSeatOrderOpensTheCashierWithItsSubjectAmountAndPayTypes() throws Exception {
        QYCommonPayActivity cashier = cashierOfSeatOrder().get();
        // The two seats locked in cashierOfSeatOrder come to ¥70.00.
        assertEquals("¥70.00", text(cashier, R.id.priceTitle));
        // The first pay types, in order, are WeChat Pay, Alipay and "more payment methods";
        // startsWith allows more text to follow.
        assertTrue(texts(cashier.findViewById(R.id.page_linear_p2)).startsWith("微信支付 支付宝 更多支付方式"));
    }

    @Test
    public void eachPayTypeReachesItsChannelAndTheCashierShowsItsAnswer() throws Exception {
        // The controller is kept rather than just the activity, so the cashier can be paused and
        // resumed around the QQ callback screen.
        ActivityController<QYCommonPayActivity> controller = cashierOfSeatOrder();
        QYCommonPayActivity cashier = controller.get();
        // WeChat is not installed here
        payWith(cashier, "微信支付");
        // The toast asks the user to install WeChat first.
        waitFor(() -> "请先安装微信".equals(toast()));
        // QQ's wallet takes the order and answers through the app's callback screen: not paid
        cashier.findViewById(R.id.other_pay_method).performClick();
        payWith(cashier, "QQ钱包");
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent answer = shadowOf(cashier).getNextStartedActivity();
        // The intent is resolved through the package manager to check that it reaches the app's
        // own QQ callback screen.
        assertEquals(QQCallbackActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.name);
        // The cashier is paused while the callback screen runs, as it would be behind that screen.
        controller.pause();
        // The callback screen passes the answer on and finishes at once.
        assertTrue(Robolectric.buildActivity(QQCallbackActivity.class, answer).create().get().isFinishing());
        // On resume the cashier handles the answer and shows the toast saying the QQ Wallet
        // payment was not completed.
        controller.resume();
        waitFor(() -> "QQ钱包支付未完成".equals(toast()));
        // card pay goes on to the wallet, which asks for a card first
        payWith(cashier, "银行卡");
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        // Card pay starts the wallet's bank card screen, which asks for a card first.
        assertEquals("com.iqiyi.pay.wallet.bankcard.activities.WBankCardControllerActivity",
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQiDouPhoneBillPageOpensForTheSignedInUser() throws Exception {
        // The cashier type tel_qidou in the opening URI selects the QiDou phone-bill page.
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(
                android.net.Uri.parse("iqiyi://mobile/payment/common?cashierType=tel_qidou&partner=qidou"))).setup().get();
        // The page is ready once its grid of phone-bill choices holds 5 entries.
        waitFor(() -> cashier.findViewById(R.id.qd_phone_orders) != null
                && ((GridView) cashier.findViewById(R.id.qd_phone_orders)).getAdapter().getCount() == 5);
    }

    @Test
    public void thePlayersVipBuyOpensTheVipCashierWhereTheSignedInUserPays() throws Exception {
        PlayerPayUtils.toGoldVip("vip", "svc", "1001", "fr", "fc");
        PhonePayActivity cashier = open(PhonePayActivity.class);
        int payButton = org.velreren.android.video.pay.R.id.do_pay_btn;
        // The VIP cashier is ready once its pay button exists and the price ¥248 is shown.
        waitFor(() -> cashier.findViewById(payButton) != null && texts(cashier.getWindow().getDecorView()).contains("¥248"));
        withText(cashier.getWindow().getDecorView(), "支付宝").performClick();
        cashier.findViewById(payButton).performClick();
        // Choosing Alipay and paying sends exactly one order to the pay server.
        waitFor(() -> pay.orderCount() == 1);
        // The pay server keeps that first order as 00000001, and its payType is the value the
        // Alipay choice sends.
        assertEquals("49", pay.order("00000001").get("payType"));
        // Google Play's billing service isn't there; web pay opens the VIP server's pay page
        withText(cashier.getWindow().getDecorView(), "Google Play").performClick();
        cashier.findViewById(payButton).performClick();
        // Without the billing service, the Google Play attempt ends in a dialog whose loading text
        // reads "payment failed".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "支付失败".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), org.velreren.android.video.pay.R.id.loadingtext)));
        // The failure dialog is dismissed before web pay is chosen.
        ShadowDialog.getLatestDialog().dismiss();
        withText(cashier.getWindow().getDecorView(), "网页支付").performClick();
        cashier.findViewById(payButton).performClick();
        Intent web = shadowOf(cashier).getNextStartedActivity();
        assertEquals("com.iqiyi.payment.activity.H5PayActivity", web.getComponent().getClassName());
        // Web pay starts the H5 pay screen at the VIP pay page for the 12-month product.
        assertTrue(web.getStringExtra("url").startsWith("https://vip.example/pay/dopay.action?pid=vip-12m"));
    }

    @Test
    public void thePlayersFunBuyPaysItsOrderInTheCommonCashier() throws Exception {
        PlayerPayUtils.toFunVip("fun", "svc", "1001", "fr", "fc");
        PhonePayActivity fun = open(PhonePayActivity.class);
        // This local pay holds a button id and hides the pay server field inside this method.
        int pay = org.velreren.android.video.pay.R.id.do_pay_btn;
        waitFor(() -> fun.findViewById(pay) != null && fun.findViewById(pay).isShown());
        fun.findViewById(pay).performClick();
        waitFor(() -> shadowOf(fun).peekNextStartedActivity() != null);
        // The fun buy hands on to the common cashier through the intent the fun screen starts.
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class,
                shadowOf(fun).getNextStartedActivity()).setup().get();
        // The subject reads as a one-month fun membership, priced ¥25.00 on the next line.
        waitFor(() -> "趣味会员 1个月".equals(text(cashier, R.id.subjectTitle)));
        assertEquals("¥25.00", text(cashier, R.id.priceTitle));
    }

    @Test
    public void thePlayersSingleContentBuyOpensTheSingleCashierForTheContent() throws Exception {
        PlayerPayUtils.toDemandPay("demand-1001", "svc", "1001", "fr", "fc");
        // This cashier is a different class from the commoncashier QYCommonPayActivity imported
        // above.
        com.iqiyi.pay.common.activity.QYCommonPayActivity cashier = open(com.iqiyi.pay.common.activity.QYCommonPayActivity.class);
        // The subject names the content followed by "on demand".
        waitFor(() -> texts(cashier.getWindow().getDecorView()).contains("The Long Voyage 点播"));
        assertTrue(texts(cashier.getWindow().getDecorView()).contains("¥6.00"));
    }

    /** A user's seat order as the order pay screen hands it to the cashier. */
    private static ActivityController<QYCommonPayActivity> cashierOfSeatOrder() throws Exception {
        // Two seats in session 5001, joined by a comma, become a single locked order.
        Map<String, String> seats = new HashMap<>();
        seats.put("sessionId", "5001");
        seats.put("seatId", "5001-1-1,5001-1-2");
        String orderId = RxHttp.getInstance().getApiService().lockMovieOrder(seats).blockingFirst().data.orderId;
        Activity screen = Robolectric.buildActivity(OrderPayActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("from", "app:seatmap")).setup().get();
        View payButton = screen.findViewById(com.velreren.android.ticket.R.id.order_pay_activity_tv_pay);
        // The screen shows the seats as row 1 seat 1 and row 1 seat 2 once the order has loaded,
        // and only then is pay tapped.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("1排1座 1排2座"));
        payButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<QYCommonPayActivity> cashier = Robolectric.buildActivity(QYCommonPayActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        // The cashier is ready once its subject names the film and 2 tickets.
        waitFor(() -> "The Long Voyage 2张".equals(text(cashier.get(), R.id.subjectTitle)));
        return cashier;
    }

    private static void payWith(Activity cashier, String payType) {
        // The toast record is cleared so that toast() reports only the answer to this attempt.
        ShadowToast.reset();
        withText(cashier.findViewById(R.id.page_linear_p2), payType).performClick();
        cashier.findViewById(R.id.submitButton).performClick();
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // The pay SDK starts these screens from the application, so the next intent is taken from
        // the application's shadow and not from an activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String toast() {
        // Null until some toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null : PayManagerTest.latestToast();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null when no view under root has that id.
        return view == null ? null : view.getText().toString();
    }

    /** The texts shown under a view, in layout order, space-separated. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // isShown also checks the ancestors, so text inside hidden groups is left out even though
        // the recursion below still visits it.
        if (view instanceof TextView && view.isShown()) {
            // The space after each text lets callers match runs such as "1排1座 1排2座".
            all.append(((TextView) view).getText()).append(' ');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The view a tap on the text reaches: the text's nearest clickable view. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // Climbs to the first clickable ancestor; if none is clickable it stops at the topmost
            // view.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first: the first matching text in layout order wins, and null means no text
        // matched, so a caller's performClick would throw.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 6000 rounds of 10 ms sleep, about a minute, with main-looper tasks run each round
        // so replies from other threads can reach the UI.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false at the limit fails the test.
        assertTrue(done.getAsBoolean());
    }
}
