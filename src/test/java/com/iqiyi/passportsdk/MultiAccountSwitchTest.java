/*
 * Runs the multi-account switch against a local AccountServer. setUp points HostSetting.PROPERTY
 * at that server and at a Collector for pingbacks, then signs in PHONE through MeScreensTest. The
 * test adds a second account to the phone, lets MultiAccountPresenter offer it through
 * popSelectBox, and switches to get an auth token from onSwitchLogin. It then signs in with
 * loginbyAuth and expects the user id and name to change. The presenter's answers follow network
 * work, so await runs the main looper between checks.
 */
package com.iqiyi.passportsdk;

import android.os.Looper;

import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;

import loopback.AccountServer;
import loopback.Collector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.net.toolbox.HostSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching to another account of the same phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiAccountSwitchTest {

    private static final String PHONE = "13900001111";
    private AccountServer server;
    private Collector collector;
    /**
     * A one-slot array that the anonymous callback writes into; call() clears it before each
     * request.
     */
    private final String[] outcome = new String[1];
    private final RequestCallback record = new RequestCallback() {
        @Override
        public void onSuccess() {
            outcome[0] = "ok";
        }

        @Override
        public void onFailed(String code, String msg) {
            // Stores the server's failure code, so call() returns that code instead of "ok".
            outcome[0] = code;
        }

        @Override
        public void onNetworkError() {
            outcome[0] = "network";
        }
    };

    /** Waits, with the main looper running, until the stand-in's answer has reached the check. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up without failing after 3000 rounds of 10 ms, about 30 s. The caller's own
        // assertions then see the unmet state.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs a request of the app's passport host and gives the answer the callback recorded. */
    private String call(Runnable request) throws InterruptedException {
        // Cleared first so an answer left from an earlier call can't end the wait at once.
        outcome[0] = null;
        request.run();
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Before
    public void setUp() throws Exception {
        // the app's own passport host (PassportClient), pointed at the stand-in
        server = new AccountServer();
        collector = Collector.start(); // the sign-in pingbacks
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting() + ",msg.qy.net=" + collector.url().substring("http://".length()));
        // Each test starts signed in as PHONE, and tearDown signs out so tests don't share a
        // session.
        com.velreren.android.ticket.mecomponent.MeScreensTest.signIn(PHONE);
        assertTrue(Passport.isLogin());
    }

    @After
    public void tearDown() throws Exception {
        com.velreren.android.ticket.mecomponent.MeScreensTest.signOut();
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        collector.stop();
    }

    @Test
    public void switchesToTheOtherAccountOfThePhone() throws Exception {
        // Adds an account named "second" to the same phone and keeps its uid to compare after the
        // switch.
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

        // Asks the server whether the phone has other accounts; the answer arrives through
        // popSelectBox.
        presenter.isMultiAccount();
        await(() -> offered[0] != null);
        assertTrue(offered[0].isRecommend);
        assertEquals("second", offered[0].multiAccounts.get(0).name);

        // Switching with the offered token only yields an auth token through onSwitchLogin, not a
        // sign-in.
        presenter.switchAccount(offered[0].multiAccounts.get(0).token);
        await(() -> switchCookie[0] != null);

        // loginbyAuth with that token signs the added account in; the user id and name then match
        // it.
        assertEquals("ok", call(() -> presenter.loginbyAuth(switchCookie[0], record)));
        assertEquals(otherUid, PassportUtil.getUserId());
        assertEquals("second", PassportUtil.getUserName());
    }
}
