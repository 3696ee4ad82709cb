/*
 * Runs the cashier activity QYCommonPayActivity under Robolectric against a local PayServer. It
 * covers a content product opened through the pay module, partner orders, coin and phone-bill
 * recharges, coupon exchange, closing, and links the server cannot resolve. setUp points net.hosts
 * at the server, then initializes RequestManager and PayManager with a test account before any
 * activity is built. Each test builds the activity from a deep-link intent and polls with waitFor
 * until the screen or the server's order table shows the expected state. Orders are read back by
 * id, the first being 00000001.
 */
package com.iqiyi.pay.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The older cashier as the pay module opens it for a content product (PayExBean 103 ->
 * PayNavigator.startSingleCashier -> QYCommonPayActivity -> SinglePayFragment), and its partner
 * order and QiDou recharge routes, loaded from the pay server stand-in, which never reports a pay.
 */
@RunWith(RobolectricTestRunner.class)
public class QYCommonPayActivityTest {
    private PayServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        // RequestManager gets an OkHttp executor before init, so the cashier's requests travel
        // over HTTP to the host named in net.hosts.
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // The account comes from PayManagerTest.account(), and the init callback does nothing.
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        // A plain started activity is the context the pay module launches the cashier from.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null while the view is not in the layout, so waits can test for it before the
        // page loads.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void aContentProductIsShownAndItsPayStaysUnpaid() {
        // The price 600 is shown as ¥6.00, that is 600 / 100 with two decimals.
        server.addContentProduct("film-1", "影片", 600);
        PayExBean bean = PayExBean.obtain(103);
        bean.pid = "film-1";
        bean.context = caller;
        ModuleManager.getInstance().getPayModule().sendDataToModule(bean);
        // Robolectric records the launched intent instead of starting the activity, so the test
        // builds the cashier from that intent itself.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, started).setup().get();

        waitFor(() -> text(cashier, R.id.title1) != null && text(cashier, R.id.title1).contains("影片"));
        assertEquals("¥6.00", text(cashier, R.id.title2));
        ViewGroup rows = (ViewGroup) ((ViewGroup) cashier.findViewById(R.id.paymentInfo)).getChildAt(0);
        // Two payment rows are listed; the second one is picked below.
        assertEquals(2, rows.getChildCount());

        // Alipay (49) for the product: the order is made, and no channel pays it
        rows.getChildAt(1).performClick();
        cashier.findViewById(R.id.submitBtn).performClick();
        // The server records one order with payType 49; it is then checked for the product id and
        // status 0.
        waitFor(() -> server.orderCount() == 1 && "49".equals(server.order("00000001").get("payType")));
        assertEquals("film-1", server.order("00000001").get("pid"));
        assertEquals("0", server.order("00000001").get("status"));
        // With no pay reported, the cashier stays open.
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void aPartnerOrderIsShownAndItsPayStaysUnpaid() {
        server.addPartnerOrder("ticket", "o-1", "影票 2张", 7600, "common");
        Intent intent = new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=common&partner=ticket&partner_order_no=o-1"));
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup().get();

        waitFor(() -> "影票 2张".equals(text(cashier, R.id.left_txt)));
        // The amount 7600 appears as a price starting with 76, that is 7600 / 100.
        assertTrue(text(cashier, R.id.price1).startsWith("76"));
        ViewGroup rows = (ViewGroup) ((ViewGroup) cashier.findViewById(R.id.page_linear_p2)).getChildAt(0);
        rows.getChildAt(1).performClick();
        cashier.findViewById(R.id.txt_submit).performClick();
        // Picking the second row and submitting creates one order with pay_type ALIPAYEASY for
        // partner order o-1, still at status 0.
        waitFor(() -> server.orderCount() == 1 && "ALIPAYEASY".equals(server.order("00000001").get("pay_type")));
        assertEquals("o-1", server.order("00000001").get("partner_order_no"));
        assertEquals("0", server.order("00000001").get("status"));
    }

