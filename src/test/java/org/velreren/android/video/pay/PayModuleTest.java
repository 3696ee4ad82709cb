/*
 * Checks that pay requests sent to the pay module through ModuleManager open the right cashier
 * screen. Before each test PayManager is initialised with a test account provider and an empty
 * init callback. Each test builds a PayExBean from a number, sends it, then reads the next
 * activity the application was asked to start. It checks that activity's class and the query
 * parameters of its data URI.
 */
package org.velreren.android.video.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The player's pay requests reach the "pay" module that PayManager.init registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // Init runs again before every test, so each test reaches a freshly configured pay module;
        // the init callback does nothing.
        PayManager.getInstance().init(app, new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
    }

    @Test
    public void aGoldVipRequestOpensTheVipCashier() {
        // The bean obtained with 100 leads to the VIP pay screen with vipCashierType vip, and its
        // pid is passed on as a query parameter.
        PayExBean bean = PayExBean.obtain(100);
        bean.pid = "p1";
        bean.fr = "player";
        ModuleManager.getInstance().getPayModule().sendDataToModule(bean);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.vip.activity.PhonePayActivity", intent.getComponent().getClassName());
        assertEquals("vip", intent.getData().getQueryParameter("vipCashierType"));
        assertEquals("p1", intent.getData().getQueryParameter("pid"));
    }

    @Test
    public void aDemandRequestOpensTheSingleCashier() {
        // The bean obtained with 103 leads to the common pay screen with singleCashierType demand;
        // only pid is set on this bean.
        PayExBean bean = PayExBean.obtain(103);
        bean.pid = "p2";
        ModuleManager.getInstance().getPayModule().sendDataToModule(bean);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.pay.common.activity.QYCommonPayActivity", intent.getComponent().getClassName());
        assertEquals("demand", intent.getData().getQueryParameter("singleCashierType"));
    }
}
