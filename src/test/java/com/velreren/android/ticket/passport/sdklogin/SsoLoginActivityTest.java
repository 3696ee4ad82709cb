package com.velreren.android.ticket.passport.sdklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The QQ and Weibo sign-in screens hand the sign-in outcome to the waiting callback and close; with
 * the sign-in services not rebuilt, the outcome is "no account" (null).
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginActivityTest {

    @Test
    public void signInScreensReportNoAccountAndClose() {
        final List<Bundle> results = new ArrayList<>();
        LoginCallbackHolder.getInstance().callback = new LoginCallbackHolder.Callback() {
            @Override
            public void onResult(Bundle result) {
                results.add(result);
            }
        };
        Activity qq = Robolectric.buildActivity(QQAuthActivity.class).create().get();
        Activity weibo = Robolectric.buildActivity(WbAuthActivity.class).create().get();
        assertEquals(2, results.size());
        assertEquals(null, results.get(0));
        assertEquals(null, results.get(1));
        assertTrue(qq.isFinishing() && weibo.isFinishing());
    }
}
