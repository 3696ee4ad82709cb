/*
 * Drives the pay-password controller screen by its actionId and walks its fragment pages against a
 * local PayServer. setUp starts the server, proxies the account so its phone number comes from the
 * mutable phone field, loads the card-pay SDK's app info into PayBaseInfoUtil by reflection, and
 * initialises the base PayManager. open builds the controller for one actionId, page reads the
 * fragment shown in mainContainer, and toast reads the text of the latest custom toast. The tests
 * check which page opens, the SMS-code step against the server's recorded code, and the prompts
 * and toasts on bad input.
 */
package com.velreren.financesdk.forpay.pwd.activity;

import static com.iqiyi.pay.wallet.bankcard.activities.WBankCardListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.pwd.states.WResetPwdState;
import com.iqiyi.pay.wallet.pwd.states.WVerifyIdNumberState;
import com.iqiyi.pay.wallet.pwd.states.WVerifyPhoneState;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.financesdk.forpay.base.config.ConfigStore;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;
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

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import loopback.PayServer;
import okhttp3.OkHttpClient;

/**
 * The pay-password flows as PayPwdHelper starts them: modifying (1001) opens the old-password
 * page, whose forgotten-password link finds the password again through the phone's SMS code and
 * then the ID check, whose request is encrypted by the native CryptoToolbox that can't load here.
 */
@RunWith(RobolectricTestRunner.class)
public class WPayPwdControllerActivityTest {
    private PayServer server;
    /**
     * The proxy reads this field on every call, so a test that changes it before open changes the
     * number the pages see; an empty string stands for an account with no bound phone.
     */
    private String phone = "13800001111";

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        System.setProperty("net.hosts", server.hostsSetting());
        RequestManager.getInstance().setExecutor(new OkHttpRequestExecutor(new OkHttpClient()))
                .init(RuntimeEnvironment.getApplication());
        // getAuthCookie answers "c1", the user the server keeps SMS codes under; other boolean
        // methods give false, the rest null.
        AccountProvider account = (AccountProvider) Proxy.newProxyInstance(AccountProvider.class.getClassLoader(),
                new Class[]{AccountProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAuthCookie": return "c1";
                        case "getPhoneNumber": return phone;
                        case "isLogin": return true;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // as before a cashier: the card-pay SDK's app info, which PayBaseInfoUtil keeps from its first use in the process
        SdkInitializer.initPay();
        // The private static field is written directly, so each test replaces whatever value an
        // earlier test left in the shared process.
        Field baseInfo = PayBaseInfoUtil.class.getDeclaredField("baseInfo");
        baseInfo.setAccessible(true);
        baseInfo.set(null, ConfigStore.getInstance().getAppInfo());
        PayManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new PayConfig.Builder().setAccountProvider(account).setInitCallback(c -> { }).build());
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    private static WPayPwdControllerActivity open(int actionId) {
        // setup() runs the activity through its lifecycle, so the first page for the actionId is
        // already in place when this returns.
        return Robolectric.buildActivity(WPayPwdControllerActivity.class,
                new Intent().putExtra("actionId", actionId)).setup().get();
    }

    /**
     * Null until any toast shows; the text sits in a custom view, so it is read from
     * p_common_toast_tv and not from the toast's own text.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString();
    }

    private static Fragment page(WPayPwdControllerActivity activity) {
        // Each step of a flow replaces the fragment in mainContainer, so this is always the page
        // now on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    @Test
    public void aForgottenPasswordIsFoundAgainThroughThePhoneCodeUpToTheEncryptedIdCheck() {
        WPayPwdControllerActivity pwd = open(1001);
        assertTrue(page(pwd) instanceof WResetPwdState);
        assertEquals("修改支付密码", ((TextView) pwd.findViewById(R.id.phoneTitle)).getText().toString());

        // The forget link switches the flow type from modify to 1002 and moves to the phone page,
        // which shows the phone the proxy returns.
        pwd.findViewById(R.id.p_w_forget_pwd).performClick();
        waitFor(() -> page(pwd) instanceof WVerifyPhoneState);
        assertEquals(1002, PwdFlowState.getFlowType());
        assertEquals("13800001111", ((TextView) pwd.findViewById(R.id.p_w_account_name)).getText().toString());

        TextView getCode = pwd.findViewById(R.id.p_w_get_msg_code_tv);
        getCode.performClick();
        // The button is disabled once the code request goes out; the test waits for that before
        // reading the server's code.
        waitFor(() -> !getCode.isEnabled());
        EditText code = pwd.findViewById(R.id.p_w_input_msg_code_tv);
        TextView next = pwd.findViewById(R.id.p_w_next_btn);
        // A code that differs from the server's, whatever it sent, so the next step is refused and
        // the page stays.
        code.setText("000000".equals(server.walletSecurity.smsCode("c1")) ? "111111" : "000000");
        // Filling the code field alone enables the next button.
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(page(pwd) instanceof WVerifyPhoneState);

        // The real code moves the flow to the ID-number page, whose request needs the native
        // library.
        code.setText(server.walletSecurity.smsCode("c1"));
        next.performClick();
        Throwable thrown = null;
        // The native call throws inside the wait, so the throwable is caught and not left to fail
        // the test.
        try {
            waitFor(() -> page(pwd) instanceof WVerifyIdNumberState && page(pwd).isResumed());
        } catch (Throwable t) {
            thrown = t;
        }
        // The cause chain is walked until it finds an UnsatisfiedLinkError; if the wait ended
        // without an error, or with any other cause, thrown ends null and the assertion fails.
        while (thrown != null && !(thrown instanceof UnsatisfiedLinkError)) {
            thrown = thrown.getCause();
        }
        assertTrue("the ID check asks the native CryptoToolbox", thrown instanceof UnsatisfiedLinkError);
        // The ID page was put in place before its encrypted request failed.
        assertTrue(page(pwd) instanceof WVerifyIdNumberState);
    }

    @Test
    public void findingThePasswordAgainNeedsABoundPhoneAndItsOkLeaves() {
        // An empty phone means no bound phone, so the find-again flow (1002) stops at a prompt and
        // its button closes the screen.
        phone = "";
        WPayPwdControllerActivity pwd = open(1002);
        assertTrue(page(pwd) instanceof WVerifyPhoneState);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定手机号后再设置支付密码",
                ((TextView) prompt.findViewById(R.id.p_view_dialog_msgsub)).getText().toString());
        prompt.findViewById(R.id.qy_dialog_orange_btn).performClick();
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void settingAPasswordAsksForAWholePhoneNumberAndAnUnknownActionOpensNothing() {
        // Action 1000 asks for a phone number to be typed in; the seven digits of 1380000 are
        // rejected before any request, so the server holds no code for c1.
        WPayPwdControllerActivity pwd = open(1000);
        assertTrue(page(pwd) instanceof WVerifyPhoneState);
        ((EditText) pwd.findViewById(R.id.p_w_tel_edt)).setText("1380000");
        pwd.findViewById(R.id.p_w_get_msg_code_tv).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertEquals(null, server.walletSecurity.smsCode("c1"));

        // An action the controller doesn't know shows a parameter-error toast and finishes with no
        // page.
        WPayPwdControllerActivity unknown = open(7);
        assertEquals("请求参数错误", toast());
        assertTrue(unknown.isFinishing());
        assertFalse(page(unknown) != null);
    }
}
