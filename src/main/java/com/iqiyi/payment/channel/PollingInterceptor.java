/*
 * Polls the pay-confirm endpoint until the answer is "A00000" or the retries run out. Each query
 * uses buildRequest, which FullRequestBuilder and SimpleRequestBuilder override. pay sets the
 * progress view to step 4 and then queries at once, or after a delay. A non-null answer that is
 * not a success schedules another query through the main-thread handler while retryCount is below
 * maxRetries. A null answer or a network error fails at once without a retry.
 */
package com.iqiyi.payment.channel;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayConfirmRequest;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayResult;
import com.iqiyi.payment.request.PaymentRequests;
import com.velreren.net.request.ResponseListener;

public class PollingInterceptor implements PayInterceptor {
    /**
     * Bound to the main looper, so each delayed query is started on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int maxRetries;

    private long delayMillis = 3000;
    /**
     * Counts the scheduled queries, including the first delayed one when delayFirst is set.
     * Example with the no-argument constructor (1 retry, no delay): the first query fails, 0 < 1
     * schedules a second query 3000 ms later, and if that also fails, 1 < 1 is false and the chain
     * fails. That gives two queries in total.
     */
    private int retryCount = 0;

    private boolean delayed = false;

    public PollingInterceptor(int maxRetries, boolean delayFirst, long delayMillis) {
        this.maxRetries = maxRetries;
        // With delayFirst set, the first query is already counted. With maxRetries 1 this means
        // one delayed query and no retry.
        this.delayed = delayFirst;
        this.delayMillis = delayMillis;
    }

    public PollingInterceptor(int maxRetries, boolean delayFirst) {
        this(maxRetries, delayFirst, 3000);
    }

    public PollingInterceptor() {
        this(1, false);
    }

    @Override
    public void pay(Callback2 chain) {
        PayProgressView progressView = ((PayContext) chain).getContext().getProgressView();
        progressView.setProgress(4);
        if (delayed) scheduleRetry(chain);
        else requestOrder(chain);
    }

    @Override
    public void onResult(Object value) {

    }

    private void scheduleRetry(Callback2 chain) {
        // Incremented before posting, so requestOrder's check sees the query that is about to run.
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrder(chain);
            }
        }, delayMillis);
    }

    // Queries the payment result; a non-success answer is retried until maxRetries is reached
    private void requestOrder(Callback2 chain) {
        PayContext payContext = (PayContext) chain;
        PayProgressView progressView = payContext.getContext().getProgressView();
        PayConfirmRequest confirmRequest = buildRequest(payContext);
        // Copied after buildRequest, so the requests built by every subclass carry the response's
        // extendParams.
        if (payContext.response != null) confirmRequest.extendParams = payContext.response.extendParams;
        PaymentRequests
                .queryPayConfirm(confirmRequest)
                .enqueue(new ResponseListener<PayProduct>() {
                    @Override
                    public void onResponse(PayProduct response) {
                        // Stored for every answer, including null and non-success answers, before
                        // the code is checked.
                        payContext.setResult(response);
                        if (response != null && "A00000".equals(response.code)) {
                            progressView.dismissDialogs();
                            chain.onSuccess();
                        } else if (response != null) {
                            if (retryCount < maxRetries) scheduleRetry(chain);
                            else {
                                progressView.dismissDialogs();
                                chain.onFailure(PayError.newBuilderWithType4()
                                        .setErrorCode(response.code)
                                        .setReportInfo(response.code)
                                        .setErrorMsg(response.msg)
                                        .build()
                                );
                            }
                        } else {
                            progressView.dismissDialogs();
                            chain.onFailure(PayError.newBuilderWithType4().setErrorCode("ResponseNull")
                                    .setReportInfo("ResponseNull")
                                    .build());
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        progressView.dismissDialogs();
                        chain.onFailure(PayError.newBuilderWithType4().setErrorCode("ErrorResponse")
                                .setReportInfo("ErrorResponse")
                                .build());
                    }
                });
    }

    /**
     * Requires chain.response to be set by an earlier step. Subclasses replace this method to send
     * different fields.
     */
    public PayConfirmRequest buildRequest(PayContext chain) {
        PayResult response = chain.response;
        PayConfirmRequest confirmRequest = new PayConfirmRequest();
        confirmRequest.orderCode = response.orderCode;
        confirmRequest.payType = response.payType;
        confirmRequest.orderJson = chain.orderJson;
        confirmRequest.serviceCode = response.serviceCode;
        return confirmRequest;
    }
}
