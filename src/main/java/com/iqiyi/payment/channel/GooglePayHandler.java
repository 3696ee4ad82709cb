/*
 * Submits a completed Google purchase to the server and acts on the result code it returns.
 * handlePay builds a PayInfo from the record held in suspendable.payInfo plus fields of the
 * PayRequest argument, shows loading and enqueues the submission. The listener then ends the step
 * with success, a retry dialog, a re-submission or a failure. retryCount is an instance field
 * shared across re-submissions, and each response branch that stops retrying resets both it and
 * the loading counter.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.billing.PayRecord;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayDialog;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayDetail;
import com.iqiyi.payment.model2.PayInfo;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.VipInfo;
import com.iqiyi.payment.request.PaymentRequests;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class GooglePayHandler extends AbstractChannelHandler {

    /**
     * Counts consecutive "Q" responses; every response branch that stops retrying sets it back to
     * 0.
     */
    private int retryCount = 0;

    @Override
    protected void handlePay(final SuspendableInterceptor suspendable,
                             BillingService billingService,
                             final PayContext payContext) {
        PayInfo payInfo = new PayInfo(suspendable.payInfo);
        final PayRequest payRequest = (PayRequest) suspendable.getArg();

        // The argument must be a PayRequest; a null one fails with "DoPayNull" before any request
        // is sent.
        if (payRequest == null) {
            suspendable.onFailure(PayError.newBuilderWithType2().setErrorCode("DoPayNull").setReportInfo("DoPayNull").build());
            return;
        }

        payInfo.type = payRequest.type;
        payInfo.status = payRequest.status;
        payInfo.remark = payRequest.remark;
        payInfo.extra = payRequest.extra;

        HttpRequest2<PayDetail> payDetailHttpRequest = PaymentRequests.submitGpbPurchase(payInfo);
        showLoading(ConfigHolder.getInstance().getParam("p_google_ing"));
        payDetailHttpRequest.enqueue(new ResponseListener<PayDetail>() {
            @Override
            public void onResponse(PayDetail response) {
                handleResponse(response);
            }

            public void handleResponse(PayDetail payDetail) {
                // An empty result code fails the step with a null error.
                if (CommonUtil.isEmpty(payDetail.id)) {
                    resetLoading();
                    suspendable.onFailure((PayError) null);
                    retryCount = 0;
                } else if ("A00000".equals(payDetail.id)) {
                    resetLoading();
                    retryCount = 0;
                    consumeIfInApp(suspendable.payInfo);
                    // The result is set before the success dialog, and onSuccess fires only when
                    // that dialog is dismissed. buildOrder gives null when the response has no
                    // payItem.
                    suspendable.setResult(buildOrder(payRequest, payDetail.payItem));
                    showSuccessHint(buildDeadlineText(payContext, payDetail), suspendable, payContext);
                } else if ("A00203".equals(payDetail.id)) {
                    resetLoading();
                    retryCount = 0;
                    // The retry dialog shows the server's desc; retrying runs pay() again with the
                    // same callback.
                    showDialogThen(payDetail.desc, suspendable, payContext.getProgressView());
                } else if (payDetail.id.startsWith("Q")) {
                    // retry the submission a limited number of times while the result is pending
                    if (retryCount < 3) {
                        retryCount++;
                        // pay() calls showLoading while the counter is already 1, so no second
                        // dialog is shown; hideLoading then brings the counter back down.
                        GooglePayHandler.this.pay(suspendable);
                        hideLoading();
                    } else {
                        resetLoading();
                        retryCount = 0;
                        String hint = ConfigHolder.getInstance().getParam("p_google_err3");
                        showDialogThen(hint, suspendable, payContext.getProgressView());
                    }
                } else {
                    resetLoading();
                    retryCount = 0;
                    PayError.Builder builder = PayError.newBuilderWithType4()
                            .setReportInfo(payDetail.id)
                            .setErrorCode(payDetail.id);
                    // With a server description, the error is shown in a dialog and reported on
                    // dismiss without a toast. Otherwise the step fails at once, with the code as
                    // both report info and error code.
                    if (!CommonUtil.isEmpty(payDetail.desc)) {
                        showErrorHint(payDetail.desc, builder.setShowToast(false).build(), suspendable, payContext);
                    } else {
                        suspendable.onFailure(builder.build());
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                getProgressDialog().hideLoading();
                suspendable.onFailure(PayError.newBuilderWithType4().setReportInfo("ErrorResponse").setErrorCode("ErrorResponse").build());
            }
        });


    }

    private void showSuccessHint(String msg, final SuspendableInterceptor observer, PayContext payContext) {
        showDialog(ConfigHolder.getInstance().getParam("p_google_suc"), msg, new PayDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                observer.onSuccess();
            }
        });
    }

    private void showErrorHint(String msg, final PayError payError, final SuspendableInterceptor observer,
                               final PayContext payContext) {
        showDialog(ConfigHolder.getInstance().getParam("p_hint"), msg, new PayDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                observer.onFailure(payError);
            }
        });
    }


    private void consumeIfInApp(PayRecord pay) {
        if (pay == null) {
            return;
        }
        // Only records whose item type is "inapp" are consumed; the consume call gets a null
        // callback, so its outcome is not observed here.
        if ("inapp".equals(pay.getItemType())) {
            BillingService.getInstance().consumePurchase(pay, null);
        }
    }

    private String buildDeadlineText(PayContext payContext, PayDetail payDetail) {
        // Returns null when there is no payItem or its deadlineText is empty, and the success
        // dialog then has no message.
        if (payDetail == null || payDetail.payItem == null
                || CommonUtil.isEmpty(payDetail.payItem.deadlineText)) {
            return null;
        }
        // In TW mode the server's deadlineText is appended as is. Otherwise the numeric deadline
        // is formatted as yyyy-MM-dd after the configured prefix.
        if (VipInfoUtils2.isTwMode()) {
            return ConfigHolder.getInstance().getParam("p_google_deadline")
                    + payDetail.payItem.deadlineText;
        } else {
            return ConfigHolder.getInstance().getParam("p_google_deadline")
                    + TimeUtil.format(payDetail.payItem.deadline, "yyyy-MM-dd");
        }
    }

    /**
     * Copies display fields from the returned VipInfo and takes productCode from the request; a
     * null VipInfo gives a null product.
     */
    public PayProduct buildOrder(PayRequest request, VipInfo vipInfo) {
        if (vipInfo == null) {
            return null;
        }
        PayProduct payOrder = new PayProduct();
        payOrder.deadlineText = vipInfo.deadlineText;
        payOrder.expire = vipInfo.expire;
        payOrder.period = vipInfo.period;
        payOrder.price = vipInfo.price;
        payOrder.desc = vipInfo.desc;
        payOrder.subtitle = vipInfo.subtitle;
        payOrder.productCode = request.productCode;
        return payOrder;
    }
}
