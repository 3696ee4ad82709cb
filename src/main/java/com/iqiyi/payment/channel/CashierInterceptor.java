/*
 * Runs the cashier step: it hands the order JSON to the external finance SDK's pay screen, then
 * turns the SDK's result code into chain success or failure. pay() requires an
 * AbstractPayInterceptor chain and reads the order and merchant id from the PayContext response.
 * It opens the card-payment activity when the order lists cards, and the controller screen
 * otherwise. Both callbacks run the same sequence: notifyBank, clear the SDK callback, store the
 * returned pay method, then reportResult. The chain is kept in a field so that these later
 * callbacks can write errors, extras and order codes back to it, which means pay must run before
 * any callback fires.
 */
package com.iqiyi.payment.channel;

import android.app.Activity;

import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.branch.BranchState;
import com.iqiyi.payment.model.PayError;
import com.velreren.financesdk.forpay.ExternalJumpUtil;
import com.velreren.financesdk.forpay.listener.BankCardCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierInterceptor implements PayInterceptor {
    /**
     * Assigned in pay and read afterwards by notifyBank and reportResult, which run inside the SDK
     * callbacks.
     */
    private Callback2 chain;

    @Override
    public void pay(Callback2 chain) {
        try {
            // A chain of any other type throws here, and the catch below turns that into a
            // "PayException" failure.
            if (!(chain instanceof AbstractPayInterceptor))
                throw new IllegalStateException("chain is not a instance of AbsInterceptorPay");
            this.chain = chain;
            AbstractPayInterceptor interceptor = (AbstractPayInterceptor) chain;
            Activity activity = interceptor.getContext().getActivity();
            // parseOrderJson gives null for a non-PayContext chain or for unparseable JSON, and
            // that null selects the "orderInfo is null" failure.
            JSONObject orderInfo = parseOrderJson(chain);
            if (activity == null)
                chain.onFailure(PayError.newBuilderWithType3().setReportInfo("ActivityNull").build());
            else if (orderInfo == null)
                chain.onFailure(PayError.newBuilderWithType3().setReportInfo("orderInfo is null").build());
            else {
                String merchantId = getChannel(chain);
                JSONArray cards = orderInfo.optJSONArray("cards");
                String orderData = orderInfo.toString();
                // A non-empty "cards" array opens the card-payment screen with the merchant id and
                // the "cashier" tag. A missing or empty array goes to the controller screen
                // instead.
                if (cards != null && cards.length() > 0) {
                    ExternalJumpUtil.startPayActivity(activity, orderData, null, merchantId, "cashier", new BankCardCallback() {
                        @Override
                        public void onResult(int resultCode, String result) {
                            notifyBank(resultCode);
                            // The SDK callback is cleared after its single result, before the
                            // chain is moved on.
                            ExternalJumpUtil.clearCallback();
                            ((PayContext) chain).setPayMethod(result);
                            reportResult(resultCode, result, chain);
                        }
                    });
                } else {
                    ExternalJumpUtil.startControllerWithCallback(activity, orderData, new BankCardCallback() {
                        @Override
                        public void onResult(int resultCode, String result) {
                            notifyBank(resultCode);
                            ExternalJumpUtil.clearCallback();
                            interceptor.setPayMethod(result);
                            reportResult(resultCode, result, chain);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception thrown while starting the pay screen, including the type check above,
            // ends the chain here.
            chain.onFailure(PayError.newBuilderWithType3().setReportInfo("PayException").build());
            PayLog.log(e);
        }
    }

    /**
     * Here 1 is the success code. Any other code stores a PayError whose code is the number as
     * text; for example, 3 gives error code "3" and report info "Bank3". The "Bank" + code extra
     * is written for every code, including 1.
     */
    private void notifyBank(int resultCode) {
        if (resultCode != 1)
            ((PayContext)chain).setPayError(PayError.newBuilderWithType3().setErrorCode(Integer.toString(resultCode))
                    .setReportInfo("Bank" + resultCode).build());
        ((PayContext) chain).setExtra("Bank" + resultCode);
    }

    @Override
    public void onResult(Object value) {
        // Only advances the chain; the SDK results arrive through the callbacks created in pay.
        chain.onSuccess();
    }

    protected JSONObject parseOrderJson(Callback2 chain) {
        if (chain instanceof PayContext) {
            // Reads the raw order JSON that an earlier step stored on the response; this requires
            // response to be non-null.
            String orderInfoJson = ((PayContext) chain).response.orderInfo;
            try {
                return new JSONObject(orderInfoJson);
            } catch (JSONException e) {
                PayLog.log(e);
            }
        }
        return null;
    }

    protected String getChannel(Callback2 chain) {
        return chain instanceof PayContext ? ((PayContext) chain).response.channel : null;
    }

    // -199 ends the chain with a failure, other non-success codes continue it; both are reported
    private void reportResult(int code, String msg, Callback2 chain) {
        // Tracing the codes: 1 advances the chain with no report, -199 fails with the code and
        // message, and 2 advances but is still reported below.
        if (code != 1) {
            if (code == -199)
                chain.onFailure(PayError.newBuilderWithType3().setErrorCode(String.valueOf(code)).setErrorMsg(msg).build());
            else chain.onSuccess();
            // The outcome goes to the chain parameter, but the order code for the report is taken
            // from the chain field.
            com.iqiyi.basepay.error.PayError error = new com.iqiyi.basepay.error.PayError(String.valueOf(code), msg);
            error.setPayMethod("qiyue");
            error.setPlatform(VipInfoUtils2.getBossPlatform());
            // BranchState chains keep the order code in data.payData, and PayContext chains keep
            // it in response.
            if (this.chain instanceof BranchState) {
                if (((BranchState) this.chain).data != null && ((BranchState) this.chain).data.payData != null)
                    error.setOrderCode(((BranchState) this.chain).data.payData.orderCode);
            } else if (this.chain instanceof PayContext && ((PayContext) this.chain).response != null)
                    error.setOrderCode(((PayContext) this.chain).response.orderCode);
            ErrorDispatcher.report(error);
        } else chain.onSuccess();
    }
}
