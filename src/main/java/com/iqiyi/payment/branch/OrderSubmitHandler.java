/*
 * Fetches goods for a BranchState and stores the response on it for the later branch steps. pay
 * marks the PayRequest arg with requestGoods, shows progress and enqueues
 * PaymentRequests.fetchGoods. The listener then dismisses dialogs and saves the response in
 * ctx.data. After that it either sets a PayProduct carrying the order code and succeeds, or fails
 * through handleResponse with a PayError built from the response.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.PayResponse2;
import com.iqiyi.payment.request.PaymentRequests;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class OrderSubmitHandler implements PayInterceptor {

    @Override
    public void pay(final Callback2 task) {
        // Fails with the plain PayError builder, unlike the type-2 errors used for server and
        // network failures.
        if (!(task instanceof BranchState)) {
            task.onFailure(PayError.newBuilder().build());
        } else {
            // ctx.getArg() must be a PayRequest, because it is cast below before any request is
            // sent.
            final BranchState ctx = (BranchState) task;
            final PayContext pContext = ctx.getContext();
            final PayProgressView progressView = pContext.getProgressView();
            ((PayRequest) ctx.getArg()).requestGoods = true;
            progressView.setProgress(2);

            // Built from ctx.getArg(), which was just marked with requestGoods.
            HttpRequest2 request = PaymentRequests.fetchGoods(pContext.getActivity(), ctx.getArg());
            request.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Object result) {
                    handleOrderResponse((PayResponse2) result);
                }

                public void handleOrderResponse(PayResponse2 response) {
                    progressView.dismissDialogs();

                    // Stored before the code check, so ctx.data holds even a failed or null
                    // response.
                    ctx.data = response;

                    // Only the code "A00000" counts as success. A null response or any other code
                    // goes to handleResponse.
                    if (response == null || !"A00000".equals(response.code)) {
                        handleResponse(response, ctx);
                        return;
                    }

                    PayProduct product = new PayProduct();
                    // On success, payData is assumed to be set, since it is read here without a
                    // null check.
                    product.orderCode = response.payData.orderCode;
                    ctx.setResult(product);

                    task.onSuccess();
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    progressView.dismissDialogs();
                    PayError error =
                            PayError.newBuilderWithType2().setReportInfo("ErrorResponse").
                                    setErrorCode("ErrorResponse").
                                    setErrorMsg(PayStrings.getString3(pContext, R.string.p_network_error))
                                    .build();
                    task.onFailure(error);
                }
            });
        }
    }

    /**
     * A null response fails with ResponseNull. Otherwise the server code serves as both report
     * info and error code, and the message falls back to the p_pay_getorder_error string when it
     * is empty.
     */
    private void handleResponse(PayResponse2 response, BranchState ctx) {
        if (response == null) {
            ctx.onFailure(PayError.newBuilderWithType2().setReportInfo("ResponseNull").setErrorCode("ResponseNull").build());
        } else {
            PayError.Builder builder = PayError.newBuilderWithType2().setReportInfo(response.code)
                    .setErrorCode(response.code);
            if (!CommonUtil.isEmpty(response.message)) {
                builder.setErrorMsg(response.message);
            } else {
                builder.setErrorMsg(PayStrings.getString3(ctx.getContext(), R.string.p_pay_getorder_error));
            }
            ctx.onFailure(builder.build());
        }
    }

    @Override
    public void onResult(Object result) {

    }
}
