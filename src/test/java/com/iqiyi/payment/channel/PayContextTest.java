/*
 * Builds small PayContext chains whose steps are recorded test interceptors, then pays through
 * them to check branching and outcome reporting. chain() puts SpecialCodeRouteHandler first, then
 * one step on the unsigned list and one on the signed list; the handler picks the list from
 * response.channelCode. Steps append their names to ran, and the callback from record() appends to
 * outcomes. Together the two lists give the order of events within one test.
 */
package com.iqiyi.payment.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure chains route on the order reply's channel code ("49" unsigned, "84" signed) and
 * report only the first outcome, with the channel error chained to a later check failure.
 */
@RunWith(RobolectricTestRunner.class)
public class PayContextTest {
    /**
     * JUnit makes a new test object for each test, so these lists start empty every time.
     */
    private final List<String> ran = new ArrayList<>();
    private final List<Object> outcomes = new ArrayList<>();

    /** A step that records itself and then succeeds, or fails with a type-4 error. */
    private com.iqiyi.payment.interceptor2.PayInterceptor step(final String name, final boolean fail) {
        return new com.iqiyi.payment.interceptor2.PayInterceptor() {
            @Override
            public void pay(Callback2 callback) {
                ran.add(name);
                if (fail) {
                    // A failing step reports onFailure and then onSuccess, so the chain's handling
                    // of a second outcome is exercised.
                    callback.onFailure(PayError.newBuilderWithType4().setErrorCode(name).build());
                    callback.onSuccess();
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onResult(Object result) {
            }
        };
    }

    private PayContext chain(String channelCode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each chain gets its own engine and activity. The response is set directly in place of an
        // order reply.
        PayContext chain = new PayContext(PayManager.create(3, activity, null), "alisecure");
        chain.response = new PayResult();
        chain.response.channelCode = channelCode;
        // The route handler is added before the steps, so it runs first and decides which of the
        // two lists runs.
        chain.addInterceptor(new SpecialCodeRouteHandler());
        chain.addNoSignInterceptor(step("unsigned", false));
        chain.addSignInterceptor(step("signed", false));
        return chain;
    }

    private PayInterceptor.InterceptorCallback<PayRequest, PayProduct> record() {
        return new PayInterceptor.InterceptorCallback<PayRequest, PayProduct>() {
            @Override
            public void onFailure(PayRequest arg, PayError error) {
                outcomes.add(error);
            }

            @Override
            public void onSuccess(PayRequest arg, PayProduct product) {
                outcomes.add("success");
            }

            @Override
            public void onSuccessWithExtra(PayRequest arg, PayProduct product, String extra) {
            }
        };
    }

    @Test
    public void theChannelCodePicksTheBranch() {
        // Trace: "49" runs only "unsigned" and succeeds, and "84" runs only "signed" and succeeds.
        // "99" runs neither, so ran holds exactly the two names.
        chain("49").pay(new PayRequest(), record());
        chain("84").pay(new PayRequest(), record());
        chain("99").pay(new PayRequest(), record());

        assertEquals(List.of("unsigned", "signed"), ran);
        assertEquals("success", outcomes.get(0));
        assertEquals("success", outcomes.get(1));
        // record() adds either an error or "success". A null third entry therefore means the
        // unmatched code ended in onFailure with a null error.
        assertNull(outcomes.get(2));
    }

    @Test
    public void onlyTheFirstOutcomeCountsAndTheChannelErrorIsChained() {
        PayContext chain = chain("49");
        // The channel error is set on the chain before paying, and the later failure carries it as
        // nextError.
        chain.setPayError(PayError.newBuilderWithType3().setReportInfo("WX-1").build());
        // Added after "unsigned", so "check" runs second on the unsigned branch and fails.
        chain.addNoSignInterceptor(step("check", true));
        chain.pay(new PayRequest(), record());

        // The step calls onSuccess after onFailure, yet only the failure is recorded.
        assertEquals(1, outcomes.size());
        PayError error = (PayError) outcomes.get(0);
        assertEquals("check", error.getErrorCode());
        assertEquals("WX-1", error.nextError.getReportInfo());
    }
}
