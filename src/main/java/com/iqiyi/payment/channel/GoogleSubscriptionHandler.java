/*
 * Looks for a purchase the user already owns before a new Google purchase is made. It first
 * queries in-app purchases whose state is 0, then subscriptions. A match is applied to the order
 * and stored in suspendable.payInfo, and the interceptor is suspended, so GooglePurchaseHandler
 * later skips billing. With no match, it asks the server to validate the subscription, passing
 * whether any subscriptions were found. The step succeeds unsuspended only when the server answers
 * "A00000".
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.billing.BillingResult;
import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.billing.PayRecord;
import com.iqiyi.payment.billing.PurchaseFilter;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayAccount;
import com.iqiyi.payment.model2.PayLink;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.request.PaymentRequests;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;
import java.util.List;

public class GoogleSubscriptionHandler extends AbstractChannelHandler {

    @Override
    protected void handlePay(final SuspendableInterceptor suspendable,
                             final BillingService billingService,
                             final PayContext payContext) {
        payContext.getProgressView().setProgress(1);
        billingService.queryPurchasesAsync("inapp", new PurchaseFilter<PayRecord>() {
            @Override
            public boolean accept(PayRecord pay) {
                // Null records and any purchase state other than 0 are rejected.
                return pay != null && pay.getPurchaseState() == 0;
            }
        }, new BillingService.QueryCallback() {
            @Override
            public void onQueried(List<PayRecord> list) {
                // Only the first matching in-app record is used. It is applied and stored in
                // payInfo, and the purchase step is suspended (skipped) before onSuccess().
                if (list != null && !list.isEmpty()) {
                    payContext.getProgressView().dismissDialogs();
                    suspendable.applyOrder(list.get(0));
                    suspendable.payInfo = list.get(0);
                    suspendable.suspend();
                    suspendable.onSuccess();
                } else {
                    // Only an empty or null in-app result falls through to the subscription query.
                    querySubscriptions(billingService, suspendable, payContext);
                }
            }

            @Override
            public void onError(BillingResult result) {
                payContext.getProgressView().dismissDialogs();
                // The result must be non-null here, since its message becomes the report info.
                suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo(result.getMessage()).build());
            }
        });
    }

    private void querySubscriptions(BillingService billingService, final SuspendableInterceptor suspendable,
                                    final PayContext payContext) {
        // No filter is passed, so every subscription record comes back and is checked below.
        billingService.queryPurchasesAsync("subs", null, new BillingService.QueryCallback() {
            @Override
            public void onQueried(List<PayRecord> purchaseList) {
                payContext.getProgressView().dismissDialogs();

                // Example: two subscriptions, neither auto-renewing, give true; an empty or null
                // list gives false. The first auto-renewing subscription ends the step before the
                // server is asked.
                boolean hasSubscriptions = false;
                if (purchaseList != null && !purchaseList.isEmpty()) {
                    for (PayRecord purchase : purchaseList) {
                        if (purchase.isAutoRenewing()) {
                            suspendable.applyOrder(purchase);
                            suspendable.payInfo = purchase;
                            suspendable.suspend();
                            suspendable.onSuccess();
                            return;
                        }
                    }
                    hasSubscriptions = true;
                }
                // This flag becomes the YES/NO key sent to the server.
                sendSubscriptionQuery(hasSubscriptions, suspendable, payContext);
            }

            @Override
            public void onError(BillingResult result) {
                payContext.getProgressView().dismissDialogs();
                suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo(result.getMessage()).build());
            }
        });
    }

    private void sendSubscriptionQuery(boolean changeToAuto, final SuspendableInterceptor suspendable,
                                       final PayContext payContext) {
        // Built from the PayRequest argument, which must be non-null since its productId is read.
        HttpRequest2<PayLink> payLinkHttpRequest = PaymentRequests.validateGpbSubscription(
                buildAutoRenewParam((PayRequest) suspendable.getArg(), changeToAuto));
        payContext.getProgressView().setProgress(1);
        payLinkHttpRequest.enqueue(new ResponseListener<PayLink>() {
            @Override
            public void onResponse(PayLink response) {
                handleResponse(response);
            }

            public void handleResponse(PayLink payLink) {
                payContext.getProgressView().dismissDialogs();
                if (payLink == null) {
                    suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo("ResponseNull").build());
                } else if ("A00000".equals(payLink.url)) {
                    suspendable.onSuccess();
                } else if (!CommonUtil.isEmpty(payLink.title)) {
                    // The dialog gets a null dismiss callback, and the failure is reported right
                    // after it is shown, with the toast turned off.
                    showDialogMessage(payLink.title, null);
                    suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo(payLink.url).setShowToast(false).build());
                } else {
                    // Without a title, the failure carries the response url as report info and
                    // leaves the toast flag unset.
                    suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo(payLink.url).build());
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                payContext.getProgressView().dismissDialogs();
                suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo("ErrorResponse").build());
            }
        });
    }

    private PayAccount buildAutoRenewParam(PayRequest payRequest, boolean auto) {
        // Example: auto true gives key "YES", with the requested productId as value; false gives
        // "NO".
        String flag = auto ? "YES" : "NO";
        PayAccount payAccount = new PayAccount();
        payAccount.value = payRequest.productId;
        payAccount.key = flag;
        return payAccount;
    }

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }
}
