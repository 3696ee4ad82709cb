/*
 * Drives the common cashier end to end. Each test registers a partner order with a local
 * PayServer, opens the cashier through QYPayTask.toCommonCashier, and waits while real OkHttp
 * requests, routed by the "net.hosts" property, load the page. setUp starts the server, sets that
 * property, wires RequestManager to OkHttp, signs in the test account and builds the calling
 * activity; tearDown clears the property and stops the server. The tests cover a plain order,
 * cancelling, a timed-out order, a load error, a signed-out user, a QiDou recharge and a
 * phone-bill recharge. waitFor keeps the main looper running while answers arrive on network
 * threads.
 */
package com.iqiyi.commoncashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.fragment.CommonPayFragment;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.parser.CashierInfoParser;
import com.velreren.net.request.RequestManager;

import net.misarex.OkHttpRequestExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The common cashier as the pay SDK opens it (QYPayTask -> PayNavigator -> QYCommonPayActivity),
 * loading its order from the pay server stand-in, which never reports an order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class QYCommonPayActivityTest {
    private PayServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        // Sends the pay hosts to this server's port for the whole test; tearDown clears the
        // property again.
        System.setProperty("net.hosts", server.hostsSetting());
        Context app = RuntimeEnvironment.getApplication();
        // Requests go through a real OkHttpClient, so answers come back on other threads and the
        // tests must poll with waitFor.
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient())).init(app);
        // The cashier needs an initialised, signed-in PayManager to load. The signed-out test
        // re-runs init with a logged-out account.
        signIn(PayManagerTest.account());
        // A started plain activity that launches the cashier and receives its result.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    private static void signIn(AccountProvider account) {
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new PayConfig.Builder().setAccountProvider(account).setInitCallback(c -> { }).build());
    }

    /** Opens the cashier for the partner order "ticket"/orderNo as the ticket app does. */
    private QYCommonPayActivity open(String orderNo, String cashierType) {
        // The task starts an activity for result on the caller. That intent is then replayed into
        // a real QYCommonPayActivity so its lifecycle runs.
        QYPayTask.toCommonCashier(caller, new PayConfiguration.Builder().setPartner("ticket")
                .setPartnerOrderNo(orderNo).setCommonCashierType(cashierType).setFromtype(0x4201).build());
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        return Robolectric.buildActivity(QYCommonPayActivity.class, started.intent).setup().get();
    }

    /**
     * Returns null when the view is absent, as on the signed-out path, where the order page never
     * inflates.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theCashierShowsTheOrderAndItsPayStaysUnpaid() {
        // The fee is in hundredths: 7600 / 100 gives the "¥76.00" asserted below.
        server.addPartnerOrder("ticket", "o-1", "影票 2张", 7600, "common");
        QYCommonPayActivity cashier = open("o-1", "common");
        waitFor(() -> "影票 2张".equals(text(cashier, R.id.subjectTitle)));
        assertEquals("¥76.00", text(cashier, R.id.priceTitle));
        // A countdown from 15 minutes, so it reads 15:00 or 14:xx depending on how long loading
        // took.
        assertTrue(text(cashier, R.id.timeTitle).matches("1[45]:\\d\\d"));

        // the unfolded pay types, WeChat first and chosen; QQ Wallet waits behind "more pay types"
        ViewGroup rows = (ViewGroup) ((ViewGroup) cashier.findViewById(R.id.page_linear_p2)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        // WeChat is not installed here: its row is greyed, Alipay's is not
        assertEquals(0x80333333, ((TextView) rows.getChildAt(0).findViewById(R.id.txt_p1)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) rows.getChildAt(1).findViewById(R.id.txt_p1)).getCurrentTextColor());
        // isShown also requires every ancestor to be visible, so this checks that the folded list
        // really appears only after the tap.
        View folded = cashier.findViewById(R.id.pay_method_list_fold);
        assertFalse(folded.isShown());
        cashier.findViewById(R.id.other_pay_method).performClick();
        assertTrue(folded.isShown());
        // pick Alipay and pay
        rows.getChildAt(1).performClick();
        cashier.findViewById(R.id.submitButton).performClick();

        // Waits both for the server to hold order "00000001" and for the loading spinner to hide.
        // Either alone could let the assertions run before the answer is applied.
        waitFor(() -> server.order("00000001") != null && !cashier.findViewById(R.id.submitLoading).isShown());
        assertEquals("支付失败", PayManagerTest.latestToast());
        assertEquals("o-1", server.order("00000001").get("partner_order_no"));
        assertEquals("ALIPAYEASY", server.order("00000001").get("pay_type"));
        // Status "0" means the server left the order unpaid; the failure toast appears and the
        // cashier stays open for another try.
        assertEquals("0", server.order("00000001").get("status"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void closingAndConfirmingEndsWithTheCancelState() {
        server.addPartnerOrder("ticket", "o-2", "影票", 3800, "common");
        QYCommonPayActivity cashier = open("o-2", "common");
        waitFor(() -> "影票".equals(text(cashier, R.id.subjectTitle)));

        // Closing asks for confirmation in a dialog; the orange button confirms the exit.
        cashier.findViewById(R.id.float_title_close_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(PayResources.ResId.qy_dialog_orange_btn).performClick();

        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        // The result code is RESULT_OK even on cancel, so the PAY_RESULT_STATE extra (630003 here)
        // is what tells this outcome apart.
        assertEquals(630003, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }

    @Test
    public void anOrderWhoseTimeHasRunOutCannotBeSubmitted() throws Exception {
        server.addPartnerOrder("ticket", "o-4", "影票", 3800, "common");
        QYCommonPayActivity cashier = open("o-4", "common");
        waitFor(() -> "影票".equals(text(cashier, R.id.subjectTitle)));

        // the order's page as the pay server answers it once its 15 minutes are over
        CashierInfo expired = (CashierInfo) ((CashierInfoResponse) new CashierInfoParser().parse(new JSONObject(
                "{code:A00000,data:{cashier_type:common,subject:影票,fee:3800,remain_seconds:0,"
                        + "pay_types:[{pay_type:ALIPAYEASY,name:支付宝,default_flag:1}]}}"))).data;
        ((CommonPayFragment) cashier.getSupportFragmentManager().getFragments().get(0)).onCashierInfoLoaded(expired);

        // Calling the first fragment's onCashierInfoLoaded directly with remain_seconds 0 skips
        // the network. The submit button then shows the timed-out text and stops taking clicks.
        assertEquals("订单已超时", text(cashier, R.id.submitButton));
        assertFalse(cashier.findViewById(R.id.submitButton).isClickable());
    }

    @Test
    public void anOrderThePayServerDoesNotKnowEndsWithTheLoadErrorState() {
        // No order was added for "unknown", so loading fails. The cashier finishes itself with
        // state 650005 and toasts a retry message.
        QYCommonPayActivity cashier = open("unknown", "common");
        waitFor(cashier::isFinishing);
        assertEquals(650005, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
        assertEquals("获取数据失败，请稍后重试", PayManagerTest.latestToast());
    }

    @Test
    public void aSignedOutUserIsAskedToSignInAndNothingLoads() {
        // Re-runs init with a logged-out account before opening, replacing the signed-in one from
        // setUp.
        signIn(PayManagerTest.loggedOut());
        server.addPartnerOrder("ticket", "o-3", "影票", 3800, "common");
        QYCommonPayActivity cashier = open("o-3", "common");
        // Checked without waitFor: the cashier finishes during setup and never inflates the order
        // page, so subjectTitle is null.
        assertTrue(cashier.isFinishing());
        assertEquals("请先登录", PayManagerTest.latestToast());
        assertNull(cashier.findViewById(R.id.subjectTitle));
    }

    @Test
    public void theQiDouRechargeShowsTheServersAmounts() {
        // A "qidou" order with fee 0 opens the recharge grid, whose six amounts are asserted
        // below.
        server.addPartnerOrder("ticket", "q-1", "奇豆", 0, "qidou");
        QYCommonPayActivity cashier = open("q-1", "qidou");
        waitFor(() -> cashier.findViewById(R.id.qdpayview) != null && cashier.findViewById(R.id.qdpayview).isShown());
        GridView amounts = cashier.findViewById(R.id.qd_orders);
        assertEquals(6, amounts.getAdapter().getCount());
        // price1 follows the selected tile; the first tile, 6元, starts selected.
        assertEquals("6元", text(cashier, R.id.price1));

        // a finger on a tile's label (3000奇豆) picks that tile
        View label = amounts.getChildAt(2).findViewById(R.id.name_tv);
        // The touch is sent through the decor view at the label's window position, one pixel in,
        // so the grid's own touch handling picks the tile.
        int[] at = new int[2];
        label.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            cashier.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        // Runs what the touch queued on the main looper before the price is read.
        ShadowLooper.idleMainLooper();
        assertEquals("30元", text(cashier, R.id.price1));
    }

    @Test
    public void aPhoneBillRechargeSendsTheOrderButTheCodeConfirmsNoPay() {
        // No order is registered for "t-1". Submitting the phone number is what creates order
        // "00000001" with that mobile.
        QYCommonPayActivity cashier = open("t-1", "tel_qidou");
        waitFor(() -> cashier.findViewById(R.id.qd_phone_orders) != null
                && ((GridView) cashier.findViewById(R.id.qd_phone_orders)).getAdapter().getCount() == 5);

        ((TextView) cashier.findViewById(R.id.qd_phone_pay_tel_et)).setText("13800000000");
        cashier.findViewById(R.id.txt_phone_submit).performClick();
        waitFor(() -> cashier.findViewById(R.id.p_half_screen_pay).isShown());
        assertEquals("13800000000", server.order("00000001").get("mobile"));

        ((TextView) cashier.findViewById(R.id.editView)).setText("123456");
        cashier.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "话费支付未完成".equals(PayManagerTest.latestToast()));
        assertEquals("0", server.order("00000001").get("status"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void aPhoneNumberSubmittedBeforeTheAmountsHaveComeSendsNothing() throws Exception {
        // A socket that accepts connections but never answers keeps the amounts request pending;
        // port 0 takes any free port.
        try (ServerSocket silent = new ServerSocket(0)) {
            // the QiDou account server takes the request and has not answered yet
            System.setProperty("net.hosts", "account.example=127.0.0.1:" + silent.getLocalPort() + "," + server.hostsSetting());
            QYCommonPayActivity cashier = open("t-2", "tel_qidou");
            // Cancels the dialog shown while the amounts are pending, so the page takes input.
            ShadowDialog.getLatestDialog().cancel();

            ((TextView) cashier.findViewById(R.id.qd_phone_pay_tel_et)).setText("13800000000");
            cashier.findViewById(R.id.txt_phone_submit).performClick();
            ShadowLooper.idleMainLooper();
            // With no amounts loaded, submitting sends no order and the cashier stays open.
            assertNull(server.order("00000001"));
            assertFalse(cashier.isFinishing());
        }
    }

    /**
     * Polls up to 3000 rounds, idling the main looper and sleeping 20 ms each time, so about 60 s
     * at most. A final check then fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Later sleeps then throw at once, so the remaining
                // rounds run without pausing.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
