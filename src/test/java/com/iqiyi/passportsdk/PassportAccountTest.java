package com.iqiyi.passportsdk;

import android.app.Application;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import loopback.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login state, user info and logout through Passport and PassportUtil, against the account
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportAccountTest {

    private AccountServer server;
    private final String[] outcome = new String[2];

    @Before
    public void setUp() throws Exception {
        server = PassportTestHost.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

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

    private UserInfo.LoginResponse smsLogin(String phone, String code) {
        final UserInfo.LoginResponse[] reply = new UserInfo.LoginResponse[1];
        LoginManager.getInstance().verifyLogin("86", phone, code, "", new ICallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse result) {
                reply[0] = result;
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        return reply[0];
    }

    @Test
    public void loginByAuthGivesTheUserAndLogoutEndsTheSession() {
        UserInfo.LoginResponse reply = smsLogin("13800005678", "123456");
        assertEquals("A00000", reply.code);

        final UserInfo.USER_STATUS[] tracked = new UserInfo.USER_STATUS[1];
        org.velreren.video.module.event.passport.UserTracker moduleTracker = new org.velreren.video.module.event.passport.UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo newUserInfo, UserInfo oldUserInfo) {
                tracked[0] = newUserInfo.getUserStatus();
            }
        };
        Passport.loginByAuth(reply.cookie_qencry, record);

        assertEquals("ok", outcome[0]);
        assertEquals(UserInfo.USER_STATUS.LOGIN, tracked[0]);
        moduleTracker.stopTracking();
        assertTrue(Passport.isLogin());
        assertEquals("user5678", PassportUtil.getUserName());
        assertEquals("13800005678", PassportUtil.getUserPhone());
        assertEquals(reply.cookie_qencry, PassportUtil.getAuthcookie());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "IPassportAction.BroadCast.LOGIN".equals(i.getAction())));

        String uid = PassportUtil.getUserId();
        Passport.logout();

        assertFalse(Passport.isLogin());
        assertEquals(null, PassportUtil.getUserName());
        assertEquals("13800005678", Passport.getCurrentUser().getUserAccount());
        assertEquals(uid, PassportUtil.getLastUserIdWhenLogout());
        Passport.loginByAuth(reply.cookie_qencry, record);
        assertEquals("P00001", outcome[0]);
        assertFalse(Passport.isLogin());
    }

    @Test
    public void wrongCredentialsAreRefused() {
        assertEquals("P00107", smsLogin("13800005678", "12").code);
        assertEquals("P00100", smsLogin("", "123456").code);

        Passport.loginByAuth("", record);
        assertEquals("P00001", outcome[0]);
        assertFalse(Passport.isLogin());
    }

    @Test
    public void smsCodeLoginMakesTheAccountOnceAndRefusesAWrongCode() {
        final String[] sms = new String[2];
        RegisterManager.getInstance().getSmsCode(1, "13600003333", "86", new GetSmsCodeCallback() {
            public void onSuccess() {
                sms[0] = "sent";
            }

            public void onFailed(String code, String msg) {
                sms[0] = code;
            }

            public void onNetworkError() {
            }

            public void onNeedVcode(String token) {
            }

            public void onVerifyUpSMS() {
            }

            public void onSlideVerification() {
            }
        });
        assertEquals("sent", sms[0]);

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
        Passport.loginOrRegisterBySms(1, "86", "13600003333", "12", login);
        assertEquals("P00107", sms[1]);
        Passport.loginOrRegisterBySms(1, "86", "13600003333", "654321", login);
        assertEquals("new=true", sms[1]);
        assertTrue(Passport.isLogin());
        Passport.logout();
        Passport.loginOrRegisterBySms(1, "86", "13600003333", "654321", login);
        assertEquals("new=false", sms[1]);
        assertEquals("user3333", PassportUtil.getUserName());
    }
}
