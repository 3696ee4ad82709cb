package com.velreren.android.ticket.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import loopback.AccountServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.net.toolbox.HostSetting;

/**
 * The account SDK as the app's start sets it up (PassportClient's host: its HTTP proxy, user cache
 * and login callback): an SMS login reaches the account server stand-in and the app sees the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportClientTest {
    private AccountServer server;

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void smsLoginThroughTheAppsHostSignsTheUserInAndLogoutSignsOut() throws Exception {
        server = new AccountServer();
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting());
        assertFalse(PassportUtil2.isLogin());

        final String[] outcome = new String[1];
        Passport.loginOrRegisterBySms(1, "86", "13600003333", "654321", new LoginOrRegisterCallback() {
            public void onSuccess(String authCookie, boolean isNewUser) {
                outcome[0] = "new=" + isNewUser;
            }

            public void onFailed(String code) {
                outcome[0] = code;
            }

            public void onLoginProtect(String protectToken) {
            }

            public void onNetworkError() {
                outcome[0] = "network";
            }
        });
        for (int i = 0; i < 3000 && (outcome[0] == null || !PassportUtil2.isLogin()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("new=true", outcome[0]);
        assertTrue(PassportUtil2.isLogin());
        assertEquals("user3333", PassportUtil2.getUserName());
        assertEquals("13600003333", PassportUtil2.getPhoneNumber());

        PassportUtil2.logout();
        assertFalse(PassportUtil2.isLogin());
    }
}
