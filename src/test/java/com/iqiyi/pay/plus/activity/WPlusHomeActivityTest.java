package com.iqiyi.pay.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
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
import org.velreren.video.router.biz.PayWalletRouter;
import org.velreren.video.router.registry.RegistryBean;

import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The plus home, opened by the wallet route (104/qiyiwallet) with its iqiyi://plus/home link: it
 * shows the signed-in user's plus account as the pay server stand-in keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class WPlusHomeActivityTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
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

    /** Routes the link as the wallet route does, and opens the screen that the link resolves to. */
    private static WPlusHomeActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        RegistryBean bean = new RegistryBean();
        // The router reads biz_id and biz_plugin to pick the wallet route for the link.
        bean.biz_id = "104";
        bean.biz_plugin = "qiyiwallet";
        new PayWalletRouter().dispatch(app, bean, "iqiyi://plus/home", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, target);
        // Fails with the intent in the message if the link resolves to no activity or to a
        // different one.
        assertEquals(WPlusHomeActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(WPlusHomeActivity.class, intent).setup().get();
    }

    @Test
    public void anUpgradedAccountShowsItsTotals() {
        // Balance 12345, total profit 678 and yesterday's profit 12, all in cents.
        server.plusAccounts.openAccount("u1", true, 12345, 678, 12);
        WPlusHomeActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.tv_total_money) != null);
        // 12345 cents shows as 123.45 and 678 as 6.78.
        assertEquals("123.45", ((TextView) home.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("6.78", ((TextView) home.findViewById(R.id.tv_total_profit)).getText().toString());
        assertEquals("零钱宝", ((TextView) home.findViewById(R.id.tv_plus_title)).getText().toString());
    }

    @Test
    public void anAccountNotUpgradedShowsItsBalanceAndTheUpgradeButton() {
        server.plusAccounts.openAccount("u1", false, 2000, 0, 0);
        WPlusHomeActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.tv_balance) != null);
        // 2000 cents shows as a 20.00 balance in the balance label's text.
        assertEquals("余额 20.00元", ((TextView) home.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("升级零钱宝", ((TextView) home.findViewById(R.id.tv_second)).getText().toString());
    }

    @Test
    public void withoutAnAccountTheHomeOffersToOpenOne() {
        // No openAccount call, so the server has no account for u1.
        WPlusHomeActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.tv_balance) != null);
        // The balance view exists but is hidden; the second button offers to open an account.
        assertEquals(View.GONE, home.findViewById(R.id.tv_balance).getVisibility());
        assertEquals("立即开通", ((TextView) home.findViewById(R.id.tv_second)).getText().toString());
    }

    @Test
    public void theUpgradedHomesProductsOpenTheIncomeAndProfitPagesOfTheAccount() {
        server.plusAccounts.openAccount("u1", true, 12345, 678, 12);
        WPlusHomeActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.rl_center_item_one) != null);
        // Each center item starts its page with the same account, and the test builds the page
        // from the recorded intent.
        home.findViewById(R.id.rl_center_item_one).performClick();
        InterestHomeActivity income = Robolectric.buildActivity(InterestHomeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> income.findViewById(R.id.tv_total_money_content) != null);
        assertEquals("123.45", ((TextView) income.findViewById(R.id.tv_total_money_content)).getText().toString());

        home.findViewById(R.id.rl_center_item_two).performClick();
        ProfitHomeActivity profit = Robolectric.buildActivity(ProfitHomeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> profit.findViewById(R.id.tv_yesterday_profit_content) != null);
        // Yesterday's profit of 12 cents shows as 0.12.
        assertEquals("0.12", ((TextView) profit.findViewById(R.id.tv_yesterday_profit_content)).getText().toString());
    }

    @Test
    public void theIncomePageOfAnUpgradedAccountWithNoMoneyShowsItsHeaderItemsSubtitle() {
        // An upgraded account whose amounts are all zero.
        server.plusAccounts.openAccount("u1", true, 0, 0, 0);
        WPlusHomeActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.rl_center_item_one) != null);
        home.findViewById(R.id.rl_center_item_one).performClick();
        InterestHomeActivity income = Robolectric.buildActivity(InterestHomeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> income.findViewById(R.id.header_container) != null);
        TextView subTitle = income.findViewById(R.id.header_container).findViewById(R.id.tv_sub_title);
        assertEquals(View.VISIBLE, subTitle.getVisibility());
        // The subtitle is found inside header_container, so a view with the same id elsewhere on
        // the page cannot match.
        assertEquals("1元起存", subTitle.getText().toString());
    }

    /**
     * Polls for up to 10 seconds, draining the main looper and sleeping 20 ms each round. A last
     * drain before the final check runs any callbacks posted after the condition turned true, so
     * the caller sees a settled UI.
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
        ShadowLooper.idleMainLooper();
        assertEquals("timed out", true, done.getAsBoolean());
    }
}
