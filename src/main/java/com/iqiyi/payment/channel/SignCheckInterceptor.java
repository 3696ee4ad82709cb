/*
 * Creates the order through the pay request unless the PayRequest already has an H5 URL. In that
 * case it advances immediately, which is the opposite of H5PayInterceptor's test, where an empty
 * URL advances. A null request leaves the chain untouched. On a request, it shows progress step 2,
 * stores the result on the PayContext, and advances only on "A00000". A network error fails with
 * "ErrorResponse" and the network-error string, and other answers fail through showOrderError.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.PayResult;
import com.iqiyi.payment.request.PaymentRequests;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class SignCheckInterceptor implements PayInterceptor {

    @Override
    public void pay(Callback2 chain) {
        final PayContext payContext = (PayContext) chain;
        final com.iqiyi.payment.interceptor.PayContext context = payContext.getContext();
        PayProgressView progressView = context.getProgressView();
        PayRequest payRequest = payContext.getArg();
        // With a null request, pay neither advances nor fails the chain.
        if (payRequest != null) {
            if (!CommonUtil.isEmpty(payRequest.h5Url)) {
                chain.onSuccess();
            } else {
                HttpRequest2<PayResult> request = PaymentRequests.doPay(context.getActivity(), payContext.getArg());
                progressView.setProgress(2);
                request.enqueue(new ResponseListener<PayResult>() {
                    @Override
                    public void onResponse(PayResult response) {
                        progressView.dismissDialogs();
                        // The result is stored even when it is null or a failure, so later steps
                        // that read response see the latest answer.
                        payContext.response = response;
                        if (response != null && "A00000".equals(response.code))
                            chain.onSuccess();
                        else showOrderError(response, payContext);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        progressView.dismissDialogs();
                        chain.onFailure(PayError.newBuilderWithType2()
                                .setReportInfo("ErrorResponse")
                                .setErrorCode("ErrorResponse")
                                .setErrorMsg(PayStrings.getString3(context, R.string.p_network_error))
                                .build());
                    }
                });
            }
        }
    }

    @Override
    public void onResult(Object value) {

    }

    private void showOrderError(PayResult result, PayContext context) {
        // A null result fails with "ResponseNull" and no message. Any other result uses its own
        // code, with the server message or a fallback order-error string.
        if (result == null) {
            context.onFailure(PayError.newBuilderWithType2().setReportInfo("ResponseNull")
                    .setErrorCode("ResponseNull").build());
        } else {
            PayError.Builder builder = PayError.newBuilderWithType2().setReportInfo(result.code)
                    .setErrorCode(result.code).setErrorCode(result.code);
            if (!CommonUtil.isEmpty(result.msg))
                builder.setErrorMsg(result.msg);
            else builder.setErrorMsg(PayStrings.getString3(context.getContext(), R.string.p_pay_getorder_error));
            context.onFailure(builder.build());
        }
    }
}