    @Test
    public void closingTheOrderAndConfirmingEndsWithTheCancelState() {
        server.addPartnerOrder("ticket", "o-2", "影票", 3800, "common");
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=common&partner=ticket&partner_order_no=o-2"))).setup().get();
        waitFor(() -> "影票".equals(text(cashier, R.id.left_txt)));

        // The close button opens a confirm dialog whose orange button finishes the cashier with
        // result state 630003.
        cashier.findViewById(R.id.float_title_close_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(PayResources.ResId.qy_dialog_orange_btn).performClick();
        assertTrue(cashier.isFinishing());
        assertEquals(630003, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }

    @Test
    public void anUnknownOrderOrProductEndsTheCashier() {
        // An order number the server does not know finishes the cashier with state 650005.
        QYCommonPayActivity order = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=common&partner=ticket&partner_order_no=none"))).setup().get();
        waitFor(order::isFinishing);
        assertEquals(650005, shadowOf(order).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));

        // A product id the server does not know also finishes the cashier; its result state is not
        // checked.
        QYCommonPayActivity product = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/single?pid=none&singleCashierType=demand"))).setup().get();
        waitFor(product::isFinishing);

        // a link of no cashier type from an entry that loads nothing closes, leaving no empty screen
        QYCommonPayActivity entry = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?fromtype=5"))).setup().get();
        // No wait is needed, since the activity already finishes during setup.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aQiDouRechargeShowsTheServersAmounts() {
        server.addPartnerOrder("ticket", "q-1", "奇豆", 0, "qidou");
        Intent intent = new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=qidou&partner=ticket&partner_order_no=q-1"));
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup().get();

        waitFor(() -> cashier.findViewById(R.id.qdpayview) != null && cashier.findViewById(R.id.qdpayview).isShown());
        // Six amount cells are loaded; the next test edits the last one as the custom count.
        assertEquals(6, ((GridView) cashier.findViewById(R.id.qd_orders)).getAdapter().getCount());
        assertTrue(text(cashier, R.id.price1).startsWith("6"));
    }

    @Test
    public void aCustomCountEditedOutOfTheRangeLeavesNoAmountToPay() {
        server.addPartnerOrder("ticket", "q-2", "奇豆", 0, "qidou");
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=qidou&partner=ticket&partner_order_no=q-2"))).setup().get();
        waitFor(() -> cashier.findViewById(R.id.qdpayview) != null && cashier.findViewById(R.id.qdpayview).isShown()
                && ((GridView) cashier.findViewById(R.id.qd_orders)).getChildCount() == 6);

        TextView custom = ((GridView) cashier.findViewById(R.id.qd_orders)).getChildAt(5).findViewById(R.id.num_tv);
        custom.setText("50");
        // The custom count is set to 50 and then 2000. Submitting with 2000 shows the
        // pay_vip_input_amount toast and creates no order.
        custom.setText("2000");
        cashier.findViewById(R.id.txt_submit).performClick();
        // Checks that a toast exists and reads its text through PayManagerTest.latestToast.
        waitFor(() -> ShadowToast.getLatestToast() != null
                && cashier.getString(R.string.pay_vip_input_amount).equals(PayManagerTest.latestToast()));
        assertEquals(0, server.orderCount());
    }

    @Test
    public void aPhoneBillRechargeSendsTheCodeOrderButTheCodeConfirmsNoPay() {
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=tel_qidou&partner=ticket"))).setup().get();
        // All five phone-bill amounts must load before the phone is entered.
        waitFor(() -> cashier.findViewById(R.id.qd_phone_orders) != null
                && ((GridView) cashier.findViewById(R.id.qd_phone_orders)).getAdapter().getCount() == 5);

        ((TextView) cashier.findViewById(R.id.qd_phone_pay_tel_et)).setText("13800000000");
        cashier.findViewById(R.id.qd_phone_pay_code_sub).performClick();
        // Asking for the code creates one order carrying the phone number and moves focus to the
        // code field.
        waitFor(() -> server.orderCount() == 1 && cashier.findViewById(R.id.qd_phone_pay_code_et).hasFocus());
        assertEquals("13800000000", server.order("00000001").get("mobile"));

        ((TextView) cashier.findViewById(R.id.qd_phone_pay_code_et)).setText("123456");
        cashier.findViewById(R.id.txt_phone_submit).performClick();
        // Submitting the code ends in a toast compared verbatim, and the order stays at status 0.
        waitFor(() -> ShadowToast.getLatestToast() != null && "话费支付未完成".equals(PayManagerTest.latestToast()));
        assertEquals("0", server.order("00000001").get("status"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void aCouponCodeThePayServerDoesNotKnowIsRefused() {
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, new Intent().setData(Uri.parse(
                "iqiyi://mobile/payment/common?cashierType=coupon"))).setup().get();
        ((TextView) cashier.findViewById(R.id.p_vipcoupon_code_input)).setText("CODE-1");
        cashier.findViewById(R.id.p_vipcoupon_exchange_btn).performClick();
        // A code the server does not know ends in a toast compared verbatim, and the cashier stays
        // open.
        waitFor(() -> ShadowToast.getLatestToast() != null && "券码不存在".equals(PayManagerTest.latestToast()));
        assertFalse(cashier.isFinishing());
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 3000 rounds, each idling the main looper and then sleeping 20 ms, about 60 seconds
        // in all. Unlike the account tests' waits, it fails with "timed out" if the condition is
        // still false.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is re-flagged on the thread and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
