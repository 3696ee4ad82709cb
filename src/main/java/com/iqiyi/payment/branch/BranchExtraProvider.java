/*
 * Supplies the cashier interceptor with the order JSON and a channel value, both read from the
 * payObject of a BranchState's response. Any other task type, or a missing data field, gives null.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.channel.CashierInterceptor;

import org.json.JSONObject;

public class BranchExtraProvider extends CashierInterceptor {

    @Override
    protected JSONObject parseOrderJson(Callback2 task) {
        JSONObject orderJson = null;

        if (task instanceof BranchState) {
            BranchState state = (BranchState) task;
            // Only data is checked here, so payData and payObject must be set whenever data is.
            if (state.data != null) {
                orderJson = state.data.payData.payObject.getJson();
            }
        }
        return orderJson;
    }

    @Override
    protected String getChannel(Callback2 task) {
        String channel = null;
        if (task instanceof BranchState) {
            BranchState state = (BranchState) task;
            if (state.data != null) {
                channel = state.data.payData.payObject.getString("is_fp_open");
            }
        }

        return channel;
    }
}
