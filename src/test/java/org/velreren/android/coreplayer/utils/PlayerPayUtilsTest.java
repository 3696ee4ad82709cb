/*
 * Checks that PlayerPayUtils.toGoldVip opens the VIP cashier activity, with the product and album
 * ids carried as query parameters of the intent's data URI. Before the call, PayManager must be
 * initialised with an account provider and the module manager must be told this is the host
 * process.
 */
package org.velreren.android.coreplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.icommunication.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerPayUtilsTest {

    @Test
    public void theVipButtonOfThePlayerOpensTheVipCashierForTheAlbum() {
        Application app = RuntimeEnvironment.getApplication();
        PayManager.getInstance().init(app, new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());

        // the app's module start (MMInitializer) marks its main process as the host
        ModuleManager.getInstance().setIsHostProcess(true);

        // The first and third arguments come back as the pid and aid query parameters.
        PlayerPayUtils.toGoldVip("vip-pid", "svc", "album-1", "player_fr", "player_fc");

        // Robolectric records the started activity so its component and data can be checked.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.vip.activity.PhonePayActivity", intent.getComponent().getClassName());
        assertEquals("vip-pid", intent.getData().getQueryParameter("pid"));
        assertEquals("album-1", intent.getData().getQueryParameter("aid"));
    }
}
