/*
 * Starts the bank-card controller with the actionId and data extras that the card list and picker
 * send. It runs against a loopback PayServer with account "c1" signed in. The unbind test reads
 * the card shown, opens the title-bar popup and waits for the password state. The bind test
 * submits card numbers, fills the holder rows and waits for each next state in the main container.
 * A missing actionId must only show an error toast.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.signIn;
import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basepay.PayResources;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyPwdState;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyUserInfoState;
import com.velreren.financesdk.forpay.bankcard.fragment.WVerifySmsCodeState;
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

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The bank-card controller as the card list and the card picker start it: 1001 binds a new card
 * (its number, then its holder, then the SMS code), 1002 unbinds a bound one (after the pay password).
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardControllerActivityTest {
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // No card is seeded: unbind takes the card from the data extra and bind asks the server
        // about the number.
        signIn("c1");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /**
     * An actionId of 0 leaves the extra out entirely, which is how the unknown-action test reaches
     * the controller's default branch.
     */
    private static WBankCardControllerActivity open(int actionId, String data) {
        Intent intent = new Intent().putExtra("data", data);
        if (actionId != 0) {
            intent.putExtra("actionId", actionId);
        }
        return Robolectric.buildActivity(WBankCardControllerActivity.class, intent).setup().get();
    }

    private static String text(WBankCardControllerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The toast text view is looked up through PayResources' id rather than this module's R.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(PayResources.ResId.p_common_toast_tv))
                .getText().toString();
    }

    @Test
    public void unbindingShowsTheCardAndAsksForThePayPassword() {
        WBankCardControllerActivity page = open(1002, "{\"card_id\":\"card-9\",\"bank_name\":\"招商银行\","
                + "\"card_type\":\"储蓄卡\",\"card_num_last\":\"1234\"}");
        waitFor(() -> page.findViewById(R.id.p_w_my_bank_card_item_card_num) != null);
        // Only the last four digits come from the data, and they are shown after three masked
        // groups.
        assertEquals("**** **** **** 1234", text(page, R.id.p_w_my_bank_card_item_card_num));
        assertEquals("招商银行", text(page, R.id.p_w_my_bank_card_item_bank_name));

        page.findViewById(R.id.phoneRightTxt).performClick();
        // The title's right text opens a popup, taken here from the application's shadow; tapping
        // unbind inside it moves to the password state.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.p_w_unbind_bank_card_unbind).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof WVerifyPwdState
                && page.findViewById(R.id.w_keyb_layout) != null);
        assertEquals("输入支付密码", text(page, R.id.phoneTitle));
    }

    @Test
    public void bindingNamesTheBankOfTheCardNumberThenAsksWhoHoldsIt() {
        WBankCardControllerActivity page = open(1001, "{\"fromPage\":\"from_bank_card_list\"}");
        waitFor(() -> page.findViewById(R.id.p_w_card_num_input) != null);

        ((EditText) page.findViewById(R.id.p_w_card_num_input)).setText("9999000011112222");
        page.findViewById(R.id.p_w_next).performClick();
        // A number the server does not recognise stays on the number page with a toast. The spaced
        // CMB number is accepted and moves to the holder page.
        waitFor(() -> ShadowToast.getLatestToast() != null && "暂不支持该银行卡".equals(toast()));

        ((EditText) page.findViewById(R.id.p_w_card_num_input)).setText("6225 8800 0000 1234");
        page.findViewById(R.id.p_w_next).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof WVerifyUserInfoState
                && page.findViewById(R.id.p_w_verify_user_info_next) != null);
        // The first holder row shows bank, card type and last four digits of the accepted number.
        assertEquals("招商银行储蓄卡(1234)", row(page, R.id.p_w_verify_user_info_p1).getText().toString());

        row(page, R.id.p_w_verify_user_info_p4).setText("张三");
        row(page, R.id.p_w_verify_user_info_p5).setText("110101199003071234");
        row(page, R.id.p_w_verify_user_info_p8).setText("13800001234");
        page.findViewById(R.id.p_w_verify_user_info_next).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof WVerifySmsCodeState
                && page.findViewById(R.id.p_w_verify_msg_code_tel) != null);
        // The phone 13800001234 appears with its middle three digits hidden: "138***01234".
        assertTrue(text(page, R.id.p_w_verify_msg_code_tel).contains("138***01234"));
    }

    /**
     * Each info row holds its own p_w_right_p field, so the lookup is scoped to the row's view.
     */
    private static EditText row(WBankCardControllerActivity page, int rowId) {
        return page.findViewById(rowId).findViewById(R.id.p_w_right_p);
    }

    @Test
    public void anUnknownActionOnlySaysTheRequestIsWrong() {
        // With no actionId the controller shows a toast and attaches no fragment.
        WBankCardControllerActivity page = open(0, "{}");
        assertEquals("请求参数错误", toast());
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.mainContainer));
    }
}
