/*
 * Walks the plus upgrade and the hosted recharge and withdrawal pages against a local PayServer.
 * setUp gives u1 a non-upgraded account of 2000 cents. openUpgrade goes from the home's upgrade
 * button to WPlusActivity's first step. fillName, fillCard and typeCode then advance it step by
 * step: name and ID, debit card and mobile, then the SMS code on the popup pay keyboard. Each
 * helper waits for the next panel before returning, so they must run in that order. The last two
 * tests instead open WPlusActivity directly by a recharge link after replacing u1's account.
 */
package com.iqiyi.pay.plus.activity;

import static com.iqiyi.pay.plus.activity.WPlusHomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The plus upgrade, opened by the plus home's upgrade button: the real name, a debit card and the
 * bank's SMS code open the upgraded account; a wrong answer keeps its step.
 */
@RunWith(RobolectricTestRunner.class)
public class WPlusActivityTest {
    /**
     * An ID number the upgrade accepts. The wrong-ID test uses a number that differs from it only
     * in the last character.
     */
    private static final String ID = "11010519491231002X";
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        // A 2000-cent balance is what the home shows as 20.00 after the upgrade.
        server.plusAccounts.openAccount("u1", false, 2000, 0, 0);
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /** Opens the plus home and follows its upgrade button to the page the link resolves to. */
    private static WPlusActivity openUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        WPlusHomeActivity home = Robolectric.buildActivity(WPlusHomeActivity.class,
                new Intent(app, WPlusHomeActivity.class)).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_second) != null);
        home.findViewById(R.id.tv_second).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The upgrade button's intent is implicit. Resolving it and setting the class name makes
        // it buildable, and fails fast if no activity matches.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        WPlusActivity page = Robolectric.buildActivity(WPlusActivity.class, intent).setup().get();
        waitFor(() -> visible(page, R.id.stepOnePannel));
        return page;
    }

    private static boolean visible(WPlusActivity page, int id) {
        View view = page.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static EditText input(WPlusActivity page, int row) {
        // Each form row has its own p_w_right_p field, so the search starts at the row to pick the
        // right one.
        return page.findViewById(row).findViewById(R.id.p_w_right_p);
    }

    private static void next(WPlusActivity page, int step) {
        // Every step panel has its own next button. Searching inside the step avoids clicking a
        // hidden panel's button.
        page.findViewById(step).findViewById(R.id.next_btn).performClick();
    }

    /** The text of the dialog shown last. */
    private static String dialogText() {
        // Returns "" rather than throwing when no dialog or description view exists yet, so
        // waitFor can keep polling a string comparison.
        TextView text = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.content_description);
        return text == null ? "" : text.getText().toString();
    }

    private static void fillName(WPlusActivity page, String id) {
        input(page, R.id.plus_name).setText("张三");
        input(page, R.id.plus_id_num).setText(id);
        ((CheckBox) page.findViewById(R.id.protocal_check)).setChecked(true);
        next(page, R.id.stepOnePannel);
    }

    /** Gives the typed debit card (its bank looked up as it is typed) and the mobile, up to the SMS step. */
    private static void fillCard(WPlusActivity page) {
        waitFor(() -> visible(page, R.id.stepTwoPannel));
        EditText card = input(page, R.id.plus_card_num);
        for (char digit : "6225880000001234".toCharArray()) {
            // Appending one digit at a time changes the text once per digit, as typing does,
            // rather than in a single setText.
            card.append(String.valueOf(digit));
        }
        waitFor(() -> visible(page, R.id.plus_card_type_pannel));
        // The bank name shown comes from the lookup on the typed number; it matches the bank the
        // server binds for u1 in the other tests.
        assertEquals("招商银行", ((TextView) page.findViewById(R.id.hint_card_title)).getText().toString());
        input(page, R.id.plus_phone).setText("13800001234");
        next(page, R.id.stepTwoPannel);
        waitFor(() -> visible(page, R.id.stepThreePannel));
    }

    /** Types the digits on the pay keyboard that the SMS step shows, then closes it. */
    private static void typeCode(String code) {
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(keyboard);
        for (char digit : code.toCharArray()) {
            // Each digit must match a key label; a missing key fails with the digit in the
            // message.
            assertTrue("no key " + digit, clickKey(keyboard.getContentView(), String.valueOf(digit)));
        }
        // Dismissing the keyboard lets the next typeCode call fetch a newly shown keyboard.
        keyboard.dismiss();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the label. It clicks
     * the first match and returns performClick's result; false means no match.
     */
    private static boolean clickKey(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickKey(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    @Test
    public void theRealNameACardAndTheSmsCodeUpgradeTheAccountThenThePayPasswordIsSet() {
        WPlusActivity page = openUpgrade();
        fillName(page, ID);
        fillCard(page);
        // The title masks the mobile 13800001234 as 138****1234.
        assertEquals("验证码已发送至138****1234", ((TextView) page.findViewById(R.id.plus_title)).getText().toString());

        // The server keeps the code it sent in smsInbox keyed by mobile, so the test types the
        // real code.
        typeCode(server.plusAccounts.smsInbox.get("13800001234"));
        waitFor(() -> "转入零钱宝即可享受收益".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The password step shows only after confirming the dialog. The server records a reminder
        // for u1 at the same point.
        waitFor(() -> page.findViewById(R.id.pwd_title) != null && server.plusAccounts.reminders.contains("u1"));
        // The password is typed twice; the second entry matches the first, and the server then
        // stores it for u1.
        typeCode("135790");
        waitFor(() -> "请再次输入支付密码".equals(((TextView) page.findViewById(R.id.pwd_title)).getText().toString()));
        typeCode("135790");
        waitFor(() -> "135790".equals(server.plusAccounts.passwords.get("u1")));
        WPlusHomeActivity home = Robolectric.buildActivity(WPlusHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_total_money) != null);
        // The upgraded account keeps its 2000 cents, shown on a new home as 20.00.
        assertEquals("20.00", ((TextView) home.findViewById(R.id.tv_total_money)).getText().toString());
    }

    @Test
    public void aWrongIdNumberCardOrSmsCodeKeepsItsStep() {
        WPlusActivity page = openUpgrade();
        fillName(page, "110105194912310021");
        // The refused ID shows only a toast, and step two stays hidden.
        assertEquals("身份证号码有误，请重新输入", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.p_common_toast_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.stepTwoPannel).getVisibility());

        fillName(page, ID);
        waitFor(() -> visible(page, R.id.stepTwoPannel));
        EditText card = input(page, R.id.plus_card_num);
        for (char digit : "43674200000".toCharArray()) {
            card.append(String.valueOf(digit));
        }
        // This card number is refused with a dialog once enough digits are typed.
        waitFor(() -> "零钱宝仅支持储蓄卡".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // Confirming the dialog empties the card field, so fillCard below starts typing from an
        // empty field.
        assertEquals("", card.getText().toString());
        fillCard(page);
        String code = server.plusAccounts.smsInbox.get("13800001234");
        // Picks whichever of the two codes differs from the one sent, so the typed code is always
        // wrong.
        typeCode("111111".equals(code) ? "222222" : "111111");
        waitFor(() -> "短信验证码有误，请重新输入".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(visible(page, R.id.stepThreePannel));
        // pwd_title is absent, so the password step was never reached.
        assertEquals(null, page.findViewById(R.id.pwd_title));
    }

    @Test
    public void theHostsRechargeAsksTheBankForAnSmsCodeAndIsKeptUnpaid() {
        // Replaces setUp's account with an upgraded one of 12345 cents, and binds the card the
        // recharge page shows.
        server.plusAccounts.openAccount("u1", true, 12345, 0, 0);
        server.plusAccounts.bindCard("u1", "招商银行", "8888", "13800001234");
        Application app = RuntimeEnvironment.getApplication();
        // A link with page=recharge and type=1 makes WPlusActivity show the recharge content
        // itself rather than the upgrade steps.
        Intent link = new Intent(app, WPlusActivity.class).setData(android.net.Uri.parse("iqiyi://plus/recharge?page=recharge&type=1"));
        WPlusActivity page = Robolectric.buildActivity(WPlusActivity.class, link).setup().get();
        waitFor(() -> visible(page, R.id.content_pannel));
        assertEquals("招商银行(8888)", ((TextView) page.findViewById(R.id.bank_name)).getText().toString());

        // a point typed alone reads "0."; its 0 deleted, the lone point is no amount yet
        EditText amount = page.findViewById(R.id.money_edit);
        amount.setText(".");
        amount.getText().delete(0, 1);
        // The button stays unclickable while the field holds no amount.
        assertFalse(page.findViewById(R.id.recharge_button).isClickable());

        amount.setText("12.5");
        page.findViewById(R.id.recharge_button).performClick();
        waitFor(() -> visible(page, R.id.sms_dialog));
        // This recharge leaves the first field of u1's record empty, unlike the transfer page's
        // "1250".
        assertEquals("", server.plusAccounts.recharges.get("u1")[0]);
    }

    @Test
    public void theWholeBalanceInTheHundredsOfThousandsIsOfferedToTheCentForWithdrawal() {
        // 34567891 cents is 345678.91 yuan, a six-digit integer part.
        server.plusAccounts.openAccount("u1", true, 34567891, 0, 0);
        server.plusAccounts.bindCard("u1", "招商银行", "8888", "13800001234");
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(app, WPlusActivity.class).setData(android.net.Uri.parse("iqiyi://plus/recharge?page=recharge&type=2"));
        WPlusActivity page = Robolectric.buildActivity(WPlusActivity.class, link).setup().get();
        waitFor(() -> visible(page, R.id.content_pannel));
        page.findViewById(R.id.recharge_all_button).performClick();
        // The all button copies the whole balance with both cent digits.
        assertEquals("345678.91", ((EditText) page.findViewById(R.id.money_edit)).getText().toString());
    }
}
