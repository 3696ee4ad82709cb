package com.iqiyi.passportsdk.thirdparty;

import android.app.Application;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportTestHost;
import com.iqiyi.passportsdk.PassportUtil;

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
 * Third-party sign-in: the OAuth page's callback intercepted by ThirdpartyWebView, and the
 * WeChat code login, each answered by the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartyLoginTest {

    private AccountServer server;
    private Application app;
    private final StringBuilder outcome = new StringBuilder();
    private final ThirdpartyLoginCallback callback = new ThirdpartyLoginCallback() {
        public void beforeLogin() {
            outcome.append("before;");
        }

        public void onSuccess() {
            outcome.append("ok;");
        }

        public void onFailed() {
            outcome.append("failed;");
        }

        public void onShowRegisterDialog(String code, String msg) {
            outcome.append("register;");
        }

        public void onRemoteSwitchOff(String code, String msg) {
            outcome.append("off;");
        }

        public void onNewDevice() {
            outcome.append("newdevice;");
        }

        public void onNewDeviceH5() {
            outcome.append("newdeviceh5;");
        }

        public void onMustVerifyPhone() {
            outcome.append("verify;");
        }

        public void onProtect(String msg) {
            outcome.append("protect;");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = PassportTestHost.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oauthCallbackPageLogsInTheThirdPartyAccount() {
        ThirdpartyWebView page = new ThirdpartyWebView(app);
        page.setThirdpartyLoginCallback(callback);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://passport.iqiyi.com/apis/thirdparty/callback.action?source=4&code=qq1");

        assertEquals("before;ok;", outcome.toString());
        assertTrue(Passport.isLogin());
        assertEquals("sns-qq1", PassportUtil.getUserName());
    }

    @Test
    public void serverAnswersPickTheCallbackAndAnEmptyWechatCodeFails() {
        ThirdpartyApi.weixinLogin("", callback);
        assertEquals("failed;", outcome.toString());
        assertFalse(Passport.isLogin());

        outcome.setLength(0);
        ThirdpartyLogin.handleResponse("P01118", "", callback);
        ThirdpartyLogin.handleResponse("P00182", "", callback);
        ThirdpartyLogin.handleResponse("P00803", "", callback);
        ThirdpartyLogin.handleResponse("P00807", "", callback);
        ThirdpartyLogin.handleResponse("P00908", "", callback);
        assertEquals("register;off;newdeviceh5;verify;protect;", outcome.toString());

        outcome.setLength(0);
        ThirdpartyApi.weixinLogin("wx9", callback);
        assertEquals("ok;", outcome.toString());
        assertEquals("sns-wx9", PassportUtil.getUserName());
    }
}
