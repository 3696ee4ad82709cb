/*
 * Drives sign-in, account reads and sign-out through Passport and PassportUtil against a local
 * AccountServer, with sign-in pingbacks sent to a Collector. setUp routes the SDK's hosts to both
 * servers before each test, and tearDown clears that routing and stops them. Each request helper
 * starts an asynchronous call, then polls with await while idling the Robolectric main looper so
 * posted callbacks run. The callbacks write into small arrays that the polls read. Login state
 * lives in Passport's static current user, which each test reads and changes in a fixed order.
 */
package com.iqiyi.passportsdk;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import loopback.AccountServer;
import loopback.Collector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.toolbox.HostSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login state, user info and logout through Passport and PassportUtil, on the app's passport host
 * (PassportClient, as the start sets it up) against the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportAccountTest {

    private AccountServer server;
    private Collector collector;
    /**
     * Slot 0 holds the answer written by the shared RequestCallback; call clears it before each
     * request so an earlier answer cannot end the next wait.
     */
    private final String[] outcome = new String[2];

    @Before
    public void setUp() throws Exception {
        // the app's own passport host (PassportClient), pointed at the stand-in
        server = new AccountServer();
        collector = Collector.start(); // the sign-in pingbacks
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting() + ",msg.qy.net=" + collector.url().substring("http://".length()));
    }

    @After
    public void tearDown() {
        // The property is cleared before the servers stop, so a later test cannot resolve hosts to
        // servers that are gone.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        collector.stop();
    }

    /** Waits, with the main looper running, until the stand-in's answer has reached the check. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 3000 times at 10 ms, about 30 seconds. On timeout it returns quietly, and
        // the caller's null result or assertion shows the failure.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks the SDK posted to the UI thread; without
            // it the condition could not turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs a request of the app's passport host and gives the answer the callback recorded. */
    private String call(Runnable request) throws InterruptedException {
        outcome[0] = null;
        request.run();
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * Folds the three outcomes into one string: "ok", the server's failure code, or "network". A
     * test can then compare any of them with assertEquals.
     */
    private final RequestCallback record = new RequestCallback() {
        @Override
        public void onSuccess() {
            outcome[0] = "ok";
        }

        @Override
        public void onFailed(String code, String msg) {
            outcome[0] = code;
        }

        @Override
        public void onNetworkError() {
            outcome[0] = "network";
        }
    };

    /** Asks the stand-in to send the phone a code, as the login page does; gives "sent" or the code of the refusal. */
    private String sendCode(String phone) throws InterruptedException {
        final String[] answer = new String[1];
        RegisterManager.getInstance().getSmsCode(1, phone, "86", new GetSmsCodeCallback() {
            public void onSuccess() {
                answer[0] = "sent";
            }

            public void onFailed(String code, String msg) {
                answer[0] = code;
            }

            // A network error or any verification prompt leaves answer unset, so the wait runs out
            // and sendCode returns null.
            public void onNetworkError() {
            }

            public void onNeedVcode(String token) {
            }

            public void onVerifyUpSMS() {
            }

            public void onSlideVerification() {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private UserInfo.LoginResponse smsLogin(String phone, String code) throws InterruptedException {
        final UserInfo.LoginResponse[] reply = new UserInfo.LoginResponse[1];
        // Only onSuccess fills reply, so a failed call makes the wait time out and return null.
        // Refusals still arrive as a successful response whose code differs from A00000, which is
        // how wrongCredentialsAreRefused reads them.
        LoginManager.getInstance().verifyLogin("86", phone, code, "", new ICallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse result) {
                reply[0] = result;
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void loginByAuthGivesTheUserAndLogoutEndsTheSession() throws Exception {
        sendCode("13800005678");
        // The code that AccountServer issued for this phone is passed back as the login code.
        UserInfo.LoginResponse reply = smsLogin("13800005678", AccountServer.smsCode("13800005678"));
        assertEquals("A00000", reply.code);

        final UserInfo.USER_STATUS[] tracked = new UserInfo.USER_STATUS[1];
        // The tracker records the status of the user that a change moves to; stopTracking after
        // the check keeps the logout below from overwriting it.
        org.velreren.video.module.event.passport.UserTracker moduleTracker = new org.velreren.video.module.event.passport.UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo newUserInfo, UserInfo oldUserInfo) {
                tracked[0] = newUserInfo.getUserStatus();
            }
        };
        // loginByAuth fetches the user with the auth cookie taken from the SMS login reply.
        assertEquals("ok", call(() -> Passport.loginByAuth(reply.cookie_qencry, record)));
        assertEquals(UserInfo.USER_STATUS.LOGIN, tracked[0]);
        moduleTracker.stopTracking();
        assertTrue(Passport.isLogin());
        assertEquals("user5678", PassportUtil.getUserName());
        assertEquals("13800005678", PassportUtil.getUserPhone());
        assertEquals(reply.cookie_qencry, PassportUtil.getAuthcookie());
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application keeps every broadcast sent so far; one of them must carry the
        // login action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "IPassportAction.BroadCast.LOGIN".equals(i.getAction())));

        // The uid is taken before logout so it can be compared with the id Passport keeps as the
        // last one logged out.
        String uid = PassportUtil.getUserId();
        Passport.logout();

        assertFalse(Passport.isLogin());
        assertEquals(null, PassportUtil.getUserName());
        // After logout the name is gone, but the current user still carries the phone as its
        // account.
        assertEquals("13800005678", Passport.getCurrentUser().getUserAccount());
        assertEquals(uid, PassportUtil.getLastUserIdWhenLogout());
        // The old cookie is refused with P00001 after logout and does not sign in again.
        assertEquals("P00001", call(() -> Passport.loginByAuth(reply.cookie_qencry, record)));
        assertFalse(Passport.isLogin());
    }

    @Test
    public void wrongCredentialsAreRefused() throws Exception {
        // A two-digit code and an empty phone each get their own refusal code.
        assertEquals("P00107", smsLogin("13800005678", "12").code);
        assertEquals("P00100", smsLogin("", "123456").code);

        assertEquals("P00001", call(() -> Passport.loginByAuth("", record)));
        assertFalse(Passport.isLogin());
    }

    @Test
    public void smsCodeLoginMakesTheAccountOnceAndRefusesAWrongCode() throws Exception {
        final String[] sms = new String[2];
        assertEquals("sent", sendCode("13600003333"));

        LoginOrRegisterCallback login = new LoginOrRegisterCallback() {
            public void onSuccess(String authCookie, boolean isNewUser) {
                sms[1] = "new=" + isNewUser;
            }

            public void onFailed(String code) {
                sms[1] = code;
            }

            public void onLoginProtect(String protectToken) {
            }

            public void onNetworkError() {
            }
        };
        String code = AccountServer.smsCode("13600003333");
        // Picks a code sure to differ from the issued one: if the issued code is 111111 the test
        // sends 222222, otherwise it sends 111111.
        Passport.loginOrRegisterBySms(1, "86", "13600003333", code.equals("111111") ? "222222" : "111111", login);
        await(() -> sms[1] != null);
        // onFailed here receives a message string, which is compared verbatim.
        assertEquals("the SMS code is wrong", sms[1]);
        sms[1] = null;
        Passport.loginOrRegisterBySms(1, "86", "13600003333", code, login);
        // Waiting on Passport.isLogin as well ensures the user is stored, not just that the
        // callback ran.
        await(() -> sms[1] != null && Passport.isLogin());
        assertEquals("new=true", sms[1]);
        // The app-side PassportUtil2 must report the same login.
        assertTrue(com.velreren.android.ticket.login.PassportUtil2.isLogin()); // the app sees the user
        assertTrue(Passport.isLogin());
        Passport.logout();
        sms[1] = null;
        // A fresh code is requested after logout; the second login of the same phone then reports
        // isNewUser false.
        sendCode("13600003333");
        Passport.loginOrRegisterBySms(1, "86", "13600003333", AccountServer.smsCode("13600003333"), login);
        await(() -> sms[1] != null && Passport.isLogin());
        assertEquals("new=false", sms[1]);
        assertEquals("user3333", PassportUtil.getUserName());
    }
}
