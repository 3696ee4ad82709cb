package com.velreren.android.ticket.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velreren.android.ticket.pay.PayDeviceInfo;
import com.velreren.android.ticket.pay.PayFinanceInfo;
import com.velreren.financesdk.forpay.base.config.ConfigStore;
import com.velreren.financesdk.forpay.base.config.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening the cashier sets the pay SDKs up first, the card-pay SDK (bank cards, pay password,
 * balance pay) with the app's own user and device values.
 */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void startingTheCashierSetsUpTheCardPaySdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtils.startCashier(activity, "order-1");

        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(SdkManager.getInstance().context);
        assertTrue(ConfigStore.getInstance().getAppInfo() instanceof PayFinanceInfo);
        assertTrue(ConfigStore.getInstance().getDeviceInfo() instanceof PayDeviceInfo);
    }
}
