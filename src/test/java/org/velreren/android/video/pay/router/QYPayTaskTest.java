/*
 * Checks how QYPayTask turns a PayConfiguration into a cashier launch from an activity that
 * Robolectric builds and sets up. A common order starts the common cashier for a result, using the
 * configuration's fromtype as the request code and putting the order into the data URI. An empty
 * partner starts nothing and only shows a toast asking to check the input. A gold VIP
 * configuration starts the VIP pay screen with its pid.
 */
package org.velreren.android.video.pay.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.api.PayManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.velreren.android.video.pay.configuration.PayConfiguration;

@RunWith(RobolectricTestRunner.class)
public class QYPayTaskTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the shared order: only the partner varies between tests. The order number is always
     * o-1, and fromtype 0x4201 comes back later as the request code.
     */
    private static PayConfiguration commonOrder(String partner) {
        return new PayConfiguration.Builder().setPartner(partner).setPartnerOrderNo("o-1")
                .setCommonCashierType(PayConfiguration.COMMON_CASHIER_TYPE_DEFAULT).setFromtype(0x4201).build();
    }

    @Test
    public void commonCashierOpensForTheCallersRequestCode() {
        QYPayTask.toCommonCashier(activity, commonOrder("p"));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is the configuration's fromtype, 0x4201, not a fixed value from the
        // task.
        assertEquals(0x4201, started.requestCode);
        assertEquals("com.iqiyi.commoncashier.activity.QYCommonPayActivity", started.intent.getComponent().getClassName());
        Uri uri = started.intent.getData();
        assertEquals("/payment/common", uri.getPath());
        assertEquals("o-1", uri.getQueryParameter("partner_order_no"));
        assertEquals("common", uri.getQueryParameter("cashierType"));
    }

    @Test
    public void commonCashierWithoutPartnerOnlyAsksToCheckTheInput() {
        // An empty partner is rejected before any activity is started.
        QYPayTask.toCommonCashier(activity, commonOrder(""));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请检查输入参数是否正常", PayManagerTest.latestToast());
    }

    @Test
    public void vipCashierOpensTheVipPayScreenThatExists() {
        // The gold VIP type shows up in the URI as vipCashierType vip.
        QYPayTask.toVipCashier(activity, new PayConfiguration.Builder().setPid("p1")
                .setVipCashierType(PayConfiguration.VIP_CASHIER_TYPE_GOLD).build());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.vip.activity.PhonePayActivity", intent.getComponent().getClassName());
        assertEquals("p1", intent.getData().getQueryParameter("pid"));
        assertEquals("vip", intent.getData().getQueryParameter("vipCashierType"));
    }
}
