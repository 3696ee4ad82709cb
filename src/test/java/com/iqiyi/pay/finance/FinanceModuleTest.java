/*
 * Sends a wallet request through the router's finance module and checks the activity that results.
 * PayManager.init must run first, because the module is looked up on the ModuleManager singleton
 * only after init. Robolectric records the started intent instead of launching it, so the test
 * reads that intent and checks its action, its data URL and its own-package restriction.
 */
package com.iqiyi.pay.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.pay.finance.bean.FinanceExBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.icommunication.ModuleManager;

/** The router's wallet requests reach the "finance" module that PayManager.init registers. */
@RunWith(RobolectricTestRunner.class)
public class FinanceModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWalletRequestOpensItsUrlInTheApp() {
        // The account provider and a no-op init callback are enough for init to succeed; the
        // callback's argument is ignored.
        PayManager.getInstance().init(app, new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        FinanceExBean bean = FinanceExBean.obtain(1000);
        bean.url = "qyticket://wallet/home";
        // The module turns the bean's url into a view intent. The assertions below show that the
        // intent keeps the URL unchanged.
        ModuleManager.getInstance().getFinanceModule().sendDataToModule(bean);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("qyticket://wallet/home", intent.getDataString());
        // Setting the package to the app's own means the link resolves only to screens inside this
        // app.
        assertEquals(app.getPackageName(), intent.getPackage());
    }
}
