/*
 * Polls the server to confirm a payment. pay() sets progress 4 and starts a timer on the main
 * looper. Each time the timer fires, a confirm query built from the channel response is sent, and
 * its response either ends the step or schedules the next query. attempts is an instance field
 * shared across these asynchronous rounds and is reset only in pay().
 */
package com.iqiyi.payment.channel;

import android.os.Handler;
import android.os.Looper;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayParams;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.request.PaymentRequests;
import com.iqiyi.payment.res.PayStringRes;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class WxPayPollHandler implements PayInterceptor {
    /**
     * Number of queries scheduled since the last pay(); scheduleRetry raises it before posting.
     */
    private int attempts = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void pay(final Callback2 callback) {
        final PayContext context = (PayContext) callback;
        PayProgressView progressView = context.getContext().getProgressView();
        progressView.setProgress(4);
        // Resetting here starts a fresh round of at most two queries.
        attempts = 0;
        scheduleRetry(callback);
    }

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }

    private void scheduleRetry(final Callback2 callback) {
        attempts++;
        // Each query runs 3 seconds after it is scheduled, on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryWxBind(callback);
            }
        }, 3 * 1000);
    }

    private void queryWxBind(final Callback2 callback) {
        final PayContext context = (PayContext) callback;
        final PayProgressView progressView = context.getContext().getProgressView();
        HttpRequest2<PayProduct> request = PaymentRequests.queryPayConfirm(buildRequest(context));
        request.enqueue(new ResponseListener<PayProduct>() {
            @Override
            public void onResponse(PayProduct response) {
                handleResponse(response);
            }

            public void handleResponse(PayProduct response) {
                // The result is stored on the context before any check, so even a null or failed
                // response replaces it.
                context.setResult(response);

                if (response != null && "A00000".equals(response.code)) {
                    progressView.dismissDialogs();
                    callback.onSuccess();
                    return;
                }

                // Example: pay() sets attempts to 1 and queries after 3 s. A non-success reply
                // sees 1 < 2 and schedules a second query, raising attempts to 2. A second
                // non-success reply sees 2 < 2 is false and ends through handleResult. So at most
                // two queries run per pay().
                if (attempts < 2 && response != null) {
                    scheduleRetry(callback);
                } else if (response != null) {
                    progressView.dismissDialogs();
                    handleResult(context, response);
                } else {
                    progressView.dismissDialogs();
                    callback.onFailure(PayError.newBuilderWithType4()
                            .setErrorCode("ResponseNull")
                            .setReportInfo("ResponseNull").build());
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                progressView.dismissDialogs();
                // A network error ends polling at once with "ErrorResponse".
                callback.onFailure(PayError.newBuilderWithType4()
                        .setErrorCode("ErrorResponse")
                        .setReportInfo("ErrorResponse").build());
            }
        });
    }

    private void handleResult(PayContext context, PayProduct product) {
        // Uses the server's message when present, otherwise the localized
        // p_wx_bindsuccess_payfaild string. Both keep the server code as error code and report
        // info.
        if (!CommonUtil.isEmpty(product.message)) {
            context.onFailure(PayError.newBuilderWithType4()
                    .setErrorCode(product.code)
                    .setReportInfo(product.code)
                    .setErrorMsg(product.message).build());
        } else {
            String text = PayStrings.getString3(context.getContext(), PayStringRes.p_wx_bindsuccess_payfaild);
            context.onFailure(PayError.newBuilderWithType4()
                    .setErrorCode(product.code)
                    .setReportInfo(product.code)
                    .setErrorMsg(text).build());
        }
    }

    public PayParams buildRequest(PayContext context) {
        // Returns null when there is no response. As in WxSecureRequestBuilder, the scheme is
        // fixed to "wxsecure" rather than taken from the context's orderJson.
        if (context.response == null) {
            return null;
        }

        PayParams payParams = new PayParams();
        payParams.orderCode = context.response.orderCode;
        payParams.payType = context.response.channelCode;
        payParams.scheme = "wxsecure";
        payParams.userId = context.response.userId;
        payParams.time = context.response.timestamp;
        payParams.amount = context.response.amount;
        return payParams;
    }
}
