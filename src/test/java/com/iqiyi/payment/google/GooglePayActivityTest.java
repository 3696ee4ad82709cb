/*
 * Follows Google pay from GooglePayNavigator to the screen under Robolectric, where no Play
 * billing app is present. The navigator starts GooglePayActivity from the application context with
 * the Google app id in the intent's data URI. Running the screen lets the chain reach the
 * availability check, which stops the pay, closes the screen and leaves BillingService not set up.
 */
package com.iqiyi.payment.google;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.basepay.util.GooglePayNavigator;
import com.iqiyi.payment.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.pay.configuration.PayConfiguration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google pay: the launcher opens the screen, which binds Play billing and pays through the code
 * chain; with no billing app nothing is bought and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayActivityTest {

    @Test
    public void withoutPlayBillingThePayFailsAndTheScreenCloses() {
        com.iqiyi.basepay.api.PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        GooglePayNavigator.startGooglePay(RuntimeEnvironment.getApplication(), new PayConfiguration.Builder()
                .setPid("p1").setVipPayAutoRenew("3").setGoogleAppid("g.sub").build());
        // The pay is started from the application, so the intent is read from the application's
        // shadow, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GooglePayActivity.class.getName(), intent.getComponent().getClassName());
        // The value given to setGoogleAppid ends up as the googleappid query parameter of the data
        // URI.
        assertEquals("g.sub", Uri.parse(intent.getDataString()).getQueryParameter("googleappid"));

        GooglePayActivity activity = Robolectric.buildActivity(GooglePayActivity.class, intent).setup().get();
        // Idling the main looper lets the chain's posted steps run before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // BillingService is shared, and isSetUp stays false after this run.
        assertFalse(BillingService.getInstance().isSetUp());
        // the subscription chain ran and stopped at the Play availability check
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("detail=GoogleNotInstall")));
    }
}
