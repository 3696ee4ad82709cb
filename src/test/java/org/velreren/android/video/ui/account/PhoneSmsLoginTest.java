/*
 * Drives the passport login screens inside PhoneAccountActivity against a local account server,
 * with msg.qy.net pointed at a pingback collector. The tests cover SMS login, password login with
 * a wrong then a right password, a refused register confirm, and the cburl callback after login. A
 * last test checks the passport module registered with ModuleManager. Each screen test sets the UI
 * colours, builds the activity with actionid 10, then clicks views and uses await to poll until
 * the server's answer reaches the screen.
 */
package org.velreren.android.video.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.velreren.android.ticket.login.PsdkUiColors;
import com.velreren.android.ticket.webview.WebViewActivity;
import com.iqiyi.passportsdk.model.PassportExBean;

import loopback.AccountServer;
import loopback.Collector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.android.video.ui.account.base.A_UIPage;
import org.velreren.android.video.ui.account.login.LoginByPhoneUI;
import org.velreren.android.video.ui.account.login.LoginBySMSUI;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.view.CustomDialog;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone login screen against the account server stand-in: number, SMS code, logged in; and
 * the registered passport module answering its callers' codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSmsLoginTest {

    private AccountServer server;
    private Collector collector;

    @Before
    public void setUp() throws Exception {
        // the app's own passport host (PassportClient), pointed at the stand-in
        server = new AccountServer();
        collector = Collector.start(); // the sign-in pingbacks
        // Adds msg.qy.net to the account server's host list, pointed at the collector's host and
        // port. Because it is a system property, tearDown clears it so it cannot leak into later
        // tests.
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting() + ",msg.qy.net=" + collector.url().substring("http://".length()));
    }

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        collector.stop();
    }

    /** Waits, with the main looper running, until the stand-in's answer has reached the screen. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up silently after about 30 seconds, so each caller asserts its condition itself
        // afterwards.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void smsLoginScreenLogsInAKnownPhone() throws Exception {
        // Registers the phone with the server. The returned uid is what PassportUtil must report
        // once the login is done.
        String uid = server.addAccount("13800001234", "known");
        // The app's login entry (login/PassportUtil2) sets its colours before it opens the screen.
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        // With actionid 10 the SMS login page opens first, as the next assertion checks.
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class,
                new Intent().putExtra("actionid", 10)).setup().get();
        A_UIPage page = activity.getCurrentUIPage();
        assertTrue(page instanceof LoginBySMSUI);

        ((EditText) page.getView().findViewById(R.id.et_phone)).setText("13800001234");
        page.getView().findViewById(R.id.tv_submit).performClick();
        // Submitting the number moves to the code page, but only after the server answers.
        await(() -> activity.getCurrentUIPage() instanceof PhoneVerifySmsCodeUI);
        A_UIPage codePage = activity.getCurrentUIPage();
        assertTrue(codePage instanceof PhoneVerifySmsCodeUI);

        // There is one box per digit, and each box gets one character, so the server's code must
        // have at least six characters.
        int[] boxes = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3,
                R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        String code = AccountServer.smsCode("13800001234");
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) codePage.getView().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        await(Passport::isLogin);
        assertTrue(Passport.isLogin());
        assertEquals(uid, PassportUtil.getUserId());
    }

    @Test
    public void passwordLoginScreenRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        String uid = server.addAccount("13800004321", "pwd");
        server.setPassword(uid, "abcd1234");
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class,
                new Intent().putExtra("actionid", 10)).setup().get();
        // The password page is opened by its UiId ordinal. The main looper is then idled so that
        // the page becomes current before it is read.
        activity.openUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal());
        ShadowLooper.idleMainLooper();
        A_UIPage page = activity.getCurrentUIPage();
        assertTrue(page instanceof LoginByPhoneUI);

        ((EditText) page.getView().findViewById(R.id.et_phone)).setText("13800004321");
        EditText password = (EditText) page.getView().findViewById(R.id.et_pwd);
        password.setText("wrong-1234");
        page.getView().findViewById(R.id.tv_login).performClick();
        // A refusal shows up as either a toast or a dialog, and either one ends the wait.
        await(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        assertFalse(Passport.isLogin());

        // The same page and field are reused, so the second attempt differs only in the password.
        password.setText("abcd1234");
        page.getView().findViewById(R.id.tv_login).performClick();
        await(Passport::isLogin);
        assertTrue(Passport.isLogin());
        assertEquals(uid, PassportUtil.getUserId());
    }

    @Test
    public void aRefusedRegisterConfirmShowsTheServersMessageWithItsCode() throws Exception {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class,
                new Intent().putExtra("actionid", 10)).setup().get();
        // as the register protocol dialog's agree confirms it; the stand-in refuses a confirm with no cookie
        RegisterLoginHelper.getInstance().confirmRegister(activity);
        // The expected text is the server's message followed by its code P00001 in brackets.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("authcookie is invalid, log in again(P00001)", message.getText().toString());
    }

    @Test
    public void aLoginLinksCallbackOpensAfterLoginOnlyForAPageOfTheAppsWebList() {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        // A cburl on another host leaves no login-success listener set.
        Robolectric.buildActivity(PhoneAccountActivity.class, new Intent().setData(Uri.parse(
                "https://passport.example/login?cburl=" + Uri.encode("https://other.example/x")))).setup();
        assertNull(LoginFlow.get().getOnLoginSuccessListener());

        Robolectric.buildActivity(PhoneAccountActivity.class, new Intent().setData(Uri.parse(
                "https://passport.example/login?cburl=" + Uri.encode("https://app.movieticket.example/done")))).setup();
        LoginFlow.get().getOnLoginSuccessListener().onLoginSuccess();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.movieticket.example/done", page.getStringExtra("extra_url"));
    }

    @Test
    public void registeredModuleAnswersLoginState() {
        // registered by the app's start (MainApplication's ModuleRegisterpassport)
        ICommunication<PassportExBean> module = ModuleManager.getInstance().getPassportModule();
        assertSame(PassportModule.get(), (Object) module);
        // The request obtained with 100 answers with a Boolean, which is false because no login
        // happens in this test.
        assertFalse((Boolean) module.getDataFromModule(PassportExBean.obtain(100)));
    }
}
