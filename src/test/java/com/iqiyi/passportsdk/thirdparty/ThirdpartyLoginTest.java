package com.iqiyi.passportsdk.thirdparty;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;

import loopback.AccountServer;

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
 * Third-party sign-in: the OAuth page's callback intercepted by ThirdpartyWebView, and the
 * WeChat code login's refusals, answered by the account server stand-in (the WeChat entry screen's
 * test signs in with a code).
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
        // the app's own passport host (PassportClient), pointed at the stand-in
        app = RuntimeEnvironment.getApplication();
        server = new AccountServer();
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting());
    }

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private void await(String expected) throws InterruptedException {
        for (int i = 0; i < 3000 && !outcome.toString().equals(expected); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, outcome.toString());
    }

    @Test
    public void oauthCallbackPageLogsInTheThirdPartyAccount() throws Exception {
        ThirdpartyWebView page = new ThirdpartyWebView(app);
        page.setThirdpartyLoginCallback(callback);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://passport.iqiyi.com/apis/thirdparty/callback.action?source=4&code=qq1");

        await("before;ok;");
        assertTrue(Passport.isLogin());
        assertEquals("sns-qq1", PassportUtil.getUserName());
    }

    @Test
    public void serverAnswersPickTheCallbackAndAnEmptyWechatCodeFails() throws Exception {
        ThirdpartyApi.weixinLogin("", callback);
        await("failed;");
        assertFalse(Passport.isLogin());

        outcome.setLength(0);
        ThirdpartyLogin.handleResponse("P01118", "", callback);
        ThirdpartyLogin.handleResponse("P00182", "", callback);
        ThirdpartyLogin.handleResponse("P00803", "", callback);
        ThirdpartyLogin.handleResponse("P00807", "", callback);
        ThirdpartyLogin.handleResponse("P00908", "", callback);
        assertEquals("register;off;newdeviceh5;verify;protect;", outcome.toString());
    }
}
