/*
 * Checks the H5 pay screen in both directions. The engine opens H5PayActivity with the request's
 * h5Url, and a pay-result link caught by the page's WebViewClient closes the screen. Once the
 * engine resumes, the pay ends in onSuccess. A second case shows the screen closing at once when
 * it gets no URL.
 */
package com.iqiyi.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManagerTest;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.res.PayIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SMS code chain hands an order with an h5Url to the H5 pay screen; the page's return link
 * gives the order id back to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayActivityTest {

    @Test
    public void theH5PageReturnsTheOrderIdToTheEngine() {
        // The base pay manager needs an account provider before the engine pays; the init callback
        // is left empty.
        com.iqiyi.basepay.api.PayManager.getInstance().init(RuntimeEnvironment.getApplication(), new PayConfig.Builder()
                .setAccountProvider(PayManagerTest.account()).setInitCallback(c -> { }).build());
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        // The test uses engine type 3 for the h5Url request. setInstance makes it the shared
        // engine that the screen's result goes back to.
        PayManager engine = PayManager.create(3, cashier, null);
        PayManager.setInstance(engine);
        PayRequest request = new PayRequest();
        request.productCode = "70";
        request.h5Url = "https://pay.example/h5/sms?order=1";
        // A one-slot array lets the anonymous callback record its outcome; it stays null until a
        // callback runs.
        final Object[] outcome = new Object[1];
        engine.pay("70", request, new PayInterceptor.InterceptorCallback() {
            @Override
            public void onFailure(Object arg, PayError error) {
                outcome[0] = error;
            }

            @Override
            public void onSuccess(Object arg, Object result) {
                outcome[0] = "done";
            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
            }
        });

        Intent intent = shadowOf(cashier).getNextStartedActivity();
        H5PayActivity page = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        // Idling the main looper lets posted work run before the loaded URL is checked.
        ShadowLooper.idleMainLooper();
        WebView webView = page.findViewById(PayIdRes.webview_baifubao);
        assertEquals(request.h5Url, shadowOf(webView).getLastLoadedUrl());
        // Opening the page does not end the pay; no callback has run yet.
        assertNull(outcome[0]);

        // The WebViewClient is invoked directly with the return link, in place of a navigation by
        // the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "iqiyi-phone://pay?payresult=A00000&orderId=77");
        assertTrue(page.isFinishing());
        // The screen closing alone reports nothing. The result reaches the callback only after
        // retry resumes the engine, giving onSuccess and "done".
        engine.retry();
        assertEquals("done", outcome[0]);
    }

    @Test
    public void withoutUrlTheScreenCloses() {
        // newIntent takes a product code and a URL; given no URL, the activity finishes during
        // setup.
        Activity page = Robolectric.buildActivity(H5PayActivity.class,
                H5PayActivity.newIntent(RuntimeEnvironment.getApplication(), "382", "")).setup().get();
        assertTrue(page.isFinishing());
    }
}
