/*
 * Checks that QYWXPayEntryActivity passes a PayResp to the shared engine and finishes. A type-1
 * engine is made the instance and onResp is called directly on the created screen. The engine's
 * private payData field is then read by reflection to find the same response object.
 */
package com.iqiyi.payment.wx;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iqiyi.payment.interceptor.PayManager;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * WeChat's pay answer reaches the screen WeChat opens, which hands it to the running pay and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QYWXPayEntryActivityTest {

    @Test
    public void thePayAnswerGoesToTheRunningPay() throws Exception {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager engine = PayManager.create(1, cashier, null);
        PayManager.setInstance(engine);
        // The screen is created with no intent, and onResp is called directly in place of a
        // delivery from WeChat.
        QYWXPayEntryActivity entry = Robolectric.buildActivity(QYWXPayEntryActivity.class).create().get();

        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        // payData is private, so reflection reads it; assertSame checks that the very object
        // passed to onResp is stored.
        Field payData = PayManager.class.getDeclaredField("payData");
        payData.setAccessible(true);
        assertSame(resp, payData.get(engine));
    }
}
