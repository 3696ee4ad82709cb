/*
 * Opens the VIP cashier through QYPayTask from a plain caller activity and checks its pages
 * against a local PayServer. setUp signs in a logged-out account, and signIn re-inits PayManager
 * mid-test to switch users while the cashier stays open. The cashier's products, the coupon list,
 * the auto-renew dialog and refused links are checked through views, toasts, dialogs and the
 * server's recorded orders. find and waitFor locate views by text and poll until the network
 * results arrive.
 */
package com.iqiyi.pay.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.pay.coupon.activities.VipCouponListActivity;
import com.iqiyi.paywidget.views.VipTitleBar;
import com.velreren.net.request.RequestManager;

import net.misarex.OkHttpRequestExecutor;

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
import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The VIP cashier as the pay SDK opens it (QYPayTask.toVipCashier -> PayNavigator ->
 * PhonePayActivity), with its pages loaded from the VIP server stand-in, which never reports a
 * pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePayActivityTest {
    private PayServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // Tests start as a guest; the ones that need a user sign in themselves.
        signIn(PayManagerTest.loggedOut());
        // QYPayTask needs an activity to start the cashier for a result.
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

    private PhonePayActivity open(PayConfiguration configuration) {
        QYPayTask.toVipCashier(caller, configuration);
        // The cashier is started for a result, so the intent is read from the caller's for-result
        // queue.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PhonePayActivity.class, started.intent).setup().get();
    }

    @Test
    public void theVipCashierShowsTheServersProductsAndAGuestMustSignInToPay() {
        PhonePayActivity cashier = open(new PayConfiguration.Builder().setVipCashierType("vip").build());
        RecyclerView products = cashier.findViewById(R.id.productRecyleView);
        // Three products is the full list the server returns.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        // One more drain after the adapter fills lets the selected product's price bind into the
        // view beside the button.
        ShadowLooper.idleMainLooper();
        TextView pay = cashier.findViewById(R.id.do_pay_btn);
        // The price is the first child of the pay button's parent and begins with ¥248.
        assertTrue(((TextView) ((ViewGroup) pay.getParent()).getChildAt(0)).getText().toString().startsWith("¥248"));

        pay.performClick();
        assertEquals("请先登录", PayManagerTest.latestToast());
        // The guest's click is refused locally: the toast shows and no order reaches the server.
        assertEquals(0, server.orderCount());

        // signed in, the user pays with Alipay: the VIP server makes the order, no channel pays it
        signIn(PayManagerTest.account());
        // Picks the pay-method row by its Alipay label, since the row has no fixed id.
        find(cashier.findViewById(R.id.paymethod_line), "支付宝").performClick();
        pay.performClick();
        // Order 00000001 is the first order the server makes. Its payType reflects the chosen
        // method, and status "0" means it stays unpaid.
        waitFor(() -> server.orderCount() == 1 && "49".equals(server.order("00000001").get("payType")));
        assertEquals("vip-12m", server.order("00000001").get("pid"));
        assertEquals("0", server.order("00000001").get("status"));
    }

    @Test
    public void theCouponListHasNoCouponAndAnUnknownCodeIsRefused() {
        PhonePayActivity cashier = open(new PayConfiguration.Builder().setVipCashierType("vip").build());
        RecyclerView products = cashier.findViewById(R.id.productRecyleView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        signIn(PayManagerTest.account());
        cashier.findViewById(R.id.coupon_pannel).performClick();
        Intent intent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        // The coupon page receives the amount "12" from the cashier.
        assertEquals("12", intent.getStringExtra("amount"));

        VipCouponListActivity coupons = Robolectric.buildActivity(VipCouponListActivity.class, intent).setup().get();
        waitFor(() -> coupons.findViewById(R.id.list_empty_layout).isShown());
        coupons.findViewById(R.id.add).performClick();
        ((TextView) coupons.findViewById(R.id.p_vipcoupon_code_input)).setText("NO-SUCH-CODE");
        // Resetting toasts makes waitFor see only the toast this click causes.
        ShadowToast.reset();
        coupons.findViewById(R.id.p_vipcoupon_exchange_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("券码不存在", PayManagerTest.latestToast());

        // with the server gone, the exchange's loading closes on the network error
        server.stop();
        ((TextView) coupons.findViewById(R.id.p_vipcoupon_code_input)).setText("WEEKEND10");
        ShadowToast.reset();
        coupons.findViewById(R.id.p_vipcoupon_exchange_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络不给力，请稍后重试", PayManagerTest.latestToast());
        // The loading dialog is closed even when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAutoRenewPageOffersToSignWithTheBindablePayTypes() {
        signIn(PayManagerTest.account());
        // The autorenew cashier type with auto-renew type 1 shows the auto-renew page.
        PhonePayActivity cashier = open(new PayConfiguration.Builder().setVipCashierType("autorenew").setAutoRenewType("1").build());
        waitFor(() -> "自动续费".equals(((TextView) cashier.findViewById(R.id.phoneTitle)).getText().toString()));

        cashier.findViewById(R.id.openButton).performClick();
        // The open button shows a dialog listing pay types. The WeChat option's presence shows the
        // list has loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_type_weixin) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text; null when none
     * matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLinkOfAnotherSchemeIsRefused() {
        Intent intent = new Intent(caller, PhonePayActivity.class).setData(Uri.parse("https://vip.example/pay?vipCashierType=vip"));
        // An https link is refused: the cashier finishes during setup.
        PhonePayActivity cashier = Robolectric.buildActivity(PhonePayActivity.class, intent).setup().get();
        assertTrue(cashier.isFinishing());
        assertEquals("请按VipPayJumpUri.buildUriString 方式调起支付页面！！！", PayManagerTest.latestToast());
    }

    @Test
    public void theVipTitleBarShowsTheLeftTextItIsGiven() {
        VipTitleBar bar = new VipTitleBar(caller, null);
        bar.setLeftText("黄金VIP会员");
        // The left text goes into the bar's first child.
        assertEquals("黄金VIP会员", ((TextView) bar.getChildAt(0)).getText().toString());
    }

    /**
     * Polls up to 10 seconds, draining the main looper and sleeping 20 ms per round. The final
     * assert fails with "timed out" if the condition never holds.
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
