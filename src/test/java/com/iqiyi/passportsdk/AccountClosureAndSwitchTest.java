package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.logout.PassportLogoutApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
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

/**
 * Account closure (the IPassportLogoutApi that Passport.init registers) and switching to another
 * account of the same phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountClosureAndSwitchTest {

    private static final String PHONE = "13900001111";
    private AccountServer server;
    private final String[] outcome = new String[1];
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

    @Before
    public void setUp() throws Exception {
        server = PassportTestHost.start(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().verifyLogin("86", PHONE, "654321", "", new ICallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse reply) {
                Passport.loginByAuth(reply.cookie_qencry, record);
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        assertTrue(Passport.isLogin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void closureAsksForVerificationThenClosesTheAccount() {
        String cookie = PassportUtil.getAuthcookie();
        PassportLogoutApi.requestAccoutLogout(1, "", record);
        assertEquals("P00223", outcome[0]);
        String token = LoginFlow.get().getSecondaryCheckEnvResult().token;

        PassportLogoutApi.requestAccoutLogout(1, token, record);
        assertEquals("ok", outcome[0]);

        Passport.authentication(true, record);
        assertEquals("P00001", outcome[0]);
        assertFalse(Passport.isLogin());
        Passport.loginByAuth(cookie, record);
        assertEquals("P00001", outcome[0]);
    }

    @Test
    public void switchesToTheOtherAccountOfThePhone() {
        final String otherUid = server.addAccount(PHONE, "second");
        final MultiAccountResult[] offered = new MultiAccountResult[1];
        final String[] switchCookie = new String[1];
        MultiAccountPresenter presenter = new MultiAccountPresenter(new IMultiAccountContract.IView() {
            @Override
            public void popSelectBox(MultiAccountResult result) {
                offered[0] = result;
            }

            @Override
            public void onSwitchLogin(String code, String cause, String authToken) {
                switchCookie[0] = authToken;
            }
        });

        presenter.isMultiAccount();
        assertTrue(offered[0].isRecommend);
        assertEquals("second", offered[0].multiAccounts.get(0).name);

        presenter.switchAccount(offered[0].multiAccounts.get(0).token);
        presenter.loginbyAuth(switchCookie[0], record);

        assertEquals("ok", outcome[0]);
        assertEquals(otherUid, PassportUtil.getUserId());
        assertEquals("second", PassportUtil.getUserName());
    }
}
