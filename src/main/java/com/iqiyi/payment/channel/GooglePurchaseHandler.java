/*
 * Launches the Google purchase flow, or skips it when an earlier step has suspended the
 * interceptor because a purchase was already applied. On purchase, the returned record is applied
 * to the order and stored in suspendable.payInfo for later steps, then onSuccess is called. On
 * error, the response code decides between a retry dialog and a type-3 failure.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.payment.billing.BillingResult;
import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.billing.PayRecord;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayRequest;

public class GooglePurchaseHandler extends AbstractChannelHandler {
    private String productId;

    public GooglePurchaseHandler(String productId) {
        this.productId = productId;
    }

    @Override
    protected void handlePay(final SuspendableInterceptor suspendable,
                             BillingService billingService,
                             final PayContext payContext) {
        // GoogleSubscriptionHandler suspends the interceptor after applying an existing purchase,
        // so this step resumes it and succeeds without billing.
        if (suspendable.isSuspended()) {
            suspendable.resume();
            suspendable.onSuccess();
        } else {
            // The argument must be a PayRequest. Its productId goes in as the fourth launch
            // argument, while the constructor's productId goes in as the third.
            final String productCode = ((PayRequest) suspendable.getArg()).productId;

            // 发起付费
            getProgressDialog().showLoading(ConfigHolder.getInstance().getParam("p_google_ing"));
            billingService.launchPurchase(payContext.getActivity(), 10001, productId, productCode, new BillingService.PurchaseCallback() {
                @Override
                public void onPurchased(PayRecord pay) {
                    getProgressDialog().hideLoading();
                    suspendable.applyOrder(pay);
                    suspendable.payInfo = pay;
                    suspendable.onSuccess();
                }

                @Override
                public void onError(BillingResult result) {
                    getProgressDialog().hideLoading();
                    // A null result fails with a plain "IabPurchaseError". Codes 1 and 3 show a
                    // retry dialog whose text is the result's purchase data. -1011 fails with the
                    // configured p_google_err2 message. Any other code fails with no message. For
                    // every code except 1 and 3, the result message is appended to the report
                    // info.
                    if (result == null) {
                        suspendable.onFailure(PayError.newBuilderWithType3().setReportInfo("IabPurchaseError").build());
                    } else if (result.getResponseCode() == 1
                            || result.getResponseCode() == 3) {
                        showDialogThen(result.getPurchaseData(), suspendable, payContext.getProgressView());
                    } else if (result.getResponseCode() == -1011) {
                        String version = ConfigHolder.getInstance().getParam("p_google_err2");
                        suspendable.onFailure(PayError.newBuilderWithType3().setReportInfo("IabPurchaseError" + result.getMessage()).setErrorMsg(version).build());
                    } else {
                        suspendable.onFailure(PayError.newBuilderWithType3().setReportInfo("IabPurchaseError" + result.getMessage()).setErrorMsg(null).build());
                    }
                }
            });
        }
    }

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }
}
