/*
 * Submits the order described by the CommonPay's PayConfig and stores the server's PayOrder on the
 * CommonPay for the later interceptors. The progress dialogs are dismissed on every reply. Code
 * "SUC00000" continues the chain and any other code fails it with that code and message. A null
 * reply or a request error fails it with a fixed code.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.payment.model2.PayOrder;
import com.iqiyi.payment.request.OrderRequests;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class PreparePay implements PayInterceptor {
    @Override
    public void pay(final Callback2 callback) {
        final CommonPay commonPay = (CommonPay) callback;
        final PayContext context = commonPay.getContext();
        final PayProgressView progressView = context.getProgressView();
        final PayConfig config = commonPay.getArg();
        HttpRequest2<PayOrder> request = OrderRequests.submitOrder(context.getActivity(), config);
        // Progress is set after the request is built but before it is enqueued, so it shows while
        // the request is in flight.
        progressView.setProgress(2);
        request.enqueue(new ResponseListener<PayOrder>() {
            @Override
            public void onResponse(PayOrder response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(Exception exception) {
                progressView.dismissDialogs();
                callback.onFailure(PayError.newBuilderWithType2().setReportCode("ErrorResponse").setErrorCode("ErrorResponse").build());
            }

            public void handleResponse(PayOrder result) {
                progressView.dismissDialogs();
                if (result != null) {
                    // These request values are copied from the config onto the order, where the
                    // card lookup, the bank-card launch and the error reports read them.
                    result.cardId = config.cardId;
                    result.orderNo = config.orderNo;
                    result.bizId = config.bizId;
                    result.bizType = config.bizType;
                    // The order is stored even when the code is not a success, so failure handling
                    // can still read it.
                    commonPay.order = result;
                    //成功
                    if ("SUC00000".equals(result.code)) {
                        callback.onSuccess();
                    } else {
                        //错误码
                        callback.onFailure(PayError.newBuilderWithType2().setReportCode(result.code).setErrorCode(result.code).setErrorMessage(result.message).build());
                    }
                } else {
                    callback.onFailure(PayError.newBuilderWithType2().setReportCode("ResponseNull").setErrorCode("ResponseNull").build());
                }
            }
        });
    }

    @Override
    public void onResult(Object data) {

    }
}
