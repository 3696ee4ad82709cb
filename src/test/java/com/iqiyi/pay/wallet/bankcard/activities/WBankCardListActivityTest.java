/*
 * Checks the "my bank cards" page against a loopback PayServer. It also holds the signIn and
 * waitFor helpers that the other wallet tests import. signIn installs a proxy account whose auth
 * cookie the server uses to pick the user. The tests then wait for the empty view, the card list
 * or the retry page, and check what a tap starts.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.pay.finance.R;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * "My bank cards": the list of the signed-in user's bound cards, loaded from the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardListActivityTest {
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

    /**
     * Re-initialises PayManager on each call, so the last call decides who is signed in; other
     * test classes call it before opening their pages.
     */
    public static void signIn(String authCookie) {
        AccountProvider account = (AccountProvider) Proxy.newProxyInstance(AccountProvider.class.getClassLoader(),
                new Class[]{AccountProvider.class}, (proxy, method, args) -> {
                    // getAuthCookie returns the given cookie and isLogin is true only for a
                    // non-null cookie. Every other method returns false if it returns a primitive
                    // boolean and null otherwise, so no other primitive-returning method has a
                    // usable value.
                    switch (method.getName()) {
                        case "getAuthCookie": return authCookie;
                        case "isLogin": return authCookie != null;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new PayConfig.Builder().setAccountProvider(account).setInitCallback(c -> { }).build());
    }

    private static WBankCardListActivity open() {
        // The "1" isSetPwd extra is passed as a string.
        return Robolectric.buildActivity(WBankCardListActivity.class,
                new Intent().putExtra("isSetPwd", "1")).setup().get();
    }

    @Test
    public void aUserWithoutCardsIsOfferedToAddOne() {
        signIn("c1");
        WBankCardListActivity page = open();
        // With no cards on the server the page shows its not-bound view. Its add button opens the
        // controller with bind action 1001.
        waitFor(() -> page.findViewById(R.id.p_w_not_bind_card).isShown());
        assertEquals("我的银行卡", ((TextView) page.findViewById(R.id.phoneTitle)).getText().toString());

        page.findViewById(R.id.p_w_not_bind_card_add_card).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.wallet.bankcard.activities.WBankCardControllerActivity", next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("actionId", 0));
    }

    @Test
    public void theBoundCardsAreListedAndOneOpensItsUnbindPage() throws Exception {
        signIn("c1");
        server.bankCards.addCard("c1", "card-9", "CMB", "招商银行", "储蓄卡", "1234");
        // A card owned by another cookie must not be listed, so exactly one row is expected.
        server.bankCards.addCard("other", "card-7", "ICBC", "工商银行", "储蓄卡", "5678");
        WBankCardListActivity page = open();
        RecyclerView list = page.findViewById(R.id.p_w_my_bank_card_container);
        // The adapter is set only after the response arrives, so it is checked before the row
        // count.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(page.findViewById(R.id.p_w_add_card_tv).isShown());
        assertEquals("招商银行储蓄卡", ((TextView) list.getChildAt(0).findViewById(R.id.p_w_bank_card_name)).getText().toString());
        assertEquals("尾号 1234", ((TextView) list.getChildAt(0).findViewById(R.id.p_w_bank_card_num)).getText().toString());

        list.getChildAt(0).performClick();
        // A tapped row opens the controller with unbind action 1002 and a JSON data extra carrying
        // that card's id and last four digits.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(1002, next.getIntExtra("actionId", 0));
        JSONObject data = new JSONObject(next.getStringExtra("data"));
        assertEquals("card-9", data.getString("card_id"));
        assertEquals("1234", data.getString("card_num_last"));
    }

    @Test
    public void aSignedOutUserGetsTheServersMessageAndARetryPage() {
        // A null cookie makes isLogin false; the server's message is shown as a toast and the page
        // falls back to its empty retry layout.
        signIn(null);
        WBankCardListActivity page = open();
        waitFor(() -> page.findViewById(R.id.tk_empty_layout).isShown());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("请先登录", ((TextView) toast.findViewById(PayResources.ResId.p_common_toast_tv)).getText().toString());
    }

    /**
     * Polls for up to 10 s, draining the main looper every 20 ms, then asserts. An interrupt is
     * rethrown as a RuntimeException, which ends the calling test.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
