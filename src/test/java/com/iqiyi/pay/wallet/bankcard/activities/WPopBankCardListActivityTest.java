/*
 * Opens the card picker through BankCardHelper.openBankCardList from a bare fragment, then builds
 * the picker from the intent that call started for a result. Each test runs with account "c1" and
 * one bound card on a loopback PayServer, so the list has two rows: that card and an add-card row.
 * The tests check the title, row names, the started bind action and the result code and card sent
 * back.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.signIn;
import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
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

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The card picker that a wallet page opens with BankCardHelper.openBankCardList: it lists the
 * user's cards from the pay server stand-in and hands the chosen one back.
 */
@RunWith(RobolectricTestRunner.class)
public class WPopBankCardListActivityTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // One card plus the trailing add-card row gives the two rows each test waits for.
        signIn("c1");
        server.bankCards.addCard("c1", "card-9", "CMB", "招商银行", "储蓄卡", "1234");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /** Opens the picker from a page as the withdraw and pay pages do. */
    private static WPopBankCardListActivity openFrom(String fromPage, int requestCode) {
        // openBankCardList needs a fragment, so a bare one is added to a plain activity; commitNow
        // attaches it synchronously before the call.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // "o-1" is the order code that later appears in the bind request's data; requestCode sets
        // which result code the picker answers with.
        BankCardHelper.openBankCardList(page, host.getPackageName(), fromPage, "card-1", "1", "o-1", "p", requestCode);
        // The helper only records the started intent under Robolectric, so the picker is built
        // from that intent by hand.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        return Robolectric.buildActivity(WPopBankCardListActivity.class, started.intent).setup().get();
    }

    private static RecyclerView listOf(WPopBankCardListActivity picker, int rows) {
        RecyclerView list = picker.findViewById(R.id.p_w_card_list_container);
        // Rows appear only after the card list response, so the count is polled.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.p_w_bank_card_name)).getText().toString();
    }

    @Test
    public void theChosenCardGoesBackToTheWithdrawPage() {
        WPopBankCardListActivity picker = openFrom("from_withdraw", 1006);
        RecyclerView list = listOf(picker, 2);
        assertEquals("选择提现储蓄卡", ((TextView) picker.findViewById(R.id.phoneTitle)).getText().toString());
        assertEquals("招商银行储蓄卡", name(list, 0));
        assertEquals("添加银行卡", name(list, 1));

        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Choosing a card finishes the picker with 1007 for request 1006. The chosen card's id is
        // in the Gson-encoded "cards" extra.
        assertEquals(1007, shadowOf(picker).getResultCode());
        BankCardList chosen = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("cards"), BankCardList.class);
        assertEquals("card-9", chosen.selectedCardId);
    }

    @Test
    public void theCardPayPickerAddsACardAfterTheCardsAndAnswersWithItsOwnCode() throws Exception {
        WPopBankCardListActivity picker = openFrom("from_bank_card_pay", 1008);
        RecyclerView list = listOf(picker, 2);
        assertEquals("添加银行卡", name(list, 1));

        // Tapping add-card starts the controller's bind action with this page's fromPage and order
        // code. The picker stays open, so the card row can still be chosen afterwards.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(1001, next.getIntExtra("actionId", 0));
        JSONObject data = new JSONObject(next.getStringExtra("data"));
        assertEquals("from_bank_card_pay", data.getString("fromPage"));
        assertEquals("o-1", data.getString("order_code"));

        list.getChildAt(0).performClick();
        // For request 1008 the answer is 1009, one above the request code as in the withdraw case.
        assertEquals(1009, shadowOf(picker).getResultCode());
    }
}
