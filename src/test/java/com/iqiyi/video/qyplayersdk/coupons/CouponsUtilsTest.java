/*
 * Stores two coupon responses in shared preferences, each under COUPONSDATA_KEY plus its interface
 * code. It then checks that fetchSingleCouponsData serves the ad coupon, which has validPeriod 1,
 * and returns null for the buy-VIP coupon, which has validPeriod 0.
 */
package com.iqiyi.video.qyplayersdk.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;

@RunWith(RobolectricTestRunner.class)
public class CouponsUtilsTest {

    private static String response(String code, int validPeriod) {
        // Builds one response with the given interface code and validPeriod. It holds a single
        // cover whose text, link type and fc the test reads back.
        return "{\"code\":\"A00000\",\"data\":[{\"interfaceCode\":\"" + code + "\",\"interfaceData\":{\"respCode\":\"A00000\","
                + "\"respData\":{\"validPeriod\":" + validPeriod + ",\"strategyCode\":\"s1\",\"covers\":[{\"code\":\"c1\",\"fc\":\"fc1\","
                + "\"detail\":{\"text1\":\"VIP for less\",\"linkType\":{\"type\":5,\"url\":\"http://127.0.0.1/buy\"}}}]}}}]}";
    }

    @Test
    public void aStoredCouponIsServedOnlyWhileItIsValid() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before fetching, since the fetch call itself is given no context.
        PlayerGlobalStatus.playerGlobalContext = context;
        SharedPreferencesFactory.set(context, CouponsUtils.COUPONSDATA_KEY + CouponsUtils.CODE_AD, response(CouponsUtils.CODE_AD, 1));
        SharedPreferencesFactory.set(context, CouponsUtils.COUPONSDATA_KEY + CouponsUtils.CODE_BUYVIP, response(CouponsUtils.CODE_BUYVIP, 0));

        CouponsData valid = CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_AD);
        assertEquals("VIP for less", valid.getText());
        assertEquals(5, valid.getType());
        assertEquals("fc1", valid.getFc());

        assertNull(CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_BUYVIP));
    }
}
